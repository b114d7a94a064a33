package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.newgui.common.PnmFieldsListener;
import pnm.newgui.common.PnmTablesListener;
import pnm.util.PnmActiveObject;
import pnm.util.PnmLogger;

public class Field extends PnmActiveObject implements Constants
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger( Field.class );
    //
    //	The static keyletters part of this object
    //
    public static final String KEYLETTER = "fld";
    public static final String FILE = "Field.java";
    //
    protected static Hashtable<String, Field> classInstancesTable = new Hashtable();
    //
    protected String key;
    //
    //	Cleared by delete(); once false the object no longer handles states
    //
    protected boolean _isAlive = true;
    //
    //	The static internal ID part of this object
    //
    protected static int classInternalID = 0;
    //
    //	The attributes of this object
    //
    protected Object field_id;
    protected Object group_id;
    protected Object window_id;
    protected String window_name;
    protected String group_name;
    protected String field_name;
    protected int has_value_dependency;
    protected int has_group_dependency;
    protected int has_enum_dependency;
    protected int has_range_dependency;
    protected int has_DB_value_dependency;
    protected int has_table_dependency;
    protected int has_equality_dependency;
    protected int has_computation_dependency;
    protected int has_tab_dependency;
    protected int is_a_mandatory_field;

    // external usage
    // readonly, readwrite, hidden, disabled, enabled
    protected int field_state;

    // external usage
    protected String default_value;

    // external usage
    protected String saved_value;

    // phantom usage
    protected String current_value;
    protected int min_length;
    protected int max_length;
    protected int min_value;
    protected int max_value;
    protected int integer_operand;
    protected int integer_operator;
    protected Integer always_allowed_val;

    // external usage
    protected int display;

    // phantom usage
    protected int data_type;

    // phantom usage
    protected String field_label_code;

    // phantom usage
    //  0 alphanumeric  -      Text                    0 none
    //  1 numeric       -      Text                    1 Boolean
    //  2 enumerated    -      Combo box               2 Enumeration
    //  3 boolean       -      Checkbox                3 Table
    //  4 compound      -      Special                 4 Range
    protected String field_type;

    // internal usage
    // 0 means data saved, 1 means data changes
    protected int change_indicator;
    protected int modified;
    protected String values_group_name;
    protected int is_in_a_table;
    protected int key_for_update_all;
    protected int range_list_id;
    protected int enum_list_id;
    protected Object row_id;
    protected Object criteria_value;
    protected int access_level;
    protected int is_valid;
    protected int is_a_criteria_field;

    // 	Database
    protected String db_validation_spec_name;
    protected String db_table_name;
    protected String db_field_name;
    protected int db_access_level;
    protected int is_key;
    protected int clear_on_new;
    protected String special_validation_class;
    protected int column_id;
    protected Object table_id;
    
    protected boolean value_defaulted = false;
    
    protected Vector<String> m_listLabels = null;
    protected Vector<Integer> m_listValues = null;

    protected boolean m_bDisableLastItem = false;
    protected Integer m_nInitialValue = -2;
    
    //
    //	Reference to PnmFieldsListener implementation if any to be informed
    //	about change in state
    //
    protected PnmFieldsListener m_NewGuiFieldsListener = null;
    protected PnmTablesListener m_NewGuiTableListener = null;

    protected boolean m_bValueChangeInProgress = false;
    protected String m_sFieldDefaultedMessage = null;

    public static Field getByName( String s )
    {
        return classInstancesTable.get( s );
    }

    public boolean getIsAlive()
    {
        return _isAlive;
    }

    public static void delete( Object id )
    {
        // The id is turned into a string and used directly as the table key, so it must already be
        // the full key returned by toString(); a null id throws NullPointerException here. Unknown
        // ids are ignored.
        String s = id.toString();

        Field field_instance = classInstancesTable.get( s );

        if( field_instance != null )
        {
            field_instance.delete();
        }
    }

    public void delete()
    {
        String s = this.toString();
        // Dropping both listeners also makes isOnNewGui() return false from here on.
        m_NewGuiFieldsListener = null;
        m_NewGuiTableListener = null;
        
        // Clearing the flag first makes setState() refuse further events; the instance is then
        // dropped from the shared table so getByName() and getByKeys() no longer find it.
        _isAlive = false;
        if( s != null )
        {
            classInstancesTable.remove( s );
        }
    }

    public static synchronized Integer getInternalID()
    {
        // Pre-increment, so the first ID handed out after a reset to 0 is 1; synchronized so two
        // callers never get the same number.
        return new Integer( ++classInternalID );
    }

    public static synchronized void setInternalID( int i )
    {
        classInternalID = i;
    }

    public static synchronized int getObjectCount()
    {
        return ( classInstancesTable.size() );
    }

    public static Enumeration<Field> getInstances()
    {
        // The enumeration is over the live shared table, so deleting fields while walking it
        // affects what is returned.
        return classInstancesTable.elements();
    }
    
    public static Field getByKeys( Object KL )
    {
        // Builds the table key from the keyletters, e.g. KL of 7 gives "fld_7"; this only finds
        // instances whose key was stored in that form.
        String s = KEYLETTER + "_" + KL;
        Field field_instance = classInstancesTable.get( s );

        return field_instance;
    }
    public String getFieldDefaultedMessage()
    {
    	return m_sFieldDefaultedMessage;
    }
    
    public String toString()
    {
        return key;
    }

    /**
     *
     *	@return 	the Field ID
     */
    public Object get_field_id()
    {
        return ( field_id );
    }

    /**
     *
     *	@return 	the Group ID
     */
    public Object get_group_id()
    {
        return ( group_id );
    }

    public void set_group_id( Object p0 )
    {
        group_id = p0;
    }

    /**
     *
     *	@return 	the Window ID.
     */
    public Object get_window_id()
    {
        return ( window_id );
    }

    public void set_window_id( Object p0 )
    {
        window_id = p0;
    }

    /**
     *
     *	@return 	the Window Name
     */
    public String get_window_name()
    {
        return ( window_name );
    }

    public void set_window_name( String p0 )
    {
        window_name = p0;
    }

    /**
     *  @return 	the Group Name
     */
    public String get_group_name()
    {
        return ( group_name );
    }

    public void set_group_name( String p0 )
    {
        group_name = p0;
    }

    /**
     *  @return 	the Field Name
     */
    public String get_field_name()
    {
        return ( field_name );
    }

    public void set_field_name( String p0 )
    {
        field_name = p0;
    }

    /**
     *
     *	@return 	the 'Has Value Dependency' flag.
     *			0= Not a value dependent field
     *			1= It is a value dependent field.
     */
    public int get_has_value_dependency()
    {
        return ( has_value_dependency );
    }

    public void set_has_value_dependency( int p0 )
    {
        has_value_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Group Dependency' flag.
     *			0= Not a group dependent field
     *			1= It is a group dependent field.
     */
    public int get_has_group_dependency()
    {
        return ( has_group_dependency );
    }

    public void set_has_group_dependency( int p0 )
    {
        has_group_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has ENum Dependency' flag.
     *			0= Not a enum dependent field
     *			1= It is a enum dependent field.
     */
    public int get_has_enum_dependency()
    {
        return ( has_enum_dependency );
    }

    public void set_has_enum_dependency( int p0 )
    {
        has_enum_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Range Dependency' flag.
     *			0= Not a range value dependent field
     *			1= It is a range value dependent field.
     */
    public int get_has_range_dependency()
    {
        return ( has_range_dependency );
    }

    public void set_has_range_dependency( int p0 )
    {
        has_range_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has DB value Dependency' flag.
     *			0= Not a database dependent field
     *			1= It is a Data Base dependent field.
     */
    public int get_has_DB_value_dependency()
    {
        return ( has_DB_value_dependency );
    }

    public void set_has_DB_value_dependency( int p0 )
    {
        has_DB_value_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Table Dependency' flag.
     *			0= Not a table dependent field
     *			1= It is a table dependent field.
     **/
    public int get_has_table_dependency()
    {
        return ( has_table_dependency );
    }

    public void set_has_table_dependency( int p0 )
    {
        has_table_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Equality Dependency' flag.
     *			0= Not a dependent equality operator field
     *			1= It is a dependent equality operator field.
     **/
    public int get_has_equality_dependency()
    {
        return ( has_equality_dependency );
    }

    public void set_has_equality_dependency( int p0 )
    {
        has_equality_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Computation Dependency' flag.
     *			0= Not a dependent computed field
     *			1= It is a dependent field.
     **/
    public int get_has_computation_dependency()
    {
        return ( has_computation_dependency );
    }

    public void set_has_computation_dependency( int p0 )
    {
        has_computation_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Has Tab Dependency' flag.
     *			0= Not a dependent tab field
     *			1= It is a dependent field.
     **/
    public int get_has_tab_dependency()
    {
        return ( has_tab_dependency );
    }

    public void set_has_tab_dependency( int p0 )
    {
        has_tab_dependency = p0;
    }

    /**
     *
     *	@return 	the 'Is A Mandatory Field' flag.
     *			0= Not a mandatory field
     *			1= It is a mandatory field.
     **/
    public int get_is_a_mandatory_field()
    {
        return ( is_a_mandatory_field );
    }

    public void set_is_a_mandatory_field( int p0 )
    {
        is_a_mandatory_field = p0;
    }

    /**
     *	@return 	field state.
     **/
    public int get_field_state()
    {
        return ( field_state );
    }

    public void set_field_state( int p0 )
    {
        field_state = p0;
        
        // States 0 and 2 make the GUI widget non-editable and state 1 makes it editable; any other
        // value is stored but leaves the widget as it was.
        if( ( 0 == field_state) || ( 2 == field_state ) )
        {
        	updateFieldEditableOnNewGui(false);
        }
        
        if( 1 == field_state)
        {
        	updateFieldEditableOnNewGui(true);
        }
    }

    /**
     *
     *	@return 	the Default Value.
     */
    public String get_default_value()
    {
        return ( default_value );
    }

    public void set_default_value( String p0 )
    {
        default_value = p0;
    }

    /**
     *
     *	@return 	the Saved Value.
     */
    public String get_saved_value()
    {
        return ( saved_value );
    }

    public void set_saved_value( String p0 )
    {
        saved_value = p0;
    }

    /**
     *
     *	@return 	the Current Value.
     */
    public String get_current_value()
    {
        return ( current_value );
    }

    public void set_current_value( String p0 )
    {
        current_value = p0;
    }

    /**
     *
     *	@return 	the 'Min Legth"  value.
     */
    public int get_min_length()
    {
        return ( min_length );
    }

    public void set_min_length( int p0 )
    {
        min_length = p0;
    }

    /**
     *
     *	@return 	the 'Max Length" value.
     */
    public int get_max_length()
    {
        return ( max_length );
    }

    public void set_max_length( int p0 )
    {
        max_length = p0;
    }

    /**
     *
     *	@return 	the 'Min Value"  value.
     */
    public int get_min_value()
    {
        return ( min_value );
    }

    public void set_min_value( int p0 )
    {
        min_value = p0;
    }

    /**
     *
     *	@return 	the 'Max Value" value.
     */
    public int get_max_value()
    {
        return ( max_value );
    }

    public void set_max_value( int p0 )
    {
        max_value = p0;
    }

    /**
     *
     *	@return 	the code number of the integer operand.
     *			0=  ==
     *			1=  !=
     *			2=  >
     *			3=  <
     *			4=  >=
     *			5=  <=
     *			6=  ><
     *			7=  <>
     *			8=  >>
     *			9=  <<
     *			10= <<>>
     *			11= >><<
     **/
    public int get_integer_operand()
    {
        return ( integer_operand );
    }

    public void set_integer_operand( int p0 )
    {
        integer_operand = p0;
    }

    /**
     *
     *	@return 	the code number of the integer operator.
     *			0= !=
     *			1= ||
     *			2= &&
     **/
    public int get_integer_operator()
    {
        return ( integer_operator );
    }

    public Integer get_always_allowed_val()
    {
        return ( always_allowed_val );
    }

    public void set_integer_operator( int p0 )
    {
        integer_operator = p0;
    }

    /**
     *
     *	@return 	the 'Display" flag.
     *			0= Not dislayable
     *			1= It is dislayable.
     **/
    public int get_display()
    {
        return ( display );
    }

    public void set_display( int p0 )
    {
        display = p0;
    }

    /**
     *
     *	@return 	the data type code number.
     *			0= Charaters, text
     *			1= Numeric
     */
    public int get_data_type()
    {
        return ( data_type );
    }

    public void set_data_type( int p0 )
    {
        data_type = p0;
    }

    /**
     *
     *	@return 	the field label code.
     */
    public String get_field_label_code()
    {
        return ( field_label_code );
    }

    public void set_field_label_code( String p0 )
    {
        field_label_code = p0;
    }

    /**
     *
     *	@return 	the field type
     */
    public String get_field_type()
    {
        return ( field_type );
    }

    public void set_field_type( String p0 )
    {
        field_type = p0;
    }

    /**
     *  @return     the 'Change Indicator' flag.
     *                  A 0 means the data have been saved or restaured.
     *				A 1 means the data have been changed.
     **/
    public int get_change_indicator()
    {
        return ( change_indicator );
    }

    public void set_change_indicator( int p0 )
    {
        // The field is set before the GUI hook runs, so the hook and any getter it calls see the
        // new value.
        change_indicator = p0;
        
        //	update also the New GUI when indicator gets updated
        setIndicatorOnNewGui( change_indicator );
    }

    public int get_modified()
    {
        return ( modified );
    }

    public void set_modified( int p0 )
    {
        modified = p0;
    }

    public String get_values_group_name()
    {
        return ( values_group_name );
    }

    public void set_values_group_name( String p0 )
    {
        values_group_name = p0;
    }

    public int get_is_in_a_table()
    {
        return ( is_in_a_table );
    }

    public void set_is_in_a_table( int p0 )
    {
        is_in_a_table = p0;
    }

    public int get_key_for_update_all()
    {
        return ( key_for_update_all );
    }

    public void set_key_for_update_all( int p0 )
    {
        key_for_update_all = p0;
    }

    public int get_range_list_id()
    {
        return ( range_list_id );
    }

    public void set_range_list_id( int p0 )
    {
        range_list_id = p0;
    }

    public int get_enum_list_id()
    {
        return ( enum_list_id );
    }

    public void set_enum_list_id( int p0 )
    {
        enum_list_id = p0;
    }

    /**
     *
     *	@return 	the 'Row ID'.
     */
    public Object get_row_id()
    {
        return ( row_id );
    }

    public void set_row_id( Object p0 )
    {
        row_id = p0;
    }

    public Object get_criteria_value()
    {
        return ( criteria_value );
    }

    public void set_criteria_value( Object p0 )
    {
        criteria_value = p0;
    }

    public int get_access_level()
    {
        return ( access_level );
    }

    public void set_access_level( int p0 )
    {
        access_level = p0;
    }

    public int get_is_valid()
    {
        return ( is_valid );
    }

    public void set_is_valid( int p0 )
    {
        is_valid = p0;
    }

    /**
     *
     *	@return 	the 'Is A Criteria Field' flag.
     *			0= Not a criteria field A 1 means it is a criteria field
     **/
    public int get_is_a_criteria_field()
    {
        return ( is_a_criteria_field );
    }

    public void set_is_a_criteria_field( int p0 )
    {
        is_a_criteria_field = p0;
    }

    public String get_db_validation_spec_name()
    {
        return ( db_validation_spec_name );
    }

    public void set_db_validation_spec_name( String p0 )
    {
        db_validation_spec_name = p0;
    }

    public String get_db_table_name()
    {
        return ( db_table_name );
    }

    public void set_db_table_name( String p0 )
    {
        db_table_name = p0;
    }

    public String get_db_field_name()
    {
        return ( db_field_name );
    }

    public void set_db_field_name( String p0 )
    {
        db_field_name = p0;
    }

    public int get_db_access_level()
    {
        return ( db_access_level );
    }

    public void set_db_access_level( int p0 )
    {
        db_access_level = p0;
    }

    public int get_is_key()
    {
        return ( is_key );
    }

    public void set_is_key( int p0 )
    {
        is_key = p0;
    }

    public int get_clear_on_new()
    {
        return ( clear_on_new );
    }

    public void set_clear_on_new( int p0 )
    {
        clear_on_new = p0;
    }

    public String get_special_validation_class()
    {
        return ( special_validation_class );
    }

    public void set_special_validation_class( String p0 )
    {
        special_validation_class = p0;
    }

    public int get_column_id()
    {
        return ( column_id );
    }

    public void set_column_id( int p0 )
    {
        column_id = p0;
    }

    public Object get_table_id()
    {
        return ( table_id );
    }

    public void set_table_id( Object p0 )
    {
        table_id = p0;
    }

    public boolean is_value_defaulted()
    {
		return value_defaulted;
	}

	public void set_value_defaulted(boolean valueDefaulted)
	{
		// Only a true-to-false change is logged; setting the same value again, or raising the
		// flag, is silent.
		if( value_defaulted && !valueDefaulted )
		{
			LOG.info( "Removed defaulting flag from field: " + field_name );
		}
		this.value_defaulted = valueDefaulted;
	}

    public void setState( String state, Object[] args )
    {
        // Events sent to a deleted field are logged and dropped, and the current state is left
        // unchanged.
        if( _isAlive )
        {
            // The current state is recorded before the handler runs, so a handler that reads it
            // sees its own state. Unknown state names are recorded but run no handler; a null
            // state throws NullPointerException.
            setCurrentState( state );

            if( state.equals( "Creation" ) )
            {
                Creation( args );
            }
            else if( state.equals( "Value_Change" ) )
            {
                Value_Change( args );
            }
            else if( state.equals( "Set_Value" ) )
            {
                Set_Value( args );
            }
            else if( state.equals( "Build_Enum_Field" ) )
            {
                Build_Enum_Field( args );
            }
        }
        else
        {
            LOG.error( "setState - Object ", this, " is not alive!" );
        }
    }

    //	State transitions: { current state, event, next state }
    protected static String[][] fsm =
    {
        {
            "Creation", "fld2__value_change",
            "Value_Change"
        },
        {
            "Value_Change", "fld2__value_change",
            "Value_Change"
        },
        {
            "Set_Value", "fld2__value_change",
            "Value_Change"
        },
        {
            "Build_Enum_Field", "fld2__value_change",
            "Value_Change"
        },
        {
            "Creation", "fld3__set_value",
            "Set_Value"
        },
        {
            "Value_Change", "fld3__set_value",
            "Set_Value"
        },
        {
            "Set_Value", "fld3__set_value",
            "Set_Value"
        },
        {
            "Build_Enum_Field", "fld3__set_value",
            "Set_Value"
        },
        {
            "Creation", "fld4__build_enum_field",
            "Build_Enum_Field"
        },
        {
            "Value_Change", "fld4__build_enum_field",
            "Build_Enum_Field"
        },
        {
            "Set_Value", "fld4__build_enum_field",
            "Build_Enum_Field"
        },
        {
            "Build_Enum_Field", "fld4__build_enum_field",
            "Build_Enum_Field"
        }
    };

    /**
     * Runs the machine on its own new thread, starting in "Creation"; use syncStart() to run the
     * creation state on the caller's thread instead.
     */
    public void start()
    {
        this.setFSM( fsm );
        this._createState = "Creation";

        _thread = new Thread( this );
        _thread.start();
    }

    public void syncStart()
    {
        this.setFSM( fsm );
        this._createState = "Creation";

        // Enters "Creation" directly on the caller's thread with null args, so Creation()
        // overrides must accept null.
        setState( this._createState, null );
    }

    //	The stub methods for States
    /**
     * fld1_creation : Creation -->
     * @param    args
     */
    public void Creation( Object[] args )
    {
    }

    /**
     * fld2_value_change : Value_Change --> Value_Change
     * @param    args
     */
    public void Value_Change( Object[] args )
    {
    }

    /**
     * fld2_value_change : Set_Value --> Value_Change
     * @param    args
     */
    public void Set_Value( Object[] args )
    {
    }

    /**
     * fld2_value_change : Build_Enum_Field --> Value_Change
     * @param    args
     */
    public void Build_Enum_Field( Object[] args )
    {
    }

    //
    //	Adding some helping methods
    //
    protected void updateFieldEditableOnNewGui( boolean bEnable )
    {
    }

    protected void setIndicatorOnNewGui( int nIndicator )
    {
    }

    /**
     * If m_nInitialValue == -2 - value wasn't defined in config.
     * Else - we have value, but it may be invalid
     */
    public Integer getInitialValue()
    {
    	return m_nInitialValue;
    }
    
    public void setInitialValue( int nValue )
    {
    	// Once set, getInitialValue() no longer returns -2, even if the stored value is itself -2.
    	m_nInitialValue = Integer.valueOf( nValue );
    }
    
    public Vector<String> getEnumLabels()
    {
    	return m_listLabels;
    }
    
    public Vector<Integer> getEnumValues()
    {
    	return m_listValues;
    }
    
    /**
     * Here is a hackery for two 2-fields widgets
     */
    public boolean getDisableLastItem()
    {
    	return m_bDisableLastItem;
    }
    
    public boolean isValueChangeInProgress()
    {
    	return m_bValueChangeInProgress;
    }
    
    //	This action happen only from FieldListener
    protected void setValueChangeInProgressState(boolean m_bValueChangeInProgress)
    {
		this.m_bValueChangeInProgress = m_bValueChangeInProgress;
	}
    
    protected boolean isOnNewGui()
    {
    	// A field counts as shown in the new GUI while either listener is attached; delete()
    	// clears both.
    	return (null != m_NewGuiFieldsListener || null != m_NewGuiTableListener); 
    }
}
