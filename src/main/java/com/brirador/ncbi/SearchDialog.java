/*
 * Builds an NCBI query from rows of field, term and boolean-operator widgets and starts the search
 * on a background thread. Each row is kept as a Params entry in params, the shared state that
 * addTerm, changeTerm, resetTerm, ComboBoxAction and OKActionPerform all reach by index, so list
 * order must match grid row order. The database combo decides which field names each row offers.
 * Choosing "Sequence Length" swaps a row's single box for From/To boxes, and choosing another
 * field swaps it back. OK turns the rows into one plus-joined query string plus an optional
 * relative-date value and passes them, with the adaptor, to SearchNCBIThread.
 */
package com.brirador.ncbi;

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

/**
 * The dialog is its own listener for the five buttons; combo changes go to ComboBoxAction instead.
 */
public class SearchDialog extends JDialog implements ActionListener {

    /**
     * Database chooser; its selected name sets every row's field list and the database sent with
     * the query.
     */
    private JComboBox jComboBoxDatabase = new JComboBox();
    /**
     * Field combo of row 0; added rows get their own combos, stored only in params.
     */
    private JComboBox jComboBoxField = new JComboBox();
    private JLabel jLabelDataBase = new JLabel();
    private JLabel jLabelSearch = new JLabel();
    /**
     * Term box of row 0; OKActionPerform refuses to search while the first box of row 0 is blank.
     */
    private JTextField jTextFieldTerm = new JTextField();
    private JButton jButtonOk = new JButton();
    private JButton jButtonCancel = new JButton();
    private JButton jButtonHelp = new JButton();
    private JButton jButtonClear = new JButton();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    /**
     * The + button; addTerm and changeTerm move it so it stays at the end of the last row.
     */
    private JButton addButton = new JButton();
    /**
     * Passed on to SearchNCBIThread, which uses it to show the result.
     */
    private NCBISearResultAdaptor adaptor;
    /**
     * Owner used to centre the dialog and as parent of the warning boxes; kept separately because
     * the first constructor does not pass it to JDialog.
     */
    private Frame frame;
    /**
     * Grid row of the last added row; addTerm increments it before placing widgets, so row 0 is
     * the one built in jbInit. Nothing removes rows, so it only grows.
     */
    private int i = 0;
    /**
     * One Params per row, in grid order; index 0 is the first row, which has no operator combo.
     */
    private List params = new ArrayList();

    /**
     * The Constructor.
     * 
     * @param owner
     */
    public SearchDialog(Frame owner, NCBISearResultAdaptor adaptor) {
        // The implicit super() gives an ownerless dialog, so owner serves only for placement and
        // as message parent.
        this.frame = owner;
        this.adaptor = adaptor;
        // An exception from jbInit is only printed; the constructor still returns normally, as in
        // the other constructors.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same setup as the first constructor, but JDialog itself receives the owner and modality.
     */
    public SearchDialog(Frame owner, boolean modal, NCBISearResultAdaptor adaptor) {
        super(owner, modal);
        this.frame = owner;
        this.adaptor = adaptor;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public SearchDialog(Frame owner, String title, NCBISearResultAdaptor adaptor) {
        super(owner, title);
        this.adaptor = adaptor;
        this.frame = owner;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public SearchDialog(Frame owner, String title, boolean modal, NCBISearResultAdaptor adaptor) {
        super(owner, title, modal);
        frame = owner;
        this.adaptor = adaptor;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a button bar in the south and a GridBagLayout in the centre whose row 0 holds, by
     * column, database label (0), database combo (1), search label (2), field combo (3), term box
     * (4) and + button (5). Added rows reuse columns 2 to 5, with the operator combo in column 2.
     */
    private void jbInit() throws Exception {

        setTitle(MyResource.getString("searchncbi.dialog.title"));
        getContentPane().setLayout(borderLayout1);

        /**
         * Initialize the fields database and term fields.
         */
       
        jComboBoxDatabase.setToolTipText(MyResource
            .getString("SearchDialog_jComboBoxDatabaseToolTip"));

        // Database names are the keys of the database map, sorted so the combo lists them
        // alphabetically; OKActionPerform sends the mapped value, not the name.
        List database = new ArrayList(NCBIDatabaseProperties.getDataBaseMap()
            .keySet());
        Collections.sort(database);
        setComboBox(jComboBoxDatabase, database);
        // Row 0 starts with the "All Database" field names in the map's key order; setComboBox
        // selects "All Fields" if present. Sorted lists are used only when a combo is refilled
        // later.
        setComboBox(jComboBoxField, new ArrayList(NCBIDatabaseProperties
            .getFieldMap("All Database").keySet()));
        jTextFieldTerm.setText("");
        jTextFieldTerm.setPreferredSize(new Dimension(60, 20));

        // Each combo gets its own ComboBoxAction, which tells combos apart by event source.
        jComboBoxField.addActionListener(new ComboBoxAction());
        jComboBoxDatabase.addActionListener(new ComboBoxAction());

        jLabelSearch.setText(MyResource.getString("sys.botton.search"));
        jLabelDataBase.setText(MyResource.getString("database"));
        
        jButtonOk.setPreferredSize(new Dimension(63, 23));
        jButtonOk.setText(MyResource.getString("sys.botton.ok"));
        // These action commands are the strings actionPerformed compares against, so both must
        // change together.
        jButtonOk.setActionCommand("SearchDialog_OK");
        jButtonOk.addActionListener(this);

        jButtonCancel.setPreferredSize(new Dimension(70, 23));
        jButtonCancel.setText(MyResource.getString("sys.botton.cancel"));
        jButtonCancel.setActionCommand("SearchDialog_Cancel");
        jButtonCancel.addActionListener(this);

        jButtonClear.setPreferredSize(new Dimension(63, 23));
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

        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.setLayout(flowLayout1);
        jPanel1.add(jButtonOk, null);
        jPanel1.add(jButtonCancel, null);
        jPanel1.add(jButtonClear, null);
        jPanel1.add(jButtonHelp, null);

        getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabelSearch, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 6));
        jPanel2.add(jComboBoxField, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 30, 4));
        jPanel2.add(jTextFieldTerm, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 100, 6));
        jPanel2.add(jComboBoxDatabase, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 4));
        jPanel2.add(jLabelDataBase, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 1, 11));
        jPanel2.add(addButton, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 2, 2));

        /**
         * save the first line search term text box and comboBox
         */
        Params param = new Params();
        // Row 0 is stored without an operator, so OKActionPerform reads its operator as empty, and
        // it must stay first because OKActionPerform reads its first box as params.get(0).
        param.setTermField(jComboBoxField);
        param.addTerms(jTextFieldTerm);
        params.add(param);

        // pack sizes the dialog to its widgets before centring it on frame; the row methods pack
        // again whenever the grid changes.
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * Appends names after those loaded by jbInit, without sorting or removing duplicates.
     */
    public void setDatabase(List dataBase) {
        for (int i = 0; i < dataBase.size(); i++) {
            jComboBoxDatabase.addItem(dataBase.get(i));
        }

    }

    /**
     * Validates the rows and converts them to a query, then hides the dialog and starts
     * SearchNCBIThread. Each validation failure shows a warning, focuses the offending box and
     * returns with the dialog still open and no search started.
     */
    private void OKActionPerform() {
        String dataBaseName = (String) jComboBoxDatabase.getSelectedItem();
        String relDate = null;
        // When row 0 is in Sequence Length mode, this first box is its From box.
        JTextField firstField = (JTextField) ((Params) params.get(0)).getTerms().get(0);
        String firstTerm = firstField.getText();

        if (firstTerm == null || firstTerm.trim().equals("")) {

            JOptionPane.showMessageDialog(frame, MyResource
                .getString("SearchDialog_okMsg"), MyResource
                .getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
            firstField.grabFocus();
            return;
        } else {
            String dataBase;
            // "All Database" is sent as a null database; any other name is looked up in the
            // database map.
            if (dataBaseName.equals("All Database"))
                dataBase = null;
            else

                dataBase = NCBIDatabaseProperties.getDataBaseMap().get(
                    dataBaseName).toString();
            StringBuffer termBuffer = new StringBuffer();
            // Rows are visited in list order, which is grid order, so the query keeps the
            // on-screen order of terms and operators.
            for (int i = 0; i < params.size(); i++) {
                Params param = (Params) params.get(i);
                String operator = "";
                String termField = "";

                // Row 0 has no operator combo, so its operator stays empty.
                if (param.getOperator() != null)
                    operator = (param.getOperator()).getSelectedItem()
                        .toString();

                /*
                 * get field
                 */
                if (param.getTermField() != null)
                    termField = (param.getTermField()).getSelectedItem()
                        .toString();
                /*
                 * get Terms
                 */
                List terms = new ArrayList();
                // Each box is trimmed; a plain row yields one term and a Sequence Length row
                // yields From then To.
                if (param.getTerms() != null) {
                    for (int j = 0; j < param.getTerms().size(); j++) {
                        JTextField text = (JTextField) param.getTerms().get(j);
                        terms.add(text.getText().trim());
                    }
                }
                // A row whose first box is blank is skipped entirely, including its operator and
                // any To value.
                if (terms == null || terms.size() <= 0
                    || terms.get(0).equals(""))
                    continue;

                // The shown field name is mapped to its code through the field map of the selected
                // database name, not its mapped value.
                String field = NCBIDatabaseProperties.getFieldMap(dataBaseName)
                    .get(termField).toString();
                String term = terms.get(0).toString();

                // A field code of "reldate" is not put in the query; the term must be all digits
                // and is kept as relDate for the thread, a later reldate row replacing an earlier
                // one.
                if (field.equals("reldate")) {
                    if (!term.matches("[0-9]+")) {
                        JOptionPane.showMessageDialog(frame, MyResource
                            .getString("SearchDialog_msg2"), MyResource
                            .getString("sys.warn"), JOptionPane.WARNING_MESSAGE);
                        JTextField text = (JTextField) param.getTerms().get(0);
                        text.grabFocus();
                        return;
                    }
                    relDate = term;
                } else {
                    /**
                     * append the term
                     */
                    //append operator
                    if (termBuffer.length() == 0)
                        operator = "";
                    // The operator is dropped for whichever row first reaches the buffer, which is
                    // not row 0 when earlier rows were skipped or were reldate. Every piece is
                    // padded with spaces that later become plus signs.
                    termBuffer.append(" ");
                    termBuffer.append(operator);
                    termBuffer.append(" ");
                    // append term
                    termBuffer.append(term);
                    // append field
                    termBuffer.append("[");
                    termBuffer.append(field);
                    termBuffer.append("]");
                    // sequence length from ::to
                    if (terms.size() == 2) {
                        // A From/To row needs both values all digits; the bad box is cleared and
                        // focused. The From part is already appended by now, but returning
                        // discards the buffer.
                        if (!terms.get(0).toString().matches("[0-9]+")) {
                            JOptionPane.showMessageDialog(frame, MyResource
                                .getString("SearchDialog_msg3"), MyResource
                                .getString("sys.warn"),
                                JOptionPane.WARNING_MESSAGE);
                            JTextField text = (JTextField) param.getTerms()
                                .get(0);
                            text.grabFocus();
                            text.setText("");
                            return;
                        }
                        if (!terms.get(1).toString().matches("[0-9]+")) {
                            JOptionPane.showMessageDialog(frame, MyResource
                                .getString("SearchDialog_msg3"), MyResource
                                .getString("sys.warn"),
                                JOptionPane.WARNING_MESSAGE);
                            JTextField text = (JTextField) param.getTerms()
                                .get(1);
                            text.grabFocus();
                            text.setText("");
                            return;

                        }
                        // The range is written as From[code]:To[code]; From 100 and To 500 with
                        // code c give 100[c]:500[c].
                        termBuffer.append(":");
                        termBuffer.append(terms.get(1));
                        termBuffer.append("[");
                        termBuffer.append(field);
                        termBuffer.append("]");
                    }

                }

            }

            /*
             * search term
             */
            String searchTerm = termBuffer.toString().trim().replaceAll(" ",
                "+");

            // searchTerm is the buffer trimmed with every space turned into +: row 0 "brca1" with
            // code f1 and an AND row "human" with code f2 build "  brca1[f1] AND human[f2]",
            // giving "brca1[f1]+AND+human[f2]". Spaces typed inside a term also become +, and if
            // the only filled row is reldate the string is empty.
            System.out.println("-------searchTerm-------" + searchTerm);
            // The dialog is only hidden, so its rows and typed values remain for the next showing.
            this.setVisible(false);
            /**
             * Run this thread
             */
            Thread t = new Thread(new SearchNCBIThread(adaptor, dataBase,
                searchTerm, relDate));
            // As a daemon, the search thread does not keep the JVM running at exit.
            t.setDaemon(true);
            t.start();
        }

    }

    /**
     * Handles the database combo and every row's field combo, matching rows by identity of the
     * event source.
     */
    private class ComboBoxAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JComboBox combo = (JComboBox) e.getSource();
            // A database change refills each row's field combo with that database's sorted field
            // names.
            if (combo == jComboBoxDatabase) {
                String database = jComboBoxDatabase.getSelectedItem()
                    .toString();
                for (int i = 0; i < params.size(); i++) {
                    Params param = (Params) params.get(i);
                    List termField = new ArrayList(NCBIDatabaseProperties
                        .getFieldMap(database).keySet());
                    Collections.sort(termField);
                    setComboBox(param.getTermField(), termField);
                }
            } else if (combo.getSelectedItem() != null
                && combo.getSelectedItem().toString().equals("Sequence Length")) {
                // Choosing "Sequence Length" converts the matching row to From/To boxes; a row
                // already holding two boxes is skipped, so choosing it again adds nothing.
                for (int i = 0; i < params.size(); i++) {
                    Params param = (Params) params.get(i);
                    if (combo != param.getTermField()
                        || param.getTerms().size() >= 2)
                        continue;
                    changeTerm(i);
                    return;
                }
            } else {
                // Any other field choice reverts the matching row to one box, but only a row that
                // has a From label; other rows are left alone.
                for (int i = 0; i < params.size(); i++) {
                    Params param = (Params) params.get(i);
                    if (combo != param.getTermField()
                        || param.getLabelFrom() == null)
                        continue;
                    resetTerm(i);
                    return;
                }

            }

        }

    }

    /**
     * Appends a row below the last: operator combo (AND or OR) in column 2, field combo with the
     * current database's sorted fields in column 3 and a term box in column 4. The + button is
     * removed and re-added so it sits on the newest row.
     */
    public void addTerm() {
        JComboBox field = new JComboBox();
        JComboBox boOperator = new JComboBox();
        JTextField textField = new JTextField();
        // i becomes the new grid row, one past the previous last row.
        i++;
        boOperator.addItem("AND");
        boOperator.addItem("OR");
        List termField = new ArrayList(NCBIDatabaseProperties.getFieldMap(
            jComboBoxDatabase.getSelectedItem().toString()).keySet());
        Collections.sort(termField);
        setComboBox(field, termField);

        textField.setPreferredSize(new Dimension(60, 20));
        jPanel2.add(field, new GridBagConstraints(3, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1,
                1, 1), 30, 4));
        jPanel2.add(boOperator, new GridBagConstraints(2, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1,
                0, 0), 25, 4));
        jPanel2.add(textField, new GridBagConstraints(4, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1,
                1, 0), 100, 6));
        jPanel2.remove(addButton);
        jPanel2.add(addButton, new GridBagConstraints(5, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(1, 1,
                1, 1), 2, 2));
        // The new field combo needs its own listener so Sequence Length can convert this row too.
        field.addActionListener(new ComboBoxAction());
        Params param = new Params();
        param.setOperator(boOperator);
        param.setTermField(field);
        param.addTerms(textField);

        params.add(param);
        // validate and pack re-lay the grid and grow the dialog to fit the new row.
        jPanel2.validate();
        validate();
        pack();

    }

    /**
     * Replaces the combo's items with fieldNames and selects "All Fields" when present; otherwise
     * the combo keeps its default first-item selection. An empty list leaves the combo and its
     * items untouched.
     */
    private void setComboBox(JComboBox com, List fieldNames) {
        if (fieldNames.size() == 0)
            return;
        com.removeAllItems();
        String selectedItem = null;
        for (int i = 0; i < fieldNames.size(); i++) {
            if (fieldNames.get(i).equals("All Fields"))
                selectedItem = (String) fieldNames.get(i);
            com.addItem(fieldNames.get(i));
        }
        if (selectedItem != null)
            com.setSelectedItem(selectedItem);
    }

    /**
     * Turns row i into a range row: its single box is removed and replaced by a From label (column
     * 4), From box (5), To label (6) and To box (7). The two boxes become the row's terms in From,
     * To order, which OKActionPerform relies on.
     */
    private void changeTerm(int i) {
        Params param = (Params) params.get(i);
        // Only on the last row is the + button moved, to column 8, clear of the new widgets.
        if (i == params.size() - 1) {
            jPanel2.remove(addButton);
            jPanel2.add(addButton, new GridBagConstraints(8, i, 1, 1, 0, 0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                new Insets(1, 1, 1, 1), 2, 2));
        }
        JTextField field = (JTextField) param.getTerms().get(0);
        jPanel2.remove(field);
        param.getTerms().clear();

        JLabel labelFrom = new JLabel("From");
        jPanel2.add(labelFrom, new GridBagConstraints(4, i, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2,
                1, 1), 80, 6));
        JLabel labelTo = new JLabel("To");
        jPanel2.add(labelTo, new GridBagConstraints(6, i, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, -10,
                1, 5), 80, 6));
        JTextField fieldFrom = new JTextField("");
        // The negative left insets (-132 here, -75 for To) shift each box left of its grid cell,
        // overlapping the padded label beside it.
        jPanel2.add(fieldFrom, new GridBagConstraints(5, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1,
                -132, 0, 0), 70, 6));
        JTextField fieldTo = new JTextField("");
        jPanel2.add(fieldTo, new GridBagConstraints(7, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1,
                -75, 0, 0), 60, 6));
        fieldFrom.setPreferredSize(new Dimension(40, 20));
        fieldTo.setPreferredSize(new Dimension(40, 20));
        param.addTerms(fieldFrom);
        param.addTerms(fieldTo);
        // Storing the labels marks the row as a range row; ComboBoxAction checks getLabelFrom
        // before calling resetTerm.
        param.setLableFrom(labelFrom);
        param.setLableTo(labelTo);
        jPanel2.repaint();
        jPanel2.validate();
        validate();
        pack();
    }

    /**
     * Undoes changeTerm for row i: removes every term box and both labels, adds one plain box back
     * in column 4 and, on the last row, returns the + button to column 5.
     */
    private void resetTerm(int i) {
        Params param = (Params) params.get(i);
        if (i == params.size() - 1) {
            jPanel2.remove(addButton);
            jPanel2.add(addButton, new GridBagConstraints(5, i, 1, 1, 0, 0,
                GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                new Insets(1, 1, 1, 1), 2, 2));
        }
        for (int j = 0; j < param.getTerms().size(); j++) {
            JTextField field = (JTextField) param.getTerms().get(j);
            jPanel2.remove(field);
        }

        jPanel2.remove(param.getLabelFrom());
        jPanel2.remove(param.getLabelTo());
        param.getTerms().clear();
        JTextField textField = new JTextField();
        textField.setPreferredSize(new Dimension(60, 20));
        jPanel2.add(textField, new GridBagConstraints(4, i, 1, 1, 0, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(1, 1,
                1, 0), 100, 6));
        param.addTerms(textField);
        jPanel2.repaint();
        jPanel2.validate();
        validate();
        pack();
    }

    /**
     * Routes button clicks by action command; the + button arrives as SearchDialog_add.
     */
    public void actionPerformed(ActionEvent e) {
        String comm = e.getActionCommand();
        if (comm.equals("SearchDialog_OK")) {
            OKActionPerform();
        } else if (comm.equals("SearchDialog_add")) {
            addTerm();
        } else if (comm.equals("SearchDialog_Cancel")) {
            // Cancel hides and disables the dialog without clearing any row.
            this.setVisible(false);
            this.setEnabled(false);
        } else if (comm.equals("SearchDialog_Clear")) {
            // Clear blanks every term box, From and To included, leaving combos and the number of
            // rows as they are.
            for (int i = 0; i < params.size(); i++) {
                Params param = (Params) params.get(i);

                if (param.getTerms() != null) {
                    for (int j = 0; j < param.getTerms().size(); j++) {
                        JTextField text = (JTextField) param.getTerms().get(j);
                        text.setText("");
                    }
                }
            }
        } else if (comm.equals("SearchDialog_Help")) {
            // StudioHelp is initialised on every press before the topic is shown.
            StudioHelp.initializeHelp();
            StudioHelp.showHelp(this, true, "FileFromAccessionNumber");
        }

    }
}
