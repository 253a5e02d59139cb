// Part of the stand-in for readseq (served by no registry here): turns the lines of one record into
// a SeqFileInfo. Feature locations are parsed by BioJava's InsdcParser. The rest is done here,
// because BioJava's GenbankReader loses the order of features and qualifiers, skips the header
// fields and drops a record without "//", and its FastaReader drops a whole record over one blank
// or digit in a sequence line.
package iubio.readseq;

import iubio.bioseq.Bioseq;
import iubio.bioseq.SeqRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.biojava.nbio.core.sequence.DataSource;
import org.biojava.nbio.core.sequence.Strand;
import org.biojava.nbio.core.sequence.location.InsdcParser;
import org.biojava.nbio.core.sequence.location.template.Location;

class RecordParser {

  private static final int NUCLEIC = 1;
  private static final int AMINO = 4;

  /** Feature key, location text and qualifiers of one feature-table entry while it is read. */
  private static class FeatureText {
    final String key;
    final StringBuilder location = new StringBuilder();
    final List<String[]> notes = new ArrayList<String[]>();

    FeatureText(String key, String location) {
      this.key = key;
      this.location.append(location);
    }
  }

  /** One GenBank record, from its LOCUS line to the line before "//" (or the end of the text). */
  static SeqFileInfo parseGenbank(List<String> lines, String inputName) throws IOException {
    BioseqDocImpl doc = new BioseqDocImpl();
    List<FeatureText> features = new ArrayList<FeatureText>();
    StringBuilder residues = new StringBuilder();
    int type = 0;
    String section = "header";
    DocItemText item = null;
    List<DocItemText> items = new ArrayList<DocItemText>();
    for (String line : lines) {
      if (!line.isEmpty() && !Character.isWhitespace(line.charAt(0))) {
        section = line.startsWith("FEATURES") ? "features"
            : line.startsWith("ORIGIN") ? "origin"
            : line.startsWith("BASE COUNT") || line.startsWith("CONTIG") ? "other" : "header";
        if (!section.equals("header")) {
          continue;
        }
      }
      if (section.equals("header")) {
        String key = line.substring(0, Math.min(12, line.length())).trim();
        String value = line.length() > 12 ? line.substring(12).trim() : "";
        if (!key.isEmpty()) {
          item = new DocItemText(key, value);
          items.add(item);
        } else if (item != null) {
          item.value.append('\n').append(value);
        }
      } else if (section.equals("features")) {
        readFeatureLine(line.length() > 5 ? line.substring(5) : "", features);
      } else if (section.equals("origin")) {
        appendResidues(line, residues);
      }
    }
    for (DocItemText text : items) {
      doc.addDocument(new DocItem(text.name, text.value.toString()));
      if (text.name.equals("LOCUS")) {
        String[] words = text.value.toString().split("\\s+");
        if (!words[0].isEmpty()) {
          doc.setDocField(BioseqDocImpl.kName, words[0]);
        }
        for (String word : words) {
          if (word.equals("aa")) {
            type = AMINO;
          } else if (word.equals("bp")) {
            type = NUCLEIC;
          }
        }
      }
    }
    return finish(doc, features, residues, type, inputName);
  }

  /** One EMBL record, from its ID line to the line before "//" (or the end of the text). */
  static SeqFileInfo parseEmbl(List<String> lines, String inputName) throws IOException {
    BioseqDocImpl doc = new BioseqDocImpl();
    List<FeatureText> features = new ArrayList<FeatureText>();
    StringBuilder residues = new StringBuilder();
    int type = 0;
    boolean sequence = false;
    DocItemText item = null;
    List<DocItemText> items = new ArrayList<DocItemText>();
    for (String line : lines) {
      String code = line.length() >= 2 ? line.substring(0, 2) : line;
      String body = line.length() > 5 ? line.substring(5) : "";
      if (sequence || code.trim().isEmpty()) {
        appendResidues(line, residues);
      } else if (code.equals("SQ")) {
        sequence = true;
      } else if (code.equals("FT")) {
        readFeatureLine(body, features);
      } else if (code.equals("XX") || code.equals("FH")) {
        item = null;
      } else {
        if (code.equals("ID")) {
          String name = body.trim().split("[;\\s]+")[0];
          if (!name.isEmpty()) {
            doc.setDocField(BioseqDocImpl.kName, name);
          }
          String unit = body.trim().endsWith(".") ? body.trim().substring(0, body.trim().length() - 1) : body.trim();
          type = unit.endsWith(" AA") ? AMINO : unit.endsWith(" BP") ? NUCLEIC : 0;
        }
        if (item != null && item.name.equals(code)) {
          item.value.append('\n').append(body.trim());
        } else {
          item = new DocItemText(code, body.trim());
          items.add(item);
        }
      }
    }
    for (DocItemText text : items) {
      doc.addDocument(new DocItem(text.name, text.value.toString()));
    }
    return finish(doc, features, residues, type, inputName);
  }

  /** One FASTA record: the ">" line (id, then description) and the residue lines below it. */
  static SeqFileInfo parseFasta(List<String> lines, String inputName) throws IOException {
    BioseqDocImpl doc = new BioseqDocImpl();
    String[] title = lines.get(0).substring(1).trim().split("\\s+", 2);
    if (!title[0].isEmpty()) {
      doc.setDocField(BioseqDocImpl.kName, title[0]);
    }
    if (title.length > 1) {
      doc.addDocument(new DocItem("DEFINITION", title[1]));
    }
    StringBuilder residues = new StringBuilder();
    for (String line : lines.subList(1, lines.size())) {
      if (!line.startsWith(";")) {
        appendResidues(line, residues);
      }
    }
    return finish(doc, new ArrayList<FeatureText>(), residues, 0, inputName);
  }

  /** Plain residues, or a GCG file whose residues follow the header line ending in "..". */
  static SeqFileInfo parsePlain(List<String> lines, boolean gcg, String inputName) throws IOException {
    BioseqDocImpl doc = new BioseqDocImpl();
    StringBuilder residues = new StringBuilder();
    boolean inSequence = !gcg;
    for (String line : lines) {
      if (inSequence) {
        appendResidues(line, residues);
      } else if (line.trim().endsWith("..") && line.contains("Check:")) {
        inSequence = true;
        String name = line.trim().split("\\s+")[0];
        if (!name.startsWith("Length:")) {
          doc.setDocField(BioseqDocImpl.kName, name);
        }
      }
    }
    return finish(doc, new ArrayList<FeatureText>(), residues, 0, inputName);
  }

  /**
   * One line of a feature table with its 5-character margin removed: a key at the start opens a
   * feature, a "/" opens a qualifier (unless a quoted value is still open), anything else continues
   * the location or the qualifier value.
   */
  private static void readFeatureLine(String body, List<FeatureText> features) {
    if (body.trim().isEmpty()) {
      return;
    }
    if (!Character.isWhitespace(body.charAt(0))) {
      String[] keyAndLocation = body.trim().split("\\s+", 2);
      features.add(new FeatureText(keyAndLocation[0], keyAndLocation.length > 1 ? keyAndLocation[1] : ""));
      return;
    }
    if (features.isEmpty()) {
      return;
    }
    FeatureText feature = features.get(features.size() - 1);
    String text = body.trim();
    String[] last = feature.notes.isEmpty() ? null : feature.notes.get(feature.notes.size() - 1);
    boolean quoteOpen = last != null && countQuotes(last[1]) % 2 == 1;
    if (text.startsWith("/") && !quoteOpen) {
      int equals = text.indexOf('=');
      feature.notes.add(equals < 0 ? new String[] {text.substring(1), ""}
          : new String[] {text.substring(1, equals), text.substring(equals + 1)});
    } else if (last != null) {
      last[1] = last[1] + (last[0].equals("translation") ? "" : " ") + text;
    } else {
      feature.location.append(text);
    }
  }

  private static int countQuotes(String s) {
    int count = 0;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == '"') {
        count++;
      }
    }
    return count;
  }

  /** Sequence lines carry position numbers and blanks, which are left out. */
  private static void appendResidues(String line, StringBuilder residues) {
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (!Character.isWhitespace(c) && !Character.isDigit(c)) {
        residues.append(c);
      }
    }
  }

  private static SeqFileInfo finish(BioseqDocImpl doc, List<FeatureText> features, StringBuilder residues,
      int type, String inputName) throws IOException {
    if (doc.getDocField(BioseqDocImpl.kName) == null) {
      doc.setDocField(BioseqDocImpl.kName, inputName);
    }
    InsdcParser parser = new InsdcParser(DataSource.GENBANK);
    for (FeatureText text : features) {
      FeatureItem item = new FeatureItem(text.key, toRanges(parser, text.location.toString()));
      for (String[] note : text.notes) {
        item.addNote(new FeatureNote(note[0], note[1]));
      }
      doc.addFeature(item);
    }
    if (residues.length() == 0) {
      return new SeqFileInfo(null, doc);
    }
    String seq = residues.toString();
    return new SeqFileInfo(new Bioseq(seq, type != 0 ? type : guessType(seq)), doc);
  }

  /**
   * Parses a location such as complement(join(10..20,30..40)) with BioJava and chains its simple
   * segments in file order, zero-based and inclusive.
   */
  private static SeqRange toRanges(InsdcParser parser, String location) throws IOException {
    Location parsed;
    try {
      parsed = parser.parse(location.replaceAll("\\s+", ""));
    } catch (RuntimeException e) {
      throw new IOException("bad feature location: " + location, e);
    }
    List<Location> segments = new ArrayList<Location>();
    collectSegments(parsed, segments);
    SeqRange head = null;
    SeqRange tail = null;
    for (Location segment : segments) {
      SeqRange range = new SeqRange(segment.getStart().getPosition() - 1, segment.getEnd().getPosition() - 1,
          segment.getStrand() == Strand.NEGATIVE, segment.getAccession() == null ? null : segment.getAccession().getID());
      if (head == null) {
        head = range;
      } else {
        tail.setNext(range);
      }
      tail = range;
    }
    return head;
  }

  private static void collectSegments(Location location, List<Location> segments) {
    if (location.getSubLocations().isEmpty()) {
      segments.add(location);
    } else {
      for (Location sub : location.getSubLocations()) {
        collectSegments(sub, segments);
      }
    }
  }

  /** Nucleic acid when A, C, G, T, U and N make up at least 90% of the letters; else amino acids. */
  private static int guessType(String seq) {
    int letters = 0;
    int nucleic = 0;
    for (int i = 0; i < seq.length(); i++) {
      char c = Character.toUpperCase(seq.charAt(i));
      if (Character.isLetter(c)) {
        letters++;
        if ("ACGTUN".indexOf(c) >= 0) {
          nucleic++;
        }
      }
    }
    return nucleic >= 0.9 * letters ? NUCLEIC : AMINO;
  }

  /** A header field while its continuation lines are gathered. */
  private static class DocItemText {
    final String name;
    final StringBuilder value = new StringBuilder();

    DocItemText(String name, String value) {
      this.name = name;
      this.value.append(value);
    }
  }
}
