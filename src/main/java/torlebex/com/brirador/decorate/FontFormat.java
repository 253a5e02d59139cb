package torlebex.com.brirador.decorate;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A mutable font description: name, style and size, the foreground colour and an optional
 * background colour, plus the Font built from them. The text metrics come from that Font.
 */
public class FontFormat implements Cloneable {

    // one small image only lends its graphics for measuring text
    private static final Graphics2D measure = new BufferedImage(1, 1,
            BufferedImage.TYPE_INT_ARGB).createGraphics();

    /**
     * Defaults give a plain, 12-point, black monospaced font with no background.
     */
    private String fontName = Font.MONOSPACED;
    private int fontStyle = Font.PLAIN;
    private int fontSize = 12;
    private Color fontColor = Color.BLACK;
    // null means the text has no background of its own
    private Color fontBackColor = null;
    private Font font;

    public FontFormat() {
        initFont();
    }

    /**
     * Builds the Font from the name, style and size, so the setters of these fields take effect
     * only after this call.
     */
    public void initFont() {
        font = new Font(fontName, fontStyle, fontSize);
    }

    /**
     * Takes the name, style and size from the font as well, so they are saved with it.
     */
    public void setFont(Font font) {
        this.font = font;
        this.fontName = font.getName();
        this.fontStyle = font.getStyle();
        this.fontSize = font.getSize();
    }

    public Font getFont() {
        return font;
    }

    public FontMetrics getFontMetrics() {
        // Every FontFormat measures with the one static Graphics2D, so calls are serialized on it;
        // the lock covers only getting the metrics.
        synchronized (measure) {
            return measure.getFontMetrics(font);
        }
    }

    /**
     * Height of one line of text: ascent, descent and leading.
     */
    public int getCharsHeight() {
        return getFontMetrics().getHeight();
    }

    /**
     * Pixel width of str in the built Font, so it follows initFont and setFont, not the bare size
     * setter.
     */
    public int getCharsWidth(String str) {
        return getFontMetrics().stringWidth(str);
    }

    /**
     * Copies every setting of ff, the built Font included.
     */
    public void setValue(FontFormat ff) {
        this.fontName = ff.fontName;
        this.fontStyle = ff.fontStyle;
        this.fontSize = ff.fontSize;
        this.fontColor = ff.fontColor;
        this.fontBackColor = ff.fontBackColor;
        // The built Font is taken as it is, not rebuilt from the copied name, style and size.
        this.font = ff.font;
    }

    @Override
    public FontFormat clone() {
        // The new object first builds a default Font, which setValue then replaces with this
        // one's.
        FontFormat ff = new FontFormat();
        ff.setValue(this);
        return ff;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * The Font changes only on the next initFont.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * The Font changes only on the next initFont.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public Color getFontBackColor() {
        return fontBackColor;
    }

    public void setFontBackColor(Color fontBackColor) {
        this.fontBackColor = fontBackColor;
    }
}
