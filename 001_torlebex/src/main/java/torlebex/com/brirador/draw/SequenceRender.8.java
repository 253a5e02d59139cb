package torlebex.com.brirador.draw;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.HashMap;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.shape.RectangleText;

public class SequenceRender implements Cloneable {
	private StringBuilder lines = new StringBuilder(" ");
	
	
	
	private Rectangle rect;
	


	
	
	private char separator = ' ';
	
	
	
	private Color caretColor = Color.BLACK;
	private FontFormat fontFormat = new FontFormat();

	


	
	private HashMap ln_c = new HashMap();
	private HashMap<Integer, TextLayoutFeature> ln_t = new HashMap<Integer, TextLayoutFeature>();
	private HashMap<Integer, Integer> lineandtranslationheight = new HashMap<Integer, Integer>();;
	private class C_F {
		String codes;
		int frame;
	}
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
	// Trims the code string to the reading frame; negative frames are aligned from the end of the string.
	private C_F TripCode(int framenum, String codeStr) {
		if (framenum == 2)
			codeStr = codeStr.substring(1, codeStr.length());

		if (framenum == 3)
			codeStr = codeStr.substring(2, codeStr.length());
		if (framenum == -1) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				framenum = 1;
			}
			if (codestrlength % 3 == 1) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}
			if (codestrlength % 3 == 2) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}

		}
		if (framenum == -2) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}
			if (codestrlength % 3 == 1) {

				framenum = 1;
			}
			if (codestrlength % 3 == 2) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}

		}
		if (framenum == -3) {
			int codestrlength = codeStr.length();
			if (codestrlength % 3 == 0) {
				codeStr = codeStr.substring(1, codeStr.length());
				framenum = 2;
			}
			if (codestrlength % 3 == 1) {
				codeStr = codeStr.substring(2, codeStr.length());
				framenum = 3;
			}
			if (codestrlength % 3 == 2) {

				framenum = 1;
			}

		}
		C_F c_f = new C_F();
		c_f.codes = codeStr;
		c_f.frame = framenum;

		return c_f;
	}
	
	
	/**
	 * Translates a fragment whose bases are spread over several feature renders. The codon labels
	 * for each line are stored on the render that owns that line.
	 */
	private void DoTranslationFeature(
			ArrayList<FeatureRender> featureRenderList,
			TranslationFragment fts) {
		// These four lists run in parallel, with one entry per covered line. Each entry holds the
		// line, the first and end character index within that line's layout, and the owning
		// render.
		ArrayList linelist = new ArrayList();
		ArrayList startindexlist = new ArrayList();
		ArrayList endindexlist = new ArrayList();
		ArrayList frlist = new ArrayList();
		String codeStr = "";
		for (int i = 0; i < featureRenderList.size(); i++) {
			FeatureRender featureRender = featureRenderList.get(i);
			codeStr += lines.substring(featureRender.getStartcharindex(),
					featureRender.getEndcharindex());
			for (int line = featureRender.getStartline(); line <= featureRender
					.getEndline(); line++) {
				linelist.add(line);
				frlist.add(featureRender);
				TextLayoutFeature tlf = ln_t.get(line);

				// The first line of a multi-line feature runs from its start index to the end of
				// the layout. The last line runs from 0 to its end index, and a line between them
				// is covered in full.
				if (line == featureRender.getStartline()
						&& featureRender.getEndline() > line) {
					startindexlist.add(featureRender.getStartindex());
					endindexlist.add(tlf.textlayout.getCharacterCount());

				} else if (line == featureRender.getEndline()
						&& featureRender.getStartline() < line) {
					startindexlist.add(0);
					endindexlist.add(featureRender.getEndindex());

				} else if (line == featureRender.getStartline()
						&& line == featureRender.getEndline()) {

					startindexlist.add(featureRender.getStartindex());
					endindexlist.add(featureRender.getEndindex());
				} else {

					startindexlist.add(0);
					endindexlist.add(tlf.textlayout.getCharacterCount());

				}

			}
		}
		// Any characters trimmed for the frame are skipped on the first line only, which is done
		// by moving startindex forward by frame minus 1.
		C_F c_f = TripCode(fts.framenum, codeStr);
		codeStr = c_f.codes;

		int charcount = 0;

		String code = "";
		Point p1 = null;
		Point p2 = null;
		ArrayList shapeList = new ArrayList();
		HashMap codeandname = fts.codonTable;
		int index = 0;
		Integer currentline = (Integer) linelist.get(index);
		Integer startindex = (Integer) startindexlist.get(index);
		Integer endindex = (Integer) endindexlist.get(index);
		FeatureRender fr = (FeatureRender) frlist.get(index);
		TextLayoutFeature tlf = ln_t.get(currentline);
		int changeline = 0;
		int linecodeIndex = -1;
		startindex = startindex + c_f.frame - 1;
		FontFormat ff = new FontFormat();
		ff.setValue(fontFormat);
		// A missing colour is replaced by the caret colour and written back into the fragment, so
		// later calls see it as set.
		if (fts.c == null) {
			ff.setFontColor(caretColor);
			fts.c = caretColor;
		} else {
			ff.setFontColor(fts.c);
		}
		for (int i = 0; i < codeStr.length(); i++) {

			// When the running position reaches the last index of the current line entry, that
			// line's shapes are stored and the next parallel entry is used. Separators still
			// advance linecodeIndex, so they take up a position but never count as a base.
			if (startindex + linecodeIndex >= endindex - 1) {

				fr.getLineandshapeList().put(currentline, shapeList);
				index++;
				currentline = (Integer) linelist.get(index);
				startindex = (Integer) startindexlist.get(index);
				endindex = (Integer) endindexlist.get(index);
				fr = (FeatureRender) frlist.get(index);
				tlf = ln_t.get(currentline);

				

				shapeList = new ArrayList();
				changeline = 1;
				linecodeIndex = -1;
			}
			
			if (codeStr.charAt(i) == separator) {
				linecodeIndex++; 
			} else {
				linecodeIndex++;
				charcount++;
				code += codeStr.charAt(i);
				// The first base gives p1, the left edge for a three-letter name. The second base
				// gives p2, where a one-letter name is centred over its codon.
				if (charcount == 1) {
					changeline = 0;

					Shape shape = tlf.textlayout.getLogicalHighlightShape(startindex.intValue()+linecodeIndex,
							 startindex.intValue()+linecodeIndex+1);
					p1 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				// changeline is set to 1 on a line change and cleared by a codon's first base. If
				// it is still nonzero here, the break came after the first base, so it becomes 2.
				// On the third base, 1 means two bases were on the previous line and 2 means only
				// one was.
				if (charcount == 2) {
					if (changeline != 0)
						changeline++;
					Shape shape = tlf.textlayout.getLogicalHighlightShape(startindex.intValue()+linecodeIndex,
							 startindex.intValue()+linecodeIndex+1);
					p2 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				if (charcount == 3) {

					String cs = code;

					// The codon table is keyed by lower-case codons, so the collected bases are
					// lowered before the lookup.
					String name = (String) codeandname.get(cs.toLowerCase());

					code = "";
					charcount = 0;

					if (changeline != 0) {
						// A three-letter name is split 2+1 here, matching where the bases fell.
						// The first part goes on the previous line at p1, and the rest goes at the
						// start of the new line.
						if (changeline == 1) {

							Integer lastline = (Integer) linelist.get(index - 1);
							FeatureRender lastfr = (FeatureRender) frlist
									.get(index - 1);
							ArrayList LastShapeList = lastfr
									.getShapeListByLine(lastline);

							if (name.length() == 3) {

								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 2));

								rt.setFontFormat(ff);
								// Each label is moved down by its own height so that it sits below
								// the sequence text instead of over it.
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y);
								rt.setLocation(p1);

								LastShapeList.add(rt);
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(2, 3));

								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);
								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								p2 = new Point(p2.x, p2.y);
								rt.setLocation(p2);

								LastShapeList.add(rt);

							}
						}
						// Here only the first base was on the previous line, so a three-letter
						// name is split 1+2.
						if (changeline == 2) {
							Integer lastline = (Integer) linelist.get(index - 1);
							FeatureRender lastfr = (FeatureRender) frlist
									.get(index - 1);
							ArrayList LastShapeList = lastfr
									.getShapeListByLine(lastline);
							if (name.length() == 3) {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 1));
								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y);
								rt.setLocation(p1);

								LastShapeList.add(rt);
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(1, 3));
								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								rt.setLocation(p2);
								shapeList.add(rt);

							}
						}

					} else {
						if (name.length() == 3) {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p1, name);

							rt.setFontFormat(ff);
							p1 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p1);
							shapeList.add(rt);

						} else {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p2, name);
							rt.setFontFormat(ff);
							p2 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p2);
							shapeList.add(rt);

						}
					}

				}

				// The last character stores the current line's shapes, because no later line
				// change will flush them.
				if (i == codeStr.length() - 1) {
					fr.getLineandshapeList().put(currentline, shapeList);

				}

			}

		}
	}
	
	
	
	
	

	/**
	 * Lays out the translation of one fragment over the wrapped sequence lines and returns a
	 * render that holds codon labels per line. When changeheight is set, it also records the extra
	 * height each line needs in lineandtranslationheight.
	 */
	public FeatureRender DoTranslation(TranslationFragment tf,
			boolean changeheight) {

		int start = tf.start;
		int end = tf.end;
		int framenum = tf.framenum;
		HashMap codeandname = tf.codonTable;

		// swap start and end without a temporary
		if (start > end) {
			start = end + start;
			end = start - end;
			start = start - end;
		}
		int charindex[] = getFeatureCharIndex(start, end);
		
		TranslateRender featureRender=new TranslateRender(new SimpleBioDraw(), tf);
		
		featureRender.setStartcharindex(charindex[0]);
		featureRender.setEndcharindex(charindex[1]);
		String codeStr = lines.substring(featureRender.getStartcharindex(),
				featureRender.getEndcharindex());
		C_F c_f = TripCode(framenum, codeStr);
		codeStr = c_f.codes;
		int[] startlineandindex = new int[2];
		startlineandindex[0] = 0;
		startlineandindex[1] = 0;
		// This moves the start past any characters TripCode trimmed, so the index points at the
		// first base that is translated.
		int startcharindex = featureRender.getStartcharindex() + c_f.frame - 1;
		startlineandindex = getCharLineAndIndex(startcharindex);
		int charcount = 0;

		String code = "";
		Point p1 = null;
		Point p2 = null;
		ArrayList shapeList = new ArrayList();

		Integer linecharcount = 0;
		int currentline = startlineandindex[0];
		// ln_c is read as the running character count up to the end of a line. Subtracting the
		// remaining distance from the layout's character count gives the index inside the line.
		// For example, a layout of 60 chars, a linecharcount of 120 and a position of 105 give
		// index 45.
		linecharcount = (Integer) ln_c.get(currentline);
		TextLayoutFeature tlf = ln_t.get(currentline);
		int changeline = 0;
		int offsetheight = 0;
		int codeIndex = 0;

		featureRender.setHeight(fontFormat.getCharsHeight());

		for (int i = 0; i < codeStr.length(); i++) {
			// When the position passes the end of the current line, the highlighted span of the
			// part already covered is flushed as that line's shapes, and the next line is used.
			// The returned offset pushes labels on the following line further down.
			if (startcharindex + i >= linecharcount.intValue()) {

				Point stP = null;
				Point edP = null;
				// Only the start line begins partway in, so every later line is measured from 0 to
				// the full layout.
				if (currentline == featureRender.getStartline()) {
					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, tlf.textlayout.getCharacterCount());
					stP = new Point(rect.x
							+ shape.getBounds().getLocation().x, (int) rect
							.getY());
					edP = new Point(rect.x + shape.getBounds().getLocation().x
							+ shape.getBounds().width, (int) rect.getY());
				} else {

					Shape shape = tlf.textlayout.getLogicalHighlightShape(0,
							tlf.textlayout.getCharacterCount());
					stP = new Point(rect.x
							+ shape.getBounds().getLocation().x, (int) rect
							.getY());
					edP = new Point(rect.x + shape.getBounds().getLocation().x
							+ shape.getBounds().width, (int) rect.getY());

				}

				offsetheight = addTranslationShapeList(currentline, featureRender, stP, edP,
						shapeList, changeheight);
				
				currentline++;
				linecharcount = (Integer) ln_c.get(currentline);
				tlf = ln_t.get(currentline);

				shapeList = new ArrayList();
				changeline = 1;

			}

			if (codeStr.charAt(i) != separator) {

				charcount++;
				codeIndex++;
				code += codeStr.charAt(i);
				if (charcount == 1) {
					changeline = 0;
					// codeIndex counts non-separator bases across the whole fragment. It is 1 only
					// for the first base, which fixes the start line.
					if (codeIndex == 1) {
						featureRender.setStartline(currentline);
					}

					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex - i);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, startindex + 1);
					p1 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				if (charcount == 2) {
					if (changeline != 0)
						changeline++;
					int startindex = tlf.textlayout.getCharacterCount()
							- (linecharcount.intValue() - startcharindex - i);
					Shape shape = tlf.textlayout.getLogicalHighlightShape(
							startindex, startindex + 1);
					p2 = new Point(shape.getBounds().getLocation().x
							+ (int) rect.getX(), (int) rect.getY());

				}
				// A fresh FontFormat is copied for every base so that the colour set here does not
				// change the shared fontFormat.
				FontFormat ff = new FontFormat();
				ff.setValue(fontFormat);
				if (tf.c == null) {
					ff.setFontColor(caretColor);
				} else {
					ff.setFontColor(tf.c);
				}
				if (charcount == 3) {

					String cs = code;

					String name = (String) codeandname.get(cs.toLowerCase());

					code = "";
					charcount = 0;

					if (changeline != 0) {
						if (changeline == 1) {
							if (name.length() == 3) {

								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 2));

								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								// Labels added to the previous line also get that line's
								// offsetheight, so they line up with the labels already stored
								// there.
								p1 = new Point(p1.x, p1.y + offsetheight);
								rt.setLocation(p1);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);
								// The line height is recorded only for the first codon, from the
								// first label on the previous line plus its offset.
								if (codeIndex == 3) {
									int height = 0;
									RectangleText rt0 = (RectangleText) LastShapeList
											.get(0);

									height = rt0.getDimesion().height;

									if (changeheight)
										lineandtranslationheight.put(
												currentline - 1, height
														+ offsetheight);

								}
							
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(2, 3));

								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);

								shapeList.add(rt1);

							} else {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p2 = new Point(p2.x, p2.y + offsetheight);
								rt.setLocation(p2);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);

							}
						}
						if (changeline == 2) {
							if (name.length() == 3) {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(0, 1));
								rt.setFontFormat(ff);
								p1 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);

								p1 = new Point(p1.x, p1.y + offsetheight);
								rt.setLocation(p1);
								ArrayList LastShapeList = featureRender
										.getShapeListByLine(currentline - 1);
								LastShapeList.add(rt);
								if (codeIndex == 3) {
									int height = 0;
									RectangleText rt0 = (RectangleText) LastShapeList
											.get(0);

									height = rt0.getDimesion().height;

									if (changeheight)
										lineandtranslationheight.put(
												currentline - 1, height
														+ offsetheight);

								}
								Shape shape = tlf.textlayout
										.getLogicalHighlightShape(0,
												1);
								p1 = new Point(shape.getBounds().getLocation().x
										+ (int) rect.getX(), (int) rect.getY());
								RectangleText rt1 = new RectangleText(
										new SimpleBioDraw(), p1, name
												.substring(1, 3));
								rt1.setFontFormat(ff);
								p1 = new Point(rt1.getLocation().x, rt1
										.getLocation().y
										+ rt1.getRectangle().height);
								rt1.setLocation(p1);
								shapeList.add(rt1);

							} else {
								RectangleText rt = new RectangleText(
										new SimpleBioDraw(), p2, name);

								rt.setFontFormat(ff);
								p2 = new Point(rt.getLocation().x, rt
										.getLocation().y
										+ rt.getRectangle().height);
								rt.setLocation(p2);
								shapeList.add(rt);

							}
						}

					} else {
						if (name.length() == 3) {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p1, name);

							rt.setFontFormat(ff);
							p1 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p1);
							shapeList.add(rt);

						} else {
							RectangleText rt = new RectangleText(
									new SimpleBioDraw(), p2, name);
							rt.setFontFormat(ff);
							p2 = new Point(rt.getLocation().x, rt.getLocation().y
									+ rt.getRectangle().height);
							rt.setLocation(p2);
							shapeList.add(rt);

						}
					}

				}

				// The last base closes the render. A multi-line fragment spans the final line from
				// 0 to this base. A single-line one spans from its start index to this base.
				if (i == codeStr.length() - 1) {
					// The result is discarded, so codeStr still contains separators after this
					// call.
					codeStr.replace(String.valueOf(separator), "");
					featureRender.setEndline(currentline);
					if (featureRender.getStartline() != featureRender
							.getEndline()) {
						int endindex = tlf.textlayout.getCharacterCount()
								- (linecharcount.intValue() - startcharindex -i) + 1;
						Shape shape = tlf.textlayout
								.getLogicalHighlightShape(0,
										endindex);

						Point stP = new Point(rect.x
								+ shape.getBounds().getLocation().x, (int) rect
								.getY());
						Point edP = new Point(rect.x
								+ shape.getBounds().getLocation().x
								+ shape.getBounds().width, (int) rect.getY());

						addTranslationShapeList(currentline, featureRender, stP,
								edP, shapeList, changeheight);

					} else {
						int startindex = tlf.textlayout.getCharacterCount()
								- (linecharcount.intValue() - startcharindex);

						Shape shape = tlf.textlayout
								.getLogicalHighlightShape(startindex,
										startindex+i+1);
						Point stP = new Point(rect.x
								+ shape.getBounds().getLocation().x, (int) rect
								.getY());
						Point edP = new Point(rect.x
								+ shape.getBounds().getLocation().x
								+ shape.getBounds().width, (int) rect.getY());

						addTranslationShapeList(currentline, featureRender, stP,
								edP, shapeList, changeheight);
					}

				}

			}

		}

		featureRender.saveTheOldPoint();
		return featureRender;
	}

	
	

	private ArrayList<SubSequenceRender> subsequenceRenders = new ArrayList<SubSequenceRender>();
	private HashMap<Integer, ArrayList> lineandsubsequencerenderlist = new HashMap<Integer, ArrayList>();
	private HashMap<Integer, Integer> lineandsubsequenceheight = new HashMap<Integer, Integer>();
	

}
