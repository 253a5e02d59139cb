/*
 * Creates one dispatcher per menu area, each holding the main frame, and acts as the single
 * ActionListener that forwards every action event to all eight in a fixed order. Routing is left
 * to the dispatchers, which test the command string themselves, so a new command is handled in one
 * dispatcher without a change here.
 */
package torlebex.com.brirador.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import torlebex.gui.TorlebexMainFrame;

public class GuiActionListener implements ActionListener {

    private TorlebexMainFrame smf;
    private WindowsDispatcher windowsDispatcher;
    private FeatureDispatcher featureDispatcher;
    private FileDispatcher fileDispatcher;
    private EditDispatcher editDispatcher;
    private AnalysisDispatcher analysisDispatcher;
    private DecorateDispatcher decorateDispatcher;
    private LanguageDispatcher languageDispatcher;
    private HelpDispatcher helpDispatcher;

    public GuiActionListener(TorlebexMainFrame smf) {
        this.smf = smf;

        fileDispatcher = new FileDispatcher(smf);
        editDispatcher = new EditDispatcher(smf);
        analysisDispatcher = new AnalysisDispatcher(smf);
        decorateDispatcher = new DecorateDispatcher(smf);
        featureDispatcher = new FeatureDispatcher(smf);
        windowsDispatcher = new WindowsDispatcher(smf);
        languageDispatcher = new LanguageDispatcher(smf);
        helpDispatcher = new HelpDispatcher(smf);

    }

    /**
     * No dispatcher can stop the chain, since each call returns nothing. The file dispatcher sees
     * each event first, so quit disposes the main frame before the others are called.
     */
    public void actionPerformed(ActionEvent e) {

        fileDispatcher.Dispatcher(e);
        editDispatcher.Dispatcher(e);
        analysisDispatcher.Dispatcher(e);
        decorateDispatcher.Dispatcher(e);
        featureDispatcher.Dispatcher(e);
        windowsDispatcher.Dispatcher(e);
        languageDispatcher.Dispatcher(e);
        helpDispatcher.Dispatcher(e);
    }

    /**
     * These getters give other code the shared dispatcher instances, for example FileDispatcher's
     * save and load methods; the language dispatcher has no getter.
     */
    public AnalysisDispatcher getAnalysisDispatcher() {
        return analysisDispatcher;
    }

    public DecorateDispatcher getDecorateDispatcher() {
        return decorateDispatcher;
    }

    public EditDispatcher getEditDispatcher() {
        return editDispatcher;
    }

    public FileDispatcher getFileDispatcher() {
        return fileDispatcher;
    }

    public FeatureDispatcher getFeatureDispatcher() {
        return featureDispatcher;
    }

    public WindowsDispatcher getWindowsDispatcher() {
        return windowsDispatcher;
    }

    public HelpDispatcher getHelpDispatcher() {
        return helpDispatcher;
    }
}
