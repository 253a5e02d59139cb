package torlebex.com.brirador.project;

import java.util.ArrayList;
import java.util.List;

/**
 * The molecules read from one file, one per record, in file order.
 */
public class MoleculeGroup {

	private List<Molecule> molecules = new ArrayList<Molecule>();

	public void addMolecule(Molecule molecule) {
		molecules.add(molecule);
		// The back-reference is set to this group, so a molecule added to two groups points to the
		// last one.
		molecule.setMoleculeGroup(this);
	}

	public List<Molecule> getMolecules() {
		return molecules;
	}
}
