package torlebex.com.brirador.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrollable, line-wrapped, read-only text of the molecule's document entries (the header fields
 * of the file it was read from), as "&lt;name&gt;" and value lines built by SequenceFrame.
 */
public class DocumentPanel extends JScrollPane
{
	private JTextArea jTextArea = new JTextArea();

	public DocumentPanel()
	{
		// Long values wrap to the panel width instead of scrolling sideways.
		jTextArea.setLineWrap(true);
		jTextArea.setEditable(false);
		this.getViewport().add(jTextArea);
	}

	public void setContent(String text)
	{
		jTextArea.setText(text);
		// Shows the start of the text rather than its end.
		jTextArea.setCaretPosition(0);
	}
}
