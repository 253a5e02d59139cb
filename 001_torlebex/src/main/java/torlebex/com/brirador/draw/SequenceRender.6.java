package torlebex.com.brirador.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import torlebex.com.brirador.control.Selection;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.project.Sequence;

/**
 * 该类绘制所有的绘制对象，实现高亮显示，修改显示等功能
 */
public class SequenceRender implements Cloneable {
	private Sequence sequence = new Sequence();
	private StringBuilder lines = new StringBuilder(" ");
	private boolean m_isSelecting = false;
	private Point2D.Float m_Point = new Point2D.Float(0, 0);
	private boolean m_isSettingCaret = false;
	private int scrollvalue = 0;

	private FontFormat fontFormat = new FontFormat();

	private int charcount = 0;

	private ArrayList<Point2D.Float> plist;

	private HashMap ln_c = new HashMap();
	// 行号 -- 该行的文本布局及绘制位置
	private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
	// 行号 -- 酶的渲染列表
	private HashMap<Integer, ArrayList> LineAndEnzymeRenderList = new HashMap<Integer, ArrayList>();

	private HashMap<Integer, Integer> lineandenzymesheight = new HashMap<Integer, Integer>();
	// 行号 -- 其他Feature的渲染列表
	private HashMap<Integer, ArrayList> LineAndFeatureRenderList = new HashMap<Integer, ArrayList>();

	private HashMap<Integer, Integer> lineandfeaturesheight = new HashMap<Integer, Integer>();
	private ArrayList<String> strArray = new ArrayList<String>();
	private ArrayList<Integer> partArea = new ArrayList<Integer>();
	private ArrayList<Integer> partLine = new ArrayList<Integer>();

	private ArrayList<Integer> showLines = new ArrayList<Integer>();
	private ArrayList<CodeAttribute> codeAttributes = new ArrayList<CodeAttribute>();
	private HashMap Point2DAndSelectShape = new HashMap();
	private Selection selection = new Selection(this);

	private ArrayList tempCodeAttribute = new ArrayList();
	private ArrayList<FeatureRender> featureTempList = new ArrayList();

	private ArrayList<FeatureRender> enzymeTempList = new ArrayList();
	private boolean enzymesIsSelected = false;

	// subsequence的渲染
	private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList();
	private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap<Integer, ArrayList>();
	private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap<Integer, Integer>();

	private class TextLayoutFeature {
		protected float drawPosX;
		protected float drawPosY;
		protected TextLayout textlayout;

		public TextLayoutFeature(TextLayout textlayout, float drawPosX,
				float drawPosY) {
			this.textlayout = textlayout;
			this.drawPosX = drawPosX;
			this.drawPosY = drawPosY;
		}
	}

	private void drawEnzymes(int line, Graphics2D g) {
		if (LineAndEnzymeRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndEnzymeRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				Point p = new Point((int) m_Point.x, (int) m_Point.y);
				// While a caret is being set and nothing is being dragged, the render under the
				// stored point is moved into the selection and is not drawn here; the selection
				// pass draws it instead. Only the first hit is taken while the selection is empty.
				if (featureRender.contains(line, p) && !m_isSelecting
						&& m_isSettingCaret) {
					if (selection.getFeatureRenderList().size() == 0) {
						selection.addFearutreRender(featureRender);
						enzymesIsSelected = true;
					}
				} else {
					featureRender.draw(line, g);
				}
			}
		}
	}

	private void drawFeatures(int line, Graphics2D g) {
		if (LineAndFeatureRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				// Hidden features are neither drawn nor selectable.
				if (!featureRender.getBaseObject().Visible()) {
					continue;
				}
				Point p = new Point((int) m_Point.x, (int) m_Point.y);
				if (featureRender.contains(line, p) && !m_isSelecting
						&& m_isSettingCaret) {
					if (selection.getFeatureRenderList().size() == 0) {
						selection.addFearutreRender(featureRender);
						// A feature with more than one site has one render per site. All of its
						// sibling renders from featureTempList are selected as well, so the whole
						// feature highlights together.
						if (featureRender.getBaseObject().getSiteCount() > 1) {
							for (int j = 0; j < featureTempList.size(); j++) {
								FeatureRender fr = (FeatureRender) featureTempList
										.get(j);
								if (fr.getBaseObject().equals(
										featureRender.getBaseObject())
										&& fr != featureRender) {
									selection.addFearutreRender(fr);
								}
							}
						}
					}
				} else {
					featureRender.draw(line, g);
				}
			}
		}
	}

	/**
	 *
	 * @param p
	 * @return 返回一个点所在字符对应的序列索引
	 */
	public int getCodeIndexByPoint(Point p) {
		if (showLines.size() == 0) {
			return 0;
		}
		// The point is given in view coordinates. Adding the scroll offset moves it into the same
		// document coordinates that the layouts use in drawPosY.
		p = new Point(p.x, p.y + scrollvalue);
		int endCharIndex = 0;
		for (int line = (Integer) showLines.get(0); line <= (Integer) showLines
				.get(showLines.size() - 1); line++) {
			// Every line from the first to the last shown line must have an entry in ln_t, or tlf
			// is null here.
			TextLayoutFeature tlf = (TextLayoutFeature) ln_t.get(line);
			int Charactercount2 = tlf.textlayout.getCharacterCount();
			Shape shape = tlf.textlayout.getLogicalHighlightShape(0,
					Charactercount2);
			float y_bottom = shape.getBounds().y + tlf.drawPosY
					+ shape.getBounds().height;
			float y_top = shape.getBounds().y + tlf.drawPosY;
			if (p.y <= y_bottom && p.y >= y_top) {
				// ln_c holds cumulative character counts by line, so the entry for the previous
				// line is the index of the first character on this line. Line 1 starts at 0.
				if (line > 1) {
					endCharIndex = (int) ln_c.get(line - 1);
				} else {
					endCharIndex = 0;
				}

				ArrayList<Point2D.Float> plist = getCharsStartLocation(line);
				for (int i = 0; i < plist.size(); i++) {
					Point2D.Float p1 = (Point2D.Float) plist.get(i);
					int e = plist.size() - 1;
					Point2D.Float pEnd = (Point2D.Float) plist.get(e);
					// A point to the right of the last character start snaps to that last
					// position. Otherwise the index is the first character whose start x is not
					// left of the point.
					if (pEnd.x < p.x) {
						endCharIndex += e;
						break;
					} else if (!(p1.x < p.x)) {
						endCharIndex += i;
						break;
					}
				}
			}
		}
		// If the point falls on no shown line, endCharIndex stays 0 and the result is
		// getCodeIndex(0).
		return getCodeIndex(endCharIndex);
	}

	/**
	 * 根据一个点返回一个Feature
	 * 
	 * @param p1
	 *            点
	 * @return
	 */
	public FeatureRender getFeatureRenderByPoint(Point p1) {
		for (int i = 0; i < showLines.size(); i++) {
			Integer ln = (Integer) showLines.get(i);
			if (LineAndFeatureRenderList.containsKey(ln)) {
				ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
						.get(ln);
				Point p = new Point(p1.x, p1.y + scrollvalue);
				Iterator it = featureRenderList.iterator();
				while (it.hasNext()) {
					FeatureRender featureRender = (FeatureRender) it.next();
					if (featureRender.contains(ln, p)) {
						return featureRender;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 绘制变色分割线
	 * 
	 * @param charstartindex
	 * @param charendindex
	 * @param g
	 */
	public void drawColorUp(int charstartindex, int charendindex, Graphics2D g) {
		HashMap sequence = new HashMap();
		// charstartindex is treated as 1-based, hence the -1. When the position falls exactly at
		// the end of a line, it is moved to index 0 of the next line so the span starts where its
		// text is drawn.
		int[] startLineAndIndex = getCharLineAndIndex(charstartindex - 1);
		if (startLineAndIndex[1] == getLineCharCount(startLineAndIndex[0])) {
			startLineAndIndex[0] += 1;
			startLineAndIndex[1] = 0;
		}
		int[] endLineAndIndex = getCharLineAndIndex(charendindex);
		if (endLineAndIndex[1] == getLineCharCount(endLineAndIndex[0])) {
			endLineAndIndex[0] += 1;
			endLineAndIndex[1] = 0;
		}
		// If the span lies on one line, a single layout is built. Otherwise it is split into the
		// tail of the start line, each full middle line, and the head of the end line.
		if (startLineAndIndex[0] == endLineAndIndex[0]) {
			Point2D pUpStart = getCharStartLocation(startLineAndIndex[0],
					startLineAndIndex[1]);
			pUpStart.setLocation(pUpStart.getX(),
					getLinePositionY(startLineAndIndex[0]));
			AttributedString aString = getAttributedString(charstartindex - 1,
					charendindex);
			TextLayout layout = new TextLayout(aString.getIterator(),
					g.getFontRenderContext());
			sequence.put(layout, pUpStart);
		}
		if (startLineAndIndex[0] < endLineAndIndex[0]) {
			Point2D pUpStart = getCharStartLocation(startLineAndIndex[0],
					startLineAndIndex[1]);
			pUpStart.setLocation(pUpStart.getX(),
					getLinePositionY(startLineAndIndex[0]));
			int beginindex = charstartindex;
			int endindex = getCharCountByLine(startLineAndIndex[0]);
			AttributedString aString = getAttributedString(beginindex - 1,
					endindex);
			TextLayout layout = new TextLayout(aString.getIterator(),
					g.getFontRenderContext());
			sequence.put(layout, pUpStart);

			for (int startline = startLineAndIndex[0] + 1; startline != endLineAndIndex[0]; startline++) {
				// Middle lines take their x from column 0 of the start line, so all lines are
				// assumed to share the same left start position.
				pUpStart = getCharStartLocation(startLineAndIndex[0], 0);
				pUpStart.setLocation(pUpStart.getX(), getLinePositionY(startline));
				int charcount = getCharCountByLine(startline);
				int linecharcount = getLineCharCount(startline);
				// This is the 1-based index of the first character on the line. For example, if
				// the cumulative count is 120 and the line holds 60 characters, the line starts at
				// 61.
				beginindex = charcount - linecharcount + 1;
				endindex = charcount;
				aString = getAttributedString(beginindex - 1, endindex);
				layout = new TextLayout(aString.getIterator(), g.getFontRenderContext());
				sequence.put(layout, pUpStart);
			}
			// When the end was pushed past the last line, there is no end line to draw.
			if (endLineAndIndex[0] <= getLineCount()) {
				pUpStart = getCharStartLocation(endLineAndIndex[0], 0);
				pUpStart.setLocation(pUpStart.getX(), getLinePositionY(endLineAndIndex[0]));
				int charcount = getCharCountByLine(endLineAndIndex[0]);
				int linecharcount = getLineCharCount(endLineAndIndex[0]);
				beginindex = charcount - linecharcount + 1;
				endindex = charendindex;
				// This skips an empty head segment when the span ends exactly at the start of the
				// end line.
				if (beginindex - 1 != endindex) {
					aString = getAttributedString(beginindex - 1, endindex);
					layout = new TextLayout(aString.getIterator(), g.getFontRenderContext());
					sequence.put(layout, pUpStart);
				}
			}
		}

		// A HashMap gives no drawing order, but the segments do not overlap, so the order does not
		// matter.
		Iterator it = sequence.keySet().iterator();

		while (it.hasNext()) {
			TextLayout layout = (TextLayout) it.next();
			Point2D p = (Point2D) sequence.get(layout);
			layout.draw(g, (float) p.getX(), (float) p.getY());
		}
	}

	/**
	 * 根据开始结束index生成字符串
	 * 
	 * @param start
	 *            开始
	 * @param end
	 *            结束
	 * @return 字符串对象
	 */
	public AttributedString getAttributedString(int start, int end) {

		// start and end index into the whole text buffer, not into one line. The attribute ranges
		// added below are relative to start, so index 0 of the new string is buffer position
		// start.
		String upStr = lines.subSequence(start, end).toString();
		AttributedString aString = new AttributedString(upStr);
		ArrayList codeAttributes = getCodeAttributesByIndex(start, end);
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute = (CodeAttribute) codeAttributes.get(i);
			aString.addAttributes(codeAttribute.getAttributemap(), codeAttribute.getstartIndex(),
					codeAttribute.getendIndex());
		}
		// This goes on last, over the whole string, so it replaces any foreground colour set by
		// the attribute ranges above; every span drawn through here comes out green.
		aString.addAttribute(TextAttribute.FOREGROUND, Color.green);
		return aString;
	}

	public void drawAllFeatures(Graphics2D g, boolean showother) {
		Iterator it = showLines.iterator();
		while (it.hasNext()) {
			Integer ln = (Integer) it.next();
			drawFeatures(ln, g);
			if (showother) {
				drawEnzymes(ln, g);
				drawTranslation(ln, g);
				drawSubSequence(ln, g);
			}
		}

		// The selection is drawn after every feature layer, so it appears on top of them.
		selection.initDrawSelection();
		Iterator it1 = showLines.iterator();
		while (it1.hasNext()) {
			Integer ln = (Integer) it1.next();
			selection.drawSelection(ln, g);
		}
	}

	public void setFeaturesOffset(int line, int offset) {
		if (LineAndFeatureRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndFeatureRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				featureRender.setShapeOffset(line, offset);
			}

		}
	}
	public void setSubSequenceRenderOffset(int line, int offset) {
	}
	public void setEnzymesOffset(int line, int offset) {
		if (LineAndEnzymeRenderList.containsKey(line)) {
			ArrayList<FeatureRender> featureRenderList = LineAndEnzymeRenderList
					.get(line);
			Iterator it = featureRenderList.iterator();
			while (it.hasNext()) {
				FeatureRender featureRender = (FeatureRender) it.next();
				featureRender.setShapeOffset(line, offset);
			}

		}
	}

	public void setTranslationOffset(int line, int offset) {
		if (lineandtranslation.containsKey(line)) {
			ArrayList renderList = lineandtranslation.get(line);
			Iterator it = renderList.iterator();
			while (it.hasNext()) {
				FeatureRender fr = (FeatureRender) it.next();
				fr.setShapeOffset(line, offset);
			}
		}
	}

	public void setSubSequenceOffset(int line, int offset) {
		if (lineandsubsequencerenderlist.containsKey(line)) {
			ArrayList renderList = lineandsubsequencerenderlist.get(line);
			Iterator it = renderList.iterator();
			while (it.hasNext()) {
				FeatureRender fr = (FeatureRender) it.next();
				fr.setShapeOffset(line, offset);
			}
		}
	}

	private ArrayList getCodeAttribute(boolean changecharindex) {
		ArrayList temp = new ArrayList();

		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int charStartIndex = 0;
			int charEndIndex = 0;
			if (changecharindex) {
				int[] charindex = getFeatureCharIndex(codeAttribute1.getstartIndex(), codeAttribute1.getendIndex());
				charStartIndex = charindex[0];
				charEndIndex = charindex[1];
			} else {
				charStartIndex = codeAttribute1.getStartcharindex();
				charEndIndex = codeAttribute1.getEndcharindex();
			}
			// The computed char indices are written back into the stored attribute before it is
			// copied, so calling this with changecharindex=true updates codeAttributes in place.
			codeAttribute1.setStartcharindex(charStartIndex);
			codeAttribute1.setEndcharindex(charEndIndex);
			CodeAttribute codeAttribute2 = new CodeAttribute(codeAttribute1.getstartIndex(),
					codeAttribute1.getendIndex());
			codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
			codeAttribute2.setStartcharindex(charStartIndex);
			codeAttribute2.setEndcharindex(charEndIndex);
			codeAttribute2.setIsColorUp(codeAttribute1.IsColorUp());
			temp.add(i, codeAttribute2);
		}
		return temp;
	}

	public ArrayList getCodeAttributesByIndex(int startcharindex, int endcharindex) {
		int start = startcharindex;
		int end = endcharindex;
		ArrayList temp = new ArrayList();
		// The first entry always covers the whole span with the default font and colour, so
		// characters that no stored attribute covers still get a font. Later entries are added
		// after it and take precedence where they overlap.
		CodeAttribute codeAttribute2 = new CodeAttribute(0, end - start);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		temp.add(codeAttribute2);
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			// 属性的字符索引范围，结果中的索引相对于start偏移
			int charstartindex = codeAttribute1.getStartcharindex();
			int charendindex = codeAttribute1.getEndcharindex();
			// An attribute counts only if it overlaps the half-open range [start, end). For
			// example, with start=10 and end=20, an attribute with char range 5..12 yields a
			// relative range 0..2, and one with range 15..30 yields 5..10.
			if (charstartindex < end && charendindex > start) {
				// An attribute that begins at or before start is clipped so it begins at 0 in the
				// result. Its end is capped at end - start.
				if (start >= charstartindex) {
					if (charendindex > end) {
						codeAttribute2 = new CodeAttribute(0, end - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					} else {
						codeAttribute2 = new CodeAttribute(0, charendindex - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					}
					temp.add(codeAttribute2);
				}
				// An attribute that begins inside the span is shifted left by start. The two
				// branches cannot both match, so each overlapping attribute is added once.
				if (start < charstartindex && charstartindex <= end) {
					if (charendindex > end) {
						codeAttribute2 = new CodeAttribute(charstartindex - start, end - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					} else {
						codeAttribute2 = new CodeAttribute(charstartindex - start, charendindex - start);
						codeAttribute2.setAttributemap(codeAttribute1.getAttributemap());
					}
					temp.add(codeAttribute2);
				}
			}
		}
		return temp;
	}

	public ArrayList getFontCodeAttributesByIndex(int startcodeindex, int endcodeindex) {
		int start = startcodeindex;
		int end = endcodeindex;
		ArrayList temp = new ArrayList();
		CodeAttribute codeAttribute2 = new CodeAttribute(start, end);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		temp.add(codeAttribute2);
		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int startindex = codeAttribute1.getstartIndex();
			int endindex = codeAttribute1.getendIndex();
			// This works like getCodeAttributesByIndex but compares code indices rather than char
			// indices. It adds the stored CodeAttribute objects themselves, unclipped, so changing
			// an entry in the result changes the stored attribute.
			if (startindex < end && endindex > start) {
				if (start >= startindex) {
					temp.add(codeAttribute1);
				}
				if (start < startindex && startindex <= end) {
					temp.add(codeAttribute1);
				}
			}
		}
		return temp;
	}

	/**
	 * The first overlapping attribute that carries a font is returned, in list order. If none
	 * carries a font, a new attribute with the default font and colour over [start, end) is
	 * returned.
	 */
	public CodeAttribute getSelectFontAttribute(int startcharindex, int endcharindex) {
		int start = startcharindex;
		int end = endcharindex;

		for (int i = 0; i < codeAttributes.size(); i++) {
			CodeAttribute codeAttribute1 = (CodeAttribute) codeAttributes.get(i);
			int startindex = codeAttribute1.getStartcharindex();
			int endindex = codeAttribute1.getEndcharindex();
			if (startindex < end && endindex > start) {
				if (start >= startindex) {
					if (codeAttribute1.getFont() != null)
						return codeAttribute1;
				}
				if (start < startindex && startindex <= end) {
					if (codeAttribute1.getFont() != null)
						return codeAttribute1;
				}

			}
		}
		CodeAttribute codeAttribute2 = new CodeAttribute(start, end);
		codeAttribute2.addAttributeFont(fontFormat.getFont());
		codeAttribute2.addAttributeFOREGROUND(fontFormat.getFontColor());
		return codeAttribute2;
	}

	public void draw(Graphics2D g2) {
		Iterator iter = showLines.iterator();
		while (iter.hasNext()) {
			Integer ln1 = (Integer) iter.next();
			// Every shown line needs an entry in ln_t, or tlf1 is null here.
			TextLayoutFeature tlf1 = (TextLayoutFeature) ln_t.get(ln1);
			tlf1.textlayout.draw(g2, tlf1.drawPosX, tlf1.drawPosY);
		}
	}

	public void setShowLine(int start, int end) {
		this.showLines.clear();
		for (int i = start; i <= end; i++) {
			this.showLines.add(i);
		}
	}

	public void setShowLine(ArrayList list) {
		// This keeps the caller's list rather than copying it, so later changes to that list
		// change which lines are drawn.
		this.showLines = list;
	}

	/**
	 * 获取一行的字符数
	 * 
	 * @param line
	 *            行数
	 * @return 某一行字符数，若该行不存在，则返回0
	 */
	public int getLineCharCount(int line) {
		if (ln_t.containsKey(line)) {
			return ((TextLayoutFeature) ln_t.get(line)).textlayout.getCharacterCount();
		} else {
			return 0;
		}
	}

	/**
	 * 获取到某一行末尾为止的累计字符数
	 * 
	 * @param line
	 *            行数
	 * @return 累计字符数，若该行不存在，则返回0
	 */
	public int getCharCountByLine(int line) {
		if (ln_c.containsKey(line)) {
			return (int) ln_c.get(line);
		} else {
			return 0;
		}
	}

	public int getLineCount() {
		return ln_t.size();
	}

	public void dispose() {
		// This is set to null rather than cleared, so using it after dispose fails.
		tempCodeAttribute = null;
		ln_c.clear();
		ln_t.clear();
		strArray.clear();
		partArea.clear();
		partLine.clear();
		showLines.clear();
		featureTempList.clear();
		enzymeTempList.clear();
		codeAttributes.clear();
		subsequenceRenders.clear();
		LineAndFeatureRenderList.clear();
		lineandfeaturesheight.clear();
		LineAndEnzymeRenderList.clear();
		lineandenzymesheight.clear();
		translationFragmentList.clear();
		lineandtranslation.clear();
		lineandtranslationheight.clear();
		Point2DAndSelectShape.clear();
		plist = null;
		selection.init();
		sequence.getSubsequences().clear();
		lineandsubsequencerenderlist.clear();
		lineandsubsequenceheight.clear();
	}

	private ArrayList translationFragmentList = new ArrayList();
	private HashMap<Integer, ArrayList> lineandtranslation = new HashMap<Integer, ArrayList>();
	private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();
	private ArrayList translationFeatureRendeList = new ArrayList();
}
