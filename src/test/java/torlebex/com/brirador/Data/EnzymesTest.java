/*
 * Checks that filtering the enzymes found in a sequence by overhang neither loses nor repeats any:
 * the "Blunt" and "No Blunt" tables together hold exactly as many rows as the unfiltered one.
 */
package torlebex.com.brirador.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.io.XmlDataTable;

/** Runs with the working directory at the repository root, reading Data/enzymes.xml. */
class EnzymesTest {

	private static final String CODE = "GGAATTCCGGATCCAAGAATTCAA";

	@Test
	void theNoFilterKeepsTheEnzymesTheOverhangFilterLeaves() {
		XmlDataTable all = new Enzymes().Enzymesfilte(CODE, 0);
		XmlDataTable blunt = Enzymes.EnzymesfilteOverhang(all, "Blunt");
		XmlDataTable notBlunt = Enzymes.EnzymesfilteOverhang(all, "No Blunt");
		assertEquals(all.size(), blunt.size() + notBlunt.size());
	}
}
