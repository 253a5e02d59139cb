/*
 * Receives NCBI search output through NCBISearResultAdaptor and shows it on the main frame's
 * desktop. addSearchPanel creates a new internal frame split vertically, with the result table on
 * top and an info text area below, and addSearchResultInfo fills that area. addSequence hands
 * sequence text to FileDispatcher.ReadObject. The info text area is a single instance reused by
 * every frame created.
 */
package torlebex.gui;

import com.brirador.ncbi.NCBIResultPanel;
import com.brirador.ncbi.NCBISearResultAdaptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.io.StringReader;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import torlebex.com.brirador.event.FileDispatcher;

public class TorlebexNCBISearch implements NCBISearResultAdaptor{
  private TorlebexMainFrame frame;
  
  private JSplitPane jsp;
  private JInternalFrame workFrame;
  
  /**
   * Shared by every frame that createNewFrame builds; a Swing component has one parent, so a later
   * frame takes it over from the earlier one.
   */
  private JTextArea searchResultInfo = new JTextArea("");
  
  public TorlebexNCBISearch(TorlebexMainFrame frame){
    this.frame = frame;
  }
  
  public void addSearchPanel(JPanel searchPanel){
    if(searchPanel == null || this.frame == null)
      return;
    // Any JPanel that is not an NCBIResultPanel makes this cast throw ClassCastException.
    NCBIResultPanel panel = (NCBIResultPanel)searchPanel;
    // Without a table, no frame is created and the panel is dropped.
    if(this.frame != null && panel.getTable() != null) {
      this.createNewFrame();
      // The viewport is tall enough for every row plus 10 pixels, so 12 rows of 16 px give 202.
      // Its width is the work frame's width after maximizing, minus 40.
      int height = ((NCBIResultPanel)panel).getTable().getRowCount()*((NCBIResultPanel)panel).getTable().getRowHeight();
      ((NCBIResultPanel)panel).getTable().setPreferredScrollableViewportSize(new Dimension((int)this.workFrame.getSize().getWidth()-40,height+10));
      panel.setName("Search Result");
      this.jsp.add(panel, "top");
    }
  }
  
  public void addSearchResultInfo(String text) {
    // Ignored until addSearchPanel has created a work frame.
    if(this.workFrame == null || this.searchResultInfo == null)
      return;
    this.searchResultInfo.setText(text);
  }
  
  public void addSearchResultInfoPanel() {
    if(this.frame == null && this.workFrame == null) return;
    if(this.frame != null) {
      
    }
  }
  
  public void addSequence(String sequence) {
    if(this.frame == null)
      return;
    // Parsing goes through a static FileDispatcher method; the frame is only checked for null.
    FileDispatcher.ReadObject(new StringReader(sequence));
  }
  
  public Frame getFrame() {
    return this.frame;
  }
  
  public void createNewFrame() {
    this.workFrame = new JInternalFrame("NCBI Search Result");
    this.frame.getDesktop().add(workFrame, BorderLayout.CENTER);
    this.frame.getDesktop().setVisible(true);
    workFrame.setVisible(true);
    workFrame.setEnabled(true);
    workFrame.setClosable(true);
    workFrame.setIconifiable(true);
    workFrame.setMaximizable(false);
    workFrame.setFrameIcon(new ImageIcon("images/Tm_16.gif"));
    try {
      // A vetoed maximize is ignored.
      workFrame.setMaximum(true);
    } catch (PropertyVetoException pve) {
    }
    this.workFrame.setLayout(new BorderLayout());
    //Initialize
    this.jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    this.workFrame.add(this.jsp, BorderLayout.CENTER);
    
    JPanel panel = new JPanel();
    panel.setName("search result info");
    this.searchResultInfo.setLineWrap(true);
    this.searchResultInfo.setWrapStyleWord(true);
    this.searchResultInfo.setMargin(new Insets(5,5,5,5));
    JScrollPane scrollPane =  new JScrollPane(this.searchResultInfo);
    panel.setLayout(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.setBackground(Color.lightGray);
    // The info area fills the split's "bottom" slot; addSearchPanel puts the result panel in "top"
    // after this method returns.
    this.jsp.add(panel,"bottom");
  }

}
