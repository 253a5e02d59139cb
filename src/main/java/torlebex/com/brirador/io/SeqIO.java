/*
 * Uses the Readseq library to read sequence records from a file or an input object, and turns each
 * record that has a sequence into a DNA or Protein molecule. Both ReadFile overloads loop over the
 * records and pass each one to Inputdata. Inputdata picks InitDNA or InitProtein by the record's
 * sequence type and drops records of any other type. Each Init method filters the residues, sets
 * the name, copies the features as 1-based start and end lists, and copies the document items.
 * Every molecule is appended to one MoleculeGroup. That group keeps growing across reads until
 * setMoleculeGroup replaces it.
 */
package torlebex.com.brirador.io;

import iubio.bioseq.Bioseq;
import iubio.bioseq.SeqRange;
import iubio.readseq.BioseqDocImpl;
import iubio.readseq.BioseqRecord;
import iubio.readseq.DocItem;
import iubio.readseq.FeatureItem;
import iubio.readseq.FeatureNote;
import iubio.readseq.Readseq;
import iubio.readseq.SeqFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import torlebex.com.brirador.Data.RegexOperate;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.MoleculeGroup;
import torlebex.com.brirador.project.Protein;
import torlebex.com.brirador.project.Sequence;

/**
 * The SeqIO is a sequence transform center.It reads sequence records and transforms each of them into
 * a Molecule (DNA or Protein) which is collected in the MoleculeGroup.
 *
 */
public class SeqIO {
	/**
	 * Holds the residue text of the most recent record that had a sequence; each later record
	 * overwrites it.
	 */
	public String sequence;	
	/**
	 * The molecule being built; each Init method replaces it and then hands it to moleculeGroup.
	 */
	private Molecule molecule ;
	private MoleculeGroup moleculeGroup = new MoleculeGroup();
	/**
	 * Set only by the File overload of ReadFile; an unnamed record takes its name from this file's
	 * name.
	 */
	private File file;
	
	public SeqIO(){
	}
	
	/**
	 * Reads every record in the file and appends one Molecule per DNA or protein record to
	 * moleculeGroup. Returns false and shows an error dialog for a missing or empty file, a file in
	 * no known sequence format or a read failure.
	 */
	public boolean ReadFile(File f) {
		
	    file = f;
		// Files of zero length are rejected here, before Readseq is created.
		if((f!=null) && f.exists() && (f.length()>=1)){
			Readseq rd = new Readseq();
		    try {
		    	rd.setInput(f);
		      if (rd.isKnownFormat()) {
		        // If readInit returns false, the loop is skipped and the method still returns true
		        // with nothing added.
		        if (rd.readInit()) 
		          while (rd.readNext()) {
		        	  SeqFileInfo seqFileInfo = rd.nextSeq();
		        	  BioseqRecord bioseqRecord = new BioseqRecord(seqFileInfo);
		        	  // Records with no sequence object are skipped, so they never reach
		        	  // Inputdata.
		        	  if(bioseqRecord.getseq()==null){
		        		  continue;
		        	  }else{
		        		  sequence = bioseqRecord.getseq().toString();
		        		  Inputdata(bioseqRecord);
		        	  }
		          }
		      } else {
		    	  // no sequence format: the same message as for a damaged file
		    	  JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
		    	  return false;
		      }
		    } catch (IOException ex) {
		    	JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
		    	return false;
		    }  // end try/catch block
		}else{
			JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		}
		return true;
	}
	
	/**
	 * Same record loop as the File overload, but the input comes from an object and the file field
	 * is left as it was, so unnamed records take the name of the file from the last File read.
	 */
	public boolean ReadFile(Object o) {
		
		if(o==null){
			JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		}
		Readseq rd = new Readseq();
		try {
			rd.setInputObject(o);
			if (rd.isKnownFormat()) {
				if (rd.readInit()) 
					while (rd.readNext()) {
						SeqFileInfo seqFileInfo = rd.nextSeq();
						BioseqRecord bioseqRecord = new BioseqRecord(seqFileInfo);
						if(bioseqRecord.getseq()==null){
							continue;
						}else{
							sequence = bioseqRecord.getseq().toString();
							Inputdata(bioseqRecord);
						}
					}
			} else {
				JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
				return false;
			}
		} catch (IOException ex) {
			
			JOptionPane.showMessageDialog(null,MyResource.getString("file.error"), MyResource.getString("sys.error"), JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		}  // end try/catch block
		return true;
	}

	
	
	
	/**
	 * A sequence type that is neither DNA nor protein adds nothing to the group.
	 */
	private void Inputdata(BioseqRecord bseq) {
		int type = bseq.getseq().getSeqtype();
		if(type == Molecule.TYPE_DNA){
			InitDNA(bseq);	
		}else
			if(type == Molecule.TYPE_PROTEIN){
				InitProtein(bseq);
			}
	}
	private void InitProtein(BioseqRecord bseq){
		molecule = new Protein();
		Sequence seq = new Sequence();

		Bioseq b_seq = bseq.getseq(); //得到BioSeq
		BioseqDocImpl doc = bseq.getdoc(); //得到doc信息
		
		if(b_seq != null){
			// Filtering uses mode 2 here, while InitDNA uses mode 1 for the same call.
			seq.setSequence(RegexOperate.filtrateSequence(b_seq.toString(),2));
			molecule.setSequence(seq);
		}
		
		if(doc != null){
			String kName = doc.getDocField(10);//得到分子名字

			if(kName!=null){
				molecule.setName(kName);
			}else{
				molecule.setName(file.getName());
			}
			
			for(int i = 0; i < doc.features().size(); i++){
				FeatureItem fi = (FeatureItem)doc.features().elementAt(i);
				Feature feature = new Feature();
				
				// The feature name is the first space-separated word of the first note's value
				// once quotes are removed; for example, "\"lacZ alpha\"" gives lacZ.
				if(fi.getNotes() != null){
					FeatureNote fn = (FeatureNote)fi.getNotes().firstElement();
					String[] name = fn.getValue().replace("\"","").split(" ");
					feature.setName(name[0]);
					// Every note, the first one included, is also kept on the feature.
					for(int j=0;j<fi.getNotes().size();j++){
						fn = (FeatureNote)fi.getNotes().itemAt(j);
						feature.addFeauteNote(fn);
					}
				}else{
					feature.setName(fi.getName());
				}
				feature.setType(fi.getName());
				feature.setDescription(fi.getNotesText());
				ArrayList<Integer> startlist = new ArrayList<Integer>();
				ArrayList<Integer> endtlist = new ArrayList<Integer>();
				// Walks the chained ranges of the location. Parts that carry an id are left out,
				// and each start and stop is shifted by one; for example, 0 and 99 become 1 and
				// 100.
				SeqRange sr = fi.getLocation();
				
				do{
					if(!(sr.hasId())){
						startlist.add(sr.start()+1);
						endtlist.add(sr.stop()+1);
					}
					sr = sr.next();
				}while(sr != null);
				
				feature.setStart(startlist);
				feature.setEnd(endtlist);
				// Only the first range's complement flag is checked. A complement feature goes on
				// the protein's complement sequence instead of seq.
				if(fi.getLocation().isComplement()){
					((Protein)molecule).getC_sequence().addFeature(feature);
				}else{
					seq.addFeature(feature);
				}
			}
			// Document items keep their position in the list as their index.
			for(int i = 0; i < doc.documents().size();i++){
				DocItem di = (DocItem)doc.documents().elementAt(i);
				molecule.addDocments(di.getName(),di.getValue(),i);
			}
		}
		moleculeGroup.addMolecule(molecule);
	}
	
	/**
	 * Mirrors InitProtein except for the DNA molecule type, filter mode 1 and the cast used to
	 * reach the complement sequence.
	 */
	private void InitDNA(BioseqRecord bseq) {
		molecule = new DNA();
		Sequence seq = new Sequence();

		Bioseq b_seq = bseq.getseq(); //得到BioSeq
		BioseqDocImpl doc = bseq.getdoc(); //得到doc信息
		
		if(b_seq != null){
			seq.setSequence(RegexOperate.filtrateSequence(b_seq.toString(),1));
			molecule.setSequence(seq);
		}
		
		if(doc != null){
			String kName = doc.getDocField(10);//得到分子名字
			
			if(kName!=null){
				molecule.setName(kName);
			}else{
				molecule.setName(file.getName());
			}
			
			for(int i = 0; i < doc.features().size(); i++){
				FeatureItem fi = (FeatureItem)doc.features().elementAt(i);
				Feature feature = new Feature();
				
				if(fi.getNotes() != null){
					FeatureNote fn = (FeatureNote)fi.getNotes().firstElement();
					String[] name = fn.getValue().replace("\"","").split(" ");
					feature.setName(name[0]);
					for(int j=0;j<fi.getNotes().size();j++){
						fn = (FeatureNote)fi.getNotes().itemAt(j);
						feature.addFeauteNote(fn);
					}
				}else{
					feature.setName(fi.getName());
				}
				feature.setType(fi.getName());
				feature.setDescription(fi.getNotesText());
				ArrayList<Integer> startlist = new ArrayList<Integer>();
				ArrayList<Integer> endtlist = new ArrayList<Integer>();
				SeqRange sr = fi.getLocation();
				
				do{
					if(!(sr.hasId())){
						startlist.add(sr.start()+1);
						endtlist.add(sr.stop()+1);
					}
					sr = sr.next();
				}while(sr != null);
				
				feature.setStart(startlist);
				feature.setEnd(endtlist);
				
				if(fi.getLocation().isComplement()){
					((DNA)molecule).getC_sequence().addFeature(feature);
				}else{
					seq.addFeature(feature);
				}
			}
			for(int i = 0; i < doc.documents().size();i++){
				DocItem di = (DocItem)doc.documents().elementAt(i);
				molecule.addDocments(di.getName(),di.getValue(),i);
			}
		}
		moleculeGroup.addMolecule(molecule);
	}
	
	public MoleculeGroup getMoleculeGroup(){
		return moleculeGroup;		
	}
	
	/**
	 * Replaces the collection target, so later reads append to the group passed in here.
	 */
	public void setMoleculeGroup(MoleculeGroup moleculeGroup){
		this.moleculeGroup = moleculeGroup;
	}
}
