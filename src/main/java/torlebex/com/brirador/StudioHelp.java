/*
 * Holds one JavaHelp HelpSet and broker shared by the whole program, loaded from the help folder
 * through a custom class loader. Callers must run initializeHelp first: showHelp does nothing
 * while the broker is null.
 */
package torlebex.com.brirador;

import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;

import torlebex.com.brirador.bv1help.HelpClassLoader;
import torlebex.com.brirador.io.FileConst;

public class StudioHelp {

	static HelpSet hs = null;
	static HelpBroker hb = null;
	Window parent = null;
	/**
	 * Read only by initializeHelp, so a name set through HelpSetHs takes effect at the next
	 * initialization.
	 */
	static String helpSetName = "SCHelp_en.hs";
    
	public static void initializeHelp() {
		hs = null;               

		try {
			String HelpName = FileConst.HELP +"//"+ helpSetName;
			ClassLoader cl = new HelpClassLoader();
			URL hsURL = HelpSet.findHelpSet(cl, HelpName);
			hs = new HelpSet(null, hsURL);
			hb = hs.createHelpBroker();

		} catch (Exception e) {
			// On failure hs stays null but hb keeps any broker from an earlier successful call.
			System.out.println("StudioHelp Exception: " + e.getMessage());
		}
		
	}

	public static void HelpSetHs(String s) {
		helpSetName = s;
	}

	public static void showHelp(Window w, boolean display, String helpID) {
		if (hb != null) {
			try {				
				// An empty ID keeps the current topic; a null ID throws inside the try and is only
				// printed.
				if (helpID.length() > 0) hb.setCurrentID(helpID);
				((DefaultHelpBroker)hb).setActivationWindow(w);
				hb.setDisplayed(display);
			} catch (Exception e) {
				System.out.println("StudioHelp Exception: " + e.getMessage());
			}
		}
	}
}
