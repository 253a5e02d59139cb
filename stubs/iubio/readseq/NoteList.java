// Part of the stand-in for readseq (served by no registry here): the Vector of FeatureNote that
// readseq's FeatureItem.getNotes() hands out, which callers also read through itemAt(int).
package iubio.readseq;

import java.util.Vector;

public class NoteList extends Vector<FeatureNote> {

  public FeatureNote itemAt(int index) {
    return elementAt(index);
  }
}
