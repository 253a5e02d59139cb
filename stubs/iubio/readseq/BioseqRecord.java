// Stands in for readseq's iubio.readseq.BioseqRecord (readseq is served by no registry here): a
// record's residues together with its annotation.
package iubio.readseq;

import iubio.bioseq.Bioseq;

public class BioseqRecord {

  private final Bioseq seq;
  private final BioseqDocImpl doc;

  public BioseqRecord(SeqFileInfo info) {
    this.seq = info.seq;
    this.doc = info.doc;
  }

  /** The residues, or null for a record that has none (e.g. a GenBank entry without ORIGIN). */
  public Bioseq getseq() {
    return seq;
  }

  /** The annotation: name, header fields and features. */
  public BioseqDocImpl getdoc() {
    return doc;
  }
}
