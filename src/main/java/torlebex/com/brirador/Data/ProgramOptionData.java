/*
 * Holds the program's display options in public static fields: the text font, one colour each for
 * A, G, C and T, two caret colours and the background colour. The constructor loads the options
 * file through `XmlOperate` and calls `Init`, which overwrites those statics. Every other class
 * that reads them then sees the new values. The static `saveToFile` writes the current values back
 * to the same file, storing each colour as the integer from `getRGB`, which `Init` turns back into
 * a colour with `Color(int)`.
 */
package torlebex.com.brirador.Data;

import java.awt.Color;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.io.FileConst;
import torlebex.com.brirador.io.XmlOperate;

public class ProgramOptionData extends XmlOperate {
	
	/**
	 * These are the three section element names, used both when reading and when writing.
	 */
	public final static String[] m_tabHead={"Font","CodeColor","Page"};
	public final static String m_tabName="ProgramOption";//选项文件的根结点名称
	/**
	 * These defaults apply until `Init` finds the matching section in the file.
	 */
	public static Color colorA=Color.red;
	public static Color colorG=Color.orange;
	public static Color colorC=Color.blue;
	public static Color colorT=Color.cyan;
	
	public static Color colorCaret1=new Color(255, 153, 0);
	public static Color colorCaret2=new Color(0, 153, 204);
	public static Color colorBackground=Color.WHITE;
	
	/**
	 * This single shared `FontFormat` is updated in place by `Init` rather than replaced.
	 */
	public static FontFormat fontformat=new FontFormat();

	private final static File f = new File(FileConst.PROGRAMOPTION);	//选项的xml文件路径

	public ProgramOptionData() {
		super(f,m_tabHead,m_tabName);
		this.Init();

	}

	/**
	 * Each section is processed once for every matching element, so the last one wins, and a
	 * missing section keeps the defaults. Inside a section, every listed child must exist and
	 * contain text, because item 0 and its first child are read without checks.
	 */
	public void Init() {

		Element root=this.getDoc().getDocumentElement();//获取结点
		NodeList nList=root.getElementsByTagName(m_tabHead[0]);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			Element e=(Element)nList.item(i);//获取某条子结点
			NodeList n=e.getElementsByTagName("Name");
			// The element's first child is its text node, whose value is the stored string.
			String name=n.item(0).getFirstChild().getNodeValue();
			n=e.getElementsByTagName("Size");
			int size=Integer.valueOf(n.item(0).getFirstChild().getNodeValue());
			n=e.getElementsByTagName("Color");
			// `Color(int)` ignores the alpha byte, so a stored -16776961 (0xFF0000FF) becomes
			// opaque blue.
			Color color=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			fontformat.setFontName(name);
			fontformat.setFontColor(color);
			fontformat.setFontSize(size);
			// Called after all three setters so that it works from the new name, colour and size.
			fontformat.initFont();
		}
		
		// Children are found by tag name, so their order in the file does not matter; `saveToFile`
		// writes them as A, G, C, T.
		nList=root.getElementsByTagName(m_tabHead[1]);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			Element e=(Element)nList.item(i);//获取某条子结点
			NodeList n=e.getElementsByTagName("A");
			colorA=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			n=e.getElementsByTagName("T");
			colorT=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			n=e.getElementsByTagName("G");
			colorG=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			n=e.getElementsByTagName("C");
			colorC=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));

		}
		nList=root.getElementsByTagName(m_tabHead[2]);//获取子结点
		for(int i=0;i<nList.getLength();i++){
			Element e=(Element)nList.item(i);//获取某条子结点
			NodeList n=e.getElementsByTagName("Caret1");
			colorCaret1=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			n=e.getElementsByTagName("Caret2");
			colorCaret2=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));
			n=e.getElementsByTagName("BackGround");
			colorBackground=new Color(Integer.valueOf(n.item(0).getFirstChild().getNodeValue()));

		}
	}
	
	/**
	 * Static, so the options can be saved without creating an instance; it writes whatever the
	 * static fields hold at that moment.
	 */
	public static void saveToFile(){

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=null;
		try{
			builder = factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}	
		Document doc = null;	
		doc = builder.newDocument();
		Element root=doc.createElement(m_tabName);
		//font
		Element font = doc.createElement(m_tabHead[0]);
		Element Name = doc.createElement("Name");
		Text nametage=doc.createTextNode(fontformat.getFontName());
		Name.appendChild(nametage);
		
		Element Size=doc.createElement("Size");
		Text sizetage=doc.createTextNode(String.valueOf(fontformat.getFontSize()));
		Size.appendChild(sizetage);
		
		Element Color=doc.createElement("Color");
		// `getRGB` includes the alpha byte, so `Color.red` is stored as -65536, and `Init` reads
		// that back as red.
		Text colortage=doc.createTextNode(String.valueOf(fontformat.getFontColor().getRGB()));
		Color.appendChild(colortage);
		
		font.appendChild(Name);
		font.appendChild(Size);
		font.appendChild(Color);
		
		root.appendChild(font);
		//CodeColor
		Element ColorCode=doc.createElement(m_tabHead[1]);
		Element A=doc.createElement("A");
		Text atage=doc.createTextNode(String.valueOf(colorA.getRGB()));
		A.appendChild(atage);
		
		Element G=doc.createElement("G");
		Text gtage=doc.createTextNode(String.valueOf(colorG.getRGB()));
		G.appendChild(gtage);
		
		Element C=doc.createElement("C");
		Text ctage=doc.createTextNode(String.valueOf(colorC.getRGB()));
		C.appendChild(ctage);
		
		Element T=doc.createElement("T");
		Text ttage=doc.createTextNode(String.valueOf(colorT.getRGB()));
		T.appendChild(ttage);
		
		ColorCode.appendChild(A);
		ColorCode.appendChild(G);
		ColorCode.appendChild(C);
		ColorCode.appendChild(T);
		
		root.appendChild(ColorCode);
		
		//Page
		Element Page=doc.createElement(m_tabHead[2]);
		Element Caret1=doc.createElement("Caret1");
		Text caret1tage=doc.createTextNode(String.valueOf(colorCaret1.getRGB()));
		Caret1.appendChild(caret1tage);
		
		Element Caret2=doc.createElement("Caret2");
		Text caret2tage=doc.createTextNode(String.valueOf(colorCaret2.getRGB()));
		Caret2.appendChild(caret2tage);
		
		Element BackGround=doc.createElement("BackGround");
		Text backcolortage=doc.createTextNode(String.valueOf(colorBackground.getRGB()));
		BackGround.appendChild(backcolortage);
		
		Page.appendChild(Caret1);
		Page.appendChild(Caret2);
		Page.appendChild(BackGround);
		
		root.appendChild(Page);
		
		// The fully built tree is attached as the document root just before writing.
		doc.appendChild(root);

		writeDocument(doc, FileConst.PROGRAMOPTION);
	}

	
}
