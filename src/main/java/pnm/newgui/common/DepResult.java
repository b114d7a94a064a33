package pnm.newgui.common;

import java.util.LinkedList;
import java.util.List;

/**
 * The Dependency result.
 */
public class DepResult {
	
	/** Indicates that the enabled status is editable. */
    public static final int EDITABLE = 1;
	/** Indicates that the enabled status is not editable. */
    public static final int NONEDITABLE = 2;
	
    /**
     * ENUM0 to ENUM3 are plain int values; nothing in this class reads them, so their meaning
     * comes from the callers that pass them.
     */
    public static final int ENUM0 = 0;
    public static final int ENUM1 = 1;
    public static final int ENUM2 = 2;
    public static final int ENUM3 = 3;
    
    /** The value indicates that STARTUP flag is ON. */
    public static final boolean STARTUPDEP = true;
    /** The value indicates that STARTUP flag is OFF. */
    public static final boolean NOT_STARTUPDEP = false;

    /** The value indication that there is no value change. */
	public static final String NOVALCHANGE = null;
	
	/**
	 * NA marks "not set" for enabled status, enum list id and custom action, and
	 * triggerDependencyResult skips any step whose value is NA.
	 */
	public static final int NA = -1;
	
    /** The field\group names. */
	private List<String> m_fields = null;
	
	/** The value. */
	private String m_sValue;
	
	/** The enabled status. */
	private int m_nEnabledStatus; 
	
	/** The enum list id. */
	private int m_nEnumListId;
	
	/** The Screen name. */
	private String m_sScreenName;
	
	/** The custom parameters. */
	private String m_sCustomParameters;
	
	/** The new GUI dependency manager. */
	private NewGuiDependencyMgr m_mgr;
	
    /**
     * Sets the new GUI dependency manager.
     * 
     * @param mgr The new GUI dependency manager.
     */
    public void setNewGuiDependencyMgr(final NewGuiDependencyMgr mgr) {
        m_mgr = mgr;
    }

	/**
	 * A value of -1 (NA) means no custom action, so triggerDependencyResult makes no
	 * customActionPerform call.
	 */
	private int m_nCustomAction;
	private boolean m_isStartupDep;
	/**
	 * Instantiates a new dependency result.
	 * 
	 * @param fieldNames the field name(s)
	 * @param value the value
	 * @param enabledStatus the enabled status
	 * @param startupDep the start up dependency's flag
	 * @param enumListId the enum list id
	 * @param customAct the custom action
	 * @param customParameters the custom parameters
	 * @param screeName the screen name
	 */
	public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep, 
			final int enumListId, final int customAct, final String customParameters, final String screeName) {
		
        // A null field string leaves m_fields null, and every per-field step is then skipped. Only
        // the custom action still runs, with a null field name.
        if (null != fieldNames) {
            m_fields = new LinkedList<String>();
            // All spaces are removed before splitting on commas, so "a, b" gives ["a","b"]. Empty
            // entries stay in the list, so "a,,b" gives ["a","","b"], and "" gives a single ""
            // entry.
            for (String field : fieldNames.replaceAll(" ", "").split(",")) {
                m_fields.add(field);
            }
        }

		m_sValue = value;
		m_nEnabledStatus = enabledStatus;
		m_nEnumListId = enumListId;
		m_sScreenName = screeName;
		m_sCustomParameters = customParameters;
		m_nCustomAction = customAct;
		m_isStartupDep  = startupDep;
	}

    /**
     * Instantiates a new dependency result.
     * 
     * @param fieldNames
     *            the field names
     * @param value
     *            the value
     * @param enabledStatus
     *            the enabled status
     * @param startupDep the start up dependency's flag.
     * @param enumListId
     *            the enum list id
     * @param customAction
     *            the custom action id.
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep, final int enumListId,
            final int customAction) {
        this(fieldNames, value, enabledStatus, startupDep, enumListId, customAction, null, null);
    }

    /**
     * Instantiates a new dependency result taking custom action id and startup dependency's flag as it parameters. 
     * @param customAction the custom action's id.
     * @param startupDep the start up dependency's flag.
     */
    public DepResult(final int customAction, final boolean startupDep){
        // This result only runs a custom action. It has no fields, no value change, no enabled
        // status and no enum list.
        this(null, NOVALCHANGE, NA, startupDep, NA, customAction, null, null);
    }

    /**
     * Instantiates a new dependency result taking custom action id, field name and startup dependency's flag as it parameters. 
     * @param customAction the custom action's id.
     * @param string the result's field name or group name depending on context.
     * @param startupDep the start up dependency's flag.
     */
    public DepResult(final int customAction, final String string, final boolean startupDep){
        this(string, NOVALCHANGE, NA, startupDep, NA, customAction, null, null);
    }
    /**
     * Checks if is startup dependency.
     *
     * @return the true if the this dependency is at Startup dependency, false otherwise.
     */
    public boolean isStartupDependency(){
        return m_isStartupDep;
    }
    
    /**
     * Instantiates a new dependency result without custom ID.
     * 
     * @param fieldNames the field names
     * @param value the value
     * @param enabledStatus the enabled status
     * @param startupDep the start up dependency's flag
     * @param enumListId the enum list id
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep, final int enumListId) {
        this(fieldNames, value, enabledStatus, startupDep, enumListId, NA, null, null);
    }

    /**
     * Instantiates a new dependency result without value and enabled status (field names as a single comma separated string).
     * 
     * @param fieldNames the field names
     * @param startupDep the start up dependency's flag
     * @param enumListId the enum list id
     * @param customParameters the custom parameters
     */
    public DepResult(final String fieldNames, final boolean startupDep, final int enumListId, final String customParameters) {
        this(fieldNames, NOVALCHANGE, NA, startupDep, enumListId, NA, customParameters, null);
    }
    /**
     * Instantiates a new dependency result (field names as a single comma separated string).
     * 
     * @param fieldNames the field names
     * @param value the value
     * @param enabledStatus the enabled status
     * @param startupDep the start up dependency's flag
     * @param enumListId the enum list id
     * @param customParameters the custom parameters
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep, 
            final int enumListId, final String customParameters) {
        this(fieldNames, value, enabledStatus, startupDep, enumListId, NA, customParameters, null);
    }

    /**
     * Instantiates a new dependency result without enum list id (field names as a single comma separated string).
     * 
     * @param fieldNames the field names
     * @param value the value
     * @param enabledStatus the enabled status
     * @param startupDep the start up dependency's flag
     * @param customParameters the custom parameters
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep, final String customParameters) {
        this(fieldNames, value, enabledStatus, startupDep, NA, NA, customParameters, null);
    }

    /**
     * Instantiates a new dependency result without custom ID.
     *  
     * @param fieldNames the field names
     * @param value the value
     * @param enabledStatus the enabled status
     * @param startupDep the start up dependency's flag
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus, final boolean startupDep) {
        this(fieldNames, value, enabledStatus, startupDep, NA, NA, null, null);
    }

    /**
     * Instantiates a new dependency result taking only field name, value and enabled status as its parameters.  
     * 
     * @param fieldNames the field name
     * @param value the value
     * @param enabledStatus the enabled status
     */
    public DepResult(final String fieldNames, final String value, final int enabledStatus) {
        // The -1 passed here is the same as NA, so this form never runs a custom action.
        this(fieldNames, value, enabledStatus, false, NA, -1, null, null);
    }

    
    /**
     * Instantiates a new dependency result.
     * 
     * @param fieldNames the field names
     * @param value the value 
     */
    public DepResult(final String fieldNames, final String value) {
        this(fieldNames, value, NA, false, NA, NA, null, null);
    }

	
	/**
	 * Trigger dependency result.
	 */
	public void triggerDependencyResult()  {
		
		// The custom action runs first, so it sees the state from before this result sets any enum
		// list, value or enabled state.
		if (m_nCustomAction != -1) {
		    if (m_fields != null) {
		    	for (String field: m_fields) {
		    		// The action is called once for each listed field, each time with the same
		    		// result value.
		    		m_mgr.customActionPerform(m_nCustomAction, field, m_sValue); // custom ID	
		    	}
		    } else {
		    	m_mgr.customActionPerform(m_nCustomAction, null, m_sValue);	// custom ID
		    }
		}
		
		// A result that has a screen name never sets enum lists, values or enabled states. Only
		// its custom action, if any, takes effect.
		if (m_sScreenName == null) {

    		// The steps run in a fixed order: enum list first, then value, then enabled state.
    		// Because the list is set first, the value that follows can be checked against the new
    		// list.
    		if (m_nEnumListId != -1) {
    		    if (null != m_fields) {
    		        for (String field: m_fields) {
        		        m_mgr.setEnumListId(field, m_nEnumListId, m_sCustomParameters);
        		    }
    		    }
    		}
    		
    		// NOVALCHANGE is null and the check uses reference comparison, so any non-null string
    		// is written, including the empty string.
    		if (m_sValue != NOVALCHANGE) {
                if (null != m_fields) {
                    for (String field: m_fields) {
                        m_mgr.setFieldValue(field, m_sValue, m_sCustomParameters);
                    }
                }
    		}
    		
    		if (m_nEnabledStatus != NA) {
    			if (null != m_fields) {
    				for (String field: m_fields) {
    					boolean enabledStatus = false;
    					// Only EDITABLE enables the field. NONEDITABLE and every other value that
    					// is not NA disable it.
    					if (m_nEnabledStatus == DepResult.EDITABLE) {
    						enabledStatus = true;
    					} else {
    						enabledStatus = false;
    					}
    					
    					m_mgr.setFieldEnabledState(field, enabledStatus, m_sCustomParameters);	 
    				}
    			}
    		}

		}
	}
}
