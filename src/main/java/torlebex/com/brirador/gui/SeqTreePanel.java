/*
 * Shows a molecule as a tree with three groups: features, motifs grouped by ID, and restriction
 * enzymes with their cut sites. A selection becomes a call on the FeatureDispatcher. setTreeModel
 * writes each node's list index into its user-object string next to one of the marker constants.
 * The selection listener and the cell renderer split that string back into index and label, so no
 * separate node-to-item map is kept. For a DNA molecule, the complementary strand's features and
 * motifs are numbered after the forward-strand ones, which gives one continuous index range per
 * kind. Until setTreeModel runs, the tree holds only a placeholder root with an empty features
 * group.
 */
package torlebex.com.brirador.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.RestrictionEnzyme;

public class SeqTreePanel extends JScrollPane
{
	
	/**
	 * One tree for the panel's whole life; its model is replaced wholesale, while the mouse and
	 * selection listeners stay attached across model swaps.
	 */
	private JTree jTree = new JTree();
	private FeatureDispatcher featureDispatcher;
	/**
	 * Builds the right-click popup menu and the feature-colored leaf icons; it receives the
	 * dispatcher's GuiActionListener in the constructor.
	 */
	private ToolFactory toolFactory = new ToolFactory();
	/**
	 * A single renderer instance, set again each time a new model is installed.
	 */
	private MyTreeCellRenderer myTcr = new MyTreeCellRenderer();
	private HashMap featureandcolor=new HashMap();
	
	// 节点 UserObject 中使用的分隔标记
	public static final String FEATURESPLIT = "▲Feature▲";
	/**
	 * An enzyme site leaf reads index, marker, enzyme text, marker, site, so splitting on this
	 * marker yields [0] enzyme index, [1] label and [2] cut position.
	 */
	public static final String ENZYMESPLIT = "▲Enzyme▲";
	/**
	 * Motif leaves put the index before their marker and feature nodes put it after theirs, so
	 * motifs are parsed from part [0] and features from part [1].
	 */
	public static final String MOTIFSPLIT= "▲Motif▲";
	/**
	 * Marks an enzyme group node as label, marker, enzyme index; the site leaves under it use
	 * ENZYMESPLIT instead.
	 */
	public static final String ENZYMENODENAME = "▲EnzymeNodeName▲";
	/**
	 * The dispatcher must already provide a GuiActionListener when this runs. It is kept for every
	 * selection callback and for the feature colors the renderer asks for.
	 */
	public SeqTreePanel(FeatureDispatcher featureDispatcher)
	{
	
		this.featureDispatcher = featureDispatcher;
		jTree.addMouseListener(new JTreeMouseListener());
		toolFactory.setGuiAL(featureDispatcher.getGuiActionListener());
		InitTreeModel();
		this.getViewport().add(jTree);
		jTree.addTreeSelectionListener(new MyTreeSelectListener());
		
	}

	/**
	 * Rebuilds the tree from scratch and swaps in a new model, so no node from a previous molecule
	 * survives. Features and motifs come from getSequence() and, for DNA, from getC_sequence();
	 * enzymes come from the forward sequence alone.
	 */
	public void setTreeModel(Molecule molecule)
	{
		DefaultMutableTreeNode moleculeroot = new DefaultMutableTreeNode(
				molecule.getName());
		DefaultMutableTreeNode features = new DefaultMutableTreeNode(
				MyResource.getString("seq.tree.panel.features"));
		moleculeroot.add(features);
		
		
		// The loop index is the feature's position in getFeatures(), and it is the number that
		// showSelectFeature and getFeatureColorByFeatureIndex later receive.
		for (int i = 0; i < molecule.getSequence().getFeatures().size(); i++)
		{
			Feature feature = (Feature) molecule.getSequence().getFeatures().get(i);
			
			
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(feature
					.toString() + FEATURESPLIT + i);
			features.add(node);
		}
		DefaultMutableTreeNode motifs = new DefaultMutableTreeNode(
				MyResource.getString("seq.tree.panel.motifs"));
		moleculeroot.add(motifs);
		// Maps a subsequence ID to its group node. The forward and complementary loops share it,
		// so motifs with the same ID on both strands end up under one group.
		HashMap NameNodes = new HashMap();
		for (int i = 0; i < molecule.getSequence().getSubsequences().size(); i++)
		{
			SubSequence ss = (SubSequence) molecule.getSequence().getSubsequences().get(i);
			// Subsequences with an empty name get no node but still use up their index, so leaf
			// numbers keep matching positions in getSubsequences().
			if (ss.getName().length() > 0)
			{
				DefaultMutableTreeNode nameNode = null;
				boolean isfind = false;
				// The key scan only checks whether the ID is already present; each group node is
				// labeled with the first subsequence seen for that ID.
				Iterator it = NameNodes.keySet().iterator();
				while (it.hasNext())
				{
					String name = (String) it.next();
					if (ss.getID().equals(name))
					{
						isfind = true;
						break;
					}
					
				}
				if (isfind)
				{
					nameNode = (DefaultMutableTreeNode) NameNodes.get(ss
							.getID());
				}
				else
				{
					nameNode = new DefaultMutableTreeNode(ss.toString());
					NameNodes.put(ss.getID(), nameNode);
					motifs.add(nameNode);
				}
				String location = "(" + (ss.getStart())+ "→"+ ss.getEnd() + ")";
				// The index goes before the marker: a motif at list position 4 becomes "4▲Motif▲"
				// followed by its text and its start→end location.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(i + MOTIFSPLIT
						+ ss.toString() + location);
				nameNode.add(node);
			}
		}
		if (molecule instanceof DNA)
		{
			DNA dna = (DNA) molecule;
			for (int i = 0; i < dna.getC_sequence().getFeatures().size(); i++)
			{
				Feature feature = (Feature) dna.getC_sequence().getFeatures().get(i);
				// Complementary features continue the forward numbering: with 3 forward features,
				// complementary feature 0 gets index 3.
				int index = i + molecule.getSequence().getFeatures().size();
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(feature
						.toString() + FEATURESPLIT + index);
				features.add(node);
			}
			for (int i = 0; i < dna.getC_sequence().getSubsequences().size(); i++)
			{
				SubSequence ss = (SubSequence) dna.getC_sequence().getSubsequences().get(i);
				if (ss.getName().length() > 0)
				{
					DefaultMutableTreeNode nameNode = null;
					boolean isfind = false;
					Iterator it = NameNodes.keySet().iterator();
					while (it.hasNext())
					{
						String name = (String) it.next();
						if (ss.getID().equals(name))
						{
							isfind = true;
							break;
						}
						
					}
					if (isfind)
					{
						nameNode = (DefaultMutableTreeNode) NameNodes.get(ss
								.getID());
					}
					else
					{
						nameNode = new DefaultMutableTreeNode(ss.toString());
						NameNodes.put(ss.getID(), nameNode);
						motifs.add(nameNode);
					}
					// 互补链上的位置换算为正向链坐标
					String location = "(" + (dna.getC_sequence().getLength() - ss.getStart()+ 1)+ "←"+ (dna.getC_sequence().getLength() - ss.getEnd()+1)+ ")";
					
					// Complementary motifs are numbered after all forward subsequences, unnamed
					// ones included. Their location mirrors start and end: with strand length 100,
					// start 10 and end 15, the text reads (91←86).
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(
							(molecule.getSequence().getSubsequences().size() + i)
									+ MOTIFSPLIT + ss.toString() + location);
					nameNode.add(node);
				}
			}
		}
		DefaultMutableTreeNode enzymes = new DefaultMutableTreeNode(
				MyResource.getString("seq.tree.panel.restrictionenzymes"));
		moleculeroot.add(enzymes);
		// Each enzyme becomes a group node carrying its list index, with one child per recognized
		// site.
		for (int i = 0; i < molecule.getSequence().getRestrictionEnzymes()
				.size(); i++)
		{
			RestrictionEnzyme enzyme = (RestrictionEnzyme) molecule.getSequence()
					.getRestrictionEnzymes().get(i);
			DefaultMutableTreeNode nameNode = new DefaultMutableTreeNode(
					enzyme.toString() + ENZYMENODENAME + i);
			for (int j = 0; j < enzyme.getSiteCount(); j++)
			{
				int site = enzyme.getStart(j);
				// The shown position is the site start plus the offset of '^' in getCutsite5():
				// start 40 with '^' at index 1 gives 41. A pattern without '^' shifts the start by
				// -1, because indexOf returns -1.
				site += enzyme.getCutsite5().indexOf("^");
				String location = String.valueOf(site);
				// Splitting this text on ENZYMESPLIT gives the expected three parts only while the
				// enzyme text contains no marker of its own.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(i + ENZYMESPLIT 
						+ enzyme.toString()
						+ ENZYMESPLIT + location);
				nameNode.add(node);
			}
			enzymes.add(nameNode);
		}
		jTree.setModel(new DefaultTreeModel(moleculeroot));
		jTree.setCellRenderer(myTcr);
	}
	
	/**
	 * Placeholder tree shown before any molecule is loaded: a localized molecule-name root holding
	 * an empty features group.
	 */
	private void InitTreeModel()
	{
		DefaultMutableTreeNode moleculeroot = new DefaultMutableTreeNode(
				MyResource.getString("seq.tree.panel.moleculename"));
		DefaultMutableTreeNode features = new DefaultMutableTreeNode(
				MyResource.getString("seq.tree.panel.features"));
		moleculeroot.add(features);
		
		
		jTree.setModel(new DefaultTreeModel(moleculeroot));
		jTree.setCellRenderer(myTcr);
	}
	
	class JTreeMouseListener implements MouseListener
	{
		public void mouseClicked(MouseEvent e)
		{
		
		}
		
		/**
		 * Focus is taken on every press. A right-button press (BUTTON3) asks toolFactory for a
		 * popup menu and shows it at the click point; this listener does not change the selection.
		 */
		public void mousePressed(MouseEvent e)
		{
			
			jTree.grabFocus();
			if (e.getButton() == MouseEvent.BUTTON3)
			{	
				JPopupMenu jpm = toolFactory.createPopMenu();
				jpm.show(jTree, e.getX(), e.getY());				
			}
		}
		
		public void mouseReleased(MouseEvent e)
		{
		
		}
		
		public void mouseEntered(MouseEvent e)
		{
		
		}
		
		public void mouseExited(MouseEvent e)
		{
		
		}
		
	}
	
	class MyActionListener implements ActionListener
	{
		
		public void actionPerformed(ActionEvent e)
		{
		
		}
	}
	
	class MyTreeSelectListener implements TreeSelectionListener
	{
		
		/**
		 * Events that leave the selection empty are ignored. Otherwise the text of the node at the
		 * end of the event's path is tested against the markers in a fixed order, its index fields
		 * are parsed back to integers, and one dispatcher call is made. Root and category nodes
		 * carry no marker and trigger nothing.
		 */
		public void valueChanged(TreeSelectionEvent e)
		{
			if(!jTree.isSelectionEmpty())
			{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath()
					.getLastPathComponent();
			if (node.getUserObject().toString().contains(ENZYMESPLIT))
			{
				// For an enzyme site leaf, part [0] is the enzyme index and part [2] the displayed
				// cut position, so "2▲Enzyme▲…▲Enzyme▲41" calls showRestrictEnzyme(2, 41).
				String[] enzymeindex = node.getUserObject().toString().split(ENZYMESPLIT);
				
				int cutsite  = Integer.valueOf(enzymeindex[2]);
				
				featureDispatcher.showRestrictEnzyme(Integer
						.valueOf(enzymeindex[0]), cutsite);
				return;
			}
			if (node.getUserObject().toString().contains(FEATURESPLIT))
			{
				// The feature index sits after the marker and already includes the
				// complementary-strand offset.
				String[] featureindex = node.getUserObject().toString().split(FEATURESPLIT);
				featureDispatcher.showSelectFeature(Integer
						.valueOf(featureindex[1]));
				return;
			}
			if (node.getUserObject().toString().contains(MOTIFSPLIT))
			{
				String[] motifindex = node.getUserObject().toString().split(MOTIFSPLIT);
				featureDispatcher.showMotif(Integer.valueOf(motifindex[0]));
				return;
			}
			if (node.getUserObject().toString().contains(ENZYMENODENAME))
			{
				// For an enzyme group node only the index is passed, through the one-argument
				// showRestrictEnzyme.
				String[] enzymeindex = node.getUserObject().toString().split(ENZYMENODENAME);
				featureDispatcher.showRestrictEnzyme(Integer
						.valueOf(enzymeindex[1]));
				return;
			}
		  }
	    }
	}
	
	/**
	 * Shows each node's text with the marker and index removed, and gives feature leaves an icon
	 * in that feature's color.
	 */
	class MyTreeCellRenderer extends DefaultTreeCellRenderer
	{
		// 叶子节点图片
		private Icon getLeafIcon(Object value)
		{
			// 特征节点使用特征颜色的图标
			if (value.toString().contains(FEATURESPLIT))
			{
				// The color is looked up with the same index the selection listener sends, so
				// complementary features resolve through their offset index.
				String[] featureindex = value.toString().split(FEATURESPLIT);
				Color c=featureDispatcher.getFeatureColorByFeatureIndex(Integer
						.valueOf(featureindex[1]));
				return toolFactory.createLeafIcon(c);
			}
			// Motif leaves and enzyme site leaves get no icon.
			return null;
		}
		
		/**
		 * Returns this same label for every cell after setting its text, color, icon and selection
		 * flag, so a caller must use it before the next call.
		 */
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
		{
			
			// 保证结点数据不为空
			if (value == null)
			{
				return null;
			}
			// Display text by node kind: enzyme site leaves show label(site), such as name(41);
			// motif leaves drop the leading index; feature and enzyme group nodes drop the
			// trailing index; unmarked nodes show their text unchanged.
			String[] temp={"",""};
			String stringValue="";
			if (value.toString().contains(ENZYMESPLIT))
			{
				temp = value.toString().split(ENZYMESPLIT);
				stringValue=temp[1]+"("+temp[2]+")";
			}
			else if (value.toString().contains(MOTIFSPLIT))
			{
				temp = value.toString().split(MOTIFSPLIT);
				stringValue=temp[1];
			}
			else if (value.toString().contains(FEATURESPLIT))
			{
				temp = value.toString().split(FEATURESPLIT);
				stringValue=temp[0];
			}
			else if (value.toString().contains(ENZYMENODENAME))
			{
				temp = value.toString().split(ENZYMENODENAME);
				stringValue=temp[0];
			}
			else{
				temp[0]=value.toString();
				stringValue=temp[0];
			}
			this.setText(stringValue);
			// 选择结点时 文本 的 颜色
			if (selected)
			{
				this.setForeground(this.getTextSelectionColor());
			}
			else
			{
				this.setForeground(this.getTextNonSelectionColor());
			}
			// The category header texts are read from resources on every render call and checked
			// against the displayed text before choosing a leaf icon.
			String rootNameFeature = MyResource.getString("seq.tree.panel.features");
			String rootNameEnzyme = MyResource.getString("seq.tree.panel.restrictionenzymes");
			String rootNameMotif = MyResource.getString("seq.tree.panel.motifs");
			
			// 根据树是否可用设置结点图片
			if (!tree.isEnabled())
			{
				this.setEnabled(false);				
				if (leaf && stringValue != rootNameFeature && stringValue != rootNameEnzyme
						&& stringValue != rootNameMotif)
				{
					this.setDisabledIcon(getLeafIcon(value));
				}
				else if (expanded)
				{
					this.setDisabledIcon(getOpenIcon());
				}
				else
				{
					this.setDisabledIcon(getClosedIcon());
				}
			}
			else
			{
				this.setEnabled(true);				
				if (leaf && stringValue != rootNameFeature && stringValue != rootNameEnzyme
						&& stringValue != rootNameMotif)
				{
					this.setIcon(getLeafIcon(value));
				}
				else if (expanded)
				{
					this.setIcon(getOpenIcon());
				}
				else
				{
					this.setIcon(getClosedIcon());
				}
			}
			
			this.setComponentOrientation(tree.getComponentOrientation());
			// selected is the inherited flag that DefaultTreeCellRenderer reads when painting the
			// selection background.
			this.selected = selected;
			
			return this;
		}
	}
}
