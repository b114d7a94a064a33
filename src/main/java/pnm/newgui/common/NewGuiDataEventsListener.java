package pnm.newgui.common;

/**
 * The NewGuiDataEventsListener interface.
 * 
 * <br><br>Methods declared here are to be used by instances representing visual component, like trees,
 * screen fields etc, to provide change notification to the GUI data manager. 
 */
public interface NewGuiDataEventsListener {
    
    /**
     * Notify that the table shall be (or has been) added to the data manager.
     * 
     * @param tableName The identifying name of the table.
     */
    void tableAdded(String tableName);
    
    /**
     * Notify that a dynamic table row shall be (or has been) added to the data manager.
     * 
     * @param tableName The identifying name of the table.
     * @param fieldName The name of the field added to the table as a new column.
     * 
     */
    void dynamicTableRowAdded(String tableName, String fieldName);
    
    /**
     * Notify that a dynamic table row shall be (or has been) removed from the data manager.
     * 
     * @param tableName The identifying name of the table.
     * @param fieldName The name of the field removed from the table as a new column.
     * 
     */
    void dynamicTableRowRemoved(String tableName, String fieldName);
    
    /**
     * Notify that the field shall be (or has been) added to the data manager.
     * 
     * @param fieldName The identifying name of the field.
     */
    void fieldAdded(String fieldName);
    
    /**
     * Notify that the value has been set for the field of the table.
     * 
     * @param tableName The identifying name of the table.
     * @param fieldName The identifying name of the field inside the table.
     * @param rowNumber The row number.
     * @param value The new value of the field.
     * @param canBeEdited boolean value that indicates whether the field shall be editable or not.
     * @param isEnabled boolean value that indicates whether the field is enabled or not.
     * @param isVisible boolean value that indicates whether the field is visible or not.
     * @param customParameters Additional handling indicator(parameter) to handle the value or field threads.
     */
    void tableFieldValueSet(final String tableName,
                                 final String fieldName,
                                 final int rowNumber,
                                 final String value,
                                 boolean canBeEdited,
                                 boolean isEnabled,
                                 boolean isVisible,
                                 final String customParameters);
    
    /**
     * Notify that the new value has been set for the field not belonging to a table.
     * 
     * @param fieldName The identifying name of the field.
     * @param value The new value of the field.
     * @param canBeEdited boolean value that indicates whether the field shall be editable or not.
     * @param isEnabled boolean value that indicates whether the field is enabled or not.
     * @param isVisible boolean value that indicates whether the field is visible or not.
     * @param customParameters Additional handling indicator(parameter) to handle the value or field threads.
     */
    void nontableFieldValueSet(final String fieldName,
                                 String value,
                                 boolean canBeEdited,
                                 boolean isEnabled,
                                 boolean isVisible,
                                 final String customParameters);
    
    /**
     * Get the current setting telling if the value change listening is on. The value
     * is set from the outside, by the data manager, as data save and load processes
     * occur.
     * 
     * @return <code>boolean</code> value indicating if the change shall be handled.
     */
    boolean isFieldChangeNotificationOn();
}
