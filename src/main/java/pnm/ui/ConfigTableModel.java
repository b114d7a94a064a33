/*
 * Holds the rows of an editable configuration table as object arrays whose first two columns are a
 * hidden row id and a clear-row icon, followed by the caller's data columns. Four parallel vectors
 * keep, per row, the values, a callback object per cell, per-cell editability and a row editable
 * flag, so inserts and removals touch all four together. When a cell with a callback gets a new
 * value, setValueAt posts a value change event to that callback through PnmEventDistributor.
 * insertRow and removeRow report to the owning UIConfigTable's sorter rather than firing table
 * events. Every instance method declared here except isDynamic is synchronized on the model.
 */
package pnm.ui;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

public class ConfigTableModel extends AbstractTableModel implements TableModelListener, Constants {
    private static final long serialVersionUID = 0L;
    private final static String FILE = "ConfigTableModel";

    /**
     * Shared by every instance; getId hands out 1, 2, 3 and so on under the class lock, so ids
     * stay unique across tables.
     */
    private static int c_rowId = 1;
    private String[] m_columnNames;
    /**
     * Kept in step with the vectors by insertRow, removeRow and clearTableData.
     */
    private int m_rowCount;
    private int m_columnCount;
    private Vector<Object[]> m_dataVector;
    public boolean m_updateDisplay = false;
    private boolean m_isDynamic;
    private Vector<Object[]> m_callbackObjVector;
    /**
     * Per-row arrays of Boolean or null; only Boolean.TRUE makes a cell editable.
     */
    private Vector<Object[]> m_cellEditability;
    private Vector<Boolean> m_rowEditability;
    private int m_dataColStartIndex;
    private Object[] m_defaultValues;

    /**
     * One-shot flag: the next setValueAt on a cell with a callback posts an event even if the
     * value is unchanged, then clears it.
     */
    private boolean m_forceValueChange = false;
    /**
     * Table-wide switch checked by isCellEditable on top of the row and cell flags.
     */
    private boolean m_isTableEditable = true;
    private UIConfigTable m_oUIConfigTable = null;

    /**
     * With three column names the model has five columns: 0 is the hidden id, 1 the clear icon and
     * 2 to 4 the data.
     */
    public ConfigTableModel(String[] columnNames, boolean isDynamic, UIConfigTable dynamicTableUI) {
        super();

        m_isDynamic = isDynamic;

        m_oUIConfigTable = dynamicTableUI;

        // Add 2 to the array size. This is to account for the hidden ID and
        // the clear row icon which is in front of the parsed column names
        m_columnNames = new String[columnNames.length + 2];
        m_defaultValues = new Object[columnNames.length + 2];
        m_columnNames[0] = new String("H_ID");
        m_columnNames[1] = new String("  ");
        m_defaultValues[0] = null;
        m_defaultValues[1] = UIConstants.CLEAR_ICON;

        m_dataColStartIndex = 2;
        for (int i = 0; i < columnNames.length; ++i)
            m_columnNames[i + m_dataColStartIndex] = columnNames[i];

        m_columnCount = m_columnNames.length;
        m_rowCount = 0;
        // Initial capacity 25, growing by 10 elements at a time.
        m_dataVector = new Vector<Object[]>(25, 10);
        m_callbackObjVector = new Vector<Object[]>(25, 10);
        m_cellEditability = new Vector<Object[]>(25, 10);
        m_rowEditability = new Vector<Boolean>(25, 10);
    }

    public static synchronized int getId() {
        return c_rowId++;
    }

    public boolean isDynamic() {
        return m_isDynamic;
    }

    public synchronized boolean getForceValueChange() {
        return m_forceValueChange;
    }

    public synchronized int getDataColStartIndex() {
        return m_dataColStartIndex;
    }

    public synchronized void setForceValueChange(boolean b) {
        m_forceValueChange = b;
    }

    public synchronized Vector<Object[]> getDataVector() {
        return m_dataVector;
    }

    /**
     * columnIndex counts data columns only, so 0 sets slot 2; insertRow uses these defaults when
     * no data is given and turns a null default into an empty string.
     */
    public synchronized void setDefaultValue(Object value, int columnIndex) {
        m_defaultValues[columnIndex + m_dataColStartIndex] = value;
    }

    /**
     * Does nothing when rowId is out of range. No table event is fired here; the sorter is told of
     * the deletion at sortedRow so its index mapping shrinks with the model.
     */
    public synchronized void removeRow(int rowId, int sortedRow) {
        if ((rowId >= 0) && (rowId < m_rowCount)) {
            m_rowCount--;
            m_dataVector.removeElementAt(rowId);
            m_callbackObjVector.removeElementAt(sortedRow);
            m_cellEditability.removeElementAt(sortedRow);
            m_rowEditability.removeElementAt(sortedRow);
            // Reallocate the indexes since a row was removed
            m_oUIConfigTable.getSorter().reallocateIndexes(new TableModelEvent(this, sortedRow, sortedRow,
                    TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
        }
    }

    /**
     * Rows-deleted is fired only when rows existed, covering 0 to oldrows - 1.
     */
    public synchronized void clearTableData() {
        m_dataVector.removeAllElements();
        m_callbackObjVector.removeAllElements();
        m_cellEditability.removeAllElements();
        m_rowEditability.removeAllElements();
        int oldrows = m_rowCount;
        m_rowCount = 0;

        if (oldrows > 0) {
            fireTableRowsDeleted(0, oldrows - 1);
        }
    }

    /**
     * With _data null every data column gets its default and is editable. Otherwise _data is used
     * only when its length is at most the column count and at most the callback array's length,
     * which must then be non-null; data columns beyond _data stay null with null editability, so
     * they cannot be edited. If the check fails an audit error is logged and the row is still
     * inserted with empty data columns.
     */
    public synchronized void insertRow(int rowId, Object _id, Object[] _data, Object[] _callbackObjData) {
        Object[] rdata = new Object[m_columnCount];
        Object[] cdata = new Object[m_columnCount];
        Object[] cEdits = new Object[m_columnCount];

        // Set the hidden ID of the row
        rdata[0] = _id;
        cdata[0] = null;
        cEdits[0] = false;

        // Set the clear row button
        rdata[1] = m_defaultValues[1];
        cdata[1] = null;
        cEdits[1] = false;

        if (_data == null) {
            for (int i = m_dataColStartIndex; i < m_columnCount; ++i) {
                rdata[i] = (m_defaultValues[i]) == null ? "" : m_defaultValues[i];
                cdata[i] = null;
                cEdits[i] = true;
            }
        }
        else if (_data.length <= m_columnCount && _data.length <= _callbackObjData.length) {
            for (int i = 0; i < _data.length; ++i) {
                rdata[i + m_dataColStartIndex] = _data[i];
                cdata[i + m_dataColStartIndex] = _callbackObjData[i];
                cEdits[i + m_dataColStartIndex] = true;
            }
        }
        else {
            Audit.error(FILE, "Array index out of bounds inside insertRow");
        }

        m_rowCount++;

        if (rowId >= m_dataVector.capacity()) {
            m_dataVector.ensureCapacity(rowId);
            m_callbackObjVector.ensureCapacity(rowId);
            m_cellEditability.ensureCapacity(rowId);
            m_rowEditability.ensureCapacity(rowId);
        }

        // rowId must lie between 0 and the current vector size; insertElementAt throws otherwise.
        m_dataVector.insertElementAt(rdata, rowId);
        m_callbackObjVector.insertElementAt(cdata, rowId);
        m_cellEditability.insertElementAt(cEdits, rowId);
        // New rows start editable at row level.
        m_rowEditability.insertElementAt(true, rowId);

        // Reallocate the indexes since a row was inserted
        m_oUIConfigTable.getSorter().reallocateIndexes(new TableModelEvent(this, rowId, rowId, TableModelEvent.ALL_COLUMNS,
                TableModelEvent.INSERT));
    }

    /**
     * Returns the stored array itself, so writes into it change the model without any event.
     */
    public synchronized Object[] getRowData(int rowId) {
        if ((rowId >= 0) && (rowId < m_rowCount)) {
            Object[] rowdata = m_dataVector.elementAt(rowId);
            return rowdata;
        }
        return null;
    }

    public synchronized Object getValueAt(int rowId, int colId) {
        Object[] rowdata = m_dataVector.elementAt(rowId);
        return rowdata[colId];
    }

    /**
     * With sort equal to 1, String values are converted to Integer so sorting is numeric; a
     * non-numeric string throws NumberFormatException.
     */
    public synchronized Object getValueAt(int rowId, int colId, int sort) {
        Object value = null;
        Object[] rowdata = m_dataVector.elementAt(rowId);
        value = rowdata[colId];
        if (value instanceof String && sort == 1) {
            value = Integer.valueOf((String) value);
        }
        return value;
    }

    /**
     * Empty text is stored as null. An event carrying the new value is posted only when the cell
     * has a callback and the value changed or the force flag is set; e.g. old "5" and new ""
     * become "5" to null, which counts as a change. No table event is fired here.
     */
    public synchronized void setValueAt(Object value, int rowId, int colId) {
        Object oldValue;
        Object callbackObj;

        if (value != null && value.toString().equals("")) value = null;

        Object[] rowdata = m_dataVector.elementAt(rowId);
        oldValue = rowdata[colId];
        rowdata[colId] = value;

        callbackObj = ((Object[]) m_callbackObjVector.elementAt(rowId))[colId];
        if ((callbackObj != null)
                && (m_forceValueChange || (oldValue != null && value == null) || (oldValue == null && value != null) || (oldValue != null && !oldValue
                        .equals(value)))) {
            m_forceValueChange = false;
            Object[] parm = new Object[1];
            parm[0] = value;
            PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", parm), (PnmActiveObject) callbackObj);
        }
    }

    /**
     * Writes the value without comparing it or notifying the callback, unlike setValueAt.
     */
    public synchronized void setCellValue(Object _data, int rowId, int columnId) {
        Object[] rdata = m_dataVector.elementAt(rowId);
        rdata[columnId] = _data;
    }

    public synchronized void setCallback(Object cbObj, int rowId, int colId) {
        ((Object[]) m_callbackObjVector.elementAt(rowId))[colId] = cbObj;
    }

    public synchronized Object getCallback(int rowId, int colId) {
        return ((Object[]) m_callbackObjVector.elementAt(rowId))[colId];
    }

    public synchronized void setCellEditable(boolean tf, int row, int col) {
        Object[] cEdits = m_cellEditability.elementAt(row);
        cEdits[col] = tf ? Boolean.TRUE : Boolean.FALSE;
    }

    public synchronized int getColumnCount() {
        return m_columnCount;
    }

    public synchronized int getRowCount() {
        return m_rowCount;
    }

    public synchronized String getColumnName(int colId) {
        return m_columnNames[colId];
    }

    /**
     * Relays events from a model this one listens to, through AbstractTableModel's listener list.
     */
    public synchronized void tableChanged(TableModelEvent tme) {
        fireTableChanged(tme);
    }

    /**
     * The class comes from row 0's value in that column; a null value there reports String.
     */
    public synchronized Class getColumnClass(int c) {
        Object value = getValueAt(0, c);
        if (value == null) return new String().getClass();
        return value.getClass();
    }

    /**
     * A cell is editable only if the table switch, the row flag and the cell's own Boolean.TRUE
     * all allow it.
     */
    public synchronized boolean isCellEditable(int row, int col) {
        boolean e;
        Object[] cEdits = m_cellEditability.elementAt(row);
        e = Boolean.TRUE.equals(cEdits[col]);
        if (m_isTableEditable == false || e == false || m_rowEditability.elementAt(row).booleanValue() == false) e = false;
        return e;
    }

    public synchronized void setRowEditable(int row, boolean tf) {
        m_rowEditability.setElementAt(tf ? Boolean.TRUE : Boolean.FALSE, row);
    }

    public synchronized boolean isRowEditable(int row) {
        return m_rowEditability.elementAt(row).booleanValue();
    }

    /**
     * Only sets the table-wide switch; per-row and per-cell flags are kept and apply again once it
     * is true.
     */
    public synchronized void setAllRowsEditable(boolean tf) {
        m_isTableEditable = tf;
    }
}
