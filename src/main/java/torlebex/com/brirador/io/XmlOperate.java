/*
 * Loads an XML file into a DOM document and flattens every element named tabName into an
 * XmlDataTable whose columns are the given child tag names. It can also write a DOM document back
 * to a file. getDataTable works on the document parsed by the constructor.
 */
package torlebex.com.brirador.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.crimson.tree.XmlDocument;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import torlebex.gui.dialog.ProgressDialog;

public class XmlOperate {

	/**
	 * Writes the document (a Crimson XmlDocument) to the file. A file that cannot be opened or
	 * written ends in a RuntimeException, so the caller does not take it as saved.
	 */
	public static void writeDocument(Document doc, String path) {
		try (OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(path))) {
			((XmlDocument) doc).write(outWriter);
		} catch (IOException ex) {
			throw new RuntimeException("Could not write " + path, ex);
		}
	}

	/**
	 * Left null when the file passed to the constructor does not exist; tabHead and tabName then
	 * stay unset as well.
	 */
	private Document doc;
	private ArrayList<String> tabHead = new ArrayList<String>();
	private String tabName;

	public XmlOperate(File filename,String[] tabHead,String tabName){
		if(filename.exists()){
			FileReader fr = null;
			try {
				fr = new FileReader(filename);
			} catch (FileNotFoundException e) {
			}
		
			BufferedReader in = new BufferedReader(fr);
			DOMParser parser = new DOMParser();
			// external entities are not resolved
			try {
				// Both SAX features are set to false before parsing, so external general and
				// parameter entities are not loaded.
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ex) {
			}
			InputSource isource = new InputSource(in);
			try {
				parser.parse(isource);
			} catch (IOException ex) {
			} catch (SAXException ex) {
			}
			doc = parser.getDocument(); //得XML文档对象
			for(int i =0;i<tabHead.length;i++){
				this.tabHead.add(i,tabHead[i]);
			}
			this.tabName = tabName;
		}else{
			System.out.println("can't find "+filename.getName());	
		}
	}

	public XmlDataTable getDataTable(){
		XmlDataTable dataTable = new XmlDataTable(tabHead);
		Element root = doc.getDocumentElement(); //得到doc文档的root对象
		NodeList nList = root.getElementsByTagName(tabName); //得到名为tabName的标签列表
		// rate counts how many progress steps have been reported. It rises by at most one per row,
		// whenever 20*i/n passes it, so the total never exceeds 19; for example, 100 rows step at
		// i=5, 10, and so on up to 95.
		int rate=0;
		for(int i=0;i<nList.getLength();i++){
			if((20*i/nList.getLength())>rate){
				rate ++;
				ProgressDialog.progressValue ++;
			}
			Element e = (Element)nList.item(i);
			XmlDataRow dataRow = new XmlDataRow(dataTable);
			for(int j=0;j<tabHead.size();j++){
				// getElementsByTagName searches all descendants of the row element. A column is
				// filled only when exactly one match is found; with zero or several matches,
				// column j is never added to the row.
				NodeList n=e.getElementsByTagName((String)tabHead.get(j));
				if(n.getLength()==1){
					Element data = (Element)n.item(0);
					if(data.hasChildNodes()){
						// Takes only the first child node's value, so an element whose content is
						// split into several nodes yields just the first piece.
						dataRow.add(j,data.getFirstChild().getNodeValue());						
					}else{
						dataRow.add(j,null);						
					}
				}
			}
			dataTable.addRow(i,dataRow);
		}
		return dataTable;
	}
	
	public Document getDoc(){
		return doc;
	}
}
