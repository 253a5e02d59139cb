// Stands in for readseq's iubio.readseq.BioseqDocImpl (readseq is served by no registry here): the
// annotation of one record, i.e. its name, header fields and feature table.
package iubio.readseq;

import java.util.HashMap;
import java.util.Vector;

public class BioseqDocImpl {

  /** Field code of the record's name (GenBank LOCUS name, EMBL ID, FASTA id). */
  public static final int kName = 10;

  private final HashMap<Integer, String> fields = new HashMap<Integer, String>();
  private final Vector<DocItem> documents = new Vector<DocItem>();
  private final Vector<FeatureItem> features = new Vector<FeatureItem>();

  public void setDocField(int field, String value) {
    fields.put(field, value);
  }

  /** The value of a field code such as kName, or null when the record has none. */
  public String getDocField(int field) {
    return fields.get(field);
  }

  public void addDocument(DocItem item) {
    documents.add(item);
  }

  public void addFeature(FeatureItem item) {
    features.add(item);
  }

  /** Header fields in file order. */
  public Vector<DocItem> documents() {
    return documents;
  }

  /** Feature table entries in file order. */
  public Vector<FeatureItem> features() {
    return features;
  }
}
