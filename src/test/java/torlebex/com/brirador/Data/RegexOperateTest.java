package torlebex.com.brirador.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RegexOperateTest {

	@Test
	void filtrateSequenceKeepsOnlyResidues() {
		// type 1 (DNA, as SeqIO and the insert use it): IUPAC nucleotide codes, upper-cased
		assertEquals("ATGCCNRGA", RegexOperate.filtrateSequence("  1 atgcc nrg\n 61 a-x.q", 1));
		// type 2 (protein and search queries): every letter and the stop sign
		assertEquals("MKQL*", RegexOperate.filtrateSequence("mk q1 l*;", 2));
	}

	@Test
	void iupacMotifIsFoundIgnoringCaseWithOverlappingHits() {
		// W is A or T, so TATAWAW matches TATAAAT, which starts at index 2 of "ccTATAAATAAAgg".
		RegexOperate r = new RegexOperate("ccTATAAATAAAgg", RegexOperate.changeToRegex("TATAWAW"));
		assertTrue(r.HasString());
		assertEquals(Arrays.asList(2), r.findSite());
		// Overlapping hits each count (0, 1 and 2 in "AAAAA"), and the lower-case pattern matches
		// upper-case letters.
		assertEquals(Arrays.asList(0, 1, 2), new RegexOperate("AAAAA", "aaa").findSite());
	}

	@Test
	void missingMotifSequenceMatchesNowhere() {
		// A null motif still gives a pattern: it has no hit and an empty site list rather than an
		// error.
		RegexOperate r = new RegexOperate("ACGT", RegexOperate.changeToRegex(null));
		assertFalse(r.HasString());
		assertTrue(r.findSite().isEmpty());
	}
}
