package torlebex.com.brirador.draw;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Sequence;

public class SequenceRender implements Cloneable {

    private Sequence sequence = new Sequence();
    private StringBuilder codes = new StringBuilder(" ");
    private StringBuilder lines = new StringBuilder(" ");
    private Rectangle rect;
    private int caretLineNum = 1;/* caret Line Number */
    private int showHeight = 600;
    private char separator = ' ';
    private int startCharIndex = 0;
    private int endCharIndex = 0;
    private boolean m_isSelecting = false;
    private boolean hasSelected = false;
    private int caretWidth = 2;
    private Color caretColor = Color.BLACK;
    private Paint selectColor = Color.MAGENTA;
    //mousePoint
    private Point2D.Float m_Point = new Point2D.Float(0, 0);
    private boolean m_isSettingCaret = false;
    private int scrollvalue = 0;
    private FontFormat fontFormat = new FontFormat();
    private int part = 500; /* 每部分含有的字符串数*/
    private int realLine = 0; /* 行号*/
    private int charcount = 0; /* 字符数*/
    private String currentpartstr = " ";
    private int partIndex = 0; /*切分的ArrayList<String>索引*/
    private ArrayList<Point2D.Float> plist;
    private HashMap ln_c = new HashMap(); /* 字符数，与行号相对应*/
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap(); /* TextLayout与行号相对应*/
    private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap();
    private HashMap<Integer, Integer> lineandenzymesheight = new HashMap();
    private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap();
    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap();
    private ArrayList<String> strArray = new ArrayList<String>();
    private ArrayList<Integer> partArea = new ArrayList<Integer>();
    private ArrayList<Integer> partLine = new ArrayList<Integer>();
    private ArrayList<Integer> showLines = new ArrayList<Integer>();
    private ArrayList<CodeAttribute> codeAttributes = new ArrayList<CodeAttribute>();
    private HashMap Point2DAndSelectShape = new HashMap();
    private Selection selection = new Selection(this);
    private JComponent parent;
    private HashMap<Feature, FeatureTranslationSet> translationFeature = new HashMap();
    private boolean m_isComplementary = false;
    //init Height ,is 0 ,when ,scrolling happen ,add this value
    private int initrate = 0;
    //A row to show the number of characters
    private int m_linecharlimit = 0;
    /*m_firstSF 是否第一次选择复制feature或翻译*/
    private boolean m_firstSF = true;
    private ArrayList<FeatureRender> featureTempList = new ArrayList<FeatureRender>();
    private ArrayList<Feature> featureStyles = new ArrayList<Feature>();
    //the enzyme which is being dealed with
    private ArrayList<FeatureRender> enzymeTempList = new ArrayList<FeatureRender>();
    //enzymesIsSelected 识别是否选择酶
    private boolean enzymesIsSelected = false;
    private ArrayList translationFragmentList = new ArrayList();
    private HashMap<Integer, ArrayList> lineandtranslation = new HashMap();
    private HashMap<Integer, Integer> lineandtranslationheight = new HashMap();
    private ArrayList translationFeatureRendeList = new ArrayList();
    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList<SubSequenceRender>();
    private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap();

    private class TextLayoutFeature {

        protected float drawPosX;
        protected float drawPosY;
        protected TextLayout textlayout;

        public TextLayoutFeature(TextLayout textlayout, float drawPosX, float drawPosY) {
            this.textlayout = textlayout;
            this.drawPosX = drawPosX;
            this.drawPosY = drawPosY;
        }
    }

    public void setLineandsubsequenceheight(HashMap lineandsubsequenceheight) {
        this.lineandsubsequenceheight = lineandsubsequenceheight;
    }

    public void setLineandtranslation(HashMap lineandtranslation) {
        this.lineandtranslation = lineandtranslation;
    }

    public void setLineandtranslationheight(HashMap lineandtranslationheight) {
        this.lineandtranslationheight = lineandtranslationheight;
    }

    public void setLineAndEnzymeRenderList(HashMap lineAndEnzymeRenderList) {
        this.LineAndEnzymeRenderList = lineAndEnzymeRenderList;
    }

    public void setLineandenzymesheight(HashMap lineandenzymesheight) {
        this.lineandenzymesheight = lineandenzymesheight;
    }

    public void setLineAndFeatureRenderList(HashMap lineAndFeatureRenderList) {
        this.LineAndFeatureRenderList = lineAndFeatureRenderList;
    }

    public void setLineandfeaturesheight(HashMap lineandfeaturesheight) {
        this.lineandfeaturesheight = lineandfeaturesheight;
    }

    public void setTranslationFeatureRendeList(ArrayList translationFeatureRendeList) {
        this.translationFeatureRendeList = translationFeatureRendeList;
    }

    public void setFeatureStyles(ArrayList featureStyles) {
        this.featureStyles = featureStyles;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public void setM_firstSF(boolean m_firstSF) {
        this.m_firstSF = m_firstSF;
    }

    public void setExistFeatureRenderList(ArrayList featureTempList) {
        this.featureTempList = featureTempList;
    }

    public void setIsSelecting(boolean m_isSelecting) {
        this.m_isSelecting = m_isSelecting;
    }

    public void setScrollValue(int sv) {
        scrollvalue = sv;
    }

    public void setBounds(Rectangle rect) {
        this.rect = rect;
    }

    public void setBounds(int x, int y, int width, int height) {
        rect = new Rectangle(x, y, width, height);
    }

    public Rectangle getBounds() {
        return rect;
    }

    public int getcaretLineNum() {
        return caretLineNum;
    }

    public int getstartCharIndex() {
        return startCharIndex;
    }

    public int getendCharIndex() {
        return endCharIndex;
    }

    public Paint getSelectColor() {
        return selectColor;
    }

    public Color getCaretColor() {
        return caretColor;
    }

    public char getSeparator() {
        return separator;
    }

    public int getCaretWidth() {
        return caretWidth;
    }

    public StringBuilder getCodes() {
        return codes;
    }

    public int getShowHeight() {
        return showHeight;
    }

    public FontFormat getFontFormat() {
        return fontFormat;
    }

    public ArrayList getShowLines() {
        return showLines;
    }

    public ArrayList getStrArray() {
        return strArray;
    }

    public ArrayList getPlist() {
        return plist;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public JComponent getParent() {
        return parent;
    }

    public ArrayList getTranslationFragmentList() {
        return translationFragmentList;
    }

    public HashMap getTranslationFeature() {
        return translationFeature;
    }

    public ArrayList getCodeAttributes() {
        return codeAttributes;
    }

    public ArrayList getSubsequenceRenders() {
        return subsequenceRenders;
    }

    public boolean isEnzymesIsSelected() {
        return enzymesIsSelected;
    }

    public int getM_linecharlimit() {
        return m_linecharlimit;
    }

    public HashMap getLineandfeaturesheight() {
        return lineandfeaturesheight;
    }

    public HashMap getLineandenzymesheight() {
        return lineandenzymesheight;
    }

    public ArrayList getFeatureStyles() {
        return featureStyles;
    }

    public boolean isM_firstSF() {
        return m_firstSF;
    }

    public boolean isComplementary() {
        return m_isComplementary;
    }

    public HashMap getLineAndEnzymeRenderList() {
        return LineAndEnzymeRenderList;
    }

    public HashMap getLineAndFeatureRenderList() {
        return LineAndFeatureRenderList;
    }

    public ArrayList getExistEnzymeRenderList() {
        return enzymeTempList;
    }

    public void setExistEnzymeRenderList(ArrayList list) {
        enzymeTempList = list;
    }

    public ArrayList getExsitFeatureRenderList() {
        return featureTempList;
    }

    /**
     * Builds new FeatureRender objects with a new SimpleBioDraw and the same base object, so
     * changes to geometry or style on the copies do not affect the stored list.
     */
    public ArrayList getExsitFeatureRenderListClone() {
        ArrayList frl = new ArrayList();
        for (int i = 0; i < featureTempList.size(); i++) {
            FeatureRender fr = (FeatureRender) featureTempList.get(i);
            FeatureRender frtemp = new FeatureRender(new SimpleBioDraw(), fr.getBaseObject());
            frtemp.setHeight(fr.getHeight());
            frtemp.setStartcodeindex(fr.getStartcodeindex());
            frtemp.setEndcodeindex(fr.getEndcodeindex());
            frtemp.setStartcharindex(fr.getStartcharindex());
            frtemp.setEndcharindex(fr.getEndcharindex());
            frtemp.setPaint(fr.getPaint());
            frtemp.setShapeStyle(fr.getShapeStyle());
            frl.add(frtemp);
        }
        return frl;
    }

    public boolean isSelecting() {
        return this.m_isSelecting;
    }

    public HashMap getPoint2DAndSelectShape() {
        return this.Point2DAndSelectShape;
    }

    public boolean hasSelected() {
        return this.hasSelected;
    }

    public void removeCodeAttribute(CodeAttribute ca) {
        codeAttributes.remove(ca);
    }

    /**
     * Removes stored attributes that lie fully inside the new one and compare equal to it by
     * equels, then appends the new one, so a larger range replaces matching smaller ones. Overlaps
     * that are not contained are kept.
     */
    public void addCodeAttribute(CodeAttribute ca) {
        //delete the smaller codeattribute,which start character and end character is 
        //between the larger codeattribute
        ArrayList deleteList = new ArrayList();
        for (int i = 0; i < codeAttributes.size(); i++) {
            CodeAttribute catemp = (CodeAttribute) codeAttributes.get(i);
            if (catemp.getstartIndex() >= ca.getstartIndex() && catemp.getendIndex() <= ca.getendIndex()) {
                if (catemp.equels(ca)) {
                    deleteList.add(catemp);
                }
            }
        }
        for (int i = 0; i < deleteList.size(); i++) {
            CodeAttribute catemp = (CodeAttribute) deleteList.get(i);
            codeAttributes.remove(catemp);
        }
        codeAttributes.add(ca);
    }

    public void clearCodeAttribute() {
        codeAttributes.clear();
    }

    /**
     * On the first drag event the anchor is fixed at the current end index; later calls only move
     * the mouse point.
     */
    public void setSelecting(Point p) {
        if (!m_isSelecting) {
            startCharIndex = endCharIndex;
            m_isSelecting = true;
        }

        m_Point.x = (float) p.getX();
        // Mouse y is shifted by the scroll offset so that it is in document coordinates, the same
        // space as the stored line positions.
        m_Point.y = (float) p.getY() + scrollvalue;
    }

    /**
     * A press starts a fresh selection: the anchor collapses onto the caret and the Selection
     * state is reset.
     */
    public void setmousePoint(Point p) { //mouse pressed ,initiate the selection
        m_Point.x = (float) p.getX();
        m_Point.y = (float) p.getY() + scrollvalue;
        m_isSettingCaret = true;
        startCharIndex = endCharIndex;
        m_isSelecting = false;
        selection.init();
    }

    public Point2D getmousePoint() {
        return m_Point;
    }

    private void setString(String lines) {
        this.lines = new StringBuilder(lines);

    }

    public void setCodes(String str) {
        this.codes = new StringBuilder(str);

    }

    public StringBuilder getString() {
        return lines;
    }

    public void setString(StringBuilder lines) {
        this.lines = lines;
    }

    /**
     * Puts the baseline at ascent below the top of the bounds plus offsetY. Lines with no layout
     * are ignored, and rect must be set.
     */
    public void setLineLocationOffsetY(int line, float offsetY) {
        if (ln_t.keySet().contains(line)) {
            TextLayoutFeature tlf = ln_t.get(line);
            tlf.drawPosY = tlf.textlayout.getAscent() + rect.y + offsetY;

        }
    }

    public void setLinePositionY(int line, float PositionY) {
        if (ln_t.keySet().contains(line)) {
            ln_t.get(line).drawPosY = PositionY;
        }
    }

    public int[] getCharLineAndIndex(int charIndex) {
        int[] i = {0, 0};
        int currentCharIndex = 0;
        int currentLine = 0;
        // Guesses the line from the first line's cumulative count, then walks forward and back;
        // ln_c must be filled from key 1 upward, and a zero or missing entry for key 1 throws.
        int assumeline = charIndex / (Integer) ln_c.get(1);
        if (assumeline < 1) {
            assumeline = 1;
        }
        if (assumeline > ln_c.size()) {
            assumeline = ln_c.size();
        }
        Integer charcount = (Integer) ln_c.get(assumeline);;
        int line = assumeline;
        // Steps forward until the cumulative count reaches charIndex; an index past the last
        // line's count reads a missing key and fails on unboxing null.
        while (charcount < charIndex) {
            line = line + 1;
            charcount = (Integer) ln_c.get(line);
        }
        // On line 1 the index within the line equals the absolute char index, so no backward walk
        // is needed.
        if (line == 1) {
            currentCharIndex = charIndex;
            currentLine = line;
            i[0] = currentLine;
            i[1] = currentCharIndex;
            return i;
        }
        // Steps back to the last line whose cumulative count is below charIndex, so an index equal
        // to a line's count stays on that line as its end position.
        while (charcount >= charIndex) {
            line = line - 1;
            charcount = (Integer) ln_c.get(line);
        }
        // Example: with counts 60 and 120 for lines 1 and 2, charIndex 75 ends on line 1 and
        // yields line 2, index 15.
        currentCharIndex = charIndex - charcount;
        currentLine = line + 1;
        i[0] = currentLine;
        i[1] = currentCharIndex;
        return i;
    }

    public int[] getCodeLineAndIndex(int codeIndex) {
        int charIndex = getCharIndex(codeIndex);
        return getCharLineAndIndex(charIndex);

    }

    /**
     * Returns one point per character start, followed by one more point at the right edge of the
     * last character, giving characterCount + 1 caret positions.
     */
    public ArrayList<Point2D.Float> getCharsStartLocation(int linenum) {
        ArrayList<Point2D.Float> codesPoint = new ArrayList<Point2D.Float>();
        if (!ln_t.containsKey(linenum)) {
            return codesPoint;
        }
        TextLayout layout = ln_t.get(linenum).textlayout;
        for (int i = 0; i < layout.getCharacterCount(); i++) {

            Shape charRect = layout.getLogicalHighlightShape(i, i + 1);
            Point2D.Float p2d = new Point2D.Float(charRect.getBounds().x + rect.x, ln_t.get(linenum).drawPosY);

            codesPoint.add(i, p2d);

            if ((i + 1) == layout.getCharacterCount()) {
                p2d = new Point2D.Float(charRect.getBounds().x + rect.x + charRect.getBounds().width, ln_t.get(linenum).drawPosY);
                codesPoint.add(i + 1, p2d);
            }
        }
        return codesPoint;
    }

    public Point2D.Float getCodeStartLocation(int codeIndex) {
        int charIndex = getCharIndex(codeIndex);
        return getCharStartLocation(charIndex);
    }

    /**
     * Lines are 1-based. An index equal to the line length gives the right edge of the last
     * character, and a line past the end gives the end of the last line. Line 0 yields the origin.
     */
    public Point2D.Float getCharStartLocation(int line, int index) {
        if (line != 0 && line <= ln_t.size()) {
            TextLayoutFeature tlf = ln_t.get(line);
            Shape charRect = null;
            Point2D.Float p2d = new Point2D.Float();
            // There is no character at this index, so the preceding glyph's box is measured and
            // its width added.
            if (index == tlf.textlayout.getCharacterCount()) {
                charRect = tlf.textlayout.getLogicalHighlightShape(index - 1, index);
                p2d.setLocation(charRect.getBounds().getX() + rect.getX() + charRect.getBounds().getWidth(),
                        tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent());
            } else {
                charRect = tlf.textlayout.getLogicalHighlightShape(index, index + 1);

                p2d.setLocation(charRect.getBounds().getX() + rect.getX(),
                        tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent());
            }

            return p2d;
        } else if (line > ln_t.size()) {
            TextLayoutFeature tlf = ln_t.get(ln_t.size());
            Shape charRect = tlf.textlayout.getLogicalHighlightShape(tlf.textlayout.getCharacterCount() - 1, tlf.textlayout.getCharacterCount());
            Point2D.Float p2d = new Point2D.Float();
            p2d = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()) + ((float) charRect.getBounds().getWidth()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent());
            return p2d;
        }
        return new Point2D.Float(0, 0);
    }

    /**
     * Returns a vertical segment at the left edge of the character, spanning its box height upward
     * from the descent. Line 0 leaves both entries null.
     */
    public Point2D.Float[] getCutSiteLocation(int line, int charindex) {
        Point2D.Float[] p2 = new Point2D.Float[2];
        int currentCharIndex = charindex;
        int currentLine = line;
        if (currentLine != 0 && currentLine <= ln_t.size()) {
            TextLayoutFeature tlf = ln_t.get(currentLine);
            Shape charRect = tlf.textlayout.getLogicalHighlightShape(currentCharIndex, currentCharIndex + 1);
            p2[0] = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent());
            p2[1] = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent() - ((float) charRect.getBounds().getHeight()));

        }

        if (currentLine > ln_t.size()) {
            TextLayoutFeature tlf = ln_t.get(ln_t.size());
            Shape charRect = tlf.textlayout.getLogicalHighlightShape(tlf.textlayout.getCharacterCount() - 1, tlf.textlayout.getCharacterCount());
            p2[0] = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()) + ((float) charRect.getBounds().getWidth()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent());
            p2[1] = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()) + ((float) charRect.getBounds().getWidth()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent() - ((float) charRect.getBounds().getHeight()));
        }

        return p2;
    }

    public Point2D.Float getCharStartLocation(int charIndex) {
        int currentCharIndex = 0;
        int currentLine = 0;
        // Same line search as getCharStartLocation's int[] twin, but the backward loop stops on
        // equality and the line-1 branch does not return, so both paths fall through to the shared
        // subtraction below.
        int assumeline = charIndex / (Integer) ln_c.get(1);
        if (assumeline < 1) {
            assumeline = 1;
        }
        if (assumeline > ln_c.size()) {
            assumeline = ln_c.size();
        }
        Integer charcount = (Integer) ln_c.get(assumeline);;
        int line = assumeline;
        while (charcount < charIndex) {
            line = line + 1;
            charcount = (Integer) ln_c.get(line);
        }
        if (line == 1) {
            currentCharIndex = charIndex;
            currentLine = line;
        }

        // Strict comparison here means an index equal to a line's count moves to the start of the
        // next line instead of the end of the current one.
        while (charcount > charIndex) {
            line = line - 1;
            charcount = (Integer) ln_c.get(line);
        }
        currentCharIndex = charIndex - charcount;
        currentLine = line + 1;

        return getCharStartLocation(currentLine, currentCharIndex);
    }

    /**
     * Counts separators among the first charIndex characters of lines and removes them; example:
     * in "ACG TTA", char index 5 gives code index 4.
     */
    public int getCodeIndex(int charIndex) {
        int separatorcount = 0;
        for (int i = 1; i <= charIndex; i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
        }
        return charIndex - separatorcount;
    }

    /**
     * Inverse of getCodeIndex: returns the 1-based position in lines where the codeIndex-th
     * non-separator character ends. Code index 1 always maps to 1, and an index beyond lines
     * returns itself unchanged.
     */
    public int getCharIndex(int codeIndex) {
        int separatorcount = 0;

        for (int i = 1; i <= lines.length(); i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
            // The match is checked after counting, so a position holding a separator can share a
            // code index with the character before it; the first match wins.
            if (i - separatorcount == codeIndex) {
                if (codeIndex == 1) {
                    return 1;
                } else {
                    return i;
                }
            }
        }
        // Out-of-range codes are passed through so callers can still place them after the text;
        // any other miss returns 0.
        if (lines.length() <= codeIndex) {
            return codeIndex;
        }
        return 0;
    }

    /**
     * One pass resolves start, cut site and end together; returns as soon as the end is found, so
     * a cut site lying after the end is left at 0.
     */
    private int[] getEnzymeCharIndex(int startindex, int cutsite, int endindex) {
        int[] value = {0, 0, 0};
        int separatorcount = 0;
        for (int i = 1; i <= lines.length(); i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
            if (i - separatorcount == startindex) {
                if (startindex == 1) {
                    value[0] = 1;
                } else {
                    value[0] = i;
                }
            }
            if (i - separatorcount == cutsite) {
                value[1] = i;
            }
            if (i - separatorcount == endindex) {
                value[2] = i;
                return value;
            }
        }
        if (lines.length() <= startindex) {
            value[0] = startindex;
        }
        if (lines.length() <= cutsite) {
            value[1] = cutsite;
        }
        if (lines.length() <= endindex) {
            value[2] = endindex;
        }
        return value;

    }

    /**
     * Same mapping as getCharIndex for a start/end pair; the pass stops at the end index, so the
     * start must not lie after it or it stays 0.
     */
    public int[] getFeatureCharIndex(int startcodeindex, int endcodeindex) {
        int[] value = {0, 0};
        int separatorcount = 0;

        for (int i = 1; i <= lines.length(); i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
            if (i - separatorcount == startcodeindex) {
                if (startcodeindex == 1) {
                    value[0] = 1;
                } else {
                    value[0] = i;
                }

            }
            if (i - separatorcount == endcodeindex) {
                value[1] = i;
                return value;
            }
        }
        if (lines.length() <= startcodeindex) {
            value[0] = startcodeindex;
        }
        if (lines.length() <= endcodeindex) {
            value[1] = endcodeindex;
        }
        return value;
    }

    /**
     * Resets all layout state and splits lines into chunks of part characters. Returns whether
     * chunk num exists and, if so, makes it the current chunk.
     */
    public boolean initPart(int num) { //默认以500个字符为一份
        m_Point.setLocation(0, 0);
        initrate = 0;
        partIndex = 0;
        realLine = 0;
        charcount = 0;
        ln_c.clear();
        ln_t.clear();
        strArray.clear();
        partArea.clear();
        partLine.clear();
        plist = null;
        // Ceiling division; example: 1201 characters with part 500 gives 3 chunks of 500, 500 and
        // 201.
        int partnum = (lines.length()) / part;
        if (lines.length() % part != 0) {
            partnum = partnum + 1;
        }
        for (int i = 0; i < partnum; i++) {
            // The last chunk is cut at the text end so substring never runs past the length.
            if ((i + 1) * part > lines.length()) {
                strArray.add(i, lines.substring(i * part, lines.length()));
            } else {
                strArray.add(i, lines.substring(i * part, (i + 1) * part));
            }
        }
        if (num < partnum) {
            currentpartstr = (String) strArray.get(num);
            return true;
        }
        return false;
    }
    private ArrayList tempCodeAttribute = new ArrayList();

    
}
