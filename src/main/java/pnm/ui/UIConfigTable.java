package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import pnm.config.core.AttributeType;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * The table of a configuration group: a static table (fixed rows) or a dynamic one (rows are
 * created, deleted and undeleted by the user). Its ConfigTableModel has the hidden row id in
 * column 0 (the row's key, handed out by addRow), the row indicator in column 1 and one data
 * column per displayed field from column 2. A TableSorter between the two sorts the rows.
 *
 * The methods taking a row key and a column address one cell; the column counts the data columns
 * from 0. Each cell is edited the way its field's kind asks: enum cells choose among the items
 * set for the cell, other cells take text. A row can be made read only; a dynamic row deleted by
 * the user stays, read only and marked deleted, until it is undeleted or the change is saved.
 */
public class UIConfigTable extends UITable implements UIFocusLostListener
{
	private static final long serialVersionUID = 1L;
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIConfigTable.class);

	private static final int ID_COLUMN = 0;
	private static final int INDICATOR_COLUMN = 1;
	/** The data type of enum fields */
	private static final int ENUM_TYPE = 2;
	/** The indicators of a new row (without and with an error) */
	private static final int NEW_ROW_INDICATOR = 3;
	private static final int NEW_ROW_ERROR_INDICATOR = 4;
	/** Rows shown before the table scrolls */
	private static final int VISIBLE_ROWS = 8;
	/** Row part of the enum items key when the items are for all rows of the column */
	private static final String ALL_ROWS = "*";

	/**
	 * Shared by all tables. getNextId is synchronized, so two tables built on different threads
	 * get different ids.
	 */
	private static int c_id = 0;

	private String m_id;
	private ConfigTableModel m_model;
	private TableSorter m_sorter;
	private boolean m_isDynamic;
	private boolean m_paintComponent = true;
	/** The position a new dynamic row goes to */
	private int m_rowIndex = 0;
	/** The data type (AttributeType) of each data column, 0 when unknown */
	private int[] m_dataTypes;
	/** A dynamic table's Delete/Undelete button, or null */
	private UIButton m_deleteButton;
	private JScrollPane m_scrollPane = null;
	private UIFocusGainedListener m_focusListener = null;
	/** The indicator of each row, by row key */
	private Hashtable<Object, Integer> m_rowIndicators = new Hashtable<Object, Integer>();
	/** The enum items of a cell, keyed by row key and column (ALL_ROWS for the column): labels and values */
	private Hashtable<String, Vector[]> m_enumItems = new Hashtable<String, Vector[]>();
	/** Per data column, the receiver and event of its cells' "..." button, or null */
	private Object[][] m_valuesInfo;

	/**
	 * @param labelCodes		the data columns' label codes (bundle 3)
	 * @param attributeTypes	the data columns' attribute type names
	 * @param defaultValues		the data columns' values in a new row
	 * @param isDynamic			whether the user creates and deletes the rows
	 * @param deleteButton		a dynamic table's Delete/Undelete button, or null
	 */
	public UIConfigTable(Vector labelCodes, Vector attributeTypes, Vector defaultValues, boolean isDynamic,
			UIButton deleteButton)
	{
		super();
		LOG.enter("UIConfigTable", labelCodes, attributeTypes, defaultValues, Boolean.valueOf(isDynamic));
		m_id = "UIConfigTable" + getNextId();
		m_isDynamic = isDynamic;
		m_deleteButton = deleteButton;

		String[] columnNames = new String[labelCodes.size()];
		m_dataTypes = new int[columnNames.length];
		m_valuesInfo = new Object[columnNames.length][];
		for (int i = 0; i < columnNames.length; i++)
		{
			columnNames[i] = Translator.defaultTranslate(3, (String) labelCodes.get(i));
			AttributeType type = AttributeType.getByKeys((String) attributeTypes.get(i));
			// An unknown attribute type gives 0, so that column is never treated as enum.
			m_dataTypes[i] = (type == null) ? 0 : type.get_data_type();
		}
		m_model = new ConfigTableModel(columnNames, isDynamic, this);
		// Extra default values are ignored; columns past the list get no default value.
		for (int i = 0; i < columnNames.length && i < defaultValues.size(); i++)
		{
			m_model.setDefaultValue(defaultValues.get(i), i);
		}
		// keepSorted is true, so updateTable sorts again by the last sort.
		m_sorter = new TableSorter(m_model, true);
		setModel(m_sorter);
		// This must follow setModel. Otherwise a structure change from the sorter would rebuild
		// the columns, bringing back the id column and losing the renderers set below.
		setAutoCreateColumnsFromModel(false);
		m_sorter.addMouseListenerToHeaderInTable(this);
		getTableHeader().setReorderingAllowed(false);

		// the row id stays in the model only
		removeColumn(getColumnModel().getColumn(ID_COLUMN));
		// With the id column gone, view column 0 is the indicator and the data columns start at
		// view column 1.
		TableColumn indicator = getColumnModel().getColumn(0);
		indicator.setCellRenderer(new IndicatorRenderer());
		indicator.setMinWidth(24);
		indicator.setMaxWidth(24);
		indicator.setResizable(false);
		for (int i = 1; i < getColumnModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setCellRenderer(new CellRenderer());
		}

		// Only a dynamic table allows several selected rows, for deleting them together.
		setSelectionMode(isDynamic ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		if (m_deleteButton != null)
		{
			getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateDeleteButton();
				}
			});
		}
		addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				if (m_focusListener != null)
				{
					m_focusListener.fieldFocusGained(UIConfigTable.this, UIConfigTable.this);
				}
			}
		});
		// The height is fixed from the row height at construction. For example, a row height of 16
		// gives 128 pixels; a later row height change is not reflected.
		setPreferredScrollableViewportSize(new Dimension(getPreferredSize().width, VISIBLE_ROWS * getRowHeight()));
		LOG.exit("UIConfigTable");
	}

	private static synchronized int getNextId()
	{
		return c_id++;
	}

	public String toString()
	{
		return m_id;
	}

	public ConfigTableModel getTableModel()
	{
		return m_model;
	}

	public TableSorter getSorter()
	{
		return m_sorter;
	}

	public boolean isTableDynamic()
	{
		return m_isDynamic;
	}

	/**
	 * While false the table is not drawn (around a change of many rows); true draws it again.
	 */
	public void setPaintComponent(boolean paint)
	{
		m_paintComponent = paint;
		if (paint)
		{
			repaint();
		}
	}

	protected void paintComponent(Graphics g)
	{
		if (m_paintComponent)
		{
			super.paintComponent(g);
		}
	}

	/**
	 * Shows the rows again after changes, sorted again by the last sort.
	 */
	public void updateTable()
	{
		// An event with only a source covers the whole model, so the sorter rebuilds its indexes
		// and sorts again.
		m_sorter.reallocateIndexes(new TableModelEvent(m_model));
		repaint();
	}

	/**
	 * Sorts the rows.
	 *
	 * @param modelColumns	the model columns to sort on, the first first
	 * @param types			per column the data type: 1 compares as Integers, 4 as text
	 * @param ascending		the order
	 */
	public void sortOnColumn(int[] modelColumns, int[] types, boolean ascending)
	{
		m_sorter.sortByColumns(modelColumns, types, ascending);
	}

	/**
	 * Scrolls the row with the key to the top of the table's scroll pane; for a key the table does
	 * not hold, to the first row.
	 */
	public void scrollVertically(Object rowKey)
	{
		// An unknown key gives view row -1, which is raised to 0, the first row.
		int viewRow = Math.max(getViewRow(rowKey), 0);
		Rectangle cell = getCellRect(viewRow, 0, true);
		if (m_scrollPane != null)
		{
			// Setting the scroll bar puts the row at the top. scrollRectToVisible only scrolls as
			// far as needed to show it.
			m_scrollPane.getVerticalScrollBar().setValue(cell.y);
		}
		else
		{
			scrollRectToVisible(cell);
		}
	}

	/**
	 * @return whether the row shown at the view row can be edited (a deleted or disabled row
	 *         can't)
	 */
	public boolean getRowEditability(int viewRow)
	{
		return m_model.isRowEditable(m_sorter.getActualRowNumber(viewRow));
	}

	/**
	 * A new dynamic row goes one position higher (after a row was deleted).
	 */
	public void decrementRowIndex()
	{
		if (m_rowIndex > 0)
		{
			m_rowIndex--;
		}
	}

	/**
	 * @return the model position for a new dynamic row
	 */
	public int getRowPosition()
	{
		// Clamped because rows may have been removed since m_rowIndex was set.
		return Math.min(m_rowIndex, m_model.getRowCount());
	}

	public void setScrollPaneHandle(JScrollPane scrollPane)
	{
		m_scrollPane = scrollPane;
	}

	/**
	 * The listener hears when the table gains focus, with the table as the focus client.
	 */
	public void setUIFocusListener(UIFocusGainedListener listener)
	{
		m_focusListener = listener;
	}

	/**
	 * Another field gained focus: an edit in progress is taken.
	 */
	public void fieldFocusLost()
	{
		if (isEditing())
		{
			getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Inserts a row at the model position; its data cells take the columns' default values.
	 *
	 * @return the row's key (an Integer), unique over all tables
	 */
	public Object addRow(int position)
	{
		// Clamped to 0 through the row count, so an out-of-range position appends or prepends.
		int row = Math.max(0, Math.min(position, m_model.getRowCount()));
		Integer rowKey = Integer.valueOf(ConfigTableModel.getId());
		m_model.insertRow(row, rowKey, null, null);
		// Tracked by key so deleteSelectedRow can tell new rows (3 or 4) from existing ones.
		m_rowIndicators.put(rowKey, Integer.valueOf(0));
		// The next new dynamic row goes directly after this one.
		m_rowIndex = row + 1;
		return rowKey;
	}

	/**
	 * Removes the row with the key.
	 */
	public void deleteRow(Object rowKey)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("deleteRow - no row ", rowKey, " in ", this);
			return;
		}
		// The edit is dropped first, so an open editor does not write into the row that moves into
		// this position.
		cancelChanges();
		m_model.removeRow(row, row);
		m_rowIndicators.remove(rowKey);
		// Drops only this row's own items, keyed "<rowKey>/<column>". The "/" keeps key 1 from
		// matching key 12's items, and the column-wide "*" items stay.
		Enumeration<String> keys = m_enumItems.keys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			if (key.startsWith(rowKey + "/"))
			{
				m_enumItems.remove(key);
			}
		}
	}

	/**
	 * A disabled row is shown greyed and can't be edited.
	 */
	public void setRowEnabled(Object rowKey, boolean enabled)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("setRowEnabled - no row ", rowKey, " in ", this);
			return;
		}
		m_model.setRowEditable(row, enabled);
		repaint();
	}

	/**
	 * Shows the row's indicator: 0 clear, 1 modified, 2 error, 3 new row, 4 new row in error.
	 */
	public void setRowIndicator(Object rowKey, int indicator)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("setRowIndicator - no row ", rowKey, " in ", this);
			return;
		}
		// Kept by key as well as shown, because the shown cell holds an icon, not the number.
		m_rowIndicators.put(rowKey, Integer.valueOf(indicator));
		m_model.setCellValue(UIConfigGroup.getIndicator(indicator), row, INDICATOR_COLUMN);
		repaint();
	}

	/**
	 * @return the keys of the selected rows, in view order
	 */
	public Object[] getSelectedRowKeys()
	{
		int[] rows = getSelectedRows();
		Object[] keys = new Object[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			keys[i] = getRowKey(rows[i]);
		}
		return keys;
	}

	/**
	 * Deletes the row shown at the view row: a new row (indicator 3 or 4) goes, any other row
	 * stays read only and marked deleted.
	 */
	public void deleteSelectedRow(int viewRow)
	{
		Object rowKey = getRowKey(viewRow);
		Integer indicator = m_rowIndicators.get(rowKey);
		// A row with no recorded indicator is handled like an existing row and only marked
		// deleted.
		if (indicator != null && (indicator.intValue() == NEW_ROW_INDICATOR || indicator.intValue() == NEW_ROW_ERROR_INDICATOR))
		{
			deleteRow(rowKey);
		}
		else
		{
			cancelChanges();
			int row = m_sorter.getActualRowNumber(viewRow);
			m_model.setRowEditable(row, false);
			// The deleted icon replaces the indicator cell, but m_rowIndicators keeps the old
			// number. undeleteSelectedRow sets a new indicator.
			m_model.setCellValue(UIConstants.ITEM_DELETED_ICON, row, INDICATOR_COLUMN);
			repaint();
			updateDeleteButton();
		}
	}

	/**
	 * Makes the deleted row shown at the view row editable again, with the indicator.
	 */
	public void undeleteSelectedRow(int indicator, int viewRow)
	{
		Object rowKey = getRowKey(viewRow);
		m_model.setRowEditable(m_sorter.getActualRowNumber(viewRow), true);
		setRowIndicator(rowKey, indicator);
		updateDeleteButton();
	}

	/**
	 * Sets the items an enum cell chooses among, and the cell's value.
	 *
	 * @param labelCodes	the item label codes (bundle 3); null items are left out
	 * @param values		the item values, in step with the labels
	 * @param selected		the cell's value, or null to keep it
	 * @param column		the data column
	 * @param rowKey		the row; for a key the table does not hold, the items are for every row
	 *						of the column that has none of its own
	 */
	public void setEnumItems(Vector labelCodes, Vector values, Integer selected, int column, Object rowKey)
	{
		Vector<String> labels = new Vector<String>();
		Vector<Object> itemValues = new Vector<Object>();
		// Pairs are read up to the shorter vector's length, and a pair with a null label or value
		// is skipped.
		for (int i = 0; i < labelCodes.size() && i < values.size(); i++)
		{
			if (labelCodes.get(i) != null && values.get(i) != null)
			{
				labels.addElement(Translator.defaultTranslate(3, (String) labelCodes.get(i)));
				itemValues.addElement(values.get(i));
			}
		}
		int row = getModelRow(rowKey);
		m_enumItems.put(((row < 0) ? ALL_ROWS : rowKey) + "/" + column, new Vector[] { labels, itemValues });
		if (row >= 0 && selected != null)
		{
			// The data column plus the model's data start index gives the model column. With data
			// starting at column 2, data column 0 is model column 2.
			m_model.setCellValue(selected, row, column + m_model.getDataColStartIndex());
		}
		repaint();
	}

	/**
	 * Drops an edit in progress.
	 */
	public void cancelChanges()
	{
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Starts editing the cell, with the focus in its editor.
	 *
	 * @param forceValueChange	whether taking the edit reports the value even when unchanged
	 */
	public void editCellAt(Object rowKey, int column, boolean forceValueChange)
	{
		int viewRow = getViewRow(rowKey);
		// convertColumnIndexToView gives -1 for a column that is not shown.
		int viewColumn = convertColumnIndexToView(column + m_model.getDataColStartIndex());
		if (viewRow < 0 || viewColumn < 0)
		{
			LOG.error("editCellAt - no cell ", rowKey, "/", Integer.valueOf(column), " in ", this);
			return;
		}
		changeSelection(viewRow, viewColumn, false, false);
		// editCellAt returns false for a cell that can't be edited, and then the focus is not
		// moved.
		if (editCellAt(viewRow, viewColumn) && getEditorComponent() != null)
		{
			getEditorComponent().requestFocus();
		}
		// after the edit in progress has stopped, so the force is for the next edit only
		m_model.setForceValueChange(forceValueChange);
	}

	/**
	 * Gives the column's cells a "..." button that sends the event, with the row key, to the
	 * receiver.
	 */
	public void setColumnValuesInfo(Object receiver, String eventName, int column)
	{
		// Replaces any earlier info for the column. Enum columns keep their enum editor because
		// getCellEditor checks the enum type first.
		m_valuesInfo[column] = new Object[] { receiver, eventName };
	}

	/**
	 * The receiver of the cell's value changes (the field of the cell).
	 */
	public void setCallbackObject(PnmActiveObject callback, Object rowKey, int column)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("setCallbackObject - no row ", rowKey, " in ", this);
			return;
		}
		m_model.setCallback(callback, row, column + m_model.getDataColStartIndex());
	}

	/**
	 * Shows a value in the cell. Unlike an edit by the user, this sends no value change.
	 */
	public void setValueAt(Object value, Object rowKey, int column)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("setValueAt - no row ", rowKey, " in ", this);
			return;
		}
		m_model.setCellValue(value, row, column + m_model.getDataColStartIndex());
		// An update event keeps the row in place even if the new value would sort it elsewhere;
		// updateTable sorts again.
		m_sorter.reallocateIndexes(new TableModelEvent(m_model, row, row));
	}

	public void setEditable(boolean editable, Object rowKey, int column)
	{
		int row = getModelRow(rowKey);
		if (row < 0)
		{
			LOG.error("setEditable - no row ", rowKey, " in ", this);
			return;
		}
		m_model.setCellEditable(editable, row, column + m_model.getDataColStartIndex());
	}

	/**
	 * Enum cells choose among their items; cells of a column with values info have a "..."
	 * button; other cells take text.
	 */
	public TableCellEditor getCellEditor(int viewRow, int viewColumn)
	{
		// The indicator column maps to a negative data column and gets the text editor.
		int column = convertColumnIndexToModel(viewColumn) - m_model.getDataColStartIndex();
		TableCellEditor editor;
		if (column >= 0 && m_dataTypes[column] == ENUM_TYPE)
		{
			// A new editor is made for each call, so it holds this cell's items.
			editor = new EnumCellEditor(getEnumItems(getRowKey(viewRow), column));
		}
		else if (column >= 0 && m_valuesInfo[column] != null)
		{
			editor = new ValuesButtonCellEditor(m_valuesInfo[column], getRowKey(viewRow));
		}
		else
		{
			editor = new DefaultCellEditor(new JTextField());
		}
		return editor;
	}

	/**
	 * Does nothing for a table without a Delete/Undelete button.
	 */
	private void updateDeleteButton()
	{
		if (m_deleteButton == null)
		{
			return;
		}
		int[] rows = getSelectedRows();
		if (rows.length == 0)
		{
			m_deleteButton.setEnabled(false);
		}
		else
		{
			// The label follows the first selected row only. The button is enabled only while the
			// table is enabled.
			m_deleteButton.setText(Translator.defaultTranslate(1, getRowEditability(rows[0]) ? "Delete Row" : "Undelete Row"));
			m_deleteButton.setEnabled(isEnabled());
		}
	}

	private Object getRowKey(int viewRow)
	{
		// The id column is read through the sorter, which maps the view row to its model row.
		return m_sorter.getValueAt(viewRow, ID_COLUMN);
	}

	private int getModelRow(Object rowKey)
	{
		if (rowKey != null)
		{
			// Linear search over model rows, using equals, so an Integer key matches an Integer
			// cell.
			for (int row = 0; row < m_model.getRowCount(); row++)
			{
				if (rowKey.equals(m_model.getValueAt(row, ID_COLUMN)))
				{
					return row;
				}
			}
		}
		return -1;
	}

	private int getViewRow(Object rowKey)
	{
		int row = getModelRow(rowKey);
		return (row < 0) ? -1 : m_sorter.getViewRowNumber(row);
	}

	/**
	 * @return the cell's labels and values, else the column's, else none
	 */
	private Vector[] getEnumItems(Object rowKey, int column)
	{
		Vector[] items = m_enumItems.get(rowKey + "/" + column);
		if (items == null)
		{
			items = m_enumItems.get(ALL_ROWS + "/" + column);
		}
		// With no items the editor is an empty list, and the renderer shows the raw value.
		return (items == null) ? new Vector[] { new Vector(), new Vector() } : items;
	}

	/*
	 * Cell values may be held as text or as Integers.
	 */
	private static int indexOfValue(Vector values, Object value)
	{
		for (int i = 0; value != null && i < values.size(); i++)
		{
			// Compared as text, so an Integer 3 matches the text "3".
			if (values.get(i).toString().equals(value.toString()))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Shows the row's indicator icon.
	 */
	private static class IndicatorRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			// The value is not passed on, so the icon shows with no text beside it.
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			setIcon((value instanceof Icon) ? (Icon) value : null);
			setHorizontalAlignment(SwingConstants.CENTER);
			return this;
		}
	}

	/**
	 * Shows a data cell: an enum cell by its item's label. A read only row is greyed.
	 */
	private class CellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			Object shown = value;
			int dataColumn = convertColumnIndexToModel(column) - m_model.getDataColStartIndex();
			// This renderer is set on data columns only, so dataColumn is never negative here.
			if (m_dataTypes[dataColumn] == ENUM_TYPE)
			{
				Vector[] items = getEnumItems(getRowKey(row), dataColumn);
				// A value not among the items is shown as it is.
				int index = indexOfValue(items[1], value);
				if (index >= 0)
				{
					shown = items[0].get(index);
				}
			}
			super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
			// The row here is a view row, which is what getRowEditability takes.
			setEnabled(table.isEnabled() && getRowEditability(row));
			return this;
		}
	}

	/**
	 * Chooses among the cell's items; the value taken is the item's value.
	 */
	private static class EnumCellEditor extends DefaultCellEditor
	{
		private static final long serialVersionUID = 1L;
		private Vector m_values;

		EnumCellEditor(Vector[] items)
		{
			super(new JComboBox<Object>(new Vector<Object>(items[0])));
			m_values = items[1];
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			JComboBox box = (JComboBox) getComponent();
			// A value not among the items gives index -1, which clears the selection.
			box.setSelectedIndex(indexOfValue(m_values, value));
			return box;
		}

		public Object getCellEditorValue()
		{
			int index = ((JComboBox) getComponent()).getSelectedIndex();
			// Nothing selected gives null as the cell value.
			return (index < 0) ? null : m_values.get(index);
		}
	}

	/**
	 * Text with a "..." button that sends the column's event, with the row key, to its receiver.
	 */
	private static class ValuesButtonCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 1L;
		private JPanel m_panel = new JPanel(new BorderLayout());
		private JTextField m_text = new JTextField();

		ValuesButtonCellEditor(Object[] valuesInfo, Object rowKey)
		{
			final PnmActiveObject receiver = (PnmActiveObject) valuesInfo[0];
			final String eventName = (String) valuesInfo[1];
			// Bound when the editor is made, so the event always names the row being edited.
			final Object[] eventAttrs = new Object[] { rowKey };
			JButton button = new JButton("...");
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Editing stops first, so the typed text is taken before the receiver handles
					// the event.
					stopCellEditing();
					PnmEventDistributor.generateEvent(new PnmEvent(eventName, eventAttrs), receiver);
				}
			});
			m_text.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					stopCellEditing();
				}
			});
			m_panel.add(m_text, BorderLayout.CENTER);
			m_panel.add(button, BorderLayout.EAST);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			m_text.setText((value == null) ? "" : value.toString());
			return m_panel;
		}

		public Object getCellEditorValue()
		{
			// The value comes back as text, even when the cell held an Integer.
			return m_text.getText();
		}
	}
}
