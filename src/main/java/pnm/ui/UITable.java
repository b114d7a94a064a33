package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * The <code>UITable</code> class displays information in a table of rows and
 * columns.
 */
public class UITable extends JTable implements Constants
{
	private static final long serialVersionUID = -8504208592070144129L;

private static final String FILE = "UITable" ;

  // Minimum size of the column.
  private static final int MIN_TABLE_COLUMN_SIZE = 150;

  /**
   * Shared counter that makes each table's toString identifier unique; getId is synchronized so
   * that tables built on different threads do not get the same number.
   */
  private static int c_id = 0;

  private SimpleTableModel m_model;
  private TableSorter      m_sorter;
  private JPopupMenu m_popupMenu = null;

  private String m_id;

  private synchronized static int getId() {
    return c_id++;
  }


  public UITable()
  {
  }

  /** UITable()
   *  Initializes and sets up the Table. The first column holds the row
   *  objects and is removed from the view.
   */
  public UITable (Vector columnHeadings,
                  boolean showHorizontalLines,
                  boolean showVerticalLines,
                  boolean multipleSelect)
  {
    // Define the array to hold the column headings.
    String[] headings = new String[columnHeadings.size() + 1];

    // Initialize the headings from the passed list.
    columnHeadings.copyInto(headings);

    // Add the additional column
    headings[columnHeadings.size()] = "";

    // Create the table model.
    this.m_model = new SimpleTableModel(headings);

    // Create a sorting decorator
    this.m_sorter = new TableSorter (this.m_model, false);

    // Allow a user to sort on a column by clicking on the header.
    this.m_sorter.addMouseListenerToHeaderInTable (this);

    // Specify the model to use
    setModel (m_sorter);

    // This prohibits the user from moving a column.
    getTableHeader().setReorderingAllowed(false);

    // Defines if the table lines are shown or not
    setShowHorizontalLines (showHorizontalLines);
    setShowVerticalLines (showVerticalLines);

    // Defines which selection the table will allow
    setColumnSelectionAllowed (false);
    setRowSelectionAllowed (true);
    setCellSelectionEnabled (false);
    if (multipleSelect)
        setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    else
        setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

    // Determine the background color.
    setBackground (Color.white);

    // Allow our background to show through.
    setOpaque (true);

    // Disable the auto resize
    setAutoResizeMode (AUTO_RESIZE_OFF);

    // Make sure each column has a wide enough renderer.
    Enumeration columns = getColumnModel().getColumns();
    while (columns.hasMoreElements()) {
      TableColumn column = (TableColumn)columns.nextElement();

      // Get the minimum related to the heading
      column.sizeWidthToFit();

      // If the heading is less than our minimum column size, then set the
      // preferred width to be our minimum column size.
      column.setPreferredWidth (  column.getWidth() < MIN_TABLE_COLUMN_SIZE
                                ? MIN_TABLE_COLUMN_SIZE
                                : column.getWidth());

      // Create a cell renderer
      column.setCellRenderer (new StringCellRenderer());
      }

    // Define the width of the last column with some large value.
    getColumnModel().getColumn (headings.length - 1).setPreferredWidth(1000);

    // remove the first column since it contains the row objects
    removeColumnByIndex (0);

    // set the id - used by toString
    m_id = FILE + Integer.toString(getId());
  }

  /** toString()
   *  Returns the table id.
   */
  public String toString()
  {
    return m_id;
  }

  /**
   * removeColumnByIndex()
   * Removes a column with an index.
   */
  public void removeColumnByIndex (int directoryIndex)
  {
    // Get the column model.
    TableColumnModel columns = getColumnModel();

    // Get the column name from the model.
    String columnName = getColumnName (directoryIndex);

    // Derive the column information from the name of the column.
    TableColumn column = getColumn (columnName);

    // Remove the column from the model.
    columns.removeColumn (column);
  }
  /** removeColumnByName()
   *  Removes a column with a name.
   */
  public void removeColumnByName (String sName)
  {
    // Get the column model.
    TableColumnModel columns = getColumnModel();

    // Get the column object
    TableColumn column = getColumn (sName);

    // Remove the column from the model.
    columns.removeColumn (column);
  }

  /**
   * insertTableRow()
   * Adds a new row to the table.
   * The display update flag is only set if needRepaint is true.
   */
  public void insertTableRow (int indexForInsertion,
                              Object[] rowValues,
                              boolean needRepaint)
  {
    // Tell the window to repaint itself.
    if (needRepaint) this.m_model.m_updateTableDisplay = true;

    // Insert data into the model.
    this.m_model.insertRow (indexForInsertion, rowValues);
  }

  /**
   * deleteSelectedRow()
   * Deletes the selected row
   */
  public void deleteSelectedRow()
  {
    int selectedRowIndex = getSelectedRow();
    if (selectedRowIndex != -1)
    {
      // Do not leave a selected row when all data deleted from table.
      if (getRowCount() == 1) clearSelection();

      //Translate the table relative rowIndex value to the model relative index.
      int actualRowIndex = this.m_sorter.getActualRowNumber(selectedRowIndex);

      // Delete data in the model.
      this.m_model.removeRow(actualRowIndex);

      int rowItemCount = getRowCount();
      if (rowItemCount > 0)
      {
          // After deletion the same view index is selected, which is the row that moved into the
          // gap; if the last row was deleted, the new last row is selected instead.
          if (selectedRowIndex < rowItemCount) {
            setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
          } else {
            --selectedRowIndex;
            setRowSelectionInterval(selectedRowIndex, selectedRowIndex);
          }
      }
    } else {
      Audit.error (FILE, "deleteSelectedRow called with no row selected!");
    }
  }

  /** updateTable()
   *  Refreshes the table display
   */
  public void updateTable()
  {
    this.m_model.fireTableDataChanged();
  }

  /** clearTable()
   *  Clears table contents
   */
  public void clearTable()
  {
    this.m_model.clearTableData();
  }

  /** getRowSelected()
   *  Returns the current table row selected
   * <p>
   *  Assumes that the actual object representing the row item is at element[0] of
   *  the first column in the table.
   */
  public Object getRowSelected()
  {
    Object rowSelected = null;

    int selectedRow = getSelectedRow();
    if (selectedRow != -1)
    {
      // Translate the table relative index into a model relative index.
      selectedRow = this.m_sorter.getActualRowNumber(selectedRow);

      // Return the first column. The actual row information is stored
      // in this first column.
      rowSelected = this.m_model.getValueAt(selectedRow, 0);
    }
    return rowSelected;
  }
  /** getRowsSelected()
   *  Returns the current table rows selected
   *
   */
  public Object [] getRowsSelected()
  {
    int [] selectedRows = getSelectedRows();
    Object [] rowsSelected = new Object[selectedRows.length];
    for (int i = 0; i < selectedRows.length; i++)
    {
      // Translate the table relative index into a model relative index.
      selectedRows[i] = this.m_sorter.getActualRowNumber (selectedRows[i]);

      // Return the object corresponding to the first column.
      rowsSelected[i] = this.m_model.getValueAt (selectedRows[i], 0);
    }
    return rowsSelected;
  }

   /** setEditable()
    *  Sets the ability to respond to mouse events on the table.
    */
  public void setEditable (boolean editMode)
  {
    setEnabled (editMode);
  }

  /** setPopupMenu()
   *  Sets a popup menu for the view
   */
  public void setPopupMenu (JPopupMenu popup)
  {
    // Create our popup menu handler
    if (popup != null) {
      m_popupMenu = popup;
      // Each call adds another mouse handler, so calling this twice shows popups from both
      // handlers.
      addMouseListener (new UIPopupMenuHandler (m_popupMenu));
      }
    } // setPopupMenu

   /** addListSelectionListener()
   *  Adds the specified list selection listener to receive list selection events.
   */
  public void addListSelectionListener (ListSelectionListener listener) {
    getSelectionModel().addListSelectionListener (listener) ;
  }

  /** StringCellRenderer
   *  Class to handle the painting of cells that render strings
  */
  class StringCellRenderer extends DefaultTableCellRenderer
  {
    public StringCellRenderer()
    {
      super();
    }

    public Component getTableCellRendererComponent (
       JTable   table,
       Object   value,
       boolean  isSelected,
       boolean  hasFocus,
       int      row,
       int      column)
    {
      int nCol = column + 1;

      // Selection colors are taken from the row's state, not the isSelected argument, so the whole
      // selected row is highlighted.
      if (table.isRowSelected(row))
      {
        setBackground (SystemColor.textHighlight); // textHighlight (light blue)
        setForeground (SystemColor.textHighlightText);
      }
      else
      // Rows that are not selected use the plain colors.
      {
        setBackground (Color.white);
        setForeground(Color.black);
      }

      // Null cell values are shown as empty text.
      setText ( value != null ? value.toString() : "" );
      return this;
    } // getTableCellRendererComponent

  } // StringCellRenderer
}
