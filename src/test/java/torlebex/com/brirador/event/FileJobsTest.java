/*
 * Drives the running program's File menu from end to end: each test sends a menu command through
 * Program.send, and helper threads answer the file chooser or question that command opens, as a
 * user would. open() pairs a chooser answer with "cmd.sequence.open", then compares the desktop's
 * internal frames before and after to find the windows the file made. chooser() and answer() are
 * always armed before the command is sent, so that their threads are already waiting for the
 * dialog. The print tests put ImageJob in place of the Printer's private job through reflection,
 * and compare the images it captures with the pages the Printer builds directly.
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static torlebex.TestApp.Program.answer;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.findAll;
import static torlebex.TestApp.Program.names;
import static torlebex.TestApp.Program.waitFor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torlebex.TestApp.Program;
import torlebex.com.brirador.Data.TranslationFragment;
import torlebex.com.brirador.control.Printer;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.SeqDrawCanvas;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.DNA;
import torlebex.com.brirador.project.Feature;
import torlebex.com.brirador.project.Protein;
import torlebex.gui.dialog.ProgressDialog;

/**
 * The File menu's jobs through the main window's GuiActionListener: the file choosers are
 * answered as a user would (a file name and OK, or Cancel), and so are the program's questions.
 */
class FileJobsTest {

	@BeforeAll
	static void start() {
		// The program is started once for the whole class, so windows from earlier tests stay on
		// the desktop; the helpers therefore compare frame lists before and after rather than
		// counting from zero.
		Program.main();
	}

	@Test
	void aGenbankFileWithTwoRecordsOpensAWindowForEach() throws Exception {
		// The order in which the two windows open is not relied on; titled picks each window by
		// its record name.
		List<SequenceFrame> opened = open(resource("/seqio/two_records.gb"), 2);
		SequenceFrame a = titled(opened, "TESTA");
		SequenceFrame b = titled(opened, "TESTB");

		DNA dna = (DNA) a.getMolecule();
		assertEquals(60, dna.getSequence().getSequence().length());
		assertEquals(Arrays.asList("synthetic", "fwdB", "misc_feature"), names(dna.getSequence().getFeatures()));
		// Index 1 is the join feature fwdB; getStart(1) and getEnd(1) read its second site,
		// 31..39.
		Feature join = (Feature) dna.getSequence().getFeatures().get(1);
		assertEquals(2, join.getSiteCount());
		assertEquals(31, join.getStart(1));
		assertEquals(39, join.getEnd(1));
		// revA is held by the complementary strand's sequence, not the main one, so it is looked
		// up through getC_sequence.
		Feature rev = (Feature) dna.getC_sequence().getFeatures().get(0);
		assertEquals("revA", rev.getName());
		assertEquals(21, rev.getStart(0));
		assertEquals(40, rev.getEnd(0));
		// A feature on the complementary strand switches the second strand on.
		assertTrue(canvas(a).HasDoubleStrand());
		// Four rows match the three main-strand features plus revA on the complementary strand.
		assertEquals(4, (int) Program.onEdt(() -> a.getFeaturePanel().getFeatureTable().getRowCount()));
		assertTrue(texts(a).stream().anyMatch(t -> t.contains("<DEFINITION>") && t.contains("Test record A.")));
		// The Window menu names each open window with an entry ending in ":" and its title.
		assertTrue(windowMenu().stream().anyMatch(t -> t.endsWith(":TESTA")));

		assertTrue(b.getMolecule() instanceof Protein);
		assertEquals("MKVLAAGIVGLL", b.getMolecule().getSequence().getSequence());
	}

	@Test
	void multiRecordFastaAndEmblFilesOpenTheSameWay() throws Exception {
		List<SequenceFrame> fasta = open(resource("/seqio/three_records.fasta"), 3);
		// The RNA record keeps its U bases as they were read.
		assertEquals("AUGGCCAUUGUAAUG", titled(fasta, "rna2").getMolecule().getSequence().getSequence());
		assertTrue(titled(fasta, "prot3").getMolecule() instanceof Protein);

		SequenceFrame embl = open(resource("/seqio/one_record.embl"), 1).get(0);
		assertEquals("EMB1", embl.getTitle());
		DNA dna = (DNA) embl.getMolecule();
		assertEquals("embA", ((Feature) dna.getSequence().getFeatures().get(0)).getName());
		assertEquals(25, ((Feature) dna.getC_sequence().getFeatures().get(0)).getStart(0));
		assertTrue(canvas(embl).HasDoubleStrand());
	}

	@Test
	void featuresListedOutOfPositionOrderAreEachDrawnOnTheirLine(@TempDir Path dir) throws Exception {
		// The later gene comes first in the file; the layout places features line by line.
		SequenceFrame frame = open(longGenbank(dir, "2500..2600", "late", "10..30", "early"), 1).get(0);
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		for (String name : new String[] { "late", "early" }) {
			// For each name, the feature's render must start on a line above 0 and have a shape on
			// that starting line. These reads run through onEdt, on the Swing thread.
			FeatureRender fr = Program.onEdt(() -> Program.render(sr1, name));
			assertTrue(fr.getStartline() > 0, name);
			assertNotNull(Program.onEdt(() -> fr.getShapebyLine(fr.getStartline())), name);
		}
	}

	@Test
	void aSavedProjectReopensAsItWasSaved(@TempDir Path dir) throws Exception {
		// A project the program saved: a join feature and one on the complementary strand, SmaI
		// sites, a subsequence mark, a translation, bold and highlighted bases, an ellipse and a
		// summary.
		File project = dir.resolve("decorated.sqr").toFile();
		// The resource is copied so that the Save As files land beside it, in the temporary
		// directory.
		Files.copy(resource("/sqr/decorated.sqr").toPath(), project.toPath());
		SequenceFrame frame = open(project, 1).get(0);
		assertDecorated(frame);

		// Save As adds the extension; the new file holds the same project. The ellipse's corners are
		// pixels of this machine's layout (its font's line height), so they are left out here.
		chooser(dir.resolve("again").toFile());
		Program.send("cmd.sequence.saveas");
		File again = dir.resolve("again.sqr").toFile();
		assertEquals(withoutCorners(project), withoutCorners(again));

		// Saving over it (the name typed without its extension) asks first; No leaves the file.
		Program.onEdt(() -> { frame.setSummary("changed"); return null; });
		chooser(dir.resolve("again").toFile());
		// The future completes with the text of the question, which is compared with the resource
		// string.
		CompletableFuture<String> asked = answer(JOptionPane.NO_OPTION);
		Program.send("cmd.sequence.saveas");
		assertEquals(MyResource.getString("sys.file.waring.overlay"), asked.get());
		assertTrue(Files.readString(again.toPath()).contains("<summary>Summary two</summary>"));

		close(frame);
		SequenceFrame reopened = open(again, 1).get(0);
		assertDecorated(reopened);
		// Saved again on the same machine, the project is the same to the pixel.
		chooser(dir.resolve("third").toFile());
		Program.send("cmd.sequence.saveas");
		// Here the files are compared in full, corners included, because both were written on the
		// same machine.
		assertEquals(Files.readString(again.toPath()), Files.readString(dir.resolve("third.sqr")));
		close(reopened);
	}

	private static String withoutCorners(File sqr) throws Exception {
		// Group 1 keeps "start" or "end" and drops both coordinates; for example <startpoint
		// x="12" y="340" /> becomes <startpoint />.
		return Files.readString(sqr.toPath()).replaceAll("<(start|end)point x=\"\\d+\" y=\"\\d+\" />", "<$1point />");
	}

	@Test
	void exportWritesTheShownLinesOrTheSelectedOnesAsAPng(@TempDir Path dir) throws Exception {
		open(longGenbank(dir), 1);
		chooser(dir.resolve("view").toFile());
		// "view" has no extension here; the image is read from view.png.
		Program.send("cmd.exporting.png");
		BufferedImage view = ImageIO.read(dir.resolve("view.png").toFile());
		assertNotNull(view);

		Program.select(300, 500);
		// Given with ".png" already, the file must still be found at exactly part.png.
		chooser(dir.resolve("part.png").toFile());
		Program.send("cmd.exporting.selected.png");
		BufferedImage part = ImageIO.read(dir.resolve("part.png").toFile());
		assertNotNull(part);
		assertEquals(view.getWidth(), part.getWidth());
		// The selection, bases 300 to 500, keeps the full width of the view but must be less than
		// a third of its height.
		assertTrue(part.getHeight() < view.getHeight() / 3, part.getHeight() + " of " + view.getHeight());
	}

	@Test
	void printPreviewPagesThroughTheSequenceOfTheWindowInFront(@TempDir Path dir) throws Exception {
		open(resource("/seqio/one_record.embl"), 1);
		// The short EMBL record fits on one page.
		assertEquals(1, preview().pages);
		closePreview();

		// The next preview is of the long sequence now in front, not of the first window.
		open(longGenbank(dir), 1);
		Preview p = preview();
		assertTrue(p.pages > 1, "pages: " + p.pages);
		// The current-page field shows the page number: Next moves it from 1 to 2, and Previous
		// moves it back.
		Program.onEdt(() -> { p.next.doClick(); return null; });
		assertEquals(2, (int) Program.onEdt(() -> (Integer) p.current.getValue()));
		Program.onEdt(() -> { p.previous.doClick(); return null; });
		assertEquals(1, (int) Program.onEdt(() -> (Integer) p.current.getValue()));
		closePreview();
	}

	@Test
	void printPrintsEachPageAndThePreviewPrintsThePageItShows(@TempDir Path dir) throws Exception {
		open(longGenbank(dir), 1);
		Preview p = preview();
		// The Printer is read out of the file dispatcher's private field. Its private pJob is then
		// replaced, so that printing draws into images instead of going to a device.
		Printer printer = field(Program.main().getGuiAL().getFileDispatcher(), "printer");
		ImageJob job = new ImageJob();
		setField(printer, "pJob", job);

		// With the preview on page 2, its Print button must print that page alone. The result is
		// compared with page(printer, 2) built directly.
		Program.onEdt(() -> { p.next.doClick(); return null; });
		Program.onEdt(() -> { Program.press(p.window, MyResource.getString("printview.dialog.button.print.label")); return null; });
		assertEquals(1, job.pages.size());
		assertTrue(samePixels(page(printer, 2), job.pages.get(0)), "the preview prints page 2");
		closePreview();

		job.pages.clear();
		// The menu's Print prints every page the preview counted, each matching the Printer's own
		// image of it.
		Program.send("cmd.file.print");
		assertEquals(p.pages, job.pages.size());
		for (int i = 0; i < p.pages; i++) {
			assertTrue(samePixels(page(printer, i + 1), job.pages.get(i)), "page " + (i + 1));
		}
	}

	@Test
	void quitAsksFirstAndCancelOrClosingTheQuestionKeepsTheProgramOpen() throws Exception {
		SequenceFrame frame = open(resource("/seqio/one_record.embl"), 1).get(0);
		CompletableFuture<String> asked = answer(JOptionPane.CANCEL_OPTION);
		Program.send("cmd.quit");
		assertEquals(MyResource.getString("sys.file.waring.close"), asked.get());
		assertTrue(Program.onEdt(() -> Program.main().isShowing()));

		answer(JOptionPane.CLOSED_OPTION);
		Program.send("cmd.quit");
		assertTrue(Program.onEdt(() -> Program.main().isShowing()));
		// A window's own question about saving, closed, keeps the window too.
		answer(JOptionPane.CLOSED_OPTION);
		Program.onEdt(() -> { frame.dispose(); return null; });
		assertTrue(frames().contains(frame));
	}

	@Test
	void quitYesSavesTheWindowsAndACancelledSaveKeepsTheProgramOpen() throws Exception {
		SequenceFrame unsaved = open(resource("/seqio/one_record.embl"), 1).get(0);
		answer(JOptionPane.YES_OPTION);
		// The window opened from a GenBank file has no project file yet, so Yes asks for one.
		AtomicReference<String> chooser = chooser(null);
		Program.send("cmd.quit");
		assertEquals(MyResource.getString("filechooser.dialog.save.title"), chooser.get());
		assertFalse(unsaved.IsSave);
		assertTrue(Program.onEdt(() -> Program.main().isShowing()));
	}

	@Test
	void anEmptyFileOrOneInNoSequenceFormatGivesTheProgramsMessage(@TempDir Path dir) throws Exception {
		// Three inputs that must fail: an empty GenBank file, plain text and an empty project
		// file.
		File empty = dir.resolve("empty.gb").toFile();
		Files.writeString(empty.toPath(), "");
		File notes = dir.resolve("notes.txt").toFile();
		Files.writeString(notes.toPath(), "Just a note, not a sequence: {x}\n");
		File badProject = dir.resolve("bad.sqr").toFile();
		Files.writeString(badProject.toPath(), "");
		for (File file : new File[] { empty, notes, badProject }) {
			int before = frames().size();
			CompletableFuture<String> told = answer(JOptionPane.OK_OPTION);
			chooser(file);
			Program.send("cmd.sequence.open");
			// The code waits both for the message and for the progress dialog to stop, so the
			// frame count is read after loading has ended.
			waitFor(() -> told.isDone() && !ProgressDialog.progressIsRun);
			assertEquals(MyResource.getString("file.error"), told.get(), file.getName());
			assertEquals(before, frames().size(), file.getName());
		}
	}

	// --- the checks and the user's answers ---

	private static void assertDecorated(SequenceFrame frame) throws Exception {
		// The main strand is read through sr1 and the complementary one through sr2. So revA and
		// two of the code attributes are looked for on sr2.
		SeqDrawCanvas canvas = canvas(frame);
		SequenceRender sr1 = canvas.getSequenceRender();
		SequenceRender sr2 = canvas.getCSeqenceRender();
		assertEquals("TESTA", frame.getMolecule().getName());
		assertEquals("ATGAAACCCGGGTTTTAAACCCGGGTTTAAATGCCCCGGGAAATTTTCCCGGGAAATTAG", sr1.getSequence().getSequence());
		assertEquals(Arrays.asList("synthetic", "fwdB", "misc_feature"), names(sr1.getSequence().getFeatures()));
		assertEquals(2, ((Feature) sr1.getSequence().getFeatures().get(1)).getSiteCount());
		assertEquals(Arrays.asList("revA"), names(sr2.getSequence().getFeatures()));
		assertTrue(canvas.HasDoubleStrand());
		// The first translation fragment is in frame 1 and covers bases 2 to 10.
		TranslationFragment tf = sr1.getTranslationFragmentList().get(0);
		assertEquals(1, tf.framenum);
		assertEquals(2, tf.start);
		assertEquals(10, tf.end);
		CodeAttribute bold = sr1.getCodeAttributes().get(0);
		assertTrue(bold.getFont().isBold());
		assertEquals(Color.YELLOW, sr1.getCodeAttributes().get(1).getBackcolor());
		assertEquals(2, sr2.getCodeAttributes().size());
		// The subsequence mark spans GGTTTT.
		assertEquals("GGTTTT", sr1.getSequence().getSubsequences().get(0).getSequence());
		// The ellipse is the single shape in the canvas's fore list.
		assertEquals(1, canvas.getDrawShapeForeListForce().size());
		assertEquals(1, (int) Program.onEdt(() -> frame.getEnzymeShowPanel().getEnzymeShowTable().getRowCount()));
		assertEquals("SmaI", Program.onEdt(() -> frame.getEnzymeShowPanel().getEnzymeShowTable().getValueAt(0, 0)));
		assertEquals("Summary two", frame.getSummary());
	}

	/**
	 * Opens the file through File > Open (the chooser answered with it) and waits for the windows
	 * the file makes.
	 */
	private static List<SequenceFrame> open(File file, int windows) throws Exception {
		List<SequenceFrame> before = frames();
		chooser(file);
		Program.send("cmd.sequence.open");
		// ">=" tolerates extra frames; the wait also requires the progress dialog to have stopped,
		// so loading is finished before the list is taken.
		waitFor(() -> frames().size() >= before.size() + windows && !ProgressDialog.progressIsRun);
		List<SequenceFrame> opened = frames();
		// Only the frames this call made are left.
		opened.removeAll(before);
		for (SequenceFrame f : opened) {
			// The windows open at one place; one that the next covered before its first paint
			// paints only when it comes to the front.
			Program.onEdt(() -> {
				f.moveToFront();
				return null;
			});
			Program.settle(f);
		}
		return opened;
	}

	/** Closes the window, answering No to its question about saving. */
	private static void close(SequenceFrame frame) throws Exception {
		// The answer is armed before dispose, because dispose asks the save question.
		answer(JOptionPane.NO_OPTION);
		Program.onEdt(() -> { frame.dispose(); return null; });
	}

	/**
	 * Answers the next file chooser: this file and OK, or Cancel for null. Gives the title of the
	 * chooser's window.
	 */
	private static AtomicReference<String> chooser(File file) {
		AtomicReference<String> title = new AtomicReference<String>();
		// A separate thread waits for the JDialog holding a JFileChooser, since the command that
		// opens it is sent only after this method returns.
		Thread t = new Thread(() -> {
			try {
				JDialog w = Program.dialogHolding(JFileChooser.class);
				JFileChooser fc = Program.find(w, JFileChooser.class);
				// The chooser is changed on the Swing thread.
				SwingUtilities.invokeLater(() -> {
					// The title is set in the same task, before the selection closes the dialog,
					// so the caller can read it once the command is done.
					title.set(w.getTitle());
					if (file == null) {
						fc.cancelSelection();
					} else {
						fc.setSelectedFile(file);
						fc.approveSelection();
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, a thread whose chooser never appears does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		return title;
	}

	/**
	 * The parts of an open print preview that the tests use: its window, its page count, the field
	 * showing the current page, and the Next and Previous buttons.
	 */
	private static final class Preview {
		Window window;
		int pages;
		JFormattedTextField current;
		AbstractButton next;
		AbstractButton previous;
	}

	/** File > Print preview; waits until the preview has counted its pages. */
	private static Preview preview() throws Exception {
		Program.send("cmd.file.printpreview");
		Preview p = new Preview();
		p.window = waitFor(FileJobsTest::previewWindow);
		// The first formatted field shows the current page and the second shows the total.
		List<JFormattedTextField> fields = findAll(p.window, JFormattedTextField.class);
		p.current = fields.get(0);
		// The dialog sets its total when it paints itself; as the screen may show the window from
		// its buffer without that, the test asks for a paint while it waits.
		waitFor(() -> {
			p.window.repaint();
			return (Integer) fields.get(1).getValue() > 0;
		});
		p.pages = (Integer) fields.get(1).getValue();
		for (AbstractButton b : findAll(p.window, AbstractButton.class)) {
			// Buttons are matched by caption from the resource strings, so the match follows the
			// program's language.
			if (b.getText().equals(MyResource.getString("printview.dialog.button.next.label"))) {
				p.next = b;
			}
			if (b.getText().equals(MyResource.getString("printview.dialog.button.previous.label"))) {
				p.previous = b;
			}
		}
		return p;
	}

	private static Window previewWindow() {
		for (Window w : Window.getWindows()) {
			// Only a showing window whose class name ends in PrintViewDialog counts; the result is
			// null until one is up.
			if (w.isShowing() && w.getClass().getName().endsWith("PrintViewDialog")) {
				return w;
			}
		}
		return null;
	}

	private static void closePreview() throws Exception {
		Program.onEdt(() -> { previewWindow().dispose(); return null; });
	}

	// --- small helpers ---

	private static File resource(String name) throws Exception {
		// The resource must sit on the file system for it to become a File.
		return new File(FileJobsTest.class.getResource(name).toURI());
	}

	/** A 3000 bp GenBank record, long enough for many lines and more than one printed page. */
	private static File longGenbank(Path dir) throws Exception {
		// A single gene, longA at 100..900.
		return longGenbank(dir, "100..900", "longA");
	}

	/** The 3000 bp record with these genes, given as location and name, in this order. */
	private static File longGenbank(Path dir, String... genes) throws Exception {
		// The fixed seed gives the same bases on each run, and so the same lines, page count and
		// images.
		Random random = new Random(7);
		StringBuilder text = new StringBuilder("LOCUS       LONG1                   3000 bp    DNA     linear\n"
				+ "FEATURES             Location/Qualifiers\n");
		// Genes come in pairs of location and name, so i steps by 2; an odd count would index past
		// the end.
		for (int i = 0; i < genes.length; i += 2) {
			text.append("     gene            " + genes[i] + "\n                     /gene=\"" + genes[i + 1] + "\"\n");
		}
		text.append("ORIGIN\n");
		// There are 50 lines of 60 bases. Each line starts with its position right-aligned in 9
		// columns (for example "       61"), and each group of 10 bases is preceded by a space.
		for (int i = 0; i < 3000; i += 60) {
			text.append(String.format("%9d", i + 1));
			for (int j = 0; j < 60; j++) {
				text.append(j % 10 == 0 ? " " : "").append("acgt".charAt(random.nextInt(4)));
			}
			text.append('\n');
		}
		// The name is always long.gb, so a second call in the same directory overwrites it.
		File file = dir.resolve("long.gb").toFile();
		Files.writeString(file.toPath(), text.append("//\n").toString());
		return file;
	}

	/** A printer job that prints each page into an image, as a printer would print it. */
	private static final class ImageJob extends PrinterJob {
		final List<BufferedImage> pages = new ArrayList<BufferedImage>();
		Pageable pageable;

		public void setPageable(Pageable document) { pageable = document; }
		public boolean printDialog() { return true; }
		public void print() {
			try {
				for (int i = 0; i < pageable.getNumberOfPages(); i++) {
					PageFormat format = pageable.getPageFormat(i);
					BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
							BufferedImage.TYPE_INT_RGB);
					Graphics2D g = image.createGraphics();
					int result = pageable.getPrintable(i).print(g, format, i);
					g.dispose();
					if (result == Printable.NO_SUCH_PAGE) {
						return;
					}
					pages.add(image);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		public void setPrintable(Printable painter) { }
		public void setPrintable(Printable painter, PageFormat format) { }
		public PageFormat pageDialog(PageFormat page) { return page; }
		public PageFormat defaultPage(PageFormat page) { return page; }
		public PageFormat validatePage(PageFormat page) { return page; }
		public void setCopies(int copies) { }
		public int getCopies() { return 1; }
		public String getUserName() { return ""; }
		public void setJobName(String jobName) { }
		public String getJobName() { return ""; }
		public void cancel() { }
		public boolean isCancelled() { return false; }
	}

	/** The full page image the printer builds for page n (1-based), as the preview shows it. */
	private static BufferedImage page(Printer printer, int n) throws Exception {
		PageFormat format = field(printer, "pF");
		// Each page covers a band of the drawing 32 pixels shorter than the imageable height. With
		// an imageable height of 680, page 2 spans 648..1296.
		int height = (int) format.getImageableHeight() - 32;
		return Program.onEdt(() -> {
			printer.getShowPage(height * (n - 1), height * n, n);
			// getShowPage fills the private realImage, which is read back here.
			return (BufferedImage) field(printer, "realImage");
		});
	}

	private static boolean samePixels(BufferedImage a, BufferedImage b) {
		int w = a.getWidth(), h = a.getHeight();
		// Sizes are compared first, so getRGB never reads outside b.
		return w == b.getWidth() && h == b.getHeight()
				&& Arrays.equals(a.getRGB(0, 0, w, h, null, 0, w), b.getRGB(0, 0, w, h, null, 0, w));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class are found, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	private static void setField(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	private static List<SequenceFrame> frames() throws Exception {
		return Program.onEdt(() -> {
			List<SequenceFrame> list = new ArrayList<SequenceFrame>();
			// Each desktop frame is cast; a frame of any other class would throw.
			for (JInternalFrame f : Program.main().getDesktop().getAllFrames()) {
				list.add((SequenceFrame) f);
			}
			return list;
		});
	}

	private static SequenceFrame titled(List<SequenceFrame> frames, String title) {
		// This throws if no window has the title, which fails the test.
		return frames.stream().filter(f -> f.getTitle().equals(title)).findFirst().orElseThrow();
	}

	private static List<String> texts(SequenceFrame frame) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (JTextArea a : findAll(frame, JTextArea.class)) {
			texts.add(Program.onEdt(() -> a.getText()));
		}
		return texts;
	}

	private static List<String> windowMenu() throws Exception {
		return Program.onEdt(() -> {
			// Menu 5 of the bar is read as the Window menu.
			JMenu window = Program.main().getJMenuBar().getMenu(5);
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < window.getItemCount(); i++) {
				items.add(window.getItem(i).getText());
			}
			return items;
		});
	}
}
