/*
 * Hosts a JFileChooser in a dialog owned by the main frame, set up either to open sequence files
 * or to save as .sqr. The style given at construction picks the title, the only file filter and,
 * in approveSelection, which FileDispatcher calls run. Opening hides the dialog, shows a progress
 * dialog and reads the file on a new thread. Saving appends .sqr when missing, asks before
 * overwriting an existing file and writes the SequenceFrame set through setSframe. Approving a
 * file or cancelling disposes the dialog.
 */
package torlebex.gui.dialog;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import torlebex.com.brirador.event.FileDispatcher;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;

public class FileChooserDialog extends JDialog {
    /**
     * Extensions the open filter shows; FilterOpen matches them case-sensitively against the file
     * name.
     */
    private String[] OpenFile = { ".sqr", ".gb", ".gbk", ".genbank",
            ".fasta", ".txt", ".abi", ".abl", ".embl", ".gcg", ".seq" };
    /**
     * Its first entry is both the suffix added when saving and the marker that routes an opened
     * file to LoadFromFile instead of ReadFile.
     */
    private String[] SaveFile = { ".sqr" };
    private FileChooser fileChooser = new FileChooser();
    private FileDispatcher fileDispatcher;
    private SequenceFrame sframe;
    /**
     * The last approved file, shared with the reading thread started in approveSelection.
     */
    private File file;
    /**
     * Expected to be JFileChooser.OPEN_DIALOG (0) or SAVE_DIALOG (1); approveSelection compares it
     * with the raw values 0 and 1. Any other value leaves no title and keeps the chooser's
     * accept-all filter.
     */
    private int style;

    public FileChooserDialog(FileDispatcher fileDispatcher, int style) {
        super(TorlebexMainFrame.MainFrame);
        this.fileDispatcher = fileDispatcher;
        setSize(new Dimension(800, 600));
        this.style = style;
        if (style == JFileChooser.OPEN_DIALOG) {
            this.setTitle(MyResource
                    .getString("filechooser.dialog.open.title"));
            fileChooser.setDialogType(style);
            // Removing accept-all leaves the custom filter as the only choice in the chooser.
            fileChooser.removeChoosableFileFilter(fileChooser
                    .getAcceptAllFileFilter());
            fileChooser.addChoosableFileFilter(new FilterOpen());
        }
        if (style == JFileChooser.SAVE_DIALOG) {
            this.setTitle(MyResource
                    .getString("filechooser.dialog.save.title"));
            fileChooser.setDialogType(style);
            fileChooser.removeChoosableFileFilter(fileChooser
                    .getAcceptAllFileFilter());
            fileChooser.addChoosableFileFilter(new FilterSave());

        }
        // The chooser fills the content pane, and its own approve and cancel buttons drive the
        // overridden methods below.
        this.getContentPane().add(fileChooser);
    }
    public void Close(){
        this.dispose();
    }
    /**
     * Unlike Close, this only hides the dialog, so it can still be disposed later.
     */
    public void Hide(){
        this.setVisible(false);
    }
    /***************************************************************************
     * 自定义文件对话框
     **************************************************************************/
    private class FileChooser extends JFileChooser {
        public FileChooser() {
            // The chooser starts in the current working directory.
            super(".//");
        }

        /**
         * @override
         */
        public void approveSelection() {
            file = this.getSelectedFile();
            if (file != null) {
                if (style == 0) {
                    // The dialog is hidden before the progress dialog appears. Reading runs on its
                    // own thread, leaving the event thread free to paint that progress dialog.
                    Hide();
                    fileDispatcher.ShowProgressDialog(fileDispatcher
                            .getComponent(), "");
                    Thread thread = new Thread() {
                        public void run() {

                            String fname = file.getAbsolutePath();
                            fname = fname.toLowerCase();
                            // The check uses the lowercased full path, so "A.SQR" goes to
                            // LoadFromFile while "a.gb" goes to ReadFile.
                            if (!fname.endsWith(SaveFile[0])) {
                                
                                fileDispatcher.ReadFile(file);
                            } else {
                                fileDispatcher.LoadFromFile(file);
                            }
                        }
                    };
                    thread.start();
                }
                if (style == 1) {

                    File f = null;
                    String path = file.getAbsolutePath();
                    // 仅在检查扩展名时忽略大小写
                    String fname = path.toLowerCase();
                    // "seq" becomes "seq.sqr", while "Seq.SQR" is kept as typed because it already
                    // matches case-insensitively.
                    if (!fname.endsWith(SaveFile[0])) {
                        f = new File(path + SaveFile[0]);
                    } else {
                        f = new File(path);
                    }
                    // The prompt checks the final name, so "seq" asks when seq.sqr exists.
                    if (f.exists() && f.isFile()) {
                        int choice = JOptionPane.showConfirmDialog(this,
                                MyResource.getString("sys.file.waring.overlay"),
                                MyResource.getString("sys.warn"),
                                JOptionPane.YES_NO_OPTION);
                        // Answering No or closing the prompt disposes the dialog without saving.
                        if (choice == JOptionPane.NO_OPTION
                                || choice == JOptionPane.CLOSED_OPTION) {
                            Close();
                            return;
                        }
                    }
                    fileDispatcher.SaveToFile(f, sframe);
                }
                // For an open, this disposes the dialog right after the reading thread starts; the
                // thread keeps running and reads the file field.
                Close();

            } else {

                File f = null;
                String fname = file.getAbsolutePath();
                fname = fname.toLowerCase();
                if (!fname.endsWith(SaveFile[0])) {
                    f = new File(fname + SaveFile[0]);
                } else {
                    f = new File(fname);
                }
                if (style == 1) {
                    fileDispatcher.SaveToFile(f, sframe);
                }
            }
        }

        public void cancelSelection() {
            Close();
        }
    }

    /***************************************************************************
     * 过滤器
     **************************************************************************/
    private class FilterOpen extends javax.swing.filechooser.FileFilter {
        public FilterOpen() {
        }

        /**
         * Directories are always accepted so the user can browse. Names match case-sensitively, so
         * "x.GB" is hidden.
         */
        public boolean accept(File pathname) {
            for (int i = 0; i < OpenFile.length; i++) {
                String lastname = OpenFile[i];
                if (pathname.getName().endsWith(lastname)) {
                    return true;
                }

            }
            return pathname.isDirectory();
        }

        public String getDescription() {
            // Joins the extensions with commas and no trailing comma, giving
            // "*.sqr,*.gb,...,*.seq".
            String description = "";
            for (int i = 0; i < OpenFile.length; i++) {
                String lastname = OpenFile[i];
                if (i == OpenFile.length - 1) {
                    description = description + "*" + lastname;
                } else {
                    description = description + "*" + lastname + ",";
                }
            }
            return description;
        }

    }

    private class FilterSave extends javax.swing.filechooser.FileFilter {
        public FilterSave() {

        }

        public boolean accept(File pathname) {
            for (int i = 0; i < SaveFile.length; i++) {
                String lastname = SaveFile[i];
                if (pathname.getName().endsWith(lastname)) {
                    return true;
                }

            }
            return pathname.isDirectory();
        }

        public String getDescription() {
            // With a single extension the result is "*.sqr".
            String description = "";
            for (int i = 0; i < SaveFile.length; i++) {
                String lastname = SaveFile[i];
                if (i == SaveFile.length - 1) {
                    description = description + "*" + lastname;
                } else {
                    description = description + "*" + lastname + ",";
                }
            }
            return description;
        }

    }
    /***************************************************************************
     * @SET/GET
     **************************************************************************/
    public void setSframe(SequenceFrame sframe) {
        this.sframe = sframe;
    }
}
