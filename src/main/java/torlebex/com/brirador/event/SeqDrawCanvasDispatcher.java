/*
 * Routes keyboard and mouse input from a sequence canvas to its sequence renderers and keeps the
 * parent SeqPanel's vertical scrollbar following the caret. EventFetch dispatches by event id.
 * Arrow keys move the caret on the forward render and, for double strands, on the complement
 * render too. One of two scroll helpers then brings the caret's line into view. Shift state is
 * mirrored onto the canvas so drags can extend an existing selection. PaintPanel and InitCanvas
 * cache the canvas's parent, which must be a SeqPanel, to repaint scale panels or flag the linear
 * panel.
 */
package torlebex.com.brirador.event;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SeqPanel;

public class SeqDrawCanvasDispatcher extends Dispatcher
{

  SeqDrawCanvas seqDrawCanvas;
  /**
   * Parent panel, cached on the first PaintPanel or InitCanvas call; it stays null until then, so
   * getComponent returns null before either runs.
   */
  SeqPanel seqPanel;

  public SeqDrawCanvasDispatcher(SeqDrawCanvas seqDrawCanvas)
  {
    super();
    this.seqDrawCanvas = seqDrawCanvas;
  }

  /**
   * Only key press/release and mouse press/drag ids are handled; any other id, such as mouse
   * release or move, falls through with no effect. Each cast relies on the id matching the event's
   * class.
   */
  public void EventFetch(InputEvent e)
  {

    switch (e.getID())
    {

      case KeyEvent.KEY_PRESSED:
        Key_Pressed((KeyEvent) e);
        break;
      case KeyEvent.KEY_RELEASED:
        Key_Released((KeyEvent) e);
        break;

      case MouseEvent.MOUSE_PRESSED:
        Mouse_Pressed((MouseEvent) e);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        Mouse_Dragged((MouseEvent) e);
        break;

      default:
        break;
    }

  }

  /**
   * Releasing Shift clears the canvas shift flag; releasing Delete removes the selected feature
   * through the feature dispatcher reached from the canvas's tool factory.
   */
  private void Key_Released(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
    {
      seqDrawCanvas.setShiftDown(false);
    }
    if (e.getKeyCode() == KeyEvent.VK_DELETE)
    {
      seqDrawCanvas.getToolFactory().getGuiAL().getFeatureDispatcher().DeleteSelectFeature();
    }
  }

  /**
   * Left and Up scroll upward, Right and Down downward, since a one-step left or right move can
   * wrap onto the previous or next line. Both strands move together so their carets stay aligned.
   */
  private void Key_Pressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_LEFT)

    {
      seqDrawCanvas.getSequenceRender().caretMoveLeft(1);
      if (seqDrawCanvas.HasDoubleStrand())
      {
        seqDrawCanvas.getCSeqenceRender().caretMoveLeft(1);
      }
      keyBoardScrollUpEvent();

    }

    if (e.getKeyCode() == KeyEvent.VK_RIGHT)
    {
      seqDrawCanvas.getSequenceRender().caretMoveRight(1);
      if (seqDrawCanvas.HasDoubleStrand())
      {
        seqDrawCanvas.getCSeqenceRender().caretMoveRight(1);
      }
      KeyBoardScrollDownEvent();
    }
    if (e.getKeyCode() == KeyEvent.VK_UP)
    {
      seqDrawCanvas.getSequenceRender().caretMoveUp();
      if (seqDrawCanvas.HasDoubleStrand())
      {
        seqDrawCanvas.getCSeqenceRender().caretMoveUp();
      }
      keyBoardScrollUpEvent();
    }
    if (e.getKeyCode() == KeyEvent.VK_DOWN)
    {
      seqDrawCanvas.getSequenceRender().caretMoveDown();
      if (seqDrawCanvas.HasDoubleStrand())
      {
        seqDrawCanvas.getCSeqenceRender().caretMoveDown();
      }
      KeyBoardScrollDownEvent();
    }
    if (e.getKeyCode() == KeyEvent.VK_SHIFT)
    {
      seqDrawCanvas.setShiftDown(true);
    }
  }

  /**
   * Same effect as an Up key press; ScaleBottomPanel's timer calls the matching KeyDown while a
   * drag selection is in progress.
   */
  public void KeyUp()
  {
    seqDrawCanvas.getSequenceRender().caretMoveUp();
    if (seqDrawCanvas.HasDoubleStrand())
    {
      seqDrawCanvas.getCSeqenceRender().caretMoveUp();
    }
    keyBoardScrollUpEvent();
  }

  public void KeyDown()
  {
    seqDrawCanvas.getSequenceRender().caretMoveDown();
    if (seqDrawCanvas.HasDoubleStrand())
    {
      seqDrawCanvas.getCSeqenceRender().caretMoveDown();
    }
    KeyBoardScrollDownEvent();
  }

  /**
   * Scrolls only when the top of the line after the caret lies outside the visible window.
   * Example: canvas height 400, scroll value 0, next-line Y 450; that is not visible and 450 >
   * 400, so the scroll value becomes 50 plus the top margin. A position above the window that is
   * not beyond the canvas height leaves the scrollbar as is.
   */
  private void KeyBoardScrollDownEvent()
  {

    SeqPanel seqPanel = (SeqPanel) seqDrawCanvas.getParent();
    float PositionY = 0;
    int caretLine = 0;
    // With two strands the complement render's caret line drives the check, otherwise the forward
    // render's.
    if (seqDrawCanvas.HasDoubleStrand())
    {
      caretLine = seqDrawCanvas.getCSeqenceRender().getcaretLineNum();
      PositionY = seqDrawCanvas.getCSeqenceRender().getLinePositionY(
          caretLine + 1);
      if ((seqDrawCanvas.getHeight() + seqPanel.getVscroll()
          .getValue() > PositionY && PositionY > seqPanel.getVscroll()
              .getValue()))
      {
        return;
      }
      if (PositionY > seqDrawCanvas.getHeight())
      {
        seqPanel.getVscroll().setValue(
            (int) PositionY - seqDrawCanvas.getHeight()
                + seqDrawCanvas.getMargin_top());
      }
    } else
    {
      caretLine = seqDrawCanvas.getSequenceRender().getcaretLineNum();
      PositionY = seqDrawCanvas.getSequenceRender().getLinePositionY(
          caretLine + 1);
      if ((seqDrawCanvas.getHeight() + seqPanel.getVscroll()
          .getValue() > PositionY && PositionY > seqPanel.getVscroll()
              .getValue()))
      {
        return;
      }
      if (PositionY > seqDrawCanvas.getHeight())
      {
        seqPanel.getVscroll().setValue(
            (int) PositionY - seqDrawCanvas.getHeight()
                + seqDrawCanvas.getMargin_top());
      }
    }
  }

  private void keyBoardScrollUpEvent()
  {

    SeqPanel seqPanel = (SeqPanel) seqDrawCanvas.getParent();
    int caretLine = seqDrawCanvas.getSequenceRender().getcaretLineNum();
    float PositionY = seqDrawCanvas.getSequenceRender().getLinePositionY(
        caretLine - 1);
    if (PositionY < seqPanel.getVscroll().getValue())
    {
      seqPanel.getVscroll().setValue(
          (int) PositionY
              - seqDrawCanvas.getSequenceRender().getLineHeight(caretLine - 1));
    } else if (caretLine == 1)
    {
      seqPanel.getVscroll().setValue(0);
    }
  }

  /**
   * Exact equality excludes combinations such as Ctrl or another button, so only plain or
   * shift-left presses set the renderers' anchor point; the canvas point is stored for every
   * press.
   */
  private void Mouse_Pressed(MouseEvent e)
  {
    // left button alone or together with shift
    if (e.getModifiers() == MouseEvent.BUTTON1_MASK
        || e.getModifiers() == (MouseEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))
    {
      seqDrawCanvas.getSequenceRender().setmousePoint(e.getPoint());
      seqDrawCanvas.getCSeqenceRender().setmousePoint(e.getPoint());
    }
    seqDrawCanvas.setMousePoint(e.getPoint());
  }

  /**
   * With Shift held, the drag extends only a render that already has a selection and whose canvas
   * fix flag is set; otherwise it selects on the forward render and, for double strands, the
   * complement.
   */
  private void Mouse_Dragged(MouseEvent e)
  {

    if (e.getModifiers() == MouseEvent.BUTTON1_MASK
        || e.getModifiers() == (MouseEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))
    {
      if (seqDrawCanvas.isShiftDown())
      {
        if (seqDrawCanvas.getSequenceRender().hasSelected() && seqDrawCanvas.isSeq_canfix())
        {
          seqDrawCanvas.getSequenceRender().setSelecting(e.getPoint());
        }
        if (seqDrawCanvas.getCSeqenceRender().hasSelected() && seqDrawCanvas.isSeq_c_canfix())
        {
          seqDrawCanvas.getCSeqenceRender().setSelecting(e.getPoint());
        }
      } else
      {
        seqDrawCanvas.getSequenceRender().setSelecting(e.getPoint());
        if (seqDrawCanvas.HasDoubleStrand())
        {

          seqDrawCanvas.getCSeqenceRender().setSelecting(e.getPoint());

        }

      }

    }
  }

  /**
   * The linear panel is repainted only while the canvas callrepaint flag is off; the flag is then
   * reset, so it suppresses a single pass.
   */
  public void PaintPanel()
  {
    if (seqPanel == null)
    {
      seqPanel = (SeqPanel) seqDrawCanvas.getParent();
    }
    seqPanel.setScrollState();
    seqPanel.getScaleTopPanel().repaint();
    seqPanel.getScaleLeftPanel().repaint();
    seqPanel.getScaleBottomPanel().repaint();
    if ( !seqDrawCanvas.isCallrepaint())
    {
      if (seqPanel.getSeqLinearPanel() != null)
      {
        seqPanel.getSeqLinearPanel().repaint();
      }
    }
    seqDrawCanvas.setCallrepaint(false);
  }

  /**
   * Copies the six change flags onto the canvas and marks the linear panel, if present, as needing
   * initialization.
   */
  public void InitCanvas(boolean m_ischangefont,
      boolean m_ischangecodeattribute,
      boolean m_ischangefeature,
      boolean m_ischangeenzyme,
      boolean m_ischangetranslation,
      boolean m_ischangesubsequnce)
  {
    seqDrawCanvas.setM_ischangefont(m_ischangefont);
    seqDrawCanvas.setM_ischangecodeattribute(m_ischangecodeattribute);
    seqDrawCanvas.setM_ischangefeature(m_ischangefeature);
    seqDrawCanvas.setM_ischangeenzyme(m_ischangeenzyme);
    seqDrawCanvas.setM_ischangetranslation(m_ischangetranslation);
    seqDrawCanvas.setM_ischangesubsequnce(m_ischangesubsequnce);
    if (seqPanel == null)
    {
      seqPanel = (SeqPanel) seqDrawCanvas.getParent();
    }
    if (seqPanel.getSeqLinearPanel() != null)
    {
      seqPanel.getSeqLinearPanel().setIsNeedInit(true);
    }
  }

  public Component getComponent() {
    return seqPanel;
  }

  /**
   * Action events are accepted here without any effect.
   */
  public void Dispatcher(ActionEvent e)
  {
  }

}
