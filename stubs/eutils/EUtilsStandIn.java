/*
 * Stand-in for NCBI's E-utilities service (https://eutils.ncbi.nlm.nih.gov/entrez/eutils/),
 * which cannot be reached from the build machines. It answers the two calls the NCBI search of
 * the program makes, for the nucleotide database, from the GenBank flat files in a data folder
 * (stubs/eutils/data: real GenBank records, see data/README.txt):
 *
 *   esearch.fcgi?db=nucleotide&term=...&retstart=&retmax=[&reldate=N&datetype=edat]
 *       searches the records for the term (Entrez syntax: words, "phrases", [FIELD] tags,
 *       a[SLEN]:b[SLEN] ranges, AND/OR/NOT from left to right, parentheses) and answers an
 *       eSearchResult with the count and one page of ids (the records' GIs, newest first);
 *   efetch.fcgi?db=nucleotide&id=a,b&rettype=gb&retmode=text|xml
 *       answers the records as GenBank flat files, or as GenBank XML (GBSet).
 *
 * It listens on 127.0.0.1 only. Start it from the repository root with
 *   java stubs/eutils/EUtilsStandIn.java PORT [DATA_FOLDER]
 * and run the program with -Dncbi.eutils.url=http://127.0.0.1:PORT/entrez/eutils/
 */
package eutils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class EUtilsStandIn {

    private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder()
        .parseCaseInsensitive().appendPattern("dd-MMM-yyyy").toFormatter(Locale.ENGLISH);

    /** The Entrez field tags with an index of their own; any other tag searches all fields. */
    private static final Set<String> TAGS = Set.of("ACCN", "AUTH", "FKEY", "GENE", "JOUR", "KYWD",
        "ORGN", "PROT", "SLEN", "TITL");

    private final List<Record> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/eutils/EUtilsStandIn.java PORT [DATA_FOLDER]");
            System.exit(2);
        }
        File data = new File(args.length > 1 ? args[1] : "stubs/eutils/data");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("E-utilities stand-in: http://127.0.0.1:"
            + server.getAddress().getPort() + "/entrez/eutils/ serving " + data);
    }

    /** Starts the service on 127.0.0.1:port (0 = any free port) with the records in dataDir. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        EUtilsStandIn service = new EUtilsStandIn();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".gb"));
        if (files == null || files.length == 0)
            throw new IOException("no GenBank files (*.gb) in " + dataDir);
        Arrays.sort(files);
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            for (String rec : text.replace("\r\n", "\n").split("(?m)(?<=^//)\n")) {
                if (rec.trim().isEmpty())
                    continue;
                Record r = Record.parse(rec.endsWith("\n") ? rec : rec + "\n");
                if (r.gi == null)
                    System.err.println("skipped, no GI on its VERSION line: " + r.accession);
                else
                    service.records.add(r);
            }
        }
        service.records.sort((a, b) -> Long.compare(Long.parseLong(b.gi), Long.parseLong(a.gi)));
        HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/entrez/eutils/", service::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/esearch.fcgi")) {
                reply(ex, 200, "text/xml", esearch(p));
            } else if (path.endsWith("/efetch.fcgi")) {
                efetch(ex, p);
            } else {
                reply(ex, 404, "text/plain", "No such E-utility: " + path + "\n");
            }
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain", "Internal error: " + e + "\n");
        }
    }

    // ---------------------------------------------------------------- esearch

    private String esearch(Map<String, String> p) {
        // The db parameter is never read, so a request naming any database searches these
        // nucleotide records, whereas the real service searches the database named in db.
        String term = p.getOrDefault("term", "").trim();
        if (term.isEmpty())
            return esearchError("Empty term and query_key - nothing todo");
        Set<Integer> hits;
        try {
            hits = new Query(term).evaluate();
        } catch (IllegalArgumentException e) {
            return esearchError(e.getMessage());
        }
        String reldate = p.get("reldate");
        if (reldate != null && !reldate.isEmpty()) {
            LocalDate since = LocalDate.now().minusDays(Long.parseLong(reldate));
            // The datetype parameter is ignored here, and each record's age comes from the date at
            // the end of its LOCUS line; the real service takes the date that datetype names,
            // where edat is the date the record entered Entrez. A record whose LOCUS date does not
            // parse is dropped from every reldate search.
            hits.removeIf(i -> records.get(i).date == null || records.get(i).date.isBefore(since));
        }
        int retStart = number(p.get("retstart"), 0);
        int retMax = number(p.get("retmax"), 20);
        List<Integer> list = new ArrayList<>(hits);
        StringBuilder ids = new StringBuilder();
        int shown = 0;
        for (int i = retStart; i < list.size() && shown < retMax; i++, shown++)
            ids.append("<Id>").append(records.get(list.get(i)).gi).append("</Id>\n");
        StringBuilder sb = new StringBuilder(xmlHead("eSearchResult",
            "-//NLM//DTD esearch 20060628//EN",
            "https://eutils.ncbi.nlm.nih.gov/eutils/dtd/20060628/esearch.dtd"));
        sb.append("<eSearchResult><Count>").append(list.size()).append("</Count><RetMax>")
            .append(shown).append("</RetMax><RetStart>").append(retStart)
            .append("</RetStart><IdList>\n").append(ids).append("</IdList><TranslationSet/>")
            .append("<QueryTranslation>").append(esc(term)).append("</QueryTranslation>");
        if (list.isEmpty())
            sb.append("<WarningList><OutputMessage>No items found.</OutputMessage></WarningList>");
        return sb.append("</eSearchResult>\n").toString();
    }

    private static String esearchError(String message) {
        return xmlHead("eSearchResult", "-//NLM//DTD esearch 20060628//EN",
            "https://eutils.ncbi.nlm.nih.gov/eutils/dtd/20060628/esearch.dtd")
            + "<eSearchResult><ERROR>" + esc(message) + "</ERROR></eSearchResult>\n";
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("[0-9]{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    /**
     * An Entrez query: clauses of words with an optional [field] tag (tagged words are a phrase
     * in that field; untagged words must each occur in some field), joined by AND, OR or NOT
     * from left to right (AND where none is written), with parentheses.
     */
    private class Query {
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        Query(String term) {
            StringBuilder word = new StringBuilder();
            for (int i = 0; i < term.length(); i++) {
                char c = term.charAt(i);
                if (Character.isWhitespace(c) || c == '(' || c == ')' || c == ':' || c == '['
                    || c == '"') {
                    flush(word);
                    if (c == '[' || c == '"') {
                        int end = term.indexOf(c == '[' ? ']' : '"', i + 1);
                        if (end < 0)
                            throw new IllegalArgumentException("Unbalanced " + c + " in query");
                        tokens.add((c == '[' ? "[" : "\"") + term.substring(i + 1, end));
                        i = end;
                    } else if (!Character.isWhitespace(c)) {
                        tokens.add(String.valueOf(c));
                    }
                } else {
                    word.append(c);
                }
            }
            flush(word);
        }

        private void flush(StringBuilder word) {
            if (word.length() > 0)
                tokens.add(word.toString());
            word.setLength(0);
        }

        Set<Integer> evaluate() {
            Set<Integer> result = expression();
            if (pos < tokens.size())
                throw new IllegalArgumentException("Unbalanced ) in query");
            return result;
        }

        private Set<Integer> expression() {
            Set<Integer> acc = operand();
            while (pos < tokens.size() && !tokens.get(pos).equals(")")) {
                String op = "AND";
                if (isOperator(tokens.get(pos)))
                    op = tokens.get(pos++);
                Set<Integer> rhs = operand();
                if (op.equals("AND"))
                    acc.retainAll(rhs);
                else if (op.equals("OR"))
                    acc.addAll(rhs);
                else
                    acc.removeAll(rhs);
            }
            return acc;
        }

        private Set<Integer> operand() {
            if (pos < tokens.size() && tokens.get(pos).equals("(")) {
                pos++;
                Set<Integer> s = expression();
                if (pos >= tokens.size())
                    throw new IllegalArgumentException("Unbalanced ( in query");
                pos++;
                return s;
            }
            List<String> words = words();
            String tag = tag();
            if (pos < tokens.size() && tokens.get(pos).equals(":")) {
                pos++;
                List<String> to = words();
                String tag2 = tag();
                return range(words, to, tag != null ? tag : tag2);
            }
            return match(words, tag);
        }

        private List<String> words() {
            List<String> words = new ArrayList<>();
            while (pos < tokens.size()) {
                String t = tokens.get(pos);
                if (t.equals("(") || t.equals(")") || t.equals(":") || t.startsWith("[")
                    || isOperator(t))
                    break;
                // A trailing * for truncation, which the real service expands to every indexed
                // word with that start, is split off here as a non-letter, so "gluc*" finds only
                // the whole word "gluc".
                words.addAll(EUtilsStandIn.words(t.startsWith("\"") ? t.substring(1) : t));
                pos++;
            }
            if (words.isEmpty())
                throw new IllegalArgumentException("Invalid query: a term is missing near "
                    + (pos < tokens.size() ? tokens.get(pos) : "the end"));
            return words;
        }

        private String tag() {
            if (pos < tokens.size() && tokens.get(pos).startsWith("[")) {
                String name = tokens.get(pos++).substring(1).trim().toUpperCase(Locale.ROOT);
                return TAGS.contains(name) ? name : "ALL";
            }
            return null;
        }

        private boolean isOperator(String t) {
            return t.equals("AND") || t.equals("OR") || t.equals("NOT");
        }

        private Set<Integer> match(List<String> words, String tag) {
            Set<Integer> hits = new TreeSet<>();
            for (int i = 0; i < records.size(); i++) {
                Record r = records.get(i);
                boolean found;
                if (tag == null) {
                    found = true;
                    for (String w : words)
                        found &= r.has("ALL", List.of(w));
                } else if (tag.equals("SLEN")) {
                    found = words.size() == 1 && words.get(0).matches("[0-9]+")
                        && r.length == Long.parseLong(words.get(0));
                } else {
                    found = r.has(tag, words);
                }
                if (found)
                    hits.add(i);
            }
            return hits;
        }

        private Set<Integer> range(List<String> from, List<String> to, String tag) {
            // Only a:b[SLEN] ranges are accepted here. A range in any other field, such as
            // publication dates, which the real service supports, raises the exception that
            // esearch turns into an ERROR answer.
            if (!"SLEN".equals(tag) || from.size() != 1 || to.size() != 1
                || !from.get(0).matches("[0-9]+") || !to.get(0).matches("[0-9]+"))
                throw new IllegalArgumentException("Invalid range: only a:b[SLEN] is supported");
            long a = Long.parseLong(from.get(0)), b = Long.parseLong(to.get(0));
            Set<Integer> hits = new TreeSet<>();
            for (int i = 0; i < records.size(); i++)
                if (records.get(i).length >= a && records.get(i).length <= b)
                    hits.add(i);
            return hits;
        }
    }

    /** Lower-case words of letters and digits. */
    static List<String> words(String s) {
        List<String> words = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty())
                words.add(w);
        return words;
    }

    // ---------------------------------------------------------------- efetch

    private void efetch(HttpExchange ex, Map<String, String> p) throws IOException {
        List<Record> found = new ArrayList<>();
        for (String id : p.getOrDefault("id", "").split(",")) {
            id = id.trim();
            for (Record r : records)
                if (id.equals(r.gi))
                    found.add(r);
        }
        if (found.isEmpty()) {
            reply(ex, 400, "text/plain", "Error: cannot process ID list\n");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // rettype is never read here, and only retmode chooses between flat-file text and XML. So
        // rettype=fasta still returns GenBank records, unlike the real service, which answers in
        // FASTA.
        if ("xml".equals(p.get("retmode"))) {
            sb.append(xmlHead("GBSet", "-//NCBI//NCBI GBSeq/EN",
                "https://www.ncbi.nlm.nih.gov/dtd/NCBI_GBSeq.dtd")).append("<GBSet>\n");
            for (Record r : found)
                r.xml(sb);
            reply(ex, 200, "text/xml", sb.append("</GBSet>\n").toString());
        } else {
            for (Record r : found)
                sb.append(r.text).append("\n");
            reply(ex, 200, "text/plain", sb.toString());
        }
    }

    // ---------------------------------------------------------------- one record

    /** One GenBank flat-file record, with what the searches and the XML need from it. */
    static class Record {
        String text;
        String name, moltype, strandedness, topology, dateText;
        LocalDate date;
        long length;
        String accession, version, gi;
        List<String> secondary = new ArrayList<>();
        Map<String, StringBuilder> sections = new LinkedHashMap<>();
        List<Map<String, StringBuilder>> references = new ArrayList<>();
        List<String> featureKeys = new ArrayList<>();
        List<List<String[]>> qualifiers = new ArrayList<>(); // per feature: name, value
        /** Search index: field -> its values. */
        Map<String, List<String>> index = new HashMap<>();

        static Record parse(String text) {
            Record r = new Record();
            r.text = text;
            Map<String, StringBuilder> target = r.sections;
            StringBuilder current = null;
            String part = "";
            String[] qualifier = null;
            for (String line : text.split("\n")) {
                if (line.startsWith("//"))
                    break;
                String key = line.substring(0, Math.min(12, line.length())).trim();
                String value = line.length() > 12 ? line.substring(12).trim() : "";
                if (!line.isEmpty() && line.charAt(0) != ' ') {
                    part = key.split(" ")[0];
                    target = r.sections;
                    qualifier = null;
                    if (part.equals("LOCUS")) {
                        r.locus(line);
                    } else if (part.equals("REFERENCE")) {
                        target = new LinkedHashMap<>();
                        r.references.add(target);
                    }
                    current = new StringBuilder(value);
                    target.put(part, current);
                } else if (part.equals("ORIGIN")) {
                    continue;
                } else if (part.equals("FEATURES")) {
                    String body = line.length() > 21 ? line.substring(21).trim() : "";
                    if (line.length() > 5 && line.charAt(5) != ' ') {
                        r.featureKeys.add(line.substring(5, Math.min(21, line.length())).trim());
                        r.qualifiers.add(new ArrayList<>());
                        qualifier = null;
                    } else if (body.startsWith("/") && !r.featureKeys.isEmpty()) {
                        int eq = body.indexOf('=');
                        qualifier = new String[] {eq < 0 ? body.substring(1)
                            : body.substring(1, eq), eq < 0 ? "" : body.substring(eq + 1)};
                        r.qualifiers.get(r.qualifiers.size() - 1).add(qualifier);
                    } else if (qualifier != null) {
                        qualifier[1] += (qualifier[0].equals("translation") ? "" : " ") + body;
                    }
                } else if (!key.isEmpty()) {
                    current = new StringBuilder(value);
                    target.put(key, current);
                } else if (current != null) {
                    // The lines after the ORGANISM name are its lineage.
                    if (target == r.sections && current == r.sections.get("ORGANISM")) {
                        current = new StringBuilder(value);
                        target.put("LINEAGE", current);
                    } else {
                        current.append(current.length() > 0 ? " " : "").append(value);
                    }
                }
            }
            r.finish();
            return r;
        }

        private void locus(String line) {
            String[] t = line.trim().split("\\s+");
            name = t.length > 1 ? t[1] : null;
            int unit = Arrays.asList(t).indexOf("bp");
            if (unit < 0)
                unit = Arrays.asList(t).indexOf("aa");
            if (unit > 0)
                length = Long.parseLong(t[unit - 1]);
            if (unit > 0 && unit + 1 < t.length - 2) {
                String m = t[unit + 1];
                if (m.matches("(ss|ds|ms)-.*")) {
                    strandedness = m.startsWith("ss") ? "single"
                        : m.startsWith("ds") ? "double" : "mixed";
                    m = m.substring(3);
                }
                moltype = m;
            }
            topology = line.contains(" circular ") ? "circular" : "linear";
            dateText = t[t.length - 1];
            try {
                date = LocalDate.parse(dateText, DATE);
            } catch (RuntimeException e) {
                date = null;
            }
        }

        private void finish() {
            String[] acc = get("ACCESSION", "").split("\\s+");
            accession = acc[0];
            secondary.addAll(Arrays.asList(acc).subList(1, acc.length));
            String[] ver = get("VERSION", "").split("\\s+");
            version = ver[0];
            for (String v : ver)
                if (v.startsWith("GI:"))
                    gi = v.substring(3);
            add("ACCN", accession);
            add("ACCN", version);
            secondary.forEach(s -> add("ACCN", s));
            add("TITL", get("DEFINITION", null));
            add("ORGN", get("ORGANISM", null));
            for (String s : get("LINEAGE", "").split(";"))
                add("ORGN", s.replaceAll("\\.$", ""));
            for (String s : get("KEYWORDS", "").split(";"))
                add("KYWD", s.replaceAll("\\.$", ""));
            for (Map<String, StringBuilder> ref : references) {
                for (String a : authors(ref))
                    add("AUTH", a);
                add("AUTH", text(ref, "CONSRTM"));
                add("JOUR", text(ref, "JOURNAL"));
                add("ALL", text(ref, "TITLE"));
            }
            for (int i = 0; i < featureKeys.size(); i++) {
                add("FKEY", featureKeys.get(i));
                for (String[] q : qualifiers.get(i)) {
                    String v = q[1].replaceAll("^\"|\"$", "");
                    if (q[0].equals("gene"))
                        add("GENE", v);
                    else if (q[0].equals("product"))
                        add("PROT", v);
                    else if (q[0].equals("note"))
                        add("ALL", v);
                }
            }
            add("ALL", get("SOURCE", null));
            add("ALL", get("COMMENT", null));
            for (String field : new ArrayList<>(index.keySet()))
                if (!field.equals("ALL"))
                    index.get("ALL").addAll(index.get(field));
        }

        private void add(String field, String value) {
            if (value != null && !value.trim().isEmpty())
                index.computeIfAbsent(field, k -> new ArrayList<>()).add(value.trim());
            index.computeIfAbsent("ALL", k -> new ArrayList<>());
        }

        /** Whether the words occur, in this order, in one of the field's values. */
        boolean has(String field, List<String> words) {
            for (String value : index.getOrDefault(field, List.of())) {
                List<String> v = EUtilsStandIn.words(value);
                for (int i = 0; i + words.size() <= v.size(); i++) {
                    int j = 0;
                    // An author's initials may be given in part: "Smith J" finds "Smith JA".
                    while (j < words.size() && (v.get(i + j).equals(words.get(j))
                        || field.equals("AUTH") && j == words.size() - 1 && j > 0
                            && v.get(i + j).startsWith(words.get(j))))
                        j++;
                    if (j == words.size())
                        return true;
                }
            }
            return false;
        }

        /** "Costanzo,F., Colombo,M. and Cortese,R." -> "Costanzo F", "Colombo M", "Cortese R". */
        private static List<String> authors(Map<String, StringBuilder> ref) {
            List<String> list = new ArrayList<>();
            String all = text(ref, "AUTHORS");
            if (all == null)
                return list;
            for (String a : all.split(",\\s+|\\s+and\\s+")) {
                int comma = a.indexOf(',');
                list.add(comma < 0 ? a.trim() : a.substring(0, comma).trim() + " "
                    + a.substring(comma + 1).replaceAll("[.\\s]", ""));
            }
            return list;
        }

        private String get(String section, String otherwise) {
            return sections.containsKey(section) ? sections.get(section).toString() : otherwise;
        }

        private static String text(Map<String, StringBuilder> m, String key) {
            return m.containsKey(key) ? m.get(key).toString() : null;
        }

        /** Writes the record as a GBSeq element of GenBank XML. */
        void xml(StringBuilder sb) {
            // The GBSeq written here leaves out the feature table and the sequence, which the real
            // service's GenBank XML carries as GBSeq_feature-table and GBSeq_sequence. A caller
            // reading those elements finds none.
            sb.append("<GBSeq>\n");
            element(sb, "GBSeq_locus", name);
            element(sb, "GBSeq_length", String.valueOf(length));
            element(sb, "GBSeq_strandedness", strandedness);
            element(sb, "GBSeq_moltype", moltype);
            element(sb, "GBSeq_topology", topology);
            element(sb, "GBSeq_update-date", dateText);
            element(sb, "GBSeq_definition", noStop(get("DEFINITION", null)));
            element(sb, "GBSeq_primary-accession", accession);
            sb.append("<GBSeq_other-seqids><GBSeqid>gi|").append(gi)
                .append("</GBSeqid></GBSeq_other-seqids>\n");
            element(sb, "GBSeq_source", get("SOURCE", null));
            element(sb, "GBSeq_organism", get("ORGANISM", null));
            element(sb, "GBSeq_taxonomy", noStop(get("LINEAGE", null)));
            if (!references.isEmpty()) {
                sb.append("<GBSeq_references>\n");
                for (Map<String, StringBuilder> ref : references)
                    reference(sb, ref);
                sb.append("</GBSeq_references>\n");
            }
            element(sb, "GBSeq_comment", get("COMMENT", null));
            sb.append("</GBSeq>\n");
        }

        private static void reference(StringBuilder sb, Map<String, StringBuilder> ref) {
            sb.append("<GBReference>\n");
            String[] head = text(ref, "REFERENCE").split("\\s+", 2);
            element(sb, "GBReference_reference", head[0]);
            if (head.length > 1 && head[1].startsWith("(bases "))
                element(sb, "GBReference_position", head[1].replaceAll("^\\(bases |\\)$", "")
                    .replace(" to ", ".."));
            List<String> authors = new ArrayList<>();
            String all = text(ref, "AUTHORS");
            if (all != null)
                authors.addAll(Arrays.asList(all.split(",\\s+|\\s+and\\s+")));
            if (!authors.isEmpty()) {
                sb.append("<GBReference_authors>");
                authors.forEach(a -> element(sb, "GBAuthor", a));
                sb.append("</GBReference_authors>\n");
            }
            element(sb, "GBReference_consortium", text(ref, "CONSRTM"));
            element(sb, "GBReference_title", text(ref, "TITLE"));
            element(sb, "GBReference_journal", text(ref, "JOURNAL"));
            element(sb, "GBReference_pubmed", text(ref, "PUBMED"));
            element(sb, "GBReference_remark", text(ref, "REMARK"));
            sb.append("</GBReference>\n");
        }

        private static String noStop(String s) {
            return s == null ? null : s.replaceAll("\\.$", "");
        }

        private static void element(StringBuilder sb, String name, String value) {
            if (value != null && !value.isEmpty())
                sb.append('<').append(name).append('>').append(esc(value)).append("</")
                    .append(name).append(">\n");
        }
    }

    // ---------------------------------------------------------------- plumbing

    private static String xmlHead(String root, String publicId, String systemId) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<!DOCTYPE " + root + " PUBLIC \""
            + publicId + "\" \"" + systemId + "\">\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null)
            return p;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void reply(HttpExchange ex, int code, String type, String body)
        throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
