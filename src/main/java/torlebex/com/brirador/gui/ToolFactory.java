package torlebex.com.brirador.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.decorate.LineFormat;
import torlebex.com.brirador.draw.SimpleBioDraw;
import torlebex.com.brirador.draw.shape.BothArrowLine;
import torlebex.com.brirador.draw.shape.BothArrowRectangle;
import torlebex.com.brirador.draw.shape.Curve;
import torlebex.com.brirador.draw.shape.LeftArrowLine;
import torlebex.com.brirador.draw.shape.LeftArrowRectangle;
import torlebex.com.brirador.draw.shape.NoArrowLine;
import torlebex.com.brirador.draw.shape.OvalBorder;
import torlebex.com.brirador.draw.shape.RectangleBorder;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.draw.shape.RightArrowLine;
import torlebex.com.brirador.draw.shape.RightArrowRectangle;
import torlebex.com.brirador.draw.shape.RoundRectangle;
import torlebex.com.brirador.draw.shape.ThinBothArrowLine;
import torlebex.com.brirador.draw.shape.ThinBothArrowLineup;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLine;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLineUp;
import torlebex.com.brirador.draw.shape.ThinNoArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLineUp;
import torlebex.com.brirador.draw.shape.TriangleMark;
import torlebex.com.brirador.draw.shape.UpArrowMark;
import torlebex.com.brirador.event.GuiActionListener;
import torlebex.com.brirador.gui.resource.MyResource;

public class ToolFactory {
	private HashMap<String, Integer> keyValue = new HashMap<String, Integer>();

	public ToolFactory() {
		keyValue.put("F3", KeyEvent.VK_F3);
		keyValue.put("F1", KeyEvent.VK_F1);
	}

	public static Vector getFontFamily() {
		Vector v = new Vector();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] family = ge.getAvailableFontFamilyNames();
		for (int i = 0; i < family.length; i++) {
			Font font = new Font(family[i], Font.PLAIN, 12); 
			FontMetrics fm = new JFrame().getFontMetrics(font);
			if (fm.charWidth('W') == fm.charWidth('i')) {
				v.addElement(family[i]);
			}
		}
		return v;
	}

	/**
	 * false while the combo boxes are updated programmatically, so their listeners do nothing.
	 */
	 private boolean m_isneedchange = true;
	 
	public JToolBar createFormatToolBar(ActionListener listener) {
		if (guiAL == null){
			guiAL = (GuiActionListener)listener;
		}
		fontFormat.setFont(GUIConst.FONT_DIALOG);
		JToolBar tBar = new JToolBar();

		fontNameBox = new JComboBox(getFontFamily());
		fontNameBox.setMinimumSize(new Dimension(120, 23));
		fontNameBox.setMaximumSize(new Dimension(120, 23));
		fontNameBox.addItemListener( new MyItemListener(fontNameBox));
		fontNameBox.setToolTipText(MyResource.getString("toolbar.button.fontname.selectfont"));

		fontSizeBox = new JComboBox(size);
		fontSizeBox.setToolTipText(MyResource.getString("toolbar.button.fontsize.selectfontsize"));
		fontSizeBox.setMinimumSize(new Dimension(80, 23));
		fontSizeBox.setMaximumSize(new Dimension(80, 23));
		fontSizeBox.addItemListener( new MyItemListener(fontSizeBox));

		featureHeightBox = new JComboBox(height);
		featureHeightBox.setMinimumSize(new Dimension(80, 23));
		featureHeightBox.setMaximumSize(new Dimension(80, 23));

		//pop menu button
		fontColorButton = new PopupMenuButton(createFontForeColorIcon(Color.BLACK));
		fontColorButton.setValue(Color.BLACK);
		fontColorButton.addItem(this.getFontColorButtonList(new MyActionListener(fontColorButton, listener)), 4, 4,
				MyResource.getString("toolbar.button.font.selectcolor"));
		fontColorButton.setToolTipText(MyResource.getString("toolbar.button.font.selectcolor"));
		fontColorButton.setActionCommand("cmd.decorate.fontcolor"); 
		fontColorButton.addActionListener(listener);

		fontBackColorButton = new PopupMenuButton(createFontBackColorIcon(Color.white));
		fontBackColorButton.setValue(Color.white);
		fontBackColorButton.addItem(this.getBackColorButtonList(new MyActionListener(fontBackColorButton, listener)), 4, 4,
				MyResource.getString("toolbar.button.font.selectbackcolor"));
		fontBackColorButton.setToolTipText(MyResource.getString("toolbar.button.font.selectbackcolor"));
		fontBackColorButton.setActionCommand("cmd.decorate.fontbackcolor"); 
		fontBackColorButton.addActionListener(listener);

		fillColorButton = new PopupMenuButton(createColorIcon(Color.GREEN));
		fillColorButton.setValue(Color.GREEN);
		fillColorButton.setToolTipText(MyResource.getString("toolbar.button.fill.fillcolor"));
		fillColorButton.setActionCommand("cmd.decorate.shapepaintchange"); 

		fillColorButton.addItem(this.getShapeColorButtonList(new MyActionListener(fillColorButton, listener)), 4, 4,
				MyResource.getString("toolbar.button.fill.fillcolor"));
		fillColorButton.addActionListener(listener);

		shapeTextColorButton = new PopupMenuButton(createShapeFontForeColorIcon(Color.RED));
		shapeTextColorButton.setValue(Color.RED);
		shapeTextColorButton.addItem(this.getShapeFontColorButtonList(new MyActionListener(shapeTextColorButton, listener)), 4, 4,
				MyResource.getString("toolbar.button.shape.textcolor"));
		shapeTextColorButton.setToolTipText(MyResource.getString("toolbar.button.shape.textcolor"));
		shapeTextColorButton.setActionCommand("cmd.decorate.shapetextcolor");
		shapeTextColorButton.addActionListener(listener);

		changeShapeButton = new PopupMenuButton(createShapeIcon(1));
		changeShapeButton.setValue(1);
		changeShapeButton.setToolTipText(MyResource.getString("toolbar.button.shape.selectshape"));
		changeShapeButton.setActionCommand("cmd.decorate.shapechange");
		changeShapeButton.addItem(this.getShapeButtonList(new MyActionListener(changeShapeButton, listener)), 3, 6,
				MyResource.getString("toolbar.button.shape.selectshape"));
		changeShapeButton.addActionListener(listener);

		changeLineStyleButton = new PopupMenuButton(createLineIcon(0));
		changeLineStyleButton.setValue(0);
		changeLineStyleButton.addItem(this.getLineButtonList(new MyActionListener(changeLineStyleButton, listener)), 1, 4,
				MyResource.getString("toolbar.button.line.selectline"));
		changeLineStyleButton.setActionCommand("cmd.decorate.shapelinechange");
		changeLineStyleButton.setToolTipText(MyResource.getString("toolbar.button.line.selectline"));
		changeLineStyleButton.addActionListener(listener);

		drawFeatureButton = new PopupMenuButton(createIcon("general/selecting16"));
		drawFeatureButton.setValue(20);
		drawFeatureButton.addItem(this.getDrawShapeButtonList(new MyActionListener(drawFeatureButton, listener)), 4, 6,
				MyResource.getString("toolbar.button.drawshape.selectshape"));
		drawFeatureButton.setActionCommand("cmd.decorate.drawshape"); 
		drawFeatureButton.setToolTipText(MyResource.getString("toolbar.button.drawshape.selectshape"));
		drawFeatureButton.addActionListener(listener);

		featureHeightBox.setEditable(false);
		featureHeightBox.setEditor(new MyComboBoxEditor());
		featureHeightBox.setToolTipText(MyResource.getString("toolbar.button.shapeheight.selectshapeheight"));
		featureHeightBox.addItemListener( new MyItemListener(featureHeightBox));

		tBar.add(fontNameBox);
		tBar.add(fontSizeBox);

		tBar.add(createButton(MyResource.getString("toolbar.button.font.bold"), MyResource
				.getString("toolbar.button.font.bold"), "graph/fontbold16",
				"", "cmd.decorate.fontbold", listener));
		tBar.add(createButton(MyResource.getString("toolbar.button.font.italic"), MyResource
				.getString("toolbar.button.font.italic"), "graph/fontitalic16",
				"", "cmd.decorate.fontitatic", listener));
		tBar.add(createButton(MyResource.getString("toolbar.button.font.underline"),
				MyResource.getString("toolbar.button.font.underline"), "graph/fontunderline16", "",
				"cmd.decorate.fontunderline", listener));
		tBar.add(createButton(MyResource.getString("toolbar.button.font.cancelatr"), MyResource
				.getString("toolbar.button.font.cancelatr"), "graph/fontformatclear16", "",
				"cmd.decorate.cancelattribute", listener));
		tBar.addSeparator();
		tBar.add(createButton(MyResource.getString("toolbar.button.font.up"), MyResource
				.getString("toolbar.button.font.up"), "graph/fontup16",
				"", "cmd.decorate.uptocase", listener));
		tBar.add(createButton(MyResource.getString("toolbar.button.font.low"), MyResource
				.getString("toolbar.button.font.low"), "graph/fontlow16",
				"", "cmd.decorate.lowtocase", listener));

		tBar.add(this.fontColorButton);
		tBar.add(this.fontBackColorButton);
		tBar.addSeparator();
		tBar.add(fillColorButton);
		tBar.add(shapeTextColorButton);
		tBar.add(changeShapeButton);
		tBar.add(changeLineStyleButton);
		tBar.add(featureHeightBox);
		tBar.addSeparator();
		tBar.add(drawFeatureButton);
		
		return tBar;
	}

	public void setFont(Font font)
	{		
		m_isneedchange = false; 
		String name = font.getName();
		Integer size = font.getSize();
		if (this.fontNameBox != null)
		{
			this.fontNameBox.setSelectedItem(name);
			this.fontSizeBox.setSelectedItem(size);			
		}
		m_isneedchange = true;
	}
	public void setFeatureHeight(int height)
	{
		m_isneedchange = false; 
		if (this.featureHeightBox != null)
		{			
			this.featureHeightBox.setSelectedItem(height);
		}
		m_isneedchange = true;
	}
	public void setFontColor(Color c)
	{
		fontColorButton.ChangeIcon(this.createColorIcon(c));
		fontColorButton.setValue(c);
	}
	public void setFontBackColor(Color c)
	{
		fontBackColorButton.ChangeIcon(this.createColorIcon(c));
		fontBackColorButton.setValue(c);
	}
	
	 private class MyComboBoxEditor extends JFormattedTextField implements ComboBoxEditor {
		 public MyComboBoxEditor( ) {
				    super(12);
				    super.setBorder(null);
			}
		 public Component getEditorComponent( ) {
		        	return this; 
		        }
		 public void setItem( Object anObject ) { 			    	
				      if ( anObject != null ) {
				         setText( anObject.toString( ) );
				     }
		        }
		 public Object getItem( ) {
			    return getText( );
			}
		 public void selectAll(){
			    super.selectAll();
			}
		 public void addActionListener( ActionListener l ) { }
		 public void removeActionListener( ActionListener l ) { }
		 
		}
	 private class MyItemListener implements ItemListener
	 {
		 private JComboBox jbb = null;
		 public MyItemListener(JComboBox jbb)
		 {
			 this.jbb = jbb;
		 }
		 public void itemStateChanged(ItemEvent e) {

			 if ((this.jbb.equals(fontNameBox) || this.jbb.equals(fontSizeBox)) && this.jbb.getSelectedItem().equals(e.getItem()))
				 if(m_isneedchange)
				 {//change font
					 String name = (String)fontNameBox.getSelectedItem();
					 Integer size = (Integer)fontSizeBox.getSelectedItem();
					 Font f = new Font(name,0,size);
					 guiAL.getDecorateDispatcher().addFontAttributeToFragment(f);
				 }
			if (this.jbb.equals(featureHeightBox) && this.jbb.getSelectedItem().equals(e.getItem()))
			{
				if(m_isneedchange)
				{
					Integer height = Integer.valueOf(featureHeightBox.getSelectedItem().toString());
					guiAL.getDecorateDispatcher().ChangeSelectFeatureHeight(height);
				}
			}
		 }
 	 }
	 private JFormattedTextField startField = new JFormattedTextField(0);
	 private JFormattedTextField endField = new JFormattedTextField(0);
	 private JButton selectButton = new JButton(MyResource.getString("seq.panel.selected"));
	 public int[] getSelectedCodeIndex()
	 {
		 int [] codeindex = {0,0};
		 // The toolbar button takes no focus, so typed numbers are committed here.
		 try { this.startField.commitEdit(); this.endField.commitEdit(); } catch (java.text.ParseException e) {}
		 codeindex[0] = (Integer)this.startField.getValue();
		 codeindex[1] = (Integer)this.endField.getValue();
		 return codeindex;
	 }
	public JToolBar createOperateToolBar(ActionListener listener) 
	{
		if (guiAL == null){
			guiAL = (GuiActionListener)listener;
		}
		JToolBar tBar = new JToolBar();
		tBar.add(createButton(MyResource.getString("menuitem.newseqfile.label"),
				MyResource.getString("menuitem.newseqfile.label"), "general/new16",
				MyResource.getString("menuitem.newseqfile.mnemonic"), "cmd.sequence.new", listener));
		tBar.add(createButton(MyResource.getString("menuitem.openseqfile.label"), MyResource
				.getString("menuitem.openseqfile.label"), "general/open16", MyResource
				.getString("menuitem.openseqfile.mnemonic"), "cmd.sequence.open", listener));

		tBar.add(createButton(MyResource.getString("menuitem.printpreview.label"), MyResource
				.getString("menuitem.printpreview.label"), "general/printpreview16", MyResource
				.getString("menuitem.printpreview.mnemonic"), "cmd.file.printpreview", listener));
		tBar.add(createButton(MyResource.getString("menuitem.print.label"), MyResource
				.getString("menuitem.print.label"), "general/print16", MyResource
				.getString("menuitem.print.mnemonic"), "cmd.file.print", listener));
		tBar.addSeparator();
		
		tBar.add(createButton(MyResource.getString("menuitem.edit.cut.label"), MyResource
				.getString("menuitem.edit.cut.label"), "general/cut16", MyResource
				.getString("menuitem.edit.cut.mnemonic"), "cmd.edit.cut", listener));
		tBar.add(createButton(MyResource.getString("menuitem.edit.copy.label"), MyResource
				.getString("menuitem.edit.copy.label"), "general/copy16", MyResource
				.getString("menuitem.edit.copy.mnemonic"), "cmd.edit.copy", listener));
		tBar.add(createButton(MyResource.getString("menuitem.edit.paste.label"), MyResource
				.getString("menuitem.edit.paste.label"), "general/paste16", MyResource
				.getString("menuitem.edit.paste.mnemonic"), "cmd.edit.paste", listener));
		tBar.add(createButton(MyResource.getString("menuitem.edit.delete.label"), MyResource
				.getString("menuitem.edit.delete.label"), "general/delete16", MyResource
				.getString("menuitem.edit.delete.mnemonic"), "cmd.edit.delete", listener));
		
		tBar.addSeparator();
		
		this.startField.setMaximumSize(new Dimension(75,25));
		this.startField.setHorizontalAlignment(JLabel.CENTER);
		tBar.add(startField);
		
		JLabel jLabel=new JLabel("-");
		tBar.add(jLabel);
		
		this.endField.setMaximumSize(new Dimension(75,25));
		this.endField.setHorizontalAlignment(JLabel.CENTER);
		tBar.add(endField);
		
		selectButton.setFont(new java.awt.Font(fontFormat.getFontName(), 0, 16));
		selectButton.setActionCommand("cmd.edit.selected");
		selectButton.addActionListener(listener);
		tBar.add(selectButton);
		
		return tBar;
	}

	public JMenuBar createMenuBar(ActionListener listener) {
		if (guiAL == null){
			guiAL = (GuiActionListener)listener;
		}		
		JMenuBar mBar = new JMenuBar();

		mBar.add(this.createFileMenu(listener));
		mBar.add(this.createEditMenu(listener));
		mBar.add(this.createDecorateMenu(listener));
		mBar.add(this.createFeatureMenu(listener));
		mBar.add(this.createAnalysisMenu(listener));
		
		mBar.add(this.createWindowMenu(listener));
		mBar.add(createLanguageMenu(listener));
		mBar.add(createHelpMenu(listener));

		return mBar;
	}

	private static final String KEYMASK_ALT = "alt";

	private static final String KEYMASK_CTRL = "ctrl";

	public JMenu createFileMenu(ActionListener listener) {
		JMenu docMenu = createMenu(MyResource.getString("menu.file.label"), "",
				MyResource.getString("menu.file.mnemonic"), MyResource
						.getString("menu.file.accelerator"), MyResource
						.getString("menu.file.keymask"));

		
		docMenu.add(createMenuItem(MyResource.getString("menuitem.newseqfile.label"),
				"general/new16", MyResource.getString("menuitem.newseqfile.mnemonic"),
				MyResource.getString("menuitem.newseqfile.accelerator"), MyResource
						.getString("menuitem.newseqfile.keymask"),
				"cmd.sequence.new", listener));				
		docMenu.add(createMenuItem(MyResource.getString("menuitem.openseqfile.label"),
				"general/open16", MyResource.getString("menuitem.openseqfile.mnemonic"),
				MyResource.getString("menuitem.openseqfile.accelerator"), MyResource
						.getString("menuitem.openseqfile.keymask"),
				"cmd.sequence.open", listener));
		
		docMenu.add(createMenuItem(MyResource.getString("menuitem.searchfromncbi.label"),
				"general/open16", MyResource.getString("menuitem.searchfromncbi.mnemonic"),
				MyResource.getString("menuitem.searchfromncbi.accelerator"), MyResource
						.getString("menuitem.searchfromncbi.keymask"),
				"cmd.search.from.ncbi", listener));
		
		docMenu.add(new JSeparator());
		docMenu.add(createMenuItem(MyResource.getString("menuitem.saveseq.label"),
				"general/save16", MyResource.getString("menuitem.saveseq.mnemonic"), MyResource
						.getString("menuitem.saveseq.accelerator"), MyResource
						.getString("menuitem.saveseq.keymask"),
				"cmd.sequence.save", listener));			
		docMenu.add(createMenuItem(MyResource.getString("menuitem.saveseqas.label"),
				"general/saveAs16", MyResource.getString("menuitem.saveseqas.mnemonic"), MyResource
						.getString("menuitem.saveseqas.accelerator"), MyResource
						.getString("menuitem.saveseqas.keymask"),
				"cmd.sequence.saveas", listener));
		
		JMenu exportMenu = createMenu(MyResource.getString("menu.exporting.label"), "general/export",
				MyResource.getString("menu.exporting.mnemonic"), MyResource
						.getString("menu.exporting.accelerator"), MyResource
						.getString("menu.exporting.keymask"));				
		addExportMenus(exportMenu, listener);
		docMenu.add(exportMenu);
		docMenu.add(new JSeparator());
		
		docMenu.add(createMenuItem(MyResource.getString("menuitem.pagesetup.label"),
				"general/pagesetup16", MyResource.getString("menuitem.pagesetup.mnemonic"),
				MyResource.getString("menuitem.pagesetup.accelerator"), MyResource
						.getString("menuitem.pagesetup.keymask"),
				"cmd.file.pagesetup", listener));
		
		docMenu.add(createMenuItem(MyResource.getString("menuitem.printpreview.label"),
				"general/printpreview16", MyResource.getString("menuitem.printpreview.mnemonic"),
				MyResource.getString("menuitem.printpreview.accelerator"), MyResource
						.getString("menuitem.printpreview.keymask"),
				"cmd.file.printpreview", listener));	
		
		docMenu.add(createMenuItem(MyResource.getString("menuitem.print.label"),
				"general/print16", MyResource.getString("menuitem.print.mnemonic"), MyResource
						.getString("menuitem.print.accelerator"), MyResource
						.getString("menuitem.print.keymask"),
				"cmd.file.print", listener));

			
		docMenu.add(new JSeparator());
		docMenu.add(createMenuItem(MyResource.getString("menuitem.quit.label"),
				"general/saveAll16", MyResource.getString("menuitem.quit.mnemonic"), MyResource
						.getString("menuitem.quit.accelerator"), MyResource
						.getString("menuitem.quit.keymask"),
				"cmd.quit", listener));
				
		return docMenu;				
	}
	public void addExportMenus(Container c, ActionListener listener){

		c.add(createMenuItem(MyResource.getString("menuitem.exporting.jpg.label"),
				"general/saveAll16", MyResource.getString("menuitem.exporting.jpg.mnemonic"),
				MyResource.getString("menuitem.exporting.jpg.accelerator"), MyResource
						.getString("menuitem.exporting.jpg.keymask"),
				"cmd.exporting.jpg", listener));
		
		c.add(createMenuItem(MyResource.getString("menuitem.exporting.png.label"),
				"general/saveAll16", MyResource.getString("menuitem.exporting.png.mnemonic"),
				MyResource.getString("menuitem.exporting.png.accelerator"), MyResource
						.getString("menuitem.exporting.png.keymask"),
				"cmd.exporting.png", listener));
	}
	public JPopupMenu createPopMenu() {
		JPopupMenu popMenu = new JPopupMenu();
		addUndoMenus(popMenu, guiAL);
		popMenu.add(new JSeparator());
		addCopyMenus(popMenu, guiAL);
		popMenu.add(new JSeparator());
		popMenu.add(createMenuItem(MyResource.getString("menuitem.edit.selectall.label"),
				"general/selectall", MyResource.getString("menuitem.edit.selectall.mnemonic"),
				MyResource.getString("menuitem.edit.selectall.accelerator"), MyResource
						.getString("menuitem.edit.selectall.keymask"),
						"cmd.edit.selectall", guiAL));
		popMenu.add(new JSeparator());
		JMenu exportMenu = createMenu(MyResource.getString("menu.exporting.label"), "general/export",
				MyResource.getString("menu.exporting.mnemonic"), MyResource
						.getString("menu.exporting.accelerator"), MyResource
						.getString("menu.exporting.keymask"));
		exportMenu.add(createMenuItem(MyResource.getString("menuitem.exporting.selected.jpg.label"),
				"general/saveAll16", MyResource.getString("menuitem.exporting.jpg.mnemonic"),
				MyResource.getString("menuitem.exporting.jpg.accelerator"), MyResource
						.getString("menuitem.exporting.jpg.keymask"),
						"cmd.exporting.selected.jpg", guiAL));
		exportMenu.add(createMenuItem(MyResource.getString("menuitem.exporting.selected.png.label"),
				"general/saveAll16", MyResource.getString("menuitem.exporting.png.mnemonic"),
				MyResource.getString("menuitem.exporting.png.accelerator"), MyResource
						.getString("menuitem.exporting.png.keymask"),
						"cmd.exporting.selected.png", guiAL));
		popMenu.add(exportMenu);
		popMenu.add(new JSeparator());
		popMenu.add(createMenuItem(MyResource.getString("menuitem.feature.new.label"), "", "", "", "",
				"cmd.feature.new", guiAL));
		popMenu.add(createMenuItem(MyResource.getString("menuitem.selected.delete.label"), "", MyResource
				.getString("menuitem.selected.delete.mnemonic"), MyResource
				.getString("menuitem.selected.delete.accelerator"), MyResource
				.getString("menuitem.selected.delete.keymask"),
				"cmd.feature.delete", guiAL));
		return popMenu;
	}

	public JMenu createEditMenu(ActionListener listener) {
		JMenu editMenu = createMenu(MyResource.getString("menu.edit.label"), "", MyResource
				.getString("menu.edit.mnemonic"), MyResource.getString("menu.edit.accelerator"),
				MyResource.getString("menu.edit.keymask"));

		//undo
		addUndoMenus(editMenu, listener);
		editMenu.add(new JSeparator());

		//copy,cut, paste, insert, delete
		addCopyMenus(editMenu, listener);
		//rename
		editMenu.add(new JSeparator());
		editMenu.add(createMenuItem(MyResource.getString("menuitem.edit.rename.label"),
				"general/rename", MyResource.getString("menuitem.edit.rename.mnemonic"), MyResource
						.getString("menuitem.edit.rename.accelerator"), MyResource
						.getString("menuitem.edit.rename.keymask"),
				"cmd.RENAME", guiAL));
		// selectall
		editMenu.add(createMenuItem(MyResource.getString("menuitem.edit.selectall.label"),
				"general/selectall", MyResource.getString("menuitem.edit.selectall.mnemonic"),
				MyResource.getString("menuitem.edit.selectall.accelerator"), MyResource
						.getString("menuitem.edit.selectall.keymask"),
						"cmd.edit.selectall", listener));
		
		editMenu.add(new JSeparator());
		editMenu.add(createMenuItem(MyResource.getString("menuitem.edit.editenzymelibrary.label"),
				"general/enzyme", MyResource.getString("menuitem.edit.editenzymelibrary.mnemonic"),
				MyResource.getString("menuitem.edit.editenzymelibrary.accelerator"), MyResource
						.getString("menuitem.edit.editenzymelibrary.keymask"),
						"cmd.edit.enzymelibrary", listener));

		editMenu.add(createMenuItem(MyResource.getString("menuitem.edit.editmotiflibrary.label"),
				"general/motif", MyResource.getString("menuitem.edit.editmotiflibrary.mnemonic"),
				MyResource.getString("menuitem.edit.editmotiflibrary.accelerator"), MyResource
						.getString("menuitem.edit.editmotiflibrary.keymask"),
						"cmd.edit.motiflibrary", listener));
		editMenu.add(new JSeparator());
		editMenu.add(createMenuItem(MyResource.getString("menuitem.edit.programoptions.label"),
				"general/option", MyResource.getString("menuitem.edit.programoptions.mnemonic"),
				MyResource.getString("menuitem.edit.programoptions.accelerator"), MyResource
						.getString("menuitem.edit.programoptions.keymask"),
						"cmd.edit.programoptions", listener));

		return editMenu;
	}

	public JMenu createFeatureMenu(ActionListener listener) {
		JMenu decorateMenu = createMenu(MyResource.getString("menu.feature.label"), "", MyResource
				.getString("menu.feature.mnemonic"), MyResource.getString("menu.feature.accelerator"),
				MyResource.getString("menu.feature.keymask"));
		
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.feature.new.label"), "", MyResource
				.getString("menuitem.feature.new.mnemonic"),
				MyResource.getString("menuitem.feature.new.accelerator"), MyResource
						.getString("menuitem.feature.new.keymask"),
						"cmd.feature.new", listener));
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.feature.join.label"), "", MyResource
				.getString("menuitem.feature.join.mnemonic"),
				MyResource.getString("menuitem.feature.join.accelerator"), MyResource
						.getString("menuitem.feature.join.keymask"),
						"cmd.feature.join", listener));
		
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.feature.annotate.label"),
				"", MyResource.getString("menuitem.feature.annotate.mnemonic"), MyResource
						.getString("menuitem.feature.annotate.accelerator"), MyResource
						.getString("menuitem.feature.annotate.keymask"),
						"cmd.feature.list", listener));
		decorateMenu.add(new JSeparator());
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.feature.delete.label"),
				"", MyResource.getString("menuitem.feature.delete.mnemonic"), MyResource
						.getString("menuitem.feature.delete.accelerator"), MyResource
						.getString("menuitem.feature.delete.keymask"),
						"cmd.feature.delete", listener));

		return decorateMenu;
	}
	
	public JMenu createAnalysisMenu(ActionListener listener) {
		JMenu analysisMenu = createMenu(MyResource.getString("menu.analysis.label"), "", MyResource
				.getString("menu.analysis.mnemonic"), MyResource.getString("menu.analysis.accelerator"),
				MyResource.getString("menu.analysis.keymask"));

		//		searching enzyme maps
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.enzyme.enzymeshow.label"), "", MyResource
				.getString("menuitem.analysis.enzyme.enzymeshow.mnemonic"), MyResource
				.getString("menuitem.analysis.enzyme.enzymeshow.accelerator"), MyResource
				.getString("menuitem.analysis.enzyme.enzymeshow.keymask"),
				"cmd.analysis.enzymelist", listener));
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.enzyme.motifshow.label"), "", MyResource
				.getString("menuitem.analysis.enzyme.motifshow.mnemonic"), MyResource
				.getString("menuitem.analysis.enzyme.motifshow.accelerator"), MyResource
				.getString("menuitem.analysis.enzyme.motifshow.keymask"),
				"cmd.decorate.motifdlgshow", listener));

		analysisMenu.add(new JSeparator());
		
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.searchsubsequence.label"), "", MyResource
				.getString("menuitem.analysis.searchsubsequence.mnemonic"), MyResource
				.getString("menuitem.analysis.searchsubsequence.accelerator"), MyResource
				.getString("menuitem.analysis.searchsubsequence.keymask"),
				"cmd.analysis.searchsubsequence", listener));
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.matchsubsequence.label"), "", MyResource
				.getString("menuitem.analysis.matchsubsequence.mnemonic"), MyResource
				.getString("menuitem.analysis.matchsubsequence.accelerator"), MyResource
				.getString("menuitem.analysis.matchsubsequence.keymask"),
				"cmd.analysis.matchsubsequence", listener));
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.searchsubsequence.deleteselect.label"), "", MyResource
				.getString("menuitem.analysis.searchsubsequence.deleteselect.mnemonic"), MyResource
				.getString("menuitem.analysis.searchsubsequence.deleteselect.accelerator"), MyResource
				.getString("menuitem.analysis.searchsubsequence.deleteselect.keymask"),
				"cmd.analysis.deleteselectedsubsequence", listener));
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.searchsubsequence.removeall.label"), "", MyResource
				.getString("menuitem.analysis.searchsubsequence.removeall.mnemonic"), MyResource
				.getString("menuitem.analysis.searchsubsequence.removeall.accelerator"), MyResource
				.getString("menuitem.analysis.searchsubsequence.removeall.keymask"),
				"cmd.analysis.removeallsubsequence", listener));
		
		analysisMenu.add(new JSeparator());
		
		//orf
		analysisMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.findorf.label"), "", MyResource
				.getString("menuitem.analysis.translate.findorf.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.findorf.accelerator"), MyResource
				.getString("menuitem.analysis.translate.findorf.keymask"),
				"cmd.analysis.findorf", listener));

		return analysisMenu;
	}
	/**
	 * color.
	 */
	private JMenu createColorUpMenu(ActionListener listener) {
		JMenu colortMenu = createMenu(MyResource.getString("menu.decorate.colorup.label"), "", MyResource
				.getString("menu.decorate.colorup.mnemonic"), MyResource.getString("menu.decorate.colorup.accelerator"),
				MyResource.getString("menu.decorate.colorup.keymask"));

		colortMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.colorup.colorupselect.label"), "", MyResource
				.getString("menuitem.decorate.colorup.colorupselect.mnemonic"), MyResource
				.getString("menuitem.decorate.colorup.colorupselect.accelerator"), MyResource
				.getString("menuitem.decorate.colorup.colorupselect.keymask"),
				"cmd.decorate.colorup", listener));
		colortMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.colorup.cancelcolorup.label"), "", MyResource
				.getString("menuitem.decorate.colorup.cancelcolorup.mnemonic"), MyResource
				.getString("menuitem.decorate.colorup.cancelcolorup.accelerator"), MyResource
				.getString("menuitem.decorate.colorup.cancelcolorup.keymask"),
				"cmd.decorate.cancelcolorup", listener));
		return colortMenu;
	}
	
	/**
	 * translate.
	 */
	private JMenu createTranslationMenu(ActionListener listener) {
		JMenu transaletMenu = createMenu(MyResource.getString("menu.analysis.translate.label"), "", MyResource
				.getString("menu.analysis.translate.mnemonic"), MyResource.getString("menu.analysis.translate.accelerator"),
				MyResource.getString("menu.analysis.translate.keymask"));

		JMenu translatefeatureMenu = createMenu(MyResource.getString("menu.analysis.translate.translateselectedfeature.label"), "", MyResource
				.getString("menu.analysis.translate.translateselectedfeature.mnemonic"), MyResource.getString("menu.analysis.translate.translateselectedfeature.accelerator"),
				MyResource.getString("menu.analysis.translate.translateselectedfeature.keymask"));
		translatefeatureMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature1.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.keymask"),
				"cmd.analysis.translateselectedfeature1", listener));
		translatefeatureMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature2.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.keymask"),
				"cmd.analysis.translateselectedfeature2", listener));
		translatefeatureMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature3.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.keymask"),
				"cmd.analysis.translateselectedfeature3", listener));
		transaletMenu.add(translatefeatureMenu);
		
		JMenu translateSelectMenu = createMenu(MyResource.getString("menu.analysis.translate.translateselected.label"), "", MyResource
				.getString("menu.analysis.translate.translateselected.mnemonic"), MyResource.getString("menu.analysis.translate.translateselected.accelerator"),
				MyResource.getString("menu.analysis.translate.translateselected.keymask"));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature1.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature1.keymask"),
				"cmd.analysis.translateselected1", listener));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature2.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature2.keymask"),
				"cmd.analysis.translateselected2", listener));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature3.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature3.keymask"),
				"cmd.analysis.translateselected3", listener));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature_1.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_1.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_1.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_1.keymask"),
				"cmd.analysis.translateselected_1", listener));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature_2.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_2.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_2.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_2.keymask"),
				"cmd.analysis.translateselected_2", listener));
		translateSelectMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.translateselectedfeature_3.label"), "", MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_3.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_3.accelerator"), MyResource
				.getString("menuitem.analysis.translate.translateselectedfeature_3.keymask"),
				"cmd.analysis.translateselected_3", listener));
		transaletMenu.add(translateSelectMenu);
		
		transaletMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.settranslate.label"), "", MyResource
				.getString("menuitem.analysis.translate.settranslate.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.settranslate.accelerator"), MyResource
				.getString("menuitem.analysis.translate.settranslate.keymask"),
				"cmd.analysis.settranslate", listener));
		transaletMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.deleteselectedtranslate.label"), "", MyResource
				.getString("menuitem.analysis.translate.deleteselectedtranslate.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.deleteselectedtranslate.accelerator"), MyResource
				.getString("menuitem.analysis.translate.deleteselectedtranslate.keymask"),
				"cmd.analysis.deleteselecttranslate", listener));
		transaletMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.delfeaturetranslate.label"), "", MyResource
				.getString("menuitem.analysis.translate.delfeaturetranslate.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.delfeaturetranslate.accelerator"), MyResource
				.getString("menuitem.analysis.translate.delfeaturetranslate.keymask"),
				"cmd.analysis.deletefeaturetranslate", listener));
		transaletMenu.add(createMenuItem(MyResource.getString("menuitem.analysis.translate.removealltranslate.label"), "", MyResource
				.getString("menuitem.analysis.translate.removealltranslate.mnemonic"), MyResource
				.getString("menuitem.analysis.translate.removealltranslate.accelerator"), MyResource
				.getString("menuitem.analysis.translate.removealltranslate.keymask"),
				"cmd.analysis.deleteremovetranslate", listener));

		
		return transaletMenu;
	}
	
	public JMenu createDecorateMenu(ActionListener listener) {
		JMenu decorateMenu = createMenu(MyResource.getString("menu.decorate.label"), "", MyResource
				.getString("menu.decorate.mnemonic"), MyResource.getString("menu.decorate.accelerator"),
				MyResource.getString("menu.decorate.keymask"));

		
		//group
		JMenu groupMenu = createMenu(MyResource.getString("menu.decorate.group.label"), "", MyResource
				.getString("menu.decorate.group.mnemonic"), MyResource.getString("menu.decorate.group.accelerator"),
				MyResource.getString("menu.decorate.group.keymask"));
		groupMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.group.groupbythrees.label"), "", MyResource
				.getString("menuitem.decorate.group.groupbythrees.mnemonic"), MyResource
				.getString("menuitem.decorate.group.groupbythrees.accelerator"), MyResource
				.getString("menuitem.decorate.group.groupbythrees.keymask"),
				"cmd.decorate.groupbythrees", listener));
		groupMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.group.groupbytens.label"), "", MyResource
				.getString("menuitem.decorate.group.groupbytens.mnemonic"), MyResource
				.getString("menuitem.decorate.group.groupbytens.accelerator"), MyResource
				.getString("menuitem.decorate.group.groupbytens.keymask"),
				"cmd.decorate.groupbytens ", listener));
		groupMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.group.groupbyany.label"), "", MyResource
				.getString("menuitem.decorate.group.groupbyany.mnemonic"), MyResource
				.getString("menuitem.decorate.group.groupbyany.accelerator"), MyResource
				.getString("menuitem.decorate.group.groupbyany.keymask"),
				"cmd.decorate.groupbany", listener));
		groupMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.group.cancelgroup.label"), "", MyResource
				.getString("menuitem.decorate.group.cancelgroup.mnemonic"), MyResource
				.getString("menuitem.decorate.group.cancelgroup.accelerator"), MyResource
				.getString("menuitem.decorate.group.cancelgroup.keymask"),
				"cmd.decorate.groupcancel ", listener));
		decorateMenu.add(groupMenu);
		
		decorateMenu.add(this.createTranslationMenu(listener));
		decorateMenu.add(this.createColorUpMenu(listener));
		decorateMenu.add(new JSeparator());
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.edit.featuredata.label"), "", MyResource
				.getString("menuitem.edit.featuredata.mnemonic"), MyResource
				.getString("menuitem.edit.featuredata.accelerator"), MyResource
				.getString("menuitem.edit.featuredata.keymask"),
						"cmd.edit.featuredata", listener));
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.complementary.double.label"), "", MyResource
				.getString("menuitem.decorate.complementary.mnemonic"), MyResource
				.getString("menuitem.decorate.complementary.accelerator"), MyResource
				.getString("menuitem.decorate.complementary.keymask"),
				"cmd.decorate.complementary", listener));

		decorateMenu.add(new JSeparator());
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.font.label"), "", MyResource
				.getString("menuitem.decorate.font.mnemonic"), MyResource
				.getString("menuitem.decorate.font.accelerator"), MyResource
				.getString("menuitem.decorate.font.keymask"),
				"cmd.decorate.font", listener));
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.fontremoveselected.label"), "", MyResource
				.getString("menuitem.decorate.fontremoveselected.mnemonic"), MyResource
				.getString("menuitem.decorate.fontremoveselected.accelerator"), MyResource
				.getString("menuitem.decorate.fontremoveselected.keymask"),
				"cmd.decorate.cancelattribute", listener));
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.fontremoveall.label"), "", MyResource
				.getString("menuitem.decorate.fontremoveall.mnemonic"), MyResource
				.getString("menuitem.decorate.fontremoveall.accelerator"), MyResource
				.getString("menuitem.decorate.fontremoveall.keymask"),
						"cmd.decorate.fontremoveall", listener));

		decorateMenu.add(new JSeparator());
		decorateMenu.add(createMenuItem(MyResource.getString("menuitem.decorate.linelength.label"), "", MyResource
				.getString("menuitem.decorate.linelength.mnemonic"), MyResource
				.getString("menuitem.decorate.linelength.accelerator"), MyResource
				.getString("menuitem.decorate.linelength.keymask"),
				"cmd.decorate.linelength", listener));
		return decorateMenu;
	}
	private JMenu windowMenu;
	private JComboBox fontNameBox;
	private JComboBox fontSizeBox;
	private JComboBox featureHeightBox;
	private PopupMenuButton shapeTextColorButton;
	private PopupMenuButton fontColorButton;
	private PopupMenuButton fontBackColorButton;
	private PopupMenuButton fillColorButton;
	private PopupMenuButton changeShapeButton;
	private PopupMenuButton changeLineStyleButton;
	private PopupMenuButton drawFeatureButton; //drawshape
	public JMenu createWindowMenu(ActionListener listener) {
		windowMenu = createMenu(MyResource.getString("menu.window.label"), "", MyResource
				.getString("menu.window.mnemonic"), MyResource.getString("menu.window.accelerator"),
				MyResource.getString("menu.window.keymask"));	
		return windowMenu;
	}
	 
	public JMenu createLanguageMenu(ActionListener listener) {
		
		JMenu languageMenu = createMenu(MyResource.getString("menu.language.label"), "", MyResource
				.getString("menu.language.mnemonic"), MyResource.getString("menu.language.accelerator"),
				MyResource.getString("menu.language.keymask"));
		languageMenu.add(createMenuItem(MyResource.getString("menuitem.language.english.label"), "", MyResource
				.getString("menuitem.language.english.mnemonic"), MyResource
				.getString("menuitem.language.english.accelerator"), MyResource
				.getString("menuitem.language.english.keymask"),
				"cmd.language.english", listener));
		
		languageMenu.add(createMenuItem(MyResource.getString("menuitem.language.chinese.label"), "", MyResource
				.getString("menuitem.language.chinese.mnemonic"), MyResource
				.getString("menuitem.language.chinese.accelerator"), MyResource
				.getString("menuitem.language.chinese.keymask"),
				"cmd.language.chinese", listener));
		
		return languageMenu;
	}
	
	public JMenu createHelpMenu(ActionListener listener) {
		JMenu helpMenu = createMenu(MyResource.getString("menu.help.label"), "", MyResource
				.getString("menu.help.mnemonic"), MyResource.getString("menu.help.accelerator"),
				MyResource.getString("menu.help.keymask"));

		helpMenu.add(createMenuItem(MyResource.getString("menuitem.help.help.label"), "", MyResource
				.getString("menuitem.help.help.mnemonic"), MyResource
				.getString("menuitem.help.help.accelerator"), MyResource
				.getString("menuitem.help.help.keymask"),
				"cmd.help.help", listener));
		helpMenu.add(createMenuItem(MyResource.getString("menuitem.help.about.label"), "", MyResource
				.getString("menuitem.help.about.mnemonic"), MyResource
				.getString("menuitem.help.about.accelerator"), MyResource
				.getString("menuitem.help.about.keymask"),
				"cmd.help.about", listener));
		
		
		return helpMenu;
	}

	public void addUndoMenus(Container c, ActionListener listener) {
		c.add(createMenuItem(MyResource.getString("menuitem.edit.undo.label"),
				"general/undo16", MyResource.getString("menuitem.edit.undo.mnemonic"), MyResource
						.getString("menuitem.edit.undo.accelerator"), MyResource
						.getString("menuitem.edit.undo.keymask"),
				"cmd.edit.undo", listener));
		c.add(createMenuItem(MyResource.getString("menuitem.edit.redo.label"),
				"general/redo16", MyResource.getString("menuitem.edit.redo.mnemonic"), MyResource
						.getString("menuitem.edit.redo.accelerator"), MyResource
						.getString("menuitem.edit.redo.keymask"),
						"cmd.edit.redo", listener));
	}

	public void addCopyMenus(Container c, ActionListener listener) {
		c.add(createMenuItem(MyResource.getString("menuitem.edit.copy.label"),
				"general/copy16", MyResource.getString("menuitem.edit.copy.mnemonic"), MyResource
						.getString("menuitem.edit.copy.accelerator"), MyResource
						.getString("menuitem.edit.copy.keymask"),
						"cmd.edit.copy", listener));
		c.add(createMenuItem(MyResource.getString("menuitem.edit.cut.label"),
				"general/cut16", MyResource.getString("menuitem.edit.cut.mnemonic"), MyResource
						.getString("menuitem.edit.cut.accelerator"), MyResource
						.getString("menuitem.edit.cut.keymask"),
						"cmd.edit.cut", listener));
		
		c.add(createMenuItem(MyResource.getString("menuitem.edit.paste.label"),
				"general/paste16", MyResource.getString("menuitem.edit.paste.mnemonic"), MyResource
						.getString("menuitem.edit.paste.accelerator"), MyResource
						.getString("menuitem.edit.paste.keymask"),
						"cmd.edit.paste", listener));
		
		c.add(new JSeparator());
		c.add(createMenuItem(MyResource.getString("menuitem.edit.insertseq.label"),
				"general/insert", MyResource.getString("menuitem.edit.insertseq.mnemonic"),
				MyResource.getString("menuitem.edit.insertseq.accelerator"), MyResource
						.getString("menuitem.edit.insertseq.keymask"),
						"cmd.edit.insertsequence", listener));

		c.add(createMenuItem(MyResource.getString("menuitem.edit.delete.label"),
				"general/delete16", MyResource.getString("menuitem.edit.delete.mnemonic"), MyResource
						.getString("menuitem.edit.delete.accelerator"), MyResource
						.getString("menuitem.edit.delete.keymask"),
						"cmd.edit.delete", listener));
	}

	private GuiActionListener guiAL;
	private FontFormat fontFormat = new FontFormat();

	public JMenu createMenu(String caption, String iconName, String mnemonicKey, String accelerator,
			String keyMask) {
		JMenu m = new JMenu(caption);
		
		if (iconName != null && iconName.length() > 0) {
			ImageIcon icon = createIcon(iconName);
			m.setIcon(icon);
		}
		if (mnemonicKey.length() == 1) {
			m.setMnemonic(mnemonicKey.charAt(0));
		}
		m.setFont(GUIConst.FONT_MENU);
		if (accelerator.length() == 1) {
			if (this.KEYMASK_ALT.equals(keyMask)) {
				m.setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0),
						ActionEvent.ALT_MASK));
			} else if (this.KEYMASK_CTRL.equals(keyMask)) {
				m.setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0),
						ActionEvent.CTRL_MASK));
			}
		}else if (accelerator.length() > 1){ 			
			int vk = 0;
			Iterator iter = this.keyValue.keySet().iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				if (accelerator.equals(key)){
					vk = this.keyValue.get(key).intValue();
					break;
				}
			}
			if (this.KEYMASK_ALT.equals(keyMask)) {
				m.setAccelerator(KeyStroke.getKeyStroke(vk,
						ActionEvent.ALT_MASK));
				
				return m;
			} else if (this.KEYMASK_CTRL.equals(keyMask)) {
				m.setAccelerator(KeyStroke.getKeyStroke(vk,
						ActionEvent.CTRL_MASK));
				return m;
			}else{
				m.setAccelerator(KeyStroke.getKeyStroke(accelerator));
				return m;
			}
		}
		return m;
	}

	public JRadioButtonMenuItem createRadioMenuItem(String caption, char mnemonicKey, char accelerator,
			String keyMask, boolean checked, String action, ActionListener listener) {
		JRadioButtonMenuItem mi = new JRadioButtonMenuItem(caption, true);
		if (mnemonicKey == '\u0001') {
			mi.setMnemonic(mnemonicKey);
		}
		if (accelerator != '\0') {
			if (KEYMASK_ALT.equals(keyMask)) {
				mi.setAccelerator(KeyStroke.getKeyStroke(accelerator, ActionEvent.ALT_MASK));
			} else if (KEYMASK_CTRL.equals(keyMask)) {
				mi.setAccelerator(KeyStroke.getKeyStroke(accelerator, ActionEvent.CTRL_MASK));
			}
		}
		mi.setActionCommand(action);
		mi.addActionListener(listener);
		mi.setFont(GUIConst.FONT_MENU);
		return mi;
	}

	public JMenuItem createMenuItem(String caption, String iconName, String mnemonicKey,
			String accelerator, String keyMask, String action, ActionListener listener) {
		JMenuItem mi;
		if (iconName != null && iconName.length() > 0) {
			ImageIcon icon = createIcon(iconName);
			mi = new JMenuItem(caption, icon);
		} else {
			mi = new JMenuItem(caption);
		}
		if (mnemonicKey.length() == 1) {
			mi.setMnemonic(mnemonicKey.charAt(0));
		}
		if (accelerator.length() == 1) {
			if (KEYMASK_ALT.equals(keyMask)) {
				mi.setAccelerator(KeyStroke
						.getKeyStroke(accelerator.charAt(0), ActionEvent.ALT_MASK));
			} else if (KEYMASK_CTRL.equals(keyMask)) {
				mi.setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0),
						ActionEvent.CTRL_MASK));
			}
		}else if (accelerator.length() > 1){ 			
			int vk = 0;
			Iterator iter = this.keyValue.keySet().iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				if (accelerator.equals(key)){
					vk = this.keyValue.get(key).intValue();
					break;
				}
			}
			if (this.KEYMASK_ALT.equals(keyMask)) {
				mi.setAccelerator(KeyStroke.getKeyStroke(vk,
						ActionEvent.ALT_MASK));
				
				
			} else if (this.KEYMASK_CTRL.equals(keyMask)) {
				mi.setAccelerator(KeyStroke.getKeyStroke(vk,
						ActionEvent.CTRL_MASK));
				
			}else{
				mi.setAccelerator(KeyStroke.getKeyStroke(accelerator));
				
			}
		}
		mi.setActionCommand(action);
		mi.addActionListener(listener);
		mi.setFont(GUIConst.FONT_MENU);
		return mi;
	}

	/**
	 * Creates a toolbar button; the text is dropped when an icon is set.
	 */
	public JButton createButton(String text, String toolTip, String icon, String mnemonicKey,
			String action, ActionListener listener) {
		JButton btn = new JButton(text);
		btn.setToolTipText(toolTip);
		if (mnemonicKey.length() == 1) {
			btn.setMnemonic(mnemonicKey.charAt(0));
		}else if (mnemonicKey.length() > 1){
			int vk = 0;
			if(mnemonicKey.equals("F3"))
			{
				vk = KeyEvent.VK_F3;
			}
			btn.setMnemonic(vk);
		}
		btn.setActionCommand(action);
		btn.addActionListener(listener);
		if (icon != null && icon != "") {
			btn.setIcon(createIcon(icon));
		}
		if (btn.getIcon() != null) {
			btn.setText("");
		}
		return btn;

	}

	public ImageIcon createIcon(String iconName) {
		String imgLocation = "//resource//" + iconName + ".gif";
		imgLocation = imgLocation.toLowerCase();
		String imageURL = System.getProperty("user.dir") + imgLocation;
		if (imageURL == null) {
			System.err.println("Resource not found: " + imgLocation);
			return null;
		} else {
			return new ImageIcon(imageURL);
		}

	}

	public Image createBufferedImage(String iconName) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		ImageIcon imageIcon = createIcon(iconName);
		g2.drawImage(imageIcon.getImage(), 0, 0, 16, 16, null);
		return mergedImage;

	}

	public ImageIcon createColorIcon(Color color) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		g2.setColor(color);
		g2.fillRect(0, 0, 16, 16);
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	
	public ImageIcon createFontBackColorIcon(Color color) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		g2.setColor(color);
		g2.fillRect(0, 0, 16, 16);
		g2.setColor(Color.BLACK);
		
		Font font = new Font("Times New Roman",Font.BOLD, 20); 
		g2.setFont(font);
		g2.drawString("A", 1, 15);
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	public ImageIcon createFontForeColorIcon(Color color) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		g2.setColor(color);
		Font font = new Font("Times New Roman",Font.BOLD, 20); 
		g2.setFont(font);
		g2.drawString("A", 1, 13);
		g2.fillRect(0, 14, 16, 2);
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	public ImageIcon createShapeFontForeColorIcon(Color color) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		g2.setColor(color);
		Font font = new Font("Times New Roman",Font.BOLD, 18); 
		g2.setFont(font);
		g2.drawString("A", 1, 14);

		g2.drawRect(0, 0, 15, 15);

		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	
	public  ImageIcon createLeafIcon(Color color) {
		BufferedImage mergedImage = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                    RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.fillArc(8, 8, 7, 7, 0, 360);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
		
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	

	private ArrayList getDrawShapeButtonList(MyActionListener listener){
		ArrayList shapeButtonList = new ArrayList();
		for (int i = 1; i<=22; i++){
			MyButton btn = new MyButton(createDrawShapeIcon(i));
			btn.setActionCommand(CMD_DRAWSHAPECHANGE_SELECT);
			btn.setValue(i);
			btn.addActionListener(listener);
			shapeButtonList.add(btn);
		}
		return shapeButtonList;		
	}

	public  ImageIcon createDrawShapeIcon(int style) {
		BufferedImage mergedImage = new BufferedImage(48, 32,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();

		SimpleBioDraw sbd = new SimpleBioDraw();
		Point p = new Point(1,1);

		Dimension ds = new Dimension(46,30);
		switch(style){
		case 1:
			NoArrowLine nal = new NoArrowLine(sbd, p, ds, 2);			 
			nal.draw(g2);
			break;
		case 2:
			LeftArrowLine lal = new LeftArrowLine(sbd,p,ds,0);
			lal.draw(g2);
			break;
		case 3: 
			RightArrowLine ral = new RightArrowLine(sbd,p,ds,0);
			ral.draw(g2);
			break;
		case 4:
			BothArrowLine bal = new BothArrowLine(sbd,p,ds,0);
			bal.draw(g2);
			break;
		case 5:
			BothArrowRectangle bar = new BothArrowRectangle(sbd,p,ds,2);
			bar.setPaint(Color.yellow);
			bar.draw(g2);
			break;
		case 6:
			RightArrowRectangle rar = new RightArrowRectangle(sbd,p,ds,2);
			rar.setPaint(Color.yellow);
			rar.draw(g2);
			break;
		case 7:
			LeftArrowRectangle lar = new LeftArrowRectangle(sbd,p,ds,2);
			lar.setPaint(Color.yellow);
			lar.draw(g2);
			break;
		case 8:
			Curve cr = new Curve(sbd,p,ds,2);
			cr.draw(g2);
			break;
		case 9:
			Curve dcr = new Curve(sbd,p,ds,2);
			dcr.setStyle(1);
			dcr.draw(g2);
			break;
		case 10:
			Dimension d1 = new Dimension(ds.width,ds.height+10);
			ThinNoArrowLine tnl = new ThinNoArrowLine(sbd,p,d1,5,0);
			tnl.setPaint(Color.BLUE);
			tnl.draw(g2);
			break;
		case 11:
			Dimension d =new Dimension(ds.width,ds.height+10);
			ThinLeftArrowLine tal = new ThinLeftArrowLine(sbd, p,d,5,0);
			tal.setPaint(Color.BLUE);
			tal.draw(g2);
			break;
		case 12:
			Dimension d2 = new Dimension(ds.width,ds.height+10);
			ThinRightArrowLine tral = new ThinRightArrowLine(sbd,p,d2,5,0);
			tral.setPaint(Color.BLUE);
			tral.draw(g2);
			break;
		case 13:
			Dimension d3 = new Dimension(ds.width,ds.height+10);
			ThinBothArrowLine tbal = new ThinBothArrowLine(sbd,p,d3,5,0);
			tbal.setPaint(Color.BLUE);
			tbal.draw(g2);
			break;
		case 14:
			Dimension d4 = new Dimension(ds.width,ds.height+10);
			ThinRightArrowLineUp tralu = new ThinRightArrowLineUp(sbd,p,d4,5,0);
			tralu.setPaint(Color.RED);
			tralu.draw(g2);
			break;
		case 15:
			Dimension d5 = new Dimension(ds.width,ds.height+10);
			ThinLeftArrowLineUp tlalu = new ThinLeftArrowLineUp(sbd,p,d5,5,0);
			tlalu.setPaint(Color.RED);
			tlalu.draw(g2);
			break;
		case 16:
			Dimension d7 = new Dimension(ds.width,ds.height+10);
			ThinBothArrowLineup tbalu = new ThinBothArrowLineup(sbd,p,d7,5,0);
			tbalu.setPaint(Color.RED);
			tbalu.draw(g2);
			break;
		case 17:
			Dimension dt = new Dimension(ds.width,ds.height);
			TriangleMark tm = new TriangleMark(sbd, p,dt,2,0);
			tm.draw(g2);
			break;
		case 18:
			Dimension du =new Dimension(ds.width,ds.height);
			UpArrowMark um = new UpArrowMark(sbd,p,du,2,0);
			um.draw(g2);
			break;
		case 19:
			RectangleText rt = new RectangleText(sbd,p,"TEXT");
			rt.setLocation(p);
			rt.draw(g2);
			break;
		case 20:
			RectangleBorder rbl = new RectangleBorder(sbd,p,ds,0,2);
			rbl.setStroke(new BasicStroke(1.0f));
			rbl.setHasfill(false);
			rbl.draw(g2);
			break;
		case 21:
			RoundRectangle rrt = new RoundRectangle(sbd,p,ds,0,2);
			rrt.setStroke(new BasicStroke(1.0f));
			rrt.setHasfill(false);
			rrt.draw(g2);
			break;
		case 22:
			OvalBorder ob = new OvalBorder(sbd, p, ds, 0, 2);
			ob.setStroke(new BasicStroke(1.0f));
			ob.setHasfill(false);
			ob.draw(g2);
			break;
		}
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	
	
	public  ImageIcon createLineIcon(int style) {
		BufferedImage mergedImage = new BufferedImage(32, 16,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();
		Point p1 = new Point(0,8);
		Point p2 = new Point(32,8);
				
		LineFormat.setGraphics(g2, 2, style, Color.BLACK);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON); 
		g2.drawLine(p1.x,p1.y,p2.x,p2.y);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF); 		

		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}
	
	public  ImageIcon createShapeIcon(int style) {
		BufferedImage mergedImage = new BufferedImage(48, 19,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mergedImage.createGraphics();

		SimpleBioDraw sbd = new SimpleBioDraw();
		Point p = new Point(0,0);

		Dimension ds = new Dimension(47,16);
		switch(style){
		case 1:
			NoArrowLine nal = new NoArrowLine(sbd, p, ds, 2);			 
			nal.draw(g2);
			break;
		case 2:
			LeftArrowLine lal = new LeftArrowLine(sbd,p,ds,0);
			lal.draw(g2);
			break;
		case 3: 
			RightArrowLine ral = new RightArrowLine(sbd,p,ds,0);
			ral.draw(g2);
			break;
		case 4:
			BothArrowLine bal = new BothArrowLine(sbd,p,ds,0);
			bal.draw(g2);
			break;
		case 5:
			BothArrowRectangle bar = new BothArrowRectangle(sbd,p,ds,2);
			bar.setPaint(Color.yellow);
			bar.draw(g2);
			break;
		case 6:
			RightArrowRectangle rar = new RightArrowRectangle(sbd,p,ds,2);
			rar.setPaint(Color.yellow);
			rar.draw(g2);
			break;
		case 7:
			LeftArrowRectangle lar = new LeftArrowRectangle(sbd,p,ds,2);
			lar.setPaint(Color.yellow);
			lar.draw(g2);
			break;
		case 8:
			Curve cr = new Curve(sbd,p,ds,2);
			cr.draw(g2);
			break;
		case 9:
			Curve dcr = new Curve(sbd,p,ds,2);
			dcr.setStyle(1);
			dcr.draw(g2);
			break;
		case 10:
			Dimension d1 = new Dimension(ds.width,ds.height+10);
			ThinNoArrowLine tnl = new ThinNoArrowLine(sbd,p,d1,5,0);
			tnl.setPaint(Color.BLUE);
			tnl.draw(g2);
			break;
		case 11:
			Dimension d =new Dimension(ds.width,ds.height+10);
			ThinLeftArrowLine tal = new ThinLeftArrowLine(sbd, p,d,5,0);
			tal.setPaint(Color.BLUE);
			tal.draw(g2);
			break;
		case 12:
			Dimension d2 = new Dimension(ds.width,ds.height+10);
			ThinRightArrowLine tral = new ThinRightArrowLine(sbd,p,d2,5,0);
			tral.setPaint(Color.BLUE);
			tral.draw(g2);
			break;
		case 13:
			Dimension d3 = new Dimension(ds.width,ds.height+10);
			ThinBothArrowLine tbal = new ThinBothArrowLine(sbd,p,d3,5,0);
			tbal.setPaint(Color.BLUE);
			tbal.draw(g2);
			break;
		case 14:
			Dimension d4 = new Dimension(ds.width,ds.height+10);
			ThinRightArrowLineUp tralu = new ThinRightArrowLineUp(sbd,p,d4,5,0);
			tralu.setPaint(Color.RED);
			tralu.draw(g2);
			break;
		case 15:
			Dimension d5 = new Dimension(ds.width,ds.height+10);
			ThinLeftArrowLineUp tlalu = new ThinLeftArrowLineUp(sbd,p,d5,5,0);
			tlalu.setPaint(Color.RED);
			tlalu.draw(g2);
			break;
		case 16:
			Dimension d7 = new Dimension(ds.width,ds.height+10);
			ThinBothArrowLineup tbalu = new ThinBothArrowLineup(sbd,p,d7,5,0);
			tbalu.setPaint(Color.RED);
			tbalu.draw(g2);
			break;
		case 17:
			Dimension dt = new Dimension(ds.width,ds.height);
			TriangleMark tm = new TriangleMark(sbd, p,dt,2,0);
			tm.draw(g2);
			break;
		case 18:
			Dimension du =new Dimension(ds.width,ds.height);
			UpArrowMark um = new UpArrowMark(sbd,p,du,2,0);
			um.draw(g2);
			break;
		}
		ImageIcon imageIcon = new ImageIcon(mergedImage);
		return imageIcon;
	}


	public static Integer [] size = new Integer[31];
	private static Integer [] height ;
	static{
		for (int i = 0; i<size.length; i++){			
			size[i] = i*2+12;
		}
		height = new Integer[35];
		for (int i = 0; i<height.length; i++){			
			height[i] = i*2+2;
		}
	}	
	


	private ArrayList getFontColorButtonList(MyActionListener listner) {
		ArrayList colorButtonList = new ArrayList();
		for (int i = 0; i <= 255; i+=17) {
			int j = i*3;
			int k = j*3;
			while (j > 255)
				j -= 255;
			while (k > 255)
				k -= 255;
			Color c = new Color(i, j, k);
			JButton btn = new JButton(createColorIcon(c));
			btn.setActionCommand(CMD_FONTCOLOR_SELECT);
			btn.addActionListener(listner);
			btn.setBackground(c);
			colorButtonList.add(btn);
		}
		JButton btnMore = new JButton("more");
		btnMore.setActionCommand(CMD_FONTCOLOR_SELECTMORE);
		btnMore.addActionListener(listner);
		colorButtonList.add(btnMore);
		return colorButtonList;
	}
	
	private ArrayList getShapeFontColorButtonList(MyActionListener listner) {
		ArrayList colorButtonList = new ArrayList();
		for (int i = 0; i <= 255; i+=17) {
			int j = i*3;
			int k = j*3;
			while (j > 255)
				j -= 255;
			while (k > 255)
				k -= 255;
			Color c = new Color(i, j, k);
			JButton btn = new JButton(createColorIcon(c));
			btn.setActionCommand(CMD_SHAPEFONTCOLOR_SELECT);
			btn.addActionListener(listner);
			btn.setBackground(c);
			colorButtonList.add(btn);
		}
		JButton btnMore = new JButton("more");
		btnMore.setActionCommand(CMD_SHAPEFONTCOLOR_SELECTMORE);
		btnMore.addActionListener(listner);
		colorButtonList.add(btnMore);
		return colorButtonList;
	}
	private ArrayList getBackColorButtonList(MyActionListener listner) {
		ArrayList colorButtonList = new ArrayList();
		for (int i = 0; i <= 255; i+=17) {
			int j = i*3;
			int k = j*3;
			while (j > 255)
				j -= 255;
			while (k > 255)
				k -= 255;
			Color c = new Color(i, j, k);
			JButton btn = new JButton(createColorIcon(c));
			btn.setActionCommand(CMD_BACKCOLOR_SELECT);
			btn.addActionListener(listner);
			btn.setBackground(c);
			colorButtonList.add(btn);
		}
		JButton btnMore = new JButton("more");
		btnMore.setActionCommand(CMD_BACKCOLOR_SELECTMORE);
		btnMore.addActionListener(listner);
		colorButtonList.add(btnMore);
		return colorButtonList;
	}
	private ArrayList getShapeColorButtonList(MyActionListener listner) {
		ArrayList colorButtonList = new ArrayList();
		for (int i = 0; i <= 255; i+=17) {
			int j = i*3;
			int k = j*3;
			while (j > 255)
				j -= 255;
			while (k > 255)
				k -= 255;
			Color c = new Color(i, j, k);
			JButton btn = new JButton(createColorIcon(c));
			btn.setActionCommand(CMD_SHAPECOLOR_SELECT);
			btn.addActionListener(listner);
			btn.setBackground(c);
			colorButtonList.add(btn);
		}
		JButton btnMore = new JButton("more");
		btnMore.setActionCommand(CMD_SHAPECOLOR_SELECTMORE);
		btnMore.addActionListener(listner);
		colorButtonList.add(btnMore);
		return colorButtonList;
	}
	
	private static final String CMD_FONTCOLOR_SELECT = "cmd.fontcolor.select";
	private static final String CMD_FONTCOLOR_SELECTMORE = "cmd.fontcolor.selectmore";
	private static final String CMD_SHAPEFONTCOLOR_SELECT = "cmd.shapefontcolor.select";
	private static final String CMD_SHAPEFONTCOLOR_SELECTMORE = "cmd.shapefontcolor.selectmore";
	private static final String CMD_BACKCOLOR_SELECT = "cmd.backcolor.select";
	private static final String CMD_BACKCOLOR_SELECTMORE = "cmd.backcolor.selectmore";
	private static final String CMD_SHAPECOLOR_SELECT = "cmd.shapecolor.select";
	private static final String CMD_SHAPECOLOR_SELECTMORE = "cmd.shapecolor.selectmore";
	private static final String CMD_SHAPELINE_SELECT = "cmd.shapeline.select";
	private static final String CMD_SHAPECHANGE_SELECT = "cmd.shapechange.select";
	private static final String CMD_DRAWSHAPECHANGE_SELECT = "cmd.drawshapechange.select";
	


	private class MyActionListener implements ActionListener {
		private PopupMenuButton pmb;

		private ActionListener listener;

		public MyActionListener(PopupMenuButton pmb, ActionListener listener) {
			this.listener = listener;
			this.pmb = pmb;
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(CMD_FONTCOLOR_SELECT)) {
				JButton btn = (JButton) e.getSource();
				pmb.ChangeIcon(createFontForeColorIcon(btn.getBackground()));
				pmb.setValue(btn.getBackground());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.fontcolor");
				fontColorButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_FONTCOLOR_SELECTMORE)) {
				JButton btn = (JButton) e.getSource();
				Color forecolor = JColorChooser.showDialog(btn, MyResource
						.getString("sys.dialog.color.select"), (Color) pmb.getValue());
				if(forecolor == null)
				{
					return;
				}
				else
				{
					pmb.ChangeIcon(createFontForeColorIcon(forecolor));
					pmb.setValue(forecolor);
					ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.fontcolor");
					fontColorButton.popDown();
					this.listener.actionPerformed(ae);
				}
			}
			if (e.getActionCommand().equals(CMD_SHAPEFONTCOLOR_SELECT)) {
				JButton btn = (JButton) e.getSource();
				pmb.ChangeIcon(createShapeFontForeColorIcon(btn.getBackground()));
				pmb.setValue(btn.getBackground());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapetextcolor");
				shapeTextColorButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_DRAWSHAPECHANGE_SELECT)) {
				MyButton btn = (MyButton) e.getSource();
				pmb.setValue(btn.getValue());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.drawshape");
				drawFeatureButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_SHAPEFONTCOLOR_SELECTMORE)) {
				JButton btn = (JButton) e.getSource();
				Color forecolor = JColorChooser.showDialog(btn, MyResource
						.getString("sys.dialog.color.select"), (Color) pmb.getValue());
				if(forecolor == null)
				{
					return;
				}
				else
				{
					pmb.ChangeIcon(createShapeFontForeColorIcon(forecolor));
					pmb.setValue(forecolor);
					ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapetextcolor");
					shapeTextColorButton.popDown();
					this.listener.actionPerformed(ae);
				}
			}
			if (e.getActionCommand().equals(CMD_BACKCOLOR_SELECT)) {
				JButton btn = (JButton) e.getSource();
				pmb.ChangeIcon(ToolFactory.this.createFontBackColorIcon(btn.getBackground()));
				pmb.setValue(btn.getBackground());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.fontbackcolor");
				fontBackColorButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_BACKCOLOR_SELECTMORE)) {
				JButton btn = (JButton) e.getSource();
				Color forecolor = JColorChooser.showDialog(btn, MyResource
						.getString("sys.dialog.color.select"), (Color) pmb.getValue());
				if(forecolor == null)
				{
					return;
				}
				else
				{
					pmb.ChangeIcon(createFontBackColorIcon(forecolor));
					pmb.setValue(forecolor);
					ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.fontbackcolor");
					fontBackColorButton.popDown();
					this.listener.actionPerformed(ae);
				}
			}
			if (e.getActionCommand().equals(CMD_SHAPECOLOR_SELECT)) {
				JButton btn = (JButton) e.getSource();
				pmb.ChangeIcon(createColorIcon(btn.getBackground()));
				pmb.setValue(btn.getBackground());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapepaintchange");
				fillColorButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_SHAPECOLOR_SELECTMORE)) {
				JButton btn = (JButton) e.getSource();
				Color forecolor = JColorChooser.showDialog(btn, MyResource
						.getString("sys.dialog.color.select"), (Color) pmb.getValue());
				if(forecolor == null)
				{
					return;
				}
				else
				{
					pmb.ChangeIcon(createColorIcon(forecolor));
					pmb.setValue(forecolor);
					ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapepaintchange");
					fillColorButton.popDown();
					this.listener.actionPerformed(ae);
				}
			}
			if (e.getActionCommand().equals(CMD_SHAPECHANGE_SELECT)) {
				MyButton btn = (MyButton) e.getSource();
				pmb.ChangeIcon(createShapeIcon(btn.getValue()));
				pmb.setValue(btn.getValue());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapechange");
				changeShapeButton.popDown();
				this.listener.actionPerformed(ae);

			}
			if (e.getActionCommand().equals(CMD_SHAPELINE_SELECT)) {
				MyButton btn = (MyButton) e.getSource();
				pmb.ChangeIcon(createLineIcon(btn.getValue()));
				pmb.setValue(btn.getValue());
				ActionEvent ae = new ActionEvent(this.pmb, 1001, "cmd.decorate.shapelinechange");
				changeLineStyleButton.popDown();
				this.listener.actionPerformed(ae);

			}
			

		}

	}
	/**
	 * to distinguish buttons. shape line style
	 */
	public class MyButton extends JButton
	{
		private int m_value = 0;
		public int getValue() {
			return m_value;
		}
		public void setValue(int value) {
			this.m_value = value;
		}

		public MyButton(Icon icon){
			super(icon);
		}
		
	}
	private ArrayList getShapeButtonList(MyActionListener listener){
		ArrayList shapeButtonList = new ArrayList();
		for (int i = 1; i<=16; i++){
			MyButton btn = new MyButton(createShapeIcon(i));
			btn.setActionCommand(CMD_SHAPECHANGE_SELECT);
			btn.setValue(i);
			btn.addActionListener(listener);
			shapeButtonList.add(btn);
		}
		return shapeButtonList;		
	}
	private ArrayList getLineButtonList(MyActionListener listener){
		ArrayList lineButtonList = new ArrayList();
		for (int i = 0; i<=4; i++){
			MyButton btn = new MyButton(createLineIcon(i));
			btn.setActionCommand(CMD_SHAPELINE_SELECT);
			btn.setValue(i);
			btn.addActionListener(listener);
			lineButtonList.add(btn);
		}
		return lineButtonList;		
	}

	public void setGuiAL(GuiActionListener guiAL) {
		this.guiAL = guiAL;
	}

	public GuiActionListener getGuiAL() {
		return guiAL;
	}
	
	
}
