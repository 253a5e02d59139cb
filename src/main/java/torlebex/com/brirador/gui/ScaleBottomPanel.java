/*
 * Draws a ruler strip under the sequence canvas. It shows a frame matching the canvas's drawing
 * rectangle and tick marks and numbers for each code on the caret's line. To the left of the
 * canvas it shows a label with the current selection range. Each paint uses the complement render
 * when the canvas is double-stranded, and then counts codes from the sequence end; otherwise it
 * uses the forward render. Entering the strip with the left button held starts a 100 ms timer that
 * calls the dispatcher's KeyDown during a selection drag, scrolling the view down. Leaving the
 * strip or releasing the button stops it.
 */
package torlebex.com.brirador.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Timer;

import torlebex.com.brirador.decorate.FontFormat;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.resource.MyResource;

public class ScaleBottomPanel extends JComponent implements MouseListener
{
  /**
   * Auto-scroll timer; holds only the most recently started one.
   */
  Timer timer = null;
  private SeqDrawCanvas seqDrawCanvas;
  private SequenceRender seq;
  private Paint paint = Color.WHITE;
  private Color forecolor = Color.BLACK;
  private BasicStroke stroke = new BasicStroke(1f);
  private FontFormat fontFormat = new FontFormat();
  private int scaleHeight = 16; // 刻度线高度
  private int style = 10; // 设置间距

  private Color currentScaleColor = Color.RED;

  public ScaleBottomPanel(SeqDrawCanvas seqDrawCanvas)
  {
    this.addMouseListener(this);
    // 33 px tall, one more than the 32 px frame sides drawn by drawTopLine.
    this.setPreferredSize(new Dimension(800, 33));
    this.seqDrawCanvas = seqDrawCanvas;
    fontFormat.setFontName(fontFormat.getFontName());
    fontFormat.setFontSize(10);

    // The font must be initialized before painting measures widths or calls getFont.
    fontFormat.initFont();

  }

  /**
   * Overloads rather than overrides Component.setFont, since it takes a FontFormat; the given
   * format is initialized and kept by reference.
   */
  public void setFont(FontFormat fontFormat)
  {
    this.fontFormat = fontFormat;
    this.fontFormat.initFont();
  }

  public void paint(Graphics g)
  {
    if (seqDrawCanvas.HasDoubleStrand())
    {
      seq = seqDrawCanvas.getCSeqenceRender();
    } else
    {
      seq = seqDrawCanvas.getSequenceRender();
    }
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(paint); // 设置绘制颜色
    g2d.fillRect(0, 0, this.getWidth(), this.getHeight()); // 填充整个标度面板
    g2d.setColor(forecolor);
    g2d.setStroke(stroke);
    drawTopLine(g2d);
    // Ticks and the selection label need laid-out renders, so only the background and frame are
    // drawn until the canvas reports it has painted.
    if (seqDrawCanvas.IsPainted())
    {

      drawSelectedArea(g2d);
      drawScales(g2d);
    }
  }

  /**
   * Single strand shows 1-based inclusive positions: code index {4,10} gives (5→10). Double strand
   * reverses against the sequence length: with 100 codes, {4,10} gives (96←91), with one pair per
   * selection site. {0,0} shows (0→0).
   */
  private void drawSelectedArea(Graphics2D g)
  {
    int startcharindex = seq.getstartCharIndex();
    int endcharindex = seq.getendCharIndex();

    int[] index = new int[]
    {0, 0};
    if (seq.isSelecting())
    {

      index = seq.getSelectionCodeIndex(startcharindex, endcharindex);

      g.setFont(fontFormat.getFont());

      String strselected = MyResource.getString("seq.panel.selected");
      String str = "";
      int codeslength = seq.getCodes().length();
      if (seqDrawCanvas.HasDoubleStrand())
      {

        if (seq.getSelectionSiteCount() > 0)
        {
          for (int i = 0; i < seq.getSelectionSiteCount(); i++)
          {
            index = seq.getSequenceSelection(i);

            index = seq.getSelectionCodeIndex(index[0], index[1]);
            String strtemp = "";
            if (index[0] == 0 && index[1] == 0)
            {
              strtemp = "(0" + "→" + "0" + ")";
            } else
            {
              strtemp = "(" + (codeslength - index[0]) + "←" + (codeslength - index[1] + 1) + ")";
            }
            str = str + strtemp;
          }
        } else
        {
          index = seq.getSelectionCodeIndex(seq.getstartCharIndex(), seq.getendCharIndex());
          if (index[0] == 0 && index[1] == 0)
          {
            str = "(0" + "→" + "0" + ")";
          } else
          {
            str = "(" + (codeslength - index[0]) + "←" + (codeslength - index[1] + 1) + ")";
          }
        }
      } else if (index[0] == 0 && index[1] == 0)
      {
        str = "(0" + "→" + "0" + ")";
      } else
      {
        str = "(" + (index[0] + 1) + "→" + index[1] + ")";
      }

      int strwidth = fontFormat.getCharsWidth(strselected);
      int strheight = fontFormat.getCharsHeight();
      // Both strings are centered in the strip left of the canvas, whose width is the canvas's x
      // offset; the range sits one text line below the label.
      int startx1 = (seqDrawCanvas.getX() - strwidth) / 2; // 写在文字中间
      int starty1 = getHeight() / 2;

      strwidth = fontFormat.getCharsWidth(str);
      int startx2 = (seqDrawCanvas.getX() - strwidth) / 2;
      int starty2 = getHeight() / 2 + strheight;

      g.drawString(strselected, startx1, starty1);
      g.drawString(str, startx2, starty2);
    }
  }

  private void drawTopLine(Graphics2D g)
  {

    Rectangle rect = seqDrawCanvas.getRect();
    if (rect != null)
    {
      // The frame spans the canvas rectangle widened by the border padding on each side.
      int startx = seqDrawCanvas.getX() + rect.x - seqDrawCanvas.getbordpadding();
      g.drawLine(startx, 0, startx + rect.width + seqDrawCanvas.getbordpadding() * 2, 0);
      g.drawLine(startx, 0, startx, 32);
      g.drawLine(startx + rect.width + seqDrawCanvas.getbordpadding() * 2, 0,
          startx + rect.width + seqDrawCanvas.getbordpadding() * 2, 32);
    }

  }

  private void drawScale(Graphics2D g, int x, int height)
  {
    // Offsets by the canvas's x and the stroke width so ticks line up under the canvas characters.
    g.drawLine(seqDrawCanvas.getX() + x - (int) (stroke.getLineWidth()), 0, seqDrawCanvas.getX()
        + x - (int) (stroke.getLineWidth()), height);

  }

  private void drawScaleNum(int num, Graphics2D g, int x, int height)
  {
    // For double strands num is already counted from the end, so length minus num recovers the
    // forward count for the every-tenth test, and the drawn label is num+1. Example: 100 codes,
    // forward count 20 gives num 80, the test passes, and the label reads 81.
    int code = 0;
    if (seqDrawCanvas.HasDoubleStrand())
    {
      code = seq.getCodes().length() - num;
    } else
    {
      code = num;
    }
    if (code % style == 0)
    {

      g.setFont(fontFormat.getFont());

      if (seqDrawCanvas.HasDoubleStrand())
      {
        g.drawString(String.valueOf(Integer.valueOf(num).intValue() + 1), seqDrawCanvas.getX() + x, height);
      } else
      {
        g.drawString(String.valueOf(num), seqDrawCanvas.getX() + x, height);
      }

    }

  }

  private void drawScales(Graphics2D g)
  {

    int[] charArea = seq.getCharArea(seq.getcaretLineNum());
    int[] codeArea = seq.getCodeArea(seq.getcaretLineNum());

    List<Point2D.Float> codesX = seq.getPlist();
    // Falls back to the caret line's character start positions when the render has no stored point
    // list.
    if (codesX == null)
    {
      codesX = seq.getCharsStartLocation(seq.getcaretLineNum());
    }

    int height = 0;
    int charwidth = 0;
    int x1 = 0;
    int x2 = 0;
    int x = 0;
    int charStartIndex = charArea[0];
    int codeStartIndex = codeArea[0];
    int charheight = fontFormat.getCharsHeight();

    // Each point is a character's left edge; the last point only closes the previous character, so
    // the loop stops one short of the end.
    for (int k = 0; k < codesX.size() && k + 1 != codesX.size(); k++)
    {
      // The character just before the render's end char index gets the highlight color.
      if (charStartIndex + 1 == seq.getendCharIndex())
      {
        g.setColor(currentScaleColor);
      } else
      {
        g.setColor(forecolor);
      }

      if (charStartIndex >= seq.getString().length())
      {
        break;
      }
      // Separators get no tick and do not advance the code count, which is 1-based: the first code
      // on the line is numbered codeArea[0]+1.
      if (seq.getString().charAt(charStartIndex) != seq.getSeparator())
      {
        codeStartIndex++;
        if (k + 1 < codesX.size())
        {
          x1 = (int) codesX.get(k).x;
          x2 = (int) codesX.get(k + 1).x;
          charwidth = (x2 - x1) / 2;
        }

        // The tick goes at the character's center: x1 40 and x2 52 give 46.
        x = x1 + charwidth;

        if (codeStartIndex % style == 0)//设置标尺的高度，style自己设置
        {
          height = scaleHeight;
        } else
        {
          height = scaleHeight / 2;
        }

        drawScale(g, x, height);

        if (seqDrawCanvas.HasDoubleStrand())
        {
          int ScaleNumwidth = fontFormat
              .getCharsWidth(String.valueOf(seq.getCodes().length() - codeStartIndex));
          // Numbers are centered on their tick, with the baseline two pixels below the tick plus
          // one text height.
          drawScaleNum(seq.getCodes().length() - codeStartIndex, g, x - ScaleNumwidth / 2,
              (height + charheight + 2));
        } else
        {
          int ScaleNumwidth = fontFormat.getCharsWidth(String.valueOf(codeStartIndex));
          drawScaleNum(codeStartIndex, g, x - ScaleNumwidth / 2, (height + charheight + 2));
        }
      }

      charStartIndex++;
    }

  }

  /**
   * Paints directly; paint fills the whole background first, so stale content is covered.
   */
  public void update(Graphics g)
  {
    paint(g);
  }

  public Color getForecolor()
  {
    return forecolor;
  }

  public void setForecolor(Color forecolor)
  {
    this.forecolor = forecolor;
  }

  public void mouseClicked(MouseEvent e)
  {

  }

  public void mousePressed(MouseEvent e)
  {

  }

  public void mouseReleased(MouseEvent e)
  {
    if (timer != null)
    {
      timer.stop();
    }
  }

  public void mouseEntered(MouseEvent e)
  {
    // Only a left button with no other modifiers starts the timer, and each such entry creates a
    // new one.
    if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
    {
      // **定时器**//
      ActionListener taskPerformer = new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          if (seqDrawCanvas.getSequenceRender().isSelecting() || seqDrawCanvas.getCSeqenceRender().isSelecting())
          {
            seqDrawCanvas.getDispatcher().KeyDown();
          }
        }
      };
      timer = new Timer(100, taskPerformer);
      timer.start();
    }
  }

  /**
   * Leaving the strip, like releasing the button, stops auto-scroll.
   */
  public void mouseExited(MouseEvent e)
  {
    if (timer != null)
    {
      timer.stop();
    }
  }

}
