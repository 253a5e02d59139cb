/*
 * Routes menu commands for sequence files to handlers that act on the internal frame currently
 * selected on the main frame's desktop: new, open, save, save as, image export, printing, NCBI
 * search and quit. Most handlers look up that frame's molecule in the main frame's
 * frame-to-molecule map and show a "no molecule" warning when there is none. A second map
 * remembers the file each frame was loaded from or last saved to, so Save writes there directly
 * and opens a chooser only when no file is recorded. The static readers build one frame per
 * molecule parsed by SeqIO and register each with the main frame's map and windows menu.
 */
package torlebex.com.brirador.event;

import com.brirador.ncbi.SearchDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import torlebex.com.brirador.control.ExportJPG;
import torlebex.com.brirador.control.ExportPNG;
import torlebex.com.brirador.control.Printer;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.io.FileOperator;
import torlebex.com.brirador.io.SeqIO;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Molecule;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.TorlebexNCBISearch;
import torlebex.gui.dialog.FileChooserDialog;
import torlebex.gui.dialog.ProgressDialog;

public class FileDispatcher extends Dispatcher {

    private TorlebexMainFrame smf;
    /**
     * Frame chosen by the latest command; each handler reassigns it from the desktop before use,
     * so its value should not be relied on between commands.
     */
    private SequenceFrame sframe;
    private Printer printer;
    /** The frame the printer was built for. */
    private SequenceFrame printerFrame;
    /**
     * Maps each SequenceFrame to the File it was loaded from or last saved to; a frame with no
     * entry is saved through the Save As chooser. Entries are added by LoadFromFile and
     * SaveToFile(File, ...) and dropped by removeFile.
     */
    private HashMap sframeandfile = new HashMap();

    public FileDispatcher(TorlebexMainFrame smf) {
        this.smf = smf;
    }

    @Override
    public void Dispatcher(ActionEvent e) {

        // Commands are tested in turn; only new and open return early, and the later tests are
        // exact matches or the export substring tests, so one command reaches one handler.
        if (e.getActionCommand().equals("cmd.sequence.new")) {
            SequenceNew();
            return;
        }
        if (e.getActionCommand().equals("cmd.sequence.open")) {
            SequenceOpen();
            return;
        }

        // "cmd.exporting.png" goes to the whole-sequence export here, while
        // "cmd.exporting.selected.png" also contains "exporting" and is excluded, so it reaches
        // only the selected export below.
        if (e.getActionCommand().contains("exporting") && !e.getActionCommand().contains("exporting.selected")) {
            ExportToFile(e.getActionCommand());
        }

        if (e.getActionCommand().contains("exporting.selected")) {
            ExportToFileSelected(e.getActionCommand());
        }

        if (e.getActionCommand().equals("cmd.file.printpreview")) {
            PrinterView();
        }
        if (e.getActionCommand().equals("cmd.file.pagesetup")) {
            PrinterPageSetup();
        }
        if (e.getActionCommand().equals("cmd.file.print")) {
            Print();
        }
        if (e.getActionCommand().equals("cmd.sequence.saveas")) {
            // With no frame selected, Save As does nothing and shows no warning, unlike the other
            // commands.
            sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
            if (sframe != null) {
                ShowSaveToFileDialog(sframe);
            }
        }
        if (e.getActionCommand().equals("cmd.sequence.save")) {
            sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
            if (sframe != null) {
                SaveToFile(sframe);
            }
        }
        if (e.getActionCommand().equals("cmd.search.from.ncbi")) {
            ShowSearchDialog();
        }
        if (e.getActionCommand().equals("cmd.quit")) {

            smf.dispose();
        }
    }

    /**
     * Exports only the lines covered by the current selection. The getCSeqenceRender selection
     * wins when both renders are selecting, and with no selection the range stays {0, 0}.
     * Character indices become line numbers through the main render, e.g. a selection from char 5
     * to char 130 exports from the line holding char 5 to the line holding char 130.
     */
    private void ExportToFileSelected(String cmd) {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            SequenceRender sr1 = sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender();
            SequenceRender sr2 = sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender();
            int[] selectcharindex = new int[]{0, 0};
            if (sr1.isSelecting()) {
                selectcharindex = sr1.getSequenceSelection(0);
            }
            if (sr2.isSelecting()) {
                selectcharindex = sr2.getSequenceSelection(0);
            }
            // An empty selection (start equals end) has nothing to export, so the method returns
            // without a message.
            if (selectcharindex[0] == selectcharindex[1]) {
                return;
            }

            int[] startline = sr1.getCharLineAndIndex(selectcharindex[0]);
            int[] endline = sr1.getCharLineAndIndex(selectcharindex[1]);

            ExportToFile(cmd, startline[0], endline[0]);
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    /**
     * Copies the frame's summary into the molecule, then writes to the frame's recorded file, or
     * opens the Save As chooser if none is recorded. A frame with no molecule is skipped silently,
     * with no warning.
     */
    public void SaveToFile(SequenceFrame sframe) {
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (molecule != null) {
            molecule.setSummary(sframe.getSummary());
            if (sframeandfile.containsKey(sframe)) {
                File file = (File) sframeandfile.get(sframe);
                SaveToFile(file, sframe);
            } else {
                ShowSaveToFileDialog(sframe);
            }
        }
    }

    @Override
    public Component getComponent() {
        return smf;
    }

    /**
     * After this, the next Save on that frame asks for a path again, and IsOpenedFile no longer
     * finds the frame by its file.
     */
    public void removeFile(SequenceFrame frame) {
        sframeandfile.remove(frame);
    }

    /**
     * Builds a fresh search helper and dialog over the main frame on each request.
     */
    private void ShowSearchDialog() {

        TorlebexNCBISearch cvns = new TorlebexNCBISearch(smf);
        SearchDialog sd = new SearchDialog(smf, true, cvns);
        sd.setVisible(true);
    }

    private void Print() {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            // One Printer is created lazily for the frame in front and reused while that frame
            // stays in front, so its page setup is kept; another frame gets its own.
            if (printer == null || printerFrame != sframe) {
                printer = new Printer(sframe);
                printerFrame = sframe;
            }
            printer.ShowPrinterDialog();
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    private void PrinterPageSetup() {
        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            // Same reuse rule as in Print, so the three printer commands share one Printer while
            // the same frame stays in front.
            if (printer == null || printerFrame != sframe) {
                printer = new Printer(sframe);
                printerFrame = sframe;
            }
            printer.ShowPageFormatDialog();
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    private void PrinterView() {


        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            if (printer == null || printerFrame != sframe) {
                printer = new Printer(sframe);
                printerFrame = sframe;
            }
            // Preview uses that same Printer, so a page setup chosen for this frame is kept here
            // too.
            printer.ShowPrintViewDialog();
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }

    }

    /**
     * Opens the Save As chooser (mode 1) for the given frame, centred over the main frame. IsSave
     * is cleared first and set back only when SaveToFile(File, SequenceFrame) finishes, so unless
     * a save completes, the frame stays marked unsaved.
     */
    private void ShowSaveToFileDialog(SequenceFrame sframe) {
        sframe.IsSave = false;
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            FileChooserDialog fcDiaglog = new FileChooserDialog(this, 1);
            fcDiaglog.setSframe(sframe);
            // Centring example: a main frame at x=100 that is 1000 wide, with a 400-wide dialog,
            // gives x = 100 + (1000 - 400) / 2 = 400; y is found the same way.
            int x = smf.getX() + (smf.getWidth() - fcDiaglog.getWidth()) / 2;
            int y = smf.getY() + (smf.getHeight() - fcDiaglog.getHeight()) / 2;
            fcDiaglog.setLocation(x, y);
            fcDiaglog.setModal(true);
            fcDiaglog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }

    }

    /**
     * Writes the frame's canvas and molecule to f through FileOperator, records f as this frame's
     * file, and marks the frame saved.
     */
    public void SaveToFile(File f, SequenceFrame sframe) {
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {
            // Save As comes here straight from the chooser, so the summary is copied here too.
            molecule.setSummary(sframe.getSummary());
            FileOperator fo = new FileOperator(sframe.getSeqPanel().getSeqDrawCanvas(), molecule);
            fo.SaveToFile(f);
            // put replaces any earlier path for this frame, so a later plain Save writes to the
            // path chosen here.
            sframeandfile.put(sframe, f);
            sframe.IsSave = true;
        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }

    }

    /**
     * Looks for a frame whose recorded file has the same absolute path as f; on a match it also
     * brings that frame to the front, so even a test call has this side effect. A veto of the
     * selection is ignored. A null f never matches and gives false.
     */
    public boolean IsOpenedFile(File f) {
        Iterator<SequenceFrame> it = sframeandfile.keySet().iterator();
        while (it.hasNext()) {
            SequenceFrame sframe = it.next();
            File file = (File) sframeandfile.get(sframe);
            if (file != null && f != null && f.getAbsolutePath().equals(file.getAbsolutePath())) {
                smf.getDesktop().setSelectedFrame(sframe);
                try {
                    sframe.setSelected(true);
                } catch (PropertyVetoException ex) {
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a project file into a new frame, unless the file is already open; in that case the
     * existing frame is brought forward instead.
     */
    public void LoadFromFile(File f) {
        if (IsOpenedFile(f)) {
            // No new frame will paint, so the progress dialog is ended here.
            ProgressDialog.progressValue = 100;
            return;
        }
        // The title stays null until the molecule's name is known.
        SequenceFrame sframe = new SequenceFrame(null,
                smf.getDesktop().getWidth(),
                smf.getDesktop().getHeight(),
                smf.getToolFactory(),
                smf.getGuiAL());

        FileOperator fo = new FileOperator(sframe.getSeqPanel().getSeqDrawCanvas(), null);
        // The frame is registered under f before loading and removed again on failure, so a failed
        // open leaves no entry behind.
        sframeandfile.put(sframe, f);
        Molecule molecule = fo.LoadFromFile(f);
        // An empty or unparsable project gives no molecule: the message SeqIO gives for a bad
        // file, and no window.
        if (molecule == null) {
            sframeandfile.remove(sframe);
            ProgressDialog.progressValue = 100;
            JOptionPane.showMessageDialog(smf, MyResource.getString("file.error"), MyResource.getString("sys.error"),
                    JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        sframe.setTitle(molecule.getName());
        smf.getDesktop().add(sframe);
        smf.getDesktop().setSelectedFrame(sframe);
        // The menu index is taken before the put below, so with two frames already in the map the
        // new frame becomes item 3.
        smf.addWindowsMenuItem(sframe, smf.getSequenceFrameAndMolecule().size() + 1);
        smf.getSequenceFrameAndMolecule().put(sframe, molecule);

        sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().setM_firstSF(false);
        sframe.getSeqPanel().getSeqDrawCanvas().getCSeqenceRender().setM_firstSF(false);

        sframe.setVisible(true);
        try {
            smf.getDesktop().getSelectedFrame().setSelected(true);
        } catch (PropertyVetoException ex) {
        }
        // Unlike ReadFile, which passes true to setMolecule, a project load passes false and
        // clears the first-read flag first.
        sframe.setFirstread(false);
        sframe.setMolecule(molecule, false);
    }

    /**
     * Export chooser filter that matches one lowercase extension and still lists directories.
     */
    private class MyFileFilter extends javax.swing.filechooser.FileFilter {

        private String name = "";

        public MyFileFilter(String name) {
            this.name = name;
        }

        // Accept all directories and all files with this filter's extension.
        public boolean accept(File f) {

            if (f != null) {

                String filename = f.getName();

                // The extension is the text after the last dot. i > 0 rejects a name whose only
                // dot is its first character, such as ".png", and i < length - 1 rejects a
                // trailing dot. The file's extension is lowercased, so "Map.PNG" passes a "png"
                // filter.
                int i = filename.lastIndexOf('.');

                if (i > 0 && i < filename.length() - 1) {
                    String str = filename.substring(i + 1);
                    String lastStr = str.toLowerCase();
                    if (lastStr.equals(name)) {
                        return true;
                    }
                }
            }
            // Anything else is listed only if it is a directory, so the user can still move
            // between folders.
            return f.isDirectory();
        }

        // The description of this filter
        public String getDescription() {
            // e.g. "*.png" for the PNG filter.
            return "*." + name;
        }
    }

    /**
     * Exports lines startline to endline of the selected frame's canvas as JPEG or PNG, chosen by
     * the exact command string; the whole-sequence overload below takes the same steps with the
     * full line range.
     */
    private void ExportToFile(String cmd, int startline, int endline) {

    	sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {

            String exportname = "";
            if ("cmd.exporting.selected.jpg".equals(cmd)) {
                exportname = "jpg";
            }
            if ("cmd.exporting.selected.png".equals(cmd)) {
                exportname = "png";
            }
            JFileChooser fc = new JFileChooser();
            MyFileFilter fileFilter = new MyFileFilter(exportname);
            fc.setAcceptAllFileFilterUsed(false);
            fc.setFileFilter(fileFilter);

            int fd = fc.showSaveDialog(sframe);
            String fileName = null;
            if (fd != JFileChooser.APPROVE_OPTION) {
                return;
            }
            String name = fc.getSelectedFile().getAbsolutePath();
            String fileExt = "." + exportname;
            // The extension is appended when missing, so "map" is saved as "map.png"; the endsWith
            // test is case-sensitive.
            if (!name.endsWith(fileExt)) {
                name = name + fileExt;
            }
            boolean exists = (new File(name)).exists();
            if (exists) {
                // For an existing file, only an explicit Yes continues; No or closing the dialog
                // cancels the export.
                int n = JOptionPane.showConfirmDialog(null, MyResource.getString("sys.file.waring.overlay"), MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
                    return;
                }
            }

            fileName = name;


            if ("cmd.exporting.selected.jpg".equals(cmd)) {
                ExportJPG ejpg = new ExportJPG(sframe.getSeqPanel().getSeqDrawCanvas());
                ejpg.export(fileName, startline,endline);
            }
            if ("cmd.exporting.selected.png".equals(cmd)) {
                ExportPNG epng = new ExportPNG(sframe.getSeqPanel().getSeqDrawCanvas());
                epng.export(fileName, startline,endline);
            }

        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    private void ExportToFile(String cmd) {

        sframe = (SequenceFrame) smf.getDesktop().getSelectedFrame();
        Molecule molecule = (Molecule) smf.getSequenceFrameAndMolecule().get(sframe);
        if (sframe != null && molecule != null) {

            String exportname = "";
            if ("cmd.exporting.jpg".equals(cmd)) {
                exportname = "jpg";
            }
            if ("cmd.exporting.png".equals(cmd)) {
                exportname = "png";
            }
            JFileChooser fc = new JFileChooser();
            MyFileFilter fileFilter = new MyFileFilter(exportname);
            fc.setAcceptAllFileFilterUsed(false);
            fc.setFileFilter(fileFilter);

            int fd = fc.showSaveDialog(sframe);
            String fileName = null;
            if (fd != JFileChooser.APPROVE_OPTION) {
                return;
            }
            String name = fc.getSelectedFile().getAbsolutePath();
            String fileExt = "." + exportname;
            if (!name.endsWith(fileExt)) {
                name = name + fileExt;
            }
            boolean exists = (new File(name)).exists();
            if (exists) {
                int n = JOptionPane.showConfirmDialog(null, MyResource.getString("sys.file.waring.overlay"), MyResource.getString("sys.warn"), JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
                    return;
                }
            }

            fileName = name;

            if ("cmd.exporting.jpg".equals(cmd)) {
                ExportJPG ejpg = new ExportJPG(sframe.getSeqPanel().getSeqDrawCanvas());
                ejpg.export(fileName, 1, sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getLineCount());
            }
            if ("cmd.exporting.png".equals(cmd)) {
                ExportPNG epng = new ExportPNG(sframe.getSeqPanel().getSeqDrawCanvas());
                epng.export(fileName, 1, sframe.getSeqPanel().getSeqDrawCanvas().getSequenceRender().getLineCount());
            }

        } else {
            JOptionPane.showMessageDialog(smf, MyResource.getString("sys.nomolecule"), MyResource.getString("sys.warn"),
                    JOptionPane.INFORMATION_MESSAGE, null);
        }
    }

    /**
     * Adds an empty sequence frame with the default title and registers it with a null molecule.
     * Until a molecule is set, print, export and Save As on it show the warning, and plain Save
     * does nothing.
     */
    private void SequenceNew() {
        String name = MyResource.getString("frame.sequenceframe.title");
        SequenceFrame sframe = new SequenceFrame(name,
                smf.getDesktop().getWidth(),
                smf.getDesktop().getHeight(),
                smf.getToolFactory(),
                smf.getGuiAL());
        smf.getDesktop().add(sframe);
        smf.getDesktop().setSelectedFrame(sframe);
        try {
            smf.getDesktop().getSelectedFrame().setSelected(true);
        } catch (PropertyVetoException ex) {
        }
        sframe.setVisible(true);

        // The menu index is the new frame count, taken before the put.
        smf.addWindowsMenuItem(sframe, smf.getSequenceFrameAndMolecule().size() + 1);
        smf.getSequenceFrameAndMolecule().put(sframe, null);

    }

    /**
     * Shows the open chooser (mode 0) modally, centred the same way as the Save As chooser.
     */
    private void SequenceOpen() {
        FileChooserDialog fcDiaglog = new FileChooserDialog(this, 0);
        int x = smf.getX() + (smf.getWidth() - fcDiaglog.getWidth()) / 2;
        int y = smf.getY() + (smf.getHeight() - fcDiaglog.getHeight()) / 2;
        fcDiaglog.setLocation(x, y);
        fcDiaglog.setModal(true);
        fcDiaglog.setVisible(true);
    }

    /**
     * Parses the file with SeqIO and opens one frame per molecule found. It works through the
     * static main frame reference, so it needs no FileDispatcher instance. It records no file for
     * these frames, so a later Save on one of them opens the Save As chooser.
     */
    public static void ReadFile(File file) {
        TorlebexMainFrame mframe = (TorlebexMainFrame) TorlebexMainFrame.MainFrame;
        SeqIO seqio = new SeqIO();
        seqio.ReadFile(file);
        List<Molecule> molecules = seqio.getMoleculeGroup().getMolecules();
        // No record (SeqIO has shown its error): no canvas will paint and end the progress dialog.
        if (molecules.isEmpty()) {
            ProgressDialog.progressValue = 100;
        }
        for (int i = 0; i < molecules.size(); i++) {
            Molecule molecule = molecules.get(i);
            SequenceFrame sframe = new SequenceFrame(molecule.getName(),
                    mframe.getDesktop().getWidth(),
                    mframe.getDesktop().getHeight(),
                    mframe.getToolFactory(),
                    mframe.getGuiAL());
            sframe.setMolecule(molecule,true);
            if (molecule instanceof DNA) {
                DNA dna = (DNA) molecule;
                // Double-strand drawing is switched on for DNA whose getC_sequence has any
                // features; other molecules keep the canvas default.
                if (dna.getC_sequence().getFeatures().size() > 0) {
                    sframe.getSeqPanel().getSeqDrawCanvas().setDoubleStrand(true);
                }
            }
            mframe.getDesktop().add(sframe);
            mframe.getDesktop().setSelectedFrame(sframe);
            // The index is taken before the put, so frames parsed from one file get consecutive
            // menu numbers.
            mframe.addWindowsMenuItem(sframe, mframe.getSequenceFrameAndMolecule().size()  + 1);
            mframe.getSequenceFrameAndMolecule().put(sframe, molecule);
            sframe.setVisible(true);
            try {
                mframe.getDesktop().getSelectedFrame().setSelected(true);
            } catch (PropertyVetoException ex) {
            }
        }

    }

    /**
     * Same as ReadFile, but SeqIO reads from an object instead of a file; frames are added the
     * same way.
     */
    public static void ReadObject(Object obj) {
        TorlebexMainFrame mframe = (TorlebexMainFrame) TorlebexMainFrame.MainFrame;
        SeqIO seqio = new SeqIO();
        seqio.ReadFile(obj);
        List<Molecule> molecules = seqio.getMoleculeGroup().getMolecules();
        // No record: no canvas will paint and end the progress dialog.
        if (molecules.isEmpty()) {
            ProgressDialog.progressValue = 100;
        }
        for (int i = 0; i < molecules.size(); i++) {
            Molecule molecule = molecules.get(i);
            SequenceFrame sframe = new SequenceFrame(molecule.getName(),
                    mframe.getDesktop().getWidth(),
                    mframe.getDesktop().getHeight(),
                    mframe.getToolFactory(),
                    mframe.getGuiAL());
            sframe.setMolecule(molecule,true);
            if (molecule instanceof DNA) {
                DNA dna = (DNA) molecule;
                if (dna.getC_sequence().getFeatures().size() > 0) {
                    sframe.getSeqPanel().getSeqDrawCanvas().setDoubleStrand(true);
                }
            }
            mframe.getDesktop().add(sframe);
            mframe.getDesktop().setSelectedFrame(sframe);
            mframe.addWindowsMenuItem(sframe, mframe.getSequenceFrameAndMolecule().size() + 1);
            mframe.getSequenceFrameAndMolecule().put(sframe, molecule);
            sframe.setVisible(true);
            try {
                mframe.getDesktop().getSelectedFrame().setSelected(true);
            } catch (PropertyVetoException ex) {
            }
        }

    }
}
