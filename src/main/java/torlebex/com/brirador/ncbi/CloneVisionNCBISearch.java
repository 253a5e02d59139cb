/*
 * Shows NCBI search result panels inside a new maximized internal frame on the main window's
 * desktop. The result table sits in the top half of a vertical split, and a wrapped text area sits
 * in the bottom half. Each addSearchPanel call with a table runs createNewFrame, which replaces
 * workFrame and jsp with new ones. The text, info-panel and sequence callbacks do nothing.
 */
package torlebex.com.brirador.ncbi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import torlebex.gui.TorlebexMainFrame;

public class CloneVisionNCBISearch implements NCBISearResultAdaptor {

	private TorlebexMainFrame frame;
	private JSplitPane jsp;
	private JInternalFrame workFrame;
	private JTextArea searchResultInfo = new JTextArea("");
	
	public CloneVisionNCBISearch(TorlebexMainFrame frame) {
		this.frame = frame;
	}

	public void addSearchPanel(NCBIResultPanel panel) {
		if(panel==null || frame==null){		
		}else{
			if((frame!=null)&&(panel.getTable()!=null)){
				createNewFrame();
				// The viewport height fits all rows. For example, 12 rows of 16 pixels give 192,
				// plus 10 is 202, and the width is the frame width minus 40.
				int height = panel.getTable().getRowCount()*panel.getTable().getRowHeight();
				panel.getTable().setPreferredScrollableViewportSize(new Dimension((int)workFrame.getSize().getWidth()-40,height+10));
				panel.setName("Search Result");
				jsp.add(panel,"top");			
			}
		}
	}

	public void addSearchResultInfo(String s) {
	}

	public void addSearchResultInfoPanel() {
	
	}

	public void addSequence(String s) {
	}
	
	public Frame getFrame(){
		return frame;
	}

	/**
	 * Must run before jsp or workFrame is used. The one searchResultInfo text area is placed into
	 * the new frame each time.
	 */
	public void createNewFrame() {
		workFrame = new JInternalFrame("NCBI Search Result");
		frame.getDesktop().add(workFrame,BorderLayout.CENTER);
		frame.getDesktop().setVisible(true);
		workFrame.setVisible(true);
        workFrame.setEnabled(true);
        workFrame.setClosable(true);
        workFrame.setIconifiable(true);
        workFrame.setMaximizable(true);
        workFrame.setFrameIcon(new ImageIcon("images/Tm_16.gif"));
		try {
			// If maximizing is vetoed, the exception is ignored and the frame keeps its default
			// size.
			workFrame.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
		
		workFrame.setLayout(new BorderLayout());
		jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		workFrame.add(jsp,BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setName("search result info");
		
		searchResultInfo.setLineWrap(true);
		searchResultInfo.setWrapStyleWord(true);
		searchResultInfo.setMargin(new Insets(5,5,5,5));
		JScrollPane spanel = new JScrollPane(searchResultInfo);
		
		panel.setLayout(new BorderLayout());
		panel.add(spanel,BorderLayout.CENTER);
		panel.setBackground(Color.lightGray);
		// The "bottom" constraint puts the info panel in the split pane's lower component, below
		// the result table that addSearchPanel adds as "top".
		jsp.add(panel,"bottom");
	}
}
