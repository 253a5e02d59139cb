package torlebex.com.brirador.draw;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.dialog.ProgressDialog;

/**
 * Program mainly provide a series of algorithm for sequence draw.
 */
public class SequenceRender implements Cloneable {

    /**
     * The sequence model being drawn; codes holds its code string and lines the text that is split
     * into parts and laid out.
     */
    private Sequence sequence = new Sequence();
    private StringBuilder codes = new StringBuilder(" ");
    private StringBuilder lines = new StringBuilder(" ");
    private LineBreakMeasurer lineMeasurer;
    private Rectangle rect;
    private int paragraphStart;
    private int paragraphEnd;
    private FontFormat fontFormat = new FontFormat();
    /**
     * Target number of characters per part. Part n nominally ends at (n + 1) * part, so with 500
     * the second part ends at character 1000 unless a shortened line moves its end.
     */
    private int part = 500;
    /**
     * Running count of laid-out lines across all parts. It keys ln_c and ln_t, starting at 1.
     */
    private int realLine = 0;
    /**
     * Running count of characters laid out so far across all parts. ln_c maps each line number to
     * this value as it stood after that line.
     */
    private int charcount = 0;
    private String currentpartstr = " ";
    private int partIndex = 0;
    private Graphics2D graphics2d;
    private HashMap ln_c = new HashMap();
    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
    private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap<Integer, Integer>();
    private ArrayList<String> strArray = new ArrayList<String>();
    /**
     * Cumulative character count at the end of each part, indexed by part. An entry gives the
     * global start of the next part.
     */
    private ArrayList<Integer> partArea = new ArrayList<Integer>();
    /**
     * Last line number of each part, indexed like partArea.
     */
    private ArrayList<Integer> partLine = new ArrayList<Integer>();
    private Color colorA = ProgramOptionData.colorA;
    private Color colorG = ProgramOptionData.colorG;
    private Color colorC = ProgramOptionData.colorC;
    private Color colorT = ProgramOptionData.colorT;
    private boolean m_isComplementary = false;
    /**
     * Shared by every renderer. Its styles are applied only on the first StructureFeature pass.
     */
    private static Features features = new Features();

    private ArrayList tempCodeAttribute = new ArrayList();

    /**
     * One laid-out line together with the pen position it was measured for.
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
     * Caches the attribute list that initRender applies to every part, so it must run before the
     * first initRender.
     */
    public void initCodeAttribute(boolean changecharindex) {
        tempCodeAttribute = getCodeAttribute(changecharindex);

    }

    private int initrate = 0;

    /**
     * Builds the styled text for the current part and lays it out. initDraw calls back into this
     * method for the next part, so one call from outside lays out every remaining part. The call
     * depth grows by one for each part.
     */
    public void initRender(Graphics g) {
        if (graphics2d == null) {
            graphics2d = (Graphics2D) g;
        }
        if (strArray.size() > 0) {
            currentpartstr = strArray.get(partIndex);
            // Moves the shared progress value by at most one step per part, in proportion to the
            // share of parts done. With progressRate 100 and 10 parts, part 3 gives 30, so the bar
            // advances only while initrate is below that.
            if ((partIndex * ProgressDialog.progressRate / (strArray.size())) > initrate) {
                ProgressDialog.progressValue++;
                initrate++;
            }
        }
        AttributedString aString = new AttributedString(currentpartstr);
        aString.addAttribute(TextAttribute.FOREGROUND, fontFormat.getFontColor());
        aString.addAttribute(TextAttribute.FONT, fontFormat.getFont());
        aString.addAttribute(TextAttribute.BACKGROUND, fontFormat.getFontBackColor());


        // Global character range of this part. Example: partArea[0] = 480 and a 500-character part
        // give start 480 and end 980.
        int start = 0;
        if (partIndex > 0) {
            start = partArea.get(partIndex - 1);
        }
        int end = start + currentpartstr.length();
        ArrayList deleteList = new ArrayList();
        // Attributes use global character indices. Each one is clipped to this part and shifted to
        // local indices. Example: with start 480 and end 980, an attribute over 450..500 becomes
        // local 0..20.
        for (int i = 0; i < tempCodeAttribute.size(); i++) {
            CodeAttribute codeAttribute = (CodeAttribute) tempCodeAttribute.get(i);
            int charstart = codeAttribute.getStartcharindex();
            if (charstart > end) {
                continue;
            }
            int charend = codeAttribute.getEndcharindex();
            if ((charend <= start) || (charend <= start)) {
                continue;
            }
            int actualstart = 0;
            int actualend = 0;
            if (charstart - start > 0) {
                actualstart = charstart - start;
            }
            if (charend < end) {
                actualend = charend - start;
            } else {
                actualend = end - start;
            }
            // Colour-up attributes colour each base letter, in either case, with its own option
            // colour. Other characters keep the default foreground.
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
                aString.addAttributes(codeAttribute.getAttributemap(), actualstart, actualend);
                }
            }

        Iterator it = deleteList.iterator();
        while (it.hasNext()) {
            CodeAttribute codeAttribute = (CodeAttribute) it.next();
            tempCodeAttribute.remove(codeAttribute);
        }

        AttributedCharacterIterator paragraph = aString.getIterator();

        FontRenderContext frc = graphics2d.getFontRenderContext();

        paragraphStart = paragraph.getBeginIndex();
        paragraphEnd = paragraph.getEndIndex();

        // Breaking on character instances lets a line end at any character, so residues are never
        // kept together as words.
        lineMeasurer = new LineBreakMeasurer(paragraph, BreakIterator.getCharacterInstance(), frc);
        initDraw();
        }

    /**
     * a conflux, used for limit the char in same line.When the char number achieve it,
     * then draw the line.make sure just create a textlayout
     */
    private int m_linecharlimit = 0;
    /**
     * Lays out the current part line by line within rect's width. Lines are numbered globally in
     * ln_c and ln_t, and when the part is exhausted the next part is started.
     */
    public void initDraw() {

        float formatX = (float) rect.getX();
        float formatWidth = (float) rect.getWidth();
        lineMeasurer.setPosition(paragraphStart);
        while (lineMeasurer.getPosition() < paragraphEnd) {
            boolean lineContainsText = false;
            while (true) {
                TextLayout layout;
                try {
                    if (m_linecharlimit != 0) {
                        layout = lineMeasurer.nextLayout(formatWidth, lineMeasurer.getPosition() + m_linecharlimit,
                                lineContainsText);
                    } else {
                        layout = lineMeasurer.nextLayout(formatWidth, paragraphEnd,
                                lineContainsText);
                    }
                } catch (Exception e) {
                    System.out.println("error " + e.getMessage());
                    return;
                }
                if (layout == null) {
                    break;
                }
                // Every layout gets the same Y, one ascent below rect's top. Vertical placement
                // per line is applied later from the line number.
                float drawPosY = layout.getAscent() + rect.y;
                float drawPosX = formatX;
                realLine++;
                charcount += layout.getCharacterCount();
                ln_c.put(realLine, charcount);
                TextLayoutFeature tlf = new TextLayoutFeature(layout, drawPosX, drawPosY);
                ln_t.put(realLine, tlf);
                lineContainsText = true;
                // The part ends here. Only a part of more than one line is closed and chained to
                // the next, because a shortened last line can only be compared with a line before
                // it.
                if (lineMeasurer.getPosition() == paragraphEnd) {
                    if (realLine > 1) {
                        // The last part keeps a short final line, since nothing follows to absorb
                        // it.
                        if (partIndex + 1 == strArray.size()) {
                            partArea.add(partIndex, charcount);
                            partLine.add(partIndex, realLine);
                            break;
                        }
                        int last2 = ln_t.get(realLine - 1).textlayout.getCharacterCount();
                        int last1 = ln_t.get(realLine).textlayout.getCharacterCount();
                        // The last line is shorter than the one before it. It is dropped from this
                        // part, the part's text is trimmed to end at charcount, and those
                        // characters open the next part instead. This keeps every part except the
                        // last made of full-width lines.
                        if (last1 != last2) {
                            /**if the last line is shorter than the one before it, move its characters to the next part so no hanging line remains*/
                            realLine--;
                            charcount -= last1;
                            if (partIndex > 0) {
                                strArray.set(partIndex, lines.substring(partArea.get(partIndex - 1), charcount));

                            } else {
                                strArray.set(partIndex, lines.substring(0, charcount));
                            }
                            partArea.add(partIndex, charcount);
                            partLine.add(partIndex, realLine);

                            if (partIndex + 1 < strArray.size()) {
                                String temp;
                                // The next part starts where this one really ended and runs to its
                                // nominal end, (partIndex + 2) * part, or to the end of the text.
                                // Example: part 500, partIndex 0 and charcount 480 give 480..1000.
                                if ((partIndex + 2) * part > lines.length()) {
                                    temp = lines.substring(charcount, lines.length());
                                } else {
                                    temp = lines.substring(charcount, (partIndex + 2) * part);
                                }
                                partIndex++;
                                strArray.set(partIndex, temp);

                                initRender(graphics2d);
                            }
                        } else {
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
                    break;
                }
            }
        }

    }

    private boolean m_firstSF = true;
    private ArrayList<FeatureRender> featureTempList = new ArrayList<FeatureRender>();
    private ArrayList<FeatureRender> jFeatureRenderList = new ArrayList<FeatureRender>();
    private ArrayList<Feature> featureStyles = new ArrayList<Feature>();
    /**
     * Copies shape, colour, height and line style from every stored style whose feature equals the
     * render's base feature. If several match, the last one wins.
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
     * Converts each feature's sites into renders carrying both code and character indices.
     * Single-site renders go to featureTempList; the per-site pieces of multi-site features go to
     * jFeatureRenderList, each followed by join renders.
     */
    public void StructureFeatureCharIndex(ArrayList featurelist,
                                          ArrayList featureTempList)
    {
        jFeatureRenderList.clear();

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
                // Sites are 1-based and inclusive, so start - 1 gives the 0-based start while end
                // already serves as the exclusive end.
                int[] value = getFeatureCharIndex(start - 1, end);
                int startcharindex = value[0];
                int endcharindex = value[1];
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

                if (m_isComplementary) {
                    featureRender.setIsComplementary(m_isComplementary);
                    featureRender.getTextFormat().setFontColor(Color.RED);
                } else {
                    featureRender.setIsComplementary(m_isComplementary);
                    featureRender.getTextFormat().setFontColor(Color.BLUE);
                }
                // Global feature styles are applied only on the first pass. After that, only
                // featureStyles is consulted, and it is emptied once the first pass ends.
                if (m_firstSF)
                {
                    features.MakeFeatureRender(featureRender, m_isComplementary);
                }
                MakeFeatureRender(featureRender);

                // Shape 7 is used on the complementary strand and 6 otherwise, for the pieces of a
                // multi-site feature.
                if (feature.getSiteCount() > 1) {
                    if (m_isComplementary) {
                        featureRender.setShapeStyle(7);
                    } else {
                        featureRender.setShapeStyle(6);
                    }
                    jFeatureRenderList.add(featureRender);
                } else {
                    featureTempList.add(featureRender);
                }
            }
            if (feature.getSiteCount() > 1) {
                // The first site starts after the last one ends, so the join crosses the end of
                // the sequence. It is drawn as two joins: from the first site to the end of the
                // text, and from the start of the text to the last site. Its code indices run from
                // 1.
                if (startcharindex_s > endcharindex_e) {
                    JoinFeatureRender featureRender1 = new JoinFeatureRender(new SimpleBioDraw(), feature);
                    featureRender1.setIsComplementary(m_isComplementary);
                    if (m_isComplementary) {
                        featureRender1.getTextFormat().setFontColor(Color.RED);
                    } else {
                        featureRender1.getTextFormat().setFontColor(Color.BLUE);
                    }
                    featureRender1.setStartcharindex(startcharindex_s);
                    featureRender1.setEndcharindex(lines.length());
                    featureRender1.setStartcodeindex(startcodeindex_s);
                    featureRender1.setEndcodeindex(codes.length());
                    featureRender1.setShapeStyle(10);
                    featureTempList.add(featureRender1);

                    JoinFeatureRender featureRender2 = new JoinFeatureRender(new SimpleBioDraw(), feature);
                    featureRender2.setIsComplementary(m_isComplementary);
                    if (m_isComplementary) {
                        featureRender2.getTextFormat().setFontColor(Color.RED);
                    } else {
                        featureRender2.getTextFormat().setFontColor(Color.BLUE);
                    }
                    featureRender2.setStartcharindex(0);
                    featureRender2.setEndcharindex(endcharindex_e);
                    featureRender2.setStartcodeindex(1);
                    featureRender2.setEndcodeindex(endcodeindex_e);
                    featureRender2.setShapeStyle(10);
                    featureTempList.add(featureRender2);
                } else {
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
                    featureRender1.setShapeStyle(10);
                    featureTempList.add(featureRender1);
                }
            }
        }
    }

    /**
     * Assigns start and end line, position within the line, and baseline to every render. Returns
     * the lowest start line and highest end line over tempList only.
     */
    public int[] StructureFeaturelineandindex(ArrayList tempList) {
        // With an empty list this stays {1, 0}, an empty range, so the loops taking these bounds
        // do nothing.
        int startlineandendline[] = new int[] {1, 0};
        for (int i = 0; i < tempList.size(); i++) {
            FeatureRender featureRender = (FeatureRender) tempList.get(i);

            // Renders of features with translations are made three character heights tall, before
            // init so that the height is taken into account.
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
            featureRender.setBaseline(rect.y);
        }
        // Join pieces get positions too, but they do not widen the returned line range.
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
     * With changcharindex, every render is rebuilt from scratch and the per-line tables are
     * cleared. Otherwise only features without a render are built, and only renders marked as
     * changed are laid out again.
     */
    public void StructureFeature(boolean changcharindex) {
        ArrayList<FeatureRender> tempList = null;
        if (changcharindex) {
            featureTempList.clear();
            StructureFeatureCharIndex(sequence.getFeatures(), featureTempList);
            LineAndFeatureRenderList.clear();
            lineandfeaturesheight.clear();
            tempList = (ArrayList) featureTempList.clone();
        } else {
            ArrayList features = new ArrayList();
            tempList = new ArrayList<FeatureRender>();
            for (int i = 0; i < sequence.getFeatures().size(); i++) {
                Feature feature = (Feature) sequence.getFeatures().get(i);
                boolean hasfeature = false;
                FeatureRender featureRender = null;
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
            StructureFeatureCharIndex(features, tempList);
            for (int i = 0; i < tempList.size(); i++) {
                featureTempList.add(tempList.get(i));
            }

            for (int i = 0; i < featureTempList.size(); i++) {
                FeatureRender featureRender = (FeatureRender) featureTempList.get(i);
                if (featureRender.isChange()) {
                    tempList.add(featureRender);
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

        // The order matters: lines must be known before baselines are restored, sorting must come
        // before positioning, and locations are copied before the visible ones are saved.
        int[] line = StructureFeaturelineandindex(tempList);
        FeatureResumeBaseline(line[0], line[1]);
        sortFeatureRender(tempList);
        sortFeatureRender(jFeatureRenderList);
        StructFeaturePosition(tempList, line[0], line[1]);
        FeatureLocationReSort(line[0], line[1]);
        StructJoinFeature(jFeatureRenderList, line[0], line[1]);

        StructureTranslationFeature(tempList);
        CopyTheFeatureLocation(line[0], line[1]);
        SaveTheFeatureLocation(line[0], line[1]);
        for (int i = 0; i < tempList.size(); i++) {
            FeatureRender fr = (FeatureRender) tempList.get(i);
            fr.changeShape(fr.getShapeStyle());
        }
        // From here on, only renders built by later calls use featureStyles, and it is now empty.
        if (m_firstSF)
        {
            featureStyles.clear();
        }
        m_firstSF = false;
        }

    private HashMap<Feature, FeatureTranslationSet> translationFeature = new HashMap<Feature, FeatureTranslationSet>();

    /**
     * Stores the current point of each visible render on each line in the range. Lines with no
     * renders are skipped.
     */
    public void SaveTheFeatureLocation(int startline, int endline) {
        for (int linenum = startline; linenum <= endline; linenum++) {
            ArrayList featureRenderList = LineAndFeatureRenderList.get(linenum);
            if (featureRenderList == null) {
                continue;
            }
            for (int i = 0; i < featureRenderList.size(); i++) {
                FeatureRender fr = (FeatureRender) featureRenderList.get(i);
                if (fr.getBaseObject().Visible()) {
                    fr.saveTheOldPoint(linenum);
                }
            }
        }
    }


    /**
     * Lets each render copy its location for every line it occupies in the range. Lines with no
     * renders are skipped.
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
}
