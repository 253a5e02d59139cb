package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.project.Feature;

/**
 * Render of a found or matched subsequence: on each line a frame (RectangleBorder, with the name
 * height as margin below it) holding one SubText per letter. The frame is drawn in the line
 * colour and the name goes under the frame, at the start of the subsequence, or at its end,
 * right-aligned, when the render is flipped for the complementary strand.
 */
public class SubSequenceRender extends FeatureRender {

    private boolean complementary = false;
    private boolean hasDrawBorder = false;

    public SubSequenceRender(BioDraw bioDraw, SubSequence ss) {
        super(bioDraw, ss);
        // the name is drawn here, under the frame
        setIsdrawname(false);
    }

    /**
     * The frame is an outline, so the letters in it stay readable.
     */
    public void addBorderShape(int line, Point start, Point end, int margin, int style) {
        super.addBorderShape(line, start, end, margin, style);
        getShapebyLine(line).setHasfill(false);
    }

    public void draw(int line, Graphics2D g) {
        super.draw(line, g);
        BioRender frame = getShapebyLine(line);
        // A line without a frame gets neither the name nor the border.
        if (frame == null) {
            return;
        }
        Rectangle r = frame.getRectangle();
        String name = getBaseObject().getName();
        // The name goes only on the first line, or on the last when flipped, so it appears once
        // per subsequence.
        int nameline = complementary ? getEndline() : getStartline();
        if (line == nameline && name != null && name.length() > 0) {
            // Flipped, the name ends at the frame's right edge: a frame at x 100 that is 80 wide,
            // with a name 30 wide, starts the name at 150.
            int x = complementary ? r.x + r.width - getTextFormat().getCharsWidth(name) : r.x;
            g.setFont(getTextFormat().getFont());
            g.setColor(getTextFormat().getFontColor());
            // The baseline is raised by the descent so low letters stay inside the frame's bottom
            // margin.
            g.drawString(name, x, r.y + r.height - getTextFormat().getFontMetrics().getDescent());
        }
        // The border is drawn last, over the frame and letters from super.draw.
        if (hasDrawBorder) {
            getBioDraw().drawShape(r, g);
        }
    }

    /**
     * Whether the render is flipped for the complementary strand.
     */
    public void setComplementary(boolean complementary) {
        this.complementary = complementary;
    }

    /**
     * The colour of the frame.
     */
    public void setLinecolor(Color color) {
        setForeGroundColor(color);
    }

    public void setHasDrawBorder(boolean hasDrawBorder) {
        this.hasDrawBorder = hasDrawBorder;
    }

    protected FeatureRender newInstance(BioDraw bioDraw, Feature feature) {
        // The feature must be a SubSequence, or the cast throws.
        return new SubSequenceRender(bioDraw, (SubSequence) feature);
    }

    @Override
    public Object clone() {
        SubSequenceRender ssr = (SubSequenceRender) super.clone();
        // The copy gets both flags so it draws flipped and bordered like this render.
        ssr.complementary = complementary;
        ssr.hasDrawBorder = hasDrawBorder;
        return ssr;
    }
}
