package torlebex.com.brirador.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.Protein;

class SeqIOTest {

	private static File resource(String name) throws Exception {
		return new File(SeqIOTest.class.getResource("/seqio/" + name).toURI());
	}

	private static List<Integer> starts(Feature f) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < f.getSiteCount(); i++) {
			list.add(f.getStart(i));
		}
		return list;
	}

	private static List<Integer> ends(Feature f) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < f.getSiteCount(); i++) {
			list.add(f.getEnd(i));
		}
		return list;
	}

	@Test
	void genbankFileGivesOneMoleculePerRecordWithFeaturesOnTheirStrand() throws Exception {
		SeqIO seqio = new SeqIO();
		assertTrue(seqio.ReadFile(resource("two_records.gb")));
		List<Molecule> molecules = seqio.getMoleculeGroup().getMolecules();
		assertEquals(2, molecules.size());

		DNA dna = assertInstanceOf(DNA.class, molecules.get(0));
		assertEquals("TESTA", dna.getName());
		assertEquals("ATGAAACCCGGGTTTTAAACCCGGGTTTAAATGCCCCGGGAAATTTTCCCGGGAAATTAG", dna.getSequence().getSequence());
		assertEquals("LOCUS", dna.getDocmentbyindex(0)[0]);
		assertEquals("Test record A.", dna.getDocmentbyindex(1)[1]);

		List<Feature> forward = dna.getSequence().getFeatures();
		assertEquals(3, forward.size());
		Feature cds = forward.get(1);
		assertEquals("fwdB", cds.getName());
		assertEquals(List.of(1, 31), starts(cds));
		assertEquals(List.of(9, 39), ends(cds));
		assertEquals(2, cds.getFeatureNotes().size());
		assertEquals("misc_feature", forward.get(2).getName());

		List<Feature> complement = dna.getC_sequence().getFeatures();
		assertEquals(1, complement.size());
		assertEquals("revA", complement.get(0).getName());
		assertEquals(List.of(21), starts(complement.get(0)));
		assertEquals(List.of(40), ends(complement.get(0)));

		Protein protein = assertInstanceOf(Protein.class, molecules.get(1));
		assertEquals("TESTB", protein.getName());
		assertEquals("MKVLAAGIVGLL", protein.getSequence().getSequence());
		assertEquals(List.of(1), starts(protein.getSequence().getFeatures().get(0)));
	}

	@Test
	void fastaFileGivesEveryRecordWithItsType() throws Exception {
		SeqIO seqio = new SeqIO();
		assertTrue(seqio.ReadFile(resource("three_records.fasta")));
		List<Molecule> molecules = seqio.getMoleculeGroup().getMolecules();
		assertEquals(3, molecules.size());
		assertEquals("dna1", molecules.get(0).getName());
		assertEquals("ATGAAACCCGGGTTTTAAACCCGGGTTTAA", molecules.get(0).getSequence().getSequence());
		assertInstanceOf(DNA.class, molecules.get(1));
		assertEquals("AUGGCCAUUGUAAUG", molecules.get(1).getSequence().getSequence());
		assertInstanceOf(Protein.class, molecules.get(2));
		assertEquals("prot3", molecules.get(2).getName());
	}

	@Test
	void ncbiRecordWithoutTerminatorIsRead() throws Exception {
		// NCBIResultPanel splits the server reply on "//", so each piece lacks its terminator.
		String reply = new String(Files.readAllBytes(resource("two_records.gb").toPath()));
		SeqIO seqio = new SeqIO();
		assertTrue(seqio.ReadFile((Object) new StringReader(reply.split("//")[1])));
		List<Molecule> molecules = seqio.getMoleculeGroup().getMolecules();
		assertEquals(1, molecules.size());
		assertEquals("TESTB", molecules.get(0).getName());
	}
}
