package torlebex.TestApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.ProgressDialog;

/**
 * The running program for the job tests: started once per test JVM from behind the trial check
 * (as the check does when it passes), with commands sent through the main window's
 * GuiActionListener and the program's modal questions answered as a user would. Needs a display.
 */
public final class Program {

    private Program() {
    }

    /** The main window, started on first use. */
    public static synchronized TorlebexMainFrame main() {
        if (TorlebexMainFrame.MainFrame == null) {
            myAppTest.又有引力(null);
        }
        return (TorlebexMainFrame) TorlebexMainFrame.MainFrame;
    }

    /** Sends a command as its menu item, toolbar button or popup would. */
    public static void send(String command) throws Exception {
        TorlebexMainFrame smf = main();
        onEdt(() -> {
            smf.getGuiAL().actionPerformed(new ActionEvent(smf, ActionEvent.ACTION_PERFORMED, command));
            return null;
        });
    }

    /** The sequence window in front. */
    public static SequenceFrame frame() throws Exception {
        TorlebexMainFrame smf = main();
        return onEdt(() -> (SequenceFrame) smf.getDesktop().getSelectedFrame());
    }

    public static <T> T onEdt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Answers the next modal dialog that shows within a few seconds: a JOptionPane gets the given
     * option (e.g. JOptionPane.YES_OPTION), any other dialog has its button with this text pressed.
     */
    public static void answer(Object option) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    // A progress dialog is no question: it closes by itself.
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
                            && !(w instanceof ProgressDialog)) {
                        SwingUtilities.invokeLater(() -> press((JDialog) w, option));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void press(JDialog dialog, Object option) {
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        if (pane != null) {
            pane.setValue(option);
            return;
        }
        AbstractButton button = find(dialog, AbstractButton.class, String.valueOf(option));
        if (button != null) {
            button.doClick();
        }
    }

    @SuppressWarnings("unchecked")
    private static <C extends Component> C find(Container root, Class<C> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return (C) c;
            }
            if (c instanceof Container) {
                C found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
