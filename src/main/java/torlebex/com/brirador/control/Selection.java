/*
 * Tracks the feature renders selected on one sequence render and draws them highlighted. Adding a
 * render also selects the matching row in the canvas's feature table; initDrawSelection then marks
 * their character ranges on the sequence, and drawSelection redraws each selected render on a
 * given line in the selection colour with a 2-wide stroke before restoring its own colour and
 * stroke. init empties the selection and switches off the borders of translation and sub-sequence
 * renders.
 */
package torlebex.com.brirador.control;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Iterator;

import torlebex.com.brirador.decorate.LineFormat;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.JoinFeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.SubSequenceRender;
import torlebex.com.brirador.draw.TranslateRender;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.RestrictionEnzyme;

public class Selection {

    private SequenceRender seq;
    private ArrayList<FeatureRender> FeatureRenderList = new ArrayList<FeatureRender>();
    private Color selectcolor = Color.RED;

    public Selection(SequenceRender seq) {
        this.seq = seq;
    }

    public void init() {
        for(int i=0;i<this.FeatureRenderList.size();i++){
            FeatureRender fr= this.FeatureRenderList.get(i);
            if(fr instanceof TranslateRender){
                ((TranslateRender)fr).setHasDrawBorder(false);
            }
            if(fr instanceof SubSequenceRender){
                ((SubSequenceRender)fr).setHasDrawBorder(false);
            }
        }
        this.FeatureRenderList.clear();
    }

    public void addFearutreRender(FeatureRender featureRender) {
        this.FeatureRenderList.add(featureRender);
        // Only base objects found in the sequence's feature list have a table row; for others
        // indexOf gives -1 and no row is selected. The row call passes whether this render is the
        // complementary strand, and the parent must be a SeqDrawCanvas.
        int index = this.seq.getSequence().getFeatures().indexOf(featureRender.getBaseObject());
        if (index != -1) {
            ((SeqDrawCanvas)this.seq.getParent()).setSelectedFeatureTableRow(index,this.seq.isComplementary());
        }

    }

    /**
     * Enzyme renders are skipped; a join render contributes each of its parts as a separate range,
     * so gaps between parts stay unmarked.
     */
    public void initDrawSelection() {
        Iterator it = this.FeatureRenderList.iterator();
        while (it.hasNext()) {
            FeatureRender featureRender = (FeatureRender) it.next();
            if (featureRender.getBaseObject() instanceof RestrictionEnzyme) {
                continue;
            }
            if (featureRender instanceof JoinFeatureRender) {
                JoinFeatureRender jfr = (JoinFeatureRender) featureRender;
                for (int i = 0; i < jfr.getFeatureRenderList().size(); i++) {
                    featureRender = (FeatureRender) jfr.getFeatureRenderList().get(i);
                    this.seq.addSelectionSite(featureRender.getStartcharindex(), featureRender.getEndcharindex());
                    this.seq.initSequenceSelection(featureRender.getStartcharindex(), featureRender.getEndcharindex());
                }
            } else {
                this.seq.addSelectionSite(featureRender.getStartcharindex(), featureRender.getEndcharindex());
                this.seq.initSequenceSelection(featureRender.getStartcharindex(), featureRender.getEndcharindex());
            }
        }
    }

    public void drawSelection(int line, Graphics2D g) {
        Iterator it = this.FeatureRenderList.iterator();
        while (it.hasNext()) {
            FeatureRender featureRender = (FeatureRender) it.next();
            // Renders with no shape on this line are left out of this pass.
            if (!featureRender.hasLine(line)) {
                continue;
            }
            // The render's own colour and stroke are saved first and restored at the end of each
            // pass, so the highlight lasts only for this draw.
            Color forecolor = featureRender.getForeGroundColor();
            Stroke stroke = featureRender.getStroke();
            int linestyle = featureRender.getLinestyle();
            featureRender.setForeGroundColor(this.selectcolor);
            featureRender.setStroke(LineFormat.getStroke(2, linestyle, this.selectcolor));
            //这里对选中序列中的酶切位点作特殊处理-----------------begin
            if (featureRender.getBaseObject() instanceof RestrictionEnzyme) {
                // For an enzyme, the label box on this line is drawn with a border that is
                // switched off again afterwards, and the canvas receives the upper cut position
                // from the render and the lower one from the start code index plus the second
                // cut-site offset, converted to a character index.
                RestrictionEnzyme enzyme=(RestrictionEnzyme)featureRender.getBaseObject();
                RectangleText shapetext=(RectangleText)featureRender.getShapebyLine(line);
                if(shapetext!=null){
                    shapetext.setDrawBorder(true);
                    shapetext.draw(g);
                    shapetext.setDrawBorder(false);
                    int site[] = enzyme.getCutsite();
                    int up=featureRender.getCutcharindex();
                    int low=this.seq.getCharIndex(featureRender.getStartcodeindex()+site[1]);
                    ((SeqDrawCanvas)this.seq.getParent()).initdrawEnzymeSite(up, low,featureRender.getStartcharindex(),featureRender.getEndcharindex());
                }
            } else {
                featureRender.draw(line, g);
            }
            //这里对选中序列中的酶切位点作特殊处理-----------------end
            featureRender.setForeGroundColor(forecolor);
            featureRender.setStroke(stroke);
        }
    }

    public void setSelectcolor(Color selectcolor) {
        this.selectcolor = selectcolor;
    }

    /**
     * Enzyme renders are passed over; true as soon as any base object is a Feature, false for an
     * empty list.
     */
    public boolean HasSelectedFeature() {
        Iterator it = this.FeatureRenderList.iterator();
        while (it.hasNext()) {
            FeatureRender featureRender = (FeatureRender) it.next();
            if (featureRender.getBaseObject() instanceof RestrictionEnzyme) {
                continue;
            } else if (featureRender.getBaseObject() instanceof Feature) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first render added, or null when nothing is selected.
     */
    public FeatureRender getSelectedFeture() {
        Iterator it = this.FeatureRenderList.iterator();
        if (it.hasNext()) {
            FeatureRender featureRender = (FeatureRender) it.next();
            return featureRender;
        } else {
            return null;
        }
    }

    /**
     * Returns the list field itself, so changes made by callers alter the selection.
     */
    public ArrayList getFeatureRenderList() {
        return FeatureRenderList;
    }

    public Color getSelectcolor() {
        return selectcolor;
    }
}
