/*
 * Builds a dialog for defining a new sequence feature, and shows it as soon as the constructor
 * finishes. The layout has a type list on the left, detail fields in the centre and four buttons
 * below. The list and two lookup maps are filled from a Features object. Picking a type copies its
 * name into the read-only type field and its stored description into the text area. OK checks the
 * fields through getFeature and hands the result, with the complementary-strand checkbox state, to
 * the FeatureDispatcher. Ticking that checkbox switches the owning SequenceFrame's canvas to
 * double-strand drawing.
 */
package torlebex.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.StudioHelp;
import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.TorlebexMainFrame;

public class FeatureNewDialog extends JDialog {
    private JScrollPane featureSelectPanel = new JScrollPane();
    private Features features = new Features();
    private FeatureDispatcher featureDispatcher;
    /**
     * Maps a type name to its description text; it is loaded after the list is filled and read by
     * the selection listener.
     */
    private HashMap typeanddescrib;
    /**
     * Maps a type name to the numeric identify of its row. getFeature looks up the type field's
     * text here, so an unpicked type (empty text) gives null and fails validation.
     */
    private HashMap typeandidentify = new HashMap();
    private JList featureList = new JList(new DefaultListModel());
    private ToolFactory toolFactory = new ToolFactory();
    private MyActionListener m_Listener = new MyActionListener();
    private JPanel featureDetailPanel = new JPanel();
    private JPanel namePanel = new JPanel();
    private JLabel nameLabel = new JLabel(MyResource.getString("featurenew.dialog.label.name"));
    private JTextField featureName = new JTextField();
    private JPanel typePanel = new JPanel();
    private JLabel typeLabel = new JLabel(MyResource.getString("featurenew.dialog.label.type"));
    private JTextField featureTpye = new JTextField();
    private JLabel locationLabel = new JLabel(MyResource.getString("featurenew.dialog.label.location"));
    private JPanel locationPanel = new JPanel();
    /**
     * Integer initial values keep the fields' values as Integer, which getFeature casts back. The
     * constructor then overwrites both with the start and end it receives.
     */
    private JFormattedTextField featureStart = new JFormattedTextField(Integer.valueOf(0));
    private JFormattedTextField featureEnd = new JFormattedTextField(Integer.valueOf(0));
    private JPanel describePanel = new JPanel();
    private JLabel describeLabel = new JLabel(MyResource
            .getString("featurenew.dialog.label.describ"));
    private JPanel complementaryPanel = new JPanel();
    private JCheckBox complementaryBox = new JCheckBox(MyResource
            .getString("featurenew.dialog.checkbox.complementary"), false);
    private JTextArea featuredescribe = new JTextArea();
    private JScrollPane featuredescribePanel = new JScrollPane(featuredescribe);
    private JPanel buttonPanel = new JPanel();
    private JButton editfeaturetype = toolFactory.createButton(MyResource
            .getString("featurenew.dialog.button.editfeaturstyle"), MyResource
            .getString("featurenew.dialog.button.editfeaturstyle"), null, "E", "EDIT", 
            m_Listener);
    private JButton ok = toolFactory.createButton(MyResource
            .getString("sys.botton.ok"), MyResource.getString("sys.botton.ok"),
            null, "O", "OK", m_Listener);
    private JButton cancel = toolFactory.createButton(MyResource
            .getString("sys.botton.cancel"), MyResource
            .getString("sys.botton.cancel"), null, "C", "CANCEL", m_Listener);
    private JButton helpBotton = toolFactory.createButton(MyResource
            .getString("sys.botton.help"), "", null, "H",
            "cmd.featurenewdialog.help", m_Listener);
    private JComponent parentComponent;
    /**
     * Reference to the outer dialog for the inner listeners: the edit-type dialog receives it, and
     * cancel disposes it.
     */
    private FeatureNewDialog thisdlg = this;

    /**
     * start and end prefill the location fields, and sframe becomes the parent that supplies the
     * sequence length and the double-strand canvas. The dispatcher receives OK and EDIT actions.
     * Because setVisible(true) is the last step, constructing the dialog also displays it.
     */
    public FeatureNewDialog(SequenceFrame sframe, int start, int end,
            FeatureDispatcher dispatcher) {
        super(TorlebexMainFrame.MainFrame);
        this.setLayout(new BorderLayout());
        this.setTitle(MyResource.getString("featurenew.dialog.title"));
        featureSelectPanel
                .setBorder(BorderFactory
                        .createTitledBorder(MyResource
                                .getString("featurenew.dialog.panel.select.title")));
        featureSelectPanel.getViewport().add(featureList);
        featureSelectPanel.setPreferredSize(new Dimension(160, 200));
        featureList.addListSelectionListener(new MyListSelectionListener());
        this.add(featureSelectPanel, BorderLayout.WEST);

        featureDetailPanel.setBorder(BorderFactory
                .createTitledBorder(MyResource
                        .getString("featurenew.dialog.panel.detail.title")));
        featureDetailPanel.setLayout(new BoxLayout(featureDetailPanel,
                BoxLayout.PAGE_AXIS));
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(nameLabel);
        nameLabel.setPreferredSize(new Dimension(120, 30));
        featureName.setPreferredSize(new Dimension(100, 30));
        namePanel.add(featureName);
        featureDetailPanel.add(namePanel);
        typePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(typeLabel);
        typeLabel.setPreferredSize(new Dimension(120, 30));
        featureTpye.setPreferredSize(new Dimension(100, 30));
        // The type can only be set by picking from the list, which keeps its text a key of both
        // maps.
        featureTpye.setEditable(false);
        featureTpye.setBackground(Color.white);

        typePanel.add(featureTpye);
        featureDetailPanel.add(typePanel);

        locationPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        featureStart.setPreferredSize(new Dimension(50, 30));
        featureEnd.setPreferredSize(new Dimension(50, 30));
        locationPanel.add(locationLabel);
        locationLabel.setPreferredSize(new Dimension(120, 30));
        featureStart.setValue(start);
        featureStart.setHorizontalAlignment(SwingConstants.CENTER);
        locationPanel.add(featureStart);
        featureEnd.setHorizontalAlignment(SwingConstants.CENTER);
        featureEnd.setValue(end);
        locationPanel.add(featureEnd);
        featureDetailPanel.add(locationPanel);
        describePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        describePanel.add(describeLabel);
        describeLabel.setPreferredSize(new Dimension(120, 30));
        featuredescribePanel.setPreferredSize(new Dimension(200, 60));
        featuredescribe.setLineWrap(true);
        describePanel.add(featuredescribePanel);
        complementaryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        complementaryBox.setHorizontalTextPosition(SwingConstants.LEFT);
        complementaryBox.setIconTextGap(85);
        complementaryBox.addItemListener(new MyItemListener());
        complementaryPanel.add(complementaryBox);
        // The complementary panel is added before the describe panel, so the checkbox sits above
        // the description even though the description row was built first.
        featureDetailPanel.add(complementaryPanel);

        featureDetailPanel.add(describePanel);
        this.add(featureDetailPanel, BorderLayout.CENTER);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(editfeaturetype);
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        buttonPanel.add(helpBotton);
        this.add(buttonPanel, BorderLayout.PAGE_END);
        // Both maps are filled here, before the dialog becomes visible, so no selection event can
        // reach them while they are empty.
        initFeatureList();
        typeanddescrib = features.getTypeAndDescrib();
        this.featureDispatcher = dispatcher;
        this.setSize(new Dimension(480, 400));
        // pack resizes the dialog to its components' preferred sizes, replacing the 480x400 set
        // just above.
        this.pack();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        parentComponent = sframe;
        this.setLocationRelativeTo(TorlebexMainFrame.MainFrame);
        this.setVisible(true);
    }

    /**
     * 获取所属的序列窗口
     */
    public SequenceFrame getSequenceFrame() {
        // The cast holds because the constructor stores its SequenceFrame argument here.
        return (SequenceFrame) parentComponent;
    }

    /**
     * Each table row adds its Type to the list and records Type to Identify. Identify is parsed
     * from its string form, so a non-numeric value throws NumberFormatException. A type that
     * appears twice is listed twice, but the map keeps the later row's identify. Each call appends
     * all rows again.
     */
    public void initFeatureList() {
        XmlDataTable dataTable = features.getFeatures();
        for (int i = 0; i < dataTable.getDataRows().size(); i++) {
            XmlDataRow dataRow = dataTable.getRows(i);
            String type = (String) dataRow.get("Type");
            Integer identify = Integer.valueOf(dataRow.get("Identify")
                    .toString());
            ((DefaultListModel) featureList.getModel()).addElement(type);
            typeandidentify.put(type, identify);
        }
    }

    /**
     * Returns null after showing a warning when the input is invalid, leaving the dialog open for
     * correction. On success it disposes the dialog and returns the filled Feature.
     */
    private Feature getFeature() {
        Integer start = (Integer) featureStart.getValue();
        Integer end = (Integer) featureEnd.getValue();
        String name = featureName.getText();
        // An empty name is rejected first with its own warning, before any lookup or length query.
        if(name.length()<1){
            JOptionPane
            .showMessageDialog(this, MyResource
                    .getString("sys.warn.input"), MyResource
                    .getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE, null);
            return null;
        }
        Integer identify = ((Integer) typeandidentify.get(featureTpye.getText()));
        String desc = featuredescribe.getText();
        // The sequence length comes from the parent frame's canvas renderer and bounds both ends
        // below.
        int length = ((SequenceFrame) parentComponent).getSeqPanel()
                .getSeqDrawCanvas().getSequenceRender().getSequence()
                .getLength();
        // 检查数据合法性
        Feature feature = new Feature();
        // Both ends must lie in 1..length and must differ; their order is not checked. With length
        // 500: (10,10) fails, (0,20) fails, (20,501) fails, and (400,20) passes with start 400 and
        // end 20.
        if (start != null && end != null && name != null && identify != null
                && desc != null && start.intValue() != end.intValue() && start <= length
                && end <= length && start >= 1 && end >= 1) {
            feature.setStart(start.intValue());
            feature.setEnd(end.intValue());
            feature.setName(name);
            feature.setIdentify(identify);
            feature.setDescription(desc);
            this.dispose();
            return feature;
        }
        JOptionPane
                .showMessageDialog(this, MyResource
                        .getString("sys.warn.input"), MyResource
                        .getString("sys.warn"), JOptionPane.INFORMATION_MESSAGE,
                        null);
        return null;
    }

    /***************************************************************************
     * ACTION
     **************************************************************************/
    private class MyActionListener implements ActionListener {
        /**
         * Commands are the action strings given to createButton for each button; each is tested
         * separately.
         */
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("EDIT")) {
                featureDispatcher.ShowFeatureEditDlg(thisdlg);
            }
            if (cmd.equals("OK")) {
                // addNewFeature receives whatever getFeature returns, which is null when
                // validation failed, together with the checkbox state at the moment OK is pressed.
                featureDispatcher.addNewFeature(getFeature(),
                        complementaryBox.isSelected());
            }
            if (cmd.equals("CANCEL")) {
                thisdlg.dispose();
            }
            if (cmd.equals("cmd.featurenewdialog.help")) {
                // The help system is initialized before the topic is shown.
                StudioHelp.initializeHelp();
                StudioHelp.showHelp(null, true, "DecorateSetFeatureDspsty");
            }
        }
    }

    /***************************************************************************
     * Listener
     **************************************************************************/
    private class MyListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Only the final event of a selection change updates the fields, whether made with the
            // mouse or the keys; an empty selection is not shown.
            if (!e.getValueIsAdjusting() && featureList.getSelectedValue() != null) {
                // The chosen type name fills the read-only field and is used as the key for its
                // description.
                featureTpye.setText(featureList.getSelectedValue().toString());
                String desc = (String) typeanddescrib.get(featureList
                        .getSelectedValue().toString());
                featuredescribe.setText(desc);
            }
        }

    }

    private class MyItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only ticking acts on the canvas; unticking leaves double-strand drawing on, and the
            // box's state matters again only when OK is pressed.
            if (((JCheckBox) (e.getSource())).isSelected()) {
                if (parentComponent instanceof SequenceFrame) {
                    SequenceFrame sFrame = (SequenceFrame) parentComponent;
                    // The canvas is switched and re-initialized only when it is not already
                    // double-stranded, so repeated ticks do no extra work.
                    if (!sFrame.getSeqPanel().getSeqDrawCanvas()
                            .HasDoubleStrand()) {
                        sFrame.getSeqPanel().getSeqDrawCanvas()
                                .setDoubleStrand(true);
                        sFrame.getSeqPanel().getSeqDrawCanvas().Init(true,
                                false, false, false, false, false);
                    }
                }
            }

        }
    }

    /***************************************************************************
     * getter & setter
     **************************************************************************/

    public void setFeatureDispatcher(FeatureDispatcher featureDispatcher) {
        // Replaces the dispatcher that the EDIT and OK buttons call.
        this.featureDispatcher = featureDispatcher;
    }

    /**
     * Returns the live location field itself, so callers can read or set the start value directly.
     */
    public JFormattedTextField getFeatureStart() {
        return featureStart;
    }

    public JFormattedTextField getFeatureEnd() {
        return featureEnd;
    }

    public FeatureDispatcher getFeatureDispatcher() {
        return featureDispatcher;
    }
}
