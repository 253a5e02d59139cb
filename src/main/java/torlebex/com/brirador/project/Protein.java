package torlebex.com.brirador.project;

/**
 * A protein molecule. It has no complementary strand, but the views and the reader treat every
 * molecule as two strands, so the second strand holds the same residues and collects the
 * features whose location is marked complement.
 */
public class Protein extends Molecule {

	private Sequence c_sequence = new Sequence();

	public void setSequence(Sequence sequence) {
		super.setSequence(sequence);
		// A fresh complement sequence drops any features added to the old one. It holds the same
		// residues in the same order.
		c_sequence = new Sequence();
		c_sequence.setSequence(sequence.getSequence());
	}

	public Sequence getC_sequence() {
		return c_sequence;
	}
}
