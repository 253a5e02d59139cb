package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.gui.TorlebexMainFrame;

/**
 * Handles the Window menu. Its items are "n:title", one per open sequence window (added by
 * TorlebexMainFrame.addWindowsMenuItem), and all send cmd.window.selected.
 */
public class WindowsDispatcher extends Dispatcher {

    private TorlebexMainFrame smf;

    public WindowsDispatcher(TorlebexMainFrame smf) {
        this.smf = smf;
    }

    @Override
    public void Dispatcher(ActionEvent e) {
        if (e.getActionCommand().equals("cmd.window.selected")) {
            // The number before ':' is the key of the window in the main frame's index.
            String text = ((AbstractButton) e.getSource()).getText();
            // The source must be a button whose text has an integer before the first ':', as in
            // "3:title", which selects window 3. Without ':' the substring call throws, and a
            // non-integer prefix makes parseInt throw.
            smf.setShowSequenceFrameByIndex(Integer.parseInt(text.substring(0, text.indexOf(':'))));
        }
    }

    /**
     * Called when a sequence window has closed: drops its Window menu item and renumbers the
     * others.
     */
    public void removeSequenceFrame(SequenceFrame sframe) {
        smf.removeWindowsMenu(sframe);
    }

    @Override
    public Component getComponent() {
        // The main frame is the parent for anything this dispatcher shows.
        return smf;
    }
}
