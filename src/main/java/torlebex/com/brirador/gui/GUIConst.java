package torlebex.com.brirador.gui;

import java.awt.Font;

/**
 * Fonts shared by the windows, dialogs and menus. Both are the logical "Dialog" font, which Java
 * maps to a physical font that can show the Chinese captions as well as the English ones after a
 * language switch.
 */
public class GUIConst {

	/** Font of the main window, the sequence windows and the dialogs. */
	public static final Font FONT_DIALOG = new Font("Dialog", Font.PLAIN, 12);

	/** Font of the menus and menu items built by ToolFactory. */
	public static final Font FONT_MENU = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * With a private constructor, the class cannot be instantiated from outside.
	 */
	private GUIConst() {
	}
}
