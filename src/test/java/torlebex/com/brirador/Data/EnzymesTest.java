package torlebex.com.brirador.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.project.RestrictionEnzyme;

/** Runs with the working directory 001_torlebex, reading Data/enzymes.xml. */
class EnzymesTest {

	private static final String CODE = "GGAATTCCGGATCCAAGAATTCAA";

	/** Builds the enzyme as AnalysisDispatcher.GetSelectedEnzymeToList does. */
	private static RestrictionEnzyme enzyme(XmlDataTable table, String name) {
		for (int i = 0; i < table.size(); i++) {
			XmlDataRow row = table.getRows(i);
			if (name.equals(row.get("Name"))) {
				RestrictionEnzyme e = new RestrictionEnzyme();
				e.setName(name);
				e.setSequence((String) row.get("Sequence"));
				e.setCutsite5((String) row.get("CutSite5"));
				e.setCutsite3((String) row.get("CutSite3"));
				e.setOverhang((String) row.get("Overhang"));
				return e;
			}
		}
		throw new AssertionError(name + " missing from enzymes.xml");
	}

	@Test
	void ecoRISitesAndCuts() {
		RestrictionEnzyme ecoRI = enzyme(new Enzymes().getAllEnzymeDataTable(), "EcoRI");
		ArrayList sites = Enzymes.getRestrictionEnzymeSite(CODE, ecoRI, 0);
		assertEquals(Arrays.asList(1, 16), sites);
		ecoRI.setStart(sites);
		assertEquals(2, ecoRI.getSiteCount());
		assertEquals(22, ecoRI.getEnd(1));
		// cut after G^AATTC: 0-based start + 1
		assertEquals(2, ecoRI.getStart(0) + ecoRI.getCutsite()[0]);
	}

	@Test
	void iupacSiteIsFound() {
		// HincII GTYRAC matches GTCGAC (the SalI site) and GTTAAC
		RestrictionEnzyme hincII = enzyme(new Enzymes().getAllEnzymeDataTable(), "HincII");
		assertEquals(Arrays.asList(2, 12), Enzymes.getRestrictionEnzymeSite("AAGTCGACAAAAGTTAAC", hincII, 0));
	}

	@Test
	void filtersOnSiteOverhangAndFrequency() {
		XmlDataTable all = new Enzymes().Enzymesfilte(CODE, 0);
		XmlDataTable twice = Enzymes.EnzymesfilteCutfrequency(all, CODE, 0, 2, 0);
		assertEquals(1, twice.size());
		assertEquals("EcoRI", twice.getRows(0).get("Name"));
		assertEquals(2, twice.getRows(0).get("Cuts"));
		XmlDataTable blunt = Enzymes.EnzymesfilteOverhang(all, "Blunt");
		XmlDataTable notBlunt = Enzymes.EnzymesfilteOverhang(all, "No Blunt");
		assertEquals(all.size(), blunt.size() + notBlunt.size());
		assertEquals(4, Enzymes.EnzymesfilteSequenceSize(blunt, 0, 4, 0).getRows(0).get("Sequence").toString().length());
	}
}
