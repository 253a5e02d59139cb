// Stands in for readseq's iubio.bioseq.Bioseq (readseq is served by no registry here): the residues
// of one record and their kind.
package iubio.bioseq;

public class Bioseq {

  private final String residues;
  private final int seqtype;

  /** seqtype: 1 for DNA, RNA or other nucleic acid, 4 for amino acids. */
  public Bioseq(String residues, int seqtype) {
    this.residues = residues;
    this.seqtype = seqtype;
  }

  public int getSeqtype() {
    return seqtype;
  }

  /** The residues as read, without line numbers and white space. */
  public String toString() {
    return residues;
  }
}
