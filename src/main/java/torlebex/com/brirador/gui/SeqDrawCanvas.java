/*
 * Draws a sequence on a scrollable, editable canvas. It has an upper-strand render and an optional
 * complementary-strand render, along with features, enzyme sites, translations, subsequences and
 * freely drawn shapes. Mouse and key input becomes caret, selection, shape and undo/redo actions.
 * paint normally draws everything into an offscreen image; when the component width differs from
 * oldwidth it instead starts a worker thread that runs InitSeqDraw to rebuild the layout, and
 * paint returns early while that thread runs. The m_ischange* flags pick which parts the layout
 * rebuilds and are cleared as each is consumed, and scrollvalue turns screen y into content y for
 * hit tests and shape positions. Text editing events go to the dispatcher, shape drawing, moving
 * and resizing are handled here across press, drag and release, and undo/redo keep bounded stacks
 * of cloned renders.
 */
package torlebex.com.brirador.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.control.DrawSelection;
import torlebex.com.brirador.control.EditRecord;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.DrawFeatureRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.SimpleBioDraw;
import torlebex.com.brirador.draw.shape.BothArrowLine;
import torlebex.com.brirador.draw.shape.BothArrowRectangle;
import torlebex.com.brirador.draw.shape.Curve;
import torlebex.com.brirador.draw.shape.LeftArrowLine;
import torlebex.com.brirador.draw.shape.LeftArrowRectangle;
import torlebex.com.brirador.draw.shape.NoArrowLine;
import torlebex.com.brirador.draw.shape.OvalBorder;
import torlebex.com.brirador.draw.shape.RectangleBorder;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.draw.shape.RightArrowLine;
import torlebex.com.brirador.draw.shape.RightArrowRectangle;
import torlebex.com.brirador.draw.shape.RoundRectangle;
import torlebex.com.brirador.draw.shape.ThinBothArrowLine;
import torlebex.com.brirador.draw.shape.ThinBothArrowLineup;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLine;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLineUp;
import torlebex.com.brirador.draw.shape.ThinNoArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLineUp;
import torlebex.com.brirador.draw.shape.TriangleMark;
import torlebex.com.brirador.draw.shape.UpArrowMark;
import torlebex.com.brirador.event.SeqDrawCanvasDispatcher;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.ProgressDialog;

/**
 * The canvas is its own mouse, motion and key listener; the constructor registers it for all
 * three, so every input event passes through the handlers at the end of this class.
 */
public class SeqDrawCanvas extends JComponent
        implements
            MouseListener,
            MouseMotionListener,
            KeyListener {
    /**
     * Read and written only through Isthreecode and setIsthreecode; no drawing or layout step in
     * this class branches on it.
     */
    private boolean m_isthreecode = false;
    /**
     * Receives the raw mouse and key events through EventFetch, and also shows the progress
     * dialog, applies InitCanvas flags and is told after each finished paint through PaintPanel.
     */
    private SeqDrawCanvasDispatcher dispatcher;
    /**
     * The upper strand render is the reference for layout: line counts, line positions, visible
     * lines, code-index hit tests and shape anchoring all query it, even in double-strand mode.
     */
    private SequenceRender seq = new SequenceRender(this, false);// 上链
    /**
     * The second constructor argument marks this render as the complementary strand; its lines,
     * subsequences and translations take vertical space only when m_isDoubleStrand is set.
     */
    private SequenceRender seq_c = new SequenceRender(this, true);// 下链

    /**
     * The constructor copies the two caret colours into the renders through setCursor; the
     * setTr_/setTrc_ setters further down only change these fields.
     */
    private Color seq_caretColor = ProgramOptionData.colorCaret1;// 上链光标颜色
    private Color seq_c_caretColor = ProgramOptionData.colorCaret2;// 下链光标颜色
    private Color seq_selectColor = ProgramOptionData.colorCaret1;// 上链选择文本颜色
    private Color seq_c_selectColor = ProgramOptionData.colorCaret2;// 下链选择文本颜色

    /**
     * Read in structPostion and the draw helpers; changing it through setDoubleStrand alters the
     * vertical layout only after the next InitSeqDraw recomputes offsets.
     */
    private boolean m_isDoubleStrand = false;// 是否双链显示
    /**
     * Fills the whole component before anything else, so it shows outside bordRect and below the
     * last line.
     */
    private Color m_backGround = Color.lightGray;// 画布的背景颜色

    private boolean m_isShowBorder = true;// 边框
    private int borderWidth = 1;// 边框
    private Color m_borderColor = Color.BLACK;
    /**
     * Null until the first initStructure run; fillBorder, drawBorder and InitDrawFeaturesLocation
     * all read it, so they depend on a completed layout.
     */
    private Rectangle bordRect; // 边界矩形
    /**
     * bordRect extends this many pixels beyond the text area on every side, so the border encloses
     * the margins plus this padding.
     */
    private int m_bordpadding = 10;
    private Color m_borderbackGround = ProgramOptionData.colorBackground;

    /**
     * margin_left and margin_right set the text area's x and width in initSequenceRenderRect;
     * margin_left is also the x shift applied to selection shapes when they are drawn.
     */
    private int margin_left = 20;// 序列左对齐位置
    private int margin_right = 20;// 序列右对齐位置
    private int margin_top = 20;// 顶部对齐位置

    /**
     * Set true only at the end of a complete paint, and set false when a width change sends paint
     * into a relayout, so callers can tell whether the current frame reflects the layout.
     */
    private boolean m_isPaint = false;
    /**
     * The offscreen Graphics2D of the latest paint; initRender and initdrawEnzymeSite take its
     * font render context, and inside paint it is the same object that the draw helpers receive.
     */
    private Graphics2D graphics;

    /**
     * Held in content coordinates (screen y plus scrollvalue); the shape draw passes hit-test it
     * against each visible line, and mouseReleased moves it back to the origin.
     */
    private Point mousePoint = new Point(0, 0);
    private boolean m_isShiftDown = false; // SHIFT键是否按下
    /**
     * Passed to initCodeAttribute on the next font relayout and then cleared, so a code attribute
     * rebuild is requested once per change.
     */
    private boolean m_ischangecodeattribute = true;
    /**
     * Maps each TextLayout of highlighted enzyme-site text to its drawing origin; drawAllFeature
     * clears it before the features draw, so it only carries entries made during the current
     * paint.
     */
    private HashMap Enzymesequences = new HashMap();
    private ToolFactory toolFactory;

    public boolean IsPainted() {
        return m_isPaint;
    }

    public void setIsPainted(boolean paint) {
        m_isPaint = paint;
    }

    /**
     * Rows for complementary-strand features follow all upper-strand feature rows: with 5 upper
     * features, complementary index 2 selects row 7. setFeatureTable must have been called first.
     */
    public void setSelectedFeatureTableRow(int index, boolean complementary) {
        // changeSelection is called with toggle and extend both true, then setRowSelectionInterval
        // narrows the table to the one row, so exactly that row ends up selected and scrolled to.
        if (complementary) {
            m_featuretable.changeSelection(
                    this.seq.getSequence().getFeatures().size() + index, 0,
                    true, true);
            m_featuretable.setRowSelectionInterval(this.seq.getSequence()
                    .getFeatures().size()
                    + index, this.seq.getSequence().getFeatures().size()
                    + index);
        } else {
            m_featuretable.changeSelection(index, 0, true, true);
            m_featuretable.setRowSelectionInterval(index, index);
        }
    }

    /**
     * pMenu must exist before any paint, because refreshtoolbar, called at the end of every full
     * paint, enables or disables its first two items.
     */
    public SeqDrawCanvas(ToolFactory toolFactory) { // 构造函数
        this.toolFactory = toolFactory;
        pMenu = toolFactory.createPopMenu();
        setCursor();
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addKeyListener(this);
        dispatcher = new SeqDrawCanvasDispatcher(this);
        // A non-null tooltip text, even an empty one, registers the component with the tooltip
        // manager, which then asks getToolTipText(MouseEvent) for the text at each mouse position.
        this.setToolTipText("");
        this.setFocusable(true);
    }

    private JTable m_featuretable;
    public void setFeatureTable(JTable table){
        m_featuretable = table;
    }
    
    // 取画布矩形
    public java.awt.Rectangle getRect() {
        // Both renders receive the same rectangle in initSequenceRenderRect, so this returns the
        // text area either way until a render's bounds are changed elsewhere.
        if (m_isDoubleStrand) {
            return seq_c.getBounds();
        } else {
            return seq.getBounds();
        }

    }

    public Color getSeq_caretColor() {
        return seq_caretColor;
    }

    public Color getSeq_selectColor() {
        return seq_selectColor;
    }

    public Color getSeq_c_caretColor() {
        return seq_c_caretColor;
    }

    public Color getSeq_c_selectColor() {
        return seq_c_selectColor;
    }

    public SequenceRender getSequenceRender() {
        return seq;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public Rectangle getBordRect() {
        return bordRect;
    }

    public int getMargin_top() {
        return margin_top;
    }

    /**
     * Both canfix flags are set only in initSequenceRenderCaret while Shift is held, and record
     * which strand owns the current selection.
     */
    public boolean isSeq_c_canfix() {
        return seq_c_canfix;
    }

    public boolean isSeq_canfix() {
        return seq_canfix;
    }

    public int getScrollvalue() {
        return scrollvalue;
    }

    public boolean isCallrepaint() {
        return callrepaint;
    }

    /**
     * Maps a 1-based line number (Integer) to that line's total height (Float), including enzymes,
     * subsequences, translations and features; structPostion rebuilds it.
     */
    public java.util.HashMap getLineandheight() {
        return lineandheight;
    }

    /**
     * Returns the live list, so callers that add or remove entries change what the canvas draws
     * and re-anchors.
     */
    public ArrayList getDrawShapeForeListForce() {
        return drawShapeForeListForce;
    }

    public ArrayList getDrawShapeBackListForce() {
        return drawShapeBackListForce;
    }

    public ToolFactory getToolFactory() {
        return toolFactory;
    }

    public SeqDrawCanvasDispatcher getDispatcher() {
        return dispatcher;
    }

    public Selection getSelection() {
        return selection;
    }

    public boolean Isthreecode() {
        return m_isthreecode;
    }

    public boolean isShiftDown() {
        return m_isShiftDown;
    }

    public SequenceRender getCSeqenceRender() {
        return seq_c;
    }

    public boolean HasBorder() {
        return m_isShowBorder;
    }

    public Color getborderColor() {
        return m_borderColor;
    }

    public int getbordpadding() {
        return m_bordpadding;
    }

    public boolean HasDoubleStrand() {
        return this.m_isDoubleStrand;
    }

    public Color getborderbackGround() {
        return m_borderbackGround;
    }

    /*
     * 设置 无需刷新
     */
    public void setScrollvalue(int scrollvalue) {
        // The new value takes effect only on the next paint, which passes it to both renders and
        // shifts the drawing origin up by it.
        this.scrollvalue = scrollvalue;
    }

    /**
     * 设置 无需刷新
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /*
     * 设置 无需刷新
     */
    public void setMousePoint(Point p) {
        // The y is shifted by the current scroll value so the point matches the content
        // coordinates the shape hit tests use.
        mousePoint.x = p.x;
        mousePoint.y = p.y + scrollvalue;
    }

    /**
     * 设置 无需刷新
     */
    public void setOldwidth(int oldwidth) {
        // Any value other than the current component width makes the next paint start a relayout
        // thread; 0 is how Init and setTextFont force one.
        this.oldwidth = oldwidth;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangecodeattribute(boolean m_ischangecodeattribute) {
        // Only read when the font flag triggers a relayout; initCodeAttribute then clears it
        // again.
        this.m_ischangecodeattribute = m_ischangecodeattribute;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangeenzyme(boolean m_ischangeenzyme) {
        this.m_ischangeenzyme = m_ischangeenzyme;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangefeature(boolean m_ischangefeature) {
        this.m_ischangefeature = m_ischangefeature;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangefont(boolean m_ischangefont) {
        this.m_ischangefont = m_ischangefont;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangetranslation(boolean m_ischangetranslationshape) {
        this.m_ischangetranslation = m_ischangetranslationshape;
    }

    public void setWidthnochange(boolean widthnochange) {
        // When true, the next width-triggered relayout skips changecanvaswidth and does not raise
        // the font flag; paint resets it to false after that one use.
        this.widthnochange = widthnochange;
    }

    /**
     * 设置 无需刷新
     */
    public void setM_ischangesubsequnce(boolean m_ischangesubsequnce) {
        this.m_ischangesubsequnce = m_ischangesubsequnce;
    }

    public void setM_isAllowDraw(boolean m_isAllowDraw) {
        // Enables drawing a new shape on the next drag with shapestyle; mouseReleased clears it,
        // so each shape needs a fresh enable.
        this.m_isAllowDraw = m_isAllowDraw;
    }

    public void setShapestyle(int shapestyle) {
        // Selects the branch in DrawShapeOnCanvas; values outside 1 to 22 yield no shape, so
        // dragging draws nothing.
        this.shapestyle = shapestyle;
    }

    public void setCallrepaint(boolean callrepaint) {
        this.callrepaint = callrepaint;
    }

    public void setIsthreecode(boolean m_isthreecode) {
        this.m_isthreecode = m_isthreecode;
    }

    public void setShiftDown(boolean m_isShiftDown) {
        this.m_isShiftDown = m_isShiftDown;
    }

    /**
     * While true, paint draws nothing and returns; it is set when paint detects a width change and
     * cleared at the end of InitSeqDraw or when that call throws.
     */
    private boolean threadIsRun = false;
    /**
     * The text area: x = margin_left, y = margin_top, width = component width minus both side
     * margins, height = component height; with width 800 and margins 20 it is (20, 20, 760,
     * height).
     */
    private Rectangle rect;

    public void InitSeqDraw() {
        // ProgressDialog.c records this canvas as the one being laid out, so only its own finished
        // paint sets the progress to 100.
        ProgressDialog.progressValue = 10;
        ProgressDialog.c = this;

        // The steps run in a fixed order. Part and attribute setup comes first. Then the renders
        // get the new bounds before initRender and the Structure calls. The vertical structure,
        // which creates bordRect, comes before InitDrawFeaturesLocation reads bordRect.
        initSeqPart(); // 初始化文字属性
        initCodeAttribute(); // 初始化所有文字属性
        ProgressDialog.progressValue++;

        // Also records oldwidth, which stops the following paints from starting another relayout
        // while the width stays the same.
        initSequenceRenderRect(); // 初始化画布大小及边界
        ProgressDialog.progressValue++;
        // Uses graphics from the paint that started this thread.
        initSequenceRender(); // 初始化序列绘制
        // Fills lineandheight and creates bordRect from the total height.
        initStructure(); // 计算结构位置
        ProgressDialog.progressValue++;
        // 初始化2D图形位置
        if (this.m_ischangefont) {
            // Shapes are re-anchored only when the font flag is set; the flag is then cleared, so
            // later relayouts leave shapes where they were until the font or width changes again.
            this.InitDrawFeaturesLocation();
            m_ischangefont = false;
        }
        // Clearing the flag before repaint lets the queued paint draw the new layout instead of
        // returning early.
        threadIsRun = false;
        this.repaint();
        // the features got their colours in initStructure; the table's dots show them
        if (m_featuretable != null)
            m_featuretable.repaint();
    }

    // 获取视图当前行最大字符数
    public int getMaxCharCount() {
        // The character count uses the width of "W" and integer division: 760 / 8 gives 95. rect
        // exists only after the first InitSeqDraw.
        int width = rect.width;
        int charcount = width / seq.getFontFormat().getCharsWidth("W");
        return charcount;
    }

    /**
     * 宽度变化后重绘
     */
    public void changecanvaswidth() {
        // 给SequenceRender发送变化的命令
        seq.SetAllFeatureRenderChange();
        // The enzyme renders are marked changed only on the upper strand, matching initStructure,
        // which lays out enzymes only for seq. Nothing is recomputed here; the next InitSeqDraw
        // picks up the marks.
        seq.SetAllEnzymeRenderChange();
        seq.SetAllTranslateRenderChange();
        seq.SetAllSubRenderChange();
        // The complementary strand gets the same feature, translation and subsequence marks.
        seq_c.SetAllFeatureRenderChange();
        seq_c.SetAllTranslateRenderChange();
        seq_c.SetAllSubRenderChange();

    }

    /**
     * Re-anchors every drawn shape to the character at its start code index, keeping its stored
     * height below that line's start position and pulling it left if it would pass the border's
     * right edge.
     */
    public void InitDrawFeaturesLocation() {
        for (int i = 0; i < drawShapeForeListForce.size(); i++) {
            DrawFeatureRender fr = (DrawFeatureRender) drawShapeForeListForce
                    .get(i);
            // getCodeLineAndIndex returns {line, index in line}.
            int[] lineandindex = seq.getCodeLineAndIndex(fr.getStartcodeindex());
            int charcount = seq.getLineCharCount(lineandindex[0]);
            if (charcount == lineandindex[1]) {
                lineandindex[0]++;
                lineandindex[1] = 0;
            }
            Point2D.Float p1 = seq.getCharStartLocation(lineandindex[0],
                    lineandindex[1]);

            BioRender br = fr.getShape();
            fr.setStartline(lineandindex[0]);
            fr.setEndline(lineandindex[0]);
            // Each shape is bound to a single line here, so start line, end line and the
            // line-to-shape map all hold the same line.
            fr.setLineandshape(lineandindex[0], br);

            if (br != null) {
                // Right-edge clamp: with border right edge 810, shape width 100 and character x
                // 750, limx is 850 > 810, so x becomes 710. The y is always moved down by the
                // render's height.
                int limx = (int) (p1.getX() + br.getRectangle().getWidth());
                int canvaslimx = bordRect.x + bordRect.width;
                if (limx > canvaslimx) {
                    p1.setLocation(canvaslimx - br.getRectangle().width, p1
                            .getY()
                            + fr.getHeight());
                } else {
                    p1.setLocation(p1.getX(), p1.getY() + fr.getHeight());
                }
                // Both the shape's location and its outline rectangle are moved, since hit tests
                // and resizing read the rectangle.
                br.setLocation(new java.awt.Point((int) p1.x, (int) p1.y)); // 设Shape的位置
                br.getRectangle().setLocation(new Point((int) p1.x, (int) p1.y));
            }
        }
        // The back list gets the same placement as the front list, but without the end-of-line
        // roll-over step.
        for (int i = 0; i < drawShapeBackListForce.size(); i++) {
            DrawFeatureRender fr = (DrawFeatureRender) drawShapeBackListForce
                    .get(i);

            int[] lineandindex = seq.getCodeLineAndIndex(fr.getStartcodeindex());
            Point2D.Float p1 = seq.getCharStartLocation(lineandindex[0],
                    lineandindex[1]);

            BioRender br = fr.getShape();
            fr.setStartline(lineandindex[0]);
            fr.setEndline(lineandindex[0]);
            fr.setLineandshape(lineandindex[0], br);

            if (br != null) {
                int limx = (int) (p1.getX() + br.getRectangle().getWidth());
                int canvaslimx = bordRect.x + bordRect.width;
                if (limx > canvaslimx) {
                    p1.setLocation(canvaslimx - br.getRectangle().width, p1
                            .getY()
                            + fr.getHeight());
                } else {
                    p1.setLocation(p1.getX(), p1.getY() + fr.getHeight());
                }
                br.setLocation(new java.awt.Point((int) p1.x, (int) p1.y)); // 设Shape的位置
                br.getRectangle().setLocation(new Point((int) p1.x, (int) p1.y));
            }
        }

    }

    /**
     * paint works in two modes. On a width change it hands the work to the relayout thread and
     * draws nothing. Otherwise it draws the whole frame offscreen in content coordinates and
     * copies the image to the screen in one call.
     */
    public void paint(Graphics g) {
        try {
            if (threadIsRun) {
                return;
            }

            // A fresh image the size of the component is made on every paint; if createImage
            // returns null, the following call throws and the outer catch ends the progress
            // instead of drawing.
            Image img = this.createImage(getWidth(), getHeight());
            Graphics g2 = img.getGraphics();
            graphics = (Graphics2D) g2;

            // oldwidth starts at 0, so the first paint always takes this branch.
            if (oldwidth != this.getWidth()) { // 当视图大小改变时，启用一个新的线程，重新计算序列长度
                // Marking every render changed and raising the font flag makes InitSeqDraw rebuild
                // parts, attributes and the render layout for the new width.
                if (widthnochange == false) {
                    changecanvaswidth();
                    this.m_ischangefont = true;
                }
                // widthnochange is a one-shot switch: it suppresses the full rebuild for one
                // relayout only.
                widthnochange = false;
                // The progress dialog is shown only if none is running already.
                if (ProgressDialog.progressIsRun == false) {
                    dispatcher.ShowProgressDialog(this, "");
                }
                this.m_isPaint = false;
                threadIsRun = true;
            }

            // The layout work runs off the painting call; if it throws, the thread clears
            // threadIsRun, shows a warning and ends the progress so the next paint is not blocked.
            if (threadIsRun) {
                new Thread() {
                    public void run() {
                        try {
                            InitSeqDraw();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            threadIsRun = false;
                            javax.swing.JOptionPane
                                    .showMessageDialog(
                                            TorlebexMainFrame.MainFrame,
                                            MyResource
                                                    .getString("sys.nosequence"),
                                            MyResource.getString("sys.warn"),
                                            javax.swing.JOptionPane.INFORMATION_MESSAGE,
                                            null);
                            ProgressDialog.progressValue = 100;
                        }
                    }
                }.start();
            }

            // Returns here whenever a relayout is in progress, both on the paint that started it
            // and on any paint that arrives before it finishes.
            if (threadIsRun) {
                return;
            }

            // Height and scroll value are pushed into both renders on every paint, so scrolling
            // and resizing height need no relayout.
            seq.setShowHeight(getHeight());
            seq_c.setShowHeight(getHeight());

            g2.setColor(this.m_backGround);
            g2.fillRect(0, 0, getWidth(), getHeight());
            seq.setScrollValue(scrollvalue);
            seq_c.setScrollValue(scrollvalue);

            // The caret and selection synchronisation between strands runs before drawing, so this
            // frame draws the synchronised state.
            initSequenceRenderCaret();
            // From here to the reverse translate, drawing is in content coordinates: screen y 50
            // with scrollvalue 300 is content y 350, the same space mousePoint and the shapes use.
            g2.translate(0, -scrollvalue); // 将绘图原点进行映射，该映射对后面整个序列产生影响

        Graphics2D g2d = (Graphics2D) g2;
            // 相对原点绘制的图形基于映射后的方向

            fillBorder(g2d);
            // The layers are painted in this order: border fill, back shapes, features, selection
            // fill, text, caret, selection outline, enzyme highlights, border line, front shapes,
            // shape selection. Each later layer covers the earlier ones.
            initSeqenceSelection();
            // Besides drawing, the back and front shape passes also select the shape under
            // mousePoint.
            drawBackShapeFeatureRender(g2d);
            drawAllFeature(g2d);
            // The selection is filled after the features and before the text, so the highlighted
            // characters stay visible on top of it.
            fillSequenceSelection(g2d);
            drawSequenceRender(g2d);
            drawCaret(g2d);
            drawSequenceSelection(g2d);
            // Draws the entries that initdrawEnzymeSite queued during this paint's feature pass.
            drawEnzymeSequence(g2d);
            drawBorder(g2d);
            drawForceShapeFeatureRender(g2d); // 在feature界面下分子对象2D图形
            drawShapeSelection(g2d); // 在feature界面下分子对象2D图形

            g2.translate(0, scrollvalue); // 坐标恢复正常

            // The preview shape is drawn after the origin is restored because its corners come
            // straight from mouse events in screen coordinates; mouseReleased adds scrollvalue
            // when it commits the shape.
            if (tempShape != null) {
                tempShape.draw(g2d);
            }

            // The image is copied to the screen only after everything is drawn, so a frame never
            // shows a partial layer.
            m_isPaint = true;
            dispatcher.PaintPanel();
            g.drawImage(img, 0, 0, this);

            // Ends the progress only when the relayout was started for this canvas.
            if (ProgressDialog.c .equals(this)) {
                ProgressDialog.progressValue = 100;
            }
            refreshtoolbar();
        } catch (Exception e) {
            ProgressDialog.progressValue = 100;
        }
    }

    public float[] getShowAreaPositionByLine(int start, int end) {
        float[] f = { 0.0f, 0.0f };
        float startY = 0;

        // If start is outside 1..end, f[0] keeps its initial 0.
        for (int i = 1; i <= end; i++) {
            float lineheight = ((Float) lineandheight.get(i)).floatValue();
            if (start == i) {
                f[0] = startY + rect.y;
            }
            startY += lineheight;
        }
        f[1] = startY + rect.y;
        return f;
    }

    /**
     * 根据范围得到图像
     * 
     * @param start
     * @param end
     * @return
     */
    public BufferedImage getPageImage(float start, float end) {
        // Requires the parent to be a SeqPanel; the image is the content range [start, end] plus a
        // left strip for the scale panel, 5 pixels taller than the range.
        ScaleLeftPanel slp = ((SeqPanel) getParent()).getScaleLeftPanel();
        int scalewidth = slp.getWidth();
        BufferedImage bufferedImage = new BufferedImage(getWidth()
                + scalewidth, (int) (end - start) + 5,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bufferedImage.createGraphics();
        float startY = 0;

        ArrayList showline = new ArrayList(); // 在范围内的行
        for (int i = 1; i <= seq.getLineCount(); i++) {
            float lineheight = ((Float) lineandheight.get(i)).floatValue();

            // The test uses the top of line i, before its height is added, so the first line
            // starting below end stops the scan.
            if (end < startY) {
                break;
            }
            startY += lineheight;

            if (!(start > startY + lineheight)) {
                showline.add(i);
            }
        }
        Rectangle rect = new Rectangle(0, 0, getWidth() + scalewidth,
                (int) (end - start) + 5);

        g.setPaint(this.m_borderbackGround);
        g.fill(rect);
        // Shifts right past the scale strip and up by start, so content y = start lands on the
        // image's top row.
        g.translate(scalewidth, -start);
        // Both renders are left with this page's lines as their visible lines after the call.
        seq.setShowLine(showline);
        seq_c.setShowLine(showline);

        // Only shapes, features and sequence text are drawn; caret, selections, enzyme highlights
        // and the border are left out of the page image.
        drawBackShapeFeatureRender(g); // 绘制下层2D图形

        seq.drawAllFeatures(g, true);
        // 画下链

        seq_c.drawAllFeatures(g, m_isDoubleStrand);
        // 画上链
        seq.draw(g);
        // 画下链
        if (m_isDoubleStrand) {
            seq_c.draw(g);
        }
        drawForceShapeFeatureRender(g); // 绘制上层2D图形
        g.translate(-scalewidth, start);
        g.translate(0, -start);
        // 画左边框
        slp.draw(g, showline);
        // The scale panel is drawn with the same vertical shift as the content but without the
        // horizontal one, so it fills the left strip; the last translate restores the original
        // origin.
        g.translate(0, start);
        return bufferedImage;
    }

    /**
     * Selection sites are reset on both strands, while the text selection of the lower strand is
     * built only when it is shown.
     */
    private void initSeqenceSelection() {
        seq.initSelectionSite();
        seq_c.initSelectionSite();
        if (m_isDoubleStrand) {
            seq_c.initSequenceSelection();
        }
        seq.initSequenceSelection();

    }

    private boolean seq_canfix = true;
    private boolean seq_c_canfix = true;
    private int oldwidth = 0;

    private void initSeqPart() {
        if (m_ischangefont) {
            seq.initPart(0);
            seq_c.initPart(0);
        }
    }

    // 初始化所有文字属性
    public void initCodeAttribute() {
        // Runs only during a font relayout; the code attribute flag is handed over and then
        // cleared, so a later relayout does not rebuild attributes unless the flag is set again.
        if (m_ischangefont) {

            seq.initCodeAttribute(m_ischangecodeattribute);
            seq_c.initCodeAttribute(m_ischangecodeattribute);
            m_ischangecodeattribute = false;
        }
    }

    private void initSequenceRenderRect() {
        // Recording the width here makes later paints at the same width skip the relayout branch.
        oldwidth = getWidth(); // 记录当前的画布大小
        rect = new Rectangle(0 + margin_left, 0 + margin_top, getWidth()
                - margin_right - margin_left, getHeight()); // 初始化序列绘制大小

        seq.setBounds(rect);
        seq_c.setBounds(rect);
    }

    /**
     * Both renders re-measure against the offscreen graphics only when the font flag is set.
     */
    private void initSequenceRender() {
        if (m_ischangefont) {
            seq.initRender(graphics);
            seq_c.initRender(graphics);
        }
    }

    /**
     * With Shift held, a selection on either strand marks the other strand as selecting, and the
     * canfix flags record which strand owns it; if both have selections, the second check wins.
     */
    private void initSequenceRenderCaret() {
        if (m_isShiftDown) {
            seq.initCaret();
            if (m_isDoubleStrand) {
                seq_c.initCaret();
                // With Shift, the caret is initialised before the selection checks, so hasSelected
                // reflects the current caret movement.
                if (seq.hasSelected()) { // 判断上是否有选择集
                    // 如果上面有选择集
                    seq_c.setIsSelecting(true);
                    seq_c_canfix = false;
                    seq_canfix = true;
                }

                if (seq_c.hasSelected()) { // 如果下面有选择集
                    seq.setIsSelecting(true);
                    seq_c_canfix = true;
                    seq_canfix = false;
                }
            }

        } else {
            // Without Shift, the carets are mirrored: whichever strand has a selection copies its
            // end index and caret line to the other. If both do, the upper strand is copied last
            // and wins.
            seq.initCaret();

            if (m_isDoubleStrand) {
                seq_c.initCaret();
                if (seq_c.hasSelected()) { // 根据下链的光标位置,设置上链的光标位置.
                    seq.setEndCharIndex(seq_c.getendCharIndex());
                    seq.setCaretLineNum(seq_c.getcaretLineNum());
                }
                if (seq.hasSelected()) { // 根据上链的光标位置,设置下链的光标位置.
                    seq_c.setEndCharIndex(seq.getendCharIndex());
                    seq_c.setCaretLineNum(seq.getcaretLineNum());
                }
            }

        }

        // In single-strand mode the hidden lower strand still follows the upper strand's visible
        // lines, since its features are laid out per line too.
        if (!m_isDoubleStrand) {
            seq_c.setShowLine(seq.getShowLines());
        }
    }

    private boolean m_ischangeenzyme = true;// 酶切位点是否改变
    private boolean m_ischangefeature = true;// 基因标签对象是否有变换
    private boolean m_ischangetranslation = true;// 翻译标签对象是否有变换
    private boolean m_ischangesubsequnce = true;// 子序列是否有变换
    /**
     * Vertical gap in pixels between the upper and lower feature bands of every line.
     */
    private int space = 5;// 链的间距

    /**
     * 绘制序列结构位置
     */
    private void initStructure() {
        // Only the upper strand has enzyme structure; each change flag is passed to the render and
        // then cleared, so unchanged parts are reused on the next relayout.
        seq.StructureFeature(m_ischangefeature);
        seq.StructureEnzyme(m_ischangeenzyme);
        seq.StructureTranslation(m_ischangetranslation);
        seq.StructureSubSequence(m_ischangesubsequnce);

        seq_c.StructureFeature(m_ischangefeature);
        seq_c.StructureTranslation(m_ischangetranslation);
        seq_c.StructureSubSequence(m_ischangesubsequnce);

        this.m_ischangefeature = false;
        this.m_ischangeenzyme = false;
        this.m_ischangetranslation = false;
        this.m_ischangesubsequnce = false;

        // bordRect = (margin_left − padding, margin_top − padding, width − both margins + 2 ×
        // padding, total height + 2 × padding). With width 800, margins 20, padding 10 and height
        // 500 this gives (10, 10, 780, 520).
        float offset = structPostion(seq, seq_c);
        this.bordRect = new Rectangle(0 + margin_left - m_bordpadding, 0
                + margin_top - m_bordpadding, getWidth() - margin_right
                - margin_left + m_bordpadding * 2, (int) offset
                + m_bordpadding * 2);
    }

    /**
     * Raw map from line number to height, filled only by structPostion and read by
     * getShowAreaPositionByLine and getPageImage.
     */
    java.util.HashMap lineandheight = new java.util.HashMap();

    /**
     * Stacks every line's bands from top to bottom and stores each band's start offset in the
     * render that draws it. Each line's total height goes into lineandheight and the overall
     * height is returned. Lines are numbered from 1.
     */
    public float structPostion(SequenceRender seq, SequenceRender seq_c) {
        lineandheight.clear();
        float lineheight = 0;
        float offset = 0;
        // Band order per line: enzymes, upper text, upper subsequences, lower text and
        // subsequences (double strand), upper translation, lower translation (double strand),
        // upper features, gap, lower features.
        for (int i = 1; i <= seq.getLineCount(); i++) {// 纵向更新各个标签位置,以及子类数据结构偏移
            // 酶切位点
            seq.setEnzymesOffset(i, ((int) offset)
                    + seq.getEnzymesHeightByLine(i));// 保存第i行的起始offset
            // The stored enzyme offset is the bottom of the enzyme band, not its top, because
            // offset plus the band height is saved before offset grows.
            offset += seq.getEnzymesHeightByLine(i);
            // 序列行

            seq.setLineLocationOffsetY(i, offset);
            // The upper text starts where the enzyme band ends.
            offset += seq.getLineHeight(i);
            // 子序列
            seq.setSubSequenceOffset(i, (int) offset);
            offset += seq.getSubSequenceHeightByLine(i);
            // In single-strand mode the lower text, subsequence and translation bands take no
            // space.
            if (m_isDoubleStrand) {// 双链时
                seq_c.setLineLocationOffsetY(i, offset);
                offset += seq_c.getLineHeight(i);
                seq_c.setSubSequenceOffset(i, (int) offset);// 子序列
                offset += seq_c.getSubSequenceHeightByLine(i);
            }

            // 翻译
            seq.setTranslationOffset(i, (int) offset);
            offset += seq.getTranslationHeightByLine(i);

            if (m_isDoubleStrand) {
                seq_c.setTranslationOffset(i, (int) offset);
                offset += seq_c.getTranslationHeightByLine(i);
            }

            // Feature
            seq.setFeaturesOffset(i, (int) offset);
            // Unlike the other lower-strand bands, the gap and the lower feature band are added in
            // both modes.
            offset += seq.getFeaturesHeightByLine(i);
            offset += space;
            seq_c.setFeaturesOffset(i, (int) offset); // 设置下链偏移
            offset += seq_c.getFeaturesHeightByLine(i);

            lineheight = offset - lineheight;
            lineandheight.put(i, lineheight);
            lineheight = offset;
        }

        return offset;
    }

    /**
     * The lower caret is drawn only when the lower strand is shown.
     */
    private void drawCaret(Graphics2D g) {
        seq.drawCaret(g);
        if (m_isDoubleStrand) {
            seq_c.drawCaret(g);
        }
    }

    /**
     * The lower strand's text is drawn only when it is shown.
     */
    private void drawSequenceRender(Graphics2D g) {
        seq.draw(g);
        // 画下链
        if (m_isDoubleStrand) {
            seq_c.draw(g);
        }

    }

    /**
     * Queues the red cut marks and the re-drawn text for one enzyme site for drawEnzymeSequence.
     * upcharindex and lowcharindex are the cut positions, and the text covers characters
     * charstartindex to charendindex counted from 1. graphics must come from a paint that already
     * ran.
     */
    public void initdrawEnzymeSite(int upcharindex, int lowcharindex,
            int charstartindex, int charendindex) {
        // Entries collect locally and are copied to the shared map and lists only at the end.
        java.util.HashMap sequence = new java.util.HashMap();
        java.util.ArrayList sP = new java.util.ArrayList();
        java.util.ArrayList eP = new java.util.ArrayList();

        // 上链切位
        int[] upCutSiteLineAndIndex = seq.getCharLineAndIndex(upcharindex);
        // A cut index equal to the line's character count lies after that line's last character,
        // so it moves to index 0 of the next line before the location lookup.
        if (upCutSiteLineAndIndex[1] == seq
                .getLineCharCount(upCutSiteLineAndIndex[0])) {
            upCutSiteLineAndIndex[0]++;
            upCutSiteLineAndIndex[1] = 0;
        }
        // Returns the two end points of the vertical cut mark at that character boundary; they
        // become the first queued segment.
        Point2D.Float[] pUp = seq.getCutSiteLocation(
                upCutSiteLineAndIndex[0], upCutSiteLineAndIndex[1]);
        sP.add(new Point((int) pUp[0].x, (int) pUp[0].y));
        eP.add(new Point((int) pUp[1].x, (int) pUp[1].y));

        // After the roll-over the line may be one past the last line; it is pulled back here so
        // the line comparisons further down stay in range.
        if (upCutSiteLineAndIndex[0] > seq.getLineCount()) {
            upCutSiteLineAndIndex[0] = seq.getLineCount();
        }

        // The start is looked up at charstartindex − 1, the character before the site, so with
        // 1-based indexes the site starts right after that boundary.
        int[] startLineAndIndex = seq.getCharLineAndIndex(charstartindex - 1);
        if (startLineAndIndex[1] == seq.getLineCharCount(startLineAndIndex[0])) {
            startLineAndIndex[0]++;
            startLineAndIndex[1] = 0;
        }
        int[] endLineAndIndex = seq.getCharLineAndIndex(charendindex);
        if (endLineAndIndex[1] == seq.getLineCharCount(endLineAndIndex[0])) {
            endLineAndIndex[0]++;
            endLineAndIndex[1] = 0;
        }

        // Site on one line: a single layout of the site's characters, placed at the start
        // character's x and at the line's text y.
        if (startLineAndIndex[0] == endLineAndIndex[0]) {
            Point2D pUpStart = seq.getCharStartLocation(
                    startLineAndIndex[0], startLineAndIndex[1]);
            pUpStart.setLocation(pUpStart.getX(), seq
                    .getLinePositionY(startLineAndIndex[0]));
            AttributedString aString = seq.getAttributedString(charstartindex - 1,
                    charendindex);
            TextLayout layout = new TextLayout(aString.getIterator(), graphics
                    .getFontRenderContext());
            sequence.put(layout, pUpStart);// 上层
        }

        // Site across lines: one layout for the tail of the start line, one for each full middle
        // line, and one for the head of the end line.
        if (startLineAndIndex[0] < endLineAndIndex[0]) {// 两端位于不同序列行

            Point2D pUpStart = seq.getCharStartLocation(
                    startLineAndIndex[0], startLineAndIndex[1]);
            pUpStart.setLocation(pUpStart.getX(), seq
                    .getLinePositionY(startLineAndIndex[0]));
            // 画起始行

            int beginindex = charstartindex;
            // getCharCountByLine gives the cumulative character count up to and including the
            // line, so it marks the start line's last character.
            int endindex = seq.getCharCountByLine(startLineAndIndex[0]);

            AttributedString aString = seq.getAttributedString(beginindex - 1,
                    endindex);
            TextLayout layout = new TextLayout(aString.getIterator(), graphics
                    .getFontRenderContext());
            sequence.put(layout, pUpStart);

            // 画中间的整行
            for (int startline = startLineAndIndex[0] + 1; startline != endLineAndIndex[0]; startline++) {
                // Middle lines reuse the x of the start line's first character and take the y of
                // each middle line.
                pUpStart = seq.getCharStartLocation(startLineAndIndex[0], 0);

                pUpStart.setLocation(pUpStart.getX(), seq
                        .getLinePositionY(startline));
                int charcount = seq.getCharCountByLine(startline);
                int linecharcount = seq.getLineCharCount(startline);
                beginindex = charcount - linecharcount + 1;
                endindex = charcount;
                aString = seq.getAttributedString(beginindex - 1, endindex);
                layout = new TextLayout(aString.getIterator(), graphics
                        .getFontRenderContext());
                sequence.put(layout, pUpStart);
            }

            // 画上链终点行
            if (endLineAndIndex[0] <= seq.getLineCount()) {
                // The end line is drawn only if it exists; after the roll-over it may lie past the
                // last line.
                pUpStart = seq.getCharStartLocation(endLineAndIndex[0], 0);
                pUpStart.setLocation(pUpStart.getX(), seq
                        .getLinePositionY(endLineAndIndex[0]));

                // 得到结束位点所在行总的字符数
                int charcount = seq.getCharCountByLine(endLineAndIndex[0]);
                int linecharcount = seq.getLineCharCount(endLineAndIndex[0]);
                beginindex = charcount - linecharcount + 1;

                endindex = charendindex;
                // When the site ends exactly at the end line's start, the layout would be empty,
                // so it is skipped.
                if ((beginindex - 1) != endindex) { // 结束位点在行首时不画
                    aString = seq.getAttributedString(beginindex - 1,
                            endindex);
                    layout = new TextLayout(aString.getIterator(), graphics
                            .getFontRenderContext());
                    sequence.put(layout, pUpStart);
                }
            }

        }

        // 下链切位
        if (m_isDoubleStrand) { // 双链的情况下,下链也有切位
            // The lower strand cut mark and the connecting segments exist only in double-strand
            // mode.
            int[] lowCutSiteLineAndIndex = seq_c.getCharLineAndIndex(lowcharindex);
            if (lowCutSiteLineAndIndex[1] == seq
                    .getLineCharCount(lowCutSiteLineAndIndex[0])) {
                lowCutSiteLineAndIndex[0]++;
                lowCutSiteLineAndIndex[1] = 0;
            }

            Point2D.Float[] pLow = seq_c.getCutSiteLocation(
                    lowCutSiteLineAndIndex[0], lowCutSiteLineAndIndex[1]);
            // The lower cut mark becomes the second queued segment.
            sP.add(new Point((int) pLow[0].x, (int) pLow[0].y));
            eP.add(new Point((int) pLow[1].x, (int) pLow[1].y));
            if (lowCutSiteLineAndIndex[0] > seq_c.getLineCount()) {
                lowCutSiteLineAndIndex[0] = seq_c.getLineCount();
            }

            // Both cuts on one line: a segment joins the top of the upper cut to the bottom of the
            // lower cut, closing the staggered cut outline.
            if (lowCutSiteLineAndIndex[0] == upCutSiteLineAndIndex[0]) { // 顶部和底部在同一行
                sP.add(new Point((int) pUp[0].x, (int) pUp[0].y));
                eP.add(new Point((int) pLow[1].x, (int) pLow[1].y));
            }

            // Lower cut on a later line: the outline runs from the upper cut to the right edge on
            // the upper cut's line, then from the left edge on the lower cut's line to the lower
            // cut.
            if (lowCutSiteLineAndIndex[0] > upCutSiteLineAndIndex[0]) {// 底部链位于顶部链之下
                Point pEnd = new Point(seq.getBounds().x
                        + seq.getBounds().width, (int) seq
                        .getLineLeadingPositionY(upCutSiteLineAndIndex[0]));
                Point pStart = new Point(seq.getBounds().x, (int) seq
                        .getLineLeadingPositionY(lowCutSiteLineAndIndex[0]));
                sP.add(new Point((int) pUp[0].x, (int) pUp[0].y));
                eP.add(new Point(pEnd.x, pEnd.y));
                sP.add(new Point(pStart.x, pStart.y));
                eP.add(new Point((int) pLow[1].x, (int) pLow[1].y));
            }
            // Lower cut on an earlier line: the same two segments with the cut roles swapped.
            if (lowCutSiteLineAndIndex[0] < upCutSiteLineAndIndex[0]) {// 底部链位于顶部链之上
                Point pEnd = new Point(seq.getBounds().x
                        + seq.getBounds().width, (int) seq
                        .getLineLeadingPositionY(lowCutSiteLineAndIndex[0]));
                Point pStart = new Point(seq.getBounds().x, (int) seq
                        .getLineLeadingPositionY(upCutSiteLineAndIndex[0]));
                sP.add(new Point((int) pLow[1].x, (int) pLow[1].y));
                eP.add(new Point(pEnd.x, pEnd.y));
                sP.add(new Point(pStart.x, pStart.y));
                eP.add(new Point((int) pUp[0].x, (int) pUp[0].y));
            }

            // The lower strand text uses the same character range and line split as the upper
            // strand, but positions from the lower render.
            if (startLineAndIndex[0] == endLineAndIndex[0]) {
                Point2D pLowStart = seq_c.getCharStartLocation(
                        startLineAndIndex[0], startLineAndIndex[1]);
                pLowStart.setLocation(pLowStart.getX(), seq_c
                        .getLinePositionY(startLineAndIndex[0]));

                AttributedString aString = seq_c.getAttributedString(
                        charstartindex - 1, charendindex);
                TextLayout layout = new TextLayout(aString.getIterator(),
                        graphics.getFontRenderContext());
                sequence.put(layout, pLowStart);// 下层
            }

            // Site across lines on the lower strand: start-line tail, full middle lines and
            // end-line head, built the same way as for the upper strand.
            if (startLineAndIndex[0] < endLineAndIndex[0]) {// 两端位于不同序列行

                Point2D pLowStart = seq_c.getCharStartLocation(
                        startLineAndIndex[0], startLineAndIndex[1]);
                pLowStart.setLocation(pLowStart.getX(), seq_c
                        .getLinePositionY(startLineAndIndex[0]));
                // 画起始行

                int beginindex = charstartindex;
                int endindex = seq_c.getCharCountByLine(startLineAndIndex[0]);

                AttributedString aString = seq_c.getAttributedString(
                        beginindex - 1, endindex);

                TextLayout layout = new TextLayout(aString.getIterator(),
                        graphics.getFontRenderContext());
                sequence.put(layout, pLowStart);

                // 画中间的整行
                for (int startline = startLineAndIndex[0] + 1; startline != endLineAndIndex[0]; startline++) {
                    pLowStart = seq_c.getCharStartLocation(startLineAndIndex[0], 0);

                    pLowStart.setLocation(pLowStart.getX(), seq_c
                            .getLinePositionY(startline));
                    int charcount = seq_c.getCharCountByLine(startline);
                    int linecharcount = seq_c.getLineCharCount(startline);
                    beginindex = charcount - linecharcount + 1;
                    endindex = charcount;
                    aString = seq_c.getAttributedString(beginindex - 1,
                            endindex);
                    layout = new TextLayout(aString.getIterator(), graphics
                            .getFontRenderContext());
                    sequence.put(layout, pLowStart);
                }

                // 画下链终点行
                if (endLineAndIndex[0] <= seq_c.getLineCount()) {
                    pLowStart = seq_c.getCharStartLocation(endLineAndIndex[0], 0);
                    pLowStart.setLocation(pLowStart.getX(), seq_c
                            .getLinePositionY(endLineAndIndex[0]));

                    // 得到结束位点所在行总的字符数
                    int charcount = seq_c.getCharCountByLine(endLineAndIndex[0]);
                    int linecharcount = seq_c.getLineCharCount(endLineAndIndex[0]);
                    beginindex = charcount - linecharcount + 1;

                    endindex = charendindex;
                    if ((beginindex - 1) != endindex) { // 结束位点在行首时不画
                        aString = seq_c.getAttributedString(beginindex - 1,
                                endindex);
                        layout = new TextLayout(aString.getIterator(),
                                graphics.getFontRenderContext());
                        sequence.put(layout, pLowStart);
                    }
                }

            }
        }

        // 保存待绘制的文字和切位线
        Iterator it = sequence.keySet().iterator();
        // Copies the layouts and segments into the shared fields; drawAllFeature clears these
        // before the next feature pass, so they last one paint.
        while (it.hasNext()) {
            TextLayout layout1 = (TextLayout) it.next();
            Point2D p = (Point2D) sequence.get(layout1);
            Enzymesequences.put(layout1, p);
        }
        // sP and eP are filled in matching order, so index i in startP and endP is one segment.
        for (int i = 0; i < sP.size(); i++) {
            Point p1 = (Point) sP.get(i);
            Point p2 = (Point) eP.get(i);
            startP.add(p1);
            endP.add(p2);
        }
    }

    /**
     * Syncs the toolbar with the current selection after each full paint: the font of the selected
     * characters, then the height of a selected feature render, then the undo and redo items.
     */
    private void refreshtoolbar() {
        // The font is taken from the upper strand's selection range only.
        CodeAttribute ca = seq.getSelectFontAttribute(seq.getstartCharIndex(), seq
                .getendCharIndex());
        toolFactory.setFont(ca.getFont());
        FeatureRender fr1 = seq.getSelectionContainer().getSelectedFeture();
        FeatureRender fr2 = seq_c.getSelectionContainer().getSelectedFeture();
        if (fr1 != null) {
            toolFactory.setFeatureHeight(fr1.getHeight());
        }
        // If both strands have a selected feature, the lower strand's height is set last and shows
        // in the toolbar.
        if (fr2 != null) {
            toolFactory.setFeatureHeight(fr2.getHeight());
        }

        // Undo/redo availability is refreshed on every full paint, so the menu reflects the stacks
        // without separate notifications.
        paintdo();
    }

    /**
     * Start points of the queued red segments; endP holds the matching end points at the same
     * index.
     */
    private java.util.ArrayList startP = new java.util.ArrayList();
    private java.util.ArrayList endP = new java.util.ArrayList();

    /**
     * Draws the queued site text at its stored origins and then every queued segment.
     */
    private void drawEnzymeSequence(Graphics2D g) {

        Iterator it = Enzymesequences.keySet().iterator();
        while (it.hasNext()) {
            TextLayout layout = (TextLayout) it.next();
            Point2D p = (Point2D) Enzymesequences.get(layout);
            layout.draw(g, (float) p.getX(), (float) p.getY());
        }
        // A 1-pixel red stroke is set on graphics; inside paint this is the same object as g, so
        // it applies to the segment lines below.
        graphics.setStroke(new BasicStroke(1.0f));
        graphics.setColor(Color.RED);
        for (int i = 0; i < startP.size(); i++) {
            Point ps = (Point) startP.get(i);
            Point pe = (Point) endP.get(i);
            g.drawLine(ps.x, ps.y, pe.x, pe.y);
        }
    }

    /**
     * Resets the enzyme selection flag and the queued site drawing before the features draw, so
     * only sites handled in this pass get highlighted.
     */
    private void drawAllFeature(Graphics2D g) {

        seq.setEnzymesIsSelected(false);
        Enzymesequences.clear();
        startP.clear();
        endP.clear();
        seq.drawAllFeatures(g, true);
        // The lower strand's features are drawn only in double-strand mode, through the second
        // argument.
        seq_c.drawAllFeatures(g, m_isDoubleStrand);
        // The lower strand copies the upper strand's enzyme selection state after the feature pass
        // has set it.
        seq_c.setEnzymesIsSelected(seq.isEnzymesIsSelected());

    }

    /**
     * Each selection shape is stored relative to its line, keyed by the line's origin; it is drawn
     * after shifting by margin_left and that y, and the shift is undone right after.
     */
    private void drawSequenceSelection(Graphics2D g) {
        g.setStroke(new BasicStroke(seq.getCaretWidth()));
        g.setColor(seq_selectColor);
        Iterator it = seq.getPoint2DAndSelectShape().keySet().iterator();
        while (it.hasNext()) {
            Point2D.Float p2d = (Point2D.Float) it.next();
            Shape shape = (Shape) seq.getPoint2DAndSelectShape().get(p2d);
            g.translate(margin_left, p2d.y);
            g.draw(shape);
            g.translate(-margin_left, -p2d.y); // 恢复回来
        }

        if (m_isDoubleStrand) {
            g.setColor(seq_c_selectColor);
            Iterator it1 = seq_c.getPoint2DAndSelectShape().keySet().iterator();
            while (it1.hasNext()) {
                Point2D.Float p2d = (Point2D.Float) it1.next();
                Shape shape = (Shape) seq_c.getPoint2DAndSelectShape().get(
                        p2d);
                g.translate(margin_left, p2d.y);
                g.draw(shape);
                g.translate(-margin_left, -p2d.y); // 恢复回来
            }
        }

    }

    /**
     * Light grey used to fill the selected characters' background.
     */
    private java.awt.Color selectionColor = new java.awt.Color(225, 225, 225);

    /**
     * Fills the same line-relative shapes that drawSequenceSelection outlines, using the same
     * shift per shape.
     */
    private void fillSequenceSelection(Graphics2D g) {

        g.setPaint(selectionColor);

        Iterator it = seq.getPoint2DAndSelectShape().keySet().iterator();
        while (it.hasNext()) {
            Point2D.Float p2d = (Point2D.Float) it.next();
            Shape shape = (Shape) seq.getPoint2DAndSelectShape().get(p2d);
            g.translate(margin_left, p2d.y);
            g.fill(shape);
            g.translate(-margin_left, -p2d.y); // 恢复回来
        }

        if (m_isDoubleStrand) {
            Iterator it1 = seq_c.getPoint2DAndSelectShape().keySet().iterator();
            while (it1.hasNext()) {
                Point2D.Float p2d = (Point2D.Float) it1.next();
                Shape shape = (Shape) seq_c.getPoint2DAndSelectShape().get(
                        p2d);
                g.translate(margin_left, p2d.y);
                g.fill(shape);
                g.translate(-margin_left, -p2d.y); // 恢复回来
            }
        }

    }

    /**
     * The outline is drawn near the end of the paint so it lies over the text and features, while
     * fillBorder paints the same rectangle first as a background.
     */
    private void drawBorder(Graphics2D g) {
        if (m_isShowBorder) {
            g.setColor(m_borderColor);
            g.setStroke(new BasicStroke(borderWidth));
            g.draw(bordRect);
        }
    }

    /**
     * Needs bordRect, which exists only after the first layout.
     */
    private void fillBorder(Graphics2D g) {
        g.setPaint(m_borderbackGround);
        g.fill(bordRect);
    }

    /**
     * Pushes the two caret colours into the strand renders; the AWT cursor is set in mouseMoved
     * instead.
     */
    private void setCursor() {
        seq.setCaretColor(seq_caretColor);
        seq_c.setCaretColor(seq_c_caretColor);
    }

    public FontFormat getTextFont() {
        return seq.getFontFormat();
    }

    /**
     * The lower strand gets the new font only in double-strand mode.
     */
    public void setTextFont(FontFormat fontFormat) {
        seq.setFontFormat(fontFormat);
        if (m_isDoubleStrand) {
            seq_c.setFontFormat(fontFormat);
        }
        // Resetting oldwidth forces the next paint to relayout.
        oldwidth = 0;
        repaint();
    }

    /**
     * One-shot switch, initially true, so the first relayout runs without changecanvaswidth.
     */
    private boolean widthnochange = true;
    /**
     * Initially true so the first relayout builds parts, attributes and render layout; InitSeqDraw
     * clears it after re-anchoring shapes.
     */
    private boolean m_ischangefont = true;

    /**
     * Hands the change flags to the dispatcher, then forces a relayout on the next paint with
     * widthnochange set, so that paint does not mark everything changed on its own.
     */
    public void Init(boolean m_ischangefont, boolean m_ischangecodeattribute,
            boolean m_ischangefeature, boolean m_ischangeenzyme,
            boolean m_ischangetranslation, boolean m_ischangesubsequnce) {
        this.dispatcher.InitCanvas(m_ischangefont, m_ischangecodeattribute,
                m_ischangefeature, m_ischangeenzyme, m_ischangetranslation,
                m_ischangesubsequnce);
        this.widthnochange = true;
        oldwidth = 0;
        repaint();
    }

    /**
     * None of these setters repaints; their values appear on the next paint, and border padding
     * also needs a relayout, since bordRect is computed in initStructure.
     */
    public void setShowBackground(Color c) {
        m_backGround = c;
    }

    /**
     * Changes only the stored caret colour; the renders keep the colour they got in the
     * constructor.
     */
    public void setTr_caretColor(Color tr_caretColor) {
        this.seq_caretColor = tr_caretColor;
    }

    public void setTr_selectColor(Color tr_selectColor) {
        this.seq_selectColor = tr_selectColor;
    }

    public void setTrc_caretColor(Color trc_caretColor) {
        this.seq_c_caretColor = trc_caretColor;
    }

    public void setTrc_selectColor(Color trc_selectColor) {
        this.seq_c_selectColor = trc_selectColor;
    }

    public void setborderColor(Color m_borderColor) {
        this.m_borderColor = m_borderColor;
    }

    public void setbordpadding(int m_bordpadding) {
        this.m_bordpadding = m_bordpadding;
    }

    /**
     * The vertical layout uses this flag only in structPostion, so offsets follow it after the
     * next relayout.
     */
    public void setDoubleStrand(boolean m_isDoubleStrand) {
        this.m_isDoubleStrand = m_isDoubleStrand;
    }

    public void setborderbackGround(Color m_borderbackGround) {
        this.m_borderbackGround = m_borderbackGround;
    }

    public void IsShowBorder(boolean m_isShowBorder) {
        this.m_isShowBorder = m_isShowBorder;
    }

    public void setMargin(int left, int top, int right) {
        this.margin_left = left;
        this.margin_right = right;
        this.margin_top = top;
        // The repaint does not rebuild rect or bordRect; they use the new margins after the next
        // relayout.
        repaint();
    }

    /**
     * Holds the drawn shapes currently selected for moving, resizing and text editing.
     */
    private DrawSelection selection = new DrawSelection(seq);

    /**
     * Set when a shape draw pass finds a shape under mousePoint; while true, no further shape is
     * picked, so at most one is added to the selection per paint.
     */
    private boolean m_canmove = false;
    /**
     * Preview of the shape being drawn, in screen coordinates; mouseReleased turns it into a
     * render in the front list.
     */
    private BioRender tempShape; // 在鼠标的临时Shape图形

    /**
     * The first shape whose area on a visible line contains mousePoint, while nothing is already
     * being moved, joins the selection and is not drawn on that line in this pass. Every other
     * shape and line is drawn normally.
     */
    public void drawBackShapeFeatureRender(Graphics2D g) {
        for (int i = 0; i < drawShapeBackListForce.size(); i++) {
            DrawFeatureRender fr = (DrawFeatureRender) drawShapeBackListForce
                    .get(i);
            Iterator it = seq.getShowLines().iterator();
            while (it.hasNext()) {
                Integer line = (Integer) it.next();
                // Selection happens here during painting, so it depends on the mouse handlers
                // setting mousePoint and then repainting.
                if (fr.contains(line.intValue(), mousePoint) && !m_canmove) {
                    selection.addFearutreRender(fr);
                    m_canmove = true;
                } else {
                    fr.draw(line.intValue(), g);
                }
            }
        }
    }

    /**
     * Same pick-or-draw pass as the back list, run for the front list after the text, so these
     * shapes cover the sequence.
     */
    public void drawForceShapeFeatureRender(Graphics2D g) {
        for (int i = 0; i < drawShapeForeListForce.size(); i++) {
            DrawFeatureRender fr = (DrawFeatureRender) drawShapeForeListForce
                    .get(i);
            Iterator it = seq.getShowLines().iterator();
            while (it.hasNext()) {
                Integer line = (Integer) it.next();
                if (fr.contains(line.intValue(), mousePoint) && !m_canmove) {
                    selection.addFearutreRender(fr);
                    m_canmove = true;
                } else {
                    fr.draw(line.intValue(), g);
                }
            }
        }
    }

    /**
     * Draws the selection of each visible line through DrawSelection.
     */
    private void drawShapeSelection(Graphics2D g) {
        Iterator it = seq.getShowLines().iterator();
        while (it.hasNext()) {
            Integer line = (Integer) it.next();
            selection.drawSelection(line, g);
        }
    }

    /**
     * The default 21 selects the unfilled round rectangle in DrawShapeOnCanvas.
     */
    private int shapestyle = 21; // 按钮工具定义
    private boolean m_isAllowDraw = false; // 标志是否允许画2D图形对象
    /**
     * The press and release handlers set both points to one shared Point object; mouseDragged then
     * replaces shapeend, and MoveFeatureRender moves shapestart along with the drag.
     */
    private java.awt.Point shapestart = null; // 2D图形鼠标开始点
    private java.awt.Point shapeend = null; // 2D图形鼠标结束点
    /**
     * Shapes the user draws are added here and painted above the sequence;
     * InitDrawFeaturesLocation re-anchors them after font changes.
     */
    private java.util.ArrayList<FeatureRender> drawShapeForeListForce = new java.util.ArrayList<FeatureRender>(); // 在上层的2D图形对象
    /**
     * Painted below the features; no method in this class adds to it, it is only filled through
     * the returned live list.
     */
    private java.util.ArrayList<FeatureRender> drawShapeBackListForce = new java.util.ArrayList<FeatureRender>(); // 在下层的2D图形对象

    /**
     * Removes the render from the first list that contains it, checking the front list first.
     */
    public void deleteDrawFeature(FeatureRender fr) {
        if (drawShapeForeListForce.contains(fr)) {
            drawShapeForeListForce.remove(fr);
            return;
        }
        if (drawShapeBackListForce.contains(fr)) {
            this.drawShapeBackListForce.remove(fr);
            return;
        }
    }

    // 画该Shape
    public BioRender DrawShapeOnCanvas(Point a, Point b, int shapestyle) {

        // Any two corners become a top-left point and a non-negative size: a=(100, 80), b=(40, 20)
        // gives location (40, 20) and size 60×60, and so does a=(100, 20), b=(40, 80).
        Dimension dimension = null;
        java.awt.Point location = null;
        BioRender tempShape = null;
        // 根据两点求出左上角位置和尺寸
        if (a.x > b.x) {
            // When one of the points is already the top-left corner, that Point object itself is
            // used as the location rather than a copy.
            if (a.y > b.y) {
                location = b;
                dimension = new Dimension(a.x - b.x, a.y - b.y);
            } else {
                location = new Point(b.x, a.y);
                dimension = new Dimension(a.x - b.x, b.y - a.y);
            }
        } else {
            if (a.y > b.y) {
                location = new Point(a.x, b.y);
                dimension = new Dimension(b.x - a.x, a.y - b.y);
            } else {
                location = a;
                dimension = new Dimension(b.x - a.x, b.y - a.y);
            }
        }

        // Each style value maps to one shape class; 8 and 9 are the same curve with style 1 set
        // for 9.
        switch (shapestyle) {
        case 1:
            NoArrowLine nal = new NoArrowLine(new SimpleBioDraw(), location,
                    dimension, 0);
            tempShape = nal;
            break;
        case 2:
            LeftArrowLine lal = new LeftArrowLine(new SimpleBioDraw(),
                    location, dimension, 0);
            tempShape = lal;
            break;
        case 3:
            RightArrowLine ral = new RightArrowLine(new SimpleBioDraw(),
                    location, dimension, 0);
            tempShape = ral;
            break;
        case 4:
            BothArrowLine bal = new BothArrowLine(new SimpleBioDraw(),
                    location, dimension, 0);
            tempShape = bal;
            break;
        case 5:
            BothArrowRectangle bar = new BothArrowRectangle(new SimpleBioDraw(),
                    location, dimension, 0);
            tempShape = bar;
            break;
        case 6:
            RightArrowRectangle rar = new RightArrowRectangle(
                    new SimpleBioDraw(), location, dimension, 0);
            tempShape = rar;
            break;
        case 7:
            LeftArrowRectangle lar = new LeftArrowRectangle(
                    new SimpleBioDraw(), location, dimension, 0);
            tempShape = lar;
            break;
        case 8:
            Curve cr = new Curve(new SimpleBioDraw(), location, dimension, 0);
            tempShape = cr;
            break;
        case 9:
            Curve dcr = new Curve(new SimpleBioDraw(), location, dimension, 0);
            dcr.setStyle(1);
            tempShape = dcr;
            break;

        // Styles 10 to 13 are thin lines painted blue; 14 to 16 are the upward variants painted
        // red.
        case 10:
            ThinNoArrowLine tnl = new ThinNoArrowLine(new SimpleBioDraw(),
                    location, dimension, 0, 0);
            tnl.setPaint(java.awt.Color.BLUE);
            tempShape = tnl;
            break;
        case 11:
            ThinLeftArrowLine tal = new ThinLeftArrowLine(new SimpleBioDraw(),
                    location, dimension, 0, 0);
            tal.setPaint(java.awt.Color.BLUE);
            tempShape = tal;
            break;
        case 12:
            ThinRightArrowLine tral = new ThinRightArrowLine(
                    new SimpleBioDraw(), location, dimension, 0, 0);
            tral.setPaint(java.awt.Color.BLUE);
            tempShape = tral;
            break;
        case 13:
            ThinBothArrowLine tbal = new ThinBothArrowLine(new SimpleBioDraw(),
                    location, dimension, 0, 0);
            tbal.setPaint(java.awt.Color.BLUE);
            tempShape = tbal;
            break;
        case 14:
            ThinRightArrowLineUp tralu = new ThinRightArrowLineUp(
                    new SimpleBioDraw(), location, dimension, 0, 0);
            tralu.setPaint(java.awt.Color.RED);
            tempShape = tralu;
            break;
        case 15:
            ThinLeftArrowLineUp tlalu = new ThinLeftArrowLineUp(
                    new SimpleBioDraw(), location, dimension, 0, 0);
            tlalu.setPaint(java.awt.Color.RED);
            tempShape = tlalu;
            break;
        case 16:
            ThinBothArrowLineup tbalu = new ThinBothArrowLineup(
                    new SimpleBioDraw(), location, dimension, 0, 0);
            tbalu.setPaint(java.awt.Color.RED);
            tempShape = tbalu;
            break;
        case 17:
            TriangleMark tm = new TriangleMark(new SimpleBioDraw(), location,
                    dimension, 0, 0);
            tempShape = tm;
            break;
        case 18:
            UpArrowMark um = new UpArrowMark(new SimpleBioDraw(), location,
                    dimension, 0, 2);
            tempShape = um;
            break;
        case 19:
            // The text box takes only the location, so its size does not follow the dragged
            // rectangle.
            RectangleText rt = new RectangleText(new SimpleBioDraw(), location,
                    "Text");
            tempShape = rt;
            break;
        // Styles 20 to 22 are outline-only shapes with a 1-pixel stroke.
        case 20:
            RectangleBorder rb = new RectangleBorder(new SimpleBioDraw(),
                    location, dimension, 0,1);
            rb.setStroke(new java.awt.BasicStroke(1.0f));
            rb.setHasfill(false);
            tempShape = rb;
            break;
        case 21:
            RoundRectangle rrl = new RoundRectangle(new SimpleBioDraw(),
                    location, dimension, 0,1);
            rrl.setStroke(new java.awt.BasicStroke(1.0f));
            rrl.setHasfill(false);
            tempShape = rrl;
            break;
        case 22:
            OvalBorder ob = new OvalBorder(new SimpleBioDraw(), location,
                    dimension, 0,1);
            ob.setStroke(new java.awt.BasicStroke(1.0f));
            ob.setHasfill(false);
            tempShape = ob;
            break;
        // Unknown styles return null, so the preview stays empty and release adds nothing.
        default:
            break;
        }

        return tempShape;
    }

    /**
     * paint fills the whole offscreen image before copying it, so update skips the usual
     * background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * A left double-click opens the character editing popup for the selected shape, if one is
     * selected.
     */
    public void mouseClicked(MouseEvent e) {
        if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1)) {
            ShowCharChangeText();
        }
    }

    public void mousePressed(MouseEvent e) {
        // Takes keyboard focus so later key presses reach keyPressed.
        grabFocus();
        shapestart = shapeend = e.getPoint();

        // 防止在画图时设置选择集
        if (!m_isAllowDraw && !m_canmove) {
            // While drawing or moving a shape, the text selection and the shape selection are left
            // alone; otherwise the shape selection is cleared and the press goes to the dispatcher
            // for caret placement.
            selection.init();
            dispatcher.EventFetch(e);
        }

        // m_canresize is set by mouseMoved when the pointer is on a selected shape's edge; the
        // press starts the resize that mouseDragged carries out.
        if (m_canresize) {
            m_beginresize = true;
        }
        // A right click shows the popup menu at the pointer, in addition to the handling above.
        if (e.getButton() == MouseEvent.BUTTON3) {
            pMenu.setLocation(e.getPoint());
            pMenu.show(this, e.getX(), e.getY());
        }
        this.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        m_beginresize = false;
        shapestart = shapeend = e.getPoint();
        // Drawing mode ends on every release, so the next drag selects text unless drawing is
        // enabled again.
        this.m_isAllowDraw = false;

        if (this.tempShape != null) {
            // The preview was in screen coordinates; adding scrollvalue puts the committed shape
            // in content coordinates.
            Point location = new Point(tempShape.getLocation().x, tempShape
                    .getLocation().y
                    + scrollvalue);

            tempShape.setLocation(location);

            // The colour the shape was drawn with is read before the render is created, so it can
            // be put back afterwards.
            java.awt.Paint drawnPaint = tempShape.getPaint();
            DrawFeatureRender fr = new DrawFeatureRender(tempShape.getBioDraw(),
                    new Feature());
            // The render shares the shape's BioDraw and has just given it the new feature's
            // colour; the feature takes the colour the shape was drawn in instead.
            fr.setPaint(drawnPaint);

            // Anchors the shape to the visible line whose top lies at or above the shape's top.
            int line = getBindLine(location.y);
            float py = seq.getLinePositionY(line);
            Point p = new Point(tempShape.getLocation().x, (int) py
                    - scrollvalue);
            // The line's y is turned back into screen coordinates, because getCodeIndexByPoint
            // works on the same screen points the tooltip hit test passes in.
            int codeindex = seq.getCodeIndexByPoint(p);
            fr.setShapeStyle(shapestyle);
            fr.setStartcodeindex(codeindex);
            fr.setEndcodeindex(codeindex);
            fr.getBaseObject().setStart(codeindex);
            fr.getBaseObject().setEnd(codeindex);
            fr.getLineandshape().put(line, tempShape);
            fr.setStartline(line);
            fr.setEndline(line);
            // The stored height is the gap from the line's top to the shape's top: line at 200 and
            // shape at 230 give 30. InitDrawFeaturesLocation adds it back when re-anchoring.
            fr.setHeight(tempShape.getLocation().y - (int) py);
            drawShapeForeListForce.add(fr);

            tempShape = null;
        }
        // After a move, each selected render is re-anchored from its first line-to-shape entry:
        // new line, code index and height, as for a new shape.
        if (m_canmove) {
            for (int i = 0; i < selection.getFeatureRenderList().size(); i++) {
                FeatureRender fr = (FeatureRender) selection
                        .getFeatureRenderList().get(i);
                BioRender br = null;
                int line = 0;
                Iterator it = fr.getLineandshape().keySet().iterator();
                if (it.hasNext()) {
                    Integer ln = (Integer) it.next();
                    br = (BioRender) fr.getLineandshape().get(ln);
                    line = getBindLine(br.getLocation().y);
                    float py = seq.getLinePositionY(line);
                    Point p = new Point(br.getLocation().x, (int) py
                            - scrollvalue);
                    int codeindex = seq.getCodeIndexByPoint(p);
                    fr.setStartcodeindex(codeindex);
                    fr.setEndcodeindex(codeindex);
                    fr.getBaseObject().setStart(codeindex);
                    fr.getBaseObject().setEnd(codeindex);

                    fr.getLineandshape().put(line, br);
                    fr.setStartline(line);
                    fr.setEndline(line);
                    fr.setHeight(br.getLocation().y - (int) py);
                }

                // The map is reduced to one entry so a moved shape belongs to exactly one line.
                fr.getLineandshape().clear();
                fr.getLineandshape().put(line, br);

            }

        }

        // Moves the hit-test point to the origin and ends moving, so the next paint does not pick
        // the shape under the old pointer position again.
        mousePoint = new Point(0, 0);
        m_canmove = false;
        this.repaint();
    }

    /**
     * Returns the last visible line whose top is at or above positionY, but never less than 1.
     * With tops 100, 160, 220, y=170 gives 2 and y=50 gives 1; below every top it returns the last
     * visible line.
     */
    public int getBindLine(int positionY) {
        int[] line = seq.getlineArea();
        for (int i = line[0]; i <= line[1]; i++) {
            float pY = seq.getLinePositionY(i);
            if (pY > positionY) {
                if (i - 1 < 1) {
                    return 1;
                }
                return (i - 1);
            }
        }
        return line[1];
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {

        // The current drag point is stored first, since MoveFeatureRender computes its offset from
        // it.
        shapeend = e.getPoint();

        // 生成临时图形
        if (m_isAllowDraw && shapestart != shapeend) {

            // The points are compared by reference, so after the first drag event this holds
            // whatever the coordinates are, and the preview is rebuilt from the press point on
            // every drag.
            tempShape = DrawShapeOnCanvas(shapestart, shapeend, shapestyle);
            repaint();
        }

        // Resizing and moving exclude each other through m_canresize, and text selection continues
        // only while no shape is drawn or moved.
        if (m_beginresize) {
            resizeFeatureRender(e.getPoint());
            repaint();
        }

        if (m_canmove && !m_canresize) {
            MoveFeatureRender(e.getPoint());
            repaint();
        }

        // Without shape activity, the drag goes to the dispatcher to extend the text selection.
        if (!m_isAllowDraw && !m_canmove) {
            dispatcher.EventFetch(e);
            repaint();
        }

    }

    private void resizeFeatureRender(Point e) {
        for (int i = 0; i < selection.getFeatureRenderList().size(); i++) {
            // Every selected render must be a DrawFeatureRender, because of this cast.
            DrawFeatureRender fr = (DrawFeatureRender) selection
                    .getFeatureRenderList().get(i);
            Iterator it = fr.getLineandshape().keySet().iterator();
            while (it.hasNext()) {

                Integer line = (Integer) it.next();
                BioRender shape = (BioRender) fr.getLineandshape().get(
                        line);

                java.awt.Point location = shape.getLocation();
                Dimension dimension = shape.getDimesion();

                // cursorid comes from the last mouseMoved and names the edge being dragged; the
                // mouse y is shifted by scrollvalue into content coordinates, and x needs no
                // shift.
                switch (cursorid) {
                // Top edge follows the mouse while the bottom stays put: top 100, height 50 and
                // mouse content y 90 give top 90 and height 60. No minimum size is applied.
                case Cursor.N_RESIZE_CURSOR:
                    dimension = new Dimension(dimension.width, dimension.height
                            + location.y - e.y - scrollvalue);
                    location = new Point(location.x, e.y + scrollvalue);
                    shape.setLocation(location);
                    shape.setDimesion(dimension);
                    break;
                // Bottom edge: height becomes mouse content y minus the top.
                case Cursor.S_RESIZE_CURSOR:
                    dimension = new Dimension(dimension.width, e.y + scrollvalue
                            - location.y);
                    location = new Point(location);
                    shape.setLocation(location);
                    shape.setDimesion(dimension);
                    break;
                // Left edge follows the mouse x with the right edge fixed; the outline rectangle
                // is moved as well.
                case Cursor.W_RESIZE_CURSOR:
                    dimension = new Dimension(
                            dimension.width + location.x - e.x,
                            dimension.height);
                    location = new Point(e.x, location.y);
                    shape.setLocation(location);
                    shape.getRectangle().setLocation(location);
                    shape.setDimesion(dimension);
                    break;
                // Right edge: width becomes mouse x minus the left edge.
                case Cursor.E_RESIZE_CURSOR:
                    dimension = new Dimension(e.x - location.x,
                            dimension.height);
                    location = new Point(shape.getLocation());
                    shape.setLocation(location);
                    shape.setDimesion(dimension);
                    break;
                default:
                    break;
                }
            }

        }
    }

    private void MoveFeatureRender(Point e) {
        if (m_canmove) {
            this.mousePoint = new Point(e.x, e.y + this.scrollvalue);
            // The offset is the distance since the last handled drag point: from (100, 100) to
            // (110, 95) every selected shape moves 10 right and 5 up.
            int xoffset = shapeend.x - shapestart.x;
            int yoffset = shapeend.y - shapestart.y;

            for (int i = 0; i < selection.getFeatureRenderList().size(); i++) {
                FeatureRender fr = (FeatureRender) selection
                        .getFeatureRenderList().get(i);
                Iterator it = fr.getLineandshape().keySet().iterator();
                while (it.hasNext()) {
                    Integer line = (Integer) it.next();
                    BioRender shape = (BioRender) fr.getLineandshape()
                            .get(line);
                    java.awt.Point p = new java.awt.Point(shape.getLocation().x
                            + xoffset, shape.getLocation().y + yoffset);
                    // shapestart is advanced by the same offset once for each shape entry moved;
                    // with one shape on one line it catches up to shapeend, so the next drag moves
                    // by the new increment only.
                    shapestart.x = shapestart.x + xoffset; // 得到新的值
                    shapestart.y = shapestart.y + yoffset; // 得到新的值
                    shape.setLocation(p); // 设Shape的位置
                    // 图形外边框的位置
                    p = new java.awt.Point(shape.getRectangle().getLocation().x
                            + xoffset, shape.getRectangle().getLocation().y);
                    // The outline rectangle takes only the horizontal part of the offset here.
                    shape.getRectangle().setLocation(p);

                }
            }

        }
    }

    /**
     * m_canresize means the pointer is on a resize edge; m_beginresize means a press started a
     * resize, which lasts until release.
     */
    private boolean m_canresize = false;
    private boolean m_beginresize = false;
    /**
     * Predefined cursor id of the edge under the pointer, or -1 for none.
     */
    private int cursorid = -1;

    public void mouseMoved(MouseEvent e) {
        // The pointer is tracked in content coordinates so the shape hit tests in the next paint
        // can use it.
        mousePoint = new Point(e.getX(), e.getY() + scrollvalue);
        // 只检查第一个选中的图形
        int i = 0;
        // Only the first selected shape is checked for edges; with no selection, the cursor and
        // m_canresize stay as they were.
        if (i < selection.getFeatureRenderList().size()) {
            DrawFeatureRender fr = (DrawFeatureRender) selection
                    .getFeatureRenderList().get(i);
            cursorid = fr.canChangeSize(this.mousePoint);
            // Over an edge the matching resize cursor is shown and a press will start resizing.
            if (cursorid != -1) {
                this.setCursor(Cursor.getPredefinedCursor(cursorid));
                m_canresize = true;
                return;
            } else {
                this.setCursor(Cursor.getDefaultCursor());
                m_canresize = false;
            }
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        dispatcher.EventFetch(e);

        // While Shift is held no repaint is requested here, so the display is not refreshed on
        // every key press while the selection is extended.
        if (!this.m_isShiftDown) {
            repaint();
        }
    }

    /**
     * Releases are forwarded without a repaint.
     */
    public void keyReleased(KeyEvent e) {
        dispatcher.EventFetch(e);
    }

    /**
     * Disposes both strand renders.
     */
    public void dispose() {
        seq.dispose();
        seq_c.dispose();
    }

    /**
     * Sequence position takes priority over feature details. The helpers return the literal "" on
     * a miss, and string literals are interned, so the reference comparison finds those misses.
     */
    public String getToolTipText(java.awt.event.MouseEvent event) {
        String temp = ShowTheSequenceTooltip(event);
        if (temp != "") {
            return temp;
        }

        temp = ShowTheFeatureToolTip(event);
        if (temp != "") {
            return temp;
        }

        return "";
    }

    /**
     * Shows the tooltip at the pointer itself.
     */
    public java.awt.Point getToolTipLocation(java.awt.event.MouseEvent event) {
        return new java.awt.Point(event.getX(), event.getY());
    }

    /*
     * 显示DNA序列的TOOLTIP
     */
    private String ShowTheSequenceTooltip(java.awt.event.MouseEvent event) {
        // The tooltip point is in screen coordinates.
        java.awt.Point p = getToolTipLocation(event);
        int codeindex = seq.getCodeIndexByPoint(p);
        // A code index of 0 means the point is not on upper-strand text.
        if (codeindex != 0) {
            return String.valueOf("<html>&nbsp;&nbsp;" + codeindex
                    + "&nbsp;&nbsp;</html>");
        }
        codeindex = seq_c.getCodeIndexByPoint(p);
        if (codeindex != 0) {
            // Lower-strand positions are counted from the other end: with length 1000, index 1
            // shows as 1000 and index 1000 as 1.
            codeindex = seq_c.getSequence().getLength() - codeindex + 1;
            return String.valueOf("<html>&nbsp;&nbsp;" + codeindex
                    + "&nbsp;&nbsp;</html>");
        }

        return "";

    }

    /**
     * Opens the character editing popup for the first selected shape, passing scrollvalue.
     */
    private void ShowCharChangeText() {
        FeatureRender fr = selection.getSelectedFeture();
        if (fr != null) {
            CharChangePopoMenu ccpm = new CharChangePopoMenu(fr);
            ccpm.show(this, scrollvalue);
        }
    }

    /**
     * Builds an HTML tooltip for the feature under the point, checking the upper strand first; the
     * lower strand's positions are shown mirrored.
     */
    private String ShowTheFeatureToolTip(java.awt.event.MouseEvent event) {
        java.awt.Point p = getToolTipLocation(event);
        FeatureRender fr = seq.getFeatureRenderByPoint(p);
        // The description is split into lines of 60 characters.
        int fontcount = 60;
        String colorstr = "blue";
        if (fr != null) {
            Feature feature = fr.getBaseObject();
            String temp = "";

            temp += "<html>&nbsp;&nbsp;Name:<font color='" + colorstr + "'>"
                    + feature.getName() + "</font><br>";
            temp += "&nbsp;&nbsp;Type:<font color='" + colorstr + "'>"
                    + feature.getType() + "</font><br>";
            String location = "";
            // One (start→end) pair per site, using the feature's own coordinates.
            for (int j = 0; j < feature.getSiteCount(); j++) {
                location += "(" + feature.getStart(j) + "→"
                        + feature.getEnd(j) + ")";
            }
            temp += "&nbsp;&nbsp;Location:<font color='" + colorstr + "'>"
                    + location + "</font><br>";

            // GC content is the site values weighted by site length and divided by getLength():
            // sites of 100 and 50 characters at 40 and 60 with getLength() 150 give 40×100/150 +
            // 60×50/150 ≈ 46.67.
            float gc = 0;
            int length = feature.getLength();
            for (int i = 0; i < feature.getSiteCount(); i++) {
                int charcount = feature.getEnd(i) - feature.getStart(i) + 1;
                gc += seq.getSequence().getGCcontent(feature.getStart(i),
                        feature.getEnd(i))
                        * charcount / length;
            }

            temp += "&nbsp;&nbsp;GC Content:<font color='" + colorstr + "'>"
                    + gc + "%</font><br>";
            temp += "&nbsp;&nbsp;Description:<br><font color='" + colorstr
                    + "'>";
            // Each 60-character chunk except the last ends with a line break.
            for (int i = 0; i < feature.getDescription().length(); i += fontcount) {
                temp += "&nbsp;&nbsp;";
                if (i + fontcount < feature.getDescription().length()) {
                    String desc = feature.getDescription().substring(i,
                            i + fontcount);
                    temp += desc + "&nbsp;&nbsp;<br>";
                } else {
                    String desc = feature.getDescription().substring(i,
                            feature.getDescription().length());
                    temp += desc;
                }
            }
            temp += "</font><br>&nbsp;&nbsp;<html>";
            return temp;
        } else {
            // Reached only when no upper-strand feature is under the point.
            fr = seq_c.getFeatureRenderByPoint(p);
        }

        // The sequence length is used to mirror positions and is then overwritten with the feature
        // length for the GC weighting.
        int length = seq_c.getSequence().getLength();
        if (fr != null) {
            Feature feature = fr.getBaseObject();
            String temp = "";

            temp += "<html><p>&nbsp;&nbsp;Name:<font color='" + colorstr
                    + "'>" + feature.getName() + "</font></p>";
            temp += "<p>&nbsp;&nbsp;Type:<font color='" + colorstr + "'>"
                    + feature.getType() + "</font><p>";

            String location = "";
            for (int j = 0; j < feature.getSiteCount(); j++) {
                // Mirrored as length − position + 1 and written with a leftward arrow: with length
                // 1000, a site 1..100 shows as (1000←901).
                location += "(" + (length - feature.getStart(j) + 1) + "←"
                        + (length - feature.getEnd(j) + 1) + ")";
            }
            temp += "&nbsp;&nbsp;Location:<font color='" + colorstr + "'>"
                    + location + "</font><br>";

            float gc = 0;
            length = feature.getLength();
            for (int i = 0; i < feature.getSiteCount(); i++) {
                int charcount = feature.getEnd(i) - feature.getStart(i) + 1;
                gc += seq_c.getSequence().getGCcontent(feature.getStart(i),
                        feature.getEnd(i))
                        * charcount / length;
            }
            temp += "&nbsp;&nbsp;GC Content:<font color='" + colorstr + "'>"
                    + gc + "%</font><br>";
            temp += "&nbsp;&nbsp;Description:<br><font color='" + colorstr
                    + "'>";
            for (int i = 0; i < feature.getDescription().length(); i += fontcount) {
                temp += "&nbsp;&nbsp;";
                if (i + fontcount < feature.getDescription().length()) {
                    String desc = feature.getDescription().substring(i,
                            i + fontcount);
                    temp += desc + "&nbsp;&nbsp;<br>";
                } else {
                    String desc = feature.getDescription().substring(i,
                            feature.getDescription().length());
                    temp += desc;
                }
            }
            temp += "</font><br>&nbsp;&nbsp;<html>";
            return temp;
        }
        return "";
    }

    // 编辑记录栈
    private JPopupMenu pMenu;
    /**
     * Pixels scrolled from the top; content y equals screen y plus this value everywhere in this
     * class.
     */
    private int scrollvalue = 0; // 记录当前滚动条的位置
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean callrepaint = false;
    /**
     * Both stacks hold EditRecord snapshots of the two renders and the border rectangle.
     */
    private java.util.Stack UndoTable = new java.util.Stack();
    private Stack RedoTable = new java.util.Stack();
    /**
     * Shared by every canvas and changeable at run time; it caps both stacks.
     */
    public static int RecordSize = 3;

    /**
     * Pushes clones of both renders and the current border rectangle. When the stack grows past
     * RecordSize, the oldest record at the bottom is dropped, so with RecordSize 3 the fourth save
     * removes the first.
     */
    public void SaveUndo() {
        EditRecord undoer = new EditRecord();
        undoer.seq1 = (SequenceRender) seq.clone();
        undoer.seq2 = (SequenceRender) seq_c.clone();
        // The Rectangle is stored by reference; initStructure replaces bordRect with a new object
        // rather than changing it, so the stored one stays as it was.
        undoer.bordRect = bordRect;
        UndoTable.push(undoer);
        if (UndoTable.size() > RecordSize) {
            UndoTable.remove(0);
        }

    }

    public void paintdo() {
        // The first two items of the main menu bar's second menu and of the popup menu are undo
        // and redo; each is enabled only when its stack is non-empty.
        if (this.UndoTable.size() == 0) { // 根据撤销栈状态设置菜单是否可用
            TorlebexMainFrame.MainFrame.getJMenuBar().getMenu(1).
            getItem(0).setEnabled(false);
            pMenu.getComponent(0).setEnabled(false);
        } else {
            TorlebexMainFrame.MainFrame.getJMenuBar().getMenu(1).
            getItem(0).setEnabled(true);
            pMenu.getComponent(0).setEnabled(true);
        }

        if (this.RedoTable.size() == 0) { // 根据重做栈状态设置菜单是否可用
            TorlebexMainFrame.MainFrame.getJMenuBar().getMenu(1).
            getItem(1).setEnabled(false);
            pMenu.getComponent(1).setEnabled(false);
        } else {
            TorlebexMainFrame.MainFrame.getJMenuBar().getMenu(1).
            getItem(1).setEnabled(true);
            pMenu.getComponent(1).setEnabled(true);
        }
    }

    /**
     * Asks for confirmation, saves the current state on the redo stack, then restores the newest
     * undo snapshot into the canvas and the molecule.
     */
    public void Undo(Molecule molecule) {
        if (UndoTable.size() == 0) {
            return;
        }
        int n = JOptionPane.showConfirmDialog(this.getParent(), MyResource
                .getString("sys.notice.undo"), MyResource.getString("sys.warn"),
                JOptionPane.YES_NO_OPTION);
        // Continues only on YES, not on NO or a closed dialog.
        if (n != JOptionPane.NO_OPTION && n != JOptionPane.CLOSED_OPTION) {
            // The redo stack is capped the same way as in SaveUndo, dropping its oldest record.
            EditRecord redoer = new EditRecord();
            redoer.seq1 = (SequenceRender) seq.clone();
            redoer.seq2 = (SequenceRender) seq_c.clone();
            redoer.bordRect = bordRect;
            RedoTable.push(redoer);
            if (RedoTable.size() > RecordSize) {
                RedoTable.remove(0);
            }

            // The restored renders replace the canvas fields directly.
            EditRecord undoer = (EditRecord) UndoTable.pop();
            seq = undoer.seq1;
            seq_c = undoer.seq2;
            bordRect = undoer.bordRect;

            // Requires the parent to be a SeqPanel.
            SeqPanel seqPanel = (SeqPanel) this.getParent();
            if (molecule instanceof DNA) {
                DNA dna = (DNA) molecule;
                dna.setSequence(seq.getSequence());
                dna.setC_sequence(seq_c.getSequence());
            }else{
                molecule.setSequence(seq.getSequence());
            }
            // The linear view is told to re-initialise before the molecule is handed back to the
            // sequence frame.
            if (seqPanel.getSeqLinearPanel() != null) {
                seqPanel.getSeqLinearPanel().setIsNeedInit(true);
            }
            seqPanel.getSequenceFrame().setMolecule(molecule, false);
            repaint();
        }

    }

    /**
     * Mirror of Undo: confirms, saves the current state on the undo stack, then restores the
     * newest redo snapshot.
     */
    public void Redo(Molecule molecule) {
        if (RedoTable.size() == 0) {
            return;
        }
        int n = JOptionPane.showConfirmDialog(this.getParent(), MyResource
                .getString("sys.notice.undo"), MyResource.getString("sys.warn"),
                JOptionPane.YES_NO_OPTION);
        if (n != JOptionPane.NO_OPTION && n != JOptionPane.CLOSED_OPTION) {
            EditRecord undoer = new EditRecord();
            undoer.seq1 = (SequenceRender) seq.clone();
            undoer.seq2 = (SequenceRender) seq_c.clone();
            undoer.bordRect = bordRect;
            // Unlike SaveUndo, this trim pops the top record and runs before the push, so the undo
            // stack can reach RecordSize + 1 records.
            if (UndoTable.size() > RecordSize) {
                UndoTable.pop();
            }

            UndoTable.push(undoer);

            // The restored renders replace the canvas fields directly.
            EditRecord redoer = (EditRecord) RedoTable.pop();
            seq = redoer.seq1;
            seq_c = redoer.seq2;
            bordRect = redoer.bordRect;

            if (molecule instanceof DNA) {
                DNA dna = (DNA) molecule;
                // setSequence derives a new, featureless complement, so it must come first.
                dna.setSequence(seq.getSequence());
                dna.setC_sequence(seq_c.getSequence());
            }else{
                molecule.setSequence(seq.getSequence());
            }

            // As in Undo, the linear view is marked for re-initialisation and the sequence frame
            // gets the updated molecule before the repaint.
            SeqPanel seqPanel = (SeqPanel) this.getParent();
            if (seqPanel.getSeqLinearPanel() != null) {
                seqPanel.getSeqLinearPanel().setIsNeedInit(true);
            }
            seqPanel.getSequenceFrame().setMolecule(molecule, false);

            repaint();
        }

    }
}
