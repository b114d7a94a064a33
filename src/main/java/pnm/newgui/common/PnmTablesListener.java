package pnm.newgui.common;

import java.util.Vector;

import pnm.config.configwindow.XField;
import pnm.ui.UIConfigTable;

/**
 * Receives table structure and cell changes for a window's UIConfigTable controls.
 */
public interface PnmTablesListener {

    /**
     * This method identifies the table that was just processed as a dynamic table.
     *
     * @param fromTable
     * @param tableName
     * @param headValues
     * @param addPerRow
     * @param cellEntries
     * @param numberOfRows
     */
    public void pnmDynamicTableAdded(UIConfigTable fromTable, String tableName, Vector<String> headValues, Vector<String> addPerRow, Vector cellEntries, int numberOfRows);

    /**
     * This method identifies the table that was just processed as a static table.
     *
     * @param fromTable
     * @param tableName
     * @param headValues
     * @param addPerRow
     * @param cellEntries
     * @param numberOfRows
     */
    public void pnmStaticTableAdded(UIConfigTable fromTable, String tableName, Vector<String> headValues, Vector<String> addPerRow, Vector cellEntries, int numberOfRows);

    /**
     * This method identifies the additional row that is supplied to the given UIConfigTable.
     *
     * @param forTable
     * @param atRow
     * @param isEditble
     * @param rowFields
     */
    public void pnmTableRowAdded(UIConfigTable forTable, Integer atRow, boolean isEditble, Vector<XField> rowFields);

    /**
     * This method identifies the row that is removed from the given UIConfigTable.
     *
     * @param forTable
     * @param atRow
     * @param firstColumnValue
     */
    public void pnmTableRowDeleted(UIConfigTable forTable, Integer atRow, String firstColumnValue);

    /**
     * Here we will mark value setting, update of saved value is optional also update of commit value is optional or both or no one.
     *
     * @param forTable
     * @param atRow
     * @param column
     * @param setValue
     * @param updateSaved
     * @param updateImmediate
     * @param updateDependencies
     * @param forcedEnumLabel
     */
    public void pnmCellValueChanged(UIConfigTable forTable, Integer atRow, Integer column, String setValue, boolean updateSaved, boolean updateImmediate, boolean updateDependencies, String forcedEnumLabel);

    /**
     * Here we will change editable property of a cell.
     *
     * @param forTable
     * @param atRow
     * @param column
     * @param isEditable
     */
    public void pnmCellEditableChanged(UIConfigTable forTable, Integer atRow, Integer column, boolean isEditable);

    /**
     * Here we will request focus on a cell.
     *
     * @param forTable
     * @param atRow
     * @param column
     * @param force
     */
    public void pnmCellFocusRequested(UIConfigTable forTable, Integer atRow, Integer column, boolean force);

    /**
     * Here we will enable or disable a row.
     *
     * @param forTable
     * @param atRow
     * @param isEnabled
     */
    public void pnmRowEnabledStatusSet(UIConfigTable forTable, Integer atRow, boolean isEnabled);

    /**
     * Here we will set indicator to a cell.
     *
     * @param forTable
     * @param atRow
     * @param column
     * @param indicatorId
     */
    public void pnmCellIndicatorSet(UIConfigTable forTable, Integer atRow, int column, int indicatorId);
}
