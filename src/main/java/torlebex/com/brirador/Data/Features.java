/*
 * Reads the feature-definition XML into tables and `FeatureData` lists, applies those definitions
 * to renderers and features, and writes a new list back out. The constructor loads the main
 * feature file through `XmlOperate` with the "feature" tag and caches `getFeatureDatas()` in
 * `featureDatas`. `MakeFeatureRender` and `MakeFeature` match against that cached list by type.
 * `setFeatureDatas` writes a fresh document to the main file path but does not touch the cache, so
 * the cache keeps what was read at construction until a new `Features` is built. `getBackFeatures`
 * parses the same layout from a separate back file.
 */
package torlebex.com.brirador.Data;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import torlebex.com.brirador.control.FeatureData;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.io.FileConst;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.io.XmlOperate;
import torlebex.com.brirador.project.Feature;

public class Features extends XmlOperate {
	
	/**
	 * Columns of the table built by `getFeatures`: index 0 is filled from the "key" attribute,
	 * index 1 from "Identify".
	 */
	public final static String[] tabHead={"Type","Identify"};//feature表头
	/**
	 * These names serve both as the qualifier table's columns and as the attribute names of each
	 * qualifier element, read in the parsers and written in `setFeatureDatas`.
	 */
	public final static String[] m_tabHead={"name","form","mandatory"};
	public final static String m_tabName="qualifier";//featrue的子表表名
	
	public final static String tabName="feature";
	//如果feature表中的表名更改，那么此处要修改，此处的表名为查找结点的名称

	public final static String SP="\n";//描述中的分隔符
	/**
	 * Main file, read by the constructor and overwritten by `setFeatureDatas`.
	 */
	private final static File f = new File(FileConst.FEATURESFILEPATH);	//feature的xml文件路径
	/**
	 * Back file, read only by `getBackFeatures` and never written here.
	 */
	private final static File fback=new File(FileConst.FEATURESBACKFILEPATH);
	/**
	 * Filled once in the constructor and read by `MakeFeatureRender` and `MakeFeature`.
	 */
	private ArrayList featureDatas;//修改新的feature
	public Features() {
		super(f,tabHead,tabName);
		featureDatas=getFeatureDatas();
	}
	
	
	
		/**
		 * Builds one row per feature element found anywhere under the root, because
		 * `getElementsByTagName` searches all descendants; a missing attribute comes back from DOM
		 * as an empty string.
		 */
		public XmlDataTable getFeatures() {
			XmlDataTable dataTable=new XmlDataTable(tabHead);
			Element root=this.getDoc().getDocumentElement();//获取结点
			NodeList nList=root.getElementsByTagName(tabName);//获取子结点
			for(int i=0;i<nList.getLength();i++){
				XmlDataRow dataRow=new XmlDataRow(dataTable);
				Element e=(Element)nList.item(i);//获取某条子结点
				String type=e.getAttribute("key");
				String identify=e.getAttribute("Identify");
				dataRow.add(0, type);
				dataRow.add(1, identify);
				dataTable.addRow(dataRow);
			
			}
			return dataTable;
		}
		
		/**
		 * Scans the whole cached list without stopping, so if two entries share a type the last
		 * one's paint and shape win; if none match, the renderer is left unchanged.
		 */
		public void MakeFeatureRender(FeatureRender fr,boolean complementary){
			for(int i=0;i<featureDatas.size();i++){
				FeatureData fd=(FeatureData) featureDatas.get(i);
				if(fr.getBaseObject().getType().equals(fd.getType())){
					if(complementary){
					// `Color(int)` takes the low 24 bits as RGB and makes the colour opaque, so a
					// stored -65536 (0xFFFF0000) gives pure red.
					fr.setPaint(new Color(fd.getColorrgb_c()));
					fr.setShapeStyle(fd.getShapestyle_c());
					}
					else {
						fr.setPaint(new Color(fd.getColorrgb()));
						fr.setShapeStyle(fd.getShapestyle());
					}
					
				}
			}
		}
		
		/**
		 * Same type matching as `MakeFeatureRender`; the last matching entry decides visibility,
		 * and with no match the feature keeps its current setting.
		 */
		public void MakeFeature(Feature feature){
			for(int i=0;i<featureDatas.size();i++){
				FeatureData fd=(FeatureData) featureDatas.get(i);
				if(feature.getType().equals(fd.getType())){
			
					feature.setVisible(fd.isVisible());
					
				}
			}
		}
	
		/**
		 * Parses the back file into `FeatureData` objects exactly as `getFeatureDatas` parses the
		 * main file; this list is separate from the cached `featureDatas` field.
		 */
		public ArrayList getBackFeatures(){
			XmlOperate feautes=new XmlOperate(fback,tabHead,tabName);
			ArrayList featureDatas=new ArrayList();
			Element root=feautes.getDoc().getDocumentElement();//获取结点
			NodeList nList=root.getElementsByTagName(tabName);//获取子结点
			for(int i=0;i<nList.getLength();i++){
				XmlDataTable dataTable=new XmlDataTable(m_tabHead);
				FeatureData fd=new FeatureData();
				Element e=(Element)nList.item(i);//获取某条子结点
				String type=e.getAttribute("key");
				fd.setType(type);
				String identify=e.getAttribute("Identify");
				// `Integer.valueOf` throws `NumberFormatException` on a missing (empty) or
				// non-numeric attribute, which aborts the whole load.
				fd.setIdentify(Integer.valueOf(identify));
				String color=e.getAttribute("Color");
				fd.setColorrgb(Integer.valueOf(color));
				String color_c=e.getAttribute("Color_c");
				fd.setColorrgb_c(Integer.valueOf(color_c));
				String shapestyle=e.getAttribute("Shape");
				fd.setShapestyle(Integer.valueOf(shapestyle));
				String shapestyle_c=e.getAttribute("Shape_c");
				fd.setShapestyle_c(Integer.valueOf(shapestyle_c));
				String visible=e.getAttribute("Visible");
				fd.setVisible(Boolean.valueOf(visible));
				// Returns qualifier elements nested at any depth below this feature, in document
				// order.
				NodeList nl=e.getElementsByTagName(m_tabName);
				for(int j=0;j<nl.getLength();j++){
					XmlDataRow dataRow=new XmlDataRow(dataTable);
					Element e1=(Element)nl.item(j);
					String name=e1.getAttribute("name");
					String form=e1.getAttribute("form");
					String mandatory=e1.getAttribute("mandatory");
					dataRow.add(0, name);//将qualifier中的数据添加到复制的datatable中
					dataRow.add(1, form);
					dataRow.add(2, mandatory);
					dataTable.addRow(j,dataRow);
				}
				fd.setQualifier(dataTable);
				featureDatas.add(fd);
			}
			return featureDatas;
		}

	/**
	 * Returns the qualifiers of the first feature whose key equals `m_type` and stops there
	 * because of the `break`. When nothing matches, including when `m_type` is null, the result is
	 * an empty table that still has the three headers.
	 */
	public XmlDataTable getQualifierByType(String m_type) {
		XmlDataTable dataTable=new XmlDataTable(m_tabHead);
	
		Element root=this.getDoc().getDocumentElement();//获取结点
		NodeList nList=root.getElementsByTagName(tabName);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			Element e=(Element)nList.item(i);//获取某条子结点
			String type=e.getAttribute("key");
			if(type.equals(m_type)){
				NodeList nl=e.getElementsByTagName(m_tabName);
				for(int j=0;j<nl.getLength();j++){
				XmlDataRow dataRow=new XmlDataRow(dataTable);
				Element e1=(Element)nl.item(j);
				String name=e1.getAttribute("name");
				String form=e1.getAttribute("form");
				String mandatory=e1.getAttribute("mandatory");
				dataRow.add(0, name);//将qualifier中的数据添加到复制的datatable中
				dataRow.add(1, form);
				dataRow.add(2, mandatory);
				dataTable.addRow(j,dataRow);
				}
				break;
			}	
		}
		
		return dataTable;
	}
	
	/**
	 * Rebuilds the whole file from `featureDatas` under a "features" root, with one feature
	 * element per entry carrying seven attributes and one qualifier child per table row.
	 */
	public void setFeatureDatas(ArrayList featureDatas) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=null;
		try{
		builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}	
		Document doc = null;	
		doc = builder.newDocument();
		Element root=doc.createElement("features");	
		doc.appendChild(root);		

		for(int i=0;i<featureDatas.size();i++){
			FeatureData fd=(FeatureData) featureDatas.get(i);
			Element feature=doc.createElement(tabName);
			
			// These attribute names must match the ones read in `getFeatureDatas` and
			// `getBackFeatures`, or the file will not read back.
			feature.setAttribute("key", fd.getType());
			feature.setAttribute("Identify", String.valueOf(fd.getIdentify()));
			feature.setAttribute("Color", String.valueOf(fd.getColorrgb()));
			feature.setAttribute("Color_c", String.valueOf(fd.getColorrgb_c()));
			feature.setAttribute("Shape", String.valueOf(fd.getShapestyle()));
			feature.setAttribute("Shape_c", String.valueOf(fd.getShapestyle_c()));
			feature.setAttribute("Visible", String.valueOf(fd.isVisible()));
			XmlDataTable dataTable=fd.getQualifier();
			for(int j=0;j<dataTable.getDataRows().size();j++){
				XmlDataRow dataRow=dataTable.getRows(j);
				Element qualifier=doc.createElement(m_tabName);
				// Row values are looked up by column name in the order name, form, mandatory,
				// which is the order the parsers add them.
				qualifier.setAttribute(m_tabHead[0], dataRow.get(m_tabHead[0]).toString());
				qualifier.setAttribute(m_tabHead[1], dataRow.get(m_tabHead[1]).toString());
				qualifier.setAttribute(m_tabHead[2], dataRow.get(m_tabHead[2]).toString());
				feature.appendChild(qualifier);
			}
			root.appendChild(feature);
		}
		
		// Writes only the main path, so `getBackFeatures` keeps returning the back file's
		// contents.
		writeDocument(doc, FileConst.FEATURESFILEPATH);
	}

	/**
	 * Feature elements become `FeatureData` objects in document order, each carrying its
	 * qualifiers as a table with the `m_tabHead` columns.
	 */
	public ArrayList getFeatureDatas() {
		ArrayList featureDatas=new ArrayList();
		Element root=this.getDoc().getDocumentElement();//获取结点
		NodeList nList=root.getElementsByTagName(tabName);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			XmlDataTable dataTable=new XmlDataTable(m_tabHead);
			FeatureData fd=new FeatureData();
			Element e=(Element)nList.item(i);//获取某条子结点
			String type=e.getAttribute("key");
			fd.setType(type);
			String identify=e.getAttribute("Identify");
			fd.setIdentify(Integer.valueOf(identify));
			String color=e.getAttribute("Color");
			fd.setColorrgb(Integer.valueOf(color));
			String color_c=e.getAttribute("Color_c");
			fd.setColorrgb_c(Integer.valueOf(color_c));
			String shapestyle=e.getAttribute("Shape");
			fd.setShapestyle(Integer.valueOf(shapestyle));
			String shapestyle_c=e.getAttribute("Shape_c");
			fd.setShapestyle_c(Integer.valueOf(shapestyle_c));
			String visible=e.getAttribute("Visible");
			// `Boolean.valueOf` gives true only for "true" in any letter case; a missing or other
			// value gives false, so such a feature is hidden.
			fd.setVisible(Boolean.valueOf(visible));
			NodeList nl=e.getElementsByTagName(m_tabName);
			for(int j=0;j<nl.getLength();j++){
				XmlDataRow dataRow=new XmlDataRow(dataTable);
				Element e1=(Element)nl.item(j);
				String name=e1.getAttribute("name");
				String form=e1.getAttribute("form");
				String mandatory=e1.getAttribute("mandatory");
				dataRow.add(0, name);//将qualifier中的数据添加到复制的datatable中
				dataRow.add(1, form);
				dataRow.add(2, mandatory);
				dataTable.addRow(j,dataRow);
			}
			fd.setQualifier(dataTable);
			featureDatas.add(fd);
		}
		return featureDatas;
	}


	/* 返回特征类型和对应检索码*/
	public HashMap getIdentifyAndType() {
		// Reuses `getFeatures`, so the map's entries come from the key and Identify attributes.
		XmlDataTable dataTable=this.getFeatures();
		HashMap t_i=new HashMap();
		for(int i=0;i<dataTable.getDataRows().size();i++){
			XmlDataRow dataRow=dataTable.getRows(i);
			String type=(String)dataRow.get("Type");
			Integer identify=Integer.valueOf(dataRow.get("Identify").toString());
			// The map is keyed by Identify number; if two features share a number, the later one
			// overwrites the earlier, and a non-numeric Identify throws `NumberFormatException`.
			t_i.put(identify,type);
		}
		return t_i;
	}

	/* 返回特征类型和对应描述（类型和在XML中属性部分的名称） */
	public HashMap getTypeAndDescrib() {
		// Maps each feature key to its qualifier names, each followed by "=" and joined with `SP`:
		// qualifiers gene and note give "gene=\nnote=", and a feature with no qualifiers gets "".
		// A duplicate key keeps the last feature's text.
		HashMap t_d=new HashMap();
		Element root=this.getDoc().getDocumentElement();//根节点
		NodeList nList=root.getElementsByTagName(tabName);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			Element e=(Element)nList.item(i);//项目子结点
			NodeList cnlist=e.getElementsByTagName(m_tabName);//子结点的子结点
			String type=e.getAttribute("key");//获取某项目子结点的名称
			String desc="";//描述
		for(int j=0;j<cnlist.getLength();j++){
				Element e1=(Element)cnlist.item(j);//孙子结点
				String d1=e1.getAttribute("name");//孙子结点的名称
				if(j==cnlist.getLength()-1){
					desc=desc+d1+"=";//最后一个结点不加分隔符
				}else{
					desc=desc+d1+"="+SP;
				}
			}
			t_d.put(type, desc);
		}
		return t_d;
	}
	
}
