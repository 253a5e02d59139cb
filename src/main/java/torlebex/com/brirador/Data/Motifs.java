/*
 * Loads motif records from the motif XML file, marks which ones match a given code, and writes a
 * motif table back to the same file. `Motifsfilte` copies every row into a new table, builds a
 * regex from the row's Sequence, tests it through one shared `RegexOperate` made from the code,
 * and appends a Boolean HasSite to the copy. While it does this it advances the shared
 * `ProgressDialog.progressValue`. `SaveToFile` writes only the five text columns, so HasSite is
 * not stored.
 */
package torlebex.com.brirador.Data;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import torlebex.com.brirador.io.FileConst;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.io.XmlOperate;
import torlebex.gui.dialog.ProgressDialog;

public class Motifs extends XmlOperate {
	/**
	 * HasSite is not read from the file; `Motifsfilte` adds it to each row.
	 */
	public final static String[] tabHead={"Access","Name","Sequence","Intro","Description","HasSite"};//motifs表头
	public final static String tabName="Motif";//motifs子表表名
	
	private final static File f = new File(FileConst.MOTIFSFILEPATH);
	
	public Motifs() {
		super(f,tabHead,tabName);
	}
	
	/**
	 * Returns a new table and leaves the loaded table unchanged.
	 */
	public XmlDataTable Motifsfilte(String code){
		
		XmlDataTable dataTable=this.getDataTable();
		XmlDataTable dataTableFilter=new XmlDataTable(tabHead);//filter后的：第一次使用
		RegexOperate regexOperate=new RegexOperate(code);
		int progressvalue=0;
		for(int i=0;i<dataTable.getDataRows().size();i++){
			//专门为progress加设计，0~80
			if(80*i/dataTable.getDataRows().size()>progressvalue){
				progressvalue++;
				ProgressDialog.progressValue++;
			}
			XmlDataRow dataRow=dataTable.getRows(i);
			String seq=(String) dataRow.get("Sequence");
			// The `RegexOperate` keeps the code given at construction; each row only replaces the
			// pattern, which is built from its own Sequence.
			regexOperate.setRegexString(RegexOperate.changeToRegex(seq));//获取e符合的正则表达式
			XmlDataRow dataRowFilter=new XmlDataRow(dataTableFilter);
			for(int j=0;j<dataRow.size();j++){
				// Null cells are skipped, so that position stays empty in the copy.
				if(dataRow.get(j)!=null){
					dataRowFilter.add(j, dataRow.get(j));
				}//复制基本数据
			}
			if(regexOperate.HasString()){//如果存在
				dataRowFilter.add(Boolean.valueOf(true));
			}else{
				dataRowFilter.add(Boolean.valueOf(false));
			}
			dataTableFilter.addRow(dataRowFilter);
		}//HasSite在最后一位
		return dataTableFilter;//DataTable过滤后的结果集
	}
	
	/**
	 * Rebuilds the file from the given table under a "Motifs" root; Access, Name, Intro and
	 * Description must be non-null in every row because `toString` is called on them without a
	 * check.
	 */
	public void SaveToFile(XmlDataTable dataTable){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=null;
		try{
		builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}	
		Document doc = null;	
		doc = builder.newDocument();
		Element root=doc.createElement("Motifs");	
		doc.appendChild(root);		

		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow datarow=(XmlDataRow)dataTable.getDataRows().get(i);
			Element Motif=doc.createElement("Motif");
			Element Prototype=doc.createElement("Access");
			Text prototypetage=doc.createTextNode(datarow.get("Access").toString());
			Prototype.appendChild(prototypetage);
			Element Name=doc.createElement("Name");
			Text nametage=doc.createTextNode(datarow.get("Name").toString());
			Name.appendChild(nametage);
			Element Sequence=doc.createElement("Sequence");
			// Only Sequence is checked for null; a null value leaves an empty Sequence element.
			if(datarow.get("Sequence")!=null){
				Text sequencetage=doc.createTextNode(datarow.get("Sequence").toString());
				Sequence.appendChild(sequencetage);
			}
			Element Intro=doc.createElement("Intro");
			Text introtage=doc.createTextNode(datarow.get("Intro").toString());
			Intro.appendChild(introtage);
			Element Description=doc.createElement("Description");
			Text descriptiontage=doc.createTextNode(datarow.get("Description").toString());
			Description.appendChild(descriptiontage);
			
			// Name is appended before Access, so the element order in the file differs from the
			// column order in `tabHead`.
			Motif.appendChild(Name);
			Motif.appendChild(Prototype);
			Motif.appendChild(Sequence);
			Motif.appendChild(Intro);
			Motif.appendChild(Description);
			
			root.appendChild(Motif);
		}
		writeDocument(doc, FileConst.MOTIFSFILEPATH);
		
		
	}
	

}
