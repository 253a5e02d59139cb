package torlebex.com.brirador.control;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Cut, copy and paste of sequence text through the system clipboard.
 */
public class TextTransfer {

	public void setClipboardContents(String text) {
		// No clipboard owner is given, so this class gets no notice when other content replaces
		// the text.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/**
	 * The clipboard text, or "" when the clipboard holds no text.
	 */
	public String getClipboardContents() {
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		// Content that is not text, such as images or files, gives the empty string.
		if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			// A failure to read the text falls through to the empty result.
			try {
				return (String) contents.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException ex) {
			} catch (IOException ex) {
			}
		}
		return "";
	}
}
