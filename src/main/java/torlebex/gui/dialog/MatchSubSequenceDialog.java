/*
 * Lets the user search a chosen 1-based range of the current molecule for a typed subsequence,
 * allowing a set number of mismatches. It can also search the complementary strand with the query
 * reversed. Find fills the result table and keeps the match list in the same row order. Each row's
 * location text, with → for forward and ← for complementary hits, is later parsed back to act on
 * the sequence view. Clicking a row selects and scrolls to that hit, and OK draws every ticked row
 * as a marked subsequence before closing; both act only when the owning component is a
 * SequenceFrame.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import torlebex.com.brirador.Data.RegexOperate;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.control.MatchResultArray;
import torlebex.com.brirador.control.SequenceMatch;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.event.AnalysisDispatcher;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Molecule;
import torlebex.gui.TorlebexMainFrame;

/**
 * Modeless dialog owned by the main frame; building it also lays it out and shows it, so the
 * constructor returns with the dialog already visible.
 */
public class MatchSubSequenceDialog extends JDialog{

	/**
	 * Filtered query text from the last search, kept so that forward hits chosen on OK are drawn
	 * with the letters that were matched.
	 */
	private String subsequence1 = "";
	
	/**
	 * Reversed query from the last search, set only when the complementary option is ticked and
	 * used for drawing complementary hits.
	 */
	private String subsequence2 = "";
	
	private Molecule molecule ;
	
	private ToolFactory toolFactory = new ToolFactory();
	
	private AnalysisDispatcher analysisDispatcher;
	
	private JScrollPane inputPanel = new JScrollPane();
	
	private JTextArea inputArea = new JTextArea();
	
	private JPanel locationPanel = new JPanel(); 
	
	private JLabel startLabel = new JLabel(MyResource.getString("subsequence.dialog.location.start")); 
	
	private JFormattedTextField startTextField ;
	
	private JLabel endLabel = new JLabel(MyResource.getString("subsequence.dialog.location.end"));
	
	private JFormattedTextField endTextField ;   
	
	private JPanel missMatchPanel = new JPanel();
	
	private JFormattedTextField missMatchField = new JFormattedTextField(0);
	
	private JCheckBox showComplementarySequence = new JCheckBox(MyResource.getString("findopenreadframe.dialog.showcomplementary"));
	
	private MyActionListener m_Listener = new MyActionListener();
	
	private JPanel buttonPanel = new JPanel();
	
	private JPanel findPanel = new JPanel();
	
	private JButton findButton = 
		toolFactory.createButton(MyResource.getString("subsequence.match.dialog.matchbutton"),
								 MyResource.getString("subsequence.dialog.findbutton"),
								 null,"M","FIND",m_Listener);
	
	private JButton ok = 
		toolFactory.createButton(MyResource.getString("sys.botton.ok"),
			 MyResource.getString("sys.botton.ok"),
			 null,"O","OK",m_Listener);
	
	private JButton cancel = 
		toolFactory.createButton(MyResource.getString("sys.botton.cancel"),
			 MyResource.getString("sys.botton.cancel"),
			 null,"C","CANCEL",m_Listener);
	
	private JButton helpBotton = toolFactory.createButton(MyResource.getString("sys.botton.help"),
			"",null,"H","cmd.matchsubsequencedialog.help",m_Listener);
	
	private JScrollPane resultPanel = new JScrollPane();
	
	private ShowSubResultTable showSubResultTable = new ShowSubResultTable();
	
	/**
	 * Used to place the dialog; if it is a SequenceFrame, it is also the view that results are
	 * selected in and drawn on.
	 */
	private Component c;
	
	private ModelMouseHandler mmh = new ModelMouseHandler();
	
	/**
	 * Match objects in the same order as the table rows, forward hits first and then complementary
	 * hits, so row i can be looked up with get(i).
	 */
	private List MatchResults ;
	
	
	public MatchSubSequenceDialog(int start, int end, Component c,Molecule molecule){
		super(TorlebexMainFrame.MainFrame);
		this.c = c;
		this.molecule = molecule;
		this.setTitle(MyResource.getString("subsequence.match.dialog.title"));
		
		
		//init inputPanel.
		inputPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("subsequence.dialog.input.title")));
		inputArea.setLineWrap(true);
		inputPanel.getViewport().add(inputArea);
		inputArea.setPreferredSize(new Dimension(250,60));
		
		//init locationPanel.
		locationPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("subsequence.dialog.table.location")));
		locationPanel.setLayout(new FlowLayout());
		locationPanel.add(startLabel);
		
		// Range fields start from the caller's values and hold Integers, which findSubSequence
		// reads back through toString.
		startTextField = new JFormattedTextField(new Integer(start));
		startTextField.setPreferredSize(new Dimension(50,20));
		locationPanel.add(startTextField);
		
		locationPanel.add(endLabel);
		endTextField = new JFormattedTextField(new Integer(end));
		endTextField.setPreferredSize(new Dimension(50,20));	
		locationPanel.add(endTextField);
		
		
		//init resultPanel
		resultPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("subsequence.dialog.table.title")));
		showSubResultTable.addMouseListener(mmh);
		resultPanel.getViewport().add(showSubResultTable);
		
		
		
		//init buttonPanel
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		buttonPanel.add(helpBotton);
		
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.LINE_AXIS));
		JPanel topLeft = new JPanel();
		topLeft.setLayout(new BoxLayout(topLeft,BoxLayout.PAGE_AXIS));
		JPanel topRight = new JPanel();
		topRight.setLayout(new BoxLayout(topRight,BoxLayout.PAGE_AXIS));
		topLeft.add(inputPanel);
		
		topRight.add(locationPanel);
		
		//init MissMatchPanel.
		missMatchPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("subsequence.dialog.missmatchset")));
		missMatchPanel.setLayout(new GridLayout(2,1));
		missMatchField.setPreferredSize(new Dimension(50,20));
		missMatchField.setHorizontalAlignment(JFormattedTextField.CENTER);
		JLabel matchLessLabel = new JLabel(MyResource.getString("subsequence.dialog.missmatchset.less"));
		JPanel missMatchtopPanel = new JPanel();
		missMatchtopPanel.add(matchLessLabel);
		missMatchtopPanel.add(missMatchField);
		missMatchPanel.add(missMatchtopPanel);
		// Ticking the complementary option may switch the view to double strand; see
		// MyItemListener.
		showComplementarySequence.addItemListener(new MyItemListener());
		missMatchPanel.add(showComplementarySequence);		
		
		findPanel.setLayout(new GridLayout(1,2));

		JPanel findbuttonpanel = new JPanel();
		findbuttonpanel.add(findButton);
		findPanel.add(missMatchPanel);
		findbuttonpanel.setBorder(BorderFactory.createEmptyBorder(25,0,0,0));
		findbuttonpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		findPanel.add(findbuttonpanel);
		topRight.add(findPanel);
		
		topPanel.add(topLeft);
		topPanel.add(topRight);
		
		this.setFont(GUIConst.FONT_DIALOG);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
		this.add(resultPanel,BorderLayout.CENTER);
		this.add(buttonPanel,BorderLayout.PAGE_END);
		this.add(topPanel,BorderLayout.NORTH);
		this.pack();
		// Keeps the packed width but fixes the height at 400, leaving the result table the space
		// not taken by the top and button panels.
		this.setSize(this.getWidth(),400);
		this.setResizable(false);
		this.setLocationRelativeTo(c);
		// The dialog is modeless, so this call returns at once and the buttons work through
		// MyActionListener afterwards.
		this.setVisible(true);
	}
	
	private void findSubSequence(){
		
		String subsequence = inputArea.getText();
		// Empty input ends the search silently, leaving the table and match list from any earlier
		// search unchanged.
		if(subsequence.length() <= 0) return;
		subsequence = RegexOperate.filtrateSequence(subsequence,2);
		subsequence1 = subsequence;//用于对生成图形。
		int missmatch = Integer.valueOf(missMatchField.getValue().toString());
		if(missmatch < 0) missmatch = 0;
		// The mismatch allowance is clamped to 0 through the query length, so a value of 9 with a
		// 5-letter query becomes 5.
		if(missmatch > subsequence.length()) missmatch = subsequence.length();
		
		int start = Integer.valueOf(startTextField.getValue().toString());
		int end = Integer.valueOf(endTextField.getValue().toString());
		int length = molecule.getSequence().getSequence().length();
		// Both ends must lie in 1..sequence length and start must be below end, so a range such as
		// 20 to 20 is rejected with a warning.
		if(start > length || 
		   end > length ||
		   start < 1 ||
		   end < 1 ||
		   start >= end){
			JOptionPane.showMessageDialog(TorlebexMainFrame.MainFrame,
					MyResource.getString("sys.input.outrange"),MyResource.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE,null);					
			return;
		}
		
		// Converts the 1-based inclusive range to substring indexes, so start 11, end 20 takes
		// characters 10..19. A start greater than end is rejected by the range check above.
		String upsequence = molecule.getSequence().getSequence().substring(start - 1,end);
		// The result list is replaced here and later extended with complementary hits, so it
		// always follows the row order of the table built below.
		MatchResults = SequenceMatch.getMatchArrayUp(upsequence,subsequence,missmatch,true);
		
		//显示结果。
		Object[][] obj = new Object[MatchResults.size()][4];
		for(int i = 0; i < MatchResults.size(); i++){
			MatchResultArray mra = (MatchResultArray)MatchResults.get(i);
			int lowstart = mra.getLowerStart();
			// The hit's upper start is added to the range start to get a whole-sequence position:
			// with start 11 and an upper start of 0, the location begins at 11.
			int upstart = mra.getUpperStart() + start;
			// The end follows from the query letters from the lower start on: a 5-letter query
			// with lower start 0 starting at 11 ends at 15, giving "11→15".
			int upend = upstart + (subsequence.length()-lowstart) - 1;
			String location = upstart + "→" + upend;
			// Mismatches are the query length minus the sum of the match array, so a 5-letter
			// query with a sum of 4 reports 1.
			int missmatchtime = subsequence.length() - SequenceMatch.arraySum(mra.getMatch());
			
			//将值传入表格
			obj[i][0] = i + 1;
			// Column 1 is the tick box read on OK; every row starts unticked.
			obj[i][1] = false;
			obj[i][2] = location;
			obj[i][3] = missmatchtime;
		}
		
		
		//如果需要显示互补序列匹配情况。
		if(showComplementarySequence.isSelected()){
			// The query is reversed, not complemented, before it is compared with the
			// complementary strand text, so "ATGC" becomes "CGTA".
			StringBuilder temp = new StringBuilder();
    		for(int i = 0; i < subsequence.length(); i++)
    			temp.append(subsequence.charAt(subsequence.length()-1-i));
    		subsequence = temp.toString();
    		subsequence2 = subsequence;//显示互补序列匹配情况时用于生成图形
    		// The molecule must be a DNA here or the cast fails; the same 1-based range is cut
    		// from its complementary sequence.
    		upsequence = ((DNA)molecule).getC_sequence().getSequence().substring(start - 1,end);
    		
    		int sequencelength = molecule.getSequence().getLength();
    		//新的值。
    		List MatchResults_C = SequenceMatch.getMatchArrayUp(upsequence,subsequence,missmatch,true);
    		Object[][] obj2 = new Object[obj.length+MatchResults_C.size()][4];
    		//head
    		System.arraycopy(obj,0,obj2,0,obj.length);
    		
    		for(int i = 0; i < MatchResults_C.size(); i++){
    			MatchResultArray mra = (MatchResultArray)MatchResults_C.get(i);
    			int lowstart = mra.getLowerStart();
    			// Complementary positions count from the sequence end: with length 100, range 11
    			// to 20, upper start 0, upstart is 10 - 0 + 100 - 20 = 90.
    			int upstart = upsequence.length() - mra.getUpperStart() + sequencelength - end;
    			// Like a forward hit, the mark covers the paired letters only, not those hanging
    			// over the range's end.
    			int upend = upstart - (subsequence.length() - lowstart) + 1;
    			// A 5-letter query from 90 gives upend 86 and the text "90←86"; the clamp keeps
    			// the lower end from going below 1.
    			if(upend < 1) upend = 1;
    			String location = upstart + "←" + upend;
    			int missmatchtime = subsequence.length() - SequenceMatch.arraySum(mra.getMatch());
    					
    			//将值传入表格
    			obj2[i+obj.length][0] = i + obj.length + 1;
    			obj2[i+obj.length][1] = false;
    			obj2[i+obj.length][2] = location;
    			obj2[i+obj.length][3] = missmatchtime;  
    			
    			// Appending keeps MatchResults index i equal to table row i across both kinds of
    			// rows.
    			MatchResults.add(mra);
    		}
    		obj = obj2;
		}
		showSubResultTable.setData(obj);
		
		
	}
	
	
	
	/**
	 * Draws each ticked row as a SubSequence on the matching strand's renderer, rebuilding it from
	 * the row's location text, and then reinitialises the canvas so the marks appear.
	 */
	private void ShowSelectedSubSequenceResult(){
		
		if(c instanceof SequenceFrame){
			SequenceFrame sFrame = (SequenceFrame)c;
			for(int i = 0; i < showSubResultTable.getModel().getRowCount(); i++){
				Object obj = showSubResultTable.getValueAt(i,1);
				boolean selected = Boolean.valueOf(obj.toString());
				if(!selected) continue;
				//取location.
				MatchResultArray mra = (MatchResultArray)MatchResults.get(i);	
				String location = showSubResultTable.getValueAt(i,2).toString();
				Integer start = 0;
				Integer end = 0;
				// The arrow in the location text chooses the strand: → goes to the forward
				// renderer, ← to the complementary one.
				if(location.contains("→")){
					SequenceRender sr = sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
					String[] startandend = location.split("→");
					start = Integer.valueOf(startandend[0]);
					end = Integer.valueOf(startandend[1]);
					SubSequence ss = new SubSequence();
					ss.setMatch(mra.getMatch());
					ss.setStart(start);
					ss.setEnd(end);
					ss.setSequence(subsequence1);
					ss.setIsmatch(true);
					sr.addSubSequence(ss);
				}else if(location.contains("←")){
					SequenceRender sr = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
					String[] startandend = location.split("←");
					// Complementary positions are mapped back to forward numbering: with length
					// 100, "90←86" becomes start 11 and end 15.
					start = ((Molecule)molecule).getSequence().getLength() - Integer.valueOf(startandend[0]) + 1;
    				end = ((Molecule)molecule).getSequence().getLength() - Integer.valueOf(startandend[1]) + 1;
    				SubSequence ss = new SubSequence();
					ss.setMatch(mra.getMatch());
					ss.setStart(start);
					ss.setSequence(subsequence2);
					ss.setEnd(end);
					ss.setIsmatch(true);
					sr.addSubSequence(ss);
				}						
			}
			// The canvas is reinitialised once, after all ticked rows have been added.
			sFrame.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);			
		}
	}	
	
	/**
	 * Set as a side effect of getSelectedStartAndEnd and read by the mouse handler just after;
	 * with no row selected it keeps its last value.
	 */
	private boolean IsComplementary = false;
	/**
	 * Returns the selected row's location as a 0-based start and exclusive end, {0,0} when no row
	 * is selected: "11→15" gives {10,15} and "90←86" gives {85,90}.
	 */
	public int[] getSelectedStartAndEnd(){
		int[] i = {0,0};
		int rowindex = showSubResultTable.getSelectedRow();
		if(rowindex < 0 ) return i;//没有选中任何行。
		String temp = (String)showSubResultTable.getValueAt(rowindex,2);
		if(temp.contains("→")){
			IsComplementary = false;
			String[] lae = temp.split("→");
			i[0] = Integer.valueOf(lae[0]) - 1;
			i[1] = Integer.valueOf(lae[1]);
		}
		if(temp.contains("←")){
			IsComplementary = true;
			String[] lae = temp.split("←");
			i[0] = Integer.valueOf(lae[1]) - 1;
			i[1] = Integer.valueOf(lae[0]);
		}

		return i;
	}
	
	
	
	/**
	 * On any click in the table, clears both strands' selections, then selects and scrolls to the
	 * selected row's hit on the strand it was found on.
	 */
	private class ModelMouseHandler extends MouseAdapter{
		
		public void mouseClicked(MouseEvent e){
			int[] i = getSelectedStartAndEnd();
			if(c instanceof SequenceFrame){
				SequenceFrame sFrame = (SequenceFrame)c;
				sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionContainer().init();
    			sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getSelectionContainer().init();
    			sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().setmousePoint(new Point(-1,-sFrame.getSeqPanel().getSeqDrawCanvas().getScrollvalue()));
    			sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setmousePoint(new Point(-1,-sFrame.getSeqPanel().getSeqDrawCanvas().getScrollvalue()));
    			// For a complementary hit the range is flipped against the renderer's text length:
    			// with length 100, {85,90} becomes 10 to 15.
    			if(IsComplementary){
    				int length = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getString().length();
    				i = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getFeatureCharIndex(length - i[1], length - i[0]);
    				sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setStartCharIndex(i[0]);
    				sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setEndCharIndex(i[1]);
    				sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setIsSelecting(true);
    				// The array is reused: it now holds the result of getCharLineAndIndex, whose
    				// first element is passed on to jumpToLocation.
    				i = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getCharLineAndIndex(i[0]);
	    			sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().jumpToLocation(i[0]);
	    			sFrame.getSeqPanel().jumpToLocation();
    			}
    			else{
	    			i = sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getFeatureCharIndex(i[0], i[1]);
	    			sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().setStartCharIndex(i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().setEndCharIndex(i[1]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().setIsSelecting(true);
					i = sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getCharLineAndIndex(i[0]);
	    			sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().jumpToLocation(i[0]);
	    			sFrame.getSeqPanel().jumpToLocation();
    			}
			}
			
		}
		
	}
	
	private class MyActionListener implements ActionListener{
		/**
		 * Dispatches on the action command strings given to the buttons when they were created.
		 */
		public void actionPerformed(ActionEvent e){
			String cmd = e.getActionCommand();
			if(cmd.equals("OK")){
				// Ticked rows are drawn before the dialog is disposed.
				ShowSelectedSubSequenceResult();
				MatchSubSequenceDialog.this.dispose();
			}
			
			if(cmd.equals("CANCEL")){
				MatchSubSequenceDialog.this.dispose();
			}
			
			if(cmd.equals("FIND")){
				findSubSequence();
			}
			
			if(cmd.equals("cmd.matchsubsequencedialog.help")){
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null,true,"AnalysisMatchSubSeq");
			}
		}
	}
	
	
	/**
	 * Ticking the option turns on double-strand display in the owning view if it is off, then
	 * reinitialises the canvas; unticking changes nothing.
	 */
	private class MyItemListener implements ItemListener{

		@Override
		public void itemStateChanged(ItemEvent e) {
			if(((JCheckBox)e.getSource()).isSelected() &&
				c instanceof SequenceFrame){
				SequenceFrame sFrame = (SequenceFrame)c;
				if(!sFrame.getSeqPanel().getSeqDrawCanvas().HasDoubleStrand()){
					sFrame.getSeqPanel().getSeqDrawCanvas().setDoubleStrand(true);
					sFrame.getSeqPanel().getSeqDrawCanvas().Init(false,false,false,false,false,false);
				}
			}
			
		}
		
	}
	
	
	/**
	 * Opens the dialog on its own with range 0 to 0, no owning component and no molecule.
	 */
	public static void main(String[] args){
		 new MatchSubSequenceDialog(0,0,null,null);
	}

	public void setAnalysisDispatcher(AnalysisDispatcher analysisDispatcher) {
		this.analysisDispatcher = analysisDispatcher;
	}
	
}
