package torlebex.com.brirador.draw;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.dialog.ProgressDialog;

public class SequenceRender implements Cloneable {

    private Sequence sequence = new Sequence();
    private Rectangle rect;
    private int charcount = 0;
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
    private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandenzymesheight = new HashMap<Integer, Integer>();
    private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap<Integer, Integer>();
    private boolean m_isComplementary = false;

    private int initrate = 0;
    private ArrayList<FeatureRender> featureTempList = new ArrayList<FeatureRender>();
    private HashMap<Integer, ArrayList> lineandtranslation = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();
    private ArrayList translationFeatureRendeList = new ArrayList<FeatureRender>();

    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList<SubSequenceRender>();

    private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap<Integer, ArrayList>();

    private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap<Integer, Integer>();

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
                fr.resumelocation(i);
            }

        }
        
    }
    public void FeatureLocationReSort(int startline, int endline) {
       //push overlapping feature shapes down and record the height of each line
        initrate=0;
        int linecount=endline-startline;
        // A range of one line gives a difference of zero; forcing 1 keeps the progress division
        // from dividing by zero.
        if (linecount==0)
            linecount=1;
        int lineindex=0;
        for (int line = startline; line <= endline; line++) {
             // Progress is split into progressRate steps spread over the line range; initrate
             // counts the steps already reported, so each call bumps progressValue at most
             // progressRate times. Example: progressRate 100 over lines 0..49 gives linecount 49,
             // and line index 10 reaches 10*100/49 = 20.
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
            for(int index=0;index<frlist.size();index++){
                FeatureRender fr=(FeatureRender) frlist.get(index);
                // Hidden features neither take part in the overlap test nor add to the line
                // height.
                if (fr.getBaseObject().Visible()) {
                        BioRender br = fr.getShapebyLine(line);
                        if (lineheight < br.getRectangle().height) {
                            lineheight = br.getRectangle().height;
                        }
                    for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
                        FeatureRender frn = (FeatureRender) frlist.get(indexnext);
                        if (fr != frn) {
                            if (frn.getBaseObject().Visible()) {
                               BioRender brn = frn.getShapebyLine(line);
                               if (brn.getRectangle().intersects(br.getRectangle())) {
                                    // The overlapping shape keeps its x and is placed just below
                                    // the bottom edge of the shape it hit, so shapes stack
                                    // downward instead of sideways.
                                    Point p = new Point(brn.getLocation().x,
                                            br.getRectangle().getLocation().y + br.getRectangle().height);
                                    brn.setLocation(p);
                                    // restart the scan of this line after moving a shape
                                    index=-1;
                                    break;
                               }
                               // Line height is measured from the top of rect, so a shape pushed
                               // down adds its offset to the height, not only its own height.
                               int tempheight = brn.getRectangle().height + brn.getRectangle().getLocation().y - rect.y;
                               if (lineheight < tempheight) {
                                    lineheight = tempheight;
                               }
                            }
                        }
                    }
                }
            }

            // The height is stored only for lines that have a feature list; lines skipped by the
            // null check get no entry in lineandfeaturesheight.
            lineandfeaturesheight.put(line, lineheight);
        }
    }
    /**
     * Builds one shape per visible feature for each line it covers and appends those features to
     * the line's list. tempList must be ordered by start line, because the loop stops at the first
     * visible feature starting after the current line. Every line in the range needs an entry in
     * ln_t.
     */
    public void StructFeaturePosition(ArrayList<FeatureRender> tempList, int startline, int endline) {
        initrate=0;
        int linecount=endline-startline;
        if (linecount==0)
            linecount=1;
        int lineindex=0;
        for (int line = startline; line <= endline; line++) {
            if (lineindex*ProgressDialog.progressRate/linecount>initrate){
                ProgressDialog.progressValue++;
                initrate++;
            }
            lineindex++;
            TextLayoutFeature tlf = ln_t.get(line);
            ArrayList lineFeatureList = new ArrayList();
            for (int index = 0; index < tempList.size(); index++) {
                FeatureRender featureRender = tempList.get(index);
                if (featureRender.getBaseObject().Visible()) {
                // This break relies on tempList being sorted by start line; an unsorted list would
                // leave later features out of the current line.
                if (featureRender.getStartline() > line) {
                    break;
                }
                //单行
                if (featureRender.getStartline() == line && featureRender.getEndline() == line) {
                    Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());
                    Point2D.Float pEnd = new Point2D.Float();
                    // An end index equal to the character count points just past the last
                    // character, so the end x is taken from the right edge of the last character's
                    // highlight instead of from a character start.
                    if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
                        //place line end sequence
                        int charcount = tlf.textlayout.getCharacterCount();
                        Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
                        double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
                        pEnd = new Point2D.Float((float) x, tlf.drawPosY);
                    } else {
                        pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
                    }
                    // The shape's y is always the top of rect; vertical stacking happens later in
                    // FeatureLocationReSort.
                    Point pS = new Point((int) pStart.x, rect.y);
                    Point pE = new Point((int) pEnd.x, rect.y);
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
                    // On the complementary strand the widened shape keeps its right edge and grows
                    // to the left, clamped at the left edge of rect.
                    if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        if (shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth < rect.x) {
                            rectangle = new Rectangle(rect.x, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
                        }
                        shapRender1.setRectangle(rectangle);
                    }
                    lineFeatureList.add(featureRender);
                }
                //多行，开始行
                if (featureRender.getStartline() == line && featureRender.getEndline() > line) {
                    // A feature starting exactly at the end of a line has nothing to draw there,
                    // so it is moved to index 0 of the next line. The continue skips the middle
                    // and tail checks for this line, and the next line treats it as a start line.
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
                        // For the first line of a multi-line feature, a widened label is
                        // right-aligned to the line end, with no clamp at the left edge.
                        Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth, shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

                        shapRender1.setRectangle(rectangle);
                    }
                    lineFeatureList.add(featureRender);
                }
                //多行，中行
                if (featureRender.getStartline() < line && featureRender.getEndline() > line) {
                    int charcount = tlf.textlayout.getCharacterCount();
                    // A middle line covers the whole text layout, from its first character to its
                    // last.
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
                    // The tail line always starts at character 0 of that line.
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
                    lineFeatureList.add(featureRender);
                }
                }
            }

            // New features are added to any list already stored for the line, so calling this
            // twice for the same lines without clearing first adds each feature twice.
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
     * These SetAll...Change methods drop the per-line caches and heights for one kind of render
     * and mark every render of that kind as changed, so the next layout rebuilds them from
     * nothing.
     */
    public void SetAllSubRenderChange(){
        lineandsubsequencerenderlist.clear();
        lineandsubsequenceheight.clear();
        for(int i=0;i<subsequenceRenders.size();i++){
            SubSequenceRender ssr=subsequenceRenders.get(i);
            ssr.setIschange(true);
        }
    }
    public void SetAllTranslateRenderChange(){
        lineandtranslation.clear();
        lineandtranslationheight.clear();
        for(int i=0;i<translationFeatureRendeList.size();i++){
            TranslateRender ssr=(TranslateRender) translationFeatureRendeList.get(i);
            ssr.setIschange(true);
        }
    }
   public void SetAllFeatureRenderChange(){
        LineAndFeatureRenderList.clear();
        lineandfeaturesheight.clear();
        for(int i=0;i<featureTempList.size();i++){
            FeatureRender fr=featureTempList.get(i);
            fr.setIschange(true);
        }
    }

   public void SetAllEnzymeRenderChange(){

        LineAndEnzymeRenderList.clear();
        lineandenzymesheight.clear();
        for(int i=0;i<enzymeTempList.size();i++){
            FeatureRender fr=enzymeTempList.get(i);
            fr.setIschange(true);
        }
    }

   private ArrayList<FeatureRender> enzymeTempList = new ArrayList<FeatureRender>();

      /**
       * Builds one render per site of each enzyme and appends it to featureTempList. Progress is
       * scaled by the sequence's total enzyme count, not by the size of Enzymelist, so an empty
       * enzyme set in the sequence would divide by zero.
       */
      public void StructureEnzymeCharIndex(ArrayList Enzymelist, ArrayList featureTempList){
        int rate=0;
       for (int i = 0; i < Enzymelist.size(); i++) {
            if (ProgressDialog.progressRate*i/sequence.getRestrictionEnzymes().size()>rate){
                rate++;
                ProgressDialog.progressValue++;
            }
            RestrictionEnzyme feature = (RestrictionEnzyme) Enzymelist.get(i);

            for (int j = 0; j < feature.getSiteCount(); j++) {
                FeatureRender featureRender = new FeatureRender(new SimpleBioDraw(), feature);
                int start = feature.getStart(j);//0-based
                // The cut position is the site start plus the first cut offset, both 0-based.
                // Example: a site starting at 10 with cut offset 1 gives cut 11.
                int cut = start + feature.getCutsite()[0]; //0-based
                int end = feature.getEnd(j);
                int[] value = getEnzymeCharIndex(start, cut, end);

                int startcharindex = value[0];//the shown sequence is start from 1
                int cutcharindex = value[1]; //the shown sequence is start from 1.
                int endcharindex = value[2];//the shown sequence is start from 1
                featureRender.setStartcodeindex(start);
                featureRender.setEndcodeindex(end);
                // Only the start char index gets +1 to turn it into the 1-based shown position;
                // the end and cut indexes are stored as returned.
                featureRender.setStartcharindex(startcharindex + 1);//the shown sequence is start from 1
                featureRender.setEndcharindex(endcharindex);
                featureRender.setCutcharindex(cutcharindex);
                featureRender.setCutcodeindex(cut);

                featureTempList.add(featureRender);
            }
        }

    }

    /**
     * Holds a line's text layout together with where it is drawn; drawPosY becomes the y of the
     * computed end points.
     */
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
     * Lays out shapes the same way StructFeaturePosition does, but does not add anything to the
     * per-line feature lists. It then links the part renders to their join render.
     */
    public void StructJoinFeature(ArrayList<FeatureRender> tempList, int startline, int endline) {

        for (int line = startline; line <= endline; line++) {

            TextLayoutFeature tlf = ln_t.get(line);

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
                FeatureRender featureRender = featureTempList.get(index);
                if (featureRender instanceof JoinFeatureRender) {
                    JoinFeatureRender jfr = (JoinFeatureRender) featureRender;
                    for (int i = 0; i < tempList.size(); i++) {
                        FeatureRender fr = tempList.get(i);
                        // A part is linked when it has the same base object and falls entirely
                        // inside the join's line and character range. Every matching part in
                        // tempList is added, so each call adds them again.
                        if (featureRender.getBaseObject().equals(fr.getBaseObject())
                                && fr.getStartline() >= jfr.getStartline()
                                && fr.getEndline() <= jfr.getEndline()
                                && fr.getStartcharindex() >= jfr.getStartcharindex()
                                && fr.getEndcharindex() <= jfr.getEndcharindex()) {

                            jfr.addfeatureRender(fr);

                        }
                    }
                }
        }


    }

    /**
     * Same reset as FeatureResumeBaseline, applied to the enzyme render lists.
     */
    public void EnzymeResumeBaseline(int startline, int endline ){
        //resume feature to the start location
        for (int i = startline; i <= endline; i++) {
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
                        fr.resumelocation(i);
                }
            }
         }
    }


}
