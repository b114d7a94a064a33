package pnm.ui;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;

public class SimpleTableModel extends AbstractTableModel
    implements Constants, TableModelListener
{
    // Attributes
    private static final long serialVersionUID = 0;
    private static final String FILE = "SimpleTableModel";

    /**
     * The names array is kept by reference, not copied.
     */
    private String[] m_colNames; // the columns that appear in the result table
    /**
     * Kept equal to the size of m_dataVector by every method that adds or removes rows;
     * getRowCount reports this field, not the vector.
     */
    private int m_rowCount;      // the number of rows in the result table
    private int m_columnCount;   // the number of columns in the result table
    /**
     * When set, the next insertRow fires one insert event and then clears this flag again, so it
     * covers a single insert only.
     */
    public boolean m_updateTableDisplay = false;

    private Vector<Object> m_dataVector; // the table data is stored in m_dataVector

/*************************************************************************/
/*  Method:          SimpleTableModel (object param copy constructor)
/*
/*  Parameters:      object  The object being copied
/*
/*  Returns:         object  The new object of type SimpleTableModel
/*
/*  Description:     Copies the column names and counts of the given
/*                   model. The row arrays are shared, not copied.
/*
/*  call by ref
/*************************************************************************/
   public SimpleTableModel(SimpleTableModel orig) 
   {
        //List of column names
       this.m_colNames = orig.m_colNames;
        //Row count of the table contents
       this.m_rowCount = orig.m_rowCount;
       // The row count comes from the original, so only its first m_rowCount rows are copied; the
       // arrays in them are shared, so setValueAt on either model changes both.
       this.m_columnCount = orig.m_columnCount;
       // Table Data
       m_dataVector = new Vector(25,10);
       // Each element is the same Object[] held by the original, not a copy of it.
       for(int i =0; i < m_rowCount; i++)
           m_dataVector.addElement(orig.m_dataVector.elementAt(i));
   }

/*************************************************************************/
/*  Method:          SimpleTableModel (column names and data constructor)
/*
/*  Parameters:      cols    The colName being copied
/*                   data    Object data in the form (x, y), where
/*                           x = data[0].length; y = data.length
/*
/*  Returns:         object  The new object of type SimpleTableModel
/*
/*  Description:     Creates a table model with the given columns. Each
/*                   row of the given data is copied into a new array.
/*
/*************************************************************************/
    public SimpleTableModel(String cols[], Object data[][]) 
    {
        //List of column names
       this.m_colNames = cols;

       // The column count comes from the names, not from the data, so data rows wider or narrower
       // than cols are stored as they are.
       m_columnCount = cols.length;
       
       // Number of rows & columns in table data
       m_rowCount = data.length;
       
       // For table data copy
       m_dataVector = new Vector(25,10);

       int rowLength = data.length;
       // Every row is sized from the first one: an empty data array gives no rows, and a shorter
       // later row fails in the copy loop below.
       int colLength = (rowLength > 0) ? data[0].length : 0;

       for(int i=0; i<rowLength; i++){
            // A fresh array per row, so later setValueAt calls never write into the caller's data.
            Object [] tempRow = new Object[colLength];
            for(int j=0; j<colLength; j++){
                tempRow[j] = data[i][j];
            }
            m_dataVector.addElement(tempRow);
       }
    }

 /*************************************************************************/
 /*  Method:          SimpleTableModel (column names constructor)
 /*
 /*  Parameters:      cols    The colName being copied
 /*                   
 /*
 /*  Returns:         object  The new object of type SimpleTableModel
 /*
 /*  Description:     Creates an empty table model with the given columns.
 /*
 /*************************************************************************/
 public SimpleTableModel(String cols[]) 
 {
     //List of column names
    this.m_colNames = cols;

    m_columnCount = cols.length;
    
    // Number of rows & columns in table data
    m_rowCount = 0;
    
    // For table data copy
    m_dataVector = new Vector(25,10);

    // We start with no rows inserted
 }
 
    /*******************************************************************/
    /*  Method:          getDataVector
    /*
    /*  Parameters:      void
    /*
    /*  Returns:         All rows in a table as a vector
    /*
    /*  Description:     Returns the table data itself
    /*                   call-by-Ref
    /*******************************************************************/
    public Vector<Object> getDataVector()
    {
        // The live vector is returned; rows added or removed through it leave m_rowCount and the
        // listeners out of step.
        return m_dataVector;
    }

    /*******************************************************************/
    /*  Method:          removeRow
    /*
    /*  Parameters:      index The index of the row
    /*
    /*  Returns:         void
    /*
    /*  Description:     Removes the given row from the table
    /*
    /*******************************************************************/
    public void removeRow(int i)
    {
        // An index out of range is ignored without any event.
        if (i < 0 || i >= m_rowCount) return;

        m_rowCount--;
        m_dataVector.removeElementAt(i);
        fireTableRowsDeleted(i, i);
    }
        
    /*******************************************************************/
    /*  Method:          clearTableData
    /*
    /*  Parameters:      void
    /*
    /*  Returns:         void
    /*
    /*  Description:     Removes all rows from the table
    /*
    /*******************************************************************/
    public void clearTableData()
    {
        m_dataVector.removeAllElements();
        // The old count is kept so the delete event can cover rows 0 to count-1, e.g. 5 rows give
        // an event for 0..4; an empty table fires nothing.
        int tmp = m_rowCount;
        m_rowCount = 0;
        if (tmp > 0) fireTableRowsDeleted(0, tmp-1);
    }
    
    /*******************************************************************/
    /*  Method:          insertRow
    /*
    /*  Parameters:      pos   The position to insert the row
    /*                   rowdata   The data to insert into the row
    /*
    /*  Returns:         void
    /*
    /*  Description:     Inserts a row at the specified position
    /*
    /*******************************************************************/
    public void insertRow(int pos, Object rowdata[])
    {
        // The new row always has m_columnCount cells, whatever the length of rowdata.
        Object insrt[] = new Object[m_columnCount];
        
        // No data given: the row is filled with empty strings
        if(rowdata == null){
            for (int i = 0; i < m_columnCount; i++) {
                insrt[i] = "";
            }
        }
        else{
            // Data is copied only when rowdata is at least as long as the column count. A row of
            // exactly m_columnCount values is copied whole; a longer row uses only the
            // first m_columnCount-1 values and the last cell is set to "". With 4 columns
            // and 6 values, values 0..2 are copied and cell 3 is "".
            if(m_columnCount == rowdata.length){
                System.arraycopy(rowdata, 0, insrt, 0, m_columnCount);
            }
            else if(m_columnCount < rowdata.length){
                for(int m = 0; m < m_columnCount - 1; m++){
                    insrt[m] = rowdata[m];
                }
                insrt[m_columnCount - 1] = "";
            }
            else{
                // In this branch the row is still inserted, with every cell left null.
                Audit.error(FILE, "Array index out of bounds inside insertRow");
            }
        }

        // The count is raised before the insert, so an invalid pos throws with the count already
        // one too high.
        m_rowCount++;
        m_dataVector.ensureCapacity(pos);
        m_dataVector.insertElementAt(insrt, pos);

        if (m_updateTableDisplay) {
            // Without this flag no insert event is sent, and a JTable bound to this model does not
            // learn of the new row.
            fireTableRowsInserted(pos, pos);
            m_updateTableDisplay = false;
        }
    }
    
    /*******************************************************************/
    /*  Method:          getRowData
    /*
    /*  Parameters:      index   The index of the row
    /*
    /*  Returns:         object[]    Row Data
    /*
    /*  Description:     Returns the row data
    /*
    /*******************************************************************/
    public Object[] getRowData(int index)
    {
       // Out-of-range indexes give null instead of an exception.
       if(index < 0 || index >= m_rowCount)
           return null;
    
       return (Object[]) m_dataVector.elementAt(index);
    }
    
    /***************************************************************************/
    /*  Method:           getValueAt
    /*
    /*  Parameters:       row   The row index within the current result table.
    /*                    col   The column index
    /*                        
    /*  Returns:          The value located at the row and column
    /*
    /*  Description:      Returns the value at the specified row and column
    /*
    /***************************************************************************/
    public Object getValueAt(int row, int col) 
    {
        // No range check is made here; a bad row or column throws.
        Object [] thisRow = (Object [])m_dataVector.elementAt(row); 
        return thisRow[col];
    }

    /***************************************************************************/
    /*  Method:           setValueAt
    /*
    /*  Parameters:       row     The row index
    /*                    col     The column index
    /*                      value   The value to set at the given location
    /*
    /*  Returns:          void
    /*
    /*  Description:      Sets a value manually
    /*
    /***************************************************************************/
    public void setValueAt(Object value, int row, int col)
    {
        Object [] thisRow = (Object [])m_dataVector.elementAt(row); 
        // Writes into the stored row in place and fires no change event.
        thisRow[col] = value;    
    }

    /***************************************************************************/
    /*  Method:           getColumnCount
    /*
    /*  Parameters:       void 
    /*
    /*  Returns:          int     The column count
    /*
    /*  Description:      See above
    /*
    /***************************************************************************/
    public int getColumnCount() 
    {
        return m_columnCount;
    }
    
    /***************************************************************************/
    /*  Method:           getRowCount
    /*
    /*  Parameters:       void 
    /*
    /*  Returns:          int     The row count
    /*
    /*  Description:      See above
    /*
    /***************************************************************************/
    public int getRowCount() 
    {
        return m_rowCount;
    }
    
    /***************************************************************************/
    /*  Method:           getColumnName
    /*
    /*  Parameters:       int     The column index
    /*
    /*  Returns:          String  The column name
    /*
    /*  Description:      See above
    /*
    /***************************************************************************/
    public String getColumnName(int column) 
    {
        return m_colNames[column];
    }

    /***************************************************************************/
    /*  Method:           tableChanged
    /*
    /*  Parameters:       event   The table change event issued 
    /*
    /*  Returns:          void
    /*
    /*  Description:      Method necessary to implement the table model listener.
    /*                        Nothing further is done than calling the event listeners.
    /*******************************************************************************/

    public void tableChanged(TableModelEvent event) 
    {
        // Events from another model are passed on unchanged to this model's own listeners.
        fireTableChanged(event);
    }

} // end class SimpleTableModel
