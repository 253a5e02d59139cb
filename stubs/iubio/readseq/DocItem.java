// Stands in for readseq's iubio.readseq.DocItem (readseq is served by no registry here): one header
// field of a record, e.g. DEFINITION and its text.
package iubio.readseq;

public class DocItem {

  private final String name;
  private final String value;

  public DocItem(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
