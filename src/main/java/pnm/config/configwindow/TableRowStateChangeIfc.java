package pnm.config.configwindow;

/**
 * Deletes or undeletes a row of a DYNAMIC table in place of the window's own handling. The class
 * is named by the table's DynamicTableSpec (delete or undelete handler) and loaded by name.
 */
public interface TableRowStateChangeIfc
{
	/**
	 * @param window	the window holding the table
	 * @param table		the table (UIConfigTable)
	 * @param rowId		the id of the selected row
	 * @param undelete	true to undelete the row, false to delete it
	 */
	public void changeRowState(XWindow window, Object table, Object rowId, boolean undelete);
}
