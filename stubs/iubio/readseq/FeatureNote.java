// Stands in for readseq's iubio.readseq.FeatureNote (readseq is served by no registry here): one
// qualifier of a feature, e.g. /gene="lacZ".
package iubio.readseq;

public class FeatureNote {

  private final String name;
  private final String value;

  /** name without the leading '/'; value as written, quotes kept, "" for a flag such as /pseudo. */
  public FeatureNote(String name, String value) {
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
