package torlebex.com.brirador.gui;

import javax.swing.JScrollPane;

/**
 * "Restriction Sites" tab of a sequence window: the enzymes chosen for the sequence with their
 * recognition sequence, number of sites and cut positions.
 */
public class EnzymeShowPanel extends JScrollPane
{
	private EnzymeShowTable enzymeShowTable = new EnzymeShowTable();

	public EnzymeShowPanel()
	{
		// As the viewport's view, the table's header shows as the scroll pane's column header.
		this.getViewport().add(enzymeShowTable);
	}

	public EnzymeShowTable getEnzymeShowTable()
	{
		return enzymeShowTable;
	}
}
