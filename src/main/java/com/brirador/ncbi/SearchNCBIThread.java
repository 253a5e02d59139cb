/*
 * Runs one NCBI search off the dialog's thread: shows a progress dialog, builds an
 * NCBISearchResult from the database, query and relative date given by SearchDialog, and hands a
 * result panel to the adaptor. An empty result or any exception shows a warning instead, and the
 * progress dialog is hidden on every path.
 */
package com.brirador.ncbi;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.dialog.LogoDlg;
import torlebex.gui.dialog.ProgressDialog;

public class SearchNCBIThread implements Runnable {

    private NCBISearResultAdaptor adaptor;
    private String database;
    private String term;
    private String relDate;

    /**
     * database is null for all databases, and relDate is null when no reldate row was filled.
     */
    public SearchNCBIThread(NCBISearResultAdaptor adaptor, String database,
            String term, String relDate) {
        super();
        this.adaptor = adaptor;
        this.database = database;
        this.term = term;
        this.relDate = relDate;
    }

    public void run() {
        //show the progress dialog
        JDialog dialog = new ProgressDialog(adaptor.getFrame(), MyResource
                .getString("ProgressDialog"));
        dialog.pack();
        LogoDlg.centerWindow(dialog);
        dialog.setVisible(true);
        dialog.setEnabled(true);

        try {
            // Built inside the try, so an exception here or in the panel steps below leads to the
            // failure warning.
            NCBISearchResult result = new NCBISearchResult(database, term,
                    relDate);
            /**
             * Test the search result is empty or not
             */
            if (result.getCount() == 0) {
                // A zero count warns and returns early after hiding the progress dialog, so this
                // path skips the frame validate and dispose below.
                JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
                        .getString("SearchNCBIThread_msg1"),
                        MyResource.getString("sys.warn"),
                        JOptionPane.WARNING_MESSAGE);
                if (dialog != null && dialog.isVisible())
                    dialog.setVisible(false);
                return;
            }

            // show the result panel in the tab panel
            NCBIResultPanel panel = new NCBIResultPanel(result, adaptor);
            panel.setVisible(true);
            // The panel is added to the adaptor before addSearchResultInfoPanel is called.
            adaptor.addSearchPanel(panel);
            adaptor.addSearchResultInfoPanel();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (dialog != null && dialog.isVisible())
                dialog.setVisible(false);
            JOptionPane.showMessageDialog(adaptor.getFrame(), MyResource
                    .getString("SearchNCBIThread_msg2"), MyResource
                    .getString("sys.warn"), JOptionPane.WARNING_MESSAGE);

        }
        // Reached after success or after the catch; the frame is revalidated and the progress
        // dialog disposed.
        if (dialog != null && dialog.isVisible())
            dialog.setVisible(false);

        adaptor.getFrame().validate();
        if (dialog != null)
            dialog.dispose();
    }

}
