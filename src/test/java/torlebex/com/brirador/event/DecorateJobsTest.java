/*
 * Exercises the Format, Language, Window and Help commands on decorate.gb: a test selects bases
 * with select, sends a command string with Program.send, then reads the forward and complementary
 * renders. Modal dialogs are answered by threads started before the command: inDialog and
 * typeNumber fill the dialog in and press OK, and Program.answer acknowledges notices and returns
 * their text. The toolbar's popups are reached through pick, which CanvasJobsTest uses as well,
 * and its combo boxes through toolbarCombos. Tests that change a global setting, such as the
 * language, restore it before they end.
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.dialog;
import static torlebex.TestApp.Program.findAll;
import static torlebex.TestApp.Program.inDialog;
import static torlebex.TestApp.Program.press;
import static torlebex.TestApp.Program.select;
import static torlebex.TestApp.Program.settle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import torlebex.TestApp.Program;
import torlebex.com.brirador.decorate.CodeAttribute;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.PopupMenuButton;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.TorlebexMainFrame;
import torlebex.gui.dialog.FontChooserDialog;
import torlebex.gui.dialog.InputGroupByDialog;
import torlebex.gui.dialog.InputMaxCharByDialog;
import torlebex.gui.dialog.TorleBexFrame_AboutBox;

/**
 * The Format menu and format toolbar jobs, the Language and Help menus, on a sequence opened from
 * a small GenBank file (60 bp, a forward gene at 5..20, a complementary feature at 30..45), through
 * the main window's GuiActionListener and the toolbar's own buttons, combos and popups.
 */
class DecorateJobsTest {

	/**
	 * The forward strand's plain text, which the sequence must show again once grouping or a case
	 * change is undone.
	 */
	static final String ORIGINAL = "ATGAAACCCGGGTTTTAAACCCGGGTTTAAATGCCCCGGGAAATTTTCCCGGGAAATTAG";

	/**
	 * Starts the application once for the class before any test.
	 */
	@BeforeAll
	static void start() {
		Program.main();
	}

	@Test
	void groupByThreeShowsTheSelectionInBlocksAndCancelJoinsThemAgain() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		select(1, 9);
		// Grouping changes the displayed text of both strands: the complement of ATG AAA CCC GGG
		// reads TAC TTT GGG CCC.
		Program.send("cmd.decorate.groupbythrees");
		assertTrue(sr1.getString().toString().startsWith("ATG AAA CCC GGG"));
		assertTrue(canvas(frame).getCSeqenceRender().getString().toString().startsWith("TAC TTT GGG CCC"));
		// The selection still covers bases 1..9 (the separators in it are not bases).
		int[] site = sr1.getSequenceSelection(0);
		// getSelectionCodeIndex maps display positions back to base indexes, so the end is still
		// base 9 although spaces now sit inside the selection.
		assertEquals(9, sr1.getSelectionCodeIndex(site[0], site[1])[1]);

		Program.send("cmd.decorate.groupcancel ");
		assertEquals(ORIGINAL, sr1.getString().toString());
	}

	@Test
	void groupByATypedNumber() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		select(41, 48);
		// The answering thread starts before the command, since the dialog appears while the
		// command runs; join waits until it has pressed OK.
		Thread typing = typeNumber(InputGroupByDialog.class, 4);
		Program.send("cmd.decorate.groupbany");
		typing.join();
		// Only the selected stretch is cut into blocks of four (AAAT TTTC), and the bases after it
		// stay joined.
		assertTrue(sr1.getString().toString().endsWith("GGG AAAT TTTC CCGGGAAATTAG"), sr1.getString().toString());
	}

	@Test
	void lineLengthWrapsTheTextAndATooLongLineIsRefused() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		Thread typing = typeNumber(InputMaxCharByDialog.class, 25);
		Program.send("cmd.decorate.linelength");
		typing.join();
		settle(frame);
		assertEquals(25, sr1.getM_linecharlimit());
		assertEquals(25, sr1.getCharArea(1)[1]);
		assertEquals(50, sr1.getCharArea(2)[1]);

		// More than fits on a line: a notice, the dialog stays open and the limit is kept.
		int max = Program.onEdt(() -> canvas(frame).getMaxCharCount());
		AtomicReference<Window> dialog = new AtomicReference<Window>();
		inDialog(InputMaxCharByDialog.class, w -> {
			dialog.set(w);
			enter(w, max + 1);
		});
		// Acknowledges the notice with OK and completes with the notice's text.
		CompletableFuture<String> notice = Program.answer(JOptionPane.OK_OPTION);
		// This thread waits for the notice, checks that the dialog is still showing, then disposes
		// it so the command can finish.
		Thread closing = new Thread(() -> {
			try {
				notice.get();
				assertTrue(Program.onEdt(() -> dialog.get().isShowing()));
				Program.onEdt(() -> {
					dialog.get().dispose();
					return null;
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		closing.start();
		Program.send("cmd.decorate.linelength");
		closing.join();
		assertEquals(MyResource.getString("inputcharby.dialog.notice"), notice.get());
		// The refused value leaves the earlier limit of 25 in place.
		assertEquals(25, sr1.getM_linecharlimit());
	}

	@Test
	void complementaryStrandIsShownAndHidden() throws Exception {
		SequenceFrame frame = open();
		boolean shown = canvas(frame).HasDoubleStrand();
		// Sent twice, the command toggles the strand off and back on, whatever the starting state.
		Program.send("cmd.decorate.complementary");
		assertEquals(!shown, canvas(frame).HasDoubleStrand());
		Program.send("cmd.decorate.complementary");
		assertEquals(shown, canvas(frame).HasDoubleStrand());
	}

	@Test
	void aWindowWithoutASequenceIsWarned() throws Exception {
		// The new window holds no sequence, so any format command answers with the no-molecule
		// notice.
		Program.send("cmd.sequence.new");
		CompletableFuture<String> message = Program.answer(JOptionPane.OK_OPTION);
		Program.send("cmd.decorate.groupbythrees");
		assertEquals(MyResource.getString("sys.nomolecule"), message.get());
	}

	@Test
	void boldOnASelectionAndItalicIsAddedToIt() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		select(3, 8);
		Program.send("cmd.decorate.fontbold");
		assertEquals(1, sr1.getCodeAttributes().size());
		CodeAttribute ca = (CodeAttribute) sr1.getCodeAttributes().get(0);
		// Selecting bases 3..8 gives a start index of 2 and an end index of 8.
		assertEquals(2, ca.getstartIndex());
		assertEquals(8, ca.getendIndex());
		assertEquals(Font.BOLD, ca.getFont().getStyle());
		// Both strands hold the very same attribute object.
		assertSame(ca, canvas(frame).getCSeqenceRender().getCodeAttributes().get(0));

		// Italic is ORed into the bold (bold is never taken away by it).
		Program.send("cmd.decorate.fontitatic");
		assertEquals(Font.BOLD | Font.ITALIC, ca.getFont().getStyle());

		Program.send("cmd.decorate.cancelattribute");
		assertTrue(sr1.getCodeAttributes().isEmpty());
	}

	@Test
	void underlineColoursAndCaseOfTheSelection() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		// Each format command below appends its own attribute: underline at 0, text colour at 1,
		// background at 2.
		select(11, 14);
		Program.send("cmd.decorate.fontunderline");
		assertTrue(((CodeAttribute) sr1.getCodeAttributes().get(0)).isUnderline());

		// The expected colour is the background of the swatch pressed.
		Color swatch = pick("cmd.decorate.fontcolor", 5).getBackground();
		assertEquals(swatch, ((CodeAttribute) sr1.getCodeAttributes().get(1)).getForecolor());
		Color back = pick("cmd.decorate.fontbackcolor", 9).getBackground();
		assertEquals(back, ((CodeAttribute) sr1.getCodeAttributes().get(2)).getBackcolor());

		Program.send("cmd.decorate.lowtocase");
		// Only bases 11..14 become lower case, ggtt here, and ccaa at the same place on the
		// complementary strand.
		assertEquals("ATGAAACCCGggttTTAAAC", sr1.getString().substring(0, 20));
		assertEquals("ccaa", canvas(frame).getCSeqenceRender().getString().substring(10, 14));
		Program.send("cmd.decorate.uptocase");
		assertEquals(ORIGINAL, sr1.getString().toString());

		Program.send("cmd.decorate.fontremoveall");
		assertTrue(sr1.getCodeAttributes().isEmpty());
		assertTrue(canvas(frame).getCSeqenceRender().getCodeAttributes().isEmpty());
	}

	@Test
	void clearingAttributesLeavesTheColourUpAndClearingColourUpLeavesTheRest() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		select(1, 10);
		Program.send("cmd.decorate.colorup");
		Program.send("cmd.decorate.fontunderline");
		// Cancelling attributes removes the underline but keeps the colour-up attribute.
		Program.send("cmd.decorate.cancelattribute");
		assertEquals(1, sr1.getCodeAttributes().size());
		assertTrue(((CodeAttribute) sr1.getCodeAttributes().get(0)).IsColorUp());

		Program.send("cmd.decorate.fontunderline");
		// Cancelling colour-up keeps one attribute that is no longer colour-up.
		Program.send("cmd.decorate.cancelcolorup");
		assertEquals(1, sr1.getCodeAttributes().size());
		assertFalse(((CodeAttribute) sr1.getCodeAttributes().get(0)).IsColorUp());
	}

	@Test
	void fontBoxesAndTheFontDialog() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		select(2, 4);
		// The font-size box of the format toolbar.
		JComboBox size = toolbarCombos().get(1);
		Program.onEdt(() -> {
			size.setSelectedItem(Integer.valueOf(20));
			return null;
		});
		CodeAttribute ca = (CodeAttribute) sr1.getCodeAttributes().get(0);
		assertEquals(20, ca.getFont().getSize());
		// Selecting from base 2 gives a start index of 1.
		assertEquals(1, ca.getstartIndex());

		// The dialog sets the font of the whole sequence.
		Thread choosing = inDialog(FontChooserDialog.class, w -> {
			List<JComboBox> boxes = findAll(w, JComboBox.class);
			boxes.get(1).setSelectedItem(Integer.valueOf(16));
			press(w, MyResource.getString("sys.botton.ok"));
		});
		Program.send("cmd.decorate.font");
		choosing.join();
		assertEquals(16, canvas(frame).getTextFont().getFontSize());
	}

	@Test
	void theFormatToolbarRestylesTheSelectedFeature() throws Exception {
		SequenceFrame frame = open();
		SequenceRender sr1 = canvas(frame).getSequenceRender();
		// As a click on its row of the Features table does.
		Program.onEdt(() -> {
			// Row 0 of the Features table is fwdA, as the assertion below checks.
			Program.main().getGuiAL().getFeatureDispatcher().showSelectFeature(0);
			return null;
		});
		FeatureRender fr = (FeatureRender) sr1.getSelectionContainer().getFeatureRenderList().get(0);
		assertEquals("fwdA", fr.getBaseObject().getName());

		pick("cmd.decorate.shapechange", 5);
		// As with the draw tool, choice 5 gives shape style 6.
		assertEquals(6, fr.getShapeStyle());
		Color fill = pick("cmd.decorate.shapepaintchange", 3).getBackground();
		assertEquals(fill, fr.getPaint());
		pick("cmd.decorate.shapelinechange", 2);
		assertEquals(2, fr.getLinestyle());
		JComboBox height = toolbarCombos().get(2);
		Program.onEdt(() -> {
			height.setSelectedItem(Integer.valueOf(30));
			return null;
		});
		assertEquals(30, fr.getHeight());
	}

	@Test
	void chineseMenusKeepTheWindowListAndEnglishComesBack() throws Exception {
		open();
		TorlebexMainFrame smf = Program.main();
		// Menu 5 lists the open windows; its item count must survive a change of language.
		int windows = Program.onEdt(() -> smf.getJMenuBar().getMenu(5).getItemCount());
		String chinese;
		try {
			Program.send("cmd.language.chinese");
			chinese = MyResource.getString("menu.file.label");
			assertEquals(chinese, Program.onEdt(() -> smf.getJMenuBar().getMenu(0).getText()));
			assertEquals(windows, (int) Program.onEdt(() -> smf.getJMenuBar().getMenu(5).getItemCount()));
		} finally {
			// English is restored even when an assertion fails, so later tests read English
			// resources.
			Program.send("cmd.language.english");
		}
		String english = MyResource.getString("menu.file.label");
		assertFalse(english.equals(chinese));
		assertEquals(english, Program.onEdt(() -> smf.getJMenuBar().getMenu(0).getText()));
		assertEquals(windows, (int) Program.onEdt(() -> smf.getJMenuBar().getMenu(5).getItemCount()));
	}

	@Test
	void theWindowChosenFromTheWindowMenuComesToTheFront() throws Exception {
		TorlebexMainFrame smf = Program.main();
		JMenu window = Program.onEdt(() -> smf.getJMenuBar().getMenu(5));
		int before = Program.onEdt(() -> window.getItemCount());
		SequenceFrame first = open();
		SequenceFrame second = open();
		Program.onEdt(() -> {
			// The item at index before is the entry the first opened window added.
			window.getItem(before).doClick();
			return null;
		});
		assertSame(first, Program.frame());
		// Position 0 on the desktop is the front.
		assertEquals(0, (int) Program.onEdt(() -> smf.getDesktop().getPosition(first)));
		assertTrue(Program.onEdt(() -> smf.getDesktop().getPosition(second)) > 0);
	}

	@Test
	void helpOpensTheHelpWindowAndAboutShowsTheAboutBox() throws Exception {
		Program.send("cmd.help.help");
		// The help window is a JFrame found with the main window as owner.
		Window help = dialog(javax.swing.JFrame.class, Program.main());
		Program.onEdt(() -> {
			help.dispose();
			return null;
		});

		AtomicReference<Window> about = new AtomicReference<Window>();
		// The thread records the About box and presses its OK button.
		Thread closing = inDialog(TorleBexFrame_AboutBox.class, w -> {
			about.set(w);
			press(w, MyResource.getString("sys.botton.ok"));
		});
		Program.send("cmd.help.about");
		closing.join();
		assertNotNull(about.get());
		assertFalse(Program.onEdt(() -> about.get().isShowing()));
	}

	// ---------------------------------------------------------------------------------------

	/** Opens decorate.gb as File>Open does for a GenBank file and waits for its first layout. */
	static SequenceFrame open() throws Exception {
		return Program.open("/decorate/decorate.gb");
	}

	/** The format toolbar's font-name, font-size and feature-height boxes, in that order. */
	static List<JComboBox> toolbarCombos() throws Exception {
		// The combo boxes come back in the order findAll finds them in the main window's content
		// pane.
		return Program.onEdt(() -> findAll(Program.main().getContentPane(), JComboBox.class));
	}

	/**
	 * Opens the popup of the toolbar's ▾ button with this command and presses its i-th choice, as
	 * the user does; returns the choice pressed.
	 */
	static AbstractButton pick(String command, int i) throws Exception {
		return Program.onEdt(() -> {
			// Finds the toolbar button by its action command, takes the i-th button inside its
			// popup and clicks it; no match fails with the command as the message.
			for (PopupMenuButton pmb : findAll(Program.main().getContentPane(), PopupMenuButton.class)) {
				if (command.equals(pmb.getActionCommand())) {
					List<AbstractButton> choices = findAll(popupOf(pmb), AbstractButton.class);
					AbstractButton choice = choices.get(i);
					choice.doClick();
					return choice;
				}
			}
			throw new AssertionError(command);
		});
	}

	private static Container popupOf(PopupMenuButton pmb) throws Exception {
		// The popup sits in PopupMenuButton's private popupMenu field, read here by reflection.
		java.lang.reflect.Field f = PopupMenuButton.class.getDeclaredField("popupMenu");
		f.setAccessible(true);
		return (Container) f.get(pmb);
	}

	/** Waits for the dialog, puts the number into its field and presses OK. */
	static Thread typeNumber(Class<? extends Window> dialog, int n) {
		return inDialog(dialog, w -> enter(w, n));
	}

	private static void enter(Window w, int n) {
		// The number goes into the dialog's first formatted field.
		findAll(w, JFormattedTextField.class).get(0).setValue(n);
		// Later, since OK may show a modal notice.
		SwingUtilities.invokeLater(() -> press(w, MyResource.getString("sys.botton.ok")));
	}
}
