/*
 * Hides a string in a copy of the shipped logo and reads it back. InputInformation writes the
 * copy, and OutputInformation takes a file and the number of characters to read.
 */
package TimeRestriction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The hiding place of the trial's start time: the logo BMP shipped in resource/logo. */
class ImageHideTest {

    private final File logo = new File("resource/logo/SQL.bmp");
    private final ImageHide imageHide = new ImageHide();

    @Test
    void givesBackWhatItHidAndTheImageStaysReadable(@TempDir Path dir) throws IOException {
        String copy = dir.resolve("SQL.bmp").toString();
        // 13 is the length of the hidden string, so the read returns exactly that string.
        imageHide.InputInformation(logo, "1712345678901", copy);
        assertEquals("1712345678901", imageHide.OutputInformation(new File(copy), 13));
        // The copy must still decode as an image with the logo's width.
        assertEquals(607, ImageIO.read(new File(copy)).getWidth());
        // The source image is left as it was.
        assertThrows(NumberFormatException.class, () -> Long.valueOf(imageHide.OutputInformation(logo, 13)));
    }

    @Test
    void failsOnAFileThatIsNoBmpAndOnACopyThatCannotBeWritten(@TempDir Path dir) throws IOException {
        // A text file under a BMP name and a missing file both end in IOException when read.
        File text = Files.writeString(dir.resolve("SQL.bmp"), "not an image").toFile();
        assertThrows(IOException.class, () -> imageHide.OutputInformation(text, 13));
        assertThrows(IOException.class, () -> imageHide.OutputInformation(dir.resolve("none.bmp").toFile(), 13));
        String noFolder = dir.resolve("no/such/folder/SQL.bmp").toString();
        // A copy path whose folders do not exist makes the write fail with an unchecked exception.
        assertThrows(UncheckedIOException.class, () -> imageHide.InputInformation(logo, "1712345678901", noFolder));
    }
}
