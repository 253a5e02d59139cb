package com.brirador.ncbi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirador.web.NCBIFetchURL;
import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eutils.EUtilsStandIn;
import torlebex.TestApp.Program;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.SeqIO;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;

/**
 * The NCBI search against the E-utilities stand-in (stubs/eutils) on a free loopback port.
 * Needs a display (e.g. xvfb-run), as the search shows its progress dialog and messages.
 */
class NCBISearchTest {

    /**
     * Shared by all tests; it is started once and stopped after the last test.
     */
    private static HttpServer server;
    private static String address;

    /** The program's side of the search, reading opened records as FileDispatcher.ReadObject does. */
    static class Adaptor implements NCBISearResultAdaptor {
        final JFrame frame = new JFrame();
        /**
         * Set only when the search shows results; it stays null after the no-hit and service-down
         * messages.
         */
        NCBIResultPanel panel;
        String info;
        /**
         * Filled in the order the records are handed over.
         */
        final List<Molecule> opened = new ArrayList<>();

        public void addSearchPanel(JPanel searchPanel) {
            panel = (NCBIResultPanel) searchPanel;
        }

        public void addSearchResultInfo(String text) {
            info = text;
        }

        public void addSearchResultInfoPanel() {
        }

        /**
         * Parses each handed-over record into molecules, the way a file opened from disk is read.
         */
        public void addSequence(String sequence) {
            SeqIO seqio = new SeqIO();
            seqio.ReadFile(new StringReader(sequence));
            opened.addAll(seqio.getMoleculeGroup().getMolecules());
        }

        public Frame getFrame() {
            return frame;
        }
    }

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port; the address is built from the port actually
        // bound.
        server = EUtilsStandIn.start(0, new File("stubs/eutils/data"));
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/entrez/eutils/";
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    @Test
    void searchPagesAndOpensTickedRecords() throws Exception {
        // Each test sets the base address itself, since all the tests share one property.
        System.setProperty(NCBIFetchURL.BASE_PROPERTY, address);
        Adaptor adaptor = new Adaptor();
        // run() is called directly, so the search finishes on this thread before the asserts.
        new SearchNCBIThread(adaptor, null, "Homo+sapiens[ORGN]", null).run();

        NCBIStyleTable table = adaptor.panel.getTable();
        // The first page holds 20 of the hits.
        assertEquals(20, table.getRowCount());
        int iro = Program.row(table, 2, "AL109817"), fos = Program.row(table, 2, "K00650");
        // Selecting a row fills the info text with that record's details.
        table.setRowSelectionInterval(fos, fos);
        assertTrue(adaptor.info.contains("Accession number:\tK00650"), adaptor.info);

        // The last column is the tick box; ticks made on page one must survive the page change.
        table.setValueAt(Boolean.TRUE, iro, table.getColumnCount() - 1);
        table.setValueAt(Boolean.TRUE, fos, table.getColumnCount() - 1);
        adaptor.panel.nextPage();
        // The second page holds the one remaining hit, numbered 21 in its first column.
        assertEquals(1, table.getRowCount());
        assertEquals(21, table.getValueAt(0, 0));

        adaptor.panel.OkPerformed();
        // Both ticked records are fetched and parsed, in the order checked below.
        assertEquals(2, adaptor.opened.size());
        // AL109817 mentions "http://" before its end; it still comes as one whole record.
        Molecule first = adaptor.opened.get(0), second = adaptor.opened.get(1);
        assertEquals(1326, first.getSequence().getLength());
        assertEquals(5, first.getSequence().getFeatures().size());
        assertEquals(6210, second.getSequence().getLength());
        boolean joinedCds = false;
        for (Feature f : second.getSequence().getFeatures())
            joinedCds |= f.getSiteCount() == 4 && f.getStart(0) == 889 && f.getEnd(3) == 3329;
        assertTrue(joinedCds, "the CDS join(889..1029,...,2688..3329) is a feature");
    }

    @Test
    void searchWithNoHitsShowsTheMessage() throws Exception {
        System.setProperty(NCBIFetchURL.BASE_PROPERTY, address);
        Adaptor adaptor = new Adaptor();
        String message = messageOf(new SearchNCBIThread(adaptor, null,
            "Homo+sapiens[ORGN]+AND+insulin[GENE]", null));
        assertEquals(MyResource.getString("SearchNCBIThread_msg1"), message);
        assertNull(adaptor.panel);
    }

    @Test
    void serviceDownShowsTheMessage() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty(NCBIFetchURL.BASE_PROPERTY,
            "http://127.0.0.1:" + closedPort + "/entrez/eutils/");
        Adaptor adaptor = new Adaptor();
        String message = messageOf(new SearchNCBIThread(adaptor, null, "Homo+sapiens[ORGN]",
            null));
        assertEquals(MyResource.getString("SearchNCBIThread_msg2"), message);
        assertNull(adaptor.panel);
    }

    /** Runs the search, waits for its message box, closes it and returns its message. */
    private static String messageOf(Runnable search) throws Exception {
        // The answer is prepared before the search starts, so the message box is caught whenever
        // it appears.
        CompletableFuture<String> message = Program.answer(JOptionPane.OK_OPTION);
        Thread t = new Thread(search);
        t.start();
        String text = message.get();
        // Waits at most ten seconds for the search thread to end after its box is closed.
        t.join(10000);
        return text;
    }
}
