package torlebex.TestApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.event.FileDispatcher;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.ProgressDialog;

/**
 * The running program for the job tests: started once per test JVM from behind the trial check
 * (as the check does when it passes), with commands sent through the main window's
 * GuiActionListener and the program's modal questions answered as a user would. Needs a display.
 * <p>
 * No wait here blocks for good: a wait for the window fails the test after {@link #WAIT_MILLIS},
 * a call on the event thread after {@link #EDT_MILLIS} (closing the dialogs left open, so that the
 * next tests are not blocked by them). src/test/resources/junit-platform.properties gives every
 * test a time limit besides.
 */
public final class Program {

    /** How long a wait for something to show in the window may take. */
    private static final long WAIT_MILLIS = 15000;
    /** How long a call on the event thread (a command with the dialogs it shows) may take. */
    private static final long EDT_MILLIS = 20000;

    private Program() {
    }

    /** The main window, started on first use. */
    public static synchronized TorlebexMainFrame main() {
        // The method is synchronized, so two test threads calling at once do not both see
        // MainFrame null and start the program twice.
        if (TorlebexMainFrame.MainFrame == null) {
            myAppTest.又有引力(null);
        }
        return (TorlebexMainFrame) TorlebexMainFrame.MainFrame;
    }

    /**
     * Sends a command as its menu item, toolbar button or popup would: once no progress dialog
     * shows, as that modal dialog keeps the user from sending one while a layout runs.
     */
    public static void send(String command) throws Exception {
        TorlebexMainFrame smf = main();
        waitFor(() -> !ProgressDialog.progressIsRun);
        onEdt(() -> {
            smf.getGuiAL().actionPerformed(new ActionEvent(smf, ActionEvent.ACTION_PERFORMED, command));
            return null;
        });
    }

    /** The sequence window in front. */
    public static SequenceFrame frame() throws Exception {
        TorlebexMainFrame smf = main();
        // The cast fails if the selected frame is not a SequenceFrame; with no selected frame this
        // gives null.
        return onEdt(() -> (SequenceFrame) smf.getDesktop().getSelectedFrame());
    }

    public static SeqDrawCanvas canvas(SequenceFrame frame) {
        return frame.getSeqPanel().getSeqDrawCanvas();
    }

    /** The render of the named feature on that strand, once the canvas has laid it out; or null. */
    public static FeatureRender render(SequenceRender sr, String name) {
        for (FeatureRender fr : sr.getExsitFeatureRenderList()) {
            if (fr.getBaseObject().getName().equals(name)) {
                return fr;
            }
        }
        return null;
    }

    /** The names of the features. */
    public static List<String> names(List<?> features) {
        List<String> names = new ArrayList<String>();
        for (Object f : features) {
            names.add(((Feature) f).getName());
        }
        return names;
    }

    /** Reads the file as File > Open does once it is chosen; gives the window in front. */
    public static SequenceFrame read(File file) throws Exception {
        main();
        onEdt(() -> {
            FileDispatcher.ReadFile(file);
            return null;
        });
        return frame();
    }

    /** Opens a test resource (e.g. "/edit/edit.gb") as read does and waits for its first layout. */
    public static SequenceFrame open(String resource) throws Exception {
        // getResource gives null for a missing resource, so that fails here. Going through toURI
        // turns escapes in the path, such as %20, back into a file name.
        SequenceFrame frame = read(new File(Program.class.getResource(resource).toURI()));
        settle(frame);
        return frame;
    }

    /** Waits until the canvas has laid out its lines for its width and painted them. */
    public static void settle(SequenceFrame frame) throws Exception {
        Thread.sleep(300);
        waitFor(() -> laidOut(canvas(frame)));
    }

    /**
     * Waits until the window's canvas is laid out, then until the condition holds; the condition
     * is looked at only then, as the layout thread rebuilds the render lists it reads.
     */
    public static void waitForLayout(SequenceFrame frame, Callable<Boolean> condition) throws Exception {
        waitFor(() -> laidOut(canvas(frame)) && condition.call());
    }

    /** On the event thread: no layout is running or pending (paint lays out when the width changed). */
    private static boolean laidOut(SeqDrawCanvas canvas) throws Exception {
        // This reads the private field oldwidth, so renaming it makes this throw
        // NoSuchFieldException. Layout is done when the canvas has painted and the width it last
        // laid out is its current width.
        Field width = SeqDrawCanvas.class.getDeclaredField("oldwidth");
        width.setAccessible(true);
        return canvas.IsPainted() && width.getInt(canvas) == canvas.getWidth();
    }

    /** Types the range into the toolbar's start and end fields and presses its Selection button. */
    public static void select(int start, int end) throws Exception {
        onEdt(() -> {
            List<JFormattedTextField> fields = new ArrayList<JFormattedTextField>();
            for (JFormattedTextField field : findAll(main().getContentPane(), JFormattedTextField.class)) {
                // Only fields placed directly in a toolbar count, and the first two in screen
                // order are taken as start and end. With fewer than two, get throws, and onEdt
                // throws that here.
                if (field.getParent() instanceof JToolBar) {
                    fields.add(field);
                }
            }
            fields.get(0).setText(String.valueOf(start));
            fields.get(1).setText(String.valueOf(end));
            return null;
        });
        // The command is sent only after the fields hold the text, because onEdt has returned by
        // then.
        send("cmd.edit.selected");
    }

    // ---- the event thread and waiting

    /**
     * Runs the task on the event thread and gives its result; what it throws is thrown here. Fails
     * the test if the event thread has not run it within EDT_MILLIS (e.g. a modal dialog nobody
     * answers), closing the modal dialogs still open.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        try {
            return onEdt(task, EDT_MILLIS);
        } catch (TimeoutException e) {
            throw new AssertionError("the event thread did not finish within " + EDT_MILLIS / 1000
                    + " s; closed the dialogs left open: " + closeModalDialogs());
        }
    }

    private static <T> T onEdt(Callable<T> task, long millis) throws Exception {
        // On the event thread the task runs at once. Queuing it and then waiting here would block
        // the very thread that has to run it.
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeLater(future);
        try {
            return future.get(millis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            future.cancel(false); // not to run late, if it has not begun
            throw e;
        } catch (ExecutionException e) {
            // The cause is unwrapped so the test sees the task's own exception, including an
            // AssertionError thrown inside it.
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }

    private static List<String> closeModalDialogs() {
        List<String> titles = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                titles.add(((JDialog) w).getTitle());
                // The dispose is queued, as this runs off the event thread. Disposing a modal
                // dialog ends its wait, so the stuck call can return; the titles are given before
                // the dialogs have closed.
                SwingUtilities.invokeLater(w::dispose);
            }
        }
        return titles;
    }

    /**
     * Waits until the condition, looked at on the event thread, gives something other than null or
     * false, and gives that. Fails the test after WAIT_MILLIS.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            T value = onEdt(condition);
            // Comparing with Boolean.FALSE lets a condition give either a Boolean or the object it
            // waits for.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked only after a look, so a condition that holds at the deadline
            // still passes. Each look may itself take up to EDT_MILLIS.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + WAIT_MILLIS / 1000 + " s");
            }
            Thread.sleep(50);
        }
    }

    /** The newest showing window of the type, other than those given; null if none shows. */
    public static <W extends Window> W showingWindow(Class<W> type, Window... except) {
        W found = null;
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && !Arrays.asList(except).contains(w)) {
                found = type.cast(w);
            }
        }
        return found;
    }

    /**
     * Waits for a window (usually a dialog) of the type, other than those given, to show; gives the
     * newest one.
     */
    public static <W extends Window> W dialog(Class<W> type, Window... except) throws Exception {
        return waitFor(() -> showingWindow(type, except));
    }

    /** Waits for a dialog holding a component of the type to show; gives the newest one. */
    public static JDialog dialogHolding(Class<? extends Component> type) throws Exception {
        return waitFor(() -> {
            JDialog found = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type) != null) {
                    found = (JDialog) w;
                }
            }
            return found;
        });
    }

    /** Work on a dialog, done on the event thread. */
    public interface DialogWork {
        void run(Window dialog) throws Exception;
    }

    /**
     * Does the work on the event thread once a dialog of the type shows (a command showing a modal
     * dialog blocks till then); gives the started thread.
     */
    public static Thread inDialog(Class<? extends Window> type, DialogWork work) {
        // An exception here ends only this thread; the test thread does not see it. As a daemon,
        // the thread does not keep the JVM running.
        Thread t = new Thread(() -> {
            try {
                Window d = dialog(type);
                onEdt(() -> {
                    work.run(d);
                    return null;
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    // ---- looking into a window

    /** The first component of the type in the container, at any depth; null if there is none. */
    public static <C extends Component> C find(Container root, Class<C> type) {
        List<C> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The components of the type in the container, at any depth, in their order on the screen. */
    public static <C extends Component> List<C> findAll(Container root, Class<C> type) {
        List<C> found = new ArrayList<C>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                // The search is depth first, so a container comes before its children.
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /** The first row of the table holding the value in the column. */
    public static int row(JTable table, int column, Object value) {
        for (int i = 0; i < table.getRowCount(); i++) {
            // value must not be null; null cells are fine.
            if (value.equals(table.getValueAt(i, column))) {
                return i;
            }
        }
        throw new AssertionError("no row with " + value + " in column " + column);
    }

    /** Picks the entry as a click does: adjusting while the button is down, then the final event. */
    public static void pick(JList<?> list, Object value) {
        // Listeners first see an adjusting event, then a final one with valueIsAdjusting false.
        // Listeners that ignore adjusting events act only on the final one.
        list.setValueIsAdjusting(true);
        list.setSelectedValue(value, true);
        list.setValueIsAdjusting(false);
    }

    /** Presses the button showing this text; gives it. */
    public static AbstractButton press(Container root, String text) {
        return press(root, text, AbstractButton::getText);
    }

    /** Presses the button with this action command; gives it. */
    public static AbstractButton pressCommand(Container root, String command) {
        return press(root, command, AbstractButton::getActionCommand);
    }

    private static AbstractButton press(Container root, String value, Function<AbstractButton, String> of) {
        for (AbstractButton b : findAll(root, AbstractButton.class)) {
            if (value.equals(of.apply(b))) {
                b.doClick();
                return b;
            }
        }
        throw new AssertionError("no button " + value);
    }

    // ---- answering the program's questions

    private static final class Answer {
        final Object option;
        /**
         * The deadline is fixed when answer() is called, so WAIT_MILLIS counts from then, not from
         * when the answering thread first looks.
         */
        final long until = System.currentTimeMillis() + WAIT_MILLIS;
        final CompletableFuture<String> message = new CompletableFuture<String>();

        Answer(Object option) {
            this.option = option;
        }
    }

    /** The answers not yet given, the newest first; guarded by itself. */
    private static final Deque<Answer> answers = new ArrayDeque<Answer>();
    private static Thread answerer;

    /**
     * Answers the next question or message box of the program (a JOptionPane in a showing dialog,
     * never a progress dialog) with the option (e.g. JOptionPane.YES_OPTION), also one that already
     * shows. Gives the box's message; the future fails if no box shows within WAIT_MILLIS. Each box
     * is answered once; when several answers wait, the one given last takes the next box.
     */
    public static CompletableFuture<String> answer(Object option) {
        Answer answer = new Answer(option);
        synchronized (answers) {
            answers.push(answer);
            if (answerer == null) {
                answerer = new Thread(Program::answerQuestions, "answers the program's questions");
                answerer.setDaemon(true);
                answerer.start();
            }
        }
        return answer.message;
    }

    private static void answerQuestions() {
        // This is an array so the event-thread lambda can change it, and it keeps the last
        // sighting from one pass of the loop to the next.
        JOptionPane[] seen = { null };
        while (true) {
            Answer next;
            synchronized (answers) {
                long now = System.currentTimeMillis();
                for (Answer a : answers) {
                    if (a.until < now) {
                        // Completing a future that is already done has no effect, so answers the
                        // caller already completed or cancelled are simply dropped by the removeIf
                        // below.
                        a.message.completeExceptionally(
                                new AssertionError("no question showed within " + WAIT_MILLIS / 1000 + " s"));
                    }
                }
                answers.removeIf(a -> a.message.isDone());
                // answerer is cleared under the same lock answer() checks, so an answer pushed
                // after this sees null and starts a new thread. No answer is left without a thread
                // to give it.
                if (answers.isEmpty()) {
                    answerer = null;
                    return;
                }
                // push adds at the front, so peek gives the answer given last; that answer takes
                // the next box.
                next = answers.peek();
            }
            try {
                // A box is answered when seen a second time, once the event thread has shown it
                // fully (showing, it resets its value).
                String message = onEdt(() -> {
                    JOptionPane question = question();
                    // A box is answered only when two looks in a row find the same pane. The first
                    // look just records it, so a box caught while the event thread is still
                    // showing it is not answered before it resets its value.
                    if (question == null || question != seen[0]) {
                        seen[0] = question;
                        return null;
                    }
                    // This is cleared after answering, so the next box needs two sightings of its
                    // own even if the program shows the same pane again.
                    seen[0] = null;
                    question.setValue(next.option);
                    return String.valueOf(question.getMessage());
                }, WAIT_MILLIS);
                if (message != null) {
                    synchronized (answers) {
                        answers.remove(next);
                    }
                    next.message.complete(message);
                    continue;
                }
            } catch (Exception e) {
                // the event thread was busy; look again
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // nobody else uses this thread; go on
            }
        }
    }

    /** The newest unanswered JOptionPane in a showing dialog other than a progress dialog. */
    private static JOptionPane question() {
        JOptionPane found = null;
        for (Window w : Window.getWindows()) {
            // Progress dialogs are skipped, so a JOptionPane inside one is never taken for a
            // question.
            if (w instanceof JDialog && !(w instanceof ProgressDialog) && w.isShowing()) {
                for (JOptionPane pane : findAll(w, JOptionPane.class)) {
                    // Once setValue has given a pane an answer, it is no longer
                    // UNINITIALIZED_VALUE, so a pane still showing while it closes is not answered
                    // again.
                    if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                        found = pane;
                    }
                }
            }
        }
        return found;
    }
}
