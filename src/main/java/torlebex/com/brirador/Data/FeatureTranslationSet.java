package torlebex.com.brirador.Data;

import java.awt.Color;
import java.util.HashMap;

/**
 * How a feature's residues are translated when drawn: the codon table (its name and the map from
 * lower-case codon to amino acid), the reading frame (1..3 on the direct strand, -1..-3 on the
 * complementary one) and the colour of the amino-acid text.
 */
public class FeatureTranslationSet {

	public String codonTableName;
	public HashMap codonTable;
	/**
	 * The sign picks the strand and the magnitude the frame, so -2 is frame 2 on the complementary
	 * strand.
	 */
	public int framenum;
	public Color c;
}
