package com.brirador.ncbi;

import java.util.ArrayList;
import java.util.List;

/**
 * One search result record, as NCBI describes it in GenBank XML (the GBSeq_* fields). getGi is
 * the id the search returned for it. A field the record does not have is null.
 */
public class NCBIMoleculeType {

    /**
     * The fields are package-private so that NCBISearchResult fills them while parsing. Outside
     * the package they can only be read through the getters.
     */
    String gi;
    String primaryAccession;
    String definition;
    String locus;
    /**
     * Kept as the XML text. NCBISearchResult turns it into an Integer for the table.
     */
    String length;
    String moltype;
    String strandedness;
    String topology;
    String createDate;
    String updateDate;
    String source;
    String taxonomy;
    String comment;
    /**
     * getReferences returns this same list, so changes to it change the record.
     */
    List references = new ArrayList();

    /**
     * NCBISearchResult overwrites this with the id the search returned, so it matches the table's
     * id column.
     */
    public String getGi() {
        return gi;
    }

    public String getPrimaryAccession() {
        return primaryAccession;
    }

    public String getDefinition() {
        return definition;
    }

    public String getLocus() {
        return locus;
    }

    public String getLength() {
        return length;
    }

    public String getMoltype() {
        return moltype;
    }

    public String getStrandedness() {
        return strandedness;
    }

    public String getTopology() {
        return topology;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getSource() {
        return source;
    }

    /** The organism and its lineage, e.g. "Homo sapiens (Eukaryota; Metazoa; ...; Homo)". */
    public String getTaxonomy() {
        return taxonomy;
    }

    public String getComment() {
        return comment;
    }

    /** NCBIReference objects, in the record's order. */
    public List getReferences() {
        return references;
    }
}
