/*
 * Reads codon translation tables from an XML file through the XmlOperate base and rewrites them in
 * place. Each "from" codon has u replaced by t. Each "to" name is capitalized, or replaced by
 * "***" for Ter. Each entry also gains a one-letter code from threetoone. getDataTableByName also
 * records the matched table's name and description in fields.
 * getTranslationTableDescriptionAndName runs it over every table and maps descriptions to names.
 * main uses that to normalize the whole document and write it to "1.xml".
 */
package torlebex.com.brirador.Data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import torlebex.com.brirador.io.FileConst;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.io.XmlOperate;

public class Translations extends XmlOperate {
	
	/**
	 * Three-letter amino-acid abbreviation to one-letter code, with "***" mapped to "*" for the
	 * stop entry built from "Ter".
	 */
	public static HashMap threetoone=new HashMap();
	public static final String[] tabHead={"from", "to", "single"};
	private static final File translationFile = new File(FileConst.TRANSLATIONFILEPATH);
	private String name="";
	private String description="";
	static{
		threetoone.put("Ala", "A");
		threetoone.put("Val", "V");
		threetoone.put("Leu", "L");
		threetoone.put("Ile", "I");
		threetoone.put("Phe", "F");
		threetoone.put("Trp", "W");
		threetoone.put("Met", "M");
		threetoone.put("Pro", "P");
		threetoone.put("Gly", "G");
		threetoone.put("Ser", "S");
		threetoone.put("Thr", "T");
		threetoone.put("Cys", "C");
		threetoone.put("Asn", "N");
		threetoone.put("Gln", "Q");
		threetoone.put("Tyr", "Y");
		threetoone.put("His", "H");
		threetoone.put("Arg", "R");
		threetoone.put("Lys", "K");
		threetoone.put("Asp", "D");
		threetoone.put("Glu", "E");
		threetoone.put("***", "*");
	}
	
	public Translations() {
		super(translationFile, tabHead, null);
	}
	
	public XmlDataTable getDataTableByName(String name) {
		XmlDataTable dataTable = new XmlDataTable(tabHead);
		Element root = this.getDoc().getDocumentElement();
		Element e, e1;
		NodeList nList = root.getElementsByTagName("table");
		for (int i=0; i<nList.getLength(); i++) {
			e=(Element)nList.item(i);
			if(!name.equals(e.getAttribute("name")))
				continue;
			// Only the first table with a matching name is processed, because of the break below.
			// If none matches, name and description keep their old values and the returned table
			// is empty.
			this.name=name;
			NodeList n = e.getElementsByTagName("translate");			
			for (int j=0; j<n.getLength(); j++) {
					XmlDataRow dataRow = new XmlDataRow(dataTable);
					e1=(Element)n.item(j);
			        String from = e1.getAttribute(tabHead[0]);
					e1.removeAttribute(tabHead[0]);
					// Edits the DOM element itself, so the loaded document is changed, not just
					// the returned table; "uug" becomes "ttg".
					from = from.replace("u", "t");
					System.out.println(tabHead[0]+":"+from);
		        	e1.setAttribute(tabHead[0], from);	
					String to = e1.getAttribute(tabHead[1]);
					e1.removeAttribute(tabHead[1]);
					if(to.equals("Ter")) {
						to = "***";
					} else {
						// Needs at least three characters: "leu" gives "Leu", while a shorter
						// value throws StringIndexOutOfBoundsException.
						to = to.substring(0,1).toUpperCase()+to.substring(1,3);
					}
					System.out.println(tabHead[1]+":"+to);
					e1.setAttribute(tabHead[1], to);	
					// A name missing from threetoone makes get return null and toString throw
					// NullPointerException.
					String single = threetoone.get(to).toString();
					System.out.println(single);	
					e1.setAttribute("single", single);	
					dataRow.add(0,from);
					dataRow.add(1,to);
					dataRow.add(2,single);
					dataTable.addRow(j,dataRow);
			}
			
			n = e.getElementsByTagName("transl_table");	
			for (int j=0; j<n.getLength(); j++) {
					e1=(Element)n.item(j);
		        	// With several transl_table children, the last one's description wins.
		        	description = e1.getAttribute("description");			
			}
			break;
		}		
		return dataTable;
	}
	
	public HashMap getTranslationTableDescriptionAndName() {
		HashMap name_description = new HashMap();
		Element root = this.getDoc().getDocumentElement();
		Element e;
		NodeList nList = root.getElementsByTagName("table");
		for (int i=0; i<nList.getLength(); i++) {
			e=(Element)nList.item(i);
			String name = e.getAttribute("name");
			
			NodeList n = e.getElementsByTagName("transl_table");
			
			// Called for its side effect of rewriting each table in the DOM; it also leaves name
			// and description at the last table.
			getDataTableByName(name);
			for (int j=0; j<n.getLength(); j++) {
					Element e1=(Element)n.item(j);
		        	String description = e1.getAttribute("description");
		        	// Keyed by description, so two tables sharing a description keep only the
		        	// later name.
		        	name_description.put(description, name);
			}
		}
		return name_description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	static public void main(String[] args) {
		Translations t=new Translations();
		t.getTranslationTableDescriptionAndName();
		
		FileOutputStream outStream = null;
		
		try {
			outStream = new FileOutputStream("1.xml");
		} catch (FileNotFoundException ex) {
		}
		OutputStreamWriter outWriter = new OutputStreamWriter(outStream);
		try {
			System.out.println(t.getDoc().toString());
		    ((XmlDocument)t.getDoc()).write(outWriter);
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}
		try {
			outWriter.close(); 
		} catch (IOException ex2) {
		}
	}
}
