package torlebex.com.brirador.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SeqPanel;
import torlebex.com.brirador.gui.ToolFactory;
import torlebex.com.brirador.project.Sequence;

class ExportPNGTest {

	private void load(SequenceRender sr, String text) {
		Sequence sequence = new Sequence();
		sequence.setSequence(text);
		sr.setSequence(sequence);
		sr.setCodes(text);
		sr.setString(new StringBuilder(text));
	}

	@Test
	void writesAReadablePngOfTheShownLines(@TempDir Path dir) throws Exception {
		SeqPanel panel = new SeqPanel(new ToolFactory());
		SeqDrawCanvas canvas = panel.getSeqDrawCanvas();
		load(canvas.getSequenceRender(), "ACGTTGCA".repeat(60));
		load(canvas.getCSeqenceRender(), "TGCAACGT".repeat(60));
		canvas.setSize(400, 300);
		panel.getScaleLeftPanel().setSize(40, 300);

		// The canvas lays out with the graphics of its first paint; without a screen the
		// renderers are given an image's graphics once beforehand.
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		for (SequenceRender sr : new SequenceRender[] { canvas.getSequenceRender(), canvas.getCSeqenceRender() }) {
			sr.setBounds(canvas.getBounds());
			sr.initPart(0);
			sr.initRender(g);
		}
		canvas.InitSeqDraw();
		int lines = canvas.getSequenceRender().getLineCount();
		assertTrue(lines > 1);

		File file = dir.resolve("seq.png").toFile();
		assertTrue(new ExportPNG(canvas).export(file.getPath(), 1, lines));
		BufferedImage image = ImageIO.read(file);
		assertNotNull(image);
		assertEquals(440, image.getWidth());
		float[] area = canvas.getShowAreaPositionByLine(1, lines);
		assertEquals((int) (area[1] - area[0]) + 5, image.getHeight());
	}
}
