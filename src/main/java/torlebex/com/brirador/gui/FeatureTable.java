package torlebex.com.brirador.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import torlebex.com.brirador.event.FeatureDispatcher;
import torlebex.com.brirador.gui.resource.MyResource;
import torlebex.com.brirador.project.Feature;

/**
 * One row per feature: the forward-strand features first, then the complementary ones, so a row
 * number is the combined feature index that FeatureDispatcher and SeqDrawCanvas use. Columns:
 * visible (editable), name (with the feature colour), type, location, length. Complementary
 * locations are shown on the forward numbering, "(length-start+1←length-end+1)", as the canvas
 * tooltips show them.
 * <p>
 * Clicking a row highlights the feature in the sequence view; ticking or clearing "visible" shows
 * or hides it.
 */
public class FeatureTable extends JTable
{
	/**
	 * With reordering off, these indexes serve for both model and view columns.
	 */
	private static final int COL_VISIBLE = 0, COL_NAME = 1, COL_TYPE = 2, COL_LOCATION = 3, COL_LENGTH = 4;

	private FeatureDispatcher featureDispatcher;
	private FeatureTableModel model = new FeatureTableModel();
	private ToolFactory toolFactory = new ToolFactory();

	public FeatureTable(FeatureDispatcher featureDispatcher)
	{
		this.featureDispatcher = featureDispatcher;
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		getColumnModel().getColumn(COL_VISIBLE).setMaxWidth(60);
		getColumnModel().getColumn(COL_NAME).setCellRenderer(new NameRenderer());
		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// With no row sorter, the view row equals the model row, which is the combined
				// feature index.
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				// The check box is handled by setValueAt.
				if (row >= 0 && column != COL_VISIBLE && SwingUtilities.isLeftMouseButton(e))
				{
					FeatureTable.this.featureDispatcher.showSelectFeature(row);
				}
			}
		});
	}

	/**
	 * Replaces all rows with the forward-strand features.
	 */
	public void setFeatures(List features)
	{
		model.features.clear();
		// Resetting the count means a forward list on its own has no complementary rows;
		// addComplementaryFeatures must come after this.
		model.complementaryCount = 0;
		if (features != null)
		{
			model.features.addAll(features);
		}
		model.fireTableDataChanged();
	}

	/**
	 * Appends the complementary-strand features after the forward ones; seqLength is the length of
	 * the strand, used to show their locations on the forward numbering.
	 */
	public void addComplementaryFeatures(List features, int seqLength)
	{
		// seqLength changes even when features is null; the rows and count then stay as they were.
		model.seqLength = seqLength;
		if (features != null)
		{
			model.features.addAll(features);
			// The count is set to this list's size, not added to it. Call this once after
			// setFeatures.
			model.complementaryCount = features.size();
		}
		model.fireTableDataChanged();
	}

	private class FeatureTableModel extends AbstractTableModel
	{
		private ArrayList<Feature> features = new ArrayList<Feature>();
		private int complementaryCount = 0;
		private int seqLength = 0;

		private final String[] columnNames = {
				MyResource.getString("feature.panel.table.visible"),
				MyResource.getString("feature.panel.table.name"),
				MyResource.getString("feature.panel.table.type"),
				MyResource.getString("feature.panel.table.location"),
				MyResource.getString("feature.panel.table.length") };

		private boolean isComplementary(int row)
		{
			// The last complementaryCount rows are complementary. For example, with 5 rows and 2
			// complementary, rows 3 and 4 are.
			return row >= features.size() - complementaryCount;
		}

		public int getRowCount()
		{
			return features.size();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public Class<?> getColumnClass(int column)
		{
			if (column == COL_VISIBLE)
			{
				return Boolean.class;
			}
			if (column == COL_LENGTH)
			{
				return Integer.class;
			}
			return String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == COL_VISIBLE;
		}

		public Object getValueAt(int row, int column)
		{
			Feature feature = features.get(row);
			switch (column)
			{
			case COL_VISIBLE:
				return Boolean.valueOf(feature.Visible());
			case COL_NAME:
				return feature.getName();
			case COL_TYPE:
				return feature.getType();
			case COL_LOCATION:
				String location = "";
				// Each site adds one bracket, with no separator between them; a feature with zero
				// sites shows an empty string.
				for (int j = 0; j < feature.getSiteCount(); j++)
				{
					if (isComplementary(row))
					{
						// For example, seqLength 100 with start 10 and end 20 shows "(91←81)".
						location += "(" + (seqLength - feature.getStart(j) + 1) + "←"
								+ (seqLength - feature.getEnd(j) + 1) + ")";
					}
					else
					{
						location += "(" + feature.getStart(j) + "→" + feature.getEnd(j) + ")";
					}
				}
				return location;
			default:
				return Integer.valueOf(feature.getLength());
			}
		}

		/**
		 * The dispatcher changes the feature and refreshes this table, the tree and the canvas, so
		 * it runs after the table has finished its edit.
		 */
		public void setValueAt(Object value, final int row, int column)
		{
			if (column != COL_VISIBLE)
			{
				// Only the visible column is editable, so other columns never get here from an
				// edit.
				return;
			}
			// The column class is Boolean, so value is a Boolean. row and visible are final so the
			// later call can use them.
			final boolean visible = ((Boolean) value).booleanValue();
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					featureDispatcher.setFeatureVisible(row, visible);
				}
			});
		}
	}

	/** Name cell with a dot in the feature's colour, as the tree's feature leaves have. */
	private class NameRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The base call sets the text, colours and selection look; this only adds the icon.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The feature list is in model order, so the view row is converted first.
			Feature feature = model.features.get(convertRowIndexToModel(row));
			setIcon(toolFactory.createLeafIcon(feature.getColor()));
			return this;
		}
	}
}
