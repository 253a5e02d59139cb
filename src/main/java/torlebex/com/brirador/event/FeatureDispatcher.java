/*
 * Routes feature commands and dialog callbacks to the sequence frame currently selected on the
 * main window's desktop. Each operation looks up that frame and the molecule mapped to it, and
 * shows a warning when either is missing. Otherwise it works through the canvas's two sequence
 * renderers, one for the forward strand and one for the complementary strand. Features and motifs
 * are addressed by a combined index that counts forward-strand items first and complementary items
 * after them. Edits change a strand's feature list, then rebuild the feature table, tree view and
 * canvas. The selected frame is kept in a shared field that each call overwrites.
 */
package torlebex.com.brirador.event;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.SubSequenceRender;
import torlebex.com.brirador.draw.TranslateRender;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.FeatureDetailDialog;
import torlebex.gui.dialog.FeatureEditDialog;
import torlebex.gui.dialog.FeatureNewDialog;
import torlebex.gui.dialog.JoinFeatureDialog;

/**
 * Feature编辑转发器
 */
public class FeatureDispatcher extends Dispatcher
{
    /**
     * 主窗口
     */
    private TorlebexMainFrame smf;
    /**
     * 当前选中的SequenceFrame
     */
    private SequenceFrame sframe;
    /**
     * 合并特征的Dialog
     */
    private JoinFeatureDialog jfd;

    /**
     * Keeps the main window. Every later call reaches the desktop, the frame-to-molecule map, the
     * warning owner and the GUI listener through it, so it must not be null.
     */
    public FeatureDispatcher(TorlebexMainFrame smf)
    {
        this.smf = smf;
    }

    /**
     * Returns null: this dispatcher has no Swing component of its own and acts only through the
     * main window's frames.
     */
    @Override
    public Component getComponent()
    {
        return null;
    }


    /**
     * Compares the action command with four fixed command strings and calls the matching handler.
     * Any other command is ignored, and a null command would throw because equals is called on it.
     */
    @Override
    public void Dispatcher(ActionEvent e)
    {
        if(e.getActionCommand().equals("cmd.feature.new"))
        {
            //新建Feature
            OpenFeatureNewDialog();
        }
        else if(e.getActionCommand().equals("cmd.feature.delete"))
        {
            //删除Feature
            DeleteSelectFeature();
        }
        else if(e.getActionCommand().equals("cmd.feature.list"))
        {
            //Feature列表
            OpenFeatureDetailDialog();
        }
        else if(e.getActionCommand().equals("cmd.feature.join"))
        {
            //合并特征标注
            ShowJoinFeatureDialog();
        }
    }

    /**
     * 显示Feature Edit Dialog
     * @param fnd 从Feature New Dialog回传的数据
     */
    public void ShowFeatureEditDlg(FeatureNewDialog fnd)
    {
        // The edit dialog is owned by the main window and receives the new-feature dialog so it
        // can read the values entered there; this method does not call setVisible on it.
        FeatureEditDialog fed = new FeatureEditDialog(smf);
        fed.setFeatureNewDialog(fnd);
    }

    /**
     * 重绘SequenceFrame中的SeqCanvas
     */
    public void SeqDrawCanvasRePaint()
    {
        // Re-reads the selected frame before the lookup, since the desktop selection may have
        // changed since the last call.
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        // Repaints the canvas first, then hands the mapped molecule back to the frame with false
        // as the second argument.
        sframe.getSeqPanel().getSeqDrawCanvas().repaint();
        sframe.setMolecule(molecule,false);
    }

    /**
     * 显示合并Feature Dialog
     */
    public void ShowJoinFeatureDialog()
    {
        // The molecule comes from the main window's frame-to-molecule map, keyed by the selected
        // frame. Both must be present before any renderer is touched.
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // sr1 draws the forward strand and sr2 the complementary strand; the selection on
            // either one decides which region or feature is joined.
            SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
            Feature feature = null;
            boolean iscomplementary = false;
            // isSelecting is true only when both strands are in drag-selection state at once. That
            // case makes the filters below compare against only the first site of the selection,
            // and passes mode 2 to the dialog.
            boolean isSelecting = false;
            //都在Selecting状态
            if(sr1.isSelecting() && sr2.isSelecting())
            {
                isSelecting = true;
            }
            //sr1封装
            if(sr1.getSelectionContainer().getFeatureRenderList().size() > 0 || sr1.isSelecting())
            {
                //选择多个Feature则取第一个
                if(sr1.getSelectionContainer().getFeatureRenderList().size() > 0)
                {
                    // With i fixed at zero this branch takes the first selected feature render, so
                    // when several features are selected only the first one is joined.
                    int i = 0;
                    if(i < sr1.getSelectionContainer().getFeatureRenderList().size())
                    {
                        FeatureRender featureRender = (FeatureRender) sr1.getSelectionContainer().getFeatureRenderList().get(i);
                        feature = featureRender.getBaseObject();
                    }
                }
                //拖动选择处理
                else{
                    // A drag selection becomes a new Feature, not added to any strand here, whose
                    // sites are the selected regions converted from character positions to
                    // sequence code indexes.
                    feature = new Feature();
                    //将所有选择区域加入Feature
                    if(sr1.getSelectionSiteCount() > 0)
                    {
                        // Each selection site becomes one feature site, so a discontinuous drag
                        // selection yields a multi-site feature in the order the renderer reports
                        // the sites.
                        for (int j = 0; j < sr1.getSelectionSiteCount(); j++)
                        {
                            // site holds the character positions of one selection;
                            // getSelectionCodeIndex converts them to sequence code indexes.
                            int[] site = sr1.getSequenceSelection(j);
                            int startcharindex = site[0];
                            int endcharindex = site[1];
                            int[] codeindex = sr1.getSelectionCodeIndex(startcharindex,endcharindex);
                            feature.addSite(codeindex[0],codeindex[1]);
                        }
                    }
                    else{
                        // With no counted sites the first selection is read directly, and its
                        // start code index is shifted up by one; for example codes [4, 9] become
                        // the site 5..9.
                        int[] site = sr1.getSequenceSelection(0);
                            int startcharindex = site[0];
                            int endcharindex = site[1];
                            int[] codeindex = sr1.getSelectionCodeIndex(startcharindex,endcharindex);
                            feature.addSite(codeindex[0] + 1,codeindex[1]);
                    }
                }
                // Set only when the forward strand had a selection. The complementary block below
                // runs afterwards and, if it also has a selection, replaces feature and sets
                // iscomplementary to true.
                iscomplementary = false;
            }
            //sr2封装
            if(sr2.getSelectionContainer().getFeatureRenderList().size() > 0 || sr2.isSelecting())
            {
                //选择多个Feature则取第一个
                if(sr2.getSelectionContainer().getFeatureRenderList().size() > 0)
                {
                    // Same first-render rule as on the forward strand: only the feature of the
                    // first selected render is used.
                    int i = 0;
                    if(i < sr2.getSelectionContainer().getFeatureRenderList().size())
                    {
                        FeatureRender featureRender = (FeatureRender) sr2.getSelectionContainer().getFeatureRenderList().get(i);
                        feature = featureRender.getBaseObject();
                    }
                }
                //拖动选择处理
                else{
                    // Builds the feature from the complementary strand's drag selection. It
                    // mirrors the forward-strand conversion, including the one-code shift in the
                    // single-selection case.
                    feature = new Feature();
                    //将所有选择区域加入Feature
                    if(sr2.getSelectionSiteCount() > 0)
                    {
                        for (int j = 0; j < sr2.getSelectionSiteCount(); j++)
                        {
                            int[] site = sr2.getSequenceSelection(j);
                            int startcharindex = site[0];
                            int endcharindex = site[1];
                            int[] codeindex = sr2.getSelectionCodeIndex(startcharindex,endcharindex);
                            feature.addSite(codeindex[0],codeindex[1]);
                        }
                    }
                    else{
                        int[] site = sr2.getSequenceSelection(0);
                            int startcharindex = site[0];
                            int endcharindex = site[1];
                            int[] codeindex = sr2.getSelectionCodeIndex(startcharindex,endcharindex);
                            feature.addSite(codeindex[0] + 1,codeindex[1]);
                    }
                }
                // Marks the joined feature as coming from the complementary strand. When only one
                // strand is dragging, this picks the complementary feature list below.
                iscomplementary = true;
            }
            // With no selected feature and no drag selection on either strand, feature stays null,
            // so the user is told to select something and no dialog opens.
            if(feature == null)
            {
                JOptionPane.showMessageDialog(smf, MyResource.getString("sys.notice.selected"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
                return;
            }
            //筛选与所选区域不重叠的Feature
            if(molecule instanceof DNA)
            {
                // For DNA both strands carry features, so candidates can come from the forward
                // strand, the complementary strand or both.
                DNA dna = (DNA)molecule;
                // Raw list of the Feature objects that do not overlap the selected region; it
                // becomes the choice list of the join dialog.
                ArrayList features = new ArrayList();
                //都在进行drag处理
                if(isSelecting)
                {
                    // Forward-strand pass of the dual-drag case: a feature is kept only if none of
                    // its sites overlaps the first site of the selection.
                    for (int i = 0; i < dna.getSequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)dna.getSequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                        
                                // A site overlaps when it starts at or before the selection start
                                // and ends after it, or when it starts inside the selection. With
                                // selection 10..20, site 5..12 is excluded, while 21..30 and 5..10
                                // are kept.
                                if(f.getStart(j) <= feature.getStart(0) && f.getEnd(j) > feature.getStart(0)
                                        || f.getStart(j) >= feature.getStart(0) && f.getStart(j) <= feature.getEnd(0))
                                {
                                    correct = false;
                                    break;
                                }

                        }
                        if(correct)
                        {
                            features.add(dna.getSequence().getFeatures().get(i));
                        }
                    }
                    // size records how many forward-strand candidates come before the
                    // complementary ones in the list, and is passed to the dialog as its last
                    // argument.
                    int size = features.size();
                    // Complementary-strand features go through the same first-site test and are
                    // appended after the forward ones.
                    for (int i = 0; i < dna.getC_sequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)dna.getC_sequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                                if(f.getStart(j) <= feature.getStart(0) && f.getEnd(j) > feature.getStart(0)
                                        || f.getStart(j) >= feature.getStart(0) && f.getStart(j) <= feature.getEnd(0))
                                {
                                    correct = false;
                                    break;
                                }
                        }
                         if(correct)
                        {
                            features.add(dna.getC_sequence().getFeatures().get(i));
                        }

                    }
                    // The dual-drag case passes 2 and the split count size. The single-strand
                    // cases below pass 1 or 0, with zero as the last argument.
                    jfd = new JoinFeatureDialog(sframe,features,this,feature,2,size);
                }
                else
                {
                //显示互补链的特征
                if(iscomplementary)
                {
                    // Only one strand is involved, so only that strand's features are filtered.
                    // Each of their sites is checked against every site of the selection, not only
                    // the first.
                    for (int i = 0; i < dna.getC_sequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)dna.getC_sequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                            int fstart = f.getStart(j);
                            int fend = f.getEnd(j);
                            for (int k = 0; k < feature.getSiteCount(); k++)
                            {
                               // Same overlap test as above, applied per selection site. One
                               // overlapping pair rejects the whole feature, and the break leaves
                               // the inner loop.
                               if(fstart <= feature.getStart(k) && fend > feature.getStart(k)
                                        || fstart >= feature.getStart(k) && fstart <= feature.getEnd(k))
                                {
                                    correct = false;
                                    break;
                                }
                            }
                            if(!correct) break;
                        }
                        if(correct)
                        {
                            features.add(dna.getC_sequence().getFeatures().get(i));
                        }
                    }
                    // Complementary-strand candidates are passed with 1 and a zero split count.
                    jfd = new JoinFeatureDialog(sframe,features,this,feature,1,0);
                }else
                {
                    // Forward-strand filter for a forward selection; its candidates are passed
                    // with 0.
                    for (int i = 0; i < dna.getSequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)dna.getSequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                            int fstart = f.getStart(j);
                            int fend = f.getEnd(j);
                            for (int k = 0; k < feature.getSiteCount(); k++)
                            {    
                                if(fstart <= feature.getStart(k) && fend > feature.getStart(k)
                                        || fstart >= feature.getStart(k) && fstart <= feature.getEnd(k))
                                {
                                    correct = false;
                                    break;
                                }
                            }
                        }    
                        if(correct)
                        {
                            features.add(dna.getSequence().getFeatures().get(i));
                        }
                    }
                    jfd = new JoinFeatureDialog(sframe,features,this,feature,0,0);
                }
                }
            }
            else
            {
                // A molecule that is not DNA has only its own sequence, so every candidate comes
                // from molecule.getSequence().
                ArrayList features = new ArrayList();
                //都在进行drag处理
                if(isSelecting)
                {
                    // Same first-site overlap test as in the DNA dual-drag case.
                    for (int i = 0; i < molecule.getSequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)molecule.getSequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                                if(f.getStart(j) <= feature.getStart(0) && f.getEnd(j) > feature.getStart(0)
                                        || f.getStart(j) >= feature.getStart(0) && f.getStart(j) <= feature.getEnd(0))
                                {
                                    correct = false;
                                    break;
                                }
                        }
                        if(correct)
                        {
                            features.add(molecule.getSequence().getFeatures().get(i));
                        }
                    }
                    // In this dual-drag case the last argument is the total feature count of the
                    // sequence, not the number of candidates kept.
                    jfd = new JoinFeatureDialog(sframe,features,this,feature,2,molecule.getSequence().getFeatures().size());
                }
                else
                {
                    // Without dual dragging, each feature site is compared with every selection
                    // site, as in the DNA single-strand case.
                    for (int i = 0; i < molecule.getSequence().getFeatures().size(); i++)
                    {
                        Feature f = (Feature)molecule.getSequence().getFeatures().get(i);
                        boolean correct = true;
                        for (int j = 0; j < f.getSiteCount(); j++)
                        {
                                for (int k = 0; k < feature.getSiteCount(); k++)
                                {
                                    if(f.getStart(j) <= feature.getStart(k) && f.getEnd(j) > feature.getStart(k)
                                        || f.getStart(j) >= feature.getStart(k) && f.getStart(j) <= feature.getEnd(k))
                                    {
                                        correct = false;
                                        break;
                                    }
                                }
                                if(!correct) break;
                        }
            
                        if(correct)
                        {
                            features.add(molecule.getSequence().getFeatures().get(i));
                        }
                    }
                    jfd = new JoinFeatureDialog(sframe,features,this,feature,0,0);
                }
            }
        }else{
            // Reached when no sequence frame is selected or it has no mapped molecule; the same
            // warning ends every handler here.
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 显示或隐藏Feature标注
     * @param featueindex 特征索引
     * @param visible 显示或隐藏
     */
    public void setFeatureVisible(int featueindex, boolean visible)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // Visibility is changed only for DNA molecules; for other molecules the call does
            // nothing.
            if(molecule instanceof DNA)
            {
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                //Sequence
                if (sr1.getExsitFeatureRenderList() != null && sr1.getExsitFeatureRenderList().size() > 0
                        && featueindex < sr1.getSequence().getFeatures().size() )
                {
                    // featueindex is a combined index: values below the forward feature count
                    // address the forward strand directly.
                    Feature feature = (Feature)sr1.getSequence().getFeatures().get(featueindex);
                    feature.setVisible(visible);
                    // The renderer is notified of the changed feature. The table is then rebuilt
                    // with forward features first and complementary features appended, the order
                    // the combined index assumes.
                    sr1.setFeatureChange(feature);
                    sframe.getFeaturePanel().getFeatureTable().setFeatures(sr1.getSequence().getFeatures());
                    //刷新互补链Feature列表
                    sframe.getFeaturePanel().getFeatureTable().addComplementaryFeatures(sr2.getSequence().getFeatures(),sr2.getSequence().getLength());
                    //Tree视图刷新
                    sframe.getSeqTreePanel().setTreeModel(molecule);
                    // Init with all flags false re-initialises the drawing canvas after the model
                    // change; it comes last, after the table and tree are rebuilt.
                    sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
                }
                //CSequence
                if (sr2.getExsitFeatureRenderList() != null && sr2.getExsitFeatureRenderList().size() > 0
                        && featueindex >= sr1.getSequence().getFeatures().size())
                {
                    // Converts the combined index to a complementary-strand index; with 3 forward
                    // features, index 4 selects complementary feature 1.
                    featueindex -= sr1.getSequence().getFeatures().size();
                    Feature feature = (Feature)sr2.getSequence().getFeatures().get(featueindex);
                    feature.setVisible(visible);
                    sr2.setFeatureChange(feature);
                    // The table is rebuilt from both strands, forward first, even when only a
                    // complementary feature changed.
                    sframe.getFeaturePanel().getFeatureTable().setFeatures(sr1.getSequence().getFeatures());
                    //刷新互补链Feature列表
                    sframe.getFeaturePanel().getFeatureTable().addComplementaryFeatures(sr2.getSequence().getFeatures(),sr2.getSequence().getLength());
                    //Tree视图刷新
                    sframe.getSeqTreePanel().setTreeModel(molecule);
                    sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 显示feature明细对话框
     */
    private void OpenFeatureDetailDialog()
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // The dialog receives this dispatcher along with the frame and the main window, and is
            // shown right away.
            FeatureDetailDialog fdd = new FeatureDetailDialog(sframe,smf,this);
            fdd.setVisible(true);
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 显示新建Feature对话框
     */
    private void OpenFeatureNewDialog()
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            //Sequence SequenceRender
            SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            //C_Sequence SequenceRender
            SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
            // Defaults to the empty range {0,0}, used when neither strand is dragging.
            int[] startandend = new int[]{0,0};

            if(sr1.isSelecting())
            {
                //取选择的第一个sequenceselection
                startandend = sr1.getSequenceSelection(0);
            }
            // Checked after the forward strand, so when both strands are dragging the
            // complementary selection wins.
            if(sr2.isSelecting())
            {
                //取选择的第一个sequenceselection
                startandend = sr2.getSequenceSelection(0);
            }
            // A non-empty character range is converted to code indexes through the forward-strand
            // renderer, even when the range came from the complementary strand.
            if(startandend[0] != startandend[1])
            {
                startandend = sr1.getSelectionCodeIndex(startandend[0],startandend[1]);
            }
            else{
                // An empty range maps to -1 and 0, so after the +1 below the dialog opens with
                // start 0 and end 0.
                startandend[0] = -1;
                startandend[1] = 0;
            }
            // The start is shifted up by one: a code range [4, 9] opens the dialog with start 5
            // and end 9. The dialog also receives this dispatcher.
            new FeatureNewDialog(sframe,startandend[0] + 1,startandend[1],this);
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 添加新创建的Feature
     * @param feature 新的Feature
     * @param iscomplementary 是否添加到互补链上
     */
    public void addNewFeature(Feature feature,boolean iscomplementary)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // New features are added only to DNA molecules; for other molecules, and for a null
            // feature, nothing changes.
            if (molecule instanceof DNA)
            {
                //Sequence SequenceRender
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                //C_Sequence SequenceRender
                SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                //将Feature添加到对应的链上
                if (feature != null)
                {
                    // iscomplementary picks the strand whose sequence receives the feature.
                    if (iscomplementary)
                    {
                        sr2.getSequence().addFeature(feature);
                    } else
                    {
                        sr1.getSequence().addFeature(feature);
                    }
                    // The table is rebuilt from scratch: forward features, then complementary
                    // features with the complementary sequence length.
                    sframe.getFeaturePanel().getFeatureTable().setFeatures(sr1.getSequence().getFeatures());
                    sframe.getFeaturePanel().getFeatureTable().addComplementaryFeatures(sr2.getSequence().getFeatures(), sr2.getSequence().getLength());
                    //Tree视图刷新
                    sframe.getSeqTreePanel().setTreeModel(molecule);
                    // Both renderers get setM_firstSF(true) before the canvas Init, whichever
                    // strand received the feature.
                    sr1.setM_firstSF(true);
                    sr2.setM_firstSF(true);
                    sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 删除当前选中的Feature
     */
    public void DeleteSelectFeature()
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // Deletion on the strands applies only to DNA; the canvas-level selection below is
            // handled for any molecule.
            if(molecule instanceof DNA)
            {
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                //选择了Feature
                if (sr1.getSelectionContainer().HasSelectedFeature())
                {
                    // Translation and sub-sequence renders are not deleted. Returning here also
                    // skips the complementary strand and the canvas selection.
                    FeatureRender fr = sr1.getSelectionContainer().getSelectedFeture();
                    if(fr instanceof TranslateRender)
                    {
                        return;
                    }
                    if(fr instanceof SubSequenceRender)
                    {
                        return;
                    }
                    // DeleteFeature asks for confirmation and finishes on a background thread. The
                    // selection is cleared as soon as the call returns, whether or not the user
                    // confirmed.
                    DeleteFeature(sr1.getSelectionContainer().getSelectedFeture());
                    sr1.getSelectionContainer().init();
                }
                // The forward and complementary selections are handled in turn, so one command can
                // start two deletions, each with its own confirmation.
                if (sr2.getSelectionContainer().HasSelectedFeature())
                {
                    FeatureRender fr = sr2.getSelectionContainer().getSelectedFeture();
                    if(fr instanceof TranslateRender)
                    {
                        return;
                    }
                    if(fr instanceof SubSequenceRender)
                    {
                        return;
                    }
                    DeleteFeature(sr2.getSelectionContainer().getSelectedFeture());
                    sr2.getSelectionContainer().init();
                }
            }
            // Features held in the canvas's own Selection are removed through deleteDrawFeature
            // without a confirmation. The selection is then cleared and the canvas repainted.
            if(sframe.getSeqPanel().getSeqDrawCanvas().getSelection().HasSelectedFeature())
            {
                sframe.getSeqPanel().getSeqDrawCanvas().deleteDrawFeature(sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getSelectedFeture());
                sframe.getSeqPanel().getSeqDrawCanvas().getSelection().init();
                sframe.getSeqPanel().getSeqDrawCanvas().repaint();
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * These are instance fields rather than locals because the anonymous thread in DeleteFeature
     * reads them after the method has returned. Each call to DeleteFeature overwrites them.
     */
    SequenceRender sr1, sr2;
    FeatureRender fr;
    Molecule molecule;

    /**
     * 确认后删除指定的Feature并刷新视图
     * @param featureRender 要删除的Feature的Render
     */
    private void DeleteFeature(FeatureRender featureRender)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            // Only DNA molecules are handled; other molecules get neither a prompt nor a change.
            if(molecule instanceof DNA)
            {
                //Sequence SequenceRender
                sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                //C_Sequence SequenceRender
                sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                //选择了Feature
                if (featureRender != null)
                {
                    // The prompt shows the feature name followed by the localised delete warning.
                    // Answering No or closing the dialog cancels with nothing changed.
                    int n = JOptionPane.showConfirmDialog(sframe,featureRender.getBaseObject().getName()+" "+ MyResource.getString("sys.file.waring.delete"), MyResource.getString("sys.warn"),JOptionPane.YES_NO_OPTION);
                    if(n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
                    {
                        return;
                    }
                    fr = featureRender;
                    // The painted flag is cleared before Init, so the thread below waits for the
                    // redraw started here rather than an earlier completed paint.
                    sframe.getSeqPanel().getSeqDrawCanvas().setIsPainted(false);
                    // The feature is hidden and its render marked changed first, so the canvas
                    // redraw drops it while it is still in the strand's list.
                    featureRender.getBaseObject().setVisible(false);
                    featureRender.setIschange(true);
                    sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
                    //等待重绘完成后再从序列中移除Feature
                    new Thread()
                    {
                        @Override
                        public void run()
                        {

                            // Polls the canvas flag every 100 ms. The loop has no timeout, and an
                            // interrupt only ends the current sleep.
                            while(!sframe.getSeqPanel().getSeqDrawCanvas().IsPainted())
                            {
                                try
                                {
                                    Thread.sleep(100);
                                } catch(InterruptedException ex)
                                {

                                }
                            }
                            // Removal is attempted on both strands, so the caller need not know
                            // which strand holds the feature.
                            sr1.getSequence().getFeatures().remove(fr.getBaseObject());
                            sr2.getSequence().getFeatures().remove(fr.getBaseObject());
                            //刷新Feature窗口
                            sframe.getFeaturePanel().getFeatureTable().setFeatures(sr1.getSequence().getFeatures());
                            // The complementary features are appended to the table and the tree is
                            // rebuilt after removal, so neither lists the deleted feature.
                            sframe.getFeaturePanel().getFeatureTable().addComplementaryFeatures(sr2.getSequence().getFeatures(), sr2.getSequence().getLength());
                            //Tree视图刷新
                            sframe.getSeqTreePanel().setTreeModel(molecule);

                        }
                    }.start();
                    
                   

                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 高亮显示所选的Feature
     * @param feature 需要高亮的Feature
     */
    public void showSelectFeature(Feature feature)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            //Sequence SequenceRender
            SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            //C_Sequence SequenceRender
            SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
            // A null feature selects and moves nothing. This method runs for any molecule type.
            if(feature != null)
            {
                boolean isjump = true;
                Selection selection1 = sr1.getSelectionContainer();
                // The previous selection is cleared before matching, so only renders of this
                // feature end up selected.
                selection1.init();
                for (int j = 0; j < sr1.getExsitFeatureRenderList().size(); j++)
                {
                    FeatureRender fr = (FeatureRender) sr1.getExsitFeatureRenderList().get(j);
                    // Every render whose base object equals the feature is selected, since one
                    // feature can have several renders. Only the first match scrolls the strand.
                    if(fr.getBaseObject().equals(feature))
                    {
                        selection1.addFearutreRender(fr);
                        if(isjump)
                        {
                            sr1.jumpToLocation(fr.getStartline());
                            isjump = false;
                        }
                    }
                }
                Selection selection2 = sr2.getSelectionContainer();
                // isjump is reset so the complementary strand also scrolls to its own first match.
                isjump = true;
                selection2.init();
                for (int j = 0; j < sr2.getExsitFeatureRenderList().size(); j++)
                {
                    FeatureRender fr = (FeatureRender) sr2.getExsitFeatureRenderList().get(j);
                    if(fr.getBaseObject().equals(feature))
                    {
                        selection2.addFearutreRender(fr);
                        if(isjump)
                        {
                            sr2.jumpToLocation(fr.getStartline());
                            isjump = false;
                        }
                    }
                }
                // The panel-level jump runs after both renderers have set their target lines.
                sframe.getSeqPanel().jumpToLocation();
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }

    }

    /**
     * 根据Feature索引获得Feature的颜色
     * @param FeatueIndex Feature索引
     * @return feature颜色
     */
    public Color getFeatureColorByFeatureIndex(int FeatueIndex)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            if(molecule instanceof DNA)
            {
                //Sequence SequenceRender
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                //C_Sequence SequenceRender
                SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                //Sequence
                if (sr1.getExsitFeatureRenderList().size() > 0 && FeatueIndex < sr1.getExsitFeatureRenderList().size())
                {
                    // Here the index counts existing renders, not features. The colour is the
                    // render's paint, cast to Color.
                    FeatureRender featureRender = (FeatureRender) sr1.getExsitFeatureRenderList().get(FeatueIndex);
                    return (Color) featureRender.getPaint();
                }//C_Sequence
                else if (sr2.getExsitFeatureRenderList().size() > 0 && FeatueIndex >= sr1.getExsitFeatureRenderList().size())
                {
                    // An index past the forward renders moves to the complementary list; with 2
                    // forward renders, index 3 reads complementary render 1.
                    FeatueIndex -= sr1.getExsitFeatureRenderList().size();
                    FeatureRender featureRender = (FeatureRender) sr2.getExsitFeatureRenderList().get(FeatueIndex);
                    return (Color) featureRender.getPaint();
                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
        // Green is returned for a non-DNA molecule, after the warning for a missing frame, and for
        // an index that matches neither branch.
        return Color.green;
    }

    /**
     * 显示指定Motif
     * @param motifindex Motif索引
     */
    public void showMotif(int motifindex)
    {
        //获得选中的SequenceFrame Molecule
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            if(molecule instanceof DNA)
            {
                //Sequence SequenceRender
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                //C_Sequence SequenceRender
                SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
                // A negative index returns without changing any selection.
                if (motifindex < 0) return;
                // The forward selection is cleared even when the motif lies on the complementary
                // strand.
                sr1.getSelectionContainer().init();
                //第一链上的motif
                if(sr1.getSequence().getSubsequences().size() > 0
                        && motifindex < sr1.getSequence().getSubsequences().size())
                {
                    // Motif indexes count forward sub-sequences first. The render is found by
                    // equality with the sub-sequence, and only the first match is selected and
                    // scrolled to.
                    SubSequence ss = (SubSequence)sr1.getSequence().getSubsequences().get(motifindex);
                    ArrayList subRenderList = sr1.getSubsequenceRenders();
                    for (int i = 0; i < subRenderList.size(); i++)
                    {
                        FeatureRender featureRender = (FeatureRender)subRenderList.get(i);
                        if(featureRender.getBaseObject().equals(ss))
                        {
                            sr1.getSelectionContainer().addFearutreRender(featureRender);
                            //跳到该motif所在的行
                            sr1.jumpToLocation(featureRender.getStartline());
                            break;
                        }
                    }
                }
                //第二链上的motif
                sr2.getSelectionContainer().init();
                // The complementary selection is always cleared. This branch runs only when the
                // index is past the forward motifs.
                if(sr2.getSequence().getSubsequences().size() > 0
                        && motifindex >= sr1.getSequence().getSubsequences().size())
                {
                    // With 4 forward motifs, index 5 selects complementary motif 1.
                    int index = motifindex - sr1.getSequence().getSubsequences().size();
                    SubSequence ss = (SubSequence)sr2.getSequence().getSubsequences().get(index);
                    ArrayList subRenderList = sr2.getSubsequenceRenders();
                    for (int i = 0; i < subRenderList.size(); i++)
                    {
                        FeatureRender featureRender = (FeatureRender)subRenderList.get(i);
                        if(featureRender.getBaseObject().equals(ss))
                        {
                            sr2.getSelectionContainer().addFearutreRender(featureRender);
                            sr2.jumpToLocation(featureRender.getStartline());
                            break;
                        }
                    }
                }
                sframe.getSeqPanel().jumpToLocation();
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }

    }

    /**
     * 显示酶切点
     * @param enzmyeindex 酶切点索引
     */
    public void showRestrictEnzyme(int enzmyeindex,int cutsite)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            if(molecule instanceof DNA)
            {
                //Sequence SequenceRender
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                // Only the forward strand is searched for enzymes. A negative index returns before
                // the selection is cleared.
                if (enzmyeindex < 0) return;
                sr1.getSelectionContainer().init();
                //第一链上的酶切点
                if(sr1.getSequence().getRestrictionEnzymes().size() > 0)
                {
                    // enzmyeindex indexes the forward strand's enzyme list directly; no
                    // complementary offset is applied.
                    RestrictionEnzyme enzyme = (RestrictionEnzyme)sr1.getSequence().getRestrictionEnzymes().get(enzmyeindex);
                    ArrayList EzymeRenderList = sr1.getExistEnzymeRenderList();
                    for (int i = 0; i < EzymeRenderList.size(); i++)
                    {
                        FeatureRender featureRender = (FeatureRender) EzymeRenderList.get(i);
                        // An enzyme can have several renders, so the render must also match
                        // cutsite through getCutcodeindex. The first render matching both is
                        // selected and scrolled to.
                        if(featureRender.getBaseObject().equals(enzyme)
                                && featureRender.getCutcodeindex() == cutsite)
                        {
                            sr1.getSelectionContainer().addFearutreRender(featureRender);
                            //跳到该酶切点所在的行
                            sr1.jumpToLocation(featureRender.getStartline());
                            break;
                        }
                    }
                    // The panel jump runs whenever the enzyme list is non-empty, even if no render
                    // matched.
                    sframe.getSeqPanel().jumpToLocation();
                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * 显示酶切点
     * @param enzmyeindex 酶切点索引
     */
    public void showRestrictEnzyme(int enzmyeindex)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            if(molecule instanceof DNA)
            {
                //Sequence SequenceRender
                SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
                if (enzmyeindex < 0) return;
                sr1.getSelectionContainer().init();
                //第一链上的酶切点
                if(sr1.getSequence().getRestrictionEnzymes().size() > 0)
                {
                    RestrictionEnzyme enzyme = (RestrictionEnzyme)sr1.getSequence().getRestrictionEnzymes().get(enzmyeindex);
                    ArrayList EzymeRenderList = sr1.getExistEnzymeRenderList();
                    for (int i = 0; i < EzymeRenderList.size(); i++)
                    {
                        FeatureRender featureRender = (FeatureRender) EzymeRenderList.get(i);
                        // Without a cut site the first render of the enzyme is selected, and the
                        // view only repaints without scrolling.
                        if(featureRender.getBaseObject().equals(enzyme))
                        {
                            sr1.getSelectionContainer().addFearutreRender(featureRender);
                            break;
                        }
                    }
                    sframe.getSeqPanel().getSeqDrawCanvas().repaint();
                }
            }
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }

    /**
     * Dispatcher Gui Event
     * @return GuiActionListener
     */
    public GuiActionListener getGuiActionListener()
    {
        // Delegates to the main window's GUI action listener.
        return smf.getGuiAL();
    }

    /**
     * Selects a feature by combined index, forward strand first, and hands it to
     * showSelectFeature(Feature).
     */
    public void showSelectFeature(int featureIndex)
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if(sframe != null && molecule != null)
        {
            
            //Sequence SequenceRender
            SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            //C_Sequence SequenceRender
            SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
            // A negative index returns at once. No DNA check is made here, so any molecule goes
            // through the two renderers.
            if (featureIndex < 0) return;
            //Sequence
            if(sr1.getSequence().getFeatures().size() > 0 && featureIndex < sr1.getSequence().getFeatures().size())
            {
                // A forward-strand index resolves to the feature and delegates; the return keeps
                // the complementary branch from running.
                Feature feature = (Feature)sr1.getSequence().getFeatures().get(featureIndex);
                if(feature != null)
                {
                    showSelectFeature(feature);
                    return;
                }
            }
            //C_Sequence
            featureIndex -= sr1.getSequence().getFeatures().size();
            // The index has been reduced by the forward feature count; with 3 forward features,
            // index 3 selects complementary feature 0.
            if(sr2.getSequence().getFeatures().size() > 0 && featureIndex < sr2.getSequence().getFeatures().size())
            {
                Feature feature = (Feature)sr2.getSequence().getFeatures().get(featureIndex);
                if(feature != null)
                {
                    showSelectFeature(feature);
                }
            }
            
           
        }else{
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"),MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,null);
        }
    }
}
