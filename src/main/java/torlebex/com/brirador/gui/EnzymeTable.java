package torlebex.com.brirador.gui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import torlebex.com.brirador.Data.Enzymes;
import torlebex.com.brirador.event.AnalysisDispatcher;
import torlebex.com.brirador.io.XmlDataRow;
import torlebex.com.brirador.io.XmlDataTable;

/**
 * Table of enzyme rows built from an XmlDataTable of the Enzymes columns: Name, Prototype,
 * Sequence, CutSite5, CutSite3, Overhang, and Cuts (how often the enzyme cuts the current sequence,
 * set by Enzymes.Enzymesfilte; absent in rows read from the library file).
 * <p>
 * Editable (the enzyme library editor): the six text columns can be edited and Cuts is not
 * shown. Read-only (the enzyme chooser): several rows can be selected, Cuts is shown, and a
 * double-click adds the row to the chosen list through the analysis dispatcher.
 * <p>
 * The view columns keep the model order (no reordering), since callers read getValueAt(row, 0..5).
 */
public class EnzymeTable extends JTable
{
	/**
	 * This index is right only while Cuts stays the last entry of Enzymes.tabHead.
	 */
	private static final int CUTS = Enzymes.tabHead.length - 1;

	private boolean m_iseditable;
	private AnalysisDispatcher analysisDispatcher;
	private int allenzymecount = 0;
	private int hassiteenzymecount = 0;
	private int nositeenzymecount = 0;

	public EnzymeTable(boolean editable)
	{
		this.m_iseditable = editable;
		setModel(new DefaultTableModel(Enzymes.tabHead, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Cuts is never editable, even in the editable table.
				return m_iseditable && column != CUTS;
			}

			public Class<?> getColumnClass(int column)
			{
				return column == CUTS ? Integer.class : String.class;
			}
		});
		getTableHeader().setReorderingAllowed(false);
		if (editable)
		{
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The column leaves the view only. The model keeps Cuts, so model indexes 0..5 and
			// CUTS stay valid.
			removeColumn(getColumnModel().getColumn(CUTS));
		}
		else
		{
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only the read-only chooser with a dispatcher set reacts, and only when a row is
				// selected.
				if (e.getClickCount() == 2 && !m_iseditable && analysisDispatcher != null
						&& getSelectedRow() != -1)
				{
					analysisDispatcher.Dispatcher(new ActionEvent(EnzymeTable.this,
							ActionEvent.ACTION_PERFORMED, "cmd.enzymechooserdialog.add"));
				}
			}
		});
	}

	/**
	 * Replaces the rows with those of dataTable and counts the enzymes with and without a site.
	 */
	public void setEnzymeTable(XmlDataTable dataTable)
	{
		DefaultTableModel model = (DefaultTableModel) getModel();
		// Rows and counts are reset first, so a null table leaves an empty table with all counts
		// at zero.
		model.setRowCount(0);
		allenzymecount = 0;
		hassiteenzymecount = 0;
		nositeenzymecount = 0;
		if (dataTable == null)
		{
			return;
		}
		for (int i = 0; i < dataTable.size(); i++)
		{
			XmlDataRow dataRow = dataTable.getRows(i);
			Vector<Object> row = new Vector<Object>();
			for (int j = 0; j < Enzymes.tabHead.length; j++)
			{
				// Short rows are padded with null. For example, a six-value library row gets null
				// in Cuts.
				row.add(j < dataRow.size() ? dataRow.get(j) : null);
			}
			model.addRow(row);
			allenzymecount++;
			// Cuts of 0 counts as no site. A null or non-Integer Cuts counts in allenzymecount
			// only, so the two totals can add up to less than it.
			if (row.get(CUTS) instanceof Integer && (Integer) row.get(CUTS) > 0)
			{
				hassiteenzymecount++;
			}
			else if (row.get(CUTS) instanceof Integer)
			{
				nositeenzymecount++;
			}
		}
	}

	public void setAnalysisDispatcher(AnalysisDispatcher analysisDispatcher)
	{
		this.analysisDispatcher = analysisDispatcher;
	}

	public boolean HasData()
	{
		return getRowCount() > 0;
	}

	public int getAllenzymecount()
	{
		return allenzymecount;
	}

	public int getHassiteenzymecount()
	{
		return hassiteenzymecount;
	}

	public int getNositeenzymecount()
	{
		return nositeenzymecount;
	}
}
