package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;

import torlebex.gui.dialog.ProgressDialog;

/**
 * Base of the dispatchers. GuiActionListener hands every action event to each dispatcher's
 * Dispatcher method, and each one acts only on the commands it knows.
 */
public abstract class Dispatcher {

    /**
     * Acts on the commands this dispatcher handles; any other command is ignored.
     */
    public abstract void Dispatcher(ActionEvent e);

    /**
     * The component the dispatcher's dialogs are placed over, or null.
     */
    public abstract Component getComponent();

    /**
     * Shows the progress dialog over c for a job that a worker thread is about to run. The worker
     * reports through the static fields of ProgressDialog and sets progressValue to 100 when it
     * is done, which closes the dialog.
     * <p>
     * The dialog sets ProgressDialog.progressIsRun (and resets progressValue) in its constructor,
     * on this thread, before this method returns; it comes up itself a moment later on the event
     * thread. So a handler that waits on the event thread for progressIsRun goes on at once, and a
     * worker started after this call cannot have its 100 overwritten by the reset.
     */
    public void ShowProgressDialog(Component c, String msg) {
        // No reference to the dialog is kept, so the dialog can only be ended through the static
        // fields of ProgressDialog. Those fields are shared, so two jobs shown at the same time
        // read and write the same progressValue.
        new ProgressDialog(c, msg);
    }
}
