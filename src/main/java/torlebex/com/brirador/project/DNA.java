/*
 * Keeps a DNA molecule's sequence together with its complementary strand. Setting the sequence
 * through this class also builds a new complementary Sequence from it, so the two stay in step
 * unless setC_sequence later replaces the complement.
 */
package torlebex.com.brirador.project;

public class DNA extends Molecule {
  
  private boolean doubleStrand = false;
  private Sequence c_sequence;
  
  public void setSequence(Sequence sequence) {
    super.setSequence(sequence);
    c_sequence = new Sequence();
    c_sequence.setSequence(DNA.getComplementarySequence(sequence.getSequence()));
  }
  
  public static String getComplementarySequence(String sequence) {
    // Swaps each base pair through a '?' placeholder so the second replace does not turn the
    // letters just written back again. For example, "ATGc" becomes "TACg". Any other character
    // passes through unchanged, and the order of the string is kept, not reversed.
    String result = sequence.replace("A", "?");
    result = result.replace("T", "A");
    result = result.replace("?", "T");
    result = result.replace("C", "?");
    result = result.replace("G", "C");
    result = result.replace("?", "G");
    result = result.replace("a", "?");
    result = result.replace("t", "a");
    result = result.replace("?", "t");
    result = result.replace("c", "?");
    result = result.replace("g", "c");
    result = result.replace("?", "g");
    return result;
  }
  
  public Sequence getC_sequence() {
    return c_sequence;
  }
  
  public boolean isDoubleStrand() {
    return doubleStrand;
  }
  
  public void setC_sequence(Sequence c_sequence) {
    this.c_sequence = c_sequence;
  }
  
  public void setDoubleStrand(boolean doubleStrand) {
    this.doubleStrand = doubleStrand;
  }
}
