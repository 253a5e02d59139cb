package torlebex.com.brirador.control;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Cut, copy and paste of sequence text through the system clipboard. Without a display (or when
 * the system clipboard refuses access) a clipboard private to this program is used.
 */
public class TextTransfer {

	private static Clipboard localClipboard = new Clipboard("torlebex");

	private Clipboard getClipboard() {
		if (!GraphicsEnvironment.isHeadless()) {
			try {
				return Toolkit.getDefaultToolkit().getSystemClipboard();
			} catch (IllegalStateException ex) {
			} catch (SecurityException ex) {
			}
		}
		return localClipboard;
	}

	public void setClipboardContents(String text) {
		StringSelection selection = new StringSelection(text);
		try {
			getClipboard().setContents(selection, null);
		} catch (IllegalStateException ex) {
			localClipboard.setContents(selection, null);
		}
	}

	/**
	 * The clipboard text, or "" when the clipboard holds no text.
	 */
	public String getClipboardContents() {
		Transferable contents;
		try {
			contents = getClipboard().getContents(null);
		} catch (IllegalStateException ex) {
			contents = localClipboard.getContents(null);
		}
		if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				return (String) contents.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException ex) {
			} catch (IOException ex) {
			}
		}
		return "";
	}
}
