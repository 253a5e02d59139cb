package torlebex.com.brirador.gui;

import javax.swing.JScrollPane;

/**
 * Scrollable table of the enzymes offered in the enzyme chooser (read-only rows).
 */
public class EnzymePanel extends JScrollPane
{
	/**
	 * false gives the read-only chooser: multi-row selection, with the Cuts column shown.
	 */
	private EnzymeTable enzymeTable = new EnzymeTable(false);

	public EnzymePanel()
	{
		this.getViewport().add(enzymeTable);
	}

	public EnzymeTable getEnzymeTable()
	{
		return enzymeTable;
	}
}
