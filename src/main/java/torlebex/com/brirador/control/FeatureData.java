package torlebex.com.brirador.control;

import torlebex.com.brirador.io.XmlDataTable;

/**
 * One feature type of the feature definitions file: its key, identify number, colours and shapes
 * on the direct and the complementary strand ("_c"), visibility, and its qualifiers (columns
 * name, form, mandatory).
 */
public class FeatureData {

	/**
	 * type starts empty, not null.
	 */
	private String type = "";
	/**
	 * identify and both colours are 0 until set.
	 */
	private int identify;
	private int colorrgb;
	private int colorrgb_c;
	/**
	 * Both strands start with shape style 1, and features start visible.
	 */
	private int shapestyle = 1;
	private int shapestyle_c = 1;
	private boolean visible = true;
	/**
	 * Null until setQualifier is called, so getQualifier may return null.
	 */
	private XmlDataTable qualifier;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIdentify() {
		return identify;
	}

	public void setIdentify(int identify) {
		this.identify = identify;
	}

	public int getColorrgb() {
		return colorrgb;
	}

	public void setColorrgb(int colorrgb) {
		this.colorrgb = colorrgb;
	}

	public int getColorrgb_c() {
		return colorrgb_c;
	}

	public void setColorrgb_c(int colorrgb_c) {
		this.colorrgb_c = colorrgb_c;
	}

	public int getShapestyle() {
		return shapestyle;
	}

	public void setShapestyle(int shapestyle) {
		this.shapestyle = shapestyle;
	}

	public int getShapestyle_c() {
		return shapestyle_c;
	}

	public void setShapestyle_c(int shapestyle_c) {
		this.shapestyle_c = shapestyle_c;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public XmlDataTable getQualifier() {
		return qualifier;
	}

	public void setQualifier(XmlDataTable qualifier) {
		this.qualifier = qualifier;
	}
}
