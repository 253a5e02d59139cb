package com.brirador.ncbi;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Call-back from the NCBI search to the program that shows it: the result panel, the details of
 * the chosen record, and the records to open as sequences.
 */
public interface NCBISearResultAdaptor {

    /** Shows the result panel (an NCBIResultPanel). */
    void addSearchPanel(JPanel searchPanel);

    /** Shows the details of the record chosen in the result table. */
    void addSearchResultInfo(String text);

    /** Called after addSearchPanel, when the details area may be set up. */
    void addSearchResultInfoPanel();

    /** Opens one GenBank flat-file record as a sequence. */
    void addSequence(String sequence);

    /** The owner of the search's dialogs and messages. */
    Frame getFrame();
}
