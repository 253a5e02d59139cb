package torlebex.com.brirador.draw;
import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;

/**
 * Renders one Sequence with its feature, enzyme, translation and subsequence overlays, each kept
 * both as a flat list and as a per-line map with a per-line height map.
 */
public class SequenceRender implements Cloneable {

    private Sequence sequence = new Sequence();
    private StringBuilder codes = new StringBuilder(" ");
    private StringBuilder lines = new StringBuilder(" ");
    private Rectangle rect;
    private Color caretColor = Color.BLACK;
    private FontFormat fontFormat = new FontFormat();
    private HashMap ln_c = new HashMap();

    private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();

    private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap<Integer, ArrayList>();

    private HashMap<Integer, Integer> lineandenzymesheight = new HashMap<Integer, Integer>();

    private HashMap<Integer, ArrayList> LineAndFeatureRenderList =
            new HashMap<Integer, ArrayList>();

    private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap<Integer, Integer>();

    private ArrayList<Integer> partLine = new ArrayList<Integer>();

    private ArrayList<CodeAttribute> codeAttributes = new ArrayList<CodeAttribute>();

    private JComponent parent;

    private HashMap<Feature, FeatureTranslationSet> translationFeature = new HashMap<Feature, FeatureTranslationSet>();

    private boolean m_isComplementary = false;

    private int m_linecharlimit = 0;

    private boolean m_firstSF = true;
    private ArrayList<FeatureRender> featureTempList = new ArrayList<FeatureRender>();

    private ArrayList<FeatureRender> enzymeTempList = new ArrayList<FeatureRender>();
    private HashMap<Integer, ArrayList> lineandtranslation = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();
    private ArrayList translationFeatureRendeList = new ArrayList();

    private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList<SubSequenceRender>();
    private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap<Integer, ArrayList>();
    private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap<Integer, Integer>();

    /**
     * Returns 1 only when o1 is greater and 0 otherwise, never a negative value, so smaller-first
     * pairs compare as equal.
     */
    private class ShowLinesComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (((Integer) o1).intValue() > ((Integer) o2).intValue()) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    @Override
    public Object clone() {
        // The copy is built through the constructor and setters rather than super.clone(), so each
        // collection below is rebuilt with cloned renders instead of being shared with this
        // instance.
        SequenceRender sr = new SequenceRender(parent, m_isComplementary);
        sr.setFontFormat(fontFormat);
        sr.setCaretColor(caretColor);
        sr.setBounds(rect);

        sr.setString(lines.toString());
        sr.setCodes(codes.toString());
        sr.setM_firstSF(m_firstSF);

        // These HashMap and ArrayList clones are shallow: the copy gets its own containers, but
        // the keys and elements inside them are the same objects.
        HashMap ln_t_clone = (HashMap) ln_t.clone();
        sr.setLn_t(ln_t_clone);
        HashMap ln_c_clone = (HashMap) ln_c.clone();
        sr.setLn_c(ln_c_clone);
        ArrayList partLine_clone = (ArrayList) partLine.clone();
        sr.setPartLine(partLine_clone);
        ArrayList codeAttributes_clone = (ArrayList) codeAttributes.clone();
        sr.setCodeAttributes(codeAttributes_clone);
        Sequence sequence_clone = (Sequence) sequence.clone();
        //clone Features
        HashMap lfrl = new HashMap();
        HashMap tFSet = new HashMap();
        ArrayList featureRenderlist = new ArrayList();
        ArrayList featureList = new ArrayList();
        HashMap ftof = new HashMap();
        // Each render is cloned once, and that one clone is put into every line list where the
        // original appears, so a render spanning several lines stays a single object in the copy.
        for (int i = 0; i < featureTempList.size(); i++) {
            FeatureRender fr = featureTempList.get(i);
            FeatureRender frclone = null;
            // Several join renders can share one base Feature. The first clone's Feature is
            // recorded in ftof, and later renders with the same base are pointed at it, so the
            // copy keeps one Feature per join.
            if (fr instanceof JoinFeatureRender) {
                JoinFeatureRender jfr = (JoinFeatureRender) fr;
                Feature feature = (Feature) ftof.get(jfr.getBaseObject());
                frclone = (JoinFeatureRender) jfr.clone();
                if (feature != null) {
                    ((JoinFeatureRender) frclone).setFeature(feature);
                } else {
                    ftof.put(jfr.getBaseObject(), frclone.getBaseObject());
                }
            } else {
                frclone = (FeatureRender) fr.clone();
            }

            // A per-line list is created for every line key even when it holds none of this
            // render, so lfrl ends up with the same line keys as the source map.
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
                    // Matching uses equals, so a list entry equal to but not identical with fr is
                    // also replaced by this clone.
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }
                lfrl.put(ln, frlist_clone);
            }

            // The translation set is carried over unchanged and re-keyed by the cloned Feature, so
            // lookups on the copy use its own Feature objects.
            Iterator it1 = translationFeature.keySet().iterator();
            while (it1.hasNext()) {
                Feature feature = (Feature) it1.next();
                if (fr.getBaseObject().equals(feature)) {
                    tFSet.put(frclone.getBaseObject(), translationFeature.get(feature));
                }
            }
            // A shared join Feature is added to the sequence only once; other renders add their
            // Feature every time.
            if (frclone instanceof JoinFeatureRender) {
                if (!featureList.contains(frclone.getBaseObject())) {
                    featureList.add(frclone.getBaseObject());
                }
            } else {
                featureList.add(frclone.getBaseObject());
            }
            featureRenderlist.add(frclone);

        }
        // The cloned sequence is given the cloned Features, so it and its renders refer to the
        // same objects.
        sequence_clone.setFeatures(featureList);
        sr.setTranslationFeature(tFSet);
        sr.setExistFeatureRenderList(featureRenderlist);
        sr.setLineAndFeatureRenderList(lfrl);
        // Line heights are plain Integer values, so a shallow map clone gives the copy independent
        // heights.
        sr.setLineandfeaturesheight((HashMap) lineandfeaturesheight.clone());

        //clone enzyme
        HashMap lerl = new HashMap();
        ArrayList enzymeRenderlist = new ArrayList();
        ArrayList enzymelist = new ArrayList();
        HashMap etoe = new HashMap();
        for (int i = 0; i < enzymeTempList.size(); i++) {
            FeatureRender fr = enzymeTempList.get(i);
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

            // As with joins, renders with the same enzyme share one cloned RestrictionEnzyme. Only
            // the first clone's enzyme goes into enzymelist, so each enzyme is listed once.
            RestrictionEnzyme re = (RestrictionEnzyme) etoe.get(fr.getBaseObject());
            if (re != null) {
                frclone.setBaseObject(re);
            } else {
                etoe.put(fr.getBaseObject(), frclone.getBaseObject());
                enzymelist.add(frclone.getBaseObject());
            }

            enzymeRenderlist.add(frclone);
        }
        sequence_clone.setRestrictionEnzymes(enzymelist);
        sr.setExistEnzymeRenderList(enzymeRenderlist);
        sr.setLineAndEnzymeRenderList(lerl);
        sr.setLineandenzymesheight((HashMap) lineandenzymesheight.clone());

        //clone translation
        HashMap ltrl = new HashMap();
        ArrayList translateRenderlist = new ArrayList();
        ArrayList tflist = new ArrayList();
        // Translation renders are cloned one to one; no sharing of base objects is kept here, so
        // two renders over one fragment give two fragments.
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
                    // The elements are cast to FeatureRender, so TranslateRender objects must be
                    // FeatureRender instances or this cast fails.
                    FeatureRender frtemp = (FeatureRender) frList.get(j);
                    if (frtemp.equals(fr)) {
                        frlist_clone.add(frclone);
                    }
                }
                ltrl.put(ln, frlist_clone);
            }
            tflist.add(frclone.getBaseObject());
            translateRenderlist.add(frclone);
        }
        sr.setLineandtranslation(ltrl);
        sr.setTranslationFeatureRendeList(translateRenderlist);
        sr.setTranslationFragmentList(tflist);
        sr.setLineandtranslationheight((HashMap) lineandtranslationheight.clone());

        //clone subsequences
        HashMap lsrl = new HashMap();
        ArrayList subRenderlist = new ArrayList();
        ArrayList subsequences = new ArrayList();
        // Subsequence renders are cloned the same way, and their base objects become the cloned
        // sequence's subsequences.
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
            subsequences.add(frclone.getBaseObject());
            subRenderlist.add(frclone);
        }
        sequence_clone.setSubsequences(subsequences);
        sr.setSubsequenceRenders(subRenderlist);
        sr.setLineandsubsequencerenderlist(lsrl);
        sr.setLineandsubsequenceheight((HashMap) lineandsubsequenceheight.clone());
        // setSequence runs after all three setFeatures, setRestrictionEnzymes and setSubsequences
        // calls, so the copy gets a sequence that is already complete.
        sr.setSequence(sequence_clone);
        // Same tFSet as set earlier, set again after setSequence.
        sr.setTranslationFeature(tFSet);
        sr.setM_linecharlimit(m_linecharlimit);
        return sr;
    }
}
