package pnm.newgui.common;

/**
 * The Interface NewGuiDependencyMgr.
 */
public interface NewGuiDependencyMgr {
    
    /**
     * These negative values are row modes passed in place of real row numbers, which start at 1.
     * -1 means the changed field's row, -2 means all rows, and -3 means rows do not apply.
     */
    public static final int ROW_USE_CHANGED_FIELD_ROW = -1;
    public static final int ROW_USE_ALL_ROWS = -2;
    public static final int ROW_NOT_APPL = -3;
    
    /**
     * This is the same separator DepTrigger.FIELD_SEP uses for lists of field and group names.
     */
    public static final String SEP = ",";                                                         // separator for multiple fields\groups listed
	/** 
	 * Get the current Value for the field/groupping. For a normal field, the field value is to be returned. 
	 * While for field within the a table, the field value for specified row number is to be returned. 
	 * 
	 * @param fieldName
	 *            the key (field name or group name as a key)
	 * @param rowNumber   
	 *                    <li>for the field name case, the row number shall be -1 representing the changed rows.
	 *                    <li>for the group name case, the row number must be a valid number
	 * @return value of the field
	 */
    String getFieldValueForCurrentDependency(final String fieldName, int rowNumber);
    
    /**
     * Get the field instances count for given field.
     * 
     * @param fieldName name of the field.
     * @return the instances count.
     */
    int getFieldInstancesCount(final String fieldName);

	/** 
	 * Handle the dependency trigger.
     * The implementation of this method should set the result's values for field(s) for which dependency 
     * is set.
	 *      
     * @param dependencyTrigger the trigger object that initiates is the target of the dependency result. 
     * @param curRow The field value instances's row as a result of change.
	 */
    void triggerDependency(final DepTrigger dependencyTrigger, int curRow);
    
	/** 
	 * Perform custom action.
     *   
	 * @param customId custom ID to be used switch case
	 * @param sFieldName The field/group name of the result for which this action id set.
	 * @param sResultValue filed value associated with the result
	 */
    void customActionPerform(final int customId, final String sFieldName, String sResultValue);

	/** 
	 * Set the value for the Field. 
	 * 
	 * @param fieldName the field for which value is to be set
	 * @param sValue The value of the dependency result
	 * @param customParameters the custom parameters.
	 */
    void setFieldValue(final String fieldName, final String sValue, final String customParameters);
    
	/** 
	 * Add or replace the enumeration list content for the Field name given. The enumlist is taken from the field name   
	 * specified as the key. 
	 * 
     * @param sFieldName the field for which the list is to be set
	 * @param nListId the list id
	 * @param sEnablingFields the custom parameters
	 * 
	 */
    void setEnumListId(final String sFieldName, final int nListId, final String sEnablingFields);
    
	/** Set the enabled state of the field/groupping. 
	 * 
     * @param sFieldName the field for which the state is to be set
	 * @param isEnabled The enabled status
	 * @param customParameters the custom parameters.
	 */
    void setFieldEnabledState(final String sFieldName, boolean isEnabled, final String customParameters);
    
	/**
	 * 
	 * @Description Run the all Static Dependencies. This should be done before the UI components are set.
	 *
	 */
	// todo - rename
    void runStartupDependencies_BeforeGUI();
	
	/**
	 * 
	 * @Description Run the all Static Dependencies. This should be done AFTER the UI components are set.
	 *
	 */
	// todo - rename
    void runStartupDependencies_AfterGUI();
	
    /**
     * 
      * @Description Checks whether write operation may be performed over configuration data.
      * @param bNotifyUser flag indicating whether user must be notified about lack of write permissions. 
      * @return <code>true</code> if Save action may be performed.
     */
    public boolean isWriteOk(boolean bNotifyUser);
}
