package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Base of every renderer and shape. It holds the BioDraw shared with the shapes, the optional
 * model object, and the geometry: location, dimension, the margin kept for a label, and the
 * bounding rectangle (margin included) that subclasses set in their constructors. Colours, stroke
 * and paint are read from and written to the BioDraw.
 */
public abstract class BioRender<T> {

    /**
     * May be shared by several renders, so a colour set through one of them changes it for all.
     */
    private BioDraw bioDraw;
    private T baseObject;

    private Point location = new Point(0, 0);
    private Dimension dimension = new Dimension(0, 0);
    private int margin = 0;
    /**
     * Empty until a subclass or setRectangle sets it; contains tests against it.
     */
    private Rectangle rectangle = new Rectangle();

    private boolean fill = true;
    private boolean hasborder = true;
    private boolean selected = false;
    private int linestyle = 0;
    private int style = 0;

    public BioRender(BioDraw bioDraw, T t) {
        this.bioDraw = bioDraw;
        this.baseObject = t;
    }

    /**
     * Location and dimension are stored first; the subclass then sets the margin and bounds.
     */
    public BioRender(BioDraw bioDraw, Point location, Dimension dimension) {
        this.bioDraw = bioDraw;
        this.location = new Point(location);
        this.dimension = new Dimension(dimension);
        // The bounds start equal to location and dimension; the subclass widens them for its
        // margin.
        this.rectangle = new Rectangle(location, dimension);
    }

    public abstract void draw(Graphics2D g);

    public boolean contains(Point p) {
        // Hit testing uses the bounds, margin included, not location and dimension.
        return rectangle.contains(p);
    }

    public T getBaseObject() {
        return baseObject;
    }

    public void setBaseObject(T t) {
        this.baseObject = t;
    }

    public BioDraw getBioDraw() {
        return bioDraw;
    }

    public void setBioDraw(BioDraw bioDraw) {
        this.bioDraw = bioDraw;
    }

    public Point getLocation() {
        return location;
    }

    /**
     * The bounds follow the location vertically only; a caller moving a shape sideways moves the
     * rectangle itself (see SeqDrawCanvas.MoveFeatureRender).
     */
    public void setLocation(Point location) {
        // Only the change in y is applied: moving from y 40 to y 55 moves the bounds down 15,
        // whatever their own y.
        rectangle.y += location.y - this.location.y;
        // A copy is stored, so the caller's Point can change later without moving the shape.
        this.location = new Point(location);
    }

    public Dimension getDimesion() {
        return dimension;
    }

    /**
     * The bounds grow or shrink by the same amount as the dimension, so the margin is kept.
     */
    public void setDimesion(Dimension dimension) {
        // Example: width 100 to 120 with bounds 110 wide gives bounds 130 wide.
        rectangle.width += dimension.width - this.dimension.width;
        rectangle.height += dimension.height - this.dimension.height;
        this.dimension = new Dimension(dimension);
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * The live bounds: changes made to the returned object move the bounds.
     */
    public Rectangle getRectangle() {
        return rectangle;
    }

    public void setRectangle(Rectangle rectangle) {
        // The given object itself becomes the bounds, so renders handed the same Rectangle share
        // one set of bounds.
        this.rectangle = rectangle;
    }

    public boolean isFill() {
        return fill;
    }

    public void setHasfill(boolean fill) {
        this.fill = fill;
    }

    public boolean isHasborder() {
        return hasborder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getLinestyle() {
        return linestyle;
    }

    public void setLinestyle(int linestyle) {
        this.linestyle = linestyle;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * There is no paint of its own: reads and writes go to the BioDraw.
     */
    public Paint getPaint() {
        return bioDraw.getPaint();
    }

    public void setPaint(Paint paint) {
        bioDraw.setPaint(paint);
    }

    public Color getForeGroundColor() {
        return bioDraw.getForeGroundColor();
    }

    public void setForeGroundColor(Color color) {
        bioDraw.setForeGroundColor(color);
    }

    public Stroke getStroke() {
        return bioDraw.getStroke();
    }

    public void setStroke(Stroke stroke) {
        bioDraw.setStroke(stroke);
    }
}
