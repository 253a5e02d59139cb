/*
 * Base for exporters of the sequence canvas: it holds the canvas and supplies defaults that draw
 * nothing, report a zero export size, return empty extension and description strings, and let both
 * export calls return true without writing anything.
 */
package torlebex.com.brirador.control;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import torlebex.com.brirador.gui.ScaleLeftPanel;
import torlebex.com.brirador.gui.SeqDrawCanvas;

public class ExportBase {

    private SeqDrawCanvas sdc;
    private ScaleLeftPanel slp;

    public ExportBase(SeqDrawCanvas sdc) {
        this.sdc = sdc;
    }

    public void draw(Graphics g) {
    }

    /**
     * Maps the line range to vertical positions on the canvas, f[0] to f[1], and renders that span
     * as one image.
     */
    public BufferedImage getImage(int start, int end) {
        float f[] = sdc.getShowAreaPositionByLine(start, end);
        BufferedImage bufferedImage = sdc.getPageImage(f[0], f[1]);
        return bufferedImage;
    }

    public int getExportWidth() {
        return 0;
    }

    public int getExportHeight() {
        return 0;
    }

    public boolean export() {
        return true;
    }

    public boolean export(String fileName, int startline, int endline) {
        return true;
    }

    public String getExportFileExt() {
        return "";
    }

    public String getExportFileDesc() {
        return "";
    }

    public SeqDrawCanvas getSdc() {
        return sdc;
    }
}
