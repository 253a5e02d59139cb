// Stands in for readseq's iubio.readseq.FeatureItem (readseq is served by no registry here): one
// entry of a feature table with its key, location and qualifiers.
package iubio.readseq;

import iubio.bioseq.SeqRange;

public class FeatureItem {

  private final String name;
  private final SeqRange location;
  private final NoteList notes = new NoteList();

  /** name is the feature key (CDS, gene, ...); location is the head of its segment chain. */
  public FeatureItem(String name, SeqRange location) {
    this.name = name;
    this.location = location;
  }

  public void addNote(FeatureNote note) {
    notes.add(note);
  }

  public String getName() {
    return name;
  }

  public SeqRange getLocation() {
    return location;
  }

  /** The qualifiers in file order, or null when the feature has none. */
  public NoteList getNotes() {
    return notes.isEmpty() ? null : notes;
  }

  /** The qualifiers as "name=value" lines, e.g. "gene=\"lacZ\"\npseudo=". */
  public String getNotesText() {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < notes.size(); i++) {
      if (i > 0) {
        text.append('\n');
      }
      text.append(notes.itemAt(i).getName()).append('=').append(notes.itemAt(i).getValue());
    }
    return text.toString();
  }
}
