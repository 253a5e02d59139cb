package com.brirador.ncbi;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The databases and search fields the search dialog offers. Only the nucleotide database is
 * offered, because the chosen records are always fetched from it; "All Database" stands for it
 * too (the dialog passes it on as null).
 */
public class NCBIDatabaseProperties {

    /**
     * Values are Strings. Both maps are unmodifiable, so callers share them without being able to
     * change them, and their iteration follows insertion order.
     */
    private static final Map DATABASES;
    private static final Map FIELDS;

    static {
        Map db = new LinkedHashMap();
        // Both display names give the same database name, so choosing either runs the same search.
        db.put("All Database", "nucleotide");
        db.put("Nucleotide", "nucleotide");
        DATABASES = Collections.unmodifiableMap(db);

        // Display name -> Entrez field tag. "Sequence Length" gets the From/To boxes; the
        // "reldate" entry is sent as the relative-date parameter instead of a term.
        Map f = new LinkedHashMap();
        f.put("All Fields", "All Fields");
        f.put("Accession", "ACCN");
        f.put("Author", "AUTH");
        f.put("Feature Key", "FKEY");
        f.put("Gene Name", "GENE");
        f.put("Journal", "JOUR");
        f.put("Keyword", "KYWD");
        f.put("Organism", "ORGN");
        f.put("Protein Name", "PROT");
        f.put("Sequence Length", "SLEN");
        f.put("Title", "TITL");
        f.put("Last N Days", "reldate");
        FIELDS = Collections.unmodifiableMap(f);
    }

    /** Display name -> database name. */
    public static Map getDataBaseMap() {
        return DATABASES;
    }

    /** Display name -> field tag, for any database the dialog offers. */
    public static Map getFieldMap(String database) {
        return FIELDS;
    }
}
