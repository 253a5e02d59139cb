package torlebex.TestApp;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import TimeRestriction.TimeRestriction_2;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.LogoDlg;

/**
 * Start of the program. main runs the 30-day trial check, which calls 又有引力 when the trial is
 * still running.
 */
public class myAppTest {

    public static void main(String[] args) {
        new TimeRestriction_2();
    }

    /**
     * Shows the splash (resource/logo/SQL.bmp) while the main window is built, then lets the
     * splash close itself.
     */
    public static void 又有引力(String[] args) {
        LogoDlg logo = new LogoDlg("SQL.bmp");
        // The splash runs on its own thread so it can show while the event thread builds the main
        // window.
        new Thread(logo).start();
        Runnable openMainFrame = new Runnable() {
            public void run() {
                new TorlebexMainFrame();
            }
        };
        try {
            // Blocks until the frame's constructor has returned on the event thread.
            SwingUtilities.invokeAndWait(openMainFrame);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            ex.getCause().printStackTrace();
        } finally {
            // Runs even when building the frame failed, so the splash is always signalled.
            logo.setHasStart(true);
        }
    }
}
