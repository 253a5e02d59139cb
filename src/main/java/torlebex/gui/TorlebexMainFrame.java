/*
 * Main application window: a maximized frame with a menu bar, two tool bars and a desktop pane
 * holding the sequence internal frames. A static startup listener stores a launch parameter, which
 * the constructor on macOS turns into a file to load once the window is built. Open frames are
 * tracked in two maps: a numbered index that mirrors the Window menu from 1, and a
 * frame-to-molecule map used when saving on exit. Closing the window goes through dispose, which
 * may ask to save and then ends the process.
 */
package torlebex.gui;

import com.install4j.api.launcher.StartupNotification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.event.GuiActionListener;
import torlebex.com.brirador.gui.GUIConst;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Molecule;
import torlebex.gui.dialog.LogoDlg;

public class TorlebexMainFrame extends JFrame {
    
    public static File OpenFile = null;
    /**
     * Static reference to the most recently constructed main frame, used as the parent of the exit
     * dialog.
     */
    public static JFrame MainFrame = null;
    
    private ToolFactory toolFactory = new ToolFactory();
    
    private JDesktopPane desktop = new JDesktopPane();

    private GuiActionListener guiAL;
    /**
     * A null molecule marks a frame with nothing to save; dispose skips such frames.
     */
    private HashMap<SequenceFrame, Molecule> sequenceFrameAndMolecule = new HashMap<SequenceFrame, Molecule>();
    /**
     * Window-menu number to frame. Numbers run from 1 with no gaps, and removeWindowsMenu
     * renumbers them to keep it so.
     */
    private HashMap<Integer, SequenceFrame> indexandframe = new HashMap<Integer, SequenceFrame>();
    
    private static String param;
    static{
    	// Registered at class load. The constructor reads param only once, so a parameter arriving
    	// after construction is stored but not opened.
    	StartupNotification.registerStartupListener(new StartupNotification.Listener() {
    		public void startupPerformed(final String parameters) {
    			System.err.println("listening=" + parameters);
    			param = parameters;
    		}
    	});
    }
    
    public static boolean isMac() {
	    String osName = System.getProperty("os.name");
	    String lcOSName = osName.toLowerCase();
	    // Case-insensitive substring match on os.name, so "Mac OS X" matches.
	    return lcOSName.indexOf("mac") != -1;
    }
    
    public TorlebexMainFrame() {
      
      // The launch parameter is taken as a file path only on macOS; a path that is not an existing
      // regular file is dropped.
      if(isMac() && param!=null) {
    	  OpenFile = new File(param);
    	  if(!OpenFile.isFile() || !OpenFile.exists()) {
    		  OpenFile = null;
    	  }
      }
      
      MainFrame = this;
      
      //set MainFrame
      this.setIconImage(this.toolFactory.createBufferedImage("general//SQ_16"));
      this.setFont(GUIConst.FONT_DIALOG);
      
      this.desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
      
      this.guiAL = new GuiActionListener(this);
      
      this.setJMenuBar(this.toolFactory.createMenuBar(this.guiAL));
      
      this.setTitle(MyResource.getString("frame.seqcoratormainframe.title"));
      this.setSize(new Dimension(1024,768));
      LogoDlg.centerWindow(this);
      this.setExtendedState(MAXIMIZED_BOTH);
      this.setVisible(true);
      // The window does not close itself; windowClosing calls dispose, which decides whether to
      // exit.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      this.setLayout(new BorderLayout());
      JPanel toolPanel = new JPanel(new BorderLayout());
      toolPanel.add(this.toolFactory.createOperateToolBar(this.guiAL), BorderLayout.NORTH);
      toolPanel.add(this.toolFactory.createFormatToolBar(this.guiAL), BorderLayout.SOUTH);
      this.add(toolPanel, BorderLayout.PAGE_START);
      this.add(this.desktop, BorderLayout.CENTER);
      
      this.addWindowListener(new MyWindowsListener());
      
      //init ProgramOptionData
      new ProgramOptionData();
      this.validate();
      
      // Runs after guiAL and the desktop are set up, because loading goes through guiAL's file
      // dispatcher.
      if(TorlebexMainFrame.OpenFile != null) {
        this.guiAL.getFileDispatcher().LoadFromFile(OpenFile);
      }
    }
    
    public void setShowSequenceFrameByIndex(int index) {
      // index is a Window-menu number; an unknown number does nothing.
      SequenceFrame sframe = this.indexandframe.get(index);
      if (sframe != null) {
        desktop.setSelectedFrame(sframe);
        // The opening code leaves every frame marked selected, so setSelected(true) below does
        // not raise it; it is brought to the front here.
        sframe.moveToFront();
        try {
          desktop.getSelectedFrame().setSelected(true);
          // A veto from either call is ignored, and the frame stays as it is.
          sframe.setMaximum(true);
        } catch (PropertyVetoException pve) {}
      }
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public ToolFactory getToolFactory() {
        return toolFactory;
    }

    public HashMap getSequenceFrameAndMolecule() {
        return sequenceFrameAndMolecule;
    }
    
    public GuiActionListener getGuiAL() {
        return guiAL;
    }
    
    public void addWindowsMenuItem(SequenceFrame sframe, int num) {
      // Menu 5 is treated as the Window menu. Each item is labelled "num:title" and fires
      // cmd.window.selected, and put overwrites any frame already at num.
      JMenu window = this.getJMenuBar().getMenu(5);
      window.add(toolFactory.createMenuItem(num + ":" + sframe.getTitle(), "general/selecting16", "", "", "", "cmd.window.selected",
        this.guiAL));
      this.indexandframe.put(num, sframe);
    }
    
    public void removeWindowsMenu(SequenceFrame sframe) {
      // 0 means not found, which works because numbering starts at 1.
      Integer index = 0;
      Iterator it = this.indexandframe.keySet().iterator();
      while (it.hasNext()) {
        Integer ln = (Integer) it.next();
        SequenceFrame sframe1 = this.indexandframe.get(ln);
        if (sframe1.equals(sframe)) {
          index = ln;
          break;
        }
      }
      if (index != 0) {
        this.indexandframe.remove(index);
        // shift the following entries down by one; the highest key is size() + 1 after the removal
        for (int i = index + 1; i <= this.indexandframe.size() + 1; i++) {
          // Example: with frames 1, 2 and 3, removing 2 leaves size 2, so i runs from 3 to 3,
          // moving frame 3 to key 2 and leaving {1, 2}.
          SequenceFrame sframe1 = this.indexandframe.get(i);
          this.indexandframe.put(i - 1, sframe1);
          this.indexandframe.remove(i);
        }
        JMenu window = this.getJMenuBar().getMenu(5);
        // The menu is rebuilt from the renumbered map so the labels match the new numbers.
        window.removeAll();
        for (int i = 1; i <= this.indexandframe.size(); i++) {
          SequenceFrame sframe1 = this.indexandframe.get(i);
          if(sframe1 != null) {
            this.addWindowsMenuItem(sframe1, i);
          }else {
            this.indexandframe.remove(i);
          }
        }
        // The molecule entry is dropped only when the frame was found in the index.
        this.sequenceFrameAndMolecule.remove(sframe);
      }
    }

    public void InitToolBar() {
        this.setJMenuBar(this.toolFactory.createMenuBar(this.guiAL));
        // The new bar's Window menu gets the open frames again.
        for (int i = 1; i <= this.indexandframe.size(); i++) {
          this.addWindowsMenuItem(this.indexandframe.get(i), i);
        }
        this.validate();
    }

    /**
     * Only asks when a frame is selected; on YES every frame with a molecule is saved and any
     * unsaved one stops the exit, while NO exits without saving.
     */
    public void dispose() {
        if(this.desktop.getSelectedFrame() != null) {
          int n = JOptionPane.showConfirmDialog(MainFrame, MyResource.getString(
            "sys.file.waring.close"), MyResource.getString("sys.warn"), JOptionPane.YES_NO_CANCEL_OPTION);
          if(n == JOptionPane.YES_OPTION) {
            Iterator it = this.sequenceFrameAndMolecule.keySet().iterator();
            while(it.hasNext()) {
              SequenceFrame sframe = (SequenceFrame) it.next();
              // an empty "New" window has nothing to save (its own close asks nothing either)
              if(this.sequenceFrameAndMolecule.get(sframe) == null)
                continue;
              // If this frame is still unsaved after the attempt, the exit stops here and frames
              // later in the map are not saved.
              this.guiAL.getFileDispatcher().SaveToFile(sframe);
              if(!sframe.IsSave) 
                return;
            }
          }
          
          else if(n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION) {
            return;
          }
        }
        super.dispose();
        // Ends the whole JVM, not just this window.
        System.exit(0);
    }
    
    /**
     * Only windowClosing acts; it sends the close button through dispose.
     */
    private class MyWindowsListener implements WindowListener {

        public void windowOpened(WindowEvent evt) {
        }

        public void windowClosing(WindowEvent evt) {
            TorlebexMainFrame.this.dispose();
        }

        public void windowClosed(WindowEvent evt) {
        }

        public void windowIconified(WindowEvent evt) {
        }

        public void windowDeiconified(WindowEvent evt) {
        }

        public void windowActivated(WindowEvent evt) {
        }

        public void windowDeactivated(WindowEvent evt) {
        }
    }
}
