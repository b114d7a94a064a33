package pnm.newgui.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The dependency trigger.
 */
public class DepTrigger {
            
    /** The Constant LIST_OF_VALUES_SEPARATOR. */
    public static final String LIST_OF_VALUES_SEPARATOR = "|";  

    /** The Constant NOT_EQUAL. */
    public static final String VAL_NOT_EQUAL = "!";              

    /** The Constant VAL_SEP. */
    public static final String VAL_SEP = ":";  
    
    /** The Constant FIELD_SEP. */
    public static final String FIELD_SEP = ",";  
    
    /** The FLd name(s) to value. */
    private Map<String, String> m_FieldNameToValue = new HashMap<String, String>();
    
    /** The new GUI dependency manager. */
    private NewGuiDependencyMgr m_mgr;

    /** Trigger name used for the initial dependency check. */
    private static final String DUMMY_FLD = "";

    /** Trigger value used for the initial dependency check. */
    private static final String DUMMY_VAL = "";
    
    /**
     * Sets the new GUI dependency manager.
     * 
     * @param mgr The new GUI dependency manager.
     */
    public void setNewGuiDependencyMgr(final NewGuiDependencyMgr mgr) {
        m_mgr = mgr;
    }
    
    /**
     * Basic dependency constructor.
     * 
     * @param sTriggers the trigger(s) as a single string   
     *                
     */
    public DepTrigger(final String sTriggers) {
        // Each trigger has the form name[:value]. Triggers are separated by commas and all spaces
        // are removed first, so "a:1, b" gives a->"1" and b->any value. A repeated name keeps only
        // its last value. A null argument throws NullPointerException.
        for (String trigger : sTriggers.replaceAll(" ", "").split(FIELD_SEP)) {
        	String[] parts = trigger.split(VAL_SEP);
        	
        	// When a value contains more colons, the branch for 3 or more parts can never be
        	// reached, so only parts[1] is kept: "a:x:y" maps a to "x".
        	if (parts != null && parts.length >= 2) {
        		m_FieldNameToValue.put(parts[0], parts[1]);
        	} else if (parts != null && parts.length >= 3) {
        		StringBuilder b = new StringBuilder();        		
        		for (int i = 1; i < parts.length; ++i) {
        			b.append(parts[i]);
        		}
        		
        		m_FieldNameToValue.put(parts[0], b.toString());
        	} else if (parts != null && parts.length == 1){
        		// A trigger without a value matches any value of the field.
        		m_FieldNameToValue.put(trigger, null);
        	}
        }
    } 	
    
    /**
     * Get trigger fields. 
     * 
     * @return trigger name(s).
     */
    public Set<String> getTriggerFields() {
        return m_FieldNameToValue.keySet();
    }
        
	/**
	 * Check the given trigger(field\group name\tab name) 
	 * has been set to trigger(s) for this dependency. If the specified trigger(s) is(are)
	 * among the trigger(s) for this dependency, then this dependency's result(s) object will
	 * be triggered.  
	 * 
	 * @param sTriggerName - the field/group/tab name.
	 * @param sTriggerValue - the field/group/tab value.
	 */
    public void checkDependencyTriggered(final String sTriggerName, final String sTriggerValue) {

        // Matching happens in two stages. The changed field must match here, and then
        // handleDependencyForFieldInstancesSet checks every other trigger field against its
        // current value.
        boolean triggerInducement = false;
        
        
        // The empty name is the marker used for the startup check, and it counts as triggered
        // without any matching.
        if (DUMMY_FLD.equals(sTriggerName)) {
            // in case of listing zero triggers
            triggerInducement = true;
        } else if (null != sTriggerName && null != sTriggerValue) {

            for (Iterator<String> iter = m_FieldNameToValue.keySet().iterator(); iter.hasNext();) {
                String fieldName = iter.next();
                if (fieldName.equals(sTriggerName)) {
                    if (true == isValueMatched(sTriggerValue, m_FieldNameToValue.get(fieldName))) {
                        triggerInducement = true;
                        break;
                    }                    
                }
            }            
        }
        
        if (triggerInducement == true) {
            // The row mode depends on instance counts. If the changed field has several instances,
            // only the changed row is used. If some other trigger field has several, rows 1..n are
            // each checked. Otherwise the check spans all rows.
            int curInstanceCount = 1;
            
        	if (false == DUMMY_FLD.equals(sTriggerName)) {
        		 curInstanceCount = m_mgr.getFieldInstancesCount(sTriggerName);        		
        	}

            if (curInstanceCount > 1) {
                handleDependencyForFieldInstancesSet(sTriggerName, NewGuiDependencyMgr.ROW_USE_CHANGED_FIELD_ROW);
            } else {
                int instanceCount = 1;
                if (m_FieldNameToValue.keySet().size() > 1 || DUMMY_FLD.equals(sTriggerName)) {
                    for (String fieldName : m_FieldNameToValue.keySet()) {
                        // When the startup marker "" is used, every trigger field is looked at.
                        // The first field with more than one instance sets the row count.
                        if (false == sTriggerName.equals(fieldName)) {
                            instanceCount = m_mgr.getFieldInstancesCount(fieldName);
                            if (instanceCount > 1) {
                                break;
                            }
                        }
                    }
                }

                if (instanceCount > 1) {
                    for (int i = 1; i <= instanceCount; i++) {
                        handleDependencyForFieldInstancesSet(sTriggerName, i);
                    }
                } else {
                    handleDependencyForFieldInstancesSet(sTriggerName, NewGuiDependencyMgr.ROW_USE_ALL_ROWS);
                }
            }
        }
    }
    
    private void handleDependencyForFieldInstancesSet(final String sTriggerName, int row) {
        boolean triggerInducement = true;
    								
		// As trigger, we also have table field value, as whole. This field is not meant for table sub-field
    	// and should never be referenced with a table row
		
		// And, we neednot do any further checking for this trigger
		int curRow = row;
		// ROW_USE_ALL_ROWS is never passed to the manager as a row. It becomes ROW_NOT_APPL for
		// value lookups, but triggerDependency still receives the original row.
		if (NewGuiDependencyMgr.ROW_USE_ALL_ROWS == curRow) {
			curRow = NewGuiDependencyMgr.ROW_NOT_APPL;    									
		}
    									
    	for (Iterator<String> iter = m_FieldNameToValue.keySet().iterator(); iter.hasNext();) {
            String fieldName = iter.next();
            
            // the changed trigger itself has already been matched
            if (true == sTriggerName.equals(fieldName)) continue;
            
            String fieldValue = m_FieldNameToValue.get(fieldName);
            
            // A trigger field with no value (null) matches any value, so it never blocks
            // triggering.
            if (null != fieldValue) {
                if (false == isValueMatched(m_mgr.getFieldValueForCurrentDependency(fieldName, curRow), fieldValue)) {
                    triggerInducement = false;
                    break;
                }
            }
        }

        if (triggerInducement == true) {
            m_mgr.triggerDependency(this, row);
        }
    }
        	
    /**
     * Check that the given current field value matches with the value specified for dependency.
     * 
     * @param sFieldValue Current value of the field.
     * @param sDepFldValue The field value as specified for the dependency.
     * 
     * @return If fields are matched then return<code>true<code> else return <code>false</code>
     */
    private boolean isValueMatched(final String sFieldValue, final String sDepFldValue) {
    	boolean fieldValueMatched = false;
    	
    	if (sDepFldValue == null) {
    		// This used for StartUp trigger and is being used for handling that as well;
    		fieldValueMatched = true;
    	} else if (false == sDepFldValue.startsWith(VAL_NOT_EQUAL)) {    	
    		// EQUAL
    		if (true == isValueInValueString(sFieldValue, sDepFldValue)) {
    			fieldValueMatched = true;
    		}
    	} else {
    		// Every "!" is removed, not only the leading one. "!a|b" then matches any value other
    		// than "a" or "b".
    		if (false == isValueInValueString(sFieldValue, sDepFldValue.replaceAll(VAL_NOT_EQUAL, ""))) {
    			fieldValueMatched = true;
    		}
    	}
    	
    	return fieldValueMatched;
    }

    /**
     * Check given value is contained in the value list. The value can be onsidered as one of the 
     * value in case when given value is equal the any of the value in the list or to the value list present as whole.  
     *
     * @param sValue
     *            the value
     * @param sValueList
     *            the value list
     *
     * @return If value is contained then <code>true</code> is returned otherwise <code>false</code>
     */
    private boolean isValueInValueString(final String sValue, final String sValueList) {
        boolean valInList = false;

        // "|" is a regex metacharacter, so split needs it escaped. With the escape, "a|b" gives
        // ["a","b"].
        if (true == sValueList.contains(LIST_OF_VALUES_SEPARATOR)) {
            String[] oValueList = sValueList.split("\\" + LIST_OF_VALUES_SEPARATOR);
            for (String value: oValueList) {
                if (true == value.equals(sValue)) {
                    valInList = true;
                    break;
                }
            }
        } else {            
            if (true == sValueList.equals(sValue)) {
                valInList = true;
            }
        }
        
        return valInList;
    }
    
    /**
     * Check the dependency's initial state. Check whether this dependency's 
     * Results object can be triggered.
     * 
     * <p>
     * During Agent start-up, this dependency initial state should be checked. Generally, what if one of dependency's trigger\parent field's
     * value matches with one should initiate dependency's result enumlist.
     * 
     * <p>
     * triggerDependency method of dependency handler will call the this method of dependency 
     */
    public void checkInitialDependencyTriggered() {
        checkDependencyTriggered(DUMMY_FLD, DUMMY_VAL);
    }
}
