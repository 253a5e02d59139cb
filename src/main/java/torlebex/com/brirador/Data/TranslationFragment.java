package torlebex.com.brirador.Data;

import java.awt.Color;
import java.util.HashMap;

import torlebex.com.brirador.project.Feature;

/**
 * A stretch of sequence that is shown translated without being a feature: start is 0-based and
 * end exclusive, together with the codon table, reading frame and text colour used for it.
 */
public class TranslationFragment extends Feature {

	public int start;
	public int end;
	public String codonTableName;
	public HashMap codonTable;
	public int framenum;
	public Color c;

	/**
	 * A TranslationFragment with the same stretch and settings (the codon table is shared).
	 */
	public Object clone() {
		TranslationFragment tf = new TranslationFragment();
		tf.start = start;
		tf.end = end;
		tf.codonTableName = codonTableName;
		// The codon table is shared, not copied, so a change to it shows in both fragments.
		tf.codonTable = codonTable;
		tf.framenum = framenum;
		tf.c = c;
		// Of the Feature part, only name and visibility are carried over.
		tf.setName(getName());
		tf.setVisible(Visible());
		return tf;
	}
}
