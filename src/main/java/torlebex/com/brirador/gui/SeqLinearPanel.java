package torlebex.com.brirador.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

import torlebex.com.brirador.draw.SequenceLinearRender;
import torlebex.com.brirador.draw.SequenceRender;

/**
 * Linear overview map of the molecule under the sequence view: the whole sequence as one bar, the
 * forward-strand features stacked above it and the complementary ones below (drawn by
 * SequenceLinearRender), with a vertical scroll bar when the stacked features do not fit.
 * <p>
 * A click on a feature selects it in the sequence view, a click or drag on the bar moves the caret
 * or selects a range there; the sequence view then scrolls to it.
 * <p>
 * The overview is built again on the next paint after setIsNeedInit(true) (the sequence or its
 * features changed) or a change of size. It is built from the canvas's current renderers, since
 * Undo and Redo replace them.
 */
public class SeqLinearPanel extends JPanel
{
	private SeqDrawCanvas seqDrawCanvas;
	private SequenceLinearRender linearRender;
	private boolean m_isneedinit = true;
	private int oldwidth = 0;
	private int oldheight = 0;
	private LinearCanvas canvas = new LinearCanvas();
	private JScrollBar vscroll = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 0);

	public SeqLinearPanel(SeqDrawCanvas seqDrawCanvas)
	{
		this.seqDrawCanvas = seqDrawCanvas;
		setLayout(new BorderLayout());
		setFont(GUIConst.FONT_DIALOG);
		vscroll.setUnitIncrement(10);
		vscroll.setFocusable(false);
		add(canvas, BorderLayout.CENTER);
		add(vscroll, BorderLayout.EAST);
		vscroll.addAdjustmentListener(new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				canvas.repaint();
			}
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Only the left button starts a click; drags have no button check.
				if (linearRender != null && e.getButton() == MouseEvent.BUTTON1)
				{
					// The canvas point is unscrolled while the drawing is shifted up by the scroll
					// value, so the render gets the current offset before the point.
					linearRender.vscrollvalue = vscroll.getValue();
					linearRender.setPoint(e.getPoint());
					canvas.repaint();
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if (linearRender != null)
				{
					linearRender.setSelectionPoint(e.getPoint());
					canvas.repaint();
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				// The click has been passed on; later repaints only mirror the sequence view's
				// selection.
				if (linearRender != null)
				{
					linearRender.setM_mouseclick(false);
				}
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
	}

	/**
	 * true: build the overview again from the sequence view on the next paint.
	 */
	public void setIsNeedInit(boolean m_isneedinit)
	{
		this.m_isneedinit = m_isneedinit;
	}

	/**
	 * The number of pixels the overview is taller than the panel, i.e. how far it can scroll.
	 */
	public void setMaxVscrollValue(int max)
	{
		// A negative overflow means the whole overview fits, so there is nothing to scroll.
		if (max < 0)
		{
			max = 0;
		}
		int height = canvas.getHeight();
		// The maximum is max plus the visible height, so the value runs from 0 to max; e.g. height
		// 200 and max 150 give a maximum of 350. The value is clamped so a shorter overview does
		// not stay scrolled past its end.
		vscroll.setValues(Math.min(vscroll.getValue(), max), height, 0, max + height);
		// One page minus a 10-pixel overlap, and at least 10.
		vscroll.setBlockIncrement(Math.max(height - 10, 10));
	}

	private class LinearCanvas extends JComponent
	{
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, getWidth(), getHeight());
			// Waits for the sequence view to finish its layout, which builds the feature renders
			// the overview copies.
			if (!seqDrawCanvas.IsPainted())
			{
				return;
			}
			SequenceRender seq = seqDrawCanvas.getSequenceRender();
			if (seq.getSequence() == null || seq.getSequence().getLength() == 0)
			{
				// With no render the mouse handlers do nothing.
				linearRender = null;
				return;
			}
			if (m_isneedinit || linearRender == null || oldwidth != getWidth()
					|| oldheight != getHeight())
			{
				linearRender = new SequenceLinearRender(seqDrawCanvas.getSequenceRender(),
						seqDrawCanvas.getCSeqenceRender(), seqDrawCanvas, SeqLinearPanel.this);
				linearRender.init(getWidth(), getHeight());
				// The forward features go first: their stacking decides where the bar goes.
				linearRender.initFeatureRender();
				linearRender.initSequencedraw();
				oldwidth = getWidth();
				oldheight = getHeight();
				m_isneedinit = false;
				setMaxVscrollValue(linearRender.max_vscrollvalue);
			}
			int max = linearRender.max_vscrollvalue;
			linearRender.vscrollvalue = vscroll.getValue();
			// Shifts the drawing up by the scroll offset; it is shifted back right after drawing.
			g2.translate(0, -vscroll.getValue());
			linearRender.draw(g2, 1);
			g2.translate(0, vscroll.getValue());
			// draw may change the overflow, so the scroll bar is reset only when it did; a plain
			// repaint leaves it alone.
			if (linearRender.max_vscrollvalue != max)
			{
				setMaxVscrollValue(linearRender.max_vscrollvalue);
			}
		}
	}
}
