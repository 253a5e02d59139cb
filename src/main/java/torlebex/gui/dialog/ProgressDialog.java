package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

/**
 * Progress window in two forms.
 * <p>
 * The (Component, String) form follows the static protocol of the workers: a worker raises
 * progressValue as it goes (XmlOperate, Motifs, the SequenceRender layout passes, the dispatchers'
 * threads) and sets it to 100 when done; the dialog shows the value and closes itself at 100 or
 * more. The constructor resets progressValue and sets progressIsRun on the caller's own thread,
 * before the caller starts its worker, so a 100 written by a fast worker is never lost and the
 * callers that busy-wait on the event thread for progressIsRun never hang. Showing and closing
 * both run on the event thread, so a dialog whose work ended before it came up is not shown.
 * <p>
 * The (Frame, String) form is the plain non-modal, indeterminate dialog of the NCBI threads: they
 * show it on their worker thread before the work runs and hide and dispose it themselves.
 */
public class ProgressDialog extends JDialog {

	/** Work done so far, 0 to 100; written by worker threads. */
	public static volatile int progressValue = 0;
	/** True from the moment a progress dialog is created until it closes. */
	public static volatile boolean progressIsRun = false;
	/**
	 * Steps one layout pass of a SequenceRender may add. A layout starts at 10 and runs up to about
	 * fifteen passes over both strands, so 5 keeps the total below 100 until the canvas paint sets
	 * 100 itself.
	 */
	public static int progressRate = 5;
	/** The canvas whose layout the dialog is waiting for; only that canvas sets 100 after painting. */
	public static Component c;

	/**
	 * The range 0 to 100 matches progressValue.
	 */
	private JProgressBar progressBar = new JProgressBar(0, 100);
	private Timer timer;
	/**
	 * Read and written only on the event thread, through finish.
	 */
	private boolean finished = false;

	/**
	 * Modal dialog following progressValue; the caller starts its worker after this returns.
	 */
	public ProgressDialog(Component owner, String message) {
		super(TorlebexMainFrame.MainFrame);
		// Reset before the worker starts. A 100 left by the previous job would otherwise close
		// this dialog at once.
		progressValue = 0;
		progressIsRun = true;
		this.setTitle(MyResource.getString("progress.dialog.title"));
		progressBar.setStringPainted(true);
		initPanel(message);
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Closing by hand releases the flag too, so a job that never reaches 100 does not leave
		// the program blocked.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				finish();
			}
		});
		this.setLocationRelativeTo(owner);
		// The timer polls every 100 ms on the event thread, so values between two polls are never
		// shown.
		timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (progressValue >= 100)
					finish();
				else
					progressBar.setValue(progressValue);
			}
		});
		// Deferring setVisible lets the constructor return before the modal show blocks, so the
		// caller can start its worker.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The worker may already have finished before this runs, so the dialog is never
				// shown.
				if (progressValue >= 100) {
					finish();
					return;
				}
				timer.start();
				// Modal: blocks here, in a nested event loop, until finish disposes the dialog.
				setVisible(true);
			}
		});
	}

	/**
	 * Non-modal, indeterminate dialog with the given title; the caller shows, hides and disposes
	 * it. Used by the NCBI search threads.
	 */
	public ProgressDialog(Frame owner, String title) {
		// false makes it non-modal, so the showing thread is not blocked.
		super(owner, title, false);
		progressBar.setIndeterminate(true);
		initPanel(title);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void initPanel(String message) {
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// A null or empty message adds no label.
		if (message != null && message.length() > 0)
			panel.add(new JLabel(message), BorderLayout.NORTH);
		progressBar.setPreferredSize(new Dimension(300, 20));
		panel.add(progressBar, BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		this.setResizable(false);
		this.pack();
	}

	/**
	 * Runs on the event thread: stops polling, clears the running flag and closes the dialog. Only
	 * the first call acts, so the windowClosed event of this dialog cannot clear the flag of a
	 * newer one.
	 */
	private void finish() {
		if (finished)
			return;
		finished = true;
		// The timer exists only in the (Component, String) form, which is the only one that calls
		// finish.
		timer.stop();
		progressIsRun = false;
		// When finish runs from windowClosed the dialog is already disposed, so it is not disposed
		// twice.
		if (isDisplayable())
			dispose();
	}
}
