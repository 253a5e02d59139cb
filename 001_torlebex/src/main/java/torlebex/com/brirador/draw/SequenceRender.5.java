package torlebex.com.brirador.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.project.RestrictionEnzyme;
import torlebex.com.brirador.project.Sequence;
import torlebex.gui.dialog.ProgressDialog;

/**
 * <code>SequenceRender</code> renders a <code>Sequence</code> into a <code>Rectangle</code>.
 * Much of this class handles the positions of restriction enzymes, the caret and the selection.
 */
public class SequenceRender implements Cloneable{
	private Sequence sequence = new Sequence();
	private Rectangle rect;
	private int caretLineNum=1;//horizontal line number 
	private int showHeight=600;
	private int startCharIndex=0;
	private int endCharIndex=0;
	private boolean m_isSelecting=false;
	private boolean hasSelected=false;
	private int caretWidth=2;
	private Color caretColor=Color.BLACK;
	private Point2D.Float m_Point=new Point2D.Float(0,0);
	private boolean m_isSettingCaret=false;
	private int scrollvalue=0;
	private class TranslateFeatureSort implements Comparator{
		public int compare(Object o1, Object o2) {
			FeatureRender fr1=(FeatureRender)o1;
			FeatureRender fr2=(FeatureRender)o1;
			if(fr1.getPart()>fr2.getPart()){
				return 1;
			}
			else{
				return 0;
			}
		}

		public boolean equals(Object obj) {			
			return false;
		}

	}
	private FontFormat fontFormat=new FontFormat();
	private class TextLayoutFeature{
		protected float drawPosX;
		protected float drawPosY;
		protected TextLayout textlayout;
		
		public TextLayoutFeature(TextLayout textlayout,float drawPosX,float drawPosY){
			this.textlayout=textlayout;
			this.drawPosX=drawPosX;
			this.drawPosY=drawPosY;
		}
		
	}
	private ArrayList<Point2D.Float> plist; //start location of each char on the caret line
	private HashMap ln_c = new HashMap();
	private HashMap<Integer,TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>() ;
	private HashMap<Integer,ArrayList> LineAndEnzymeRenderList=new HashMap<Integer, ArrayList>();
	private HashMap<Integer,Integer> lineandenzymesheight=new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> lineandfeaturesheight=new HashMap<Integer,Integer>();
	private ArrayList<Integer> partLine=new ArrayList<Integer>();
	private ArrayList<Integer> showLines=new ArrayList<Integer>();
	private HashMap Point2DAndSelectShape=new HashMap();
	private ArrayList startlist=new ArrayList();
	private ArrayList endlist=new ArrayList();

	private int initrate=0;

	private ArrayList<FeatureRender> enzymeTempList =new ArrayList<FeatureRender>();
	
	/**
	 * Rebuilds enzyme label layout. With changecharindex true every cached line list and height is
	 * cleared and all enzymes are laid out again; otherwise only enzymes whose name is not yet in
	 * enzymeTempList, plus cached ones flagged as changed, are laid out, and their results are
	 * appended to the existing per-line lists.
	 */
	public void StructureEnzyme(boolean changecharindex){
		ArrayList<FeatureRender> tempList=null;
		if(changecharindex){
			LineAndEnzymeRenderList.clear();
			lineandenzymesheight.clear();
			enzymeTempList.clear();
			StructureEnzymeCharIndex(sequence.getRestrictionEnzymes(),enzymeTempList);
			// A shallow clone, so later position changes on these FeatureRender objects are also
			// seen through enzymeTempList.
			tempList=(ArrayList<FeatureRender>) enzymeTempList.clone();
		}
		else{
			ArrayList enzymes=new ArrayList();
			tempList=new ArrayList<FeatureRender>();
			for(int i=0;i < sequence.getRestrictionEnzymes().size();i++){
				RestrictionEnzyme enzyme=(RestrictionEnzyme)sequence.getRestrictionEnzymes().get(i);
				boolean hasfeature=false;
				FeatureRender featureRender=null;
				for(int j=0;j<enzymeTempList.size();j++){
				    featureRender=(FeatureRender) enzymeTempList.get(j);
				    // Enzymes are matched by name only, so two enzymes sharing a name count as one
				    // and the second is never laid out.
				    if(featureRender.getBaseObject().getName().equals(enzyme.getName())){
						hasfeature=true;
						break;
					}
				}
				if(!hasfeature){
					enzymes.add(enzyme);
				}
			}
			StructureEnzymeCharIndex(enzymes,tempList);
			for(int i=0;i<tempList.size();i++){
			    enzymeTempList.add(tempList.get(i));
			}
			// Changed renders are added to tempList after the new ones, so the line range computed
			// below also covers them; the flag is reset so they are picked up only once.
			for(int i=0;i<enzymeTempList.size();i++){
				FeatureRender fr=enzymeTempList.get(i);
				if(fr.isChange()){
					tempList.add(fr);
					fr.setIschange(false);
				}
			}
		}
		// The order matters: line/index must be set before sorting, sorting before positioning
		// (StructEnzymePosition stops at the first render past the current line), and overlap
		// resolution before the old points are saved.
		int[] line=StructureEnzymelineandindex(tempList);
		EnzymeResumeBaseline(line[0],line[1]);
		sortFeatureRender(tempList);
		StructEnzymePosition(tempList,line[0],line[1]);		
		EnzymeLocationReSort(line[0],line[1]);	
		SaveEnzymeOldPosition(line[0],line[1]);
	}
	

	/**
	 * Records the settled location of each visible label per line, after EnzymeLocationReSort has
	 * moved overlapping ones.
	 */
	private void SaveEnzymeOldPosition(int startline,int endline){
		for(int linenum=startline;linenum<=endline;linenum++){
			ArrayList featureRenderList=(ArrayList)LineAndEnzymeRenderList.get(linenum);
			if(featureRenderList!=null){
				for(int i=0;i<featureRenderList.size();i++){
					FeatureRender fr=(FeatureRender)featureRenderList.get(i);
					if(fr.getBaseObject().Visible()){
						fr.saveTheOldPoint(linenum);
					}
				}
			}
		}
	}
	/**
	 * Pushes overlapping visible labels upward until no two on a line intersect, and stores the
	 * tallest extent above rect.y per line in lineandenzymesheight. Also advances the shared
	 * ProgressDialog counter by rate steps across the line range.
	 */
	private void EnzymeLocationReSort(int startline,int endline){
		initrate = 0;
		int linecount=endline-startline;
		// A single-line range would divide by zero in the progress formula below.
		if(linecount==0){
			linecount=1;
		}
		int lineindex=0;
		for(int line=startline;line<=endline;line++){
			if(lineindex*ProgressDialog.progressRate/linecount > initrate){
			    ProgressDialog.progressValue++;
				initrate++;
			}
			lineindex++;
			int lineheight=0;
			ArrayList frlist=(ArrayList)LineAndEnzymeRenderList.get(line);
			if(frlist!=null){
				for(int index=0;index<frlist.size();index++){
					FeatureRender fr=(FeatureRender)frlist.get(index);
					if(fr.getBaseObject().Visible()){
						BioRender br=fr.getShapebyLine(line);
						if(lineheight < br.getRectangle().height){
							lineheight=br.getRectangle().height;
						}
						for(int indexnext=0;indexnext<frlist.size();indexnext++){
							FeatureRender frn=(FeatureRender)frlist.get(indexnext);
							if(fr!=frn && frn.getBaseObject().Visible()){
								BioRender brn=frn.getShapebyLine(line);
								if(brn.getRectangle().intersects(br.getRectangle())){
									// move the overlapping label above and rescan the line from the start
									Point p=new Point(brn.getLocation().x,br.getRectangle().getLocation().y-br.getRectangle().height);
									brn.setLocation(p);
									// Setting index to -1 makes the outer loop's increment restart
									// at 0, so every pair is rechecked after a move; the loop ends
									// only when a full pass finds no intersection.
									index=-1;
									break;
								}
								// rect.y is the baseline, so this is how far the label reaches
								// above it; labels are stacked upward, giving a positive height.
								int tempheight=rect.y-brn.getRectangle().getLocation().y;
								if(lineheight < tempheight){
									lineheight=tempheight;
								}
							}
						}
					}
				}
				lineandenzymesheight.put(line,lineheight);
			}
		}
	}
	
	
	/**
	 * Places each render's text shape at its cut position on its start line, clamps it
	 * horizontally into rect, and adds it to that line's list. tempList must be sorted by start
	 * line and index.
	 */
	private void StructEnzymePosition(ArrayList<FeatureRender> tempList,int startline,int endline){
		int rate=0;
		for (int line=startline;line<=endline;line++) {
			// Divides by ln_t.size(), so an empty line table throws ArithmeticException here.
			if(ProgressDialog.progressRate*line/ln_t.size() > rate){
				rate++;
				ProgressDialog.progressValue++;
			}
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(line);
			ArrayList lineFeatureList=new ArrayList();
			for(int index=0;index<tempList.size();index++){
				FeatureRender featureRender=(FeatureRender)tempList.get(index);
				if(featureRender.getStartline()>line){
					break;
				}
				if(featureRender.getStartline()==line){
					// A cut at the character count falls after the last character; it is moved to
					// index 0 of the next line. Because the loop goes upward, that next line picks
					// it up on its next pass.
					if(featureRender.getStartindex()==tlf.textlayout.getCharacterCount()){
						featureRender.setStartline(line+1);
						featureRender.setStartindex(0);
					}
					else{
						Point2D.Float pStart=getCharStartLocation(featureRender.getStartline(),featureRender.getStartindex());
						Point pS=new Point((int)pStart.x,rect.y);	
						featureRender.setTranslatefontFormat(fontFormat.clone());
						featureRender.addTextShape(line,pS);
						BioRender shapeRender=featureRender.getShapebyLine(line);
						pS=shapeRender.getLocation();
						// The label is centred on the cut point: with x=100 and width 40 it spans
						// 80 to 120.
						int minX=pS.x-shapeRender.getRectangle().width/2;
						int maxX=pS.x+shapeRender.getRectangle().width/2;
						if(minX < rect.x)
							minX=rect.x;
						if(maxX>rect.x+rect.width)
							minX=rect.x+rect.width-shapeRender.getRectangle().width;
						pS=new Point(minX,shapeRender.getRectangle().y);
						shapeRender.setLocation(pS);
						lineFeatureList.add(featureRender);
					}
				}
			}
			if(LineAndEnzymeRenderList.containsKey(line)){
			    ArrayList frList=(ArrayList)LineAndEnzymeRenderList.get(line);
			    for(int i=0;i<lineFeatureList.size();i++){
			        frList.add(lineFeatureList.get(i));
			    }
			}
			else{
			    LineAndEnzymeRenderList.put(line,lineFeatureList);
			}
		}
		
	}
	/**
	 * Sets start/end line and index and the baseline on each render, and returns {lowest start
	 * line, highest end line}. An empty list returns {1,0}, so callers' start..end loops do
	 * nothing.
	 */
	private int[] StructureEnzymelineandindex(ArrayList tempList){
		int startcharindex;
		int endcharindex;
		// The first render's start line replaces the initial 1, so a range not starting at line 1
		// is reported correctly.
		int[] startlineandendline={1,0};
		for(int i=0;i<tempList.size();i++){
			FeatureRender featureRender=(FeatureRender)tempList.get(i);
			featureRender.init();
			startcharindex=featureRender.getCutcharindex();
			endcharindex=featureRender.getEndcharindex();
			int[] startlineandindex=getCharLineAndIndex(startcharindex);
			int[] endlineandindex=getCharLineAndIndex(endcharindex);
			if(i==0){
				startlineandendline[0]=startlineandindex[0];
			}
			if(startlineandindex[0]<startlineandendline[0]){
				startlineandendline[0]=startlineandindex[0];
			}
			if(startlineandendline[1]<endlineandindex[0]){
				startlineandendline[1]=endlineandindex[0];
			}				
			featureRender.setStartline(startlineandindex[0]);
			featureRender.setStartindex(startlineandindex[1]);
			featureRender.setEndline(endlineandindex[0]);
			featureRender.setEndindex(endlineandindex[1]);
			featureRender.setBaseline(rect.y);
		}
		return startlineandendline;
	}
	/**
	 * Orders by start line, then start index. Ties and "less than" both return 0, so this is not a
	 * symmetric Comparator; Collections.sort may throw IllegalArgumentException or leave the order
	 * partly unsorted.
	 */
	private class FeatureRenderComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			if(((FeatureRender)o1).getStartline()>((FeatureRender)o2).getStartline()){
				return 1;
			}
			else if(((FeatureRender)o1).getStartline()==((FeatureRender)o2).getStartline()){
			    if(((FeatureRender)o1).getStartindex()>((FeatureRender)o2).getStartindex()){
			    	return 1;
			    }
			    else{
			    	return 0;
			    }
					
			}
			else{
				return 0;
			}
		}
		
	}
	private void sortFeatureRender(ArrayList FeatureRenders){
		Collections.sort(FeatureRenders,new FeatureRenderComparator());
	}
	private void sortTranslateFeatureRender(ArrayList FeatureRenders){
		Collections.sort(FeatureRenders,new TranslateFeatureSort());
	}
	private class ShowLinesComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			if(((Integer)o1).intValue()>((Integer)o2).intValue()){
				return 1;
			}
			else{
				return 0;
			}
		}
	}
	public int getFeaturesHeightByLine(int line){
		if(lineandfeaturesheight.containsKey(line)){
			Integer height=(Integer)lineandfeaturesheight.get(line);
			return height.intValue();
		}
		return 0;		
	}
	public int getEnzymesHeightByLine(int line){
		if(this.lineandenzymesheight.containsKey(line)){
			Integer height=(Integer)this.lineandenzymesheight.get(line);
			return height.intValue();
		}
		return 0;
	}
	
	/**
	 * Returns {first, last} line to lay out around the scroll position, with half a view height of
	 * margin above and below. Both values default to 1, which doubles as the "not yet set" marker
	 * for each.
	 */
	public int[] getlineArea(){
		int[] lineArea={1,1};
		for(int i=0;i<partLine.size();i++){
			Integer ln=(Integer)partLine.get(i);
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(ln);
			int upLimit=scrollvalue-showHeight/2;
			// The first line drawn below the upper limit triggers a backwards search for the
			// nearest earlier line above that limit. This is only done when the limit is below the
			// top of the document.
			if(upLimit<tlf.drawPosY && lineArea[0]==1){
			    if(upLimit>0){
			        if(i>0){
				        for(int j=i-1;j>=0;j--){
				            Integer ln1=(Integer)partLine.get(j);
				            TextLayoutFeature tlf1=(TextLayoutFeature)ln_t.get(ln1);
				            if(tlf1.drawPosY < scrollvalue-showHeight/2){
				                lineArea[0]=ln1;
				                // Setting j to 0 ends the backward scan after the first match.
				                j=0;
				            }
				        }
			        }
			    }
			}
			if(i==partLine.size()-1){
				lineArea[1]=((Integer)ln).intValue();
				break;
			}
			// The lower limit is one and a half view heights past scrollvalue, measured from the
			// line's draw position.
			int downLimit=scrollvalue+showHeight+showHeight/2;
			if(downLimit<tlf.drawPosY && lineArea[1]==1){
				lineArea[1]=((Integer)ln).intValue();
				break;
			}
		}
		return lineArea;
	}
	/**
	 * Clears the selection shapes and visible lines, then, for each line in getlineArea(), maps
	 * m_Point to a character index when setting the caret or selecting, and collects the lines
	 * whose enzyme/feature extent touches the padded view.
	 */
	public void initCaret(){
	    Point2DAndSelectShape.clear();
	    showLines.clear();
		hasSelected=false;
		int[] lineArea=getlineArea();
		for(int line=lineArea[0];line<=lineArea[1];line++){
			TextLayoutFeature tlf=(TextLayoutFeature)ln_t.get(line);
			int Charactercount=tlf.textlayout.getCharacterCount();
			Shape shape=tlf.textlayout.getLogicalHighlightShape(0,Charactercount);
			float y_bottom=shape.getBounds().y+tlf.drawPosY+shape.getBounds().height;
			float y_top=shape.getBounds().y+tlf.drawPosY;
			if(m_Point.y<=y_bottom && m_Point.y>=y_top){
				if(m_isSettingCaret || m_isSelecting){
				    if(line>1){
				        // ln_c maps a line number to the character count before the following
				        // line, so the line's local index is added to it to get the absolute
				        // endCharIndex.
				        endCharIndex=(Integer)ln_c.get(line-1);
				    }
				    else{
				        endCharIndex=0;
				    }
					caretLineNum=line;
					plist=getCharsStartLocation(caretLineNum);
					for(int i=0;i<plist.size();i++){
						Point2D.Float  p1=plist.get(i);
						int e=plist.size()-1;
						Point2D.Float pEnd=plist.get(e);
						// A click past the last char start snaps to the last index, not one past
						// it.
						if(pEnd.x<m_Point.x){
							endCharIndex+=e;
							hasSelected=true;
							break;
						}
						if(!(p1.x<m_Point.x)){
							endCharIndex+=i;
							hasSelected=true;
							break;
						}
					}
				}
			}
			int FeatureHeightwithLine = getFeaturesHeightByLine(line);
			int EnzymeHeightwithLine = getEnzymesHeightByLine(line);
	        if ((tlf.drawPosY + FeatureHeightwithLine) > (scrollvalue - showHeight/2) &&
	            (tlf.drawPosY - EnzymeHeightwithLine)   <  (scrollvalue + showHeight + showHeight/2)){
	            showLines.add(line);
            }
		}
		Collections.sort(showLines, new ShowLinesComparator());
	}
	
	/**
	 * Builds selection highlight shapes. When a list of ranges exists and no shapes have been
	 * built yet, each start/end pair is highlighted; otherwise the current start..end range is
	 * used.
	 */
	public void initSequenceSelection(){
    	if(!m_isSelecting){
    		return;
    	}
    	else if(startlist.size()>0 && Point2DAndSelectShape.size()==0){
    	    int site_c=startlist.size();
    	    for(int i=0;i<site_c;i++){
    	    	Integer start=(Integer)startlist.get(i);
    	    	Integer end=(Integer)endlist.get(i);
    	    	initSequenceSelection(start.intValue(),end.intValue());
    	    }
    	}
    	else{
    		initSequenceSelection(startCharIndex,endCharIndex);
    	}
    }
	
	/**
	 * Adds highlight shapes for a range in either direction, keyed by their draw origin. An empty
	 * range turns off selecting. Line 0 means the index lies outside every laid-out line, so
	 * nothing is drawn.
	 */
	public void initSequenceSelection(int startCharIndex,int endCharIndex){
		if(startCharIndex == endCharIndex){
			m_isSelecting=false;
			return;
		}
		m_isSelecting=true;
		hasSelected=true;
		int[] startlineandindex={0,0};
		int[] endlineandindex={0,0};
		startlineandindex=getCharLineAndIndex(startCharIndex);
		endlineandindex=getCharLineAndIndex(endCharIndex);		
		int startline=startlineandindex[0];
		int startindex=startlineandindex[1];
		int endline=endlineandindex[0];
		int endindex=endlineandindex[1];				
		if( startline==0 || endline==0){
			return;
		}
		TextLayoutFeature tlf;
		if(startline == endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			Shape selectshap=tlf.textlayout.getLogicalHighlightShape(startindex,endindex);
			Point2D.Float p2d=new Point2D.Float(selectshap.getBounds().x,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshap);
		}
		if(startline < endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			if(startindex < tlf.textlayout.getCharacterCount()){
				Shape selectshapS=tlf.textlayout.getLogicalHighlightShape(startindex,tlf.textlayout.getCharacterCount());
				Point2D.Float p2d=new Point2D.Float(selectshapS.getBounds().x,tlf.drawPosY+tlf.textlayout.getLeading());
				Point2DAndSelectShape.put(p2d,selectshapS);
			}
			if(endline - startline > 1){
				int firstline,lastline,i;
			    // Middle lines are filled from just below the last visible line (or from endline)
			    // downward, and the loop stops near firstline. This keeps the work to lines that
			    // are shown and avoids walking every line of a long selection.
			    if(showLines.size()!=0){
				    firstline=((Integer)showLines.get(0)).intValue();
					lastline=((Integer)showLines.get(showLines.size()-1)).intValue();
			        if(endline > lastline){
			            i=lastline+1;
			        }
			        else{
			            i=endline;
			        }
			    }
			    else{
			        i=endline;
		 	        firstline=1;
			    }
				while(--i > startline){
		            tlf=(TextLayoutFeature)ln_t.get(i);
		            Shape selectshapM=tlf.textlayout.getLogicalHighlightShape(0,tlf.textlayout.getCharacterCount());
		            Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
		            Point2DAndSelectShape.put(p2d,selectshapM);
		            if(i-startline<=1 || i-firstline <= 1){
		                break;
		            }	
				}
			}				
			tlf=(TextLayoutFeature)ln_t.get(endline);
			Shape selectshapE=tlf.textlayout.getLogicalHighlightShape(0,endindex);
			Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshapE);
		}
		if(startline > endline){
			tlf=(TextLayoutFeature)ln_t.get(startline);
			Shape selectshapS=tlf.textlayout.getLogicalHighlightShape(0,startindex);
			Point2D.Float p2d=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			Point2DAndSelectShape.put(p2d,selectshapS);
			tlf=(TextLayoutFeature)ln_t.get(endline);
			if(endindex < tlf.textlayout.getCharacterCount()){
				Shape selectshapE=tlf.textlayout.getLogicalHighlightShape(endindex,tlf.textlayout.getCharacterCount());
				Point2D.Float p2d1=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
				Point2DAndSelectShape.put(p2d1,selectshapE);
			}
			if(startline - endline > 1){
				int firstline,lastline,i;
			    if(showLines.size()!=0){
				    firstline=((Integer)showLines.get(0)).intValue();
					lastline=((Integer)showLines.get(showLines.size()-1)).intValue();
			        if(startline > lastline){
			            i=lastline+1;
			        }
			        else{
			            i=startline;
			        }
			    }
			    else{
			        i=startline;
			        firstline=1;
			    }				
				while(--i > endline){
		            tlf=(TextLayoutFeature)ln_t.get(i);
		            Shape selectshapM=tlf.textlayout.getLogicalHighlightShape(0,tlf.textlayout.getCharacterCount());
		            Point2D.Float p2d1=new Point2D.Float(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
		            Point2DAndSelectShape.put(p2d1,selectshapM);
		            if(i-endline<=1 || i-firstline <= 1){
		                break;
		            }
				}
			}						
		}
	}
	/**
	 * Draws the caret at endCharIndex unless a selection or enzyme selection is active. While the
	 * caret is being set and the index maps to an earlier line than the clicked one, the caret is
	 * drawn at the start of the clicked line. m_isSettingCaret is always cleared afterward.
	 */
	public void drawCaret(Graphics2D g2){
		g2.setColor(caretColor);
		g2.setStroke(new BasicStroke(caretWidth));
		int[] i=getCharLineAndIndex(endCharIndex);
		if(i[0]==0){
			
			return;
		}
		TextLayoutFeature tlf=null;		
		int caretEnd=i[1];	
		Shape[] carets=null;	
		if(m_isSettingCaret){
			if(i[0]<caretLineNum){
				tlf=(TextLayoutFeature)ln_t.get(caretLineNum);
				caretEnd=0;
				carets=tlf.textlayout.getCaretShapes(caretEnd);
			}
			else{
				tlf=(TextLayoutFeature)ln_t.get(i[0]);
				caretLineNum=i[0];
				carets=tlf.textlayout.getCaretShapes(caretEnd);
			}
		}
		else{
			tlf=(TextLayoutFeature)ln_t.get(i[0]);
			caretLineNum=i[0];    
			carets=tlf.textlayout.getCaretShapes(caretEnd);
			plist=getCharsStartLocation(caretLineNum);
		}
		if(!m_isSelecting && !enzymesIsSelected){			
			// The caret shapes are relative to the layout origin, so the graphics context is
			// translated to the line position and then translated back by the same amount.
			g2.translate(tlf.drawPosX,tlf.drawPosY+tlf.textlayout.getLeading());
			if(carets[0] != null){
				g2.draw(carets[0]);
			}
			else if(carets[1] != null){
				g2.draw(carets[1]);
			}
			g2.translate(-tlf.drawPosX,-tlf.drawPosY-tlf.textlayout.getLeading());
		}
		this.m_isSettingCaret=false;
			
	}
	private boolean enzymesIsSelected=false;
}
