package com.brirador.ncbi;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The components of one row of the search dialog: the AND/OR box (none on the first row), the
 * field box, the term box (or the From and To boxes of a Sequence Length row) and their labels.
 */
public class Params {

    /**
     * Null on the first row. OKActionPerform treats a null operator as no operator.
     */
    private JComboBox operator;
    private JComboBox termField;
    /**
     * One box for a plain row. A Sequence Length row holds exactly two, From then To, and a size
     * of 2 marks a row as a range row.
     */
    private List terms = new ArrayList();
    /**
     * Set by changeTerm. resetTerm does not clear it, so the combo handler may call resetTerm for
     * the row again later.
     */
    private JLabel labelFrom;
    private JLabel labelTo;

    public JComboBox getOperator() {
        return operator;
    }

    public void setOperator(JComboBox operator) {
        this.operator = operator;
    }

    public JComboBox getTermField() {
        return termField;
    }

    public void setTermField(JComboBox termField) {
        this.termField = termField;
    }

    /** The row's term boxes, in screen order; the dialog clears and refills this list. */
    public List getTerms() {
        return terms;
    }

    public void addTerms(JTextField term) {
        terms.add(term);
    }

    public JLabel getLabelFrom() {
        return labelFrom;
    }

    public void setLableFrom(JLabel labelFrom) {
        this.labelFrom = labelFrom;
    }

    public JLabel getLabelTo() {
        return labelTo;
    }

    public void setLableTo(JLabel labelTo) {
        this.labelTo = labelTo;
    }
}
