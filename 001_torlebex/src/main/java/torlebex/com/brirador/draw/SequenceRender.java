package torlebex.com.brirador.draw;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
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
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;

public class SequenceRender implements Cloneable{

    public Selection getSelectionContainer() {
        return selection;
    }

    public void addFeatureTranslationTable(Feature feature, FeatureTranslationSet fts) {
        translationFeature.put(feature, fts);
    }

    public void caretMoveDown(){
        int[] i = getCharLineAndIndex(endCharIndex);
        if (!ln_t.containsKey(i[0])) {
            return;
        }

        TextLayoutFeature tlf = ln_t.get(i[0]);
        // Moves down by the width of the caret's current line. This only equals the same column on
        // the next line when lines hold the same number of characters.
        endCharIndex += tlf.textlayout.getCharacterCount();
        // Clamped so the caret can sit after the last character but never past it.
        if (endCharIndex > lines.length()) {
            endCharIndex = lines.length();
        }
    }

    public void caretMoveUp(){
        int[] i = getCharLineAndIndex(endCharIndex);
        // Line numbers in ln_t start at 1, so the top line has no line above it.
        if (i[0] > 1) {
            TextLayoutFeature tlf = ln_t.get(i[0] - 1);
            endCharIndex -= tlf.textlayout.getCharacterCount();
        }
    }

    public void caretMoveRight(int increment){
        endCharIndex+=increment;
        if(endCharIndex>lines.length()){
            endCharIndex=lines.length();
        }
    }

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
        int[] i={0,0};
        // The two char positions may come in either order; the result is always ordered low to
        // high.
        if(startcharindex>endcharindex){
            i[1] = startcharindex;
            i[0] = endcharindex;
        } else {
            i[0] = startcharindex;
            i[1] = endcharindex;
        }
        //防止下标越界
        if (i[1] > lines.length()){
            i[1] = lines.length();
        }
        int separatorcount=0;
        // Walks the display text once; after the walk i[0] has had the separators before it
        // removed and i[1] has had every separator up to it removed. Example: lines "AC GT", chars
        // 1..5 give code span 1..4.
        for(int j=1;j<=i[1];j++){
            if(lines.charAt(j-1)==separator){
                separatorcount++;
            }
            // Only the separators seen so far are subtracted here, so the start's code index
            // counts just the separators left of it.
            if(j==i[0]){
                i[0]-=separatorcount;
            }
        }
        i[1]-=separatorcount;
        return i;
    }

    //分组功能
    public void setGroup(int start,int end,int style){
        //若start大于end则互换
        if(start>end){
            // Swaps start and end through addition, with no temporary variable; the sum must fit
            // in an int.
            start = start + end;
            end = start - end;
            start = start - end;
        }
        int count=0;
        // Regroups only the chosen span: existing separators in it are removed, then one is
        // inserted before every group of style codes.
        String subStr=lines.substring(start,end).replace(String.valueOf(separator),"");
        StringBuilder temp=new StringBuilder(subStr);
        if(style!=0){
            // The loop runs to temp.length() inclusive while temp grows, so count, not i, decides
            // where a separator goes. With style 3 and "ACGTAC" this gives " ACG TAC", starting
            // with a separator.
            for(int i=0;i<=temp.length();i++){
                if((count)%style==0){
                    temp.insert(i,separator);
                }
                count++;
            }
            // If a separator already sits just before the span, the replacement range is widened
            // to cover it, so the leading separator of temp does not double it.
            if ((start > 0) && (lines.charAt(start - 1) == separator)) {
                start--;
            }
        }
        lines.replace(start,end,temp.toString());
        //当字符串第一个字符为分隔符时将其删除
        if(lines.charAt(0)==separator){
            lines=lines.deleteCharAt(0);
        }
        // The selection is reset to the regrouped span, so it includes any separators that were
        // inserted.
        setStartCharIndex(start);
        setEndCharIndex(start+temp.length());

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

        // ln_c maps a display line to the char offset where that line ends; line 1 starts at 0 and
        // every other line starts where the previous one ends.
        if (line <= ln_c.size()) {
            if (line > 1) {
                startIndex = (Integer) ln_c.get(line - 1);
                endIndex = (Integer) ln_c.get(line);
            } else {
                startIndex = 0;
                endIndex = (Integer) ln_c.get(line);
            }
        }
        // Returns {0,0} when the line is unknown or holds no characters.
        if (startIndex < endIndex) {
            i[0] = startIndex;
            i[1] = endIndex;
        }

        return i;
    }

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
        // Converts the line's char span into code positions, so separators do not count.
        if (startIndex < endIndex) {
            i = getSelectionCodeIndex(startIndex, endIndex);
        }

        return i;
    }

    public float getLinePositionY(int line) {
        if (ln_t.keySet().contains(line)) {
            return ln_t.get(line).drawPosY;
        } else {
            return 0;
        }
    }

    public float getLineLeadingPositionY(int line) {
        if (ln_t.keySet().contains(line)) {
            TextLayoutFeature tlf = ln_t.get(line);
            // The baseline plus descent plus leading gives the y position just below this line's
            // text.
            float temp = tlf.drawPosY + tlf.textlayout.getLeading() + tlf.textlayout.getDescent();
            return temp;
        } else {
            return 0;
        }
    }

    public void InsertSequence(String inStr) {
        // The input is filtered before any index is taken, so codelength counts only the codes
        // that were kept.
        inStr = RegexOperate.filtrateSequence(inStr, 1);
        // When there is a selection, typing replaces it: it is deleted first, which moves
        // endCharIndex to its start.
        if (m_isSelecting) {
            DeleteSequence(startCharIndex, endCharIndex);
        }

        // Code offset of the caret, used for the sequence string and for every annotation shift
        // below.
        int codeindex = getCodeIndex(endCharIndex);
        int codelength = inStr.length();

        // The sequence and the display text both get the same raw insert. The display text is not
        // regrouped here, so the new codes carry no separators.
        sequence.setSequence(sequence.getSequence().substring(0, codeindex) + inStr + 
                sequence.getSequence().substring(codeindex, sequence.getLength()));
        lines = new StringBuilder(lines.substring(0, endCharIndex) + inStr + 
                lines.substring(endCharIndex, lines.length()));
        codes = new StringBuilder(sequence.getSequence());

        // Annotations that straddle the insert point are collected and removed after the loop, not
        // during it, so the iterator does not fail.
        ArrayList deleteList = new ArrayList();
        //features
        Iterator it = sequence.getFeatures().iterator();
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();

            for (int j = 0; j < feature.getSiteCount(); j++) {
                // A feature is dropped if any one of its sites spans the insert point. The break
                // leaves its later sites unshifted, but the feature is removed anyway.
                if ((feature.getStart(j) < codeindex) &&
                        (feature.getEnd(j) > codeindex)) {
                    deleteList.add(feature);
                    break;
                } else if (feature.getStart(j) >= codeindex) {
                    feature.setStart(j, feature.getStart(j) + codelength);
                    feature.setEnd(j, feature.getEnd(j) + codelength);
                }
            }
        }
        it = deleteList.iterator();
        while (it.hasNext()){
            Feature feature = (Feature) it.next();
            sequence.deleteFeature(feature);
            // The matching FeatureRender objects are dropped too, so no stale drawing of a removed
            // feature is left.
            for (int i = 0; i < featureTempList.size(); i++) {
                FeatureRender fr = featureTempList.get(i);
                if ((fr != null) && (fr.getBaseObject().equals(feature))) {
                    featureTempList.remove(fr);
                }
            }
        }
        deleteList.clear();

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

        // Enzyme sites are changed in place: a straddling site is removed and a later site is
        // shifted.
        for (Object o : sequence.getRestrictionEnzymes()) {
            RestrictionEnzyme re = (RestrictionEnzyme) o;

            for (int i = 0; i < re.getSiteCount(); i++) {
                if ((re.getStart(i) < codeindex) &&
                        (re.getEnd(i) > codeindex)) {
                    re.removeSite(i);
                } else if (re.getStart(i) >= codeindex) {
                    re.setStart(i, re.getStart(i) + codelength);
                    re.setEnd(i, re.getEnd(i) + codelength);
                }
            }
        }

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

        Iterator it2 = sequence.getSubsequences().iterator();
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            if ((ss.getStart() < codeindex) && (ss.getEnd() > codeindex)){
                deleteList.add(ss);
            } else if (ss.getStart() >= codeindex) {
                ss.setStart(ss.getStart() + codelength);
                ss.setEnd(ss.getEnd() + codelength);
            }
        }
        it2 = deleteList.iterator();
        while (it2.hasNext()) {
            SubSequence ss = (SubSequence) it2.next();
            sequence.getSubsequences().remove(ss);
        }

        // After an insert with no prior selection, the new text becomes the selection, from the
        // old caret to the caret plus codelength.
        if (!m_isSelecting) {
            m_isSelecting = true;
            startCharIndex = endCharIndex;
            endCharIndex = startCharIndex + codelength;
        }
    }

    public String DeleteSequence(int startcharindex, int endcharindex) {
        // Both endpoints are normalized, so the code range is ordered whatever the drag direction.
        int[] codeindex;    //起止位置。类型为sequence中的码位置
        if (startcharindex > endcharindex) {
            codeindex = getSelectionCodeIndex(endcharindex, startcharindex);
        } else {
            codeindex = getSelectionCodeIndex(startcharindex, endcharindex);
        }
        int codelength = codeindex[1] - codeindex[0];

        String temp = null;
        if (startcharindex > endcharindex) {
            temp = lines.substring(endcharindex, startcharindex);
        } else {
            temp = lines.substring(startcharindex, endcharindex);
        }

        sequence.setSequence(sequence.getSequence().substring(0, codeindex[0]) + 
                sequence.getSequence().substring(codeindex[1], sequence.getLength()));
        // The display text is cut with the raw arguments, so callers must pass startcharindex <=
        // endcharindex for this slice to be valid.
        lines = new StringBuilder(lines.substring(0, startcharindex) + 
                lines.substring(endcharindex, lines.length()));
        codes = new StringBuilder(sequence.getSequence());

        ArrayList deleteList = new ArrayList();
        //features
        Iterator it = sequence.getFeatures().iterator();
        while (it.hasNext()) {
            Feature feature = (Feature) it.next();

            boolean correct = false;
            for (int j = 0; j < feature.getSiteCount(); j++) {
                // Only a site starting strictly after the deleted range's end is shifted left by
                // codelength.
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
            RestrictionEnzyme re = (RestrictionEnzyme) o;

            for (int i = 0; i < re.getSiteCount(); i++) {
                if (re.getStart(i) > codeindex[1]) {
                    re.setStart(i, re.getStart(i) - codelength);
                    re.setEnd(i, re.getEnd(i) - codelength);
                } else if (re.getEnd(i) > codeindex[0]) {
                    // Sites before the range are left alone; overlapping ones are removed in
                    // place.
                    re.removeSite(i);
                }
            }
        }

        //translationFragment
        Iterator iterator = translationFragmentList.iterator();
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

        // A deletion clears the selection and places the caret at the start argument.
        if (m_isSelecting) {
            m_isSelecting = false;
            endCharIndex = startcharindex;
            startCharIndex = startcharindex;
        }
        // Returns the deleted display text with its separators, which the caller can use to undo
        // or copy.
        return temp;
    }

    public int getLineHeight(int line) {
        if (ln_t.keySet().contains(line)) {
            TextLayout textlayout = ln_t.get(line).textlayout;

            Shape shape = textlayout.getLogicalHighlightShape(0,
                    textlayout.getCharacterCount());

            // Line height is the height of the logical highlight over every character of the line.
            return shape.getBounds().height;
        } else {
            return 0;
        }
    }

    public void setSelectColor(Paint selectColor) {
        this.selectColor = selectColor;
    }

    public void setCaretColor(Color caretColor) {
        this.caretColor = caretColor;
        // The caret colour is also used as the selection container's highlight colour.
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

    public void setSubsequences(ArrayList subsequences) {
        // Subsequences are kept on the Sequence object, not in this renderer.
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

    public void setLn_c(HashMap ln_c) {
        this.ln_c = ln_c;
    }

    public void setLn_t(HashMap ln_t) {
        this.ln_t = ln_t;
    }

    public void setPartLine(ArrayList partLine) {
        this.partLine = partLine;
    }

    public void setLineandsubsequencerenderlist(HashMap lineandsubsequencerenderlist) {
        this.lineandsubsequencerenderlist = lineandsubsequencerenderlist;
    }

    private class TextLayoutFeature{
        public TextLayoutFeature(TextLayout textlayout, float drawPosX, float drawPosY) {
            this.textlayout=textlayout;
            this.drawPosX=drawPosX;
            this.drawPosY=drawPosY;
        }

        protected float drawPosX;
        protected float drawPosY;
        protected TextLayout textlayout;
    }

    private int m_linecharlimit=0;
    /**
     * FeatureRender entries, kept in step with the sequence's features during edits.
     */
    private ArrayList<FeatureRender> featureTempList=new ArrayList();

    private boolean enzymesIsSelected = false;
    private ArrayList translationFragmentList = new ArrayList();

    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList();
    private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap();

    private Sequence sequence=new Sequence();
    private StringBuilder codes=new StringBuilder(" ");
    /**
     * Display text: the codes with group separators between them. Char indexes refer to this text,
     * code indexes to the sequence.
     */
    private StringBuilder lines=new StringBuilder(" ");
    private LineBreakMeasurer lineMeasurer;
    private Rectangle rect;
    private int caretLineNum=1;         //caret所在行数
    private int paragraphStart;
    private int paragraphEnd;
    private int showHeight=600;             //显示高度
    private char separator=' ';         //分组字符
    private int style=0;                    //分组每组字符数
    /**
     * startCharIndex and endCharIndex may be in either order; endCharIndex is the caret.
     */
    private int startCharIndex=0;           //标记序列选择起止字符的位置
    private int endCharIndex=0;
    private boolean m_isSelecting=false;
    private boolean hasSelected=false;     //表示序列是否被选择
    private int caretWidth = 2;
    private Color caretColor=Color.BLACK;
    private Paint selectColor=Color.MAGENTA;
    private Point2D.Float m_Point=new Point2D.Float(0.0f,0.0f);
    private boolean m_isSettingCaret=false;
    private int scrollvalue=0;
    private FontFormat fontFormat=new FontFormat();
    private int part=500;                 //设定处理序列的每次长度
    private int realLine=0;
    private int charcount=0;    //当前段落所占的字符数
    private String currentpartstr=" ";  //当前的显示段
    private int partIndex=0;        //当前显示段在序列中的序号顺序（从0开始）

    private ArrayList<Point2D.Float> plist;
    private Graphics2D graphics2d;    
    
    /**
     * Key is the display line starting at 1; value is the char offset in lines where that line
     * ends.
     */
    private HashMap ln_c=new HashMap();//存储显示行与lines的对应关系，类型{行，字符数}
    /**
     * Keys match ln_c; each entry holds the layout of the line and where it is drawn.
     */
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap();//存储显示行与textlayout的对应关系

    private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap();
    private HashMap<Integer, Integer> lineandenzymesheight = new HashMap();

    private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap();
    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap();

    private ArrayList<String> strArray=new ArrayList();      //暂存一段未经处理的序列
    private ArrayList<Integer> partArea=new ArrayList();     //每次需要处理的区间（获取序列中）,元素为2个一组，显示的起止坐标  
    private ArrayList<Integer> partLine=new ArrayList();     //存储每次处理的序列的行数
    private ArrayList<Integer> showLines=new ArrayList();
    
    private ArrayList<CodeAttribute> codeAttributes=new ArrayList();
    private HashMap Point2DAndSelectShape=new HashMap();
    private Selection selection = new Selection(this);
    private JComponent parent;
    private HashMap<Feature, FeatureTranslationSet> translationFeature=new HashMap();

    private Color colorA=ProgramOptionData.colorA;
    private Color colorG =ProgramOptionData.colorG;
    private Color colorC =ProgramOptionData.colorC;
    private Color colorT =ProgramOptionData.colorT;

    private boolean m_isComplementary=false;

    /**
     * Parallel lists: entry i of startlist and entry i of endlist make one selected site.
     */
    private ArrayList startlist=new ArrayList();
    private ArrayList endlist=new ArrayList();

    private static Features features=new Features();
    
    /**
     * Rebuilds the shared feature data and the identify table on Feature, so every renderer sees
     * the change.
     */
    public static void updateFeatureData(){
        features=new Features();
        Feature.IDEBTIFYTABLE=new Features().getIdentifyAndType();
    }

    /**
     * siteindex is used only when sites were added. Otherwise the current selection is returned in
     * low-to-high order.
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
     * m_isComplementary is fixed at construction for this renderer.
     */
    public SequenceRender(JComponent c,boolean m_isComplementary) {
        this.parent=c;
        this.m_isComplementary=m_isComplementary;
    }
}
