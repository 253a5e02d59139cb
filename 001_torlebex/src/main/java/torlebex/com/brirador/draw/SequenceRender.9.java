package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.shape.SubText;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.dialog.ProgressDialog;

public class SequenceRender implements Cloneable {

    private Sequence sequence = new Sequence();
    private StringBuilder lines = new StringBuilder(" ");
    private Rectangle rect;
    private char separator = ' ';
    private boolean m_isSelecting = false;
    private Color caretColor = Color.BLACK;
    private Point2D.Float m_Point = new Point2D.Float(0f, 0f);
    private boolean m_isSettingCaret = false;
    private int scrollvalue = 0;
    private FontFormat fontFormat = new FontFormat();
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
    private Selection selection = new Selection(this);
    private JComponent parent;
    private boolean m_isComplementary = false;
    private int initrate = 0;
    private ArrayList<FeatureRender> featureTempList = new ArrayList<FeatureRender>();
    private HashMap<Integer, ArrayList> lineandtranslation = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();
    //SubSequence Render
    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList<SubSequenceRender>();
    private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap<Integer, Integer>();

    public void addSubSequence(SubSequence ss) {
        this.sequence.getSubsequences().add(ss);
    }

    /**
     * The shape is moved down by its own height so that sP marks its top edge. The returned height
     * is used as the glyph height for the wrap frame.
     */
    private int addSubTextShape(ArrayList shapeList, Point sP, String code, boolean hasline, Color color) {
        SubText st = new SubText(new SimpleBioDraw(), sP, code);
        FontFormat fft = this.fontFormat.clone();
        fft.setFontColor(color);
        st.setFontFormat(fft);
        st.setHasLine(hasline);
        int shapeheight = st.getRectangle().height;
        Point p = new Point(st.getLocation().x, st.getLocation().y + shapeheight);
        st.setLocation(p);
        shapeList.add(st);
        return shapeheight;
    }

    private void addSubShapeWrap(SubSequenceRender ssr, int shapeheight, TextLayout textlayout, int line, int start, int end) {
        // The wrap is one third of the font size taller than the glyph shape height, with integer
        // division; for a 12 pt font it is 4 px taller.
        int renderheight = shapeheight + fontFormat.getFontSize() / 3;
        Shape shape = textlayout.getLogicalHighlightShape(start, end);
        Point sP = new Point((int) (rect.x + shape.getBounds().getX() - 1.0), rect.y);
        Point eP = new Point((int) (rect.x + shape.getBounds().getX() + shape.getBounds().getWidth() + 2.0), rect.y);
        ssr.setHeight(renderheight);
        String name = ssr.getBaseObject().getName();
        int height = 0;
        if (!"".equals(name)) {
            height = ssr.getTextFormat().getCharsHeight() - fontFormat.getFontSize() / 3 + 1;
            int fontwidth = ssr.getTextFormat().getCharsWidth(name);
            // Only on the start line, when the name is wider than the frame, the frame is widened
            // to fit the name. If that goes past the right edge of rect, the frame is moved left
            // so it ends at rect's right edge.
            if (line == ssr.getStartline() && fontwidth > (eP.x - sP.x)) {
                eP = new Point(sP.x + fontwidth, sP.y);
                if (sP.x + fontwidth > rect.x + rect.width) {
                    sP = new Point(rect.x + rect.width - fontwidth, sP.y);
                    eP = new Point(rect.x + rect.width, eP.y);
                }
            }
        }
        ssr.setHeight(renderheight);
        ssr.addBorderShape(line, sP, eP, height, 1);
    }

    private void changesubshapelocation(int line, ArrayList ssRenderList, ArrayList shapeList, SubSequenceRender ssr) {
        //先判断是否交叉渲染
        int offsetY = 0;
        int lineheight = 0;
        for (int index = 0; index < ssRenderList.size(); index++) {
            SubSequenceRender ssrtemp = (SubSequenceRender) ssRenderList.get(index);
            BioRender br = ssrtemp.getShapebyLine(line);
            BioRender shape = ssr.getShapebyLine(line);
            // Restarting the scan at -1 means every earlier render is checked again after each
            // downward shift, so the shape ends up below all overlapping renders already placed on
            // this line, not just the first one hit.
            if (shape.getRectangle().intersects(br.getRectangle())) {
                offsetY += br.getRectangle().height;
                shape.setLocation(new Point(shape.getLocation().x, shape.getLocation().y + br.getRectangle().height));
                // Setting index to -1 makes the loop start over at 0 after the increment; it stops
                // only once a full pass finds no intersection.
                index = -1;
            }
        }
        // Every glyph shape built for this line is pushed down by the same total offset found for
        // the border shape, so the letters stay inside their frame.
        for (int shapeindex = 0; shapeindex < shapeList.size(); shapeindex++) {
            BioRender shape = (BioRender) shapeList.get(shapeindex);
            shape.setLocation(new Point(shape.getLocation().x, shape.getLocation().y + offsetY));
        }

        ssr.getLineandshapeList().put(line, shapeList);
        ssRenderList.add(ssr);
        this.lineandsubsequencerenderlist.put(line, ssRenderList);

        // Line height is the accumulated offset plus this render's own shape height; the map keeps
        // the largest value seen for the line, never a smaller one.
        lineheight = (offsetY + ssr.getShapebyLine(line).getRectangle().height);
        if (this.lineandsubsequenceheight.containsKey(line)) {
            Integer height = this.lineandsubsequenceheight.get(line);
            if (lineheight > height) {
                this.lineandsubsequenceheight.put(line, lineheight);
            }
        } else {
            this.lineandsubsequenceheight.put(line, lineheight);
        }


    }

    private void StructureSubSequenceCharIndex(ArrayList sublist, ArrayList subSequenceList) {
        for (int i = 0; i < sublist.size(); i++) {
            SubSequence ss = (SubSequence) sublist.get(i);
            SubSequenceRender ssr = new SubSequenceRender(new SimpleBioDraw(), ss);
            // The subsequence start is 1-based, so start - 1 turns it into a 0-based start. The
            // end is passed as it is, which makes an exclusive 0-based end, so 1..3 becomes char
            // indexes 0..3.
            int[] value = this.getFeatureCharIndex(ss.getStart() - 1, ss.getEnd());
            int startcharindex = value[0];
            int endcharindex = value[1];
            ssr.setStartcharindex(startcharindex);
            ssr.setEndcharindex(endcharindex);
            ssr.setComplementary(m_isComplementary); //是否需要翻转
            ssr.setLinecolor(caretColor);
            ssr.setBaseline(rect.y);
            subSequenceList.add(ssr);
        }
    }

    private int[] StructureSubSequencelineandindex(ArrayList tempList) {
        // Starting at {1, 0} means an empty list gives an end line lower than the start line, so
        // the loops over that range do not run.
        int[] startlineandendline = {1, 0};
        for (int i = 0; i < tempList.size(); i++) {
            SubSequenceRender ssr = (SubSequenceRender) tempList.get(i);
            ssr.getTextFormat().setFontColor(Color.BLUE);
            ssr.init();
            int startcharindex = ssr.getStartcharindex();
            int endcharindex = ssr.getEndcharindex();
            //获取到起始行和起始index
            int[] startlineandindex = this.getCharLineAndIndex(startcharindex);
            //获取到终止行和终止index
            int[] endlineandindex = this.getCharLineAndIndex(endcharindex);
            // The first render always sets the start line; after that the smallest start line and
            // the largest end line are kept.
            if (i == 0) {
                startlineandendline[0] = startlineandindex[0];
            }
            if (startlineandindex[0] < startlineandendline[0]) {
                startlineandendline[0] = startlineandindex[0];
            }
            if (startlineandendline[1] < endlineandindex[0]) {
                startlineandendline[1] = endlineandindex[0];
            }
            ssr.setStartline(startlineandindex[0]);
            ssr.setStartindex(startlineandindex[1]);
            ssr.setEndline(endlineandindex[0]);
            ssr.setEndindex(endlineandindex[1]);
        }
        return startlineandendline;
    }

    private void SubSequenceResumeBaseline(int startline, int endline) {
        for (int i = startline; i <= endline; i++) {
            ArrayList frlist = this.lineandsubsequencerenderlist.get(i);
            if (frlist != null) {
                Iterator it = frlist.iterator();
                while (it.hasNext()) {
                    FeatureRender fr = (FeatureRender) it.next();
                    if (fr == null) {
                        // Removing from the list while its iterator is in use ends with
                        // ConcurrentModificationException on the next call to next.
                        frlist.remove(fr);
                    } else {
                        fr.resumelocation(i);
                    }
                }
            }
        }
    }

    private void StructSubSequencePosition(ArrayList tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            SubSequenceRender ssr = (SubSequenceRender) tempList.get(i);
            ssr.getTextFormat().setFontColor(Color.BLUE);
            ssr.init();
            TextLayoutFeature tlf = ln_t.get(ssr.getStartline());
            String upsequence = lines.substring(ssr.getStartcharindex(), ssr.getEndcharindex());
            SubSequence ss = (SubSequence) ssr.getBaseObject();
            if (ss.Visible()) {
                int[] match = ss.getMatch();
            // When the start index equals the character count of its line, the start sits just
            // past the last character, so it moves to index 0 of the next line. It is only moved
            // while a next line exists, judged by ln_t.size().
            if (ssr.getStartindex() == tlf.textlayout.getCharacterCount() && ssr.getStartline() < ln_t.size()) {
                    ssr.setStartline(ssr.getStartline() + 1);
                    ssr.setStartindex(0);
                }
                int shapeheight = 0;
                int codeindex = 0;
                int charindex = 0;
            for (int line = ssr.getStartline(); line <= ssr.getEndline(); line++) {
                    //获取到本行表示的subsequence位置
                    ArrayList ssRenderList = null;
                if (this.lineandsubsequencerenderlist.containsKey(line)) {
                        ssRenderList = this.lineandsubsequencerenderlist.get(line);
                    } else {
                        ssRenderList = new ArrayList();
                    }
                    TextLayoutFeature tlf1 = ln_t.get(line);
                    ArrayList shapeList = new ArrayList();
                    if (line == ssr.getStartline()) {
                        int tempindex = ssr.getStartindex();
                    while (tempindex < tlf1.textlayout.getCharacterCount()) {
                            // Once every code of the match array is used up, the border is closed
                            // at the current index and the start line stops early; the later line
                            // branches guard the same case with codeindex < match.length.
                            if (codeindex >= match.length) {
                                this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, ssr.getStartindex(), tempindex);
                                break;
                            }
                            char code = upsequence.charAt(charindex);
                            char subcode = ssr.getBaseObject().getSequence().charAt(codeindex);
                        // Separator characters move charindex and tempindex forward but use up no
                        // code, so codeindex only counts real sequence letters and stays in step
                        // with match.
                        if (code != this.separator) {
                                //构建矩形
                                Shape shape = tlf.textlayout.getLogicalHighlightShape(tempindex, tempindex + 1);
                                Point sP = new Point(rect.x + (int) shape.getBounds().getLocation().getX(), rect.y);
                            // A match value of 1 draws the letter blue with a line; any other
                            // value draws it red without a line.
                            if (match[codeindex] == 1) {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), true, Color.BLUE);
                                } else {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), false, Color.RED);
                                }
                                codeindex++;
                            }
                        // On the last character of the start line the border is closed from the
                        // start index to the end of the line, because the subsequence carries on
                        // into the next line.
                        if (tempindex == tlf1.textlayout.getCharacterCount() - 1) {
                                this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, ssr.getStartindex(), tempindex + 1);
                    }
                            tempindex++;
                            charindex++;
                        }
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    } else if (line > ssr.getStartline() && line < ssr.getEndline()) {
                        int tempindex = 0;
                    while (tempindex < tlf1.textlayout.getCharacterCount()) {
                            char code = upsequence.charAt(charindex);
                            char subcode = ssr.getBaseObject().getSequence().charAt(codeindex);
                        if (code != separator && codeindex < match.length) {
                                Shape shape = tlf.textlayout.getLogicalHighlightShape(tempindex, tempindex + 1);
                                Point sP = new Point(rect.x + (int) shape.getBounds().getLocation().getX(), rect.y);
                                if (match[codeindex] == 1) {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), true, Color.BLUE);
                                } else {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), false, Color.RED);
                                }
                                codeindex++;
                            }
                            tempindex++;
                            charindex++;
                        }
                        this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, 0, tlf1.textlayout.getCharacterCount());
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    } else if (line == ssr.getEndline()) {
                        int tempindex = 0;
                        while (tempindex < ssr.getEndindex()) {
                            char code = upsequence.charAt(charindex);
                            char subcode = ssr.getBaseObject().getSequence().charAt(codeindex);
                        if (code != separator && codeindex < match.length) {
                                Shape shape = tlf.textlayout.getLogicalHighlightShape(tempindex, tempindex + 1);
                                Point sP = new Point(rect.x + (int) shape.getBounds().getLocation().getX(), rect.y);
                                if (match[codeindex] == 1) {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), true, Color.BLUE);
                                } else {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), false, Color.RED);
                                }
                                codeindex++;
                            }
                            tempindex++;
                            charindex++;
                        }
                        this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, 0, ssr.getEndindex());
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    }
                }
            }
        }
    }

    private void SubSequenceLocationReSort(int startline, int endline) {
        this.initrate = 0;
        int linecount = 0;
        linecount = endline - startline;
        // A single-line range would give a linecount of 0; it is forced to 1 so the progress
        // division never divides by zero.
        if (linecount == 0) {
            linecount = 1;
        }
        int lineindex = 0;
        for (int line = startline; line <= endline; line++) {
            // Progress steps up by one each time lineindex / linecount passes another
            // 1/progressRate share, so over the whole range it rises by about progressRate. For
            // example with progressRate 100 and lines 0..49 (linecount 49), it steps about twice
            // per line.
            if ((lineindex * ProgressDialog.progressRate / linecount) > this.initrate) {
                ProgressDialog.progressValue++;
                this.initrate++;
            }
            lineindex++;
            int lineheight = 0;
            ArrayList frlist = this.lineandsubsequencerenderlist.get(line);
            if (frlist != null) {
                for (int index = 0; index < frlist.size(); index++) {
                    SubSequenceRender fr = (SubSequenceRender) frlist.get(index);
                    if (fr.getBaseObject().Visible()) {
                        BioRender br = fr.getShapebyLine(line);
                        if (lineheight < br.getRectangle().height) {
                            lineheight = br.getRectangle().height;
                        }

                        for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
                            FeatureRender frn = (FeatureRender) frlist.get(indexnext);

                            if (fr != frn && frn.getBaseObject().Visible()) {
                                BioRender brn = frn.getShapebyLine(line);
                                // An overlap moves the other render down to the bottom edge of
                                // this one, then index = -1 with break starts the outer scan again
                                // at 0, so every pair is checked again after each move.
                                if (brn.getRectangle().intersects(br.getRectangle())) {
                                    Point p = new Point(brn.getLocation().x, br.getRectangle().getLocation().y + br.getRectangle().height);
                                    brn.setLocation(p);
                                    //从0开始
                                    index = -1;
                                    break;
                                } else {
                                    // A render that does not overlap still counts toward the line
                                    // height, measured from the rectangle's baseline rect.y down
                                    // to its bottom edge.
                                    int tempheight = brn.getRectangle().height + (int) brn.getRectangle().getLocation().getY() - rect.y;
                                    if (lineheight < tempheight) {
                                        lineheight = tempheight;
                                    }
                                }
                            }
                        }
                    }
                }
                // The height found here replaces the value stored by changesubshapelocation, since
                // it is computed again after the re-sort.
                this.lineandsubsequenceheight.put(line, lineheight);
            }
        }
    }

    private void CopyTheSubSequenceLocation(int startline, int endline) {
        for (int line = startline; line <= endline; line++) {
            ArrayList frlist = this.lineandsubsequencerenderlist.get(line);
            if (frlist != null) {
                for (int index = 0; index < frlist.size(); index++) {
                    FeatureRender fr = (FeatureRender) frlist.get(index);
                    fr.copythelocation(line);
                }
            }
        }

    }

    private void SaveTheSubSequenceLocation(int startline, int endline) {
        for (int linenum = startline; linenum <= endline; linenum++) {
            ArrayList featureRenderList = this.lineandsubsequencerenderlist.get(linenum);
            if (featureRenderList != null) {
                for (int i = 0; i < featureRenderList.size(); i++) {
                    FeatureRender fr = (FeatureRender) featureRenderList.get(i);
                    if (fr.getBaseObject().Visible()) {
                        fr.saveTheOldPoint(linenum);
                    }
                }
            }
        }

    }

    /**
     * With changeindex true every subsequence render and its line maps are rebuilt from scratch.
     * With false, only subsequences that have no render yet, plus renders flagged as changed, are
     * laid out again.
     */
    public void StructureSubSequence(boolean changeindex) {
        ArrayList tempList = null;
        if (changeindex == true) {
            this.subsequenceRenders.clear();
            this.lineandsubsequencerenderlist.clear();
            this.lineandsubsequenceheight.clear();
            this.StructureSubSequenceCharIndex(sequence.getSubsequences(), this.subsequenceRenders);
            // The clone is shallow, so it shares the same render objects as subsequenceRenders;
            // sorting it leaves the order of the main list as it was.
            tempList = (ArrayList) this.subsequenceRenders.clone();
        } else {
            ArrayList tflist = new ArrayList();
            tempList = new ArrayList();
            for (int i = 0; i < sequence.getSubsequences().size(); i++) {
                SubSequence tf = (SubSequence) sequence.getSubsequences().get(i);
                boolean hasfeature = false;
                SubSequenceRender featureRender = null;
                for (int j = 0; j < this.subsequenceRenders.size(); j++) {
                    featureRender = this.subsequenceRenders.get(j);
                    // Renders are found again by equals on their base object; a subsequence that
                    // has no render yet gets a new one.
                    if (featureRender.getBaseObject().equals(tf)) {
                        hasfeature = true;
                        break;
                    }
                }
                if (hasfeature == false) {
                    tflist.add(tf);
                }
            }

            this.StructureSubSequenceCharIndex(tflist, tempList);
            for (int i = 0; i < tempList.size(); i++) {
                this.subsequenceRenders.add((SubSequenceRender) tempList.get(i));
            }

            //判断subsequencerender是否需要改变
            for (int i = 0; i < this.subsequenceRenders.size(); i++) {
                SubSequenceRender featureRender = this.subsequenceRenders.get(i);
                // The change flag is cleared as soon as the render is queued, so each change is
                // laid out only once.
                if (featureRender.isChange() == true) {
                    tempList.add(featureRender);
                    featureRender.setIschange(false);
                }
            }
        }

        // The order of the steps matters: line range and indexes first, then saved locations are
        // restored, sorted, placed, re-sorted to remove overlap, copied and finally saved as the
        // old point.
        int[] line = this.StructureSubSequencelineandindex(tempList);
        this.SubSequenceResumeBaseline(line[0], line[1]);
        this.sortFeatureRender(tempList);
        this.StructSubSequencePosition(tempList);
        //重新排布序列标志
        this.SubSequenceLocationReSort(line[0], line[1]);
        //将对应的location赋值给featurerender
        this.CopyTheSubSequenceLocation(line[0], line[1]);
        //把当前的subsequence对应的行信息保存到oldpoint
        this.SaveTheSubSequenceLocation(line[0], line[1]);
    }

    public int getSubSequenceHeightByLine(int line) {
        if (this.lineandsubsequenceheight.containsKey(line)) {
            Integer height = this.lineandsubsequenceheight.get(line);
            return height;
        } else {
            return 0;
        }
    }

    public int getTranslationHeightByLine(int line) {
        if (this.lineandtranslationheight.containsKey(line)) {
            Integer height = this.lineandtranslationheight.get(line);
            return height;
        } else {
            return 0;
        }
    }

    private void drawTranslation(int line, Graphics2D g) {
        if (this.lineandtranslation.containsKey(line)) {
            ArrayList RenderList = this.lineandtranslation.get(line);
            for (int i = 0; i < RenderList.size(); i++) {
                TranslateRender tr = (TranslateRender) RenderList.get(i);
                Point p = new Point((int) this.m_Point.x, (int) this.m_Point.y);
                // While the caret is being set and no drag selection is running, a render under
                // the pointer is put into the selection instead of being drawn. Only the first
                // such render is taken while the selection is empty.
                if (tr.contains(line, p) && this.m_isSelecting == false && this.m_isSettingCaret == true) {
                    if (selection.getFeatureRenderList().size() == 0) {
                        selection.addFearutreRender(tr);
                        tr.setHasDrawBorder(true);
                    }
                } else {
                    tr.draw(line, g);
                }
            }
        }
    }

    private void drawSubSequence(int line, Graphics2D g) {
        if (this.lineandsubsequencerenderlist.containsKey(line)) {
            ArrayList RenderList = this.lineandsubsequencerenderlist.get(line);
            for (int i = 0; i < RenderList.size(); i++) {
                SubSequenceRender ssr = (SubSequenceRender) RenderList.get(i);
                Point p = new Point((int) this.m_Point.x, (int) this.m_Point.y);
                if (ssr.contains(line, p) && this.m_isSelecting == false && this.m_isSettingCaret == true) {
                    if (selection.getFeatureRenderList().size() == 0) {
                        selection.addFearutreRender(ssr);
                        ssr.setHasDrawBorder(true);
                    }
                } else {
                    ssr.draw(line, g);
                }
            }
        }
    }

    public void setFeatureChange(Feature feature) {
        for (int i = 0; i < this.featureTempList.size(); i++) {
            FeatureRender fr = this.featureTempList.get(i);
            if (fr.getBaseObject().equals(feature)) {
                fr.setIschange(true);
            }
        }
    }

    public FeatureRender getFeatureRenderByFeature(Feature feature) {
        Iterator it = this.featureTempList.iterator();
        while (it.hasNext()) {
            FeatureRender featureRender = (FeatureRender) it.next();
            if (featureRender.getBaseObject().equals(feature)) {
                return featureRender;
            }
        }
        return null;
    }

    public void jumpToLocation(int line) {
        TextLayoutFeature tlf = ln_t.get(line);
        // The scroll value puts the top of the line's text, baseline minus ascent, leading and
        // descent, at the top of the drawing rectangle.
        this.scrollvalue = (int) (tlf.drawPosY - rect.y - tlf.textlayout.getAscent() - tlf.textlayout.getLeading() - tlf.textlayout.getDescent());
        ((SeqDrawCanvas) parent).setScrollvalue(this.scrollvalue);
    }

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

    /**
     * Ties and the case where o1 comes first both give 0, never -1, so this does not define a
     * consistent order. Sorting by start line and then start index works only as far as the sort
     * algorithm allows.
     */
    private class FeatureRenderComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            //定义排序的规则
            if (((FeatureRender) o1).getStartline() > ((FeatureRender) o2).getStartline()) {
                return 1;
            } else if (((FeatureRender) o1).getStartline() == ((FeatureRender) o2).getStartline()) {
                if (((FeatureRender) o1).getStartindex() > ((FeatureRender) o2).getStartindex()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
