/*
 * Draws a feature as a single shape with its name centred inside and, when selected, four small
 * square handles on the midpoints of the shape's edges; canChangeSize hit-tests the same spots to
 * pick a resize cursor. RectangleText shapes carry their own text, so name drawing, handles and
 * resizing are skipped for them, and name and colour changes are forwarded to them instead. Shapes
 * are looked up by line in the inherited line-to-shape map, where setLineandshape keeps one entry.
 */
package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Iterator;

import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.project.Feature;

/**
 * <p>Title: torlebex</p>
  */
public class DrawFeatureRender
    extends FeatureRender {
  /**
   * Half the side of a handle square, so handles are 4 by 4 pixels.
   */
  private int pwidth=2;
  public DrawFeatureRender(BioDraw bioDraw, Feature t) {
    super(bioDraw, t);
    this.setIsdrawname(false);
  }

  public void draw(int line, Graphics2D g) {
    super.draw(line, g);

    // Name and handles are drawn only once, on the feature's start line.
    if (this.getLineandshape().containsKey(line)) {
      if(line!=getStartline()) return;
      BioRender shape = (BioRender) this.getLineandshape().get(line);
      if(shape instanceof RectangleText)
        return;
      g.setFont(getTextFormat().getFont());
      g.setColor(getTextFormat().getFontColor());
      // Centres the name horizontally and places the baseline at half the shape height plus half
      // the text height, minus 6; for a shape at x 10, y 20, 100 by 40 with text 30 wide and 12
      // high, the string starts at (45, 40).
      g.drawString(getBaseObject().getName(),
                    shape.getRectangle().x+(shape.getRectangle().width-this.getTextFormat().getCharsWidth(getBaseObject().getName()))/2,

                   shape.getRectangle().y + (shape.getRectangle().height + this.getTextFormat().getCharsHeight()) / 2-6);
        if(isSelected()){
           g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
           // Each handle's corner is shifted back by pwidth so the square is centred on an edge
           // midpoint; for the 10, 20, 100 by 40 shape the top handle covers 58 to 62 across and
           // 18 to 22 down.
           Point p1 = new Point(shape.getRectangle().x + shape.getRectangle().width / 2 - pwidth,
                 shape.getRectangle().y - pwidth);

           Point p2 = new Point(shape.getRectangle().x + shape.getRectangle().width - pwidth,
                                shape.getRectangle().y + shape.getRectangle().height / 2 - pwidth);

           Point p3 = new Point(shape.getRectangle().x + shape.getRectangle().width / 2 - pwidth,
                                shape.getRectangle().y + shape.getRectangle().height - pwidth);
           Point p4 = new Point(shape.getRectangle().x- pwidth,
                                shape.getRectangle().y + shape.getRectangle().height / 2 - pwidth);

           Dimension dm = new Dimension(pwidth * 2, pwidth * 2);

           Rectangle rect1 = new Rectangle(p1, dm);
           Rectangle rect2 = new Rectangle(p2, dm);
           Rectangle rect3 = new Rectangle(p3, dm);
           Rectangle rect4 = new Rectangle(p4, dm);
           g.setPaint(Color.GREEN);
           g.fill(rect1);
           g.fill(rect2);
           g.fill(rect3);
           g.fill(rect4);
           g.setColor(Color.darkGray);
           g.draw(rect1);
           g.draw(rect2);
           g.draw(rect3);
           g.draw(rect4);
           // Antialiasing is set to off afterwards rather than restored to its earlier value.
           g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        }
      }
    }
    public void setName(String name) {
      BioRender shape =(BioRender) this.getLineandshape().get(getStartline());
      // With no shape on the start line the feature's name is left unchanged as well.
      if(shape==null)
        return;
      if(shape instanceof RectangleText){
        RectangleText rt=(RectangleText)shape;
        rt.setText(name);
      }
      this.getBaseObject().setName(name);
    }
    /**
     * Returns a Cursor resize constant for the first handle box containing p, checked north, east,
     * south, west, or -1 when none does; it returns -1 at once on reaching a RectangleText shape.
     */
    public int canChangeSize(Point p){
       Iterator it = this.getLineandshape().keySet().iterator();
       while(it.hasNext()){
         Integer line = (Integer)it.next();
         BioRender shape = (BioRender) getLineandshape().get(line);
         if(shape instanceof RectangleText)
           return -1;
         // These hit boxes sit pwidth further inward than the drawn handles, so they lie inside
         // the shape; the top box of the 10, 20, 100 by 40 shape spans 58 to 62 across and 20 to
         // 24 down.
         Point p1 = new Point(shape.getRectangle().x + shape.getRectangle().width / 2 - pwidth,
                                shape.getRectangle().y);

           Point p2 = new Point(shape.getRectangle().x + shape.getRectangle().width - 2*pwidth,
                                shape.getRectangle().y + shape.getRectangle().height / 2 - pwidth);

           Point p3 = new Point(shape.getRectangle().x + shape.getRectangle().width / 2 - pwidth,
                                shape.getRectangle().y + shape.getRectangle().height - 2*pwidth);
           Point p4 = new Point(shape.getRectangle().x,
                                shape.getRectangle().y + shape.getRectangle().height / 2 - pwidth);
           Dimension dm=new Dimension(pwidth*2,pwidth*2);
           Rectangle rect1= new Rectangle(p1,dm);
           Rectangle rect2= new Rectangle(p2,dm);
           Rectangle rect3= new Rectangle(p3,dm);
           Rectangle rect4= new Rectangle(p4,dm);
           if(rect1.contains(p))
             return Cursor.N_RESIZE_CURSOR;
           else if(rect2.contains(p))
             return Cursor.E_RESIZE_CURSOR;
           else if(rect3.contains(p))
             return Cursor.S_RESIZE_CURSOR;
           else if(rect4.contains(p))
             return Cursor.W_RESIZE_CURSOR;
         }
        return -1;
    }
    public void setPaint(Paint p) {
      Iterator it = this.getLineandshape().keySet().iterator();
     while(it.hasNext()){
       Integer line=(Integer)it.next();
       BioRender shape=(BioRender)getLineandshape().get(line);
       // Every shape is marked filled before the paint is passed on.
       shape.setHasfill(true);
     }
      super.setPaint( p);
    }
    public void setTextColor(Color c){
      // The format colour changes even when there is no shape on the start line.
      getTextFormat().setFontColor(c);
      BioRender shape =(BioRender) this.getLineandshape().get(this.getStartline());
      if(shape==null)
        return;
      if(shape instanceof RectangleText){
        RectangleText rt=(RectangleText)shape;
        rt.setFontColor(c);
      }
    }
    /**
     * Returns the first shape in the map's key order, or null when the map is empty.
     */
    public BioRender getShape(){
      Iterator it=this.getLineandshape().keySet().iterator();
      if(it.hasNext()){
        Integer line=(Integer)it.next();
        BioRender shape=(BioRender)getLineandshape().get(line);
        return shape;
      }

      return null;
    }
    public void setLineandshape(int line,BioRender br){
      // Clearing first keeps the map at exactly one line-to-shape entry.
      getLineandshape().clear();
      getLineandshape().put(line,br);

    }
}
