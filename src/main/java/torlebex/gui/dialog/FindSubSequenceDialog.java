/*
 * Searches a chosen 1-based range of a molecule's sequence for a typed query, allowing up to a set
 * number of mismatches. Each hit is listed in a table with its number, a tick box, a location
 * label and its mismatch count. Forward hits are labelled start→end. When the complementary box is
 * ticked, the reversed query is also matched against the complementary strand, and those hits are
 * appended with ← labels. The MatchResults list holds the match objects in table row order, and
 * the location labels are parsed back later, so both must stay in step with findSubSequence.
 * Clicking a row selects and scrolls to that hit in a SequenceFrame owner, and OK draws every
 * ticked hit on its strand.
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

public class FindSubSequenceDialog extends JDialog {
	/**
	 * Filtered query from the last Find; it is drawn with forward-strand hits on OK.
	 */
	private String subsequence1 = "";
	/**
	 * Reversed query from the last Find run with the complementary box ticked; it is drawn with
	 * ←-labelled hits.
	 */
	private String subsequence2 = "";
	private Molecule molecule;
	private ToolFactory toolFactory = new ToolFactory();
	private AnalysisDispatcher analysisDispatcher;
	private JScrollPane inputPanel = new JScrollPane();
	private JTextArea inputArea = new JTextArea();
	private JPanel locationPanel = new JPanel();
	private JLabel startLabel = new JLabel(MyResource.getString("subsequence.dialog.location.start"));

	/**
	 * Start of the 1-based inclusive search range, prefilled from the constructor's start
	 * argument.
	 */
	private JFormattedTextField startTextField;
	private JLabel endLabel = new JLabel(MyResource.getString("subsequence.dialog.location.end"));

	/**
	 * End of the same inclusive range, prefilled from the constructor's end argument.
	 */
	private JFormattedTextField endTextField;

	private JPanel missMatchPanel = new JPanel();
	/**
	 * Largest allowed mismatch count, built from an Integer 0; findSubSequence clamps it to 0
	 * through the query length.
	 */
	private JFormattedTextField missMatchField = new JFormattedTextField(0);
	private JCheckBox showComplementarySequence = new JCheckBox(MyResource
			.getString("findopenreadframe.dialog.showcomplementary"));
	private MyActionListener m_Listener = new MyActionListener();
	private JPanel buttonPanel = new JPanel();
	private JPanel findPanel = new JPanel();
	private JButton findButton = toolFactory.createButton(MyResource
			.getString("subsequence.dialog.findbutton"), MyResource
			.getString("subsequence.dialog.findbutton"), null, "F", "FIND",
			m_Listener);
	private JButton ok = toolFactory.createButton(MyResource
			.getString("sys.botton.ok"), MyResource
			.getString("sys.botton.ok"), null, "O", "OK", m_Listener);
	private JButton cancel = toolFactory.createButton(MyResource
			.getString("sys.botton.cancel"), MyResource
			.getString("sys.botton.cancel"), null, "C", "CANCEL", m_Listener);
	private JButton helpBotton = toolFactory.createButton(MyResource
			.getString("sys.botton.help"), "", null, "H",
			"cmd.findsubsequencedialog.help", m_Listener);
	private JScrollPane resultPanel = new JScrollPane();
	private ShowSubResultTable showSubResultTable = new ShowSubResultTable();
	/**
	 * Component the dialog is placed over; hits are selected or drawn on it only when it is a
	 * SequenceFrame.
	 */
	private Component c;
	private ModelMouseHandler mmh = new ModelMouseHandler();
	/**
	 * Match objects in table row order, forward hits first and then complementary hits;
	 * ShowSelectedSubSequenceResult looks them up by row index.
	 */
	private List MatchResults;

	/**
	 * Builds the layout: the input area and the range, mismatch and find panels go on top, the
	 * result table in the centre, and OK, Cancel and Help below. It then shows the dialog. The
	 * dialog is not made modal, so the constructor returns as soon as it is visible.
	 */
	public FindSubSequenceDialog(int start, int end, Component c, Molecule mol) {
		super(TorlebexMainFrame.MainFrame);
		this.c = c;
		this.molecule = mol;
		this.setTitle(MyResource.getString("subsequence.find.dialog.title"));
		inputPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("subsequence.dialog.input.title")));
		inputArea.setLineWrap(true);

		inputPanel.getViewport().add(inputArea);
		inputArea.setPreferredSize(new Dimension(250, 60));
		// create location
		locationPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("subsequence.dialog.table.location")));
		locationPanel.setLayout(new FlowLayout());
		locationPanel.add(startLabel);
		startTextField = new JFormattedTextField(new Integer(start));
		startTextField.setPreferredSize(new Dimension(50, 20));
		locationPanel.add(startTextField);
		locationPanel.add(endLabel);
		endTextField = new JFormattedTextField(new Integer(end));
		endTextField.setPreferredSize(new Dimension(50, 20));
		locationPanel.add(endTextField);

		resultPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("subsequence.dialog.table.title")));

		showSubResultTable.addMouseListener(mmh);
		resultPanel.getViewport().add(showSubResultTable);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		buttonPanel.add(helpBotton);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
		JPanel topLeft = new JPanel();
		topLeft.setLayout(new BoxLayout(topLeft, BoxLayout.PAGE_AXIS));
		JPanel topRight = new JPanel();
		topRight.setLayout(new BoxLayout(topRight, BoxLayout.PAGE_AXIS));
		topLeft.add(inputPanel);

		topRight.add(locationPanel);

		missMatchPanel.setBorder(BorderFactory.createTitledBorder(MyResource
				.getString("subsequence.dialog.missmatchset")));
		missMatchPanel.setLayout(new GridLayout(2, 1));
		missMatchField.setPreferredSize(new Dimension(50, 20));
		missMatchField.setHorizontalAlignment(JFormattedTextField.CENTER);
		JLabel matchLessLabel = new JLabel(MyResource
				.getString("subsequence.dialog.missmatchset.less"));
		JPanel missMatchtopPanel = new JPanel();
		missMatchtopPanel.add(matchLessLabel);
		missMatchtopPanel.add(missMatchField);
		missMatchPanel.add(missMatchtopPanel);
		showComplementarySequence.addItemListener(new MyItemListener());
		missMatchPanel.add(showComplementarySequence);
		findPanel.setLayout(new GridLayout(1, 2));
		JPanel findbuttonpanel = new JPanel();
		findbuttonpanel.add(findButton);
		findPanel.add(missMatchPanel);
		findbuttonpanel.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));
		findbuttonpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		findPanel.add(findbuttonpanel);
		topRight.add(findPanel);
		topPanel.add(topLeft);
		topPanel.add(topRight);

		this.setFont(GUIConst.FONT_DIALOG);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLayout(new BorderLayout());
		this.add(resultPanel, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.PAGE_END);
		this.add(topPanel, BorderLayout.NORTH);
		this.pack();
		// Keeps the packed width but fixes the height at 400 so the result table gets room.
		this.setSize(this.getWidth(), 400);
		this.setResizable(false);
		this.setLocationRelativeTo(c);
		this.setVisible(true);
	}

	/**
	 * Runs one search and replaces the table contents. An empty input leaves the table as it was,
	 * and an out-of-range span only shows a warning.
	 */
	private void findSubSequence() {
		String subsequence = inputArea.getText();
		if (subsequence.length() <= 0)
			return;
		// The query is filtered before its length is used, so mismatch limits, hit lengths and
		// mismatch counts all use the filtered characters.
		subsequence = RegexOperate.filtrateSequence(subsequence, 2);
		subsequence1 = subsequence;
		// Example: with a 6-character query, an entry of 9 mismatches is clamped to 6, and a
		// negative entry becomes 0.
		int missmatch = Integer.valueOf(missMatchField.getValue().toString());
		if (missmatch < 0)
			missmatch = 0;
		if (missmatch > subsequence.length())
			missmatch = subsequence.length();
		int start = Integer.valueOf(startTextField.getValue().toString());
		int end = Integer.valueOf(endTextField.getValue().toString());
		int length = molecule.getSequence().getSequence().length();
		// Range is 1-based and inclusive; start == end and start > end are both rejected
		// here.
		if (start > length || end > length || start < 1 || end < 1

		|| start >= end)
			JOptionPane.showMessageDialog(TorlebexMainFrame.MainFrame,
					MyResource.getString("sys.input.outrange"), MyResource
							.getString("sys.warn"),
					JOptionPane.INFORMATION_MESSAGE, null);
		else {

			// substring(start - 1, end) turns the 1-based inclusive range into Java's 0-based
			// end-exclusive form; start=10, end=20 takes indexes 9 through 19, eleven characters.
			String upsequence = molecule.getSequence().getSequence().substring(
					start - 1, end);

			MatchResults = SequenceMatch.getMatchArrayUp(upsequence,
					subsequence, missmatch, false);
			Object objs[][] = new Object[MatchResults.size()][4];
			for (int i = 0; i < MatchResults.size(); i++) {
				MatchResultArray mra = (MatchResultArray) MatchResults.get(i);
				int lowstart = mra.getLowerStart();
				// Shifts the hit from the window back to sequence positions. Example: start=10,
				// upper start 4, lower start 0 and a 6-character query give upstart 14 and upend
				// 14+6-0-1=19, shown as 14→19.
				int upstart = mra.getUpperStart() + start;
				int upend = upstart + (subsequence.length() - lowstart) - 1;
				String location = upstart + "\u2192" + upend;
				// Mismatches are the query length minus the sum of the match array; a 6-character
				// query with a match sum of 5 reports 1.
				int missmatchtime = subsequence.length()
						- SequenceMatch.arraySum(mra.getMatch());
				// Columns are the row number from 1, the tick box read on OK, the location label
				// and the mismatch count.
				objs[i][0] = i + 1;
				objs[i][1] = false;
				objs[i][2] = location;
				objs[i][3] = missmatchtime;
			}
			// The query is reversed character by character, not complemented, and matched against
			// the same range of the complementary strand; the molecule must be a DNA for the cast
			// below.
			if (showComplementarySequence.isSelected()) {
				StringBuilder temp = new StringBuilder();
				for (int i = 0; i < subsequence.length(); i++)
					temp.append(subsequence.charAt(subsequence.length()
							- 1 - i));
				subsequence = temp.toString();
				subsequence2=subsequence;
				upsequence = ((DNA) molecule).getC_sequence()
						.getSequence().substring(start - 1, end);
				int sequencelength = molecule.getSequence().getLength();
				List MatchResults_C = SequenceMatch.getMatchArrayUp(
						upsequence, subsequence, missmatch, false);
				// The forward rows are copied first, so complementary rows follow them and their
				// numbering continues from objs.length + 1.
				Object objs2[][] = new Object[objs.length
						+ MatchResults_C.size()][4];
				System.arraycopy(objs, 0, objs2, 0, objs.length);
				for (int i = 0; i < MatchResults_C.size(); i++) {
					MatchResultArray mra = (MatchResultArray) MatchResults_C
							.get(i);
					int lowstart = mra.getLowerStart();
					// Example: sequence length 100, start 1, end 100 and upper start 10 give
					// 100-10+100-100 = 90; a 6-character query then gives upend 85 and the label
					// 90←85.
					int upstart = upsequence.length()
							- mra.getUpperStart()
							+ sequencelength - end;
					int upend = upstart - subsequence.length() + 1;
					// Clamped so the label never shows a position below 1.
					if (upend < 1)
						upend = 1;
					String location = upstart + "\u2190" + upend;
					int missmatchtime = subsequence.length()
							- SequenceMatch.arraySum(mra.getMatch());
					objs2[i + objs.length][0] = i + objs.length + 1;
					objs2[i + objs.length][1] = false;
					objs2[i + objs.length][2] = location;
					objs2[i + objs.length][3] = missmatchtime;
					// Appended to the same list as the forward hits, so list index i still matches
					// table row i.
					MatchResults.add(mra);
				}
				objs = objs2;
			}
			showSubResultTable.setData(objs);

		}
	}

	/**
	 * For each ticked row, rebuilds a SubSequence from its location label and match array and adds
	 * it to the forward or complementary renderer. The queries come from subsequence1 and
	 * subsequence2 of the last Find, so rows and queries must come from the same search.
	 */
	private void ShowSelectedSubSequenceResult() {
		if (c instanceof SequenceFrame) {
			SequenceFrame sFrame = (SequenceFrame) c;
			for (int i = 0; i < showSubResultTable.getModel().getRowCount(); i++) {
				Object obj = showSubResultTable.getValueAt(i, 1);
				// Column 1 holds a Boolean; its text is parsed, so any value other than true
				// counts as unticked.
				boolean selected = Boolean.valueOf(obj.toString());
				if (selected) {
					MatchResultArray mra = (MatchResultArray) MatchResults
							.get(i);

					String location = showSubResultTable.getValueAt(i, 2)
							.toString();
					Integer start = 0, end = 0;
					// The arrow in the label gives the strand: → rows go to the forward renderer
					// with the positions as labelled.
					if (location.contains("\u2192")) {
						SequenceRender sr = sFrame.getSeqPanel()
								.getSeqDrawCanvas().getSequenceRender();
						String[] startandend = location.split("\u2192");
						start = Integer.valueOf(startandend[0]);
						end = Integer.valueOf(startandend[1]);
						SubSequence ss = new SubSequence();
						ss.setMatch(mra.getMatch());
						ss.setStart(start);
						ss.setEnd(end);
						ss.setSequence(subsequence1);
						ss.setIsmatch(false);
						sr.addSubSequence(ss);
					} else if (location.contains("\u2190")) {
						SequenceRender sr = sFrame.getSeqPanel()
								.getSeqDrawCanvas().getCSeqenceRender();
						String startandend[] = location.split("\u2190");
						// ← labels are counted from the other end: with length 100, the label
						// 90←85 gives start 11 and end 16.
						start = molecule.getSequence().getLength()
								- Integer.valueOf(startandend[0]) + 1;
						end = molecule.getSequence().getLength()
								- Integer.valueOf(startandend[1]) + 1;
						SubSequence ss = new SubSequence();
						ss.setMatch(mra.getMatch());
						ss.setStart(start);
						ss.setSequence(subsequence2);
						ss.setEnd(end);
						ss.setIsmatch(false);
						sr.addSubSequence(ss);
					}

				}
			}
			// The redraw runs once, after all ticked rows have been added, and it runs even when
			// no row was ticked.
			sFrame.getSeqPanel().getSeqDrawCanvas().Init(false, false, false,
					false, false, false);
		}
	}

	/**
	 * Strand of the row last read by getSelectedStartAndEnd; ModelMouseHandler reads it right
	 * after that call. It keeps its old value when no row is selected.
	 */
	private boolean IsComplementary = false;

	/**
	 * Returns the selected row's span as {lower - 1, upper}, or {0, 0} with no selection. Example:
	 * 14→19 gives {13, 19}, and 90←85 takes its two numbers in swapped order to give {84, 90}.
	 */
	public int[] getSelectedStartAndEnd() {
		int i[] = { 0, 0 };
		int rowindex = showSubResultTable.getSelectedRow();
		if (rowindex >= 0) {
			String temp = (String) showSubResultTable.getValueAt(rowindex, 2);
			if (temp.contains("\u2192")) {
				IsComplementary = false;
				String lae[] = temp.split("\u2192");
				i[0] = Integer.valueOf(lae[0]) - 1;
				i[1] = Integer.valueOf(lae[1]);
			}
			if (temp.contains("\u2190")) {
				IsComplementary = true;
				String lae[] = temp.split("\u2190");
				i[0] = Integer.valueOf(lae[1]) - 1;
				i[1] = Integer.valueOf(lae[0]);
			}

		}
		return i;
	}

	/**
	 * On any click in the table, clears the selections on both strands and moves the stored mouse
	 * point to x=-1 at the current scroll offset. It then selects and scrolls to the clicked hit
	 * on the strand recorded in IsComplementary.
	 */
	private class ModelMouseHandler extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {
			int i[] = getSelectedStartAndEnd();
			if (c instanceof SequenceFrame) {
				SequenceFrame sFrame = (SequenceFrame) c;
				sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
						.getSelectionContainer().init();
				sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
						.getSelectionContainer().init();
				sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
						.setmousePoint(
								new Point(-1, -sFrame.getSeqPanel()
										.getSeqDrawCanvas().getScrollvalue()));
				sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
						.setmousePoint(
								new Point(-1, -sFrame.getSeqPanel()
										.getSeqDrawCanvas().getScrollvalue()));
				if (IsComplementary) {
					// Flips the span into the complementary renderer's own indexing: with a
					// 100-character string, {84, 90} becomes 10 to 16 before getFeatureCharIndex
					// maps it.
					int length = sFrame.getSeqPanel().getSeqDrawCanvas()
							.getCSeqenceRender().getString().length();
					i = sFrame.getSeqPanel().getSeqDrawCanvas()
							.getCSeqenceRender().getFeatureCharIndex(
									length - i[1], length - i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
							.setStartCharIndex(i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
							.setEndCharIndex(i[1]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
							.setIsSelecting(true);
					// getCharLineAndIndex is given the start char index, and the first element of
					// its result goes to jumpToLocation.
					i = sFrame.getSeqPanel().getSeqDrawCanvas()
							.getCSeqenceRender().getCharLineAndIndex(i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender()
							.jumpToLocation(i[0]);
					sFrame.getSeqPanel().jumpToLocation();
				} else {
					// Forward spans are used exactly as getSelectedStartAndEnd returned them, with
					// no flipping.
					i = sFrame.getSeqPanel().getSeqDrawCanvas()
							.getSequenceRender().getFeatureCharIndex(i[0],
									i[1]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
							.setStartCharIndex(i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
							.setEndCharIndex(i[1]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
							.setIsSelecting(true);
					i = sFrame.getSeqPanel().getSeqDrawCanvas()
							.getSequenceRender().getCharLineAndIndex(i[0]);
					sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender()
							.jumpToLocation(i[0]);
					sFrame.getSeqPanel().jumpToLocation();
				}

			}
		}
	}

	private class MyActionListener implements ActionListener {

		/**
		 * Dispatches on the action commands given to the buttons when they were created. OK draws
		 * the ticked hits before disposing, Cancel only disposes, FIND reruns the search, and the
		 * help command initialises help before showing its topic.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("OK")) {
				ShowSelectedSubSequenceResult();
				FindSubSequenceDialog.this.dispose();
			}
			if (cmd.equals("CANCEL")) {

				FindSubSequenceDialog.this.dispose();
			}
			if (cmd.equals("FIND"))
				findSubSequence();
			if (cmd.equals("cmd.findsubsequencedialog.help")) {
				StudioHelp.initializeHelp();
				StudioHelp.showHelp(null,true, "AnalysisSearchSubSeq");
			}

		}

	}

	/**
	 * Ticking the complementary box turns on double-strand display in a SequenceFrame owner and
	 * reinitialises its canvas, so complementary hits have a strand to be drawn on; unticking
	 * changes nothing.
	 */
	private class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (((JCheckBox) e.getSource()).isSelected()) {
				if (c instanceof SequenceFrame) {
					SequenceFrame sFrame = (SequenceFrame) c;

					if (!sFrame.getSeqPanel().getSeqDrawCanvas()
							.HasDoubleStrand()) {
						sFrame.getSeqPanel().getSeqDrawCanvas()
								.setDoubleStrand(true);
						sFrame.getSeqPanel().getSeqDrawCanvas().Init(false,
								false, false, false, false, false);
					}
				}
			}

		}
	}

	/**
	 * Opens the dialog on its own with a zero range, no owner and no molecule.
	 */
	public static void main(String args[]) {
		new FindSubSequenceDialog(0, 0, null, null);
	}

	public void setAnalysisDispatcher(AnalysisDispatcher dispatcher) {
		this.analysisDispatcher = dispatcher;
	}

}
