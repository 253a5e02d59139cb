package torlebex.com.brirador.draw.shape;

/*
 * Contants for shape style
 */
public class ShapeConst {

	// Number of shape
	//============================
	public final static int COUNT = 16;
	
	// NoArrow Line
	public final static int NOARROWLINE = 1;

	// Left Arrow Line
	public final static int LEFTARROWLINE = 2;

	// Right Arrow Line
	public final static int RIGHTARROWLINE = 3;

	// Double Arrow Line
	public final static int BOTHARROWLINE = 4;

	// Double Arrow Rectangele
	public final static int BOTHARROWRECTANGLE = 5;

	// Right Arrow Rectangele
	public final static int RIGHTARROWRECTANGLE = 6;

	// Left Arrow Rectangele
	public final static int LEFTARROWRECTANGLE = 7;

	// Curve line
	public final static int CURVE = 8;

	// Double Curve line
	public final static int DOUBLECURVE = 9;
	
	// Thin NoArrow Line
	public final static int THINNOARROWLINE = 10;
	// Thin Left Arrow Line
	public final static int THINLEFTARROWLINE = 11;
	// Thin Right Arrow Line
	public final static int THINRIGHTARROWLINE = 12;
	// Thin Double Arrow Line
	public final static int THINBOTHARROWLINE = 13;
	
	// Thin Right Arrow Line Unconnected to bottom line
	public final static int THINRIGHTARROWLINEUP = 14;
	// Thin Left Arrow Line Unconnected to bottom line
	public final static int THINLEFTARROWLINEUP = 15;
	// Thin Double Arrow Line Unconnected to bottom line
	public final static int THINBOTHARROWLINEUP= 16;
	
	// Triangle mark
	public final static int TRIANGLEMARK = 17;
	// UpArrow mark
	public final static int UPARROWMARK= 18;
	// Text shape
	public final static int TEXTSHAPE= 19;
	// Rectangle with border
	public final static int RECTANGLEBORDER= 20;
	// RoundRectangle with border
	public final static int ROUNDRECTANGLE= 21;
	// Oval with border
	public final static int OVALBORDER= 22;
	
}
