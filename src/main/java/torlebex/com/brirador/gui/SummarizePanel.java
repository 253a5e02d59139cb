/*
 * Scrollable, line-wrapping text area holding a molecule's summary; setSummarize replaces the text
 * and getSummarize returns what is currently shown, including user edits.
 */
package torlebex.com.brirador.gui;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummarizePanel extends JScrollPane
{
	private JTextArea jTextArea = new JTextArea();
	public SummarizePanel()
	{
		jTextArea.setLineWrap(true);
		this.getViewport().add(jTextArea, BorderLayout.CENTER);

	}
	
	public void setSummarize(String text)
	{
		jTextArea.setText(text);
	}
	
	public String getSummarize()
	{
		return jTextArea.getText();
	}
}
