/*
 * Shows a borderless splash image loaded from resource/logo under the working directory, centred
 * on the screen, as soon as it is constructed. As a Runnable it is meant to run on its own thread.
 * There it polls a flag every three seconds and disposes the dialog once setHasStart(true) has
 * been called.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LogoDlg extends JDialog implements Runnable {
	private boolean m_hasstart = false;

	private BufferedImage img;

	public LogoDlg(String filename) {
		this.setUndecorated(true);
		// With "SQL.bmp" the file read is the working directory followed by
		// //resource//logo//SQL.bmp.
		String imgLocation = "//resource//logo//" + filename;
		// get current user directory
		String imageURL = System.getProperty("user.dir") + imgLocation;
		File file = new File(imageURL);

		try {
			img = ImageIO.read(file);
		} catch (IOException ex) {
			// On a read failure the trace is printed and img stays null, but the dialog is still
			// built and shown.
			ex.printStackTrace();
		}

		ImagePanel ip = new ImagePanel();
		this.setLayout(new BorderLayout());
		this.add(ip, BorderLayout.CENTER);
		this.setSize(new Dimension(607, 356));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		centerWindow(this);
		this.setVisible(true);
	}

	private class ImagePanel extends JPanel {
		@Override
		public void paint(Graphics g) {
			g.drawImage(img, 0, 0, 608, 357, this);
		}
	}

	/**
	 * Disposal can lag setHasStart by up to three seconds, and an interrupt is swallowed so the
	 * loop keeps polling.
	 */
	public void run() {
		while (m_hasstart == false) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
		this.dispose();
	}

	public static void main(String args[]) {
		LogoDlg ld = new LogoDlg("SQL.bmp");
		ld.setVisible(true);
	}

	public void setHasStart(boolean start) {
		this.m_hasstart = start;
	}

	/**
	 * For a 1920x1080 screen and a 607x356 window this places it at (656, 362); a window larger
	 * than the screen is clamped so that axis gets 0.
	 */
	public static void centerWindow(Container window) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = window.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		window.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}
}
