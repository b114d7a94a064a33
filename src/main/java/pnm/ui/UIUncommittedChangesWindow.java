package pnm.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 * Window that is displayed when the user tries to exit the application
 * and there are one or more windows that have uncommitted changes.
 */

public class UIUncommittedChangesWindow extends JDialog implements Constants, ActionListener 
{

	private static final long serialVersionUID = -7627637256931348008L;
	/** File name */
    private static final String FILE = "UIUncommittedChangesWindow";

    /** Button panel that contains the goto button and the cancel button. */
    private JPanel buttonPanel;
    
    /** Button that simply moves the user to the edited window */
    private JButton gotoButton;
    
    /** Button that clears the list of edited windows and hides this window */
    private JButton cancelButton;
    
    /** Table listing the windows with uncommitted changes. */
    private JTable uncommittedChangesTable;
    
    /** Model of the uncommitted changes table */
    private DefaultTableModel uncommittedChangesTableModel;
    
    /** Column names of the table model */
    private Vector<String> tableColumnNames;
    
	/** Default (fixed) window height    */
	final int UCW_DEFAULT_WINDOW_HEIGHT = 200 ;
	
	/** Default (fixed) window width    */
	final int UCW_DEFAULT_WINDOW_WIDTH = 500 ;
	
	/** Default (fixed) x Location for window    */
	final int DEFAULT_X_LOCATION = (UIConstants.SCREEN_WIDTH/2) - 
									(UCW_DEFAULT_WINDOW_WIDTH/2);
	
	/** Default (fixed) y Location for window     */
	final int DEFAULT_Y_LOCATION = (UIConstants.SCREEN_HEIGHT/2) -
									(UCW_DEFAULT_WINDOW_HEIGHT/2);
	

    public UIUncommittedChangesWindow() {

        super() ;
		Audit.audit(101, FILE, "constructing." ) ;		

		// Initializing the window, hidden until needed
		setVisible(false) ;
		setTitle(Translator.defaultTranslate(2, "uncommitted_changes"));
		setLocation(DEFAULT_X_LOCATION, DEFAULT_Y_LOCATION);		
		setSize(UCW_DEFAULT_WINDOW_WIDTH, UCW_DEFAULT_WINDOW_HEIGHT);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		setIconImage(UIConstants.DEFAULT_ICON.getImage());

		// Build the table model including a hidden first column.  This first column
		// will always contain the window that has uncommitted changes.		
		tableColumnNames = new Vector();
		tableColumnNames.addElement("window id");
		tableColumnNames.addElement(Translator.defaultTranslate(2, "window_name"));
		uncommittedChangesTableModel = new DefaultTableModel(tableColumnNames,0);
		
        // Table whose cells cannot be edited
        uncommittedChangesTable = new JTable(uncommittedChangesTableModel)
        {
			private static final long serialVersionUID = 3315277534201039608L;

			public boolean isCellEditable(int row, int column) {
            	return false ;
            }
		} ;
		
		uncommittedChangesTable.setCellSelectionEnabled(false) ;
		uncommittedChangesTable.setColumnSelectionAllowed(false) ;
		uncommittedChangesTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION) ;
		
		// Remove the first column so it will not be visible
    	try {
			// removeColumn only hides the column in the view; model indices stay the same, which
			// displaySelectedWindow relies on.
			uncommittedChangesTable.removeColumn(uncommittedChangesTable.
						getColumn("window id")) ;
		} catch (IllegalArgumentException iae) {
			Audit.error(FILE, "couldn't remove columns from gui.") ;
		}
    	
	    // A double click shows the selected window
	    uncommittedChangesTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				if (me.getClickCount() > 1) 
				{
					displaySelectedWindow() ;
				}
			}
		}) ;
		
        JScrollPane scrollPane = new JScrollPane (uncommittedChangesTable) ;
    	getContentPane().add(scrollPane, BorderLayout.CENTER) ;

        // Current functionality button panel
        buttonPanel = new JPanel() ;
        
	    //	Add the Go-To button
        gotoButton = new JButton(Translator.defaultTranslate(1, "goto")) ;
		gotoButton.addActionListener(this) ;

	    //	Add the Cancel button
        cancelButton = new JButton(Translator.defaultTranslate(1, "cancel")) ;
		cancelButton.addActionListener(this) ;
		
        buttonPanel.add(gotoButton) ;
        buttonPanel.add(cancelButton) ;
        
		getContentPane().add(buttonPanel, BorderLayout.SOUTH) ;
		getContentPane().validate () ;
	
	}
	
	
	/** 
     * Adds a row to the uncommitted changes list window.
     * 
     * @param theObject the window (PnmWindowIfc) with uncommitted changes
     * @param uncommitted_changes_message the message to be displayed 
     */


    public void addToUncommittedChangesList(Object theObject, String uncommitted_changes_message) 
    {
        Audit.audit(101, FILE, "addition to uncommitted changes list: " +
    			theObject + ", "+uncommitted_changes_message) ;
    	
    	Vector columnData= new Vector();
    	
    	//Add each value to the end of the column vector
    	columnData.addElement(theObject);   	
    	// The message is translated when the row is added, so the table keeps it in the language
    	// in use at that moment.
    	columnData.addElement(Translator.defaultTranslate(4, uncommitted_changes_message));
    	//Add new row to uncommittedChangesTableModel
    	uncommittedChangesTableModel.addRow(columnData);
    		
    }        

    /** clears all the rows from the uncommited changes table. */
    public void clearUncommittedChangesList() 
    {
        Audit.audit(101, FILE, "clearing uncommitted changes list.") ;

        // Removes from the last row to the first so the indices still to be removed do not shift.
        int i = uncommittedChangesTableModel.getRowCount() - 1 ;
        while (i >= 0) {
            uncommittedChangesTableModel.removeRow(i) ;
            i-- ;
        }
         // Resetting the anchor keeps a stale selection index from pointing past the emptied
         // table.
         uncommittedChangesTable.getSelectionModel().setAnchorSelectionIndex(-1) ;
    }
    
    /** perform an event on an action */
    public void actionPerformed(ActionEvent ae)
    {
    	
    	if(ae.getSource() == cancelButton)
		{
    		clearUncommittedChangesList();
    		setVisible(false);
        			
		}
		// goto button
		else if(ae.getSource() == gotoButton)
		{
			displaySelectedWindow() ;
		}
	}
	
	/** Go to the selected window */
	private void displaySelectedWindow() 
	{
		int selectedRow = uncommittedChangesTable.getSelectedRow() ;

        if (selectedRow >= 0) 
        {
            // Expects column 0 to hold a PnmWindowIfc; anything else added through
            // addToUncommittedChangesList throws ClassCastException here.
            PnmWindowIfc theWindow =
                (PnmWindowIfc)uncommittedChangesTableModel.getValueAt(selectedRow, 0) ;

            theWindow.manualShowWindow() ;
        }
    }
	
	
	/**
	* Class method that shows the dialog that allows the user
	* to ignore the uncommitted changes and exit the application,
	* to show the windows with changes, or
	* to cancel the exit action in order to fix the unsaved data.
	* Return an integer indicating the selected option.
	*/
	public static int showUncommittedChangesDialog(Object owner)
	{		
		Audit.audit(101,FILE, "Enter showUncommittedChangesDialog");

		String questionText = Translator.defaultTranslate(0, "uncommitted_changes_text");
		
		//create an array containing the string value for the 
		//exit, show windows and cancel options
		Object[] options = {Translator.defaultTranslate(1, "exit_anyway"),
							Translator.defaultTranslate(1, "show_windows"),
							Translator.defaultTranslate(1, "cancel") };
	
		// Returns 0 for exit, 1 for show windows, 2 for cancel, or -1 if the dialog is closed;
		// owner must be a JFrame or null.
		int n = JOptionPane.showOptionDialog(
			(JFrame) owner,
			questionText,
			Translator.defaultTranslate(2, "question"),
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,     //don't use custom icon
			options,  //the titles of buttons
			options[0]); //default button title
	
		return(n);
	}
	
    

}
