// Stands in for readseq's iubio.bioseq.SeqRange (readseq is served by no registry here): one segment
// of a feature location, chained to the next segment of a join(...) or order(...).
package iubio.bioseq;

public class SeqRange {

  private final int start;
  private final int stop;
  private final boolean complement;
  private final String id;
  private SeqRange next;

  /** start and stop are zero-based and inclusive; id names another entry, or is null. */
  public SeqRange(int start, int stop, boolean complement, String id) {
    this.start = start;
    this.stop = stop;
    this.complement = complement;
    this.id = id;
  }

  /** Zero-based first position: GenBank 10..20 gives 9. */
  public int start() {
    return start;
  }

  /** Zero-based last position, inclusive: GenBank 10..20 gives 19. */
  public int stop() {
    return stop;
  }

  /** The next segment, or null after the last one. */
  public SeqRange next() {
    return next;
  }

  public void setNext(SeqRange next) {
    this.next = next;
  }

  /** True when the segment lies in another entry, as in X12345.1:10..20. */
  public boolean hasId() {
    return id != null;
  }

  /** True when the segment is on the complementary strand. */
  public boolean isComplement() {
    return complement;
  }
}
