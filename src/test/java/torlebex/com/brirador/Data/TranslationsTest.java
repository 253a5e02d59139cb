package torlebex.com.brirador.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;

/** Runs with the working directory 001_torlebex, reading Data/TranslationTables.xml. */
class TranslationsTest {

	/** The codon map FindOpenReadFrameDialog.getCodonTable builds from the table rows. */
	private static HashMap<String, String> codonTable(String description, String column) {
		Translations translations = new Translations();
		HashMap names = translations.getTranslationTableDescriptionAndName();
		XmlDataTable table = translations.getDataTableByName(names.get(description).toString());
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < table.getDataRows().size(); i++) {
			XmlDataRow row = table.getRows(i);
			map.put((String) row.get("from"), (String) row.get(column));
		}
		return map;
	}

	private static String translate(String dna, HashMap<String, String> code) {
		StringBuilder protein = new StringBuilder();
		for (int i = 0; i + 3 <= dna.length(); i += 3) {
			protein.append(code.get(dna.substring(i, i + 3).toLowerCase()));
		}
		return protein.toString();
	}

	@Test
	void standardCodeTranslates() {
		HashMap<String, String> single = codonTable("Standard Code", "single");
		assertEquals(64, single.size());
		assertEquals("MAKW*", translate("ATGGCCAAATGGTAA", single));
		assertEquals("MetAlaLys***", translate("ATGGCCAAATAG", codonTable("Standard Code", "to")));
	}

	@Test
	void vertebrateMitochondrialCodeDiffers() {
		HashMap<String, String> single = codonTable("Vertebrate Mitochondrial Code", "single");
		// TGA is Trp and AGA a stop in vertebrate mitochondria
		assertEquals("W*", translate("TGAAGA", single));
	}
}
