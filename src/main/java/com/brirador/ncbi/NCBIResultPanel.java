/*
 * Shows NCBI search results one page at a time in a table with a tick column, lets the user move
 * between pages, and passes the ticked records' fetched sequences to the owner through the
 * adaptor. Each page is read from the NCBISearchResult by row range, and before each page change
 * assignSelected copies the shown ticks back into the result's stored rows so that selections
 * survive paging. Next page, page-number entry and OK start daemon PageResultThread workers, which
 * call back into the synchronized nextPage, pageNumber and OkPerformed. Previous page runs
 * directly on the event thread. Selecting a row builds a text summary of that molecule and passes
 * it to the adaptor.
 */
package com.brirador.ncbi;

import com.brirador.web.FetchURL;
import com.brirador.web.FetchURLFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torlebex.com.brirador.gui.resource.MyResource;

/**
 * Acts as its own listener for the paging and OK/clear actions and for table row selection.
 */
public class NCBIResultPanel extends JPanel implements ActionListener,
		ListSelectionListener {

	private NCBIStyleTable table;

	private JTextField pageNumber;

	private JButton nextPage;

	private JButton previousPage;

	private JButton ok;

	private JButton clear;

	private JLabel label;

	/**
	 * Page count taken from the result; zero means init builds no paging bar, so the controls
	 * below stay null and setTrue and setFalse must not be called.
	 */
	private int totalPage = 0;

	private NCBISearchResult result;

	private JPanel tablePanel = new JPanel();

	private JPanel panel = new JPanel();

	private JScrollPane scPanel;

	/**
	 * Set by calPageNum from the text field, so during a move it holds the page the field showed;
	 * nextPage and previous page add or subtract one from it.
	 */
	private int pageNum;

	/**
	 * Value of pageNum before the last calPageNum, used to put the field back when a move fails.
	 */
	private int oldPageNum;

	//used to call back to the owner of this panel
	private NCBISearResultAdaptor adaptor;

	/**
	 * used to show the result of database search.
	 * 
	 * @param result -
	 *            contains search result.
	 */
	public NCBIResultPanel( NCBISearchResult result,
			NCBISearResultAdaptor adaptor) {

		this.adaptor = adaptor;

		this.result = result;
		totalPage = result.getPage();
		pageNum = 1;

		// The first page is always rows 0 to 20 of the result, whatever getRetMax returns for
		// later pages.
		table =  new NCBIStyleTable(result.getData(0, 20));
		
		init();

	}

	/**
	 * initiate the gui.
	 *
	 */
	public void init() {
		this.setLayout(new BorderLayout());
		table.setRowHeight(table.getRowHeight()+5);
		table.setRowSelectionAllowed(true);
		
		
		// Row selection drives valueChanged, which sends the selected molecule's details to the
		// adaptor.
		table.getSelectionModel().addListSelectionListener(this);
		scPanel = new JScrollPane(table);

		tablePanel.add(scPanel);

		this.add(tablePanel, BorderLayout.CENTER);
		// With no pages the panel holds only the table, and none of the paging or OK/clear
		// controls are created.
		if (totalPage!=0){
			pageNumber = new JTextField(3);
			pageNumber.setText("1");
			pageNumber.setActionCommand("pageNumber");
			pageNumber.addActionListener(this);
	
			nextPage = new JButton(MyResource
					.getString("printview.dialog.button.next.label"));
			nextPage.setActionCommand("nextPage");
			nextPage.addActionListener(this);
	
			previousPage = new JButton(MyResource
					.getString("printview.dialog.button.previous.label"));
			previousPage.setActionCommand("previousPage");
			previousPage.addActionListener(this);
	
			ok = new JButton(MyResource.getString("sys.botton.ok"));
			ok.setActionCommand("ok");
			ok.addActionListener(this);
			clear = new JButton(MyResource.getString("sys.botton.clear"));
			clear.setActionCommand("clear");
			clear.addActionListener(this);
	
			// Shown after the field, so page 1 of 5 reads "1" then "/5".
			label = new JLabel("/" + totalPage);
	
			if (totalPage == 1) {
				previousPage.setEnabled(false);
				nextPage.setEnabled(false);
			}
			// Paging starts on page 1, so previous is disabled at first.
			previousPage.setEnabled(false);
	
			panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			panel.add(ok);
			panel.add(clear);
			panel.add(previousPage);
			panel.add(nextPage);
			panel.add(pageNumber);
			panel.add(label);
	
			this.add(panel, BorderLayout.SOUTH);
		}
	}
	//calculate page number
	private synchronized void calPageNum() {
		String page = pageNumber.getText();
		// Saved before parsing so callers can restore the field after a failed load.
		oldPageNum = pageNum;
		// Digits only, so "-2" or "3a" take the msg2 branch; a number outside 1..totalPage shows
		// msg1.
		if (page.matches("[0-9]+")) {
			pageNum = Integer.parseInt(page);
			if (pageNum < 1 || pageNum > totalPage) {
				JOptionPane.showMessageDialog(this, MyResource
						.getString("NCBIResultPanel_msg1"), 
						MyResource.getString("sys.warn"),JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, MyResource
					.getString("NCBIResultPanel_msg2"),
					MyResource.getString("sys.warn"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	//set button, text field and so on to true
	public synchronized void setTrue() {
		// Enables previous and next as well; callers disable the one at an edge afterwards.
		ok.setEnabled(true);
		clear.setEnabled(true);
		nextPage.setEnabled(true);
		previousPage.setEnabled(true);
		pageNumber.setEnabled(true);
		panel.repaint();
		panel.invalidate();
	}
	//set button, text field and so on to false
	public synchronized void setFalse() {
		ok.setEnabled(false);
		clear.setEnabled(false);
		nextPage.setEnabled(false);
		previousPage.setEnabled(false);
		pageNumber.setEnabled(false);
		panel.repaint();
		panel.invalidate();
	}
	//invoked when a button is pressed or the page number is entered
	public void actionPerformed(ActionEvent e) {
		String comm = e.getActionCommand();
		if (comm.equals("nextPage")) {
			// Loading runs on a daemon worker so that the progress dialog can show while
			// PageResultThread calls nextPage.
			Thread t = new Thread(new PageResultThread(this, "nextpage"));
			t.setDaemon(true);
			t.start();
		} else if (comm.equals("previousPage")) {
			calPageNum();
			// A field value below 2 means there is no earlier page, so the field is put back and
			// nothing loads.
			if (pageNum < 2) {
				pageNum = oldPageNum;
				pageNumber.setText(oldPageNum + "");
				return;
			}
			setFalse();
			// Saves the ticks of the page being left before the model's data is replaced.
			assignSelected();
			// The target is page pageNum-1, whose rows start at (pageNum-2)*retMax; a field of 3
			// with retMax 20 loads rows 20 to 40, and the field then shows 2.
			table.getTableModel().setData(result.getData((pageNum - 2)
					* result.getRetMax(), (pageNum - 2) * result.getRetMax()
					+ result.getRetMax()));
			 tablePanel.repaint();
			 pageNumber.setText(pageNum - 1 + "");
			setTrue();
			if (pageNum - 1 == 1) {
				previousPage.setEnabled(false);
			}
		} else if (comm.equals("pageNumber")) {
			Thread t = new Thread(new PageResultThread(this, "pageNum"));
			t.setDaemon(true);
			t.start();
		} else if (comm.equals("clear")) {
			// Unticks only the rows on the shown page; the last column holds the tick.
			for (int i = 0; i < table.getRowCount(); i++) {
				table.setValueAt(new Boolean(false), i, table.getColumnCount()
						- 1);
				 repaint();
			}
		} else if (comm.equals("ok")) {

			List idList = new ArrayList();
			// The table's rows are the saved table vector's own rows, so this check counts the
			// ticks made on the page shown too.
			for (int i = 0; i < result.getTableVector().size(); i++) {
				Vector v = (Vector) result.getTableVector().elementAt(i);
				if (v != null
						&& v.elementAt(table.getColumnCount() - 1).equals(
								new Boolean(true))) {
					idList.add(v.elementAt(1));
				}
			}

			// Checked here on the event thread so that an empty selection gets its message without
			// starting a worker; OkPerformed gathers the list again.
			if (idList.size() == 0) {// didn't select anyline

				JOptionPane.showMessageDialog(this, MyResource
						.getString("please select the item"));

				table.grabFocus();

				return;
			}
			Thread t = new Thread(new PageResultThread(
					this, "OK"));
			t.setDaemon(true);
			t.start();
			
		}
	}

	/**
	 * processing pagenumber textfield
	 * 
	 */
	public synchronized void pageNumber() {
		
		calPageNum();
		setFalse();
		assignSelected();
		try{
		// Page pageNum covers rows (pageNum-1)*retMax to pageNum*retMax; page 4 with retMax 20
		// loads rows 60 to 80.
		table.getTableModel().setData(result.getData((pageNum - 1)
				* result.getRetMax(), (pageNum - 1) * result.getRetMax()
				+ result.getRetMax()));
		}catch(Exception ex){
			// On failure the controls are enabled again and the field goes back to oldPageNum.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
					.getString("NCBIResultPanel_msg3"),
					MyResource.getString("sys.warn"),
					JOptionPane.WARNING_MESSAGE);
			setTrue();

			pageNumber.setText(oldPageNum + "");
			return;
		}
		
		tablePanel.repaint();
		setTrue();
		pageNumber.setText(pageNum + "");
		// The last page disables next after setTrue has enabled it.
		if (pageNum == totalPage) {
			nextPage.setEnabled(false);
		}

	}

	/**
	 * processing next page button.
	 * 
	 */
	public synchronized void nextPage() {
		
		calPageNum();
		
		setFalse();
		assignSelected();//save the selected item
		
		
		// pageNum is the page shown, so the next page starts at pageNum*retMax; page 2 with retMax
		// 20 loads rows 40 to 60, and the field becomes 3.
		try{
		//retrieve data from buffer 
		table.getTableModel().setData(result.getData(pageNum * result.getRetMax(),
				pageNum * result.getRetMax() + result.getRetMax()));
		} catch(Exception ex){
			
			JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
					.getString("NCBIResultPanel_msg3"),
					MyResource.getString("sys.warn"),
					JOptionPane.WARNING_MESSAGE);
			setTrue();

			pageNumber.setText(oldPageNum + "");
			return;
		}
		tablePanel.repaint();

		setTrue();
		pageNumber.setText(pageNum + 1 + "");
		// Reaching the last page disables next.
		if (pageNum + 1 == totalPage) {
			nextPage.setEnabled(false);
		}

	}

	/**
	 * processing OK button .
	 * 
	 */
	public synchronized void OkPerformed() {
		// Controls stay disabled during the fetch, and each return path enables them again.
		setFalse();
		List idList = new ArrayList();
		// Collects column 1, the GI as in showSelection, from each stored row whose tick column is
		// true.
		for (int i = 0; i < result.getTableVector().size(); i++) {
			Vector v = (Vector) result.getTableVector().elementAt(i);
			if (v != null
					&& v.elementAt(table.getColumnCount() - 1).equals(
							new Boolean(true))) {
				idList.add(v.elementAt(1));
			}
		}
		
		// More than ten ticked records are refused before any fetch.
		if(idList.size()>10){
			JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
					.getString("NCBIResultPanel_msg4"),
					MyResource.getString("sys.warn"),
					JOptionPane.WARNING_MESSAGE);
			setTrue();
			return;
		}
		 String seq = null;
		 try {
			 // Fetches all ticked records from the "nucleotide" database in one call through the
			 // "ncbi" fetcher; any exception shows msg3 and returns.
			 FetchURL fw = FetchURLFactory.createFetchURL("ncbi");
			 seq = fw.fetch("nucleotide", idList);
		 } catch (Exception ex) {
			 JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
						.getString("NCBIResultPanel_msg3"),
						MyResource.getString("sys.warn"),
						JOptionPane.WARNING_MESSAGE);
				setTrue();
				return;
		 }
		// The response is split after each "//" line that ends a record (a "//" inside a line,
		// as in "http://", stays), and blank pieces are skipped so that each remaining piece is
		// passed to the adaptor as one sequence. A response with no "//" after its first
		// character adds nothing.
		if (seq != null && seq.indexOf("//") > 0) {
			String[] seqs = seq.split("(?m)(?<=^//)$");
			for (int i = 0; i < seqs.length; i++) {
				if (seqs[i] != null && !seqs[i].trim().equals("")){
					adaptor.addSequence(seqs[i]);
				}
			}
		}
		
		setTrue();
	}

	// assign the user-selected value into result(page data), so when user select
	// next page, the user can not lost his selection
	private synchronized void assignSelected() {

		Vector dataVector = result.getTableVector();
		int index = table.getColumnCount() - 1;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 holds the row's 1-based position in the stored rows, so a shown 21 maps to
			// element 20.
			Integer num = (Integer) table.getValueAt(i, 0);

			Vector v = (Vector) dataVector.elementAt(num.intValue() - 1);

			// The shown tick value is put into that stored row at the last column's index.
			v.add(index, table.getValueAt(i, index));
		}
		result.setTableVector(dataVector);
	}

	/**
	 * return jtable contains the search result.
	 * 
	 * @return JTable.
	 */
	public NCBIStyleTable getTable() {
		return table;
	}
	
	private void showSelection(){
		int index=table.getSelectedRow();
		// getSelectedRow returns -1 while nothing is selected, for example after setData clears
		// the selection; there is nothing to show then.
		if(index<0) return;
		// Column 1 holds the GI used to find the matching molecule.
		String gi=table.getValueAt(index, 1).toString();
		Vector v=result.getDataVector();
		NCBIMoleculeType type =new NCBIMoleculeType();
		// Linear search of the parsed molecules; the loop stops at the first entry whose GI equals
		// the trimmed cell text.
		for(int i=0;i<v.size();i++){
			type=(NCBIMoleculeType)v.get(i);
			
			if(type.getGi().equals(gi.trim())){
				break;
			}
		}
		
		// Each line is a label, a tab and the value.
		StringBuilder moleculeInfo=new StringBuilder();
		moleculeInfo.append("GI:"+"\t"+type.getGi()+"\n");
		moleculeInfo.append("Accession number:"+"\t"+type.getPrimaryAccession()+"\n");
		moleculeInfo.append("Definition:"+"\t"+type.getDefinition()+"\n");
		moleculeInfo.append("Locus:"+"\t"+type.getLocus()+"\n");
		moleculeInfo.append("Length:"+"\t"+type.getLength()+"\n");
		moleculeInfo.append("Molecule Type:"+"\t"+type.getMoltype()+"\n");
		moleculeInfo.append("Strandedness:"+"\t"+type.getStrandedness()+"\n");
		moleculeInfo.append("Topology:"+"\t"+type.getTopology()+"\n");
		moleculeInfo.append("Create Date:"+"\t"+type.getCreateDate()+"\n");
		moleculeInfo.append("Update Date:"+"\t"+type.getUpdateDate()+"\n");
		moleculeInfo.append("Source:"+"\t"+type.getSource()+"\n");
		moleculeInfo.append("Organism:"+"\t"+type.getTaxonomy()+"\n");
		moleculeInfo.append("Comment:"+"\t"+type.getComment()+"\n");
		List references = type.getReferences();
			if(references!=null && references.size()>0){
				for (int i = 0; i < references.size() ; i ++) {
					NCBIReference reference = (NCBIReference)(references.get(i));
					moleculeInfo.append("Reference:"+"\t"+reference.getReference()+"  (Bases "+reference.getPosition()+")"+"\n");
					moleculeInfo.append("   Author:"+"\t"+reference.getAuthor()+"\n");
					moleculeInfo.append("   Title:"+"\t"+reference.getTitle()+"\n");
					moleculeInfo.append("   Journal:"+"\t"+reference.getJournal()+"\n");				
					moleculeInfo.append("   Pubmed:"+"\t"+reference.getPubmed()+"\n");
					moleculeInfo.append("   Remark:"+"\t"+reference.getRemark()+"\n");
				   } 
		               }
		
		String mInfo=moleculeInfo.toString();
		// Fields without a value print as "null" after the tab and are shown as "." instead.
		mInfo = mInfo.replaceAll("\tnull", "\t.");
		adaptor.addSearchResultInfo(mInfo);
	}

	public void valueChanged(ListSelectionEvent e) {
	
		showSelection();
		
	}


	/**
	 * Used by PageResultThread to parent its progress dialog and messages.
	 */
	public Frame getFrame() {

		return adaptor.getFrame();
	}

}
