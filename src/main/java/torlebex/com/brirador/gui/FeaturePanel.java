package torlebex.com.brirador.gui;

import javax.swing.JScrollPane;

import torlebex.com.brirador.event.FeatureDispatcher;

/**
 * "Features" tab of a sequence window: the table of the molecule's features, forward strand first,
 * then the complementary strand.
 */
public class FeaturePanel extends JScrollPane
{
	private FeatureTable featureTable;

	public FeaturePanel(FeatureDispatcher featureDispatcher)
	{
		// Row clicks and visibility ticks in the table go to this dispatcher.
		featureTable = new FeatureTable(featureDispatcher);
		this.getViewport().add(featureTable);
	}

	public FeatureTable getFeatureTable()
	{
		return featureTable;
	}
}
