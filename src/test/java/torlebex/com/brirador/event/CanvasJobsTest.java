/*
 * Drives a sequence canvas the way a hand would: each test opens decorate.gb, then builds mouse,
 * wheel and key events and dispatches them on the event thread through Program.onEdt. The drag
 * helper paints after every step, because the canvas is only checked between events and some of
 * its state is read back after painting. Shapes are chosen from the format toolbar's draw-shape
 * popup with pick from DecorateJobsTest before a drag draws them. Tooltips, popups, the tree and
 * the scroll bar are then read back and checked against the renders of both strands.
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.findAll;
import static torlebex.com.brirador.event.DecorateJobsTest.open;
import static torlebex.com.brirador.event.DecorateJobsTest.pick;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import torlebex.TestApp.Program;
import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.DrawFeatureRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.CharChangePopoMenu;
import torlebex.com.brirador.gui.FeatureTable;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SeqPanel;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.project.Feature;

/**
 * Drawing shapes with the toolbar's draw tool and the mouse, and the sequence canvas, tree and
 * tabs, on decorate.gb (60 bp, a forward gene at 5..20, a complementary feature at 30..45). Mouse
 * and key events are dispatched to the canvas as the user's hand would give them.
 */
class CanvasJobsTest {

	/**
	 * Starts the application once for the class; every test then opens its own frame on it.
	 */
	@BeforeAll
	static void start() {
		Program.main();
	}

	@Test
	void eachOfTheTwentyTwoShapesIsDrawnByADragAndTheToolIsUsedOnce() throws Exception {
		SeqDrawCanvas canvas = canvas(open());
		// The size of this one list is read after each drag, so it has to be the list the canvas
		// adds drawn shapes to.
		List shapes = canvas.getDrawShapeForeListForce();
		for (int i = 0; i < 22; i++) {
			// Choice i of the popup gives shape style i + 1, as the assertion below checks: choice
			// 0 draws style 1 and choice 21 draws style 22.
			pick("cmd.decorate.drawshape", i);
			// Each drag starts 10 pixels further right, for example i = 3 goes from (330,120) to
			// (370,140).
			drag(canvas, new Point(300 + 10 * i, 120), new Point(340 + 10 * i, 140));
			assertEquals(i + 1, shapes.size());
			assertEquals(i + 1, ((DrawFeatureRender) shapes.get(i)).getShapeStyle());
			if (i == 9) { // a thin line, drawn in blue
				DrawFeatureRender fr = (DrawFeatureRender) shapes.get(i);
				assertEquals(Color.BLUE, fr.getShape().getPaint());
				assertEquals(Color.BLUE, fr.getBaseObject().getColor());
			}
		}
		// The tool is spent: the next drag selects bases instead of drawing.
		drag(canvas, new Point(300, 120), new Point(340, 140));
		assertEquals(22, shapes.size());
	}

	@Test
	void theFeaturesTabShowsTheColoursTheCanvasGivesAfterOpening() throws Exception {
		SequenceFrame frame = open();
		Feature gene = (Feature) canvas(frame).getSequenceRender().getSequence().getFeatures().get(0);
		FeatureTable table = frame.getFeaturePanel().getFeatureTable();
		// The Robot reads real screen pixels, so the table needs time to be painted before the
		// capture.
		Thread.sleep(300);
		// the dot on the screen, before any row is clicked
		BufferedImage seen = Program.onEdt(() -> {
			// Column 1 of row 0 is the gene's cell, and its rectangle is turned into screen
			// coordinates for the capture.
			Rectangle cell = table.getCellRect(0, 1, true);
			Point at = cell.getLocation();
			SwingUtilities.convertPointToScreen(at, table);
			return new Robot().createScreenCapture(new Rectangle(at, cell.getSize()));
		});
		// A match on any one pixel is enough, and the 0xffffff mask compares RGB only, so alpha is
		// ignored.
		boolean dot = false;
		for (int x = 0; x < seen.getWidth(); x++)
			for (int y = 0; y < seen.getHeight(); y++)
				dot |= (seen.getRGB(x, y) & 0xffffff) == (gene.getColor().getRGB() & 0xffffff);
		assertTrue(dot, "no dot in " + gene.getColor());
	}

	@Test
	void aDrawnShapeIsMovedResizedAndDeleted() throws Exception {
		SeqDrawCanvas canvas = canvas(open());
		pick("cmd.decorate.drawshape", 19); // a rectangle
		drag(canvas, new Point(300, 100), new Point(360, 130));
		DrawFeatureRender fr = (DrawFeatureRender) canvas.getDrawShapeForeListForce().get(0);
		BioRender shape = fr.getShape();
		// A copy, so the expected value stays fixed while the shape moves.
		Point at = new Point(shape.getLocation());

		// Pressed on, the shape is picked up and follows the drag.
		drag(canvas, new Point(330, 115), new Point(355, 115));
		// 25 is the pointer's travel from x 330 to x 355.
		assertEquals(at.x + 25, shape.getLocation().x);
		assertSame(fr, canvas.getSelection().getSelectedFeture());

		// The handle at the middle of its right side widens it.
		int width = shape.getDimesion().width;
		// Two pixels inside the right edge, halfway down, which is where the handle of the right
		// side is pressed.
		Point handle = new Point(shape.getRectangle().x + shape.getRectangle().width - 2,
				shape.getRectangle().y + shape.getRectangle().height / 2);
		// A plain move comes first, as a real pointer would give it, so the canvas sees the handle
		// under the pointer before the press.
		mouse(canvas, MouseEvent.MOUSE_MOVED, handle, 0);
		drag(canvas, handle, new Point(handle.x + 20, handle.y));
		// The right edge follows the pointer, which took the handle 2 pixels inside it.
		assertEquals(width + 18, shape.getDimesion().width);

		// The Delete key removes the selected shape.
		Program.onEdt(() -> {
			// The Delete key is sent only as a release, with no character.
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertTrue(canvas.getDrawShapeForeListForce().isEmpty());
	}

	@Test
	void aDoubleClickOnATextShapeChangesItsText() throws Exception {
		SeqDrawCanvas canvas = canvas(open());
		pick("cmd.decorate.drawshape", 18); // text
		drag(canvas, new Point(300, 120), new Point(330, 130));
		DrawFeatureRender fr = (DrawFeatureRender) canvas.getDrawShapeForeListForce().get(0);
		Point on = new Point(303, 117); // on the letters, which stand on the point pressed
		// Rounds with click counts 1 and 2 make a double click, painting between press and release
		// as drag does.
		for (int count = 1; count <= 2; count++) {
			mouse(canvas, MouseEvent.MOUSE_PRESSED, on, count);
			paint(canvas);
			mouse(canvas, MouseEvent.MOUSE_RELEASED, on, count);
			mouse(canvas, MouseEvent.MOUSE_CLICKED, on, count);
		}
		CharChangePopoMenu popup = showing(CharChangePopoMenu.class);
		assertNotNull(popup);
		Program.onEdt(() -> {
			JTextField field = findAll(popup, JTextField.class).get(0);
			field.setText("Promoter");
			// Fires the field's action listeners, as Enter would.
			field.postActionEvent();
			return null;
		});
		assertEquals("Promoter", fr.getBaseObject().getName());
		assertFalse(popup.isVisible());
	}

	@Test
	void draggingOverTheBasesSelectsThemAndTheArrowsMoveTheCaret() throws Exception {
		SeqDrawCanvas canvas = canvas(open());
		SequenceRender sr1 = canvas.getSequenceRender();
		drag(canvas, base(sr1, 2), base(sr1, 10));
		assertEquals(2, sr1.getstartCharIndex());
		assertEquals(10, sr1.getendCharIndex());
		assertTrue(sr1.isSelecting());

		// A press and release on the same point leaves the end of the selection, the caret, at 5.
		drag(canvas, base(sr1, 5), base(sr1, 5));
		assertEquals(5, sr1.getendCharIndex());
		key(canvas, KeyEvent.VK_RIGHT);
		key(canvas, KeyEvent.VK_RIGHT);
		key(canvas, KeyEvent.VK_LEFT);
		// 5 + 1 + 1 − 1 = 6, and the complementary strand's render follows the caret.
		assertEquals(6, sr1.getendCharIndex());
		assertEquals(6, canvas.getCSeqenceRender().getendCharIndex());
	}

	@Test
	void tooltipsNameTheBaseAndTheFeatureAndTheRightButtonGivesThePopup() throws Exception {
		SeqDrawCanvas canvas = canvas(open());
		SequenceRender sr1 = canvas.getSequenceRender();
		Point p = base(sr1, 6);
		p.x += 2; // on base 7
		String tip = Program.onEdt(() -> canvas.getToolTipText(event(canvas, MouseEvent.MOUSE_MOVED, p, 0)));
		// The tip is HTML, and the base number is padded with &nbsp; on both sides.
		assertTrue(tip.contains("&nbsp;7&nbsp;"), tip);

		FeatureRender gene = Program.render(sr1, "fwdA");
		BioRender arrow = gene.getShapebyLine(gene.getStartline());
		// Five pixels into the arrow on the gene's first line, at its vertical middle.
		Point onGene = new Point(arrow.getRectangle().x + 5, arrow.getRectangle().y + arrow.getRectangle().height / 2);
		tip = Program.onEdt(() -> canvas.getToolTipText(event(canvas, MouseEvent.MOUSE_MOVED, onGene, 0)));
		assertTrue(tip.contains("fwdA") && tip.contains("(5→20)"), tip);

		Program.onEdt(() -> {
			// A right-button press at (200,200) with popupTrigger set.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 200, 200, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		JPopupMenu menu = showing(JPopupMenu.class);
		assertNotNull(menu);
		Program.onEdt(() -> {
			// Hides the popup so it does not stay open over the next test.
			menu.setVisible(false);
			return null;
		});
	}

	@Test
	void theWheelAndADragPastTheBottomScroll() throws Exception {
		SequenceFrame frame = open();
		SeqDrawCanvas canvas = canvas(frame);
		// Short lines, so the text is longer than the window.
		Program.onEdt(() -> {
			// Four characters a line puts the 60 bases on 15 lines, more than the window can show.
			Program.main().getGuiAL().getDecorateDispatcher().setMaxLineOfChar(4);
			return null;
		});
		// Lets the frame lay out the new line length before anything scrolls.
		Program.settle(frame);
		SeqPanel panel = frame.getSeqPanel();
		wheel(panel, 3);
		// Three notches down are expected to scroll to 30, and three notches up back to 0.
		assertEquals(30, (int) Program.onEdt(() -> panel.getVscroll().getValue()));
		wheel(panel, -3);
		assertEquals(0, (int) Program.onEdt(() -> panel.getVscroll().getValue()));

		// Selecting down into the bottom ruler keeps moving the caret down and the view with it. The
		// drag ends on the letters of the first line below the view.
		SequenceRender sr = canvas.getSequenceRender();
		Point from = base(sr, 1);
		int below = Program.onEdt(() -> {
			int line = 1;
			// Walks down the lines until the letters of one, 3 pixels above its position as in
			// base, lie below the canvas.
			while (sr.getLinePositionY(line) - 3 <= canvas.getHeight()) {
				line++;
			}
			return (int) sr.getLinePositionY(line) - 3;
		});
		drag(canvas, from, new Point(from.x + 20, below));
		JComponent ruler = panel.getScaleBottomPanel();
		Program.onEdt(() -> {
			// Entering the bottom ruler with button 1 held is what a drag carried down into it
			// gives; the 1.5-second wait lets the caret and the view keep moving until the exit.
			ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, 10, 5, 0, false, MouseEvent.NOBUTTON));
			return null;
		});
		Thread.sleep(1500);
		Program.onEdt(() -> {
			ruler.dispatchEvent(new MouseEvent(ruler, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 10, 5,
					0, false, MouseEvent.NOBUTTON));
			return null;
		});
		int caret = canvas.getSequenceRender().getendCharIndex();
		// Without the automatic scrolling the caret would stop on the last line in view.
		assertTrue(caret >= 40, "caret " + caret);
		assertTrue(Program.onEdt(() -> panel.getVscroll().getValue()) > 0);
	}

	/**
	 * A unit scroll with scroll amount 3; positive notches scroll down and negative notches scroll
	 * up.
	 */
	private static void wheel(SeqPanel panel, int notches) throws Exception {
		Program.onEdt(() -> {
			panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100,
					100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, notches));
			return null;
		});
	}

	@Test
	void choosingAFeatureInTheTreeShowsItOnTheCanvas() throws Exception {
		SequenceFrame frame = open();
		JTree tree = findAll(frame.getSeqTreePanel(), JTree.class).get(0);
		Program.onEdt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			// Depth-first over the whole tree: every leaf whose label contains revB is selected in
			// turn, so the last such leaf stays selected.
			Enumeration e = root.depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.isLeaf() && node.getUserObject().toString().contains("revB")) {
					tree.setSelectionPath(new TreePath(node.getPath()));
				}
			}
			return null;
		});
		// The complementary feature revB is looked up in the complementary strand's render.
		FeatureRender selected = canvas(frame).getCSeqenceRender().getSelectionContainer().getSelectedFeture();
		assertNotNull(selected);
		assertEquals("revB", selected.getBaseObject().getName());
	}

	// ---------------------------------------------------------------------------------------

	/** A point just left of the start of character i of line 1, on its letters. */
	static Point base(SequenceRender sr, int i) throws Exception {
		return Program.onEdt(() -> {
			Point2D.Float p = sr.getCharStartLocation(1, i);
			return new Point((int) p.x - 1, (int) sr.getLinePositionY(1) - 3);
		});
	}

	/** Press, a few drag steps and release, painting as the screen would in between. */
	static void drag(SeqDrawCanvas canvas, Point from, Point to) throws Exception {
		// For example, from (300,100) to (360,130) the drag steps fall on (320,110), (340,120) and
		// (360,130); integer division keeps the last step exactly on the target.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, from, 1);
		paint(canvas);
		for (int step = 1; step <= 3; step++) {
			Point p = new Point(from.x + (to.x - from.x) * step / 3, from.y + (to.y - from.y) * step / 3);
			mouse(canvas, MouseEvent.MOUSE_DRAGGED, p, 0);
			paint(canvas);
		}
		mouse(canvas, MouseEvent.MOUSE_RELEASED, to, 1);
		paint(canvas);
	}

	static void mouse(SeqDrawCanvas canvas, int id, Point p, int clicks) throws Exception {
		Program.onEdt(() -> {
			canvas.dispatchEvent(event(canvas, id, p, clicks));
			return null;
		});
	}

	static MouseEvent event(SeqDrawCanvas canvas, int id, Point p, int clicks) {
		// The button-1 mask is set only while the button is held (press and drag); the button
		// field is NOBUTTON for moves and drags and BUTTON1 for press, release and click, and
		// popupTrigger is always false.
		boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		return new MouseEvent(canvas, id, System.currentTimeMillis(), down ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y,
				clicks, false, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON
						: MouseEvent.BUTTON1);
	}

	static void key(SeqDrawCanvas canvas, int code) throws Exception {
		Program.onEdt(() -> {
			// Only KEY_PRESSED is sent, and a paint follows as after a mouse event.
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
					KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		paint(canvas);
	}

	/** Paints the canvas now, as the repaint the event asked for would. */
	static void paint(SeqDrawCanvas canvas) throws Exception {
		Program.onEdt(() -> {
			// Paints on the event thread right away, instead of waiting for a queued repaint.
			canvas.paintImmediately(0, 0, canvas.getWidth(), canvas.getHeight());
			return null;
		});
	}

	static <C extends JComponent> C showing(Class<C> type) throws Exception {
		// Looks through the showing windows and returns the first showing component of the type,
		// or null when there is none.
		return Program.onEdt(() -> {
			List<C> found = new ArrayList<C>();
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					for (C c : findAll(w, type)) {
						if (c.isShowing()) {
							found.add(c);
						}
					}
				}
			}
			return found.isEmpty() ? null : found.get(0);
		});
	}
}
