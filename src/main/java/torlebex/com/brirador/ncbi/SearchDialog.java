/*
 * Builds a query for an NCBI search from rows of field and term inputs, then runs the search on a
 * background thread. Each row is a Params object held in the shared params list, in grid-row
 * order. A row has an optional AND/OR combo, a field combo and one or two text fields. Changing
 * the database refills every row's field combo. Choosing "Sequence Length" in a row swaps its
 * single text field for a From/To pair, and choosing another field swaps it back. OK checks the
 * rows, joins them into a query string with a separate reldate value, hides the dialog and starts
 * a SearchNCBIThread with the adaptor.
 */
package torlebex.com.brirador.ncbi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.gui.resource.MyResource;

public class SearchDialog extends JDialog implements ActionListener {

	
	/**
	 * Selects the database by display name. Its ComboBoxAction refills the field combo of every
	 * row whenever the selection changes.
	 */
	private  JComboBox jComboBoxDatabase = new JComboBox(); // database
	/**
	 * Field combo of the first row. It goes into the first Params in jbInit, so it is refilled and
	 * watched like the combos of added rows.
	 */
	private  JComboBox jComboBoxField = new JComboBox();
	private  JLabel jLabelDataBase = new JLabel();
	private  JLabel jLabelSearch = new JLabel();
	private  JTextField jTextFieldTerm = new JTextField();
	private  JButton jButtonOk = new JButton();
	private  JButton jButtonCancel = new JButton();
	private  JButton jButtonHelp=new JButton();
	private  JButton jButtonClear=new JButton();
	private  BorderLayout borderLayout1 = new BorderLayout();
	private  JPanel jPanel1 = new JPanel();
	private  JPanel jPanel2 = new JPanel();
	private  GridBagLayout gridBagLayout2 = new GridBagLayout();
	private  FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * The "+" button sits at the end of the last row. It is in column 5, or in column 8 while that
	 * row shows a From/To range.
	 */
	private  JButton addButton=new JButton();
	
	private NCBISearResultAdaptor adaptor ;
	private Frame frame;
	/**
	 * Grid row of the most recently added row. It grows by one in addTerm and never shrinks.
	 * Because rows are never removed, it equals the params index of the last row.
	 */
	private int i=0;
	/**
	 * One Params per visible row, in the order of the grid rows. Row 0 has no operator combo.
	 */
	private List params=new ArrayList();
	
	/**
	 * This constructor does not pass the owner to JDialog. The frame is kept only for positioning
	 * and as the parent of warning dialogs. Any exception from jbInit is printed, and the dialog
	 * is left as far as it was built.
	 */
	public SearchDialog(Frame owner, NCBISearResultAdaptor adaptor){
		this.frame=owner;
		this.adaptor=adaptor;
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public SearchDialog(Frame owner, boolean modal, NCBISearResultAdaptor adaptor){
		super(owner, modal);
		this.frame=owner;
		this.adaptor=adaptor;
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public SearchDialog(Frame owner, String title, NCBISearResultAdaptor adaptor){
		super(owner, title);
		this.adaptor=adaptor;
		this.frame=owner;
		try {
			jbInit();
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public SearchDialog(Frame owner, String title, boolean modal, NCBISearResultAdaptor adaptor){
		super(owner, title, modal);
		this.frame=owner;
		this.adaptor=adaptor;
		try {
			jbInit();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	

	/**
	 * Lays out the grid in panel jPanel2. Columns are 0 database label, 1 database combo, 2 search
	 * label or operator, 3 field, 4 term and 5 "+" button, with one grid row per query row. The
	 * buttons go in panel jPanel1.
	 */
	private void jbInit() throws Exception {

		this.setTitle(MyResource.getString("searchncbi.dialog.title"));
		
		this.getContentPane().setLayout(borderLayout1);	
		jComboBoxDatabase.setToolTipText(MyResource.getString("SearchDialog_jComboBoxDatabaseToolTip"));
		// Database names are sorted alphabetically before they are shown.
		List database=new ArrayList(NCBIDatabaseProperties.getDataBaseMap().keySet());
		Collections.sort(database);
		this.setComboBox(jComboBoxDatabase, database);
		
		// The first row starts with the "All Database" field names in key-set order. setComboBox
		// then selects "All Fields" if it is present.
		this.setComboBox(jComboBoxField,new ArrayList(NCBIDatabaseProperties.getFieldMap("All Database").keySet()));
		jTextFieldTerm.setText("");
		jTextFieldTerm.setPreferredSize(new Dimension(60,20));
		// The listeners are attached only after the combos are filled, so the events fired by the
		// initial fill do not run ComboBoxAction.
		jComboBoxField.addActionListener(new ComboBoxAction());
		
		
		
		jComboBoxDatabase.addActionListener(new ComboBoxAction());
		jLabelSearch.setText(MyResource.getString("sys.botton.search"));
		
		jLabelDataBase.setText(MyResource.getString("database"));
		jButtonOk.setPreferredSize(new Dimension(63,23));
		jButtonOk.setText(MyResource.getString("sys.botton.ok"));
		jButtonOk.setActionCommand("SearchDialog_OK");
		jButtonOk.addActionListener(this);
		
		
		jButtonCancel.setPreferredSize(new Dimension(70,23));
		jButtonCancel.setText(MyResource.getString("sys.botton.cancel"));
		jButtonCancel.setActionCommand("SearchDialog_Cancel");
		jButtonCancel.addActionListener(this);
		
		
		jButtonClear.setPreferredSize(new Dimension(63,23));
		jButtonClear.setText(MyResource.getString("sys.botton.clear"));
		jButtonClear.setActionCommand("SearchDialog_Clear");
		jButtonClear.addActionListener(this);
		
		
		jButtonHelp.setText(MyResource.getString("sys.botton.help"));
		jButtonHelp.setActionCommand("SearchDialog_Help");
		jButtonHelp.addActionListener(this);
		
		
		
			addButton.setBorderPainted(false);
		addButton.setText("+");
		addButton.setActionCommand("SearchDialog_add");
		addButton.addActionListener(this);
		
		
		jPanel2.setLayout(gridBagLayout2);
		
		this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.setLayout(flowLayout1);
		jPanel1.add(jButtonOk, null);
		jPanel1.add(jButtonCancel, null);
		jPanel1.add(jButtonClear, null);
		jPanel1.add(jButtonHelp, null);
		this.getContentPane().add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jLabelSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 6));
		jPanel2.add(jComboBoxField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 30, 4));
		jPanel2.add(jTextFieldTerm, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 100, 6));
		
	
		jPanel2.add(jComboBoxDatabase, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 4));
		jPanel2.add(jLabelDataBase, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 11));
		
		jPanel2.add(addButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 2, 2));
		
		
		// The first row gets no operator combo, so OKActionPerform uses an empty operator for it.
		Params param=new Params();
		param.setTermField(jComboBoxField);
		param.addTerms(jTextFieldTerm);
		params.add(param);
		
		this.pack();
		this.setLocationRelativeTo(this.frame);

	}
	
	/**
	 * set database of NCBI
	 * @param dataBase NCBI
	 */
	public void setDatabase(List dataBase) {
		// Items are appended without clearing the combo first, so names already present appear
		// twice.
		for(int i=0;i<dataBase.size();i++){
			this.jComboBoxDatabase.addItem(dataBase.get(i));
		}
	}

	/**
	 * action after click "OK"
	 */
	private void OKActionPerform() {
		// The display name serves both for the database code lookup and for the field map used for
		// every row.
		String dataBaseName=(String)jComboBoxDatabase.getSelectedItem();
		String dataBase=null;
		String relDate=null;
		String firstTerm=jTextFieldTerm.getText();
		
		// Only jTextFieldTerm, the original term field of the first row, must be non-blank.
		// Otherwise a warning is shown and the field gets focus.
		if(firstTerm==null||firstTerm.trim().equals("")){
			JOptionPane.showMessageDialog(frame, MyResource.getString("SearchDialog_okMsg"), MyResource.getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
			jTextFieldTerm.grabFocus();
			return ;
		}
		// "All Database" is passed to the search thread as a null database. Any other name is
		// mapped to its code.
		if(dataBaseName.equals("All Database")){
			dataBase=null;
		}else
		dataBase=NCBIDatabaseProperties.getDataBaseMap().get(dataBaseName).toString();
		StringBuffer termBuffer=new StringBuffer();
		
		for(int i=0;i<params.size();i++){
			Params  param=(Params )params.get(i);
			String operator = "";
			String termField = "";
			if(param.getOperator()!=null){
				operator=param.getOperator().getSelectedItem().toString();
			}
			if(param.getTermField()!=null)
				termField=param.getTermField().getSelectedItem().toString();
			List terms = new ArrayList();
			if(param.getTerms()!=null){
				for(int j=0;j<param.getTerms().size();j++){
					JTextField text=(JTextField)param.getTerms().get(j);
					terms.add(text.getText().trim());
				}
			}
			// Rows whose first term is blank are skipped. They add nothing to the query and are
			// not checked.
			if(terms==null||terms.size()<=0||terms.get(0).equals(""))
				continue;
//		check the term 
			String field=NCBIDatabaseProperties.getFieldMap(dataBaseName).get(termField).toString();
			String term=terms.get(0).toString();
			  // A reldate row must be digits only. It is not added to the query string but passed
			  // to the thread separately. With several such rows, the last one wins.
			  if(field.equals("reldate")){
				  if(!term.matches("[0-9]+")){
					  JOptionPane.showMessageDialog(frame, MyResource.getString("SearchDialog_msg2"), MyResource.getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
				    	JTextField text=(JTextField)param.getTerms().get(0);
				    	text.grabFocus();
				    	
						return ;
				    }
				  relDate=term;
			  }else{
					// Each row appends " OP term[F]", where F is the field code. For example, the
					// first row "cat" gives "  cat[F]" and a second row AND "dog" adds " AND
					// dog[G]".
					termBuffer.append(" ");
					termBuffer.append(operator);
					termBuffer.append(" ");
					termBuffer.append(term);
					termBuffer.append("[");
					termBuffer.append(field);
					termBuffer.append("]");
					// Only a "Sequence Length" row has two terms. Both must be digits. Otherwise
					// the bad field is cleared and focused, and the search is abandoned.
					if(terms.size()==2){
						if(!terms.get(0).toString().matches("[0-9]+")){
							  JOptionPane.showMessageDialog(frame, MyResource.getString("SearchDialog_msg3"), MyResource.getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
						    	JTextField text=(JTextField)param.getTerms().get(0);
						    	text.grabFocus();
						    	text.setText("");
								return ;
						}
						if(!terms.get(1).toString().matches("[0-9]+")){
							  JOptionPane.showMessageDialog(frame, MyResource.getString("SearchDialog_msg3"), MyResource.getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
						    	JTextField text=(JTextField)param.getTerms().get(1);
						    	text.grabFocus();
						    	text.setText("");
								return ;

						}
					
						// A range is written as "from[F]:to[F]". From 100 and To 500 give
						// "100[F]:500[F]".
						termBuffer.append(":");
						termBuffer.append(terms.get(1));
						termBuffer.append("[");
						termBuffer.append(field);
						termBuffer.append("]");
					}
			  }
				
		}
		
		// trim removes the leading blanks left by the first row's empty operator. Every remaining
		// space, including any inside a term, becomes '+'. For example, "cat[F] AND dog[G]"
		// becomes "cat[F]+AND+dog[G]".
		String searchTerm=termBuffer.toString().trim().replaceAll(" ", "+");
		
		System.out.println("-------searchTerm-------"+searchTerm);
	    // The dialog is hidden, not disposed, so it can be shown again with its rows intact.
	    this.setVisible(false);
	    // The search runs off the event thread, so the UI stays responsive. As a daemon thread, it
	    // does not keep the JVM alive.
	    Thread t=new Thread(new SearchNCBIThread(this.adaptor,dataBase,searchTerm,relDate));
	    t.setDaemon(true);
	    t.start();
		
	}
	
	/**
	 * add widget
	 */
	public void addTerm(){
	
		JComboBox field = new JComboBox();
		JComboBox boOperator = new JComboBox();
		JTextField textField = new JTextField();
		
		// Advances to the next grid row. The new Params is appended at the same index.
		i++;
		boOperator.addItem("AND");
		boOperator.addItem("OR");
		// The new row lists the fields of the currently selected database, sorted. setComboBox
		// selects "All Fields" when it is present.
		List termField=new ArrayList(NCBIDatabaseProperties.getFieldMap(jComboBoxDatabase.getSelectedItem().toString()).keySet());
		Collections.sort(termField);
		this.setComboBox(field,termField );
		textField.setPreferredSize(new Dimension(60,20));
		jPanel2.add(field, new GridBagConstraints(3, i, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 30, 4));
		
		
		jPanel2.add(boOperator, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 0, 0), 25, 4));
		jPanel2.add(textField, new GridBagConstraints(4, i, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 0), 100, 6));
		
			// The "+" button is removed and re-added so that it moves to the new row.
			jPanel2.remove(this.addButton);
		jPanel2.add(this.addButton, new GridBagConstraints(5, i, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 2, 2));
	
		// Only the field combo gets a listener. The operator combo is read directly when OK is
		// pressed.
		field.addActionListener(new ComboBoxAction() );
		  Params param=new Params();
		  param.setOperator(boOperator);
		  param.setTermField(field);
		  param.addTerms(textField);
		  this.params.add(param);
		  // Validating and packing resizes the dialog to fit the extra row.
		  jPanel2.validate();
		  this.validate();
			this.pack();
	
	}

	
	/**
	 * add all items into the combobox
	 * @param com -- JComboBox
	 * @param fieldNames : field names of one database
	 */  
	private void setComboBox(JComboBox com,List fieldNames ){
		// An empty list leaves the combo's current items as they are.
		if(fieldNames.size()==0)
			return;
		// Clearing and refilling can change the selection and fire action events. ComboBoxAction
		// may therefore run for the intermediate selections before "All Fields", or the first
		// item, is settled on.
		com.removeAllItems();
		String selectedItem=null;
		for(int i=0;i<fieldNames.size();i++){
			if(fieldNames.get(i).equals("All Fields"))
				selectedItem=(String)fieldNames.get(i);
			com.addItem(fieldNames.get(i));
		}
		if(selectedItem!=null)
		com.setSelectedItem(selectedItem);
	}
	
	/**
	 * change terms text to two  to text of Sequence Length
	 * @param index : index of term field
	 */
	private void changeTerm(int index){
	
		// index is both the params index and the grid row of the row being changed.
		Params param=(Params)params.get(index);
		// On the last row, the "+" button moves to column 8 so that it sits after the To field.
		if(index==params.size()-1){
			 jPanel2.remove(addButton);
			 jPanel2.add(addButton, new GridBagConstraints(8, index, 1, 1, 0.0, 0.0
						,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 2, 2));
		}
		// The single term field is removed. Afterwards the terms list holds exactly From and To.
		JTextField field=(JTextField)param.getTerms().get(0);
		jPanel2.remove(field);
		param.getTerms().clear();
		JLabel labelFrom=new JLabel("From");
		
		// The labels and fields go in columns 4 to 7. Negative left insets pull each field back
		// toward its label.
		jPanel2.add(labelFrom, new GridBagConstraints(4, index, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 1, 1), 80, 6));
		
		JLabel labelTo=new JLabel("To");
		jPanel2.add(labelTo, new GridBagConstraints(6, index, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, -10, 1, 5), 80, 6));
		
		JTextField fieldFrom=new JTextField("");
		jPanel2.add(fieldFrom, new GridBagConstraints(5, index, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, -132, 0, 0), 70, 6));
		
		
		
		JTextField fieldTo=new JTextField("");
		jPanel2.add(fieldTo, new GridBagConstraints(7, index, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, -75, 0, 0), 60, 6));
		
		fieldFrom.setPreferredSize(new Dimension(40,20));
		fieldTo.setPreferredSize(new Dimension(40,20));
		param.addTerms(fieldFrom);
		param.addTerms(fieldTo);
		// The stored labels let resetTerm remove them. A non-null From label is how ComboBoxAction
		// recognizes a row in range mode.
		param.setLableFrom(labelFrom);
		param.setLableTo(labelTo);
		jPanel2.repaint();
		jPanel2.validate();
		this.validate();
		this.pack();
		
	}
	
	/**
	 * change terms text to  one 
	 * @param index : index of term field
	 */
	private void resetTerm(int index){
			
		Params param=(Params)params.get(index);
		// On the last row, the "+" button moves back to column 5.
		if(index==params.size()-1){
			 jPanel2.remove(addButton);
			 jPanel2.add(addButton, new GridBagConstraints(5, index, 1, 1, 0.0, 0.0
						,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 2, 2));
		}
			for(int i=0;i<param.getTerms().size();i++){
				JTextField field=(JTextField)param.getTerms().get(i);
				jPanel2.remove(field);
			}
			// The labels leave the panel, but Params still holds them. Later non-"Sequence Length"
			// selections on this row therefore pass the check in ComboBoxAction again and rebuild
			// the single field each time.
			jPanel2.remove(param.getLabelFrom());
			jPanel2.remove(param.getLabelTo());
			param.getTerms().clear();
			// The replacement field starts empty, so the From and To text is discarded.
			JTextField textField = new JTextField();
			textField.setPreferredSize(new Dimension(60,20));
			jPanel2.add(textField, new GridBagConstraints(4, index, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 0), 100, 6));
			param.addTerms(textField);
			jPanel2.repaint();
			jPanel2.validate();
			this.validate();
			this.pack();
			
	}
	
	/**
	 * Dispatches on the action command strings set in jbInit.
	 */
	public void actionPerformed(ActionEvent e) {
		String comm = e.getActionCommand();
		if(comm.equals("SearchDialog_OK")){
			
			OKActionPerform();
		
		}else if(comm.equals("SearchDialog_add")){
			
			addTerm();
	
		}else if(comm.equals("SearchDialog_Cancel")){
			// Cancel only hides and disables the dialog. The rows and their text are kept.
			setVisible(false);
			setEnabled(false);
		}else if(comm.equals("SearchDialog_Clear")){
			
			// Clear empties every text field in every row, including From/To pairs. Field and
			// operator selections stay unchanged.
			for(int i=0;i<params.size();i++){
				Params  param=(Params )params.get(i);
				if(param.getTerms()!=null){
					for(int j=0;j<param.getTerms().size();j++){
						JTextField text=(JTextField)param.getTerms().get(j);
						text.setText("");
					}
				}
				
			}
			
		}else if(comm.equals("SearchDialog_Help")){
			
			// Help is initialized again before each display.
			StudioHelp.initializeHelp();
			StudioHelp.showHelp(this, true, "FileFromAccessionNumber");
			
		}	
		
	}



	/**
	 * action listener
	 */
	private class ComboBoxAction implements ActionListener{

		/**
		 * One listener class serves the database combo and every row's field combo. It tells them
		 * apart by the event source.
		 */
		public void actionPerformed(ActionEvent e){
			JComboBox combo=(JComboBox)e.getSource();
			
			// A database change refills each row's field combo with that database's sorted field
			// names. Each refill can in turn fire this listener for those field combos.
			if(combo==SearchDialog.this.jComboBoxDatabase){
			String database=SearchDialog.this.jComboBoxDatabase.getSelectedItem().toString();
			for(int i=0;i<params.size();i++){
				Params  param=(Params )params.get(i);
			List termField=new ArrayList(NCBIDatabaseProperties.getFieldMap(database).keySet());
			Collections.sort(termField);
			SearchDialog.this.setComboBox(param.getTermField(),termField);
			}
			}else if(combo.getSelectedItem()!=null&&combo.getSelectedItem().toString().equals("Sequence Length")){
			for(int i=0;i<params.size();i++){
				Params  param=(Params )params.get(i);
				if(combo==param.getTermField()&&param.getTerms().size()<2){
					SearchDialog.this.changeTerm(i);
					return ;
				}
						
			}
			}else
				for(int i=0;i<params.size();i++){
					Params  param=(Params )params.get(i);
					if(combo==param.getTermField()&&param.getLabelFrom()!=null){
						SearchDialog.this.resetTerm(i);
						return ;
					}
							
				}
		}
	}
}
