/*
 * Internal frame for one molecule, with a tree and sequence view on top, a linear view beside
 * tabbed feature, enzyme, document and summary panels below, and a status bar at the bottom. The
 * constructor builds and links the panels and registers a frame listener. setMolecule(Molecule,
 * boolean) then fills every panel from the molecule, and the views show nothing until it is
 * called. Closing is routed through dispose(), which can ask the user to save and may cancel the
 * close; a completed close unregisters the frame from the file and window dispatchers.
 */
package torlebex.com.brirador.gui;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.event.GuiActionListener;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.Protein;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;

public class SequenceFrame extends JInternalFrame
{
	
	/**
	 * Counts constructed frames; incremented in the constructor and not decremented anywhere in
	 * this class.
	 */
	public static int openFrameCount = 0;
	
	private Molecule molecule;
	
	/**
	 * Both stay 0, so every frame is placed at the desktop's top-left corner.
	 */
	private int xOffset = 0, yOffset = 0;
	
	private SeqPanel seqPanel;
	private SeqTreePanel seqTreePanel;
	
	private JSplitPane top_Left_Right;
	private JSplitPane bottom_Left_Right;
	private SeqLinearPanel seqLinearPanel;
	private FeaturePanel featurePanel;
	private EnzymeShowPanel enzymeShowPanel = new EnzymeShowPanel();
	private SummarizePanel summarizePanel = new SummarizePanel();
	private DocumentPanel documentPanel = new DocumentPanel();
	private JTabbedPane bottom_Right = new JTabbedPane();
	private StatusBar statusBar = new StatusBar();
	private JSplitPane top_Bottom;
	
	private GuiActionListener guilistener;
	
	/**
	 * Stays true until setMolecule has registered the DNA features once; setFirstread(true) makes
	 * the next setMolecule call register them again.
	 */
	private boolean m_firstread = true;
	/**
	 * Receives every forward and complementary DNA feature through MakeFeature on the first read.
	 */
	private Features features = new Features();
	
	private ToolFactory toofactory = new ToolFactory();
	/**
	 * dispose() reads this after SaveToFile returns and abandons the close while it is still
	 * false.
	 */
	public boolean IsSave = false;
	/**
	 * The factory gets its GuiActionListener before it is handed to SeqPanel. SeqLinearPanel draws
	 * from the same canvas SeqPanel owns, and each panel is given a reference to the other.
	 */
	public SequenceFrame(String title, int width, int height,
			ToolFactory toolFactory, GuiActionListener listener)
	{
		super(title, true, true, true, true);
		setFrameIcon(toolFactory.createIcon("general//SQ_16"));
		this.guilistener = listener;
		toolFactory.setGuiAL(guilistener);
		this.seqPanel = new SeqPanel(toolFactory);
		seqPanel.setSequenceFrame(this);
		this.seqLinearPanel = new SeqLinearPanel(seqPanel.getSeqDrawCanvas());
		this.seqPanel.setSeqLinearPanel(seqLinearPanel);
		// Set the window size
		setSize(width, height);
		
		setLayout(new BorderLayout());
		setFont(GUIConst.FONT_DIALOG);
		// Set the operation when closing a window
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		// Set the initial display position
		setLocation(xOffset, yOffset);
		
		// Create a partition panel
		seqTreePanel = new SeqTreePanel(listener.getFeatureDispatcher());
		top_Left_Right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false,
				seqTreePanel, seqPanel);
		top_Left_Right.setDividerLocation(180);
		top_Left_Right.setOneTouchExpandable(true);
		
		// The tree panel and the feature panel share the listener's FeatureDispatcher, so tree
		// selections and table actions go through the same dispatcher.
		featurePanel = new FeaturePanel(listener.getFeatureDispatcher());
		this.seqPanel.getSeqDrawCanvas().setFeatureTable(
				featurePanel.getFeatureTable());
		bottom_Right.add(MyResource.getString("feature.panel.title"),
				featurePanel);
		bottom_Right.add(MyResource.getString("enzymeshow.panel.title"),
				enzymeShowPanel);
		bottom_Right.add(MyResource.getString("document.panel.title"),
				documentPanel);
		bottom_Right.add(MyResource.getString("summarize.panel.title"),
				summarizePanel);
		
		bottom_Left_Right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false,
				seqLinearPanel, bottom_Right);
		// Divider positions are derived from the size set earlier, so setSize must come first: an
		// 800×600 frame splits the bottom row at 400 px and top from bottom at 450 px.
		bottom_Left_Right.setDividerLocation(this.getWidth() / 2);
		
		top_Bottom = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false,
				top_Left_Right, bottom_Left_Right);
		top_Bottom.setDividerLocation(this.getHeight() * 3 / 4);
		top_Bottom.setOneTouchExpandable(true);
		getContentPane().add(top_Bottom, BorderLayout.CENTER);
		
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// With DO_NOTHING_ON_CLOSE set, the close button reaches dispose() through this listener's
		// internalFrameClosing.
		addInternalFrameListener(new MyIFrameListener());
		openFrameCount++;
	
	}
	
	/**
	 * Adds one row per restriction enzyme of the forward sequence: name, sequence, site count and
	 * all cut positions joined together, so two sites give "(41)(97)". Positions use the same '^'
	 * offset as the tree's enzyme leaves.
	 */
	private void InitEnzymeList(Molecule molecule)
	{
		
		Sequence sequence = molecule.getSequence();
		getEnzymeShowPanel().getEnzymeShowTable().removeAll();
		for (int i = 0; i < sequence.getRestrictionEnzymes().size(); i++)
		{
			RestrictionEnzyme enzyme= (RestrictionEnzyme) sequence.getRestrictionEnzymes().get(i);
			Object[] data = new Object[4];
			data[0] = enzyme.getName();
			data[1] = enzyme.getSequence();
			data[2] = enzyme.getSiteCount();
			String location = "";
			for (int j = 0; j < enzyme.getSiteCount(); j++)
			{
				int site = Integer.valueOf(enzyme.getStart(j));
				site += enzyme.getCutsite5().indexOf("^");
				location += ("(" + site + ")");
			}
			data[3] = location;
			getEnzymeShowPanel().getEnzymeShowTable().addData(data);
		}
	}
	
	/**
	 * With m_initsequence true, the forward and complementary strings are loaded into the draw
	 * canvas's two renderers. With it false, that step is skipped and, for DNA only, the enzyme
	 * list is rebuilt instead. Either way the feature table, summary, tree and document tab are
	 * refreshed. Types other than DNA and Protein get only the summary, tree and document updates.
	 */
	public void setMolecule(Molecule molecule, boolean m_initsequence)
	{
		this.molecule = molecule;
		
		if (molecule instanceof DNA)
		{
			
			if (m_initsequence)// 新打开文件初始化
			{
				
			// Each renderer receives the sequence object, its code string and a StringBuilder copy
			// of that string.
			seqPanel.getSeqDrawCanvas().getSequenceRender().setSequence(molecule.getSequence());
			seqPanel.getSeqDrawCanvas().getSequenceRender().setCodes(molecule.getSequence().getSequence());
			seqPanel.getSeqDrawCanvas().getSequenceRender().setString(new StringBuilder(molecule.getSequence().getSequence()));
			seqPanel.getSeqDrawCanvas().getCSeqenceRender().setSequence(((DNA)molecule).getC_sequence());
			seqPanel.getSeqDrawCanvas().getCSeqenceRender().setCodes(((DNA)molecule).getC_sequence().getSequence());
			seqPanel.getSeqDrawCanvas().getCSeqenceRender().setString(new StringBuilder(((DNA)molecule).getC_sequence().getSequence()));
			
			}
			else
			InitEnzymeList(molecule);
			
			// Features of both strands are registered only on the first call, so later calls skip
			// this step until setFirstread(true) is called.
			if (m_firstread)
			{
				
				for (int i = 0; i < molecule.getSequence().getFeatures().size(); i++)
				{
					Feature feature = (Feature) molecule.getSequence().getFeatures().get(
							i);
					
					features.MakeFeature(feature);
					
				}
				for (int i = 0; i < ((DNA) molecule).getC_sequence().getFeatures()
						.size(); i++)
				{
					Feature feature = (Feature) ((DNA) molecule).getC_sequence()
							.getFeatures().get(i);
					
					features.MakeFeature(feature);
					
				}
				
				m_firstread = false;
				
			}
			this.featurePanel.getFeatureTable().setFeatures(molecule.getSequence().getFeatures());
			// Complementary features are added together with the complementary strand's length.
			this.featurePanel.getFeatureTable().addComplementaryFeatures(((DNA) molecule).getC_sequence().getFeatures(),((DNA)molecule).getC_sequence().getLength());
		}
		if (molecule instanceof Protein)
		{
			if (m_initsequence)// 新打开文件初始化
			{
				seqPanel.getSeqDrawCanvas().getSequenceRender().setSequence(molecule.getSequence());
				seqPanel.getSeqDrawCanvas().getCSeqenceRender().setSequence(((Protein)molecule).getC_sequence());

				seqPanel.getSeqDrawCanvas().getSequenceRender().setCodes(molecule.getSequence().getSequence());
				seqPanel.getSeqDrawCanvas().getSequenceRender().setString(new StringBuilder(molecule.getSequence().getSequence()));
				seqPanel.getSeqDrawCanvas().getCSeqenceRender().setSequence(((Protein)molecule).getC_sequence());
				seqPanel.getSeqDrawCanvas().getCSeqenceRender().setCodes(((Protein)molecule).getC_sequence().getSequence());
				seqPanel.getSeqDrawCanvas().getCSeqenceRender().setString(new StringBuilder(((Protein)molecule).getC_sequence().getSequence()));
			}
			
			this.featurePanel.getFeatureTable().setFeatures(molecule.getSequence().getFeatures());
			this.featurePanel.getFeatureTable().addComplementaryFeatures(((Protein) molecule).getC_sequence().getFeatures(),((Protein)molecule).getC_sequence().getLength());
		}
		
		setSummary(molecule.getSummary());
		
		seqTreePanel.setTreeModel(molecule);
		// Each document entry is a name/value pair written as "<name>" on one line and the value
		// on the next: {"TITLE", "x"} gives "<TITLE>\nx\n".
		String doc = "";
		for (int i = 0; i < molecule.getDocmentLenght(); i++)
		{
			String[] n_v = molecule.getDocmentbyindex(i);
			doc += ("<" + n_v[0] + ">\n");
			doc += (n_v[1] + "\n");
			
		}
		documentPanel.setContent(doc);
	}
	
	public FeaturePanel getFeaturePanel()
	{
		return featurePanel;
	}
	
	public SeqPanel getSeqPanel()
	{
		return seqPanel;
	}
	
	public SeqTreePanel getSeqTreePanel()
	{
		return seqTreePanel;
	}
	
	public EnzymeShowPanel getEnzymeShowPanel()
	{
		return enzymeShowPanel;
	}
	
	public Molecule getMolecule()
	{
		return molecule;
	}
	
	/**
	 * With a molecule loaded, the user is asked Yes/No/Cancel. Yes saves and continues only if
	 * IsSave is then true, No closes without saving, and Cancel or dismissing the dialog keeps the
	 * frame open. Without a molecule the frame closes at once. On close, the file entry is removed
	 * before the Swing dispose, then seqPanel is released and the frame is removed from the window
	 * dispatcher.
	 */
	public void dispose()
	{
		if (molecule != null)
		{
			int n = JOptionPane.showConfirmDialog(this, MyResource
					.getString("sys.file.waring.save"), MyResource
					.getString("sys.warn"), JOptionPane.YES_NO_CANCEL_OPTION);
			if (n == JOptionPane.YES_OPTION)
			{
				this.guilistener.getFileDispatcher().SaveToFile(this);
				// 取消保存要撤销窗口关闭
				if (!IsSave)
				{
					return;
				}
				
			}
			else if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION)
			{
				return;
			}
			
		}
		
		// 关闭窗口要保证把项目的FRameList正确赋值
		this.guilistener.getFileDispatcher().removeFile(this);
		super.dispose();
		this.seqPanel.dispose();
		this.guilistener.getWindowsDispatcher().removeSequenceFrame(this);
	 
	}
	
	private class MyIFrameListener implements InternalFrameListener
	{
		
		public void internalFrameOpened(InternalFrameEvent e)
		{
		
		}
		
		public void internalFrameClosing(InternalFrameEvent e)
		{
			dispose();
		}
		
		public void internalFrameClosed(InternalFrameEvent e)
		{
		
		}
		
		public void internalFrameIconified(InternalFrameEvent e)
		{
		
		}
		
		public void internalFrameDeiconified(InternalFrameEvent e)
		{
		
		}
		
		public void internalFrameActivated(InternalFrameEvent e)
		{
		
		}
		
		public void internalFrameDeactivated(InternalFrameEvent e)
		{
		
		}
	}
	
	/**
	 * Only replaces the stored reference; unlike setMolecule(Molecule, boolean), it refreshes no
	 * panel.
	 */
	public void setMolecule(Molecule molecule)
	{
		this.molecule = molecule;
	}
		
	public void setFirstread(boolean m_firstread)
	{
		this.m_firstread = m_firstread;
	}
	
	// 设置序列简介
	public void setSummary(String text)
	{
		summarizePanel.setSummarize(text);
	}
	
	// 返回序列简介
	public String getSummary()
	{
		return summarizePanel.getSummarize();
	}
}
