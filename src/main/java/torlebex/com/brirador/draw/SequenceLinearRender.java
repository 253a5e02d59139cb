/*
 * Draws a horizontal overview of a sequence: a bar for the sequence, forward-strand features
 * stacked above it and complementary-strand features stacked below it, with click and drag
 * selection kept in step with two sequence views (seq and seq_c). Setup has an order: init sets
 * the pixel scale, initFeatureRender lays out forward features and computes offsetY, and it then
 * calls initFeatureRender_c. initSequencedraw places the bar from that offsetY and must run before
 * the first draw. setPoint and setSelectionPoint record mouse input, and draw turns it into
 * highlighted features, a caret or range, and jumps in the sequence views.
 */
package torlebex.com.brirador.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.control.SelectionLinear;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SeqLinearPanel;
import torlebex.com.brirador.gui.SeqPanel;
import torlebex.com.brirador.project.Feature;

public class SequenceLinearRender {

	/**
	 * Added to the mouse y in setPoint, so hit tests work in content coordinates rather than
	 * viewport coordinates.
	 */
	public int vscrollvalue = 0;
	/**
	 * Only ever raised, during draw and complementary layout, and floored at 0 in draw.
	 */
	public int max_vscrollvalue = 0;
	private int margin_bottom = 30;
	
	private HashMap<Integer, ArrayList> lineandfeaturerenders = new HashMap<Integer, ArrayList>();
	private HashMap<Integer, ArrayList> lineandfeaturerenders_c = new HashMap<Integer, ArrayList>();

	private Paint seqPaint = Color.yellow;

	private int sequenceheight = 12;

	private int height = 300;
	private int width = 400;
	
	private int startX = 5;
	private int endX ;
	private int length  ;
	private int startY = 5;

	/**
	 * Bottom edge of the lowest forward feature pushed down by an overlap; 0 means nothing was
	 * stacked, so the bar is vertically centered.
	 */
	private	int offsetY = 0;

	private int sequenceY = 0;
	
	private int featureheight = 6;
	
	private SequenceRender seq ;
	private SequenceRender seq_c ;

	private Point m_point = new Point();

	private SelectionLinear selection ;
	private SelectionLinear selection_c ;
	
	private Color seqSelectColor = Color.RED;

	private boolean m_isSelecting = false;
	/**
	 * Pixel x range of a drag selection on the bar; equal values mean no range is drawn.
	 */
	public int m_startpx = 0;
	public int m_endpx = 0;
	private boolean m_mouseclick = false;
	
	/**
	 * Pixels per code index, set by init and used by getLocationX.
	 */
	private double proportion  ;

	private SeqDrawCanvas sdc;
	private SeqLinearPanel sqp;
	
	private FontFormat fft = new FontFormat();
	
	private FeatureRender sequence ;
	
	/**
	 * Each linear selection highlights in the caret color of its own sequence view.
	 */
	public SequenceLinearRender( SequenceRender seq , SequenceRender seq_c , SeqDrawCanvas sdc , SeqLinearPanel sqp)
	{
		this.sqp = sqp;
		this.sdc =  sdc;
		this.seq = seq;
		this.selection = new SelectionLinear(seq , this);
		this.selection.setSelectcolor(seq.getCaretColor());
		this.seq_c = seq_c;
		this.selection_c =new SelectionLinear(seq_c , this);
		this.selection_c.setSelectcolor(seq_c.getCaretColor());
		fft.setFontSize(0);
		fft.initFont();
	}

	public SequenceLinearRender(SequenceRender seq) {
		this.seq = seq;
		this.selection = new SelectionLinear(seq , this);
	}

	public void draw(Graphics2D g , int line) {
		
		
		// On a click, the sequence views' selections are cleared so ShowSelectFeature can rebuild
		// them from the clicked feature; otherwise the point is reset to the origin and both
		// linear selections are emptied.
		if (m_mouseclick) { //点击选中

			seq.getSelectionContainer().init();
			seq_c.getSelectionContainer().init();
		} else {
			
			m_point = new Point(0, 0);
			m_startpx = 0;
			m_endpx = 0;
			selection.init();

			selection_c.init();
		}

		if (lineandfeaturerenders.containsKey(line)) {
			ArrayList featureRenders = lineandfeaturerenders.get(line);
			Iterator it = featureRenders.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
			
				// A feature under the point goes to the selection instead of being drawn here;
				// drawSelection paints it later in the highlight color.
				if(featureRender instanceof FeatureLinearRender && featureRender.contains( line ,m_point))
				{
						this.selection.addFearutreRender(featureRender);
						if(m_mouseclick)
						{
							ShowSelectFeature(featureRender.getBaseObject());
						}
				}else
				{
						featureRender.draw(line, g);
				}
			}
		}
		
		if (lineandfeaturerenders_c.containsKey(line)) {
			ArrayList featureRenders = lineandfeaturerenders_c.get(line);
			Iterator it = featureRenders.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				if (featureRender instanceof FeatureLinearRender
						&& featureRender.contains(line, m_point)) {

					this.selection_c.addFearutreRender(featureRender);
					if(m_mouseclick)
					{
						ShowSelectFeature(featureRender.getBaseObject());
					}
				} else {
					featureRender.draw(line, g);
				}
			}
		}
		
		// Runs after hit testing, so a feature selected in a sequence view replaces whatever the
		// linear selection picked up.
		this.ShowSelectFeatureFromSequenceRender();
		
		//setMax_Vscroll
		if(max_vscrollvalue < sequenceY + margin_bottom - this.height)
		{
			max_vscrollvalue= sequenceY + margin_bottom - this.height;
		}
		
		//setMin_Vscroll
		if(max_vscrollvalue <0)
		{
			max_vscrollvalue = 0;
		}

		
		
		// Selections, range and caret are painted before the bar render.
		this.selection.drawSelection(line, g);
		this.selection_c.drawSelection(line, g);
		drawSequenceSelection(g, this.m_startpx, this.m_endpx);
		if (m_isSelecting == false) {
			drawCaret(g);
		}
		
		// Set only by initSequencedraw, which must have run before draw.
		sequence.draw(line, g);

		// A click also makes the canvas repaint and asks the enclosing SeqPanel to jump.
		if (m_mouseclick) {
			sdc.setCallrepaint(true);
			((SeqPanel) (sdc.getParent())).jumpToLocation();
		}

	}

	// Mirrors the features selected in the sequence views into the linear selections.
	private void ShowSelectFeatureFromSequenceRender() {

		// The selection is rebuilt from every render, on every line, whose Feature equals the
		// view's selected one.
		if(this.seq.getSelectionContainer().HasSelectedFeature())
		{
			
			this.selection.init();
			
			Feature feature = this.seq.getSelectionContainer().getSelectedFeture().getBaseObject();
			Iterator it = this.lineandfeaturerenders.keySet().iterator();
			while(it.hasNext())
			{
				Integer line = (Integer) it.next();
				ArrayList featureRenders = this.lineandfeaturerenders.get(line);
				for(int i=0; i<featureRenders.size(); i++)
				{
					FeatureRender fr = (FeatureRender) featureRenders.get(i);
					if(fr.getBaseObject().equals(feature))
					{
						selection.addFearutreRender(fr);
					}
				}
			}	
		}
		
		if(this.seq_c.getSelectionContainer().HasSelectedFeature())
		{
			
			this.selection_c.init();
			
			Feature feature = this.seq_c.getSelectionContainer().getSelectedFeture().getBaseObject();
			Iterator it = this.lineandfeaturerenders_c.keySet().iterator();
			while(it.hasNext())
			{
				Integer line = (Integer) it.next();
				ArrayList featureRenders = this.lineandfeaturerenders_c.get(line);
				for(int i=0; i<featureRenders.size(); i++)
				{
					FeatureRender fr = (FeatureRender) featureRenders.get(i);
					if(fr.getBaseObject().equals(feature))
					{
						selection_c.addFearutreRender(fr);
					}
				}
			}	
		}
		
	}

	/**
	 * Returns the first match in HashMap key order, or null when no forward render wraps the
	 * feature.
	 */
	public FeatureRender getFeatureRenderByFeature(Feature feature)
	{
		Iterator it = this.lineandfeaturerenders.keySet().iterator();
		while(it.hasNext())
		{
			Integer line = (Integer) it.next();
			ArrayList featureRenders = this.lineandfeaturerenders.get(line);
			for(int i=0; i<featureRenders.size(); i++)
			{
				FeatureRender fr = (FeatureRender) featureRenders.get(i);
				if(fr.getBaseObject().equals(feature))
				{
						return fr;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same search over the complementary renders.
	 */
	public FeatureRender getFeatureRenderByFeature_c(Feature feature)
	{
		Iterator it = this.lineandfeaturerenders_c.keySet().iterator();
		while(it.hasNext())
		{
			Integer line = (Integer) it.next();
			ArrayList featureRenders = this.lineandfeaturerenders_c.get(line);
			for(int i=0; i<featureRenders.size(); i++)
			{
				FeatureRender fr = (FeatureRender) featureRenders.get(i);
				if(fr.getBaseObject().equals(feature))
				{
						return fr;
				}
			}
		}
		return null;
	}
	
	/**
	 * For each sequence view, replaces its selection with all its renders of this feature and
	 * scrolls to the start line of the selected one.
	 */
	private void ShowSelectFeature(Feature feature) {

		Selection selection = this.seq.getSelectionContainer();

		selection.init();

		for (int i = 0; i < this.seq.getExsitFeatureRenderList().size(); i++) {
			FeatureRender fr = (FeatureRender) this.seq
					.getExsitFeatureRenderList().get(i);

			if (feature.equals(fr.getBaseObject())) {
				selection.addFearutreRender(fr);
			}
		}
		
		if(selection.HasSelectedFeature())
		{
				this.seq.jumpToLocation(selection.getSelectedFeture().getStartline());
		}
		
		
		selection = this.seq_c.getSelectionContainer();

		selection.init();

		for (int i = 0; i < this.seq_c.getExsitFeatureRenderList().size(); i++) {
			FeatureRender fr = (FeatureRender) this.seq_c
					.getExsitFeatureRenderList().get(i);

			if (feature.equals(fr.getBaseObject())) {
				selection.addFearutreRender(fr);
			}
		}
	
		if(selection.HasSelectedFeature())
		{
				this.seq_c.jumpToLocation(selection.getSelectedFeture().getStartline());
		}
	}

	private void drawCaret(Graphics2D g) {

		// The caret is shown only while the pointer y lies within the bar band, from sequenceY to
		// sequenceY + sequenceheight.
		if (m_point.y <= this.sequenceY + this.sequenceheight// overview上碱基所在的位置
				&& m_point.y >= this.sequenceY) {
			Point sp = new Point(m_point.x, this.sequenceY);
			Point ep = new Point(m_point.x, this.sequenceY
					+ this.sequenceheight);

			g.setStroke(new BasicStroke( seq.getCaretWidth() ));
			g.setColor(seq.getCaretColor());

			g.drawLine(sp.x, sp.y, ep.x, ep.y);
			
			if(m_mouseclick)
			{
					ShowCodePosition();
			}
		}
	}

	
	private void ShowCodePosition() {
		// Maps the pixel back to a character index, e.g. m_endpx 199, length 388, 1000 characters
		// gives 194/388 × 1000 = 500.
		int index = (int) (((float) (m_endpx - startX) / length) * seq
				.getString().length());
		
		// Clamped to 0..string length, because clicks can fall left or right of the bar.
		if (index < 0) {
			index = 0;
		}
		if (index > seq.getString().length()) {
			index = seq.getString().length();
		}

		this.seq.setEndCharIndex(index);

		// Element 0 of the returned pair is the line that holds the character.
		int line = this.seq.getCharLineAndIndex(index)[0];
		this.seq.jumpToLocation(line);

	}

	public void drawSequenceSelection(Graphics2D g, int x1, int x2) {

		if (x1 == x2) {
			return;
		}
		// Swaps without a temporary, e.g. 300,100 → x1 400, x2 100 → x1 400, x2 300 → x1 100, x2
		// 300.
		if (x1 > x2) {
			x1 = x1 + x2;
			x2 = x1 - x2;
			x1 = x1 - x2;
		}

		// Clamped to the bar ends, 5 and width − 7, which match startX and endX from init.
		if (x1 < 5) {
			x1 = 5;

		}
		
		if (x2 > 5 + this.width - 12) {
			x2 = 5 + this.width - 12;
		}

		g.setColor(seqSelectColor);

		Point sp = new Point(x1, sequenceY);

		int width = x2 - x1;

		g.fillRect(sp.x, sp.y, width, sequenceheight);
	}

	/**
	 * Example: width 400 gives endX 393, length 388, and with 1000 bases a proportion of 0.388 px
	 * per index.
	 */
	public void init(int width, int height) {
		
			this.width = width;
			this.height = height;

			endX = 5 + width - 12;
			
			length = endX  - startX;
			
			proportion = (double)length / this.seq.getSequence().getLength();

	}

	public void initSequencedraw() {
		int line = 1;
		sequenceY = 0;

		if (this.offsetY == 0) {
			// Example: height 300 gives (300 + 12) / 2 − 8 = 148.
			sequenceY = (height + sequenceheight) / 2 - 8;
		} else {
			sequenceY = this.offsetY;
		}

		Point p1 = new Point(5, sequenceY);
		Point p2 = new Point(5 + this.width - 12, sequenceY);

		Feature feature = new Feature();
		feature.setSequence("SEQUENCE");

		FeatureRender featureRender = new FeatureRender(new SimpleBioDraw(),
				new Feature());
		
		featureRender.setTextFormat(fft);
		featureRender.setHeight(sequenceheight);
		featureRender.setPaint(this.seqPaint);
		featureRender.addShape(line, p1, p2);

		sequence = featureRender;
	}

	public void initFeatureRender() {
		lineandfeaturerenders.clear();

		// With no forward renders, offsetY keeps its earlier value.
		if (seq.getExsitFeatureRenderList().size() == 0) {
			this.initFeatureRender_c();
			return;
		}
		offsetY = 0; // 获取重新确定offset的值
		int line = 1;
		ArrayList flrTemps = new ArrayList();

		
		Iterator it = seq.getExsitFeatureRenderList().iterator();
		
		while (it.hasNext()) {
			FeatureRender featureRender = (FeatureRender) it.next();
			
			if(!featureRender.getBaseObject().Visible())
			{
				continue;
			}

			FeatureLinearRender fLRender = new FeatureLinearRender(
					new SimpleBioDraw(), featureRender.getBaseObject());
		
			fLRender.setTextFormat(fft);

			int start = featureRender.getStartcodeindex();
			int end = featureRender.getEndcodeindex();
			fLRender.setStartcodeindex(start);
			fLRender.setEndcodeindex(end);

			int[] locationX = getLocationX(start, end);
			// Enforces a minimum width of featureheight/3 = 2 px, so a zero-length feature at x 43
			// spans 43 to 45.
			if( locationX[1] - locationX[0] <  featureheight/3 )
			{
				locationX[1] = locationX[0] + featureheight/3;
			}
			
			// Forward features start at the top (startY) and are pushed down only when they
			// overlap.
			Point sP = new Point(locationX[0], startY);
			Point eP = new Point(locationX[1], startY);

			fLRender.setStartcharindex(featureRender.getStartcharindex());
			fLRender.setEndcharindex(featureRender.getEndcharindex());

			fLRender.setStyle(featureRender.getStyle());
			fLRender.setHeight(featureheight);
			fLRender.setPaint(featureRender.getPaint());
		
			fLRender.addShape(line, sP, eP);
			
			
			if(lineandfeaturerenders.containsKey(line))//判断该行是否已经含有FeatureRender,如果有，取出来。
			{			
				flrTemps = lineandfeaturerenders.get(line );
			}
			
			// On each overlap the new shape moves down by the other shape's height, and i is reset
			// to −1 so it is checked again against every placed shape.
			for(int i=0; i< flrTemps.size(); i++)//进行feature在同一行互相干扰判断
			{
				FeatureRender fr = (FeatureRender) flrTemps.get(i);
				BioRender sr = fr.getShapebyLine(line) ;
				BioRender shapRender  = fLRender.getShapebyLine(line);
				
				if(sr.getRectangle().intersects(shapRender.getRectangle()))//判断两个feature是否在同一行相交
				{
					Point location = shapRender.getLocation();
					shapRender.setLocation(new Point(location.x , location.y + sr.getRectangle().height));
					i=-1;
					// offsetY follows the lowest bottom edge reached, which puts the bar under the
					// stacked forward features.
					if(offsetY <shapRender.getLocation().y + shapRender.getRectangle().height)
					{
						offsetY = shapRender.getLocation().y + shapRender.getRectangle().height;
					}
					
					
				}
			}
			
			flrTemps.add(fLRender);
		}
		
		
		lineandfeaturerenders.put(line, flrTemps);
		
		this.initFeatureRender_c();
	}

	/**
	 * Mirrors initFeatureRender for the complementary view, but stacks shapes downward from just
	 * below the bar.
	 */
	private void initFeatureRender_c() {

		lineandfeaturerenders_c.clear();

		if (seq_c.getExsitFeatureRenderList().size() == 0)
			return;
	
		int line = 1;
		ArrayList flrTemps = new ArrayList();
		
		
		Iterator it = seq_c.getExsitFeatureRenderList().iterator();
		
		while (it.hasNext()) {
			FeatureRender featureRender = (FeatureRender) it.next();
			
			if(!featureRender.getBaseObject().Visible())
			{
				continue;
			}

			FeatureLinearRender fLRender = new FeatureLinearRender(
					new SimpleBioDraw(), featureRender.getBaseObject());
		
			fLRender.setTextFormat(fft);

			int start = featureRender.getStartcodeindex();
			int end = featureRender.getEndcodeindex();
			fLRender.setStartcodeindex(start);
			fLRender.setEndcodeindex(end);

			int[] locationX = getLocationX(start, end);
			if( locationX[1] - locationX[0] <  featureheight/3 )
			{
				locationX[1] = locationX[0] + featureheight/3;
			}
			
			// Complementary features start just below the sequence bar (at the Y initSequencedraw
			// derives from offsetY), so they sit under the forward features and the bar; this
			// relies on initFeatureRender having set offsetY first.
			Point sP = new Point(locationX[0], (this.offsetY == 0 ? (height + sequenceheight) / 2 - 8 : this.offsetY) + sequenceheight); 
			Point eP = new Point(locationX[1], startY + sequenceheight);

			fLRender.setStartcharindex(featureRender.getStartcharindex());
			fLRender.setEndcharindex(featureRender.getEndcharindex());

			fLRender.setStyle(featureRender.getStyle());
			fLRender.setHeight(featureheight);
			fLRender.setPaint(featureRender.getPaint());
		
			fLRender.addShape(line, sP, eP);	
			
			if(lineandfeaturerenders_c.containsKey(line))//判断该行是否已经含有FeatureRender,如果有，取出来。
			{	
				flrTemps = lineandfeaturerenders_c.get(line );
			}
			
			for(int i=0; i< flrTemps.size(); i++)//进行feature在同一行互相干扰判断
			{
				FeatureRender fr = (FeatureRender) flrTemps.get(i);
				BioRender sr = fr.getShapebyLine(line) ;
				BioRender shapeRender  = fLRender.getShapebyLine(line);
				
				if(sr.getRectangle().intersects(shapeRender.getRectangle()))//判断两个feature是否在同一行相交
				{
					Point location = shapeRender.getLocation();
					shapeRender.setLocation(new Point(location.x , location.y + sr.getRectangle().height ));
					i=-1;
					
					// Deeper stacking widens the scroll extent and pushes the new maximum to the
					// panel at once.
					if(shapeRender.getLocation().y + margin_bottom - this.height > max_vscrollvalue)//防止互补链的FeatureRender超出屏幕
					{
						max_vscrollvalue = shapeRender.getLocation().y + margin_bottom - this.height;
						sqp.setMaxVscrollValue(max_vscrollvalue);
					}
				}
			}
			
			flrTemps.add(fLRender);
		
		}
		
		lineandfeaturerenders_c.put(line, flrTemps);
		
	}

	/**
	 * Example: proportion 0.388, start 100, end 200 gives 5 + 38 = 43 and 5 + 77 = 82 (77.6
	 * truncated).
	 */
	public int[] getLocationX(int start, int end) {
		int[] index = new int[] { 0, 0 };

		index[0] =this.startX + (int) (start * proportion);
		index[1] = this.startX + (int) (end * proportion);
		
		return index;
	}


	public void setHeight(int height) {
		this.height = height;
	};

	public void setWidth(int width) {
		this.width = width;
	};

	public void setM_mouseclick(boolean m_mouseclick) {
		this.m_mouseclick = m_mouseclick;
	}

	public void setIsSelecting(boolean m_isSelecting) {
		this.m_isSelecting = m_isSelecting;
	}

	/**
	 * Stores the click in content coordinates, clears the linear selections and starts a
	 * zero-width range at the click x.
	 */
	public void setPoint(Point m_point) {
		this.selection.init();
		this.selection_c.init();
		this.m_point = new Point(m_point.x , m_point.y + vscrollvalue); //+基于滚动条的偏移量
		this.m_startpx = m_point.x;
		this.m_endpx = this.m_startpx;
		this.m_isSelecting = false;
		this.m_mouseclick = true;
	}
	
	public Point getPoint(){
		return m_point;
	}

	/**
	 * Extends a drag only if the press point lay on the bar; this suppresses the caret and moves
	 * the range end.
	 */
	public void setSelectionPoint(Point p) {

		if (this.m_point.y <= this.sequenceY + this.sequenceheight// overview上碱基所在的位置
				&& this.m_point.y >= this.sequenceY) {
			
			m_isSelecting = true;
			this.m_endpx = p.x;
			m_mouseclick = true;
		}
	}

}
