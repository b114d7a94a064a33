package pnm.ui;

import java.util.Vector;

import pnm.config.configmetadata.DynamicTableSpec;
import pnm.util.Audit;

/**
 * Static helpers on table handles (the UIConfigTable objects created here). A row is named by its
 * key, the Integer addRow hands out (the table's hidden id column), or, for the selection
 * helpers, by its view row. As in PnmField, a handle of another type is logged through Audit and
 * otherwise ignored.
 */
public class PnmTable
{
	private static final String FILE = "PnmTable";

	/**
	 * Creates the table of a dynamic group, whose rows the user creates, deletes and undeletes.
	 *
	 * @param labelCodes		the columns' label codes (bundle 3)
	 * @param attributeTypes	the columns' attribute type names
	 * @param defaultValues		the columns' values in a new row
	 * @param tableSpec			the group's DynamicTableSpec; its limits are checked by the window
	 * @param deleteButton		the group's Delete/Undelete button, or null: it is enabled while rows
	 *							are selected and named after the first selected row's state
	 * @return the table handle
	 */
	public static Object createDynamicTable(Vector labelCodes, Vector attributeTypes, Vector defaultValues,
			DynamicTableSpec tableSpec, UIButton deleteButton)
	{
		// true makes the table dynamic; only then does it get the Delete/Undelete button.
		return new UIConfigTable(labelCodes, attributeTypes, defaultValues, true, deleteButton);
	}

	/**
	 * Creates the table of a static group, whose rows come from its metadata.
	 *
	 * @return the table handle
	 */
	public static Object createStaticTable(Vector labelCodes, Vector attributeTypes, Vector defaultValues)
	{
		return new UIConfigTable(labelCodes, attributeTypes, defaultValues, false, null);
	}

	/**
	 * Inserts a row at the model position.
	 *
	 * @return the new row's key, or null for a bad handle
	 */
	public static Object addRow(Object table, int position)
	{
		// A bad handle leaves the key null, so the caller gets no row to address.
		Object rowKey = null;
		if (table instanceof UIConfigTable)
		{
			rowKey = ((UIConfigTable) table).addRow(position);
		}
		else
		{
			Audit.error(FILE, "addRow - Bad object type!");
		}
		return rowKey;
	}

	public static int getNumOfRows(Object table)
	{
		// A bad handle gives 0, the same as an empty table.
		int rows = 0;
		if (table instanceof UIConfigTable)
		{
			rows = ((UIConfigTable) table).getTableModel().getRowCount();
		}
		else
		{
			Audit.error(FILE, "getNumOfRows - Bad object type!");
		}
		return rows;
	}

	/**
	 * @return the model position for a new dynamic row
	 */
	public static int getRowPosition(Object table)
	{
		// A bad handle gives 0, which is also a valid position.
		int position = 0;
		if (table instanceof UIConfigTable)
		{
			position = ((UIConfigTable) table).getRowPosition();
		}
		else
		{
			Audit.error(FILE, "getRowPosition - Bad object type!");
		}
		return position;
	}

	public static void deleteRow(Object table, Object rowKey)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).deleteRow(rowKey);
		}
		else
		{
			Audit.error(FILE, "deleteRow - Bad object type!");
		}
	}

	/**
	 * Deletes the row shown at the view row: a new row goes, any other stays marked deleted.
	 */
	public static void deleteSelectedRow(Object table, int viewRow)
	{
		// The row is named by its view row, as the selection gives it, and not by its key as in
		// deleteRow.
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).deleteSelectedRow(viewRow);
		}
		else
		{
			Audit.error(FILE, "deleteSelectedRow - Bad object type!");
		}
	}

	/**
	 * Undeletes the row shown at the view row, with the indicator.
	 */
	public static void undeleteSelectedRow(Object table, int indicator, int viewRow)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).undeleteSelectedRow(indicator, viewRow);
		}
		else
		{
			Audit.error(FILE, "undeleteSelectedRow - Bad object type!");
		}
	}

	/**
	 * @return the keys of the selected rows, or an empty array for a bad handle
	 */
	public static Object[] getSelectedRows(Object table)
	{
		// Never null: a bad handle gives an empty array, so callers can loop without a check.
		Object[] rowKeys = new Object[0];
		if (table instanceof UIConfigTable)
		{
			rowKeys = ((UIConfigTable) table).getSelectedRowKeys();
		}
		else
		{
			Audit.error(FILE, "getSelectedRows - Bad object type!");
		}
		return rowKeys;
	}

	/**
	 * ParamFileHandler enables a static row through this when the parameter file gives the row
	 * values.
	 */
	public static void setRowEnabled(Object table, Object rowKey, boolean enabled)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).setRowEnabled(rowKey, enabled);
		}
		else
		{
			Audit.error(FILE, "setRowEnabled - Bad object type!");
		}
	}

	/**
	 * Indicators: 0 clear, 1 modified, 2 error, 3 new row, 4 new row in error.
	 */
	public static void setRowIndicator(Object table, Object rowKey, int indicator)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).setRowIndicator(rowKey, indicator);
		}
		else
		{
			Audit.error(FILE, "setRowIndicator - Bad object type!");
		}
	}

	/**
	 * Sets the items of an enum cell and its value.
	 *
	 * @param labelCodes	the item label codes (bundle 3)
	 * @param values		the item values
	 * @param enumListId	the enum list the items come from (not needed by the table)
	 * @param selected		the cell's value
	 * @param column		the data column
	 * @param rowKey		the row
	 */
	public static void setEnumItemsForColumn(Object table, Vector labelCodes, Vector values, int enumListId,
			Integer selected, int column, Object rowKey)
	{
		// enumListId is not handed to the table.
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).setEnumItems(labelCodes, values, selected, column, rowKey);
		}
		else
		{
			Audit.error(FILE, "setEnumItemsForColumn - Bad object type!");
		}
	}

	/**
	 * Drops an edit in progress. The handle may be any focus client of a window (a field too),
	 * so another type is ignored without a log entry.
	 */
	public static void cancelChanges(Object table)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).cancelChanges();
		}
	}

	public static void updateTable(Object table)
	{
		if (table instanceof UIConfigTable)
		{
			((UIConfigTable) table).updateTable();
		}
		else
		{
			Audit.error(FILE, "updateTable - Bad object type!");
		}
	}
}
