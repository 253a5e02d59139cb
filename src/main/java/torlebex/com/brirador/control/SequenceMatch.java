package torlebex.com.brirador.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds where a query pairs with a stretch of sequence with at most a given number of
 * mismatches. Letters are compared ignoring case.
 */
public class SequenceMatch {

	/**
	 * Every placement of lower on upper with at most maxMismatch mismatching letters, leftmost
	 * first. Placements lying wholly inside upper are always tried; when overhang is true the
	 * query may also hang over the right end of upper, each overhanging letter counting as a
	 * mismatch (the query length minus the sum of the match array). The dialogs draw the query
	 * from its first letter at the hit's start over the paired letters. Returns a list of
	 * MatchResultArray that the caller may add to.
	 */
	public static List getMatchArrayUp(String upper, String lower, int maxMismatch, boolean overhang) {
		List results = new ArrayList();
		String up = upper.toUpperCase();
		String low = lower.toUpperCase();
		int qlen = low.length();
		// An empty query gives no hits at all rather than a hit at every position.
		if (qlen == 0) {
			return results;
		}
		// Example: upper of 10 letters and a query of 4 try starts 0 to 6, the last one pairing
		// letters 6 to 9.
		for (int upperStart = 0; upperStart + qlen <= up.length(); upperStart++) {
			int[] match = compare(up, upperStart, low, qlen);
			// Mismatches are the query letters not marked 1 in the match array.
			if (qlen - arraySum(match) <= maxMismatch) {
				results.add(new MatchResultArray(upperStart, 0, match));
			}
		}
		if (overhang) {
			// hang stops at maxMismatch because every hanging letter is a mismatch, and at qlen -
			// 1 so at least one letter stays paired.
			for (int hang = 1; hang <= Math.min(maxMismatch, qlen - 1); hang++) {
				// Example: upper 10, query 4, hang 1 gives start 7, pairing 3 letters and leaving
				// 1 past the end.
				int upperStart = up.length() - (qlen - hang);
				// A query longer than upper can give a negative start, and that placement is
				// skipped.
				if (upperStart < 0) {
					continue;
				}
				// Only the paired letters are compared, so the match array is shorter than the
				// query by hang.
				int[] match = compare(up, upperStart, low, qlen - hang);
				// Example: query 4, hang 1 and all 3 paired letters equal give 4 - 3 = 1 mismatch.
				if (qlen - arraySum(match) <= maxMismatch) {
					results.add(new MatchResultArray(upperStart, hang, match));
				}
			}
		}
		return results;
	}

	/**
	 * Pairs the first paired letters of low with up[upperStart..]: entry k is 1 when low[k] equals
	 * up[upperStart+k]. The array covers only the paired letters, one per upper letter of the hit.
	 */
	private static int[] compare(String up, int upperStart, String low, int paired) {
		int[] match = new int[paired];
		for (int k = 0; k < match.length; k++) {
			if (low.charAt(k) == up.charAt(upperStart + k)) {
				match[k] = 1;
			}
		}
		return match;
	}

	/**
	 * On a 0/1 match array the sum is the number of equal letters.
	 */
	public static int arraySum(int[] array) {
		int sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		return sum;
	}
}
