/*
 * Builds a modal About window. It loads the named image from the working directory's resource/logo
 * folder and, when loading succeeds, paints it at its own size in the centre. The product title
 * and an OK button sit below, and OK or Enter disposes the window.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;

/**
 * Modal About box: the logo image from resource/logo under the working directory (the splash
 * image LogoDlg shows) above the product name and an OK button. Without the image file only the
 * text is shown.
 */
public class TorleBexFrame_AboutBox extends JDialog {
	private BufferedImage img;
	private ToolFactory toolFactory = new ToolFactory();

	public TorleBexFrame_AboutBox(Frame parent, String filename) {
		super(parent, MyResource.getString("about.dialog.title"), true);
		// The path depends on the process's working directory, so starting the program from
		// another folder leaves img null.
		File file = new File(System.getProperty("user.dir") + "//resource//logo//" + filename);
		try {
			// ImageIO.read returns null for a file no reader understands and throws for a missing
			// one; both cases leave img null.
			img = ImageIO.read(file);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		this.setLayout(new BorderLayout());
		if (img != null) {
			JPanel imagePanel = new JPanel() {
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.drawImage(img, 0, 0, this);
				}
			};
			// The panel's preferred size is the image size, so pack fits the window to the logo
			// plus the bottom row.
			imagePanel.setPreferredSize(new Dimension(img.getWidth(), img.getHeight()));
			this.add(imagePanel, BorderLayout.CENTER);
		}
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 8));
		bottomPanel.add(new JLabel(MyResource.getString("frame.seqcoratormainframe.title")));
		JButton okBotton = toolFactory.createButton(MyResource.getString("sys.botton.ok"), "",
				null, "O", "OK", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
		bottomPanel.add(okBotton);
		this.add(bottomPanel, BorderLayout.PAGE_END);
		// Enter anywhere in the window presses OK.
		this.getRootPane().setDefaultButton(okBotton);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(parent);
	}
}
