package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import pnm.config.configwindow.Field;
import pnm.config.core.AttributeType;

public class PnmTableTest
{
	/**
	 * In the sorter, column 0 is the hidden row id, column 1 the indicator, and column 2 the first
	 * data column. In the view the id is not shown, so every view column is one lower.
	 */
	private static final int INDEX_COLUMN = 2;

	/** The index (first data column) of each row, by row key */
	private final Map<Object, String> m_indexByKey = new HashMap<>();

	private static UIConfigTable createTable(UIButton deleteButton)
	{
		// Created first, because the table is given only their names. The index type makes the
		// sort numeric.
		new AttributeType("IndexType", 1, 1, 1);
		new AttributeType("NameType", 4, 1, 1);
		return (UIConfigTable) PnmTable.createDynamicTable(new Vector<>(Arrays.asList("Index", "Name")),
				new Vector<>(Arrays.asList("IndexType", "NameType")), new Vector<>(Arrays.asList("", "none")), null,
				deleteButton);
	}

	/** Adds a row the way XWindow.createTableRow and the row's XFields do */
	private Object addRow(Object table, int indicator, String index)
	{
		// Cell 0 is the Index data column. The index is recorded by row key so shownIndexes can
		// check that sorting moved whole rows.
		Object rowKey = PnmTable.addRow(table, PnmTable.getRowPosition(table));
		PnmTable.setRowEnabled(table, rowKey, true);
		PnmTable.setRowIndicator(table, rowKey, indicator);
		PnmField.setTableCellValue(table, rowKey, 0, index);
		m_indexByKey.put(rowKey, index);
		return rowKey;
	}

	private List<Object> shownIndexes(UIConfigTable table)
	{
		List<Object> indexes = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
		{
			// the hidden id column still names the row whose data is shown
			assertEquals(m_indexByKey.get(table.getSorter().getValueAt(row, 0)), table.getSorter().getValueAt(row, INDEX_COLUMN));
			indexes.add(table.getSorter().getValueAt(row, INDEX_COLUMN));
		}
		return indexes;
	}

	private static int viewRowOf(UIConfigTable table, Object rowKey)
	{
		for (int row = 0; row < table.getRowCount(); row++)
		{
			if (rowKey.equals(table.getSorter().getValueAt(row, 0)))
			{
				return row;
			}
		}
		// -1 means the key is not in the table.
		return -1;
	}

	@Test
	public void dynamicRowsAreAddedSortedDeletedAndUndeleted()
	{
		UIButton deleteButton = new UIButton("Delete Row");
		UIConfigTable table = createTable(deleteButton);
		addRow(table, 0, "30");
		Object newRow = addRow(table, 3, "20");
		addRow(table, 0, "9");
		addRow(table, 0, "100");
		assertEquals(4, PnmTable.getNumOfRows(table));

		// as Allow_User_Input sorts a dynamic table on its key: by number, not by text
		table.sortOnColumn(new int[] { INDEX_COLUMN }, new int[] { 1 }, true);
		// Sorting as text would give "100", "20", "30", "9".
		assertEquals(Arrays.asList("9", "20", "30", "100"), shownIndexes(table));

		// a new row goes when deleted
		int row = viewRowOf(table, newRow);
		table.setRowSelectionInterval(row, row);
		assertEquals(Collections.singletonList(newRow), Arrays.asList(PnmTable.getSelectedRows(table)));
		PnmTable.deleteSelectedRow(table, row);
		assertEquals(3, PnmTable.getNumOfRows(table));
		assertEquals(Arrays.asList("9", "30", "100"), shownIndexes(table));

		// an existing row stays, read only and marked deleted, until undeleted
		row = 1;
		PnmTable.deleteSelectedRow(table, row);
		assertEquals(3, PnmTable.getNumOfRows(table));
		assertFalse(table.getRowEditability(row));
		assertSame(UIConstants.ITEM_DELETED_ICON, table.getSorter().getValueAt(row, 1));
		table.setRowSelectionInterval(row, row);
		assertTrue(deleteButton.isEnabled());
		assertEquals("Undelete Row", deleteButton.getText());
		// Undelete gives the row indicator 1 and its icon.
		PnmTable.undeleteSelectedRow(table, 1, row);
		assertTrue(table.getRowEditability(row));
		assertSame(UIConfigGroup.getIndicator(1), table.getSorter().getValueAt(row, 1));

		// a row added to the sorted table takes its place once the table is updated
		addRow(table, 3, "5");
		// The new row is appended at the end. updateTable sorts it to the front.
		PnmTable.updateTable(table);
		assertEquals(Arrays.asList("5", "9", "30", "100"), shownIndexes(table));
	}

	@Test
	public void theDeleteButtonOffersTheOtherActionForTheRowThatStaysSelected()
	{
		UIButton deleteButton = new UIButton("Delete Row");
		UIConfigTable table = createTable(deleteButton);
		addRow(table, 0, "1");
		table.setRowSelectionInterval(0, 0);

		PnmTable.deleteSelectedRow(table, 0);
		assertEquals("Undelete Row", deleteButton.getText());
		PnmTable.undeleteSelectedRow(table, 1, 0);
		assertEquals("Delete Row", deleteButton.getText());
	}

	/** A cell field that records the values the user gives its cell */
	private static class CellField extends Field
	{
		final List<Object> changes = new ArrayList<>();

		@Override
		public void Value_Change(Object[] args)
		{
			changes.add(args[0]);
		}
	}

	@Test
	public void anEditInTheSortedTableReachesTheFieldOfTheRowShown()
	{
		UIConfigTable table = createTable(null);
		Object first = addRow(table, 0, "1");
		Object second = addRow(table, 0, "2");
		CellField firstName = new CellField();
		CellField secondName = new CellField();
		// The asserts follow with no wait, so each Value_Change must be recorded before setValueAt
		// returns.
		firstName.syncStart();
		secondName.syncStart();
		// Each field is bound by row key to model column 1, the Name.
		PnmField.setTableCellCallbackObject(table, firstName, first, 1);
		PnmField.setTableCellCallbackObject(table, secondName, second, 1);

		// With false, row "2" sorts first, so view row 0 belongs to the second row.
		table.sortOnColumn(new int[] { INDEX_COLUMN }, new int[] { 1 }, false);
		// view column 2 is the name: the indicator column comes first, the hidden id is not shown
		table.setValueAt("renamed", 0, 2);

		assertEquals(Collections.singletonList("renamed"), secondName.changes);
		assertTrue(firstName.changes.isEmpty());
	}
}
