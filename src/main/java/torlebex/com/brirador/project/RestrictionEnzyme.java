/*
 * A Feature describing a restriction enzyme: recognition strings with a '^' marking the cut on the
 * 5' and 3' side, plus overhang, supplier and reference text. Setting a cut string also records
 * the offset of its '^' in cutsite. Its list form of setStart turns each position into a site
 * spanning the recognition length, so setCutsite5 must be called before it.
 */
package torlebex.com.brirador.project;

import java.util.ArrayList;

public class RestrictionEnzyme extends Feature {
	
	/**
	 * cutsite[0] and cutsite[1] hold the '^' offsets in cutsite5 and cutsite3, or -1 if there is
	 * no '^'.
	 */
	private int[] cutsite = {0,0};// 主要因为5端和3端切割的部位是在二条链上,没有必要读取多次
	/**
	 * ^=e.g.GGCC(N)^=
	 */
	private String prototype = "";
	/**
	 * N5ATCAATTGGCCT3N e.g.A^AGCTT
	 */
	private String cutsite5 = "";
	/**
	 * 5N^AATTGAACCGGN e.g.AAGCT^T
	 */
	private String cutsite3 = "";
	/**
	 * 种类
	 */
	private String overhang = ""; //eg.:5 overhangs
	/**
	 * 购买商
	 */
	private String commercial = ""; //eg.:commercialAvailable:N.E.B. BIOLABS
	/**
	 *出处及编码 
	 */
	private String references = ""; //eg.:references:ReEnEnzymes:EcoRI,2,560;2,586
	
	/**
	 * Adds sites rather than replacing the lists. Each start s becomes the site s..s+n, where n is
	 * the length of cutsite5 without '^': "A^AGCTT" gives n = 6, so a start of 100 yields
	 * 100..106. Elements are parsed from their toString text.
	 */
	public void setStart(ArrayList startList) {
			int num = cutsite5.replace("^","").length();
			for(int i=0;i<startList.size();i++){
				addSite(Integer.valueOf(startList.get(i).toString()).intValue(),Integer.valueOf(startList.get(i).toString()).intValue()+num);
			}
		
	}


	public int[] getCutsite() {
		return cutsite;
	}

	public String getCutsite3() {
		return cutsite3;
	}

	public String getCutsite5() {
		return cutsite5;
	}

	public String getOverhang() {
		return overhang;
	}

	public String getPrototype() {
		return prototype;
	}

	public String getReferences() {
		return references;
	}
	public String getCommercial(){
	  return this.commercial;
	}

	public void setCutsite3(String cutsite3) {
		this.cutsite3 = cutsite3;
		this.cutsite[1] = cutsite3.indexOf("^");//记录下剪切点在bp中的位置
	}

	public void setCutsite5(String cutsite5) {
		this.cutsite5 = cutsite5;
		this.cutsite[0] = cutsite5.indexOf("^");//记录下剪切点在bp中的位置
	}

	public void setOverhang(String overhang) {
		this.overhang = overhang;
	}

	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	public void setReferences(String references) {
		this.references = references;
	}
	
	public void setCommercial(String commercial){
	  this.commercial = commercial;
	}


  public Object clone() {
    // Only the name, visibility, enzyme strings and site lists are copied; the other Feature
    // fields keep their defaults.
    RestrictionEnzyme r = new RestrictionEnzyme();
    r.setName(this.getName());
    r.setVisible(this.Visible());
    r.setCommercial(this.commercial);
    r.setReferences(this.references);
    r.setPrototype(this.prototype);
    r.setOverhang(this.overhang);
    r.setCutsite5(this.cutsite5);
    r.setCutsite3(this.cutsite3);
    // Lists are assigned directly, because setStart(list) here would add sites instead of
    // replacing them.
    r.startList = (ArrayList)this.startList.clone();
    r.endList = (ArrayList)this.endList.clone();
    return r;
  }

}
