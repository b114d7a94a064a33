package pnm.config.configwindow;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingWorker;

import org.w3c.dom.Document;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.DynamicTableSpec;
import pnm.config.configmetadata.SpecialWindowValidationSpec;
import pnm.config.configmetadata.StaticTableSpec;
import pnm.config.configmetadata.TableCriteriaFields;
import pnm.config.configmetadata.TableRowValue;
import pnm.config.configmetadata.ValuesFieldMap;
import pnm.config.configmetadata.WindowMessages;
import pnm.config.configmetadata.WindowTab;
import pnm.config.configmetadata.WindowTable;
import pnm.config.configmetadata.WindowType;
import pnm.config.core.AttributeType;
import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;
import pnm.config.misc.Convert;
import pnm.config.misc.ParamFileHandler;
import pnm.newgui.common.NewGuiWindow;
import pnm.newgui.common.PnmTablesListener;
import pnm.ui.ConfigTableModel;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmFieldGroup;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.SearchCriteria;
import pnm.ui.UIButton;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.ui.UICreateTableRow;
import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;
import pnm.util.path.PathConstants;

/**
 * Instances of this class support the generation and population of 
 * Config Windows. The construction of the Graphical Components of Config 
 * Windows is deferred to instances of this class
 */

public class XWindow extends Window 
{
	/** Instance of a logger **/
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(XWindow.class);
	
	Vector<Object>		m_fieldValueList;			// List of Key values for this instance of the window
	
	WindowType 			m_windowType;
	/* List of instances of class FieldGroup that belong to this window */
	Vector<FieldGroup>	m_groupList = new Vector<FieldGroup>();
	Hashtable<Object, Vector<Object>> 
						m_fieldsInGroupTable = new Hashtable<Object, Vector<Object>>();
	
	/* List of Non-Table fields in this Window */
	Vector<XField>		m_nonTableFieldsInWindow = new Vector<XField>();
	
	/* List of instances of class TableRow that belong to this window */
	Vector<TableRow>	m_tableRowsInWindow	= new Vector<TableRow>();
	
	/* List of fields that are part of the table in this window */
	Vector<XField>		m_tableFieldsInWindow = new Vector<XField>();
	
	/* List of all fields on the window */
	Vector<XField>		m_allFieldsInWindow = new Vector<XField>();
	
	/* Class static list of key field names and their associated DB names for STATIC and 
	   DYNAMIC tables, also used as sort keys. A table is represented by its group name.
	   Each group (i.e. table) gets a different vector containing set of keys. */
	private static Hashtable<String, Vector<String>> c_keyTableRowFieldsTable = new Hashtable<String, Vector<String>>();
	
	/* Class static list of key field names and DB names, keyed by DB table name and window name.
	   Key fields are a list of fields that have the individual key property set. */
	private static Hashtable<String, Vector<String>> c_keyFieldsTable = new Hashtable<String, Vector<String>>(); 
	
	/* Names of the error received during save operation i.e. when inserting/modifying 
	 *  table rows */
	private String m_tableRowSaveError = null;
	
	/* Variable that contains the top level windows parameter, the component that is in edit mode */
	private Object m_itemInWindow = null;
	
	/* Class loader for loading special handler classes that are loaded from css */
	private static ClassLoader m_cssclassloader = null;
	
	/** Whether the save data operation is performed on apply.
	 * 
	 */
	private boolean isPerformSaveDataOperation = true;
	
	/** The window's button for make a table row deleted/undeleted.
	 * 
	 */
	private UIButton _deleteUndeleteButton = null;
	
	/** the interface for create a table row.
	 * 
	 */
	private CreateTableRowIfc m_oCreateTableRowIfc = null;
	
	private TreeMap<String, FieldsTable> m_mapTables = null;
	
	/** The companion NewGuiWindow object. 
	 * 
	 */
	private NewGuiWindow m_newGui = null;
	
	/** Set when a row is added from the new gui during Add_Dynamic_Table_Row. 
	 * 
	 */
	private boolean m_bNewGuiAddRow = false;
	
	/**
	 * When set, dependencies on value set are always allowed during population. 
	 */
	private boolean m_bAlwaysAllowDepsFromValueSetOnPopulation = false;
	
	/** Constructor for XWindow class. The constructor is responsible
	 * for the actual creation of the window. 
	 *@param mode		- The mode of the config window. "Add", "Update", etc.
	 *@param window_category	- The panel category of this window
	 *@param window_name		- The name of this window as displayed in the explorer
	 * 						  panel
	 *@param requestor_id	- The panel which requested the window
	 *@param parent_panel_id	- The parent panel. Usually same as the requestor id
	 *@param instance_id		- The instance id
	 *@param region				- The region
	 *@param agent_ip_address	- The IP address of the SNMP agent
	 *@param m_fieldValueList			- List of field values
	 *@param extra				- Not used
	 */
	public XWindow(
				   int mode, int window_category, String window_name, Object requestor_id,
				   Object parent_panel_id, String instance_id, String region,
				   String agent_ip_address, Vector<Object> m_fieldValueList, Object extra) 
	{
		this (mode, window_category, window_name, requestor_id, parent_panel_id,
				instance_id, region, agent_ip_address, m_fieldValueList, extra, null, null);
		
		LOG.enter("XWindow delegate constructor");
		LOG.exit("XWindow");
	}
	
	public XWindow(
			   int mode, int window_category, String window_name, Object requestor_id,
			   Object parent_panel_id, String instance_id, String region,
			   String agent_ip_address, Vector<Object> m_fieldValueList, Object extra, Object m_itemInWindow, NewGuiWindow m_newGui) 
	{
		LOG.enter("XWindow", mode, window_category, window_name, requestor_id,
				parent_panel_id, instance_id, region, agent_ip_address, m_fieldValueList, extra, m_itemInWindow);
		
		if (null != m_newGui) {
			this.m_newGui = m_newGui;
			LOG.debug("XWindow constructor. Creating new gui companion window. New gui window name:" + m_newGui.getWindowName());
		}
		
		// If there is no WindowType the object is left mostly unset: no window, no id, no field
		// lists and no FSM start, so it must not be used as a window.
		m_windowType = WindowType.getByKeys(window_name);
		if (m_windowType != null){
			LOG.trace("XWindow - Creating the UI for Config Window ...");
			
			window_id = PnmWindow.create(window_name, m_windowType.get_icon(), 3);
			if (null != this.m_newGui) {
				this.m_newGui.setWindowId(window_id);
			}
			PnmWindow.addStatusBar(window_id, true);
			PnmWindow.buildMenus  (window_id);
			PnmWindow.setNodeSelected(window_id, window_name);
			PnmWindow.setWindowMode(window_id, mode);
			
			if ((null != this.m_newGui) && (window_id instanceof UIInternalFrame)) {
				((UIInternalFrame)window_id).setAssociatedNewGuiWnd(this.m_newGui);
			}
			
			this.mode			 	= mode;
			this.window_category 	= window_category;
			
			this.window_name		= window_name;
			this.requestor_id		= requestor_id;
			this.parent_panel_id	= parent_panel_id;
			this.agent_ip_address	= agent_ip_address;
			
			this.instance_id 		= instance_id;
			this.region				= region;
	
			window_state			= 0;
			key_DB_table			= m_windowType.get_key_DB_table();
			do_XML					= m_windowType.get_do_XML();
			do_SNMP					= m_windowType.get_do_SNMP();
			modified				= 0;
			window_has_error		= 0;
			request_pending 		= 0;
			interval_timer			= null;
			table_rows_to_save 		= 0;
			DB_transaction_open 	= 0;
			select_SQL_for_update_all = "";
			building_window			= 1;
			populating_window		= 1;	// Assume a window is being populated
	
			this.m_fieldValueList		= m_fieldValueList;
			this.m_itemInWindow = m_itemInWindow;
	
			// Create a class instance key for this Window
			_key = new StringBuilder("win").append("_").append(window_id).toString();
			// Insert this window instance into the class instances table
			classInstancesTable.put(_key, this);
			m_mapTables = new TreeMap<String, FieldsTable>();
			// Start servicing for this window
			start();
		} else {
			LOG.info("XWindow - Cannot find WindowType object for: " + window_name + ". Assuming it is a folder for other windows.");
		}
		LOG.exit("XWindow");
	}	// End XWindow
	
	public static void setCssClassLoader(ClassLoader cssclassloader) {
		LOG.enter("setCssClassLoader", cssclassloader);
		m_cssclassloader = cssclassloader;
		LOG.exit("setCssClassLoader");
	}
	
	public NewGuiWindow getNewGui() {
		return m_newGui;
	}
	
	/**
	 * This method will return true if this window instance indicates that we should skip
	 * the dependencies triggered by value sets while the fields of the window are getting
	 * populated with values.
	 * 
	 * @return true if we are to skip dependencies on value set on population 
	 * when controlled at the object instance level.
	 */
	boolean isSkipDepsFromValueSetOnPopulation() {
		boolean bSkip = false;
		
		if (null != m_windowType) {
			// if the user was not set a permit to always allow triggering dependencies on value set.
			if (false == m_bAlwaysAllowDepsFromValueSetOnPopulation) {
				bSkip = m_windowType.skipAutoStartupDependencies();
			}
		}
		
		return bSkip;
	}
	
	/**
	 * Activate permitting dependencies from value set getting triggered.
	 * 
	 */
	public void setAllowDepsFromValueSetOnPopulation() {
		m_bAlwaysAllowDepsFromValueSetOnPopulation = true;
	}
		
	/**
	 * Method that checks if value changes on startup dependencies are 
	 * disallowed or not
	 * 
	 * @return true if not to proceed with the evaluation of the
	 * dependencies; else false
	 */
	public boolean valueChangeOnStartupDepDisallowed() 
	{
		boolean bSkipDependencies = false;
		
		if (null != m_windowType) {
			bSkipDependencies = m_windowType.skipAutoStartupDependencies();			
		}
		
		return bSkipDependencies;
	}
	
	/** This method returns a modified flag for the window. If the window
	 *  is closed then it returns 0.
	 *@return int  - 1 - modified
	 * 			  - 0 - not modified 
	 */
	@Override
	public int get_modified()
	{
		LOG.enter("get_modified");
		
		int bRet = 0;
		
		// A window in state 2 (closed) always reports not modified.
		if (window_state != 2) 
		{
			bRet = (isWindowModified() ? 1 : 0);
		}
		
		LOG.exit("get_modified", bRet);
		
		return bRet;
	}	// End get_modified
	
	/** This method returns the value of the instance identifier for this window.
	 *@return Vector - List containing the instance identifiers for this window
	 */

	public Vector<Object> get_instance_identifiers ()
	{
		LOG.enter("get_instance_identifiers");
		LOG.exit("get_instance_identifiers", m_fieldValueList);
		return m_fieldValueList;
	}	// End get_instance_identifier
	
	/** Returns the current state of m_itemInWindow
	 * it is a top level windows parameter, the component that is in edit mode
	 */
	public Object getItemInWindow() {
		LOG.enter("getItemInWindow");
		LOG.exit("getItemInWindow", m_itemInWindow);
		return m_itemInWindow;
	}	// End getItemInWindow
	
	/** This method returns all the XField (including Table) elements in this window
	 * 
	 *@return Enumeration - Returns a Vector of XField (including Table) 
	 *						elements that belong to this window
	 */
	public Enumeration<XField> getFieldsInWindow() 
	{
		LOG.enter("getFieldsInWindow");
		LOG.exit("getFieldsInWindow");
		return m_allFieldsInWindow.elements();
	}	// End getFieldsInWindow
	
	/** This method returns a list of Non-Table XField elements in this window
	 * 
	 *@return Enumeration - Returns a Vector of XField (not including fields 
	 *						inside a table) elements that belong to this window
	 */
	public Enumeration<XField> getNonTableFieldsInWindow() 
	{
		LOG.enter("getNonTableFieldsInWindow");
		LOG.exit("getNonTableFieldsInWindow");
		return m_nonTableFieldsInWindow.elements();
	}	// End getNonTableFieldsInWindow
	
	/** This method returns the all the FieldGroup elements in this window
	 * 
	 *@return Enumeration - Returns a Vector of FieldGroup elements that 
	 *								belong to this window
	 */
	public Enumeration<FieldGroup> getGroupsInWindow() 
	{
		LOG.enter("getGroupsInWindow");
		LOG.exit("getGroupsInWindow");
		return m_groupList.elements();
	}	// End getGroupsInWindow
	
	/** This method returns all  the TableRow elements in this window
	 * 
	 *@return Enumeration - Returns a Vector of TableRow elements that 
	 *								belong to this window
	 */
	
	public Enumeration<TableRow> getTableRowsInWindow() 
	{
		LOG.enter("getTableRowsInWindow");
		LOG.exit("getTableRowsInWindow");
		return m_tableRowsInWindow.elements();
	}	// End getTableRowsInWindow
	
	/** This method returns all the Field elements that belong to a table
	 * 		 (STATIC or DYNAMIC)
	 * 
	 *@return Enumeration - Returns a Vector of XField (except Table)
	 *						elements that belong to this window and are 
	 *						inside a table
	 */
	public Enumeration<XField> getTableFieldsInWindow() 
	{
		LOG.enter("getTableFieldsInWindow");
		LOG.exit("getTableFieldsInWindow");
		return m_tableFieldsInWindow.elements();
	}	// End getTableFieldsInWindow
	
	/** This method sets a the change indicator for the field object
	 * that has been passed as a parameter to this method.
	 *  
	 * @param field		- The Field object
	 * @param indicator - The indicator value
	 */
	private void setIndicatorForField(XField field, int indicator) 
	{
		LOG.enter("setIndicatorForField", field, indicator);
		
		if (field.get_is_in_a_table() == 1) {
			// This field is a field inside a STATIC or DYNAMIC table
			Object	tf_id		= field.get_group_id();
			TableRow row_id 	= TableRow.getByKeys(tf_id);
			
			if (row_id != null) {
				Object _tableId = row_id.get_table_id();
				// If the table is a DYNAMIC table and is a new row then we convert 
				// indicator to new row indicator
				if (_tableId instanceof UIConfigTable && ((UIConfigTable)_tableId).isTableDynamic()) {
					// On a new row of a dynamic table, indicators 1 and 2 become 3 and 4, so the
					// new-row marker survives changes and errors.
					if (1 == row_id.is_a_new_row) {
						switch (indicator) {
							case 1:
								indicator = 3;
								break;
							case 2:
								indicator = 4;
								break;
							default:
								break;
						}
					}
				}
				
				row_id.set_change_indicator(indicator);
				PnmTable.setRowIndicator(_tableId, tf_id, indicator);
				// Set the indicator on the new gui in the corresponding jtable cell
				setCellIndicatorOnNewGui(_tableId, tf_id, field.get_column_id(), indicator);
			} else {
				LOG.error("setIndicatorForField - Cannot find TableRow for table field");
			}
		} else {
			// NON-Table field
			field.set_change_indicator(indicator);
			PnmField.setIndicator(field.get_field_id(), indicator);
		}
		
		LOG.exit("setIndicatorForField");
	}	// End setIndicatorForField
	
	/** This method iterates through all the fields in the window and returns 
	 *	the first editable field encountered
	 *
	 *@return Object - Returns the field id of the first editable field else 
	 *			  it returns null
	 */
	public Object getFirstEditableField() 
	{
		LOG.enter("getFirstEditableField");
		
		Object objRet = null;
		
		Enumeration<XField> enum_objs = m_allFieldsInWindow.elements();
		
		boolean  bFound = false;
		XField xfField = null;
		while (enum_objs.hasMoreElements() && (false == bFound)) 
		{
			xfField = enum_objs.nextElement();
			
			if ((xfField.get_display() == 1) && (xfField.get_field_state() == 1)) 
			{
				bFound = true;
				objRet = xfField.get_field_id();
			} 
		}

		LOG.exit("getFirstEditableField", objRet);
		
		return objRet;
	}	// End getFirstEditableField
	
	/** This method is used to destroy this XWindow.
	 */
	@Override
	public void delete()
	{
		LOG.enter("delete");
		m_newGui = null;
		((UIInternalFrame)window_id).setAssociatedNewGuiWnd(null);
		super.delete();
		// Throws a NullPointerException if the "global.managertype" property is not set.
		if (System.getProperty("global.managertype").equals("element")) {
			stopFSM();
		}
		LOG.exit("delete");
	}	// End delete
	
	/** This method creates all the tabs, groups, fields and tables on the 
	 *	config window, fills the default rows of the STATIC tables and then
	 *	starts populating the key fields.
	 *	@param event_params - Not used
	 */
	@Override
	public void Creation(Object[] event_params) 
	{
		LOG.enter("Creation", new Object[] { event_params });
		String group_name = null;
		String field_name = null;
		Vector<Object> tableFieldSpecs = null;
		Object table_id = null;
		
		boolean bInTable = false;
		boolean bCriteriaField = false;
		
		key_DB_table = m_windowType.get_key_DB_table();		
		
		group_name = m_windowType.get_first_UI_group();
		String first_tab_name = m_windowType.get_first_UI_tab();

		WindowTab win_tab= null;
		
		boolean bUseTab = false;
		WindowTab window_tab = WindowTab.getByKeys(window_name, first_tab_name);
		
		if (null != window_tab) 
		{
			String next_tab = window_tab.get_next_tab_name();
			if (null != next_tab && false == next_tab.equals(""))
			{
				bUseTab = true;
				LOG.trace("Creation - Adding first tab: ", first_tab_name);
				PnmWindow.addTab(first_tab_name, window_tab.get_tab_label_code(), window_id);

				while (null != next_tab && false == next_tab.equals("")) 
				{
					win_tab = WindowTab.getByKeys(window_name, next_tab);
					if (null != win_tab) 
					{
						LOG.trace("Creation - Adding next tab: ", next_tab);
						PnmWindow.addTab(next_tab, win_tab.get_tab_label_code(), window_id);
						next_tab = win_tab.get_next_tab_name();
					} 
					else 
					{
						LOG.error("Creation - Cannot find WindowTab for: ", next_tab);
						next_tab = null;
					}
				}
			}	// End if (null != next_tab && false == next_tab.equals(""))
		} 
		else 
		{
			LOG.error("Creation - Cannot find the first UI tab ", first_tab_name, " for: ", window_name, "! Not building any tabs!!");
		}

		Vector<String> static_column_labels			= null;
		Vector<String> static_column_names			= null;
		Vector<Object> static_column_types			= null;
		Vector<Object> static_column_default_values	= null;

		// Generate the window structures (UI Groups, Tables and Fields) using the configuration data
		
		while (null != group_name && false == group_name.equals("")) 
		{
			// Create the group(s) and the table(s) and their corresponding fields
			LOG.trace("Creation - Building UIGroup ", group_name);
			
			ConfigurationGroups configurationGroup = ConfigurationGroups.getByKeys(group_name);
		
			if (null != configurationGroup) 
			{
				// Found a Static/Dynamic group (i.e. a table)
				int group_table_type = configurationGroup.get_table_type();
				boolean bTable = (group_table_type != 0);
				
				if (bTable) 
				{
					// This group is a STATIC or DYNAMIC table
					static_column_labels 		= new Vector<String>();
					static_column_names  		= new Vector<String>();
					static_column_types	  		= new Vector<Object>();
					static_column_default_values= new Vector<Object>();
				}
				
				Object group_id = null;
				// Add an UI group with the label code corresponding to the group
				if (true == bUseTab) 
				{
					LOG.trace("Creation - Adding the Group: ", group_name, " to the tab: ", configurationGroup.get_tab_name());
					group_id = PnmWindow.addFieldGroup(window_id, configurationGroup.get_group_label_code(), configurationGroup.get_tab_name());
				} 
				else 
				{
					LOG.trace("Creation - Adding the Group: ", group_name, " to the Window");
					group_id = PnmWindow.addFieldGroup(window_id, configurationGroup.get_group_label_code());
				}
			
				int group_state = configurationGroup.get_group_default_state();
				GroupDependencySpec gds = GroupDependencySpec.getByKeys(group_name);
				if (gds != null) 
				{
					group_state = gds.get_requested_ui_state();
					LOG.trace("Creation - Setting state of group: ", group_name, " to ", group_state, " b'cos of a GroupDependency Spec");
				}
				if (group_state == 1)
					PnmFieldGroup.setEnabled(group_id, true);
				else
					PnmFieldGroup.setEnabled(group_id, false);
				if (group_state == 2) 
				{
					group_state = configurationGroup.get_group_default_state();
				}
				m_groupList.addElement(new FieldGroup(
												group_id, 
												window_id,
												configurationGroup.get_tab_name(), 
												window_name,
												group_name, 
												group_state,
												configurationGroup.get_group_default_state(),
												group_table_type,
												configurationGroup.get_group_access_level()));

				field_name = configurationGroup.get_first_UI_field();
				AttributeType Attribute_type = null;
				String default_value = null;
				
				tableFieldSpecs = new Vector<Object>();
				m_fieldsInGroupTable.put(group_id, tableFieldSpecs);
				// for each field configured for this group
				while (null != field_name && false == field_name.equals("")) 
				{
					ConfigurationFields configurationFields = ConfigurationFields.getByKeys(field_name);
					if (null != configurationFields) 
					{
						Attribute_type = AttributeType.getByKeys(configurationFields.get_attribute_type());
						if (Attribute_type == null) 
						{
							LOG.error("Creation - Unable to find AttributType for: ", field_name);
							field_name = configurationFields.get_next_field_name();
							continue;
						}
				
						Enumeration multi_value_deps_enum = null;
						Vector<Object> multi_value_deps = null;
						if (bTable) 
						{
							bInTable = true;
							bCriteriaField = false;
							// This is a STATIC or DYNAMIC table i. e. a potential candidate to be in a table
							
							// Check if this field has some table criteria defined
							TableCriteriaFields tcf_obj = TableCriteriaFields.getByKeys(field_name, group_name);
							
							if (null != tcf_obj) 
							{
								LOG.trace("Creation - Field is a Criteria field: ", field_name);
								bCriteriaField = true;	// Possible a key field
								// A criteria field marked as not in the table gets no column and
								// no TableFieldSpec; it is built only as a plain field.
								if (0 == tcf_obj.get_is_in_the_table()) 
								{
									// The user has specified this field NOT to be in the table
									bInTable = false;
								}
							}
							
							if (bInTable && configurationFields.get_display() == 1) 
							{
								LOG.trace("Creation - Adding column to table: ", configurationFields.get_field_label_code());
								static_column_labels.addElement	  		(configurationFields.get_field_label_code());
								static_column_names.addElement	  		(configurationFields.get_field_name());
								static_column_types.addElement	  		(configurationFields.get_attribute_type());
								// ENUM columns get an Integer default value
								if (Attribute_type.get_data_type() == ENUM)
								{
									default_value = configurationFields.get_default_value();
									if (default_value != null) 
									{
										static_column_default_values.addElement(new Integer(default_value));
									}
									else
									{
										LOG.error("Creation - null default value for ENUM!");							
										static_column_default_values.addElement(INT_FALSE);
									}
								}
								else
								{
									static_column_default_values.addElement	(configurationFields.get_default_value());
								}
							}
						}	// End if(bTable)
						// Check if this field has any dependencies attached to it
						// and construct a vector per type of dependency. A particular
						// vector will be null if there is no such dependency.

						{
							Enumeration value_deps_enum = null;
							Vector<Object> value_deps = null;
							
							value_deps_enum = ValueDependency.getInstances();
							ValueDependency vd_obj = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								vd_obj = (ValueDependency) value_deps_enum.nextElement();
								if (vd_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (value_deps == null) 
									{
										value_deps = new Vector<Object>();
									}
									value_deps.addElement(vd_obj);
								}
							}	// End while
							
							value_deps_enum = GroupDependency.getInstances();
							GroupDependency gd_obj = null;
							Vector<Object> group_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								gd_obj = (GroupDependency) value_deps_enum.nextElement();
								if (gd_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (group_deps == null) 
									{
										group_deps = new Vector<Object>();
									}
									group_deps.addElement(gd_obj);
								}
							}	// End while
							
							value_deps_enum = TabDependency.getInstances();
							TabDependency td_obj = null;
							Vector<Object> tab_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								td_obj = (TabDependency) value_deps_enum.nextElement();
								if (td_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (tab_deps == null) 
									{
										tab_deps = new Vector<Object>();
									}
									tab_deps.addElement(td_obj);
								}
							}	// End while
							
							value_deps_enum = EnumDependency.getInstances();
							EnumDependency ed_obj = null;
							Vector<Object> enum_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								ed_obj = (EnumDependency) value_deps_enum.nextElement();
								if (ed_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (enum_deps == null) 
									{
										enum_deps = new Vector<Object>();
									}
									enum_deps.addElement(ed_obj);
								}
							}	// End while
							
							value_deps_enum = RangeDependency.getInstances();
							RangeDependency rd_obj = null;
							Vector<Object> range_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								rd_obj = (RangeDependency) value_deps_enum.nextElement();
								if (rd_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (range_deps == null) 
									{
										range_deps = new Vector<Object>();
									}
									range_deps.addElement(rd_obj);
								}
							}	// End while
							
							value_deps_enum = StaticTableRowDependency.getInstances();
							StaticTableRowDependency st_obj = null;
							Vector<Object> st_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								st_obj = (StaticTableRowDependency) value_deps_enum.nextElement();
								if (st_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (st_deps == null) 
									{
										st_deps = new Vector<Object>();
									}
									st_deps.addElement(st_obj);
								}
							}	// End while
							
							EqualityDependency eq_obj = null;
							value_deps_enum = EqualityDependency.getInstances();
							Vector<Object> equ_deps = null;
							while (value_deps_enum.hasMoreElements()) 
							{
								eq_obj = (EqualityDependency) value_deps_enum.nextElement();
								if (eq_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (equ_deps == null) 
									{
										equ_deps = new Vector<Object>();
									}
									equ_deps.addElement(eq_obj);
								}
								
								// A two way dependency also applies in the reverse direction
								if (false == eq_obj.isOneWayDependency()) 
								{
									if (eq_obj.get_dependent_field_name().equals(field_name)) 
									{
										if (equ_deps == null) 
										{
											equ_deps = new Vector<Object>();
										}
										eq_obj = new EqualityDependency(field_name, eq_obj.get_field_name(), 3);
										equ_deps.addElement(eq_obj);
									}
								}
							}	// End while
													
							Enumeration comp_deps_enum 			= null;
							ComputationDependency comp_obj 		= null;
							Vector<Object> comp_deps 			= null;
							
							// List of ComputationDependencies for this field
							comp_deps_enum = ComputationDependency.getInstances();
							while (comp_deps_enum.hasMoreElements()) 
							{
								comp_obj = (ComputationDependency) comp_deps_enum.nextElement();
								
								if (comp_obj.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field
									if (comp_deps == null) 
									{
										comp_deps = new Vector<Object>();
									}
									comp_deps.addElement(comp_obj);
								}
							}	// End while
							
							//check if there is a Values related to this field. If there is one, then
							//the fields in the group "values_group_name" will have their values populated. 
							String values_group_name = null;
							Enumeration vfm_enum = null;
							boolean values_found = false;
							ValuesFieldMap vfm_obj = null;
							vfm_enum = ValuesFieldMap.getInstances();
							while (vfm_enum.hasMoreElements() && !values_found) 
							{
								vfm_obj = (ValuesFieldMap) vfm_enum.nextElement();
								if (vfm_obj.get_field_name().equals(field_name)) 
								{
								    values_found = true;
								    values_group_name = vfm_obj.get_values_group_name();
								    LOG.error("Creation - Field is a VALUES field: ", field_name);
								}
							}	// End while
							
							MultiValueDependency multi_value_dep = null;
							
							multi_value_deps_enum = MultiValueDependency.getInstances();
							while (multi_value_deps_enum.hasMoreElements()) 
							{
								multi_value_dep = (MultiValueDependency) multi_value_deps_enum.nextElement();
								if (multi_value_dep.get_field_name().equals(field_name)) 
								{
									// Found a Dependency for this field!
									if (multi_value_deps == null) 
									{
										multi_value_deps = new Vector<Object>();
									}
									multi_value_deps.addElement(multi_value_dep);
								}
							}	// End while
							
							// If the field is a criteria field or not in a table then we now
							// actually create the UI components (or XField object instances)
							if (bCriteriaField || false == bTable) 
							{
								XField ui_field_object = XFieldFactory.createField(
																	group_id, 
																	window_id, 
																	window_name, 
																	group_name, 
																	configurationFields, 
																	value_deps, 
																	group_deps, 
																	enum_deps, 
																	range_deps, 
																	st_deps, 
																	equ_deps, 
																	comp_deps, 
																	multi_value_deps, 
																	tab_deps, 
																	Attribute_type.get_data_type(), 
																	values_group_name, 
																	(bCriteriaField ? 1 : 0), 
																	this);
								
								if (null == ui_field_object) 
								{
									LOG.error("Creation - field cannot be created!!!");
									field_name = configurationFields.get_next_field_name();
									continue;
								}
								
								// Criteria fields are left out of the group's field spec list,
								// because createTableRow casts every entry of that list to
								// TableFieldSpec.
								if (false == bCriteriaField ) 
								{
									tableFieldSpecs.addElement(ui_field_object);
								} 								
	
								// The field is part of the group but not a part of a table
								m_nonTableFieldsInWindow.addElement(ui_field_object);
								// All fields List
								m_allFieldsInWindow.addElement(ui_field_object);
							}
							
							// We now actually create just the spec for the TableFieldSpecs object instances
							if (bTable && bInTable) 
							{
								TableFieldSpec tfs = new TableFieldSpec(
																	TableFieldSpec.getInternalID(),
																	null, // field object id
																	window_id, 
																	group_id,
																	table_id, 
																	window_name, 
																	group_name, 
																	configurationFields.get_field_name(), 
																	configurationFields.get_attribute_type(), 
																	Attribute_type.get_data_type(), 
																	enum_deps, 
																	value_deps, 
																	group_deps, 
																	range_deps, 
																	null,
																	st_deps, 
																	equ_deps, 
																	comp_deps, 
																	multi_value_deps, 
																	tab_deps, 
																	configurationFields.get_default_value(), 
																	configurationFields.get_default_state(), 
																	configurationFields.get_display(), 
																	configurationFields.get_access_level(), 
																	configurationFields.get_db_validation_spec_name(), 
																	configurationFields.get_db_table_name(), 
																	configurationFields.get_db_field_name(), 
																	configurationFields.get_db_access_level(), 
																	configurationFields.get_is_key(), 
																	configurationFields.get_clear_on_new(), 
																	configurationFields.get_special_validator_class_name(), 
																	configurationFields.get_is_mandatory(), 
																	values_group_name);
								
								tableFieldSpecs.addElement(tfs);
								
								if (configurationFields.get_is_key() == 1) 
								{
									// A key table field is added to the static key list once per
									// group name; this list stays across windows because it is
									// class static.
									Vector<String> fld_names = c_keyTableRowFieldsTable.get(group_name);
									if (null == fld_names) 
									{
										fld_names = new Vector<String>();
										c_keyTableRowFieldsTable.put(group_name, fld_names);
									}									
									
									// Names and DB names are stored as adjacent pairs, and the
									// contains check stops a second window built from the same
									// group from adding them again.
									if (false == fld_names.contains(configurationFields.get_field_name())) 
									{
										fld_names.addElement(configurationFields.get_field_name());
										fld_names.addElement(configurationFields.get_db_field_name());
									}			
								}
							}
							
							if (configurationFields.get_is_key() == 1) 
							{
								// Update the list of key fields table for this window
								Vector<String> _vTempFields = c_keyFieldsTable.get(configurationFields.get_db_table_name() + window_name);
								
								if (null == _vTempFields) 
								{
									_vTempFields = new Vector<String>();
									c_keyFieldsTable.put(configurationFields.get_db_table_name() + window_name, _vTempFields);
								}
								
								if (false == _vTempFields.contains(configurationFields.get_field_name())) 
								{
									_vTempFields.addElement (configurationFields.get_field_name());
									_vTempFields.addElement (configurationFields.get_db_field_name());
								}
							}
							
							field_name = configurationFields.get_next_field_name();
						}
					} 
					else 
					{
						LOG.error("Creation - Unable to find ConfigurationFields for: ", field_name);
						break;
					}
				}	// End while (while there are more fields in this group)
	
				// Check if the group is a STATIC/DYNAMIC table group
				if (true == bTable) 
				{
					// Yes the this group is of a STATIC or DYNAMIC table
					LOG.trace("Creation - Creating table ...");
					
					if (group_table_type == 2) 
					{
						DynamicTableSpec dts = DynamicTableSpec.getByKeys(group_name);
						// Assumes every dynamic table group has a DynamicTableSpec; without one
						// this line throws a NullPointerException.
						String dynamic_delete_op_handler = dts.get_delete_op_handler();
						
						Object[] params_for_delete_op = null;

						boolean create_buttons = true;
						
						if (null != dynamic_delete_op_handler) 
						{
							// A delete handler named "no_modification" makes the table read only,
							// so no create or delete buttons are added.
							if (dynamic_delete_op_handler.equals("no_modification")) 
							{
								// Special case. The dynamic table cannot be modified
								create_buttons = false;
							}
						}
	
						if (create_buttons) 
						{
							// If a Dynamic table is found then create one button for adding a 
							// new row, and one button for deleting an existing row
							LOG.trace("Creation - Creating Dynamic table buttons ...");
							
							// Add Create Row button
							Object[] params_for_add_row = {group_id, group_name};
							PnmFieldGroup.addButton(group_id, "Create Row(s)", "win47__add_table_row", 
													params_for_add_row, this);
							
							// The array is handed to the delete button before the table exists;
							// its group name and table id are filled in after the table is
							// created.
							params_for_delete_op = new Object[2];
							// group name,
							// table id object(UIConfigTable
							_deleteUndeleteButton = PnmFieldGroup.addButton(group_id, 
									   			 								"Delete Row", 
									   											"win48__table_row_state_changed", 
									   											params_for_delete_op, 
									   											this);
							_deleteUndeleteButton.setPreferredSize(new Dimension(110, 25));
							_deleteUndeleteButton.setEnabled(false);
						}
						
						table_id = PnmTable.createDynamicTable (
																static_column_labels, 
																static_column_types, 
																static_column_default_values, 
																dts, 
																_deleteUndeleteButton);
						
						// params_for_delete_op exists only when the buttons were created.
						if (create_buttons) {
							params_for_delete_op[0] = group_name;
							params_for_delete_op[1] = table_id;
						}
				
					} 
					else 
					{
						// This is a STATIC table
						table_id = PnmTable.createStaticTable(
																static_column_labels, 
																static_column_types,
																static_column_default_values);
					}
					
					((UIConfigTable)table_id).setPaintComponent(false);
					// With a new gui companion the table is not added to the UI group
					// of this window; the new gui is notified instead
					if (null == getNewGui()) {
						LOG.trace("Creation - Adding the table to the window ...");
						PnmFieldGroup.addTable(group_id, table_id);
					}
					// notify the new gui that the new table is added
					if (null != getNewGui() 
							&& table_id instanceof UIConfigTable) 
					{
						PnmTablesListener pnmTablesListener = getNewGui().getPnmTablesListener();
						UIConfigTable _tableId = (UIConfigTable) table_id;
						if (group_table_type == 2 && null != pnmTablesListener) {
							pnmTablesListener.pnmDynamicTableAdded(_tableId, group_name, 
									static_column_names, static_column_labels, static_column_default_values, 
									DynamicTableSpec.getByKeys(group_name).get_max_num_of_rows());
						}
						if (group_table_type == 1 && null != pnmTablesListener) {
							pnmTablesListener.pnmStaticTableAdded(_tableId, group_name, static_column_names, 
									static_column_labels, static_column_default_values, getNumOfRowsForStaticTable(group_name));
						}
					}
					
					// Set the table_id object value for all the table field spec objects, 
					// which are part of the table, that we may have just now created.
					TableFieldSpec tfs = null;
					Enumeration group_fields = tableFieldSpecs.elements();
					while (group_fields.hasMoreElements()) 
					{
						tfs = (TableFieldSpec) group_fields.nextElement();
						tfs.set_table_id(table_id);
					}	// End while
					
					// If this is a STATIC table then check if we need to fill some default rows
					if (group_table_type == 1) 
					{
						StaticTableSpec sts = StaticTableSpec.getByKeys(group_name);
						
						if (null != sts) 
						{
							// STATIC table, now look for default rows for this table
							int first_row_value_id = sts.get_first_row_value_id();
							TableRowValue tab_row_value = null;
							
							// Default static rows form a linked list of row value ids that ends at
							// 0; a missing link stops the walk instead of looping.
							while (first_row_value_id != 0) 
							{
								tab_row_value = TableRowValue.getByKeys(first_row_value_id, group_name);
								
								if (null != tab_row_value) 
								{
									createTableRow(1, tab_row_value.get_row_value_list(), null, group_id, true);
									
									first_row_value_id = tab_row_value.get_next_row_value_id();
								} // End if(null != tab_row_value.)
								else 
								{
									LOG.error("Creation - Unable to find TableRowValue for row id: ", first_row_value_id);
									break;
								}
							}	// End while(first_row_value_id != 0)
						} // End if(null != sts)
						else 
						{
							LOG.error("Creation - Cannot find StaticTableSpec for group: ", group_name);
						}
					}	// End if STATIC table
				}	// End if(is_a_table)
				
				group_name = configurationGroup.get_next_group_name();
			} // End if (configurationGroup != null) 
			else 
			{
				LOG.error("Creation - Unable to find ConfigurationGroups for ", group_name);
				break;
			}
		}	// End while(group_name
		
		// Set the window close handler
		PnmWindow.setCloseEvent(window_id, "win13__user_exit", null, this);
		
		if (null == getNewGui()) {
			PnmWindow.setToPreferredSize(window_id);
		}
		// Lock the window
		PnmWindow.lock(window_id);
		// And now actually populate the window
		Object args[] = new Object[1];
		args[0] = m_fieldValueList;
		
		// Creation ends by starting key field population; the window stays locked until
		// Allow_User_Input.
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win5__populate_key_fields",
                				args), 
                this);
		
		LOG.exit("Creation");
	}	// End Creation
	
	private int getNumOfRowsForStaticTable(String groupName) {
		LOG.enter("getNumOfRowsForStaticTable", groupName);
		
		int nCount = 0;		
		StaticTableSpec staticTableSpec = StaticTableSpec.getByKeys(groupName);
		
		if (null != staticTableSpec) 
		{
			// STATIC table, now look for default rows for this table
			int _rowValueId = staticTableSpec.get_first_row_value_id();
			TableRowValue objRowValue = null;
			
			while (_rowValueId != 0) 
			{
				objRowValue = TableRowValue.getByKeys(_rowValueId, groupName);
				
				if (null != objRowValue) 
				{
					nCount++;
					// Get the next row id associated with this table id 
					_rowValueId = objRowValue.get_next_row_value_id();
				}
				else
				{
					break;
				}
			}	// End while(_rowValueId != 0)
		}
		
		LOG.exit("getNumOfRowsForStaticTable", nCount);
		
		return nCount;
	}
	
	/** This method populates all the key fields for this window with the 
	 *	values that the user has selected in the explorer panel
	 * 	@param event_params - List containing the key fields and their correspnding values
	 */
	@Override
	public void Populate_Key_Fields(Object[] event_params) 
	{
		LOG.enter("Populate_Key_Fields", new Object[] {event_params});
		// Compare each name-value pair in the input list against each field name for this window
		// till a match is found.
		m_fieldValueList = (Vector<Object>) event_params[0];
		if (null != m_fieldValueList) 
		{
			Enumeration enum_params = m_fieldValueList.elements();
			while (enum_params.hasMoreElements()) 
			{
				// The key list alternates name and value, so it needs an even length; an odd
				// length throws when the last value is read.
				String field_name = (String) enum_params.nextElement();
				Object field_value = enum_params.nextElement();
				
				// Locate the corresponding field object and set its value to the given value
				Enumeration<XField> enum_objs = m_nonTableFieldsInWindow.elements();
				boolean bFound = false;
				XField xf_obj = null;
				while (enum_objs.hasMoreElements() && (false == bFound)) 
				{
					xf_obj = enum_objs.nextElement();
					if (xf_obj.get_field_name().equals(field_name)) 
					{
						// We found the field object this new value is for
						bFound = true;

						LOG.trace("Populate_Key_Fields - Field ", xf_obj.get_field_name(),	"has been given a value ", field_value);
	
						// Mode 4 keeps the raw value so it can be used as an update-all criterion;
						// ENUM values (type 2) are never converted.
						if (field_value != null && mode != 4 && xf_obj.get_data_type() != ENUM) 
						{
							if (xf_obj.get_data_type() == STRING) 
							{
								field_value = Convert.dbValToUIVal(xf_obj.get_field_type(), (String) field_value);
							} 
							else 
							{
								// Non-string values must parse as integers, or
								// NumberFormatException leaves this method.
								int iValue = Integer.parseInt((String)field_value);
								// Get the String value from the database value for the field type of this property
								String sStr = Convert.dbValToUIVal(xf_obj.get_field_type(), iValue);
								field_value = sStr;
							}
						}
	
						Object[] oVals = new Object[2];
						if (field_value instanceof SearchCriteria) 
						{
							oVals[0] = ((SearchCriteria) field_value).toString();
						} 
						else 
						{
							// A value that is neither a String nor a SearchCriteria fails this
							// cast with a ClassCastException.
							oVals[0] = (String) field_value;
						}
						// Passing true clears the dirty flag, so loaded key values do not count as
						// user changes.
						oVals[1] = new Boolean(true); // Forces clear the dirty flag
						PnmEventDistributor.generateEvent(
			                    new PnmEvent( 	"fld3__set_value",
			                    				oVals), 
			                    				xf_obj);
											
						if (mode == 4) 
						{
							LOG.trace("Populate_Key_Fields - Updata All mode, Field -> ", xf_obj.get_field_name(), "will be used as a key");
							xf_obj.set_key_for_update_all(1);
							xf_obj.set_criteria_value(field_value);
						}
					}	// End if (xf_obj.get_field_name().equals(field_name)) 
				}		// End while (enum_objs.hasMoreElements()) 
				if (!bFound) {
					LOG.error("Populate_Key_Fields - Cannot find Field ", field_name, " in Populate_Key_Fields");
				}
			}	// End while (enum_params.hasMoreElements()) 
		}	// End if (null != m_fieldValueList) 
		
		PnmEventDistributor.generateEvent(
				new PnmEvent(
							"win4__get_snmp_fields",
							null
							),
                this
              );
		
		LOG.exit("Populate_Key_Fields");
	}	// End Populate_Key_Fields
	
	/** This generates an event for the window. It is used in all the 
	 * methods that are not implemented in this class.
	 * @param event  the event for the window
	 */
	private void generateEvent(String event) {
		LOG.enter("generateEvent", event);
		PnmEventDistributor.generateEvent(
				new PnmEvent(event, null), 
				this);
		LOG.exit("generateEvent");
	}
	
	/** This method should do the actual database fetch operation. This
	 * 	method is not implemented in this class.
	 * @param event_params  parameters required for the database query
	 */
	@Override
	public void Get_Database_Fields (Object[] event_params) 
	{
		LOG.enter("Get_Database_Fields", new Object[] { event_params });
		generateEvent("win6__database_table_done");
		LOG.exit("Get_Database_Fields");
	}	// End Get_DataBase_Fields
	
	/** This method should do the actual SNMP fetch operation. This
	 * 	method is not implemented in this class.
	 * @param event_params  parameters required for the SNMP query
	 */
	@Override
	public void Get_SNMP_Fields (Object[] event_params) 
	{
		LOG.enter("Get_SNMP_Fields", new Object[] { event_params });
		boolean no_snmp_to_get = true;
		
		// No SNMP is fetched here, so this always finishes at once with SNMP done.
		if ( request_pending == 1)
		{
			request_pending 	= 0;
		}
		
		if (no_snmp_to_get) 
		{
			LOG.trace("Get_SNMP_Fields - No SNMP fields to get!");
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win7__SNMP_done",
	                				null
	                				), 
	                this);
		}// End if (no_snmp_to_get)
		
		LOG.exit("Get_SNMP_Fields");
	}	// End Get_SNMP_Fields
	
	/** This method continues with the next database table of the window, or
	 * 	with the SNMP fields when there is none left.
	 * @param event_params  parameters required for the database query
	 */
	@Override
	public void Get_Next_Database_Fields (Object[] event_params) 
	{
		LOG.enter("Get_Next_Database_Fields", new Object[] { event_params });
		String from_DB_table = null;
		// event_params[0] may itself be an Object[] holding the table name
		if (event_params[0] instanceof Object[])
		{
			from_DB_table = (String) ((Object[]) event_params[0])[0];
		}
		else
		{
			from_DB_table = (String) event_params[0];
		}
		
		request_pending = 0;
		WindowTable win_table = WindowTable.getByKeys(window_name, from_DB_table);
		
		if (null != win_table) 
		{
			// The tables form a linked list, and a null next name ends it and moves on to SNMP.
			if (null != win_table.get_next_table_name()) 
			{
				LOG.trace("Get_Next_Database_Fields - Getting next set of Database Fields ...");
				Object[] params = new Object[1];
				params[0] = win_table.get_next_table_name();
				PnmEventDistributor.generateEvent(
										new PnmEvent(
												"win3__get_database_fields",
												params	
				),	
				this
				);
			} 
			else 
			{
				LOG.trace("Get_Next_Database_Fields - Done with DB Fields. Getting SNMP fields ...");
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win4__get_snmp_fields",
		                				null
		                				), 
		                this);
			}
		} 
		else 
		{
			LOG.trace("Get_Next_Database_Fields - No more WindowTable entries!", "Getting SNMP fields ...");
			PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win4__get_snmp_fields",
                				null
                				), 
                this);
		}
		
		LOG.exit("Get_Next_Database_Fields");
	}	// End Get_Next_Database_Fields
	
	/** Sorts the table according to the key fields
	 * 	Input is group name and the UIConfigTable object, output the table sorted
	 * 	@param groupname  the name of the group that is selected
	 * 	@param table      the object
	 * 	@return true if the table was sorted
	 */
	private boolean sortTable(final String groupname, final UIConfigTable table)
	{
		LOG.enter("sortTable", groupname, table);
		boolean performedSort = false;
		
		if (null != groupname && null != table)
		{
			Vector<String> sortedColumnsNames = c_keyTableRowFieldsTable.get(groupname);
			if (null != sortedColumnsNames && sortedColumnsNames.size() > 0)
			{
				// We have to know where those columns are using the key.
				ConfigTableModel model = table.getTableModel();
				if (null == model) 
				{
					LOG.exit("sortTable", performedSort);
					return performedSort;
				}
				String[] modelColumnNames = new String[model.getColumnCount()];
				for (int j = 0; j < model.getColumnCount(); j++)
				{
					modelColumnNames[j] = model.getColumnName(j);
				}
				
				int keyIdx = 0;
				// The key vector holds a field name and a DB field name for each key, so its size
				// halves to give the number of sort columns.
				int[] columns = new int[sortedColumnsNames.size() / 2];
				int[] sortJTypes = new int[sortedColumnsNames.size() / 2];
				// The key vector holds field names and DB field names alternately
				for (int i = 0; i < sortedColumnsNames.size(); i += 2)
				{
					String fieldsName = sortedColumnsNames.elementAt(i);
					if (null == fieldsName) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					
					ConfigurationFields fld = ConfigurationFields.getByKeys(fieldsName);
					if (null == fld) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					
					String attType = fld.get_attribute_type();
					if (attType == null) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					
					AttributeType createdField = AttributeType.getByKeys(attType);
					if (createdField == null) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					
					// only integer and string columns are sortable
					int dataType = createdField.get_data_type();
					// Sorting is skipped entirely if any key column is neither type 1 nor type 4;
					// the key columns are never sorted only in part.
					if (dataType != 1 && dataType != 4) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					sortJTypes[keyIdx] = dataType;
					
					String labelCode = fld.get_field_label_code();
					if (null == labelCode) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					
					// Columns are matched by translated label, so two columns with the same label
					// would map to the first match.
					String label = Translator.defaultTranslate(3, labelCode);
					boolean bFound = false;
					for (int j = 0; j < modelColumnNames.length; j++)
					{
						if (true == label.equals(modelColumnNames[j]))
						{
							bFound = true;
							columns[keyIdx] = j;
							break;
						}
					}
					if (false == bFound) 
					{
						LOG.exit("sortTable", performedSort);
						return performedSort;
					}
					keyIdx++;
				}// end for all columns
				
				performedSort = true;
				table.sortOnColumn(columns, sortJTypes, true);
				LOG.exit("sortTable", performedSort);
				return performedSort;
			}
			LOG.exit("sortTable", performedSort);
			return performedSort;
		}
		
		LOG.exit("sortTable", performedSort);
		return performedSort;
	}	// End sortTable
	
	/** This method displays the window and changes the state of the window
	 * from building to user input state. In this state the user can either 
	 * change some or all fields or cancel the update operation
	 *  @param event_params  null
	 */
	@Override
	public void Allow_User_Input (Object[] event_params) 
	{
		LOG.enter("Allow_User_Input", new Object[] { event_params });
		
		// Re-enable updating of tables
		if (populating_window == 1 && building_window == 1) 
		{
			UIConfigTable uiConfigTable = null; 
			FieldGroup fg_obj = null;
			UIConfigGroup uiConfig = null;
			// For all field groups belonging to this window
			for (int i = 0; i < m_groupList.size(); i++) 
			{
				fg_obj = m_groupList.elementAt(i);
				if (fg_obj.get_group_id() instanceof UIConfigGroup) 
				{
					uiConfig = (UIConfigGroup) fg_obj.get_group_id();
					if(uiConfig.getTable() instanceof UIConfigTable) 
					{
						uiConfigTable = (UIConfigTable) uiConfig.getTable();
						String group_name; 
						// Now get the name of the group
						if ((group_name = fg_obj.get_group_name()) != null) 
						{
							// Only dynamic tables are sorted, because their rows are added in
							// arrival order; static rows keep their configured order.
							if (fg_obj.get_table_type() == 2) 
							{
								sortTable(group_name, uiConfigTable);
								uiConfigTable.scrollVertically(0);
							}
							uiConfigTable.setPaintComponent(true);
							uiConfigTable.updateTable();
						} 
						else 
						{
							LOG.error("Allow_User_Input - Group name is null");
						}
					} 
					else
					{
						LOG.trace("Allow_User_Input - Not an instance of UIConfigTable");
					}
				}
				else
				{
					LOG.error("Allow_User_Input - Not an instance of UIConfigGroup");
				}
			}
		}	// End if (populating_window == 1 && building_window == 1) 
		
		building_window 	= 0;
		populating_window 	= 0;
		
		if (window_state != 2) 
		{
			window_state = 1;
			PnmWindow.unlock(window_id);// Unlock the window. The fields as well as the tables 
									// are unlocked when they have been populated
			if(EngineUtilities.isSaveOperation() && IS_ELEMENT_MGR)
		    {
		    		LOG.trace("Allow_User_Input - It is during save operation, skip show window...");
		    }
			else
		    {
		    		LOG.trace("Allow_User_Input - It is NOT during save operation, show window...");
		    		PnmWindow.show(window_id);// Show this window
		    }
		
		}
		window_has_error = 0;
		
		LOG.exit("Allow_User_Input");
	}	// End Allow_User_Input
	
	/** This method checks the fields of the window and, when all is valid, 
	 * starts the save of the values that were newly added or changed and the 
	 * SNMP set operations
	 */
	@Override
	public void Apply_Changes (Object[] event_params) 
	{
		LOG.enter("Apply_Changes", new Object[] { event_params });
		
		Enumeration field_objects = null;
		XField field_obj = null;
		boolean mandatory_fields_blank = false;
		boolean invalid_field = false;
		boolean bValidationFailed = false;
		
		if (isWindowModified()) 
		{
			LOG.trace("Apply_Changes - window modified! Locking window for save ...");			
			
			window_state = 0;
			
			PnmWindow.lock(window_id);
			
			LOG.trace("Apply_Changes - Checking for mandatory/invalid fields ...");
			// First iterate through all fields in the window and do check for any blank values 
			// in mandatory fields (non-table and table), and valid values for all fields
			field_objects = m_allFieldsInWindow.elements();
			while (field_objects.hasMoreElements()) 
			{
				field_obj = (XField) field_objects.nextElement();
				// Update-all (mode 4) skips the mandatory check, because blank fields there mean
				// "leave unchanged".
				if (mode != 4) 
				{
					if (field_obj.get_is_a_mandatory_field() == 1) 
					{
						if (field_obj.get_field_state() == 1) 
						{
							if (null == field_obj.get_current_value()) 
							{
								int iRowOrGroupState = 0;
								if (field_obj.get_is_in_a_table() == 1) 
								{
									TableRow trRow = TableRow.getByKeys(field_obj.get_group_id());
									if (null != trRow) 
									{
										iRowOrGroupState = trRow.get_row_state();
									} 
									else 
									{
										LOG.error("Apply_Changes - cannot find table row in mandatory check!!");
									}
								} 
								else 
								{
									FieldGroup fgGroup = FieldGroup.getByKeys(field_obj.get_group_id());
									if (null != fgGroup) 
									{
										iRowOrGroupState = fgGroup.get_group_state();
									} 
									else 
									{
										LOG.error("Apply_Changes - cannot find group in mandatory check!!");
									}
								}
								
								// A blank mandatory field counts only when its row or group is
								// enabled; a disabled row or group, or one that cannot be found,
								// does not count.
								if (iRowOrGroupState == 1) 
								{
									mandatory_fields_blank = true;
									if (field_obj.get_display() == 1) 
									{
										setIndicatorForField(field_obj, 2);
									}
								}
							} 
						}
					}
				}
				// Criteria fields are left out of validity checks.
				if (field_obj.get_is_a_criteria_field() == 0) 
				{
					if (field_obj.get_is_valid() == 0) 
					{
						invalid_field = true;
						if (field_obj.get_display() == 1) 
						{
							setIndicatorForField(field_obj, 2);
						}
					}
				}
			}	// End while(field_objects.hasMoreElements())
			
			// Use the validation spec specified for the window. 
			// this is an instance of SpecialWindowValidationSpec
			if (mandatory_fields_blank == false && invalid_field == false) 
			{
				SpecialWindowValidationSpec sSpec = SpecialWindowValidationSpec.getByKeys(window_name);
				
				if (null != sSpec) 
				{			
					String sClass = sSpec.get_validator_name();
					
					if (null != sClass && ! sClass.equals("")) 
					{
						try 
						{
							Class cClass = null;
							WindowValidatorIfc wviClass = null;
							
							// Validators from css are loaded through the css class loader when one
							// is set, otherwise through the default loader.
							if (m_cssclassloader == null) {
								// Get the class object for the javabean
								cClass = Class.forName (sClass);
							} else {
								cClass = m_cssclassloader.loadClass (sClass);
							}

							// Create an object instance of this class
							wviClass = (WindowValidatorIfc) cClass.newInstance ();
							// Now delegate the validation to this object
							Object[] oReturns = wviClass.validateWindow(this);
							// The validator returns an array holding a Boolean result and, on
							// failure, the message code at index 1.
							if (false == ((Boolean)oReturns[0]).booleanValue()) 
							{
								bValidationFailed = true;
								PnmDialog.error(window_id, (String)oReturns[1]);
							}
						} 
						catch (Exception e) 
						{
							LOG.error("Apply_Changes - cannot load window level validator class: " + sClass + ". Reason: ",e);
							
							bValidationFailed = true;
							PnmDialog.error(window_id, "Internal_Error_During_Validation");
						}
					}
					else
					{
						LOG.error("Apply_Changes - validator name is null in window level validation spec");
					
						bValidationFailed = true;
						PnmDialog.error(window_id, "Internal_Error_During_Validation");						
					}
				}
			}
			
			if (mandatory_fields_blank) 
			{
				LOG.error("Apply_Changes - Some mandatory fields are blank. Cannot save!");	
				PnmDialog.error(window_id, "Mandatory_Fields_are_Blank");
				window_has_error = 1;
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win10__apply_done",
		                				null
		                				), 
		                this);
			} 
			else if (invalid_field) 
			{
				LOG.error("Apply_Changes - Some field have invalid value. Cannot save!");				
				
				// This dialog is shown through a SwingWorker, unlike the other error dialogs here.
				new DialogInvoker(window_id, "Some_field_have_invalid_value").execute();
				
				window_has_error = 1;
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win10__apply_done",
		                				null
		                				), 
		                this);
			} 
			else if (bValidationFailed) 
			{
				LOG.error("Apply_Changes - Window Level Validation Failed!");				
				
				window_has_error = 1;
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win10__apply_done",
		                				null
		                				), 
		                this);				
			} 
			else 
			{
				if (true == getPerformSaveDataOperation()) {
					// We pop up pre save informative messages for this window
					Enumeration enum_vals = WindowMessages.getInstances();
					WindowMessages msg_obj = null;
					boolean bPerformOp = true;
					 
					while (enum_vals.hasMoreElements()) 
					{
						msg_obj = (WindowMessages) enum_vals.nextElement();
						
						if (msg_obj.get_window_name().equals(window_name)) 
						{
							if (msg_obj.get_scenario().equals("PRE_SAVE")) 
							{
								if (msg_obj.get_message_type().equals("INFORMATION")) 
								{
									PnmDialog.info(window_id, msg_obj.get_message_code());
								} 
								else if (msg_obj.get_message_type().equals("WARNING")) 
								{
									PnmDialog.warning(window_id, msg_obj.get_message_code());
								} 
								else if (msg_obj.get_message_type().equals("CONFIRMATION")) 
								{
									// Only the last CONFIRMATION message for this window decides;
									// an earlier "no" is overwritten by a later answer.
									bPerformOp = PnmDialog.confirm(window_id, msg_obj.get_message_code());
								}
							}
						}
					}
					// All field and table row input validation/verification is done.
					// So go ahead and save the data
					
					if (bPerformOp) 
					{
						// Let the new gui companion apply its changes
						if (null != getNewGui()) {
							getNewGui().applyChanges();
						}						
						PnmEventDistributor.generateEvent(
				                new PnmEvent( 	"win8__user_apply",
				                				null
				                				), 
				                this);
						// if there is any SNMP macro, update the SNMP agent
						PnmEventDistributor.generateEvent(
				                new PnmEvent( 	"win11__set_SNMP_fields",
				                				null
				                				), 
				                this);
					}
					else 
					{
						PnmEventDistributor.generateEvent(
				                new PnmEvent( 	"win10__apply_done",
				                				null
				                				), 
				                this);
					}
				}
				else 
				{
					PnmEventDistributor.generateEvent(
			                new PnmEvent( 	"win10__apply_done",
			                				null
			                				), 
			                this);					
				}
			}	// End else for if(mandatory_fields_blank)
		}
		else // else for if(isWindowModified()) 
		{
			LOG.trace("Apply_Changes - Window NOT modified!");			
			
			PnmDialog.info(window_id, "Window_not_modified");
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win10__apply_done",
	                				null
	                				), 
	                this);
		}
		
		LOG.exit("Apply_Changes");
	}	// End Apply_Changes
	
	/** This method should do the actual database update operation. This
	 * 	method is not implemented in this class.
	 * @param event_params  parameters required for the database update
	 */
	@Override
	public void Update_Database_Table (Object[] event_params) 
	{
		LOG.enter("Update_Database_Table", new Object[] { event_params });
		generateEvent("win6__database_table_done") ;
		LOG.exit("Update_Next_Database_Table");
	}	// End Update_Database_Table
	
	/** This method gets generated when the update operation completes. This
	 * 	method is not implemented in this class
	 * @param event_params  null
	 */
	@Override
	public void Update_Next_Database_Table (Object[] event_params) 
	{
		LOG.enter("Update_Next_Database_Table", new Object[] { event_params });
		generateEvent("win11__set_SNMP_fields");
	
		LOG.exit("Update_Next_Database_Table");
	}	// End Update_Next_Database_Table
	
	/** This method does the actual SNMP set operation. This
	 * 	method is not implemented in this class.
	 * @param event_params  parameters required for the database update
	 */	
	@Override
	public void Set_SNMP_Fields (Object[] event_params) 
	{
		LOG.enter("Set_SNMP_Fields", new Object[] { event_params });
		boolean no_snmp_to_set = true;
		
		if ( request_pending == 1)
		{
			request_pending 	= 0;
		}
		
		// if no fields to set, then
		// send msg to config window, in order to complete the 
		// populating operation.
		if (no_snmp_to_set)
		{
			LOG.trace("Set_SNMP_Fields - No writable SNMP fields");
			
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win7__SNMP_done",
	                				null
	                				), 
	                this);
		} // END
		
		LOG.exit("Set_SNMP_Fields");
	}	// End Set_SNMP_Fields
	
	/**	This method does the work of checking that the user does realize that he will lose any changes in the window
	*/
	@Override
	public void Confirm_Exit_Window (Object[] event_info) 
	{
		LOG.enter("Confirm_Exit_Window", new Object[] { event_info });
		if (isWindowModified()) 
		{
			LOG.trace("Confirm_Exit_Window - Attempt to close when window modified!");			
			
			boolean close = false;
			close = PnmDialog.confirm(window_id,"Window_modified._Are_you_sure_you_want_to_exit?");
			
			if (close) 
			{
				LOG.trace("Confirm_Exit_Window - User choose to exit when modified");
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win13__user_exit",
		                				null
		                				), 
		                this);
			} 
			else 
			{
				LOG.trace("Confirm_Exit_Window - User canceled exit when modified");				
				
				PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win14__cancel_exit",
		                				null
		                				), 
		                this);
			}
		} 
		else 
		{
			LOG.trace("Confirm_Exit_Window - Window not modified. Closing window ..."); 

			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win13__user_exit",
	                				null
	                				), 
	                this);
		}
		
		LOG.exit("Confirm_Exit_Window");
	}	// End Confirm_Exit_Window
	
	/** This method will rollback all changes made to the window and set all 
	 *	fields to their saved value
	 * @param event_params  null
	 */
	@Override
	public void Revert_Changes(Object[] event_params) 
	{
		LOG.enter("Revert_Changes", new Object[] { event_params });
		
		Object paintedField = PnmWindow.getFieldInFocus(window_id);
		XField paintedObject = null;
		
		// The focused field is reset even if it is not marked modified, so an edit still in
		// progress is thrown away too.
		if (null != paintedField) 
		{
			paintedObject = (XField) Field.getByKeys(paintedField.toString());
		}
		
		if (isWindowModified()) 
		{
			LOG.trace("Revert_Changes - Locking the window for Revert...");
			window_state = 0;
			PnmWindow.lock(window_id);
			
			LOG.trace("Revert_Changes - Resetting field values and clearing dirty marks ...");
			Enumeration field_list = m_nonTableFieldsInWindow.elements();
			
			while (field_list.hasMoreElements()) 
			{
				XField field_object = (XField) field_list.nextElement();
				
				if (field_object.get_modified() == 1 || 
					field_object == paintedObject) 
				{
					Object[] oVals = new Object[2];
					oVals[0] = field_object.get_saved_value();
					oVals[1] = new Boolean(true);
					PnmEventDistributor.generateEvent(
				                new PnmEvent( 	"fld3__set_value",
				                				oVals), 
				                field_object);
				} 
				else 
				{
					if (field_object.get_change_indicator() != 0) 
					{
						field_object.set_change_indicator(0);
						if (field_object.get_display() == 1) 
						{
							PnmField.setIndicator(field_object.get_field_id(), 0);
						}
					}
				}
			}	// End while (field_list.hasMoreElements()) 
			
			Enumeration table_rows_objects 	= null; 
			TableRow trr_obj 				= null;

			// Go through all the rows of all tables in this window
			// resetting them to their original states before the user started changes
			table_rows_objects = m_tableRowsInWindow.elements();
			Vector<TableRow> rowsToDelete = new Vector<TableRow>();
			while (table_rows_objects != null && table_rows_objects.hasMoreElements()) 
			{
				trr_obj = (TableRow) table_rows_objects.nextElement();
				
				// Check if the row has been added
				if (trr_obj.get_is_a_new_row() == 1) 
				{
					// We need to delete newly added table rows
					PnmTable.deleteRow(trr_obj.get_table_id(), trr_obj.get_row_id());
					deleteFieldsInTableRow(trr_obj);
					rowsToDelete.addElement(trr_obj);
					TableRow.delete(trr_obj);
					
					removeTableRowOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), null);
				} 
				else 
				{
					// Clear the modifications and the CHANGE indicator of the row
					((Vector) trr_obj.get_fields_modified()).removeAllElements();
					trr_obj.set_modified(0);					// Row is relocked
					trr_obj.set_change_indicator(0); // Change flags are cleared
					PnmTable.setRowIndicator(trr_obj.get_table_id(), trr_obj.get_row_id(), 0);
					// Set the change indicator on the new gui in the corresponding jtable cell
					setCellIndicatorOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), -1, 0);
					
					// Check if the group is a DYNAMIC table and if the 
					// original state was ON/ENABLED but its current state is OFF/DISABLED
					
					FieldGroup fg_for_row = FieldGroup.getByKeys(trr_obj.get_group_id());
					// Assumes every row's group is found; a missing FieldGroup would throw here.
					if (fg_for_row.get_table_type() == 2) 
					{
						// Only a dynamic row that was enabled and later disabled is turned back
						// on; a row disabled from the start stays as it is.
						if (trr_obj.get_original_state() == 1 && trr_obj.get_row_state() == 0) 
						{
							// Enable the row
							trr_obj.set_row_state(1);
							PnmTable.setRowEnabled(trr_obj.get_table_id(), trr_obj.get_row_id(), true);
							setRowEnabledOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), true);
						}
					}
				}
			}	// End while (table_rows_objects != null && table_rows_objects.hasMoreElements()) 
			
			deleteTableRowsFromList(rowsToDelete);
			
			LOG.trace("Revert_Changes - Resetting table field values ...");
			field_list = m_tableFieldsInWindow.elements();
			Vector vTableIds = new Vector();
			while (field_list.hasMoreElements()) 
			{
				XField field_object = (XField) field_list.nextElement();
				
				if (field_object.get_modified() == 1 || field_object == paintedObject) 
				{
					Object[] oVals = new Object[2];
					oVals[0] = field_object.get_saved_value();
					oVals[1] = new Boolean(true); // Forces clear the dirty flag
					PnmEventDistributor.generateEvent(
				                new PnmEvent( 	"fld3__set_value",
				                				oVals), 
				                field_object);
					if (!vTableIds.contains(field_object.get_table_id())) 
						vTableIds.addElement(field_object.get_table_id());
				}
			}
			
			if (!vTableIds.isEmpty()) 
			{
				Enumeration e = vTableIds.elements();
				Object table_id = null;
				while (e.hasMoreElements()) 
				{
					table_id = e.nextElement();
					// Cancel edit operation in the current table cell just in case
					PnmTable.cancelChanges(table_id);
					PnmTable.updateTable(table_id);
				}
			}
			
		}		// End if (isWindowModified()) 
		else if (null != paintedObject) 
		{
			PnmField.setValue(paintedObject.get_field_id(), paintedObject.get_saved_value());
		} 
		else if (null != paintedField)
		{
		    PnmTable.cancelChanges(paintedField);
		}
		
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win10__apply_done",
                				null
                				), 
                this);
		
		LOG.exit("Revert_Changes");
	}	// End Revert_Changes
	
	/** This method shows the error message that is received and lets the
	 *  user continue or exits the window.
	 * @param event_params  error message
	 */
	@Override
	public void Error_Handling(Object[] event_params) 
	{
		LOG.enter("Error_Handling", new Object[] { event_params });
		String message = null;
		
		if (request_pending == 1)
		{
			request_pending 	= 0;
		}
		
		// The message is read from index 1; when it is missing the dialog gets null.
		if (null != event_params && event_params.length > 1 && null != event_params[1]) 
		{
			message = event_params[1].toString();// For the dialog box
		}
		
		window_has_error = 1;
		boolean continue_op = false;
		
		// After population the user may choose to continue; during population an error always
		// leads to exiting the window.
		if (populating_window == 0) 
		{
			continue_op = PnmDialog.confirm(window_id, message);
		} 
		else 
		{
			PnmDialog.error(window_id, message);
		}
		
		if (continue_op) 
		{
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win23__user_continue",
	                				null
	                				), 
	                this);
		}
		else 
		{
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win13__user_exit",
	                				null
	                				), 
	                this);
		}
		
		LOG.exit("Error_Handling");
	}	// End Error_Handling
	
	@Override
	public void Abort(Object[] event_params) 
	{
		LOG.enter("Abort", new Object[] { event_params });
			
		if (request_pending == 1) 
		{
			// Clean up any pending requests
			Enumeration enum_obj = SNMPRequest.getInstances();
			SNMPRequest req_obj = null;
			while (enum_obj.hasMoreElements()) 
			{
				req_obj = (SNMPRequest) enum_obj.nextElement();
				if (req_obj.get_window_id().equals(window_id))
				{
					LOG.trace("Abort - Aborting SNMP request in Abort!");
					SNMPRequest.delete(req_obj);
				}				
			}	// End while(enum.hasMoreElements())
		}
	
		PnmEventDistributor.generateEvent(
    		new PnmEvent( 	"win27__Abort_Done",
	                		null
	                		), 
                this);
		
		LOG.exit("Abort");
	}	// End Abort
	
	/** This method can be used to set the value of some non-table field
	 *	or some table field
	 * @param event_params  List of fields and their values
	 */
	@Override
	public void Populate_Fields_With_Result (Object[] event_params) 
	{
		LOG.enter("Populate_Fields_With_Result", new Object[] { event_params });
		
		XField field_object = null;
		 
		Object group_or_row_id = null;
		// The group or row id may come straight, or wrapped in an Object[] at index 1.
		if (event_params[0] instanceof Object[])
		{
			group_or_row_id = ((Object[]) event_params[0])[1];
		}
		else
		{
			group_or_row_id = event_params[0];
		}
	
   		Vector _property_list = (Vector) event_params[1];
        Vector _property_values = (Vector) event_params[2];
		boolean populate_row = true;
		int group_table_type = 0;
		
		Object tf_id = null;
		String group_name = null;
		boolean bRow = false;
		TableRow row_id;

		// First we check if this is a STATIC/DYNAMIC table or a regular  
		// field group (which may not necessarily be part of a table
		FieldGroup fg_obj = FieldGroup.getByKeys(group_or_row_id);
		if (fg_obj != null) 
		{
			group_table_type = fg_obj.get_table_type();
			group_name = fg_obj.get_group_name();
	
			if (group_table_type == 2) 
			// This is a DYNAMIC table
			{
				// First check if the values returned to us 
				// are for a duplicate of an existing row and if so then do not add
				// them to the table
				if (populating_window == 0) 
				{
					LOG.trace("Populate_Fields_With_Result - Checking for a duplicate row in ", group_name);

					if (checkForDuplicateRow(_property_list, _property_values, group_name, group_or_row_id, true) != null) 
					{
						populate_row = false;
					}
				}
	
				if (populate_row) 
				{
					LOG.trace("Populate_Fields_With_Result - Creating new Dynamic Table Row ...");
					tf_id = createTableRow(2, _property_list, _property_values, group_or_row_id, populating_window == 1);							
				} 
				else 
				{
					PnmDialog.warning(window_id, "This_entry_already_exists_in_the_table");
				}
			}	
			// End of DYNAMIC table type
		} 
		else 
		{
			// Alternatively this may be fields related to a particular row 
			// of a table (that already exists)
			if ((row_id = TableRow.getByKeys(group_or_row_id)) != null) 
			{
				tf_id = row_id.get_row_id();
				bRow = true;
			} 
			else 
			{
				LOG.error("Populate_Fields_With_Result - Cannot find Field Group/Table Row with Id: ",
					group_or_row_id, " in Populate_Fields_With_Result");
			}
		}
	
		// For static tables the target row is found by matching key values, since static rows
		// already exist; that row is then enabled.
		if (group_table_type == 1 && tf_id == null) 
		{
			LOG.trace("Populate_Fields_With_Result - Determining row id in STATIC table"," in Populate_Fields_With_Result");			
	
			// Find the row whose key field values match the given values
			tf_id = checkForDuplicateRow(_property_list, _property_values, group_name, group_or_row_id, false);
			if (tf_id == null) 
			{
				LOG.error("Populate_Fields_With_Result - Cannot determine row id, to which the DB"," results apply, in STATIC table");
			}
			else
			{
				TableRow tempTableRow = TableRow.getByKeys(tf_id);
				
				if (null != tempTableRow) 
				{
					tempTableRow.set_row_state(1);
					PnmTable.setRowEnabled(tempTableRow.get_table_id(), tf_id, true);
					setRowEnabledOnNewGui(tempTableRow.get_table_id(), tempTableRow.get_row_id(), true);
				} 
				else 
				{
					LOG.error("Populate_Fields_With_Result - Cannot find STATIC table row to enable"," in Populate_Fields_With_Result");
				}
			}
		}	// End if tf_id == null!!
	
		// This method may be called in two contexts, one within a populating 
		// window and another after the window is built.
		boolean bIsPopulateFlag = (populating_window == 1);
		
		if (group_table_type == 0 && !bRow) 
		{
			// The return values are for non-table fields.
			Enumeration property_enum = _property_list.elements();
			Enumeration pval_enum = _property_values.elements();
			String field_name 		= null;
			String field_value_str	= null;
			Object obj_value = null;
			
			while(property_enum.hasMoreElements() && pval_enum.hasMoreElements()) 
			{
				field_name = (String) property_enum.nextElement();
				obj_value = pval_enum.nextElement();
				
				if (obj_value != null) 
				{
					field_value_str = obj_value.toString().trim();
				} 
				else 
				{
					field_value_str = null; // Assume no conversion required
				}
									
				boolean bFoundField = false;
				
				Enumeration enum_obj = m_nonTableFieldsInWindow.elements();
				while (enum_obj.hasMoreElements() && ! bFoundField) 
				{
					// go through all the fields to find the right one 
					// and set its value
					field_object = (XField) enum_obj.nextElement();
					if (field_object.get_field_name().equals(field_name)) 
					{
						bFoundField = true;
						LOG.trace("Populate_Fields_With_Result - Setting value of field: ", field_name,	" to: ", field_value_str);
						if (field_value_str != null && 
							field_object.get_data_type() != ENUM) 
						{
							if (field_object.get_data_type() == STRING) 
							{
								field_value_str = Convert.dbValToUIVal(field_object.get_field_type(), field_value_str);
							} 
							else 
							{
								int iString = Integer.parseInt(field_value_str); 
								field_value_str = Convert.dbValToUIVal(field_object.get_field_type(), iString);
							}
						}
						if (bIsPopulateFlag)
						{
							// During population three values are sent, meaning a population set
							// with the dirty flag cleared; afterwards a value change is sent, so
							// dependencies run as for user input.
							Object[] oVals = new Object[3];
							oVals[0] = field_value_str;
							oVals[1] = new Boolean(bIsPopulateFlag);
							oVals[2] = new Boolean(true);
							PnmEventDistributor.generateEvent(
			                        new PnmEvent( 	"fld3__set_value",
																oVals), 
			                        field_object);
						}
						else
						{
							Object[] oVals = new Object[2];
							oVals[0] = field_value_str;
							oVals[1] = new Boolean(true);								
							PnmEventDistributor.generateEvent(
							    	new PnmEvent( 	"fld2__value_change",
											oVals), 
									field_object);
						}
					}	// End if Field Found
				}	// End while (enum_obj.hasMoreElements()) 
				if (! bFoundField) 
				{
					LOG.error("Populate_Fields_With_Result - Cannot find Field: ", field_name," to set value in Populate_Fields_With_Result");
				}
			}	// End while(property_enum.hasMoreElements() && 
		} 
		else if (group_table_type == 1 || bRow) 
		{
			// The return values are for table fields and not yet set
			Enumeration property_enum = _property_list.elements();
			Enumeration pval_enum = _property_values.elements();
			String field_name 		= null;
			String field_value_str	= null;
			Object obj_value = null;
			
			while(property_enum.hasMoreElements() && pval_enum.hasMoreElements()) 
			{
				// Extract the property name and its value
				field_name = (String) property_enum.nextElement();
				obj_value = pval_enum.nextElement();
				
				if (obj_value != null) 
				{
					field_value_str = obj_value.toString().trim();
				} 
				else 
				{
					field_value_str = null; // Assume no conversion required
				}
									
				boolean bFoundField = false;
				
				Enumeration enum_obj = m_tableFieldsInWindow.elements();
				while (enum_obj.hasMoreElements() && ! bFoundField) 
				{
					field_object = (XField) enum_obj.nextElement();						
					if(field_object.get_field_name().equals(field_name) && 
					   field_object.get_row_id().equals(tf_id)) 
					{
						bFoundField = true;
						LOG.trace("Populate_Fields_With_Result - Setting value of table field: ", field_name, " to: ",	field_value_str);
						if (field_value_str != null && field_object.get_data_type() != ENUM) 
						{
							if (field_object.get_data_type() == STRING) 
							{
								field_value_str = Convert.dbValToUIVal(field_object.get_field_type(), field_value_str);
							} 
							else 
							{
								try {
									int iValue = Integer.parseInt(field_value_str);
									field_value_str = Convert.dbValToUIVal(field_object.get_field_type(), iValue);
								} catch(NumberFormatException nef) {
									LOG.trace("Setting value of table field: ", field_name, " to: ", field_value_str);
									// One value that cannot be parsed stops the whole result set;
									// fields after it in the list are not set.
									return;
								}
							}
						}
						
						if (bIsPopulateFlag) 
						{
							Object[] oVals = new Object[2];
							oVals[0] = field_value_str;
							oVals[1] = new Boolean(bIsPopulateFlag);

							PnmEventDistributor.generateEvent(
									new PnmEvent( 	"fld3__set_value",
																	oVals), 
									field_object);				
							
						}
						else
						{
							Object[] oVals = new Object[2];
							oVals[0] = field_value_str;
							oVals[1] = new Boolean(true);								
							PnmEventDistributor.generateEvent(
								    new PnmEvent( 	"fld2__value_change",
												oVals), 
									field_object);
						}
					}							
				}	// End while (enum_obj.hasMoreElements()) 
				if (! bFoundField) 
				{
					LOG.trace("Populate_Fields_With_Result - Cannot find Table Field: ", field_name," to set value in Populate_Fields_With_Result");
				}					
			} //End while(property_enum.hasMoreElements() && pval_enum.hasMoreElements()) 
		}	// End else for if(group_table_type == 0 && !bRow)
		
		LOG.exit("Populate_Fields_With_Result");
	}	// End Populate_Fields_With_Result
	
	/** This methods is used to load values into the field objects
	 * @param event_params  Parameters required for the get operation
	 */
	@Override
	public void Get_Field_Value(Object[] event_params) 
	{
		LOG.enter("Get_Field_Value", new Object[] { event_params });
		generateEvent("win37__values_done");
		LOG.exit("Clear_All_Fields");
	}	// End Get_Field_Values
	
	/** This method clears all the Field objects in this window to their default values
	 * and re-populates the window with any given key values. It also returns the 
	 * window to the user input state, e.g. when the window needs to be displayed 
	 * in another mode.
	 * 
	 * @param event_params  mode and any key values
	 */
	@Override
	public void Clear_All_Fields (Object[] event_params) 
	{
		LOG.enter("Clear_All_Fields", new Object[] { event_params });
		XField field_object = null;// field object
		int new_mode;
		String desc;// instance description
		String region;
		Vector keyValues;
	
		// Get the mode
		new_mode = ((Integer)event_params[0]).intValue();
		keyValues = ((Vector) event_params[1]);
		desc = ((String) event_params[2]);
		region = ((String) event_params[3]);
		
		// If this message contains a fifth parameter it is the item in window
		// otherwise we make sure that m_itemInWindow is null
		if(event_params.length > 4)
			  m_itemInWindow = event_params[4];
		else
			  m_itemInWindow = null;
		// Lock the Window
		window_state = 0;
		PnmWindow.lock(window_id);
	
		// SNMP requests still open for this window are removed before the reset, so a late reply
		// cannot fill the cleared fields.
		if (request_pending == 1) // Then clean up any outstanding requests
		{
			Enumeration enum_obj = SNMPRequest.getInstances();
			SNMPRequest req_obj = null;
			while (enum_obj.hasMoreElements()) 
			{
				req_obj = (SNMPRequest) enum_obj.nextElement();
				if (req_obj.get_window_id().equals(window_id)) 
				{
					LOG.trace("Clear_All_Fields - Aborting SNMP request on reset!");
					SNMPRequest.delete(req_obj);
				}
			}	// End while(enum_obj.hasMoreElements())
		}

		mode = new_mode;
		PnmWindow.setWindowMode(window_id, mode);
	
		instance_id = desc;
		this.region = region;
			
		LOG.trace("Clear_All_Fields - Setting field values to default on reset ...");

		Enumeration field_enum = m_nonTableFieldsInWindow.elements();
		while (field_enum.hasMoreElements()) 
		{
			field_object = (XField) field_enum.nextElement();			
			Object[] oVals = new Object[2];
			oVals[0] = field_object.get_default_value();
			oVals[1] = new Boolean(true); // Forces clear the dirty flag
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"fld3__set_value",
	                				oVals), 
	                field_object);			
			if (mode == 4) 
			{
				field_object.set_key_for_update_all(0);
				field_object.set_criteria_value(null);
			}
		}	// End while (field_enum.hasMoreElements()) 
		select_SQL_for_update_all 	= "";
		// Delete all the rows in all the tables
				
		FieldGroup fg_obj = null;
		
		Enumeration enum_obj = m_groupList.elements();
		Enumeration enum_rows = null; 
		TableRow trr_obj = null;
		
		Vector<TableRow> rowsToDelete = new Vector<TableRow>();
		while (enum_obj.hasMoreElements()) 
		{
			fg_obj = (FieldGroup) enum_obj.nextElement();
			if (fg_obj.get_table_type() == 2) 
			// This is a DYNAMIC table. First clear all the rows of the table
			{
				LOG.trace("Clear_All_Fields - Deleting dynamic table rows in UI Group: ", fg_obj.get_group_name());
				
				enum_rows = m_tableRowsInWindow.elements();
				while (enum_rows != null && enum_rows.hasMoreElements()) 
				{
					trr_obj = (TableRow) enum_rows.nextElement();
					
					if (trr_obj.get_group_id().equals(fg_obj.get_group_id())) 
					{
						PnmTable.deleteRow(trr_obj.get_table_id(), trr_obj.get_row_id());
						deleteFieldsInTableRow(trr_obj);
						rowsToDelete.addElement(trr_obj);
						TableRow.delete(trr_obj);
						removeTableRowOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), null);
					}
				}	// End while (enum_rows != null && enum_rows.hasMoreElements()) 
			} 
			else if (fg_obj.get_table_type() == 1) 
			{
				// If this is a STATIC table then reset the modifications of the rows
				// and enable or disable them depending on the mode
				LOG.trace("Clear_All_Fields - Setting static table row states ...");
				
				enum_rows = m_tableRowsInWindow.elements();
				
				while (enum_rows != null && enum_rows.hasMoreElements()) 
				{
					trr_obj = (TableRow) enum_rows.nextElement();
					
					if (trr_obj.get_group_id().equals(fg_obj.get_group_id())) 
					{
						// Reset any modifications in the row fields
						((Vector)trr_obj.get_fields_modified()).removeAllElements();
						trr_obj.set_modified(0); // Row is relocked
						trr_obj.set_change_indicator(0); // Change flags are cleared
						PnmTable.setRowIndicator(trr_obj.get_table_id(), trr_obj.get_row_id(), 0);
						// Set the change indicator on the new gui in the corresponding jtable cell
						setCellIndicatorOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), -1, 0);
						
						// Static rows are enabled in modes 1 and 4 and disabled in modes 2 and 3,
						// the same rule createTableRow uses.
						if (mode == 1 || mode == 4) 
						{
							PnmTable.setRowEnabled(trr_obj.get_table_id(), trr_obj.get_row_id(), true);
							trr_obj.set_row_state(1);
							setRowEnabledOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), true);
						} 
						else if (mode == 3 || mode == 2) 
						{
							PnmTable.setRowEnabled(trr_obj.get_table_id(), trr_obj.get_row_id(), false);
							trr_obj.set_row_state(0);
							setRowEnabledOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), false);
						}
					}
				}	// End while(enum_rows !=null 
			}	// End if STATIC table
		}	// End while(enum_obj.hasMoreElements()) 
		
		deleteTableRowsFromList(rowsToDelete);
		
		LOG.trace("Clear_All_Fields - Setting table field values to default on reset ...");
		
		// Set field values
		field_enum = m_tableFieldsInWindow.elements();		
		while (field_enum.hasMoreElements()) 
		{
			field_object = (XField) field_enum.nextElement();
			Object[] oVals = new Object[2];
			oVals[0] = field_object.get_default_value();
			oVals[1] = new Boolean(true); // Forces clear the dirty flag
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"fld3__set_value",
	                				oVals), 
	                field_object);			
		}
		
		// Now populate the window with any given key values
		Object args[] = null;
		if (keyValues != null) // Populate the window
		{
			LOG.trace("Clear_All_Fields - Field Values specified. Re-populating window ...");
			
			// Set the population flag for this window so that 
			// when Allow_User_Input state-transition function is called, the necessary processing is done
			populating_window = 1;
			args = new Object[1];
			args[0] = keyValues;
			
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win5__populate_key_fields",
	                				args), 
	                this);
		} 
		else
		{
			m_fieldValueList         = null;
			LOG.trace("Clear_All_Fields - Window clear done! Allowing input ...");
			
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win10__apply_done",
	                				null
	                				), 
	                this);
		}
			
		LOG.exit("Clear_All_Fields");
	}	// End Clear_All_Fields
	
	/** This method is generated when the window does a database operation on a
	 * 	table row
	 * 
	 * @param event_params  database operation details
	 */
	@Override
	public void Table_Row_Saved (Object[] event_params) 
	{
		LOG.enter("Table_Row_Saved", new Object[] { event_params });
		
		String from_DB_table = null;
		
		if (event_params[0] instanceof Object[])
			from_DB_table = (String)((Object[])event_params[0])[0];
		else
			from_DB_table = (String)event_params[0];
		
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win6__database_table_done",
                				new Object[] { from_DB_table }), 
                this);				
		LOG.exit("Table_Row_Saved");
	}	// End Table_Row_Saved
	
	/** This method is generated when a database operation on a
	 * 	table row fails
	 * 
	 * @param event_params  error details
	 */
	@Override
	public void Table_Row_Save_Failed (Object[] event_params) 
	{
		LOG.enter("Table_Row_Save_Failed", new Object[] { event_params });
		window_has_error = 1;		
		if (event_params != null && event_params.length > 1 && event_params[1] != null) 
		{
			m_tableRowSaveError = (String) event_params[1];  
		}
		// Each failed row lowers the count of rows still to save; the error event is sent only
		// when the count reaches 0, with the last error message at index 1.
		table_rows_to_save--;
		LOG.trace("Table_Row_Save_Failed - yet ", table_rows_to_save, " more table rows to save!");
	
		if (table_rows_to_save == 0) 
		{
			Object[] v_args = new Object[2];
			v_args[1] = m_tableRowSaveError;
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win15__database_request_error",
		                		v_args), 
	                this);				
			m_tableRowSaveError = null;
		}
		
		LOG.exit("Table_Row_Save_Failed");
	}	// End Table_Row_Save_Failed
	
	/** This method closes the window. This is different from destroying 
	 * 	the window because all the UI related components are not destroyed.
	 * @param event_params  null
	 */
	@Override
	public void Close_Window(Object[] event_params) 
	{
		LOG.enter("Close_Window", new Object[] { event_params });
		PnmWindow.hide(window_id);
		window_state = 2;
		if (null != getNewGui()) {
			getNewGui().closeWindow();
		}
		PnmEventDistributor.generateEvent(
		                new PnmEvent( 	"win10__apply_done",
		                				null
		                				), 
		                this);	

		LOG.exit("Close_Window");
	}	// End Close_Window
	
	/** A closed window shown again from the tree (XNavigator.UpdateWorkspace) takes user input 
	 * 	again: closing only hid it.
	 */
	public void reopen()
	{
		if (window_state == 2) 
		{
			window_state = 1;
		}
	}
	
	/** This method shows the post save messages and, in ADD and DUPLICATE modes,
	 * 	clears the dynamic table rows and the CLEAR ON NEW fields
	 * @param event_params  not used
	 */
	@Override
	public void Clear_Key_Fields(Object[] event_params) 
	{
		LOG.enter("Clear_Key_Fields", new Object[] { event_params });
		
		XField field_object = null;
		
		// Pop up the post save informative messages for this window, if any
		if (populating_window == 0)
		{
			Enumeration enum_vals = WindowMessages.getInstances();
			WindowMessages msg_obj = null;
	
			while (enum_vals.hasMoreElements()) 
			{
				msg_obj = (WindowMessages) enum_vals.nextElement();
				
				if (msg_obj.get_window_name().equals(window_name)) 
				{
					if (msg_obj.get_scenario().equals("POST_SAVE")) 
					{
						// No point in popping up dialogs for confirmation after save is done
						if (msg_obj.get_message_type().equals("INFORMATION")) 
						{
							PnmDialog.info(window_id,msg_obj.get_message_code()); 
						} 
						else if (msg_obj.get_message_type().equals("WARNING")) 
						{
							PnmDialog.warning(window_id,msg_obj.get_message_code()); 
						}
					}
				}
			}
		}	// End if(populating_window == 0)
	
		// After a save only modes 1 and 2 clear dynamic rows and clear-on-new fields; other modes
		// keep the values that were saved.
		if(mode==1||mode==2) 
		{
			// If the entries of a DYNAMIC table are supposed to be cleared after
			// every new entry then delete the old table rows
			
			Enumeration enum_obj = m_groupList.elements();
			FieldGroup fg_obj = null;
			Enumeration enum_rows = null;
			TableRow trr_obj = null;
			
			Vector<TableRow> rowsToDelete = new Vector<TableRow>();			
			while (enum_obj.hasMoreElements()) 
			{
				fg_obj = (FieldGroup) enum_obj.nextElement();
				if (fg_obj.get_table_type() == 2) // This is a DYNAMIC table
				{
					DynamicTableSpec table_spec = DynamicTableSpec.getByKeys(fg_obj.get_group_name());
					if ((table_spec != null) && (table_spec.get_empty_between_new() == 1)) 
					{
						LOG.trace("Clear_Key_Fields - Deleting dynamic table rows in UI Group: ", fg_obj.get_group_name()," because empty_between_new is set to TRUE");
						
						enum_rows = m_tableRowsInWindow.elements();
						while (enum_rows != null && enum_rows.hasMoreElements()) 
						{
							trr_obj = (TableRow) enum_rows.nextElement();
							if (trr_obj.get_group_id().equals(fg_obj.get_group_id())) 
							{
								PnmTable.deleteRow(trr_obj.get_table_id(), trr_obj.get_row_id());
								deleteFieldsInTableRow(trr_obj);
								rowsToDelete.addElement(trr_obj);
								TableRow.delete(trr_obj);
								removeTableRowOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), null);
							}
						}	// End while (enum_rows != null && enum_rows.hasMoreElements()) 
					}	// End if((table_spec != null) && (table_spec.get_empty_between_new() == 1))
				}	// End if DYNAMIC table
			}	// End while(enum_obj.hasMoreElements()) 
			
			deleteTableRowsFromList(rowsToDelete);
			
			// clear the CLEAR on NEW fields
			LOG.trace("Clear_Key_Fields - Clearing CLEAR ON NEW fields ...");
			
			Enumeration enum2 = m_nonTableFieldsInWindow.elements();
			while (enum2.hasMoreElements()) 
			{
				field_object = (XField) enum2.nextElement();
				if (field_object.get_clear_on_new() == 1) 
				{
					LOG.trace("Clear_Key_Fields - Clearing ClearOnNewField: ", field_object.get_field_name());
				
					Object[] oVals = new Object[2];
					oVals[0] = field_object.get_default_value();
					oVals[1] = new Boolean(true); // Forces clear the dirty flag
					PnmEventDistributor.generateEvent(
			                new PnmEvent(	"fld3__set_value",
				                			oVals), 
			                field_object);							
				}
			}	// End while (enum2.hasMoreElements()) 
		}
		
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win10__apply_done",
                				null
                				), 
                this);				

		LOG.exit("Clear_Key_Fields");
	}	// End Clear_Key_Fields
	
	/** This method should handle the inserts into the database. 
	 * 	It is not implemented in this class.
	 * @param event_params  null
	 */
	@Override
	public void Insert_Database_Table (Object[] event_params) 
	{
		LOG.enter("Insert_Database_Table", new Object[] { event_params });
		generateEvent("win6__database_table_done");
		LOG.exit("Insert_Database_Table");
	}	// End Insert_Database_Table
	
	/** This method should handle the deletes from the database.
	 * 	It is not implemented in this class.
	 * @param event_params  null
	 */
	@Override
	public void Delete_Database_Table (Object[] event_params) 
	{
		LOG.enter("Delete_Database_Table", new Object[] { event_params });
		generateEvent("win6__database_table_done");
		LOG.exit("Set_UI_States");
	}	// End Delete_Database_Table
	
	/** This method sets or resets the state, modified and change indicator flags of 
	 * 	all fields and table rows. This generally signals "no changes" to the window.
	 * @param event_params  null
	 */
	@Override
	public void Set_UI_States(Object[] event_params)
	{						
		LOG.enter("Set_UI_States", new Object[] { event_params });
		
		XField field_object = null;// field object
		
		// Set the MODIFIED and CHANGE indicator flags of all non-table fields
		Enumeration field_enum = m_nonTableFieldsInWindow.elements();
		while (field_enum.hasMoreElements()) 
		{
			field_object = (XField) field_enum.nextElement();
			// A value defaulted during population keeps indicator 1 and stays modified, so it
			// still counts as a change the user must save.
			boolean bIsPopulationDefaulted = 
				(true == field_object.is_value_defaulted() && 1 == populating_window);
			
			if (field_object.get_display() == 1) 
			{
				if (field_object.get_is_a_criteria_field() == 1) 
				{
					field_object.set_field_state(1);
					PnmField.setEditable(field_object.get_field_id(), true);
				}
				else
				{
					setFieldUIState(field_object);
				}
				if (! bIsPopulationDefaulted) 
				{
					PnmField.setIndicator(field_object.get_field_id(), 0);
				} 
				else 
				{
					PnmField.setIndicator(field_object.get_field_id(), 1);
				}
			}	// End if (field_object.get_display() == 1)

			resetFieldState(field_object, bIsPopulationDefaulted);
		}	// End while (field_enum.hasMoreElements()) 
		
		field_enum = m_tableFieldsInWindow.elements();
		while (field_enum.hasMoreElements()) 
		{
			field_object = (XField) field_enum.nextElement();			
			if (field_object.get_display() == 1) 
			{
				setFieldUIState(field_object);
			}
			resetFieldState(field_object, (true == field_object.is_value_defaulted() && 1 == populating_window));
		}
		
		// Set the original state of all rows of all the tables to the current state
		LOG.trace("Set_UI_States - Setting original state of table rows ...");
	
		Enumeration table_rows_objects = m_tableRowsInWindow.elements();
		TableRow trr_obj = null;
		while (table_rows_objects != null && table_rows_objects.hasMoreElements()) 
		{
			trr_obj = (TableRow) table_rows_objects.nextElement();
			// After this call every existing row is treated as original, and its current state
			// becomes the baseline for isWindowModified.
			trr_obj.set_is_a_new_row	(0); // Definitely existing rows
			trr_obj.set_original_state	(trr_obj.get_row_state());
			
			// A row changed during population keeps its modified state and its indicators.
			if ( 1 == trr_obj.get_modified() && 1 == populating_window)
			{
				continue;
			}
			trr_obj.set_modified(0);
			((Vector)trr_obj.get_fields_modified()).removeAllElements();
			PnmTable.setRowIndicator(trr_obj.get_table_id(), trr_obj.get_row_id(), 0);
			// Set the change indicator on the new gui in the corresponding jtable cell
			setCellIndicatorOnNewGui(trr_obj.get_table_id(), trr_obj.get_row_id(), -1, 0);
			trr_obj.set_change_indicator(0);
		}
	
		// Set the original state of all groups to the current state
		LOG.trace("Set_UI_States - Setting original state of field groups ...");
		
		Enumeration fg_enum = m_groupList.elements();
		FieldGroup fg_obj = null;
		while (fg_enum.hasMoreElements()) 
		{
			fg_obj = (FieldGroup) fg_enum.nextElement();
			fg_obj.set_original_state(fg_obj.get_group_state());
		}
		
		Object firstEditableField = getFirstEditableField();
		if (null != firstEditableField) 
		{
			if(EngineUtilities.isSaveOperation() && IS_ELEMENT_MGR)
			{
			LOG.trace("Set_UI_States - It is during save operation, skip requestFocus...");
			}
			else
			{
			LOG.trace("Set_UI_States - It is NOT during save operation, requestFocus...");
			
			PnmField.requestFocus(firstEditableField, false);
			}
		} 
		else 
		{
			LOG.warn("Set_UI_States - Cannot find first editable field! Nothing editable?");
		}
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win10__apply_done",
                				null
                				), 
                this);				
		
		LOG.exit("Set_UI_States");
	}	// End Set_UI_States
	
	/**
	 * This method will make sure the "old" value of the field is set.
	 * 
	 * @param xField XField the field to reset its values and UI.
	 * @param bValueDefaulted boolean
	 */
	private void resetFieldState(XField xField, boolean bValueDefaulted)
	{
		// With init value validation on, a defaulted value keeps the old saved value and stays
		// marked modified.
		if (EngineUtilities.isValidateInitValuesEnabled()) 
		{
			// make sure the old value is kept
			// but only when the field value was not defaulted from population
			if (false == bValueDefaulted) 
			{
				xField.set_saved_value(xField.get_current_value());
				xField.set_change_indicator(0);
				xField.set_modified(0);
			}
			else
			{
				xField.set_change_indicator(1);
				xField.set_modified(1);
			}					
		}
		else
		{
			
			// make sure the old value is kept
			// but only when the field value was not an "out of enum" value
			// from population
			if (false == xField.hasOutOfEnumValueFromPopulation() 
					|| (0 == populating_window)) 
				xField.set_saved_value(xField.get_current_value());
						
			xField.set_change_indicator(0);
			xField.set_modified(0);
		}
	}	// End resetField.
	
	/** This method is generated when any of the database operations fail
	 * @param event_params  passed on with the apply done event
	 */
	@Override
	public void DB_Rollback(Object[] event_params) 
	{	
		LOG.enter("DB_Rollback", new Object[] { event_params });
		window_has_error = 1;
		
		PnmEventDistributor.generateEvent(
                new PnmEvent( 	"win10__apply_done",
                				event_params
                			), 
                this);				
		
		LOG.exit("DB_Rollback");
	}	// End DB_Rollback
	
	/* Check to see if a XML params file is available. If so 
	 * the data is read and then the field object should be updated with the value
	 * @param event_params
	 */
	@Override
	public void Read_XML_Data (Object[] event_params) 
	{
		
		LOG.enter("Read_XML_Data", new Object[] { event_params });
		boolean bRet = true;
		// XML parameters are read only in modes 2 and 3, and only for windows set up for XML.
		if(do_XML==1 && (mode==3 || mode==2))
		{
	
			bRet = ParamFileHandler.readXMLData(
												PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString(),
												this);
		}
		else
		{
			LOG.trace("Read_XML_Data - given: ", window_name, " is not doing XML!");				
		}
	
		PnmEvent evt = null;
		
		if (!bRet)
		{
			LOG.error("Read_XML_Data - An error occurred while reading XML Data for ", window_name);				
			evt = new PnmEvent(	"win45__file_operation_error",
								null
								);
		}
		else
		{
				evt = new PnmEvent(	"win46__file_operation_done",
									null
									);
		}
		PnmEventDistributor.generateEvent(evt, this);
			
		LOG.exit("Read_XML_Data");
	}	// End Read_XML_Data
	
	/* Signals that the file operation is done.
	 * @param event_params
	 */
	@Override
	public void Write_XML_Data (Object[] event_params) 
	{
		LOG.enter("Write_XML_Data", new Object[] { event_params });
		PnmEventDistributor.generateEvent(new PnmEvent(	"win46__file_operation_done",
								null
								),
				this);
		
		LOG.exit("Write_XML_Data");
	}	// End Write_XML_Data

	/**
	 * Adds one or more rows to the DYNAMIC table specified in param
	 *  @param event_params specifies the table to which rows are added 
	 */
	@Override
	public void Add_Dynamic_Table_Row(Object[] event_params) 
	{
		LOG.enter("Add_Dynamic_Table_Row", new Object[] { event_params });
		window_state = 0;
  		
  		PnmWindow.lock(window_id);
  		boolean bAddRow = true; 
  		
  		Object table_id = event_params[0];
  		String group_name = event_params[1].toString();
  		DynamicTableSpec table_spec = DynamicTableSpec.getByKeys(group_name);
  		
  		if (null != table_spec) 
  		{
  			// Get the UIConfigTable from the table_id
  			UIConfigTable uiTable = null;
  			if (!(table_id instanceof UIConfigTable)) 
  			{
  				uiTable = (UIConfigTable) PnmFieldGroup.getTable(table_id);
  			} 
  			else 
  			{
  				uiTable = (UIConfigTable) table_id;
  			}
  			
  			int max_num_of_rows = table_spec.get_max_num_of_rows();
  
  			// The user has specified a maximum value for the number of rows in the table
  			if (max_num_of_rows > 0 && getNumOfTableRowsEnabled(uiTable) >= max_num_of_rows) 
  			{
  				bAddRow = false;
  			}  			
  			m_bNewGuiAddRow = false;
  			// A third Integer parameter marks a request from the new gui: it bypasses the maximum
  			// row check and adds exactly one row keyed by that value.
  			if (event_params.length==3 && event_params[2] instanceof Integer) 
  			{  				
  				bAddRow = true;
  				// This flag is set for this request only, so this add skips
  				// the dialog and uses the new gui path.
  				m_bNewGuiAddRow = true;
  				// The new gui sends the table, not its group: the row is added to the group of that name
  				for (FieldGroup fg : m_groupList) 
  				{
  					if (fg.get_group_name().equals(group_name)) 
  					{
  						table_id = fg.get_group_id();
  					}
  				}
  			}
  			if (bAddRow) 
  			{
	  			// Calculate number of rows to add and the first value
  				try 
	  			{
  					Vector propertyName = new Vector();
					Vector DefaultsVector = new Vector();
  					ArrayList columnNames = new ArrayList();
  					ArrayList columnTypes = new ArrayList();
					ArrayList RowCreationData = null;
					ConfigurationFields configField = null;
  					String order = null;
  					String properties = null;
  					Object last = null;
  					
  					// Get the "key" vector names
  					Vector vKeys = c_keyTableRowFieldsTable.get(group_name);
  					if(null == vKeys || vKeys.size() <= 0) {
						throw new Exception("No key(s) found");
  					}
					
  					// The key vector holds field name and DB field name pairs, so only even
  					// indexes are field names; e.g. [a, A, b, B] gives key columns a and b.
  					for (int i = 0; i < vKeys.size(); i=i+2) {
  						configField = ConfigurationFields.getByKeys((String) vKeys.get(i));
  						if (null == configField) {
  							throw new Exception("Configuration field instance not found");
  						}
  						properties = configField.get_field_label_code();
  						if (null == properties) {
  							throw new Exception("Unable to retrieve field label");
  						}
  						order = configField.get_attribute_type();
  						if (null == order) {
  							throw new Exception("Unable to retrieve field type");
  						}
  						AttributeType attType = AttributeType.getByKeys(order);
  						if (null == attType) {
  							throw new Exception("Unable to retrieve field attribute instance");
  						}
						columnNames.add(properties);
						columnTypes.add(attType);
  					}
  					// end FOR vKeys number of keys
  					
  					int choice = -1;
  					// The row dialog is modal, so the window is unlocked only while it is open;
  					// otherwise the dialog could not be used.
  					if (!m_bNewGuiAddRow) {
	  					m_oCreateTableRowIfc = new UICreateTableRow(EngineUtilities.getMainApplicationWindow());
	
	  					PnmWindow.unlock(window_id);
	  					RowCreationData = m_oCreateTableRowIfc.getRowCreationData(uiTable, columnNames, columnTypes);
	  					PnmWindow.lock(window_id);
	  					
	  					if (null == RowCreationData) {
	  						throw new Exception("Unable to get row data");
	  					}
	  					// Index 0 of the row creation data is the choice; for choice 2, indexes 1
	  					// to 3 hold the start, the row count and the step.
	  					choice = ((Integer)RowCreationData.get(0)).intValue();
  					}
  					
  					if (choice == 1 && !m_bNewGuiAddRow) {
  						uiTable.scrollRectToVisible(uiTable.getVisibleRect());
  					} else if (choice == 2 || m_bNewGuiAddRow) {
  						
  						// Get the parameters from RowCreationData
  						// represents the integer value of the row key
  						int startIdx;
  						int nbRows;
  						int step;
  						
  						if (!m_bNewGuiAddRow) {
	  						// get starting index
	  						startIdx = ((Integer)RowCreationData.get(1)).intValue();
	  						// get number of rows to create
	  						nbRows = ((Integer)RowCreationData.get(2)).intValue();
	  						step = ((Integer)RowCreationData.get(3)).intValue();
  						} else {
  							// in case we come from the new gui 
  							// set the row creation params with default values
  							startIdx = ((Integer)event_params[2]).intValue();
    						nbRows = 1;
    						step = 1;
  						}
  						
  						ConfigurationGroups configGroup = ConfigurationGroups.getByKeys(group_name);
  						if (null != configGroup) {
  							ConfigurationFields nextField;
  							for (String label = configGroup.get_first_UI_field(); label != null; label = nextField.get_next_field_name()) {
								nextField = ConfigurationFields.getByKeys(label);
								if (null == nextField) {
									break;
								}
								String sDefaultValue = nextField.get_default_value();
								propertyName.add(label);
								DefaultsVector.add(sDefaultValue);
							}
							// end FOR label != null
  						}
  						
  						uiTable.setPaintComponent(false);
  						
  						for (int i = 0; i < nbRows; i++) 
  						{
  							// the first value is the row key
  							DefaultsVector.remove(0);
							DefaultsVector.add(0, new Integer(startIdx));
							
							last = createTableRow(2, propertyName, DefaultsVector, table_id, false);
							startIdx += step;
  						}
  						uiTable.setPaintComponent(true);
  						uiTable.updateTable();
  						// Scrolls to the id of the last row created; when no row was created this
  						// is null.
  						uiTable.scrollVertically(last);
  					}  					
	  				
		    		PnmEventDistributor.generateEvent(
			                	new PnmEvent( 	"win37__values_done",
				                				null), 
			                this);					
	  			}
	  			catch (Exception e) 
	  			{
	  				LOG.error("Add_Dynamic_Table_Row - cannot load add row handler class!", e);
					
					PnmDialog.error(window_id, "Internal_Error!_Cannot_add_row");
					
		    		PnmEventDistributor.generateEvent(
			                	new PnmEvent( 	"win37__values_done",
			                				null), 
			                this);									
	  			}
  			} 
  			else 
  			{
  				LOG.error("Add_Dynamic_Table_Row - attempt to exceed max row count!");
				
  				PnmDialog.error(window_id, table_spec.get_row_count_exception_code());
				
	    		PnmEventDistributor.generateEvent(
		                	new PnmEvent( 	"win37__values_done",
		                				null		
		                				), 
		                this);							
  			}
  		} 
  		else
  		{
  			LOG.error("Add_Dynamic_Table_Row - Cannot find DynamicTableSpec for: ", group_name);
			
			PnmEventDistributor.generateEvent(
			    	new PnmEvent(
					"win37__values_done",
					null			
					),
			    	this
					);								  			
  		}
  		
		LOG.exit("Add_Dynamic_Table_Row");
	}	// End Add_Dynamic_Table_Row
	
	/**
	 * Deletes or undeletes the selected rows of the table specified in param,
	 * or deletes the given row when a row id is passed
	 *  @param event_params specifies the table row(s) that should be changed 
	 */
	@Override
	public void Change_Table_Row_State(Object[] event_params) 
	{
		LOG.enter("Change_Table_Row_State",new Object[] { event_params });
		window_state = 0;
		
		PnmWindow.lock(window_id);
		
		String group_name = event_params[0].toString();
		Object table_id = event_params[1];
		
		if (event_params.length != 3) 
		{
			// This is the general case when the delete button is pushed
			// Find out which row, or rows, are selected.
			DynamicTableSpec table_spec = DynamicTableSpec.getByKeys(group_name);
			
			if (null != table_spec) 
			{
				UIConfigTable uiTable = (UIConfigTable) table_id;
				int[] selectedRows = uiTable.getSelectedRows();
				if ((null == selectedRows) || (selectedRows.length <= 0)) 
				{
					LOG.error("Change_Table_Row_State - No row(s) selected");
					LOG.exit("Change_Table_Row_State");
					return;
				}
				boolean allowed = true;						
				// The first selected row decides the direction: a row that is not editable is
				// treated as deleted, so the whole selection is undeleted; a mixed selection is
				// refused below.
				boolean undelete = !uiTable.getRowEditability(selectedRows[0]);
				for (int i = 1; i < selectedRows.length; i++) 
				{
					if (undelete == uiTable.getRowEditability(selectedRows[i])) 
					{
						LOG.error("Change_Table_Row_State - Different states of selected rows");
						LOG.exit("Change_Table_Row_State");
						return;
					}
				}
				// check that number of rows doesn't exceed the maximum number of rows
				if (undelete && table_spec.get_max_num_of_rows() > 0 
						&& getNumOfTableRowsEnabled(table_id) + selectedRows.length > table_spec.get_max_num_of_rows()) 
				{
					allowed = false;
				}
				if (allowed) 
				{
					// Get an array of object the rows that are selected
					Object[] selected = PnmTable.getSelectedRows(table_id);
					String handler = null;
				
					if (undelete) 
					{
						handler = table_spec.get_undelete_op_handler();
					} 
					else 
					{
						handler = table_spec.get_delete_op_handler();
					}
					
					if (null != handler) 
					{
						LOG.trace("Change_Table_Row_State - Special Handler specified to change row state: ", handler);
							
						try {
							Class dfClass = null;
							TableRowStateChangeIfc oIfc = null;
							
							if (m_cssclassloader == null) {
								// Get the class object for the javabean
								dfClass = Class.forName (handler);
							} else {
								dfClass = m_cssclassloader.loadClass (handler);
							}
							
							// Create an object instance of this class
							oIfc = (TableRowStateChangeIfc) dfClass.newInstance ();
							// Now delegate the state change to this object
							oIfc.changeRowState (this, table_id, selected[0], undelete);
		  				}
		  				catch (Exception e) 
		  				{
		  					LOG.error("Change_Table_Row_State - cannot load row state handler class!", e);
							
							PnmDialog.error(window_id, "Internal_Error!_Cannot_change_row_state");
							
				    		PnmEventDistributor.generateEvent(
					                	new PnmEvent( 	"win10__apply_done",
					                				null), 
					                this);									
		  				}
					} 
					else 
					{
						// no unique handler specified, so change the row's state accordingly
						if ((null != selected) && (selected.length > 0)) 
						{
							// Go from the last down to the first one so that doing a
							// removal will not change the position of other rows 
							// that are to be removed. The removed rows are collected
							// and taken out of the row list afterwards.
							Vector<TableRow> rowsRemoved = new Vector<TableRow>();
							uiTable.setPaintComponent(false);
							
							// Walks the selection from last to first so that removing a row does
							// not shift the positions of the rows still to be processed in this
							// loop.
							for (int i = selected.length - 1; i >= 0; i--) 
							{
								TableRow tr_obj = TableRow.getByKeys(selected[i]);
								if (tr_obj != null) 
								{
									tr_obj.set_row_state(undelete ? 1 : 0); // set the new state of the row
									if (undelete) 
									{
										int rowInd;
										// check if the row has been modified
										boolean modified = (! ((Vector)tr_obj.get_fields_modified()).isEmpty());
										// check if the row is a new row
										boolean is_a_new_row = (tr_obj.is_a_new_row == 1);
										// set the row's indicator
										if (modified) 
										{
											if (is_a_new_row) 
											{
												rowInd = 3;
											} 
											else 
											{
												rowInd = 1;
											}
										} 
										else 
										{
											if (is_a_new_row) 
											{
												rowInd = 3;
											} 
											else 
											{
												rowInd = 0;
											}
										}
										_deleteUndeleteButton.setText("Delete Row");
										PnmTable.undeleteSelectedRow(table_id, rowInd, selectedRows[i]);
									} 
									else 
									{
										PnmTable.deleteSelectedRow(table_id, selectedRows[i]);
										
										// A deleted row that already existed stays in the table,
										// disabled, so it can be undeleted; a new row has nothing
										// to keep and is removed outright with its fields.
										if (tr_obj.is_a_new_row == 0) 
										{
											_deleteUndeleteButton.setText("Undelete Row");
										} 
										else 
										{
											// remove the fields that it contains
											deleteFieldsInTableRow(tr_obj);
											TableRow.delete(tr_obj);
											rowsRemoved.add(tr_obj);
											
											removeTableRowOnNewGui(uiTable, tr_obj.get_row_id(), null);
										}
									}
								} 
								else 
								{
									LOG.error("Change_Table_Row_State - Cannot get TableRow from id: ", selected[i], " in Change_Table_Row_State!");
								}
							}
							
							uiTable.setPaintComponent(true);
							if (rowsRemoved.size() > 0) 
							{
								deleteTableRowsFromList(rowsRemoved);
								uiTable.updateTable();
							}	
						} 
						else 
						{
							// The state of any selected row cannot be determined
							LOG.error("Change_Table_Row_State - Cannot find the selected row in Change_Table_Row_State");
						}
						PnmEventDistributor.generateEvent(
			                	new PnmEvent( 	"win10__apply_done",
			                				null), 
			                this);									
					}
				} 
				else 
				{
					PnmDialog.error(window_id, table_spec.get_row_count_exception_code());
					
		    		PnmEventDistributor.generateEvent(
			                	new PnmEvent( 	"win10__apply_done",
			                				null), 
			                this);									
				}
			} 
			else 
			{
				LOG.error("Change_Table_Row_State - Cannot find DynamicTableSpec for: ", group_name);
				
	    		PnmEventDistributor.generateEvent(
		                	new PnmEvent( 	"win10__apply_done",
		                				null), 
		                this);									
			}
		} 
		else 
		{
			// A row id is given, delete that row
			deleteDynamicTableRow(table_id, group_name, event_params[2]);
			PnmEventDistributor.generateEvent(
	                new PnmEvent( 	"win10__apply_done",
	                				null
	                				), 
	                this);				
		}
		
		LOG.exit("Change_Table_Row_State");
	}	// End Change_Table_Row_State
	
	/** This method checks to see if the entry represented by the given set of
	 *	property name, value pair is a duplicate entry for some table row. If 
	 *	it is then it returns the row ID of the corresponding row. If a duplicate
	 *	entry was not found it returns null 
	 * @param _property_list  list of properties
	 * @param _property_values list of property values
	 * @param group_name  current group name
	 * @param group_id  current group id
	 * @param populatedOnly  only compare with enabled rows
	 */
	public Object checkForDuplicateRow(Vector<?> _property_list, 
										Vector<?> _property_values, 
										String group_name, 
										Object group_id, 
										boolean populatedOnly) 
	{
		LOG.enter("checkForDuplicateRow", _property_list, _property_values, group_name, group_id, populatedOnly);
		
		Object new_row_id = null;
		boolean no_match = true;
		Vector<String> keys = null;
		
		keys = c_keyTableRowFieldsTable.get(group_name);
		if(null != keys)
		{
		    XField field;
		    TableRow row;
		    String value1;
		    String value2 = null;
		    String fieldName = null;
		    boolean field_found = false;
	
		    Enumeration rows = m_tableRowsInWindow.elements();
		    while(rows != null && rows.hasMoreElements() && no_match)
		    {
				row = (TableRow) rows.nextElement();
				if (row.get_group_id().equals(group_id) 
						&& (!populatedOnly || ((populatedOnly) && row.get_row_state() == 1))) 
				{
					Enumeration<String> fns = keys.elements();  // These should be key names
					no_match = false;
					while(fns.hasMoreElements() && no_match == false)
					{
					    fieldName = fns.nextElement();
					    
					    // Empty names are skipped; the key list alternates names and DB names and
					    // may contain blanks.
					    if (true == fieldName.isEmpty()) 
					    {
					    	continue;
					    }
					    
					    field_found = false;
					    Enumeration enum_obj = m_tableFieldsInWindow.elements();
					    while(enum_obj.hasMoreElements() && ! field_found) 
					    {
							field = (XField) enum_obj.nextElement();
							if (field.get_field_name().equals(fieldName) && field.get_group_id().equals(row.get_row_id())) 
							{
							    field_found = true;
							    // Only the values of key fields are compared; a row counts as a
							    // duplicate only when every key field matches.
							    value2 = getTokenAfter(_property_list, _property_values, fieldName); // Extract value for this key field from the input set
							    
							    value1 = Convert.uiValToDBVal(field.get_field_type(), field.get_current_value()); // Convert the field value to the required value
							    
							    // For string fields (type 4), null on both sides counts as equal;
							    // in all other cases a null input value never matches.
							    if(	field.get_data_type() == STRING && value2 == null && value1 == null ||
								value2 != null && value2.equals(value1))
							    {
									no_match = false;
							    } 
							    else 
							    {
									no_match = true;									
							    }
							}
					    }
					    
					    if (!field_found) 
					    {
					    	LOG.warn("checkForDuplicateRow - Cannot find key table field: ", fieldName);
					    }
					}
				}
				if (!no_match) 
				{
				    new_row_id = row.get_row_id();
				}
		    }
		} 
		else 
		{
		    LOG.trace("checkForDuplicateRow - There are no keys field in the table in group: ", group_name);
		}
	
		LOG.exit("checkForDuplicateRow", new_row_id);
		return new_row_id;
	}	// End checkForDuplicateRow
	
	/** This is a generic method for getting the entry following the key value in this
	 *	vector. 
	 *	@param property_list  list of properties
	 *	@param property_values  list of property values
	 *	@param key  the key value to locate in the list 
	 */
	public static String getTokenAfter(Object property_list, Object property_values, String key) 
	{
		LOG.enter("getTokenAfter", property_list, property_values, key);
		
		String returned_value = null;
		boolean key_found = false;
	
		if (null != property_list && property_list instanceof String) 
		{
			LOG.trace("getTokenAfter - Field/Values is a STRING");	
			
			// In string form, names and values alternate and are split on "|", e.g. "a|1|b|2"
			// gives "2" for key "b".
			StringTokenizer st = new StringTokenizer((String)property_list, "|");
	
			while(st.hasMoreElements() && key_found == false) 
			{
			    if (st.nextToken().equals(key)) 
			    {
					key_found = true;
					// A key that is the last token has no value after it, and nextToken throws
					// NoSuchElementException.
					returned_value = st.nextToken();
			    }
			}
		} 	// End if(property_list != null && property_list instanceof String) 
		else if (	property_list != null && property_list instanceof Vector &&
					property_values != null && property_values instanceof Vector) 
		{
			
			LOG.trace("getTokenAfter - Field/Values is a VECTOR");	
			
			Enumeration prop_nam_enum = ((Vector) property_list).elements();
			Enumeration prop_val_enum = ((Vector) property_values).elements();
			Object prop_nam_obj = null;
			Object prop_val_obj = null; // Values are Objects and only convert to string when needed
	
			while(	prop_nam_enum.hasMoreElements() && 
					prop_val_enum.hasMoreElements() && 
					key_found == false) 
			{
			    prop_nam_obj = prop_nam_enum.nextElement();
			    prop_val_obj = prop_val_enum.nextElement();
			    if (((String) prop_nam_obj).equals(key)) 
			    {
					key_found = true;
					if (prop_val_obj != null) 
					{
					    // Now convert this value of the field to string for display
					    returned_value = prop_val_obj.toString();
					} 
					else 
					{
					    returned_value = null;
					}
			    }
			}
		} // End  else if(property_list != null && property_list instanceof Vector && property_values != null && property_values instanceof Vector) 
		
		LOG.exit("getTokenAfter", returned_value);
		
		return returned_value;
	}	// End getTokenAfter
	private void setFieldUIState(XField field)
	{
		LOG.enter("setFieldUIState", field);
		
		// With a new gui companion, field editability is left entirely to the new gui.
		if (null == getNewGui()) {
			Object field_id = field.get_field_id();
			String field_name = field.get_field_name();
			int natural_state = -1;
			int access_level = field.get_access_level();
			// In update-all only access level 3 fields stay editable.
			if (mode == 4 && access_level != 3) {
				LOG.trace("setFieldUIState - Disabling field: ", field_name, " for Update All");
				
				field.set_field_state(0);
				PnmField.setEditable(field_id, false);
				field.setDisabledByDependency(false);
			} 
			else if (mode == 3) {
				if (access_level == 3 || access_level == 2) {
					natural_state = field.getDefaultState();
					// A field is enabled only if its license, its default state and its
					// dependencies all allow it; otherwise its current state is kept.
					if (!field.getDisabledByLicense() && natural_state != 0 && !field.getDisabledByDependency()) {
						field.set_field_state(1);
						PnmField.setEditable(field_id, true);
					}
				} 
				else {
					LOG.trace("setFieldUIState - Disabling field: ", field_name, " for Update");
					field.set_field_state(0);
					PnmField.setEditable(field_id, false);
					field.setDisabledByDependency(true);
				}
			} 
			else if (mode == 1 || mode == 2) {
				if (access_level == 0) {
					LOG.trace("setFieldUIState - Disabling field: ", field_name, " - Read Only Always Field");
					field.set_field_state(0);
					PnmField.setEditable(field_id, false);
				}
				else {
					natural_state = field.getDefaultState();
					
					if (! field.getDisabledByLicense() && 
						natural_state != 0 &&
						! field.getDisabledByDependency() ) {
						field.set_field_state(1);
						PnmField.setEditable(field_id, true);
					}
				}
			}	// End if (mode == 1 || mode == 2) 
		}
		LOG.exit("setFieldUIState");
		return;
	}	// End setFieldUIState
	
	/**
	 *	This method deletes all the fields of the given row from the window's field
	 *	lists and returns the current value of the first deleted field
	 *	@param row the row whose items to be deleted
	 *
	 * @return String  the current value of the first deleted field, or null 
	 */
	private String deleteFieldsInTableRow(TableRow row) 
	{
		LOG.enter("deleteFieldsInTableRow", row);
		String itemInWindowValue = null;
		
		// First collect the fields of the row into a temporary list, then
		// remove them from the window's lists
		Enumeration enum_obj = m_tableFieldsInWindow.elements();
		Vector<XField> list_delete = new Vector<XField>();
		XField field_object = null;
	
		while (enum_obj.hasMoreElements()) 
		{
		    field_object = (XField)enum_obj.nextElement();
			// Fields are collected first and removed afterwards, so the list is not changed while
			// it is being enumerated.
			if (field_object.get_group_id().equals(row.get_row_id())) 
			{
		    	list_delete.addElement(field_object);
		    	XField.delete(field_object);
			}
		}
	
		if (!list_delete.isEmpty()) 
		{
		    enum_obj = list_delete.elements();
	
		    while (enum_obj.hasMoreElements()) 
		    {
				field_object = (XField)enum_obj.nextElement();
				
				if(null == itemInWindowValue) 
				{
			    	// The first field's value goes back to the caller, who passes it on to the new
			    	// gui so the row can be identified.
			    	itemInWindowValue = field_object.get_current_value();		    
				}
				
				FieldsTableImplementation fti = (FieldsTableImplementation) m_mapTables.get(field_object.get_group_name());
				
				if (null != fti) 
				{
			    	fti.removeField(field_object);
				}
				m_tableFieldsInWindow.removeElement(field_object);
				m_allFieldsInWindow.removeElement(field_object);
		    }// End while enum_obj.hasMoreElements()
		}
		
		LOG.exit("deleteFieldsInTableRow");
		
		return itemInWindowValue;
	}	// End deleteFieldsInTableRow
	
	/** This method checks if the window is modified like if there is table rows 
	 * 	changes, new table row additions, deletion of table rows or changes to
	 * 	fields
	 * @return returns true if there is any change to the field or table values
	 */
	private boolean isWindowModified() 
	{
		LOG.enter("isWindowModified");
		boolean bRet = false;
		boolean bNormalGroupModified = false;

		// Check the non-table fields
		Enumeration enum_vals = m_nonTableFieldsInWindow.elements();
		XField xfField = null;
		
		while (enum_vals.hasMoreElements() && ! bNormalGroupModified) 
		{
			xfField = (XField) enum_vals.nextElement();
			if (xfField.get_modified() == 1 && xfField.get_display() == 1) 
			{
				bNormalGroupModified = true;
				LOG.trace("isWindowModified - Found at least one field: ", xfField.get_field_name(), " that has been modified");
			}
		}
	
		boolean bModified = false;
		if (!bNormalGroupModified) 
		{
			// Check the rows of the tables in this window i.e. any new rows, 
			// any modified (changed) rows, or any rows that have been disabled
			Enumeration table_rows = m_tableRowsInWindow.elements();
				
			TableRow tableRow = null;
			
			while (table_rows != null && table_rows.hasMoreElements() && ! bModified) 
			{
				// Check if the row has been modified
				tableRow = (TableRow) table_rows.nextElement();
						
				// A row counts as modified if it is new, has changed state, or has changed fields.
				if (tableRow.get_is_a_new_row() == 1 ||
					tableRow.get_original_state() != tableRow.get_row_state() ||
					tableRow.get_modified() == 1) 
				{
					bModified = true;				
					LOG.trace("isWindowModified - Found at least one table row in group: ", tableRow.get_group_name(), " that has been modified");
				}
		    }
		}
			
		bRet = bNormalGroupModified || bModified;
		
		LOG.exit("isWindowModified", bRet);
		return bRet;
	}	// End isWindowModified
	
	public boolean isTableModified(String groupName) {
		LOG.enter("isTableModified", groupName);
		boolean bIsRowChanged = false;
		
		Enumeration enumTableRows = getTableRowsInWindow();
		TableRow tableRow = null;
		
		while (enumTableRows.hasMoreElements()) {
			tableRow = (TableRow) enumTableRows.nextElement();
			if (
					tableRow.get_group_name().equals(groupName)
				) {
				// Unlike isWindowModified, a new row that is disabled does not count as a change.
				if	(
						(
							(tableRow.get_is_a_new_row() == 1) &&
							(tableRow.get_row_state() == 1)
						)
						||
						(
							(tableRow.get_is_a_new_row() != 1) && 
							(tableRow.get_original_state() != tableRow.get_row_state())
						)
						||
						(tableRow.get_modified() == 1)
					) {
					bIsRowChanged = true;
					break;
				}
			}
		}
		
		LOG.exit("isTableModified", bIsRowChanged);
		
		return bIsRowChanged;
	}
	/** This method updates all the dynamic tables in the window. It removes 
	 * the disabled rows of the dynamic tables from the config window.
	 */
	public void updateDynamicTables() 
	{
		LOG.enter("updateDynamicTables");
		
		TableRow tableRow = null;
		Object table_row = null;
	
		Vector<TableRow> rowsRemoved = new Vector<TableRow>();
		UIConfigTable uiConfigTable = null;
		for (int tableRowIdx=0; tableRowIdx<m_tableRowsInWindow.size(); tableRowIdx++) 
		{
		    tableRow = m_tableRowsInWindow.get(tableRowIdx);
		    if (null == tableRow) 
		    {
		    	LOG.error("updateDynamicTables - TableRow can not be null.");
		    	LOG.exit("updateDynamicTables");
		    	return;
		    }
			if (tableRow.get_row_state() == 0)
			{// An OFF row
			    table_row = tableRow.get_table_id();
			    if (!(table_row instanceof UIConfigTable)) 
			    {
			    	LOG.error("updateDynamicTables - Not an instance of UIConfigTable.");
			
			    	LOG.exit("updateDynamicTables");
			    	return;
			    }
			    uiConfigTable = (UIConfigTable) table_row;
			    if(uiConfigTable.isTableDynamic()) 
			    {// remove it
			    	uiConfigTable.setPaintComponent(false);
					PnmTable.deleteRow(tableRow.get_table_id(), tableRow.get_row_id());
					deleteFieldsInTableRow(tableRow);
					TableRow.delete(tableRow);
					rowsRemoved.add(tableRow);
					uiConfigTable.setPaintComponent(true);
					
					removeTableRowOnNewGui(tableRow.get_table_id(), tableRow.get_row_id(), null);
			    } // End the table is a dynamic table
			} // End state is disabled
		} // End for on tableRow
		
		// to update the dynamic tables 
		if (rowsRemoved.size() >0) 
		{
			deleteTableRowsFromList(rowsRemoved);
			uiConfigTable.updateTable();			
		}
		
		LOG.exit("updateDynamicTables");
	}	// End updateDynamicTables 
	
	/** This method adds a row to a STATIC (table_type 1) or DYNAMIC 
	 * 	(table_type 2) table and creates the fields of the row.
	 * @return the id of the new row
	 */
	public Object createTableRow(int table_type, Object property_list, 
							Object property_values, Object group_id, 
							boolean doing_populate) 
	{
		LOG.enter("createTableRow", Integer.toString(table_type), property_list, property_values, group_id, doing_populate);
		boolean first_val = true;
		int row_state = 1;
		Object tableId = null;
		Object fieldRowId = null;
		Enumeration fieldsInTable = null;
		if(	null != m_fieldsInGroupTable.get(group_id))
		{
			fieldsInTable = m_fieldsInGroupTable.get(group_id).elements();

	    }
    	else
    	{
    		LOG.error("createTableRow - unexpected situation - null value");
		}		
		// Values of the new fields, set once all the fields of the row are created
		Hashtable<XField, String> fieldValues = new Hashtable<XField, String>();
		Vector<XField> m_listNewFieldsInRow = new Vector<XField>();
		
		XField field = null;
	    
	    int rowId = -1;
	    if (null != fieldsInTable) 
	    {
	    	int displayIndex = 0;
	    	while(fieldsInTable.hasMoreElements())
		    {
				TableFieldSpec tfs = (TableFieldSpec) fieldsInTable.nextElement();
				if (null == tfs) 
				{
					continue;
				}
				
				// The row itself is added with the first field
				if (first_val) 
				{
					// Get the current number of rows in this table
					tableId = tfs.get_table_id();
					// A static row is appended after the existing rows; a dynamic row goes in at
					// the table's current row position instead.
					rowId = PnmTable.getNumOfRows(tableId);
					if (table_type == 2) 
					{
						// Get the current row position
						rowId = PnmTable.getRowPosition(tableId);
					}
					fieldRowId = PnmTable.addRow(tableId, rowId);
					
					if (table_type == 1) 
					{
						// Static rows start disabled in every mode except 1 and 4;
						// Clear_All_Fields applies the same rule per mode.
						if (mode != 1 && mode != 4) 
						{
							row_state = 0;
						}
						else 
						{
							row_state = 1;
					    }
						// unless a static table row dependency gave the row a state before it existed
						row_state = XField.getRequestedRowState(tfs.get_group_name(), rowId, row_state);
					}
					else
					{
						row_state = 1;
					}
					
					m_tableRowsInWindow.addElement(new TableRow(
								fieldRowId, 
								window_id, 
								group_id, 
								tableId, 
								tfs.get_group_name(), 
								1, 
								0, 
								( doing_populate == true ? 0 : 3), 
								 row_state, 
								 row_state, 
								 new Vector(),
								 rowId));
					
					PnmTable.setRowEnabled(tableId, fieldRowId, row_state == 1);
					PnmTable.setRowIndicator(tableId, fieldRowId, doing_populate == true ? 0 : 3);
					first_val = false;
				}	// End if first_val == true
				
				// Now that we have added a row to the table. Add a field
				// to the table at this added row. This is then also added 
				// to the field group and also to all fields in this window
				String value = getTokenAfter(property_list, property_values, tfs.get_field_name());
				
				if (value != null && tfs.get_data_type() != ENUM) 
				{
					if (tfs.get_data_type() == STRING) 
					{
						value = Convert.dbValToUIVal(tfs.get_field_type_name(), value);
					} 
					else 
					{
						// Non-string, non-ENUM values must be numeric text; anything else throws
						// NumberFormatException out of this method.
						int iVal = Integer.parseInt(value);
						value = Convert.dbValToUIVal(tfs.get_field_type_name(),iVal);
					}
				}
				
				field = XFieldFactory.createField(
																	fieldRowId, 
																	window_id, 
																	tfs, 
																	value,
																	tableId,
																	(tfs.get_display() == 1 ? displayIndex : -1), 
																	this);
				
				if (null == field) 
				{
					LOG.error("createTableRow - field creation failed!");
					continue;
				}

				if (value!=null) {
					fieldValues.put(field,value);
					// for a static table, put the values as default values of the row
					if (table_type == 1 && null != value) 
					{
						field.setRowDefaultForStaticTable(value);
					}
				} 
				else if (null != getNewGui() && field instanceof StringXField) {
					Object[] oVals = new Object[2];
					oVals[0] = value;
					oVals[1] = new Boolean(true); // Forces clear the dirty flag
					field.setState("Set_Value", oVals);	
				}
				
				// add the new field to temporary vector
				m_listNewFieldsInRow.add(field);

				FieldsTableImplementation fti = (FieldsTableImplementation) m_mapTables.get(field.get_group_name()); 
				if (null == fti) {
					fti = new FieldsTableImplementation(field.get_group_name());
					m_mapTables.put(field.get_group_name(), fti);
				}
				fti.addField(rowId, field);
				
				m_tableFieldsInWindow.addElement(field);
				m_allFieldsInWindow.addElement(field);
				
				if (tfs.get_display() == 1) { 
					++displayIndex; 
				}
				
				// A field with access level 0 that is shown is locked for good: its default state
				// is also set to 0, so setFieldUIState does not re-enable it later.
				if (tfs.get_access_level() == 0 && tfs.get_display() == 1) 
				{
					field.set_field_state(0);
					PnmField.setEditable(field.get_field_id(), false);
					field.setDefaultState(0);
				}
			}	// End while(fields_in_table.hasMoreElements())
	    }	// End if (null != fields_in_table)
	    
		// now execute all the set_value event
		Object[] oVals = null;
		// Values are set only after every field of the row exists, and dependencies run only after
		// every value is set, so a dependency never sees a half-built row.
		Enumeration<XField> enum_fields = fieldValues.keys();
		while (enum_fields.hasMoreElements()) 
		{
		    field = enum_fields.nextElement();
		    oVals = new Object[2];
		    oVals[0] =  fieldValues.get(field);
		    oVals[1] = new Boolean(true); // Forces clear the dirty flag
		
		    field.setState ("Set_Value", oVals);
		}
		
		// now that all the fields are set to correct value execute all the dependencies
		enum_fields = fieldValues.keys();
		while (enum_fields.hasMoreElements()) 
		{
		    enum_fields.nextElement().runFieldDependencies(true);
		}
	    
	    if (null != getNewGui()) {
	    	// notify the new gui about the new added row
	    	addTableRowOnNewGui(tableId, fieldRowId, row_state, m_listNewFieldsInRow);
	    	// notify the new gui about the row indicator status
	    	setCellIndicatorOnNewGui(tableId, fieldRowId, -1,
	    			doing_populate == true ? 0 : 3);
	    }
	    
	    LOG.exit("createTableRow", fieldRowId);
	    return fieldRowId;
	}	// End CreateTableRow

	private void deleteTableRowsFromList(Vector<TableRow> rowsRemoved) {
		LOG.enter("deleteTableRowsFromList", rowsRemoved);
		if (null == rowsRemoved || rowsRemoved.isEmpty()) {
			LOG.exit("deleteTableRowsFromList");
			return;
		}
		Enumeration eTemp = rowsRemoved.elements();
		while (eTemp.hasMoreElements()) {
			m_tableRowsInWindow.removeElement(eTemp.nextElement());
		}
		LOG.exit("deleteTableRowsFromList");
	}	// End deleteTableRowsFromList
	
	private void deleteDynamicTableRow(	Object tableId, 
										String groupName, 
										Object rowIdObject) 
	{
		LOG.enter("deleteDynamicTableRow", tableId, groupName, rowIdObject);
		TableRow tableRow = null;		
		Vector<TableRow> rowsRemoved = new Vector<TableRow>();
		String currentValue = null;
		TableRow tr_obj = null;
		Object objTemp = null;
		Integer rowId = null;
		
		if (rowIdObject instanceof Integer) 
		{
			rowId = (Integer) rowIdObject;
		}
		
		int index;
		if (null != rowId)
		{
			index = 0;
			while (index < m_tableRowsInWindow.size()) 
			{
			    tableRow = m_tableRowsInWindow.get(index);
			    if(null != tableRow && tableRow.get_row_id() instanceof Integer)
			    {
					objTemp = tableRow.get_row_id();
					if (tableRow.get_group_name().equals(groupName) &&
					    ((Integer)objTemp).intValue() == rowId.intValue() ) 
					{
					    // Tables are compared by identity, not equals.
					    if (tableRow.get_table_id() == tableId) 
					    {
							tr_obj = tableRow;
							break;
					    }
					}
				}
		    	index++;
			}
		} 
	
		if (null != tr_obj && tableId instanceof UIConfigTable) 
		{
			if( ((UIConfigTable)tableId).isTableDynamic()) 
			{// we can remove the row because it is a dynamic table
				((UIConfigTable)tableId).setPaintComponent(false);
				PnmTable.deleteRow(tr_obj.get_table_id(), tr_obj.get_row_id());
		    
				currentValue = deleteFieldsInTableRow(tr_obj);
				
				TableRow.delete(tr_obj);
				
				((UIConfigTable)tableId).decrementRowIndex();
				
				rowsRemoved.add(tr_obj);
				deleteTableRowsFromList(rowsRemoved);
				
				((UIConfigTable)tableId).setPaintComponent(true);
				
				((UIConfigTable)tableId).updateTable();
				
				removeTableRowOnNewGui(tableId, rowIdObject, currentValue);
			} 
		}
		
		LOG.exit("deleteDynamicTableRow");
		
	}	// End deleteDynamicTableRow
	
	private int getNumOfTableRowsEnabled(Object tableId) 
	{
		LOG.enter("getNumOfTableRowsEnabled", tableId);
		
		int numOfRowEnabled = 0;
		Enumeration enumTableRows = getTableRowsInWindow();
		TableRow tr_row = null;
		
		while (enumTableRows.hasMoreElements()) 
		{
			tr_row = (TableRow) enumTableRows.nextElement();
			if (
				(tr_row.get_row_state() == 1) &&
	   			(tr_row.get_table_id() == tableId)
	   			) 
			{ 
				// an ON row
				++numOfRowEnabled;
			} // End state is enabled
		} // End while
	
		LOG.exit("getNumOfTableRowsEnabled", numOfRowEnabled);
		return numOfRowEnabled;
	}	// End getNumOfTableRowsEnabled

	public int getNumOfTableRowsEnabled(String aGroupName) {
		LOG.enter("getNumOfTableRowsEnabled", aGroupName);
		int iCount = 0;
		Enumeration enumTableRows = getTableRowsInWindow();
		Object tableId = null;
		
		while (enumTableRows.hasMoreElements()) {
			TableRow tr_row = (TableRow) enumTableRows.nextElement();
			if	(
					(tr_row.get_group_name().equals(aGroupName))
				) {
				//Found a group name.Just retrieve one instance of table id.
				tableId = tr_row.get_table_id();
				break;
			}
		}
		
		if (null != tableId) {
			iCount = getNumOfTableRowsEnabled(tableId);
		}
		
		LOG.exit("getNumOfTableRowsEnabled", Integer.toString(iCount));
		return iCount;
	}
	
	public boolean writeXMLDataToFile(String aFileName, Document aDoc) {
		LOG.enter("writeXMLDataToFile", aFileName, aDoc);
		boolean bRet = true;
		
		if (do_XML == 1) {
			if (null != aDoc) {
				bRet = ParamFileHandler.writeXMLData(aFileName, 
													this,
													aDoc);
				if (!bRet) {
					LOG.error("writeXMLDataToFile - An error occurred while writing XML Data for ", window_name);
				}
			} else {
				LOG.error("writeXMLDataToFile - The param file handler is NULL");
				bRet = false;
			}
		} else {
			LOG.trace("writeXMLDataToFile - given ", window_name," is not doing XML!");				
		}		
		
		LOG.exit("writeXMLDataToFile", bRet);
		
		return bRet;
	}
	
	/**
	 * @param bIsPopulationSuccess This method sets the save data operation flag to
	 * determine whether or not to perform the data operation
	 */
	public synchronized void setPerformSaveDataOperation(boolean bIsPopulationSuccess) {
		// Synchronized because the flag may be set from a thread other than the one running
		// Apply_Changes.
		LOG.enter("setPerformSaveDataOperation", bIsPopulationSuccess);
		isPerformSaveDataOperation = bIsPopulationSuccess;
		LOG.exit("setPerformSaveDataOperation");
	}
	
	/**
	 * 
	 * @return Returns true if data operation can be performed 
	 */
	public synchronized boolean getPerformSaveDataOperation() {
		LOG.enter("getPerformSaveDataOperation");
		LOG.exit("getPerformSaveDataOperation", isPerformSaveDataOperation);
		return isPerformSaveDataOperation;
	}
	
	public FieldsTable getFieldsTable(String aTableName) {
		LOG.enter("getFieldsTable", aTableName);
		FieldsTable table = m_mapTables.get(aTableName);
		LOG.exit("getFieldsTable", table);
		return table;
	}
	
	public void setRowEnabledOnNewGui(Object aTable, Object aRowId, boolean aEnabledStatus) {
		LOG.enter("setRowEnabledOnNewGui", aTable, aRowId, aEnabledStatus);
		if (null != getNewGui()) {
			// The new gui accepts only UIConfigTable tables with Integer row ids; other calls are
			// dropped without notice.
			if (UIConfigTable.class.isInstance(aTable) && Integer.class.isInstance(aRowId)) {
				PnmTablesListener listener = getNewGui().getPnmTablesListener(); 
				if (null !=  listener) {
					listener.pnmRowEnabledStatusSet((UIConfigTable)aTable, (Integer)aRowId, aEnabledStatus);
				}
			}
		}
		LOG.exit("setRowEnabledOnNewGui");
	}
	
	protected void setCellIndicatorOnNewGui(Object aTable, Object aRowId, int aColumnIdx, int aIndicatorStatus) {
		LOG.enter("setIndicatorInTableOnNewGui", aTable, aRowId, aColumnIdx, aIndicatorStatus);
		if (null != getNewGui() && 
				aTable instanceof UIConfigTable && 
				aRowId instanceof Integer) {
			PnmTablesListener listener = getNewGui().getPnmTablesListener();
			if (null != listener) {
				listener.pnmCellIndicatorSet((UIConfigTable)aTable, (Integer)aRowId, aColumnIdx, aIndicatorStatus);
			}
		}
	}
	
	protected void addTableRowOnNewGui(Object aTable, Object aRowId, int aRowState, Vector<XField> aRowFields) {
		LOG.enter("addTableRowOnNewGui", aTable, aRowId, aRowState, aRowFields);
		if (null != getNewGui() && 
				aTable instanceof UIConfigTable && 
				aRowId instanceof Integer) {
			PnmTablesListener listener = getNewGui().getPnmTablesListener();
			if (null != listener) {
				listener.pnmTableRowAdded((UIConfigTable)aTable, (Integer)aRowId, aRowState == 1, aRowFields);
			}
		}
		LOG.exit("addTableRowOnNewGui");
	}
	
	protected void removeTableRowOnNewGui(Object aTable, Object aRowId, String aRowFirstFieldValue) {
		LOG.enter("removeTableRowOnNewGui", aTable, aRowId, aRowFirstFieldValue);
		if (null != getNewGui() && 
				aTable instanceof UIConfigTable && 
				aRowId instanceof Integer) {
			PnmTablesListener listener = getNewGui().getPnmTablesListener();
			if (null != listener) {
				listener.pnmTableRowDeleted((UIConfigTable)aTable, (Integer)aRowId, aRowFirstFieldValue);
			}
		}
		LOG.exit("removeTableRowOnNewGui");
	}
	
	protected static class FieldsTableImplementation extends FieldsTable
	{
		private static final PnmLogger LOG = PnmLogger.getPnmLogger(FieldsTableImplementation.class);
		
		public FieldsTableImplementation(String aGroupname) {
			super(aGroupname);
			LOG.enter("FieldsTableImplementation", aGroupname);
			LOG.exit("FieldsTableImplementation");
		} 
		
		public synchronized boolean addField(int aRowId, XField aNewField) {
			LOG.enter("addField", Integer.toString(aRowId), aNewField);
			boolean bRet = false;
			// Row ids must be contiguous from 0: a row id equal to the current row count appends a
			// new row (e.g. 3 rows, id 3 adds row 3), a smaller id reuses that row, and any larger
			// or negative id is rejected.
			if (-1 < aRowId && aRowId <= listRows.size() && null != aNewField) {
				FieldsRowImplementation fri = null;
				if (aRowId == listRows.size()) {
					fri = new FieldsRowImplementation(aRowId);
					listRows.add(fri);
				} else {
					fri = (FieldsRowImplementation) listRows.get(aRowId);
				}
				if (null != fri) {
					if (true == (bRet = fri.addField(aNewField))) {
						m_mapFieldsInRow.put(aNewField, fri);
					} else {
						LOG.error("addField - following field: " + aNewField.get_field_name() + " can't be added!");
					}
				}
			} else {
				LOG.error("addField - field cannot be added");
			}
			LOG.exit("addField", Boolean.toString(bRet));
			return bRet;
		}
		
		public synchronized boolean removeField(XField aField) {
			LOG.enter("removeField", aField);
			boolean bRet = false;
			if (null != aField) {
				FieldsRowImplementation fri = (FieldsRowImplementation) m_mapFieldsInRow.get(aField);
				if (null != fri) {
					if (true == (bRet = fri.removeField(aField))) {
						if (0 == fri.size()) {
							listRows.remove(fri);
						}
						m_mapFieldsInRow.remove(aField);
					}
				} else {
					LOG.error("removeField - provided XField: " + aField.get_field_name() + " doesn't exist!");
				}
			}
			LOG.exit("removeField", Boolean.toString(bRet));
			return bRet;
		}
		
		protected static class FieldsRowImplementation extends FieldsTable.FieldsRow
		{
			private static final PnmLogger LOG = PnmLogger.getPnmLogger(FieldsRowImplementation.class);
			
			protected FieldsRowImplementation(int aRowId) {
		        super(aRowId);
		        LOG.enter("FieldsRowImplementation", Integer.toString(aRowId));
		        LOG.exit("FieldsRowImplementation");
		    }
			
			public synchronized boolean addField(XField aNewField) {
				LOG.enter("addField", aNewField);
				boolean bRet = false;
				if (null != aNewField && null != aNewField.get_field_name()) {
					m_mapFieldsInRow.put(aNewField.get_field_name(), aNewField);
					m_listFieldsInRow.add(aNewField);
					bRet = true;
				} else {
					LOG.error("addField - can't add XField that is either empty or has no name");
				}
				LOG.exit("addField", Boolean.toString(bRet));
				return bRet;
			}
			
			public synchronized boolean removeField(XField aField) {
				LOG.enter("removeField", aField);
				boolean bRet = false;
				if (null != aField && true == m_mapFieldsInRow.containsKey(aField.get_field_name())) {
					m_mapFieldsInRow.remove(aField.get_field_name());
					m_listFieldsInRow.remove(aField);
					bRet = true;
				} else {
					LOG.error("removeField - can't remove XField");
				}
				LOG.exit("removeField", Boolean.toString(bRet));
				return bRet;
			}
			
			public synchronized void clear() {
				LOG.enter("clear");
				m_mapFieldsInRow.clear();
				m_listFieldsInRow.clear();
				LOG.exit("clear");
			}
		}
	}
	
	/**
	 * Shows an error dialog from a swing worker.
	 *
	 */
	private static class DialogInvoker extends SwingWorker<Void, Void> {

		private String message;
		private Object parentId;
		
		public DialogInvoker(Object parentId, String message) {
			this.parentId = parentId;
			this.message = message;
		}
		@Override
		protected Void doInBackground() throws Exception {
			// The dialog runs on the worker thread, not on the event dispatch thread.
			PnmDialog.error(parentId,message);
			return null;
		}

		@Override
		protected void done() {
			// get() brings out any exception thrown in doInBackground so it can be logged.
			try {
				get();
			} catch (Exception e) {
				XWindow.LOG.error(e.getMessage());
			}
		}

	}

}
