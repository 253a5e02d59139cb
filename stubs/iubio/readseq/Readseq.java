// Stands in for readseq's iubio.readseq.Readseq (readseq is served by no registry here): reads a
// sequence file or text, detects its format and hands over its records one by one. Formats:
// GenBank (a record may also lack its closing "//"), FASTA,
// EMBL, GCG and plain residues. The records are parsed by RecordParser.
package iubio.readseq;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Readseq {

  /**
   * Only these five formats are told apart here. Readseq itself also reads others, such as MSF,
   * PIR and Phylip, which give UNKNOWN in this stub.
   */
  static final int UNKNOWN = 0;
  static final int GENBANK = 1;
  static final int FASTA = 2;
  static final int EMBL = 3;
  static final int GCG = 4;
  static final int PLAIN = 5;

  private String[] lines;
  private String inputName = "Untitled";
  private int format = UNKNOWN;
  private List<List<String>> records;
  private int next;
  private SeqFileInfo current;

  public void setInput(File file) throws IOException {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    inputName = dot > 0 ? name.substring(0, dot) : name;
    setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
  }

  /** Accepts a Reader, e.g. a StringReader holding an NCBI GenBank record. */
  public void setInputObject(Object input) throws IOException {
    StringWriter text = new StringWriter();
    ((Reader) input).transferTo(text);
    setText(text.toString());
  }

  private void setText(String text) {
    lines = text.split("\r\n|\r|\n");
    format = detectFormat();
    records = null;
    current = null;
  }

  /**
   * GenBank when a line starts with LOCUS before any other record start (a release header may come
   * first); FASTA or EMBL by the first non-blank line; then GCG (a "..  " line ends its header); then
   * plain residues when the text holds nothing but letters, digits, blanks and * - .
   */
  private int detectFormat() {
    String first = null;
    for (String line : lines) {
      if (line.startsWith("LOCUS")) {
        return GENBANK;
      }
      if (first == null && !line.trim().isEmpty()) {
        first = line;
        if (first.startsWith(">")) {
          return FASTA;
        }
        if (first.startsWith("ID   ")) {
          return EMBL;
        }
      }
    }
    if (first == null) {
      return UNKNOWN;
    }
    for (String line : lines) {
      if (line.trim().endsWith("..") && line.contains("Check:")) {
        return GCG;
      }
    }
    boolean letters = false;
    for (String line : lines) {
      for (int i = 0; i < line.length(); i++) {
        char c = line.charAt(i);
        if (Character.isLetter(c)) {
          letters = true;
        } else if (!Character.isWhitespace(c) && !Character.isDigit(c) && c != '*' && c != '-' && c != '.') {
          return UNKNOWN;
        }
      }
    }
    return letters ? PLAIN : UNKNOWN;
  }

  public boolean isKnownFormat() {
    return format != UNKNOWN;
  }

  /** Splits the input into records; false when the format is unknown. */
  public boolean readInit() throws IOException {
    if (format == UNKNOWN) {
      return false;
    }
    records = new ArrayList<List<String>>();
    next = 0;
    current = null;
    if (format == GCG || format == PLAIN) {
      records.add(List.of(lines));
      return true;
    }
    List<String> record = null;
    for (String line : lines) {
      if (startsRecord(line)) {
        record = new ArrayList<String>();
        records.add(record);
      }
      if (record == null) {
        continue; // text before the first record
      }
      if (format != FASTA && line.trim().equals("//")) {
        record = null;
        continue;
      }
      record.add(line);
    }
    return true;
  }

  private boolean startsRecord(String line) {
    switch (format) {
      case GENBANK:
        return line.startsWith("LOCUS");
      case EMBL:
        return line.startsWith("ID   ");
      default:
        return line.startsWith(">");
    }
  }

  /** Parses the next record; false when there is none left. */
  public boolean readNext() throws IOException {
    if (next >= records.size()) {
      current = null;
      return false;
    }
    List<String> record = records.get(next++);
    switch (format) {
      case GENBANK:
        current = RecordParser.parseGenbank(record, inputName);
        break;
      case EMBL:
        current = RecordParser.parseEmbl(record, inputName);
        break;
      case FASTA:
        current = RecordParser.parseFasta(record, inputName);
        break;
      default:
        current = RecordParser.parsePlain(record, format == GCG, inputName);
    }
    return true;
  }

  /** The record the last readNext() parsed. */
  public SeqFileInfo nextSeq() throws IOException {
    return current;
  }
}
