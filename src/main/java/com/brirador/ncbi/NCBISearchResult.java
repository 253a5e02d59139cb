package com.brirador.ncbi;

import com.brirador.web.NCBIFetchURL;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The result of one search of NCBI's E-utilities. The constructor runs esearch for the count
 * and the first page of ids; getData loads the records of the rows asked for (esearch for their
 * ids where not known yet, then efetch of their GenBank XML) and keeps them, so a row object
 * stays the same from page to page and keeps its tick.
 */
public class NCBISearchResult {

    /**
     * The result panel loads its first page as rows 0 to 20, so that page matches only while this
     * stays 20.
     */
    private static final int RET_MAX = 20;

    private NCBIFetchURL service = new NCBIFetchURL();
    private String database;
    private String term;
    private String relDate;
    private int count;
    /** The ids by position in the result; null where not known yet. */
    private Vector ids = new Vector();
    /** The table rows by position in the result; null where not loaded yet. */
    private Vector tableVector = new Vector();
    /** The NCBIMoleculeType of every loaded row. */
    private Vector dataVector = new Vector();

    /**
     * @param database the database name; null (All Database) searches the nucleotide database
     * @param term the Entrez query, with '+' between words
     * @param relDate only records of the last relDate days, or null
     */
    public NCBISearchResult(String database, String term, String relDate) throws Exception {
        this.database = database == null ? "nucleotide" : database;
        this.term = term;
        this.relDate = relDate;
        // Besides the count, this stores the ids of the first page, so the first getData call
        // needs only an efetch.
        count = search(0, RET_MAX);
    }

    public int getCount() {
        return count;
    }

    /** The number of pages of getRetMax() rows; 0 when nothing was found. */
    public int getPage() {
        // Ceiling division. For example, a count of 45 gives (45 + 19) / 20 = 3 pages, and a count
        // of 0 gives 0 pages.
        return (count + RET_MAX - 1) / RET_MAX;
    }

    public int getRetMax() {
        return RET_MAX;
    }

    /**
     * The rows from index from up to (not including) to, clamped to the result, loading those
     * not loaded yet. A failure of the service is thrown as an IllegalStateException, as the
     * result panel calls this also where it catches nothing.
     */
    public Vector getData(int from, int to) {
        // Clamping turns an out-of-range page into an empty range. For example, from 60 to 80 with
        // count 45 gives 60 >= 45, and an empty vector is returned.
        from = Math.max(from, 0);
        to = Math.min(to, count);
        Vector page = new Vector();
        if (from >= to)
            return page;
        // Padding with null marks positions as not loaded. The panel and the checks below rely on
        // those nulls.
        if (tableVector.size() < to)
            tableVector.setSize(to);
        List missing = new ArrayList();
        // Rows already loaded are reused as they are, so their tick values survive paging.
        for (int i = from; i < to; i++) {
            if (tableVector.get(i) == null)
                missing.add(Integer.valueOf(i));
        }
        try {
            if (!missing.isEmpty())
                load(missing);
        } catch (Exception ex) {
            // Every failure, a RuntimeException from parsing included, reaches the caller as
            // IllegalStateException.
            throw new IllegalStateException(ex.getMessage(), ex);
        }
        for (int i = from; i < to; i++)
            page.add(tableVector.get(i));
        return page;
    }

    public Vector getTableVector() {
        return tableVector;
    }

    public void setTableVector(Vector tableVector) {
        this.tableVector = tableVector;
    }

    public Vector getDataVector() {
        return dataVector;
    }

    /** esearch from retStart; stores the ids by position and returns the count. */
    private int search(int retStart, int retMax) throws Exception {
        Element root = parse(service.search(database, term, relDate, retStart, retMax));
        String error = childText(root, "ERROR");
        if (error != null)
            throw new Exception("NCBI esearch: " + error);
        String c = childText(root, "Count");
        if (c == null)
            throw new Exception("NCBI esearch: no count in the answer");
        Element idList = child(root, "IdList");
        if (idList != null) {
            List found = children(idList, "Id");
            // Positions before retStart that were never searched stay null until a later search
            // fills them.
            if (ids.size() < retStart + found.size())
                ids.setSize(retStart + found.size());
            for (int i = 0; i < found.size(); i++)
                ids.set(retStart + i, text((Element) found.get(i)));
        }
        // Count is the total number of matches, not the number of ids in this answer.
        return Integer.parseInt(c.trim());
    }

    /** Makes the rows at the given positions (ascending, all inside the result). */
    private void load(List positions) throws Exception {
        // The positions are ascending, so one esearch can cover the span from first to last. For
        // example, missing ids at 20 and 25 search from 20 with retMax 6.
        int first = ((Integer) positions.get(0)).intValue();
        int last = ((Integer) positions.get(positions.size() - 1)).intValue();
        if (ids.size() <= last || ids.subList(first, last + 1).contains(null))
            search(first, last + 1 - first);
        List wanted = new ArrayList();
        for (int i = 0; i < positions.size(); i++) {
            int p = ((Integer) positions.get(i)).intValue();
            // NCBI may return fewer ids than its count promised. Such a row cannot be built.
            if (p >= ids.size() || ids.get(p) == null)
                throw new Exception("NCBI esearch returned fewer ids than its count");
            wanted.add(ids.get(p));
        }
        // All the wanted records come from one efetch call.
        List records = records(service.fetchXml(database, wanted));
        for (int i = 0; i < positions.size(); i++) {
            String id = (String) wanted.get(i);
            NCBIMoleculeType type = null;
            // A record is matched by the gi taken from its gi| seqid, so the order of the answer
            // does not matter.
            for (int j = 0; j < records.size() && type == null; j++) {
                if (id.equals(((NCBIMoleculeType) records.get(j)).gi))
                    type = (NCBIMoleculeType) records.get(j);
            }
            // Records without a gi are matched by their place in the answer.
            if (type == null && records.size() == wanted.size())
                type = (NCBIMoleculeType) records.get(i);
            if (type == null)
                throw new Exception("NCBI efetch did not return record " + id);
            // The esearch id replaces the parsed gi, so showSelection can match the record by the
            // table's id column.
            type.gi = id;
            dataVector.add(type);

            // Row layout: [position + 1, id, accession, definition, length, tick]. The panel reads
            // columns 0 and 1 and the last column.
            Vector row = new Vector();
            row.add(Integer.valueOf(((Integer) positions.get(i)).intValue() + 1));
            row.add(id);
            row.add(type.primaryAccession);
            row.add(type.definition);
            // A length that is not a whole number throws here, and getData reports it like a
            // service failure.
            row.add(type.length == null ? null : Integer.valueOf(type.length.trim()));
            row.add(Boolean.FALSE);
            tableVector.set(((Integer) positions.get(i)).intValue(), row);
        }
    }

    /** The GBSeq records of a GBSet answer. */
    private static List records(String xml) throws Exception {
        Element root = parse(xml);
        String error = childText(root, "ERROR");
        if (error != null)
            throw new Exception("NCBI efetch: " + error);
        List result = new ArrayList();
        List seqs = children(root, "GBSeq");
        for (int i = 0; i < seqs.size(); i++) {
            Element seq = (Element) seqs.get(i);
            NCBIMoleculeType t = new NCBIMoleculeType();
            t.locus = childText(seq, "GBSeq_locus");
            t.length = childText(seq, "GBSeq_length");
            t.strandedness = childText(seq, "GBSeq_strandedness");
            t.moltype = childText(seq, "GBSeq_moltype");
            t.topology = childText(seq, "GBSeq_topology");
            t.updateDate = childText(seq, "GBSeq_update-date");
            t.createDate = childText(seq, "GBSeq_create-date");
            t.definition = childText(seq, "GBSeq_definition");
            t.primaryAccession = childText(seq, "GBSeq_primary-accession");
            t.source = childText(seq, "GBSeq_source");
            String organism = childText(seq, "GBSeq_organism");
            String lineage = childText(seq, "GBSeq_taxonomy");
            // Either part alone is used as it is. When both are missing, taxonomy stays null.
            t.taxonomy = organism == null ? lineage
                : lineage == null ? organism : organism + " (" + lineage + ")";
            t.comment = childText(seq, "GBSeq_comment");
            Element seqids = child(seq, "GBSeq_other-seqids");
            if (seqids != null) {
                List l = children(seqids, "GBSeqid");
                for (int j = 0; j < l.size(); j++) {
                    String s = text((Element) l.get(j));
                    // When several seqids start with gi|, the last one wins.
                    if (s.startsWith("gi|"))
                        t.gi = s.substring(3).trim();
                }
            }
            Element refs = child(seq, "GBSeq_references");
            if (refs != null) {
                List l = children(refs, "GBReference");
                for (int j = 0; j < l.size(); j++) {
                    Element r = (Element) l.get(j);
                    NCBIReference ref = new NCBIReference();
                    ref.reference = childText(r, "GBReference_reference");
                    ref.position = childText(r, "GBReference_position");
                    ref.title = childText(r, "GBReference_title");
                    ref.journal = childText(r, "GBReference_journal");
                    ref.pubmed = childText(r, "GBReference_pubmed");
                    ref.remark = childText(r, "GBReference_remark");
                    Element authors = child(r, "GBReference_authors");
                    if (authors != null) {
                        StringBuilder sb = new StringBuilder();
                        List a = children(authors, "GBAuthor");
                        for (int k = 0; k < a.size(); k++)
                            sb.append(k > 0 ? ", " : "").append(text((Element) a.get(k)));
                        ref.author = sb.toString();
                    } else {
                        ref.author = childText(r, "GBReference_consortium");
                    }
                    t.references.add(ref);
                }
            }
            result.add(t);
        }
        return result;
    }

    /** Parses XML without fetching its DTD. */
    private static Element parse(String xml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Every external entity, including the DOCTYPE's DTD, resolves to empty input, so parsing
        // makes no network request.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document doc = builder.parse(new InputSource(new StringReader(xml)));
        return doc.getDocumentElement();
    }

    private static Element child(Element parent, String name) {
        // Only direct children are searched, not deeper descendants, unlike getElementsByTagName.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                return (Element) n;
        }
        return null;
    }

    private static List children(Element parent, String name) {
        List list = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name))
                list.add(n);
        }
        return list;
    }

    private static String childText(Element parent, String name) {
        Element e = child(parent, name);
        // This is null when the element is missing, and "" when the element is present but empty.
        return e == null ? null : text(e);
    }

    private static String text(Element e) {
        StringBuilder sb = new StringBuilder();
        NodeList l = e.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            // Only the element's own text and CDATA are joined. Text inside nested elements is
            // left out.
            if (l.item(i).getNodeType() == Node.TEXT_NODE
                || l.item(i).getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(l.item(i).getNodeValue());
        }
        return sb.toString().trim();
    }
}
