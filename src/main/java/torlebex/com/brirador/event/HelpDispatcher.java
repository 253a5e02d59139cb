/*
 * Handles the help and about commands: help opens the "overview" topic, and about shows an about
 * box owned by the main frame. getComponent returns null, so this dispatcher offers no component
 * to callers.
 */
package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;

import torlebex.com.brirador.StudioHelp;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.TorleBexFrame_AboutBox;

public class HelpDispatcher extends Dispatcher {
private TorlebexMainFrame smf;
    public HelpDispatcher(TorlebexMainFrame smf) {
        this.smf = smf;
    }
    @Override
    public Component getComponent() {
        return null;
    }

    @Override
    public void Dispatcher(ActionEvent e) {
           if(e.getActionCommand().equals("cmd.help.help")){
                 // Help is initialised on every request, before the topic is shown.
                 StudioHelp.initializeHelp();
                 StudioHelp.showHelp(null, true, "overview");

           }
            if(e.getActionCommand().equals("cmd.help.about")){
                TorleBexFrame_AboutBox about = new TorleBexFrame_AboutBox(smf, "SQL.bmp");
                about.setVisible(true);

           }
    }



}
