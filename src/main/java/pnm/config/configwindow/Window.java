package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.PnmActiveObject;
import pnm.util.PnmLogger;

/**
 * The base of a configuration window (XWindow): an active object that runs the window's state
 * machine on its own thread, the registry of the live windows, the window attributes and a stub
 * for each state, which XWindow overrides.
 */
public class Window extends PnmActiveObject implements Constants
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(Window.class);

	//
	//	The registry of the live windows, keyed by "win_" + window id (set by XWindow)
	//
	protected static Hashtable<String, Window> classInstancesTable = new Hashtable<String, Window>();
	/**
	 * The registry key, null until set; while it is null, delete() removes nothing and toString()
	 * returns null.
	 */
	protected String _key;
	//
	//	Cleared by delete(); once false the window no longer handles states
	//
	protected boolean _isAlive = true;

	//
	//	The attributes of this object
	//
	protected Object window_id;
	protected Object requestor_id;
	protected Object parent_panel_id;
	protected Object interval_timer;
	protected String window_name;
	protected String agent_ip_address;
	protected String instance_id;
	protected String region;
	protected String key_DB_table;
	protected String select_SQL_for_update_all;

	// 1 = Add, 2 = Duplicate, 3 = Update, 4 = Update All
	protected int mode;
	protected int window_category;
	// 0 = locked, 1 = user input, 2 = closed
	protected int window_state;
	protected int do_XML;
	protected int do_SNMP;
	protected int modified;
	protected int window_has_error;
	protected int request_pending;
	protected int table_rows_to_save;
	protected int DB_transaction_open;
	protected int building_window;
	/**
	 * 1 while the window is being populated; XField then skips dependencies when
	 * valueChangeOnStartupDepDisallowed or isSkipDepsFromValueSetOnPopulation says so.
	 */
	protected int populating_window;

	public static Enumeration<Window> getInstances()
	{
		// The enumeration is over the live table, so windows deleted while walking it are affected.
		return classInstancesTable.elements();
	}

	public String toString()
	{
		return _key;
	}

	public Object get_window_id()
	{
		return window_id;
	}

	public String get_window_name()
	{
		return window_name;
	}

	public int get_do_XML()
	{
		return do_XML;
	}

	public int get_window_has_error()
	{
		return window_has_error;
	}

	public int get_modified()
	{
		return modified;
	}

	/**
	 * Takes the window out of the registry; the events sent to it from then on are dropped.
	 */
	public void delete()
	{
		// Cleared first, so setState refuses every state reached from now on, even for a window
		// that was never registered.
		_isAlive = false;
		// A window that was never registered has no key and nothing to remove.
		if (null != _key)
		{
			classInstancesTable.remove(_key);
		}
	}

	/**
	 * Runs the window's state machine on its own new thread, starting in "Creation".
	 */
	public void start()
	{
		// The table and the first state are set before the thread is made, so the new thread sees
		// both when it starts.
		setFSM(fsm);
		_createState = "Creation";

		// Each call makes one more thread running this same object.
		_thread = new Thread(this);
		_thread.start();
	}

	/**
	 * Ends the window's thread once the event it is handling, if any, is done.
	 */
	public void stopFSM()
	{
		stopThread();
	}

	/**
	 * Runs the method of the state the transition table entered. A state added to fsm needs a
	 * branch here and a method below, which XWindow overrides.
	 */
	public void setState(String state, Object[] args)
	{
		// A deleted window returns here before the state is recorded, so its current state stays
		// the last one it had.
		if (false == _isAlive)
		{
			LOG.error("setState - Object ", this, " is not alive!");
			return;
		}

		// The state is recorded before its method runs, so the events the method sends are
		// matched against it. Unknown state names are recorded but run nothing.
		setCurrentState(state);

		// state must not be null: this comparison would throw after the state was recorded.
		if (state.equals("Creation"))
		{
			Creation(args);
		}
		else if (state.equals("Populate_Key_Fields"))
		{
			Populate_Key_Fields(args);
		}
		else if (state.equals("Get_Database_Fields"))
		{
			Get_Database_Fields(args);
		}
		else if (state.equals("Get_Next_Database_Fields"))
		{
			Get_Next_Database_Fields(args);
		}
		else if (state.equals("Get_SNMP_Fields"))
		{
			Get_SNMP_Fields(args);
		}
		else if (state.equals("Read_XML_Data"))
		{
			Read_XML_Data(args);
		}
		else if (state.equals("Set_UI_States"))
		{
			Set_UI_States(args);
		}
		else if (state.equals("Allow_User_Input"))
		{
			Allow_User_Input(args);
		}
		else if (state.equals("Apply_Changes"))
		{
			Apply_Changes(args);
		}
		else if (state.equals("Update_Database_Table"))
		{
			Update_Database_Table(args);
		}
		else if (state.equals("Update_Next_Database_Table"))
		{
			Update_Next_Database_Table(args);
		}
		else if (state.equals("Insert_Database_Table"))
		{
			Insert_Database_Table(args);
		}
		else if (state.equals("Delete_Database_Table"))
		{
			Delete_Database_Table(args);
		}
		else if (state.equals("Table_Row_Saved"))
		{
			Table_Row_Saved(args);
		}
		else if (state.equals("Table_Row_Save_Failed"))
		{
			Table_Row_Save_Failed(args);
		}
		else if (state.equals("DB_Rollback"))
		{
			DB_Rollback(args);
		}
		else if (state.equals("Set_SNMP_Fields"))
		{
			Set_SNMP_Fields(args);
		}
		else if (state.equals("Write_XML_Data"))
		{
			Write_XML_Data(args);
		}
		else if (state.equals("Clear_Key_Fields"))
		{
			Clear_Key_Fields(args);
		}
		else if (state.equals("Revert_Changes"))
		{
			Revert_Changes(args);
		}
		else if (state.equals("Confirm_Exit_Window"))
		{
			Confirm_Exit_Window(args);
		}
		else if (state.equals("Close_Window"))
		{
			Close_Window(args);
		}
		else if (state.equals("Error_Handling"))
		{
			Error_Handling(args);
		}
		else if (state.equals("Abort"))
		{
			Abort(args);
		}
		else if (state.equals("Populate_Fields_With_Result"))
		{
			Populate_Fields_With_Result(args);
		}
		else if (state.equals("Get_Field_Value"))
		{
			Get_Field_Value(args);
		}
		else if (state.equals("Clear_All_Fields"))
		{
			Clear_All_Fields(args);
		}
		else if (state.equals("Add_Dynamic_Table_Row"))
		{
			Add_Dynamic_Table_Row(args);
		}
		else if (state.equals("Change_Table_Row_State"))
		{
			Change_Table_Row_State(args);
		}
	}

	//	State transitions: { current state, event, next state }.
	//	Each state ends by sending the window one of its events, and the row for that event from
	//	that state names the state entered next. Opening: Creation -> Populate_Key_Fields ->
	//	Get_SNMP_Fields -> Read_XML_Data -> Set_UI_States -> Allow_User_Input, the resting state
	//	where the user's events (apply, close, add row, delete row) come in. Apply, once the
	//	checks pass: Update_Database_Table -> Update_Next_Database_Table -> Set_SNMP_Fields ->
	//	Write_XML_Data -> Clear_Key_Fields -> Set_UI_States, which takes the applied values as the
	//	saved ones. The database and SNMP states only pass their "done" event on. The window has
	//	no row for an event that does not belong to its state: such an event is logged and dropped.
	protected static String[][] fsm =
	{
		// Opening and repopulating
		{ "Creation",					"win5__populate_key_fields",		"Populate_Key_Fields" },
		{ "Clear_All_Fields",			"win5__populate_key_fields",		"Populate_Key_Fields" },
		{ "Populate_Key_Fields",		"win4__get_snmp_fields",			"Get_SNMP_Fields" },
		{ "Get_Next_Database_Fields",	"win3__get_database_fields",		"Get_Database_Fields" },
		{ "Get_Database_Fields",		"win6__database_table_done",		"Get_Next_Database_Fields" },
		{ "Get_Next_Database_Fields",	"win4__get_snmp_fields",			"Get_SNMP_Fields" },
		{ "Get_SNMP_Fields",			"win7__SNMP_done",					"Read_XML_Data" },
		// A parameter file that cannot be read leaves the fields as they are (the error is logged)
		{ "Read_XML_Data",				"win46__file_operation_done",		"Set_UI_States" },
		{ "Read_XML_Data",				"win45__file_operation_error",		"Set_UI_States" },
		{ "Clear_All_Fields",			"win10__apply_done",				"Set_UI_States" },
		{ "Set_UI_States",				"win10__apply_done",				"Allow_User_Input" },
		// The user's events in the resting state
		{ "Allow_User_Input",			"win8__user_apply",					"Apply_Changes" },
		{ "Allow_User_Input",			"win13__user_exit",					"Confirm_Exit_Window" },
		{ "Allow_User_Input",			"win47__add_table_row",				"Add_Dynamic_Table_Row" },
		{ "Allow_User_Input",			"win48__table_row_state_changed",	"Change_Table_Row_State" },
		// Apply: refused or not needed, else saved (the win11 Apply_Changes also sends comes
		// while in Update_Database_Table and is dropped; Update_Next_Database_Table sends its own)
		{ "Apply_Changes",				"win10__apply_done",				"Allow_User_Input" },
		{ "Apply_Changes",				"win8__user_apply",					"Update_Database_Table" },
		{ "Update_Database_Table",		"win6__database_table_done",		"Update_Next_Database_Table" },
		{ "Insert_Database_Table",		"win6__database_table_done",		"Update_Next_Database_Table" },
		{ "Delete_Database_Table",		"win6__database_table_done",		"Update_Next_Database_Table" },
		{ "Table_Row_Saved",			"win6__database_table_done",		"Update_Next_Database_Table" },
		{ "Update_Next_Database_Table",	"win11__set_SNMP_fields",			"Set_SNMP_Fields" },
		{ "Set_SNMP_Fields",			"win7__SNMP_done",					"Write_XML_Data" },
		{ "Write_XML_Data",				"win46__file_operation_done",		"Clear_Key_Fields" },
		{ "Clear_Key_Fields",			"win10__apply_done",				"Set_UI_States" },
		// Errors
		{ "Table_Row_Save_Failed",		"win15__database_request_error",	"Error_Handling" },
		{ "DB_Rollback",				"win10__apply_done",				"Allow_User_Input" },
		{ "Error_Handling",				"win23__user_continue",				"Allow_User_Input" },
		{ "Error_Handling",				"win13__user_exit",					"Close_Window" },
		{ "Abort",						"win27__Abort_Done",				"Allow_User_Input" },
		// Close: asked first when modified
		{ "Confirm_Exit_Window",		"win13__user_exit",					"Close_Window" },
		{ "Confirm_Exit_Window",		"win14__cancel_exit",				"Allow_User_Input" },
		{ "Close_Window",				"win10__apply_done",				"Allow_User_Input" },
		// Revert and the table rows
		{ "Revert_Changes",				"win10__apply_done",				"Allow_User_Input" },
		{ "Add_Dynamic_Table_Row",		"win37__values_done",				"Allow_User_Input" },
		{ "Get_Field_Value",			"win37__values_done",				"Allow_User_Input" },
		{ "Change_Table_Row_State",		"win10__apply_done",				"Allow_User_Input" }
	};

	//	The stub methods for States, overridden by XWindow

	public void Creation(Object[] args)
	{
	}

	public void Populate_Key_Fields(Object[] args)
	{
	}

	public void Get_Database_Fields(Object[] args)
	{
	}

	public void Get_Next_Database_Fields(Object[] args)
	{
	}

	public void Get_SNMP_Fields(Object[] args)
	{
	}

	public void Read_XML_Data(Object[] args)
	{
	}

	public void Set_UI_States(Object[] args)
	{
	}

	public void Allow_User_Input(Object[] args)
	{
	}

	public void Apply_Changes(Object[] args)
	{
	}

	public void Update_Database_Table(Object[] args)
	{
	}

	public void Update_Next_Database_Table(Object[] args)
	{
	}

	public void Insert_Database_Table(Object[] args)
	{
	}

	public void Delete_Database_Table(Object[] args)
	{
	}

	public void Table_Row_Saved(Object[] args)
	{
	}

	public void Table_Row_Save_Failed(Object[] args)
	{
	}

	public void DB_Rollback(Object[] args)
	{
	}

	public void Set_SNMP_Fields(Object[] args)
	{
	}

	public void Write_XML_Data(Object[] args)
	{
	}

	public void Clear_Key_Fields(Object[] args)
	{
	}

	public void Revert_Changes(Object[] args)
	{
	}

	public void Confirm_Exit_Window(Object[] args)
	{
	}

	public void Close_Window(Object[] args)
	{
	}

	public void Error_Handling(Object[] args)
	{
	}

	public void Abort(Object[] args)
	{
	}

	public void Populate_Fields_With_Result(Object[] args)
	{
	}

	public void Get_Field_Value(Object[] args)
	{
	}

	public void Clear_All_Fields(Object[] args)
	{
	}

	public void Add_Dynamic_Table_Row(Object[] args)
	{
	}

	public void Change_Table_Row_State(Object[] args)
	{
	}
}
