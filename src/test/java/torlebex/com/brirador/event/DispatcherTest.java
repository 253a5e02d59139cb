package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import torlebex.gui.dialog.ProgressDialog;

/** Needs a display (Xvfb). */
class DispatcherTest {

    /**
     * The enzyme and motif handlers call ShowProgressDialog on the event thread and then wait there
     * for progressIsRun; the wait must end, and the dialog must close when the worker writes 100.
     */
    @Test
    void aHandlerWaitingOnTheEventThreadGoesOnAndTheDialogClosesAt100() throws Exception {
        Dispatcher dispatcher = new WindowsDispatcher(null);
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> SwingUtilities.invokeAndWait(() -> {
            dispatcher.ShowProgressDialog(null, "");
            while (!ProgressDialog.progressIsRun) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }));
        ProgressDialog.progressValue = 100;
        long end = System.currentTimeMillis() + 10000;
        while (ProgressDialog.progressIsRun && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(ProgressDialog.progressIsRun);
    }
}
