/*
 * Shows a DNA sequence as wrapped, styled text and draws feature, restriction enzyme, translation
 * and subsequence overlays around each display line. initPart and initRender split the display
 * text into parts and lay them out into ln_c (line to cumulative character count) and ln_t (line
 * to layout and draw position); nearly every position lookup depends on these two maps. Each
 * overlay kind has a Structure* pass: convert code indexes to character indexes, map them to
 * lines, reset, sort, place shapes, push overlapping shapes apart, then record per-line heights.
 * Editing methods change lines and the Sequence together and shift every annotation coordinate.
 * Caret and selection state lives in startCharIndex, endCharIndex and m_Point, and initCaret must
 * fill showLines before drawing.
 */
package torlebex.com.brirador.draw;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JComponent;
import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.Data.RegexOperate;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.draw.shape.ShapeConst;
import torlebex.com.brirador.draw.shape.SubText;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.dialog.ProgressDialog;

/**
 * Program mainly provide a series of algorithm for sequence draw.
 *
 * <code>SequenceRender</code> renders a <code>Sequence</code> into a <code>Rectangle</code>.
 * Much of this class handles the positions of restriction enzymes, the caret and the selection.
 *
 * 该类绘制所有的绘制对象，实现高亮显示，修改显示等功能
 *
 * Renders one Sequence with its feature, enzyme, translation and subsequence overlays, each kept
 * both as a flat list and as a per-line map with a per-line height map.
 */
public class SequenceRender implements Cloneable{

    public Selection getSelectionContainer() {
        return selection;
    }

    /**
     * Registers translation settings for a feature; StructureFeature reads this map to give such
     * features a render three character heights tall and to lay amino-acid labels under them.
     */
    public void addFeatureTranslationTable(Feature feature, FeatureTranslationSet fts) {
        translationFeature.put(feature, fts);
    }

    public void caretMoveDown(){
        int[] i = getCharLineAndIndex(endCharIndex);
        // A caret line with no layout leaves the caret where it is.
        if (!ln_t.containsKey(i[0])) {
            return;
        }

        // The step is the length of the caret's current line, not the next one, so a shorter last
        // line is handled only by the clamp below.
        TextLayoutFeature tlf = ln_t.get(i[0]);
        endCharIndex += tlf.textlayout.getCharacterCount();
        // Clamp so the caret never passes the end of the display text.
        if (endCharIndex > lines.length()) {
            endCharIndex = lines.length();
        }
    }

    public void caretMoveUp(){
        int[] i = getCharLineAndIndex(endCharIndex);
        if (i[0] > 1) {
            TextLayoutFeature tlf = ln_t.get(i[0] - 1);
            endCharIndex -= tlf.textlayout.getCharacterCount();
        }
    }

    /**
     * Caret indexes are positions in lines, so separators count as characters here; the result is
     * clamped to the text length.
     */
    public void caretMoveRight(int increment){
        endCharIndex+=increment;
        if(endCharIndex>lines.length()){
            endCharIndex=lines.length();
        }
    }

    /**
     * Clamped at 0 so the caret never becomes negative.
     */
    public void caretMoveLeft(int decrement){
        endCharIndex-=decrement;
        if(endCharIndex<0){
            endCharIndex=0;
        }
    }

    /**
     * @param startcharindex
     * @param endcharindex
     * @return
     * 传入lines中的起止字符位置，返回对应sequence中的起止码位置（不计分隔符）
     */
    public int[] getSelectionCodeIndex(int startcharindex,int endcharindex){
        // Orders the two indexes, clamps the upper one to the text, then counts separators while
        // walking the text. The start is reduced by the separators before it and the end by all
        // separators up to it. E.g. for "ACG TTA" with a space separator, characters 2..6 ("G TT")
        // become codes 2..5 ("GTT").
        int[] i={0,0};
        if(startcharindex>endcharindex){
            i[1] = startcharindex;
            i[0] = endcharindex;
        } else {
            i[0] = startcharindex;
            i[1] = endcharindex;
        }
        //防止下标越界
        if (i[1] > lines.length()){
            // Guards the charAt loop below against an end past the text.
            i[1] = lines.length();
        }
        int separatorcount=0;
        for(int j=1;j<=i[1];j++){
            if(lines.charAt(j-1)==separator){
                separatorcount++;
            }
            // The start is adjusted once, when the walk reaches it; lowering i[0] below j means it
            // cannot match again.
            if(j==i[0]){
                i[0]-=separatorcount;
            }
        }
        // The end keeps every separator counted up to it, including any that lie before the start.
        i[1]-=separatorcount;
        return i;
    }

    //分组功能
    public void setGroup(int start,int end,int style){
        //若start大于end则互换
        if(start>end){
            // Swaps start and end by sums and differences instead of a temporary.
            start = start + end;
            end = start - end;
            start = start - end;
        }
        // The span is first stripped of all separators, so regrouping never doubles them; with
        // style 0 the span simply stays ungrouped.
        int count=0;
        String subStr=lines.substring(start,end).replace(String.valueOf(separator),"");
        StringBuilder temp=new StringBuilder(subStr);
        // A separator is inserted wherever the counter is a multiple of style, starting at index
        // 0; count advances once per index of the growing buffer, inserted separators included.
        if(style!=0){
            for(int i=0;i<=temp.length();i++){
                if((count)%style==0){
                    temp.insert(i,separator);
                }
                count++;
            }
            // When a separator already sits just before the span, the span is widened to cover it,
            // so the separator that temp begins with replaces it instead of standing beside it.
            if ((start > 0) && (lines.charAt(start - 1) == separator)) {
                start--;
            }
        }
        // The display text is edited in place; the Sequence and all code-indexed annotations are
        // untouched because only separators change.
        lines.replace(start,end,temp.toString());
        //当字符串第一个字符为分隔符时将其删除
        int removed = 0;
        // Only a separator at index 0 of the whole text is removed; removed keeps the selection
        // end below in step with the one-character shorter text.
        if(lines.charAt(0)==separator){
            lines=lines.deleteCharAt(0);
            removed = 1;
        }
        // The selection is reset to the regrouped span, so it includes any separators that were
        // inserted (less the leading one just removed).
        setStartCharIndex(start);
        setEndCharIndex(start+temp.length()-removed);

        // The new end can pass the text length when separators were inserted at its tail, so it is
        // clamped.
        if (endCharIndex > lines.length()) {
            endCharIndex = lines.length();
        }
    }

    public int getShowStyle() {
        return style;
    }

    public int[] getCharArea(int line) {
        int[] i = {0, 0};
        int startIndex = 0;
        int endIndex = 0;

        if (line <= ln_c.size()) {
            if (line > 1) {
                startIndex = (Integer) ln_c.get(line - 1);
                endIndex = (Integer) ln_c.get(line);
            } else {
                startIndex = 0;
                endIndex = (Integer) ln_c.get(line);
            }
        }
        // An empty or unknown line leaves the result at {0, 0}.
        if (startIndex < endIndex) {
            i[0] = startIndex;
            i[1] = endIndex;
        }

        return i;
    }

    /**
     * Same range as getCharArea but turned into code indexes through getSelectionCodeIndex, so
     * separators are not counted; lines below 1 return {0, 0}.
     */
    public int[] getCodeArea(int line) {
        int[] i = {0, 0};
        if (line < 1) {
            return i;
        }
        int startIndex = 0;
        int endIndex = 0;

        if (line <= ln_c.size()){
            if (line > 1) {
                startIndex = (Integer) ln_c.get(line - 1);
                endIndex = (Integer) ln_c.get(line);
            } else {
                startIndex = 0;
                endIndex = (Integer) ln_c.get(line);
            }
        }
        if (startIndex < endIndex) {
            i = getSelectionCodeIndex(startIndex, endIndex);
        }

        return i;
    }

    /**
     * Returns the baseline y stored for a line, or 0 when the line has no layout.
     */
    public float getLinePositionY(int line) {
        if (ln_t.keySet().contains(line)) {
            return ln_t.get(line).drawPosY;
        } else {
            return 0;
        }
    }

    /**
     * Baseline plus leading and descent is the bottom of the line box, the same y that
     * getCharStartLocation uses for every point it returns.
     */
    public float getLineLeadingPositionY(int line) {
        if (ln_t.keySet().contains(line)) {
            TextLayoutFeature tlf = ln_t.get(line);
            float temp = tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent();
            return temp;
        } else {
            return 0;
        }
    }

    /**
     * Inserts text at the caret, replacing the selection first, and shifts or drops every
     * annotation that lies at or after the insertion point.
     */
    public void InsertSequence(String inStr) {
        // The input goes through RegexOperate.filtrateSequence first, and the filtered length is
        // the amount every later coordinate shifts by.
        inStr = RegexOperate.filtrateSequence(inStr, 1);
        // Deleting the selection clears m_isSelecting and moves the caret to the selection's lower
        // end, so the insert lands there.
        if (m_isSelecting) {
            DeleteSequence(startCharIndex, endCharIndex);
        }

        // The caret is a character index; the model needs a code index, so separators before the
        // caret are subtracted.
        int codeindex = getCodeIndex(endCharIndex);
        int codelength = inStr.length();

        // The same text is spliced into the model and into the display text. No separators are
        // added, so grouping of the new part is not redone here.
        sequence.setSequence(sequence.getSequence().substring(0, codeindex) + inStr + 
                sequence.getSequence().substring(codeindex, sequence.getLength()));
        lines = new StringBuilder(lines.substring(0, endCharIndex) + inStr + 
                lines.substring(endCharIndex, lines.length()));
        // codes always mirrors the model letters and is rebuilt after each edit.
        codes = new StringBuilder(sequence.getSequence());

        // One scratch list collects items to remove for each annotation kind in turn and is
        // cleared between kinds, so removal never happens while a collection is being iterated.
        ArrayList deleteList = new ArrayList();
        //features
        Iterator it = sequence.getFeatures().iterator();
        // A feature site that spans the insertion point (start <= codeindex < end) marks the whole
        // feature for deletion. Sites starting after it move right by the inserted length. E.g.
        // inserting 2 codes at 3 turns a site 5..10 into 7..12, while an insert at 7 deletes it.
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();

            for (int j = 0; j < feature.getSiteCount(); j++) {
                if ((feature.getStart(j) <= codeindex) &&
                        (feature.getEnd(j) > codeindex)) {
                    deleteList.add(feature);
                    break;
                } else if (feature.getStart(j) > codeindex) {
                    feature.setStart(j, feature.getStart(j) + codelength);
                    feature.setEnd(j, feature.getEnd(j) + codelength);
                }
            }
        }
        // Deleted features are removed from the model and their renders dropped from
        // featureTempList, so they stop being drawn.
        it = deleteList.iterator();
        while (it.hasNext()){
            Feature feature = (Feature) it.next();
            sequence.deleteFeature(feature);
            for (int i = 0; i < featureTempList.size(); i++) {
                FeatureRender fr = featureTempList.get(i);
                if ((fr != null) && (fr.getBaseObject().equals(feature))) {
                    featureTempList.remove(fr);
                }
            }
        }
        deleteList.clear();

        // Code attributes use a strict test: only one strictly spanning the point is dropped, and
        // one that starts exactly at the point is shifted right with the new text in front of it.
        Iterator tempIt = codeAttributes.iterator();
        while (tempIt.hasNext()) {
            CodeAttribute ca = (CodeAttribute) tempIt.next();
            if ((ca.getstartIndex() < codeindex) &&
                    (ca.getendIndex() > codeindex)) {
                deleteList.add(ca);
            } else if (ca.getstartIndex() >= codeindex) {
                ca.setstartIndex(ca.getstartIndex() + codelength);
                ca.setendIndex(ca.getendIndex() + codelength);
            }
        }
        tempIt = deleteList.iterator();
        while (tempIt.hasNext()) {
            CodeAttribute ca = (CodeAttribute) tempIt.next();
            codeAttributes.remove(ca);
        }
        deleteList.clear();

        // Enzymes lose only the site that spans the insertion point, not the whole enzyme; i--
        // makes the loop look again at the index that removeSite refilled.
        for (Object o : sequence.getRestrictionEnzymes()) {
            RestrictionEnzyme re = (RestrictionEnzyme) o;

            for (int i = 0; i < re.getSiteCount(); i++) {
                if ((re.getStart(i) < codeindex) &&
                        (re.getEnd(i) > codeindex)) {
                    re.removeSite(i);
                    i--;
                } else if (re.getStart(i) >= codeindex) {
                    re.setStart(i, re.getStart(i) + codelength);
                    re.setEnd(i, re.getEnd(i) + codelength);
                }
            }
        }

        // Translation fragments follow the same strict rule as code attributes: spanning fragments
        // are removed and later ones shifted.
        Iterator iterator = translationFragmentList.iterator();

        while (iterator.hasNext()) {
            TranslationFragment tf = (TranslationFragment) iterator.next();
            if ((tf.start < codeindex) && (tf.end > codeindex)){
                deleteList.add(tf);
                continue;
            } else if (tf.start >= codeindex) {
                tf.start += codelength;
                tf.end += codelength;
            }
        }
        iterator = deleteList.iterator();
        while (iterator.hasNext()) {
            TranslationFragment tf = (TranslationFragment) iterator.next();
            translationFragmentList.remove(tf);
        }
        deleteList.clear();

        // Subsequences use the inclusive start test that features use, so one starting exactly at
        // the point is removed.
        Iterator it2 = sequence.getSubsequences().iterator();
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            if ((ss.getStart() <= codeindex) && (ss.getEnd() > codeindex)){
                deleteList.add(ss);
            } else if (ss.getStart() > codeindex) {
                ss.setStart(ss.getStart() + codelength);
                ss.setEnd(ss.getEnd() + codelength);
            }
        }
        it2 = deleteList.iterator();
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            sequence.getSubsequences().remove(ss);
        }

        // After DeleteSequence above, m_isSelecting is always false here, so the inserted text
        // ends up selected from the old caret to caret plus the inserted length.
        if (!m_isSelecting) {
            m_isSelecting = true;
            startCharIndex = endCharIndex;
            endCharIndex = startCharIndex + codelength;
        }
    }

    /**
     * Removes a character range from the display text and the matching codes from the model, then
     * shifts or drops annotations. The arguments may come in either order, and the removed display
     * text, separators included, is returned.
     */
    public String DeleteSequence(int startcharindex, int endcharindex) {
        int[] codeindex;    //起止位置。类型为sequence中的码位置
        // Code indexes are taken from the ordered pair so separators inside the range do not count
        // towards codelength.
        if (startcharindex > endcharindex) {
            codeindex = getSelectionCodeIndex(endcharindex, startcharindex);
        } else {
            codeindex = getSelectionCodeIndex(startcharindex, endcharindex);
        }
        // Number of codes removed; every annotation after the cut moves left by this amount. E.g.
        // "G TT" removed from "ACG TTA" gives 3.
        int codelength = codeindex[1] - codeindex[0];

        // The returned text includes separators exactly as displayed.
        String temp = null;
        if (startcharindex > endcharindex) {
            temp = lines.substring(endcharindex, startcharindex);
        } else {
            temp = lines.substring(startcharindex, endcharindex);
        }

        // The model loses codes [codeindex[0], codeindex[1]); the display text below loses the
        // matching character range.
        sequence.setSequence(sequence.getSequence().substring(0, codeindex[0]) + 
                sequence.getSequence().substring(codeindex[1], sequence.getLength()));
        // The display text is cut from the lower to the higher argument, whatever their order.
        lines = new StringBuilder(lines.substring(0, Math.min(startcharindex, endcharindex)) + 
                lines.substring(Math.max(startcharindex, endcharindex), lines.length()));
        // codes is resynchronised with the model after the cut.
        codes = new StringBuilder(sequence.getSequence());

        ArrayList deleteList = new ArrayList();
        //features
        Iterator it = sequence.getFeatures().iterator();
        // Sites starting after the cut move left; the first site that reaches into the cut (end >
        // cut start) marks the whole feature for deletion. A site starting exactly at the cut's
        // end counts as overlapping. E.g. deleting codes 10..15 turns 20..30 into 15..25, deletes
        // 12..18 and leaves 2..8.
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();

            boolean correct = false;
            for (int j = 0; j < feature.getSiteCount(); j++) {
                // Sites wholly before the cut are neither shifted nor deleted.
                if (feature.getStart(j) > codeindex[1]) {
                    feature.setStart(j, feature.getStart(j) - codelength);
                    feature.setEnd(j, feature.getEnd(j) - codelength);
                } else if (feature.getEnd(j) > codeindex[0]) {
                    correct = true;
                    break;
                }
            }
            if (correct) {
                deleteList.add(feature);
            }
        }
        // Deleted features leave both the model and featureTempList so no stale render remains.
        it = deleteList.iterator();
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();
            sequence.deleteFeature(feature);
            for (int i = 0; i < featureTempList.size(); i++) {
                FeatureRender fr = featureTempList.get(i);
                if ((fr != null) && (fr.getBaseObject().equals(feature))) {
                    featureTempList.remove(fr);
                }
            }
        }
        deleteList.clear();
        //codeAttributes
        Iterator atIt = codeAttributes.iterator();
        // Code attributes follow the same test as features: shift when after the cut, drop when
        // reaching into it.
        while (atIt.hasNext()) {
            CodeAttribute ca = (CodeAttribute) atIt.next();
            if (ca.getstartIndex() > codeindex[1]) {
                ca.setstartIndex(ca.getstartIndex() - codelength);
                ca.setendIndex(ca.getendIndex() - codelength);
            } else if (ca.getendIndex() > codeindex[0]) {
                deleteList.add(ca);
            }
        }
        atIt = deleteList.iterator();
        while (atIt.hasNext()) {
            CodeAttribute ca = (CodeAttribute) atIt.next();
            codeAttributes.remove(ca);
        }
        deleteList.clear();

        //restrictionenzymes
        for (Object o : sequence.getRestrictionEnzymes()) {
            // Only the overlapping enzyme site is removed; i-- re-examines the index now taken by
            // the next site.
            RestrictionEnzyme re = (RestrictionEnzyme) o;

            for (int i = 0; i < re.getSiteCount(); i++) {
                if (re.getStart(i) > codeindex[1]) {
                    re.setStart(i, re.getStart(i) - codelength);
                    re.setEnd(i, re.getEnd(i) - codelength);
                } else if (re.getEnd(i) > codeindex[0]) {
                    re.removeSite(i);
                    i--;
                }
            }
        }

        //translationFragment
        Iterator iterator = translationFragmentList.iterator();
        // Translation fragments: shift when after the cut, otherwise drop when reaching into it.
        while (iterator.hasNext()) {
            TranslationFragment tf = (TranslationFragment) iterator.next();

            if (tf.start > codeindex[1]) {
                tf.start -= codelength;
                tf.end -= codelength;
            } else if (tf.end > codeindex[0]) {
                deleteList.add(tf);
            }
        }
        iterator = deleteList.iterator();
        while (iterator.hasNext()) {
            TranslationFragment tf = (TranslationFragment) iterator.next();
            translationFragmentList.remove(tf);
        }
        deleteList.clear();

        //subsequences
        Iterator it2 = sequence.getSubsequences().iterator();
        // Subsequences use the same shift-or-drop test; the removed ones are taken out of the
        // model list.
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            if (ss.getStart() > codeindex[1]) {
                ss.setStart(ss.getStart() - codelength);
                ss.setEnd(ss.getEnd() - codelength);
            } else if (ss.getEnd() > codeindex[0]) {
                deleteList.add(ss);
            }
        }
        it2 = deleteList.iterator();
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            sequence.getSubsequences().remove(ss);
        }

        // A deletion clears the selection and places the caret at the lower argument.
        if (m_isSelecting) {
            m_isSelecting = false;
            endCharIndex = Math.min(startcharindex, endcharindex);
            startCharIndex = endCharIndex;
        }
        // Returns the removed display text so callers can keep it, for example for cut or undo.
        return temp;
    }

    /**
     * Height of the line's whole logical highlight box, in pixels; 0 when the line has no layout.
     */
    public int getLineHeight(int line) {
        if (ln_t.keySet().contains(line)) {
            TextLayout textlayout = ln_t.get(line).textlayout;

            Shape shape = textlayout.getLogicalHighlightShape(0,
                    textlayout.getCharacterCount());

            return shape.getBounds().height;
        } else {
            return 0;
        }
    }

    public void setSelectColor(Paint selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * The caret colour is also given to the selection container, which uses it for drawing
     * selections.
     */
    public void setCaretColor(Color caretColor) {
        this.caretColor = caretColor;
        selection.setSelectcolor(caretColor);
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void setCaretWidth(int caretWidth) {
        this.caretWidth = caretWidth;
    }

    public void setEndCharIndex(int endCharIndex) {
        this.endCharIndex = endCharIndex;
    }

    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
    }

    public void setFontFormat(FontFormat fontFormat) {
        this.fontFormat = fontFormat;
    }

    public void setCaretLineNum(int caretLineNum) {
        this.caretLineNum = caretLineNum;
    }

    public void setStartCharIndex(int startCharIndex) {
        this.startCharIndex = startCharIndex;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public void setTranslationFragmentList(ArrayList translationFragmentList) {
        this.translationFragmentList = translationFragmentList;
    }

    public void setTranslationFeature(HashMap translationFeature) {
        this.translationFeature = translationFeature;
    }

    public void setCodeAttributes(ArrayList codeAttributes) {
        this.codeAttributes = codeAttributes;
    }

    /**
     * Writes straight into the model's subsequence list; no field of this class holds
     * subsequences.
     */
    public void setSubsequences(ArrayList subsequences) {
        sequence.setSubsequences(subsequences);
    }

    public void setSubsequenceRenders(ArrayList subsequenceRenders) {
        this.subsequenceRenders = subsequenceRenders;
    }

    public void setEnzymesIsSelected(boolean enzymesIsSelected) {
        this.enzymesIsSelected = enzymesIsSelected;
    }

    public void setM_linecharlimit(int m_linecharlimit) {
        this.m_linecharlimit = m_linecharlimit;
    }

    /**
     * Replaces the line-to-cumulative-count map wholesale; clone uses this to hand over copied
     * layout maps.
     */
    public void setLn_c(HashMap ln_c) {
        this.ln_c = ln_c;
    }

    /**
     * Replaces the line-to-layout map; clone passes a shallow HashMap copy, so both renderers hold
     * the same TextLayoutFeature objects.
     */
    public void setLn_t(HashMap ln_t) {
        this.ln_t = ln_t;
    }

    public void setPartLine(ArrayList partLine) {
        this.partLine = partLine;
    }

    public void setLineandsubsequencerenderlist(HashMap lineandsubsequencerenderlist) {
        this.lineandsubsequencerenderlist = lineandsubsequencerenderlist;
    }

    /**
     * Pairs one laid-out display line with its draw position: drawPosX is the left edge of rect
     * and drawPosY the baseline (ascent plus rect.y on creation), which setLinePositionY and
     * setLineLocationOffsetY later move.
     */
    private class TextLayoutFeature{
        public TextLayoutFeature(TextLayout textlayout, float drawPosX, float drawPosY) {
            this.textlayout=textlayout;
            this.drawPosX=drawPosX;
            this.drawPosY=drawPosY;
        }

        /**
         * Left edge used when drawing the layout and when placing selection highlights.
         */
        protected float drawPosX;
        /**
         * Baseline y; every vertical position for overlays and the caret is derived from it.
         */
        protected float drawPosY;
        /**
         * Layout of exactly the characters of this display line; its character count is the line
         * length used throughout.
         */
        protected TextLayout textlayout;
    }

    /**
     * a conflux, used for limit the char in same line.When the char number achieve it,
     * then draw the line.make sure just create a textlayout
     */
    private int m_linecharlimit=0;
    /**
     * Renders for single-site features and the JoinFeatureRender wholes of multi-site features;
     * the per-site parts of multi-site features live in jFeatureRenderList.
     */
    private ArrayList<FeatureRender> featureTempList=new ArrayList();

    //enzymesIsSelected 识别是否选择酶
    private boolean enzymesIsSelected = false;
    /**
     * Fragments stored in code coordinates; InsertSequence and DeleteSequence shift them with the
     * text.
     */
    private ArrayList<TranslationFragment> translationFragmentList = new ArrayList<TranslationFragment>();

    //SubSequence Render
    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList();
    /**
     * Display line to the subsequence renders drawn on it, filled by changesubshapelocation.
     */
    private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap();

    /**
     * The model; edits always change it together with lines.
     */
    private Sequence sequence=new Sequence();
    /**
     * Mirror of the model letters without separators.
     */
    private StringBuilder codes=new StringBuilder(" ");
    /**
     * Display text: the codes with separator characters inserted; every character index in this
     * class refers to it.
     */
    private StringBuilder lines=new StringBuilder(" ");
    /**
     * Measurer for the part currently being laid out; initRender replaces it for each part.
     */
    private LineBreakMeasurer lineMeasurer;
    /**
     * Drawing bounds; x offsets every character position and y is the baseline from which overlays
     * are placed.
     */
    private Rectangle rect;
    private int caretLineNum=1;         //caret所在行数
    /**
     * Begin and end of the current part's attributed text, used by initDraw to know when the part
     * is used up.
     */
    private int paragraphStart;
    private int paragraphEnd;
    /**
     * Height of the visible window; getlineArea and initCaret widen it by half a window above and
     * below.
     */
    private int showHeight=600;             //显示高度
    private char separator=' ';         //分组字符
    private int style=0;                    //分组每组字符数
    /**
     * Both indexes count characters of lines, separators included; endCharIndex doubles as the
     * caret position.
     */
    private int startCharIndex=0;           //标记序列选择起止字符的位置
    private int endCharIndex=0;
    /**
     * True while a range selection exists; it suppresses caret drawing and mouse hit tests on
     * overlays.
     */
    private boolean m_isSelecting=false;
    /**
     * Set by initCaret and initSequenceSelection when they place a caret or selection.
     */
    private boolean hasSelected=false;     //表示序列是否被选择
    /**
     * Stroke width in pixels for drawing the caret.
     */
    private int caretWidth = 2;
    private Color caretColor=Color.BLACK;
    private Paint selectColor=Color.MAGENTA;
    //mousePoint
    private Point2D.Float m_Point=new Point2D.Float(0.0f,0.0f);
    /**
     * Set on mouse press and cleared by drawCaret; while set, initCaret moves the caret to the
     * mouse and the draw methods treat a click on an overlay as a selection.
     */
    private boolean m_isSettingCaret=false;
    /**
     * Vertical scroll offset added to mouse y and used for the visible window.
     */
    private int scrollvalue=0;
    // A new window starts with the default font of the program options.
    private FontFormat fontFormat=ProgramOptionData.fontformat.clone();
    /**
     * Size in characters of each part laid out by one initRender call; parts may later grow or
     * shrink to end on a full line.
     */
    private int part=500;                 //设定处理序列的每次长度
    /**
     * Running display line number; it continues across parts so line numbers are global.
     */
    private int realLine=0;
    private int charcount=0;    //当前段落所占的字符数
    /**
     * Text of the part being laid out.
     */
    private String currentpartstr=" ";  //当前的显示段
    private int partIndex=0;        //当前显示段在序列中的序号顺序（从0开始）

    /**
     * Character start x positions of the caret line, refreshed whenever the caret line is located.
     */
    private ArrayList<Point2D.Float> plist;
    /**
     * Kept from the first initRender call and reused for the font render context of every later
     * part.
     */
    private Graphics2D graphics2d;    
    
    private HashMap ln_c=new HashMap();//存储显示行与lines的对应关系，类型{行，字符数}
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap();//存储显示行与textlayout的对应关系

	// 行号 -- 酶的渲染列表
    private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap();
    /**
     * Display line to the height of the enzyme labels stacked above it.
     */
    private HashMap<Integer, Integer> lineandenzymesheight = new HashMap();

	// 行号 -- 其他Feature的渲染列表
    private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap();
    /**
     * Display line to the height of the feature shapes stacked below it.
     */
    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap();

    /**
     * Filled by initPart; initDraw may rewrite entries when a part's last line is moved into the
     * next part.
     */
    private ArrayList<String> strArray=new ArrayList();      //暂存一段未经处理的序列
    /**
     * Holds, for each part, the cumulative character count at its end; initRender uses the
     * previous entry as the part's start offset.
     */
    private ArrayList<Integer> partArea=new ArrayList();     //每次需要处理的区间（获取序列中）,元素为2个一组，显示的起止坐标  
    /**
     * Last display line of each part; getlineArea scans only these boundary lines.
     */
    private ArrayList<Integer> partLine=new ArrayList();     //存储每次处理的序列的行数
    /**
     * Lines currently in or near the visible window, filled by initCaret; drawing and hit tests
     * only visit these.
     */
    private ArrayList<Integer> showLines=new ArrayList();
    
    /**
     * Formatting ranges in code coordinates; each also caches character indexes set by
     * getCodeAttribute.
     */
    private ArrayList<CodeAttribute> codeAttributes=new ArrayList();
    /**
     * Selection highlight shapes keyed by the point they are drawn from, filled by
     * initSequenceSelection and cleared by initCaret.
     */
    private HashMap Point2DAndSelectShape=new HashMap();
    /**
     * Holds overlay renders picked by a click; created with this renderer so it can query it.
     */
    private Selection selection = new Selection(this);
    private JComponent parent;
    /**
     * Feature to its translation settings; features in this map get amino-acid labels.
     */
    private HashMap<Feature, FeatureTranslationSet> translationFeature=new HashMap();

    /**
     * Per-base colours used when a code attribute asks for colour-up; read once from the program
     * options.
     */
    private Color colorA=ProgramOptionData.colorA;
    private Color colorG =ProgramOptionData.colorG;
    private Color colorC =ProgramOptionData.colorC;
    private Color colorT =ProgramOptionData.colorT;

    /**
     * Chosen at construction; it decides red or blue label text, left or right arrows, and on
     * which side a wide label is aligned.
     */
    private boolean m_isComplementary=false;

    /**
     * Parallel lists of extra selection ranges; index i of both lists forms one site.
     */
    private ArrayList startlist=new ArrayList();
    private ArrayList endlist=new ArrayList();

    /**
     * Shared by all renderers as the source of default feature styling; updateFeatureData replaces
     * it.
     */
    private static Features features=new Features();
    
    /**
     * Rebuilds the shared styling data and the static identify table on Feature, so every renderer
     * sees the change.
     */
    public static void updateFeatureData(){
        features=new Features();
        Feature.IDEBTIFYTABLE=new Features().getIdentifyAndType();
    }

    /**
     * Returns the siteindex-th stored selection site when any exist; otherwise the current
     * selection as {lower, upper}, whatever the drag direction.
     */
    public int[] getSequenceSelection(int siteindex){
        int[] site ={0,0};
        if(startlist.size()>0){
            site[0]=(Integer)startlist.get(siteindex);
            site[1]=(Integer)endlist.get(siteindex);
        }else{
            if(endCharIndex>startCharIndex){
                site[0]=startCharIndex;
                site[1]=endCharIndex;
            }else{
                site[0]=endCharIndex;
                site[1]=startCharIndex;
            }
        }
        return site;
    }

    /**
     * Start and end go into parallel lists, so every site must be added through this method to
     * keep them aligned.
     */
    public void addSelectionSite(int start,int end){
        startlist.add(start);
        endlist.add(end);
    }

    public int getSelectionSiteCount(){
        return startlist.size();
    }

    public void initSelectionSite(){
        startlist.clear();
        endlist.clear();
    }

    /**
     * Complementary mode is fixed for the renderer's life; it is copied into clones through the
     * constructor.
     */
    public SequenceRender(JComponent c,boolean m_isComplementary) {
        this.parent=c;
        this.m_isComplementary=m_isComplementary;
    }
    //init Height ,is 0 ,when ,scrolling happen ,add this value
    private int initrate = 0;
    /*m_firstSF 是否第一次选择复制feature或翻译*/
    private boolean m_firstSF = true;
    /**
     * Style overrides applied by MakeFeatureRender; cleared after the first StructureFeature pass.
     */
    private ArrayList<Feature> featureStyles = new ArrayList<Feature>();
    //the enzyme which is being dealed with
    private ArrayList<FeatureRender> enzymeTempList = new ArrayList<FeatureRender>();
    /**
     * Display line to the translation renders on it, and line to their stacked height.
     */
    private HashMap<Integer, ArrayList> lineandtranslation = new HashMap();
    private HashMap<Integer, Integer> lineandtranslationheight = new HashMap();
    /**
     * Every TranslateRender built; the incremental StructureTranslation pass checks it to find
     * fragments without a render.
     */
    private ArrayList translationFeatureRendeList = new ArrayList();
    /**
     * Display line to the height of subsequence shapes on it.
     */
    private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap();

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

    /**
     * Stored so later mouse points and the visible window use content coordinates.
     */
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

    public ArrayList<TranslationFragment> getTranslationFragmentList() {
        return translationFragmentList;
    }

    public HashMap<Feature, FeatureTranslationSet> getTranslationFeature() {
        return translationFeature;
    }

    public ArrayList<CodeAttribute> getCodeAttributes() {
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

    public ArrayList<FeatureRender> getExsitFeatureRenderList() {
        return featureTempList;
    }

    /**
     * Builds fresh FeatureRender objects that copy geometry, indexes, paint and shape style while
     * sharing the base feature; join renders come back as plain FeatureRender objects.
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
     * Drops existing attributes that lie inside the new range and that equels reports as matching,
     * then appends the new one. Partly overlapping attributes stay, and since later entries are
     * applied later they win where ranges meet.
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
        // Appended last so its attributes are applied after older ones.
        codeAttributes.add(ca);
    }

    public void clearCodeAttribute() {
        codeAttributes.clear();
    }

    /**
     * Called on drag: the first call anchors the selection at the caret; later calls only move the
     * mouse point, which initCaret turns into a new endCharIndex.
     */
    public void setSelecting(Point p) {
        if (!m_isSelecting) {
            startCharIndex = endCharIndex;
            m_isSelecting = true;
        }

        m_Point.x = (float) p.getX();
        // Scroll offset is added so the point is in content coordinates, like every stored layout
        // position.
        m_Point.y = (float) p.getY() + scrollvalue;
    }

    /**
     * Mouse press: collapses any selection to the caret and asks the next initCaret to move the
     * caret under the point.
     */
    public void setmousePoint(Point p) { //mouse pressed ,initiate the selection
        m_Point.x = (float) p.getX();
        m_Point.y = (float) p.getY() + scrollvalue;
        m_isSettingCaret = true;
        // The anchor is reset to the current caret so a following drag selects from there.
        startCharIndex = endCharIndex;
        m_isSelecting = false;
        // Clears previously picked overlay renders so the next draw can pick anew.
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
     * Recomputes the baseline as ascent plus rect.y plus offset, the same formula initDraw uses
     * with an added vertical offset.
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
        int assumeline = charIndex / (Integer) ln_c.get(1);
        if (assumeline < 1) {
            assumeline = 1;
        }
        // Clamped into the known lines before the lookup.
        if (assumeline > ln_c.size()) {
            assumeline = ln_c.size();
        }
        Integer charcount = (Integer) ln_c.get(assumeline);;
        int line = assumeline;
        // Forward walk: stops at the first line whose cumulative count is at least charIndex.
        while (charcount < charIndex) {
            line = line + 1;
            charcount = (Integer) ln_c.get(line);
        }
        if (line == 1) {
            currentCharIndex = charIndex;
            currentLine = line;
            i[0] = currentLine;
            i[1] = currentCharIndex;
            return i;
        }
        // Backward walk to the last line ending strictly before charIndex; the index is then
        // counted from its end.
        while (charcount >= charIndex) {
            line = line - 1;
            charcount = (Integer) ln_c.get(line);
        }
        currentCharIndex = charIndex - charcount;
        currentLine = line + 1;
        i[0] = currentLine;
        i[1] = currentCharIndex;
        return i;
    }

    /**
     * Code index to {line, index} by first converting it to a character index.
     */
    public int[] getCodeLineAndIndex(int codeIndex) {
        int charIndex = getCharIndex(codeIndex);
        return getCharLineAndIndex(charIndex);

    }

    /**
     * Returns one point per character start plus one for the right edge of the last character, so
     * n characters give n+1 points; x includes rect.x and y is the baseline. An unknown line gives
     * an empty list.
     */
    public ArrayList<Point2D.Float> getCharsStartLocation(int linenum) {
        ArrayList<Point2D.Float> codesPoint = new ArrayList<Point2D.Float>();
        if (!ln_t.containsKey(linenum)) {
            return codesPoint;
        }
        TextLayout layout = ln_t.get(linenum).textlayout;
        // Each character's left edge comes from its own logical highlight box.
        for (int i = 0; i < layout.getCharacterCount(); i++) {

            Shape charRect = layout.getLogicalHighlightShape(i, i + 1);
            Point2D.Float p2d = new Point2D.Float(charRect.getBounds().x + rect.x, ln_t.get(linenum).drawPosY);

            codesPoint.add(i, p2d);

            // The extra last point lets callers place a caret after the final character.
            if ((i + 1) == layout.getCharacterCount()) {
                p2d = new Point2D.Float(charRect.getBounds().x + rect.x + charRect.getBounds().width, ln_t.get(linenum).drawPosY);
                codesPoint.add(i + 1, p2d);
            }
        }
        return codesPoint;
    }

    /**
     * Location of a code index, found through its character index.
     */
    public Point2D.Float getCodeStartLocation(int codeIndex) {
        int charIndex = getCharIndex(codeIndex);
        return getCharStartLocation(charIndex);
    }

    /**
     * Point at the left edge of character index on a line, or at the right edge of the last
     * character when index equals the line length. y is the bottom of the line box (baseline plus
     * leading and descent).
     */
    public Point2D.Float getCharStartLocation(int line, int index) {
        if (line != 0 && line <= ln_t.size()) {
            TextLayoutFeature tlf = ln_t.get(line);
            Shape charRect = null;
            Point2D.Float p2d = new Point2D.Float();
            // One past the last character has no box of its own, so the last character's right
            // edge is used.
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
     * Returns a vertical tick for a cut site: [0] at the bottom of the line box and [1] one
     * character height above it, both at the left edge of charindex. Lines past the end use the
     * right end of the last line; other lines leave both entries null.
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
            // The second point is raised by the character box height, so the tick spans one text
            // row.
            p2[1] = new Point2D.Float(((float) charRect.getBounds().getX()) + ((float) rect.getX()),
                    tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent() - ((float) charRect.getBounds().getHeight()));

        }

        // Handles a cut after the last character.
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
        // equality; an index inside line 1 returns from the line-1 branch, and other indexes fall
        // through to the shared subtraction below.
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
        if (line == 1 && charcount > charIndex) {
            currentCharIndex = charIndex;
            currentLine = line;
            return getCharStartLocation(currentLine, currentCharIndex);
        }

        // Stops on a line ending at or before charIndex, so a boundary index maps to the start of
        // the next line; the end of the text maps past the last line, which the two-argument
        // overload turns into the last line's right end.
        while (charcount > charIndex) {
            line = line - 1;
            charcount = (Integer) ln_c.get(line);
        }
        currentCharIndex = charIndex - charcount;
        currentLine = line + 1;

        return getCharStartLocation(currentLine, currentCharIndex);
    }

    /**
     * Converts a character index to a code index by subtracting the separators in the first
     * charIndex characters; e.g. 5 in "ACG TTA" gives 4.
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
     * Inverse of getCodeIndex: returns the first character position at which exactly codeIndex
     * codes have been passed, so a separator after that code is not included. E.g. in "ACG TTA"
     * code 3 gives 3 and code 4 gives 5.
     */
    public int getCharIndex(int codeIndex) {
        int separatorcount = 0;

        for (int i = 1; i <= lines.length(); i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
            // Returns at the first match; a separator directly after the code would also match one
            // position later.
            if (i - separatorcount == codeIndex) {
                // Code index 1 always maps to 1.
                if (codeIndex == 1) {
                    return 1;
                } else {
                    return i;
                }
            }
        }
        // When no position matches, codeIndex itself is returned if it is at least the text
        // length, otherwise 0.
        if (lines.length() <= codeIndex) {
            return codeIndex;
        }
        return 0;
    }

    /**
     * Resolves three code indexes to character indexes in one scan and assumes start <= cut <=
     * end, because the scan stops as soon as the end matches. Start and cut keep the last match,
     * which lies past any separators after the code, while end takes the first; in "ACG TTA", 3
     * resolves to 4 as a start and to 3 as an end.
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
            // No return here, so the cut moves past a following separator like the start does.
            if (i - separatorcount == cutsite) {
                value[1] = i;
            }
            // The end takes its first match and ends the scan.
            if (i - separatorcount == endindex) {
                value[2] = i;
                return value;
            }
        }
        // Indexes past the text fall back to the code index itself.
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
     * Converts a code range to character indexes, the start given as the number of codes before
     * the range. Because the start keeps its last match, it lands on the first code character
     * after any separator: for "ACG TTA", (3, 6) gives {4, 7}, and lines.substring(4, 7) is "TTA".
     */
    public int[] getFeatureCharIndex(int startcodeindex, int endcodeindex) {
        int[] value = {0, 0};
        int separatorcount = 0;

        for (int i = 1; i <= lines.length(); i++) {
            if (lines.charAt(i - 1) == separator) {
                separatorcount++;
            }
            // Overwritten on each match, so the final value lies past any separators that follow
            // the code.
            if (i - separatorcount == startcodeindex) {
                if (startcodeindex == 1) {
                    value[0] = 1;
                } else {
                    value[0] = i;
                }

            }
            // First match for the end, so the range stops right after its last code.
            if (i - separatorcount == endcodeindex) {
                value[1] = i;
                return value;
            }
        }
        // Codes at or past the text length are kept as they are.
        if (lines.length() <= startcodeindex) {
            value[0] = startcodeindex;
        }
        if (lines.length() <= endcodeindex) {
            value[1] = endcodeindex;
        }
        return value;
    }

    /**
     * Resets all layout state and cuts lines into part-sized chunks in strArray; e.g. 1200
     * characters with part 500 give chunks of 500, 500 and 200. Returns whether chunk num exists.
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
        // Number of parts, rounded up so a short tail gets its own part.
        int partnum = (lines.length()) / part;
        if (lines.length() % part != 0) {
            partnum = partnum + 1;
        }
        for (int i = 0; i < partnum; i++) {
            if ((i + 1) * part > lines.length()) {
                strArray.add(i, lines.substring(i * part, lines.length()));
            } else {
                strArray.add(i, lines.substring(i * part, (i + 1) * part));
            }
        }
        // num only decides the return value; partIndex stays 0, so initRender always starts from
        // the first chunk.
        if (num < partnum) {
            currentpartstr = (String) strArray.get(num);
            return true;
        }
        return false;
    }
    /**
     * Per-layout copies of the code attributes with character indexes, used by initRender for the
     * current layout only.
     */
    private ArrayList tempCodeAttribute = new ArrayList();

    /**
     * Must run before initRender, which reads tempCodeAttribute; pass true after the text changed
     * so character indexes are recomputed from code indexes.
     */
    public void initCodeAttribute(boolean changecharindex) {
        tempCodeAttribute = getCodeAttribute(changecharindex);

    }

    /**
     * Lays out the current part: builds an attributed string with the base font, colours and
     * clipped code attributes, then hands it to initDraw. initDraw calls back here for the next
     * part, so one call lays out the whole text.
     */
    public void initRender(Graphics g) {
        // Only the first Graphics is kept; the recursive calls for later parts pass it back in.
        if (graphics2d == null) {
            graphics2d = (Graphics2D) g;
        }
        // The current part text is always taken from strArray at partIndex, overriding whatever
        // initPart selected.
        if (strArray.size() > 0) {
            currentpartstr = strArray.get(partIndex);
            // Advances the shared progress value by one step each time partIndex passes another
            // fraction of the parts.
            if ((partIndex * ProgressDialog.progressRate / (strArray.size())) > initrate) {
                ProgressDialog.progressValue++;
                initrate++;
            }
        }
        // The base font, colour and background cover the whole part; attributes added later
        // override them over their ranges.
        AttributedString aString = new AttributedString(currentpartstr);
        aString.addAttribute(TextAttribute.FOREGROUND, fontFormat.getFontColor());
        aString.addAttribute(TextAttribute.FONT, fontFormat.getFont());
        aString.addAttribute(TextAttribute.BACKGROUND, fontFormat.getFontBackColor());


        // Start offset of this part in lines: parts can be trimmed to end on a full line, so the
        // previous part's recorded end is used instead of partIndex * part.
        int start = 0;
        if (partIndex > 0) {
            start = partArea.get(partIndex - 1);
        }
        // End offset (exclusive) of this part in lines.
        int end = start + currentpartstr.length();
        ArrayList deleteList = new ArrayList();
        // Each attribute is clipped to this part and made relative to it; e.g. for a part covering
        // 500..1000 an attribute on characters 480..520 becomes 0..20.
        for (int i = 0; i < tempCodeAttribute.size(); i++) {
            CodeAttribute codeAttribute = (CodeAttribute) tempCodeAttribute.get(i);
            int charstart = codeAttribute.getStartcharindex();
            // Attributes starting past the part are skipped.
            if (charstart > end) {
                continue;
            }
            int charend = codeAttribute.getEndcharindex();
            // Attributes ending at or before the part start are skipped.
            if ((charend <= start) || (charend <= start)) {
                continue;
            }
            int actualstart = 0;
            int actualend = 0;
            // A start before the part is clipped to 0.
            if (charstart - start > 0) {
                actualstart = charstart - start;
            }
            // An end past the part is clipped to the part length.
            if (charend < end) {
                actualend = charend - start;
            } else {
                actualend = end - start;
            }
            // Colour-up paints each A, G, C or T letter, in either case, in its configured colour;
            // other characters keep the base colour.
            if (codeAttribute.IsColorUp()) {
                for (int index = actualstart; index < actualend; index++) {
                    if ((currentpartstr.charAt(index) == 'A') || (currentpartstr.charAt(index) == 'a')) {
                        aString.addAttribute(TextAttribute.FOREGROUND, colorA, index, index + 1);
                    }
                    if ((currentpartstr.charAt(index) == 'G') || (currentpartstr.charAt(index) == 'g')) {
                        aString.addAttribute(TextAttribute.FOREGROUND, colorG, index, index + 1);
                    }
                    if ((currentpartstr.charAt(index) == 'C') || (currentpartstr.charAt(index) == 'c')) {
                        aString.addAttribute(TextAttribute.FOREGROUND, colorC, index, index + 1);
                    }
                    if ((currentpartstr.charAt(index) == 'T') || (currentpartstr.charAt(index) == 't')) {
                        aString.addAttribute(TextAttribute.FOREGROUND, colorT, index, index + 1);
                    }
                }
            } else {
                // Otherwise the attribute's own map is applied over the clipped range.
                aString.addAttributes(codeAttribute.getAttributemap(), actualstart, actualend);
                }
            }

        Iterator it = deleteList.iterator();
        while (it.hasNext()) {
            CodeAttribute codeAttribute = (CodeAttribute) it.next();
            tempCodeAttribute.remove(codeAttribute);
        }

        // The attributed text becomes the paragraph that the measurer walks.
        AttributedCharacterIterator paragraph = aString.getIterator();

        FontRenderContext frc = graphics2d.getFontRenderContext();

        // Bounds of the paragraph; initDraw stops a part when the measurer reaches paragraphEnd.
        paragraphStart = paragraph.getBeginIndex();
        paragraphEnd = paragraph.getEndIndex();

        // A character break iterator lets lines wrap between any two letters, since a sequence has
        // no words.
        lineMeasurer = new LineBreakMeasurer(paragraph, BreakIterator.getCharacterInstance(), frc);
        initDraw();
        }
    /**
     * Walks the measurer over the current part, creating one display line per layout and recording
     * it in ln_c and ln_t. At the end of a part, a short last line is handed to the next part,
     * which is then laid out recursively, so the recursion depth equals the number of parts.
     */
    public void initDraw() {

        float formatX = (float) rect.getX();
        float formatWidth = (float) rect.getWidth();
        // The measurer restarts at the paragraph start of the part just built.
        lineMeasurer.setPosition(paragraphStart);
        while (lineMeasurer.getPosition() < paragraphEnd) {
            boolean lineContainsText = false;
            while (true) {
                TextLayout layout;
                try {
                    // With a character limit each line is capped at that many characters as well
                    // as by the width, giving equal-length lines.
                    if (m_linecharlimit != 0) {
                        layout = lineMeasurer.nextLayout(formatWidth, lineMeasurer.getPosition() + m_linecharlimit,
                                lineContainsText);
                    } else {
                        layout = lineMeasurer.nextLayout(formatWidth, paragraphEnd,
                                lineContainsText);
                    }
                } catch (Exception e) {
                    // A layout failure is printed and ends layout of the remaining text.
                    System.out.println("error " + e.getMessage());
                    return;
                }
                // A null layout means nothing more fits; the outer loop then checks the position
                // again.
                if (layout == null) {
                    break;
                }
                // Every line starts with the same baseline; vertical placement is left to
                // setLinePositionY and setLineLocationOffsetY.
                float drawPosY = layout.getAscent() + rect.y;
                float drawPosX = formatX;
                // realLine and charcount carry on across parts, so ln_c holds global cumulative
                // counts.
                realLine++;
                charcount += layout.getCharacterCount();
                ln_c.put(realLine, charcount);
                // Stored under the same key as in ln_c, so both maps always describe the same
                // line.
                TextLayoutFeature tlf = new TextLayoutFeature(layout, drawPosX, drawPosY);
                ln_t.put(realLine, tlf);
                lineContainsText = true;
                // Part bookkeeping happens only when this part's text is used up.
                if (lineMeasurer.getPosition() == paragraphEnd) {
                    // Nothing is recorded while only one line exists in total.
                    if (realLine > 1) {
                        // The last part is kept as it is, short last line included.
                        if (partIndex + 1 == strArray.size()) {
                            partArea.add(partIndex, charcount);
                            partLine.add(partIndex, realLine);
                            break;
                        }
                        // Compare the last two line lengths to see whether the part ended on a
                        // partial line.
                        int last2 = ln_t.get(realLine - 1).textlayout.getCharacterCount();
                        int last1 = ln_t.get(realLine).textlayout.getCharacterCount();
                        // E.g. part 500 with 60-character lines yields eight full lines (480) and
                        // a 20-character line; that line is removed, charcount goes back to 480,
                        // and the next part becomes lines[480, 1000).
                        if (last1 != last2) {
                            /**if the last line is shorter than the one before it, move its characters to the next part so no hanging line remains*/
                            realLine--;
                            // The line's ln_c and ln_t entries are not removed; the next part's
                            // first line overwrites them under the same number.
                            charcount -= last1;
                            if (partIndex > 0) {
                                // The current part is trimmed to end at the last full line.
                                strArray.set(partIndex, lines.substring(partArea.get(partIndex - 1), charcount));

                            } else {
                                strArray.set(partIndex, lines.substring(0, charcount));
                            }
                            partArea.add(partIndex, charcount);
                            partLine.add(partIndex, realLine);

                            // This branch is only reached when a further part exists, so the check
                            // always holds here.
                            if (partIndex + 1 < strArray.size()) {
                                String temp;
                                // The next part starts where this one now ends and runs to the
                                // next multiple of part, clamped to the text end, so it also takes
                                // the carried characters.
                                if ((partIndex + 2) * part > lines.length()) {
                                    temp = lines.substring(charcount, lines.length());
                                } else {
                                    temp = lines.substring(charcount, (partIndex + 2) * part);
                                }
                                // partIndex must advance before the recursive call, which reads
                                // strArray at partIndex.
                                partIndex++;
                                strArray.set(partIndex, temp);

                                // Lays out the next part before this call returns; afterwards the
                                // measurer field belongs to the last part and sits at its end, so
                                // this loop finishes.
                                initRender(graphics2d);
                            }
                        } else {
                            // The last line was full, so the part is kept as is and the next part
                            // starts right after it.
                            if (partIndex + 1 < strArray.size()) {
                                partArea.add(partIndex, charcount);
                                partLine.add(partIndex, realLine);
                                String temp;
                                if ((partIndex + 2) * part > lines.length()) {
                                    temp = lines.substring(charcount, lines.length());
                                } else {
                                    temp = lines.substring(charcount, (partIndex + 2) * part);
                                }
                                partIndex++;
                                strArray.set(partIndex, temp);

                                initRender(graphics2d);
                            }
                        }

                    }
                    // Leaves the inner loop once the part's end is reached.
                    break;
                }
            }
        }

    }
    /**
     * Per-site renders of multi-site features; rebuilt on each StructureFeatureCharIndex call and
     * placed by StructJoinFeature.
     */
    private ArrayList<FeatureRender> jFeatureRenderList = new ArrayList<FeatureRender>();
    /**
     * Copies shape style, colour, height and line style from a featureStyles entry equal to the
     * render's feature; a later matching entry overrides an earlier one.
     */
    private void MakeFeatureRender(FeatureRender fr)
    {
        for(int i =0; i < featureStyles.size(); i++)
        {
            Feature feature = featureStyles.get(i);
            if (feature.equals(fr.getBaseObject()))
            {
                fr.setShapeStyle(feature.getShapestyle());
                fr.setPaint(feature.getColor());
                fr.setHeight(feature.getHeight());
                fr.changeFeatureLine(feature.getLinestyle());
            }
        }
    }
    /**
     * Builds renders for the given features. A single-site feature gets one render in
     * featureTempList. Each site of a multi-site feature gets an arrow render in
     * jFeatureRenderList, and the feature as a whole gets one or two thin JoinFeatureRender lines.
     */
    public void StructureFeatureCharIndex(ArrayList featurelist,
                                          ArrayList featureTempList)
    {
        // Part renders are rebuilt from scratch on every call.
        jFeatureRenderList.clear();

        // First-site start and last-site end of the current feature; the j == 0 and last-j checks
        // below set them for every feature with sites.
        int startcodeindex_s = 0;
        int startcharindex_s = 0;
        int endcodeindex_e = 0;
        int endcharindex_e = 0;
        for (int i = 0; i < featurelist.size(); i++) {
            Feature feature = (Feature) featurelist.get(i);
            for (int j = 0; j < feature.getSiteCount(); j++) {
                FeatureRender featureRender = new FeatureRender(new SimpleBioDraw(), feature);
                int start = feature.getStart(j);
                int end = feature.getEnd(j);
                // Feature starts are 1-based, so start - 1 codes lie before the site.
                int[] value = getFeatureCharIndex(start - 1, end);
                int startcharindex = value[0];
                int endcharindex = value[1];
                // Remember where the first site starts so the join line can begin there.
                if (j == 0) {
                    startcodeindex_s = start;
                    startcharindex_s = startcharindex;
                }
                if (j == feature.getSiteCount() - 1) {
                    endcodeindex_e = end;
                    endcharindex_e = endcharindex;
                }
                featureRender.setStartcharindex(startcharindex);
                featureRender.setEndcharindex(endcharindex);
                featureRender.setStartcodeindex(start);
                featureRender.setEndcodeindex(end);

                // Complementary features get red label text and forward ones blue.
                if (m_isComplementary) {
                    featureRender.setIsComplementary(m_isComplementary);
                    featureRender.getTextFormat().setFontColor(Color.RED);
                } else {
                    featureRender.setIsComplementary(m_isComplementary);
                    featureRender.getTextFormat().setFontColor(Color.BLUE);
                }
                // Default styling from the shared Features data is applied only on the first
                // structuring; afterwards renders keep their own style and only featureStyles
                // overrides are applied.
                if (m_firstSF)
                {
                    features.MakeFeatureRender(featureRender, m_isComplementary);
                }
                // Overrides from featureStyles are applied after the defaults so they win.
                MakeFeatureRender(featureRender);

                // Site parts always get an arrow pointing along the strand, whatever style was
                // applied above.
                if (feature.getSiteCount() > 1) {
                    if (m_isComplementary) {
                        featureRender.setShapeStyle(ShapeConst.LEFTARROWRECTANGLE);
                    } else {
                        featureRender.setShapeStyle(ShapeConst.RIGHTARROWRECTANGLE);
                    }
                    jFeatureRenderList.add(featureRender);
                } else {
                    featureTempList.add(featureRender);
                }
            }
            // One join render links all sites of a multi-site feature.
            if (feature.getSiteCount() > 1) {
                // When the first site starts after the last one ends, the feature wraps round the
                // end of the sequence, so two joins are made: first start to text end, and text
                // start to last end.
                if (startcharindex_s > endcharindex_e) {
                    JoinFeatureRender featureRender1 = new JoinFeatureRender(new SimpleBioDraw(), feature);
                    featureRender1.setIsComplementary(m_isComplementary);
                    if (m_isComplementary) {
                        featureRender1.getTextFormat().setFontColor(Color.RED);
                    } else {
                        featureRender1.getTextFormat().setFontColor(Color.BLUE);
                    }
                    featureRender1.setStartcharindex(startcharindex_s);
                    // First half of the wrap runs to the end of the display text and of the codes.
                    featureRender1.setEndcharindex(lines.length());
                    featureRender1.setStartcodeindex(startcodeindex_s);
                    featureRender1.setEndcodeindex(codes.length());
                    featureRender1.setShapeStyle(ShapeConst.THINNOARROWLINE);
                    featureTempList.add(featureRender1);

                    JoinFeatureRender featureRender2 = new JoinFeatureRender(new SimpleBioDraw(), feature);
                    featureRender2.setIsComplementary(m_isComplementary);
                    if (m_isComplementary) {
                        featureRender2.getTextFormat().setFontColor(Color.RED);
                    } else {
                        featureRender2.getTextFormat().setFontColor(Color.BLUE);
                    }
                    // Second half starts at character 0 and code 1.
                    featureRender2.setStartcharindex(0);
                    featureRender2.setEndcharindex(endcharindex_e);
                    featureRender2.setStartcodeindex(1);
                    featureRender2.setEndcodeindex(endcodeindex_e);
                    featureRender2.setShapeStyle(ShapeConst.THINNOARROWLINE);
                    featureTempList.add(featureRender2);
                } else {
                    // Normal case: one join from first site start to last site end.
                    JoinFeatureRender featureRender1 = new JoinFeatureRender(new SimpleBioDraw(), feature);
                    featureRender1.setIsComplementary(m_isComplementary);
                    if (m_isComplementary) {
                        featureRender1.getTextFormat().setFontColor(Color.RED);
                    } else {
                        featureRender1.getTextFormat().setFontColor(Color.BLUE);
                    }
                    featureRender1.setStartcharindex(startcharindex_s);
                    featureRender1.setEndcharindex(endcharindex_e);
                    featureRender1.setStartcodeindex(startcodeindex_s);
                    featureRender1.setEndcodeindex(endcodeindex_e);
                    featureRender1.setShapeStyle(ShapeConst.THINNOARROWLINE);
                    featureTempList.add(featureRender1);
                }
            }
        }
    }

    /**
     * Prepares renders for placement: translated features get three character heights, each render
     * is reset, its start and end are mapped to {line, index}, and its baseline set to rect.y.
     * Returns the smallest start line and largest end line over tempList; an empty list gives {1,
     * 0}, so callers' line loops do nothing.
     */
    public int[] StructureFeaturelineandindex(ArrayList tempList) {
        int startlineandendline[] = new int[] {1, 0};
        for (int i = 0; i < tempList.size(); i++) {
            FeatureRender featureRender = (FeatureRender) tempList.get(i);

            // Features with translation settings are made taller to leave room for their
            // amino-acid labels.
            Iterator it = translationFeature.keySet().iterator();
            while (it.hasNext()) {
                Feature feature = (Feature) it.next();
                if (feature.equals(featureRender.getBaseObject())) {
                    featureRender.setHeight(fontFormat.getCharsHeight() * 3);
                }
            }
            // init resets the render before new line data is set.
            featureRender.init();
            int startcharindex = featureRender.getStartcharindex();
            int endcharindex = featureRender.getEndcharindex();
            int[] startlineandindex = getCharLineAndIndex(startcharindex);
            int[] endlineandindex = getCharLineAndIndex(endcharindex);
            // The first render seeds the minimum start line, so the default 1 does not stick.
            if (i == 0) {
                startlineandendline[0] = startlineandindex[0];
            }
            if (startlineandindex[0] < startlineandendline[0]) {
                startlineandendline[0] = startlineandindex[0];
            }

            if (startlineandendline[1] < endlineandindex[0]) {
                startlineandendline[1] = endlineandindex[0];
            }
            featureRender.setStartline(startlineandindex[0]);
            featureRender.setStartindex(startlineandindex[1]);
            featureRender.setEndline(endlineandindex[0]);
            featureRender.setEndindex(endlineandindex[1]);
            // Shapes are first built on rect.y and moved down later by FeatureLocationReSort.
            featureRender.setBaseline(rect.y);
        }
        // Join parts get line data too but do not widen the returned range.
        for (int i = 0; i < jFeatureRenderList.size(); i++) {
            FeatureRender featureRender = (FeatureRender) jFeatureRenderList.get(i);
            Iterator it = translationFeature.keySet().iterator();
            while (it.hasNext()) {
                Feature feature = (Feature) it.next();
                if (feature.equals(featureRender.getBaseObject())) {
                    featureRender.setHeight(fontFormat.getCharsHeight() * 3);
                }
            }
            featureRender.init();
            int startcharindex = featureRender.getStartcharindex();
            int endcharindex = featureRender.getEndcharindex();
            int[] startlineandindex = getCharLineAndIndex(startcharindex);
            int[] endlineandindex = getCharLineAndIndex(endcharindex);
            featureRender.setStartline(startlineandindex[0]);
            featureRender.setStartindex(startlineandindex[1]);
            featureRender.setEndline(endlineandindex[0]);
            featureRender.setEndindex(endlineandindex[1]);
            featureRender.setBaseline(rect.y);
        }
        return startlineandendline;
    }

    /**
     * Rebuilds feature renders and lays them out. With changcharindex true everything is rebuilt
     * from the model and the per-line maps are cleared. Otherwise renders are created only for
     * features without one, and renders flagged as changed are laid out again. The order below
     * matters: reset shapes, sort, place, push overlaps apart, place join parts, add translation
     * labels, then store the final positions.
     */
    public void StructureFeature(boolean changcharindex) {
        ArrayList<FeatureRender> tempList = null;
        // Full rebuild, used when character indexes may have changed, for example after an edit.
        if (changcharindex) {
            featureTempList.clear();
            StructureFeatureCharIndex(sequence.getFeatures(), featureTempList);
            LineAndFeatureRenderList.clear();
            lineandfeaturesheight.clear();
            // A copy is sorted and laid out so featureTempList keeps its order.
            tempList = (ArrayList) featureTempList.clone();
        } else {
            // Incremental pass: only features without any render are built.
            ArrayList features = new ArrayList();
            tempList = new ArrayList<FeatureRender>();
            for (int i = 0; i < sequence.getFeatures().size(); i++) {
                Feature feature = (Feature) sequence.getFeatures().get(i);
                boolean hasfeature = false;
                FeatureRender featureRender = null;
                // A feature counts as present when any render, single or join, has it as base
                // object.
                for (int j = 0; j < featureTempList.size(); j++) {
                    featureRender = (FeatureRender) featureTempList.get(j);
                    if (featureRender.getBaseObject().equals(feature)) {
                        hasfeature = true;
                        break;
                    }
                }
                if (!hasfeature) {
                    features.add(feature);
                }
            }
            // New renders are appended to featureTempList after being built.
            StructureFeatureCharIndex(features, tempList);
            for (int i = 0; i < tempList.size(); i++) {
                featureTempList.add(tempList.get(i));
            }

            // Renders flagged by setFeatureChange or SetAllFeatureRenderChange are laid out again;
            // the flag is cleared so each change is handled once.
            for (int i = 0; i < featureTempList.size(); i++) {
                FeatureRender featureRender = (FeatureRender) featureTempList.get(i);
                if (featureRender.isChange()) {
                    tempList.add(featureRender);
                    // A changed join also brings its part renders back into jFeatureRenderList for
                    // StructJoinFeature.
                    if (featureRender instanceof JoinFeatureRender) {
                        JoinFeatureRender fr = (JoinFeatureRender) featureRender;
                        for (int j = 0; j < fr.getFeatureRenderList().size(); j++) {
                            jFeatureRenderList.add((FeatureRender) fr.getFeatureRenderList().get(j));
                        }
                    }
                    featureRender.setIschange(false);
                }
            }
        }

        // The line range limits every later step to the lines these renders touch.
        int[] line = StructureFeaturelineandindex(tempList);
        // Shapes already on those lines go back to their saved baseline so the overlap pass starts
        // fresh.
        FeatureResumeBaseline(line[0], line[1]);
        // The placement loops stop at the first render starting below the current line, so the
        // lists must be sorted by start line.
        sortFeatureRender(tempList);
        sortFeatureRender(jFeatureRenderList);
        // New shapes are added to LineAndFeatureRenderList here; the overlap pass needs them in
        // place.
        StructFeaturePosition(tempList, line[0], line[1]);
        // Pushes overlapping shapes down and records each line's feature height.
        FeatureLocationReSort(line[0], line[1]);
        // Join parts are placed after the wholes, then linked to their join render.
        StructJoinFeature(jFeatureRenderList, line[0], line[1]);

        // Amino-acid labels are built for features that have translation settings.
        StructureTranslationFeature(tempList);
        // Settled positions are copied into the renders, then saved as the baseline for the next
        // resume.
        CopyTheFeatureLocation(line[0], line[1]);
        SaveTheFeatureLocation(line[0], line[1]);
        // Shapes are rebuilt in their final style once positions are fixed.
        for (int i = 0; i < tempList.size(); i++) {
            FeatureRender fr = (FeatureRender) tempList.get(i);
            fr.changeShape(fr.getShapeStyle());
        }
        // the site parts of join features get their shapes too (StructJoinFeature laid them as plain lines)
        for (int i = 0; i < jFeatureRenderList.size(); i++) {
            jFeatureRenderList.get(i).changeShape(jFeatureRenderList.get(i).getShapeStyle());
        }
        // featureStyles applies only to the first pass and is emptied after it.
        if (m_firstSF)
        {
            featureStyles.clear();
        }
        m_firstSF = false;
        }

    /**
     * Saves the current shape positions of visible features per line so FeatureResumeBaseline can
     * restore them before the next layout.
     */
    public void SaveTheFeatureLocation(int startline, int endline) {
        for (int linenum = startline; linenum <= endline; linenum++) {
            ArrayList featureRenderList = LineAndFeatureRenderList.get(linenum);
            if (featureRenderList == null) {
                continue;
            }
            for (int i = 0; i < featureRenderList.size(); i++) {
                FeatureRender fr = (FeatureRender) featureRenderList.get(i);
                // Invisible features keep whatever position they had saved before.
                if (fr.getBaseObject().Visible()) {
                    fr.saveTheOldPoint(linenum);
                }
            }
        }
    }


    /**
     * Asks each render to take over the positions it was given on each line, after the overlap
     * pass.
     */
    public void CopyTheFeatureLocation(int startline, int endline) {
        for (int line = startline; line <= endline; line++) {
            ArrayList frlist = LineAndFeatureRenderList.get(line);
            if (frlist == null) {
                continue;
            }
            for (int index = 0; index < frlist.size(); index++) {
                FeatureRender fr = (FeatureRender) frlist.get(index);
                fr.copythelocation(line);
            }
        }
    }

    /**
     * Restores every render on the given lines to its saved position, so an overlap pass starts
     * from the positions before the previous push.
     */
    public void FeatureResumeBaseline(int startline, int endline) {
       //resume feature to the start location
        for (int i = startline; i <= endline; i++) {
            ArrayList frlist = LineAndFeatureRenderList.get(i);
            if (frlist == null) {
                continue;
            }
            Iterator it = frlist.iterator();
            while (it.hasNext()) {
                FeatureRender fr = (FeatureRender) it.next();
                if (fr == null) {
                    frlist.remove(fr);
                    continue;
                }
                // resumelocation works per line because a render has one shape per line it covers.
                fr.resumelocation(i);
            }

        }
        
    }
    public void FeatureLocationReSort(int startline, int endline) {
       //push overlapping feature shapes down and record the height of each line
        initrate=0;
        // Lines in the range, kept at least 1 so the progress fraction never divides by zero.
        int linecount=endline-startline;
        if (linecount==0)
            linecount=1;
        int lineindex=0;
        // Lines with no feature renders are skipped and get no height entry.
        for (int line = startline; line <= endline; line++) {
             // Progress advances by one step each time another fraction of the lines is done.
             if (lineindex*ProgressDialog.progressRate/linecount>initrate){
                ProgressDialog.progressValue++;
                initrate++;
            }
            lineindex++;
            int lineheight = 0;
            ArrayList frlist = LineAndFeatureRenderList.get(line);
            if (frlist == null) {
                continue;
            }
            // index is reset to -1 after a move, so scanning restarts from the first render of the
            // line.
            for(int index=0;index<frlist.size();index++){
                FeatureRender fr=(FeatureRender) frlist.get(index);
                // Invisible features neither push nor get pushed, and add nothing to the height.
                if (fr.getBaseObject().Visible()) {
                        BioRender br = fr.getShapebyLine(line);
                        if (lineheight < br.getRectangle().height) {
                            lineheight = br.getRectangle().height;
                        }
                    // Each visible shape is compared with every other visible shape on the line.
                    for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
                        FeatureRender frn = (FeatureRender) frlist.get(indexnext);
                        if (fr != frn) {
                            if (frn.getBaseObject().Visible()) {
                               BioRender brn = frn.getShapebyLine(line);
                               if (brn.getRectangle().intersects(br.getRectangle())) {
                                    // The other shape goes directly below this one, keeping its x;
                                    // e.g. two overlapping shapes 12 pixels tall at rect.y leave
                                    // the second at rect.y + 12.
                                    Point p = new Point(brn.getLocation().x,
                                            br.getRectangle().getLocation().y + br.getRectangle().height);
                                    brn.setLocation(p);
                                    // restart the scan of this line after moving a shape
                                    index=-1;
                                    break;
                               }
                               // Line height is the lowest shape bottom measured from rect.y;
                               // after the move above, the scan restarts, so a pushed shape is
                               // measured on a later round.
                               int tempheight = brn.getRectangle().height + brn.getRectangle().getLocation().y - rect.y;
                               if (lineheight < tempheight) {
                                    lineheight = tempheight;
                               }
                            }
                        }
                    }
                }
            }

            // Stored for getFeaturesHeightByLine, which initCaret uses to decide which lines are
            // visible.
            lineandfeaturesheight.put(line, lineheight);
        }
    }
    /**
     * Places each visible render on each line of the range, in start order, in one of four cases:
     * single line, first of several, middle, or last. Shapes are built at rect.y with x from
     * character positions. A name wider than its shape widens the rectangle, kept inside rect, and
     * each line's renders are appended to LineAndFeatureRenderList.
     */
    public void StructFeaturePosition(ArrayList<FeatureRender> tempList, int startline, int endline) {
        // initrate is shared with the other progress steps, so it is reset before this pass.
        initrate=0;
        int linecount=endline-startline;
        if (linecount==0)
            linecount=1;
        int lineindex=0;
        // Only lines in the range are touched; renders on other lines keep their earlier shapes.
        for (int line = startline; line <= endline; line++) {
            if (lineindex*ProgressDialog.progressRate/linecount>initrate){
                ProgressDialog.progressValue++;
                initrate++;
            }
            lineindex++;
            // Layout of this line; its character count tells whether an index is at the line end.
            TextLayoutFeature tlf = ln_t.get(line);
            ArrayList lineFeatureList = new ArrayList();
            // Renders are visited in sorted start order.
            for (int index = 0; index < tempList.size(); index++) {
                FeatureRender featureRender = tempList.get(index);
                if (featureRender.getBaseObject().Visible()) {
                // Sorted by start line, so the first render below this line ends the scan.
                if (featureRender.getStartline() > line) {
                    break;
                }
                //单行
                if (featureRender.getStartline() == line && featureRender.getEndline() == line) {
                    // Single-line shape from the start character to the end character.
                    Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());
                    Point2D.Float pEnd = new Point2D.Float();
                    // An end index equal to the line length means the shape ends at the right edge
                    // of the last character.
                    if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
                        //place line end sequence
                        int charcount = tlf.textlayout.getCharacterCount();
                        Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                        double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
                        pEnd = new Point2D.Float((float) x, tlf.drawPosY);
                    } else {
                        pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
                    }
                    // Only x is taken from character positions; every shape starts at rect.y.
                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    featureRender.addShape(line, pS, pE);

                    // The name's pixel width is compared with the shape width to see whether the
                    // label fits.
                    int fontwidth = featureRender.getNameCharsWidth();
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        // A forward label keeps its left edge but is pulled back so it does not
                        // pass rect's right edge.
                        if (shapRender1.getRectangle().getLocation().x + fontwidth > rect.x + rect.width) {
                            rectangle = new Rectangle(rect.x + rect.width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        }
                        shapRender1.setRectangle(rectangle);
                    }
                    // A complementary label is aligned to the shape's right end and pulled right
                    // if it would start before rect.x.
                    if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        if (shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth < rect.x) {
                            rectangle = new Rectangle(rect.x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        }
                        shapRender1.setRectangle(rectangle);
                    }
                    // Collected so the line's list is extended once after all renders are visited.
                    lineFeatureList.add(featureRender);
                }
                //多行，开始行
                if (featureRender.getStartline() == line && featureRender.getEndline() > line) {
                    // A start index at the line end means the feature really begins on the next
                    // line; the render is moved there and skipped here, and the next line treats
                    // it as its start line.
                    if (featureRender.getStartindex() == tlf.textlayout.getCharacterCount()) {
                        featureRender.setStartline(line + 1);
                        featureRender.setStartindex(0);
                        continue;
                    }
                    // First-line shape from the start character to the line's right edge.
                    Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());
                    // Right edge of the line, from the box of its last character.
                    int charcount = tlf.textlayout.getCharacterCount();
                    Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                    double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();

                    Point2D.Float pEnd = new Point2D.Float((float) x, tlf.drawPosY);

                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    featureRender.addShape(line, pS, pE);

                    int fontwidth = featureRender.getNameCharsWidth();
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
                        // On the forward strand a wide label on the first line ends where the
                        // shape ends.
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

                        shapRender1.setRectangle(rectangle);
                    }
                    lineFeatureList.add(featureRender);
                }
                //多行，中行
                if (featureRender.getStartline() < line && featureRender.getEndline() > line) {
                    // Middle lines are covered edge to edge.
                    int charcount = tlf.textlayout.getCharacterCount();
                    Shape shape = tlf.textlayout.getLogicalHighlightShape(0, charcount);
                    Point2D.Float pStart = new Point2D.Float(shape.getBounds().x + rect.x, tlf.drawPosY);
                    Point2D.Float pEnd = new Point2D.Float(shape.getBounds().width + shape.getBounds().x + rect.x, tlf.drawPosY);
                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    featureRender.addShape(line, pS, pE);
                    lineFeatureList.add(featureRender);
                }
                //多行，尾行
                if (featureRender.getStartline() < line && featureRender.getEndline() == line) {
                    // Last-line shape from the line start to the end character, or to the line's
                    // right edge when the end index equals the line length.
                    Point2D.Float pStart = getCharStartLocation(featureRender.getEndline(), 0);
                    Point2D.Float pEnd = new Point2D.Float();
                    // Right edge of the last character when the end index is the line length.
                    if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
                        //place line end sequence
                        int charcount = tlf.textlayout.getCharacterCount();
                        Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                        double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
                        pEnd = new Point2D.Float((float) x, tlf.drawPosY);

                    } else {
                        pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
                    }

                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);

                    featureRender.addShape(line, pS, pE);
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    int fontwidth = featureRender.getNameCharsWidth();
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
                        // On the complementary strand a wide label on the last line keeps the
                        // shape's left edge.
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

                        shapRender1.setRectangle(rectangle);
                    }
                    lineFeatureList.add(featureRender);
                }
                }
            }

            // Renders are appended to an existing line list, so renders left from earlier passes
            // stay alongside the new ones.
            if (LineAndFeatureRenderList.containsKey(line)) {
                ArrayList frList = LineAndFeatureRenderList.get(line);
                for (int i = 0; i < lineFeatureList.size(); i++) {
                    FeatureRender fr = (FeatureRender) lineFeatureList.get(i);
                    frList.add(fr);
                }
                 
            } else {
                LineAndFeatureRenderList.put(line, lineFeatureList);
            }


            }
    }
    /**
     * Clears the subsequence line maps and flags every subsequence render as changed, so the next
     * incremental StructureSubSequence lays them all out again.
     */
    public void SetAllSubRenderChange(){
        lineandsubsequencerenderlist.clear();
        lineandsubsequenceheight.clear();
        for(int i=0;i<subsequenceRenders.size();i++){
            SubSequenceRender ssr=subsequenceRenders.get(i);
            ssr.setIschange(true);
        }
    }
    /**
     * Same for translations: clears per-line data and flags every translate render as changed.
     */
    public void SetAllTranslateRenderChange(){
        lineandtranslation.clear();
        lineandtranslationheight.clear();
        for(int i=0;i<translationFeatureRendeList.size();i++){
            TranslateRender ssr=(TranslateRender) translationFeatureRendeList.get(i);
            ssr.setIschange(true);
        }
    }
   /**
    * Same for features: clears per-line data and flags every feature render as changed.
    */
   public void SetAllFeatureRenderChange(){
        LineAndFeatureRenderList.clear();
        lineandfeaturesheight.clear();
        for(int i=0;i<featureTempList.size();i++){
            FeatureRender fr=featureTempList.get(i);
            fr.setIschange(true);
        }
    }

   /**
    * Same for enzymes: clears per-line data and flags every enzyme render as changed.
    */
   public void SetAllEnzymeRenderChange(){

        LineAndEnzymeRenderList.clear();
        lineandenzymesheight.clear();
        for(int i=0;i<enzymeTempList.size();i++){
            FeatureRender fr=enzymeTempList.get(i);
            fr.setIschange(true);
        }
    }

      /**
       * Creates one render per enzyme site, recording start, end and cut both as code and as
       * character indexes. The cut is the site start plus the enzyme's first cut offset.
       */
      public void StructureEnzymeCharIndex(ArrayList Enzymelist, ArrayList featureTempList){
        int rate=0;
       for (int i = 0; i < Enzymelist.size(); i++) {
            // Progress is measured against all enzymes of the model, not just the list passed in.
            if (ProgressDialog.progressRate*i/sequence.getRestrictionEnzymes().size()>rate){
                rate++;
                ProgressDialog.progressValue++;
            }
            RestrictionEnzyme feature = (RestrictionEnzyme) Enzymelist.get(i);

            // Each site becomes its own render, so an enzyme with several sites has several
            // renders sharing one base object.
            for (int j = 0; j < feature.getSiteCount(); j++) {
                FeatureRender featureRender = new FeatureRender(new SimpleBioDraw(), feature);
                int start = feature.getStart(j);//0-based
                int cut = start + feature.getCutsite()[0]; //0-based
                int end = feature.getEnd(j);
                // Start, cut and end are resolved together in one scan.
                int[] value = getEnzymeCharIndex(start, cut, end);

                int startcharindex = value[0];//the shown sequence is start from 1
                int cutcharindex = value[1]; //the shown sequence is start from 1.
                int endcharindex = value[2];//the shown sequence is start from 1
                featureRender.setStartcodeindex(start);
                featureRender.setEndcodeindex(end);
                // The character start gets 1 added, while the code start is stored unchanged.
                featureRender.setStartcharindex(startcharindex + 1);//the shown sequence is start from 1
                featureRender.setEndcharindex(endcharindex);
                featureRender.setCutcharindex(cutcharindex);
                featureRender.setCutcodeindex(cut);

                // Appended to the list the caller passed in, either enzymeTempList or a list of
                // new renders.
                featureTempList.add(featureRender);
            }
        }

    }

    /**
     * Places the per-site renders of multi-site features using the same four cases as
     * StructFeaturePosition, but does not add them to LineAndFeatureRenderList. Each part is then
     * linked to the join render of its feature whose line and character range contains it.
     */
    public void StructJoinFeature(ArrayList<FeatureRender> tempList, int startline, int endline) {

        // Only the lines in the range are placed; parts outside it keep their earlier shapes.
        for (int line = startline; line <= endline; line++) {

            TextLayoutFeature tlf = ln_t.get(line);

            // Parts are visited in sorted start order; the break below depends on that order.
            for (int index = 0; index < tempList.size(); index++) {
                FeatureRender featureRender = tempList.get(index);
                if (featureRender.getBaseObject().Visible()) {
                if (featureRender.getStartline() > line) {
                    break;
                }
                //单行
                if (featureRender.getStartline() == line && featureRender.getEndline() == line) {
                    Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());
                    Point2D.Float pEnd = new Point2D.Float();
                    if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
                        //place line end sequence
                        int charcount = tlf.textlayout.getCharacterCount();
                        Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                        double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
                        pEnd = new Point2D.Float((float) x, tlf.drawPosY);
                    } else {
                        pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
                    }
                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    // Parts are built at rect.y like the wholes, so they sit in the same row as
                    // their join line.
                    featureRender.addShape(line, pS, pE);

                    int fontwidth = featureRender.getNameCharsWidth();
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        if (shapRender1.getRectangle().getLocation().x + fontwidth > rect.x + rect.width) {
                            rectangle = new Rectangle(rect.x + rect.width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        }
                        shapRender1.setRectangle(rectangle);
                    }
                }
                //多行，开始行
                if (featureRender.getStartline() == line && featureRender.getEndline() > line) {
                    // A part starting at the very end of this line moves to the next line and is
                    // placed there.
                    if (featureRender.getStartindex() == tlf.textlayout.getCharacterCount()) {
                        featureRender.setStartline(line + 1);
                        featureRender.setStartindex(0);
                        continue;
                    }
                    Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());

                    int charcount = tlf.textlayout.getCharacterCount();
                    Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                    double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();

                    Point2D.Float pEnd = new Point2D.Float((float) x, tlf.drawPosY);

                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    featureRender.addShape(line, pS, pE);

                    int fontwidth = featureRender.getNameCharsWidth();
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

                        shapRender1.setRectangle(rectangle);
                    }

                }
                //多行，中行
                if (featureRender.getStartline() < line && featureRender.getEndline() > line) {
                    // Middle lines of a part are covered edge to edge.
                    int charcount = tlf.textlayout.getCharacterCount();
                    Shape shape = tlf.textlayout.getLogicalHighlightShape(0, charcount);
                    Point2D.Float pStart = new Point2D.Float(shape.getBounds().x + rect.x, tlf.drawPosY);
                    Point2D.Float pEnd = new Point2D.Float(shape.getBounds().width + shape.getBounds().x + rect.x, tlf.drawPosY);
                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
                    featureRender.addShape(line, pS, pE);
                }
                //多行，尾行
                if (featureRender.getStartline() < line && featureRender.getEndline() == line) {
                    // The last line of a part starts at character 0.
                    Point2D.Float pStart = getCharStartLocation(featureRender.getEndline(), 0);
                    Point2D.Float pEnd = new Point2D.Float();
                    if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
                        //place line end sequence
                        int charcount = tlf.textlayout.getCharacterCount();
                        Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                        double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
                        pEnd = new Point2D.Float((float) x, tlf.drawPosY);

                    } else {
                        pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
                    }

                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);

                    featureRender.addShape(line, pS, pE);
                    BioRender shapRender1 = featureRender.getShapebyLine(line);
                    int fontwidth = featureRender.getNameCharsWidth();
                    //show the restriction enzyme cut location tag and adjust the location
                    if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

                        shapRender1.setRectangle(rectangle);
                    }
                }
            }
            }
        }
        // attach each part render to the join feature render that contains it
        for (int index = 0; index < featureTempList.size(); index++) {
                // Only join renders in featureTempList receive parts.
                FeatureRender featureRender = featureTempList.get(index);
                // Single-site renders never have parts.
                if (featureRender instanceof JoinFeatureRender) {
                    JoinFeatureRender jfr = (JoinFeatureRender) featureRender;
                    for (int i = 0; i < tempList.size(); i++) {
                        FeatureRender fr = tempList.get(i);
                        // A part is linked when it has the same base object and falls entirely
                        // inside the join's line and character range.
                        if (featureRender.getBaseObject().equals(fr.getBaseObject())
                                && fr.getStartline() >= jfr.getStartline()
                                && fr.getEndline() <= jfr.getEndline()
                                && fr.getStartcharindex() >= jfr.getStartcharindex()
                                && fr.getEndcharindex() <= jfr.getEndcharindex()) {

                            // A part inside a join's range is attached to it, so selecting or
                            // translating the join sees every site.
                            jfr.addfeatureRender(fr);

                        }
                    }
                }
        }


    }

    /**
     * Restores every enzyme render on the given lines to its saved position before the enzymes are
     * laid out again.
     */
    public void EnzymeResumeBaseline(int startline, int endline ){
        //resume feature to the start location
        for (int i = startline; i <= endline; i++) {
            // Lines with no enzyme renders are skipped.
            ArrayList frlist = LineAndEnzymeRenderList.get(i);
            if (frlist == null) {
                continue;
            }
            Iterator it = frlist.iterator();
            while (it.hasNext()) {
                FeatureRender fr = (FeatureRender) it.next();
                if (fr == null) {
                    frlist.remove(fr);
                    continue;
                }
                if (fr instanceof FeatureRender) {
                        // Every non-null entry is restored.
                        fr.resumelocation(i);
                }
            }
         }
    }
	
	/**
	 * Rebuilds enzyme renders with the pipeline the feature pass uses: either everything from the
	 * model, or only new enzymes plus renders flagged as changed. The line range then drives
	 * reset, sort, placement, overlap stacking and saving.
	 */
	public void StructureEnzyme(boolean changecharindex){
		ArrayList<FeatureRender> tempList=null;
		// Full rebuild clears per-line maps and all enzyme renders.
		if(changecharindex){
			LineAndEnzymeRenderList.clear();
			lineandenzymesheight.clear();
			enzymeTempList.clear();
			StructureEnzymeCharIndex(sequence.getRestrictionEnzymes(),enzymeTempList);
			tempList=(ArrayList<FeatureRender>) enzymeTempList.clone();
		}
		else{
			// Incremental pass: only enzymes without a render are built.
			ArrayList enzymes=new ArrayList();
			tempList=new ArrayList<FeatureRender>();
			for(int i=0;i < sequence.getRestrictionEnzymes().size();i++){
				RestrictionEnzyme enzyme=(RestrictionEnzyme)sequence.getRestrictionEnzymes().get(i);
				boolean hasfeature=false;
				FeatureRender featureRender=null;
				// Each enzyme is checked against every existing render.
				for(int j=0;j<enzymeTempList.size();j++){
				    featureRender=(FeatureRender) enzymeTempList.get(j);
				    // Presence is decided by name, so an enzyme whose name already has a render is
				    // skipped even if it is another object.
				    if(featureRender.getBaseObject().getName().equals(enzyme.getName())){
						hasfeature=true;
						break;
					}
				}
				if(!hasfeature){
					enzymes.add(enzyme);
				}
			}
			// New renders are built into tempList and then appended to enzymeTempList.
			StructureEnzymeCharIndex(enzymes,tempList);
			for(int i=0;i<tempList.size();i++){
			    enzymeTempList.add(tempList.get(i));
			}
			// Renders flagged as changed are laid out again and the flag cleared.
			for(int i=0;i<enzymeTempList.size();i++){
				FeatureRender fr=enzymeTempList.get(i);
				if(fr.isChange()){
					tempList.add(fr);
					fr.setIschange(false);
				}
			}
		}
		// The returned range starts at the earliest cut line, because enzyme lines are computed
		// from cut positions.
		int[] line=StructureEnzymelineandindex(tempList);
		// Old positions on those lines are restored before placement.
		EnzymeResumeBaseline(line[0],line[1]);
		// Sort so placement can stop at the first render starting below the current line.
		sortFeatureRender(tempList);
		// Labels are placed at the cut position on the cut line.
		StructEnzymePosition(tempList,line[0],line[1]);		
		// Enzyme labels stack upward, unlike features.
		EnzymeLocationReSort(line[0],line[1]);	
		// Settled positions become the baseline for the next reset.
		SaveEnzymeOldPosition(line[0],line[1]);
	}
	

	/**
	 * Saves settled label positions of visible enzymes per line, for EnzymeResumeBaseline.
	 */
	private void SaveEnzymeOldPosition(int startline,int endline){
		for(int linenum=startline;linenum<=endline;linenum++){
			ArrayList featureRenderList=(ArrayList)LineAndEnzymeRenderList.get(linenum);
			if(featureRenderList!=null){
				for(int i=0;i<featureRenderList.size();i++){
					FeatureRender fr=(FeatureRender)featureRenderList.get(i);
					if(fr.getBaseObject().Visible()){
						fr.saveTheOldPoint(linenum);
					}
				}
			}
		}
	}
	/**
	 * Like FeatureLocationReSort, but an overlapping label is moved above the other, so labels
	 * stack upward from rect.y. The line height is how far the highest label rises above rect.y.
	 */
	private void EnzymeLocationReSort(int startline,int endline){
		initrate = 0;
		int linecount=endline-startline;
		if(linecount==0){
			linecount=1;
		}
		int lineindex=0;
		// Only lines that have a render list get a height entry.
		for(int line=startline;line<=endline;line++){
			if(lineindex*ProgressDialog.progressRate/linecount > initrate){
			    ProgressDialog.progressValue++;
				initrate++;
			}
			lineindex++;
			int lineheight=0;
			ArrayList frlist=(ArrayList)LineAndEnzymeRenderList.get(line);
			if(frlist!=null){
				for(int index=0;index<frlist.size();index++){
					FeatureRender fr=(FeatureRender)frlist.get(index);
					// Invisible enzymes are skipped on both sides of the comparison.
					if(fr.getBaseObject().Visible()){
						BioRender br=fr.getShapebyLine(line);
						if(lineheight < br.getRectangle().height){
							lineheight=br.getRectangle().height;
						}
						// Each visible label is compared with every other visible label on the
						// line.
						for(int indexnext=0;indexnext<frlist.size();indexnext++){
							FeatureRender frn=(FeatureRender)frlist.get(indexnext);
							if(fr!=frn && frn.getBaseObject().Visible()){
								BioRender brn=frn.getShapebyLine(line);
								if(brn.getRectangle().intersects(br.getRectangle())){
									// move the overlapping label above and rescan the line from the start
									Point p=new Point(brn.getLocation().x,br.getRectangle().getLocation().y-br.getRectangle().height);
									brn.setLocation(p);
									index=-1;
									break;
								}
								// Height is measured upward: a label whose top is at rect.y - 24
								// gives 24.
								int tempheight=rect.y-brn.getRectangle().getLocation().y;
								if(lineheight < tempheight){
									lineheight=tempheight;
								}
							}
						}
					}
				}
				// Stored for getEnzymesHeightByLine, which initCaret subtracts from the baseline
				// when testing visibility.
				lineandenzymesheight.put(line,lineheight);
			}
		}
	}
	
	
	/**
	 * Gives each enzyme render whose cut line is the current line a text label centred on the cut
	 * character, clamped into rect. Unlike features, no visibility check is made here. Each line's
	 * renders are appended to LineAndEnzymeRenderList.
	 */
	private void StructEnzymePosition(ArrayList<FeatureRender> tempList,int startline,int endline){
		int rate=0;
		// Lines in the range are visited in order, so a render moved to the next line is met
		// again.
		for (int line=startline;line<=endline;line++) {
			// Progress is taken as the share of all laid-out lines.
			if(ProgressDialog.progressRate*line/ln_t.size() > rate){
				rate++;
				ProgressDialog.progressValue++;
			}
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(line);
			ArrayList lineFeatureList=new ArrayList();
			// Renders are visited in sorted start order.
			for(int index=0;index<tempList.size();index++){
				FeatureRender featureRender=(FeatureRender)tempList.get(index);
				// Sorted order lets the scan stop at the first render starting below this line.
				if(featureRender.getStartline()>line){
					break;
				}
				// Start line here is the cut line set by StructureEnzymelineandindex.
				if(featureRender.getStartline()==line){
					// A cut at the very end of a line moves to index 0 of the next line and is
					// placed when that line is processed.
					if(featureRender.getStartindex()==tlf.textlayout.getCharacterCount()){
						featureRender.setStartline(line+1);
						featureRender.setStartindex(0);
					}
					else{
						// x of the cut character; y is rect.y for all labels.
						Point2D.Float pStart=getCharStartLocation(featureRender.getStartline(),featureRender.getStartindex());
						Point pS=new Point((int)pStart.x,rect.y);	
						// Each label gets its own copy of the current font format.
						featureRender.setTranslatefontFormat(fontFormat.clone());
						// The text shape is created at the cut point and then re-centred below.
						featureRender.addTextShape(line,pS);
						BioRender shapeRender=featureRender.getShapebyLine(line);
						pS=shapeRender.getLocation();
						// The label is centred on the cut x: e.g. a 40-pixel label at x 590 gives
						// 570..610.
						int minX=pS.x-shapeRender.getRectangle().width/2;
						int maxX=pS.x+shapeRender.getRectangle().width/2;
						// Keeps the label from starting left of the drawing area.
						if(minX < rect.x)
							minX=rect.x;
						// A label running past the right edge is moved to end there: with rect.x 0
						// and width 600, the 570..610 label starts at 560.
						if(maxX>rect.x+rect.width)
							minX=rect.x+rect.width-shapeRender.getRectangle().width;
						// Only x changes; the label keeps its own y.
						pS=new Point(minX,shapeRender.getRectangle().y);
						shapeRender.setLocation(pS);
						lineFeatureList.add(featureRender);
					}
				}
			}
			// Appended to any labels already on the line.
			if(LineAndEnzymeRenderList.containsKey(line)){
			    ArrayList frList=(ArrayList)LineAndEnzymeRenderList.get(line);
			    for(int i=0;i<lineFeatureList.size();i++){
			        frList.add(lineFeatureList.get(i));
			    }
			}
			else{
			    LineAndEnzymeRenderList.put(line,lineFeatureList);
			}
		}
		
	}
	/**
	 * Maps enzyme renders to lines using the cut character index as the start, so labels attach to
	 * the cut rather than to the site start. Returns the smallest start line and largest end line
	 * over the list.
	 */
	private int[] StructureEnzymelineandindex(ArrayList tempList){
		int startcharindex;
		int endcharindex;
		int[] startlineandendline={1,0};
		for(int i=0;i<tempList.size();i++){
			FeatureRender featureRender=(FeatureRender)tempList.get(i);
			featureRender.init();
			// The cut index replaces the start index for line mapping.
			startcharindex=featureRender.getCutcharindex();
			endcharindex=featureRender.getEndcharindex();
			int[] startlineandindex=getCharLineAndIndex(startcharindex);
			int[] endlineandindex=getCharLineAndIndex(endcharindex);
			// The first render seeds the minimum.
			if(i==0){
				startlineandendline[0]=startlineandindex[0];
			}
			if(startlineandindex[0]<startlineandendline[0]){
				startlineandendline[0]=startlineandindex[0];
			}
			if(startlineandendline[1]<endlineandindex[0]){
				startlineandendline[1]=endlineandindex[0];
			}				
			featureRender.setStartline(startlineandindex[0]);
			featureRender.setStartindex(startlineandindex[1]);
			featureRender.setEndline(endlineandindex[0]);
			featureRender.setEndindex(endlineandindex[1]);
			featureRender.setBaseline(rect.y);
		}
		return startlineandendline;
	}
	/**
	 * Orders by start line, then start index. Ties return 0.
	 */
	private class FeatureRenderComparator implements Comparator{
		/**
		 * Orders by start line, then by start index within the line.
		 */
		public int compare(Object o1, Object o2) {
			if(((FeatureRender)o1).getStartline()>((FeatureRender)o2).getStartline()){
				return 1;
			}
			else if(((FeatureRender)o1).getStartline()==((FeatureRender)o2).getStartline()){
			    if(((FeatureRender)o1).getStartindex()>((FeatureRender)o2).getStartindex()){
			    	return 1;
			    }
			    else if(((FeatureRender)o1).getStartindex()<((FeatureRender)o2).getStartindex()){
			    	return -1;
			    }
			    else{
			    	return 0;
			    }
					
			}
			else{
				return -1;
			}
		}
		
	}
	/**
	 * Collections.sort is stable, so renders with equal start line and index keep their incoming
	 * order.
	 */
	private void sortFeatureRender(ArrayList FeatureRenders){
		Collections.sort(FeatureRenders,new FeatureRenderComparator());
	}
	/**
	 * Orders the renders of a translated feature by their part number before their letters are
	 * joined.
	 */
	private void sortTranslateFeatureRender(ArrayList FeatureRenders){
		Collections.sort(FeatureRenders,new TranslateFeatureSort());
	}
	/**
	 * Used to order showLines by line number.
	 */
	private class ShowLinesComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			if(((Integer)o1).intValue()>((Integer)o2).intValue()){
				return 1;
			}
			else{
				return 0;
			}
		}
	}
	/**
	 * Height of the features stacked under a line; 0 when the line has none.
	 */
	public int getFeaturesHeightByLine(int line){
		if(lineandfeaturesheight.containsKey(line)){
			Integer height=(Integer)lineandfeaturesheight.get(line);
			return height.intValue();
		}
		return 0;		
	}
	/**
	 * Height of the enzyme labels stacked above a line; 0 when the line has none.
	 */
	public int getEnzymesHeightByLine(int line){
		if(this.lineandenzymesheight.containsKey(line)){
			Integer height=(Integer)this.lineandenzymesheight.get(line);
			return height.intValue();
		}
		return 0;
	}
	
	/**
	 * Chooses the range of lines worth testing for visibility and caret hits, looking only at
	 * part-boundary lines in partLine. The window runs from scrollvalue - showHeight/2 to
	 * scrollvalue + 1.5 * showHeight; e.g. showHeight 600 and scrollvalue 1000 give 700..1900.
	 */
	public int[] getlineArea(){
		int[] lineArea={1,1};
		// Boundary lines are visited in part order.
		for(int i=0;i<partLine.size();i++){
			Integer ln=(Integer)partLine.get(i);
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(ln);
			// Upper limit of the window, half a window above the scroll position.
			int upLimit=scrollvalue-showHeight/2;
			// At the first boundary below the upper limit, the start is pulled back to an earlier
			// boundary above it, so lines between two boundaries are not missed.
			if(upLimit<tlf.drawPosY && lineArea[0]==1){
			    if(upLimit>0){
			        if(i>0){
				        // Walks back over earlier boundaries until one lies above the limit.
				        for(int j=i-1;j>=0;j--){
				            Integer ln1=(Integer)partLine.get(j);
				            TextLayoutFeature tlf1=(TextLayoutFeature)ln_t.get(ln1);
				            // The first earlier boundary above the limit becomes the first line.
				            if(tlf1.drawPosY < scrollvalue-showHeight/2){
				                lineArea[0]=ln1;
				                // Setting j to 0 ends the backward walk after this iteration.
				                j=0;
				            }
				        }
			        }
			    }
			}
			// The last boundary always closes the range.
			if(i==partLine.size()-1){
				lineArea[1]=((Integer)ln).intValue();
				break;
			}
			// Lower limit: one and a half windows below the scroll position.
			int downLimit=scrollvalue+showHeight+showHeight/2;
			// The first boundary beyond the lower limit closes the range.
			if(downLimit<tlf.drawPosY && lineArea[1]==1){
				lineArea[1]=((Integer)ln).intValue();
				break;
			}
		}
		return lineArea;
	}
	/**
	 * Recomputes caret and visible lines for the line range from getlineArea. On the line whose
	 * text band contains the mouse y, the caret moves under the mouse when a press or drag is
	 * pending. Every line whose overlays reach into the window goes into showLines.
	 */
	public void initCaret(){
	    // Selection highlights are cleared here and rebuilt by initSequenceSelection afterwards.
	    Point2DAndSelectShape.clear();
	    showLines.clear();
		// Reset; set again only if the mouse hits a line.
		hasSelected=false;
		// Only lines near the window are tested.
		int[] lineArea=getlineArea();
		// Lines are tested from top to bottom of the range.
		for(int line=lineArea[0];line<=lineArea[1];line++){
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(line);
			int Charactercount=tlf.textlayout.getCharacterCount();
			// The whole line's highlight box gives the vertical band of its text.
			Shape shape=tlf.textlayout.getLogicalHighlightShape(0,Charactercount);
			// Box y is relative to the baseline, so drawPosY is added to get absolute top and
			// bottom.
			float y_bottom=shape.getBounds().y+tlf.drawPosY+shape.getBounds().height;
			float y_top=shape.getBounds().y+tlf.drawPosY;
			// The caret is only moved when the mouse y lies in this line's text band.
			if(m_Point.y<=y_bottom && m_Point.y>=y_top){
				// Without a pending press or drag, mouse movement does not move the caret.
				if(m_isSettingCaret || m_isSelecting){
				    if(line>1){
				        endCharIndex=(Integer)ln_c.get(line-1);
				    }
				    else{
				        endCharIndex=0;
				    }
					// Recorded so drawCaret can place a boundary caret at the start of this line.
					caretLineNum=line;
					// Character start positions of the clicked line, shared through plist.
					plist=getCharsStartLocation(caretLineNum);
					// Finds the first character start at or right of the mouse x; e.g. starts 10,
					// 20, 30 with end 40 and mouse x 25 give index 2, while x 45 gives 3, the line
					// end.
					for(int i=0;i<plist.size();i++){
						Point2D.Float  p1=plist.get(i);
						int e=plist.size()-1;
						Point2D.Float pEnd=plist.get(e);
						// A mouse right of the last character puts the caret at the line end.
						if(pEnd.x<m_Point.x){
							endCharIndex+=e;
							hasSelected=true;
							break;
						}
						// Otherwise the caret goes before the first character whose start is not
						// left of the mouse.
						if(!(p1.x<m_Point.x)){
							endCharIndex+=i;
							hasSelected=true;
							break;
						}
					}
				}
			}
			// Features hang below the line and enzymes stand above it, so both extend the line's
			// vertical reach.
			int FeatureHeightwithLine = getFeaturesHeightByLine(line);
			int EnzymeHeightwithLine = getEnzymesHeightByLine(line);
	        // A line is shown when its feature bottom is below the upper limit and its enzyme top
	        // is above the lower limit.
	        if ((tlf.drawPosY + FeatureHeightwithLine) > (scrollvalue - showHeight/2) &&
	            (tlf.drawPosY - EnzymeHeightwithLine)   <  (scrollvalue + showHeight + showHeight/2)){
	            showLines.add(line);
            }
		}
		// Keeps showLines in line order.
		Collections.sort(showLines, new ShowLinesComparator());
	}
	
	/**
	 * Rebuilds selection highlights: stored sites are drawn only while no highlight shapes exist
	 * yet; otherwise the current start and end are used.
	 */
	public void initSequenceSelection(){
    	// Nothing is drawn without an active selection.
    	if(!m_isSelecting){
    		return;
    	}
    	else if(startlist.size()>0 && Point2DAndSelectShape.size()==0){
    	    // Each stored site becomes its own highlight.
    	    int site_c=startlist.size();
    	    for(int i=0;i<site_c;i++){
    	    	Integer start=(Integer)startlist.get(i);
    	    	Integer end=(Integer)endlist.get(i);
    	    	initSequenceSelection(start.intValue(),end.intValue());
    	    }
    	}
    	else{
    		// Single selection from the anchor to the caret.
    		initSequenceSelection(startCharIndex,endCharIndex);
    	}
    }
	
	/**
	 * Builds highlight shapes for one range, keyed by their draw origin. The start line runs from
	 * startindex to its end, lines in between are covered whole, and the end line runs from 0 to
	 * endindex; a backward range is mirrored.
	 */
	public void initSequenceSelection(int startCharIndex,int endCharIndex){
		// An empty range cancels the selection instead of drawing one.
		if(startCharIndex == endCharIndex){
			m_isSelecting=false;
			return;
		}
		// Marks the selection as active and drawn.
		m_isSelecting=true;
		hasSelected=true;
		int[] startlineandindex={0,0};
		int[] endlineandindex={0,0};
		// Both ends are turned into {line, index}; this needs ln_c to be filled.
		startlineandindex=getCharLineAndIndex(startCharIndex);
		endlineandindex=getCharLineAndIndex(endCharIndex);		
		int startline=startlineandindex[0];
		int startindex=startlineandindex[1];
		int endline=endlineandindex[0];
		int endindex=endlineandindex[1];				
		if( startline==0 || endline==0){
			return;
		}
		TextLayoutFeature tlf;
		// Same line: a single shape between the two indexes.
		if(startline == endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			// Highlight of exactly the selected characters on that line.
			Shape selectshap=tlf.textlayout.getLogicalHighlightShape(startindex,endindex);
			// Origin y is baseline plus leading, the same translation drawCaret uses.
			Point2D.Float p2d=new Point2D.Float(selectshap.getBounds().x,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshap);
		}
		// Forward selection over several lines.
		if(startline < endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			// Nothing is drawn on the start line when the selection starts at its very end.
			if(startindex < tlf.textlayout.getCharacterCount()){
				Shape selectshapS=tlf.textlayout.getLogicalHighlightShape(startindex,tlf.textlayout.getCharacterCount());
				Point2D.Float p2d=new Point2D.Float(selectshapS.getBounds().x,tlf.drawPosY+tlf.textlayout.getLeading());
				Point2DAndSelectShape.put(p2d,selectshapS);
			}
			// Middle lines exist only when the lines are more than one apart.
			if(endline - startline > 1){
				int firstline,lastline,i;
			    // Middle lines are limited to those near the visible lines: the walk starts below
			    // whichever comes first, the end line or one past the last shown line.
			    if(showLines.size()!=0){
				    firstline=((Integer)showLines.get(0)).intValue();
					lastline=((Integer)showLines.get(showLines.size()-1)).intValue();
			        if(endline > lastline){
			            i=lastline+1;
			        }
			        else{
			            i=endline;
			        }
			    }
			    else{
			        i=endline;
		 	        firstline=1;
			    }
				// Walks upward, adding full-line shapes, and stops once within one line of the
				// start line or of the first shown line.
				while(--i > startline){
		            tlf=(TextLayoutFeature)ln_t.get(i);
		            Shape selectshapM=tlf.textlayout.getLogicalHighlightShape(0,tlf.textlayout.getCharacterCount());
		            Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
		            Point2DAndSelectShape.put(p2d,selectshapM);
		            // Stops after this line when the next would be the start line or above the
		            // first shown line.
		            if(i-startline<=1 || i-firstline <= 1){
		                break;
		            }	
				}
			}				
			// End line from its first character to endindex.
			tlf=(TextLayoutFeature)ln_t.get(endline);
			Shape selectshapE=tlf.textlayout.getLogicalHighlightShape(0,endindex);
			Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshapE);
		}
		// Backward selection: the anchor is on a later line than the caret.
		if(startline > endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			// The start line, the lower one here, is covered from 0 to startindex.
			Shape selectshapS=tlf.textlayout.getLogicalHighlightShape(0,startindex);
			Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshapS);
			tlf=(TextLayoutFeature)ln_t.get(endline);
			// The end line, the upper one here, is covered from endindex to its end, unless
			// endindex is already the end.
			if(endindex < tlf.textlayout.getCharacterCount()){
				Shape selectshapE=tlf.textlayout.getLogicalHighlightShape(endindex,tlf.textlayout.getCharacterCount());
				Point2D.Float p2d1=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
				Point2DAndSelectShape.put(p2d1,selectshapE);
			}
			// Middle lines use the same bounded upward walk, anchored on the start line.
			if(startline - endline > 1){
				int firstline,lastline,i;
			    if(showLines.size()!=0){
				    firstline=((Integer)showLines.get(0)).intValue();
					lastline=((Integer)showLines.get(showLines.size()-1)).intValue();
			        if(startline > lastline){
			            i=lastline+1;
			        }
			        else{
			            i=startline;
			        }
			    }
			    else{
			        i=startline;
			        firstline=1;
			    }				
				// Stops once within one line of the end line or of the first shown line.
				while(--i > endline){
		            tlf=(TextLayoutFeature)ln_t.get(i);
		            Shape selectshapM=tlf.textlayout.getLogicalHighlightShape(0,tlf.textlayout.getCharacterCount());
		            Point2D.Float p2d1=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
		            Point2DAndSelectShape.put(p2d1,selectshapM);
		            if(i-endline<=1 || i-firstline <= 1){
		                break;
		            }
				}
			}						
		}
	}
	/**
	 * Draws the caret at endCharIndex unless a selection or a selected enzyme hides it, and clears
	 * the pending-press flag. After a press, a caret that getCharLineAndIndex puts at the end of
	 * an earlier line is drawn at index 0 of the clicked line instead.
	 */
	public void drawCaret(Graphics2D g2){
		g2.setColor(caretColor);
		g2.setStroke(new BasicStroke(caretWidth));
		// A caret on a line boundary maps to the end of the earlier line here.
		int[] i=getCharLineAndIndex(endCharIndex);
		// A caret that cannot be placed on a line is not drawn.
		if(i[0]==0){
			
			return;
		}
		TextLayoutFeature tlf=null;		
		int caretEnd=i[1];	
		Shape[] carets=null;	
		// After a press, caretLineNum holds the clicked line from initCaret.
		if(m_isSettingCaret){
			if(i[0]<caretLineNum){
				tlf=(TextLayoutFeature)ln_t.get(caretLineNum);
				caretEnd=0;
				carets=tlf.textlayout.getCaretShapes(caretEnd);
			}
			else{
				tlf=(TextLayoutFeature)ln_t.get(i[0]);
				caretLineNum=i[0];
				carets=tlf.textlayout.getCaretShapes(caretEnd);
			}
		}
		else{
			// Without a press, the caret line follows endCharIndex, as after keyboard moves.
			tlf=(TextLayoutFeature)ln_t.get(i[0]);
			caretLineNum=i[0];    
			carets=tlf.textlayout.getCaretShapes(caretEnd);
			// Refreshes plist for the caret line.
			plist=getCharsStartLocation(caretLineNum);
		}
		// A selection or a picked enzyme hides the caret.
		if(!m_isSelecting && !enzymesIsSelected){			
			// Caret shapes are relative to the layout origin, so the graphics is moved to the
			// line's baseline plus leading and moved back afterwards.
			g2.translate(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			// getCaretShapes returns the strong caret first; the weak caret is drawn only when no
			// strong one exists.
			if(carets[0] != null){
				g2.draw(carets[0]);
			}
			else if(carets[1] != null){
				g2.draw(carets[1]);
			}
			// Undoes the translation so later drawing is not offset.
			g2.translate(-tlf.drawPosX,-tlf.drawPosY-tlf.textlayout.getLeading());
		}
		// Cleared here, so initCaret and the draw hit tests only act on a press if they run before
		// this call in the same paint.
		this.m_isSettingCaret=false;
			
	}

	/**
	 * Draws the enzyme labels of a line. On a fresh press that hits a label, that label is picked
	 * instead of drawn, but only while nothing else is picked; enzymesIsSelected then hides the
	 * caret.
	 */
	private void drawEnzymes(int line, Graphics2D g) {
		if (LineAndEnzymeRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndEnzymeRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				// m_Point is already in content coordinates, like the stored shapes.
				Point p = new Point((int) m_Point.x, (int) m_Point.y);
				// Picking needs a press that has not yet become a drag.
				if (featureRender.contains(line, p) && !m_isSelecting
						&& m_isSettingCaret) {
					// Only the first hit in a paint is picked.
					if (selection.getFeatureRenderList().size() == 0) {
						selection.addFearutreRender(featureRender);
						enzymesIsSelected = true;
					}
				} else {
					// Labels not hit are drawn; a hit label is skipped in this paint.
					featureRender.draw(line, g);
				}
			}
		}
	}

	/**
	 * Draws the feature shapes of a line, skipping invisible ones. A fresh click on a shape picks
	 * it instead of drawing it; for a multi-site feature every other render of the same feature is
	 * picked too.
	 */
	private void drawFeatures(int line, Graphics2D g) {
		if (LineAndFeatureRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				// Invisible features are neither drawn nor hit-tested.
				if (!featureRender.getBaseObject().Visible()) {
					continue;
				}
				Point p = new Point((int) m_Point.x, (int) m_Point.y);
				// Same picking rule as enzymes: a press, no drag, and nothing picked yet.
				if (featureRender.contains(line, p) && !m_isSelecting
						&& m_isSettingCaret) {
					if (selection.getFeatureRenderList().size() == 0) {
						selection.addFearutreRender(featureRender);
						// A multi-site feature is picked as a whole: every other render with the
						// same base feature joins the selection.
						if (featureRender.getBaseObject().getSiteCount() > 1) {
							for (int j = 0; j < featureTempList.size(); j++) {
								FeatureRender fr = (FeatureRender) featureTempList
										.get(j);
								if (fr.getBaseObject().equals(
										featureRender.getBaseObject())
										&& fr != featureRender) {
									selection.addFearutreRender(fr);
								}
							}
						}
					}
				} else {
					// Shapes not hit are drawn normally.
					featureRender.draw(line, g);
				}
			}
		}
	}

	/**
	 *
	 * @param p
	 * @return 返回一个点所在字符对应的序列索引
	 */
	public int getCodeIndexByPoint(Point p) {
		// Without visible lines there is nothing to hit, and code index 0 is returned.
		if (showLines.size() == 0) {
			return 0;
		}
		// The point is moved into content coordinates with the scroll offset.
		p = new Point(p.x, p.y + scrollvalue);
		int endCharIndex = 0;
		// Every visible line from first to last is tested; when text bands overlap, the last match
		// wins.
		for (int line = (Integer) showLines.get(0); line <= (Integer) showLines
				.get(showLines.size() - 1); line++) {
			TextLayoutFeature tlf = (TextLayoutFeature) ln_t.get(line);
			int Charactercount2 = tlf.textlayout.getCharacterCount();
			Shape shape = tlf.textlayout.getLogicalHighlightShape(0,
					Charactercount2);
			float y_bottom = shape.getBounds().y + tlf.drawPosY
					+ shape.getBounds().height;
			float y_top = shape.getBounds().y + tlf.drawPosY;
			// Same vertical band test as initCaret.
			if (p.y <= y_bottom && p.y >= y_top) {
				// The line start is the cumulative count of the previous line.
				if (line > 1) {
					endCharIndex = (int) ln_c.get(line - 1);
				} else {
					endCharIndex = 0;
				}

				// Same horizontal rule as initCaret: before the first character not left of the
				// point, or at the line end.
				ArrayList<Point2D.Float> plist = getCharsStartLocation(line);
				for (int i = 0; i < plist.size(); i++) {
					Point2D.Float p1 = (Point2D.Float) plist.get(i);
					int e = plist.size() - 1;
					Point2D.Float pEnd = (Point2D.Float) plist.get(e);
					// A point right of the line end gives the line's last position.
					if (pEnd.x < p.x) {
						endCharIndex += e;
						break;
					} else if (!(p1.x < p.x)) {
						endCharIndex += i;
						break;
					}
				}
			}
		}
		// The character position is converted to a code index, so separators are not counted.
		return getCodeIndex(endCharIndex);
	}

	/**
	 * 根据一个点返回一个Feature
	 * 
	 * @param p1
	 *            点
	 * @return
	 */
	public FeatureRender getFeatureRenderByPoint(Point p1) {
		// Returns the first feature render containing the point, visiting visible lines in
		// showLines order; null when none does.
		for (int i = 0; i < showLines.size(); i++) {
			Integer ln = (Integer) showLines.get(i);
			if (LineAndFeatureRenderList.containsKey(ln)) {
				ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
						.get(ln);
				// Point moved into content coordinates.
				Point p = new Point(p1.x, p1.y + scrollvalue);
				Iterator it = featureRenderList.iterator();
				while (it.hasNext()) {
					FeatureRender featureRender = (FeatureRender) it.next();
					// contains is tested per line because a render has one shape per line.
					if (featureRender.contains(ln, p)) {
						return featureRender;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 绘制变色分割线
	 * 
	 * @param charstartindex
	 * @param charendindex
	 * @param g
	 */
	public void drawColorUp(int charstartindex, int charendindex, Graphics2D g) {
		// Text layouts for each covered line mapped to their draw points; a HashMap, so drawing
		// order does not matter.
		HashMap sequence = new HashMap();
		// The overlay starts at charstartindex - 1, so charstartindex is taken as one past the
		// first character.
		int[] startLineAndIndex = getCharLineAndIndex(charstartindex - 1);
		// A start at a line's end is moved to index 0 of the next line.
		if (startLineAndIndex[1] == getLineCharCount(startLineAndIndex[0])) {
			startLineAndIndex[0] += 1;
			startLineAndIndex[1] = 0;
		}
		// The same adjustment is made for the end.
		int[] endLineAndIndex = getCharLineAndIndex(charendindex);
		if (endLineAndIndex[1] == getLineCharCount(endLineAndIndex[0])) {
			endLineAndIndex[0] += 1;
			endLineAndIndex[1] = 0;
		}
		// Start and end on one line: one layout for the whole range.
		if (startLineAndIndex[0] == endLineAndIndex[0]) {
			Point2D pUpStart = getCharStartLocation(startLineAndIndex[0],
					startLineAndIndex[1]);
			// Text is drawn at the line's baseline, not at the bottom y getCharStartLocation
			// returns.
			pUpStart.setLocation(pUpStart.getX(),
					getLinePositionY(startLineAndIndex[0]));
			// The range is rebuilt from lines with its code attributes and drawn in green.
			AttributedString aString = getAttributedString(charstartindex - 1,
					charendindex);
			TextLayout layout = new TextLayout(aString.getIterator(),
					g.getFontRenderContext());
			sequence.put(layout, pUpStart);
		}
		// Range over several lines: one layout per line.
		if (startLineAndIndex[0] < endLineAndIndex[0]) {
			Point2D pUpStart = getCharStartLocation(startLineAndIndex[0],
					startLineAndIndex[1]);
			pUpStart.setLocation(pUpStart.getX(),
					getLinePositionY(startLineAndIndex[0]));
			// First piece runs from the start to the end of the start line.
			int beginindex = charstartindex;
			// Cumulative count at the end of the start line is where the first piece stops.
			int endindex = getCharCountByLine(startLineAndIndex[0]);
			AttributedString aString = getAttributedString(beginindex - 1,
					endindex);
			TextLayout layout = new TextLayout(aString.getIterator(),
					g.getFontRenderContext());
			sequence.put(layout, pUpStart);

			for (int startline = startLineAndIndex[0] + 1; startline != endLineAndIndex[0]; startline++) {
				// x is taken from index 0 of the start line, the left edge that every line shares.
				pUpStart = getCharStartLocation(startLineAndIndex[0], 0);
				pUpStart.setLocation(pUpStart.getX(), getLinePositionY(startline));
				// Cumulative count at the end of the middle line.
				int charcount = getCharCountByLine(startline);
				int linecharcount = getLineCharCount(startline);
				// First character position of the line, one-based.
				beginindex = charcount - linecharcount + 1;
				endindex = charcount;
				aString = getAttributedString(beginindex - 1, endindex);
				layout = new TextLayout(aString.getIterator(), g.getFontRenderContext());
				sequence.put(layout, pUpStart);
			}
			// The end line is drawn only if it exists.
			if (endLineAndIndex[0] <= getLineCount()) {
				pUpStart = getCharStartLocation(endLineAndIndex[0], 0);
				pUpStart.setLocation(pUpStart.getX(), getLinePositionY(endLineAndIndex[0]));
				int charcount = getCharCountByLine(endLineAndIndex[0]);
				int linecharcount = getLineCharCount(endLineAndIndex[0]);
				beginindex = charcount - linecharcount + 1;
				endindex = charendindex;
				// An end exactly at the line's start would give an empty layout, so that piece is
				// skipped.
				if (beginindex - 1 != endindex) {
					aString = getAttributedString(beginindex - 1, endindex);
					layout = new TextLayout(aString.getIterator(), g.getFontRenderContext());
					sequence.put(layout, pUpStart);
				}
			}
		}

		// Each layout is drawn at its own point.
		Iterator it = sequence.keySet().iterator();

		while (it.hasNext()) {
			TextLayout layout = (TextLayout) it.next();
			Point2D p = (Point2D) sequence.get(layout);
			layout.draw(g, (float) p.getX(), (float) p.getY());
		}
	}

	/**
	 * 根据开始结束index生成字符串
	 * 
	 * @param start
	 *            开始
	 * @param end
	 *            结束
	 * @return 字符串对象
	 */
	public AttributedString getAttributedString(int start, int end) {

		// Builds styled text for lines[start, end) with the base font and colour plus any
		// overlapping code attributes, rebased to the substring.
		String upStr = lines.subSequence(start, end).toString();
		AttributedString aString = new AttributedString(upStr);
		// The first entry is the base font and colour over the whole substring; later entries
		// override it.
		ArrayList codeAttributes = getCodeAttributesByIndex(start, end);
		// Attributes are applied in list order, so later ones override earlier ones where they
		// overlap.
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute = (CodeAttribute) codeAttributes.get(i);
			aString.addAttributes(codeAttribute.getAttributemap(), codeAttribute.getstartIndex(),
					codeAttribute.getendIndex());
		}
		// The foreground is then forced to green over the whole string, overriding every attribute
		// colour.
		aString.addAttribute(TextAttribute.FOREGROUND, Color.green);
		return aString;
	}

	/**
	 * Draws features for each visible line, and enzymes, translations and subsequences too when
	 * showother is set. Selections are drawn last so they stay on top of every overlay.
	 */
	public void drawAllFeatures(Graphics2D g, boolean showother) {
		Iterator it = showLines.iterator();
		while (it.hasNext()) {
			Integer ln = (Integer) it.next();
			drawFeatures(ln, g);
			// Without showother only features are drawn.
			if (showother) {
				drawEnzymes(ln, g);
				drawTranslation(ln, g);
				drawSubSequence(ln, g);
			}
		}

		// Selection drawing is prepared once, then drawn line by line.
		selection.initDrawSelection();
		Iterator it1 = showLines.iterator();
		while (it1.hasNext()) {
			Integer ln = (Integer) it1.next();
			selection.drawSelection(ln, g);
		}
	}

	/**
	 * Passes a vertical offset to every feature render on a line; FeatureRender applies it to the
	 * shape on that line.
	 */
	public void setFeaturesOffset(int line, int offset) {
		if (LineAndFeatureRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				featureRender.setShapeOffset(line, offset);
			}

		}
	}
	public void setSubSequenceRenderOffset(int line, int offset) {
	}
	/**
	 * Same offset passing for the enzyme labels of a line.
	 */
	public void setEnzymesOffset(int line, int offset) {
		if (LineAndEnzymeRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndEnzymeRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				featureRender.setShapeOffset(line, offset);
			}

		}
	}

	/**
	 * Same offset passing for the translation renders of a line.
	 */
	public void setTranslationOffset(int line, int offset) {
		if (lineandtranslation.containsKey(line)) {
			ArrayList renderList = lineandtranslation.get(line);
			Iterator it = renderList.iterator();
			while (it.hasNext()) {
				FeatureRender fr = (FeatureRender) it.next();
				fr.setShapeOffset(line, offset);
			}
		}
	}

	/**
	 * Same offset passing for the subsequence renders of a line.
	 */
	public void setSubSequenceOffset(int line, int offset) {
		if (lineandsubsequencerenderlist.containsKey(line)) {
			ArrayList renderList = lineandsubsequencerenderlist.get(line);
			Iterator it = renderList.iterator();
			while (it.hasNext()) {
				FeatureRender fr = (FeatureRender) it.next();
				fr.setShapeOffset(line, offset);
			}
		}
	}

	/**
	 * Returns copies of the code attributes carrying character indexes for initRender. With
	 * changecharindex true the indexes are recomputed from code indexes; otherwise the cached ones
	 * are reused. Either way the originals are updated too.
	 */
	private ArrayList getCodeAttribute(boolean changecharindex) {
		ArrayList temp = new ArrayList();

		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int charStartIndex = 0;
			int charEndIndex = 0;
			// Recomputed through getFeatureCharIndex, so a start lands on its first code character
			// after any separator.
			if (changecharindex) {
				int[] charindex = getFeatureCharIndex(codeAttribute1.getstartIndex(), codeAttribute1.getendIndex());
				charStartIndex = charindex[0];
				charEndIndex = charindex[1];
			} else {
				charStartIndex = codeAttribute1.getStartcharindex();
				charEndIndex = codeAttribute1.getEndcharindex();
			}
			// The originals keep these indexes for getCodeAttributesByIndex and
			// getSelectFontAttribute.
			codeAttribute1.setStartcharindex(charStartIndex);
			codeAttribute1.setEndcharindex(charEndIndex);
			// The copy carries the same code range, map and colour-up flag.
			CodeAttribute codeAttribute2 = new CodeAttribute(codeAttribute1.getstartIndex(),
					codeAttribute1.getendIndex());
			codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
			codeAttribute2.setStartcharindex(charStartIndex);
			codeAttribute2.setEndcharindex(charEndIndex);
			codeAttribute2.setIsColorUp(codeAttribute1.IsColorUp());
			temp.add(i, codeAttribute2);
		}
		return temp;
	}

	/**
	 * Returns attributes for the character range [start, end) relative to start. The first entry
	 * is the base font and colour; every overlapping attribute is clipped to the range. E.g. for
	 * 100..150, an attribute on 90..120 gives 0..20 and one on 130..170 gives 30..50.
	 */
	public ArrayList getCodeAttributesByIndex(int startcharindex, int endcharindex) {
		int start = startcharindex;
		int end = endcharindex;
		ArrayList temp = new ArrayList();
		// Base font and colour cover the whole range so unformatted text still gets them.
		CodeAttribute codeAttribute2 = new CodeAttribute(0, end - start);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		temp.add(codeAttribute2);
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			// 属性的字符索引范围，结果中的索引相对于start偏移
			int charstartindex = codeAttribute1.getStartcharindex();
			int charendindex = codeAttribute1.getEndcharindex();
			// Only attributes overlapping the range are used.
			if (charstartindex < end && charendindex > start) {
				// Attributes starting at or before the range start begin at 0.
				if (start >= charstartindex) {
					if (charendindex > end) {
						codeAttribute2 = new CodeAttribute(0, end - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					} else {
						codeAttribute2 = new CodeAttribute(0, charendindex - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					}
					temp.add(codeAttribute2);
				}
				// Attributes starting inside the range begin at their offset from start.
				if (start < charstartindex && charstartindex <= end) {
					if (charendindex > end) {
						codeAttribute2 = new CodeAttribute(charstartindex - start, end - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					} else {
						codeAttribute2 = new CodeAttribute(charstartindex - start, charendindex - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					}
					temp.add(codeAttribute2);
				}
			}
		}
		return temp;
	}

	/**
	 * Like getCodeAttributesByIndex but in code coordinates, and the overlapping attributes are
	 * returned unchanged rather than clipped.
	 */
	public ArrayList getFontCodeAttributesByIndex(int startcodeindex, int endcodeindex) {
		int start = startcodeindex;
		int end = endcodeindex;
		ArrayList temp = new ArrayList();
		// The base entry spans exactly the requested code range.
		CodeAttribute codeAttribute2 = new CodeAttribute(start, end);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		temp.add(codeAttribute2);
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int startindex = codeAttribute1.getstartIndex();
			int endindex = codeAttribute1.getendIndex();
			// An attribute is added when it overlaps the range.
			if (startindex < end && endindex > start) {
				if (start >= startindex) {
					temp.add(codeAttribute1);
				}
				if (start < startindex && startindex <= end) {
					temp.add(codeAttribute1);
				}
			}
		}
		return temp;
	}

	/**
	 * Returns the first attribute with a font that overlaps the character range; when there is
	 * none, a new attribute with the program font and colour over that range.
	 */
	public CodeAttribute getSelectFontAttribute(int startcharindex, int endcharindex) {
		int start = startcharindex;
		int end = endcharindex;

		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int startindex = codeAttribute1.getStartcharindex();
			int endindex = codeAttribute1.getEndcharindex();
			// Overlap test on the cached character indexes.
			if (startindex < end && endindex > start) {
				if (start >= startindex) {
					if (codeAttribute1.getFont() != null)
						return codeAttribute1;
				}
				if (start < startindex && startindex <= end) {
					if (codeAttribute1.getFont() != null)
						return codeAttribute1;
				}

			}
		}
		// No font attribute overlaps, so the defaults are returned in a new object not stored in
		// the list.
		CodeAttribute codeAttribute2 = new CodeAttribute(start, end);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		return codeAttribute2;
	}

	/**
	 * Draws only the lines in showLines, so initCaret or setShowLine must have filled it first.
	 */
	public void draw(Graphics2D g2) {
		Iterator iter = showLines.iterator();
		while (iter.hasNext()) {
			Integer ln1 = (Integer) iter.next();
			TextLayoutFeature tlf1 = (TextLayoutFeature) ln_t.get(ln1);
			tlf1.textlayout.draw(g2, tlf1.drawPosX, tlf1.drawPosY);
		}
	}

	/**
	 * Shows lines start to end inclusive, replacing the current list.
	 */
	public void setShowLine(int start, int end) {
		this.showLines.clear();
		for (int i = start; i <= end; i++) {
			this.showLines.add(i);
		}
	}

	/**
	 * The list is used as given, not copied.
	 */
	public void setShowLine(ArrayList list) {
		this.showLines = list;
	}

	/**
	 * 获取一行的字符数
	 * 
	 * @param line
	 *            行数
	 * @return 某一行字符数，若该行不存在，则返回0
	 */
	public int getLineCharCount(int line) {
		if (ln_t.containsKey(line)) {
			return ((TextLayoutFeature) ln_t.get(line)).textlayout.getCharacterCount();
		} else {
			return 0;
		}
	}

	/**
	 * 获取到某一行末尾为止的累计字符数
	 * 
	 * @param line
	 *            行数
	 * @return 累计字符数，若该行不存在，则返回0
	 */
	public int getCharCountByLine(int line) {
		if (ln_c.containsKey(line)) {
			return (int) ln_c.get(line);
		} else {
			return 0;
		}
	}

	public int getLineCount() {
		return ln_t.size();
	}

	/**
	 * Empties all layout and overlay state and the model's subsequences. tempCodeAttribute becomes
	 * null, so initCodeAttribute must run before initRender is used again.
	 */
	public void dispose() {
		// Nulled rather than cleared; initRender would fail until initCodeAttribute refills it.
		tempCodeAttribute = null;
		ln_c.clear();
		ln_t.clear();
		strArray.clear();
		partArea.clear();
		partLine.clear();
		showLines.clear();
		featureTempList.clear();
		enzymeTempList.clear();
		codeAttributes.clear();
		subsequenceRenders.clear();
		LineAndFeatureRenderList.clear();
		lineandfeaturesheight.clear();
		LineAndEnzymeRenderList.clear();
		lineandenzymesheight.clear();
		translationFragmentList.clear();
		lineandtranslation.clear();
		lineandtranslationheight.clear();
		Point2DAndSelectShape.clear();
		plist = null;
		selection.init();
		sequence.getSubsequences().clear();
		lineandsubsequencerenderlist.clear();
		lineandsubsequenceheight.clear();
	}

	// 重新构造translation对象并Render
	public void StructureTranslation(boolean changeshape) {
		// Like StructureFeature: either rebuild every translate render or build only those for new
		// fragments plus changed ones. After placement and overlap stacking each render gets its
		// amino-acid labels through DoTranslationFeature, then positions are copied and saved.
		ArrayList tempList = null;
		// Full rebuild clears the render list and the per-line maps.
		if (changeshape) {
			translationFeatureRendeList.clear();
			lineandtranslation.clear();
			lineandtranslationheight.clear();
			StructureTranslationCharIndex(translationFragmentList, translationFeatureRendeList);
			tempList = (ArrayList) translationFeatureRendeList.clone();
		} else {
			// 抽出没有处理过的translation
			ArrayList tflist = new ArrayList();
			tempList = new ArrayList();
			// Incremental pass: fragments without a render get one.
			for (int i = 0; i < translationFragmentList.size(); i++) {
				TranslationFragment tf = (TranslationFragment) translationFragmentList.get(i);
				boolean hasfeature = false;
				TranslateRender featureRender = null;
				for (int j = 0; j < translationFeatureRendeList.size(); j++) {
					featureRender = (TranslateRender) translationFeatureRendeList.get(j);
					// Presence is decided by the render's base fragment.
					if (featureRender.getBaseObject().equals(tf)) {
						hasfeature = true;
						break;
					}
				}
				if (!hasfeature)
					tflist.add(tf);
			}
			// New renders are built into tempList and appended to the full list.
			StructureTranslationCharIndex(tflist, tempList);
			// 追加新处理的translation feature
			for (int i = 0; i < tempList.size(); i++) {
				translationFeatureRendeList.add(tempList.get(i));
			}

			/** 只处理改变后的tranalte */

			for (int i = 0; i < translationFeatureRendeList.size(); i++) {
				TranslateRender featureRender = (TranslateRender) translationFeatureRendeList.get(i);
				if (featureRender.isChange()) {
					tempList.add(featureRender);
					featureRender.setIschange(false);
				}
			}
		}

		// Range of lines the renders touch.
		int[] line = StructureTranslationLineandIndex(tempList);
		// 按组合顺序排序
		sortFeatureRender(tempList);
		// 按line和startindex重构feature并处理渲染图形
		TranslateResumeBaseline(line[0], line[1]);
		// Border shapes are placed, then stacked apart.
		StructTranslatePosition(tempList, line[0], line[1]);
		// Overlap stacking and per-line heights.
		TranslateLocationReSort(line[0], line[1]);
		//根据line 和成员添加线
		for (int i = 0; i < tempList.size(); i++) {
			TranslateRender fr = (TranslateRender) tempList.get(i);
			ArrayList frlist = new ArrayList();
			frlist.add(fr);
			// The one-element list lets the fragment overload of DoTranslationFeature handle a
			// single render.
			DoTranslationFeature(frlist, (TranslationFragment) fr.getBaseObject());
		}
		// Settled positions are copied into the renders and saved as the next baseline.
		CopyTheTranslateLocation(line[0], line[1]);
		SaveTheTranslateLocation(line[0], line[1]);
	}

	/**
	 * 记录翻译对象的位置
	 */
	private void SaveTheTranslateLocation(int startline, int endline) {
		for (int linenum = startline; linenum <= endline; linenum++) {
			ArrayList featureRenderList = lineandtranslation.get(linenum);
			if (featureRenderList == null)
				continue;
			for (int i = 0; i < featureRenderList.size(); i++) {
				FeatureRender fr = (FeatureRender) featureRenderList.get(i);
				if (fr.getBaseObject().Visible())
					fr.saveTheOldPoint(linenum);
			}
		}
	}

	/**
	 * 复制翻译对象调整后的位置
	 */
	private void CopyTheTranslateLocation(int startline, int endline) {
		for (int line = startline; line <= endline; line++) {
			ArrayList frlist = lineandtranslation.get(line);
			if (frlist == null)
				continue;
			for (int index = 0; index < frlist.size(); index++) {
				FeatureRender fr = (FeatureRender) frlist.get(index);
				fr.copythelocation(line);
			}
		}
	}

	/**
	 * 还原范围内各行的所有翻译对象到基线
	 */
	private void TranslateResumeBaseline(int startline, int endline) {
		for (int i = startline; i <= endline; i++) {
			ArrayList frlist = lineandtranslation.get(i);
			if (frlist == null)
				continue;
			for (Iterator it = frlist.iterator(); it.hasNext();) {
				FeatureRender fr = (FeatureRender) it.next();
				if (fr == null) {
					it.remove();
					continue;
				}
				fr.resumelocation(i);
			}
		}
	}

	/**
	 * 检测translation对象之间的位置是否有冲突，如有，调整到不相交的位置。
	 */
	private void TranslateLocationReSort(int startline, int endline) {
		// initrate is shared with the other progress steps, so it is reset first.
		initrate = 0;
		int linecount = endline - startline;
		if (linecount == 0)
			linecount = 1;
		int lineindex = 0;
		for (int line = startline; line <= endline; line++) {
			if ((lineindex * ProgressDialog.progressRate / linecount) > initrate) {
				ProgressDialog.progressValue++;
				initrate++;
			}
			lineindex++;
			int lineheight = 0;
			ArrayList frlist = lineandtranslation.get(line);
			if (frlist != null) {
				// Each visible translation shape is checked against all others on the line.
				for (int index = 0; index < frlist.size(); index++) {
					FeatureRender fr = (FeatureRender) frlist.get(index);
					if (!fr.getBaseObject().Visible())
						continue;
					BioRender br = fr.getShapebyLine(line);
					if (lineheight < br.getRectangle().height)
						lineheight = br.getRectangle().height;
					// Unlike the feature pass, an intersection does not restart the outer scan;
					// indexnext = -1 restarts only the inner scan against the same shape.
					for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
						FeatureRender frn = (FeatureRender) frlist.get(indexnext);
						if (fr == frn)
							continue;
						if (!frn.getBaseObject().Visible())
							continue;
						BioRender brn = frn.getShapebyLine(line);
						// An overlapping shape moves directly below this one.
						if (brn.getRectangle().intersects(br.getRectangle())) {
							Point p = new Point(brn.getLocation().x, br.getRectangle().getLocation().y
									+ br.getRectangle().height);
							brn.setLocation(p);
							// Restart the inner scan so the moved shape's new place is checked
							// again.
							indexnext = -1;
						}
						// 需要处理行高度
						int tempheight = brn.getRectangle().height + brn.getRectangle().getLocation().y - rect.y;
						if (lineheight < tempheight)
							lineheight = tempheight;
					}
				}
			}
			// Every line in the range gets a height, 0 when it has no translations.
			lineandtranslationheight.put(line, lineheight);
		}
	}

	/**
	 * 计算translation对象坐标和形状
	 * 
	 * @param tempList
	 *            组合Translations按顺序排序Feulist
	 */
	public void StructTranslatePosition(ArrayList<FeatureRender> tempList, int startline, int endline) {
		// Places translation border shapes with the four cases the feature pass uses (single,
		// first, middle, last line) and adds them to lineandtranslation. Renders starting at the
		// very end of a line move to the next line.
		int rate = 0;
		for (int line = startline; line <= endline; line++) {
			// Progress is only stepped when the range spans more than one line.
			if ((endline - startline) != 0 && ProgressDialog.progressRate * (endline - line) / (endline - startline) > rate) {
				rate++;
				ProgressDialog.progressValue++;
			}
			TextLayoutFeature tlf = (TextLayoutFeature) ln_t.get(line);
			ArrayList lineFeatureList = new ArrayList(); //某一行的FeatureRender对象
			for (int index = 0; index < tempList.size(); index++) {
				FeatureRender featureRender = (FeatureRender) tempList.get(index);
				if (!featureRender.getBaseObject().Visible()) // 跳过不显示的对象
					continue;
				// Sorted by start line, so the scan stops at the first render below the current
				// line.
				if (featureRender.getStartline() > line)
					break;
				// 单独一行的对象
				if (featureRender.getStartline() == line && featureRender.getEndline() == line) {
					// Single-line case: border from the start character to the end character or
					// the line's right edge.
					Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());//起始点
					Point2D.Float pEnd = new Point2D.Float();//结束点
					if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
						int charcount = tlf.textlayout.getCharacterCount();//该行的字符数
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);//最后一个字符占用的highlightshape
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						pEnd = new Point2D.Float((float) x, tlf.drawPosY);
					} else
						pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());

					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					// Borders are built at rect.y; their height was set to one character height by
					// StructureTranslationLineandIndex.
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					/** 判断文字的长度是否超过选中区域 */
					int fontwidth = featureRender.getNameCharsWidth();
					BioRender shapRender1 = featureRender.getShapebyLine(line);
					// 并列有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						// 文字显示在突出框的内部
						if ((shapRender1.getRectangle().getLocation().x + fontwidth) > (rect.x + rect.width)) {
							rectangle = new Rectangle(rect.x + rect.width - fontwidth, shapRender1.getRectangle()
									.getLocation().y, fontwidth, shapRender1.getRectangle().height);
						}
						shapRender1.setRectangle(rectangle);
					}
					// 逆序有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x
								+ shapRender1.getRectangle().width - fontwidth,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						if ((shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth) < rect.x) {
							rectangle = new Rectangle(rect.x, shapRender1.getRectangle().getLocation().y, fontwidth,
									shapRender1.getRectangle().height);
						}
						shapRender1.setRectangle(rectangle);
					}

					lineFeatureList.add(featureRender);
				}
				// 开始选择的位置不在行尾
				if (featureRender.getStartline() == line && featureRender.getEndline() > line) {
					// A start at the very end of the line moves the render to the next line, where
					// it is placed.
					if (featureRender.getStartindex() == tlf.textlayout.getCharacterCount()) {
						featureRender.setStartline(line + 1);
						featureRender.setStartindex(0);
					} else {
						Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender
								.getStartindex());
						int charcount = tlf.textlayout.getCharacterCount();
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						Point2D.Float pEnd = new Point2D.Float((float) x, tlf.drawPosY);
						Point pS = new Point((int) pStart.x, rect.y);
						Point pE = new Point((int) pEnd.x, rect.y);
						featureRender.addBorderShape(line, pS, pE, 0, 0);
						/** 判断文字的长度是否超过选中区域 */
						int fontwidth = featureRender.getNameCharsWidth();
						BioRender shapRender1 = featureRender.getShapebyLine(line);
						// 并列有足够的空间绘制文字
						if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
							Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x
									+ shapRender1.getRectangle().width - fontwidth,
									shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

							shapRender1.setRectangle(rectangle);
						}

						lineFeatureList.add(featureRender);
					}
				}
				// 中间的行
				if (featureRender.getStartline() < line && featureRender.getEndline() > line) {
					// Middle lines are bordered edge to edge.
					int charcount = tlf.textlayout.getCharacterCount();
					Shape shape = tlf.textlayout.getLogicalHighlightShape(0, charcount);
					Point2D.Float pStart = new Point2D.Float(shape.getBounds().x + rect.x, tlf.drawPosY);
					Point2D.Float pEnd = new Point2D.Float(shape.getBounds().width + shape.getBounds().x + rect.x, tlf.drawPosY);
					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					lineFeatureList.add(featureRender);
				}
				// 行尾
				if (featureRender.getStartline() < line && featureRender.getEndline() == line) {
					Point2D.Float pStart = getCharStartLocation(featureRender.getEndline(), 0);
					Point2D.Float pEnd = new Point2D.Float();
					if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
						int charcount = tlf.textlayout.getCharacterCount();
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						pEnd = new Point2D.Float((float) x, tlf.drawPosY);
					} else {
						pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
					}
					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					BioRender shapRender1 = featureRender.getShapebyLine(line);
					/** 判断文字的长度是否超过选中区域 */
					int fontwidth = featureRender.getNameCharsWidth();
					// 逆序有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						shapRender1.setRectangle(rectangle);
					}

					lineFeatureList.add(featureRender);
				}
			}
			// New renders are appended to those already on the line.
			if (lineandtranslation.containsKey(line)) {
				ArrayList frList = lineandtranslation.get(line);
				for (int i = 0; i < lineFeatureList.size(); i++) {
					FeatureRender fr = (FeatureRender) lineFeatureList.get(i);
					frList.add(fr);
				}
			} else
				lineandtranslation.put(line, lineFeatureList);
		}
	}

	/**
	 * 计算translationfeature的line和index
	 */
	private int[] StructureTranslationLineandIndex(ArrayList tempList) {
		// Maps translate renders to lines and gives each a height of one character; returns the
		// smallest start line and largest end line.
		int[] startlineandendline = { 1, 0 };
		for (int i = 0; i < tempList.size(); i++) {
			TranslateRender featureRender = (TranslateRender) tempList.get(i);
			featureRender.init();
			// Height is set after init, so init cannot undo it.
			featureRender.setHeight(fontFormat.getCharsHeight());
			int startcharindex = featureRender.getStartcharindex();
			int endcharindex = featureRender.getEndcharindex();
			int[] startlineandindex = getCharLineAndIndex(startcharindex);
			int[] endlineandindex = getCharLineAndIndex(endcharindex);
			if (i == 0) {
				startlineandendline[0] = startlineandindex[0];
			}
			if (startlineandindex[0] < startlineandendline[0])
				startlineandendline[0] = startlineandindex[0];
			if (startlineandendline[1] < endlineandindex[0])
				startlineandendline[1] = endlineandindex[0];
			featureRender.setStartline(startlineandindex[0]);
			featureRender.setStartindex(startlineandindex[1]);
			featureRender.setEndline(endlineandindex[0]);
			featureRender.setEndindex(endlineandindex[1]);
			featureRender.setBaseline(rect.y);
		}
		return startlineandendline;
	}

	/**
	 * Creates one TranslateRender per fragment with its code range and matching character indexes;
	 * fragments stored with start after end are put in order first.
	 */
	private void StructureTranslationCharIndex(ArrayList tfList, ArrayList tempList) {
		for (int i = 0; i < tfList.size(); i++) {
			TranslationFragment tf = (TranslationFragment) tfList.get(i);
			int start = tf.start;
			int end = tf.end;
			// A start after the end is swapped with sums and differences.
			if (start > end) {
				start = end + start;
				end = start - end;
				start = start - end;
			}
			// Unlike features and subsequences, tf.start is passed without subtracting 1.
			int[] charindex = getFeatureCharIndex(start, end);
			TranslateRender featureRender = new TranslateRender(new SimpleBioDraw(), tf);
			featureRender.setStartcodeindex(start);
			featureRender.setEndcodeindex(end);
			featureRender.setStartcharindex(charindex[0]);
			featureRender.setEndcharindex(charindex[1]);
			tempList.add(featureRender);
		}
	}

	/**
	 * Orders translation part renders by getPart.
	 */
	private class TranslateFeatureSort implements Comparator {
		public int compare(Object o1, Object o2) {
			FeatureRender fr1 = (FeatureRender) o1;
			FeatureRender fr2 = (FeatureRender) o2;
			if (fr1.getPart() > fr2.getPart())
				return 1;
			return 0;
		}

		@Override
		public boolean equals(Object obj) {
			return false;
		}
	}

	/**
	 * 返回该Feature所对应的FeatureTranslationSet
	 */
	public FeatureTranslationSet getFeatureTranslationSetByFeature(Feature feature) {
		// Translation settings of a feature, or null when it has none.
		return translationFeature.get(feature);
	}

	/**
	 * 构造每个feature对应的蛋白质(orf)
	 */
	private void StructureTranslationFeature(ArrayList featureTempList) {
		// For every feature with translation settings, all its renders are gathered, with join
		// renders expanded into their parts, sorted by part and translated as one string.
		for (Iterator it = translationFeature.keySet().iterator(); it.hasNext();) {
			Feature feature = (Feature) it.next();
			FeatureTranslationSet fts = translationFeature.get(feature);
			ArrayList featureRenderList = new ArrayList();
			for (int i = 0; i < featureTempList.size(); i++) {
				FeatureRender fr = (FeatureRender) featureTempList.get(i);
				if (fr.getBaseObject().equals(feature)) {
					// A join contributes its site parts, not its own whole range.
					if (fr instanceof JoinFeatureRender) {
						JoinFeatureRender jfr = (JoinFeatureRender) fr;
						for (Iterator iter2 = jfr.getFeatureRenderList().iterator(); iter2.hasNext();) {
							FeatureRender fr2 = (FeatureRender) iter2.next();
							featureRenderList.add(fr2);
						}
					} else
						featureRenderList.add(fr);
				}
			}
			// Features with settings but no render are skipped.
			if (featureRenderList.size() == 0)
				continue;
			// Parts must be in order, since their text is joined before codons are read.
			sortTranslateFeatureRender(featureRenderList);
			DoTranslationFeature(featureRenderList, fts);
		}
	}

	/**
	 * Records a finished line of a DoTranslation render. When the line already has translations,
	 * the new labels and border move down by the line's current translation height; with more than
	 * one label that height grows by one label height and the render joins the line's list.
	 * Returns the downward offset used, e.g. 14 for an existing height of 14.
	 */
	private int addTranslationShapeList(int currentline, FeatureRender featureRender, Point startP, Point endP,
			ArrayList shapeList, boolean changeheight) {
		// The line already holds other translation renders, so the new labels go underneath them.
		if (lineandtranslation.containsKey(currentline)) {
			ArrayList renderListTemp = lineandtranslation.get(currentline);
			int height = 0;
			if (lineandtranslationheight.containsKey(currentline))
				height = ((Integer) lineandtranslationheight.get(currentline)).intValue();
			// Labels shift by the height already used on the line.
			for (Iterator it = shapeList.iterator(); it.hasNext();) {
				RectangleText rt = (RectangleText) it.next();
				rt.setLocation(new Point(rt.getLocation().x, rt.getLocation().y + height));
			}
			featureRender.getLineandshapeList().put(currentline, shapeList);
			// The border moves down by the same amount.
			startP = new Point(startP.x, startP.y + height);
			endP = new Point(endP.x, endP.y + height);
			// The border is added only after the shift, so it wraps the shifted labels.
			featureRender.addBorderShape(currentline, startP, endP, 0, 1);
			// With more than one label the line height grows by one label height; e.g. 14 plus a
			// 14-pixel label gives 28.
			if (shapeList.size() > 1) {
				RectangleText rt = (RectangleText) shapeList.get(0);
				height += rt.getDimesion().height;
				if (changeheight) {
					lineandtranslationheight.put(currentline, height);
					renderListTemp.add(featureRender);
				}
				// Returns the offset used before growing.
				return (height - rt.getDimesion().height);
			} else
				return height;
		} else {
			// First translation on this line: labels keep their positions.
			featureRender.getLineandshapeList().put(currentline, shapeList);
			ArrayList renderList = new ArrayList();
			renderList.add(featureRender);
			// Only a changeheight call registers the render in the line map.
			if (changeheight)
				lineandtranslation.put(currentline, renderList);
			// The line height becomes the first label's height.
			if (shapeList.size() != 0) {
				RectangleText rt = (RectangleText) shapeList.get(0);
				int height = rt.getDimesion().height;
				if (changeheight)
					lineandtranslationheight.put(currentline, height);
			}
			// The border is added without any shift.
			featureRender.addBorderShape(currentline, startP, endP, 0, 1);
		}
		// No other translation lay above, so no offset applies.
		return 0;
	}
	/**
	 * Result of TripCode: the trimmed text and the frame, 1 to 3, that matches the characters
	 * dropped.
	 */
	private class C_F {
		String codes;
		int frame;
	}
	// Trims the code string to the reading frame; negative frames are aligned from the end of the string.
	private C_F TripCode(int framenum, String codeStr) {
		// Frame 2 drops one leading character and frame 3 drops two.
		if (framenum == 2)
			codeStr = codeStr.substring(1, codeStr.length());

		if (framenum == 3)
			codeStr = codeStr.substring(2, codeStr.length());
		// Frame -1 drops 0, 1 or 2 leading characters so the length becomes a multiple of 3 and
		// the last codon ends at the string's end; e.g. length 10 drops 1 and reports frame 2.
		if (framenum == -1) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				framenum = 1;
			}
			if (codestrlength % 3 == 1) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}
			if (codestrlength % 3 == 2) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}

		}
		// Frame -2 trims so that one character is left after the last full codon; e.g. length 9
		// drops 2, leaving 7.
		if (framenum == -2) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}
			if (codestrlength % 3 == 1) {

				framenum = 1;
			}
			if (codestrlength % 3 == 2) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}

		}
		// Frame -3 trims so that two characters are left after the last full codon; e.g. length 9
		// drops 1, leaving 8.
		if (framenum == -3) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}
			if (codestrlength % 3 == 1) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}
			if (codestrlength % 3 == 2) {

				framenum = 1;
			}

		}
		// The reported frame lets callers shift the first label position by frame - 1.
		C_F c_f = new C_F();
		c_f.codes = codeStr;
		c_f.frame = framenum;

		return c_f;
	}
	
	
	/**
	 * Translates a feature with its FeatureTranslationSet: the set's codon table, frame and colour are
	 * used as those of a fragment over the feature's renders. A colour chosen here (the caret colour
	 * when none is set) is written back into the set.
	 */
	private void DoTranslationFeature(ArrayList<FeatureRender> featureRenderList,
			FeatureTranslationSet fts) {
		TranslationFragment tf = new TranslationFragment();
		tf.codonTableName = fts.codonTableName;
		tf.codonTable = fts.codonTable;
		tf.framenum = fts.framenum;
		tf.c = fts.c;
		DoTranslationFeature(featureRenderList, tf);
		fts.c = tf.c;
	}

	/**
	 * Places amino-acid labels under a run of renders treated as one reading frame. Their text is
	 * joined, separators included, and every line each render covers is listed with its index
	 * range. Every third letter looks up the codon's name and places it under the codon, splitting
	 * the name when a codon crosses a line break.
	 */
	private void DoTranslationFeature(
			ArrayList<FeatureRender> featureRenderList,
			TranslationFragment fts) {
		// Parallel lists with one entry per covered line: line number, first and last index used
		// on it, and the owning render.
		ArrayList linelist = new ArrayList();
		ArrayList startindexlist = new ArrayList();
		ArrayList endindexlist = new ArrayList();
		ArrayList frlist = new ArrayList();
		// Joined text of all renders; separators stay in so index arithmetic matches the layouts.
		String codeStr = "";
		// Renders are visited in their sorted order.
		for (int i = 0; i < featureRenderList.size(); i++) {
			FeatureRender featureRender = featureRenderList.get(i);
			// Each render contributes its characters from lines.
			codeStr += lines.substring(featureRender.getStartcharindex(),
					featureRender.getEndcharindex());
			// Every line the render covers gets its range.
			for (int line = featureRender.getStartline(); line <= featureRender
					.getEndline(); line++) {
				linelist.add(line);
				frlist.add(featureRender);
				TextLayoutFeature tlf = ln_t.get(line);

				// First line of a multi-line render: from its start index to the line end.
				if (line == featureRender.getStartline()
						&& featureRender.getEndline() > line) {
					startindexlist.add(featureRender.getStartindex());
					endindexlist.add(tlf.textlayout.getCharacterCount());

				} else if (line == featureRender.getEndline()
						&& featureRender.getStartline() < line) {
					startindexlist.add(0);
					endindexlist.add(featureRender.getEndindex());

				} else if (line == featureRender.getStartline()
						&& line == featureRender.getEndline()) {

					startindexlist.add(featureRender.getStartindex());
					endindexlist.add(featureRender.getEndindex());
				} else {

					startindexlist.add(0);
					endindexlist.add(tlf.textlayout.getCharacterCount());

				}

			}
		}
		// The leading characters dropped for the frame are reflected in c_f.frame.
		C_F c_f = TripCode(fts.framenum, codeStr);
		codeStr = c_f.codes;

		// Letters collected for the current codon, 0 to 2.
		int charcount = 0;

		String code = "";
		Point p1 = null;
		Point p2 = null;
		ArrayList shapeList = new ArrayList();
		HashMap codeandname = fts.codonTable;
		// Position in the lists of the line being filled.
		int index = 0;
		Integer currentline = (Integer) linelist.get(index);
		Integer startindex = (Integer) startindexlist.get(index);
		Integer endindex = (Integer) endindexlist.get(index);
		FeatureRender fr = (FeatureRender) frlist.get(index);
		TextLayoutFeature tlf = ln_t.get(currentline);
		// changeline is set to 1 when a new line starts, reset to 0 on a codon's first letter and
		// raised on its second. When a codon completes it is 0 if the codon stayed on one line, 1
		// if only its third letter is on the new line, and 2 if its last two are.
		int changeline = 0;
		// Starts at -1 so the first character increments it to 0.
		int linecodeIndex = -1;
		// Skipped frame characters move the first label position right by frame - 1.
		startindex = startindex + c_f.frame - 1;
		FontFormat ff = new FontFormat();
		ff.setValue(fontFormat);
		// Without a colour the caret colour is used and stored back on the fragment, so later
		// rebuilds keep the same colour.
		if (fts.c == null) {
			ff.setFontColor(caretColor);
			fts.c = caretColor;
		} else {
			ff.setFontColor(fts.c);
		}
		// Every character of the trimmed text is visited once.
		for (int i = 0; i < codeStr.length(); i++) {

			// When the previous character was the last one of this line's range, the labels built
			// so far are stored for it and the next covered line is started.
			if (startindex + linecodeIndex >= endindex - 1) {

				// Labels built so far belong to the line being left.
				fr.getLineandshapeList().put(currentline, shapeList);
				index++;
				currentline = (Integer) linelist.get(index);
				startindex = (Integer) startindexlist.get(index);
				endindex = (Integer) endindexlist.get(index);
				fr = (FeatureRender) frlist.get(index);
				tlf = ln_t.get(currentline);

				

				shapeList = new ArrayList();
				// Marks that a new line began inside the current codon.
				changeline = 1;
				linecodeIndex = -1;
			}
			
			// Separators only move the position within the line.
			if (codeStr.charAt(i) == separator) {
				linecodeIndex++; 
			} else {
				linecodeIndex++;
				charcount++;
				code += codeStr.charAt(i);
				// First letter: its left edge is where a three-letter name starts.
				if (charcount == 1) {
					changeline = 0;

					Shape shape = tlf.textlayout.getLogicalHighlightShape(startindex.intValue()+linecodeIndex,
							 startindex.intValue()+linecodeIndex+1);
					// Labels start at rect.y; only x comes from the character.
					p1 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				// Second letter: its left edge is where a one-letter name is placed, centred over
				// the codon.
				if (charcount == 2) {
					// Raised only when a line began since the first letter, meaning the first
					// letter is on the previous line.
					if (changeline != 0)
						changeline++;
					Shape shape = tlf.textlayout.getLogicalHighlightShape(startindex.intValue()+linecodeIndex,
							 startindex.intValue()+linecodeIndex+1);
					p2 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				// Third letter completes the codon.
				if (charcount == 3) {

					String cs = code;

					// The codon is looked up in lower case in the codon table.
					String name = (String) codeandname.get(cs.toLowerCase());

					code = "";
					charcount = 0;

					// The codon crosses a line break, so its name is split over the two lines.
					if (changeline != 0) {
						// First two letters on the previous line: its name's first two characters
						// go there and the third goes at the start of the new line.
						if (changeline == 1) {

							Integer lastline = (Integer) linelist.get(index - 1);
							FeatureRender lastfr = (FeatureRender) frlist
									.get(index - 1);
							ArrayList LastShapeList = lastfr
									.getShapeListByLine(lastline);

							// Only three-character names are split; others sit under the second
							// letter.
							if (name.length() == 3) {

								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 2));

								rt.setFontFormat(ff);
								// Each label is moved down by its own height so it hangs below
								// rect.y.
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y);
								rt.setLocation(p1);

								// The first part of the name goes into the shape list stored for
								// the previous line.
								LastShapeList.add(rt);
								// The rest starts at the new line's first character.
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(2, 3));

								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								// A short name sits at the second letter, which is still on the
								// previous line.
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);
								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								p2 = new Point(p2.x, p2.y);
								rt.setLocation(p2);

								LastShapeList.add(rt);

							}
						}
						// Only the first letter was on the previous line: one name character goes
						// there and the other two go to the new line.
						if (changeline == 2) {
							Integer lastline = (Integer) linelist.get(index - 1);
							FeatureRender lastfr = (FeatureRender) frlist
									.get(index - 1);
							ArrayList LastShapeList = lastfr
									.getShapeListByLine(lastline);
							// Only three-character names are split.
							if (name.length() == 3) {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 1));
								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y);
								rt.setLocation(p1);

								LastShapeList.add(rt);
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(1, 3));
								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								// A short name sits at the second letter, which is on the new
								// line.
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								rt.setLocation(p2);
								shapeList.add(rt);

							}
						}

					} else {
						// Codon on one line: a three-character name starts under the first letter.
						if (name.length() == 3) {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p1, name);

							rt.setFontFormat(ff);
							p1 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p1);
							shapeList.add(rt);

						} else {
							// A shorter name sits under the second letter.
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p2, name);
							rt.setFontFormat(ff);
							p2 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p2);
							shapeList.add(rt);

						}
					}

				}

				// The final character stores the labels of the last line.
				if (i == codeStr.length() - 1) {
					fr.getLineandshapeList().put(currentline, shapeList);

				}

			}

		}
	}
	
	
	
	
	

	/**
	 * Builds a standalone TranslateRender for a fragment, computing label and border positions
	 * from the cumulative counts in ln_c. Finished lines are handed to addTranslationShapeList,
	 * which stacks them under existing translations and, when changeheight is true, records them
	 * in the line maps.
	 */
	public FeatureRender DoTranslation(TranslationFragment tf,
			boolean changeheight) {

		// Fragment range, frame and codon table.
		int start = tf.start;
		int end = tf.end;
		int framenum = tf.framenum;
		HashMap codeandname = tf.codonTable;

		// swap start and end without a temporary
		if (start > end) {
			start = end + start;
			end = start - end;
			start = start - end;
		}
		// Character range of the fragment, passed without subtracting 1.
		int charindex[] = getFeatureCharIndex(start, end);
		
		TranslateRender featureRender=new TranslateRender(new SimpleBioDraw(), tf);
		
		featureRender.setStartcharindex(charindex[0]);
		featureRender.setEndcharindex(charindex[1]);
		// Text under the fragment, separators included.
		String codeStr = lines.substring(featureRender.getStartcharindex(),
				featureRender.getEndcharindex());
		// Trimmed to the reading frame.
		C_F c_f = TripCode(framenum, codeStr);
		codeStr = c_f.codes;
		int[] startlineandindex = new int[2];
		startlineandindex[0] = 0;
		startlineandindex[1] = 0;
		// Absolute character index where the first full codon starts.
		int startcharindex = featureRender.getStartcharindex() + c_f.frame - 1;
		startlineandindex = getCharLineAndIndex(startcharindex);
		int charcount = 0;

		String code = "";
		Point p1 = null;
		Point p2 = null;
		ArrayList shapeList = new ArrayList();

		// Cumulative count at the end of the current line; an absolute index reaching it means the
		// next line begins.
		Integer linecharcount = 0;
		int currentline = startlineandindex[0];
		// Cumulative count at the end of the start line.
		linecharcount = (Integer) ln_c.get(currentline);
		TextLayoutFeature tlf = ln_t.get(currentline);
		// Same split markers as in DoTranslationFeature: set to 1 at a line change, reset on a
		// codon's first letter and raised on its second.
		int changeline = 0;
		// Downward offset returned by addTranslationShapeList for the line just finished.
		int offsetheight = 0;
		int codeIndex = 0;

		// One character height tall.
		featureRender.setHeight(fontFormat.getCharsHeight());

		for (int i = 0; i < codeStr.length(); i++) {
			// The next character is on a new line, so the finished line's border and labels are
			// recorded first.
			if (startcharindex + i >= linecharcount.intValue()) {

				Point stP = null;
				Point edP = null;
				// On the start line the border begins at the first codon character; other lines
				// are bordered whole.
				if (currentline == featureRender.getStartline()) {
					// Index within a line is its character count minus the characters still left
					// before the cumulative count; e.g. a 20-character line ending at 60 puts
					// absolute 45 at index 5.
					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, tlf.textlayout.getCharacterCount());
					stP = new Point(rect.x
							+ shape.getBounds().getLocation().x, (int) rect
							.getY());
					edP = new Point(rect.x + shape.getBounds().getLocation().x
							+ shape.getBounds().width, (int) rect.getY());
				} else {

					// Lines after the first are bordered whole.
					Shape shape = tlf.textlayout.getLogicalHighlightShape(0,
							tlf.textlayout.getCharacterCount());
					stP = new Point(rect.x
							+ shape.getBounds().getLocation().x, (int) rect
							.getY());
					edP = new Point(rect.x + shape.getBounds().getLocation().x
							+ shape.getBounds().width, (int) rect.getY());

				}

				// The offset is kept because labels split onto this line later must shift by the
				// same amount.
				offsetheight = addTranslationShapeList(currentline, featureRender, stP, edP,
						shapeList, changeheight);
				
				// Move to the next line's count and layout.
				currentline++;
				linecharcount = (Integer) ln_c.get(currentline);
				tlf = ln_t.get(currentline);

				shapeList = new ArrayList();
				// Marks a line change inside the current codon.
				changeline = 1;

			}

			// Separators take no part in codons but still advance i, which keeps index arithmetic
			// tied to absolute positions.
			if (codeStr.charAt(i) != separator) {

				charcount++;
				codeIndex++;
				code += codeStr.charAt(i);
				if (charcount == 1) {
					changeline = 0;
					// The first code letter fixes the render's start line.
					if (codeIndex == 1) {
						featureRender.setStartline(currentline);
					}

					// x of the first letter, through the same in-line index formula.
					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex - i);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, startindex + 1);
					p1 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				if (charcount == 2) {
					if (changeline != 0)
						changeline++;
					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex - i);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, startindex + 1);
					p2 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				// Label colour: the fragment's colour or the caret colour, rebuilt for each
				// letter.
				FontFormat ff = new FontFormat();
				ff.setValue(fontFormat);
				if (tf.c == null) {
					ff.setFontColor(caretColor);
				} else {
					ff.setFontColor(tf.c);
				}
				if (charcount == 3) {

					String cs = code;

					// Codon looked up in lower case.
					String name = (String) codeandname.get(cs.toLowerCase());

					code = "";
					charcount = 0;

					if (changeline != 0) {
						// First two letters on the previous line; the name is split two characters
						// and one.
						if (changeline == 1) {
							if (name.length() == 3) {

								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 2));

								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								// Labels put back onto the previous line get that line's stacking
								// offset so they line up with its other labels.
								p1 = new Point(p1.x, p1.y + offsetheight);
								rt.setLocation(p1);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);
								// When the first codon is the one crossing the line, the previous
								// line's height is set from its first label plus the offset.
								if (codeIndex == 3) {
									int height = 0;
									RectangleText rt0 = (RectangleText) LastShapeList
											.get(0);

									height = rt0.getDimesion().height;

									if (changeheight)
										lineandtranslationheight.put(
												currentline - 1, height
														+ offsetheight);

								}
							
								// The remaining character goes at the start of the new line.
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(2, 3));

								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);

								shapeList.add(rt1);

							} else {
								// A short name belongs under the second letter, which is on the
								// previous line.
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p2 = new Point(p2.x, p2.y + offsetheight);
								rt.setLocation(p2);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);

							}
						}
						// Only the first letter on the previous line; the name is split one
						// character and two.
						if (changeline == 2) {
							if (name.length() == 3) {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 1));
								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y + offsetheight);
								rt.setLocation(p1);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);
								if (codeIndex == 3) {
									int height = 0;
									RectangleText rt0 = (RectangleText) LastShapeList
											.get(0);

									height = rt0.getDimesion().height;

									if (changeheight)
										lineandtranslationheight.put(
												currentline - 1, height
														+ offsetheight);

								}
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(1, 3));
								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								rt.setLocation(p2);
								shapeList.add(rt);

							}
						}

					} else {
						// Codon on one line: three-character names start under the first letter,
						// others under the second.
						if (name.length() == 3) {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p1, name);

							rt.setFontFormat(ff);
							p1 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p1);
							shapeList.add(rt);

						} else {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p2, name);
							rt.setFontFormat(ff);
							p2 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p2);
							shapeList.add(rt);

						}
					}

				}

				// The last character closes the render's last line.
				if (i == codeStr.length() - 1) {
					codeStr.replace(String.valueOf(separator), "");
					// The line holding the last character is the end line.
					featureRender.setEndline(currentline);
					// A multi-line render borders its last line from 0 to the last character.
					if (featureRender.getStartline() != featureRender
							.getEndline()) {
						// In-line index just past the last character, using the same formula plus
						// one.
						int endindex = tlf.textlayout.getCharacterCount()
								- (linecharcount.intValue() - startcharindex -i) + 1;
						Shape shape = tlf.textlayout
								.getLogicalHighlightShape(0,
										endindex);

						Point stP = new Point(rect.x
								+ shape.getBounds().getLocation().x, (int) rect
								.getY());
						Point edP = new Point(rect.x
								+ shape.getBounds().getLocation().x
								+ shape.getBounds().width, (int) rect.getY());

						addTranslationShapeList(currentline, featureRender, stP,
								edP, shapeList, changeheight);

					} else {
						// Single-line render: border from the first codon character over i + 1
						// characters.
						int startindex = tlf.textlayout.getCharacterCount()
								- (linecharcount.intValue() - startcharindex);

						Shape shape = tlf.textlayout
								.getLogicalHighlightShape(startindex,
										startindex+i+1);
						Point stP = new Point(rect.x
								+ shape.getBounds().getLocation().x, (int) rect
								.getY());
						Point edP = new Point(rect.x
								+ shape.getBounds().getLocation().x
								+ shape.getBounds().width, (int) rect.getY());

						addTranslationShapeList(currentline, featureRender, stP,
								edP, shapeList, changeheight);
					}

				}

			}

		}

		// Saves the new positions as the baseline for later resumes.
		featureRender.saveTheOldPoint();
		return featureRender;
	}

    /**
     * Adds to the model; a render appears only after the next StructureSubSequence.
     */
    public void addSubSequence(SubSequence ss) {
        this.sequence.getSubsequences().add(ss);
    }

    /**
     * Adds one letter shape at sP in the given colour, with an optional line, moves it down by its
     * own height to hang below rect.y, and returns that height.
     */
    private int addSubTextShape(ArrayList shapeList, Point sP, String code, boolean hasline, Color color) {
        SubText st = new SubText(new SimpleBioDraw(), sP, code);
        FontFormat fft = this.fontFormat.clone();
        fft.setFontColor(color);
        st.setFontFormat(fft);
        st.setHasLine(hasline);
        // Height is read before the move and returned for the border size.
        int shapeheight = st.getRectangle().height;
        // The letter hangs below the layout's reference y.
        Point p = new Point(st.getLocation().x, st.getLocation().y + shapeheight);
        st.setLocation(p);
        shapeList.add(st);
        return shapeheight;
    }

    /**
     * Adds the border of a subsequence render on one line, around characters start to end, padded
     * one pixel left and two right. Its height is the letter height plus a third of the font size,
     * e.g. 4 pixels extra for size 12. On the start line a named render is widened to fit its
     * name, pulled back inside rect.
     */
    private void addSubShapeWrap(SubSequenceRender ssr, int shapeheight, TextLayout textlayout, int line, int start, int end) {
        // Extra third of the font size leaves room between the letters and the border.
        int renderheight = shapeheight + fontFormat.getFontSize() / 3;
        Shape shape = textlayout.getLogicalHighlightShape(start, end);
        // Left and right padding are in pixels.
        Point sP = new Point((int) (rect.x + shape.getBounds().getX() - 1.0), rect.y);
        Point eP = new Point((int) (rect.x + shape.getBounds().getX() + shape.getBounds().getWidth() + 2.0), rect.y);
        ssr.setHeight(renderheight);
        String name = ssr.getBaseObject().getName();
        int height = 0;
        // Only a named render reserves room for its name.
        if (!"".equals(name)) {
            height = ssr.getTextFormat().getCharsHeight() - fontFormat.getFontSize() / 3 + 1;
            int fontwidth = ssr.getTextFormat().getCharsWidth(name);
            // The widening applies only on the start line and only when the name is wider than the
            // border.
            if (line == ssr.getStartline() && fontwidth > (eP.x - sP.x)) {
                eP = new Point(sP.x + fontwidth, sP.y);
                // A widened border running past rect's right edge is shifted to end there.
                if (sP.x + fontwidth > rect.x + rect.width) {
                    sP = new Point(rect.x + rect.width - fontwidth, sP.y);
                    eP = new Point(rect.x + rect.width, eP.y);
                }
            }
        }
        ssr.setHeight(renderheight);
        ssr.addBorderShape(line, sP, eP, height, 1);
    }

    /**
     * Adds a subsequence render to a line. Its border is pushed below every intersecting render
     * already there, restarting the check after each move, and its letters move by the same total.
     * The line height becomes the larger of the stored height and this render's offset plus border
     * height.
     */
    private void changesubshapelocation(int line, ArrayList ssRenderList, ArrayList shapeList, SubSequenceRender ssr) {
        //先判断是否交叉渲染
        int offsetY = 0;
        int lineheight = 0;
        // Compares with renders already placed on this line.
        for (int index = 0; index < ssRenderList.size(); index++) {
            SubSequenceRender ssrtemp = (SubSequenceRender) ssRenderList.get(index);
            BioRender br = ssrtemp.getShapebyLine(line);
            BioRender shape = ssr.getShapebyLine(line);
            // On intersection the new border moves below the existing one and the scan restarts.
            if (shape.getRectangle().intersects(br.getRectangle())) {
                offsetY += br.getRectangle().height;
                shape.setLocation(new Point(shape.getLocation().x, shape.getLocation().y + br.getRectangle().height));
                // Restart from the first render, since the move may cause a new intersection.
                index = -1;
            }
        }
        // Letters follow the border by the accumulated offset.
        for (int shapeindex = 0; shapeindex < shapeList.size(); shapeindex++) {
            BioRender shape = (BioRender) shapeList.get(shapeindex);
            shape.setLocation(new Point(shape.getLocation().x, shape.getLocation().y + offsetY));
        }

        // The letters become this render's shapes for the line.
        ssr.getLineandshapeList().put(line, shapeList);
        ssRenderList.add(ssr);
        this.lineandsubsequencerenderlist.put(line, ssRenderList);

        // Bottom of this render measured from the line's top.
        lineheight = (offsetY + ssr.getShapebyLine(line).getRectangle().height);
        // A line keeps the largest height seen.
        if (this.lineandsubsequenceheight.containsKey(line)) {
            Integer height = this.lineandsubsequenceheight.get(line);
            if (lineheight > height) {
                this.lineandsubsequenceheight.put(line, lineheight);
            }
        } else {
            this.lineandsubsequenceheight.put(line, lineheight);
        }


    }

    /**
     * Creates one render per subsequence with its character range; like features, the 1-based
     * start is reduced by 1 first.
     */
    private void StructureSubSequenceCharIndex(ArrayList sublist, ArrayList subSequenceList) {
        for (int i = 0; i < sublist.size(); i++) {
            SubSequence ss = (SubSequence) sublist.get(i);
            SubSequenceRender ssr = new SubSequenceRender(new SimpleBioDraw(), ss);
            // Character range of the subsequence in lines.
            int[] value = this.getFeatureCharIndex(ss.getStart() - 1, ss.getEnd());
            int startcharindex = value[0];
            int endcharindex = value[1];
            ssr.setStartcharindex(startcharindex);
            ssr.setEndcharindex(endcharindex);
            // Complementary renders are drawn mirrored.
            ssr.setComplementary(m_isComplementary); //是否需要翻转
            ssr.setLinecolor(caretColor);
            ssr.setBaseline(rect.y);
            subSequenceList.add(ssr);
        }
    }

    /**
     * Maps subsequence renders to lines and returns the smallest start line and largest end line;
     * unlike features, no baseline is set here.
     */
    private int[] StructureSubSequencelineandindex(ArrayList tempList) {
        int[] startlineandendline = {1, 0};
        for (int i = 0; i < tempList.size(); i++) {
            SubSequenceRender ssr = (SubSequenceRender) tempList.get(i);
            // Names are drawn in blue.
            ssr.getTextFormat().setFontColor(Color.BLUE);
            ssr.init();
            int startcharindex = ssr.getStartcharindex();
            int endcharindex = ssr.getEndcharindex();
            //获取到起始行和起始index
            int[] startlineandindex = this.getCharLineAndIndex(startcharindex);
            //获取到终止行和终止index
            int[] endlineandindex = this.getCharLineAndIndex(endcharindex);
            // The first render seeds the minimum.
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

    /**
     * Restores every subsequence render on the given lines to its saved position before a new
     * layout.
     */
    private void SubSequenceResumeBaseline(int startline, int endline) {
        for (int i = startline; i <= endline; i++) {
            ArrayList frlist = this.lineandsubsequencerenderlist.get(i);
            if (frlist != null) {
                Iterator it = frlist.iterator();
                while (it.hasNext()) {
                    FeatureRender fr = (FeatureRender) it.next();
                    if (fr == null) {
                        frlist.remove(fr);
                    } else {
                        fr.resumelocation(i);
                    }
                }
            }
        }
    }

    /**
     * Lays out each visible subsequence letter by letter under the display text. Letters that
     * match the sequence are blue and get a line; mismatches are red. Separators advance the
     * character position without using a letter, and each line gets a border and is stacked by
     * changesubshapelocation.
     */
    private void StructSubSequencePosition(ArrayList tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            SubSequenceRender ssr = (SubSequenceRender) tempList.get(i);
            // Name colour is set again before init.
            ssr.getTextFormat().setFontColor(Color.BLUE);
            ssr.init();
            // x positions on every line are read from this start-line layout.
            TextLayoutFeature tlf = ln_t.get(ssr.getStartline());
            // Display text under the subsequence, separators included, read in step with the
            // letters.
            String upsequence = lines.substring(ssr.getStartcharindex(), ssr.getEndcharindex());
            SubSequence ss = (SubSequence) ssr.getBaseObject();
            // Invisible subsequences get no shapes.
            if (ss.Visible()) {
                // Per-letter flags: 1 means the letter matches.
                int[] match = ss.getMatch();
            // A start at the very end of a line moves to the next line when one exists.
            if (ssr.getStartindex() == tlf.textlayout.getCharacterCount() && ssr.getStartline() < ln_t.size()) {
                    ssr.setStartline(ssr.getStartline() + 1);
                    ssr.setStartindex(0);
                }
                int shapeheight = 0;
                int codeindex = 0;
                int charindex = 0;
            // Each line of the render is built in turn.
            for (int line = ssr.getStartline(); line <= ssr.getEndline(); line++) {
                    //获取到本行表示的subsequence位置
                    ArrayList ssRenderList = null;
                // Shapes are added to the line's existing list so several subsequences stack.
                if (this.lineandsubsequencerenderlist.containsKey(line)) {
                        ssRenderList = this.lineandsubsequencerenderlist.get(line);
                    } else {
                        ssRenderList = new ArrayList();
                    }
                    TextLayoutFeature tlf1 = ln_t.get(line);
                    ArrayList shapeList = new ArrayList();
                    // First line: from the start index to the line end, stopping early when the
                    // letters run out.
                    if (line == ssr.getStartline()) {
                        int tempindex = ssr.getStartindex();
                    // Walks the rest of the start line.
                    while (tempindex < tlf1.textlayout.getCharacterCount()) {
                            // All letters placed: the border closes at the current index and the
                            // line ends.
                            if (codeindex >= match.length) {
                                this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, ssr.getStartindex(), tempindex);
                                break;
                            }
                            // codeindex counts subsequence letters and charindex counts display
                            // characters.
                            char code = upsequence.charAt(charindex);
                            char subcode = ssr.getBaseObject().getSequence().charAt(codeindex);
                        // Separators take no letter.
                        if (code != this.separator) {
                                //构建矩形
                                Shape shape = tlf.textlayout.getLogicalHighlightShape(tempindex, tempindex + 1);
                                Point sP = new Point(rect.x + (int) shape.getBounds().getLocation().getX(), rect.y);
                            // Matching letters are blue with a line; others red without one.
                            if (match[codeindex] == 1) {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), true, Color.BLUE);
                                } else {
                                    shapeheight = this.addSubTextShape(shapeList, sP, String.valueOf(subcode), false, Color.RED);
                                }
                                codeindex++;
                            }
                        // At the line's last character the border closes over the whole walked
                        // range.
                        if (tempindex == tlf1.textlayout.getCharacterCount() - 1) {
                                this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, ssr.getStartindex(), tempindex + 1);
                    }
                            tempindex++;
                            charindex++;
                        }
                        // Stacked under existing subsequences on this line.
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    } else if (line > ssr.getStartline() && line < ssr.getEndline()) {
                        // Middle line: the whole line is walked and bordered.
                        int tempindex = 0;
                    while (tempindex < tlf1.textlayout.getCharacterCount()) {
                            char code = upsequence.charAt(charindex);
                            char subcode = ssr.getBaseObject().getSequence().charAt(codeindex);
                        // The letter bound check stops placement once the letters run out.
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
                        // Middle lines are bordered whole.
                        this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, 0, tlf1.textlayout.getCharacterCount());
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    } else if (line == ssr.getEndline()) {
                        // Last line: walked up to the end index.
                        int tempindex = 0;
                        // Stops at the render's end index.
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
                        // The last line is bordered up to the end index.
                        this.addSubShapeWrap(ssr, shapeheight, tlf1.textlayout, line, 0, ssr.getEndindex());
                        changesubshapelocation(line, ssRenderList, shapeList, ssr);
                    }
                }
            }
        }
    }

    /**
     * Same stacking as FeatureLocationReSort for subsequences: an overlapping render is moved
     * below the other and the line is scanned again from the first render. Only non-overlapping
     * ones add to the line height.
     */
    private void SubSequenceLocationReSort(int startline, int endline) {
        this.initrate = 0;
        int linecount = 0;
        linecount = endline - startline;
        if (linecount == 0) {
            linecount = 1;
        }
        int lineindex = 0;
        for (int line = startline; line <= endline; line++) {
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

                        // Each visible render is compared with every other visible render on the
                        // line.
                        for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
                            FeatureRender frn = (FeatureRender) frlist.get(indexnext);

                            if (fr != frn && frn.getBaseObject().Visible()) {
                                BioRender brn = frn.getShapebyLine(line);
                                // Overlap: the other render goes directly below this one.
                                if (brn.getRectangle().intersects(br.getRectangle())) {
                                    Point p = new Point(brn.getLocation().x, br.getRectangle().getLocation().y + br.getRectangle().height);
                                    brn.setLocation(p);
                                    //从0开始
                                    index = -1;
                                    break;
                                } else {
                                    // Height is the lowest bottom measured from rect.y.
                                    int tempheight = brn.getRectangle().height + (int) brn.getRectangle().getLocation().getY() - rect.y;
                                    if (lineheight < tempheight) {
                                        lineheight = tempheight;
                                    }
                                }
                            }
                        }
                    }
                }
                // Only lines with subsequence renders get a height entry.
                this.lineandsubsequenceheight.put(line, lineheight);
            }
        }
    }

    /**
     * Asks each subsequence render to take over its settled position on each line.
     */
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

    /**
     * Saves settled positions of visible subsequences as the baseline for the next resume.
     */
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
     * Rebuilds subsequence renders with the pipeline the feature pass uses: all from the model, or
     * only new subsequences plus changed ones. Line range, reset, sort, letter placement,
     * stacking, copy and save follow.
     */
    public void StructureSubSequence(boolean changeindex) {
        ArrayList tempList = null;
        // Full rebuild clears renders and per-line maps.
        if (changeindex == true) {
            this.subsequenceRenders.clear();
            this.lineandsubsequencerenderlist.clear();
            this.lineandsubsequenceheight.clear();
            this.StructureSubSequenceCharIndex(sequence.getSubsequences(), this.subsequenceRenders);
            tempList = (ArrayList) this.subsequenceRenders.clone();
        } else {
            // Incremental pass: subsequences without a render are built.
            ArrayList tflist = new ArrayList();
            tempList = new ArrayList();
            for (int i = 0; i < sequence.getSubsequences().size(); i++) {
                SubSequence tf = (SubSequence) sequence.getSubsequences().get(i);
                boolean hasfeature = false;
                SubSequenceRender featureRender = null;
                for (int j = 0; j < this.subsequenceRenders.size(); j++) {
                    featureRender = this.subsequenceRenders.get(j);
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
                // Renders flagged as changed are laid out again and the flag cleared.
                SubSequenceRender featureRender = this.subsequenceRenders.get(i);
                if (featureRender.isChange() == true) {
                    tempList.add(featureRender);
                    featureRender.setIschange(false);
                }
            }
        }

        // Line range of the renders in this pass.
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

    /**
     * Height of subsequence shapes on a line, 0 when none.
     */
    public int getSubSequenceHeightByLine(int line) {
        if (this.lineandsubsequenceheight.containsKey(line)) {
            Integer height = this.lineandsubsequenceheight.get(line);
            return height;
        } else {
            return 0;
        }
    }

    /**
     * Height of translation labels on a line, 0 when none.
     */
    public int getTranslationHeightByLine(int line) {
        if (this.lineandtranslationheight.containsKey(line)) {
            Integer height = this.lineandtranslationheight.get(line);
            return height;
        } else {
            return 0;
        }
    }

    /**
     * Draws the translation renders of a line; a fresh click on one picks it and flags its border
     * instead of drawing it.
     */
    private void drawTranslation(int line, Graphics2D g) {
        if (this.lineandtranslation.containsKey(line)) {
            ArrayList RenderList = this.lineandtranslation.get(line);
            for (int i = 0; i < RenderList.size(); i++) {
                TranslateRender tr = (TranslateRender) RenderList.get(i);
                Point p = new Point((int) this.m_Point.x, (int) this.m_Point.y);
                // Same picking rule as features: a press, no drag.
                if (tr.contains(line, p) && this.m_isSelecting == false && this.m_isSettingCaret == true) {
                    if (selection.getFeatureRenderList().size() == 0) {
                        selection.addFearutreRender(tr);
                        // The picked render is marked to draw a border.
                        tr.setHasDrawBorder(true);
                    }
                } else {
                    // Renders not hit are drawn.
                    tr.draw(line, g);
                }
            }
        }
    }

    /**
     * Draws the subsequence renders of a line with the same picking rule.
     */
    private void drawSubSequence(int line, Graphics2D g) {
        if (this.lineandsubsequencerenderlist.containsKey(line)) {
            ArrayList RenderList = this.lineandsubsequencerenderlist.get(line);
            for (int i = 0; i < RenderList.size(); i++) {
                SubSequenceRender ssr = (SubSequenceRender) RenderList.get(i);
                Point p = new Point((int) this.m_Point.x, (int) this.m_Point.y);
                // A press without drag picks the render under the mouse.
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

    /**
     * Flags every render of the feature, single or join, so the next incremental StructureFeature
     * lays it out again.
     */
    public void setFeatureChange(Feature feature) {
        for (int i = 0; i < this.featureTempList.size(); i++) {
            FeatureRender fr = this.featureTempList.get(i);
            if (fr.getBaseObject().equals(feature)) {
                fr.setIschange(true);
            }
        }
    }

    /**
     * Returns the first render whose base object equals the feature, single or join; null when
     * none.
     */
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

    /**
     * Scrolls so the top of the line (baseline minus rect.y, ascent, leading and descent) is at
     * the window's top, and passes the value to the parent, which must be a SeqDrawCanvas.
     */
    public void jumpToLocation(int line) {
        TextLayoutFeature tlf = ln_t.get(line);
        // Computed from the stored baseline, so the line must have a layout.
        this.scrollvalue = (int) (tlf.drawPosY - rect.y - tlf.textlayout.getAscent() - tlf.textlayout.getLeading() - tlf.textlayout.getDescent());
        ((SeqDrawCanvas) parent).setScrollvalue(this.scrollvalue);
    }

    /**
     * Builds a renderer with the same text, layout and overlays. The layout maps are copied with
     * HashMap.clone, so both renderers hold the same TextLayoutFeature objects. Renders are cloned
     * and re-indexed per line, and the clone's model gets features, enzymes, fragments and
     * subsequences taken from the cloned renders' base objects, so only objects that have a render
     * are carried over.
     */
    @Override
    public Object clone() {
        // Same parent component and strand mode.
        SequenceRender sr = new SequenceRender(parent, m_isComplementary);
        sr.setFontFormat(fontFormat);
        sr.setCaretColor(caretColor);
        sr.setBounds(rect);

        // Display text and codes are copied as new strings.
        sr.setString(lines.toString());
        sr.setCodes(codes.toString());
        sr.setM_firstSF(m_firstSF);

        // Shallow copies: moving a line's y in either renderer moves it in both.
        HashMap ln_t_clone = (HashMap) ln_t.clone();
        sr.setLn_t(ln_t_clone);
        HashMap ln_c_clone = (HashMap) ln_c.clone();
        sr.setLn_c(ln_c_clone);
        ArrayList partLine_clone = (ArrayList) partLine.clone();
        sr.setPartLine(partLine_clone);
        // The list is new but its CodeAttribute objects are shared.
        ArrayList codeAttributes_clone = (ArrayList) codeAttributes.clone();
        sr.setCodeAttributes(codeAttributes_clone);
        // The model is cloned; its lists are replaced below.
        Sequence sequence_clone = (Sequence) sequence.clone();
        //clone Features
        HashMap lfrl = new HashMap();
        // Original feature's translation settings keyed by the cloned feature.
        HashMap tFSet = new HashMap();
        ArrayList featureRenderlist = new ArrayList();
        ArrayList featureList = new ArrayList();
        HashMap ftof = new HashMap();
        // Each original render is cloned and put in the same per-line slots as the original.
        for (int i = 0; i < featureTempList.size(); i++) {
            FeatureRender fr = featureTempList.get(i);
            FeatureRender frclone = null;
            // Join renders of one feature must share one cloned feature.
            if (fr instanceof JoinFeatureRender) {
                JoinFeatureRender jfr = (JoinFeatureRender) fr;
                // ftof maps an original feature to the first cloned join's feature.
                Feature feature = (Feature) ftof.get(jfr.getBaseObject());
                frclone = (JoinFeatureRender) jfr.clone();
                if (feature != null) {
                    ((JoinFeatureRender) frclone).setFeature(feature);
                } else {
                    // First join of this feature: its cloned feature becomes the one later joins
                    // use.
                    ftof.put(jfr.getBaseObject(), frclone.getBaseObject());
                }
            } else {
                frclone = (FeatureRender) fr.clone();
            }

            // Every per-line list is scanned for this render, and its clone goes into the same
            // line's new list.
            Iterator it = LineAndFeatureRenderList.keySet().iterator();
            while (it.hasNext()) {
                Integer ln = (Integer) it.next();
                ArrayList frList = LineAndFeatureRenderList.get(ln);
                ArrayList frlist_clone = (ArrayList) lfrl.get(ln);
                if (frlist_clone == null) {
                    frlist_clone = new ArrayList();
                }
                for (int j = 0; j < frList.size(); j++) {
                    FeatureRender frtemp = (FeatureRender) frList.get(j);
                    // Per-line entries are matched with equals against the original render.
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }
                lfrl.put(ln, frlist_clone);
            }

            // Translation settings follow the cloned feature.
            Iterator it1 = translationFeature.keySet().iterator();
            while (it1.hasNext()) {
                Feature feature = (Feature) it1.next();
                if (fr.getBaseObject().equals(feature)) {
                    tFSet.put(frclone.getBaseObject(), translationFeature.get(feature));
                }
            }
            // A feature with several join renders is listed once.
            if (frclone instanceof JoinFeatureRender) {
                if (!featureList.contains(frclone.getBaseObject())) {
                    featureList.add(frclone.getBaseObject());
                }
            } else {
                featureList.add(frclone.getBaseObject());
            }
            featureRenderlist.add(frclone);

        }
        // The cloned model holds exactly the features of the cloned renders.
        sequence_clone.setFeatures(featureList);
        sr.setTranslationFeature(tFSet);
        sr.setExistFeatureRenderList(featureRenderlist);
        sr.setLineAndFeatureRenderList(lfrl);
        sr.setLineandfeaturesheight((HashMap) lineandfeaturesheight.clone());

        //clone enzyme
        HashMap lerl = new HashMap();
        // Enzyme renders are cloned the same way; renders of one enzyme's sites share the first
        // clone's enzyme.
        ArrayList enzymeRenderlist = new ArrayList();
        ArrayList enzymelist = new ArrayList();
        HashMap etoe = new HashMap();
        for (int i = 0; i < enzymeTempList.size(); i++) {
            FeatureRender fr = enzymeTempList.get(i);
            // Each site render is cloned.
            FeatureRender frclone = (FeatureRender) fr.clone();

            Iterator it = LineAndEnzymeRenderList.keySet().iterator();
            while (it.hasNext()) {
                Integer ln = (Integer) it.next();
                ArrayList frList = LineAndEnzymeRenderList.get(ln);
                ArrayList frlist_clone = (ArrayList) lerl.get(ln);
                if (frlist_clone == null) {
                    frlist_clone = new ArrayList();
                }
                for (int j = 0; j < frList.size(); j++) {
                    FeatureRender frtemp = (FeatureRender) frList.get(j);
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }
                lerl.put(ln, frlist_clone);

            }

            // Later sites of an enzyme take the enzyme object cloned with its first site.
            RestrictionEnzyme re = (RestrictionEnzyme) etoe.get(fr.getBaseObject());
            if (re != null) {
                frclone.setBaseObject(re);
            } else {
                etoe.put(fr.getBaseObject(), frclone.getBaseObject());
                // Each enzyme goes into the cloned model once.
                enzymelist.add(frclone.getBaseObject());
            }

            enzymeRenderlist.add(frclone);
        }
        // Only enzymes that have renders survive in the clone.
        sequence_clone.setRestrictionEnzymes(enzymelist);
        sr.setExistEnzymeRenderList(enzymeRenderlist);
        sr.setLineAndEnzymeRenderList(lerl);
        sr.setLineandenzymesheight((HashMap) lineandenzymesheight.clone());

        //clone translation
        HashMap ltrl = new HashMap();
        // Translate renders and their per-line slots are cloned in the same way.
        ArrayList translateRenderlist = new ArrayList();
        ArrayList tflist = new ArrayList();
        for (int i = 0; i < translationFeatureRendeList.size(); i++) {
            TranslateRender fr = (TranslateRender) translationFeatureRendeList.get(i);
            TranslateRender frclone = (TranslateRender) fr.clone();

            Iterator it = lineandtranslation.keySet().iterator();
            while (it.hasNext()) {
                Integer ln = (Integer) it.next();
                ArrayList frList = lineandtranslation.get(ln);
                ArrayList frlist_clone = (ArrayList) ltrl.get(ln);
                if (frlist_clone == null) {
                    frlist_clone = new ArrayList();
                }
                for (int j = 0; j < frList.size(); j++) {
                    FeatureRender frtemp = (FeatureRender) frList.get(j);
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }
                ltrl.put(ln, frlist_clone);
            }
            // The clone's fragment list comes from the cloned renders.
            tflist.add(frclone.getBaseObject());
            translateRenderlist.add(frclone);
        }
        sr.setLineandtranslation(ltrl);
        sr.setTranslationFeatureRendeList(translateRenderlist);
        // Fragments without a render are not carried over.
        sr.setTranslationFragmentList(tflist);
        sr.setLineandtranslationheight((HashMap) lineandtranslationheight.clone());

        //clone subsequences
        HashMap lsrl = new HashMap();
        // Subsequence renders and their per-line slots are cloned in the same way.
        ArrayList subRenderlist = new ArrayList();
        ArrayList subsequences = new ArrayList();
        for (int i = 0; i < subsequenceRenders.size(); i++) {
            SubSequenceRender fr = subsequenceRenders.get(i);
            SubSequenceRender frclone = (SubSequenceRender) fr.clone();
            Iterator it = lineandsubsequencerenderlist.keySet().iterator();
            while (it.hasNext()) {
                Integer ln = (Integer) it.next();
                ArrayList frList = lineandsubsequencerenderlist.get(ln);
                ArrayList frlist_clone = (ArrayList) lsrl.get(ln);
                if (frlist_clone == null) {
                    frlist_clone = new ArrayList();
                }
                for (int j = 0; j < frList.size(); j++) {
                    FeatureRender frtemp = (FeatureRender) frList.get(j);
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }

                lsrl.put(ln, frlist_clone);
            }
            // The clone's subsequences come from the cloned renders.
            subsequences.add(frclone.getBaseObject());
            subRenderlist.add(frclone);
        }
        // Only subsequences that have renders survive.
        sequence_clone.setSubsequences(subsequences);
        sr.setSubsequenceRenders(subRenderlist);
        sr.setLineandsubsequencerenderlist(lsrl);
        sr.setLineandsubsequenceheight((HashMap) lineandsubsequenceheight.clone());
        sr.setSequence(sequence_clone);
        sr.setTranslationFeature(tFSet);
        // The line character limit is copied so a re-layout in the clone wraps at the same length.
        sr.setM_linecharlimit(m_linecharlimit);
        return sr;
    }
}
