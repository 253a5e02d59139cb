package TimeRestriction;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Keeps a short text hidden in a BMP image: each bit of the text replaces the lowest bit of one
 * byte of the pixel data, so the picture looks the same. Every character takes 16 bytes (16 bits,
 * highest first), starting at the first byte of the pixel data.
 * <p>
 * The trial check keeps the start time of the trial in a copy of the logo. The logo as shipped is
 * plain white, where every lowest bit is 1, so reading it gives characters that are not digits:
 * that means the trial has not started yet.
 */
public class ImageHide {

    /**
     * Sixteen bits hold a whole Java char, so any character written by InputInformation is read
     * back unchanged.
     */
    private static final int BITS_PER_CHAR = 16;

    /**
     * The nChars characters hidden in the image bmp.
     *
     * @throws IOException when the file cannot be read, is not a BMP, or is too small to hold
     *             nChars characters
     */
    public String OutputInformation(File bmp, int nChars) throws IOException {
        byte[] data = Files.readAllBytes(bmp.toPath());
        int offset = pixelOffset(data, nChars);
        StringBuilder text = new StringBuilder(nChars);
        for (int i = 0; i < nChars; i++) {
            int c = 0;
            for (int bit = 0; bit < BITS_PER_CHAR; bit++) {
                // Bits are read highest first, one per byte. Character i starts at offset + 16 *
                // i, so character 2 starts at offset + 32.
                c = (c << 1) | (data[offset + i * BITS_PER_CHAR + bit] & 1);
            }
            text.append((char) c);
        }
        return text.toString();
    }

    /**
     * Writes a copy of srcBmp with text hidden in it to destPath (which may be srcBmp itself).
     *
     * @throws UncheckedIOException when the image cannot be read or the copy cannot be written;
     *             the trial check must not go on without its start time stored
     */
    public void InputInformation(File srcBmp, String text, String destPath) {
        try {
            byte[] data = Files.readAllBytes(srcBmp.toPath());
            int offset = pixelOffset(data, text.length());
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                for (int bit = 0; bit < BITS_PER_CHAR; bit++) {
                    int value = (c >> (BITS_PER_CHAR - 1 - bit)) & 1;
                    int index = offset + i * BITS_PER_CHAR + bit;
                    // Only the lowest bit changes. For example, a white byte 0xFF that gets bit 0
                    // becomes 0xFE, and one that gets bit 1 stays 0xFF.
                    data[index] = (byte) ((data[index] & 0xFE) | value);
                }
            }
            // The whole file is written back, header included. Only the low bits of the pixel
            // bytes differ from the source.
            Files.write(Paths.get(destPath), data);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Start of the pixel data (the little-endian offset at byte 10 of the file header), after
     * checking that the file is a BMP with room for nChars characters.
     */
    private int pixelOffset(byte[] data, int nChars) throws IOException {
        if (data.length < 14 || data[0] != 'B' || data[1] != 'M') {
            throw new IOException("not a BMP image");
        }
        // Each byte is masked with 0xFF because Java bytes are signed. Without the mask, a byte of
        // 0x80 or more would fill the upper bits with ones.
        int offset = (data[10] & 0xFF) | (data[11] & 0xFF) << 8 | (data[12] & 0xFF) << 16
                | (data[13] & 0xFF) << 24;
        // Computing in long keeps a large nChars from overflowing. The offset checks keep
        // data.length - offset from going negative and keep every write out of the 14-byte file
        // header.
        if (offset < 14 || offset > data.length
                || (long) nChars * BITS_PER_CHAR > data.length - offset) {
            throw new IOException("the image is too small for " + nChars + " characters");
        }
        return offset;
    }
}
