/*
 * Searches a chosen range of a SequenceFrame's sequence for open reading frames, and turns chosen
 * hits into features or translations. The constructor builds the form and init fills the
 * codon-table box. FIND opens a progress dialog and runs FindOrf on a background thread. FindOrf
 * finds the selected table's stop codons in the range, and start codons too when asked, groups
 * them by reading frame, and fills the result table with labels and lengths. Forward hits read
 * "lo→hi" and complementary ones "hi←lo". Clicking a row selects that span in the frame, and OK
 * runs TranslateSelected, then disposes.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.RegexOperate;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.Data.Translations;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.event.AnalysisDispatcher;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.TorlebexMainFrame;

public class FindOpenReadFrameDialog extends JDialog {

    private Translations translations = new Translations();
    /**
     * Maps each description shown in the codon box to the table name that Translations looks up.
     * Only init fills the box, and it does so from these keys, so the lookups in getCodonTable and
     * FindOrf find an entry.
     */
    private HashMap translationNames;
    private ToolFactory toolFactory = new ToolFactory();
    /**
     * Window the dialog is centred on, and the frame it works on. The search, the strand checkbox,
     * row clicks and OK reach sequences and renderers only by casting it to SequenceFrame.
     */
    private Component c;
    /**
     * The constructor does not set this; it has to be set through setAnalysisDispatcher before
     * FIND is pressed, because FIND calls it to open the progress dialog.
     */
    private AnalysisDispatcher analysisDispatcher;

    private JPanel locationPanel = new JPanel();
    private JLabel startLabel = new JLabel(MyResource.getString("findopenreadframe.dialog.location.start"));
    private JFormattedTextField startTextField;
    private JLabel endLabel = new JLabel(MyResource.getString("findopenreadframe.dialog.location.end"));
    private JFormattedTextField endTextField;

    private JPanel codonPanel = new JPanel();
    private JComboBox codonBox = new JComboBox(new DefaultComboBoxModel());

    private JPanel conditionPanel = new JPanel();
    private JLabel lengthLabel = new JLabel(MyResource.getString("findopenreadframe.dialog.minilength"));
    private JFormattedTextField miniLengthTextField;
    private JCheckBox startATG = new JCheckBox(MyResource.getString("findopenreadframe.dialog.startatg"), true);
    private JCheckBox showComplementarySequence = new JCheckBox(MyResource.getString("findopenreadframe.dialog.showcomplementary"));
    /**
     * Must stay above the buttons. Field initialisers run in source order, so the buttons below
     * would receive null if this line moved under them; toolFactory above is placed early for the
     * same reason.
     */
    private MyActionListener m_Listener = new MyActionListener();

    private JPanel findPanel = new JPanel();
    private JButton findorfButton = toolFactory.createButton(MyResource.getString("findopenreadframe.dialog.findbutton"),
            MyResource.getString("findopenreadframe.dialog.findbutton"), null, "F", "FIND", m_Listener);

    private JPanel buttonPanel = new JPanel();
    private JButton ok = toolFactory.createButton(MyResource.getString("sys.botton.ok"),
            MyResource.getString("sys.botton.ok"), null, "O", "OK", m_Listener);
    private JButton cancel = toolFactory.createButton(MyResource.getString("sys.botton.cancel"),
            MyResource.getString("sys.botton.cancel"), null, "C", "CANCEL", m_Listener);
    private JButton helpBotton = toolFactory.createButton(MyResource.getString("sys.botton.help"), "", null, "H", "cmd.findorfdialog.help", m_Listener);

    private JScrollPane resultPanel = new JScrollPane();
    private ShowResultTable showResultTable = new ShowResultTable();
    private ModelMouseHandler handler = new ModelMouseHandler();

    private Molecule molecule;
    /**
     * Description of the codon table last read by getCodonTable, which sets it as a side effect.
     * TranslateSelected calls getCodonTable first, then copies this into each translation it
     * creates.
     */
    private String codonTableName;

    /**
     * Prefills the location fields with start and end, lays out the codon, condition, location and
     * find panels above the result table, fills the codon box and shows the dialog. The dialog is
     * not modal, so the constructor returns while it is visible and the caller can still call
     * setAnalysisDispatcher.
     */
    public FindOpenReadFrameDialog(int start, int end, Component c, Molecule molecule) {
        super(TorlebexMainFrame.MainFrame);
        this.c = c;
        this.molecule = molecule;
        this.setFont(GUIConst.FONT_DIALOG);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setLayout(new BorderLayout());
        this.setTitle(MyResource.getString("findopenreadframe.dialog.titlie"));

        locationPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("findopenreadframe.dialog.location")));
        locationPanel.setLayout(new FlowLayout());
        locationPanel.add(startLabel);
        // Given an Integer, the field keeps Integer values, which FindOrf casts. getValue returns
        // the last committed value, not text still being typed.
        startTextField = new JFormattedTextField(new Integer(start));
        startTextField.setPreferredSize(new Dimension(50, 20));
        locationPanel.add(startTextField);
        locationPanel.add(endLabel);
        endTextField = new JFormattedTextField(new Integer(end));
        endTextField.setPreferredSize(new Dimension(50, 20));
        locationPanel.add(endTextField);

        codonPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("findopenreadframe.dialog.codon")));
        codonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        codonBox.setPreferredSize(new Dimension(250, 20));
        codonPanel.add(codonBox);

        conditionPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("findopenreadframe.dialog.condition")));
        conditionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        conditionPanel.add(lengthLabel);
        // Default minimum ORF length of 100; FindOrf accepts values from 3 up to the sequence
        // length.
        miniLengthTextField = new JFormattedTextField(new Integer(100));
        miniLengthTextField.setPreferredSize(new Dimension(50, 20));
        conditionPanel.add(miniLengthTextField);
        conditionPanel.add(startATG);

        showResultTable.addMouseListener(handler);
        resultPanel.getViewport().add(showResultTable);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        buttonPanel.add(helpBotton);

        findPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        findPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
        showComplementarySequence.addItemListener(new MyItemListener());
        findPanel.add(showComplementarySequence);
        findPanel.add(findorfButton);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        JPanel topLeft = new JPanel();
        topLeft.setLayout(new BoxLayout(topLeft, BoxLayout.PAGE_AXIS));
        JPanel topRight = new JPanel();
        topRight.setLayout(new BoxLayout(topRight, BoxLayout.PAGE_AXIS));

        topLeft.add(codonPanel);
        topLeft.add(conditionPanel);
        topRight.add(locationPanel);
        topRight.add(findPanel);

        topPanel.add(topLeft);
        topPanel.add(topRight);
        resultPanel.setBorder(BorderFactory.createTitledBorder(MyResource.getString("findopenreadframe.dialog.table.title")));

        this.getContentPane().add(topPanel, BorderLayout.NORTH);
        this.getContentPane().add(resultPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.PAGE_END);

        this.init();
        this.pack();
        // Keeps the packed width but fixes the height at 400, leaving the centre area to the
        // result table.
        this.setSize(this.getWidth(), 400);
        this.setResizable(false);
        this.setLocationRelativeTo(c);
        this.setVisible(true);
    }

    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            // OK applies every ticked row to the frame before closing; Cancel closes without
            // touching the frame.
            if (cmd.equals("OK")) {
                TranslateSelected();
                dispose();
            }
            if (cmd.equals("CANCEL")) {
                dispose();
            }
            if (cmd.equals("FIND")) {
                // The progress dialog opens here on the event thread before the search thread
                // starts. FindOrf then drives it through ProgressDialog.progressValue and ends it
                // by setting 100.
                analysisDispatcher.ShowProgressDialog(getComponent(), "");

                new Thread() {

                    @Override
                    public void run() {
                        // Not the dialog's own lock: Swing takes that one on the event thread
                        // while this thread shows its message, and both would wait for ever.
                        synchronized (FindOpenReadFrameDialog.class) {
                            FindOrf();
                        }
                    }
                }.start();
            }
            if (cmd.equals("cmd.findorfdialog.help")) {
                // Loads the help system, then opens the ORF search topic.
                StudioHelp.initializeHelp();
                StudioHelp.showHelp(null, true, "AnalysisFindORF");
            }
        }
    }

    /**
     * Walks every row of the result table, not only the selected one. It acts on rows whose
     * add-feature cell (column 1) or translate cell (column 2) reads "true", ignoring case, as
     * Boolean.valueOf decides. Add alone makes an ORF feature; add plus translate also attaches a
     * translation set to that feature; translate alone adds a bare translation fragment. Expects c
     * to be a SequenceFrame, as sframe and both renderers are used after the check.
     */
    private void TranslateSelected() {
        int rows = showResultTable.getRowCount();
        SequenceRender sr = null;
        SequenceRender sr_c = null;
        SequenceFrame sframe = null;
        if (c instanceof SequenceFrame) {
            sframe = (SequenceFrame) c;
            sr = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            sr_c = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        }
        // Built once from the codon box and shared by every forward entry. This call also sets
        // codonTableName, which the loop reads, so it must come first. The complementary table is
        // derived from it by reversing each codon.
        HashMap codeTable = getCodonTable(sframe.getSeqPanel().getSeqDrawCanvas().Isthreecode());
        HashMap codeTable_c = this.getComplementaryCodonTable(codeTable);
        for (int i = 0; i < rows; i++) {
            Boolean addfeature = Boolean.valueOf(showResultTable.getValueAt(i, 1).toString());
            Boolean translate = Boolean.valueOf(showResultTable.getValueAt(i, 2).toString());
            if (addfeature || translate) {
                String temp = (String) showResultTable.getValueAt(i, 3);
                // Forward labels are "lo→hi" with 1-based inclusive ends, as FindOrf writes them,
                // so the two parts become the feature's start and end directly.
                if (temp.contains("→")) {
                    String[] lae = temp.split("→");
                    Feature feature = new Feature();
                    feature.setName("ORF");
                    feature.setType("ORF");
                    feature.setStart(Integer.valueOf(lae[0]));
                    feature.setEnd(Integer.valueOf(lae[1]));
                    if (addfeature) {
                        sr.getSequence().addFeature(feature);
                        sr.setM_firstSF(true);
                    }
                    if (translate && addfeature) {
                        FeatureTranslationSet fts = new FeatureTranslationSet();
                        fts.codonTableName = this.codonTableName;
                        fts.codonTable = codeTable;
                        // framenum 1 marks the forward strand here, and -1 marks the complementary
                        // strand below.
                        fts.framenum = 1;
                        sr.addFeatureTranslationTable(feature, fts);
                    }
                    if (translate && !addfeature) {
                        TranslationFragment tf = new TranslationFragment();
                        // Fragments take a 0-based start and keep the end, the same pair
                        // getSelectedStartAndEnd builds; "1→153" gives start 0 and end 153.
                        tf.start = Integer.valueOf(lae[0]) - 1;
                        tf.end = Integer.valueOf(lae[1]);
                        tf.codonTableName = this.codonTableName;
                        tf.framenum = 1;
                        tf.codonTable = codeTable;
                        sr.getTranslationFragmentList().add(tf);
                    }
                }
                if (temp.contains("←")) {
                    String[] lae = temp.split("←");
                    Feature feature = new Feature();
                    feature.setName("ORF");
                    feature.setType("ORF");
                    // A complementary label "hi←lo" is counted from the far end. Subtracting from
                    // the sequence length maps it onto the complementary renderer's coordinates.
                    // Example: with length 1000, "300←1" gives start 701 and end 1000.
                    int start = sr.getSequence().getLength() - Integer.valueOf(lae[0]) + 1;
                    int end = sr.getSequence().getLength() - Integer.valueOf(lae[1]) + 1;
                    feature.setStart(start);
                    feature.setEnd(end);
                    if (addfeature) {
                        sr_c.getSequence().addFeature(feature);
                        sr_c.setM_firstSF(true);
                    }
                    if (translate && addfeature) {
                        FeatureTranslationSet fts = new FeatureTranslationSet();
                        fts.codonTableName = this.codonTableName;
                        // Uses the reversed-codon table, matching the reversed stop codons that
                        // FindOrf searches for on this strand.
                        fts.codonTable = codeTable_c;
                        fts.framenum = -1;
                        sr_c.addFeatureTranslationTable(feature, fts);
                    }
                    if (translate && !addfeature) {
                        TranslationFragment tf = new TranslationFragment();
                        // Same 0-based start conversion as the forward case, applied to the mapped
                        // coordinates; "300←1" with length 1000 gives start 700 and end 1000.
                        tf.start = start - 1;
                        tf.end = end;
                        tf.codonTable = codeTable_c;
                        tf.codonTableName = this.codonTableName;
                        tf.framenum = -1;
                        sr_c.getTranslationFragmentList().add(tf);
                    }
                }
            }
        }
        // Both strands are re-sorted once all rows are added. The feature table is then rebuilt
        // from the forward list plus the complementary list, which is passed with the sequence
        // length.
        sr.getSequence().sortFeatures();
        sr_c.getSequence().sortFeatures();
        sframe.getFeaturePanel().getFeatureTable().setFeatures(sr.getSequence().getFeatures());
        sframe.getFeaturePanel().getFeatureTable().addComplementaryFeatures(sr_c.getSequence().getFeatures(), sr_c.getSequence().getLength());
        sframe.getSeqTreePanel().setTreeModel(molecule);
        sframe.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false, false);
    }

    /**
     * Builds a new map from each row's "from" value, taking the "to" value when IsThreeCode is
     * true and the "single" value otherwise. It also records the chosen description in
     * codonTableName. A "from" value listed twice keeps the value of its last row.
     */
    public HashMap getCodonTable(boolean IsThreeCode) {
        HashMap from_to = new HashMap();
        String description = (String) codonBox.getSelectedItem();
        this.codonTableName = description;
        XmlDataTable dataTable = translations.getDataTableByName(translationNames.get(description).toString());
        for (int i = 0; i < dataTable.getDataRows().size(); i++) {
            XmlDataRow dataRow = dataTable.getRows(i);
            String from = (String) dataRow.get("from");
            String to = "";
            if (IsThreeCode) {
                to = (String) dataRow.get("to");
            } else {
                to = (String) dataRow.get("single");
            }
            from_to.put(from, to);
        }
        return from_to;
    }

    /**
     * Copies the map with each key's first three characters reversed, keeping the value, so "TAA"
     * becomes "AAT". Keys need at least three characters. Reversal is one-to-one on
     * three-character keys, so no entry overwrites another.
     */
    private HashMap getComplementaryCodonTable(HashMap codonTable) {
        HashMap codeTabletemp = new HashMap();
        Iterator it = codonTable.keySet().iterator();
        while (it.hasNext()) {
            String from = it.next().toString();
            String to = codonTable.get(from).toString();
            from = from.substring(2, 3) + from.substring(1, 2) + from.substring(0, 1);
            codeTabletemp.put(from, to);
        }
        return codeTabletemp;
    }

    /**
     * Inside MyActionListener, this names the listener, so this method hands the dialog itself to
     * ShowProgressDialog as the parent.
     */
    private Component getComponent() {
        return this;
    }

    /**
     * This runs on a background thread started by the FIND command, under a lock of the class, so
     * a second FIND waits for the first one to finish. It reads Swing fields and updates the result
     * table from off the event thread. When the dialog was not opened from a SequenceFrame,
     * sequence stays null and the length lookup throws.
     */
    private void FindOrf() {
        Sequence sequence = null;
        Sequence sequence_c = null;
        if (c instanceof SequenceFrame) {
            SequenceFrame sframe = (SequenceFrame) c;
            sequence = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSequence();
            sequence_c = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getSequence();
        }
        // start and end are 1-based and inclusive; all three values are the fields' last committed
        // ones.
        int start = (Integer) startTextField.getValue();
        int end = (Integer) endTextField.getValue();
        int length = (Integer) miniLengthTextField.getValue();
        int sequencelength = sequence.getLength();
        // Search runs only when both bounds lie in 1..sequence length, start is below end, and the
        // minimum length is at least 3 and no more than the sequence length. Anything else only
        // shows the out-of-range message.
        if (start <= sequencelength && end <= sequencelength && start >= 1 && end >= 1 && start < end && length >= 3 && length <= sequencelength) {
            // Slice of the 1-based inclusive range, where offset 0 is position start. With start
            // 201 and end 800 it holds 600 characters.
            String seqStr = sequence.getSequence().substring(start - 1, end);
            boolean isStartATG = startATG.isSelected();
            // motif gathers the table's stop codons, and motif_c holds the same codons reversed
            // for the complementary pass.
            ArrayList motif = new ArrayList();
            ArrayList motif_c = new ArrayList();
            String description = (String) codonBox.getSelectedItem();
            XmlDataTable dataTable = translations.getDataTableByName(translationNames.get(description).toString());
            for (int i = 0; i < dataTable.getDataRows().size(); i++) {
                XmlDataRow dataRow = dataTable.getRows(i);
                String from = (String) dataRow.get("from");
                String to = (String) dataRow.get("to");
                // A row counts as a stop codon when its "to" value is "***" or "*".
                if (to.equals("***") || to.equals("*")) {
                    motif.add(from);
                    // This local c hides the field c for the rest of the block and holds only the
                    // reversed codon.
                    String c = from.substring(2, 3) + from.substring(1, 2) + from.substring(0, 1);
                    motif_c.add(c);
                }
            }
            ArrayList atgsiteList = new ArrayList();
            ArrayList siteList = new ArrayList();
            RegexOperate regex;
            int rate = 0;
            for (int i = 0; i < motif.size(); i++) {
                // Moves the shared progress value up by one whenever 30 * i / size passes the last
                // step, so this loop adds at most 29; the later loops repeat the same pattern.
                if (30 * i / motif.size() > rate) {
                    rate++;
                    ProgressDialog.progressValue++;
                }

                String seq = (String) motif.get(i);
                if (sequence != null) {
                    regex = new RegexOperate(seqStr, seq);
                    // Sites from each codon are appended in turn, so the list stays unsorted until
                    // the sort below.
                    ArrayList temp = regex.findSite();
                    for (int j = 0; j < temp.size(); j++) {
                        siteList.add(temp.get(j));
                    }
                }
            }
            if (isStartATG) {
                regex = new RegexOperate(seqStr, "ATG");
                atgsiteList = regex.findSite();
            }
            // Pins progress at 30 once the stop search ends.
            ProgressDialog.progressValue = 30;
            // The frame cursors below assume ascending order, because sites from different codons
            // were appended one codon after another.
            Collections.sort(siteList, new SiteComparator());

            for (int i = 0; i < siteList.size(); i++) {
                Integer ln = (Integer) siteList.get(i);
            }
            // Keyed by label, so a span found twice appears once; the value is the span's length.
            HashMap site_length = new HashMap();
            // Each frame's cursor holds the offset where its current open stretch begins. The
            // cursors start at the first offset in each frame: 0, 1 and 2.
            int lastsite1 = 0;
            int lastsite2 = 1;
            int lastsite3 = 2;
            int seq_start = 0;
            int seq_end = 0;
            int seq_length = 0;
            rate = 0;
            int atgListIndex = 0;
            // Without the ATG option, an ORF is the stretch between consecutive in-frame stops,
            // including the closing stop. It is kept when it reaches the minimum length, and the
            // cursor moves past every stop either way.
            if (!isStartATG) {
                for (int i = 0; i < siteList.size(); i++) {
                    if (30 * i / siteList.size() > rate) {
                        rate++;
                        ProgressDialog.progressValue++;
                    }

                    Integer site = (Integer) siteList.get(i);
                    if (!isStartATG) {
                        // Example for frame 0 with start 1 and minimum 100: a stop at 150 gives
                        // 153 >= 0 + 100, so "1→153" with length 153 is stored and the cursor
                        // moves to 153. A next stop at 180 fails 183 >= 253 and only moves the
                        // cursor to 183.
                        if (site.intValue() % 3 == 0) {
                            if ((site.intValue() + 3) >= (lastsite1 + length)) {
                                seq_start = lastsite1;
                                lastsite1 = site.intValue() + 3;
                                seq_end = lastsite1;
                                String lcation = (start + seq_start) + "→" + (start + seq_end - 1);
                                seq_length = seq_end - seq_start;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite1 = site.intValue() + 3;
                            }
                        }
                        if (site.intValue() % 3 == 1) {
                            if ((site.intValue() + 3) >= lastsite2 + length) {
                                seq_start = lastsite2;
                                lastsite2 = site.intValue() + 3;
                                seq_end = lastsite2;
                                String lcation = (start + seq_start) + "→" + (start + seq_end - 1);
                                seq_length = seq_end - seq_start;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite2 = site.intValue() + 3;
                            }
                        }
                        if (site.intValue() % 3 == 2) {
                            if ((site.intValue() + 3) >= lastsite3 + length) {
                                seq_start = lastsite3;
                                lastsite3 = site.intValue() + 3;
                                seq_end = lastsite3;
                                String lcation = (start + seq_start) + "→" + (start + seq_end - 1);
                                seq_length = seq_end - seq_start;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite3 = site.intValue() + 3;
                            }
                        }
                    }
                }
            } else {
                // With the ATG option, each start site is paired with the first stop after it in
                // the same frame, and stops out of frame are skipped. The pair is kept when the
                // span, including the stop, reaches the minimum. If that first in-frame stop is
                // too close, the start yields nothing.
                for (int i = 0; i < atgsiteList.size(); i++) {
                    if (30 * i / atgsiteList.size() > rate) {
                        rate++;
                        ProgressDialog.progressValue++;
                    }

                    // Several starts in one frame before the same stop each give their own label,
                    // all sharing that stop's end.
                    Integer atgsite = (Integer) atgsiteList.get(i);

                    for (int j = 0; j < siteList.size(); j++) {
                        Integer site = (Integer) siteList.get(j);
                        if (site.intValue() > atgsite.intValue()) {
                            // Example with start 1, minimum 30, ATG at 10 and a stop at 40: 40 + 3
                            // - 10 = 33 >= 30 and 30 % 3 = 0, so "11→43" with length 33 is stored.
                            if ((site.intValue() + 3 - atgsite.intValue()) >= length && ((site.intValue() - atgsite.intValue()) % 3) == 0) {
                                seq_start = atgsite;
                                seq_end = site.intValue() + 3;
                                String lcation = (start + seq_start) + "→" + (start + seq_end - 1);
                                seq_length = seq_end - seq_start;
                                site_length.put(lcation, seq_length);
                                break;
                            } else {
                                if (((site.intValue() - atgsite.intValue()) % 3) == 0 && (site.intValue() + 3 - atgsite.intValue()) < length) {
                                    break;
                                }

                            }
                        }

                    }
                }
            }
            // The complementary pass runs the same searches on the matching slice of the
            // complementary strand. It looks for reversed stops and "GTA", which is ATG reversed,
            // and reads the strand from its high end toward its low end. For that reason sites are
            // sorted descending, and each frame cursor starts at the highest offset up to the slice
            // length that lies in its frame (offset mod 3 = 0, 1 or 2).
            if (showComplementarySequence.isSelected()) {
                // Applies the same 1-based start and end to the complementary sequence's string,
                // so this slice has the same length as the forward one.
                seqStr = sequence_c.getSequence().substring(start - 1, end);
                atgsiteList = new ArrayList();
                siteList = new ArrayList();
                rate = 0;
                for (int i = 0; i < motif_c.size(); i++) {
                    if (30 * i / motif_c.size() > rate) {
                        rate++;
                        ProgressDialog.progressValue++;
                    }

                    String seq = (String) motif_c.get(i);

                    if (sequence != null) {
                        regex = new RegexOperate(seqStr, seq);
                        ArrayList temp = regex.findSite();
                        for (int j = 0; j < temp.size(); j++) {
                            siteList.add(temp.get(j));
                        }
                    }
                }
                if (isStartATG) {
                    regex = new RegexOperate(seqStr, "GTA");
                    atgsiteList = regex.findSite();
                }
                ProgressDialog.progressValue = 30;
                Collections.sort(siteList, new SiteComparator_c());
                Collections.sort(atgsiteList, new SiteComparator_c());
                // Example with a slice length of 1000: the cursors start at 999, 1000 and 998.
                lastsite1 = seqStr.length() - seqStr.length() % 3;
                lastsite2 = seqStr.length() - (seqStr.length() - 1) % 3;
                lastsite3 = seqStr.length() - (seqStr.length() - 2) % 3;
                seq_start = 0;
                seq_end = 0;
                seq_length = 0;
                rate = 0;
                if (!isStartATG) {
                    // Mirrors the forward stop-to-stop pass but moves downward. A stop at s closes
                    // the stretch from s up to the frame's cursor when that stretch spans at least
                    // the minimum, and the cursor then moves down to s.
                    for (int i = 0; i < siteList.size(); i++) {
                        if (30 * i / siteList.size() > rate) {
                            rate++;
                            ProgressDialog.progressValue++;
                        }

                        Integer site = (Integer) siteList.get(i);
                        if (site.intValue() % 3 == 0) {
                            if ((site.intValue() + length) <= lastsite1) {
                                // Slice offsets are turned into positions counted from the
                                // sequence's far end, with sequence length minus end adding the
                                // positions beyond the slice. Example: length 1000, start 201, end
                                // 800, minimum 100, cursor 600 and a stop at 300. Since 400 <=
                                // 600, start becomes 201 and end becomes 500, and "500←201" with
                                // length 300 is stored.
                                seq_start = seqStr.length() - lastsite1 + 1 + (sequence.getLength() - end);
                                lastsite1 = site.intValue();
                                seq_end = seqStr.length() - lastsite1 + (sequence.getLength() - end);
                                String lcation = seq_end + "←" + seq_start;
                                seq_length = seq_end - seq_start + 1;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite1 = site.intValue();
                            }
                        }
                        if (site.intValue() % 3 == 1) {
                            if ((site.intValue() + length) <= lastsite2) {
                                seq_start = seqStr.length() - lastsite2 + 1 + (sequence.getLength() - end);
                                lastsite2 = site.intValue();
                                seq_end = seqStr.length() - lastsite2 + (sequence.getLength() - end);
                                String lcation = seq_end + "←" + seq_start;
                                seq_length = seq_end - seq_start + 1;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite2 = site.intValue();
                            }
                        }
                        if (site.intValue() % 3 == 2) {
                            if ((site.intValue() + length) <= lastsite3) {
                                seq_start = seqStr.length() - lastsite3 + 1 + (sequence.getLength() - end);
                                lastsite3 = site.intValue();
                                seq_end = seqStr.length() - lastsite3 + (sequence.getLength() - end);
                                String lcation = seq_end + "←" + seq_start;
                                seq_length = seq_end - seq_start + 1;
                                site_length.put(lcation, seq_length);
                            } else {
                                lastsite3 = site.intValue();
                            }
                        }
                    }
                } else {
                    // Pairs each reversed start with the nearest stop below it whose distance is a
                    // multiple of 3, walking the stops in descending order. It applies the same
                    // minimum-length and too-close rules as the forward ATG pass.
                    for (int i = 0; i < atgsiteList.size(); i++) {
                        if (30 * i / atgsiteList.size() > rate) {
                            rate++;
                            ProgressDialog.progressValue++;
                        }

                        Integer atgsite = (Integer) atgsiteList.get(i);

                        for (int j = 0; j < siteList.size(); j++) {
                            Integer site = (Integer) siteList.get(j);
                            if (site.intValue() < (atgsite.intValue() + 3)) {
                                if ((atgsite.intValue() + 3 - site.intValue()) >= length && ((atgsite.intValue() - site.intValue()) % 3) == 0) {
                                    // Example: length 1000, whole-sequence range, minimum 100, GTA
                                    // at 500 and a stop at 380. Then 503 - 380 = 123 and 120 % 3 =
                                    // 0, so start is 498, end is 620, and "620←498" with length
                                    // 123 is stored.
                                    seq_start = seqStr.length() - (atgsite.intValue() + 3) + 1 + (sequence.getLength() - end);
                                    seq_end = seqStr.length() - site.intValue() + (sequence.getLength() - end);
                                    String lcation = seq_end + "←" + seq_start;
                                    seq_length = seq_end - seq_start + 1;
                                    site_length.put(lcation, seq_length);
                                    break;
                                } else {
                                    if (((atgsite.intValue() - site.intValue()) % 3) == 0 && (atgsite.intValue() + 3 - site.intValue()) < length) {
                                        break;
                                    }

                                }
                            }

                        }
                    }
                }
            }
            showResultTable.setResult(site_length);
            // Waits until the progress dialog reports it is running before setting the final
            // value, sleeping 100 ms between checks; an interrupt only cuts one sleep short.
            while (!ProgressDialog.progressIsRun) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            ProgressDialog.progressValue = 100;
        } else {
            JOptionPane.showMessageDialog(TorlebexMainFrame.MainFrame, MyResource.getString("sys.input.outrange"),
                    MyResource.getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE, null);
            // Closes the progress dialog the FIND command opened.
            ProgressDialog.progressValue = 100;
        }
    }

    /**
     * Ticking the complementary box switches a single-stranded canvas to double strand and
     * reinitialises it; unticking changes nothing.
     */
    private class MyItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (((JCheckBox) e.getSource()).isSelected()) {
                if (c instanceof SequenceFrame) {
                    SequenceFrame sFrame = (SequenceFrame) c;
                    if (!sFrame.getSeqPanel().getSeqDrawCanvas().HasDoubleStrand()) {
                        sFrame.getSeqPanel().getSeqDrawCanvas().setDoubleStrand(true);
                        sFrame.getSeqPanel().getSeqDrawCanvas().Init(false, false, false, false, false, false);
                    }
                }
            }
        }
    }

    /**
     * Fills the codon box from the map's keys and then asks for "Standard Code". On a non-editable
     * combo box an item not in the list is ignored, which leaves the first added description
     * selected.
     */
    private void init() {
        translationNames = translations.getTranslationTableDescriptionAndName();

        Iterator it = translationNames.keySet().iterator();
        while (it.hasNext()) {
            String description = (String) it.next();
            ((DefaultComboBoxModel) codonBox.getModel()).addElement(description);
        }
        codonBox.setSelectedItem("Standard Code");
    }

    /**
     * Orders sites ascending, as the forward passes need.
     */
    private class SiteComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            if (((Integer) o1).intValue() > ((Integer) o2).intValue()) {
                return 1;
            } else if (((Integer) o1).intValue() < ((Integer) o2).intValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders sites descending, as the complementary passes read from the high end.
     */
    private class SiteComparator_c implements Comparator {

        public int compare(Object o1, Object o2) {
            if (((Integer) o1).intValue() < ((Integer) o2).intValue()) {
                return 1;
            } else if (((Integer) o1).intValue() > ((Integer) o2).intValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public static void main(String[] args) {
    }

    public void setAnalysisDispatcher(AnalysisDispatcher analysisDispatcher) {
        this.analysisDispatcher = analysisDispatcher;
    }
    /**
     * Set by getSelectedStartAndEnd to tell the click handler which strand the last row it read
     * was on. When no row is selected, it keeps its earlier value.
     */
    private boolean IsComplementary = false;

    /**
     * Converts the selected row's label to a 0-based start and an end, returning {0, 0} when
     * nothing is selected. For "hi←lo" the two numbers are swapped, so "500←201" gives {200, 500},
     * just as "11→43" gives {10, 43}.
     */
    public int[] getSelectedStartAndEnd() {
        int i[] = {0, 0};
        int rowindex = showResultTable.getSelectedRow();
        if (rowindex >= 0) {
            String temp = (String) showResultTable.getValueAt(rowindex, 3);
            if (temp.contains("→")) {
                this.IsComplementary = false;
                String[] lae = temp.split("→");
                i[0] = Integer.valueOf(lae[0]) - 1;
                i[1] = Integer.valueOf(lae[1]);
            }
            if (temp.contains("←")) {
                this.IsComplementary = true;
                String[] lae = temp.split("←");
                i[0] = Integer.valueOf(lae[1]) - 1;
                i[1] = Integer.valueOf(lae[0]);
            }
        }
        return i;
    }

    /**
     * Each click clears the selections on both strands, then selects the clicked ORF on the
     * renderer for its strand and scrolls there.
     */
    private class ModelMouseHandler extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            int[] i = getSelectedStartAndEnd();
            if (c instanceof SequenceFrame) {
                SequenceFrame sFrame = (SequenceFrame) c;
                sFrame.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSelectionContainer().init();
                sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getSelectionContainer().init();
                if (IsComplementary) {
                    int length = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getString().length();
                    // Complementary labels count from the far end, so both ends are subtracted
                    // from the strand's string length. With length 1000, {200, 500} becomes 500
                    // and 800 before the renderer converts them to character indices.
                    i = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getFeatureCharIndex(length - i[1], length - i[0]);

                    sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setStartCharIndex(i[0]);
                    sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setEndCharIndex(i[1]);
                    sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setIsSelecting(true);
                    i = sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getCharLineAndIndex(i[1]);
                    sFrame.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().jumpToLocation(i[0]);
                    sFrame.getSeqPanel().jumpToLocation();
                } else {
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
}
