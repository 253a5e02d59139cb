/*
 * Turns analysis menu and dialog commands into work on the sequence frame that is selected on the
 * desktop: restriction-enzyme listing, filtering and site mapping, codon translation of selections
 * and features, and removal of subsequence marks and translations. Most handlers first look up the
 * selected frame and its molecule, store them in the shared fields, and warn and stop if either is
 * missing. They then change the forward-strand and complement-strand renders and re-initialise the
 * draw canvas. Slow enzyme work runs on a background thread while a progress dialog is fed through
 * the static progress fields. Some deletions also finish on a thread that waits for the canvas to
 * report that it has painted. The current codon table and its reversed-key twin are kept here, so
 * later translations use whatever table was last chosen.
 */
package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import torlebex.com.brirador.Data.Enzymes;
import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.SubSequenceRender;
import torlebex.com.brirador.draw.TranslateRender;
import torlebex.com.brirador.gui.EnzymeTable;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.EnzymeChooserDialog;
import torlebex.gui.dialog.FindOpenReadFrameDialog;
import torlebex.gui.dialog.FindSubSequenceDialog;
import torlebex.gui.dialog.MatchSubSequenceDialog;
import torlebex.gui.dialog.ProgressDialog;
import torlebex.gui.dialog.TranslateDialog;

/**
 * Dialogs receive this instance through setAnalysisDispatcher, so its fields carry state from the
 * command that opened a dialog to the commands that dialog sends back.
 */
public class AnalysisDispatcher extends Dispatcher
{

    /**
     * Main window; every handler that finds the active frame goes through its desktop, so those
     * handlers need the constructor that sets it.
     */
    private TorlebexMainFrame smf;
    /**
     * Overwritten by most handlers with the selected frame, and read later by background threads
     * and by the codon-setting callbacks.
     */
    private SequenceFrame sframe;
    private Molecule molecule;
    private EnzymeChooserDialog enzymeChooserDlg;
    /**
     * Built before the three codon fields below, because their initialisers read from it.
     */
    private TranslateDialog translateDlg = new TranslateDialog();
    private FindOpenReadFrameDialog findOrfFrameDlg;
    /**
     * Field initialisers run in the order written, so this name and the two tables below are taken
     * from the default dialog when the dispatcher is created.
     */
    private String codonTableName
                           =      translateDlg.getSelectCodonTableName();
    /**
     * The false argument asks for the table in the same mode that setIsThreeCode passes as false,
     * which is the mode used until that setting changes.
     */
    private HashMap codonTable
                           =      translateDlg.getCodonTable(false);
    /**
     * Must be declared after codonTable, since getComplementaryCodonTable reads that field while
     * this initialiser runs.
     */
    private HashMap codonTable_C    
    					   =      getComplementaryCodonTable();
    public AnalysisDispatcher(TorlebexMainFrame smf)
    {
        this.smf = smf;

    }
    
    /**
     * Leaves smf unset. Only the paths that use sframe directly, such as setCodonTableName and
     * setIsThreeCode, can work from this constructor.
     */
    public AnalysisDispatcher(SequenceFrame sframe)
    {
    	this.sframe=sframe;
    }

    public Component getComponent()
    {
        return null;
    }

    /**
     * Builds a new map that keeps every value but reverses the first three characters of each key,
     * so the key "ATG" becomes "GTA" with the same value. Each key is taken to have at least three
     * characters. Reversal maps distinct three-character keys to distinct keys, so no entry
     * overwrites another. It reads codonTable, so codonTable must already be set.
     */
    private HashMap getComplementaryCodonTable()
    {
    	HashMap codeTabletemp=new HashMap();
    	for (Iterator it = codonTable.keySet().iterator(); it.hasNext();)
		{
    		String from=it.next().toString();
    		String to=codonTable.get(from).toString();
    		// substring(2,3)+substring(1,2)+substring(0,1) gives the characters in positions 3, 2,
    		// 1.
    		from=from.substring(2, 3)+from.substring(1, 2)+from.substring(0, 1);
    		codeTabletemp.put(from, to);
		}
    	return codeTabletemp;
    }
    
    /**
     * Compares the action command against each known string in order and runs the first handler
     * that matches. Commands that match nothing are ignored. The three forward translate commands
     * pass frames 1 to 3, and the "_1" to "_3" variants pass -1 to -3, which TranslateSelect
     * routes to the complement strand.
     */
    public void Dispatcher(ActionEvent e)
    {
        if (e.getActionCommand().equals("cmd.analysis.enzymelist"))
        {
            ShowEnzymeList();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.add"))
        {
            addEnzymeToList();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.remove"))
        {
            removeEnzymeFromList();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.cancel"))
        {
            CancelEnzymeChooserDialog();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.filter"))
        {
            FilterEnzyme();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.ok"))
        {
            EnsureEnzyme();
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.help"))
        {
            StudioHelp.initializeHelp();
            StudioHelp.showHelp(null,true,"AnalysisFindEnzResSite");
        }
        else if (e.getActionCommand().equals("cmd.analysis.settranslate"))
        {
            OpenTranslateDialog();
        }
        else if (e.getActionCommand().equals("cmd.analysis.findorf"))
        {
            OpenORFFrame();
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselectedfeature1"))
        {
            TranslateSelectFeature(1);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselectedfeature2"))
        {
            TranslateSelectFeature(2);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselectedfeature3"))
        {
            TranslateSelectFeature(3);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected1"))
        {
            TranslateSelect(1);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected2"))
        {
            TranslateSelect(2);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected3"))
        {
            TranslateSelect(3);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected_1"))
        {
            TranslateSelect(-1);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected_2"))
        {
            TranslateSelect(-2);
        }
        else if (e.getActionCommand().equals("cmd.analysis.translateselected_3"))
        {
            TranslateSelect(-3);
        }
        else if (e.getActionCommand().equals("cmd.analysis.deleteselecttranslate"))
        {
           DeleteSelectTranslate();
        }
        else if (e.getActionCommand().equals("cmd.analysis.deletefeaturetranslate"))
        {
           DeleteFeatureTranslation();
        }
        else if (e.getActionCommand().equals("cmd.analysis.searchsubsequence"))
        {
           ShowFindSubSequenceDialog();
           
        }
        else if (e.getActionCommand().equals("cmd.analysis.matchsubsequence"))
        {
           ShowMatchSubSequenceDialog();
           
        }
        else if (e.getActionCommand().equals("cmd.analysis.removeallsubsequence"))
        {
           RemoveAllSubSequence();
           
        }
        else if(e.getActionCommand().equals("cmd.analysis.deleteselectedsubsequence"))
        {
        	DeleteSelectedSubSequence();
        	
        }
        else if(e.getActionCommand().equals("cmd.analysis.deleteremovetranslate"))
        {
        	DeleteAllTranslation();
        	
        }
        else if (e.getActionCommand().equals("cmd.enzymechooserdialog.help"))
        {
            StudioHelp.initializeHelp();
            StudioHelp.showHelp(null,true,"AnalyzeEnzSelect");
        }
    }
    
    /**
     * Removes the selected feature's translation on each strand that has a feature selected, so
     * both strands can be cleared in one call. The feature is flagged as changed before its map
     * entry goes, so the next canvas init lays it out again without the translation.
     */
    private void DeleteFeatureTranslation()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
        SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        Selection selection1 = sr1.getSelectionContainer();
        Selection selection2 = sr2.getSelectionContainer();
        if(selection1.HasSelectedFeature())
        {
        	FeatureRender frselect=selection1.getSelectedFeture();
        	sr1.setFeatureChange(frselect.getBaseObject());
        	sr1.getTranslationFeature().remove(frselect.getBaseObject());
        	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
        if(selection2.HasSelectedFeature())
        {
        	FeatureRender frselect=selection2.getSelectedFeture();
        	sr2.setFeatureChange(frselect.getBaseObject());
        	sr2.getTranslationFeature().remove(frselect.getBaseObject());
        	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
    }
    
    
    /**
     * Runs only after the user answers yes. Clearing the fragment lists leaves the per-feature
     * translation maps untouched, so feature translations survive this command. Both selections
     * are reset, because a selected render may belong to a fragment that no longer exists.
     */
    private void DeleteAllTranslation()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("menu.analysis.translate.label")+" "+
        		MyResource.getString("sys.file.waring.remove"), MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
		// A closed dialog counts as no; only an explicit yes goes on.
		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
		{
			return;
		}
		SequenceRender sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
		SequenceRender sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
		sr1.getTranslationFragmentList().clear();
		sr1.getSelectionContainer().init();
		sr2.getTranslationFragmentList().clear();
		sr2.getSelectionContainer().init();
		sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,true,false);
        sframe.getSeqTreePanel().setTreeModel(molecule);
    }
    /**
     * Deletes a selected subsequence mark on either strand after confirmation, and only for DNA
     * molecules. If the user declines on the forward strand, the method returns before the
     * complement strand is checked.
     */
    private void DeleteSelectedSubSequence()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
    	if (molecule instanceof DNA)
        {
    		// Stored in the shared fields rather than locals, because the background thread below
    		// reads sr1 and fr when it runs.
    		sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
    		sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
    		if(sr1.getSelectionContainer().HasSelectedFeature())
    		{
    			fr=sr1.getSelectionContainer().getSelectedFeture();
    			if (fr instanceof SubSequenceRender)
    			{
    				int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("subsequence.dialog.title")+" "+
                    		MyResource.getString("sys.file.waring.delete"), 
                    		MyResource.getString("sys.warn"), 
                    		JOptionPane.YES_NO_OPTION);
		    		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
		    		{
		    			return;
		    		}
		    		// The mark is hidden and flagged before the repaint. The isPainted flag is
		    		// cleared so that the waiting thread holds off until the canvas has drawn
		    		// without it.
		    		fr.setIschange(true);
		    		fr.getBaseObject().setVisible(false);
		    		sr1.getSelectionContainer().init();
		    		sframe.getSeqPanel().getSeqDrawCanvas().setIsPainted(false);
		    		sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
		    		new Thread()
		            {
		                public void run()
		                {
		                	// Polls every 100 ms until the canvas reports that it has painted, and
		                	// only then takes the object out of the lists the painter walks.
		                	// Removing it earlier could change those lists during a paint.
		                	while (!sframe.getSeqPanel().getSeqDrawCanvas().IsPainted())
		                    // Avoids threads conflict.
		                    {
		                        try
		                        {
		                            Thread.sleep(100);
		                        }
		                        catch (InterruptedException ex)
		                        {
		                        }
		                    }
		                	// Removes the mark from both the sequence model and the render list,
		                	// then rebuilds the tree so the tree no longer shows it.
		                	sr1.getSequence().getSubsequences().remove(fr.getBaseObject());
		            		sr1.getSubsequenceRenders().remove(fr);
		            		sframe.getSeqTreePanel().setTreeModel(molecule);
		                }
		            }
		            .start();
			    	
    			}
    		}
    		if(sr2.getSelectionContainer().HasSelectedFeature())
    		{
    			// This local shadows the field fr. The complement path needs no thread, because it
    			// removes the mark right after init.
    			FeatureRender fr=sr2.getSelectionContainer().getSelectedFeture();
    			if (fr instanceof SubSequenceRender)
    			{
    				int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("subsequence.dialog.title")+" "+
                    		MyResource.getString("sys.file.waring.delete"), 
                    		MyResource.getString("sys.warn"), 
                    		JOptionPane.YES_NO_OPTION);
		    		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
		    		{
		    			return;
		    		}
		    		fr.setIschange(true);
		    		fr.getBaseObject().setVisible(false);
		    		// The marks are laid out again from the list, which no longer holds this one
		    		// when the repaint runs.
		    		sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false,true);
		    		sr2.getSequence().getSubsequences().remove(fr.getBaseObject());
		    		sr2.getSubsequenceRenders().remove(fr);
            		sr2.getSelectionContainer().init();
    			}
    		}
        }
        
    }
    /**
     * Runs for DNA only and only after a yes. It empties the subsequence lists of both strand
     * sequences and resets both selections; the canvas init with the last flag set then lays out
     * the now empty marks.
     */
    private void RemoveAllSubSequence()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        if (molecule instanceof DNA)
        {
        	int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("subsequence.dialog.title")+" "+
            		MyResource.getString("sys.file.waring.remove"), MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
    		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
    		{
    			return;
    		}
    		SequenceRender sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
    		SequenceRender sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
    		sr1.getSequence().getSubsequences().clear();
    		sr1.getSelectionContainer().init();
    		sr2.getSequence().getSubsequences().clear();
    		sr2.getSelectionContainer().init();
    		sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,true);
            sframe.getSeqTreePanel().setTreeModel(molecule);
        	
        }
    }
    
    /**
     * Deletes a selected translation render on each strand after its own confirmation. A selected
     * feature that is not a TranslateRender is left alone. Declining on the forward strand returns
     * before the complement strand is looked at.
     */
    private void DeleteSelectTranslate()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        if (molecule instanceof DNA)
        {
        	SequenceRender sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
    		SequenceRender sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
    		if(sr1.getSelectionContainer().HasSelectedFeature())
    		{
    			FeatureRender fr=sr1.getSelectionContainer().getSelectedFeture();
    			if(fr instanceof TranslateRender)
    			{
    				int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("menu.analysis.translate.label")+" "+
    	            		MyResource.getString("sys.file.waring.delete"), 
    	            		MyResource.getString("sys.warn"), 
    	            		JOptionPane.YES_NO_OPTION);
    	    		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
    	    		{
    	    			return;
    	    		}
    	    		// The selection is read again here instead of using fr, and it is reset only
    	    		// after DeleteTranslate has hidden the render.
    	    		DeleteTranslate(sr1.getSelectionContainer().getSelectedFeture());
    	    		sr1.getSelectionContainer().init();
    			}
    		}
    		if(sr2.getSelectionContainer().HasSelectedFeature())
    		{
    			FeatureRender fr=sr2.getSelectionContainer().getSelectedFeture();
    			if(fr instanceof TranslateRender)
    			{
    				int n = JOptionPane.showConfirmDialog(sframe,MyResource.getString("menu.analysis.translate.label")+" "+
    	            		MyResource.getString("sys.file.waring.delete"), 
    	            		MyResource.getString("sys.warn"), 
    	            		JOptionPane.YES_NO_OPTION);
    	    		if(n==JOptionPane.NO_OPTION||n==JOptionPane.CLOSED_OPTION)
    	    		{
    	    			return;
    	    		}
    	    		DeleteTranslate(sr2.getSelectionContainer().getSelectedFeture());
    	    		sr2.getSelectionContainer().init();
    			}
    		}
        }
    }
    
    /**
     * Shared with the threads started in DeleteSelectedSubSequence and DeleteTranslate. A second
     * call before such a thread finishes replaces what that thread will remove.
     */
    FeatureRender fr;
    SequenceRender sr1,sr2;
    /**
     * Hides the given translation render and schedules its data to be dropped once the canvas has
     * repainted. A null render does nothing beyond re-reading the frame and molecule.
     */
    private void DeleteTranslate(final FeatureRender featureRender)
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
    	if (molecule instanceof DNA)
        {
    		sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
    		sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
    		if(featureRender != null)
    		{
    			fr=featureRender;
    			featureRender.getBaseObject().setVisible(false);
    			featureRender.setIschange(true);
    			// Clearing isPainted before init is what the thread below waits on. Without it,
    			// the loop could see an old true and remove the fragment while it is still being
    			// drawn.
    			sframe.getSeqPanel().getSeqDrawCanvas().setIsPainted(false);
    			sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,true,false);
    			
    			new Thread()
	            {
	                public void run()
	                {
	                	while (!sframe.getSeqPanel().getSeqDrawCanvas().IsPainted())
	                    // Avoids threads conflict.
	                    {
	                        try
	                        {
	                            Thread.sleep(100);
	                        }
	                        catch (InterruptedException ex)
	                        {
	                        }
	                    }
	                	// The fragment is removed from both strand lists, since the render does
	                	// not record which strand it came from. Removing from a list that does not
	                	// hold it changes nothing.
	                	sr1.getTranslationFragmentList().remove(fr.getBaseObject());
	            		sr2.getTranslationFragmentList().remove(fr.getBaseObject());
	                	
	                }
	            }
	            .start();
    		}
    		
        }
    	
    }
    
    /**
     * Opens the subsequence match dialog over a range. With a selection on the forward strand, the
     * range comes from converting its character indices with getSelectionCodeIndex; without one it
     * covers the whole sequence. The start is passed one-based, so an unselected sequence of
     * length 500 opens the dialog with 1 and 500.
     */
    private void ShowMatchSubSequenceDialog()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        molecule.getSequence().getLength();
        boolean isselect=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().isSelecting();
        int[] startandend={0,0};
    	if(isselect)
		{
    		int startcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getstartCharIndex();
    		int endcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getendCharIndex();
    		startandend=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionCodeIndex(startcharindex,endcharindex);
		}
		else
		{
			startandend[0]=0;
			startandend[1]=molecule.getSequence().getLength();
		}
    	MatchSubSequenceDialog fssd=new MatchSubSequenceDialog(startandend[0]+1,startandend[1],sframe,molecule);
    	fssd.setAnalysisDispatcher(this);
    }
    
    /**
     * Works like ShowMatchSubSequenceDialog but opens the find dialog. Only the forward-strand
     * render's selection is looked at, so a selection made on the complement strand leaves the
     * whole sequence as the range.
     */
    private void ShowFindSubSequenceDialog()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        molecule.getSequence().getLength();
        boolean isselect=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().isSelecting();
        int[] startandend={0,0};
    	if(isselect)
		{
    		int startcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getstartCharIndex();
    		int endcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getendCharIndex();
    		startandend=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionCodeIndex(startcharindex,endcharindex);
		}
		else
		{
			startandend[0]=0;
			startandend[1]=molecule.getSequence().getLength();
		}
    	FindSubSequenceDialog fssd=new FindSubSequenceDialog(startandend[0]+1,startandend[1],sframe,molecule);
    	fssd.setAnalysisDispatcher(this);
    }
    
    /**
     * Attaches a translation set to the selected feature of each strand. The forward strand gets
     * the current table with the frame as given. The complement strand gets the reversed-key table
     * with the frame negated, so framenum 2 becomes -2. Each set holds the current table map, so a
     * later setCodonTableName does not change translations already attached.
     */
    private void TranslateSelectFeature(int framenum)
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        
        SequenceRender sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
        SequenceRender sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        Selection selection1=sr1.getSelectionContainer();
        Selection selection2=sr2.getSelectionContainer();
        if(selection1.HasSelectedFeature())
        {
        	FeatureRender frselect=selection1.getSelectedFeture();
        	// Flags the feature for layout before its translation is registered, so the init that
        	// follows draws the new translation.
        	sr1.setFeatureChange(frselect.getBaseObject());
        	FeatureTranslationSet fts =new FeatureTranslationSet();
        	fts.codonTableName=codonTableName;
        	fts.codonTable=codonTable;
        	fts.framenum=framenum;
        	sr1.addFeatureTranslationTable(frselect.getBaseObject(),fts);
        	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
        if(selection2.HasSelectedFeature())
        {
        	FeatureRender frselect=selection2.getSelectedFeture();
        	sr2.setFeatureChange(frselect.getBaseObject());
        	FeatureTranslationSet fts =new FeatureTranslationSet();
        	fts.codonTableName=codonTableName;
        	fts.codonTable=codonTable_C;
        	fts.framenum=-framenum;
        	sr2.addFeatureTranslationTable(frselect.getBaseObject(),fts);
        	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
    }
    
    /**
     * Adds one translation fragment for the current selection. Positive frames act only on the
     * forward strand and negative frames only on the complement strand, each with its own table.
     * Without a selection on the matching strand, nothing happens.
     */
    private void TranslateSelect(int frame)
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        SequenceRender sr1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
        SequenceRender sr2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        if(sr1.isSelecting()&&frame>0)
        {
        	// Only the first selection range, index 0, is translated. Its character indices are
        	// converted to sequence indices before they are stored as the fragment's start and
        	// end.
        	int[] site=sr1.getSequenceSelection(0);
        	int startcharindex=site[0];
         	int endcharindex=site[1];
         	int[] index=sr1.getSelectionCodeIndex(startcharindex, endcharindex);
         	TranslationFragment tf=new TranslationFragment();
         	tf.start=index[0];
         	tf.end=index[1];
         	tf.framenum=frame;
         	tf.codonTable=codonTable;
         	tf.codonTableName=codonTableName;
         	sr1.getTranslationFragmentList().add(tf);
         	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
        if(sr2.isSelecting()&&frame<0)
        {
        	int[] site=sr2.getSequenceSelection(0);
        	int startcharindex=site[0];
         	int endcharindex=site[1];
         	int[] index=sr2.getSelectionCodeIndex(startcharindex, endcharindex);
         	TranslationFragment tf=new TranslationFragment();
         	tf.start=index[0];
         	tf.end=index[1];
         	tf.framenum=frame;
         	tf.codonTable=codonTable_C;
         	tf.codonTableName=codonTableName;
         	sr2.getTranslationFragmentList().add(tf);
         	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
        }
    }
    
    /**
     * Input events from the enzyme table add its selected rows to the chooser list, the same as
     * the add button.
     */
    public void Dispatcher(InputEvent e)
    {
        if (e.getSource() instanceof EnzymeTable)
        {
            addEnzymeToList();
        }
    }
    
    /**
     * Same range logic as the subsequence dialogs. The frame and the molecule are checked one
     * after the other, so the lookup is never made with a null frame. The dialog is kept in a
     * field, unlike the find and match dialogs.
     */
    private void OpenORFFrame()
    {
    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        if (sframe == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        molecule.getSequence().getLength();
        boolean isselect=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().isSelecting();
        int[] startandend={0,0};
    	if(isselect)
		{
    		int startcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getstartCharIndex();
    		int endcharindex=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getendCharIndex();
    		startandend=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionCodeIndex(startcharindex,endcharindex);
		}
		else
		{
			startandend[0]=0;
			startandend[1]=molecule.getSequence().getLength();
		}
    	findOrfFrameDlg=new FindOpenReadFrameDialog(startandend[0]+1,startandend[1],sframe,molecule);
    	findOrfFrameDlg.setAnalysisDispatcher(this);
    }

    /**
     * A new dialog is built on each call from the current table name and the canvas's three-letter
     * setting, so it opens showing the settings now in force.
     */
    private void OpenTranslateDialog()
    {
    	sframe= (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        translateDlg =new TranslateDialog(sframe,codonTableName,sframe.getSeqPanel().getSeqDrawCanvas().Isthreecode());
        translateDlg.setAnalysisDispatcher(this);
        translateDlg.setVisible(true);
    }

    /**
     * Confirms the chooser dialog. The calling thread sleeps in 100 ms steps until the progress
     * dialog reports that it is running. After that, a background thread rebuilds the molecule's
     * enzyme list and maps its sites. It relies on sframe, molecule and enzymeChooserDlg as
     * ShowEnzymeList left them.
     */
    private void EnsureEnzyme()
    {
        ShowProgressDialog(enzymeChooserDlg,"");
        while (!ProgressDialog.progressIsRun) // Avoids thread conflict.
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
            }
        }
        new Thread()
        {
            public void run()
            {
                // Order matters: InitEnzymesList maps sites for the enzymes that
                // GetSelectedEnzymeToList has just put on the sequence.
                GetSelectedEnzymeToList();
                InitEnzymesList(molecule);
                enzymeChooserDlg.dispose();
                ProgressDialog.progressValue = 100;
                sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,true,false,false);

            }
        }
        .start();
    }

    /**
     * Replaces the sequence's enzymes with the names in the chooser list, in list order. Each name
     * takes its fields from the first row whose "Name" column equals it; names with no row are
     * skipped. Every name scans the whole table, so the cost grows with list size times table
     * size.
     */
    private void GetSelectedEnzymeToList()
    {
        JList list = enzymeChooserDlg.getEnzymeChooserList();
        XmlDataTable dataTable = enzymeChooserDlg.getEnzymeTable();
        molecule.getSequence().ClearRestrictionEnzymes();
        for (int j = 0; j < list.getModel().getSize(); j++)
        {
            String name = (String) list.getModel().getElementAt(j);
            for (int i = 0; i < dataTable.getDataRows().size(); i++)
            {
                XmlDataRow dataRow = dataTable.getRows(i);
                String enzymename = (String) dataRow.get("Name");
                if (name.equals(enzymename))
                {
                    RestrictionEnzyme enzyme = new RestrictionEnzyme();
                    enzyme.setName(enzymename);
                    enzyme.setPrototype((String) dataRow.get("Prototype"));
                    enzyme.setSequence((String) dataRow.get("Sequence"));
                    enzyme.setCutsite5((String) dataRow.get("CutSite5"));
                    enzyme.setCutsite3((String) dataRow.get("CutSite3"));
                    enzyme.setOverhang((String) dataRow.get("Overhang"));
                    molecule.getSequence().addRestrictionEnzyme(enzyme);
                    break;
                }
            }
        }

    }

    /**
     * Fills the frame's enzyme table with one row per enzyme: name, recognition sequence, number
     * of sites, and the cut positions. The sites are also stored on the enzyme. A null molecule
     * returns at once; a null frame falls back to the one selected on the desktop.
     */
    public void InitEnzymesList(Molecule molecule)
    {
        if(molecule==null)
        	return;
    	Sequence sequence = molecule.getSequence();
        if(sframe==null)
        	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        sframe.getEnzymeShowPanel().getEnzymeShowTable().removeAll();
        int rate = 0;
        for (int i = 0; i < sequence.getRestrictionEnzymes().size(); i++)
        {
            // Adds at most one to the progress per enzyme, whenever the integer percentage passes
            // the running rate. For 4 enzymes, i = 1, 2 and 3 give 25, 50 and 75, so progress
            // grows by 3. Because 100*i/size stays at 99 or below, this loop never adds more than
            // 99.
            if ((100 * i / sequence.getRestrictionEnzymes().size()) > rate)
            {
                rate += 1;
                ProgressDialog.progressValue += 1;
            }
            RestrictionEnzyme enzyme = (RestrictionEnzyme) sequence.getRestrictionEnzymes().get(i);
            // Get Start site list from this enzyme.
            ArrayList siteList = Enzymes.getRestrictionEnzymeSite(sequence.getSequence(),
                                                                  enzyme,
                                                                  0);
            enzyme.setStart(siteList);
            Object[] data = new Object[4];
            data[0] = enzyme.getName();
            data[1] = enzyme.getSequence();
            data[2] = siteList.size();
            String location ="";
            for(int j=0;j<siteList.size();j++)
            {
          	  int site=(Integer)siteList.get(j);
          	  // Shifts each start site by the position of "^" in the 5' cut site. A site at 10
          	  // with "G^AATTC" is listed as "(11)". Without a "^", indexOf gives -1 and the site
          	  // is listed one lower.
          	  site+=enzyme.getCutsite5().indexOf("^");
          	  location+="("+site+")";
            }
            data[3] = location ;
            sframe.getEnzymeShowPanel().getEnzymeShowTable().addData(data);
        }
        sframe.getSeqTreePanel().setTreeModel(molecule);
    }

    /**
     * Copies the names of the selected rows (column 0) into the chooser list, skipping any name
     * already present, so the list holds no duplicates. It returns early when the table has no
     * data. The status line is refreshed from the table's counts afterwards.
     */
    private void addEnzymeToList()
    {
        EnzymeTable enzymetable = enzymeChooserDlg.getEnzymePanel().
                                  getEnzymeTable();
        if (!enzymetable.HasData())
        {
            return;
        }
        JList list = enzymeChooserDlg.getEnzymeChooserList();
        String enzymename;
        String name;
        boolean exist;
        int[] index = enzymetable.getSelectedRows();
        for (int i = 0; i < index.length; i++)
        {
            exist = false;
            int row = index[i];
            enzymename = (String) enzymetable.getValueAt(row, 0);
            for (int j = 0; j < list.getModel().getSize(); j++)
            {
                name = (String) list.getModel().getElementAt(j);
                if (enzymename.equals(name))
                {
                    exist = true;
                    break;
                }
            }
            if (!exist)
            {
                ((DefaultListModel) list.getModel()).addElement(enzymename);

            }
        }
        int all = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                  getAllenzymecount();
        int hassite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                      getHassiteenzymecount();
        int nosite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                     getNositeenzymecount();
        enzymeChooserDlg.setStatus(all, hassite, nosite);

    }

    private void removeEnzymeFromList()
    {
        JList list = enzymeChooserDlg.getEnzymeChooserList();
        // The values are collected before removing, so removals do not shift the indices of items
        // still to be removed.
        Object[] obj = list.getSelectedValues();
        for (int i = 0; i < obj.length; i++)
        {
            ((DefaultListModel) list.getModel()).removeElement(obj[i]);
        }
        int all = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                  getAllenzymecount();
        int hassite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                      getHassiteenzymecount();
        int nosite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                     getNositeenzymecount();
        enzymeChooserDlg.setStatus(all, hassite, nosite);
    }

    private void CancelEnzymeChooserDialog()
    {
        // The dialog exists only after ShowEnzymeList has run once.
        if (enzymeChooserDlg != null)
        {
            enzymeChooserDlg.dispose();
        }
    }

    /**
     * Filters the enzyme table on a background thread. The filter button stays disabled until the
     * thread finishes, so a second filter cannot start meanwhile. Unlike the other progress paths,
     * it does not wait for the progress dialog to report that it is running.
     */
    private void FilterEnzyme()
    {
        enzymeChooserDlg.setFilterButton(false);
        ShowProgressDialog(enzymeChooserDlg, "");

        new Thread()
        {
            public void run()
            {
                XmlDataTable dataTable = enzymeChooserDlg.getEnzymeTable();
                String code = molecule.getSequence().getSequence();
                String cutfrequencysign = enzymeChooserDlg.
                                          getCutfrequencySign();
                int cutfrequencyvalue = enzymeChooserDlg.getCutfrequencyValue();
                String sequencesizesign = enzymeChooserDlg.getSequencesizeSign();
                int sequencesizevalue = enzymeChooserDlg.getSequencesizeValue();
                String OverhangValue = enzymeChooserDlg.getOverhangValue();

                // Sign "=" selects mode 0 and ">=" mode 1. Any other sign skips the sequence-size
                // filter. The overhang filter always runs.
                if (sequencesizesign.equals("="))
                {
                    dataTable = Enzymes.EnzymesfilteSequenceSize(dataTable, 0,
                            sequencesizevalue, 0);
                }
                else if (sequencesizesign.equals(">="))
                {
                    dataTable = Enzymes.EnzymesfilteSequenceSize(dataTable, 0,
                            sequencesizevalue, 1);
                }
                dataTable = Enzymes.EnzymesfilteOverhang(dataTable,
                        OverhangValue);
                // The cut-frequency filter maps "=" to 0, ">=" to 1 and "<=" to -1, and is counted
                // against the current molecule's sequence. Any other sign leaves the table as the
                // earlier filters left it.
                if (cutfrequencysign.equals("="))
                {
                    dataTable = Enzymes.EnzymesfilteCutfrequency(dataTable,
                            code, 0,
                            cutfrequencyvalue, 0);
                }
                else if (cutfrequencysign.equals(">="))
                {
                    dataTable = Enzymes.EnzymesfilteCutfrequency(dataTable,
                            code, 0,
                            cutfrequencyvalue, 1);
                }
                else if (cutfrequencysign.equals("<="))
                {
                    dataTable = Enzymes.EnzymesfilteCutfrequency(dataTable,
                            code, 0,
                            cutfrequencyvalue, -1);
                }
                enzymeChooserDlg.getEnzymePanel().getEnzymeTable().setEnzymeTable(
                        dataTable);
                // Setting the progress to 100 ends the progress display before the button and
                // status are restored.
                ProgressDialog.progressValue = 100;
                enzymeChooserDlg.setFilterButton(true);
                int all = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                          getAllenzymecount();
                int hassite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                              getHassiteenzymecount();
                int nosite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                             getNositeenzymecount();
                enzymeChooserDlg.setStatus(all, hassite, nosite);

            }
        }
        .start();
    }

    /**
     * Opens the enzyme chooser for the selected frame. Like EnsureEnzyme, it waits for the
     * progress dialog to run, then builds the enzyme table from the molecule's sequence on a
     * background thread. The status line is set from the table's counts, then progress is set to
     * 100.
     */
    private void ShowEnzymeList()
    {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe == null || molecule == null)
        {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        enzymeChooserDlg = new EnzymeChooserDialog(sframe);
        enzymeChooserDlg.setAnalysisDispatcher(this);
        ShowProgressDialog(enzymeChooserDlg,"");
        while (!ProgressDialog.progressIsRun) // Avoids thread conflict.
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
            }
        }
        new Thread()
        {
            public void run()
            {
                Enzymes enzymes = new Enzymes();
                XmlDataTable dataTable = enzymes.Enzymesfilte(
                        molecule.getSequence().
                        getSequence(), 0);
                ProgressDialog.progressValue += 10;
                enzymeChooserDlg.setEnzymeTable(dataTable);
                int all = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                          getAllenzymecount();
                int hassite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                              getHassiteenzymecount();
                int nosite = enzymeChooserDlg.getEnzymePanel().getEnzymeTable().
                             getNositeenzymecount();
                enzymeChooserDlg.setStatus(all, hassite, nosite);
                ProgressDialog.progressValue = 100;
            }
        }
        .start();
    }
    
    /**
     * Needs sframe, because the table is built in the canvas's current three-letter mode.
     * codonTable is replaced before codonTable_C is rebuilt, since the rebuild reads it. Existing
     * fragments and feature sets keep the tables they were given.
     */
    public void setCodonTableName(String codonTableName)
    {
    	this.codonTableName=codonTableName;
    	translateDlg =new TranslateDialog(sframe,codonTableName,sframe.getSeqPanel().getSeqDrawCanvas().Isthreecode());
    	codonTable=translateDlg.getCodonTable(sframe.getSeqPanel().getSeqDrawCanvas().Isthreecode());
    	codonTable_C=getComplementaryCodonTable();
    }
    
    /**
     * When the three-letter setting actually changes, it clears selections and rebuilds the table
     * of every existing fragment and feature translation from its own stored table name, and
     * marks the feature renders for layout, which lays out their translations again. The
     * dispatcher's current tables are refreshed and the canvas is repainted even when the setting
     * is unchanged.
     */
    public void setIsThreeCode(boolean isThreeCode)
    {
    	if(sframe.getSeqPanel().getSeqDrawCanvas().Isthreecode()!=isThreeCode)
    	{
    		// The canvas flag is set first, so the tables rebuilt later in this method and the
    		// canvas's own drawing agree on the mode.
    		sframe.getSeqPanel().getSeqDrawCanvas().setIsthreecode(isThreeCode);
    		sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionContainer().init();
    		sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getSelectionContainer().init();
    		// The same fragment list may hold both strands' frames, so changecodetable chooses the
    		// plain or complementary table per entry from its framenum sign.
    		ArrayList tfs=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getTranslationFragmentList();
    		changecodetable(tfs,isThreeCode);
    		tfs=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getTranslationFragmentList();
    		changecodetable(tfs,isThreeCode);
    		HashMap fts=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getTranslationFeature();
    		changecodetable(fts,isThreeCode);
    		fts=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getTranslationFeature();
    		changecodetable(fts,isThreeCode);
    		// feature translations are laid out with their features' renders
    		sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().SetAllFeatureRenderChange();
    		sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().SetAllFeatureRenderChange();
    	}
    	
    	// Rebuilt after the flag change, so translations started from now on use tables in the new
    	// mode. codonTable_C follows codonTable because it is derived from it.
    	translateDlg =new TranslateDialog(sframe,codonTableName,isThreeCode);
    	codonTable=translateDlg.getCodonTable(isThreeCode);
    	codonTable_C=getComplementaryCodonTable();
    	sframe.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,true,false);
    	
    	
    }
    /**
     * Rebuilds each feature translation's table from its own stored name, with isThreeCode passed
     * explicitly rather than read from the canvas. Positive frames get the plain table. Any other
     * framenum, including zero, gets the complementary one.
     */
    private void changecodetable(HashMap ftss,boolean isThreeCode)
    {
    	for(Iterator it=ftss.keySet().iterator();it.hasNext();)
 		{
 			Feature feature=(Feature) it.next();
 			FeatureTranslationSet tf=(FeatureTranslationSet) ftss.get(feature);
 			if(tf.framenum>0)
 			tf.codonTable=translateDlg.getCodonTableByName(tf.codonTableName,isThreeCode);
 			else
 			tf.codonTable=translateDlg.getComplementaryCodonTable(translateDlg.getCodonTableByName(tf.codonTableName,isThreeCode));
 		}
    	
    }
    /**
     * Works like the feature-map version for fragments, in list order. A fragment whose stored
     * name the dialog cannot resolve gets whatever getCodonTableByName returns for it.
     */
    private void changecodetable(ArrayList tfs,boolean isThreeCode)
    {
    	for(int i=0;i<tfs.size();i++)
	    {
			TranslationFragment tf=(TranslationFragment)tfs.get(i);
			if(tf.framenum>0)
				tf.codonTable=translateDlg.getCodonTableByName(tf.codonTableName,isThreeCode);
			else
				tf.codonTable=translateDlg.getComplementaryCodonTable(translateDlg.getCodonTableByName(tf.codonTableName,isThreeCode));
	    }
    }
    
}
