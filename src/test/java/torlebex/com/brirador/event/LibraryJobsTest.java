/*
 * Edits the program's Data files through its own dialogs, then checks that the change is used by a
 * newly opened window or chooser. The shipped bytes of the four files are read once before any
 * test. After each test, any changed file is written back and the settings held in memory are
 * loaded again, so one test does not see another's edits. Dialog work runs in one of two ways.
 * inDialog gives a thread that acts once the dialog appears; the command is sent and the thread
 * joined. Otherwise the work runs on the Swing thread after dialog() has found the window.
 */
package torlebex.com.brirador.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static torlebex.TestApp.Program.canvas;
import static torlebex.TestApp.Program.dialog;
import static torlebex.TestApp.Program.find;
import static torlebex.TestApp.Program.findAll;
import static torlebex.TestApp.Program.inDialog;
import static torlebex.com.brirador.event.EditJobsTest.open;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import torlebex.TestApp.Program;
import torlebex.com.brirador.Data.Enzymes;
import torlebex.com.brirador.control.FeatureData;
import torlebex.com.brirador.Data.Features;
import torlebex.com.brirador.Data.Motifs;
import torlebex.com.brirador.Data.ProgramOptionData;
import torlebex.com.brirador.io.XmlDataTable;
import torlebex.com.brirador.draw.FeatureRender;
import torlebex.com.brirador.draw.SequenceRender;
import torlebex.com.brirador.gui.EnzymeTable;
import torlebex.com.brirador.gui.SequenceFrame;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.gui.dialog.EnzymeChooserDialog;
import torlebex.gui.dialog.EnzymeEditDialog;
import torlebex.gui.dialog.FeatureEditDialog;
import torlebex.gui.dialog.MotifChooserDialog;
import torlebex.gui.dialog.MotifEditDialog;
import torlebex.gui.dialog.ProgramOptDlg;
import torlebex.gui.dialog.ProgressDialog;

/**
 * Editing the enzyme and motif libraries, the feature styles and the program options from the Edit
 * and Decorate menus, and seeing the change used afterwards. The shipped Data files are put back
 * after each test, and the settings read from them are loaded again.
 */
class LibraryJobsTest {

	private static final String[] FILES = { "enzymes.xml", "motifs.xml", "FeatureQualifier.xml",
			"ProgramOption.xml" };
	/**
	 * A LinkedHashMap keeps the files in the order of FILES.
	 */
	private static final Map<File, byte[]> shipped = new LinkedHashMap<File, byte[]>();

	@BeforeAll
	static void start() throws Exception {
		Program.main();
		for (String name : FILES) {
			// The path is relative to the working directory's Data folder.
			File f = new File("Data", name);
			shipped.put(f, Files.readAllBytes(f.toPath()));
		}
	}

	@AfterEach
	void restoreTheShippedData() throws Exception {
		for (Map.Entry<File, byte[]> e : shipped.entrySet()) {
			// Only files whose bytes differ are rewritten.
			if (!Arrays.equals(e.getValue(), Files.readAllBytes(e.getKey().toPath()))) {
				Files.write(e.getKey().toPath(), e.getValue());
			}
		}
		// The options and feature data in memory are reloaded from the restored files.
		new ProgramOptionData();
		SequenceRender.updateFeatureData();
	}

	@Test
	void aNewEnzymeIsOfferedInTheEnzymeChooserAndTheDefaultLibraryComesBack() throws Exception {
		int before = new Enzymes().getAllEnzymeDataTable().size();
		Thread editing = inDialog(EnzymeEditDialog.class, d -> {
			JTable table = find(d, JTable.class);
			table.setRowSelectionInterval(0, 0);
			Program.answer(JOptionPane.YES_OPTION);
			press(d, "enzymeedit.dialog.button.delete");
			// Add shows the rows again; the deleted one stays deleted.
			press(d, "enzymeedit.dialog.button.add");
			int row = table.getRowCount() - 1;
			// The values fill the first six columns of the new row.
			String[] values = { "TestI", "TestI", "GGGTTT", "GGG^TTT", "CCC^AAA", "Blunt" };
			for (int i = 0; i < values.length; i++) {
				table.setValueAt(values[i], row, i);
			}
			press(d, "enzymeedit.dialog.button.save");
		});
		Program.send("cmd.edit.enzymelibrary");
		editing.join();
		XmlDataTable saved = new Enzymes().getAllEnzymeDataTable();
		// One row deleted and one added leaves the count unchanged.
		assertEquals(before, saved.size());
		assertFalse(names(saved, "Name").contains("AluI"));

		// The enzyme chooser lists it with how often it cuts the sequence (GGGTTT at 10..15 and 25..30).
		open();
		Program.send("cmd.analysis.enzymelist");
		EnzymeChooserDialog chooser = dialog(EnzymeChooserDialog.class);
		waitForProgress();
		EnzymeTable offered = chooser.getEnzymePanel().getEnzymeTable();
		// Column 0 holds the name and column 6 holds the number of cuts.
		int row = Program.onEdt(() -> Program.row(offered, 0, "TestI"));
		assertEquals(2, Program.onEdt(() -> offered.getModel().getValueAt(row, 6)));
		Program.onEdt(() -> {
			press(chooser, "sys.botton.cancel");
			return null;
		});

		// Restore Defaults takes the library back from enzymes.data.
		editing = inDialog(EnzymeEditDialog.class, d -> {
			Program.answer(JOptionPane.YES_OPTION);
			press(d, "enzymeedit.dialog.button.default");
			press(d, "enzymeedit.dialog.button.save");
		});
		Program.send("cmd.edit.enzymelibrary");
		editing.join();
		// After Restore Defaults, the saved library must list the same names as the backup table.
		assertEquals(names(new Enzymes().getBackEnzymeDataTable(), "Name"),
				names(new Enzymes().getAllEnzymeDataTable(), "Name"));
	}

	@Test
	void aNewMotifIsFoundByTheMotifChooser() throws Exception {
		Thread editing = inDialog(MotifEditDialog.class, d -> {
			JTable table = find(d, JTable.class);
			press(d, "enzymeedit.dialog.button.add");
			int row = table.getRowCount() - 1;
			table.setValueAt("M9999", row, 0);
			table.setValueAt("Test motif", row, 1);
			table.setValueAt("GGGTTT", row, 2);
			table.setRowSelectionInterval(0, 0);
			Program.answer(JOptionPane.YES_OPTION);
			press(d, "enzymeedit.dialog.button.delete");
			press(d, "enzymeedit.dialog.button.save");
		});
		Program.send("cmd.edit.motiflibrary");
		editing.join();
		List<String> saved = names(new Motifs().getDataTable(), "Name");
		assertTrue(saved.contains("Test motif"));
		assertFalse(saved.contains("TATA box"));

		open();
		Program.send("cmd.decorate.motifdlgshow");
		MotifChooserDialog chooser = dialog(MotifChooserDialog.class);
		waitForProgress();
		JTable offered = find(chooser, JTable.class);
		// Column 2 holds the motif's name, and column 6 must be true once the search has finished.
		int row = Program.onEdt(() -> Program.row(offered, 2, "Test motif"));
		assertEquals(Boolean.TRUE, Program.onEdt(() -> offered.getValueAt(row, 6)));
		Program.onEdt(() -> {
			press(chooser, "sys.botton.cancel");
			return null;
		});
	}

	@Test
	void aChangedFeatureShapeIsDrawnInTheNextWindow() throws Exception {
		Program.send("cmd.edit.featuredata");
		Window d = dialog(FeatureEditDialog.class);
		Program.onEdt(() -> {
			JList list = find(d, JList.class);
			Program.pick(list, "gene");
			find(d, JComboBox.class).setSelectedItem(Integer.valueOf(9));
			press(d, "featureedit.dialog.button.add");
			list.setSelectedValue("ORF", false);
			Program.answer(JOptionPane.YES_OPTION);
			press(d, "featureedit.dialog.button.delete");
			press(d, "featureedit.dialog.button.save");
			press(d, "sys.botton.close");
			return null;
		});
		List<String> types = new ArrayList<String>();
		for (Object fd : new Features().getFeatureDatas()) {
			types.add(((FeatureData) fd).getType());
		}
		assertFalse(types.contains("ORF"));
		// The added type is saved last, under a name starting with "New".
		assertTrue(types.get(types.size() - 1).startsWith("New"));

		SequenceFrame frame = open();
		FeatureRender gene = Program.onEdt(() -> {
			for (FeatureRender fr : canvas(frame).getSequenceRender().getExsitFeatureRenderList()) {
				if (fr.getBaseObject().getType().equals("gene")) {
					return fr;
				}
			}
			return null;
		});
		assertEquals(9, gene.getShapeStyle());
	}

	@Test
	void afterEveryFeatureIsDeletedAddStillAddsOne() throws Exception {
		Program.send("cmd.edit.featuredata");
		Window d = dialog(FeatureEditDialog.class);
		Program.onEdt(() -> {
			JList list = find(d, JList.class);
			list.setSelectionInterval(0, list.getModel().getSize() - 1);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// One Yes is armed for each selected item, however many confirmations the delete
				// asks.
				Program.answer(JOptionPane.YES_OPTION);
			}
			press(d, "featureedit.dialog.button.delete");
			press(d, "featureedit.dialog.button.add");
			press(d, "featureedit.dialog.button.save");
			press(d, "sys.botton.close");
			return null;
		});
		List<?> saved = new Features().getFeatureDatas();
		// After everything is deleted, Add must still give exactly one type, New0.
		assertEquals(1, saved.size());
		assertEquals("New0", ((FeatureData) saved.get(0)).getType());
	}

	@Test
	void theDefaultFontOfTheOptionsIsUsedByTheNextWindow() throws Exception {
		Thread editing = inDialog(ProgramOptDlg.class, d -> {
			List<JComboBox> boxes = findAll(d, JComboBox.class);
			// The second combo box holds the default font size.
			boxes.get(1).setSelectedItem(Integer.valueOf(18));
			press(d, "sys.botton.ok");
		});
		Program.send("cmd.edit.programoptions");
		editing.join();
		assertTrue(new String(Files.readAllBytes(new File("Data", "ProgramOption.xml").toPath()))
				.contains("<Size>18</Size>"));

		SequenceFrame frame = open();
		assertEquals(18, (int) Program.onEdt(
				() -> canvas(frame).getTextFont().getFont().getSize()));
	}

	private static void waitForProgress() throws Exception {
		// The wait ends once the progress dialog has stopped and its value has reached 100.
		Program.waitFor(() -> !ProgressDialog.progressIsRun && ProgressDialog.progressValue >= 100);
		// An empty task on the Swing thread lets events queued before it be handled before the
		// table is read.
		Program.onEdt(() -> null);
	}

	private static void press(Window dialog, String captionKey) {
		Program.press(dialog, MyResource.getString(captionKey));
	}

	private static List<String> names(XmlDataTable table, String column) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.size(); i++) {
			// String.valueOf turns a missing column into "null" instead of throwing.
			names.add(String.valueOf(table.getRows(i).get(column)));
		}
		return names;
	}
}
