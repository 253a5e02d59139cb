/*
 * Converts a molecule project between the state of a sequence canvas and an XML file. Saving
 * builds a DOM tree from the molecule, the canvas and its two sequence renders, main strand first
 * and complementary strand second, and passes it to XmlOperate.writeDocument. Loading parses the
 * file and writes the values back into those same renders and the canvas, then returns a new DNA
 * object. Both strands are written under the same tag names, so each reader picks the first or
 * second match in document order through an index of 0 or 1, and the write order and read order
 * must stay matched. Loading appends to the renders' lists and the canvas lists; nothing here
 * clears them first.
 */
package torlebex.com.brirador.io;

import iubio.readseq.FeatureNote;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.SubSequence;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.BioRender;
import torlebex.com.brirador.draw.DrawFeatureRender;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.draw.SimpleBioDraw;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Molecule;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.gui.dialog.TranslateDialog;

/**
 * Holds the canvas, its two renders and the codon-table lookup dialog as shared state for every
 * save and load done through one instance.
 */
public class FileOperator {
	/**
	 * Used only for its codon-table lookups while translations and feature translations are
	 * rebuilt on load; it is never shown here.
	 */
	private TranslateDialog translateDlg =  new TranslateDialog ();
	/**
	 * sr is the main strand render and sr_c the complementary one; both are taken from the canvas
	 * once, in the constructor.
	 */
	private SequenceRender sr, sr_c;
	private SeqDrawCanvas sdc;
	/**
	 * Read only by SaveToFile; LoadFromFile builds and returns a separate DNA object and does not
	 * replace this field.
	 */
	private Molecule molecule;
	private static final String DOCUMENTS = "documents";
	private static final String MOLECULE = "molecule";
	private static final String DOUBLESHOW = "doubleshow";
	private static final String SUMMARY = "summary";
	/**
	 * SEQUENCE, CODES and LINES are public, but inside this class SEQUENCE is also the tag for an
	 * enzyme's or subsequence's own sequence text, so any lookup by it must be scoped to the
	 * enclosing element.
	 */
	public static final String SEQUENCE = "sequence";
	public static final String CODES = "codes";
	public static final String LINES = "lines";
	private static final String FEATURES = "features";
	private static final String FEATURE = "feature";

	/**
	 * FONTNAME below shares the text "name", so a document-wide search for NAME also matches font
	 * names; the readers rely on the molecule's own name element coming first.
	 */
	private static final String NAME = "name";
	private static final String IDENTIFY = "identify";
	private static final String START = "start";
	private static final String END = "end";
	private static final String VISIBLE = "visible";
	/**
	 * Written and read with this exact spelling, so changing the text would stop existing files
	 * from loading their descriptions.
	 */
	private static final String DESCRIPTION = "describtion";
	private static final String SHAPE = "shape";
	private static final String PAINT = "paint";
	private static final String LINESTYLE = "linestyle";
	private static final String HEIGHT = "height";

	private static final String STYLE = "style";
	private static final String TRANSLATE = "translate";
	private static final String HAS = "has";
	private static final String CODONTABLENAME = "codontablename";
	private static final String TEXTCOLOR = "textcolor";
	private static final String FRAME = "frame";
	private static final String FEATURENOTES="featurenotes";
	private static final String FEATURENOTE="featurenote";
	private static final String KEY="key";
	private static final String VALUE="value";
	private static final String TRANSLATIONS = "translations";
	private static final String TRANSLATION = "translation";
	private static final String THREECODE = "threecode";
	private static final String SUBSEQUENCES = "subsequences";
	private static final String SUBSEQUENCE = "subsequence";;
	private static final String MATCH = "match";
	/**
	 * Tag for a subsequence's identifier; it is upper case while the other tags are lower case,
	 * and XML tag matching is case-sensitive.
	 */
	private static final String ID = "ID";

	/**
	 * DRAWFEATURES wraps two lists, FORE and BACK, which hold the free-drawn shapes of the
	 * canvas's foreground and background lists.
	 */
	private static final String DRAWFEATURES = "drawfeatures";
	private static final String DRAWFEATURE = "drawfeature";
	private static final String FORE = "fore";
	private static final String BACK = "back";
	private static final String CODEINDEX = "codeindex";
	private static final String STARTPOINT = "startpoint";
	private static final String ENDPOINT = "endpoint";
	private static final String DRAWTEXT = "drawtext";
	private static final String HASFILL = "hasfill";
	
	/**
	 * Tags for restriction enzymes; each enzyme stores its cut positions as SITE elements that
	 * carry only a START attribute.
	 */
	private static final String ENZYMES = "enzymes";
	private static final String ENZYME = "enzyme";
	private static final String PROTOTYPE = "prototype";
	private static final String CUTSITE5 = "cutsite5";
	private static final String CUTSITE3 = "cutsite3";
	private static final String OVERHANG = "overhang";
	@SuppressWarnings("unused")
	private static final String COMMERCIAL = "commercial";
	@SuppressWarnings("unused")
	private static final String REFERENCES = "references";
	private static final String SITES = "sites";
	private static final String SITE = "site";
	private static final String CODEATTRIBUTES = "codeattributes";
	private static final String CODEATTRIBUTE = "codeattribute";
	private static final String FORECOLOR = "forecolor";
	private static final String BACKCOLOR = "backcolor";
	private static final String ISCOLORUP = "colorup";
	private static final String FONT= "font";
	/**
	 * FONTNAME, FONTSTYLE and FONTSIZE reuse the texts of NAME and STYLE, so font children are
	 * only found through searches scoped to a FONT element.
	 */
	private static final String FONTNAME = "name";
	private static final String FONTSTYLE = "style";
	private static final String FONTSIZE = "size";
	private static final String LINECHARLIMIT = "linecharlimit";
	private static final String UNDERLINE = "underline";
	/**
	 * The renders are fetched here and not again, so if the canvas later swaps its renders this
	 * operator still reads and writes the ones it got at construction.
	 */
	public FileOperator(SeqDrawCanvas sdc,Molecule molecule){
		this.sdc = sdc;
		this.sr = sdc.getSequenceRender();
		this.sr_c = sdc.getCSeqenceRender();
		this.molecule = molecule;
	}
	/**
	 * 保存seq文件
	 */
	public void SaveToFile(File f){
		// Builds the whole file in one DOM tree: the root MOLECULE holds name, doubleshow, font,
		// linecharlimit, summary, documents, the two sequence blocks and drawfeatures, in that
		// order, which setSequence relies on for its index-based lookups.
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		DocumentBuilder builder=null;
		try{
		builder=factory.newDocumentBuilder();
		}catch(ParserConfigurationException pce){
			pce.printStackTrace();
		}
		Document doc= null;
		
		// Nothing is written to disk until the tree is complete, so an exception while the tree is
		// built leaves the target file untouched.
		doc=builder.newDocument();
		
		Element e= doc.createElement(MOLECULE);
		doc.appendChild(e);
		
		// The molecule name is the first NAME element in document order; setSequence finds it as
		// item 0 of a search under the root.
		Element name = doc.createElement("name");
		Text namevalue = doc.createTextNode(molecule.getName());
		name.appendChild(namevalue);
		e.appendChild(name);
		
		// Stores the canvas double-strand flag as the text "true" or "false" so that
		// Boolean.valueOf can read it back.
		Element duobleshow = doc.createElement(DOUBLESHOW);
		Text duobleshowvalue = doc.createTextNode(String.valueOf(sdc.HasDoubleStrand()));
		duobleshow.appendChild(duobleshowvalue);
		e.appendChild(duobleshow);
		
		// Only the main render's font format is saved; on load the one format read back is given
		// to both renders.
		Element font = doc.createElement("font");
		Element fontname = doc.createElement("name");
		Text fontnametage = doc.createTextNode(sr.getFontFormat().getFontName());
		fontname.appendChild(fontnametage);
		font.appendChild(fontname);
		
		Element fontstyle = doc.createElement("style");
		Text fontstyletage = doc.createTextNode(String.valueOf(sr.getFontFormat().getFontStyle()));
		fontstyle.appendChild(fontstyletage);
		font.appendChild(fontstyle);
		
		Element fontsize = doc.createElement("size");
		Text fontsizetage = doc.createTextNode(String.valueOf(sr.getFontFormat().getFontSize()));
		fontsize.appendChild(fontsizetage);
		font.appendChild(fontsize);
		
		Element forecolor = doc.createElement("forecolor");
		// Colors are stored as the signed int from getRGB, for example opaque red as -65536; new
		// Color(int) on load ignores the alpha byte, so every restored color is opaque.
		Text  forecolortage = doc.createTextNode(String.valueOf(sr.getFontFormat().getFontColor().getRGB()));
		forecolor.appendChild(forecolortage);
		font.appendChild(forecolor);
		
		// The back color element is always written but stays empty when the font has no back
		// color; the reader checks for a child before parsing it.
		Element backcolor = doc.createElement("backcolor");
		if(sr.getFontFormat().getFontBackColor()!=null){
		Text  backcolortage = doc.createTextNode(String.valueOf(sr.getFontFormat().getFontBackColor().getRGB()));
		backcolor.appendChild(backcolortage);
		}
		font.appendChild(backcolor);
		
		e.appendChild(font);
		
		// A single line-length limit is saved from the main render; on load it is applied to both
		// renders.
		Element linecharlimit = doc.createElement(LINECHARLIMIT);
		Text linecharlimittage = doc.createTextNode(String.valueOf(sr.getM_linecharlimit()));
		linecharlimit.appendChild(linecharlimittage);
		e.appendChild(linecharlimit);
		
		// Each document entry becomes an element named by its key, with the entry's value as its
		// text.
		Element docments = doc.createElement(DOCUMENTS);			
		for(int i=0;i<molecule.getDocmentLenght();i++){
			String[] value = molecule.getDocmentbyindex(i);		
			// Spaces are removed because an element name cannot contain them, so a key like
			// "Accession No" is saved, and later read back, as "AccessionNo".
			value[0] = value[0].replace(" ", "");
			Element dname = doc.createElement(value[0]);
			Text valuetage = doc.createTextNode(value[1]);
			dname.appendChild(valuetage);
			docments.appendChild(dname);
		}
		Element summary = doc.createElement(SUMMARY);
		Text summarytage = doc.createTextNode(molecule.getSummary());
		summary.appendChild(summarytage);
		e.appendChild(summary);
		// Summary is appended before documents even though documents was created first; only the
		// order of append calls decides the order in the file.
		e.appendChild(docments);
		
		// The main strand block must come before the complementary one, because every reader uses
		// index 0 for sr and index 1 for sr_c.
		e.appendChild(getSequence(doc, sr));
		
		e.appendChild(getSequence(doc,sr_c));
		
		// The draw features block comes last and holds the canvas shapes, not either strand's
		// data.
		e.appendChild(getDrawFeatures(doc,sdc));

		// If the file cannot be opened or written, the save ends in an exception, so the caller
		// does not take the project as saved.
		XmlOperate.writeDocument(doc, f.getPath());
	}
	
	
	
	/**
	 * Returns null when the file does not exist or when parsing fails with an IOException or
	 * SAXException; runtime errors thrown while values are read, such as a NumberFormatException,
	 * reach the caller.
	 */
	public	Molecule LoadFromFile(File f) {
		Molecule molecule = null;
			if (f.exists()) {
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = null;
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException ex) {

			}
		try {
			// The resolver hands back an empty input for every external entity, so a DOCTYPE or
			// entity reference in the file resolves to nothing.
			db.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// external entities and DTDs are never fetched
					return new InputSource(new StringReader(""));
				}
			});
			doc = db.parse(f);
		// Parsing and filling the renders happen in one try block, so a parse failure leaves the
		// renders untouched and molecule stays null.
		molecule = setSequence(doc,sr,sr_c);
		} catch (IOException ex1) {

			}
		catch (SAXException ex1) {

		}

		}
		return molecule;
	}
	
	
	/**
	 * Restores both strands into the given renders and the canvas, then builds a new DNA that
	 * points at the renders' sequence objects. The calls run in a fixed order: setTranslations for
	 * a strand sets the canvas three-code flag that the following setFeatures uses to pick codon
	 * tables.
	 */
	private Molecule setSequence(Document doc,SequenceRender sr,
			SequenceRender sr_c){
		
		// There are exactly two CODES and two LINES elements, one per strand, so items 0 and 1 are
		// the main and complementary strands.
		NodeList code = doc.getElementsByTagName(CODES);
		String codes1 = code.item(0).getFirstChild().toString();
		String codes2 = code.item(1).getFirstChild().toString();
		
		NodeList line = doc.getElementsByTagName(LINES);	
		String lines1 = line.item(0).getFirstChild().toString();
		String lines2 = line.item(1).getFirstChild().toString();
		
		// The limit is applied before any attributes or features are added to the renders.
		NodeList lcls = doc.getElementsByTagName(LINECHARLIMIT);
		int linecharlimit = Integer.valueOf(lcls.item(0).getFirstChild().toString());
		
		sr.setM_linecharlimit(linecharlimit);
		sr_c.setM_linecharlimit(linecharlimit);
		
		// Restriction enzymes are restored for the main strand only, so the enzyme list written
		// for the complementary strand is not read here.
		setCodeAttributes(doc,sr,0);
		setRestrictionEnzymes(doc,sr,0);
		setTranslations(doc,sr,0);		
		setFeatures(doc,sr,0);
		setSubSequences(doc,sr,0);
		setCodeAttributes(doc,sr_c,1);
		setTranslations(doc,sr_c,1);		
		setFeatures(doc,sr_c,1);
		setSubSequences(doc,sr_c,1);
		
		// Draw features are rebuilt through the canvas, which draws each shape as it is read.
		setDrawFeatures(doc,sdc);
		
		NodeList nlist = doc.getElementsByTagName(MOLECULE);
		Element e = (Element) nlist.item(0);
		
		// This search is scoped to the root, and the root holds exactly one DOUBLESHOW element,
		// the one written by SaveToFile.
		NodeList doubleshow = e.getElementsByTagName(DOUBLESHOW);				
		boolean hasdoubleshow = Boolean.valueOf(doubleshow.item(0).getFirstChild().toString());
		sdc.setDoubleStrand(hasdoubleshow);
		
		NodeList n1 = e.getElementsByTagName(NAME);
		String name = n1.item(0).getFirstChild().toString();			
		
		// The molecule's font is the first FONT in document order; code attributes carry their own
		// FONT elements later in the file.
		NodeList fonts = doc.getElementsByTagName(FONT);
		Element font = (Element) fonts.item(0);
		NodeList fontname = font.getElementsByTagName(FONTNAME);
		String fn = fontname.item(0).getFirstChild().toString();
		
		NodeList fontstyle = font.getElementsByTagName(FONTSTYLE);
		Integer fstyle =Integer.valueOf(fontstyle.item(0).getFirstChild().toString());
		
		NodeList fontsizee = font.getElementsByTagName(FONTSIZE);
		Integer fsize =Integer.valueOf(fontsizee.item(0).getFirstChild().toString());
		
		Font ft = new Font(fn,fstyle,fsize);
		// One FontFormat object is given to both renders, so any later change to one render's
		// format also changes the other's.
		FontFormat fontFormat = new FontFormat();
		fontFormat.setFont(ft);		
		NodeList forecolor = font.getElementsByTagName(FORECOLOR);
		Color fcolor = new Color(Integer.valueOf(forecolor.item(0).getFirstChild().toString()));
		fontFormat.setFontColor(fcolor);
		
		NodeList backcolor = font.getElementsByTagName(BACKCOLOR);
		// The back color is set only when the saved element has text, matching the save side,
		// which leaves it empty when there was no back color.
		if(backcolor.item(0).hasChildNodes()){
			Color bcolor = new Color(Integer.valueOf(backcolor.item(0).getFirstChild().toString()));				
			fontFormat.setFontBackColor(bcolor);					
		}
		
		sr.setFontFormat(fontFormat);
		sr_c.setFontFormat(fontFormat);
		
		// Rebuilds the document list; child nodes whose string form does not start with "<", such
		// as whitespace text between elements, are skipped.
		NodeList documents = e.getElementsByTagName(DOCUMENTS);
		Element document = (Element) documents.item(0);
		DNA molecule = new DNA();
		if (document.hasChildNodes()) {			
			NodeList n2 = document.getChildNodes();
			for (int i = 0; i < n2.getLength(); i++) {
				Node e2 = n2.item(i);
				String nodeName = e2.toString();
				if (nodeName.startsWith("<")) {
					// The tag name is cut from the node's string. With "</": "<note>x</note>"
					// (length 15) has "</" at 7 and gives substring(9, 14) = "note". Without it,
					// "<note />" (length 8) gives substring(1, 5) = "note".
					int charstartindex = nodeName.indexOf("</");
					if(charstartindex==-1){
						nodeName = nodeName.substring(charstartindex+2, nodeName.length()-3);
					}
					else{
						nodeName = nodeName.substring(charstartindex+2, nodeName.length()-1);
					}
					String nodeValue = "";
					// An empty element keeps an empty value instead of reading a missing child.
					if (e2.hasChildNodes()){
						nodeValue = e2.getFirstChild().toString();
					}
						// Passes the child's position i, which counts skipped nodes too, so the
						// indexes given to addDocments can have gaps.
						molecule.addDocments(nodeName, nodeValue, i);
				}
			}
		}
		NodeList summary = e.getElementsByTagName(SUMMARY);
		// The summary is set only when the element has text; otherwise the new DNA keeps its
		// default summary.
		if(summary.item(0).getFirstChild() !=null){
		molecule.setSummary(summary.item(0).getFirstChild().toString());
		}
		// The new molecule takes the render's own sequence object, so the codes set next are seen
		// through both the molecule and the render.
		molecule.setSequence(sr.getSequence());
		molecule.getSequence().setSequence(codes1);
			sr.setCodes(codes1);			
			sr.setString(new StringBuilder(lines1));
						
			molecule.setC_sequence(sr_c.getSequence());
			molecule.getC_sequence().setSequence(codes2);
			sr_c.setCodes(codes2);			
			sr_c.setString(new StringBuilder(lines2));

			molecule.setName(name);
		// The returned DNA is new; the molecule given to the constructor is not changed by
		// loading.
		return molecule;
	}
	

	/**
	 * Writes one strand: its codes and display lines, then enzymes, features, translations, code
	 * attributes and subsequences; the readers find each of these by tag name and strand index,
	 * not by position inside the block.
	 */
	private Element getSequence(Document doc,SequenceRender sr){
		Element sequence = doc.createElement(SEQUENCE);
		Element codes = doc.createElement(CODES);
		Text codestage = doc.createTextNode(sr.getSequence().getSequence());
		codes.appendChild(codestage);
		sequence.appendChild(codes);
		
		Element line = doc.createElement(LINES);
		Text linetage = doc.createTextNode(sr.getString().toString());
		line.appendChild(linetage);
		sequence.appendChild(line);
		
		sequence.appendChild(getRestrictionEnzymes(doc,sr));		
		sequence.appendChild(getFeattures(doc,sr));
		sequence.appendChild(getTranslations(doc,sr));
		sequence.appendChild(getCodeAttributes(doc,sr));
		sequence.appendChild(getSubSequences(doc,sr));
		
		return  sequence;
	}
	
/**
 * 保存所有的feature特征
 *
 */
	
	private Element getFeattures(Document doc,SequenceRender sr){
		// Writes every non-null feature with its name, identify, start, end, site list, height,
		// visibility, description, shape, color, line style, translation settings and notes.
		Element features = doc.createElement(FEATURES);
		for(int i=0;i<sr.getSequence().getFeatures().size();i++){
			Feature fr =sr.getSequence().getFeatures().get(i);
			// Null entries are skipped, so the number of FEATURE elements can be smaller than the
			// feature list's size.
			if(fr==null) continue;
			Element feature = doc.createElement(FEATURE);
			
			Element name = doc.createElement(NAME);
			Text nametage =doc.createTextNode(fr.getName());
			name.appendChild(nametage);
			
			Element identify = doc.createElement(IDENTIFY);
			Text identifytage =doc.createTextNode(String.valueOf(fr.getIdentify()));
			identify.appendChild(identifytage);
			
			Element start = doc.createElement(START);
			Text starttage =doc.createTextNode(String.valueOf(fr.getStart()));
			start.appendChild(starttage);
			
			Element end = doc.createElement(END);
			Text endtage =doc.createTextNode(String.valueOf(fr.getEnd()));
			end.appendChild(endtage);
			
			// Each site is written as an empty element with START and END attributes; setFeatures
			// rebuilds the start and end lists from these in the same order.
			Element sites = doc.createElement(SITES);
			
			for(int cindex=0;cindex<fr.getSiteCount();cindex++){
				Element site = doc.createElement(SITE);
				site.setAttribute(START,String.valueOf(fr.getStart(cindex)) );
				site.setAttribute(END,String.valueOf(fr.getEnd(cindex)));
				sites.appendChild(site);
			}
			
			// Saving changes the render: for a feature with more than one site, entries of the
			// render list after position i whose base object equals this feature are removed.
			// Position i of the feature list is used as the starting point in the render list.
			if(fr.getSiteCount()>1){
				for(int j=i+1;j<sr.getExsitFeatureRenderList().size();j++){
					FeatureRender fr2 = sr.getExsitFeatureRenderList().get(j);
					if(fr2!=null&&fr.equals(fr2.getBaseObject())){
						sr.getExsitFeatureRenderList().remove(fr2);
					}
				}
			}
			Element height = doc.createElement(HEIGHT);
			Text heighttage =doc.createTextNode(String.valueOf(fr.getHeight()));
			height.appendChild(heighttage);
			
			Element visible = doc.createElement(VISIBLE);
			Text visiblettage =doc.createTextNode(String.valueOf(fr.Visible()));
			visible.appendChild(visiblettage);
			
			Element description = doc.createElement(DESCRIPTION);
			Text descriptiontage =doc.createTextNode(fr.getDescription());
			description.appendChild(descriptiontage);
			
			Element shape = doc.createElement(SHAPE);
			Text shapetage =doc.createTextNode(String.valueOf(fr.getShapestyle()));
			shape.appendChild(shapetage);
			
			Element color = doc.createElement(PAINT);
			Text colortage =doc.createTextNode(String.valueOf(fr.getColor().getRGB()));
			color.appendChild(colortage);
			
			Element linestyle = doc.createElement(LINESTYLE);
			Text linestyletage =doc.createTextNode(String.valueOf(fr.getLinestyle()));
			linestyle.appendChild(linestyletage);
			
			Element translate = doc.createElement(TRANSLATE);
			// The translation element always carries HAS; the codon table name, frame and text
			// color are added only when the render has a translation set for this feature.
			boolean m_hastranslate = sr.getTranslationFeature().containsKey(fr);
			translate.setAttribute(HAS, String.valueOf(m_hastranslate));
			if(m_hastranslate){
				FeatureTranslationSet fts = 
				            sr.getTranslationFeature().get(fr);
				translate.setAttribute(CODONTABLENAME, fts.codonTableName);
				translate.setAttribute(FRAME, String.valueOf(fts.framenum));
				translate.setAttribute(TEXTCOLOR, String.valueOf(fts.c.getRGB()));
			}
			Element featurenotes = doc.createElement(FEATURENOTES);
			// Notes are saved as key and value attributes, so a note whose name or value is null
			// would need handling before this loop.
			for(int j=0;j<fr.getFeatureNotes().size();j++){
				FeatureNote fn =fr.getFeatureNotes().get(j);
				Element featurenote = doc.createElement(FEATURENOTE);
				featurenote.setAttribute(KEY, fn.getName());
				featurenote.setAttribute(VALUE, fn.getValue());
				featurenotes.appendChild(featurenote);
			}
			feature.appendChild(name);
			feature.appendChild(identify);
			feature.appendChild(start);
			feature.appendChild(end);
			feature.appendChild(sites);
			feature.appendChild(height);
			feature.appendChild(visible);
			feature.appendChild(description);
			feature.appendChild(shape);
			feature.appendChild(color);
			feature.appendChild(linestyle);
			feature.appendChild(translate);
			feature.appendChild(featurenotes);
			features.appendChild(feature);

		}
		return features;	
	}
	
	
	/**
	 * 读取所有的Feature特征
	 */
	
private void setFeatures(Document doc,SequenceRender sr,int index){
	// Reads the index-th FEATURES block (0 for the main strand, 1 for the complementary one) and
	// adds each feature to both the strand's sequence and the render's feature styles.
	NodeList nList = doc.getElementsByTagName(FEATURES);
	Element Features = (Element) nList.item(index);
	
	NodeList n1 = Features.getElementsByTagName(FEATURE);			
	for(int i = 0;i<n1.getLength();i++){
		Feature feature = new Feature();
		 Element e = (Element) n1.item(i);
		 //set name
		NodeList n2 = e.getElementsByTagName(NAME);
		 String name = n2.item(0).getFirstChild().toString();
		 feature.setName(name);
		 //set indeify
		n2 = e.getElementsByTagName(IDENTIFY);
		// Like the other number fields here, a value that is not an integer throws
		// NumberFormatException, which LoadFromFile does not catch.
		Integer identify = Integer.valueOf(n2.item(0).getFirstChild().toString());
		feature.setIdentify(identify);
		//set start
		n2 = e.getElementsByTagName(START);
		Integer start = Integer.valueOf(n2.item(0).getFirstChild().toString());
		feature.setStart(start);							
		//set end 
	     n2 = e.getElementsByTagName(END);
	    Integer end = Integer.valueOf(n2.item(0).getFirstChild().toString());
	    feature.setEnd(end);	
	    
	    //set sites
	    NodeList n9= e.getElementsByTagName(SITE);
	    ArrayList<Integer> starts = new ArrayList<Integer>();
	    ArrayList<Integer> ends = new ArrayList<Integer>();
	    for(int j = 0;j<n9.getLength();j++){
	    	Element e1 = (Element) n9.item(j);
	    	starts.add(Integer.valueOf(e1.getAttribute(START)));
	    	ends.add(Integer.valueOf(e1.getAttribute(END)));	    	
	    }
	    feature.setStart(starts);
	    feature.setEnd(ends);
	    
	    //set featurenote
	    NodeList n10 = e.getElementsByTagName(FEATURENOTE);
	    for(int j = 0; j<n10.getLength();j++){
	    	Element e1 = (Element) n10.item(j);
	    	String key = e1.getAttribute(KEY);
	    	String value = e1.getAttribute(VALUE);
	    	FeatureNote fn = new FeatureNote(key,value);
	    	feature.addFeauteNote(fn);
	    }
	    //set height
		n2 = e.getElementsByTagName(HEIGHT);
		Integer height = Integer.valueOf(n2.item(0).getFirstChild().toString());
		feature.setHeight(height);
		//set visible
		n2 = e.getElementsByTagName(VISIBLE);
		boolean visible=Boolean.valueOf(n2.item(0).getFirstChild().toString());
		feature.setVisible(visible);
		//set description
		n2 = e.getElementsByTagName(DESCRIPTION);		
		 // Description is optional: an empty element leaves the feature's default description.
		 if(n2.item(0).hasChildNodes()){		
		 String description = n2.item(0).getFirstChild().toString();
		feature.setDescription(description);
		 }
		//set shape style
		 n2 = e.getElementsByTagName(SHAPE);
		Integer shape = Integer.valueOf(n2.item(0).getFirstChild().toString());
		feature.setShapestyle(shape);
		//set color
		n2 = e.getElementsByTagName(PAINT);
		Color paint = new Color(Integer.valueOf(n2.item(0).getFirstChild().toString()));
		feature.setColor(paint);
		//set linestyle
		n2 = e.getElementsByTagName(LINESTYLE);
		int linestyle = Integer.valueOf(n2.item(0).getFirstChild().toString());
		feature.setLinestyle(linestyle);
		//set translate
		n2 = e.getElementsByTagName(TRANSLATE);
		Element translate = (Element) n2.item(0);
		// Boolean.valueOf is false for anything but "true", ignoring case, so a missing HAS
		// attribute reads as no translation.
		boolean hastranslate = Boolean.valueOf(translate.getAttribute(HAS));
		if(hastranslate){
			FeatureTranslationSet fts = new FeatureTranslationSet();
			String codontablename = translate.getAttribute(CODONTABLENAME);
			Integer frame = Integer.valueOf(translate.getAttribute(FRAME));
			fts.codonTableName = codontablename;
			fts.c = new Color(Integer.valueOf(translate.getAttribute(TEXTCOLOR)));
			fts.framenum = frame;
			
			// A positive frame uses the named codon table directly; a frame of 0 or below, such as
			// -2, uses the complementary version of that table. The three-code flag was set by
			// setTranslations just before this call.
			if(frame>0)
				fts.codonTable = this.translateDlg.getCodonTableByName(fts.codonTableName,sdc.Isthreecode());
			else fts.codonTable = this.translateDlg.
			getComplementaryCodonTable(this.translateDlg.getCodonTableByName(fts.codonTableName,sdc.Isthreecode()));
		sr.getTranslationFeature().put(feature,fts);
		}
		// The same Feature object goes into the sequence and the style list, and is the key in the
		// translation map.
		sr.getSequence().addFeature(feature);
		sr.getFeatureStyles().add(feature);
	}		
}
	
	
	/**
	 * Writes the canvas three-code flag followed by one TRANSLATION element per fragment; the flag
	 * is repeated in each strand's block, so setTranslations reads it once per strand.
	 */
	private Element getTranslations(Document doc,SequenceRender sr){
		Element translations = doc.createElement(TRANSLATIONS);
		Element threeshow = doc.createElement(THREECODE);
		Text threeshowtage = doc.createTextNode(String.valueOf(sdc.Isthreecode()));
		threeshow.appendChild(threeshowtage);
		translations.appendChild(threeshow);
		// Each fragment keeps start, end, codon table name, frame and text color as attributes;
		// the codon table itself is not saved and is looked up by name on load.
		for(int i=0;i<sr.getTranslationFragmentList().size();i++){
			TranslationFragment tf = sr.getTranslationFragmentList().get(i);
			Element translation = doc.createElement(TRANSLATION);
			translation.setAttribute(START, String.valueOf(tf.start));
			translation.setAttribute(END, String.valueOf(tf.end));
			translation.setAttribute(CODONTABLENAME, tf.codonTableName);
			translation.setAttribute(FRAME, String.valueOf(tf.framenum));
			translation.setAttribute(TEXTCOLOR, String.valueOf(tf.c.getRGB()));
			translations.appendChild(translation);			
		}
		return translations;
	}
	
	
/**
 * Writes each subsequence's name, start, end, sequence, ID and match positions.
 */
private Element getSubSequences(Document doc,SequenceRender sr){
	Element subsequences = doc.createElement(SUBSEQUENCES);
	for(int i=0;i<sr.getSequence().getSubsequences().size();i++){
		
		SubSequence ss = sr.getSequence().getSubsequences().get(i);
		
		Element subsequence = doc.createElement(SUBSEQUENCE);
		
		Element name = doc.createElement(NAME);
		Text nametage = doc.createTextNode(ss.getName());
		name.appendChild(nametage);
		subsequence.appendChild(name);
		
		Element start = doc.createElement(START);
		Text starttage = doc.createTextNode(String.valueOf(ss.getStart()));
		start.appendChild(starttage);
		subsequence.appendChild(start);
		
		Element end = doc.createElement(END);
		Text endtage = doc.createTextNode(String.valueOf(ss.getEnd()));
		end.appendChild(endtage);
		subsequence.appendChild(end);
		
		Element sequence = doc.createElement(SEQUENCE);
		Text sequencetage = doc.createTextNode(ss.getSequence());
		sequence.appendChild(sequencetage);
		subsequence.appendChild(sequence);
		
		
		Element Id = doc.createElement(ID);
		Text idtage = doc.createTextNode(ss.getID());
		Id.appendChild(idtage);
		subsequence.appendChild(Id);
		
		Element match = doc.createElement(MATCH);
		String matchstr = "";
		// Joins the match positions with commas and no trailing comma, so {3, 7, 12} becomes
		// "3,7,12" and a single value such as {5} becomes "5".
		for(int j=0;j<ss.getMatch().length;j++){
			if(j==ss.getMatch().length-1){
				matchstr = matchstr + ss.getMatch()[j];
				continue;
			}
			matchstr = matchstr + ss.getMatch()[j]+",";
		}
		Text matchtage = doc.createTextNode(matchstr);
		match.appendChild(matchtage);
		subsequence.appendChild(match);
		
		subsequences.appendChild(subsequence);
	}
	return subsequences;
}

/**
 * 读取subsequences的标签中的属性，包括子序列中的序列名称、起始位置、结束位置、序列、位置数组
 */

private void setSubSequences(Document doc,SequenceRender sr,int index){
	// Reads the index-th SUBSEQUENCES block and appends each rebuilt subsequence to the strand's
	// sequence list.
	NodeList nList = doc.getElementsByTagName(SUBSEQUENCES);
	Element subsequences = (Element) nList.item(index);
	NodeList ssList = subsequences.getElementsByTagName(SUBSEQUENCE);
	for(int i=0;i<ssList.getLength();i++){
		SubSequence ss = new SubSequence();
		Element subsequence = (Element) ssList.item(i);
		
		NodeList  n1 = subsequence.getElementsByTagName(NAME);
		// Name and ID are optional and set only when their elements have text; start, end,
		// sequence and match must be present.
		if(n1.item(0).hasChildNodes()){
		String name = n1.item(0).getFirstChild().toString();	
		ss.setName(name);
		}
		
		NodeList n2 = subsequence.getElementsByTagName(START);
		ss.setStart(Integer.valueOf(n2.item(0).getFirstChild().toString()));
		
		NodeList n3 = subsequence.getElementsByTagName(END);
		ss.setEnd(Integer.valueOf(n3.item(0).getFirstChild().toString()));
		
		NodeList n4 = subsequence.getElementsByTagName(SEQUENCE);
		ss.setSequence(n4.item(0).getFirstChild().toString());
		
		NodeList n5 = subsequence.getElementsByTagName(MATCH);
		// Splits the comma-joined positions back apart, so "3,7,12" becomes three strings parsed
		// into {3, 7, 12} below.
		String[] matchString =n5.item(0).getFirstChild().toString().split(",");
		
		NodeList n6 = subsequence.getElementsByTagName(ID);
		if(n6.item(0).hasChildNodes()){
		ss.setID(n6.item(0).getFirstChild().toString());
		}
		
		int[] match = new int[matchString.length];
		for(int j=0;j<matchString.length;j++){
			match[j]=Integer.valueOf(matchString[j]);
		}
		ss.setMatch(match);
		
		sr.getSequence().getSubsequences().add(ss);
	}
}

	/**
	 * Sets the canvas three-code flag from this strand's THREECODE before rebuilding fragments,
	 * because codon-table lookups below and in the following setFeatures depend on it.
	 */
	private void setTranslations(Document doc,SequenceRender sr,int index){
		NodeList nList = doc.getElementsByTagName(TRANSLATIONS);
		NodeList nthreecodelist = doc.getElementsByTagName(THREECODE);
		Element threecode = (Element) nthreecodelist.item(index);
		boolean isthreecode = Boolean.valueOf(threecode.getFirstChild().toString());
		// The canvas holds one flag for both strands, so after both strands load it holds the
		// value read for index 1.
		sdc.setIsthreecode(isthreecode);
		Element translations = (Element) nList.item(index);
		NodeList n1 = translations.getElementsByTagName(TRANSLATION);
		for(int i=0;i<n1.getLength();i++){
			TranslationFragment tf = new TranslationFragment();
			Element translation = (Element) n1.item(i);
			int  start = Integer.valueOf(translation.getAttribute(START));
			int  end = Integer.valueOf(translation.getAttribute(END));
			String codonTableName = translation.getAttribute(CODONTABLENAME);
			int frame = Integer.valueOf(translation.getAttribute(FRAME));
			tf.start = start;
			tf.end = end;
			tf.codonTableName = codonTableName;
			tf.c =new Color(Integer.valueOf(translation.getAttribute(TEXTCOLOR)));
			tf.framenum = frame;	
			// As in setFeatures, a frame above zero picks the named table and a frame of zero or
			// less its complementary table.
			if(frame>0)
				tf.codonTable = this.translateDlg.getCodonTableByName(tf.codonTableName,sdc.Isthreecode());
			else tf.codonTable = this.translateDlg.
									getComplementaryCodonTable(this.translateDlg.
													getCodonTableByName(tf.codonTableName,sdc.Isthreecode()));
			// Fragments are appended, so loading into a render that already has fragments keeps
			// the old ones.
			sr.getTranslationFragmentList().add(tf);
		}
	}
	
	
	/**
	 * Writes the canvas's foreground shapes under FORE and background shapes under BACK. Only
	 * foreground entries also store the label text and the fill flag.
	 */
	private Element getDrawFeatures(Document doc,SeqDrawCanvas sdc){
		Element drawFeatures = doc.createElement(DRAWFEATURES);
		
		Element Fore =doc.createElement(FORE);
		for(int i=0;i<sdc.getDrawShapeForeListForce().size();i++){
			// Every entry of the foreground list must be a DrawFeatureRender, and its paint a
			// Color, or the casts throw ClassCastException.
			DrawFeatureRender dfr = (DrawFeatureRender) sdc.getDrawShapeForeListForce().get(i);
			Element drawfeature = doc.createElement(DRAWFEATURE);
			
			Element shape = doc.createElement(SHAPE);
			Text shapetage = doc.createTextNode(String.valueOf(dfr.getShapeStyle()));
			shape.appendChild(shapetage);
			
			Element color = doc.createElement(PAINT);
			Text colortage = doc.createTextNode(String.valueOf(((Color)dfr.getPaint()).getRGB()));
			color.appendChild(colortage);
			
			Element textcolor = doc.createElement(TEXTCOLOR);
			Text textcolortage = doc.createTextNode(String.valueOf(dfr.getTextFormat().getFontColor().getRGB()));
			textcolor.appendChild(textcolortage);
			
			Element height= doc.createElement(HEIGHT);
			Text heighttage = doc.createTextNode(String.valueOf(dfr.getHeight()));
			height.appendChild(heighttage);
			
			Element linestyle = doc.createElement(LINESTYLE);
			Text linestyletage = doc.createTextNode(String.valueOf(dfr.getLinestyle()));
			linestyle.appendChild(linestyletage);
			
			Element codeindex = doc.createElement(CODEINDEX);
			Text codeindextage = doc.createTextNode(String.valueOf(dfr.getStartcodeindex()));
			codeindex.appendChild(codeindextage);
			
			Element drawtext = doc.createElement(DRAWTEXT);
			// The label comes from the render's base object name; setDrawFeatures reads it back
			// only when the element has text.
			Text drawtexttage = doc.createTextNode(dfr.getBaseObject().getName());
			drawtext.appendChild(drawtexttage);
			
			Element startpoint = doc.createElement(STARTPOINT);
			BioRender br = dfr.getShape();
			Point startp = br.getLocation();
			startpoint.setAttribute("x", String.valueOf(startp.x));
			startpoint.setAttribute("y",String.valueOf(startp.y));
			
			Element endpoint = doc.createElement(ENDPOINT);
			// The end point is the start location plus the shape's size; a shape at (10, 20) of
			// size 30 by 5 saves end (40, 25), and loading redraws the shape between those two
			// points.
			Point endp = new Point(startp.x+br.getDimesion().width,startp.y + br.getDimesion().height);
			endpoint.setAttribute("x", String.valueOf(endp.x));
			endpoint.setAttribute("y",String.valueOf(endp.y));
			
			Element hasfill = doc.createElement(HASFILL);
			Text hasfillxtage =doc.createTextNode(String.valueOf(br.isFill()));
			hasfill.appendChild(hasfillxtage);
			
			drawfeature.appendChild(shape);
			drawfeature.appendChild(color);
		    drawfeature.appendChild(textcolor);
			drawfeature.appendChild(height);
			drawfeature.appendChild(linestyle);
			drawfeature.appendChild(codeindex);
			drawfeature.appendChild(startpoint);
			drawfeature.appendChild(endpoint);
			drawfeature.appendChild(drawtext);
			drawfeature.appendChild(hasfill);
			Fore.appendChild(drawfeature);	
		}
		drawFeatures.appendChild(Fore);
		
		Element  Back =doc.createElement(BACK);
		// Background entries save the same fields as foreground ones except the label and fill
		// flag.
		for(int i=0;i<sdc.getDrawShapeBackListForce().size();i++){
			DrawFeatureRender dfr = (DrawFeatureRender) sdc.getDrawShapeBackListForce().get(i);
			Element drawfeature = doc.createElement(DRAWFEATURE);
			
			Element shape = doc.createElement(SHAPE);
			Text shapetage = doc.createTextNode(String.valueOf(dfr.getShapeStyle()));
			shape.appendChild(shapetage);
			
			Element color = doc.createElement(PAINT);
			Text colortage = doc.createTextNode(String.valueOf(((Color)dfr.getPaint()).getRGB()));
			color.appendChild(colortage);
			
			Element textcolor = doc.createElement(TEXTCOLOR);
			Text textcolortage = doc.createTextNode(String.valueOf(dfr.getTextFormat().getFontColor().getRGB()));
			textcolor.appendChild(textcolortage);
			
			Element height= doc.createElement(HEIGHT);
			Text heighttage = doc.createTextNode(String.valueOf(dfr.getHeight()));
			height.appendChild(heighttage);
			
			Element linestyle = doc.createElement(LINESTYLE);
			Text linestyletage = doc.createTextNode(String.valueOf(dfr.getLinestyle()));
			linestyle.appendChild(linestyletage);
			
			Element codeindex = doc.createElement(CODEINDEX);
			Text codeindextage = doc.createTextNode(String.valueOf(dfr.getStartcodeindex()));
			codeindex.appendChild(codeindextage);
			
			Element startpoint = doc.createElement(STARTPOINT);
			Point startp = dfr.getShape().getLocation();
			startpoint.setAttribute("x", String.valueOf(startp.x));
			startpoint.setAttribute("y",String.valueOf(startp.y));
			
			Element endpoint = doc.createElement(ENDPOINT);
			// Here the size comes from the render itself, where the foreground block takes it from
			// the render's shape.
			Point endp = new Point(startp.x+dfr.getDimesion().width,startp.y + dfr.getDimesion().height);
			endpoint.setAttribute("x", String.valueOf(endp.x));
			endpoint.setAttribute("y",String.valueOf(endp.y));
			
			drawfeature.appendChild(shape);
			drawfeature.appendChild(color);
		    drawfeature.appendChild(textcolor);
			drawfeature.appendChild(height);
			drawfeature.appendChild(linestyle);
			drawfeature.appendChild(codeindex);
			drawfeature.appendChild(startpoint);
			drawfeature.appendChild(endpoint);
			Back.appendChild(drawfeature);	
		}
		drawFeatures.appendChild(Back);
		return drawFeatures;
	}
	
	
	/**
	 * 读取所有的Features
	 * @param doc
	 * @param sdc
	 */
	private void setDrawFeatures(Document doc,SeqDrawCanvas sdc){
		
		// Rebuilds foreground and background shapes by drawing each one again on the canvas from
		// its saved start and end points, then adding the new render to the canvas list.
		NodeList nf = doc.getElementsByTagName(FORE);
		if(nf.getLength()>0){
		Element fore = (Element) nf.item(0);
		NodeList nList = fore.getElementsByTagName(DRAWFEATURE);
		
		for(int i=0;i<nList.getLength();i++){
			Feature feature = new Feature();
			// Each restored shape gets a fresh, empty Feature as its base object, so it does not
			// link to any feature of the strands.
			DrawFeatureRender dfr = new DrawFeatureRender(new SimpleBioDraw(),feature);		
			Element drawFeature = (Element) nList.item(i);
			NodeList n0 = drawFeature.getElementsByTagName(HEIGHT);
			Integer height = Integer.valueOf(n0.item(0).getFirstChild().toString());
			dfr.setHeight(height);						
			
			n0 = drawFeature.getElementsByTagName(SHAPE);
			Integer shape = Integer.valueOf(n0.item(0).getFirstChild().toString());
			dfr.setShapeStyle(shape);
			
			n0 = drawFeature.getElementsByTagName(CODEINDEX);
			// Start and end code index are both set to the one saved start index, so each restored
			// shape covers a single position.
			int codeindex = Integer.valueOf(n0.item(0).getFirstChild().toString());
			dfr.setStartcodeindex(codeindex);
			dfr.setEndcodeindex(codeindex);
						
			n0 = drawFeature.getElementsByTagName(STARTPOINT);
			Element start = (Element) n0.item(0);
			int x = Integer.valueOf(start.getAttribute("x"));
			int y = Integer.valueOf(start.getAttribute("y"));
			Point startp = new Point(x,y);
			
			n0 = drawFeature.getElementsByTagName(ENDPOINT);
			Element end = (Element) n0.item(0);
			x = Integer.valueOf(end.getAttribute("x"));
			y = Integer.valueOf(end.getAttribute("y"));
			Point endp = new Point(x,y);
			
			BioRender br = sdc.DrawShapeOnCanvas(startp, endp, shape);
			
			dfr.setBioDraw(br.getBioDraw());
			dfr.getLineandshape().put(1, br);
			dfr.setStartline(1);
			dfr.setEndline(1);
		
			n0 = drawFeature.getElementsByTagName(PAINT);
			Paint paint = new Color(Integer.valueOf(n0.item(0).getFirstChild().toString()));		
			dfr.setPaint(paint);
			
			n0 = drawFeature.getElementsByTagName(HASFILL);
			// The fill flag goes on the drawn shape, not on the render, matching where
			// getDrawFeatures read it from.
			br.setHasfill(Boolean.valueOf(n0.item(0).getFirstChild().toString()));
			
			n0 = drawFeature.getElementsByTagName(LINESTYLE);
			int linestyle = Integer.valueOf(n0.item(0).getFirstChild().toString());
			dfr.changeFeatureLine(linestyle);
			
			n0 = drawFeature.getElementsByTagName(TEXTCOLOR);
			Color c = new Color(Integer.valueOf(n0.item(0).getFirstChild().toString()));		
			dfr.setTextColor(c);
			
			n0 = drawFeature.getElementsByTagName(DRAWTEXT);
			// The label is applied only when a DRAWTEXT element exists and has text, so a missing
			// or empty label leaves the render's default name.
			if(n0.getLength()>0&&n0.item(0).getFirstChild()!=null)
			dfr.setName(n0.item(0).getFirstChild().toString());			

			sdc.getDrawShapeForeListForce().add(dfr);
		}
		}
		
		// The background block is rebuilt like the foreground one, but without a label or fill
		// flag, and its text color is set through the render's text format.
		NodeList nb = doc.getElementsByTagName(BACK);
		if(nf.getLength()>0){
			Element back = (Element) nb.item(0);
			NodeList nList = back.getElementsByTagName(DRAWFEATURE);
			
			for(int i=0;i<nList.getLength();i++){
				Feature feature = new Feature();
				DrawFeatureRender dfr = new DrawFeatureRender(new SimpleBioDraw(),feature);		
				Element drawFeature = (Element) nList.item(i);
				NodeList  n0 = drawFeature.getElementsByTagName(HEIGHT);
				Integer height = Integer.valueOf(n0.item(0).getFirstChild().toString());
				dfr.setHeight(height);
				
				n0 = drawFeature.getElementsByTagName(SHAPE);
				Integer shape = Integer.valueOf(n0.item(0).getFirstChild().toString());
				dfr.setShapeStyle(shape);
				
				n0 = drawFeature.getElementsByTagName(PAINT);
				Paint paint = new Color(Integer.valueOf(n0.item(0).getFirstChild().toString()));
				dfr.setPaint(paint);
				
				n0 = drawFeature.getElementsByTagName(LINESTYLE);
				int linestyle = Integer.valueOf(n0.item(0).getFirstChild().toString());
				dfr.changeFeatureLine(linestyle);
				
				n0= drawFeature.getElementsByTagName(TEXTCOLOR);
				Color c = new Color(Integer.valueOf(n0.item(0).getFirstChild().toString()));
				dfr.getTextFormat().setFontColor(c);
				
				n0 = drawFeature.getElementsByTagName(CODEINDEX);
				int codeindex = Integer.valueOf(n0.item(0).getFirstChild().toString());
				dfr.setStartcodeindex(codeindex);
				dfr.setEndcodeindex(codeindex);
							
				n0 = drawFeature.getElementsByTagName(STARTPOINT);
				Element start = (Element) n0.item(0);
				int x = Integer.valueOf(start.getAttribute("x"));
				int y = Integer.valueOf(start.getAttribute("y"));
				Point startp = new Point(x,y);
				
				n0 = drawFeature.getElementsByTagName(ENDPOINT);
				Element end = (Element) n0.item(0);
				x = Integer.valueOf(end.getAttribute("x"));
				y = Integer.valueOf(end.getAttribute("y"));
				Point endp = new Point(x,y);
				
				dfr.getLineandshape().put(1,sdc.DrawShapeOnCanvas(startp, endp, shape));
				
				sdc.getDrawShapeBackListForce().add(dfr);
			}		
		}
		
	}
	
	
	/**
	 * Writes each restriction enzyme's name, prototype, recognition sequence, 5' and 3' cut sites,
	 * overhang and start positions.
	 */
	private Element getRestrictionEnzymes(Document doc, SequenceRender sr) {
		Element enzymes = doc.createElement(ENZYMES);
		for (int i = 0; i < sr.getSequence().getRestrictionEnzymes().size(); i++) {
			RestrictionEnzyme restrictionenzyme = sr.getSequence().getRestrictionEnzymes().get(i);

			Element enzyme = doc.createElement(ENZYME);
			
			Element name= doc.createElement(NAME);
			Text nametage  = doc.createTextNode(restrictionenzyme.getName());
			name.appendChild(nametage);
			
			Element sequence = doc.createElement(SEQUENCE);
			Text sequencetage = doc.createTextNode(restrictionenzyme.getSequence());
			sequence.appendChild(sequencetage);
		
			Element prototype = doc.createElement(PROTOTYPE);
			Text prototypetage = doc.createTextNode(restrictionenzyme.getPrototype());
			prototype.appendChild(prototypetage);
			
			Element cutsite5 = doc.createElement(CUTSITE5);
			Text cutsite5tage = doc.createTextNode(restrictionenzyme.getCutsite5());
			cutsite5.appendChild(cutsite5tage);
			
			Element cutsite3 = doc.createElement(CUTSITE3);
			Text cutsite3tage = doc.createTextNode(restrictionenzyme.getCutsite3());
			cutsite3.appendChild(cutsite3tage);
			
			Element overhang = doc.createElement(OVERHANG);
			Text overhangtage = doc.createTextNode(restrictionenzyme.getOverhang());
			overhang.appendChild(overhangtage);
			
			Element sites = doc.createElement(SITES);
			// Only each site's start is saved; the reader rebuilds the start list from these
			// attributes in the same order.
			for (int cindex = 0; cindex < restrictionenzyme.getSiteCount(); cindex++) {
				Element site = doc.createElement(SITE);
				site.setAttribute(START, String.valueOf(restrictionenzyme.getStart(cindex)));
				sites.appendChild(site);
			}
			
			// The element order here differs from creation order; the reader finds children by tag
			// name, so their order inside ENZYME does not matter.
			enzyme.appendChild(name);			
			enzyme.appendChild(prototype);
			enzyme.appendChild(sequence);
			enzyme.appendChild(cutsite5);
			enzyme.appendChild(cutsite3);
			enzyme.appendChild(overhang);			
			enzyme.appendChild(sites);
			enzymes.appendChild(enzyme);
		}
		return enzymes;
	}
	
	/**
	 * 读取所有的序列对应型 标签中对应的属性信息
	 */
	
private void setRestrictionEnzymes(Document doc,SequenceRender sr,int index){			
		// Reads the index-th ENZYMES block; every text field is optional and left at its default
		// when its element is empty.
		NodeList nList = doc.getElementsByTagName(ENZYMES);
		Element enzymes = (Element) nList.item(index);
		
		NodeList nl = enzymes.getElementsByTagName(ENZYME);
		for(int i = 0;i<nl.getLength();i++){
			RestrictionEnzyme restrictionenzyme =new RestrictionEnzyme();
			Element enzyme = (Element) nl.item(i);
			
			// The SEQUENCE search is scoped to this enzyme, so it finds the enzyme's own
			// recognition sequence, not a strand's or a subsequence's.
			NodeList n0 = enzyme.getElementsByTagName(SEQUENCE);
			if(n0.item(0).hasChildNodes()){
			String  sequence = n0.item(0).getFirstChild().toString();
			restrictionenzyme.setSequence(sequence);
			}
			NodeList n2 = enzyme.getElementsByTagName(NAME);
			if(n2.item(0).hasChildNodes()){
			String  name = n2.item(0).getFirstChild().toString();
			restrictionenzyme.setName(name);
			}
			
			NodeList n3 = enzyme.getElementsByTagName(PROTOTYPE);
			if(n3.item(0).hasChildNodes()){
			String  prototype = n3.item(0).getFirstChild().toString();
			restrictionenzyme.setPrototype(prototype);
			}
			
			NodeList n4 = enzyme.getElementsByTagName(CUTSITE5);
			if(n4.item(0).hasChildNodes()){
			String cutsite5 = n4.item(0).getFirstChild().toString();
			restrictionenzyme.setCutsite5(cutsite5);
			}
			
			NodeList n5 = enzyme.getElementsByTagName(CUTSITE3);
			if(n5.item(0).hasChildNodes()){
			String cutsite3 = n5.item(0).getFirstChild().toString();
			restrictionenzyme.setCutsite3(cutsite3);
			}
			
			NodeList n6 = enzyme.getElementsByTagName(OVERHANG);
			if(n6.item(0).hasChildNodes()){
			String overhang = n6.item(0).getFirstChild().toString();
			restrictionenzyme.setOverhang(overhang);
			}
			
			// SITE is searched inside this enzyme only, so the starts come from its own SITES
			// list.
			NodeList n9= enzyme.getElementsByTagName(SITE);
		    ArrayList<Integer> starts = new ArrayList<Integer>();
		    for(int j = 0;j<n9.getLength();j++){
		    	Element e = (Element) n9.item(j);
		    	int start = Integer.valueOf(e.getAttribute(START));
		    	starts.add(start);
		    }
		    restrictionenzyme.setStart(starts);
			
			sr.getSequence().addRestrictionEnzyme(restrictionenzyme);		
		}
	}
	
	
	/**
	 * Writes each code attribute's range, colors, color-up flag, font and underline; optional
	 * colors and font are saved as empty elements when null.
	 */
	private Element getCodeAttributes(Document doc, SequenceRender sr) {
		Element codeattributes = doc.createElement(CODEATTRIBUTES);

		for (int i = 0; i < sr.getCodeAttributes().size(); i++) {
			CodeAttribute ca = sr.getCodeAttributes().get(i);
			Element codeattribute = doc.createElement(CODEATTRIBUTE);
			
			Element forecolor = doc.createElement(FORECOLOR);
			
			// A null foreground color gives an empty FORECOLOR element, which setCodeAttributes
			// skips, leaving the attribute's default.
			if (ca.getForecolor() != null) {
				Text forecolortage =doc.createTextNode(String.valueOf(ca.getForecolor().getRGB()));
				forecolor.appendChild(forecolortage);
			}
			
			Element backcolor = doc.createElement(BACKCOLOR);
			if(ca.getBackcolor()!=null){
			Text  backcolortage =doc.createTextNode(String.valueOf(ca.getBackcolor().getRGB()));
			backcolor.appendChild(backcolortage);
			}
			
			Element colorup = doc.createElement(ISCOLORUP);
			Text coloruptage = doc.createTextNode(String.valueOf(ca.IsColorUp()));
			colorup.appendChild(coloruptage);
			
			Element underline = doc.createElement(UNDERLINE);
			Text underlinetage = doc.createTextNode(String.valueOf(ca.isUnderline()));
			underline.appendChild(underlinetage);
			
			Element start = doc.createElement(START);
			Text starttage = doc.createTextNode(String.valueOf(ca.getstartIndex()));
			start.appendChild(starttage);
			
			Element end = doc.createElement(END);
			Text endtage = doc.createTextNode(String.valueOf(ca.getendIndex()));
			end.appendChild(endtage);
			
			// FONT is always written; when the attribute has no font it stays empty, and the
			// reader then finds no FONTNAME and skips the font.
			Element font = doc.createElement(FONT);
			if(ca.getFont()!=null){
			Element fontname = doc.createElement(FONTNAME);
			Text fontnametage = doc.createTextNode(ca.getFont().getFontName());
			fontname.appendChild(fontnametage);
			font.appendChild(fontname);
			
			Element fontstyle = doc.createElement(FONTSTYLE);
			Text fontstyletage = doc.createTextNode(String.valueOf(ca.getFont().getStyle()));
			fontstyle.appendChild(fontstyletage);
			font.appendChild(fontstyle);
			
			Element fontsize = doc.createElement(FONTSIZE);
			Text fontsizetage = doc.createTextNode(String.valueOf(ca.getFont().getSize()));
			fontsize.appendChild(fontsizetage);
			font.appendChild(fontsize);	
			}
			// Every CODEATTRIBUTE holds start, end, foreground, back color, color-up, font and
			// underline, even when some are empty.
			codeattribute.appendChild(start);
			codeattribute.appendChild(end);
			codeattribute.appendChild(forecolor);
			codeattribute.appendChild(backcolor);
			codeattribute.appendChild(colorup);
			codeattribute.appendChild(font);
			codeattribute.appendChild(underline);
			codeattributes.appendChild(codeattribute);

		}
		return codeattributes;
	}
	
	/**
	 * Rebuilds the code attributes for one strand: the foreground and back colors, color-up flag,
	 * font and underline are restored. initValue runs after all setters and before the attribute is
	 * added to the render.
	 */
	private void setCodeAttributes(Document doc,SequenceRender sr,int index){	
		NodeList nList = doc.getElementsByTagName(CODEATTRIBUTES);
		Element codeattributes = (Element) nList.item(index);
		
		NodeList n1 = codeattributes.getElementsByTagName(CODEATTRIBUTE);
		for(int i =0;i<n1.getLength();i++){
			Element e = (Element) n1.item(i);
			
			// START and END are searched inside this attribute only; their text must be an
			// integer, as both are required to build the CodeAttribute.
			NodeList n2 = e.getElementsByTagName(START);
			int start = Integer.valueOf(n2.item(0).getFirstChild().toString());
			
			NodeList n3 = e.getElementsByTagName(END);
			int end = Integer.valueOf(n3.item(0).getFirstChild().toString());
			
			CodeAttribute ca = new CodeAttribute(start,end);
			
			NodeList n4 = e.getElementsByTagName(FORECOLOR);
			// Colors are read only when the element exists and has text, matching the empty
			// elements written for null colors.
			if(n4.getLength()>0&&n4.item(0).hasChildNodes()){
				Color forecolor = new Color(Integer.valueOf(n4.item(0).getFirstChild().toString()));	
				ca.setForecolor(forecolor);
			}
			
			NodeList n10 = e.getElementsByTagName(BACKCOLOR);
			if(n10.getLength()>0&&n10.item(0).hasChildNodes()){
				Color backcolor = new Color(Integer.valueOf(n10.item(0).getFirstChild().toString()));	
				ca.setBackcolor(backcolor);
			}
						
			NodeList n5 = e.getElementsByTagName(ISCOLORUP);
			boolean m_iscolorup = Boolean.valueOf(n5.item(0).getFirstChild().toString());
			ca.setIsColorUp(m_iscolorup);
						
			NodeList n6 = e.getElementsByTagName(FONTNAME);
			NodeList n7 = e.getElementsByTagName(FONTSTYLE);
			NodeList n8 = e.getElementsByTagName(FONTSIZE);
			// The font is built only when a font name is present; style and size are then
			// required, and a missing one throws instead of being skipped.
			if(n6.getLength()>0&&n6.item(0).hasChildNodes()){
			String fontname = n6.item(0).getFirstChild().toString();
			Integer fontstyle = Integer.valueOf(n7.item(0).getFirstChild().toString()
												);
			Integer fontsize = Integer.valueOf(n8.item(0).getFirstChild().toString()
												);
			Font font = new Font(fontname,fontstyle,fontsize);
			ca.setFont(font);
			}
			
			NodeList n9 = e.getElementsByTagName(UNDERLINE);
			ca.setUnderline(Boolean.valueOf(n9.item(0).getFirstChild().toString()));
			
			ca.initValue();
			sr.getCodeAttributes().add(ca);
			
		}
		
	}
	

}
