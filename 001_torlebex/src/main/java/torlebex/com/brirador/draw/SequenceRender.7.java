package torlebex.com.brirador.draw;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import torlebex.com.brirador.Data.FeatureTranslationSet;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.shape.RectangleText;
import torlebex.com.brirador.project.Feature;
import torlebex.gui.dialog.ProgressDialog;

public class SequenceRender implements Cloneable {

	private Rectangle rect;
	private FontFormat fontFormat = new FontFormat();

	private int charcount = 0; // 主列表上的碱基字数
	private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
	private HashMap<Feature, FeatureTranslationSet> translationFeature = new HashMap<Feature, FeatureTranslationSet>();

	private boolean m_isComplementary = false;

	private int initrate = 0;

	private ArrayList translationFragmentList = new ArrayList();
	private HashMap<Integer, ArrayList> lineandtranslation = new HashMap<Integer, ArrayList>();//每行蛋白质对象(调整位置前)
	private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();
	private ArrayList translationFeatureRendeList = new ArrayList();

	private class TextLayoutFeature {
		protected float drawPosX;
		protected float drawPosY;
		protected TextLayout textlayout;

		public TextLayoutFeature(TextLayout textlayout, float drawPosX, float drawPosY) {
			this.textlayout = textlayout;
			this.drawPosX = drawPosX;
			this.drawPosY = drawPosY;
		}
	}

	// 重新构造translation对象并Render
	public void StructureTranslation(boolean changeshape) {
		ArrayList tempList = null;
		// With changeshape, all per-line state is cleared and every fragment is rebuilt. Otherwise
		// only fragments without a render, plus renders flagged as changed, are laid out again.
		if (changeshape) {
			translationFeatureRendeList.clear();
			lineandtranslation.clear();
			lineandtranslationheight.clear();
			StructureTranslationCharIndex(translationFragmentList, translationFeatureRendeList);
			tempList = (ArrayList) translationFeatureRendeList.clone();
		} else {
			// 抽出没有处理过的translation
			ArrayList tflist = new ArrayList();
			tempList = new ArrayList();
			for (int i = 0; i < translationFragmentList.size(); i++) {
				TranslationFragment tf = (TranslationFragment) translationFragmentList.get(i);
				boolean hasfeature = false;
				TranslateRender featureRender = null;
				for (int j = 0; j < translationFeatureRendeList.size(); j++) {
					featureRender = (TranslateRender) translationFeatureRendeList.get(j);
					if (featureRender.getBaseObject().equals(tf)) {
						hasfeature = true;
						break;
					}
				}
				if (!hasfeature)
					tflist.add(tf);
			}
			StructureTranslationCharIndex(tflist, tempList);
			// 追加新处理的translation feature
			for (int i = 0; i < tempList.size(); i++) {
				translationFeatureRendeList.add(tempList.get(i));
			}

			/** 只处理改变后的tranalte */

			for (int i = 0; i < translationFeatureRendeList.size(); i++) {
				TranslateRender featureRender = (TranslateRender) translationFeatureRendeList.get(i);
				if (featureRender.isChange()) {
					tempList.add(featureRender);
					featureRender.setIschange(false);
				}
			}
		}

		// Line numbers and indexes must be set before sorting and positioning, because both read
		// them.
		int[] line = StructureTranslationLineandIndex(tempList);
		// 按组合顺序排序
		sortFeatureRender(tempList);
		// 按line和startindex重构feature并处理渲染图形
		TranslateResumeBaseline(line[0], line[1]);
		StructTranslatePosition(tempList, line[0], line[1]);
		TranslateLocationReSort(line[0], line[1]);
		//根据line 和成员添加线
		for (int i = 0; i < tempList.size(); i++) {
			TranslateRender fr = (TranslateRender) tempList.get(i);
			ArrayList frlist = new ArrayList();
			frlist.add(fr);
			DoTranslationFeature(frlist, (TranslationFragment) fr.getBaseObject());
		}
		// Adjusted positions are copied first and then saved as the old points. Only visible
		// renders are saved.
		CopyTheTranslateLocation(line[0], line[1]);
		SaveTheTranslateLocation(line[0], line[1]);
	}

	/**
	 * 记录翻译对象的位置
	 */
	private void SaveTheTranslateLocation(int startline, int endline) {
		for (int linenum = startline; linenum <= endline; linenum++) {
			ArrayList featureRenderList = lineandtranslation.get(linenum);
			if (featureRenderList == null)
				continue;
			for (int i = 0; i < featureRenderList.size(); i++) {
				FeatureRender fr = (FeatureRender) featureRenderList.get(i);
				if (fr.getBaseObject().Visible())
					fr.saveTheOldPoint(linenum);
			}
		}
	}

	/**
	 * 复制翻译对象调整后的位置
	 */
	private void CopyTheTranslateLocation(int startline, int endline) {
		for (int line = startline; line <= endline; line++) {
			ArrayList frlist = lineandtranslation.get(line);
			if (frlist == null)
				continue;
			for (int index = 0; index < frlist.size(); index++) {
				FeatureRender fr = (FeatureRender) frlist.get(index);
				fr.copythelocation(line);
			}
		}
	}

	/**
	 * 还原范围内各行的所有翻译对象到基线
	 */
	private void TranslateResumeBaseline(int startline, int endline) {
		for (int i = startline; i <= endline; i++) {
			ArrayList frlist = lineandtranslation.get(i);
			if (frlist == null)
				continue;
			// Null entries are removed here so the later per-line passes can cast without null
			// checks.
			for (Iterator it = frlist.iterator(); it.hasNext();) {
				FeatureRender fr = (FeatureRender) it.next();
				if (fr == null) {
					it.remove();
					continue;
				}
				fr.resumelocation(i);
			}
		}
	}

	/**
	 * 检测translation对象之间的位置是否有冲突，如有，调整到不相交的位置。
	 */
	private void TranslateLocationReSort(int startline, int endline) {
		initrate = 0;
		int linecount = endline - startline;
		if (linecount == 0)
			linecount = 1;
		int lineindex = 0;
		for (int line = startline; line <= endline; line++) {
			// Adds at most one progress step per line, spreading ProgressDialog.progressRate steps
			// over the range. linecount is kept at least 1, so a single-line range does not divide
			// by zero.
			if ((lineindex * ProgressDialog.progressRate / linecount) > initrate) {
				ProgressDialog.progressValue++;
				initrate++;
			}
			lineindex++;
			int lineheight = 0;
			ArrayList frlist = lineandtranslation.get(line);
			if (frlist != null) {
				for (int index = 0; index < frlist.size(); index++) {
					FeatureRender fr = (FeatureRender) frlist.get(index);
					if (!fr.getBaseObject().Visible())
						continue;
					BioRender br = fr.getShapebyLine(line);
					if (lineheight < br.getRectangle().height)
						lineheight = br.getRectangle().height;
					for (int indexnext = 0; indexnext < frlist.size(); indexnext++) {
						FeatureRender frn = (FeatureRender) frlist.get(indexnext);
						if (fr == frn)
							continue;
						if (!frn.getBaseObject().Visible())
							continue;
						BioRender brn = frn.getShapebyLine(line);
						if (brn.getRectangle().intersects(br.getRectangle())) {
							Point p = new Point(brn.getLocation().x, br.getRectangle().getLocation().y
									+ br.getRectangle().height);
							brn.setLocation(p);
							// After a shape moves down, the inner scan restarts at index 0,
							// because the new position may now overlap a shape that was already
							// checked. The loop ends only when a full pass finds no overlap.
							indexnext = -1;
						}
						// 需要处理行高度
						int tempheight = brn.getRectangle().height + brn.getRectangle().getLocation().y - rect.y;
						if (lineheight < tempheight)
							lineheight = tempheight;
					}
				}
			}
			lineandtranslationheight.put(line, lineheight);
		}
	}

	/**
	 * 计算translation对象坐标和形状
	 * 
	 * @param tempList
	 *            组合Translations按顺序排序Feulist
	 */
	public void StructTranslatePosition(ArrayList<FeatureRender> tempList, int startline, int endline) {
		int rate = 0;
		for (int line = startline; line <= endline; line++) {
			// This progress test uses (endline - line), which starts at its largest value, so the
			// increments come early in the range. Ranges of one line are skipped to avoid dividing
			// by zero.
			if ((endline - startline) != 0 && ProgressDialog.progressRate * (endline - line) / (endline - startline) > rate) {
				rate++;
				ProgressDialog.progressValue++;
			}
			TextLayoutFeature tlf = (TextLayoutFeature) ln_t.get(line);
			ArrayList lineFeatureList = new ArrayList(); //某一行的FeatureRender对象
			for (int index = 0; index < tempList.size(); index++) {
				FeatureRender featureRender = (FeatureRender) tempList.get(index);
				if (!featureRender.getBaseObject().Visible()) // 跳过不显示的对象
					continue;
				// Relies on tempList being sorted by start line. The first render that starts
				// after this line ends the scan.
				if (featureRender.getStartline() > line)
					break;
				// 单独一行的对象
				if (featureRender.getStartline() == line && featureRender.getEndline() == line) {
					Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender.getStartindex());//起始点
					Point2D.Float pEnd = new Point2D.Float();//结束点
					// An end index equal to the line's character count is one past the last
					// character, so the right edge of the last glyph's highlight is used, not a
					// character start position.
					if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
						int charcount = tlf.textlayout.getCharacterCount();//该行的字符数
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);//最后一个字符占用的highlightshape
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						pEnd = new Point2D.Float((float) x, tlf.drawPosY);
					} else
						pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());

					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					/** 判断文字的长度是否超过选中区域 */
					int fontwidth = featureRender.getNameCharsWidth();
					BioRender shapRender1 = featureRender.getShapebyLine(line);
					// 并列有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						// 文字显示在突出框的内部
						if ((shapRender1.getRectangle().getLocation().x + fontwidth) > (rect.x + rect.width)) {
							rectangle = new Rectangle(rect.x + rect.width - fontwidth, shapRender1.getRectangle()
									.getLocation().y, fontwidth, shapRender1.getRectangle().height);
						}
						shapRender1.setRectangle(rectangle);
					}
					// 逆序有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x
								+ shapRender1.getRectangle().width - fontwidth,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						if ((shapRender1.getRectangle().getLocation().x + shapRender1.getRectangle().width - fontwidth) < rect.x) {
							rectangle = new Rectangle(rect.x, shapRender1.getRectangle().getLocation().y, fontwidth,
									shapRender1.getRectangle().height);
						}
						shapRender1.setRectangle(rectangle);
					}

					lineFeatureList.add(featureRender);
				}
				// 开始选择的位置不在行尾
				if (featureRender.getStartline() == line && featureRender.getEndline() > line) {
					// A render that starts exactly at the end of this line has nothing to draw
					// here, so it is moved to index 0 of the next line. The "middle line" and
					// "line end" checks below compare against the updated start line.
					if (featureRender.getStartindex() == tlf.textlayout.getCharacterCount()) {
						featureRender.setStartline(line + 1);
						featureRender.setStartindex(0);
					} else {
						Point2D.Float pStart = getCharStartLocation(featureRender.getStartline(), featureRender
								.getStartindex());
						int charcount = tlf.textlayout.getCharacterCount();
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						Point2D.Float pEnd = new Point2D.Float((float) x, tlf.drawPosY);
						Point pS = new Point((int) pStart.x, rect.y);
						Point pE = new Point((int) pEnd.x, rect.y);
						featureRender.addBorderShape(line, pS, pE, 0, 0);
						/** 判断文字的长度是否超过选中区域 */
						int fontwidth = featureRender.getNameCharsWidth();
						BioRender shapRender1 = featureRender.getShapebyLine(line);
						// 并列有足够的空间绘制文字
						if (fontwidth > shapRender1.getRectangle().width && !m_isComplementary) {
							Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x
									+ shapRender1.getRectangle().width - fontwidth,
									shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);

							shapRender1.setRectangle(rectangle);
						}

						lineFeatureList.add(featureRender);
					}
				}
				// 中间的行
				if (featureRender.getStartline() < line && featureRender.getEndline() > line) {
					int charcount = tlf.textlayout.getCharacterCount();
					Shape shape = tlf.textlayout.getLogicalHighlightShape(0, charcount);
					Point2D.Float pStart = new Point2D.Float(shape.getBounds().x + rect.x, tlf.drawPosY);
					Point2D.Float pEnd = new Point2D.Float(shape.getBounds().width + shape.getBounds().x + rect.x, tlf.drawPosY);
					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					lineFeatureList.add(featureRender);
				}
				// 行尾
				if (featureRender.getStartline() < line && featureRender.getEndline() == line) {
					Point2D.Float pStart = getCharStartLocation(featureRender.getEndline(), 0);
					Point2D.Float pEnd = new Point2D.Float();
					if (featureRender.getEndindex() == tlf.textlayout.getCharacterCount()) {
						int charcount = tlf.textlayout.getCharacterCount();
						Shape shape = tlf.textlayout.getLogicalHighlightShape(charcount - 1, charcount);
						double x = shape.getBounds().getX() + shape.getBounds().getWidth() + rect.getX();
						pEnd = new Point2D.Float((float) x, tlf.drawPosY);
					} else {
						pEnd = getCharStartLocation(featureRender.getEndline(), featureRender.getEndindex());
					}
					Point pS = new Point((int) pStart.x, rect.y);
					Point pE = new Point((int) pEnd.x, rect.y);
					featureRender.addBorderShape(line, pS, pE, 0, 0);
					BioRender shapRender1 = featureRender.getShapebyLine(line);
					/** 判断文字的长度是否超过选中区域 */
					int fontwidth = featureRender.getNameCharsWidth();
					// 逆序有足够的空间绘制文字
					if (fontwidth > shapRender1.getRectangle().width && m_isComplementary) {
						Rectangle rectangle = new Rectangle(shapRender1.getRectangle().getLocation().x,
								shapRender1.getRectangle().getLocation().y, fontwidth, shapRender1.getRectangle().height);
						shapRender1.setRectangle(rectangle);
					}

					lineFeatureList.add(featureRender);
				}
			}
			// Appends to an existing list for the line, so calls without changeshape add to the
			// renders that are already there rather than replacing them.
			if (lineandtranslation.containsKey(line)) {
				ArrayList frList = lineandtranslation.get(line);
				for (int i = 0; i < lineFeatureList.size(); i++) {
					FeatureRender fr = (FeatureRender) lineFeatureList.get(i);
					frList.add(fr);
				}
			} else
				lineandtranslation.put(line, lineFeatureList);
		}
	}

	/**
	 * 计算translationfeature的line和index
	 */
	private int[] StructureTranslationLineandIndex(ArrayList tempList) {
		// {1, 0} is returned unchanged for an empty list. startline > endline then makes every
		// range loop skip.
		int[] startlineandendline = { 1, 0 };
		for (int i = 0; i < tempList.size(); i++) {
			TranslateRender featureRender = (TranslateRender) tempList.get(i);
			featureRender.init();
			featureRender.setHeight(fontFormat.getCharsHeight());
			int startcharindex = featureRender.getStartcharindex();
			int endcharindex = featureRender.getEndcharindex();
			int[] startlineandindex = getCharLineAndIndex(startcharindex);
			int[] endlineandindex = getCharLineAndIndex(endcharindex);
			// The first render sets the minimum start line, so the initial 1 is not used as a
			// lower bound.
			if (i == 0) {
				startlineandendline[0] = startlineandindex[0];
			}
			if (startlineandindex[0] < startlineandendline[0])
				startlineandendline[0] = startlineandindex[0];
			if (startlineandendline[1] < endlineandindex[0])
				startlineandendline[1] = endlineandindex[0];
			featureRender.setStartline(startlineandindex[0]);
			featureRender.setStartindex(startlineandindex[1]);
			featureRender.setEndline(endlineandindex[0]);
			featureRender.setEndindex(endlineandindex[1]);
			featureRender.setBaseline(rect.y);
		}
		return startlineandendline;
	}

	private void StructureTranslationCharIndex(ArrayList tfList, ArrayList tempList) {
		for (int i = 0; i < tfList.size(); i++) {
			TranslationFragment tf = (TranslationFragment) tfList.get(i);
			int start = tf.start;
			int end = tf.end;
			// Swaps start and end without a temporary, so start <= end afterwards; e.g. start=9,
			// end=4 gives start=13, end=9, then start=4. The int addition can overflow for values
			// near Integer.MAX_VALUE.
			if (start > end) {
				start = end + start;
				end = start - end;
				start = start - end;
			}
			int[] charindex = getFeatureCharIndex(start, end);
			TranslateRender featureRender = new TranslateRender(new SimpleBioDraw(), tf);
			featureRender.setStartcodeindex(start);
			featureRender.setEndcodeindex(end);
			featureRender.setStartcharindex(charindex[0]);
			featureRender.setEndcharindex(charindex[1]);
			tempList.add(featureRender);
		}
	}

	private class TranslateFeatureSort implements Comparator {
		public int compare(Object o1, Object o2) {
			FeatureRender fr1 = (FeatureRender) o1;
			FeatureRender fr2 = (FeatureRender) o2;
			// Returns only 1 or 0, never -1, so the order this comparator gives depends on the
			// sort algorithm and the input order.
			if (fr1.getPart() > fr2.getPart())
				return 1;
			return 0;
		}

		@Override
		public boolean equals(Object obj) {
			return false;
		}
	}

	/**
	 * 返回该Feature所对应的FeatureTranslationSet
	 */
	public FeatureTranslationSet getFeatureTranslationSetByFeature(Feature feature) {
		return translationFeature.get(feature);
	}

	/**
	 * 构造每个feature对应的蛋白质(orf)
	 */
	private void StructureTranslationFeature(ArrayList featureTempList) {
		for (Iterator it = translationFeature.keySet().iterator(); it.hasNext();) {
			Feature feature = (Feature) it.next();
			FeatureTranslationSet fts = translationFeature.get(feature);
			ArrayList featureRenderList = new ArrayList();
			for (int i = 0; i < featureTempList.size(); i++) {
				FeatureRender fr = (FeatureRender) featureTempList.get(i);
				// Joined renders add their sub-renders one by one, so each segment is translated
				// separately.
				if (fr.getBaseObject().equals(feature)) {
					if (fr instanceof JoinFeatureRender) {
						JoinFeatureRender jfr = (JoinFeatureRender) fr;
						for (Iterator iter2 = jfr.getFeatureRenderList().iterator(); iter2.hasNext();) {
							FeatureRender fr2 = (FeatureRender) iter2.next();
							featureRenderList.add(fr2);
						}
					} else
						featureRenderList.add(fr);
				}
			}
			if (featureRenderList.size() == 0)
				continue;
			// Parts are put in order before the translation is built, so the shapes follow the
			// feature's part order.
			sortTranslateFeatureRender(featureRenderList);
			DoTranslationFeature(featureRenderList, fts);
		}
	}

	private int addTranslationShapeList(int currentline, FeatureRender featureRender, Point startP, Point endP,
			ArrayList shapeList, boolean changeheight) {
		// Shapes on a line that already has renders are pushed down by the recorded line height.
		// They are registered with the line only when changeheight is set.
		if (lineandtranslation.containsKey(currentline)) {
			ArrayList renderListTemp = lineandtranslation.get(currentline);
			int height = 0;
			if (lineandtranslationheight.containsKey(currentline))
				height = ((Integer) lineandtranslationheight.get(currentline)).intValue();
			for (Iterator it = shapeList.iterator(); it.hasNext();) {
				RectangleText rt = (RectangleText) it.next();
				rt.setLocation(new Point(rt.getLocation().x, rt.getLocation().y + height));
			}
			featureRender.getLineandshapeList().put(currentline, shapeList);
			startP = new Point(startP.x, startP.y + height);
			endP = new Point(endP.x, endP.y + height);
			featureRender.addBorderShape(currentline, startP, endP, 0, 1);
			// With more than one shape, the line height grows by the first shape's height. The
			// returned value is the offset before that growth.
			if (shapeList.size() > 1) {
				RectangleText rt = (RectangleText) shapeList.get(0);
				height += rt.getDimesion().height;
				if (changeheight) {
					lineandtranslationheight.put(currentline, height);
					renderListTemp.add(featureRender);
				}
				// Returns the y offset used for this render, not the new line height.
				return (height - rt.getDimesion().height);
			} else
				return height;
		} else {
			// On a new line, no offset is applied. The line and its height are recorded only when
			// changeheight is set, and 0 is returned.
			featureRender.getLineandshapeList().put(currentline, shapeList);
			ArrayList renderList = new ArrayList();
			renderList.add(featureRender);
			if (changeheight)
				lineandtranslation.put(currentline, renderList);
			if (shapeList.size() != 0) {
				RectangleText rt = (RectangleText) shapeList.get(0);
				int height = rt.getDimesion().height;
				if (changeheight)
					lineandtranslationheight.put(currentline, height);
			}
			featureRender.addBorderShape(currentline, startP, endP, 0, 1);
		}
		return 0;
	}

}
