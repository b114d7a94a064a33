package pnm.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Sorting model between a JTable and its table model. The table shows the model's rows in the
 * order of m_indexes (view row -> model row); sorting reorders that array and leaves the model as
 * it is, so a row's cells (its hidden id column too) stay together. A click on a column header
 * sorts on that column, ascending, and a second click on it sorts descending.
 *
 * Rows inserted into or deleted from the model are reported either by the model's own events or,
 * for a model that fires none (ConfigTableModel), through reallocateIndexes. Inserted rows are
 * shown last while the table is sorted, and in model order while it is not.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
	private static final long serialVersionUID = 1L;

	/** Sort type comparing the values as Integers (ConfigTableModel.getValueAt(row, column, 1)) */
	private static final int INTEGER_SORT = 1;
	/** Sort type comparing the values as text */
	private static final int TEXT_SORT = 4;

	private TableModel m_model;
	/**
	 * Every change builds a new array and then assigns it; no published array is written to. A
	 * reader that copies the reference once, as getViewRowNumber does, therefore sees one
	 * consistent order.
	 */
	private volatile int[] m_indexes = new int[0];
	private boolean m_keepSorted;
	/** The columns of the last sort, null while the table is not sorted */
	private int[] m_sortColumns = null;
	private int[] m_sortTypes = null;
	private boolean m_ascending = true;

	/**
	 * @param model			the model whose rows are shown
	 * @param keepSorted	whether a change of the whole model (fireTableDataChanged) sorts the rows
	 *						again by the last sort; otherwise they go back to model order
	 */
	public TableSorter(TableModel model, boolean keepSorted)
	{
		m_model = model;
		m_keepSorted = keepSorted;
		m_model.addTableModelListener(this);
		resetIndexes();
	}

	/**
	 * @return the model row shown at the view row
	 */
	public int getActualRowNumber(int viewRow)
	{
		return m_indexes[viewRow];
	}

	/**
	 * @return the view row showing the model row, or -1 when the table does not show it
	 */
	public int getViewRowNumber(int modelRow)
	{
		int[] indexes = m_indexes;
		for (int i = 0; i < indexes.length; i++)
		{
			if (indexes[i] == modelRow)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Brings the indexes in step with a change of the model and tells the table. The event's rows
	 * are model rows: an INSERT or DELETE of given rows shifts the indexes; anything else (a change
	 * of the whole model) rebuilds them.
	 */
	public synchronized void reallocateIndexes(TableModelEvent event)
	{
		int first = event.getFirstRow();
		int last = event.getLastRow();
		// A whole-model event reports last row Integer.MAX_VALUE, and a structure change reports
		// first row HEADER_ROW (-1). Both fall through to the rebuild below.
		boolean rowsGiven = first >= 0 && last >= first && last != Integer.MAX_VALUE;
		if (event.getType() == TableModelEvent.INSERT && rowsGiven)
		{
			insertRows(first, last);
		}
		else if (event.getType() == TableModelEvent.DELETE && rowsGiven)
		{
			deleteRows(first, last);
		}
		else if (event.getType() == TableModelEvent.UPDATE && rowsGiven)
		{
			// An update leaves the order alone, even if a new value would sort the row elsewhere.
			// Each changed model row is repainted at its view row, and rows not shown are skipped.
			for (int row = first; row <= last; row++)
			{
				int viewRow = getViewRowNumber(row);
				if (viewRow >= 0)
				{
					fireTableRowsUpdated(viewRow, viewRow);
				}
			}
		}
		else
		{
			resetIndexes();
			// Without keepSorted, a whole-model change drops the sort and shows the rows in model
			// order.
			if (m_keepSorted && m_sortColumns != null)
			{
				sortIndexes();
			}
			if (first == TableModelEvent.HEADER_ROW)
			{
				fireTableStructureChanged();
			}
			else
			{
				fireTableDataChanged();
			}
		}
	}

	/**
	 * The model's own events.
	 */
	public void tableChanged(TableModelEvent event)
	{
		reallocateIndexes(event);
	}

	/**
	 * Sorts the rows on the columns, the first column first.
	 *
	 * @param columns	model columns
	 * @param types		per column, 1 to compare the values as Integers, 4 as text, 0 (a header
	 *					click) numbers by value and other text ignoring case
	 * @param ascending	the order
	 */
	public synchronized void sortByColumns(int[] columns, int[] types, boolean ascending)
	{
		// The arrays are copied, so a caller that changes them later does not change the stored
		// sort, which sortIndexes reuses.
		m_sortColumns = columns.clone();
		m_sortTypes = types.clone();
		m_ascending = ascending;
		sortIndexes();
		fireTableDataChanged();
	}

	public void sortByColumn(int column, boolean ascending)
	{
		sortByColumns(new int[] { column }, new int[] { 0 }, ascending);
	}

	/**
	 * Lets a click on a column header of the table sort on that column.
	 */
	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				// Only single clicks sort. The second click of a double click has a click count of
				// 2 and is ignored.
				if (viewColumn >= 0 && e.getClickCount() == 1)
				{
					int column = table.convertColumnIndexToModel(viewColumn);
					// Clicking column 2 three times sorts ascending, then descending, then
					// ascending again. A click on a column that is not the only sort column always
					// starts ascending.
					boolean sameColumn = m_sortColumns != null && m_sortColumns.length == 1 && m_sortColumns[0] == column;
					sortByColumn(column, !(sameColumn && m_ascending));
				}
			}
		});
	}

	public int getRowCount()
	{
		return m_indexes.length;
	}

	public int getColumnCount()
	{
		return m_model.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return m_model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column)
	{
		return m_model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return m_model.isCellEditable(m_indexes[row], column);
	}

	public Object getValueAt(int row, int column)
	{
		return m_model.getValueAt(m_indexes[row], column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		m_model.setValueAt(value, m_indexes[row], column);
		fireTableCellUpdated(row, column);
	}

	private void resetIndexes()
	{
		int[] indexes = new int[m_model.getRowCount()];
		for (int i = 0; i < indexes.length; i++)
		{
			indexes[i] = i;
		}
		m_indexes = indexes;
	}

	private void insertRows(int first, int last)
	{
		int count = last - first + 1;
		int[] old = m_indexes;
		if (m_sortColumns == null)
		{
			resetIndexes();
			// If the model grew by other than the reported count, the event does not describe the
			// change, so the whole table is refreshed.
			if (m_indexes.length == old.length + count)
			{
				fireTableRowsInserted(first, last);
			}
			else
			{
				fireTableDataChanged();
			}
		}
		else
		{
			// Example: indexes [2,0,1] with one row inserted at model row 1 become [3,0,2,1].
			// Model rows at or after the insert shift up, and the new row is appended last.
			int[] indexes = Arrays.copyOf(old, old.length + count);
			for (int i = 0; i < old.length; i++)
			{
				if (indexes[i] >= first)
				{
					indexes[i] += count;
				}
			}
			for (int i = 0; i < count; i++)
			{
				indexes[old.length + i] = first + i;
			}
			m_indexes = indexes;
			fireTableRowsInserted(old.length, indexes.length - 1);
		}
	}

	private void deleteRows(int first, int last)
	{
		int count = last - first + 1;
		int[] old = m_indexes;
		int[] indexes = new int[old.length];
		int kept = 0;
		int firstRemoved = -1;
		int lastRemoved = -1;
		boolean contiguous = true;
		for (int i = 0; i < old.length; i++)
		{
			if (old[i] >= first && old[i] <= last)
			{
				// Deleted view rows can be scattered when the table is sorted. Example: old
				// [2,0,1,3] with model rows 1 and 2 deleted removes view rows 0 and 2, which are
				// not adjacent. The kept rows become [0,1] and a full refresh is fired.
				contiguous = contiguous && (firstRemoved < 0 || lastRemoved == i - 1);
				if (firstRemoved < 0)
				{
					firstRemoved = i;
				}
				lastRemoved = i;
			}
			else
			{
				indexes[kept++] = (old[i] > last) ? old[i] - count : old[i];
			}
		}
		m_indexes = Arrays.copyOf(indexes, kept);
		// No shown row was removed, so no event is fired, although later model rows have still
		// shifted down.
		if (firstRemoved < 0)
		{
			return;
		}
		if (contiguous)
		{
			fireTableRowsDeleted(firstRemoved, lastRemoved);
		}
		else
		{
			fireTableDataChanged();
		}
	}

	/*
	 * A stable sort, so rows with equal keys keep their order.
	 */
	private void sortIndexes()
	{
		Integer[] rows = new Integer[m_indexes.length];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = Integer.valueOf(m_indexes[i]);
		}
		// Arrays.sort on an object array is a stable merge sort; a primitive int[] sort would not
		// keep equal rows in order.
		Arrays.sort(rows, new Comparator<Integer>()
		{
			public int compare(Integer row1, Integer row2)
			{
				for (int i = 0; i < m_sortColumns.length; i++)
				{
					int type = m_sortTypes[i];
					int result = compareValues(getSortValue(row1, m_sortColumns[i], type),
							getSortValue(row2, m_sortColumns[i], type), type);
					if (result != 0)
					{
						// Descending negates every result, so nulls and numbers then come last.
						return m_ascending ? result : -result;
					}
				}
				return 0;
			}
		});
		int[] indexes = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			indexes[i] = rows[i].intValue();
		}
		m_indexes = indexes;
	}

	private Object getSortValue(int row, int column, int type)
	{
		if (type == INTEGER_SORT && m_model instanceof ConfigTableModel)
		{
			try
			{
				// Uses the typed read of ConfigTableModel, so integer columns compare as numbers.
				return ((ConfigTableModel) m_model).getValueAt(row, column, type);
			}
			catch (NumberFormatException e)
			{
				// not a number (an empty cell): compared as it is
			}
		}
		return m_model.getValueAt(row, column);
	}

	/*
	 * Nulls come first, then numbers by value, then the rest. Text that reads as a number counts as
	 * one unless the sort type is 4 (text); other text compares ignoring case for a header click.
	 */
	private static int compareValues(Object value1, Object value2, int type)
	{
		if (value1 == null || value2 == null)
		{
			// A null sorts before any value, and two nulls are equal.
			return (value1 == null) ? ((value2 == null) ? 0 : -1) : 1;
		}
		Double number1 = asNumber(value1, type);
		Double number2 = asNumber(value2, type);
		if (number1 != null && number2 != null)
		{
			return number1.compareTo(number2);
		}
		if (number1 != null || number2 != null)
		{
			// A number sorts before any value that is not a number.
			return (number1 != null) ? -1 : 1;
		}
		if (value1 instanceof String && value2 instanceof String)
		{
			return (type == 0) ? ((String) value1).compareToIgnoreCase((String) value2)
					: ((String) value1).compareTo((String) value2);
		}
		if (value1.getClass() == value2.getClass() && value1 instanceof Comparable)
		{
			@SuppressWarnings("unchecked")
			Comparable<Object> comparable = (Comparable<Object>) value1;
			return comparable.compareTo(value2);
		}
		// Values of different classes with no number reading are compared by their text.
		return value1.toString().compareTo(value2.toString());
	}

	private static Double asNumber(Object value, int type)
	{
		Double number = null;
		if (value instanceof Number)
		{
			number = Double.valueOf(((Number) value).doubleValue());
		}
		else if (value instanceof String && type != TEXT_SORT)
		{
			try
			{
				// Double.valueOf also reads forms such as " 12 ", "1e3" and "NaN".
				// Double.compareTo puts NaN after every other number.
				number = Double.valueOf((String) value);
			}
			catch (NumberFormatException e)
			{
				// not a number
			}
		}
		return number;
	}
}
