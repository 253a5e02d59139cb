/*
 * Shows and edits the features of the sequence open in a SequenceFrame. The list on the left holds
 * every feature of the forward sequence render, followed by every feature of the complementary
 * one. Selecting a feature fills the name, type, location table, complementary box, note table and
 * description, and updates the analysis panel on the right. Save writes the name, notes,
 * description and type back into the selected Feature object and asks the FeatureDispatcher to
 * repaint the sequence canvas. The dispatcher must be set before the user selects or saves,
 * because both paths call it.
 */
package torlebex.gui.dialog;

import iubio.readseq.FeatureNote;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.TorlebexMainFrame;

public class FeatureDetailDialog extends JDialog {
    private JScrollPane featureSelectPanel = new JScrollPane();
    /**
     * Supplies the feature type names that fill the type combo box; it is created here and not
     * shared with other objects.
     */
    private Features features = new Features();
    private FeatureDispatcher featureDispatcher;
    /**
     * The list model holds the Feature objects themselves, so the selected value can be cast
     * straight back to a Feature and edited in place.
     */
    private JList featureList = new JList(new DefaultListModel());
    private ToolFactory toolFactory = new ToolFactory();
    private MyActionListener m_Listener = new MyActionListener();
    private JPanel featureDetailPanel = new JPanel();
    
    private JPanel namePanel = new JPanel();
    private JLabel nameLabel = new JLabel(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.label.name"));
    private JTextField featureName = new JTextField();

    private JPanel typePanel = new JPanel();
    private JLabel typeLabel = new JLabel(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.label.type"));
    /**
     * Not editable, so the user can only pick one of the type names loaded by initFeatureTypeBox.
     */
    private JComboBox featureTpye = new JComboBox(new DefaultComboBoxModel());

    private JTable locationTable = new JTable();
    private JScrollPane locationPanel = new JScrollPane(locationTable);

    private JFormattedTextField featureStart = new JFormattedTextField(0);
    private JFormattedTextField featureEnd = new JFormattedTextField(0);
    private JTextArea describeText = new JTextArea();
    private JScrollPane describePanel = new JScrollPane(describeText);
    
    private JPanel complementaryPanel = new JPanel();
    private JCheckBox complementaryBox = new JCheckBox(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.checkbox.complementary"),false);
    /**
     * Shows the selected feature's notes as name/value rows; it is also registered as its own
     * mouse listener in the constructor.
     */
    private NoteTable noteTable = new NoteTable();
    private JScrollPane notePanel = new JScrollPane(noteTable);
    
    private JPanel buttonPanel = new JPanel();
    private JButton ok = toolFactory.createButton(torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.ok"), torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.ok"), null, "O", "OK", m_Listener);
    private JButton save  = toolFactory.createButton(torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.save"), torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.save"), null, "S", "SAVE", m_Listener);
    private JButton cancel = toolFactory.createButton(torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.cancel"), torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.cancel"), null, "C", "CANCEL", m_Listener);
    private JButton helpBotton = toolFactory.createButton(torlebex.com.brirador.gui.resource.MyResource.getString("sys.botton.help"), "", null, "H", "cmd.featuredetaildialog.help", m_Listener);
    /**
     * Source of both sequence renders, and so of the features that are listed, shown and analysed.
     */
    private SequenceFrame sframe;

    /**
     * The dialog's owner is always TorlebexMainFrame.MainFrame, but it is placed relative to
     * sframe; the fd argument becomes the dispatcher used on selection and save.
     */
    public FeatureDetailDialog(SequenceFrame sframe,Frame frame, FeatureDispatcher fd) {
        super(TorlebexMainFrame.MainFrame);
        this.sframe=sframe;
        setLayout(new BorderLayout());
        setTitle(torlebex.com.brirador.gui.resource.MyResource.getString("featuredetail.dialog.title"));

        featureSelectPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.panel.select.title")));
        featureSelectPanel.getViewport().add(featureList);
        featureSelectPanel.setPreferredSize(new Dimension(160, 200));
        featureList.addListSelectionListener(new MyListSelectionListener());
        add(featureSelectPanel, BorderLayout.WEST);

        // feature detail panel
        featureDetailPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.panel.detail.title")));
        featureDetailPanel.setLayout(new BoxLayout(featureDetailPanel, BoxLayout.PAGE_AXIS));
        // name panel
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(nameLabel);
        nameLabel.setPreferredSize(new Dimension(120, 30));
        featureName.setPreferredSize(new Dimension(100, 30));
        namePanel.add(featureName);
        featureDetailPanel.add(namePanel);

        // type panel
        typePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(typeLabel);
        typeLabel.setPreferredSize(new Dimension(120, 30));
        featureTpye.setPreferredSize(new Dimension(100, 30));
        featureTpye.setEditable(false);
        featureTpye.setBackground(Color.white);
        typePanel.add(featureTpye);
        featureDetailPanel.add(typePanel);
        
        // location table
        locationTable.setEnabled(false);
        locationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.label.location")));
        locationPanel.setPreferredSize(new Dimension(120, 80));
        featureDetailPanel.add(locationPanel);

        notePanel.setPreferredSize(new Dimension(120, 120));

        // complementaryPanel 
        complementaryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        complementaryBox.setHorizontalTextPosition(SwingConstants.LEFT);
        complementaryPanel.add(complementaryBox);
        featureDetailPanel.add(complementaryPanel);

        // note table
        notePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(torlebex.com.brirador.gui.resource.MyResource.getString("featuredetail.dialog.note")));
        noteTable.addMouseListener(noteTable);
        featureDetailPanel.add(notePanel);

        describePanel.setPreferredSize(new Dimension(120, 120));
        describePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(torlebex.com.brirador.gui.resource.MyResource.getString("featurenew.dialog.label.describ")));
        featureDetailPanel.add(describePanel);

        add(featureDetailPanel, BorderLayout.CENTER);

        // buttonPanel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(save);
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        buttonPanel.add(helpBotton);
        add(buttonPanel, BorderLayout.PAGE_END);

        // Filling the list model fires no selection event, so the list can be filled before the
        // dispatcher is stored; the analysis panel is built here and goes into the EAST slot of
        // the BorderLayout.
        initFeatureList();
        initAnalysisPanel();
        this.featureDispatcher = fd;


        initFeatureTypeBox();

        // pack() runs right after and sizes the window from the preferred sizes set above, so the
        // 480x400 size does not decide the final size.
        setSize(new Dimension(480, 400));
        pack();
        // Closing from the title bar disposes of the dialog, just as OK and Cancel do, and
        // discards edits that were not saved.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(sframe);
    }
    boolean m_ispaint=false;
    @Override
    public void paint(Graphics g){
        super.paint(g);
        m_ispaint=true;
    }
    private JPanel panel = new JPanel();
    private JLabel GCContentLabel = new JLabel(MyResource.getString("featuredatail.dialog.panel.gccontent"));
    private JLabel GCContent = new JLabel();
    private JLabel moleculeweightLabel = new JLabel(MyResource.getString("featuredatail.dialog.panel.moleculeweight"));
    private JLabel moleculeweight = new JLabel();
    private JLabel acontentLabel=new JLabel("A");
    private JLabel acontent=new JLabel();
    private JLabel gcontentLabel=new JLabel("G");
    private JLabel gcontent=new JLabel();
    private JLabel ccontentLabel=new JLabel("C");
    private JLabel ccontent=new JLabel();
    private JLabel tcontentLabel=new JLabel("T");
    private JLabel tcontent=new JLabel();
    /**
     * The 6x2 grid fills row by row, so each label must be added straight before its value label
     * to share a row. The A, G, C and T values take the base colours from ProgramOptionData.
     */
    public void initAnalysisPanel(){      
        panel.setLayout(new GridLayout(6,2));
        panel.setBackground(Color.white);
        panel.setBorder(javax.swing.BorderFactory.createTitledBorder(MyResource.getString("featuredetail.dialog.panel.analysis")));
        panel.setPreferredSize(new Dimension(200,300));
        panel.add(GCContentLabel);
        GCContent.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(GCContent);
        panel.add(moleculeweightLabel);
        moleculeweight.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(moleculeweight);
        panel.add(acontentLabel);
        acontent.setHorizontalAlignment(SwingConstants.CENTER);
        acontent.setForeground(ProgramOptionData.colorA);
        panel.add(acontent);

        panel.add(gcontentLabel);
        gcontent.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(gcontent);
        gcontent.setForeground(ProgramOptionData.colorG);
        panel.add(ccontentLabel);
        ccontent.setHorizontalAlignment(SwingConstants.CENTER);
        ccontent.setForeground(ProgramOptionData.colorC);
        panel.add(ccontent);
        panel.add(tcontentLabel);
        tcontent.setHorizontalAlignment(SwingConstants.CENTER);
        tcontent.setForeground(ProgramOptionData.colorT);
        panel.add(tcontent);
       
        add(panel,BorderLayout.EAST);
    }
    /**
     * Recomputes the analysis labels for a feature and returns the same panel instance that is
     * already in the dialog; a null feature leaves the labels as they were. The content figures
     * are averages over the sites, each weighted by its share of feature.getLength(). For example,
     * with length 10, a site 1-4 at 50 and a site 5-10 at 100 give 50*4/10 + 100*6/10 = 80. The
     * weight is a plain sum over the sites.
     */
    public JPanel getAnalysisPanel(Feature feature){
        if(feature!=null){
            Sequence sequence1=sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getSequence();
            Sequence sequence2=sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().getSequence();
            float m_gccontent=0,m_weight=0,m_a=0,m_t=0,m_c=0,m_g=0;
            int length=feature.getLength();
            // The strand is chosen by which sequence's feature list contains this feature; a
            // feature found in both lists adds both strands' figures together.
            if(sequence1.getFeatures().contains(feature)){
                for(int i=0;i<feature.getSiteCount();i++){
                    // Site bounds are inclusive, so a site from 5 to 10 counts 6 bases.
                    int charcount=feature.getEnd(i)-feature.getStart(i)+1;                    
                    m_gccontent=m_gccontent+sequence1.getGCcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_a=m_a+sequence1.getAcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_t=m_t+sequence1.getTcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_c=m_c+sequence1.getCcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_g=m_g+sequence1.getGcontent(feature.getStart(i),feature.getEnd(i))*charcount/length;
                    m_weight=m_weight+(float)sequence1.getWeight(feature.getStart(i),feature.getEnd(i));
                }                   
            }
            if(sequence2.getFeatures().contains(feature)){
                for(int i=0;i<feature.getSiteCount();i++){

                    int charcount=feature.getEnd(i)-feature.getStart(i)+1;
                    m_gccontent=m_gccontent+sequence2.getGCcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_a=m_a+sequence2.getAcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_t=m_t+sequence2.getTcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_c=m_c+sequence2.getCcontent(feature.getStart(i), feature.getEnd(i))*charcount/length;
                    m_g=m_g+sequence2.getGcontent(feature.getStart(i),feature.getEnd(i))*charcount/length;
                    m_weight=m_weight+(float)sequence2.getWeight(feature.getStart(i),feature.getEnd(i));
                }
            }
            // The figures are shown as raw float text with a percent or unit suffix appended,
            // without rounding.
            GCContent.setText(m_gccontent+"%");
            acontent.setText(m_a+"%");
            gcontent.setText(m_g+"%");
            ccontent.setText(m_c+"%");
            tcontent.setText(m_t+"%");
            moleculeweight.setText(String.valueOf(m_weight)+"ug");
        }
        return panel;
    }
    /**
     * initiation the feature list
     */
    private void initFeatureList() {
        // Forward-strand features come first in the list, then complementary ones; the list itself
        // keeps no marker of the strand.
        SequenceRender seq = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
        SequenceRender seq_c = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        for (int i = 0; i < seq.getSequence().getFeatures().size(); i++) {
            Feature feature = (Feature) seq.getSequence().getFeatures().get(i);
            ((DefaultListModel) featureList.getModel()).addElement(feature);
        }
        for (int i = 0; i < seq_c.getSequence().getFeatures().size(); i++) {
            Feature feature = (Feature) seq_c.getSequence().getFeatures().get(i);
            ((DefaultListModel) featureList.getModel()).addElement(feature);
        }
    }

    /**
     * initiation the feature type box
     */
    private void initFeatureTypeBox() {
        // The type names are taken from the map's values in HashMap iteration order, so the combo
        // box order is unspecified. The first name added becomes the selected item.
        HashMap identifyandtype = features.getIdentifyAndType();
        Iterator it = identifyandtype.keySet().iterator();
        while (it.hasNext()) {
            Integer identify = (Integer) it.next();
            String type = (String) identifyandtype.get(identify);
            ((DefaultComboBoxModel) featureTpye.getModel()).addElement(type);
        }
    }

    /**
     * Copies the editable fields into the selected feature; with no selection it does nothing. The
     * location table and the complementary box are not read, so strand and position are never
     * changed here.
     */
    private void setFeatureInformation() {

        Feature feature = (Feature) featureList.getSelectedValue();
        if (feature == null) {
            return;
        }

        feature.setName(featureName.getText());
        // The note table is pointed at this feature before its note values are written, so the
        // notes go to the feature being saved.
        noteTable.setCurFeature(feature);
        noteTable.setFeatureNoteValue();

        feature.setDescription(describeText.getText());
        // This relies on the combo box having a selection, which holds once initFeatureTypeBox has
        // added at least one type.
        feature.setType(featureTpye.getSelectedItem().toString());
    }

    private void setNoteTable(Feature feature) {

        // Builds one name/value row per FeatureNote, in list order, and replaces the note table's
        // model with them on each selection.
        Object[][] obj=new Object[feature.getFeatureNotes().size()][2];
        for(int i=0;i<feature.getFeatureNotes().size();i++){

            FeatureNote fn = (FeatureNote) feature.getFeatureNotes().get(i);
            obj[i][0]= fn.getName();
            obj[i][1]= fn.getValue();

        }
        noteTable.setModel(obj);

    }

    /**
     * Resolved once, when the class loads, so the column titles do not follow a resource change
     * made while the program runs.
     */
    static String[] LOCATIONTABLETITLE = {
        torlebex.com.brirador.gui.resource.MyResource.getString("featuredetail.dialog.location.start"), 
        torlebex.com.brirador.gui.resource.MyResource.getString("featuredetail.dialog.location.end")
    };

    /**
     * Called only from the selection listener after it has checked the selection is not null. It
     * refreshes every detail widget and the analysis labels, then returns the feature for the
     * dispatcher.
     */
    private Feature getSelectFeatureAndShow() {
        Feature feature = (Feature) featureList.getSelectedValue();

        SequenceRender seq = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
        SequenceRender seq_c = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
        // The checks run in this order, so a feature in both lists ends up unticked. A feature in
        // neither list leaves the box as it was for the previous selection.
        if (seq_c.getSequence().getFeatures().contains(feature)) {
            complementaryBox.setSelected(true);
        }
        if (seq.getSequence().getFeatures().contains(feature)) {
            complementaryBox.setSelected(false);
        }

        featureName.setText(feature.getName());

        // init location table
        Object[][] data = new Object[feature.getSiteCount()][2];
        for (int i = 0; i < feature.getSiteCount(); i++) {
            data[i][0] = feature.getStart(i);
            data[i][1] = feature.getEnd(i);
        }
        // A new read-only model is built per selection, with one row of start and end per site.
        locationTable.setModel(new DefaultTableModel(data, LOCATIONTABLETITLE));

        // location
        featureStart.setValue(feature.getStart(0));
        // featureStart and featureEnd always hold the first site's bounds, whatever the number of
        // sites.
        featureEnd.setValue(feature.getEnd(0));

        // set feature type value
        featureTpye.setSelectedItem(feature.getType());


        //set feature note
        setNoteTable(feature);

        describeText.setText(feature.getDescription());
        // Called only to refresh the analysis labels; the returned panel is already in the dialog,
        // so it is ignored here.
        getAnalysisPanel(feature);
        return feature;
    }

    /**
     * event
     */
    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The commands are the action commands given to the buttons when they were created. OK
            // and Cancel both close without saving, so only SAVE writes anything back.
            String cmd = e.getActionCommand();
            if (cmd.equals("OK")) {
                FeatureDetailDialog.this.dispose();
            }

            if (cmd.equals("CANCEL")) {
                FeatureDetailDialog.this.dispose();
            }
if(cmd.equals("cmd.featuredetaildialog.help")){
	            // Help is initialised on every request, before the topic for this dialog is shown.
	            torlebex.com.brirador.StudioHelp.initializeHelp();
            torlebex.com.brirador.StudioHelp.showHelp(null,true, "FeatureDetailFeature");
}
            if (cmd.equals("SAVE")) {
                FeatureDetailDialog.this.setFeatureInformation();
                // Repainting through the dispatcher makes the canvas show the saved name and type;
                // it throws if no dispatcher was given.
                FeatureDetailDialog.this.featureDispatcher.SeqDrawCanvasRePaint();
                // the list shows the feature by its name, which may have changed
                featureList.repaint();
            }
        }
    }

    /**
     * feature list event
     */
    private class MyListSelectionListener implements ListSelectionListener {

        /**
         * Each accepted selection change refreshes the dialog and then hands the same Feature
         * object to the dispatcher.
         */
        public void valueChanged(ListSelectionEvent e) {
            // Only the final event of a selection change is handled, whether made with the mouse,
            // the keys or in code; an empty selection is not shown.
            if (!e.getValueIsAdjusting() && featureList.getSelectedValue() != null) {
               
                    FeatureDetailDialog.this.featureDispatcher.showSelectFeature(getSelectFeatureAndShow());
             
            }
        }
    }

    /**
     * Replaces the dispatcher given to the constructor; later selections and saves use the new
     * one.
     */
    public void setFeatureDispatcher(FeatureDispatcher featureDispatcher) {
        this.featureDispatcher = featureDispatcher;
    }
}
