package com.brirador.ncbi;

/**
 * One reference of a search result record (the GBReference_* fields of GenBank XML).
 */
public class NCBIReference {

    /**
     * Package-private and filled by NCBISearchResult. An element missing from the XML leaves its
     * field null.
     */
    String reference;
    String position;
    String author;
    String title;
    String journal;
    String pubmed;
    String remark;

    public String getReference() {
        return reference;
    }

    /** The bases the reference covers, e.g. "1..1132". */
    public String getPosition() {
        return position;
    }

    /** The authors, separated by ", ". */
    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getJournal() {
        return journal;
    }

    public String getPubmed() {
        return pubmed;
    }

    public String getRemark() {
        return remark;
    }
}
