/*
 * Shows a modeless dialog for editing feature display definitions. A list on the left names each
 * feature by its type, and picking one loads its type, identify, two shape styles, two colours,
 * visibility and qualifier rows into the controls on the right. Edits go straight into the
 * selected FeatureData object, tracked by currentFeatureData, and hasSelectFeature stops the shape
 * boxes from writing while a feature is being loaded. Buttons add, delete, restore default and
 * save features; saving hands the working list back to the Features object and asks SequenceRender
 * to refresh. Closing rebuilds any FeatureNewDialog registered through setFeatureNewDialog, then
 * disposes this dialog.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.control.FeatureData;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.gui.TorlebexMainFrame;

public class FeatureEditDialog extends JDialog {
     /**
      * Holds the dialog itself so the inner listener classes can use it as the parent of the
      * colour chooser.
      */
     private Component c;
	 private JPopupMenu editTableMenu = new JPopupMenu();
	 private ToolFactory toolFactory = new ToolFactory();
	 private MyActionListener listener = new MyActionListener();
	 /**
	  * Commands from the qualifier table's popup menu; both act on the qualifier table of
	  * currentFeatureData.
	  */
	 private static final String CMD_DELETE_QUALIFIER = "cmd.delete.qualifier";
	 private static final String CMD_ADD_QUALIFIER = "cmd.add.qualifier";
	 
	 /**
	  * The _C commands act on the second colour value, featureColor_c, the same way the plain ones
	  * act on the first.
	  */
	 private static final String CMD_FEATURE_CHANGE_COLOR = "cmd.feature.change.color";
	 private static final String CMD_FEATURE_CHANGE_COLOR_C = "cmd.feature.change.color.c";
	 private static final String CMD_FEATURE_ADD = "cmd.feature.add";
	 private static final String CMD_FEATURE_DELETE = "cmd.feature.delete";
	 private static final String CMD_FEATURE_DEFAULT = "cmd.feature.default";
	 private static final String CMD_FEATURE_SAVE = "cmd.feature.save";
	 private static final String CMD_CANCEL = "cmd.cancel";
	 private static final String CMD_VISIBLE = "cmd.visible";

	 /**
	  * Working list of FeatureData objects that the dialog edits in place; DefualtFeature replaces
	  * it and FeatureSaveToFile passes it back to features.
	  */
	 private ArrayList  featuredatas;
	 /**
	  * Set only by ShowFeatureValue and null until a feature is first shown; the type, colour and
	  * visible handlers check it for null before writing.
	  */
	 private FeatureData currentFeatureData;
	 /**
	  * images[i] is the icon created for shape number i + 1.
	  */
	 private ImageIcon[] images;
	 
	 private Features features = new Features();

	 
	  private FeatureEditTable fet = new FeatureEditTable();
	  private JScrollPane  featueEditTablePanel = new JScrollPane(fet); 
	  private JList featureList = new JList( new DefaultListModel() );
	  
	  private JScrollPane  featureSelectPanel = new JScrollPane(featureList); 
	  
	  private JPanel featureDetailPanel = new JPanel();
	  private JPanel typePanel = new JPanel();
	  private JLabel typeLabel = new JLabel(MyResource.getString("featurenew.dialog.label.type"));
	  private JTextField featureTpye = new JTextField();
	  
	  private JPanel identifyPanel = new JPanel();
	  private JLabel identifyLabel = new JLabel(MyResource.getString("featureedit.dialog.label.identify")); 
	  /**
	   * Starts holding the Integer 0 and is read-only; AddNewFeature assigns identifies, so the
	   * field only displays them.
	   */
	  private JFormattedTextField identifyTpye = new JFormattedTextField(0);
	  
	  private JPanel shapePanel = new JPanel();
	  private JLabel shapeLabel = new JLabel(MyResource.getString("featureedit.dialog.label.shape"));
	  private JComboBox shapeBox; 
	  private JComboBox shapeBox_c;
	  
	  private JPanel colorPanel = new JPanel();
	  private JLabel colorLabel = new JLabel(MyResource.getString("featureedit.dialog.label.color"));
	  /**
	   * Fills the whole button with its background colour, so the button shows only as a colour
	   * swatch; the chosen colour lives in the background.
	   */
	  private JButton featureColor = new JButton(){
		  public void paint(Graphics g){
			  g.setColor(this.getBackground());
			  g.fillRect(0, 0, this.getWidth(), this.getHeight());
		  }
	  };
	  private JButton featureColor_c = new JButton(){
		  public void paint(Graphics g){
			  g.setColor(this.getBackground());
			  g.fillRect(0, 0, this.getWidth(), this.getHeight());
		  }
	  };
	  
	  private JCheckBox visible = new JCheckBox(MyResource.getString("featureedit.dialog.label.visible"));



      private JPanel buttonPanel = new JPanel();
      /**
       * Each button sends its command string to the shared listener, which dispatches on it.
       */
      private JButton buttonAdd = toolFactory.createButton(MyResource.getString("featureedit.dialog.button.add"),
    		  MyResource.getString("featureedit.dialog.button.add"), "",  "A",CMD_FEATURE_ADD, listener);
      private JButton buttonDelete = toolFactory.createButton(MyResource.getString("featureedit.dialog.button.delete"),
    		  MyResource.getString("featureedit.dialog.button.delete"), "",  "D",CMD_FEATURE_DELETE, listener);
      private JButton buttonDefault = toolFactory.createButton(MyResource.getString("featureedit.dialog.button.default"),
    		  MyResource.getString("featureedit.dialog.button.default"), "",  "F",CMD_FEATURE_DEFAULT, listener);
      private JButton buttonSave = toolFactory.createButton(MyResource.getString("featureedit.dialog.button.save"),
    		  MyResource.getString("featureedit.dialog.button.save"), "",  "S",CMD_FEATURE_SAVE, listener);
      private JButton buttonCancel = toolFactory.createButton(MyResource.getString("sys.botton.close"),
    		  MyResource.getString("sys.botton.close"), "",  "C",CMD_CANCEL, listener);
      private JButton helpBotton  = toolFactory.createButton(MyResource.getString("sys.botton.help"), "", null, "H",
  			"cmd.featureeditdialog.help", listener);
	  /**
	   * Stays null until setFeatureNewDialog is called, and OpenFeatureNewDialog does nothing
	   * while it is null.
	   */
	  private FeatureNewDialog fnd;
	  /**
	   * The owner is always the main frame; e only sets where the dialog is placed. Because the
	   * dialog is modeless, the constructor returns as soon as the dialog is shown.
	   */
	  public FeatureEditDialog(Frame e){
		  super(TorlebexMainFrame.MainFrame);
		  c=this;
		  this.setLayout(new BorderLayout());
		  this.setTitle(MyResource.getString("featureedit.dialog.title"));
		  
		  featuredatas = features.getFeatureDatas();
		  
		  //Left Panel,for choosing the feature.  
		  featureSelectPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("featurenew.dialog.panel.select.title")));
		  featureSelectPanel.setPreferredSize(new Dimension(160,200));
		  featureList.addListSelectionListener(new MyListSelectionListener());
		  // A contiguous block can be selected, which DeleteFeature handles, while the detail
		  // panel follows getSelectedValue, the first selected entry.
		  featureList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		  
		  featueEditTablePanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("featureedit.dialog.table.title")));
		  featueEditTablePanel.setPreferredSize(new Dimension(400,100));
		  
		  featureDetailPanel.setLayout(new BoxLayout(featureDetailPanel, BoxLayout.PAGE_AXIS));
		  
		  typePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		  typeLabel.setPreferredSize(new Dimension(100,25));
		  typePanel.add(typeLabel);
		  featureTpye.setPreferredSize(new Dimension(200,25));
		  featureTpye.setHorizontalAlignment(JTextField.CENTER);
		  // When the type field loses focus, the typed name becomes the current feature's type and
		  // the list is rebuilt so the entry shows the new name.
		  featureTpye.addFocusListener(new FocusListener(){
			  public void focusGained(FocusEvent e) {}
			  public void focusLost(FocusEvent e) {
				if(currentFeatureData != null){  
				  currentFeatureData.setType(featureTpye.getText());
				  initFeatureList(featuredatas);
				}
			  }
		  });
		  typePanel.setPreferredSize(new Dimension(100,25));
		  typePanel.add(featureTpye);
		  
		  identifyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		  identifyLabel.setPreferredSize(new Dimension(100,25));
		  identifyPanel.add(identifyLabel);
		  identifyTpye.setPreferredSize(new Dimension(200,25));
		  identifyTpye.setHorizontalAlignment(JTextField.CENTER);
		  identifyTpye.setEditable(false);
		  identifyPanel.add(identifyTpye);
		  
          shapePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		  shapeLabel.setPreferredSize(new Dimension(100,25));
		  shapePanel.add(shapeLabel);
		  // Must run before the size and listener calls below, because it is what creates shapeBox
		  // and shapeBox_c.
		  initShapeBox();
		  shapeBox.setPreferredSize(new Dimension(100,25));
		  shapeBox_c.setPreferredSize(new Dimension(100,25));
		  // Both boxes use the same listener class, which tells them apart by event source.
		  shapeBox.addActionListener(new MyItemListener());
		  shapeBox_c.addActionListener(new MyItemListener());
		  shapePanel.add(shapeBox);
		  shapePanel.add(shapeBox_c);
		  
		  colorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		  colorLabel.setPreferredSize(new Dimension(100,25));
		  colorPanel.add(colorLabel);
		  featureColor.setPreferredSize(new Dimension(100 , 25));
		  featureColor_c.setPreferredSize(new Dimension(100 , 25));
		  colorPanel.add(featureColor);
		  colorPanel.add(featureColor_c);
		  
		  JPanel featureAttributePanel = new	JPanel();
		  // Five rows, filled in order with the type, identify, shape, colour and visible panels.
		  featureAttributePanel.setLayout(new GridLayout(5,1));
		  featureAttributePanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("featureedit.dialog.panel.attribute")));
		  featureAttributePanel.add(typePanel);
		  featureAttributePanel.add(identifyPanel);
		  featureAttributePanel.add(shapePanel);
		  featureAttributePanel.add(colorPanel);
		  
		  
		  
		  visible.setBorderPaintedFlat(true);
		  visible.setHorizontalTextPosition(JCheckBox.LEFT);
		  visible.setIconTextGap(65);
		  // A separate MyActionListener instance; the class keeps no state of its own, so it
		  // dispatches the same way as listener.
		  visible.addActionListener(new MyActionListener());
		  visible.setActionCommand(CMD_VISIBLE);
		  
		  featureAttributePanel.add(visible);
		  featureDetailPanel.add(featureAttributePanel);
		  featureDetailPanel.add(featueEditTablePanel);
		  
		  buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		  buttonPanel.add(buttonAdd);
		  buttonPanel.add(buttonDelete);
		  buttonPanel.add(buttonDefault);
		  buttonPanel.add(buttonSave);
		  buttonPanel.add(buttonCancel);
		  buttonPanel.add(helpBotton);
		  
		  this.add(featureSelectPanel,BorderLayout.WEST);
          this.add(featureDetailPanel,BorderLayout.CENTER);
          this.add(buttonPanel,BorderLayout.SOUTH);
          
          // A right-button press on the qualifier table opens the add or delete row menu.
          fet.addMouseListener(new MyMouseAdapter());
          
          featureColor.setActionCommand(CMD_FEATURE_CHANGE_COLOR);
          featureColor_c.setActionCommand(CMD_FEATURE_CHANGE_COLOR_C);
          // Both swatches show green until a feature is selected and its colours are loaded.
          featureColor.setBackground(Color.GREEN);
          featureColor_c.setBackground(Color.GREEN);
          featureColor.addActionListener(listener); 
          featureColor_c.addActionListener(listener); 
          // Filled only after every control exists; nothing is selected yet, so the detail
          // controls keep their starting values.
          initFeatureList(featuredatas);
          
          
          initPopupMenu();
          this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
          this.setSize(640,480);
          this.setResizable(false);
          this.setLocationRelativeTo(e);
          this.setVisible(true);
	  }
	  
	/**
	 * Reads start and end from the registered FeatureNewDialog, disposes it and stores a new one
	 * built from its frame, dispatcher and those positions. The constructor arguments are read
	 * from the old instance before fnd is reassigned. Integer.valueOf throws NumberFormatException
	 * if either field does not hold integer text, and that happens before dispose.
	 */
	private void OpenFeatureNewDialog() {
		if(fnd!=null){
			int start = Integer.valueOf(fnd.getFeatureStart().getText());
			int end = Integer.valueOf(fnd.getFeatureEnd().getText());
			 fnd.dispose();
			 fnd = new FeatureNewDialog(
					fnd.getSequenceFrame(),
					start,
					end,fnd.getFeatureDispatcher());
		}
	}

	private void initPopupMenu(){
	  editTableMenu.add(toolFactory.createMenuItem(MyResource.getString("featureedit.dialog.menuitem.add"),
			  null, "A", "A", "",CMD_ADD_QUALIFIER, listener));
	  editTableMenu.add(toolFactory.createMenuItem(MyResource.getString("featureedit.dialog.menuitem.delete"),
			  null, "D", "D", "",CMD_DELETE_QUALIFIER, listener));
	}
	
	/**
	 * x and y are relative to the table, so the menu opens where the mouse was pressed.
	 */
	private void popup(int x,int y){
		 editTableMenu.show(fet, x, y); 
	 }
	
	/**
	 * Builds a new model from scratch, with entries in the same order as the list passed in;
	 * AddNewFeature relies on this order when it selects the last entry.
	 */
	private void initFeatureList(ArrayList featuredatas){
		 featureList.setModel( new DefaultListModel());
		 for(int i=0;i<featuredatas.size();i++){
		    FeatureData featureData = (FeatureData)featuredatas.get(i);
			String type = featureData.getType();
			((DefaultListModel)featureList.getModel()).addElement(type);
		 }
	}
	
	/**
	 * Sixteen shapes, numbered 1 to 16. Both boxes share one item array and one renderer.
	 */
	private void initShapeBox() {
		images = new ImageIcon[16];
		 Integer[] intArray = new Integer[images.length];
		 for(int i = 0; i < images.length; i++)
		 {
			 images[i] = toolFactory.createShapeIcon(i + 1);
			 intArray[i] = i + 1; 
		 }
		 shapeBox = new JComboBox(intArray);
		 shapeBox_c = new JComboBox(intArray);
		 ComboBoxRenderer cbr = new ComboBoxRenderer(images);
		 shapeBox.setRenderer(cbr);
		 shapeBox_c.setRenderer(cbr);
	}
	
	/**
	 * Row i of the table is qualifier row i, with columns in the order name, form, mandatory. The
	 * listener and the delete command rely on this. For example, editing the form cell of table
	 * row 2 writes cell 1 of qualifier row 2.
	 */
	private void setTableModel(XmlDataTable dataTable){
		Object[][] obj = new Object[dataTable.getDataRows().size()][3];
        
        for(int i=0;i<dataTable.getDataRows().size();i++){
        	XmlDataRow dataRow = (XmlDataRow)dataTable.getRows(i);
        	obj[i][0] = dataRow.get("name");
        	obj[i][1] = dataRow.get("form");
        	obj[i][2] = dataRow.get("mandatory");
        }
		
        fet.setModel(obj);
        // write edited cells back into the current feature's qualifier table
        fet.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				 TableModel model = (TableModel)e.getSource();
				 String temp = model.getValueAt(fet.getSelectedRow(), fet.getSelectedColumn()).toString();
				 XmlDataRow datarow = (XmlDataRow)currentFeatureData.getQualifier().getRows(fet.getSelectedRow());
				 datarow.set(fet.getSelectedColumn(), temp);
			}
        	
        });
	}
	

	/**
	 * Writes the chosen shape number into the current feature. hasSelectFeature is false while
	 * ShowFeatureValue sets the boxes, so the action events from those setSelectedItem calls do
	 * not write into the feature that was shown before.
	 */
	private class MyItemListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
					if(hasSelectFeature&&e.getSource().equals(shapeBox))currentFeatureData
					.setShapestyle((Integer)shapeBox.getSelectedItem());
					
					if(hasSelectFeature&&e.getSource().equals(shapeBox_c))currentFeatureData
					.setShapestyle_c((Integer)shapeBox_c.getSelectedItem());
		}
	   }
	

	
	private class MyListSelectionListener implements ListSelectionListener{ 
		public void valueChanged(ListSelectionEvent e) {
			// Acts on every selection change, whether made by mouse, keyboard or code;
			// AddNewFeature still calls ShowFeatureValue itself as well.
			if(featureList.getSelectedValue()!=null){
				String type = featureList.getSelectedValue().toString();
				ShowFeatureValue(type);
			}
		}
		

	}

	/**
	 * Dispatches on the command string. The tests are split into several if chains, but each
	 * command string matches only one branch; the colour, close and add commands return early.
	 */
	private class MyActionListener implements ActionListener{
		  public void actionPerformed(ActionEvent e) {
			  
			  if (e.getActionCommand().equals(CMD_FEATURE_CHANGE_COLOR)) {
	    				// The chooser opens at the swatch's current colour; cancelling returns
	    				// null, which leaves both swatch and feature unchanged.
	    				final Color fc = featureColor.getBackground();
	    				final Color forecolor = JColorChooser.showDialog(c,
	    								MyResource.getString("sys.dialog.color.select"),
	    								fc);
	    				if (forecolor != null) {
	    				    featureColor.setBackground(forecolor);
	    				    // Stored as the packed int from getRGB; ShowFeatureValue turns it back
	    				    // into a Color with new Color(int), which ignores the alpha bits.
	    				    if(currentFeatureData!=null)currentFeatureData.setColorrgb(forecolor.getRGB());
	    				}
	    				return;
	    			} else if (e.getActionCommand().equals(CMD_FEATURE_CHANGE_COLOR_C)) {
	    				final Color fc = featureColor_c.getBackground();
	    				final Color forecolor = JColorChooser.showDialog(c,
	    								MyResource.getString("sys.dialog.color.select"),
	    								fc);
	    				if (forecolor != null) {
	    					featureColor_c.setBackground(forecolor);
	    					if(currentFeatureData!=null)currentFeatureData.setColorrgb_c(forecolor.getRGB());
	    				}
	    				return;
	    			} else if(e.getActionCommand().equals(CMD_ADD_QUALIFIER)){
	    				
	    				// Appends a row of three empty cells to the current qualifier table, then
	    				// rebuilds the table model so the row shows.
	    				XmlDataRow dataRow = new XmlDataRow(currentFeatureData.getQualifier());
	    				dataRow.add(0,""); 
        				dataRow.add(1,"");
        			    dataRow.add(2,"");
        			    currentFeatureData.getQualifier().addRow(dataRow);
	    				setTableModel(currentFeatureData.getQualifier());
	    				
	    			}
			      if (e.getActionCommand().equals(CMD_DELETE_QUALIFIER)) {
			    	  // getSelectedRow gives -1 when no row is selected, so nothing is removed.
			    	  // Otherwise the row index is also the qualifier row index.
			    	  if(fet.getSelectedRow()>=0){
			    	  currentFeatureData.getQualifier().getDataRows().remove(fet.getSelectedRow());
			    	  setTableModel(currentFeatureData.getQualifier());
			    	  
			    	  }
	    			}
	    			else if (e.getActionCommand().equals(CMD_FEATURE_SAVE)) {
	    				FeatureSaveToFile();
	    			}
	    			if (e.getActionCommand().equals(CMD_FEATURE_DELETE)) 
	    				DeleteFeature();
	    			else if (e.getActionCommand().equals(CMD_CANCEL)) {
	    				// The registered FeatureNewDialog is rebuilt before this dialog is
	    				// disposed.
	    				OpenFeatureNewDialog();
	  				   	dispose();
	    				return;
	    			} 
	    			
	    			else if (e.getActionCommand().equals(CMD_FEATURE_ADD)) {
	    				AddNewFeature();
	    				return;
	    			} else if (e.getActionCommand().equals(CMD_FEATURE_DEFAULT)) {
	    				DefualtFeature();
	    			}
	    			
	    			if(e.getActionCommand().equals("cmd.featureeditdialog.help")){
		   		    	  
		   		    	  // Help is set up again on every press before opening at this topic.
		   		    	  StudioHelp.initializeHelp(); 
		   		    	  StudioHelp.showHelp(null,true,"DecorateSetFeatureDspsty");
		   		      }
	    			
	    			if(e.getActionCommand().equals(CMD_VISIBLE)){
	    				// The action event arrives after the click has toggled the box, so
	    				// isSelected gives the new state.
	    				if(currentFeatureData!=null)currentFeatureData.setVisible(visible.isSelected());
	    			}
		     }
		}
	
	/**
	 * Only a Yes answer goes on; No or closing the prompt returns. The working list is swapped for
	 * getBackFeatures and the list reloaded. Nothing reaches features or SequenceRender until Save
	 * is pressed, and currentFeatureData still points at the old object until another feature is
	 * shown.
	 */
	private void DefualtFeature() {
	  	  int n = JOptionPane.showConfirmDialog(
				    this,
				    MyResource.getString("sys.file.waring.default"),
				    MyResource.getString("sys.warn"),
				    JOptionPane.YES_NO_OPTION);
	  if(n == JOptionPane.NO_OPTION||n == JOptionPane.CLOSED_OPTION)return;
      
	  featuredatas = features.getBackFeatures();
	  initFeatureList(featuredatas); 
	  
	  
	}
	/**
	 * True only after ShowFeatureValue has found and loaded a feature.
	 */
	private boolean hasSelectFeature = false; 
	/**
	 * Copies the type field into the current feature first, so a typed name is kept even if the
	 * focus-lost handler has not written it. It then passes the list to features, rebuilds the
	 * list and calls SequenceRender.updateFeatureData.
	 */
	private void FeatureSaveToFile() {
	    if(currentFeatureData!=null)currentFeatureData.setType(featureTpye.getText());
		features.setFeatureDatas(featuredatas);
		initFeatureList(featuredatas);
		SequenceRender.updateFeatureData();
	}

	private void AddNewFeature() {
		FeatureData fd = new FeatureData();
		// The default name is "New" followed by the count before adding, e.g. "New5" with five
		// features, raised until no existing type has that name, since names act as keys in the
		// list and lookups find the first match.
		int k = featuredatas.size();
		String name = "New"+k;
		while(hasFeatureType(name))name = "New"+(++k);
		fd.setType(name);
		// Takes the last feature as the template, or a plain feature when the list is empty; the
		// new identify is that feature's identify plus one, e.g. a last identify of 7 gives 8.
		FeatureData lastfd = featuredatas.isEmpty()?new FeatureData():(FeatureData)featuredatas.get(featuredatas.size()-1);
		
		fd.setIdentify(lastfd.getIdentify()+1);
		fd.setShapestyle(lastfd.getShapestyle());
		fd.setShapestyle_c(lastfd.getShapestyle_c());
		fd.setColorrgb(lastfd.getColorrgb());
		fd.setColorrgb_c(lastfd.getColorrgb_c());
		// Each new feature gets its own qualifier table with one default row. Visibility is not
		// copied from the template.
		fd.setQualifier(getNewDataTable());
		featuredatas.add(fd);
		
		initFeatureList(featuredatas);
		// The last list entry is the new feature, because initFeatureList keeps the order of
		// featuredatas.
		featureList.setSelectedValue((Object)featureList.getModel().getElementAt(featuredatas.size()-1),true);
		ShowFeatureValue(name);
	}
	/**
	 * A linear scan for an exact, case-sensitive match on type.
	 */
	private boolean hasFeatureType(String type) {
		for(int i=0;i<featuredatas.size();i++){
			FeatureData featureData = (FeatureData)featuredatas.get(i);
			if(type.equals(featureData.getType()))return true;
		}
		return false;
	}
	/**
	 * Column names; these are the header of each new qualifier table and the keys setTableModel
	 * reads.
	 */
	public final static String m_tabHead[] = {"name","form","mandatory"};
	/**
	 * Gives a table with the columns name, form, mandatory and one row holding "New", "false",
	 * "false".
	 */
	private XmlDataTable getNewDataTable() {
		XmlDataTable dataTable = new XmlDataTable(m_tabHead);
		
		XmlDataRow dataRow = new XmlDataRow((XmlDataTable)dataTable);
		dataRow.add(0, "New");
		dataRow.add(1, "false");
		dataRow.add(2, "false");
	    dataTable.addRow(dataRow);
		
		return dataTable;
	}
	/**
	 * For each selected name, asks for confirmation and removes the first feature with that type.
	 * A No answer or a closed prompt returns at once, which ends the loop and skips the list
	 * rebuild.
	 */
	private void DeleteFeature() {
		 Object[] obj = featureList.getSelectedValues();
		 FeatureData fd;
		 for(int i=0;i<obj.length;i++){
			 String type = obj[i].toString();
			
			 for(int j=0;j<featuredatas.size();j++){
				 fd = (FeatureData)featuredatas.get(j);
				 if(fd!=null&&type.equals(fd.getType())){
					  int n = JOptionPane.showConfirmDialog(
							    this,
							    fd.getType()+" "+MyResource.getString("sys.file.waring.delete"),
							    MyResource.getString("sys.warn"),
							    JOptionPane.YES_NO_OPTION);
					  if(n == JOptionPane.NO_OPTION||n == JOptionPane.CLOSED_OPTION)return;
			          featuredatas.remove(fd);
			          
			 	      break;
				 }
			 }			 
		 }
		 initFeatureList(featuredatas);
	}
	
	/**
	 * Loads the first feature whose type equals typeName. The flag is cleared first so the combo
	 * box events fired during loading are ignored, and currentFeatureData changes only after every
	 * control is set. If no type matches, the flag stays false and currentFeatureData keeps its
	 * old value.
	 */
	private void ShowFeatureValue(String typeName) {
		hasSelectFeature = false;
		for(int i=0;i<featuredatas.size();i++){
		    FeatureData featureData = (FeatureData)featuredatas.get(i);
			String type = featureData.getType();
			if(typeName.equals(type)){
				featureTpye.setText(type);
				identifyTpye.setValue(featureData.getIdentify());
				Color c = new Color(featureData.getColorrgb());
				Color c_c = new Color(featureData.getColorrgb_c());
				featureColor.setBackground(c);
				featureColor_c.setBackground(c_c) ;  
				int shapestyle = featureData.getShapestyle();
				int shapestyle_c = featureData.getShapestyle_c();
				// The int is boxed to an Integer, which equals the box item with the same number
				// from 1 to 16.
				shapeBox.setSelectedItem(shapestyle); 
				shapeBox_c.setSelectedItem(shapestyle_c);
				visible.setSelected(featureData.isVisible());
				XmlDataTable dataTable = (XmlDataTable)featureData.getQualifier();
				this.setTableModel(dataTable);
				currentFeatureData = featureData; 
				hasSelectFeature = true;
				break;
			}
		 }	
	}
	
	private class MyMouseAdapter extends MouseAdapter { 
		public void mousePressed(MouseEvent e) {
		     // Only a press of mouse button three opens the menu.
		     if (e.getButton() == MouseEvent.BUTTON3) {
			       popup(e.getX(),e.getY());
		      }
		  }
		}
	/**
	 * Registers the FeatureNewDialog that the Close command rebuilds before this dialog is
	 * disposed.
	 */
	public void setFeatureNewDialog(FeatureNewDialog fnd) {
		this.fnd = fnd;
	}
	
}
