package com.brirador.ncbi;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The table of one page of search results. Each row is a Vector [Integer number (1-based, over
 * the whole result), String id, String accession, String definition, Integer length, Boolean
 * tick]. The model keeps the row Vectors it is given, so a tick is written into the row itself.
 */
public class NCBIStyleTable extends JTable {

    /**
     * Column titles in display order. The Vector in each row must hold its values in this same
     * order.
     */
    private static final String[] COLUMNS = {"No.", "GI", "Accession", "Definition", "Length",
        "Select"};
    /**
     * Preferred widths in pixels, one per column. The constructor indexes the column model with
     * this array, so it must not be longer than COLUMNS.
     */
    private static final int[] WIDTHS = {45, 90, 90, 520, 70, 50};

    private NCBITableModel model;

    public NCBIStyleTable(Vector data) {
        model = new NCBITableModel(data);
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < WIDTHS.length; i++)
            getColumnModel().getColumn(i).setPreferredWidth(WIDTHS[i]);
    }

    public NCBITableModel getTableModel() {
        return model;
    }

    public static class NCBITableModel extends AbstractTableModel {

        private Vector rows;

        NCBITableModel(Vector rows) {
            // The caller's Vector is kept as given. A tick set through setValueAt therefore shows
            // up in the caller's row Vectors.
            this.rows = rows;
        }

        /** Shows another page of rows. */
        public void setData(Vector rows) {
            this.rows = rows;
            // Only the data changes here, not the columns, so the widths set in the constructor
            // stay in place.
            fireTableDataChanged();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        /**
         * Returning Integer and Boolean lets JTable right-align the number columns and draw the
         * tick column as a check box.
         */
        public Class getColumnClass(int column) {
            if (column == 0 || column == 4)
                return Integer.class;
            return column == COLUMNS.length - 1 ? Boolean.class : String.class;
        }

        public Object getValueAt(int row, int column) {
            return ((Vector) rows.get(row)).get(column);
        }

        /** Only the tick column can be edited. */
        public boolean isCellEditable(int row, int column) {
            return column == COLUMNS.length - 1;
        }

        public void setValueAt(Object value, int row, int column) {
            ((Vector) rows.get(row)).set(column, value);
            // Repaints just the edited cell.
            fireTableCellUpdated(row, column);
        }
    }
}
