package pnm.newgui.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import pnm.config.configwindow.EnumXField;
import pnm.config.configwindow.IntegerXField;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Convert;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigTable;
import pnm.ui.UIDisabledComboField;
import pnm.ui.UIEnumField;
import pnm.ui.UITextField;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;

/**
 * Handles (updating) the tables shown in GUI. Initializes some components (depending on
 * the fields metadata), based on the GUI-related information from PNM.
 *
 */
public class NewGuiTablesManager
{
	protected NewGuiDataEventsListener m_oEventsListener;
	protected PnmTableEventsHandler m_oPnmTablesEventHandler;
	Map<String, TableInfo> m_mapGroupToTableInfo;
	Map<UIConfigTable, String> m_mapTableIdToGroup;
	private int m_nCurrentInitializedTablesCount;

	private static final int INDEX_FIELD_COLUMN_ID = 0;

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(NewGuiTablesManager.class);

	public NewGuiTablesManager(NewGuiDataEventsListener oDataEventsLsnr)
	{
		LOG.enter("NewGuiTablesManager", oDataEventsLsnr);
		m_mapGroupToTableInfo = new HashMap<String, TableInfo>();
		m_mapTableIdToGroup = new HashMap<UIConfigTable, String>();
		LOG.exit("NewGuiTablesManager");
		m_oEventsListener = oDataEventsLsnr;
		m_oPnmTablesEventHandler = new PnmTableEventsHandler();
	}


	/**
	 * @deprecated Use the constructor with a single parameter instead.
	 */
	@Deprecated
	public NewGuiTablesManager(NewGuiDataEventsListener oDataEventsLsnr, int nDummyNumPnmRowIdxs)
	{
		this(oDataEventsLsnr);
	}

	/**
	 * Use this method only for dynamic tables.
	 * @param sTableGroupName
	 * @param nNewRow
	 */
	public void addDynamicTableRow(String sTableGroupName, int nNewRow)
	{
		LOG.enter("addDynamicTableRow", sTableGroupName, nNewRow);
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			UIConfigTable voTable = oTableInfo.getTableObject();
			// For a dynamic table, any existing row's callback can reach the window. Friendly row
			// 0 is used, so at least one row must already exist before another can be added.
			Integer oPnmRowIdx = oTableInfo.getPnmRowId(0); // for dynamic tables, this should be the first row
			if (null != oPnmRowIdx && true == oTableInfo.isDynamic() && null != voTable)
			{
				XField oCallback = getCallbackObjForCell(sTableGroupName, oPnmRowIdx, 0);
				if (null != oCallback)
				{
					XWindow oWindow = oCallback.getWindowInstance();
					if (null != oWindow)
						PnmEventDistributor.generateEvent( new PnmEvent("win47__add_table_row", new Object[]{voTable, sTableGroupName, new Integer(nNewRow)}), oWindow);
					else
						LOG.error("addDynamicTableRow - cannot retrieve window object");
				}
				else
					LOG.error("addDynamicTableRow - cannot retrieve callback object");
			}
			else
				LOG.error("addDynamicTableRow - error adding new row. Is table dynamic: " + oTableInfo.isDynamic() + ", pnm row idx: " + oPnmRowIdx + ", config group object: " + voTable);
		}
		else
			LOG.error("addDynamicTableRow - unknown table group name");
		LOG.exit("addDynamicTableRow");
	}

	/**
	 * This method is to be used only for dynamic tables.
	 * @param sTableGroupName
	 * @param nDeletedRow
	 */
	public void removeDynamicTableRow(String sTableGroupName, int nDeletedRow)
	{
		LOG.enter("removeDynamicTableRow", sTableGroupName, nDeletedRow);
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			Integer oPnmRowIdx = oTableInfo.getPnmRowId(nDeletedRow);
			// The lookup runs before the checks below. If the friendly row is invalid, it only
			// logs an error and returns null.
			XField oCallback = getCallbackObjForCell(sTableGroupName, oPnmRowIdx, 0);
			// The count must be greater than 1, so the last remaining row of a dynamic table is
			// never removed through this path.
			if (null != oCallback && null != oPnmRowIdx && 1 < oTableInfo.getNumberOfRows() && true == oTableInfo.isDynamic()) // the last row doesn't get deleted
			{
				XWindow oWindow = oCallback.getWindowInstance();
				if (null != oWindow)
					PnmEventDistributor.generateEvent( new PnmEvent("win48__table_row_state_changed",
						new Object[]{sTableGroupName, oTableInfo.getTableObject(), oPnmRowIdx}), oWindow);
				else
					LOG.error("removeDynamicTableRow - cannot retrieve window object");
			}
			else
				LOG.error("removeDynamicTableRow - error deleting row. Is table dynamic: " + oTableInfo.isDynamic() +
					", oCallback: " + oCallback + ", pnm row idx: " + oPnmRowIdx + ", number of rows: " + oTableInfo.getNumberOfRows());
		}
		else
			LOG.error("removeDynamicTableRow - unknown table group name");
		LOG.exit("removeDynamicTableRow");
	}

	/**
	 * Use with care. Make sure you fully understand what you are doing.
	 * @param sTableGroup
	 * @param nPnmRowIdx
	 * @param nPnmColIdx
	 * @param oNewControl
	 */
	public void replaceControlForTableCell(String sTableGroup, int nPnmRowIdx, int nPnmColIdx, UIConfigField oNewControl)
	{
		LOG.enter("replaceControlForTableCell", sTableGroup, nPnmRowIdx, nPnmColIdx, oNewControl);
		TableInfo oTableInfo = getTableInfo(sTableGroup);
		if (null != oTableInfo)
		{
			Integer tabIdx;
			// a dynamic table must have a valid row Index
			tabIdx = oTableInfo.getPnmRowId(nPnmRowIdx);
			if (null != tabIdx)
			{
				// at least one row should be present in a 'normal' table
				RowInfo oRowInfo = getRowInfoByPnmIdx(sTableGroup, tabIdx);
				if (null != oRowInfo)
				{
					// The new control is stored before it is initialized, so it replaces any
					// control cached earlier for this cell.
					oRowInfo.setGuiControlForCell(oNewControl, nPnmColIdx);
					initializeControl(getCallbackObjForCell(sTableGroup, tabIdx, nPnmColIdx), oNewControl, oRowInfo);
					// Marked as managed only after it has been bound to its callback and
					// initialized.
					oNewControl.setIsManagedByNewGui(true);
				}
				else
					LOG.error("replaceControlForTableCell - can't retrieve row");
			}
			else
				LOG.error("replaceControlForTableCell - can't retrieve pnm row idx");
		}
		LOG.exit("replaceControlForTableCell");
	}

	/**
	 * <p></p><b>!!! IMPORTANT !!!</b>
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 * @param sTableGroupName
	 * @param nPnmRowIdx
	 * @param nPnmColIdx
	 * @param bDefaultMustCreate
	 * @return
	 */
	public UIConfigField getControlForTableCell(
		String sTableGroupName, int nPnmRowIdx, int nPnmColIdx, boolean bDefaultMustCreate)
	{
		UIConfigField oGuiControl = null;
		if (nPnmColIdx >= 0 && nPnmRowIdx >= 0)
		{
			TableInfo oTableInfo;
			oTableInfo = getTableInfo(sTableGroupName);
			if (null != oTableInfo)
			{
				Integer tabIdx;
				// a dynamic table must have a valid row Index
				tabIdx = oTableInfo.getPnmRowId(nPnmRowIdx);
				if (null != tabIdx)
					oGuiControl = getControlForTableCellFromPnmRowId(sTableGroupName, tabIdx, nPnmColIdx, bDefaultMustCreate);
				else
					LOG.error("getControlForTableCell - can't retrieve pnm row idx");
			}
			else
				LOG.error("getControlForTableCell - can't retrieve table info");
		}
		else
		{
			// A negative row or column does not return null. It returns a placeholder text field
			// that is not attached to any table cell.
			LOG.error("getControlForTableCell - invalid cell data. row = " +
					nPnmRowIdx + ", col = " + nPnmColIdx);
			// NOTE: this is questionable (who knows how GUI's controls will be checked).
			oGuiControl = new UITextField("", false, false, false, "INSTANCE NOT FOUND", 25);
		}
		return oGuiControl;
	}

	/**
	 * Gets the control based on column name.
	 */
	public UIConfigField getControlForTableCell(String sGroupName, int nRowIndex, String fieldName, boolean bCreate)
	{
		UIConfigField control = null;

		TableInfo oTableInfo = getTableInfo(sGroupName);
		if (null != oTableInfo) {
			// getFieldNames returns a copy, so the position found here is the column id used by
			// the numeric overload.
			int columnIndex = oTableInfo.getFieldNames().indexOf(fieldName);
			if (columnIndex >= 0) {
				control = getControlForTableCell(sGroupName, nRowIndex, columnIndex, bCreate);
			}
		}

		return control;
	}

	/**
	 * If a field is currently disabled by dependency then this method will do nothing.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param strId
	 * @param nPnmRowIdx
	 * @param id
	 * @param bEnabled
	 */
	public void setCellEnabledStatus(String strId, int nPnmRowIdx, String id, boolean bEnabled)
	{
		LOG.enter("setCellEnabledStatus", strId, nPnmRowIdx, id, bEnabled);
		UIConfigField control = getControlForTableCell(strId, nPnmRowIdx, id, false);
		XField oCallback = getCallbackObjForCell(strId, id, nPnmRowIdx);
		if (oCallback != null)
		{
			// The flag is compared with the requested state on purpose. Enabling acts only on a
			// field that is currently disabled by a dependency, and disabling acts only on one
			// that is not. Every other combination is left alone.
			if (oCallback.getDisabledByDependency() == bEnabled)
			{
				NewGuiUtilities.changeFieldEnabledStatusFromDependency(oCallback, control, bEnabled);
			}
		}
	}

	/**
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * <p>NOTE: this method tempers with the callback object's 'disabled' flag.
	 * In most cases, you should use setCellEnabledStatus method instead,
	 * which behaves differently.</p>
	 *
	 *
	 * @param strId
	 * @param nPnmRowIdx
	 * @param id
	 * @param bEnabled
	 */
	public void setCellEnabledStatusNoDepFlagOverride(String strId, int nPnmRowIdx, String id, boolean bEnabled)
	{
		LOG.enter("setCellEnabledStatusNoDepFlagOverride", strId, nPnmRowIdx, id, bEnabled);
		UIConfigField control = getControlForTableCell(strId, nPnmRowIdx, id, false);
		XField oCallback = getCallbackObjForCell(strId, id, nPnmRowIdx);
		if (oCallback != null)
		{
			// Unlike setCellEnabledStatus, this applies the state unconditionally, whatever the
			// dependency flag says.
			if (bEnabled)
			{
				NewGuiUtilities.enableField(oCallback, control, false);
			}
			else
			{
				NewGuiUtilities.disableField(oCallback, control, false);
			}
		}
	}

	/**
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param table
	 * @param field
	 * @param nPnmRowIdx
	 * @param tabIdx
	 * @param permanent
	 * @param prioritizeDefaultValue
	 */
	public void setCellEnumId(String table, String field, int nPnmRowIdx, int tabIdx, boolean permanent, boolean prioritizeDefaultValue)
	{
		LOG.enter("setCellEnumId", table, field, nPnmRowIdx, tabIdx, permanent, prioritizeDefaultValue);
		UIConfigField oUIField = getControlForTableCell(table, nPnmRowIdx, field, false);
		XField oCallback = getCallbackObjForCell(table, field, nPnmRowIdx);
		if (oCallback != null)
		{
			// The control's items are refreshed only when the callback reports that its enum list
			// actually changed.
			if ( NewGuiUtilities.changeEnumListInCallback(oCallback, tabIdx, permanent, prioritizeDefaultValue) )
			{
				if (oUIField != null)
					oUIField.setItems( oCallback.getEnumLabels(), oCallback.getEnumValues(), oCallback.getInitialValue() );
			}
		}
	}

	public void setCellEnumValues(String table, String field, int rowIndex, List<String> labels, List<Integer> values, int defaultValueType, boolean disableLastItem)
	{
		LOG.enter("setCellEnumValues", table, field, rowIndex, labels, values, defaultValueType, disableLastItem);
		UIConfigField oUIField = getControlForTableCell(table, rowIndex, field, false);
		if (oUIField != null)
		{

			// The disabled-last-item variant is used only when requested and when the control
			// supports it. Other controls get the plain item list.
			if (disableLastItem && oUIField instanceof UIDisabledComboField)
				((UIDisabledComboField)oUIField).setItems(new Vector<String>(labels), new Vector<Integer>(values), defaultValueType, true);
			else
				oUIField.setItems(new Vector<String>(labels), new Vector<Integer>(values), defaultValueType);
		}
		XField oCallback = getCallbackObjForCell(table, field, rowIndex);
		if (oCallback != null && oCallback instanceof EnumXField)
		{
			// The value is set to defaultValueType before the new labels and values are stored in
			// the callback.
			NewGuiUtilities.updatePnmFieldValue(oCallback, String.valueOf(defaultValueType), true);
			((EnumXField)oCallback).setEnumLabels(new Vector<String>(labels));
			((EnumXField)oCallback).setEnumValues(new Vector<Integer>(values));
			((EnumXField)oCallback).setDisableLastItem(disableLastItem);
		}
	}

	/**
	 * Returns group name or null if not found
	 * @param field
	 * @return
	 */
	public String getTableContainingFieldName(String field)
	{
		String group = null;
		for (Iterator<?> iterator = m_mapGroupToTableInfo.values().iterator(); iterator.hasNext();)
		{
			TableInfo info = (TableInfo) iterator.next();
			if (info.getFieldNames() != null)
			{
				if (info.getFieldNames().contains(field))
				{
					group = getTableGroupName(info.getTableObject());
					break;
				}
			}
		}
		return group;
	}

	public TableInfo getTableInfo(String sGroupName)
	{
		return m_mapGroupToTableInfo.get(sGroupName);
	}

	/**
	 * The (row/second code) identifier is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs).
	 *
	 * @param sTableGroupName
	 * @param nRowId
	 * @return
	 */
	public RowInfo getRowInfo(String sTableGroupName, int nRowId)
	{
		RowInfo oRowInfo = null;
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			Integer oKeyForMap = oTableInfo.getPnmRowId(nRowId);
			if (null != oKeyForMap)
				oRowInfo = getRowInfoByPnmIdx(sTableGroupName, oKeyForMap);
			else
				LOG.error("getRowInfo - can't retrieve pnm row Idx", sTableGroupName, nRowId);
		}
		else
			LOG.error("getRowInfo - can't retrieve table info", sTableGroupName, nRowId);
		return oRowInfo;
	}

	public PnmTablesListener getPnmTablesListener()
	{
		return m_oPnmTablesEventHandler;
	}

	/**
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param groupName
	 * @param fieldName
	 * @param rowIndex
	 * @param value
	 * @param updateAllStates
	 */
	public void setFieldValueInRowNoProcessing(String groupName, String fieldName, int rowIndex, String value, boolean updateAllStates)
	{
		TableInfo info = getTableInfo(groupName);
		if (null != info)
		{
			Integer tabIdx = info.getPnmRowId(rowIndex);
			int col = info.getColumnIdForFieldName(fieldName);
			if (null != tabIdx && 0 <= col)
			{
				XField oCallback = getCallbackObjForCell(groupName, tabIdx, col);
				if (null != oCallback && null != value)
				{
					oCallback.set_current_value(value);
					if (true == updateAllStates)
					{
						oCallback.updateModifiedStatus();
					}
				}
			}
			else
				LOG.error("setFieldValueInRowNoProcessing - error. nPnmRowIdx: " + tabIdx + ", nCol: " + col + ", sValue: " + value);
		}
		else
			LOG.error("setFieldValueInRowNoProcessing - can't retrieve table info");
	}

	/**
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param groupName
	 * @param fieldName
	 * @param rowIndex
	 * @param value
	 * @param updateAllStates
	 */
	public void setFieldValueInRow(String groupName, String fieldName, int rowIndex, String value, boolean updateAllStates)
	{
		LOG.enter("setFieldValueInRow", groupName, fieldName, rowIndex, value);
		TableInfo info = getTableInfo(groupName);
		if (null != info)
		{
			Integer tabIdx = info.getPnmRowId(rowIndex);
			int col = info.getColumnIdForFieldName(fieldName);
			if (null != tabIdx && 0 <= col)
			{
				XField oCallback = getCallbackObjForCell(groupName, tabIdx, col);
				if (null != oCallback && null != value)
				{
					NewGuiUtilities.updatePnmFieldValue(oCallback, value, updateAllStates);
				}
			}
			else
				LOG.error("setFieldValueInRow - error. nPnmRowIdx: " + tabIdx + ", nCol: " + col + ", sValue: " + value);
		}
		else
			LOG.error("setFieldValueInRow - can't retrieve table info");
		LOG.exit("setFieldValueInRow");
	}

	public String getDefaultValueInRow(String groupName, String fieldName, int rowIndex)
	{
		String defaultValue = null;
		XField oCallback = getCallbackObjForCell(groupName, fieldName, rowIndex);
		if (null != oCallback)
		{
			defaultValue = oCallback.get_default_value();
			TableInfo tableInfo = getTableInfo(groupName);
			if (null != tableInfo)
			{
				// A static table prefers its per-row default when one exists. A dynamic table
				// always uses the field's general default.
				if (tableInfo.isDynamic())
					defaultValue = oCallback.get_default_value();
				else if (null != oCallback.getRowDefaultForStaticTable())
					defaultValue = oCallback.getRowDefaultForStaticTable();
			}
		}
		return defaultValue;
	}

	/**
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param groupName
	 * @param fieldName
	 * @param rowIndex
	 * @return
	 */
	public String getFieldValueInRow(String groupName, String fieldName, int rowIndex)
	{
		LOG.enter("getFieldValueInRow", groupName, fieldName, rowIndex);
		String fieldValue = null;
		TableInfo info = getTableInfo(groupName);
		if (null != info)
		{
			Integer pnmRowId = info.getPnmRowId(rowIndex);
			int columnId = info.getColumnIdForFieldName(fieldName);
			if (null != pnmRowId && 0 <= columnId)
			{
				XField oCallback = getCallbackObjForCell(groupName, pnmRowId, columnId);
				if (null != oCallback)
				{
					fieldValue = oCallback.get_current_value();
				}
				else
					LOG.error("getFieldValueInRow - callback object is null");
			}
			else
			{
				LOG.error("getFieldValueInRow - error encountered. column id: " + columnId +
						", pnm row idx: " + pnmRowId + ", number of rows: " + info.getNumberOfRows());
			}
		}
		else
			LOG.error("getFieldValueInRow - can't retrieve table info");
		LOG.exit("getFieldValueInRow", fieldValue);
		return fieldValue;
	}

	/**
	 * Returns row index which contains field with requested name and value.
	 * Returns first row which contains the field.
	 * @return Returns row index or -1 if there is no such field
	 */
	public int getFirstRowIdxMatchingFieldValue(String strUiContainer, String strFieldName, String strFieldValue)
	{
		int nRowIdx = -1; // not found - default
		TableInfo oTableInfo = getTableInfo(strUiContainer);
		if (null != oTableInfo)
		{
			int nColumnId = oTableInfo.getColumnIdForFieldName(strFieldName);
			// Rows are scanned in friendly order, so the first match is the lowest friendly id. A
			// null strFieldValue causes an exception once a row is checked.
			for (int nCurrentRow = 0; nCurrentRow < oTableInfo.getNumberOfRows(); nCurrentRow++)
			{
				Integer oKey = oTableInfo.getPnmRowId(nCurrentRow);
				if (null != oKey && 0 <= nColumnId)
				{
					XField oCallback = getCallbackObjForCell(strUiContainer, oKey, nColumnId);
					// The comparison uses the current value, not the saved value.
					if (null != oCallback && strFieldValue.equals(oCallback.get_current_value()))
					{
						nRowIdx = nCurrentRow; //first row which contains -strFieldName with value -strFieldValue
						return nRowIdx;
					}
				}
			}
		}
		else
			LOG.error("getRowIdxForFieldValue - can't retrieve table info");
		return nRowIdx;
	}

	/**
	 * This method will return only tables that have been initialized (have fields).
	 *
	 * @return
	 */
	public Set<String> getTables()
	{
		Set<String> tableKeysInitialized = new HashSet<String>();
		for (String strKey : m_mapGroupToTableInfo.keySet())
		{
			TableInfo info = getTableInfo(strKey);
			// Only tables whose initial rows have all arrived are listed.
			if (null != info && info.isRowInitFinished())
			{
				tableKeysInitialized.add(strKey);
			}
		}
		return tableKeysInitialized;
	}

	/**
	 *  This method will return the index field name of a table.
	 *  The indexed table field names are always before the other field names,
	 *  so the first field name is the index field name
	 *
	 * @param sTableGroupName
	 */
	public String getDynamicTableIndexFieldName(String sTableGroupName)
	{
		LOG.enter("getDynamicTableIndexFieldName", sTableGroupName);
		String sIndexFieldName = null;
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			if (oTableInfo.isDynamic())
				sIndexFieldName = (String) oTableInfo.getFieldNames().get(INDEX_FIELD_COLUMN_ID);
			else
				LOG.error("getDynamicTableIndexFieldName - error encountered. oTableInfo: " + oTableInfo +
					", is table dynamic: " + oTableInfo.isDynamic());
		}
		else
			LOG.error("getDynamicTableIndexFieldName - error encountered. oTableInfo is null.");
		LOG.exit("getDynamicTableIndexFieldName", sIndexFieldName);
		return sIndexFieldName;
	}

	/**
	 * Returns the value of the index field of a dynamic table row.
	 * @param sTableGroupName
	 * @param oIdxForPnmTabRows
	 * @return
	 */
	protected String getIndexFieldValueForPnmRowIdx(String sTableGroupName, Integer oIdxForPnmTabRows)
	{
		LOG.enter("getIndexFieldValueForPnmRowIdx", sTableGroupName, oIdxForPnmTabRows);
		String sIndexFieldValue = null;
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			if (oTableInfo.isDynamic())
			{
				XField oIndexFieldCallback = getCallbackObjForCell(sTableGroupName, oIdxForPnmTabRows, INDEX_FIELD_COLUMN_ID);
				if (null != oIndexFieldCallback)
				{
					sIndexFieldValue = oIndexFieldCallback.get_current_value();
				}
			}
		}
		LOG.exit("getIndexFieldValueForPnmRowIdx", sIndexFieldValue);
		return sIndexFieldValue;
	}

	protected void initializeControl(XField oCallback, UIConfigField oUIField, RowInfo oTableRowInfo)
	{
		LOG.enter("initializeControl", oCallback, oUIField, oTableRowInfo);
		if (null != oCallback && null != oUIField)
		{
			oUIField.setCallbackObject(oCallback, null);

			boolean bEnabled = true;
			// Field states 0 and 2 mean the control starts out non-editable.
			if (0 == oCallback.get_field_state() || 2 == oCallback.get_field_state())
				bEnabled = false;

			if (null != oTableRowInfo)
			{
				boolean bRowIsEditable = oTableRowInfo.isRowEditable();
				// The row's editability overrides the field state only in the restrictive
				// direction.
				oUIField.setEditable((true == bRowIsEditable) ? bEnabled : bRowIsEditable);
			}
			else
			{
				oUIField.setEditable(bEnabled);
			}

			// Items are filled in only when both labels and values exist. The combo subclass is
			// checked first because it also takes the disable-last-item flag.
			if (oCallback instanceof EnumXField && null != oCallback.getEnumLabels() && null != oCallback.getEnumValues())
			{
				if (oUIField instanceof UIDisabledComboField)
				{
					EnumXField eCallback = (EnumXField) oCallback;
					((UIDisabledComboField) oUIField).setItems(eCallback.getEnumLabels(), eCallback.getEnumValues(), eCallback.getInitialValue(),
							eCallback.getDisableLastItem());
				}
				else if (oUIField instanceof UIEnumField)
				{
					EnumXField eCallback = (EnumXField) oCallback;
					oUIField.setItems(eCallback.getEnumLabels(), eCallback.getEnumValues(), eCallback.getInitialValue());
				}
			}

			NewGuiUtilities.updateControlMinAndMaxValues(oCallback, oUIField);

			// The value is set after the items and the range are in place, so an enum value can be
			// matched against the loaded items.
			oUIField.setValue(oCallback.get_current_value());
			oUIField.setIndicator(oCallback.get_change_indicator());
		}
		else
			LOG.error("initializeControl - error initializing control");
		LOG.exit("initializeControl");
	}

	protected UIConfigField getControlForTableCellFromPnmRowId(String sTableGroupName,
			Integer nPnmRowIdx, int nPnmColIdx, boolean bDefaultMustCreate)
	{
		UIConfigField oGuiControl = null;
		RowInfo oRowInfo = getRowInfoByPnmIdx(sTableGroupName, nPnmRowIdx);
		if (null != oRowInfo)
		{
			oGuiControl = oRowInfo.getControlForCell(nPnmColIdx);

			// create the default control here if none exists yet and one is requested
			if (null == oGuiControl && true == bDefaultMustCreate)
			{
				XField oCallback = oRowInfo.getCallbackObjForCell(nPnmColIdx);
				TableInfo oTableInfo = getTableInfo(sTableGroupName);
				if (null != oCallback && null != oTableInfo)
				{
					// The column header is taken by the same column index, so headers and field
					// names must be in the same order.
					String strColumnHeader = (String) oTableInfo.getColumnHeaders().get(nPnmColIdx);
					oGuiControl = oCallback.createDefaultControlInstance(strColumnHeader);
					initializeControl(oCallback, oGuiControl, oRowInfo);
					oRowInfo.setGuiControlForCell(oGuiControl, nPnmColIdx);
				}
				else
				{
					LOG.error("getControlForTableCellFromPnmRowId - cannot find callback object for row: "
							+ nPnmRowIdx + ", col: " + nPnmColIdx);
				}
			}
		}
		return oGuiControl;
	}

	/**
	 * Use only for nPnmRowIdx which properly identifies existing table row.
	 *
	 * @param sTableGroupName
	 * @param nPnmRowIdx
	 * @param nPnmColIdx
	 * @return
	 */
	private XField getCallbackObjForCell(String sTableGroupName,
			Integer nPnmRowIdx, int nPnmColIdx)
	{
		XField oCallback = null;
		RowInfo oRowInfo = getRowInfoByPnmIdx(sTableGroupName, nPnmRowIdx);
		if (null != oRowInfo)
			oCallback = oRowInfo.getCallbackObjForCell(nPnmColIdx);
		else
			LOG.error("getCallbackObjForCell - row info is null for: " + sTableGroupName + ", row: " + nPnmRowIdx);
		return oCallback;
	}

	/**
	 * The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs).
	 *
	 * @param sTableGroupName
	 * @param strColName
	 * @param nFriendlyRowIdx
	 * @return
	 */
	protected XField getCallbackObjForCell(String sTableGroupName,
			String strColName, int nFriendlyRowIdx)
	{
		XField oCallback = null;
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			Integer nPnmRowIdx = oTableInfo.getPnmRowId(nFriendlyRowIdx);
			int nPnmColIdx = oTableInfo.getColumnIdForFieldName(strColName);
			if (null != nPnmRowIdx && 0 <= nPnmColIdx/*column index*/)
			{
				oCallback = getCallbackObjForCell(sTableGroupName, nPnmRowIdx, nPnmColIdx);
			}
			else
				LOG.error("getCallbackObjForCell - can't retrieve pnm row id or column: " + nPnmRowIdx + " " + nPnmColIdx);
		}
		else
			LOG.error("getCallbackObjForCell - can't retrieve table info object for table: " + sTableGroupName);
		return oCallback;
	}

	/**
	 * The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs).
	 *
	 * @param nColumnId
	 * @param nFriendlyRowIdx
	 * @param sTableGroupName
	 * @return
	 */
	protected XField getCallbackObjForCell(int nColumnId,
			int nFriendlyRowIdx, String sTableGroupName)
	{
		XField oCallback = null;

		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
		{
			Integer nPnmRowIdx = oTableInfo.getPnmRowId(nFriendlyRowIdx);
			if (null != nPnmRowIdx && 0 <= nColumnId)
			{
				oCallback = getCallbackObjForCell(sTableGroupName, nPnmRowIdx, nColumnId);
			}
		}
		else
			LOG.error("getCallbackObjForCell - can't retrieve table info object for table: " + sTableGroupName);

		return oCallback;
	}


	protected RowInfo getRowInfoByPnmIdx(String sTableGroupName, Integer nPnmRowIdx)
	{
		RowInfo oRowInfo = null;
		TableInfo oTableInfo = getTableInfo(sTableGroupName);
		if (null != oTableInfo)
			oRowInfo = oTableInfo.getRowInfo(nPnmRowIdx);
		else
			LOG.error("getRowInfoByPnmIdx - tab info is null for: " + sTableGroupName);
		return oRowInfo;
	}

	protected String getTableGroupName(UIConfigTable oTable)
	{
		return m_mapTableIdToGroup.get(oTable);
	}

	/**
	 * @param groupName
	 * @param pnmRowId
	 * @return If there is some error then returned value is -1
	 */
	protected int getFriendlyRowId(String groupName, Integer pnmRowId)
	{
		LOG.enter("getFriendlyRowId", groupName, pnmRowId);
		int result = -1;
		TableInfo info = getTableInfo(groupName);
		if (null != info)
		{
			// A pnmRowId that is not in the table yields -1. A null pnmRowId causes an exception.
			result = info.getFriendlyRowId(pnmRowId.intValue()).intValue();
		}
		LOG.exit("getFriendlyRowId", result);
		return result;
	}

	protected void setEventsListener(NewGuiDataEventsListener oEventsListener)
	{
		m_oEventsListener = oEventsListener;
	}

	/**
	 * The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @param forcedMinValue
	 * @param forcedMaxValue
	 */
	public void setCellMinAndMaxValues(String id, String fieldName, int rowIndex, String forcedMinValue, String forcedMaxValue)
	{
		LOG.enter("setCellMinAndMaxValues", id, fieldName, rowIndex, forcedMinValue, forcedMaxValue);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (oCallback != null)
		{
			UIConfigField fieldNode = getControlForTableCell(id, rowIndex, fieldName, false);
			NewGuiUtilities.setFieldRange(forcedMinValue, forcedMaxValue, oCallback, fieldNode);
		}
		else
		{
			LOG.error("setCellMinAndMaxValues - callback is null for field: " + fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * <p>Note that this method does NOT update current value of UI field
	 * instance (if exists).</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @param fieldValue
	 */
	public void setAllFieldValueVariablesNoProcessing(String id, String fieldName, int rowIndex, String fieldValue)
	{
		LOG.enter("setAllFieldValueVariablesNoProcessing", id, fieldName, rowIndex, fieldValue);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (null != oCallback)
		{
			// All three value slots are set to the same value, so the field looks unmodified
			// afterwards, and no validation or GUI update happens.
			oCallback.set_saved_value(fieldValue);
			oCallback.set_commit_value(fieldValue);
			oCallback.set_current_value(fieldValue);
		}
		else
		{
			LOG.error("setAllFieldValueVariablesNoProcessing - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * Use this method if the field corresponds to 'integer' type.
	 * If the fields do not correspond to the int type, this method will do nothing.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @param value
	 * @param last
	 */
	public void setIntFieldValueInRow(String id, String fieldName, int rowIndex, int value, boolean last)
	{
		LOG.enter("setIntFieldValueInRow", id, fieldName, rowIndex, value);

		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (null != oCallback && oCallback instanceof IntegerXField)
		{
			//field value type will be int if callback object is type IntegerXField
			NewGuiUtilities.updatePnmFieldValue(oCallback, Convert.dbValToUIVal(oCallback.get_field_type(), value), last);
		}
		else
		{
			LOG.error("setIntFieldValueInRow - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
		LOG.exit("setIntFieldValueInRow");
	}

	/**
	 * Use this method if the field corresponds to integer type.
	 * Note that no processing/validation will be done on such a field (which
	 * means, e.g., no error indicator will be set if the setField fails,
	 * and so on).
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @param value
	 * @param last
	 * @see #setFieldValueInRowNoProcessing(String, String, int, String, boolean)
	 */
	public void setIntFieldValueInRowNoProcessing(String id, String fieldName, int rowIndex, int value, boolean last)
	{
		LOG.enter("setIntFieldValueInRowNoProcessing", id, fieldName, rowIndex, value);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (null != oCallback && oCallback instanceof IntegerXField)
		{
			//field value type will be int if callback object is type IntegerXField
			oCallback.set_current_value(Convert.dbValToUIVal(oCallback.get_field_type(), value));
			// The modified status is recalculated only on the last call of a batch.
			if (true == last )
				oCallback.updateModifiedStatus();
		}
		else
			LOG.error("setIntFieldValueInRowNoProcessing - can't retrieve callback object");
		LOG.exit("setIntFieldValueInRowNoProcessing");
	}

	/**
	 * This method should be used to clear information about the disabled
	 * state acquired from dependencies. Otherwise, such a field would forever
	 * keep the disabled state and it will never disappear.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param rowIndex
	 * @param fieldName
	 */
	public void clearCellDsblByDependencyFlag(String id, int rowIndex, String fieldName)
	{
		LOG.enter("clearCellDsblByDependencyFlag", id, rowIndex, fieldName);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (oCallback != null)
		{
			oCallback.setDisabledByDependency(false);
		}
		else
		{
			LOG.error("clearCellDsblByDependencyFlag - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * This method marks the table cell as valid and refreshes its indicator.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 */
	public void clearErrorStateForCell(String id, String fieldName, int rowIndex)
	{
		LOG.enter("clearErrorStateForCell", id, fieldName, rowIndex);

		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (oCallback != null)
		{
			// A valid flag of 1 marks the cell as valid, and 0 (in setErrorStateForCell) as
			// invalid.
			oCallback.set_is_valid(1);
			refreshCellIndicator(id, fieldName, rowIndex);
		}
		else
		{
			LOG.error("clearErrorStateForCell - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * This method sets the table cell indicator to 'modified' or 'unmodified'
	 * depending on whether the cell value differs from its saved value.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 */
	public void refreshCellIndicator(String id, String fieldName, int rowIndex)
	{
		LOG.enter("refreshCellIndicator", id, fieldName, rowIndex);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (oCallback != null)
		{
			if (true == isCellValueModified(id, fieldName, rowIndex))
			{
				// Indicator 1 means modified, 0 means unmodified, and 2 (in setErrorStateForCell)
				// means error.
				oCallback.setIndicator(1);
			}
			else
			{
				oCallback.setIndicator(0);
			}
		}
		else
		{
			LOG.error("refreshCellIndicator - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * Checks whether cell value is different than saved value.
	 * @return
	 */
	public boolean isCellValueModified(String id, String fieldName, int rowIndex)
	{
		LOG.enter("isCellValueModified", id, fieldName, rowIndex);
		boolean retVal = false;

		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		//compare current value of field to its "saved" (db committed) value
		if (oCallback != null)
		{
			// A null or empty saved value counts as "no saved value". The cell then counts as
			// modified only if its current value is non-empty. For example, saved "" and current
			// "5" is modified, while saved null and current "" is not.
			if (oCallback.get_saved_value() != null && !"".equals(oCallback.get_saved_value()))
			{
				if (false == oCallback.get_saved_value().equals(oCallback.get_current_value()))
					retVal = true;
			}
			else if (oCallback.get_current_value() != null && false == "".equals(oCallback.get_current_value()))
			{
				retVal = true;
			}
		}
		else
		{
			LOG.error("isCellValueModified - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
		return retVal;
	}

	/**
	 * This method sets table cell indicator to the error state value.
	 * If keepValid is false, the cell is also marked as invalid.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @param keepValid
	 */
	public void setErrorStateForCell(String id, String fieldName, int rowIndex, boolean keepValid)
	{
		LOG.enter("setErrorStateForCell", id, fieldName, rowIndex, keepValid);
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (oCallback != null)
		{
			if (false == keepValid)
			{
				oCallback.set_is_valid(0);
			}
			// The error indicator is always set. keepValid decides only whether the cell is also
			// flagged invalid.
			oCallback.setIndicator(2);
		}
		else
		{
			LOG.error("setErrorStateForCell - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
	}

	/**
	 * Returns whether the field's callback object is in an enabled state.
	 *
	 * <p>The row index is the so-called 'friendly' row id (from the
	 * user's perspective), not PNM's row index (which might never get
	 * renumbered when a row is removed, i.e. there may be holes in
	 * the list of PNM's biograph-based IDs)</p>
	 *
	 * @param id
	 * @param fieldName
	 * @param rowIndex
	 * @return
	 */
	public boolean getFieldEnabledStateInRow(String id, String fieldName, int rowIndex)
	{
		LOG.enter("getFieldEnabledStateInRow", id, fieldName, rowIndex);
		boolean enabled = true;
		XField oCallback = getCallbackObjForCell(id, fieldName, rowIndex);
		if (null != oCallback)
		{
			// An unknown cell is reported as enabled, because the default stays true.
			if (0 == oCallback.get_field_state() || 2 == oCallback.get_field_state())
			{
				enabled = false;
			}
		}
		else
		{
			LOG.error("getFieldEnabledStateInRow - callback is null for field: "
					+ fieldName + ", row: " + rowIndex);
		}
		LOG.exit("getFieldEnabledStateInRow", Boolean.valueOf(enabled));
		return enabled;
	}

	public class TableInfo
	{
		// eg. key: pnm row id, value: RowInfo instance

		//for each pnm row Id, there is an entry with info associated with a PNM table row
		Map<Integer, RowInfo> m_mapIdToRowInfo;
		// eg. friendly row id 0 => pnm row id 0
		//     friendly row id 1 => pnm row id 23
		//     friendly row id 2 => pnm row id 42
		// with existence of deleted rows the numbering in Pnm data model might not be successive but
		// the friendly row id's starting from 0 successive and from the user's perspective (as they
		// can see it on the screen) more intuitively correct. The user can select a row 0 and 1 cases
		// which corresponds to pnm row id's 0 and 23 and if they delete friendly row 1, pnm row 23 gets
		// deleted and the row which was friendly row 2 gets renumbered so they see only friendly row's
		// 0 and 1 and the former friendly row 2 now (after deletion) has a friendly id of 1 with associated- pnm
		// id 42.
		//
		// The index in the vector is the so-called 'friendly' row id (from the
		// user's perspective), not PNM's rowIndex (which might never get
		// renumbered when a row is removed, i.e. there may be holes in
		// the list of pnm's biograph-based IDs)
		Vector<Integer> m_tabPnmRowIndices;

		UIConfigTable m_voTable;
		Vector<String> m_listFieldNames; //list of all field names
		Vector<String> m_listColumnHeaders;
		@SuppressWarnings("rawtypes")
		Vector m_listColumnDefaults;
		int m_nStartingNumOfRows;

		boolean m_bIsDynamic;
		boolean m_rowInitializationFinished;

		@SuppressWarnings({ "cast", "unchecked" })
		private TableInfo(UIConfigTable oTable, Vector<String> listFieldNames,
				Vector<String> listColumnHeaders, @SuppressWarnings("rawtypes") Vector listColumnDefaults,
				int nStartingNumOfRows, boolean bIsDynamic)
		{
			LOG.enter("TableInfo", oTable, listFieldNames, listColumnHeaders, listColumnDefaults, nStartingNumOfRows, bIsDynamic);
			m_mapIdToRowInfo = new HashMap<Integer,RowInfo>();
			m_tabPnmRowIndices = new Vector<Integer>();
			m_bIsDynamic = bIsDynamic;
			m_voTable = oTable;
			// The lists are copied, so later changes by the caller do not affect the table's
			// column layout.
			m_listFieldNames = new Vector<String>(listFieldNames);
			m_listColumnHeaders = new Vector<String>(listColumnHeaders);
			m_listColumnDefaults = (Vector) new Vector(listColumnDefaults);
			m_nStartingNumOfRows = nStartingNumOfRows;
			m_rowInitializationFinished = false;
			LOG.exit("TableInfo");
		}

		private void addRowInfo(RowInfo oRowInfo)
		{
			LOG.enter("addRowInfo", oRowInfo.getPnmRowId(), oRowInfo);
			// Keyed by the PNM row id. If the same id is added twice, the map entry is replaced
			// but the vector gains a second entry, so getNumberOfRows and the friendly indices
			// would disagree.
			m_mapIdToRowInfo.put(oRowInfo.getPnmRowId(), oRowInfo);
			// The PNM id is appended at the end, so friendly row ids follow the order in which
			// rows are added. The map and the vector must always be updated together, or
			// friendly-to-PNM lookups will go out of step.
			m_tabPnmRowIndices.add(oRowInfo.getPnmRowId());
			LOG.exit("addRowInfo");
		}

		private void removeRowInfo(Integer nPnmRowIdx)
		{
			LOG.enter("removeRowInfo", nPnmRowIdx);
			m_mapIdToRowInfo.remove(nPnmRowIdx);
			// The argument is an Integer, so this resolves to Vector.remove(Object), which removes
			// the matching PNM id by value. Passing an int would call remove(int) and drop
			// whatever id sits at that friendly position. Keep the boxed type.
			m_tabPnmRowIndices.remove(nPnmRowIdx);
			LOG.exit("removeRowInfo");
		}

		/**
		 * Returns the so-called 'friendly' row id (from the
		 * user's perspective), not PNM's row index (which might never get
		 * renumbered when a row is removed, i.e. there may be holes in
		 * the list of PNM's biograph-based IDs).
		 * @param pnmRowId
		 * @return
		 */
		private Integer getFriendlyRowId(int pnmRowId)
		{
			// indexOf returns -1 when the PNM row id is not in the list, so callers get -1 for an
			// unknown row instead of an exception. After a deletion the remaining ids shift down.
			// For example, with [0, 23, 42], removing 23 turns PNM id 42 from friendly row 2 into
			// friendly row 1.
			return m_tabPnmRowIndices.indexOf(Integer.valueOf(pnmRowId));
		}

		protected int getColumnIdForFieldName(String fieldName)
		{
			int id = -1;
			// The contains check makes the -1 return explicit for unknown field names.
			if (m_listFieldNames.contains(fieldName))
				id = m_listFieldNames.indexOf(fieldName);
			return id;
		}

		/**
		 *
		 * The row index is the so-called 'friendly' row id (from the
		 * user's perspective), not PNM's row index (which might never get
		 * renumbered when a row is removed, i.e. there may be holes in
		 * the list of PNM's biograph-based IDs)
		 *
		 * @param nRowIdx
		 * @return PNM's row ID corresponding to the specified friendly ID.
		 */
		public Integer getPnmRowId(int nRowIdx)
		{
			Integer oKey = null;
			// Out-of-range friendly indices return null rather than throwing.
			if (nRowIdx < m_tabPnmRowIndices.size() && nRowIdx >= 0)
			{
				oKey = m_tabPnmRowIndices.get(nRowIdx);
			}
			else
				LOG.error("getPnmRowId - invalid row id: " + nRowIdx);
			return oKey;
		}

		private RowInfo getRowInfo(Integer nPnmRowIdx)
		{
			return m_mapIdToRowInfo.get(nPnmRowIdx);
		}

		private void setRowInitFinished()
		{
			LOG.enter("setRowInitFinished");
			LOG.exit("setRowInitFinished");
			m_rowInitializationFinished = true;
		}

		private boolean isRowInitFinished()
		{
			LOG.enter("isRowInitFinished");
			LOG.exit("isRowInitFinished", m_rowInitializationFinished);
			return m_rowInitializationFinished;
		}

		public UIConfigTable getTableObject()
		{
			LOG.enter("getTableObject");
			LOG.exit("getTableObject", m_voTable);
			return m_voTable;
		}

		/**
		 * Returns list of field names.
		 * @return Returns list of field names.
		 */
		public Vector<String> getFieldNames()
		{
			//to keep the original untouched
			return new Vector<String>(m_listFieldNames);
		}

		/**
		 * Returns list of column headers.
		 * @return Returns list of column headers.
		 */
		public Vector<String> getColumnHeaders()
		{
			LOG.enter("getColumnHeaders");
			Vector<String> value = new Vector<String>(m_listColumnHeaders);
			LOG.exit("getColumnHeaders", value);
			return value;
		}

		@SuppressWarnings("rawtypes")
		//to keep the original untouched
		public Vector getColumnDefaultValues()
		{
			LOG.enter("getColumnDefaultValues");
			Vector result = new Vector(m_listColumnDefaults);
			LOG.exit("getColumnDefaultValues", result);
			return result;
		}

		public int getNumberOfRows()
		{
			// The count comes from the map, not the friendly-id vector, so this is the number of
			// distinct PNM row ids.
			return m_mapIdToRowInfo.size();
		}

		public int getStartingNumOfRows()
		{
			LOG.enter("getStartingNumOfRows");
			LOG.exit("getStartingNumOfRows", m_nStartingNumOfRows);
			return m_nStartingNumOfRows;
		}

		public int getNumberOfColumns()
		{
			LOG.enter("getNumberOfColumns");
			LOG.exit("getNumberOfColumns", m_listColumnHeaders.size());
			return m_listColumnHeaders.size();
		}

		public boolean isDynamic()
		{
			LOG.enter("isDynamic");
			LOG.exit("isDynamic", m_bIsDynamic);
			return m_bIsDynamic;
		}
	}

	public class RowInfo
	{
		boolean m_bIsRowEditable;
		Map<Integer,XField> m_mapColIdToCallbackObj;
		Vector<UIConfigField> m_tabGuiControls;
		private final Integer m_nPnmRowId;

		RowInfo(boolean bIsEditable,
				Vector<XField> tabControlCallbackObjects, Integer nPnmRowId)
		{
			LOG.enter("RowInfo", bIsEditable, tabControlCallbackObjects);
			m_tabGuiControls = new Vector<UIConfigField>();
			m_mapColIdToCallbackObj = new HashMap<Integer,XField>();
			for (Iterator<XField> iterator = tabControlCallbackObjects.iterator(); iterator.hasNext();)
			{
				XField oCtrl = (XField) iterator.next();
				// Callbacks are keyed by their own column id, not by their position in the vector.
				// The GUI-control slots below, however, are positional.
				m_mapColIdToCallbackObj.put(oCtrl.get_column_id(), oCtrl);
			}
			// One empty slot per column is reserved so setGuiControlForCell can use set(index)
			// later. Controls are created lazily.
			for (int i = 0; i < tabControlCallbackObjects.size(); i++)
				m_tabGuiControls.add(null);
			setEditableState(bIsEditable);
			// A column index of -1 means "all columns". Right after construction there are no
			// controls yet, so nothing is painted.
			setIndicator(-1, -1);
			m_nPnmRowId = nPnmRowId;
			LOG.exit("RowInfo");
		}

		private Integer getPnmRowId()
		{
			return m_nPnmRowId;
		}

		private void setIndicator(int nValue, int nColIdx)
		{
			LOG.enter("setIndicator", nValue, nColIdx);
			// A negative column applies the indicator to every existing control in the row.
			// Otherwise only that column's control is updated, and only if it exists.
			if (nColIdx < 0)
			{
				for (Iterator<UIConfigField> iterator = m_tabGuiControls.iterator(); iterator.hasNext();)
				{
					UIConfigField oCtrl = (UIConfigField) iterator.next();
					if (null != oCtrl)
						oCtrl.setIndicator(nValue);
				}
			}
			else
			{
				UIConfigField oControl = m_tabGuiControls.get(nColIdx);
				if (null != oControl)
				{
					oControl.setIndicator(nValue);
				}
			}
		}

		public boolean isRowEditable()
		{
			LOG.enter("isRowEditable");
			LOG.exit("isRowEditable", m_bIsRowEditable);
			return m_bIsRowEditable;
		}

		private void setEditableState(boolean bIsEditable)
		{
			LOG.enter("setEditableState", bIsEditable);

			m_bIsRowEditable = bIsEditable;
			for (int i = 0; i < m_tabGuiControls.size(); i++)
			{
				XField oCallback = getCallbackObjForCell(i);
				UIConfigField oControl = m_tabGuiControls.get(i);
				if (null != oCallback && null != oControl)
				{
					boolean bEnabled = true;
					// Field states 0 and 2 are treated as disabled, the same rule used in
					// initializeControl and getFieldEnabledStateInRow.
					if (0 == oCallback.get_field_state() || 2 == oCallback.get_field_state())
					{
						bEnabled = false;
					}
					// A non-editable row forces every control to non-editable. An editable row
					// defers to each field's own state.
					oControl.setEditable((true == bIsEditable) ? bEnabled : bIsEditable);
				}
			}
			LOG.exit("setEditableState");
		}

		private void setGuiControlForCell(UIConfigField oNewControl, int nColIdx)
		{
			LOG.enter("setGuiControlForCell", oNewControl, nColIdx);
			// Out-of-range columns are logged and ignored.
			if (nColIdx < m_tabGuiControls.size() && nColIdx >= 0)
			{
				m_tabGuiControls.set(nColIdx, oNewControl);
			}
			else
				LOG.error("setGuiControlForCell - invalid column: " + nColIdx);
			LOG.exit("setGuiControlForCell");
		}

		private UIConfigField getControlForCell(int nColIdx)
		{
			UIConfigField oControl = null;
			if (nColIdx < m_tabGuiControls.size() && nColIdx >= 0)
			{
				oControl = m_tabGuiControls.get(nColIdx);
			}
			else
				LOG.error("getControlForCell - invalid column: " + nColIdx);
			return oControl;
		}

		private XField getCallbackObjForCell(int nColIdx)
		{
			// The column id is bounded by the number of callback objects in the map. Map keys come
			// from get_column_id, so this assumes columns are numbered 0..n-1 without gaps.
			if (nColIdx < m_mapColIdToCallbackObj.size() && nColIdx >= 0)
			{
				return m_mapColIdToCallbackObj.get(nColIdx);
			}
			else
				LOG.error("getCallbackObjForCell - invalid column: " + nColIdx);
			return null;
		}
	}

	/*
	 * Handles the events from the model (PnmProject) which might modify the GUI.
	 */
	protected class PnmTableEventsHandler implements PnmTablesListener
	{
		@SuppressWarnings("unused")
		public void pnmDynamicTableAdded(UIConfigTable oTable, String sTableGroupName,
				Vector<String> listFieldNames, Vector<String> listColumnHeaders,
				Vector listDefaultValues, int nStartingNumOfRows)
		{
			LOG.enter("pnmDynamicTableAdded", oTable, sTableGroupName,
					listFieldNames, listColumnHeaders, listDefaultValues, nStartingNumOfRows);

			TableInfo oTableInfo = new TableInfo(oTable, listFieldNames, listColumnHeaders,
					listDefaultValues, nStartingNumOfRows, true/*is dynamic*/);

			// Registering a group name again replaces its TableInfo. The old table object stays in
			// the reverse map.
			m_mapGroupToTableInfo.put(sTableGroupName, oTableInfo);
			m_mapTableIdToGroup.put(oTable, sTableGroupName);

			LOG.exit("pnmDynamicTableAdded");
		}

		@SuppressWarnings("unused")
		public void pnmStaticTableAdded(UIConfigTable oTable, String sTableGroupName,
				Vector<String> listFieldNames, Vector<String> listColumnHeaders,
				Vector listDefaultValues, int nStartingNumOfRows)
		{
			LOG.enter("pnmStaticTableAdded", oTable, sTableGroupName,
					listFieldNames, listColumnHeaders, listDefaultValues, nStartingNumOfRows);

			TableInfo oTableInfo = new TableInfo(oTable, listFieldNames, listColumnHeaders,
					listDefaultValues, nStartingNumOfRows, false/*is static*/);

			m_mapGroupToTableInfo.put(sTableGroupName, oTableInfo);
			m_mapTableIdToGroup.put(oTable, sTableGroupName);

			LOG.exit("pnmStaticTableAdded");
		}

		public void pnmTableRowAdded(UIConfigTable oTable, Integer nPnmRowIdx, boolean bIsEditable,
				Vector<XField> tabControlCallbackObjects)
		{
			LOG.enter("pnmTableRowAdded", oTable, nPnmRowIdx, bIsEditable,
					tabControlCallbackObjects);

			RowInfo oRowInfo = new RowInfo(bIsEditable, tabControlCallbackObjects, nPnmRowIdx);

			String sTableGroupName = getTableGroupName(oTable);
			TableInfo oTableInfo = getTableInfo(sTableGroupName);
			if (null != oTableInfo)
			{
				oTableInfo.addRowInfo(oRowInfo);
				// After initialization, each newly added row is a runtime addition. Only dynamic
				// tables report it to the listener, together with the value of their index column.
				if (oTableInfo.isRowInitFinished())
				{
					if (true == oTableInfo.isDynamic() && null != nPnmRowIdx)
					{
						// The index field is read from the row that was just added. This works
						// only because addRowInfo has already registered the row above.
						String sFieldValue = getIndexFieldValueForPnmRowIdx(sTableGroupName, nPnmRowIdx);
						m_oEventsListener.dynamicTableRowAdded(sTableGroupName, sFieldValue);
					}
				}
				else if (oTableInfo.getNumberOfRows() == oTableInfo.getStartingNumOfRows())
				{
					m_oEventsListener.tableAdded(getTableGroupName(oTable));
					oTableInfo.setRowInitFinished();
					m_nCurrentInitializedTablesCount++;
				}
			}
			LOG.exit("pnmTableRowAdded");
		}

		@SuppressWarnings("unused")
		public void pnmCellValueChanged(UIConfigTable oTable, Integer nPnmRowIdx, Integer nPnmColIdx,
				String sValue, boolean bBroadcastSelequence, boolean bBroadcastImmediately, boolean bSetTwins, String sTwinName)
		{
			LOG.enter("pnmCellValueChanged", oTable, nPnmRowIdx, nPnmColIdx, sValue);
			String sTableGroupName = getTableGroupName(oTable);
			UIConfigField oGuiControl = getControlForTableCellFromPnmRowId(sTableGroupName, nPnmRowIdx, nPnmColIdx, false);
			if (null != oGuiControl)
			{
				oGuiControl.setValue(sValue);
			}
			if (m_oEventsListener != null && m_oEventsListener.isFieldChangeNotificationOn())
			{
				TableInfo oTableInfo = getTableInfo(sTableGroupName);
				if (null != oTableInfo)
				{
					// This converts the model's PNM row id into the friendly id the listener
					// expects. A row unknown to this table yields -1.
					int nFriendlyRowId/*index*/ = oTableInfo.getFriendlyRowId(nPnmRowIdx.intValue()).intValue();
					Vector<?> listFieldNames = oTableInfo.getFieldNames();
					// Column ids from the model are checked against the field-name list before
					// being used to look up a column name.
					if (listFieldNames.size() > nPnmColIdx.intValue())
					{
						String sColName = (String) listFieldNames.get(nPnmColIdx.intValue());
						m_oEventsListener.tableFieldValueSet(sColName, sTableGroupName, nFriendlyRowId, sValue, bBroadcastImmediately, bBroadcastSelequence, bSetTwins, sTwinName);
					}
					else
					{
						LOG.error("pnmCellValueChanged - invalid column id: " + nPnmColIdx + " in table: " + sTableGroupName);
					}
				}
			}
			LOG.exit("pnmCellValueChanged");
		}

		@SuppressWarnings("unused")
		public void pnmCellFocusRequested(UIConfigTable oTable, Integer nPnmRowIdx, Integer nPnmColIdx, boolean bHasFocus)
		{
			LOG.enter("pnmCellFocusRequested", oTable, nPnmRowIdx, nPnmColIdx, bHasFocus);
			String sTableGroupName = getTableGroupName(oTable);
			UIConfigField oGuiControl = getControlForTableCellFromPnmRowId(sTableGroupName,
					nPnmRowIdx, nPnmColIdx, false);
			if (null != oGuiControl)
			{
				// Force the component to redraw before and after requesting focus.
				oGuiControl.getComponent().invalidate();
				oGuiControl.getComponent().repaint();
				oGuiControl.requestFocus(bHasFocus);
				oGuiControl.getComponent().invalidate();
				oGuiControl.getComponent().repaint();
			}
			LOG.exit("pnmCellFocusRequested");
		}

		public void pnmCellEditableChanged(UIConfigTable oTable, Integer nPnmRowIdx, Integer nPnmColIdx, boolean bIsEditable)
		{
			LOG.enter("pnmCellEditableChanged", oTable, nPnmRowIdx, nPnmColIdx, bIsEditable);
			UIConfigField oGuiControl = getControlForTableCellFromPnmRowId(getTableGroupName(oTable), nPnmRowIdx, nPnmColIdx, false);
			if (null != oGuiControl)
			{
				// Only an existing control is changed. Nothing is stored for controls created
				// later.
				oGuiControl.setEditable(bIsEditable);
			}
		}

		public void pnmRowEnabledStatusSet(UIConfigTable oTable, Integer nPnmRowIdx, boolean bEnabled)
		{
			LOG.enter("pnmRowEnabledStatusSet", oTable, nPnmRowIdx, bEnabled);
			String sTableGroupName = getTableGroupName(oTable);
			RowInfo oRowInfo = getRowInfoByPnmIdx(sTableGroupName, nPnmRowIdx);
			if (null != oRowInfo)
			{
				// This also updates the editable state of every control already created in the
				// row.
				oRowInfo.setEditableState(bEnabled);
			}
			else
				LOG.error("pnmIndicatorInTableSet - invalid pnm row id: - " + nPnmRowIdx);
			LOG.exit("pnmRowEnabledStatusSet");
		}

		public void pnmCellIndicatorSet(UIConfigTable oTable, Integer nPnmRowIdx, int nColId, int nIndicator)
		{
			LOG.enter("pnmIndicatorInTableSet", oTable, nPnmRowIdx, nColId, nIndicator);
			String sTableGroupName = getTableGroupName(oTable);
			RowInfo oRowInfo = getRowInfoByPnmIdx(sTableGroupName, nPnmRowIdx);
			if (null != oRowInfo)
			{
				oRowInfo.setIndicator(nIndicator, nColId);
			}
			else
				LOG.error("pnmIndicatorInTableSet - invalid pnm row id: - " + nPnmRowIdx);
		}

		public void pnmTableRowDeleted(UIConfigTable oTable, Integer nPnmRowId, String strSubOrdinateSpecificIndex)
		{
			LOG.enter("pnmTableRowDeleted", oTable, nPnmRowId, strSubOrdinateSpecificIndex);
			String sTableGroupName = getTableGroupName(oTable);
			TableInfo oTableInfo = getTableInfo(sTableGroupName);
			if (null != oTableInfo)
			{
				// The row is removed from the bookkeeping before the listener is notified, so the
				// listener sees the renumbered friendly ids.
				oTableInfo.removeRowInfo(nPnmRowId);
				// inform the event listener so that it can show the table
				// based on the identifier value which is sent
				m_oEventsListener.dynamicTableRowRemoved(getTableGroupName(oTable), strSubOrdinateSpecificIndex);
			}
			LOG.exit("pnmTableRowDeleted");
		}
	}

}
