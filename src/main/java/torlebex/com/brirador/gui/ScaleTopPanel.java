/*
 * Draws the top ruler above the sequence canvas and shows the range of the current selection.
 * paint fills the panel white and draws a bracket across the canvas's bordered rectangle. Once the
 * canvas has painted, it adds tick marks and numbers for the caret line, plus the selection text
 * to the left of the canvas. Ticks sit at the middle of each character using x positions from the
 * forward renderer, and every tenth code position gets a long tick and a number. While the left
 * button is held on entering the panel, a 100 ms Swing timer calls the dispatcher's KeyUp during a
 * selection, and a mouse release or exit stops it.
 */
package torlebex.com.brirador.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.resource.MyResource;

/**
 * 顶部标尺控件。
 */
public class ScaleTopPanel extends JComponent implements MouseListener {
    /**
     * Created in mouseEntered and stopped in mouseReleased or mouseExited; each entry with the
     * left button replaces the reference with a new timer.
     */
    Timer timer=null;
    private SeqDrawCanvas seqDrawCanvas;
    private Paint paint = Color.WHITE;
    private Color forecolor = Color.BLACK;	//文字及标尺颜色，默认为Black
    private BasicStroke stroke = new BasicStroke(1.0f);
    private FontFormat fontFormat = new FontFormat();
    /**
     * Long ticks are 16 pixels; other ticks use half of that, 8 pixels.
     */
    private int scaleHeight = 16;	//正常标尺标尺的长度
    /**
     * Interval for long ticks and numbers: only code positions that are multiples of 10 get
     * either.
     */
    private int style = 10;	//标尺的间隔
    private Color currentScaleColor=Color.RED; //当前选中碱基的的标尺颜色

    public ScaleTopPanel(SeqDrawCanvas seqDrawCanvas) {
        addMouseListener(this);
        this.setPreferredSize(new Dimension(800,33));
        this.seqDrawCanvas = seqDrawCanvas;
        fontFormat.setFontName(fontFormat.getFontName());
        // Ruler numbers and selection text use a 10-point font.
        fontFormat.setFontSize(10);
        fontFormat.initFont();
    }

    //设置字体属性类
    public void setFont(FontFormat fontFormat){
        this.fontFormat = fontFormat;
        fontFormat.initFont();
    }

    /**
     * Paints straight onto the given graphics with no offscreen image.
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(paint);
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
        g2d.setColor(forecolor);
        g2d.setStroke(stroke);
        drawBottomLine(g2d);
        if (seqDrawCanvas.IsPainted()) {
            drawScales(g2d);
            drawSelectedArea(g2d);
        }
    }

    /**
     * Only the forward renderer's selection is shown. The localized "selected" caption is centred
     * in the strip left of the canvas at half the panel height. The range text goes one character
     * height lower.
     */
    private void drawSelectedArea(Graphics2D g) {
        int[] index = new int[]{0, 0};
        g.setFont(fontFormat.getFont());
        SequenceRender seq = seqDrawCanvas.getSequenceRender();
        if (seq.isSelecting()) {
            String str = "";
            String strselected = MyResource.getString("seq.panel.selected");
            int strheight = fontFormat.getCharsHeight();	//strheight即字符的高度
            int strwidth = fontFormat.getCharsWidth(strselected);
            // Centring within the area from 0 to the canvas's x: a strip 100 wide and a caption 40
            // wide start at x 30.
            int startx1 = (seqDrawCanvas.getX() - strwidth) / 2;
            int starty1 = this.getHeight() / 2;
            g.drawString(strselected, startx1, starty1);
            if (seq.getSelectionSiteCount() > 0) {
                // With several selection sites, each site's character range is converted to code
                // indices and the "(a→b)" pieces are joined in order with no separator.
                for (int i = 0; i < seq.getSelectionSiteCount(); i++) {
                    index = seq.getSequenceSelection(i);
                    index = seq.getSelectionCodeIndex(index[0], index[1]);
                    String strtemp = "";
                    // A {0,0} range is shown as "(0→0)" rather than "(1→0)"; otherwise start+1 is
                    // shown, so {9,20} reads "(10→20)".
                    if (index[0] == 0 && index[1] == 0) {
                        strtemp = "(0→0)";
                    } else {
                        strtemp = "(" + (index[0] + 1) + "→" + index[1] + ")";
                    }
                    str += strtemp;
                }
            } else {
                // With no sites, the single start and end character indices of the renderer are
                // converted instead.
                index = seq.getSelectionCodeIndex(seq.getstartCharIndex(), seq.getendCharIndex());
                if (index[0] == 0 && index[1] == 0) {
                    str = "(0→0)";
                } else {
                    str = "(" + (index[0] + 1) + "→" + index[1] + ")";
                }
            }
            strwidth = fontFormat.getCharsWidth(str);
            int startx2 = (seqDrawCanvas.getX() - strwidth) / 2;
            int starty2 = this.getHeight() / 2 + strheight;
            g.drawString(str, startx2, starty2);
        }
    }

    private void drawBottomLine(Graphics2D g) {
        // When the canvas has no rectangle, no bracket is drawn.
        Rectangle rect = seqDrawCanvas.getRect();
        if (rect != null) {
            // The bracket spans rect.width plus padding on both sides. Its horizontal line lies
            // one stroke width above the bottom, and its uprights rise to 32 pixels above the
            // bottom (y 1 at the preferred height of 33).
            int startx = seqDrawCanvas.getX() + rect.x - seqDrawCanvas.getbordpadding();
            g.drawLine(startx, this.getHeight() - (int) (stroke.getLineWidth()),
                    startx + rect.width + seqDrawCanvas.getbordpadding() * 2,
                    this.getHeight() - (int) (stroke.getLineWidth()));
            g.drawLine(startx, this.getHeight() - (int) (stroke.getLineWidth()),
                   startx, this.getHeight() - 32);
            g.drawLine(startx+rect.width + seqDrawCanvas.getbordpadding() * 2,
                    this.getHeight() - (int) (stroke.getLineWidth()),
                    startx+rect.width + seqDrawCanvas.getbordpadding() * 2,
                    this.getHeight() - 32);
        }
    }

    private void drawScale(Graphics2D g, int x, int height) {
        // Vertical tick at canvas x + x, shifted left by the stroke width, running from the bottom
        // up by height pixels.
        g.drawLine(seqDrawCanvas.getX() + x - (int) (stroke.getLineWidth()),
                   this.getHeight() - (int) (stroke.getLineWidth()),
                   seqDrawCanvas.getX() + x - (int) (stroke.getLineWidth()),
                   this.getHeight() - height);
    }

    //画标尺上的数字
    private void drawScaleNum(int num, Graphics2D g, int x, int height) {
        // The number's baseline sits height pixels above the bottom, so it clears the tick below
        // it.
        if (num % style == 0) { //当是style的倍数时，才画上去。
            g.setFont(fontFormat.getFont());
            g.drawString(String.valueOf(num), seqDrawCanvas.getX()+x,
                         this.getHeight() - height);
        }
    }

    //画上所有标尺
    private void drawScales(Graphics2D g) {
//获取当前caretline行的信息
        SequenceRender seq = seqDrawCanvas.getSequenceRender();
        // Only the caret line is measured: its first character index and first code index seed the
        // two counters walked below.
        int[] charArea = seq.getCharArea(seq.getcaretLineNum());
        int[] codeArea = seq.getCodeArea(seq.getcaretLineNum());
        // x positions come from getPlist when it is not null, otherwise from the caret line's
        // character start locations.
        List codesX = seq.getPlist();
        if (codesX == null) {
            codesX = seq.getCharsStartLocation(seq.getcaretLineNum());
        }
        int height = 0;
        int charwidth = 0;
        int x1 = 0;
        int x2 = 0;
        int x = 0;
        int charStartIndex = charArea[0];
        int codeStartIndex = codeArea[0];
        for (int k = 0; k < codesX.size(); k++) {
            // Each tick needs the next x position to find a character's width, so the last
            // position ends the loop.
            if (k + 1 == codesX.size()) { //最后一个坐标没有下一个坐标，无法计算宽度
                break;
            } else {
                // The tick for the character just before the end character index is drawn red.
                if (charStartIndex + 1 == seq.getendCharIndex()) {	//为当前选中碱基的颜色
                    g.setColor(currentScaleColor);
                } else {
                    g.setColor(forecolor);
                }
                // The walk stops when the character index passes the end of the rendered string.
                if (charStartIndex >= seq.getString().length()) { //越界判断
                    break;
                }
                // A separator advances the character index but not the code count, and it gets no
                // tick. Its x position is still consumed by k.
                if (seq.getString().charAt(charStartIndex) == seq.getSeparator()) { //分隔符无底部标尺。
                    charStartIndex++;
                } else {
                    // Incrementing before drawing gives 1-based labels: a line starting at code 0
                    // gives its first base tick 1, and the tenth base gets a long tick and "10".
                    codeStartIndex++;
                    if (k + 1 < codesX.size()) {
                        x1 = (int) ( (Point2D.Float) codesX.get(k)).x;
                        x2 = (int) ( (Point2D.Float) codesX.get(k + 1)).x;
//一般标尺是放在字符中间
                        charwidth = (x2 - x1) / 2;
                    }
                    x = x1 + charwidth;
                    if (codeStartIndex%style==0) {//style倍数,标尺画长一点
                        height = scaleHeight;
                    } else { //除去style倍数，标尺画短一点
                        height = scaleHeight / 2;
                    }
                    drawScale(g, x, height);
                    charStartIndex++;
                    int ScaleNumwidth = fontFormat.getCharsWidth(String.valueOf(codeStartIndex));
                    // The number is centred on the tick, and its baseline is 5 pixels above the
                    // tick top, for example 21 pixels above the bottom for a long tick.
                    drawScaleNum(codeStartIndex, g, (int)(x-ScaleNumwidth/2), height+5);
                }
            }
        }
    }

    public void update(Graphics g) {
        // Calls paint directly without clearing first, since paint fills the whole panel itself.
        paint(g);
    }

    public void setForecolor(Color forecolor){
        this.forecolor = forecolor;
    }

    public Color getForecolor(){
        return forecolor;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

//使用Timer处理鼠标在顶部滑动的方法。
    public void mouseReleased(MouseEvent e) {
        if(timer!=null){
            timer.stop();
        }
    }

    public void mouseEntered(MouseEvent e) {
        // The modifiers must equal exactly BUTTON1_MASK, so this fires only when the left button
        // alone is down.
        if (e.getModifiers() == e.BUTTON1_MASK) {
            ActionListener taskPerformer = new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                        // Every 100 ms, while either strand's renderer is selecting, sends KeyUp
                        // to the canvas dispatcher.
                        if(seqDrawCanvas.getSequenceRender().isSelecting()|| seqDrawCanvas.getCSeqenceRender().isSelecting()){
                            seqDrawCanvas.getDispatcher().KeyUp();
                        }
                }
            };
            timer = new Timer(100, taskPerformer);
            timer.start();
        }
    }

    public void mouseExited(MouseEvent e) {
        // Leaving the panel stops the repeated KeyUp calls, just as releasing the button does.
        if(timer!=null){
            timer.stop();
        }
    }

}
