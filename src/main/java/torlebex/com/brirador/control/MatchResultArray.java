package torlebex.com.brirador.control;

/**
 * One hit of a query (the lower sequence) on a stretch of sequence (the upper one). The hit
 * starts at upperStart (0-based) in the upper sequence with the query's first letter; the last
 * lowerStart query letters hang over the upper sequence's right end. match holds one entry per
 * paired query letter: 1 where it pairs with an equal upper letter, 0 otherwise.
 */
public class MatchResultArray {

	private int upperStart;
	private int lowerStart;
	/**
	 * The array is kept and returned as given, not copied, so changes made through getMatch show
	 * in this object.
	 */
	private int[] match;

	public MatchResultArray(int upperStart, int lowerStart, int[] match) {
		this.upperStart = upperStart;
		this.lowerStart = lowerStart;
		this.match = match;
	}

	public int getUpperStart() {
		return upperStart;
	}

	public int getLowerStart() {
		return lowerStart;
	}

	public int[] getMatch() {
		return match;
	}
}
