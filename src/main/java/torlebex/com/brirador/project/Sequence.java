package torlebex.com.brirador.project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import torlebex.com.brirador.Data.SubSequence;

/**
 * The residues of one strand together with the annotations drawn on it: features, restriction
 * enzymes and matched subsequences. Positions given to the content methods are 1-based and
 * inclusive, as in Feature.
 */
public class Sequence implements Cloneable {

	/**
	 * Weights of the nucleotides as residues of a single DNA strand (g/mol); the chain loses one
	 * pyrophosphate-equivalent, 61.96, at its ends.
	 */
	private static final double WEIGHT_A = 313.21;
	private static final double WEIGHT_T = 304.20;
	private static final double WEIGHT_C = 289.18;
	private static final double WEIGHT_G = 329.21;
	private static final double WEIGHT_ENDS = 61.96;

	private String sequence = "";
	private ArrayList<Feature> features = new ArrayList<Feature>();
	private ArrayList<RestrictionEnzyme> restrictionEnzymes = new ArrayList<RestrictionEnzyme>();
	private ArrayList<SubSequence> subsequences = new ArrayList<SubSequence>();

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getLength() {
		return sequence.length();
	}

	public ArrayList<Feature> getFeatures() {
		return features;
	}

	/**
	 * Keeps the caller's list, not a copy.
	 */
	public void setFeatures(ArrayList features) {
		this.features = features;
	}

	public void addFeature(Feature feature) {
		features.add(feature);
	}

	public void deleteFeature(Feature feature) {
		features.remove(feature);
	}

	/**
	 * Orders the features by their first site's start, lowest first; equal starts keep their order.
	 */
	public void sortFeatures() {
		Collections.sort(features, new Comparator<Feature>() {
			public int compare(Feature f1, Feature f2) {
				// Integer.compare gives the order without the overflow a subtraction could hit.
				return Integer.compare(firstStart(f1), firstStart(f2));
			}
		});
	}

	private static int firstStart(Feature f) {
		// A feature without sites sorts by its single start value.
		return f.getSiteCount() > 0 ? f.getStart(0) : f.getStart();
	}

	public ArrayList<RestrictionEnzyme> getRestrictionEnzymes() {
		return restrictionEnzymes;
	}

	public void setRestrictionEnzymes(ArrayList restrictionEnzymes) {
		this.restrictionEnzymes = restrictionEnzymes;
	}

	public void addRestrictionEnzyme(RestrictionEnzyme enzyme) {
		restrictionEnzymes.add(enzyme);
	}

	public void ClearRestrictionEnzymes() {
		restrictionEnzymes.clear();
	}

	public ArrayList<SubSequence> getSubsequences() {
		return subsequences;
	}

	public void setSubsequences(ArrayList subsequences) {
		this.subsequences = subsequences;
	}

	public float getGCcontent(int start, int end) {
		return getContent(start, end, "GC");
	}

	public float getAcontent(int start, int end) {
		return getContent(start, end, "A");
	}

	public float getTcontent(int start, int end) {
		return getContent(start, end, "T");
	}

	public float getCcontent(int start, int end) {
		return getContent(start, end, "C");
	}

	public float getGcontent(int start, int end) {
		return getContent(start, end, "G");
	}

	/**
	 * Molecular weight in g/mol of the single strand between the 1-based positions start and end.
	 */
	public double getWeight(int start, int end) {
		String part = getPart(start, end);
		if (part.length() == 0) {
			return 0;
		}
		double weight = 0;
		for (int i = 0; i < part.length(); i++) {
			switch (part.charAt(i)) {
			case 'A': weight += WEIGHT_A; break;
			// U is weighed as T.
			case 'T': case 'U': weight += WEIGHT_T; break;
			case 'C': weight += WEIGHT_C; break;
			case 'G': weight += WEIGHT_G; break;
			// Other letters add nothing, but the end term is still taken off, so a part holding
			// only such letters weighs -61.96.
			default: break;
			}
		}
		// For example, ATG gives 313.21 + 304.20 + 329.21 - 61.96 = 884.66.
		return weight - WEIGHT_ENDS;
	}

	/**
	 * Percentage (0..100) of the residues between start and end that are one of bases.
	 */
	private float getContent(int start, int end, String bases) {
		String part = getPart(start, end);
		if (part.length() == 0) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < part.length(); i++) {
			// Each letter of bases counts on its own, so "GC" matches G or C. Letters outside
			// bases still count in the length.
			if (bases.indexOf(part.charAt(i)) >= 0) {
				count++;
			}
		}
		// For example, GGCA with "GC" gives 100 * 3 / 4 = 75.0.
		return 100f * count / part.length();
	}

	/**
	 * The upper-cased residues from the 1-based start to end inclusive, clipped to the sequence;
	 * reversed bounds are swapped.
	 */
	private String getPart(int start, int end) {
		if (start > end) {
			int t = start;
			start = end;
			end = t;
		}
		// Bounds are clipped to 1..length; for example, 0..5 on a 3-letter sequence gives
		// positions 1..3.
		start = Math.max(start, 1);
		end = Math.min(end, sequence.length());
		if (start > end) {
			return "";
		}
		// 1-based inclusive positions map to substring's 0-based, end-exclusive form; for example,
		// positions 2..4 are substring(1, 4).
		return sequence.substring(start - 1, end).toUpperCase();
	}

	/**
	 * Copies the residues; the copy gets new lists holding the same annotation objects.
	 */
	public Object clone() {
		Sequence s = new Sequence();
		s.setSequence(sequence);
		s.features = new ArrayList<Feature>(features);
		s.restrictionEnzymes = new ArrayList<RestrictionEnzyme>(restrictionEnzymes);
		s.subsequences = new ArrayList<SubSequence>(subsequences);
		return s;
	}
}
