package torlebex.com.brirador.Data;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches a sequence (code) for a regular expression, ignoring case, and turns motif and enzyme
 * sequences written in IUPAC codes into such expressions.
 */
public class RegexOperate {

	/** Sequence filter for nucleotides: the IUPAC nucleotide codes are kept. */
	private static final String DNA_CODES = "ACGTURYKMSWBDHVN";

	/**
	 * Searched as given; the pattern is compiled case-insensitive, so the text needs no
	 * upper-casing.
	 */
	private String code;
	private Pattern pattern;

	public RegexOperate(String code) {
		this.code = code;
	}

	public RegexOperate(String code, String regex) {
		this.code = code;
		setRegexString(regex);
	}

	/**
	 * A null expression (a motif without sequence) matches nowhere.
	 */
	public void setRegexString(String regex) {
		pattern = (regex == null) ? null : Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	public boolean HasString() {
		// find looks for a hit anywhere in code, not a match of the whole string; a null pattern
		// gives false.
		return pattern != null && pattern.matcher(code).find();
	}

	/**
	 * 0-based start of every hit, overlapping hits included, in ascending order.
	 */
	public ArrayList findSite() {
		ArrayList<Integer> sites = new ArrayList<Integer>();
		if (pattern == null) {
			return sites;
		}
		Matcher m = pattern.matcher(code);
		int from = 0;
		// Matcher.find(int) throws once from passes the end of code, which an empty hit at the
		// very end would otherwise cause on the next round.
		while (from <= code.length() && m.find(from)) {
			sites.add(Integer.valueOf(m.start()));
			// Restarting one past the hit's start, not at its end, reports overlapping hits; for
			// example "AA" in "AAA" gives 0 and 1.
			from = m.start() + 1;
		}
		return sites;
	}

	/**
	 * Expression for a sequence written in IUPAC codes, e.g. "GANTC" gives "GA[ACGT]TC". Cut
	 * marks ("^") and other signs that are not codes are dropped; null gives null.
	 */
	public static String changeToRegex(String seq) {
		if (seq == null) {
			return null;
		}
		StringBuilder regex = new StringBuilder();
		String s = seq.toUpperCase();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case 'A': case 'C': case 'G': regex.append(c); break;
			// T and U match each other, so one motif finds both DNA and RNA.
			case 'T': case 'U': regex.append("[TU]"); break;
			case 'R': regex.append("[AG]"); break;
			case 'Y': regex.append("[CTU]"); break;
			case 'K': regex.append("[GTU]"); break;
			case 'M': regex.append("[AC]"); break;
			case 'S': regex.append("[CG]"); break;
			case 'W': regex.append("[ATU]"); break;
			case 'B': regex.append("[CGTU]"); break;
			case 'D': regex.append("[AGTU]"); break;
			case 'H': regex.append("[ACTU]"); break;
			case 'V': regex.append("[ACG]"); break;
			case 'N': regex.append("[ACGTU]"); break;
			default:
				// Only letters are copied through, so no regex sign in seq reaches the pattern;
				// letters that are not codes match themselves.
				if (Character.isLetter(c)) {
					regex.append(c);
				}
				break;
			}
		}
		return regex.toString();
	}

	/**
	 * Keeps only the residue letters of s, upper-cased: with type 1 (DNA) the IUPAC nucleotide
	 * codes, with any other type (protein) every letter and the stop sign "*". Digits, spaces,
	 * line breaks and punctuation are dropped.
	 */
	public static String filtrateSequence(String s, int type) {
		StringBuilder result = new StringBuilder();
		String u = s.toUpperCase();
		for (int i = 0; i < u.length(); i++) {
			char c = u.charAt(i);
			if (type == 1) {
				if (DNA_CODES.indexOf(c) >= 0) {
					result.append(c);
				}
			} else if ((c >= 'A' && c <= 'Z') || c == '*') {
				result.append(c);
			}
		}
		return result.toString();
	}
}
