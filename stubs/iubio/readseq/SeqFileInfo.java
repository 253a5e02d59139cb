// Stands in for readseq's iubio.readseq.SeqFileInfo (readseq is served by no registry here): one
// record as Readseq.nextSeq() hands it over, to be opened with BioseqRecord.
package iubio.readseq;

import iubio.bioseq.Bioseq;

public class SeqFileInfo {

  final Bioseq seq;
  final BioseqDocImpl doc;

  SeqFileInfo(Bioseq seq, BioseqDocImpl doc) {
    this.seq = seq;
    this.doc = doc;
  }
}
