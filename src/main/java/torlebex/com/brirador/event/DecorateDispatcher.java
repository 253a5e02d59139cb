/*
 * Turns decoration commands from the sequence editor into changes to how the active frame's
 * molecule is shown: character styling, case and grouping of selected sequence ranges, the look of
 * selected features, strand display, line length and motif search. Most handlers first read the
 * desktop's selected frame and look up its molecule in the main frame's frame-to-molecule map, and
 * show a warning dialog when either is missing. Range edits read the selection of whichever of the
 * two sequence renders, main strand or complementary, is selecting, and apply the same change to
 * both so the two texts stay aligned; they then call Init on the canvas. Feature edits walk the
 * feature renders held in each render's selection container and in the canvas's own selection.
 * Handlers reassign the frame and molecule fields, which getMaxCharCount and the motif worker
 * thread read later.
 */
package torlebex.com.brirador.event;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.Motifs;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.DrawFeatureRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.JoinFeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.gui.PopupMenuButton;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.Molecule;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.FontChooserDialog;
import torlebex.gui.dialog.InputGroupByDialog;
import torlebex.gui.dialog.InputMaxCharByDialog;
import torlebex.gui.dialog.MotifChooserDialog;
import torlebex.gui.dialog.ProgressDialog;

public class DecorateDispatcher extends Dispatcher
{
	/**
	 * Main application frame passed to the constructor. Every handler reaches the desktop, the
	 * frame-to-molecule map and the owner for warning dialogs through it.
	 */
	private TorlebexMainFrame smf = null;
	/**
	 * Frame picked by the most recent handler, reassigned at the start of each handler.
	 * getMaxCharCount reads it without refreshing it.
	 */
	private SequenceFrame sframe;
	/**
	 * Last font chooser dialog opened by showFontChooserDialog.
	 */
	private FontChooserDialog fcd;
	/**
	 * Molecule of the frame last looked up by removeAllFontAttribute, setMaxCharOfLime or
	 * ShowMotifsChooserDialog. The other handlers declare a local of the same name that hides this
	 * field. The motif worker thread reads this field when it runs rather than a value captured
	 * when it was created.
	 */
	private Molecule molecule;
	/**
	 * Motif dialog shared between ShowMotifsChooserDialog and its worker thread, which fills it
	 * with the search result.
	 */
	private MotifChooserDialog motifChooserDlg;

	/**
	 * Stores only the main frame; no frame or molecule is looked up until a command arrives.
	 */
	public DecorateDispatcher(TorlebexMainFrame smf)
	{
		this.smf = smf;
	}
	/**
	 * Compares the action command against each known string in turn and runs the first match; an
	 * unknown command does nothing. Branches driven by a PopupMenuButton act only when
	 * HasResponder is true, and they take their argument from the button's current value.
	 */
	public void Dispatcher(ActionEvent e)
	{
		if (e.getActionCommand().equals("cmd.decorate.drawshape"))
		{
			// The source is cast to PopupMenuButton, so this command must come from one; any other
			// source throws ClassCastException.
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();					
			// The value is converted through its text, so it may be any object whose toString is a
			// decimal integer; other text throws NumberFormatException.
			if (pmb.HasResponder())
				DrawShape(Integer.valueOf(pmb.getValue().toString()));				
		}
		else if (e.getActionCommand().equals("cmd.decorate.font"))
		{
			showFontChooserDialog();
		}		
		else if (e.getActionCommand().equals("cmd.decorate.groupbythrees"))
		{					
			// Passes the fixed value 4 to groupBy, which hands it unchanged to setGroup on both
			// renders.
			groupBy(4);
		}
		else if (e.getActionCommand().equals("cmd.decorate.groupbytens "))
		{
			// Same route as the branch above, with the fixed value 11.
			groupBy(11);
		}
		else if (e.getActionCommand().equals("cmd.decorate.groupbany"))
		{			
			// Opens a dialog that receives this dispatcher and the main frame; no range is grouped
			// here.
			new InputGroupByDialog(smf, this);
		}
		else if (e.getActionCommand().equals("cmd.decorate.groupcancel "))
		{
			// 0 is handed to setGroup for the selected ranges in the same way.
			groupBy(0);
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontcolor"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			// The value is cast straight to Color; a value of any other type throws
			// ClassCastException.
			if (pmb.HasResponder())
				fontColorChange((Color)pmb.getValue());
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontbackcolor"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			if (pmb.HasResponder())
				fontBackColorChange((Color)pmb.getValue());
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontbold"))
		{
			// fontchange ORs this flag into each existing font style, so repeating the command
			// keeps the style set rather than toggling it off.
			fontchange(Font.BOLD);			
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontitatic"))
		{
			fontchange(Font.ITALIC);
		}
		else if (e.getActionCommand().equals("cmd.decorate.uptocase"))
		{
			// true selects upper case, false lower case.
			fontCaseChange(true);
		}
		else if (e.getActionCommand().equals("cmd.decorate.lowtocase"))
		{
			fontCaseChange(false);
		}
		else if (e.getActionCommand().equals("cmd.decorate.shapechange"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			// The value is unboxed from Integer into the int parameter; a null value throws
			// NullPointerException.
			if (pmb.HasResponder())
				featureShapeChange((Integer)pmb.getValue());
		}
		else if (e.getActionCommand().equals("cmd.decorate.shapepaintchange"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			// Any Paint is accepted, so gradients pass through as well as plain colours.
			if (pmb.HasResponder())
				featurePaintChange((Paint)pmb.getValue());
		}
		else if (e.getActionCommand().equals("cmd.decorate.shapelinechange"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			if (pmb.HasResponder())
				featureLineChange((Integer)pmb.getValue());
		}
		else if (e.getActionCommand().equals("cmd.decorate.complementary"))
		{
			// Flips between single and double strand display on each use.
			ShowComplementary();
		}
		else if (e.getActionCommand().equals("cmd.decorate.colorup"))
		{
			ColorUp();
		}
		else if (e.getActionCommand().equals("cmd.decorate.cancelattribute"))
		{
			// false removes the selected-range attributes that are not flagged as colour-up; the
			// next branch passes true to remove only colour-up ones.
			CancelAtrribute(false);
		}
		else if (e.getActionCommand().equals("cmd.decorate.cancelcolorup"))
		{
			CancelAtrribute(true);
		}
		else if (e.getActionCommand().equals("cmd.decorate.shapetextcolor"))
		{
			PopupMenuButton pmb = (PopupMenuButton)e.getSource();
			if (pmb.HasResponder())
			{
				// Applies the colour to the label text of selected features in both renders and in
				// the canvas selection.
				changSelectFeatureTextColor((Color)pmb.getValue());				
			}
		}
		else if (e.getActionCommand().equals("cmd.decorate.motifdlgshow"))
		{
			// Starts a motif search over the whole sequence; the chooser dialog is filled in when
			// the search finishes.
			ShowMotifsChooserDialog();
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontunderline"))
		{		
			AddUnderLine();
		}
		else if (e.getActionCommand().equals("cmd.decorate.linelength"))
		{
			// Opens the line-length input dialog; nothing is changed directly here.
			setMaxCharOfLime();
		}
		else if (e.getActionCommand().equals("cmd.decorate.fontremoveall"))
		{
			removeAllFontAttribute();
		}
		
	}	
	/**
	 * Drops every code attribute from both renders, whatever is selected, so all character styling
	 * on both strands is cleared at once.
	 */
	private void removeAllFontAttribute()
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			sr1.getCodeAttributes().clear();
			sr2.getCodeAttributes().clear();
			// Canvas width is recomputed before Init. addFontAttributeToFragment ends with the
			// same two calls in the same order.
			sframe.getSeqPanel().getSeqDrawCanvas().changecanvaswidth();
			sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);
		}
		else
		{
			// Shown when no frame is selected or the frame has no molecule in the map; nothing
			// else changes.
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Requires both a frame and a molecule, even though only the frame is passed on.
	 */
	private void setMaxCharOfLime() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			// The dialog is owned by the sequence frame and receives this dispatcher. sframe has
			// just been set here, and getMaxCharCount reads it.
			new InputMaxCharByDialog(sframe, this);
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Unlike most handlers, this one requires only a selected frame; the molecule map is not
	 * consulted.
	 */
	private void DrawShape(int style) {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		if (sframe != null)
		{					
			// Drawing mode and the shape style are set first, then the canvas selection is reset
			// and the canvas repainted.
			sframe.getSeqPanel().getSeqDrawCanvas().setM_isAllowDraw(true);
			sframe.getSeqPanel().getSeqDrawCanvas().setShapestyle(style);
			sframe.getSeqPanel().getSeqDrawCanvas().getSelection().init();
			sframe.getSeqPanel().getSeqDrawCanvas().repaint();
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * The search runs on a separate thread while a progress dialog is shown. The method returns
	 * right after starting that thread, before any result exists.
	 */
	private void ShowMotifsChooserDialog() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{		
			
			// The dialog covers positions 1 through the sequence length, for example 1 to 500 for
			// a sequence 500 long.
			motifChooserDlg = new MotifChooserDialog(sframe,1,molecule.getSequence().getLength());
			
			// ShowProgressDialog is inherited; the second argument here is an empty string.
			ShowProgressDialog(motifChooserDlg,"");
			// wait until the progress dialog is running
			while (!ProgressDialog.progressIsRun)
			{
				try {
					// Polls the shared static flag every 100 ms on the calling thread. An
					// interrupt is swallowed, and polling continues until the flag becomes true.
					Thread.sleep(100);
				} catch (InterruptedException e) {					
					
				}
			}			
			
			// Anonymous worker thread. It touches only the static progress fields, the
			// motifChooserDlg field and the molecule field.
			Thread t = new Thread()
			{
				public void run()
				{					
					Motifs motifs = new Motifs();				
					// Motifsfilte scans the raw sequence text and returns its result as an
					// XmlDataTable for the dialog.
					XmlDataTable dataTable = motifs.Motifsfilte(molecule.getSequence().getSequence());
					// Progress rises by 10 after the scan, then is set to 100 once the table has
					// been handed over, whatever value it held before.
					ProgressDialog.progressValue +=10;
					// setEnzymeTable is called from this worker thread, not from the thread that
					// created the dialog.
					motifChooserDlg.setEnzymeTable(dataTable);
					ProgressDialog.progressValue=100;
				}
			};
			// Returns at once; motifs appear in the dialog once the worker finishes.
			t.start();
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * For each feature render in both selection containers it sets three things: the colour field
	 * of the base object when that object is a TranslationFragment, the colour of the matching
	 * FeatureTranslationSet, and the font colour of every RectangleText shape drawn for the
	 * feature. The loops run over the container lists directly, with no HasSelectedFeature check,
	 * so an empty list does nothing. After that, every feature in the canvas selection gets the
	 * text colour, and the canvas is repainted.
	 */
	public void changSelectFeatureTextColor(Color c)
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			Selection s1 = sr1.getSelectionContainer();
			Selection s2 = sr2.getSelectionContainer();
			FeatureRender fr = null;
			// First pass: features selected on the main-strand render.
			for (int i=0;i<s1.getFeatureRenderList().size();i++)
			{
				fr =(FeatureRender)s1.getFeatureRenderList().get(i);
				if (fr.getBaseObject() instanceof TranslationFragment)
				{
					TranslationFragment tf = (TranslationFragment)fr.getBaseObject();
					tf.c = c;					
				}
				// The render looks up the translation set by the feature's base object. A null
				// result means the feature has none, and nothing is changed there.
				FeatureTranslationSet fts = sr1.getFeatureTranslationSetByFeature(fr.getBaseObject());
				if (fts!=null)
					fts.c = c;
				// getLineandshapeList maps a line number to the list of shapes that line holds for
				// this feature. Only RectangleText entries carry text, so only they get the
				// colour.
				Iterator it = fr.getLineandshapeList().keySet().iterator();
				while (it.hasNext())
				{
					Integer ln = (Integer)it.next();
					ArrayList shapelist = (ArrayList)fr.getLineandshapeList().get(ln);
					for (int j=0;j<shapelist.size();j++)
					{						
						BioRender br = (BioRender)shapelist.get(j);
						if (br instanceof RectangleText)
						{
							RectangleText rt = (RectangleText)br;
							rt.setFontColor(c);
						}
					}
				}
				// getLineandshape maps a line number to a single shape; again only a RectangleText
				// is recoloured.
				Iterator lineShapeIt = fr.getLineandshape().keySet().iterator();
				while (lineShapeIt.hasNext())
				{
					Integer ln = (Integer)lineShapeIt.next();
					BioRender br = (BioRender)fr.getLineandshape().get(ln);
					if (br instanceof RectangleText)
					{
						RectangleText rt = (RectangleText)br;
						rt.setFontColor(c);						
					}
				}
				// A join feature holds sub-renders, and the per-line shape lists of each
				// sub-render are recoloured as well, so every part's text matches.
				if (fr instanceof JoinFeatureRender)
				{
					JoinFeatureRender jfr = (JoinFeatureRender)fr;
					for (int k=0;k<jfr.getFeatureRenderList().size();k++)
					{
						FeatureRender frsub = (FeatureRender)jfr.getFeatureRenderList().get(k);
						Iterator subLineShapeIt = frsub.getLineandshapeList().keySet().iterator();
						while (subLineShapeIt.hasNext())
						{
							Integer ln = (Integer)subLineShapeIt.next();
							ArrayList shapelist = (ArrayList)frsub.getLineandshapeList().get(ln);
							for (int j=0;j<shapelist.size();j++)
							{						
								BioRender br = (BioRender)shapelist.get(j);
								if (br instanceof RectangleText)
								{
									RectangleText rt = (RectangleText)br;
									rt.setFontColor(c);
								}
							}
						}
					}
				}
			}
			// Second pass: the same steps for the complementary-strand render, with sr2 used for
			// the translation set lookup.
			for (int i=0;i<s2.getFeatureRenderList().size();i++)
			{
				fr =(FeatureRender)s2.getFeatureRenderList().get(i);
				if (fr.getBaseObject() instanceof TranslationFragment)
				{
					TranslationFragment tf = (TranslationFragment)fr.getBaseObject();
					tf.c = c;					
				}
				FeatureTranslationSet fts = sr2.getFeatureTranslationSetByFeature(fr.getBaseObject());
				if (fts!=null)
					fts.c = c;
				Iterator it = fr.getLineandshapeList().keySet().iterator();
				while (it.hasNext())
				{
					Integer ln = (Integer)it.next();
					ArrayList shapelist = (ArrayList)fr.getLineandshapeList().get(ln);
					for (int j=0;j<shapelist.size();j++)
					{						
						BioRender br = (BioRender)shapelist.get(j);
						if (br instanceof RectangleText)
						{
							RectangleText rt = (RectangleText)br;
							rt.setFontColor(c);
						}
					}
				}
				Iterator lineShapeIt = fr.getLineandshape().keySet().iterator();
				while (lineShapeIt.hasNext())
				{
					Integer ln = (Integer)lineShapeIt.next();
					BioRender br = (BioRender)fr.getLineandshape().get(ln);
					if (br instanceof RectangleText)
					{
						RectangleText rt = (RectangleText)br;
						rt.setFontColor(c);						
					}
				}
				if (fr instanceof JoinFeatureRender)
				{
					JoinFeatureRender jfr = (JoinFeatureRender)fr;
					for (int k=0;k<jfr.getFeatureRenderList().size();k++)
					{
						FeatureRender frsub = (FeatureRender)jfr.getFeatureRenderList().get(k);
						Iterator subLineShapeIt = frsub.getLineandshapeList().keySet().iterator();
						while (subLineShapeIt.hasNext())
						{
							Integer ln = (Integer)subLineShapeIt.next();
							ArrayList shapelist = (ArrayList)frsub.getLineandshapeList().get(ln);
							for (int j=0;j<shapelist.size();j++)
							{						
								BioRender br = (BioRender)shapelist.get(j);
								if (br instanceof RectangleText)
								{
									RectangleText rt = (RectangleText)br;
									rt.setFontColor(c);
								}
							}
						}
					}
				}
			}
			// Each entry in the canvas selection is cast to DrawFeatureRender; an entry of another
			// type throws ClassCastException.
			if (sframe.getSeqPanel().getSeqDrawCanvas().getSelection().HasSelectedFeature())
			{				
				for (int i=0;i<sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().size();i++)
				{
					DrawFeatureRender dfr = (DrawFeatureRender)sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().get(i);
					dfr.setTextColor(c);
				}
			}
			// Only a repaint follows; Init is not called.
			sframe.getSeqPanel().getSeqDrawCanvas().repaint();
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Sets the height on every selected feature render in each container, then flags a change
	 * through setFeatureChange. That call receives only the base object of getSelectedFeture, one
	 * per render, even when several renders were resized.
	 */
	public void ChangeSelectFeatureHeight(int height)
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			Selection selection1 = sr1.getSelectionContainer();
			Selection selection2 = sr2.getSelectionContainer();
			FeatureRender frselect = null;
			if (selection1.HasSelectedFeature())
			{
				for (int i=0;i<selection1.getFeatureRenderList().size();i++)
				{
					frselect = (FeatureRender)selection1.getFeatureRenderList().get(i);
					frselect.setHeight(height);
				}
				sr1.setFeatureChange(selection1.getSelectedFeture().getBaseObject());		
			}
			if (selection2.HasSelectedFeature())
			{
				for (int i=0;i<selection2.getFeatureRenderList().size();i++)
				{
					frselect = (FeatureRender)selection2.getFeatureRenderList().get(i);
					frselect.setHeight(height);
				}
				sr2.setFeatureChange(selection2.getSelectedFeture().getBaseObject());	
			}					
			// frselect stays null only when neither container yielded a selected render. In that
			// case no Init runs and nothing is redrawn.
			if (frselect != null)
				sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false,false);
			
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Inverts the canvas's double-strand flag on each call, so false becomes true on the first
	 * call and false again on the second, then rebuilds the canvas with Init.
	 */
	private void ShowComplementary() {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			sframe.getSeqPanel().getSeqDrawCanvas().setDoubleStrand(!sframe.getSeqPanel().getSeqDrawCanvas().HasDoubleStrand());
			sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false,false);
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Changes the line style of selected features in three places: the main render's container,
	 * the complementary render's container and the canvas's own selection. Each set has its own
	 * HasSelectedFeature guard, so any mix of them may apply.
	 */
	private void featureLineChange(int style) {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			Selection s1 = sr1.getSelectionContainer();
			Selection s2 = sr2.getSelectionContainer();
			FeatureRender fr = null;
			if (s1.HasSelectedFeature())
			{
				for (int i=0;i<s1.getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)s1.getFeatureRenderList().get(i);
					fr.changeFeatureLine(style);		
				}				
			}		
			if (s2.HasSelectedFeature())
			{
				for (int i=0;i<s2.getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)s2.getFeatureRenderList().get(i);
					fr.changeFeatureLine(style);		
				}				
			}
			if (sframe.getSeqPanel().getSeqDrawCanvas().getSelection().HasSelectedFeature())
			{
				for (int i=0;i<sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().get(i);
					fr.changeFeatureLine(style);
				}
			}
			// Unlike featureShapeChange, only a repaint follows; there is no setFeatureChange and
			// no Init.
			sframe.getSeqPanel().getSeqDrawCanvas().repaint();
			
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Covers the same three selection sets as featureLineChange and calls setPaint on each feature
	 * render in them.
	 */
	private void featurePaintChange(Paint paint) {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			Selection s1 = sr1.getSelectionContainer();
			Selection s2 = sr2.getSelectionContainer();
			FeatureRender fr = null;
			if (s1.HasSelectedFeature())
			{
				for (int i=0;i<s1.getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)s1.getFeatureRenderList().get(i);
					fr.setPaint(paint);			
				}					
			}		
			if (s2.HasSelectedFeature())
			{
				for (int i=0;i<s2.getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)s2.getFeatureRenderList().get(i);
					fr.setPaint(paint);				
				}					
			}
			if (sframe.getSeqPanel().getSeqDrawCanvas().getSelection().HasSelectedFeature())
			{
				for (int i=0;i<sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().size();i++)
				{
					fr=(FeatureRender)sframe.getSeqPanel().getSeqDrawCanvas().getSelection().getFeatureRenderList().get(i);
					fr.setPaint(paint);					
				}
			}
			// Repaints the tree panel as well, and marks the linear panel for re-initialisation
			// instead of initialising it here.
			sframe.getSeqTreePanel().repaint();
			sframe.getSeqPanel().getSeqLinearPanel().setIsNeedInit(true);
			sframe.getSeqPanel().getSeqDrawCanvas().repaint();
			
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Same flow as ChangeSelectFeatureHeight, with setShapeStyle in place of setHeight. Init runs
	 * only when at least one render had a selected feature.
	 */
	private void featureShapeChange(int style) {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			Selection selection1 = sr1.getSelectionContainer();
			Selection selection2 = sr2.getSelectionContainer();
			FeatureRender frselect = null;
			if (selection1.HasSelectedFeature())
			{
				for (int i=0;i<selection1.getFeatureRenderList().size();i++)
				{
					frselect = (FeatureRender)selection1.getFeatureRenderList().get(i);
					frselect.setShapeStyle(style);
				}
				sr1.setFeatureChange(selection1.getSelectedFeture().getBaseObject());		
			}
			if (selection2.HasSelectedFeature())
			{
				for (int i=0;i<selection2.getFeatureRenderList().size();i++)
				{
					frselect = (FeatureRender)selection2.getFeatureRenderList().get(i);
					frselect.setShapeStyle(style);
				}
				sr2.setFeatureChange(selection2.getSelectedFeture().getBaseObject());		
			}					
			if (frselect != null)
				sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false,false);
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Edits the sequence text itself, not attributes. The main render's selection is used when it
	 * is selecting, otherwise the complementary one; when neither is selecting, nothing happens
	 * and no message is shown. For each selection range, the same slice of both strand strings is
	 * recased, so the two strands keep equal length and stay aligned.
	 */
	private void fontCaseChange(boolean uptocase) {
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					// Ranges are handled one by one. With a count of 0, the render is still
					// selecting, and its range 0 is used as the single range.
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);							
							int startcharindex = site[0];
							int endcharindex = site[1];
							// substring excludes its end index. For "atgcgtacg" and range {3, 7},
							// the slice is "cgta", which becomes "CGTA", so the text reads
							// "atgCGTAcg". Both strings must be at least end characters long, or
							// StringIndexOutOfBoundsException is thrown.
							String subStr1 = sr1.getString().substring(startcharindex,endcharindex);
							String subStr2 = sr2.getString().substring(startcharindex,endcharindex);
							if (uptocase)
							{
								subStr1 = subStr1.toUpperCase();
								subStr2 = subStr2.toUpperCase();
							}
							else
							{
								subStr1 = subStr1.toLowerCase();
								subStr2 = subStr2.toLowerCase();
							}
							// The edited text is wrapped in a new StringBuilder and stored back
							// with setString.
							StringBuilder lines1 = new StringBuilder(sr1.getString().replace(startcharindex,endcharindex,subStr1));
							sr1.setString(lines1);
							StringBuilder lines2 = new StringBuilder(sr2.getString().replace(startcharindex,endcharindex,subStr2));
							sr2.setString(lines2);
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						String subStr1 = sr1.getString().substring(startcharindex,endcharindex);
						String subStr2 = sr2.getString().substring(startcharindex,endcharindex);
						if (uptocase)
						{
							subStr1 = subStr1.toUpperCase();
							subStr2 = subStr2.toUpperCase();
						}
						else
						{
							subStr1 = subStr1.toLowerCase();
							subStr2 = subStr2.toLowerCase();
						}
						StringBuilder lines1 = new StringBuilder(sr1.getString().replace(startcharindex,endcharindex,subStr1));
						sr1.setString(lines1);
						StringBuilder lines2 = new StringBuilder(sr2.getString().replace(startcharindex,endcharindex,subStr2));
						sr2.setString(lines2);
					}					
				}
				else
				{
					// When the complementary render is selecting, the ranges come from sr2, but
					// both strings are still edited.
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];
							String subStr1 = sr1.getString().substring(startcharindex,endcharindex);
							String subStr2 = sr2.getString().substring(startcharindex,endcharindex);
							if (uptocase)
							{
								subStr1 = subStr1.toUpperCase();
								subStr2 = subStr2.toUpperCase();
							}
							else
							{
								subStr1 = subStr1.toLowerCase();
								subStr2 = subStr2.toLowerCase();
							}							
							StringBuilder lines1 = new StringBuilder(sr1.getString().replace(startcharindex,endcharindex,subStr1));
							sr1.setString(lines1);
							StringBuilder lines2 = new StringBuilder(sr2.getString().replace(startcharindex,endcharindex,subStr2));
							sr2.setString(lines2);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];
						String subStr1 = sr1.getString().substring(startcharindex,endcharindex);
						String subStr2 = sr2.getString().substring(startcharindex,endcharindex);
						if (uptocase)
						{
							subStr1 = subStr1.toUpperCase();
							subStr2 = subStr2.toUpperCase();
						}
						else
						{
							subStr1 = subStr1.toLowerCase();
							subStr2 = subStr2.toLowerCase();
						}	
						StringBuilder lines1 = new StringBuilder(sr1.getString().replace(startcharindex,endcharindex,subStr1));
						sr1.setString(lines1);
						StringBuilder lines2 = new StringBuilder(sr2.getString().replace(startcharindex,endcharindex,subStr2));
						sr2.setString(lines2);
					}					
				}
				// This Init passes true only as its first flag, unlike the attribute handlers,
				// which pass true for the first two.
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, false, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Adds a style flag to the fonts already applied in the selected ranges. Character indices
	 * from the selection are turned into code indices by getSelectionCodeIndex, and the font
	 * attributes in that code range are fetched. Each font is rebuilt with the same name and size
	 * and the style ORed in: PLAIN (0) | BOLD (1) gives 1, and a later ITALIC (2) gives 3, which
	 * is bold italic. A range with no font attributes is left unchanged.
	 */
	private void fontchange(int style) {		
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];	
							// codeindex[0] and codeindex[1] bound the attributes to fetch; the
							// character range is not used directly.
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);							
							ArrayList caList = sr1.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);  
							for (int i=0;i<caList.size();i++)
							{
								CodeAttribute ca = (CodeAttribute)caList.get(i);
								// Attributes without a font stay without one, but they still run
								// initValue and are added again.
								if (ca.getFont()!=null)
								{
									Font font = new Font(ca.getFont().getFontName(),ca.getFont().getStyle()|style,ca.getFont().getSize());
									ca.setFont(font);							
								}
								// initValue runs after the font change and before the attribute
								// goes back to both renders.
								ca.initValue();
								// The same attribute object is added to both renders, so the
								// strands get identical styling.
								sr1.addCodeAttribute(ca);
								sr2.addCodeAttribute(ca);
							}							
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);
						
						ArrayList caList = sr1.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
						for (int i=0;i<caList.size();i++)
						{
							CodeAttribute ca = (CodeAttribute)caList.get(i);
							if (ca.getFont()!=null)
							{
								Font font = new Font(ca.getFont().getFontName(),ca.getFont().getStyle()|style,ca.getFont().getSize());
								ca.setFont(font);							
							}
							ca.initValue();
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}					
				}
				else
				{
					// When the complementary render is selecting, the code range comes from sr2,
					// but the result still goes to both renders.
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);							
							int startcharindex = site[0];
							int endcharindex = site[1];
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);													
							ArrayList caList = sr2.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
							for (int i=0;i<caList.size();i++)
							{
								CodeAttribute ca = (CodeAttribute)caList.get(i);
								if (ca.getFont()!=null)
								{									
									Font font=null;
									font = new Font(ca.getFont().getFontName(),ca.getFont().getStyle()|style,ca.getFont().getSize());									
									ca.setFont(font);									
								}								
								ca.initValue();
								sr1.addCodeAttribute(ca);
								sr2.addCodeAttribute(ca);
							}							
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
						
						ArrayList caList = sr2.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
						for (int i=0;i<caList.size();i++)
						{
							CodeAttribute ca = (CodeAttribute)caList.get(i);
							if (ca.getFont()!=null)
							{
								Font font = new Font(ca.getFont().getFontName(),ca.getFont().getStyle()|style,ca.getFont().getSize());
								ca.setFont(font);
							}
							ca.initValue();
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}					
				}
				// Init with the first two flags true, the same pattern used by the colour,
				// underline and colour-up handlers.
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Creates one new attribute per selected range carrying the background colour, rather than
	 * editing existing attributes, so repeating the command adds another attribute over the same
	 * range.
	 */
	private void fontBackColorChange(Color c) 
	{		
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);	
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);							
							// The attribute spans the code index range; for example, codeindex {2,
							// 5} gives new CodeAttribute(2, 5).
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);								
							ca.addAttributeBACKGROUND(c);															
							// One instance goes into both renders.
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);						
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeBACKGROUND(c);															
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);		
							int startcharindex = site[0];
							int endcharindex = site[1];							
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
							
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
							ca.addAttributeBACKGROUND(c);															
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
						
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeBACKGROUND(c);															
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);						
					}					
				}
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}		
	/**
	 * Removes attributes from the selected ranges according to their colour-up flag: true removes
	 * colour-up marks, false removes the rest. Unlike the other range handlers, the two renders
	 * are checked with separate ifs, so when both are selecting, the ranges of each are processed.
	 * The Init flags depend on which kind was removed.
	 */
	private void CancelAtrribute(Boolean iscolorup) 
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);
							// Attributes are fetched with getFontCodeAttributesByIndex, the same
							// lookup fontchange uses.
							ArrayList codeAttributes = sr1.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
							for (int i=0;i<codeAttributes.size();i++)
							{
								CodeAttribute ca = (CodeAttribute)codeAttributes.get(i);								
								// Only attributes whose flag equals the argument are removed, and
								// they are removed from both renders.
								if (ca.IsColorUp()==iscolorup)
								{
									sr1.removeCodeAttribute(ca);
									sr2.removeCodeAttribute(ca);
								}
							}							
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);							
						ArrayList codeAttributes = sr1.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
						for (int i=0;i<codeAttributes.size();i++)
						{
							CodeAttribute ca = (CodeAttribute)codeAttributes.get(i);
							if (ca.IsColorUp()==iscolorup)
							{
								sr1.removeCodeAttribute(ca);
								sr2.removeCodeAttribute(ca);
							}
						}						
					}
				}
				// This is a plain if, not an else, so it runs even when the main render was
				// handled above.
				if (sr2.isSelecting())
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);							
							ArrayList codeAttributes = sr2.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
							for (int i=0;i<codeAttributes.size();i++)
							{
								CodeAttribute ca = (CodeAttribute)codeAttributes.get(i);								
								if (ca.IsColorUp()==iscolorup)
								{
									sr1.removeCodeAttribute(ca);
									sr2.removeCodeAttribute(ca);
								}
							}							
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);							
						ArrayList codeAttributes = sr2.getFontCodeAttributesByIndex(codeindex[0],codeindex[1]);
						for (int i=0;i<codeAttributes.size();i++)
						{
							CodeAttribute ca = (CodeAttribute)codeAttributes.get(i);
							if (ca.IsColorUp()==iscolorup)
							{
								sr1.removeCodeAttribute(ca);
								sr2.removeCodeAttribute(ca);
							}
						}						
					}
				}
				// Removing colour-up marks re-initialises with the first two flags true; removing
				// other attributes passes true for all six.
				if (iscolorup)
					sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);	
				else
				{
					sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, true,true,true,true);
				}					
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Marks each selected range with a new attribute whose only setting here is the colour-up
	 * flag. CancelAtrribute(true) removes such marks.
	 */
	private void ColorUp()
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{					
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);	
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);							
							
							// No colour is set on the attribute here; only the flag is set.
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);								
							ca.setIsColorUp(true);
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}							
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);											
						
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.setIsColorUp(true);
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);		
							int startcharindex = site[0];
							int endcharindex = site[1];							
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
							
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
							ca.setIsColorUp(true);
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
						
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.setIsColorUp(true);
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);						
					}					
				}
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Adds a foreground colour attribute over each selected range, built the same way as in
	 * fontBackColorChange.
	 */
	private void fontColorChange(Color c) 
	{		
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);													
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
							ca.addAttributeFOREGROUND(c);			
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}							
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeFOREGROUND(c);			
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);	
							int startcharindex = site[0];
							int endcharindex = site[1];							
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);															
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
							ca.addAttributeFOREGROUND(c);			
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeFOREGROUND(c);			
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);						
					}					
				}
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Public handler that underlines the selected ranges by adding a new attribute per range to
	 * both renders. Like the other range handlers, it does nothing when neither render is
	 * selecting.
	 */
	public void AddUnderLine() 
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);																						
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);								
							ca.addAttributeFontUnderLine();																						
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}							
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeFontUnderLine();
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);	
							int startcharindex = site[0];
							int endcharindex = site[1];							
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);							
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
							ca.addAttributeFontUnderLine();
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeFontUnderLine();
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false, false, false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Public. Sets the per-line character limit on both renders and flags their sub-renders as
	 * changed so layout is redone, then calls Init with only the first flag true.
	 */
	public void setMaxLineOfChar(int max)
	{		
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();	
			sr1.setM_linecharlimit(max);
			sr2.setM_linecharlimit(max);
			sr1.SetAllFeatureRenderChange();
			// Enzyme renders are flagged on the main-strand render only; the complementary render
			// gets its feature, translation and sub renders flagged.
			sr1.SetAllEnzymeRenderChange();
			sr1.SetAllTranslateRenderChange();
			sr1.SetAllSubRenderChange();
			
			sr2.SetAllFeatureRenderChange();					
			sr2.SetAllTranslateRenderChange();
			sr2.SetAllSubRenderChange();
			sframe.getSeqPanel().getSeqDrawCanvas().Init(true,false, false, false, false,false);
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Public. Passes each selected character range and the style value straight to setGroup on
	 * both renders, without converting to code indices. Within this class it is called with 4, 11
	 * or 0, and the group dialog receives this object.
	 */
	public void groupBy(int style)
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							// Raw character indices go to setGroup; for example, range {0, 30} is
							// passed as 0 and 30 to both renders.
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];
							sr1.setGroup(startcharindex,endcharindex,style);
							sr2.setGroup(startcharindex,endcharindex,style);
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];
						sr1.setGroup(startcharindex,endcharindex,style);
						sr2.setGroup(startcharindex,endcharindex,style);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);		
							int startcharindex = site[0];
							int endcharindex = site[1];							
							sr1.setGroup(startcharindex,endcharindex,style);
							sr2.setGroup(startcharindex,endcharindex,style);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];						
						sr1.setGroup(startcharindex,endcharindex,style);
						sr2.setGroup(startcharindex,endcharindex,style);
					}					
				}
				// All six flags true, the broadest Init in this class, shared only with
				// CancelAtrribute(false).
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, true, true, true,true);													
			}			
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Requires only a selected frame. The dialog starts from the canvas's current FontFormat, and
	 * HasChanged is read as soon as the dialog's constructor returns. The canvas font is replaced
	 * only when the dialog reports a change.
	 */
	private void showFontChooserDialog()
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		if (sframe != null)
		{
			FontFormat fontformat = sframe.getSeqPanel().getSeqDrawCanvas().getTextFont();
			fcd = new FontChooserDialog(fontformat,smf);
			if (fcd.HasChanged())
				sframe.getSeqPanel().getSeqDrawCanvas().setTextFont(fcd.getFontFormat());
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Always returns null.
	 */
	public Component getComponent() {
		
		return null;
	}
	/**
	 * Reads the frame stored by the last handler call rather than the desktop's current selection,
	 * so the count belongs to whatever frame that handler found.
	 */
	public int getMaxCharCount()
	{
		SeqDrawCanvas sdc = sframe.getSeqPanel().getSeqDrawCanvas();
		return sdc.getMaxCharCount();
	}
	/**
	 * Public. Applies a font to each selected range through a new attribute added to both renders.
	 * Unlike the colour handlers, it recomputes the canvas width before Init.
	 */
	public void addFontAttributeToFragment(Font f)
	{
		sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
		Molecule molecule = (Molecule)smf.getSequenceFrameAndMolecule().get(sframe);
		if (sframe != null&&molecule!= null)
		{
			SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
			SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();			
			if (sr1.isSelecting() || sr2.isSelecting())
			{
				if (sr1.isSelecting())
				{
					if (sr1.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr1.getSelectionSiteCount();j++)
						{
							int[] site = sr1.getSequenceSelection(j);
							int startcharindex = site[0];
							int endcharindex = site[1];
							int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);	
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);			
							// The font is stored on a fresh attribute; existing font attributes in
							// the range are not altered, unlike in fontchange.
							ca.addAttributeFont(f);
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr1.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr1.getSelectionCodeIndex(startcharindex, endcharindex);					
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);						
						ca.addAttributeFont(f);
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}				
				else
				{
					if (sr2.getSelectionSiteCount()>0)
					{
						for (int j=0;j<sr2.getSelectionSiteCount();j++)
						{
							int[] site = sr2.getSequenceSelection(j);		
							int startcharindex = site[0];
							int endcharindex = site[1];	
							int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);						
							CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);													
							ca.addAttributeFont(f);
							sr1.addCodeAttribute(ca);
							sr2.addCodeAttribute(ca);
						}						
					}
					else
					{
						int[] site = sr2.getSequenceSelection(0);
						int startcharindex = site[0];
						int endcharindex = site[1];	
						int[] codeindex = sr2.getSelectionCodeIndex(startcharindex, endcharindex);					
						CodeAttribute ca = new CodeAttribute(codeindex[0], codeindex[1]);
						ca.addAttributeFont(f);						
						sr1.addCodeAttribute(ca);
						sr2.addCodeAttribute(ca);
					}					
				}
				sframe.getSeqPanel().getSeqDrawCanvas().changecanvaswidth();
				sframe.getSeqPanel().getSeqDrawCanvas().Init(true, true, false,false,false,false);												
			}
		}
		else
		{
			JOptionPane.showMessageDialog(smf,MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
}
