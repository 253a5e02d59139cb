package torlebex.com.brirador.control;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import torlebex.com.brirador.gui.SeqDrawCanvas;

/**
 * Writes the shown lines of the canvas as a PNG image.
 */
public class ExportPNG extends ExportBase {

    public ExportPNG(SeqDrawCanvas sdc) {
        super(sdc);
    }

    /**
     * Returns false when the image cannot be written.
     */
    public boolean export(String fileName, int startline, int endline) {
        try {
            // ImageIO.write also returns false, without throwing, when no writer for this format
            // accepts the image.
            return ImageIO.write(getImage(startline, endline), "png", new File(fileName));
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
