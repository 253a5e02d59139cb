/*
 * Base for molecules such as DNA. It holds the name, source, summary, length, group, Sequence and
 * reference lists, plus named documents kept in two parallel lists of names and values. Documents
 * are only appended, and they are read back by index as a name and value pair.
 */
package torlebex.com.brirador.project;

import java.util.ArrayList;
import java.util.List;

public abstract class Molecule {
  
  public static int TYPE_DNA = 0x1;
  public static int TYPE_PROTEIN = 0x4;
  
  /**
   * 文档库的名称,目前主要是本分子序列在最初的一些文档的名称,便于维护.
   */
  private List<String> docmentNames = new ArrayList<String>();
  /**
   * 文档库的内容,目前主要是本分子序列在最初的一些文档的内容,便于维护.
   */
  private List<String> docmentValues = new ArrayList<String>();
  
  /**
   * 分子的标示即名称:eg. rpb2
   */
  private String name;
  /**
   * 概况
   */
  private String summary = "";
  /**
   * pdb id 蛋白质结构数据库
   */
  private List pdbids;
  /**
   * db ref 数据库参考文献数据库
   */
  private List dbrefs;
  /**
   * 分子的出处:eg. yeast
   */
  private String Source;

  /**
   * Stored as given to setLength; setSequence does not update it.
   */
  private int length;

  private MoleculeGroup moleculeGroup;
  
  private Sequence sequence;

  public String getName() {
    return name;
  }

  public void setName(String aName) {
    name = aName;
  }

  public String getSource() {
    return Source;
  }

  public void setSource(String aSource) {
    Source = aSource;
  }

  public MoleculeGroup getMoleculeGroup() {
    return moleculeGroup;
  }

  public void setMoleculeGroup(MoleculeGroup mg) {
    this.moleculeGroup = mg;
  }

  public List getPdbids() {
    return pdbids;
  }

  public void setPdbids(List pdbids) {
    this.pdbids = pdbids;
  }

  public List getDbrefs() {
    return dbrefs;
  }

  public void setDbrefs(List dbrefs) {
    this.dbrefs = dbrefs;
  }

  public Sequence getSequence() {
    return this.sequence;
  }

  public void setSequence(Sequence sequence) {
    this.sequence = sequence;
  }

  public int getLength() {
    return length;
  }
  
  public String getSummary() {
    return summary;
  }

  public void setLength(int aLength) {
    length = aLength;
  }
  
  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void clearDocments() {
    docmentNames.clear();
    docmentValues.clear();
  }
  
  /**
   * 返回对应的文档名称和内容
   * @param index
   * @return
   */
  public String[] getDocmentbyindex(int index) {
    String[] values = new String[2];
    values[0] = "";
    values[1] = "";
    // An index at or past the end returns two empty strings instead of throwing; a negative index
    // makes get throw.
    if (index < docmentNames.size()) {
      values[0] = docmentNames.get(index);
      values[1] = docmentValues.get(index);
    }
    return values;
  }
  
  public int getDocmentLenght() {
    return docmentNames.size();
  }
  
  /**
   * 在末尾添加文档,index 总是被置为当前文档数
   * @param name
   * @param value
   * @param index
   */
  public void addDocments(String name, String value, int index) {
    // Whatever index is passed, the pair is appended so names and values stay aligned. For
    // example, with 3 documents, an index of 0 or 7 both become 3.
    if (index != docmentNames.size()) {
      index = docmentNames.size();
    }
    docmentNames.add(index, name);
    docmentValues.add(index, value);
  }
}
