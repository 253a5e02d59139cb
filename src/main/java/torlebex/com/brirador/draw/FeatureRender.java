/*
 * Keeps the on-screen shapes of one Feature whose span is laid out across several text lines. Each
 * line number maps to one main shape in lineandshape and, optionally, to a list of extra shapes in
 * lineandshapeList. Layout code sets startline and endline, then fills lines through addShape,
 * addBorderShape, addTextShape or a draw* method; draw(int, Graphics2D) then paints that line's
 * main shape, the feature name on its first or last line, and the extra shapes. changeShape
 * rebuilds the main shape of every line from startline to endline for a new style, reusing each
 * old shape's location, width, margin and rectangle, so every line in that range must already hold
 * a shape. For vertical moves, saveTheOldPoint records copies of current locations, setShapeOffset
 * places shapes at a saved point plus an offset, and resumelocation and copythelocation realign
 * shapes to the baseline or to the main shape.
 */
package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.decorate.LineFormat;
import torlebex.com.brirador.draw.shape.BothArrowLine;
import torlebex.com.brirador.draw.shape.BothArrowRectangle;
import torlebex.com.brirador.draw.shape.Curve;
import torlebex.com.brirador.draw.shape.LeftArrowLine;
import torlebex.com.brirador.draw.shape.LeftArrowRectangle;
import torlebex.com.brirador.draw.shape.NoArrowLine;
import torlebex.com.brirador.draw.shape.RectangleBorder;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.draw.shape.RightArrowLine;
import torlebex.com.brirador.draw.shape.RightArrowRectangle;
import torlebex.com.brirador.draw.shape.ShapeConst;
import torlebex.com.brirador.draw.shape.SubText;
import torlebex.com.brirador.draw.shape.ThinBothArrowLine;
import torlebex.com.brirador.draw.shape.ThinBothArrowLineup;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLine;
import torlebex.com.brirador.draw.shape.ThinLeftArrowLineUp;
import torlebex.com.brirador.draw.shape.ThinNoArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLine;
import torlebex.com.brirador.draw.shape.ThinRightArrowLineUp;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.RestrictionEnzyme;

/**
 * Per-line renderer for one Feature: callers address it by line number, and every map below is
 * keyed by that line. Colour, line style, height and shape style are mirrored into the wrapped
 * Feature by their setters, so the feature carries the values that the constructor and clone read
 * back.
 */
public   class FeatureRender extends BioRender<Feature> {

    
    
    private int part = 0;//表明这个特征是那部分的

    /**
     * Pixel height of the shapes built by the draw* methods and by most changeTo* rebuilds. It
     * starts at 16, but the constructor and setBaseObject replace it with the feature's own
     * height.
     */
    private int height = 16;
    /**
     * Font format given to each RectangleText made by drawRectangleText, which also turns its
     * colour red. clone gives the copy its own clone of it.
     */
    private FontFormat translatefontFormat = new FontFormat();
    /**
     * Format of the feature name painted by draw(int, Graphics2D). Its character height is also
     * the margin passed to every shape the draw* arrow and rectangle methods build, and init sets
     * its size to 12.
     */
    private FontFormat textFormat = new FontFormat();
    
    //drawing feature
    private int startcharindex;
    /**
     * These char and code indexes, together with startcharindex above, are only stored and
     * returned in this class. Nothing here derives or checks them.
     */
    private int endcharindex;
    private int cutcharindex;
    private int startcodeindex;
    private int endcodeindex;
    private int cutcodeindex;

    /**
     * Inclusive range of lines the feature covers. changeTo* loops run i from startline to
     * endline, addShape puts a left arrow on startline and a right arrow on endline, and draw
     * paints the name on one of these two lines.
     */
    private int startline;
    private int endline;
    /**
     * Only stored and returned here. clone copies them.
     */
    private int startindex;
    private int endindex;
    /**
     * Location of each line's main shape, recorded by saveTheOldPoint. setShapeOffset measures
     * from this saved point rather than from the current one, so repeated calls do not add up.
     * Example: saved y 40 and offset 10, called twice, gives y 50 both times.
     */
    private HashMap<Integer, Point> lineandlocation = new HashMap<Integer, Point>();
    /**
     * Per line, the saved points of the text shapes in lineandshapeList. setShapeOffset pairs the
     * i-th point with the i-th shape of that line.
     */
    private HashMap<Integer, ArrayList> lineandlocations = new HashMap<Integer, ArrayList>();
    /**
     * Main shape of each line. Every draw* or changeTo* call replaces the entry for its line, so a
     * line never holds more than one main shape.
     */
    private HashMap<Integer, BioRender> lineandshape = new HashMap<Integer, BioRender>();
    /**
     * Extra shapes per line, drawn after the main one. No method in this class adds to these
     * lists; they arrive through the map returned by getLineandshapeList or a map handed to
     * setLineandshapeList.
     */
    private HashMap<Integer, ArrayList> lineandshapeList = new HashMap<Integer, ArrayList>();
    /**
     * ShapeConst value. addShape reads it to pick arrows, and changeShape records the style it
     * applies here.
     */
    private int shapestyle = 1;
    /**
     * Only stored and returned here.
     */
    private int defaultstyle = 1;
    /**
     * Passed to every shape built here through setIscomplementary. It also decides where draw puts
     * the name and whether copythelocation adds the shape margin.
     */
    private boolean m_isComplementary = false;
    /**
     * The y to which resumelocation moves a line's main shape back.
     */
    private int baseline = 0;
    /**
     * When false, draw paints shapes only and skips the name.
     */
    private boolean m_isdrawname = true;
    /**
     * Only stored, returned and copied by clone; nothing here reads it otherwise.
     */
    private boolean m_ischange = false;


    /**
     * Clearing the four maps drops every shape and every saved location. The layout must add
     * shapes again before draw, changeShape or setShapeOffset finds anything on a line.
     */
    public  void init(){
    	lineandshape.clear();
    	lineandshapeList.clear();
    	lineandlocation.clear();
    	lineandlocations.clear();
    	
    	
    	// Name font size used by draw and by getNameCharsWidth; the same format's character height
    	// becomes the margin of later draw* shapes.
    	textFormat.setFontSize(12);
    	textFormat.initFont();
    }
    /**
     * Swaps in a new feature and pulls its colour, line style and height into this render. Unlike
     * the constructor it does not apply the feature's shape style, so shapestyle keeps its old
     * value, and shapes already built are left unchanged.
     */
    @Override
    public void setBaseObject(Feature t) {
    	super.setBaseObject(t);
    	this.setPaint(t.getColor());
    	changeFeatureLine(t.getLinestyle());
        setHeight(t.getHeight());
    }
    
    /**
     * Writes straight to the feature. draw reads the name on every paint, but a RectangleText
     * already made by addTextShape was given the old string.
     */
    public void setName(String name){
    	this.getBaseObject().setName(name);
    }
    /**
     * Each setter called here also writes its value back into the feature, so the feature's
     * colour, shape style, line style and height round-trip unchanged. changeFeatureLine also sets
     * the stroke on the BioDraw during construction.
     */
    public FeatureRender(BioDraw bioDraw, Feature t) {
        super(bioDraw, t);
        this.setPaint(t.getColor());
        this.setShapeStyle(t.getShapestyle());
        changeFeatureLine(t.getLinestyle());
        setHeight(t.getHeight());
    }
    /**
     * Keeps the render's and the feature's line style equal. Thin shapes built later read it
     * through getLinestyle, and clone's new render reads it back from the cloned feature.
     */
    @Override
    public  void setLinestyle(int style){
    	super.setLinestyle(style);
    	this.getBaseObject().setLinestyle(style);
    }
    /**
     * Hit test for one line that looks only at the main shape. Extra shapes in lineandshapeList
     * are ignored, and a line without a shape gives false.
     */
    public boolean contains(int line, Point p) {
        if(lineandshape.keySet().contains(line)){
        	BioRender shape = lineandshape.get(line);
        	if (shape.contains(p)) {
        		return true;
        	}
        }
        return false;
    }

    /**
     * Paints one line: first the main shape, then the name if enabled, then the extra shapes.
     * Lines with neither kind of shape draw nothing, and restriction enzymes never get a name
     * here.
     */
    public void draw(int line, Graphics2D g) {
    	if(lineandshape.containsKey(line)){
    		BioRender shape = lineandshape.get(line);
	        shape.draw(g);
	        if (m_isdrawname) {
	            // On the complementary strand the name goes on the last line, right-aligned to the
	            // shape with its baseline at the shape's bottom. Example: rectangle x 40, width
	            // 200, y 60, height 16 and a name 30 pixels wide gives drawString at (210, 76).
	            if (line == endline && m_isComplementary && !(getBaseObject() instanceof RestrictionEnzyme)) {
	                g.setFont(textFormat.getFont());
	                g.setColor(textFormat.getFontColor());
	                g.drawString(getBaseObject().getName(),
	                        shape.getRectangle().x + shape.getRectangle().width - textFormat.getCharsWidth( getBaseObject().getName())
	                        , shape.getRectangle().y + shape.getRectangle().height);
	            }
	            // On the forward strand the name goes on the first line, left-aligned, with its
	            // baseline one margin below the shape top. Example: rectangle (40, 60) and margin
	            // 12 gives (40, 72).
	            if (line == startline && !m_isComplementary && !(getBaseObject() instanceof RestrictionEnzyme)) {
	                g.setFont(textFormat.getFont());
	                g.setColor(textFormat.getFontColor());
	                g.drawString(getBaseObject().getName(),
	                        shape.getRectangle().x,
	                        shape.getRectangle().y + shape.getMargin());
	            }
	        }
        }
        // Extra shapes come last, so they paint over the main shape and the name.
        if (lineandshapeList.containsKey(line)) {
            ArrayList shapeList = lineandshapeList.get(line);
            Iterator it = shapeList.iterator();
            while (it.hasNext()) {
            	BioRender shape = (BioRender) it.next();
            	shape.draw(g);
            }
        }

    }


    /**
     * True only when the line has a main shape; a line holding only extra shapes counts as absent.
     */
    public boolean hasLine(int line) {
        return lineandshape.keySet().contains(line);
    }


    /**
     * Moves the shapes of one line vertically from their saved locations, keeping x.
     * saveTheOldPoint must have recorded this line first, since the new point is built from the
     * saved one.
     */
    public void setShapeOffset(int line, int offset) {
    	// An invisible feature keeps its shapes where they are.
    	if (!this.getBaseObject().Visible()) {
        	return;
        }
    	if(lineandshape.containsKey(line)){
    		BioRender shape = lineandshape.get(line);
    		// The saved point is copied into a new Point, so the stored snapshot stays at its old
    		// value for the next offset.
    		Point p = (Point) lineandlocation.get(line);
    		shape.setLocation(new Point(p.x, p.y + offset));
        }
        if (lineandshapeList.containsKey(line)) {
            ArrayList shapeList = lineandshapeList.get(line);
            ArrayList locationList = lineandlocations.get(line);
            // Only RectangleText and SubText entries are moved, each from the saved point at the
            // same index. Example: saved (30, 80) and offset -5 gives (30, 75).
            for (int i = 0; i < shapeList.size(); i++) {
            	BioRender br = (BioRender) shapeList.get(i);
            	if(br instanceof RectangleText){
            		RectangleText shapetext = (RectangleText) shapeList.get(i);
                    Point p = (Point) locationList.get(i);
                    Point pt = new Point(p.x, p.y + offset);
                    shapetext.setLocation(pt);
            	}
            	if(br instanceof SubText){
            		SubText shapetext = (SubText) shapeList.get(i);
                    Point p = (Point) locationList.get(i);
                    Point pt = new Point(p.x, p.y + offset);
                    shapetext.setLocation(pt);
            	}
                
                
            }
        }
    }

    /**
     * Builds one line's shape spanning start.x to end.x. Only x is read from end, so the size is
     * (end.x - start.x, height). Example: start (20, 60), end (140, 60) and height 16 gives a 120
     * by 16 shape at (20, 60). Thin variants also take the current line style.
     */
    public void drawThinNoArrowLine(int line, Point start, Point end) {
    	ThinNoArrowLine lal = new ThinNoArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight(),getLinestyle());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }
    /**
     * Same pattern as drawThinNoArrowLine with a left arrow; it replaces any shape already on the
     * line.
     */
    public void drawThinLeftArrowLine(int line, Point start, Point end) {
    	ThinLeftArrowLine lal = new ThinLeftArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight(),getLinestyle());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }
    /**
     * Non-thin shapes take no line style; the margin is still the name font's character height.
     */
    public void drawBothArrowLine(int line, Point start, Point end) {
    	BothArrowLine lal = new BothArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }

    /**
     * Used by addShape for the start line of LEFTARROWLINE and BOTHARROWLINE features.
     */
    public void drawLeftArrowLine(int line, Point start, Point end) {
    	LeftArrowLine lal = new LeftArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }

    /**
     * Used by addShape for the end line of RIGHTARROWLINE and BOTHARROWLINE features.
     */
    public void drawRightArrowLine(int line, Point start, Point end) {
    	RightArrowLine lal = new RightArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }

    /**
     * Used by addShape for every line that gets no arrow. No path style is set here;
     * changeToNoArrowLine sets one per line.
     */
    public void drawNoArrowLine(int line, Point start, Point end) {
    	NoArrowLine lal = new NoArrowLine(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }

    /**
     * Same size rule as the line shapes; changeToLeftArrowRectangle builds this class again from a
     * line's existing shape.
     */
    public void drawLeftArrowRectangle(int line, Point start, Point end) {
    	LeftArrowRectangle lal = new LeftArrowRectangle(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }
    public void drawBothArrowRectangle(int line, Point start, Point end) {
    	BothArrowRectangle lal = new BothArrowRectangle(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }
    public void drawRightArrowRectangle(int line, Point start, Point end) {
    	RightArrowRectangle lal = new RightArrowRectangle(getBioDraw(), start, new Dimension(end.x - start.x, height), textFormat.getCharsHeight());
    	lal.setIscomplementary(m_isComplementary);
        lineandshape.put(line, lal);
    }

    /**
     * Unlike the other draw* methods, margin and style come from the caller rather than the name
     * font, and the shape is not told the strand.
     */
    public void drawRectangleBorder(int line, Point start, Point end, int margin, int style) {
    	RectangleBorder lal = new RectangleBorder(getBioDraw(), start, new Dimension(end.x - start.x, height), margin, style);
        lineandshape.put(line, lal);
    }
    /**
     * Chooses the main shape of a line from shapestyle. When startline equals endline and the
     * style is BOTHARROWLINE, the first branch matches, so that single line gets only a left
     * arrow. Rectangle, thin and curve styles fall through to a plain line; changeShape can
     * rebuild them later.
     */
    public void addShape(int line, Point start, Point end) {
        if (line == this.getStartline() && (shapestyle == ShapeConst.LEFTARROWLINE || shapestyle == ShapeConst.BOTHARROWLINE)) {
            //--表明左边
            drawLeftArrowLine(line, start, end);

        } else if (line == this.getEndline() && (shapestyle == ShapeConst.RIGHTARROWLINE || shapestyle == ShapeConst.BOTHARROWLINE)) {
            //----表明右边
            drawRightArrowLine(line, start, end);
        } else {
            // Middle lines, and end lines whose style has no arrow on that side, get a plain line.
            drawNoArrowLine(line, start, end);
        }

    }

    /**
     * Replaces the line's main shape with a border, so draw paints the border in place of any
     * arrow line there.
     */
    public void addBorderShape(int line, Point start, Point end, int margin, int style) {
        this.drawRectangleBorder(line, start, end, margin, style);
    }
    /**
     * The line's main shape becomes a text of the feature's current name, which replaces any line
     * shape there.
     */
    public void addTextShape(int line, Point start) {
        this.drawRectangleText(line, start,this.getBaseObject().getName());
    }
    
    /**
     * Places the text at the given point with no width from an end point.
     */
    public void drawRectangleText(int line, Point location,String text) {
    	RectangleText lal = new RectangleText(getBioDraw(), location, text);
    	// The colour is set on the translatefontFormat object itself before it is handed over, so
    	// any other holder of that format sees red too.
    	this.translatefontFormat.setFontColor(Color.RED);
    	lal.setFontFormat(this.translatefontFormat);
        lineandshape.put(line, lal);
    }

    /**
     * Also written to the feature. Shapes already built keep their height until changeShape
     * rebuilds them, except a double curve, which keeps the old height.
     */
    public void setHeight(int height) {
        this.height = height;
        this.getBaseObject().setHeight(height);
    }

    public void setStartindex(int startindex) {
        this.startindex = startindex;
    }

    public void setStartline(int startline) {
        this.startline = startline;
    }

    public void setEndindex(int endindex) {
        this.endindex = endindex;
    }

    public void setEndline(int endline) {
        this.endline = endline;
    }

    public void setEndcharindex(int endcharindex) {
        this.endcharindex = endcharindex;
    }

    

    public void setStartcharindex(int startcharindex) {
        this.startcharindex = startcharindex;
    }

    public void setCutcharindex(int cutcharindex) {
        this.cutcharindex = cutcharindex;
    }

    public void setEndcodeindex(int endcodeindex) {
        this.endcodeindex = endcodeindex;
    }

    public void setStartcodeindex(int startcodeindex) {
        this.startcodeindex = startcodeindex;
    }

    public void setDefaultstyle(int defaultstyle) {
        this.defaultstyle = defaultstyle;
    }

    /**
     * The new object is read at use time: draw uses it for the name, and later draw* calls use its
     * character height as margin.
     */
    public void setTextFormat(FontFormat textFormat) {
        this.textFormat = textFormat;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public void setIsdrawname(boolean m_isdrawname) {
        this.m_isdrawname = m_isdrawname;
    }
    public boolean isDrawName() {
        return m_isdrawname;
    }
    public void setIschange(boolean m_ischange) {
        this.m_ischange = m_ischange;
    }

    /**
     * These four setters install the caller's map object itself, so later edits through either
     * reference are shared. clone uses them to install its copies.
     */
    public void setLineandlocation(HashMap lineandlocation) {
        this.lineandlocation = lineandlocation;
    }

    public void setLineandlocations(HashMap lineandlocations) {
        this.lineandlocations = lineandlocations;
    }

    public void setLineandshape(HashMap lineandshape) {
        this.lineandshape = lineandshape;
    }

    public void setLineandshapeList(HashMap lineandshapeList) {
        this.lineandshapeList = lineandshapeList;
    }
    /**
     * Records the style in the render and in the feature only. The shapes are not rebuilt;
     * changeShape does that.
     */
    public void setShapeStyle(int shapestyle) {
        this.shapestyle = shapestyle;
        this.getBaseObject().setShapestyle(shapestyle);
    }

    

    public void setTranslatefontFormat(FontFormat translatefontFormat) {
        this.translatefontFormat = translatefontFormat;
    }

    public void setCutcodeindex(int cutcodeindex) {
        this.cutcodeindex = cutcodeindex;
    }

    public FontFormat getTranslatefontFormat() {
        return translatefontFormat;
    }

   

    /**
     * Affects only shapes built or rebuilt afterwards and where the next draw places the name.
     */
    public void setIsComplementary(boolean m_isComplementary) {
        this.m_isComplementary = m_isComplementary;
    }

   
    public int getStartindex() {
        return startindex;
    }

    public int getStartline() {
        return startline;
    }

    public int getEndindex() {
        return endindex;
    }

    public int getEndline() {
        return endline;
    }

    

    public int getHeight() {
        return height;
    }

    /**
     * Returns the live list, or null when the line has no extra shapes, so callers must check for
     * null.
     */
    public ArrayList getShapeListByLine(int line) {
        if (lineandshapeList.containsKey(line)) {
            return (ArrayList) lineandshapeList.get(line);
        } else {
            return null;
        }
    }

    /**
     * Live map: puts or removes through it change what draw, contains and changeShape see.
     */
    public HashMap getLineandshape() {
        return lineandshape;
    }

    public int getStartcharindex() {
        return startcharindex;
    }

    public int getEndcharindex() {
        return endcharindex;
    }

    public int getCutcharindex() {
        return cutcharindex;
    }

    public int getEndcodeindex() {
        return endcodeindex;
    }

    public int getStartcodeindex() {
        return startcodeindex;
    }

    public HashMap getLineandshapeList() {
        return lineandshapeList;
    }

    public int getDefaultstyle() {
        return defaultstyle;
    }

    public HashMap getLineandlocations() {
        return lineandlocations;
    }

    public HashMap getLineandlocation() {
        return lineandlocation;
    }

    public FontFormat getTextFormat() {
        return textFormat;
    }

    public int getPart() {
        return part;
    }

    public int getBaseline() {
        return baseline;
    }

    public int getCutcodeindex() {
        return cutcodeindex;
    }

    public boolean isChange() {
        return m_ischange;
    }

    public boolean IsComplementary() {
        return m_isComplementary;
    }

    

    /**
     * Null when the line has no main shape.
     */
    public BioRender getShapebyLine(int line) {
        if (lineandshape.containsKey(line)) {
            return (BioRender) lineandshape.get(line);
        } else {
            return null;
        }
    }

    /**
     * Sets the line style, which also reaches the feature, and installs a width-1 dark gray stroke
     * of that style on the BioDraw.
     */
    public void changeFeatureLine(int style) {
        this.setLinestyle(style);
        this.getBioDraw().setStroke(LineFormat.getStroke(1, style, Color.darkGray));
    }


    /**
     * Rebuilds every line's main shape in the new style. It expects a shape on each line from
     * startline to endline, because every rebuild reads the old shape's location, width, margin
     * and rectangle.
     */
    public void changeShape(int style) {
    	// An invisible feature keeps both its shapes and its recorded style.
    	if (!this.getBaseObject().Visible()) {
        	return;
        }
		// The feature gets the new value before the switch, so an unknown style still reaches the
		// feature while shapestyle and the shapes stay as they were.
		this.getBaseObject().setShapestyle(style);
        switch (style) {
            case ShapeConst.NOARROWLINE:
                shapestyle = ShapeConst.NOARROWLINE;
                changeToNoArrowLine();
                break;
            case ShapeConst.LEFTARROWLINE:
                shapestyle = ShapeConst.LEFTARROWLINE;
                changeToLeftArrowLine();
                break;
            case ShapeConst.RIGHTARROWLINE:
                shapestyle = ShapeConst.RIGHTARROWLINE;
                changeToRightArrowLine();
                break;
            case ShapeConst.BOTHARROWLINE:
                shapestyle = ShapeConst.BOTHARROWLINE;
                changeToBothArrowLine();
                break;
            case ShapeConst.BOTHARROWRECTANGLE:
                shapestyle = ShapeConst.BOTHARROWRECTANGLE;
                changeToBothArrowRectangle();
                break;
            case ShapeConst.RIGHTARROWRECTANGLE:
                shapestyle = ShapeConst.RIGHTARROWRECTANGLE;
                changeToRightArrowRectangle();
                break;
            case ShapeConst.LEFTARROWRECTANGLE:
                shapestyle = ShapeConst.LEFTARROWRECTANGLE;
                changeToLeftArrowRectangle();
                break;
            case ShapeConst.CURVE:
                shapestyle = ShapeConst.CURVE;
                changeToSingleCurve();
                break;
            case ShapeConst.DOUBLECURVE:
                shapestyle = ShapeConst.DOUBLECURVE;
                changeToDuobleCurve();
                break;
            case ShapeConst.THINNOARROWLINE:
                shapestyle = ShapeConst.THINNOARROWLINE;
                changeToThinNoArrowLine();
                break;
            case ShapeConst.THINLEFTARROWLINE:
                shapestyle = ShapeConst.THINLEFTARROWLINE;
                changeToThinLeftArrowLine();
                break;
            case ShapeConst.THINRIGHTARROWLINE:
                shapestyle = ShapeConst.THINRIGHTARROWLINE;
                changeToThinRightArrowLine();
                break;
            case ShapeConst.THINBOTHARROWLINE:
                shapestyle = ShapeConst.THINBOTHARROWLINE;
                changeToThinBothArrowLine();
                break;
            case ShapeConst.THINRIGHTARROWLINEUP:
                shapestyle = ShapeConst.THINRIGHTARROWLINEUP;
                changeToThinRightArrowLineup();
                break;
            case ShapeConst.THINLEFTARROWLINEUP:
                shapestyle = ShapeConst.THINLEFTARROWLINEUP;
                changeToThinLeftArrowLineup();
                break;
            case ShapeConst.THINBOTHARROWLINEUP:
                shapestyle = ShapeConst.THINBOTHARROWLINEUP;
                changeToThinBothArrowLineup();
                break;
            // No rebuild for other values.
            default:
                break;
        }
    }

    /**
     * Multi-line: the start line gets a left up-arrow and every later line a plain thin line. A
     * single line becomes one left up-arrow. Each new shape keeps the old width, location, margin
     * and rectangle but takes the current height and line style.
     */
    private void changeToThinLeftArrowLineup() {
        this.shapestyle = ShapeConst.THINLEFTARROWLINEUP;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == startline) {
                    // Only the width is kept from the old shape; height comes from the field.
                    // Example: an old 120 by 10 shape with height 16 becomes 120 by 16.
                    Dimension dimension = new Dimension(br.getDimesion().width,height);
                    ThinLeftArrowLineUp lal = new ThinLeftArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                    lal.setIscomplementary(m_isComplementary);
                    // The old rectangle is passed on, so contains and the name position in draw
                    // stay as they were.
                    lal.setRectangle(br.getRectangle());
                    lineandshape.put(i, lal);
                } else{
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	 BioRender br = lineandshape.get(startline);
        	 Dimension dimension = new Dimension(br.getDimesion().width,height);
             ThinLeftArrowLineUp lal = new ThinLeftArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
             lal.setIscomplementary(m_isComplementary);
             lal.setRectangle(br.getRectangle());
             lineandshape.put(startline, lal);
        }
    }

    /**
     * Mirror of the left version: only the end line gets the right up-arrow, and lines before it
     * become plain thin lines.
     */
    private void changeToThinRightArrowLineup() {
        this.shapestyle = ShapeConst.THINRIGHTARROWLINEUP;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinRightArrowLineUp lal = new ThinRightArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else{
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            ThinRightArrowLineUp lal = new ThinRightArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * Multi-line: left up-arrow on the start line, right up-arrow on the end line, plain thin
     * lines between. Only a single line uses ThinBothArrowLineup.
     */
    private void changeToThinBothArrowLineup() {
        this.shapestyle = ShapeConst.THINBOTHARROWLINEUP;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinLeftArrowLineUp lal = new ThinLeftArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else if (i == endline) {
                	  Dimension dimension = new Dimension(br.getDimesion().width,height);
                      ThinRightArrowLineUp lal = new ThinRightArrowLineUp(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                      lal.setIscomplementary(m_isComplementary);
                      lal.setRectangle(br.getRectangle());
                      lineandshape.put(i, lal);
                } else{
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            ThinBothArrowLineup lal = new ThinBothArrowLineup(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * Same split as changeToThinBothArrowLineup with the flat thin arrows; ThinBothArrowLine is
     * used only when the feature fits on one line.
     */
    private void changeToThinBothArrowLine() {
        this.shapestyle = ShapeConst.THINBOTHARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinLeftArrowLine lal = new ThinLeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinRightArrowLine lal = new ThinRightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else{
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            ThinBothArrowLine lal = new ThinBothArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    private void changeToLeftArrowRectangle() {
        this.shapestyle = ShapeConst.LEFTARROWRECTANGLE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     LeftArrowRectangle lal = new LeftArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     // Set only when the shape continues onto another line; the single-line branch
                     // below leaves it at the shape's default.
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	// The last line takes the RIGHTCLOSE path style; lines between start and end
                	// stay BOTHOPEN.
                	if(i==endline){
                		nal.setPathstyle(NoArrowLine.RIGHTCLOSE);
                	}else{
                		nal.setPathstyle(NoArrowLine.BOTHOPEN);
                	}
                    lineandshape.put(i, nal);
                }
            }
        } else {
        	// A one-line feature keeps the whole arrow rectangle on that line.
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            LeftArrowRectangle lal = new LeftArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);

        }
    }

    /**
     * Thin left arrow on the start line and plain thin lines after it; a single line becomes one
     * thin left arrow.
     */
    private void changeToThinLeftArrowLine() {
    	this.shapestyle = ShapeConst.THINLEFTARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	 BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinLeftArrowLine lal = new ThinLeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else{
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
       	 	ThinLeftArrowLine lal = new ThinLeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    private void changeToLeftArrowLine() {
        this.shapestyle = ShapeConst.LEFTARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     LeftArrowLine lal = new LeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	if(i==endline){
                		nal.setPathstyle(NoArrowLine.RIGHTCLOSE);
                	}else{
                		nal.setPathstyle(NoArrowLine.BOTHOPEN);
                	}
                    lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            LeftArrowLine lal = new LeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);

        }
    }

    /**
     * Mirror of the left rectangle: the end line gets a right-arrow rectangle with
     * setIsclose(false), the start line a LEFTCLOSE piece and the lines between BOTHOPEN pieces.
     */
    private void changeToRightArrowRectangle() {
        this.shapestyle = ShapeConst.RIGHTARROWRECTANGLE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	 BioRender br = lineandshape.get(i);
                if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     RightArrowRectangle lal = new RightArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                }
                else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	// Path style is chosen before the shape is stored, so the start piece carries
                	// LEFTCLOSE when draw runs.
                	if(i==startline){
                		nal.setPathstyle(NoArrowLine.LEFTCLOSE);
                	}else{
                		nal.setPathstyle(NoArrowLine.BOTHOPEN);
                	}
                    lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            RightArrowRectangle lal = new RightArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);

        }
    }

    /**
     * Thin right arrow on the end line and plain thin lines before it; a single line becomes one
     * thin right arrow.
     */
    private void changeToThinRightArrowLine() {
    	this.shapestyle = ShapeConst.THINRIGHTARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	 BioRender br = lineandshape.get(i);
                if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     ThinRightArrowLine lal = new ThinRightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
       	 	ThinRightArrowLine lal = new ThinRightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * Right arrow with setIsclose(false) on the end line, a LEFTCLOSE piece on the start line and
     * BOTHOPEN pieces between; a single line gets one RightArrowLine.
     */
    private void changeToRightArrowLine() {
        this.shapestyle = ShapeConst.RIGHTARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	 BioRender br = lineandshape.get(i);
                if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     RightArrowLine lal = new RightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	if(i==startline){
                		nal.setPathstyle(NoArrowLine.LEFTCLOSE);
                	}else{
                		nal.setPathstyle(NoArrowLine.BOTHOPEN);
                	}
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
            RightArrowLine lal = new RightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * Unlike the arrow styles, there is no separate single-line branch: the path style is chosen
     * per line from its position.
     */
    private void changeToNoArrowLine() {
        this.shapestyle = ShapeConst.NOARROWLINE;
        for (int i = startline; i <= endline; i++) {
        	 BioRender br = lineandshape.get(i);
        	 Dimension dimension = new Dimension(br.getDimesion().width,height);
        	 NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
        	 if (i == startline && i!=endline) {
                nal.setPathstyle(NoArrowLine.LEFTCLOSE);
	         }else if(i!=startline && i==endline){
	        	 nal.setPathstyle(NoArrowLine.RIGHTCLOSE);
	         }else if(i==endline && i==startline){
	        	 nal.setPathstyle(NoArrowLine.BOTHCLOSE);
	         }else{
	        	 nal.setPathstyle(NoArrowLine.BOTHOPEN);
	         }
        	 nal.setIscomplementary(m_isComplementary);
        	 nal.setRectangle(br.getRectangle());
        	 lineandshape.put(i, nal);
        }
    }

    /**
     * Every line gets the same plain thin line with the current line style, whether it is first,
     * middle or last.
     */
    private void changeToThinNoArrowLine() {
    	this.shapestyle = ShapeConst.THINNOARROWLINE;
        for (int i = startline; i <= endline; i++) {
        	 BioRender br = lineandshape.get(i);
        	 Dimension dimension = new Dimension(br.getDimesion().width,height);
        	 ThinNoArrowLine nal = new ThinNoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin(),getLinestyle());
        	 nal.setIscomplementary(m_isComplementary);
        	 nal.setRectangle(br.getRectangle());
        	 lineandshape.put(i, nal);
        }
    }

    /**
     * Multi-line: left-arrow rectangle on the start line and right-arrow rectangle on the end
     * line, both with setIsclose(false), and BOTHOPEN pieces between. Only a single line becomes a
     * BothArrowRectangle.
     */
    private void changeToBothArrowRectangle() {
        this.shapestyle = ShapeConst.BOTHARROWRECTANGLE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
                BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     LeftArrowRectangle lal = new LeftArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                }else if (i == endline) {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                    RightArrowRectangle lal = new RightArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                    lal.setIscomplementary(m_isComplementary);
                    lal.setRectangle(br.getRectangle());
                    lal.setIsclose(false);
                    lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	nal.setPathstyle(NoArrowLine.BOTHOPEN);
                    lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
       	 	BothArrowRectangle lal = new BothArrowRectangle(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * One Curve per line with the current height; the position of a line in the range makes no
     * difference.
     */
    private void changeToSingleCurve() {
        this.shapestyle = ShapeConst.CURVE;
        for (int i = startline; i <= endline; i++) {
        	BioRender br = lineandshape.get(i);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
       	 	Curve cr = new Curve(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            cr.setIscomplementary(m_isComplementary);
            cr.setRectangle(br.getRectangle());
            lineandshape.put(i, cr);
        }
    }
    /**
     * Differs from the single curve by setStyle(1) and by reusing the old shape's whole dimension,
     * so the height is not refreshed from the field.
     */
    private void changeToDuobleCurve() {
        this.shapestyle = ShapeConst.DOUBLECURVE;
        for (int i = startline; i <= endline; i++) {
        	BioRender br = lineandshape.get(i);
       	 	Curve cr = new Curve(getBioDraw(), br.getLocation(), br.getDimesion(), br.getMargin());
       	 	cr.setStyle(1);
            cr.setIscomplementary(m_isComplementary);
            cr.setRectangle(br.getRectangle());
            lineandshape.put(i, cr);
        }
    }

    /**
     * Multi-line: LeftArrowLine on the start line and RightArrowLine on the end line, both with
     * setIsclose(false), and BOTHOPEN pieces between. A single line gets one BothArrowLine, unlike
     * addShape, which gives a single line only a left arrow.
     */
    private void changeToBothArrowLine() {
        this.shapestyle = ShapeConst.BOTHARROWLINE;
        if (startline != endline) {
            for (int i = startline; i <= endline; i++) {
            	 BioRender br = lineandshape.get(i);
                if (i == startline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     LeftArrowLine lal = new LeftArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                } else if (i == endline) {
                	 Dimension dimension = new Dimension(br.getDimesion().width,height);
                     RightArrowLine lal = new RightArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                     lal.setIscomplementary(m_isComplementary);
                     lal.setRectangle(br.getRectangle());
                     lal.setIsclose(false);
                     lineandshape.put(i, lal);
                } else {
                	Dimension dimension = new Dimension(br.getDimesion().width,height);
                	NoArrowLine nal = new NoArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
                	nal.setIscomplementary(m_isComplementary);
                	nal.setRectangle(br.getRectangle());
                	nal.setPathstyle(NoArrowLine.BOTHOPEN);
                    lineandshape.put(i, nal);
                }
            }
        } else {
        	BioRender br = lineandshape.get(startline);
       	 	Dimension dimension = new Dimension(br.getDimesion().width,height);
       	 	BothArrowLine lal = new BothArrowLine(getBioDraw(), br.getLocation(), dimension, br.getMargin());
            lal.setIscomplementary(m_isComplementary);
            lal.setRectangle(br.getRectangle());
            lineandshape.put(startline, lal);
        }
    }

    /**
     * Holds the style last set by setShapeStyle or applied by changeShape.
     */
    public int getShapeStyle() {
        return shapestyle;
    }

    @Override
    public void draw(Graphics2D g) {
        
    }

    /**
     * Snapshots one line's locations for later setShapeOffset calls without touching the other
     * lines' saved points.
     */
    public void saveTheOldPoint(int line){
    	BioRender br = lineandshape.get(line);
    	if(br!=null){
    		// Copied, so moving the shape later does not change the saved point.
    		Point p = new Point(br.getLocation());
            this.lineandlocation.put(line, p);
    	}
    	
         // Each list gets a fresh locations list that replaces the old one for this line. Only
         // text shapes add a point.
         ArrayList shapeList = lineandshapeList.get(line);
         if (shapeList != null) {
             ArrayList locations = new ArrayList();
             for (int i = 0; i < shapeList.size(); i++) {
            	 br = (BioRender) shapeList.get(i);
            	 if(br instanceof RectangleText){
            		 RectangleText shapetext = (RectangleText) shapeList.get(i);
	                 Point p = new Point(shapetext.getLocation());
	                 locations.add(p);
            	 }
            	 if(br instanceof SubText){
            		 SubText shapetext = (SubText) shapeList.get(i);
	                 Point p = new Point(shapetext.getLocation());
	                 locations.add(p);
            	 }
                 
             }

             this.lineandlocations.put(line, locations);
         }
     }
    
   

    /**
     * Full snapshot: the clear-first steps drop saved points of lines that no longer hold shapes
     * before every current line is recorded again.
     */
    public void saveTheOldPoint() {
    	this.lineandlocation.clear();
    	this.lineandlocations.clear();
        //如果有位移先保存行位移
        Iterator it = lineandshape.keySet().iterator();
        while (it.hasNext()) {
            Integer line = (Integer) it.next();
            BioRender br = (BioRender) lineandshape.get(line);
            Point p = new Point(br.getLocation());
            
            this.lineandlocation.put(line, p);
        }//end while

        // Points are placed at the same index as their shape so setShapeOffset can pair them by
        // index.
        it = lineandshapeList.keySet().iterator();
        while (it.hasNext()) {
            Integer line = (Integer) it.next();
            ArrayList shapeList = lineandshapeList.get(line);

            ArrayList locations = new ArrayList();
            
            for (int i = 0; i < shapeList.size(); i++) {
            	BioRender br = (BioRender) shapeList.get(i);
            	if(br instanceof RectangleText){
            		 RectangleText shapetext = (RectangleText) shapeList.get(i);
	                 Point p = new Point(shapetext.getLocation());
	                 locations.add(i, p);
            	 }
            	 if(br instanceof SubText){
            		 SubText shapetext = (SubText) shapeList.get(i);
	                 Point p = new Point(shapetext.getLocation());
	                 locations.add(i, p);
            	 }

            }

            this.lineandlocations.put(line, locations);
        }
    }

    /**
     * Moves a line's main shape back to the baseline, keeping its x. Extra shapes stay where they
     * are, and a line without a main shape is ignored.
     */
    public void resumelocation(int line) {
		if (lineandshape.containsKey(line)) {
            
            BioRender br = (BioRender) lineandshape.get(line);
            Point p = new Point(br.getLocation().x, baseline);
            br.setLocation(p);
        } 
    }
    /**
     * The paint is cast to Color for the feature, so only a Color can be passed here.
     */
    @Override
    public void setPaint(Paint paint) {
    	super.setPaint(paint);
    	this.getBaseObject().setColor((Color)paint);
    }

    /**
     * Moves each extra text shape vertically to line up with the main shape while keeping its x.
     * Arrow lines shift it down by a third of the shape height, borders align to the shape top,
     * and other shapes shift it by 3 pixels. On the forward strand the margin is added as well.
     * Example: y 100, margin 12, height 16 on an arrow line gives a top of 100 + 12 + 5 = 117.
     */
    public void copythelocation(int line) {
        // Without a main shape there is nothing to align to, so the extra shapes stay put.
        BioRender shape = lineandshape.get(line);
        if (shape == null) {
            return;
        }
        ArrayList shapeList = lineandshapeList.get(line);
        if (shapeList != null) {
            for (int i = 0; i < shapeList.size(); i++) {
            	BioRender shapetext = (BioRender) shapeList.get(i);
                Point p = null;
                // On the complementary strand the margin is left out of every branch. Example: y
                // 100 and height 16 on an arrow line gives a top of 100 + 5 = 105.
                if (m_isComplementary) {
                    if ((shape instanceof BothArrowLine) || (shape instanceof RightArrowLine) || (shape instanceof LeftArrowLine)) {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y + shape.getDimesion().height / 3);
                    } else if (shape instanceof RectangleBorder || shape instanceof SubText) {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y);
                    } else {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y + 3);
                    }

                } else {
                    if ((shape instanceof BothArrowLine) || (shape instanceof RightArrowLine) || (shape instanceof LeftArrowLine)) {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y + shape.getMargin() + shape.getDimesion().height / 3);
                    } else if (shape instanceof RectangleBorder || shape instanceof SubText) {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y);
                    } else {
                        p = new Point(shapetext.getLocation().x, shape.getLocation().y + shape.getMargin() + 3);
                    }

                }
                // p is the label's top; a RectangleText stands on its location, so it goes one
                // own height lower to sit inside the shape and below the name.
                if (shapetext instanceof RectangleText)
                    p.y += shapetext.getDimesion().height;
                shapetext.setLocation(p);
            }
        }
    }
	/**
	 * Builds a copy around a cloned feature, then copies the position and style fields. The copy's
	 * constructor already read colour, shape style, line style and height from the cloned feature;
	 * the setters here set them again from this render.
	 */
	@Override
	public Object clone() {
		// The clone is made by newInstance (a FeatureLinearRender unless a subclass says otherwise)
		// and wraps a clone of the Feature.
		FeatureRender fr = newInstance(this.getBioDraw(),(Feature) this.getBaseObject().clone());
		 fr.setBaseline(this.baseline);
		 fr.setDefaultstyle(this.defaultstyle);
		 fr.setShapeStyle(this.shapestyle);
		 fr.setCutcharindex(this.cutcharindex);
		 fr.setEndcharindex(this.endcharindex);
		 fr.setStartcharindex(this.startcharindex);
		 fr.setStartcodeindex(this.startcodeindex);
		 fr.setEndcodeindex(this.endcodeindex);
		 fr.setStartindex(this.startindex);
		 fr.setStartline(this.startline);
		 fr.setEndindex(this.endindex);
		 fr.setEndline(this.endline);
		 fr.setHeight(this.height);
		 fr.setIsComplementary(this.m_isComplementary);
		 fr.setIschange(this.m_ischange);
		 fr.setIsdrawname(this.m_isdrawname);
		 fr.setPart(this.part);
		 // HashMap.clone is shallow: the copy gets its own maps, but the shape objects, point
		 // objects and lists inside are the same ones this render holds, so moving a shape moves
		 // it in both.
		 HashMap lineandlocation = (HashMap) this.lineandlocation.clone();
		 HashMap lineandlocations = (HashMap) this.lineandlocations.clone();
		 HashMap lineandshape = (HashMap) this.lineandshape.clone();
		 HashMap lineandshapeList = (HashMap) this.lineandshapeList.clone();
		 fr.setLineandlocation(lineandlocation);
		 fr.setLineandlocations(lineandlocations);
		 fr.setLineandshape(lineandshape);
		 fr.setLineandshapeList(lineandshapeList);
		 
		 // Both formats are cloned through FontFormat.clone, so drawRectangleText turning the
		 // copy's format red does not touch this one.
		 fr.setTranslatefontFormat(translatefontFormat.clone());
		 fr.setTextFormat(textFormat.clone());
		return fr;
	}

	

	/**
	 * clone builds its copy through this factory, so a subclass that overrides it gets copies of
	 * its own type.
	 */
	protected FeatureRender newInstance(BioDraw bioDraw, Feature feature) {
		return new FeatureLinearRender(bioDraw, feature);
	}

	/**
	 * Pixel width of the name in the name font, the same measure draw uses to right-align the name
	 * on the complementary strand.
	 */
	public int getNameCharsWidth(){
		return this.textFormat.getCharsWidth(this.getBaseObject().getName());
	}

	
    
}
