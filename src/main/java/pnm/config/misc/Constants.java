package pnm.config.misc;

/**
 * Shared integer codes. Classes implement this interface to use the names unqualified, as Convert
 * does. Many groups reuse the same small numbers, so a value only has meaning next to the field it
 * is compared with.
 */
public interface Constants
{
    // Boolean values used when writing a boolean to the db  
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    
    // Constants for the SQL queries
    public final static int SUCCESS          =  0;
    public final static int FAIL             = -1; 
    
    // Constants for Integer Objects when needed 
    public final static Integer INT_TRUE     = new Integer(1);
    public final static Integer INT_FALSE    = new Integer(0);
    
    // Constants for the read/write info for each field
    public final static int FIELD_READONLY_ALWAYS = 0;
    public final static int FIELD_READONLY = 1; // this is NOT selectable updatable
    public final static int FIELD_UPDATE = 2; // this is selectably updatable
    public final static int FIELD_UPDATE_ALL = 3; //this is selectably updatable
    
    public final static int DISABLED = 0;
    public final static int ENABLED = 1;
    public final static int UI_DISABLE_ONLY = 2;
    public final static int LEAVE_ASIS = 3;
    
    // Constants for the Field Type
    public final static int INTEGER = 1;
    public final static int ENUM = 2;
    public final static int RANGE = 3;
    public final static int STRING = 4;
    public final static int TEXT =5;
    public final static int EPOCH = 6;
    public final static int BUTTON  = 7;
    public final static int EPOCH_NEW = 8;
    /**
     * These states reuse 0 to 2. They are a separate set from the field type codes above.
     */
    public final static int LOCK  = 0;
    public final static int ACTIVE  = 1;
    public final static int HIDDEN   = 2;


    //Constants for Generate Window
    public final static int VALUES_SEARCH = 1;
    public final static int INSTANCE_SEARCH =  2;
    public final static int CONFIG_WINDOW = 3;
    public final static int RESULT_CONTAINER = 4;
    public final static int REPORT_WINDOW = 5;
    public final static int MAIN_APPLN_WINDOW = 6;
    
    //Constants for the results that need to be shown in the Button
    public final static int MAX_RESULTS_DISPLAYED = 100;
    
    // Constants for dependency
    public final static int NO_TABLE = 0;
    public final static int STATIC = 1;
    public final static int DYNAMIC = 2;
    
    // Constants for sync Manager instructions
    public final static int NEW = 1;
    public final static int CLONE = 2;
    public final static int UPDATE = 3;
    public final static int UPDATE_ALL  = 4;
    
    // Logging levels
    public final static int APPL_LEVEL = 3;
    public final static int CORE_LEVEL = 8;
    
    public final static int FUNC_LEVEL = 10;
    public final static int VERBOSE_LEVEL = 14;	
    
    //  Used for analyzing the list of operations to be passed to the DB Manager
    
    public final static int NO_OPERATION = 0;
    public final static int INSERT = 1;
    public final static int DELETE = 2;
    
    public final static int UNIQUE = 0;
    public final static int EXIST = 1;
    
    // UI presentations
    public final static int ASIS = 1;
    public final static int TO_HEX = 2;
    public final static int TO_STAR = 3;
    public final static int TO_LOWER = 4;
    public final static int TO_UPPER = 5;
    public final static int TO_DEC = 6;
    public final static int TO_FLOAT = 7;
    public final static int TO_INET_ADDRESS = 8;
    public final static int TO_INET_ADDRESS_OCTETSTRING = 9;
    public final static int TO_EPOCH = 10;

	
	public final static int TEXT_FIELD = 1;
	public final static int COMBO_BOX = 2;
	public final static int RADIO_BUTTON = 3;
	public final static int CHECK_BOX  = 4;
	public final static int SLIDER = 5;
	public final static int TEXT_AREA = 6;
	public final static int DISABLED_COMBO_BOX = 7;
	public static final int FREQUENCY_SPINNER = 7;
	public  final static int TX_FREQ_FLOAT_FIELD = 8;
	
	// for placement of tabs
	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int BOTTOM = 3;

	public static final int CENTER = 4;
	
	// for determining the data Type of MessageDialog Popups
	public static final int CONFIG = 1;
	public static final int REPORT = 2;

	/* FPP STUFF */
	public final static int BAD_INDEX = -1;
	public final static int MAX_ROW_COUNT_EXCEEDED = 999;
	public final static int CLEAR = 0;
	public final static int DIRTY = 1;
	public final static int ERROR = 2;
	public final static int NEW_ROW = 3;
	public final static int NEW_ROW_ERROR = 4;
	
	public final static int READONLY = 1;
	public final static int READWRITE = 2;
	public final static int WRITEONLY = 3;
	
	public final static int UNCOMMITTED_CHANGES_EXIT_ANYWAY = 0;
	public final static int UNCOMMITTED_CHANGES_SHOW_WINDOWS = 1;
	public final static int UNCOMMITTED_CHANGES_CANCEL = 2;
	
	// Used for handling panic situation
	public final static int NO_WINDOW_TYPE_PANIC = 1;
	
	// Used in the Search Dialog for placing an escape character before symbols
	// like % and _
	
	public final static String ESCAPE_PERCENT = "\u001d" + "%";
	public final static String ESCAPE_UNDERSCORE = "\u001d" + "_";
	public final static String ESCAPE_CLAUSE = " ESCAPE "+ "'" + "\u001d" + "'";
	
	/**
	 * Read once when the class is initialised. Later changes to the system property are not seen.
	 * Without the property the value is "-9".
	 */
	public static final String DEFAULT_DB_INT_VALUE = System.getProperty("pnm.config.db.defaultint" , "-9");
	/**
	 * Without the property this is the empty string.
	 */
	public static final String DEFAULT_DB_STRING_VALUE = System.getProperty("pnm.config.db.defaultstring" , "");
	
	// options table
	public final static int OPTIONS_SITELENS = 100;
	public final static int OPTIONS_STORMPLAN = 110;
	public final static int OPTIONS_STATUSMESSAGE = 111;
	public final static int OPTIONS_RCM= 112;
	public final static int OPTIONS_REGROUP=113;
	public final static int OPTIONS_INHIBIT=114;
	public final static int OPTIONS_SNAPSHOT=115;
	

    //used by Dependency Lists
    public final static int DEPEND_VALUE = 0;
    public final static int DEPEND_ENUM = 1;
    public final static int DEPEND_RANGE = 2;
    /**
     * Kept negative, outside the 0 to 2 of the dependency kinds above.
     */
    public static final int DEPEND_ABORT_DEPENDENCY = -2;
	

	// Constants for Select Denpendent LIst Data  
	public final static int CONTAINS = 0;
	public final static int STARTS_WITH = 1;
	public final static int ENDS_WITH = 2;
	public final static int SEARCHMATCH = 3;
	public final static int SEARCHWILDCARD = 4;
	public final static int EXCLUDING  = 5;
	public final static int SEARCHRANGE = 6;
	public final static int LESSTHAN = 7;
	public final static int GREATERTHAN = 8;
	
	public final static int DEFAULT_TEXT_AREA_SIZE = 600;
	
	public final static int ID_COLUMN = 0;
	public final static int ICON_COLUMN = 1;
		
	public final static int ALLOW_ANY_NUMBER = 0;
	public final static int ONLY_ONE_ROW = 1;

	// Post Commit Rules Constants
	public final static int AFTER_INSERT = 1;
	/**
	 * The combined rules are their own codes, not bit flags. For example, AFTER_INSERT |
	 * AFTER_UPDATE gives 3, which is AFTER_DELETE.
	 */
	public final static int AFTER_UPDATE = 2;
	public final static int AFTER_DELETE = 3;
	public final static int INSERT_AND_UPDATE = 4;
	public final static int UPDATE_AND_DELETE = 5;
	public final static int INSERT_AND_DELETE = 6;
	public final static int AFTER_ANY_OPERATION = 7;

	//if this is equals to configuration of 'element' then we're doing an element manager otherwise it is a network manager
	public static final boolean IS_ELEMENT_MGR = System.getProperty("global.managertype", "network").equals("element");

	//security variables used to control the level of security going on
    public final static boolean SECURITY_ENABLED = Boolean.getBoolean("pnm.securityEnabled");
	public final static int INVALID_SEC_GRP_ID = -1;
	public final static String SEC_GRP_DB_FIELD_NAME = "sec_grps__id";
	
	//just a few common strings
	public final static String MINUS_SIGN = "-";
	public final static String VALUE_UNKNOWN = "unknown";
    public final static String CREATE_ROW = "Create Row(s)";
    public final static String DELETE_ROW = "Delete Row";
    public final static String UNDELETE_ROW = "Undelete Row";
    
    /** how many milliseconds the auto-close progress indicator shared for storage report zipping task should have. */
    public final static int ZIPPING_PROGRESS_INDICATOR_AUTOCLOSE_DELAY = 2000;
}
