package torlebex.com.brirador.Data;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import torlebex.com.brirador.io.FileConst;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.io.XmlOperate;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.gui.dialog.ProgressDialog;

/**
 * The restriction enzyme library stored in the enzymes file; each Enzyme element holds the
 * tabHead fields as child elements. CutSite5 is the recognition site on the direct strand read
 * 5'->3' with "^" at the cut, CutSite3 the same site on the complementary strand (read in the same
 * direction, so it lines up with the complementary sequence); Overhang is "5'-", "-3'" or "Blunt".
 * The strand arguments below choose which of the two patterns is used: 0 for CutSite5, 1 for
 * CutSite3.
 */
public class Enzymes extends XmlOperate {
	public final static String[] tabHead={"Name","Prototype","Sequence","CutSite5","CutSite3","Overhang","Cuts"};//enzymes表头
	public final static String tabName="Enzyme";//enzymes子表表名
	public final static String rootName="Enzymes";

	private final static File f = new File(FileConst.ENZYMESFILEPATH);
	private final static File fback = new File(FileConst.ENZYMESBACKFILEPATH);

	public Enzymes() {
		super(f,tabHead,tabName);
	}

	public XmlDataTable getAllEnzymeDataTable(){
		return this.getDataTable();
	}

	/**
	 * The enzymes of the default library, which the "Default" button restores.
	 */
	public XmlDataTable getBackEnzymeDataTable(){
		return new XmlOperate(fback,tabHead,tabName).getDataTable();
	}

	/**
	 * Returns a copy of every enzyme with a trailing Cuts column: how often it cuts code on the
	 * given strand.
	 */
	public XmlDataTable Enzymesfilte(String code,int strand){
		XmlDataTable dataTable=this.getDataTable();
		XmlDataTable dataTableFilter=new XmlDataTable(tabHead);
		RegexOperate regexOperate=new RegexOperate(code);
		int progressvalue=0;
		for(int i=0;i<dataTable.getDataRows().size();i++){
			// progress runs 0~70 here; the caller adds the rest
			if(70*i/dataTable.getDataRows().size()>progressvalue){
				progressvalue++;
				ProgressDialog.progressValue++;
			}
			XmlDataRow dataRow=dataTable.getRows(i);
			regexOperate.setRegexString(RegexOperate.changeToRegex(getSitePattern(dataRow,strand)));
			// The Cuts column is left out of the copy and set from the count just found, so any
			// stored Cuts value is replaced.
			XmlDataRow dataRowFilter=copyRow(dataRow,dataTableFilter,tabHead.length-1);
			// findSite lists each match start, so its size is the cut count.
			dataRowFilter.add(tabHead.length-1,Integer.valueOf(regexOperate.findSite().size()));
			dataTableFilter.addRow(dataRowFilter);
		}
		return dataTableFilter;
	}

	/**
	 * 0-based starts of every site of the enzyme in code on the given strand; a site at the very
	 * beginning of code gives 0.
	 */
	public static ArrayList getRestrictionEnzymeSite(String code,RestrictionEnzyme enzyme,int strand){
		String pattern = strand==0 ? enzyme.getCutsite5() : enzyme.getCutsite3();
		// A pattern made only of "^" counts as empty and falls back to Sequence.
		if(pattern==null || pattern.replace("^","").length()==0){
			pattern = enzyme.getSequence();
		}
		return new RegexOperate(code,RegexOperate.changeToRegex(pattern)).findSite();
	}

	/**
	 * Enzymes whose site on the given strand has the length size (mode 0) or at least size
	 * (mode 1).
	 */
	public static XmlDataTable EnzymesfilteSequenceSize(XmlDataTable dataTable,int strand,int size,int mode){
		XmlDataTable result=new XmlDataTable(tabHead);
		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow dataRow=dataTable.getRows(i);
			// The length ignores the "^" cut mark: "G^AATTC" gives 6.
			int length=getSitePattern(dataRow,strand).replace("^","").length();
			if(compare(length,size,mode)){
				result.addRow(copyRow(dataRow,result,dataRow.size()));
			}
		}
		return result;
	}

	/**
	 * "All" keeps every enzyme; "5'-", "-3'" and "Blunt" keep the enzymes with that overhang;
	 * "No 5'-", "No -3'" and "No Blunt" keep the others.
	 */
	public static XmlDataTable EnzymesfilteOverhang(XmlDataTable dataTable,String overhang){
		XmlDataTable result=new XmlDataTable(tabHead);
		// Only the exact prefix "No " (with the space) switches to exclusion.
		boolean exclude=overhang.startsWith("No ");
		String value=exclude ? overhang.substring(3) : overhang;
		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow dataRow=dataTable.getRows(i);
			// A missing Overhang never equals the value, so such a row is kept by "No ..." filters
			// and dropped by plain ones.
			boolean same=value.equals(dataRow.get("Overhang"));
			// same!=exclude keeps matches when including and non-matches when excluding.
			if(overhang.equals("All") || same!=exclude){
				result.addRow(copyRow(dataRow,result,dataRow.size()));
			}
		}
		return result;
	}

	/**
	 * Enzymes cutting code on the given strand exactly (mode 0), at least (mode 1) or at most
	 * (mode -1) count times.
	 */
	public static XmlDataTable EnzymesfilteCutfrequency(XmlDataTable dataTable,String code,int strand,int count,int mode){
		XmlDataTable result=new XmlDataTable(tabHead);
		// One matcher over code is reused; only its pattern changes per row.
		RegexOperate regexOperate=new RegexOperate(code);
		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow dataRow=dataTable.getRows(i);
			regexOperate.setRegexString(RegexOperate.changeToRegex(getSitePattern(dataRow,strand)));
			if(compare(regexOperate.findSite().size(),count,mode)){
				result.addRow(copyRow(dataRow,result,dataRow.size()));
			}
		}
		return result;
	}

	/**
	 * Overwrites the enzymes file with the first six columns of the table's rows; an empty cell is
	 * written as an empty element.
	 */
	public void SaveToFile(XmlDataTable dataTable){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=null;
		try{
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}
		// If no builder could be made, this throws NullPointerException after the stack trace is
		// printed.
		Document doc = builder.newDocument();
		Element root=doc.createElement(rootName);
		doc.appendChild(root);
		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow datarow=dataTable.getRows(i);
			Element enzyme=doc.createElement(tabName);
			// The Cuts column is not written; Enzymesfilte recomputes it.
			for(int j=0;j<tabHead.length-1;j++){
				Element column=doc.createElement(tabHead[j]);
				Object value=datarow.get(tabHead[j]);
				// A null value and an empty string are written the same way.
				if(value!=null && value.toString().length()>0){
					column.appendChild(doc.createTextNode(value.toString()));
				}
				enzyme.appendChild(column);
			}
			root.appendChild(enzyme);
		}
		writeDocument(doc, FileConst.ENZYMESFILEPATH);
	}

	/**
	 * CutSite5 (strand 0) or CutSite3 (other strands) of the row, or its Sequence when that
	 * pattern is empty; never null.
	 */
	private static String getSitePattern(XmlDataRow dataRow,int strand){
		Object pattern=dataRow.get(strand==0 ? "CutSite5" : "CutSite3");
		if(pattern==null || pattern.toString().replace("^","").length()==0){
			pattern=dataRow.get("Sequence");
		}
		// Returning "" rather than null lets callers call replace and length directly.
		return pattern==null ? "" : pattern.toString();
	}

	private static boolean compare(int value,int limit,int mode){
		if(mode==0) return value==limit;
		// Any positive mode means "at least" and any negative mode "at most".
		if(mode>0) return value>=limit;
		return value<=limit;
	}

	private static XmlDataRow copyRow(XmlDataRow dataRow,XmlDataTable table,int columns){
		XmlDataRow copy=new XmlDataRow(table);
		// Stops at the shorter of columns and the source row, so a short row gives a short copy.
		for(int j=0;j<columns && j<dataRow.size();j++){
			copy.add(j,dataRow.get(j));
		}
		return copy;
	}
}
