/*
 * Draws the left-hand ruler beside the sequence canvas, with one "start→end" position label for
 * each visible line of the forward strand. When the canvas has a second strand, the complementary
 * strand's lines get labels too. Each label is right-aligned 5 pixels left of the canvas's x
 * position, at that line's y coordinate. paint draws into an offscreen image, fills the
 * background, shifts everything up by the scroll value from setScrollvalue, calls draw and copies
 * the image to the screen. The label on a caret line gets a grey highlight and a fixed colour,
 * while other labels take the renderer's caret colour.
 */
package torlebex.com.brirador.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

import torlebex.com.brirador.decorate.FontFormat;

/**
 * 标尺控件。
 */
public class ScaleLeftPanel extends JComponent {
    /**
     * Shared with the other ruler panels: it supplies the strand renderers, the line layout, its
     * own x position and the bordered content height.
     */
    private SeqDrawCanvas seqDrawCanvas;

    private Paint paint = Color.WHITE;

    /**
     * Vertical offset in pixels, subtracted from every label's y so the labels stay level with the
     * scrolled canvas lines.
     */
    private int scrollvalue = 0;

    private FontFormat fontFormat = new FontFormat();

    /**
     * Label colour for the caret line on the forward strand; currentColor_c plays the same role on
     * the complementary strand.
     */
    private Color currentColor=Color.BLUE;
    private Color currentColor_c = Color.RED;

    private Paint selectBackground=Color.lightGray; //选中行的背景色

    /**
     * In SeqPanel this panel sits WEST of the canvas, so the canvas's x equals this panel's width
     * and labels end 5 pixels inside its right edge.
     */
    public ScaleLeftPanel(SeqDrawCanvas seqDrawCanvas){
        this.setPreferredSize(new Dimension(100,600));
        this.seqDrawCanvas = seqDrawCanvas;
        fontFormat.setFontSize(12);
        fontFormat.initFont();
    }

    //设置字体属性类
    public void setFont(FontFormat fontFormat){
        // initFont is called on the new format so that width measurements and the font used for
        // layouts both follow the replacement.
        this.fontFormat = fontFormat;
        fontFormat.initFont();
    }

    public void paint(Graphics g) {
        // Returns without drawing anything until the canvas reports that it has painted.
        if (!seqDrawCanvas.IsPainted()) {
            return;
        }
        // A new offscreen image the size of the panel is created on every paint and copied to the
        // screen in one drawImage call.
        Image img = createImage(getWidth(), getHeight());
        Graphics g2 = img.getGraphics();
        Graphics2D g2d = (Graphics2D) g2;
        g2d.setPaint(paint);
        //设置背景色
        if (seqDrawCanvas.getBordRect().height + seqDrawCanvas.getMargin_top() * 2 < this.getHeight()) {
            g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
        } else {
            g2d.fillRect(0, 0, this.getWidth(), seqDrawCanvas.getBordRect().height + seqDrawCanvas.getMargin_top() * 2);
        }
        // Translation happens after the fill, so only the labels move: a line at y 700 with scroll
        // 300 is drawn at y 400.
        g2d.translate(0, -scrollvalue);
        draw(g2d);
        g.drawImage(img, 0, 0, this);
    }

    //画序列标尺
    public void draw(Graphics2D g) {
        // codearea holds a 0-based start and an end code index, shown as start+1 → end; for
        // example {60,120} becomes "61→120".
        Iterator iter = seqDrawCanvas.getSequenceRender().getShowLines().iterator();
        while (iter.hasNext()) {
            Integer ln = (Integer) iter.next();
            int codearea[] = seqDrawCanvas.getSequenceRender().getCodeArea(ln);
            float linePositionY = seqDrawCanvas.getSequenceRender().getLinePositionY(ln.intValue());
            String lineStr = String.valueOf(codearea[0] + 1) + "→" + String.valueOf(codearea[1]);
            int strwidth = fontFormat.getCharsWidth(lineStr);
            // x places the label's right end 5 pixels before the canvas's x position; y is the
            // text baseline.
            Point2D.Float p1 = new Point2D.Float(seqDrawCanvas.getX() - strwidth - 5, linePositionY);
            TextLayout layout = new TextLayout(lineStr, fontFormat.getFont(), g.getFontRenderContext());
            if (seqDrawCanvas.getSequenceRender()
                             .getcaretLineNum() == ln.intValue()) {
                g.setPaint(selectBackground);
                // The highlight shape is relative to the layout origin, so the graphics are moved
                // to p1, filled and moved back to keep later labels unaffected.
                Shape shape = layout.getLogicalHighlightShape(0, layout.getCharacterCount());
                g.translate(p1.x, p1.y);
                g.fill(shape);
                g.translate(-p1.x, -p1.y);
                g.setColor(currentColor);
                layout.draw(g, p1.x, p1.y);
            } else {
                g.setColor(seqDrawCanvas.getSequenceRender().getCaretColor());
                layout.draw(g, p1.x, p1.y);
            }
        }
        //对于双链，先画正链，再画互补链
        if (seqDrawCanvas.HasDoubleStrand()) {
            // Complementary positions count down from the sequence length L: the label is L−start
            // → L−end+1, so with L 200 and codearea {0,60} it reads "200→141".
            Iterator iter2 = seqDrawCanvas.getCSeqenceRender().getShowLines().iterator();
            while (iter2.hasNext()) {
                Integer ln = (Integer) iter2.next();
                int codearea[] = seqDrawCanvas.getCSeqenceRender().getCodeArea(ln);
                float linePositionY = seqDrawCanvas.getCSeqenceRender().getLinePositionY(ln.intValue());
                String lineStr = String.valueOf(seqDrawCanvas.getCSeqenceRender().getCodes().length() - codearea[0]) + "→"
                        +
                        String.valueOf(seqDrawCanvas.getCSeqenceRender().getCodes().length() - codearea[1] + 1);
                int strwidth = fontFormat.getCharsWidth(lineStr);
                Point2D.Float p2 = new Point2D.Float(seqDrawCanvas.getX() - strwidth - 5, linePositionY);
                TextLayout layout = new TextLayout(lineStr, fontFormat.getFont(), g.getFontRenderContext());
                if (seqDrawCanvas.getCSeqenceRender()
                                 .getcaretLineNum() == ln.intValue()) {
                    g.setPaint(selectBackground);
                    Shape shape = layout.getLogicalHighlightShape(0, layout.getCharacterCount());
                    g.translate(p2.x, p2.y);
                    g.fill(shape);
                    g.translate(-p2.x, -p2.y);
                    g.setColor(currentColor_c);
                    layout.draw(g, p2.x, p2.y);
                } else {
                    g.setColor(seqDrawCanvas.getCSeqenceRender().getCaretColor());
                    layout.draw(g, p2.x, p2.y);
                }
            }
        }

    }

    //画需要重画的行ln
    public void draw(Graphics2D g, ArrayList showLines) {
        // Draws only the forward-strand lines listed in showLines, all in the caret colour with no
        // highlight and no background fill. The complementary-strand loop below takes its lines
        // from that renderer's own shown-lines list.
        Iterator iter = showLines.iterator();
        while (iter.hasNext()) {
            Integer ln = (Integer) iter.next();
            int codearea[] = seqDrawCanvas.getSequenceRender().getCodeArea(ln);
            float linePositionY = seqDrawCanvas.getSequenceRender().getLinePositionY(ln.intValue());
            String lineStr = String.valueOf(codearea[0] + 1) + "→" + String.valueOf(codearea[1]);
            int strwidth = fontFormat.getCharsWidth(lineStr);
            Point2D.Float p1 = new Point2D.Float(seqDrawCanvas.getX() - strwidth - 5, linePositionY);
            TextLayout layout = new TextLayout(lineStr, fontFormat.getFont(), g.getFontRenderContext());
            g.setColor(seqDrawCanvas.getSequenceRender().getCaretColor());
            layout.draw(g, p1.x, p1.y);
        }
        //对于双链，先画正链，再画互补链
        if (seqDrawCanvas.HasDoubleStrand()) {
            Iterator iter2 = seqDrawCanvas.getCSeqenceRender().getShowLines().iterator();
            while (iter2.hasNext()) {
                Integer ln = (Integer) iter2.next();
                int codearea[] = seqDrawCanvas.getCSeqenceRender().getCodeArea(ln);
                float linePositionY = seqDrawCanvas.getCSeqenceRender().getLinePositionY(ln.intValue());
                String lineStr = String.valueOf(seqDrawCanvas.getCSeqenceRender().getCodes().length() - codearea[0]) + "→"
                        +
                        String.valueOf(seqDrawCanvas.getCSeqenceRender().getCodes().length() - codearea[1] + 1);
                int strwidth = fontFormat.getCharsWidth(lineStr);
                Point2D.Float p2 = new Point2D.Float(seqDrawCanvas.getX() - strwidth - 5, linePositionY);
                TextLayout layout = new TextLayout(lineStr, fontFormat.getFont(), g.getFontRenderContext());
                g.setColor(seqDrawCanvas.getCSeqenceRender().getCaretColor());
                layout.draw(g, p2.x, p2.y);
            }
        }
    }

    //设置scrollvalue
    public void setScrollvalue(int scrollvalue) {
        // Takes effect on the next paint; nothing is repainted here.
        this.scrollvalue = scrollvalue;
    }

    public void update(Graphics g) {
        // Calls paint directly instead of clearing first, since paint copies a full-size image
        // over the panel.
        paint(g);
    }
}
