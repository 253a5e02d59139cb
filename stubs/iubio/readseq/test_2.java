// Stands in for readseq's iubio.readseq.test_2 (readseq is served by no registry here), to which the
// root test_2 forwards: reads each sequence file named on the command line and prints, per record,
// its name, type (1 nucleic acid, 4 amino acids), length and number of features.
package iubio.readseq;

import java.io.File;
import java.io.IOException;

public class test_2 {

  public static void main(String[] args) {
    if (args.length == 0) {
      System.out.println("usage: test_2 seqfile ...");
    }
    for (String arg : args) {
      Readseq rd = new Readseq();
      try {
        rd.setInput(new File(arg));
        if (!rd.isKnownFormat()) {
          System.out.println(arg + ": unknown format");
          continue;
        }
        if (rd.readInit()) {
          while (rd.readNext()) {
            BioseqRecord record = new BioseqRecord(rd.nextSeq());
            BioseqDocImpl doc = record.getdoc();
            if (record.getseq() == null) {
              System.out.println(arg + ": " + doc.getDocField(BioseqDocImpl.kName) + " has no sequence");
              continue;
            }
            System.out.println(arg + ": name=" + doc.getDocField(BioseqDocImpl.kName)
                + " type=" + record.getseq().getSeqtype()
                + " length=" + record.getseq().toString().length()
                + " features=" + doc.features().size());
          }
        }
      } catch (IOException e) {
        System.out.println(arg + ": cannot read (" + e + ")");
      }
    }
  }
}
