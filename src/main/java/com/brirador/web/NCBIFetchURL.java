package com.brirador.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * NCBI's E-utilities (esearch and efetch). The base address is the system property
 * {@value #BASE_PROPERTY}, else NCBI's own {@value #DEFAULT_BASE}; it is read when the object is
 * made.
 */
public class NCBIFetchURL implements FetchURL {

    public static final String BASE_PROPERTY = "ncbi.eutils.url";
    public static final String DEFAULT_BASE = "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/";

    private final String base;

    public NCBIFetchURL() {
        // Trimmed so that a property value with stray spaces still builds a usable address.
        String b = System.getProperty(BASE_PROPERTY, DEFAULT_BASE).trim();
        // The slash is added when missing, so ".../eutils" and ".../eutils/" both give
        // ".../eutils/efetch.fcgi".
        base = b.endsWith("/") ? b : b + "/";
    }

    /** efetch of the records as GenBank flat files, each ending with a "//" line. */
    public String fetch(String db, List ids) throws Exception {
        // Ids are joined with commas, each trimmed and URL-encoded, so " NM_1 " is sent as "NM_1".
        return get("efetch.fcgi", "db=" + encode(db) + "&id=" + idList(ids)
            + "&rettype=gb&retmode=text");
    }

    /** efetch of the records as GenBank XML (a GBSet of GBSeq elements). */
    public String fetchXml(String db, List ids) throws IOException {
        return get("efetch.fcgi", "db=" + encode(db) + "&id=" + idList(ids)
            + "&rettype=gb&retmode=xml");
    }

    /**
     * esearch: the eSearchResult XML with the count and the ids from retStart on. The term uses
     * '+' between words, as the search dialog builds it; relDate (days) may be null.
     */
    public String search(String db, String term, String relDate, int retStart, int retMax)
        throws IOException {
        StringBuilder q = new StringBuilder("db=").append(encode(db)).append("&term=");
        // Splitting before encoding keeps the '+' separators literal, since encode would turn them
        // into "%2B". The limit -1 keeps empty words, so "a++b" yields "a", "" and "b" and both
        // '+' survive.
        String[] words = term.split("\\+", -1);
        for (int i = 0; i < words.length; i++)
            q.append(i > 0 ? "+" : "").append(encode(words[i]));
        q.append("&retstart=").append(retStart).append("&retmax=").append(retMax);
        if (relDate != null)
            q.append("&reldate=").append(encode(relDate)).append("&datetype=edat");
        return get("esearch.fcgi", q.toString());
    }

    private String get(String program, String query) throws IOException {
        // tool is appended after the caller's parameters on every request.
        URL url = new URL(base + program + "?" + query + "&tool=torlebex");
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Timeouts are in milliseconds: 15 s to connect, 60 s for each read.
        con.setConnectTimeout(15000);
        con.setReadTimeout(60000);
        try {
            // Any status other than 200 becomes an IOException that carries the service's error
            // body when there is one.
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                InputStream err = con.getErrorStream();
                throw new IOException(program + " answered HTTP " + code
                    + (err == null ? "" : ": " + read(err).trim()));
            }
            return read(con.getInputStream());
        } finally {
            // Runs on success and on failure, after the body or error stream has been read.
            con.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is held in memory and decoded as UTF-8.
            is.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static String idList(List ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++)
            sb.append(i > 0 ? "," : "").append(encode(ids.get(i).toString().trim()));
        return sb.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
