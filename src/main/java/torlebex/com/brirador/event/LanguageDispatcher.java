/*
 * Switches the interface between English and Chinese by changing the JVM's default Locale and then
 * rebuilding the main frame's toolbar. Commands other than the two language ones are ignored.
 */
package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Locale;

import torlebex.gui.TorlebexMainFrame;

public class LanguageDispatcher extends Dispatcher {

    TorlebexMainFrame smf;
    public LanguageDispatcher(TorlebexMainFrame smf) {
        this.smf =smf;
    }
    @Override
    public void Dispatcher(ActionEvent e) {
       if(e.getActionCommand().equals("cmd.language.english")){
           changToEnglish();
       }
       if(e.getActionCommand().equals("cmd.language.chinese")){
           changToChinese();
       }
    }
    private void changToChinese(){
         // Locale.setDefault affects the whole JVM, so any later locale-sensitive lookup or
         // formatting also uses the new locale.
         Locale.setDefault(Locale.CHINA);
         smf.InitToolBar();

    }
    private void changToEnglish(){
         Locale.setDefault(Locale.ENGLISH);
         smf.InitToolBar();
    }


    @Override
    public Component getComponent() {
         return null;
    }


}
