/*
 * Builds the sequence view: a canvas in the centre, with top, left and bottom rulers that share it
 * and a vertical scroll bar on the right. Scroll-bar changes and mouse-wheel turns both reach
 * ScrollDo, which copies the bar's value into the canvas and the left ruler and repaints the
 * canvas. setScrollState sets the scroll range from the content height and the visible height.
 * jumpToLocation goes the other way, moving the bar to the canvas's own scroll value.
 */
package torlebex.com.brirador.gui;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 序列显示区域
 */
public class SeqPanel extends JPanel {
    private SeqDrawCanvas seqDrawCanvas;
    private ScaleTopPanel scaleTopPanel;
    private ScaleLeftPanel scaleLeftPanel;
    private ScaleBottomPanel scaleBottomPanel;
    private JScrollBar vscroll = new JScrollBar();
    private SeqLinearPanel seqLinearPanel;
    private SequenceFrame sframe;

    public SeqPanel(ToolFactory toolFactory) {
        // The canvas is built first because all three rulers take it in their constructors.
        seqDrawCanvas = new SeqDrawCanvas(toolFactory);
        scaleTopPanel = new ScaleTopPanel(seqDrawCanvas);
        scaleLeftPanel = new ScaleLeftPanel(seqDrawCanvas);
        scaleBottomPanel = new ScaleBottomPanel(seqDrawCanvas);
        setFont(GUIConst.FONT_DIALOG);
        setLayout(new BorderLayout());
        vscroll.setOrientation(vscroll.VERTICAL);
        vscroll.setFocusable(false);
        // The wheel listener uses the same unit, so each wheel notch moves 10 pixels.
        vscroll.setUnitIncrement(10);	//设置每单位滑动的值
        add(seqDrawCanvas, BorderLayout.CENTER);
        add(scaleTopPanel, BorderLayout.NORTH);
        add(scaleLeftPanel, BorderLayout.WEST);
        add(scaleBottomPanel, BorderLayout.SOUTH);
        add(vscroll, BorderLayout.EAST);
        vscroll.addAdjustmentListener(new AdjustmentListener() {

            public void adjustmentValueChanged(AdjustmentEvent e) {
                ScrollDo();
            }
        });

        MouseWheelListener listener = new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent e) {
//基本调用vscroll的adjustmentValueChanged
                vscroll.setValue(vscroll.getValue() +
                                 e.getWheelRotation() *
                                 vscroll.getUnitIncrement()); //把变化的值加进去
                ScrollDo();
            }
        };
        addMouseWheelListener(listener);
    }

    public void setScrollState() {
        // Scroll room is the bordered height plus top and bottom margins minus the canvas height,
        // for example 900 + 2×20 − 600 = 340. Negative room becomes 0.
        int num = seqDrawCanvas.getBordRect().height + seqDrawCanvas.getMargin_top() * 2 - (int) (seqDrawCanvas.getHeight());
        if (num >= 0) {
            vscroll.setMaximum(seqDrawCanvas.getBordRect().height + seqDrawCanvas.getMargin_top() * 2 - (int) (seqDrawCanvas.getHeight()));
        } else {
            vscroll.setMaximum(0);
        }
    }

    public void setVscrollMaxmum(int num) {
        vscroll.setMaximum(num);
    }

    public void ScrollDo() {
        // The left ruler only stores the value and picks it up the next time it paints; only the
        // canvas is repainted here.
        seqDrawCanvas.setScrollvalue(vscroll.getValue());
        scaleLeftPanel.setScrollvalue(vscroll.getValue());
        seqDrawCanvas.repaint();
    }

//根据scrollvalue跳到相应的行。
    public void jumpToLocation() {
        // Moves the bar to the canvas's current scroll value and gives the left ruler the same
        // value.
        vscroll.setValue(seqDrawCanvas.getScrollvalue());
        scaleLeftPanel.setScrollvalue(seqDrawCanvas.getScrollvalue());
        seqDrawCanvas.repaint();
    }

    public ScaleLeftPanel getScaleLeftPanel() {
        return scaleLeftPanel;
    }

    public ScaleTopPanel getScaleTopPanel() {
        return scaleTopPanel;
    }

    public SeqDrawCanvas getSeqDrawCanvas() {
        return seqDrawCanvas;
    }

    public JScrollBar getVscroll() {
        return vscroll;
    }

    public ScaleBottomPanel getScaleBottomPanel() {
        return scaleBottomPanel;
    }

    /**
     * Stays null until setSeqLinearPanel is called; getSequenceFrame likewise returns null before
     * setSequenceFrame.
     */
    public SeqLinearPanel getSeqLinearPanel() {
        return seqLinearPanel;
    }

    public SequenceFrame getSequenceFrame() {
        return sframe;
    }

    public void dispose() {
        // Only the canvas is disposed; the rulers and the scroll bar are left as they are.
        seqDrawCanvas.dispose();
    }

    public void setSeqLinearPanel(SeqLinearPanel seqLinearPanel) {
        this.seqLinearPanel = seqLinearPanel;
    }

    public void setSequenceFrame(SequenceFrame sframe) {
        this.sframe = sframe;
    }

}
