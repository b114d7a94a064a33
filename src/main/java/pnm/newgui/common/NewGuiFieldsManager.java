package pnm.newgui.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import pnm.config.configwindow.EnumXField;
import pnm.config.configwindow.IntegerXField;
import pnm.config.configwindow.XField;
import pnm.config.misc.Convert;
import pnm.ui.UIConfigField;
import pnm.ui.UIDisabledComboField;
import pnm.ui.UIEnumField;
import pnm.util.PnmLogger;

/**
 * NewGuiFieldsManager manages a list of nontable PNM fields, and it has an event listener attached to this PNM fields.
 * The main purpose of creating this class is to allows the pages to manage Private PNM fields without having to
 * worry about creating the PNM fields themselves.  This means that page developers only have to deal with managing
 * UI components associated with the field.
 * This class can also be used to get a dialog control for the PNM field to be added to a pages display
 */
public class NewGuiFieldsManager
{
  private static final PnmLogger LOG = PnmLogger.getPnmLogger(NewGuiFieldsManager.class);

	/**
	 * Filled only by PnmFieldEventsHandler.pnmFieldAdded, so every lookup in this class returns
	 * null, and each public method does nothing or returns null, until the field manager has
	 * reported that field.
	 */
	private Map<String, XField> m_mapFieldNameToCallback;
	private final PnmFieldEventsHandler m_oPnmFieldEventsHandler;

	private final NewGuiDataEventsListener m_oFieldEventsListener;
	/**
	 * Holds only controls registered through initializeControl. The default control stored as the
	 * XField's field id is not in this set, which is why several methods update it separately
	 * after looping over the set.
	 */
	private Map<String,Set<UIConfigField>> m_mapFieldNameToManagedControls;

	/**
	 * Class constructor
	 * 
	 * @param oGuiListener GUI listener, used to notify GUI page of different events
	 */
	public NewGuiFieldsManager(NewGuiDataEventsListener oGuiListener)
	{
		m_oFieldEventsListener = oGuiListener;
		m_mapFieldNameToCallback = new HashMap<String, XField>();
		m_oPnmFieldEventsHandler = new PnmFieldEventsHandler();
		m_mapFieldNameToManagedControls = new HashMap<String, Set<UIConfigField>>();
	}
	
	/*
	 * TODO make all clients not use this constructor and delete this 
	 */
	@Deprecated
	public NewGuiFieldsManager(NewGuiDataEventsListener oGuiListener, int deprecatedTab)
	{
		// The tab argument is ignored.
		this(oGuiListener);
	}

	/**
	 * Method used to get the listener interface which must be used by client in order to get field "create", "change" or 
     * "validate" events
	 * 
	 * @return PNM fields listener interface
	 */
	public PnmFieldsListener getPnmFieldsListener()
	{
		return m_oPnmFieldEventsHandler;
	}
	
	/** 
	 * Get the default PNM control built when the field was created
	 * 
     * @param fieldName
     * @return
     */
    public UIConfigField getDefaultPnmControlForField(String fieldName) 
    {
        LOG.enter( "getDefaultPnmControlForField", fieldName);
        UIConfigField createdControl = null; 
        XField xField = m_mapFieldNameToCallback.get(fieldName);
        if (null != xField) {
            // The default control exists only when the field id is itself a UIConfigField.
            // Otherwise null is returned and an error is logged.
            if(xField.get_field_id() instanceof UIConfigField){ 
                createdControl = (UIConfigField)xField.get_field_id();
            } else {
                LOG.error( "getDefaultPnmControlForField - there is no default pnm field created.");
            }
        } else {
            LOG.error( "getDefaultPnmControlForField - there is no callback stored for field" + fieldName);
        }
        return createdControl;
    }
    
    /** 
     * This can be called if a new UI control is added to the dialog for the specified field .
     * A new UI control(of the type of the created "default" control) will be created and initialized and 
     * then added to the list of control for the specified field
     * and registered as listeners to the specified field_id
     * 
     * @param fieldName
     * @return
     */
    public UIConfigField createNewGuiManagedDefaultControl(String fieldName) 
    {
        LOG.enter( "createNewGuiManagedDefaultControl", fieldName);
        UIConfigField createdControl  = null;
        XField xField = m_mapFieldNameToCallback.get(fieldName);
        if (null != xField) {
            // The new control has the same type as the field's default control and uses the
            // field's label code. It is then registered like any managed control.
            createdControl = xField.createDefaultControlInstance(xField.get_field_label_code());
            initializeControl(xField, createdControl, fieldName);
        } else {
            LOG.error( "getDefaultPnmControlForField - there is no callback stored for field" + fieldName);
        }
        return createdControl;
    }
    
    /** 
     * This can be called if a new UI control is added to the dialog for the specified field which is going to be 
     * managed by NEW GUI Code. A Callback object for this control will be assigned.
     * The control will be added to the group of other controls managed for this field_id 
     * and registered as listeners to the specified field_id
     * 
     * @param fieldName field name
     * @param control created control by NEW GUI code which will manage this field 
     */
    public void addNewGuiManagedControl(String fieldName,UIConfigField control) 
    {
        LOG.enter( "addNewGuiManagedControl", fieldName, control);
        XField xField = m_mapFieldNameToCallback.get(fieldName);
        if (null != xField) {
            initializeControl(xField, control, fieldName);
            // The control is marked as managed by the new GUI only after it is registered. If the
            // field is unknown, the flag is not set.
            control.setIsManagedByNewGui(true);
        } else {
            LOG.error( "getDefaultPnmControlForField - there is no callback stored for field" + fieldName);
        }
    }
    
    /** 
     * Initialize the control with information from Xfield
     * @param xField
     * @param control
     * @param fieldName
     */
    protected void initializeControl(XField xField,UIConfigField control,String fieldName)
    {
        LOG.enter( "initializeControl", xField, control);
        if(xField != null && control != null){
            // Controls are kept in a HashSet, so registering the same control twice keeps one
            // entry. The callback, items and value are still applied again.
            if(m_mapFieldNameToManagedControls.containsKey(fieldName)){
                Set<UIConfigField> setControls = m_mapFieldNameToManagedControls.get(fieldName);
                if(null != setControls)
                    setControls.add(control);
            } else {
                Set<UIConfigField> setControls = new HashSet<UIConfigField>();
                setControls.add(control);
                m_mapFieldNameToManagedControls.put(fieldName, setControls);
            }
        
            //Create the callback so as when the control is selected it causes the field on the PC side 
            //to change
            control.setCallbackObject(xField, null);
        
            // field states 0 and 2 make the control non-editable
            boolean isEnabled = true;
            // Same state rule as getFieldEnabledState: states 0 and 2 give a non-editable control,
            // and every other state gives an editable one.
            if(0 == xField.get_field_state() || 2 == xField.get_field_state()){
                isEnabled = false;
            }
            control.setEditable(isEnabled);
        
            //If we are an enum field we need to initialize our items 
            if ((xField instanceof EnumXField) && (null != xField.getEnumLabels()) && (null != xField.getEnumValues())){
                // UIDisabledComboField is tested first because only it takes the disable-last-item
                // flag. Other enum controls get the three-argument setItems.
                if (control instanceof UIDisabledComboField) {
                    UIDisabledComboField tmp = (UIDisabledComboField) control;
                    EnumXField enumFld = ((EnumXField)xField);
                    tmp.setItems(enumFld.getEnumLabels(), enumFld.getEnumValues(), enumFld.getInitialValue(), enumFld.getDisableLastItem());
                } else if(control instanceof UIEnumField) {
                    EnumXField enumFld = ((EnumXField)xField);         
                    control.setItems(enumFld.getEnumLabels(), enumFld.getEnumValues(), enumFld.getInitialValue());
                }
            }

            // The range is applied before the value, so the value is set against the field's
            // current min/max.
            NewGuiUtilities.updateControlMinAndMaxValues(xField, control);
            // The value and change indicator are copied from the XField, so a new control starts
            // in step with the field.
            control.setValue(xField.get_current_value());
            control.setIndicator(xField.get_change_indicator());
        } else {
            LOG.error( "initializeControl - error initializing control");
        }
        LOG.exit( "initializeControl");
    }
	
	/**
	 * Method used to get all field names currently managed by this instance
	 * 
	 * @return a copy of the current managed field names
	 */
	public Set<String> getFields()
	{
    // A copy is returned, so callers cannot add or remove managed fields through it.
    return new HashSet<String>(m_mapFieldNameToCallback.keySet());
	}

	/**
	 * Method used to check is a field name is managed by this instance
	 * 
	 * @param fieldName PNM Field name tag
	 * @return true if the field name is managed by this instance
	 */
	public boolean hasField(String fieldName)
	{
		return m_mapFieldNameToCallback.keySet().contains(fieldName);
	}

	/**
	 * The method returns the PNM fields callback associated with a FieldName or null if it does not exist
	 * 
	 * @param fieldName Field name for which the callback to be retrieved
	 * 
	 * @return the PNM callback, or null if not found
	 */
	public XField getCallbackObjForField(String fieldName)
	{
		return m_mapFieldNameToCallback.get(fieldName);
	}

	/**
	 * Method used to get the user visible field value for this field name
	 * 
	 * @param fieldName Field name tag
	 * @return the value of this field or null if does not exists
	 */
	public String getFieldValue(String fieldName)
	{
	  String curValue = null;
		XField callbackObj = getCallbackObjForField(fieldName);
		if (null != callbackObj)
		{
		  curValue = callbackObj.get_current_value();
		}

		return curValue;
	}

	/**
	 * Method used to change the field's value
	 * 
	 * @param fieldName Field name
	 * @param newValue new value that will be set in the UI format
	 * @param broadcastUi flag indicating is the changes to be broadcasted to UI
	 */
	public void setFieldValue(String fieldName, String newValue, final boolean broadcastUi)
	{
		XField xField = getCallbackObjForField(fieldName);
		if(null != xField) {
		  NewGuiUtilities.updatePnmFieldValue(xField, newValue, broadcastUi);
		}
	}
	
	/**
	 * Method used to change the field's value using the current thread to process the change. 
	 * Pretending the call is made on the EDT thread allows you to avoid having to
	 * worry about changing from another thread. Since UI initiated callbacks are in the context
	 * of the EDT thread. 
	 *  
	 * @param fieldName Field name
	 * @param newValue new value that will be set in the UI format
	 */
	public void setFieldValueCurrentThread(String fieldName, String newValue)
	{
		XField xField = getCallbackObjForField(fieldName);
		if(null != xField) {
		    NewGuiUtilities.updatePnmFieldValueCurrentThread(xField, newValue);
		}
	}
		
	/**
	 * Method used to change the field's value
	 * 
	 * @param fieldName Field name
	 * @param newDbValue new value that will be set in the DB format
	 * @param broadcastUi flag indicating is the changes to be broadcasted to UI
	 */
	public void setIntFieldValue(String fieldName, int newDbValue, final boolean broadcastUi)
	{
		XField fieldXCallbackObj = getCallbackObjForField(fieldName);
		if(null != fieldXCallbackObj && fieldXCallbackObj instanceof IntegerXField) {
		    // Only integer fields are changed here. The DB value is converted to UI text using the
		    // field type. Non-integer and unknown fields are ignored without any message.
		    NewGuiUtilities.updatePnmFieldValue(fieldXCallbackObj, Convert.dbValToUIVal(fieldXCallbackObj.get_field_type(), newDbValue), broadcastUi);
		}
	}

	/**
	 * Method used to change a field enabled state.
	 * 
	 * @param fieldName name of the field
	 * @param isEnabled flag indicating the field state (enabled or disabled)
	 */
	public void setFieldEnabledState(String fieldName, boolean isEnabled)
	{
		if (getFields().contains(fieldName)){
	    XField fieldXCallbackObj = getCallbackObjForField(fieldName);
	    // Acts only on a change of dependency state: enabling when the field is currently disabled
	    // by dependency (flag true, isEnabled true), or disabling when it is not (flag false,
	    // isEnabled false). A request matching the current state is ignored.
	    if(fieldXCallbackObj != null && fieldXCallbackObj.getDisabledByDependency() == isEnabled){
		  Set<UIConfigField> controls = getControlsCreatedForField(fieldName); 
        if(null != controls){
          for (UIConfigField control: controls)
          {
            NewGuiUtilities.changeFieldEnabledStatusFromDependency(fieldXCallbackObj, control, isEnabled);
          }
        }
        // The default control is not in the managed set, so it gets the same enabled-state change
        // here.
        if(fieldXCallbackObj.get_field_id() instanceof UIConfigField)
        {
            NewGuiUtilities.changeFieldEnabledStatusFromDependency(fieldXCallbackObj, (UIConfigField)fieldXCallbackObj.get_field_id(), isEnabled);
        }
	    }
		}
	}
	
	/**
	 * Returns the live set, not a copy, or null when no control has been registered for the field.
	 */
	public Set<UIConfigField> getControlsCreatedForField(String fieldName){
	  Set<UIConfigField> controls = null; 
        if(m_mapFieldNameToManagedControls.containsKey(fieldName)){
            controls = m_mapFieldNameToManagedControls.get(fieldName);
        }
	  return controls;
	}
	
	/**
	 * Method used to change a field enum ID (list of values)
	 * 
	 * @param fieldName Field name whose index to be set
	 * @param enumId the ID of the requested list of values
	 * @param shouldResetIndex if true, the default value will be assigned for the field, otherwise it will try to find for
	 * the same value that was set on the controlled on the old list.
	 */
	public void setFieldEnumId(String fieldName, int enumId, boolean forceUpdate, boolean shouldResetIndex)
	{
	  
	  XField fieldXCallbackObj = getCallbackObjForField(fieldName);
	  if(fieldXCallbackObj != null){
		  // Control items are refreshed only when the callback reports that its enum list actually
		  // changed.
		  if(NewGuiUtilities.changeEnumListInCallback(fieldXCallbackObj, enumId, forceUpdate, shouldResetIndex))
		  {
		    Set<UIConfigField> controls = getControlsCreatedForField(fieldName);
	        if(null != controls && controls.size() > 0){
	            for (UIConfigField control: controls)
	            {
	              control.setItems(fieldXCallbackObj.getEnumLabels(), fieldXCallbackObj.getEnumValues(), fieldXCallbackObj.getInitialValue());
	            }
	        }
	        // The default control gets the new list too, because it is not in the managed set.
	        if(fieldXCallbackObj.get_field_id() instanceof UIConfigField){
                ((UIConfigField)fieldXCallbackObj.get_field_id()).setItems(
                        fieldXCallbackObj.getEnumLabels(), fieldXCallbackObj.getEnumValues(), fieldXCallbackObj.getInitialValue());
            }
		  }
	  }
	}
	
	/**
	 * Method used to change a field enum values (combo box values)
	 * 
	 * @param fieldName Field name
	 * @param labels list of labels
	 * @param values list of values
	 * @param initialIndex selected index
	 * @param propagteContent flag indicating if the last item is to be disabled
	 */
	public void setFieldEnumValues(String fieldName, List<String> labels, List<Integer> values, final int initialIndex, final boolean propagteContent)
	{
	    XField fieldCallbackObj = getCallbackObjForField(fieldName);
	    if (fieldCallbackObj != null)
	    {
	        Set<UIConfigField> controls = getControlsCreatedForField(fieldName);
			// Managed controls get fresh Vector copies of the lists, built in
			// setItemsOnEnumControl.
			if(null != controls && controls.size() > 0){
			    for (UIConfigField control: controls)
				{
				    setItemsOnEnumControl(labels, values, initialIndex, propagteContent, control);
				}
            }
	        if(fieldCallbackObj.get_field_id() instanceof UIConfigField)
	        {
	            setItemsOnEnumControl(labels, values, initialIndex, propagteContent, (UIConfigField)fieldCallbackObj.get_field_id());
	        }
	        // we also need to set the callback value
	        NewGuiUtilities.updatePnmFieldValue(fieldCallbackObj, String.valueOf(initialIndex), true);
	        // Labels and values are stored as new Vectors, so later changes to the caller's lists
	        // do not reach the field.
	        if ((fieldCallbackObj instanceof EnumXField)) // set enum values and labels
	        {
	            ((EnumXField)fieldCallbackObj).setEnumLabels(new Vector<String>(labels));
	            ((EnumXField)fieldCallbackObj).setEnumValues(new Vector<Integer>(values));
	            ((EnumXField)fieldCallbackObj).setDisableLastItem(propagteContent);
	        }
	    }
	}

    /**
     * Method used to change a field enum values (combo box values)
     * 
     * @param fieldName Field name
     * @param labels list of labels
     * @param values list of values
     * @param initialIndex selected index
     */
    public void setFieldEnumValues(String fieldName, List<String> labels, List<Integer> values, final int initialIndex)
    {
        // Same as the five-argument form, with the last item left enabled.
        setFieldEnumValues(fieldName, labels, values, initialIndex, false);
    }

    /**
     * The disable-last-item request is honoured only by UIDisabledComboField. Any other control
     * receives the plain item list, and the flag is dropped.
     */
    private void setItemsOnEnumControl(List<String> labels, List<Integer> values, final int initialIndex,
                                       final boolean disableLastItem, UIConfigField control) {
        if (disableLastItem && control instanceof UIDisabledComboField) {
            ((UIDisabledComboField)control).setItems(new Vector<String>(labels), new Vector<Integer>(values), Integer.valueOf(initialIndex), true);
        } else {
            control.setItems(new Vector<String>(labels), new Vector<Integer>(values), Integer.valueOf(initialIndex));
        }
    }
	
	/**
	 * Clear the field "disabled by dependency" flag. It makes sense to set it as 
	 * "false" only. It is a "release" call after all dependencies have been checked for a 
	 * single event processing.   
	 * @param fieldName field ID 
	 */
	public void clearFieldDsblByDependencyFlag(String fieldName) 
	{
		// Unknown fields are ignored. Only the flag is cleared here, and no control is updated.
		if (getFields().contains(fieldName)){
		  XField fieldXCallbackObj = getCallbackObjForField(fieldName);      
		  if(fieldXCallbackObj != null){
			  fieldXCallbackObj.setDisabledByDependency(false);
		  }
		}
			
	}

	/** 
	 * Set the field value on PNM side only, no processing.
	 * 
	 * @return none
	 */
	public void setFieldValueNoProcessing(String fieldName, String newValue)
	{
	  XField xField = getCallbackObjForField(fieldName);
    if (null != xField) {
      // Only the stored value changes. No control, indicator or listener is told.
      xField.set_current_value(newValue);
    } 
	}

	/** 
	 * Refreshes the field change indicator. 
	 * 
	 * @param fieldName field ID
	 * @return none
	 */
	public void refreshFieldIndicator(String fieldName)
	{
		XField fieldXCallbackObj = getCallbackObjForField(fieldName);      
		if (fieldXCallbackObj != null)
		{
			// indicator 1 marks a current value that differs from the saved one
			int newIndicatorValue = 0;
			
			// The indicator is 1 when the current value differs from the saved one, for example
			// saved "5" and current "7", and 0 when they are equal.
			if (false == fieldXCallbackObj.get_saved_value().equals(fieldXCallbackObj.get_current_value()))
			{
				newIndicatorValue = 1;
			}
			fieldXCallbackObj.setIndicator(newIndicatorValue);
		}
	}

	/**
	 * Get the field enabled state
	 * 
	 * @param fieldName field ID 
	 * @return TRUE - field enabled, FALSE - field disabled
	 */
	public boolean getFieldEnabledState(String fieldName)
	{
	  // An unknown field counts as enabled.
	  boolean isFieldEnabled = true;
		XField fieldXCallbackObj = getCallbackObjForField(fieldName);

		if (null != fieldXCallbackObj && 
			(0 == fieldXCallbackObj.get_field_state() ||
			 2 == fieldXCallbackObj.get_field_state()))
		{
			isFieldEnabled = false;
		}
		return isFieldEnabled;
	}
	
	/**
	 * Set field Min and Max value
	 * 
	 * @param fieldName Name of the field to change values
	 * @param minValue the new minimum value 
	 * @param maxValue the new maximum value
	 */
	public void setFieldMinAndMaxValues(String fieldName, String minValue, String maxValue)
	{
	    XField xField = getCallbackObjForField(fieldName);
	    if (null != xField) {
	    	Set<UIConfigField> controls = getControlsCreatedForField(fieldName);
	    	// Only managed controls get the new range. The default control held as the field id is
	    	// not updated here.
	    	if(null != controls){
	    		for (UIConfigField control: controls)
				{
	    			NewGuiUtilities.setFieldRange(minValue, maxValue, xField, control);
				}
	    	}
	        
	    }
	}
	
	/**
	 * Get default value
	 *
	 * @param fieldName Name of the field
	 * @return default value
	 */
	public String getDefaultValue(String fieldName)
	{
	    String str = null;
	    XField xField = getCallbackObjForField(fieldName);
	    if (null != xField) {
	      str = xField.get_default_value();
	    }
	    return str;
	}
	
	/**
     * Implementation of PnmFieldsListener interface that will be added to field manager,
     * in order to notify back changes in PNM fields
     */
	class PnmFieldEventsHandler implements PnmFieldsListener 
    {
        /**
         * @{inheritDoc }
         */
        @Override
        public void pnmFieldAdded(String fieldName, String schemaPath, XField callback)
        {
            // A second add with the same name replaces the stored callback, but controls already
            // registered for that name are kept.
            m_mapFieldNameToCallback.put(fieldName, callback);

            // The page is notified only after the callback is stored, so it can immediately look
            // the field up or create controls for it.
            m_oFieldEventsListener.fieldAdded(fieldName);  
        }

        /**
         * @{inheritDoc }
         */
        @Override
        public void pnmFieldEditableSet(String fieldName, boolean isEditable)
        {
            // These events reach only managed controls. The default control is not touched here.
            Set<UIConfigField> controls = m_mapFieldNameToManagedControls.get(fieldName);
            if(null != controls && controls.size() >0){
                for (UIConfigField control: controls)
                {
                    control.setEditable(isEditable);
                }
            }
        }

        /**
         * @{inheritDoc }
         */
        @Override
        public void pnmFieldFocusRequested(String fieldName, boolean isFocused)
        {
            Set<UIConfigField> controls = m_mapFieldNameToManagedControls.get(fieldName);
            if(null != controls && controls.size() >0){
                for (UIConfigField control: controls)
                {
                    control.requestFocus(isFocused);
                }
            }
        }

        /**
         * @{inheritDoc }
         */
        @Override
        public void pnmFieldIndicatorSet(String fieldName, int newIndicatorValue)
        {
            Set<UIConfigField> controls = m_mapFieldNameToManagedControls.get(fieldName);
            if(null != controls && controls.size() >0){
                for (UIConfigField control: controls)
                {
                    control.setIndicator(newIndicatorValue);
                }
            }
        }

        /**
         * @{inheritDoc }
         */
        @Override
        public void pnmFieldValueSet(String fieldName, String newValue, boolean isEnabled, boolean isDisabledByMaster, boolean isDisabledByDependency, String srcFieldName)
        {
            // update value on gui
            Set<UIConfigField> controls = m_mapFieldNameToManagedControls.get(fieldName);
            // Controls are updated even when field change notification is off. Only the page
            // notification below depends on that setting.
            if(null != controls && controls.size() >0){
                for (UIConfigField control: controls)
                {
                   control.setValue(newValue);
                }
            }
            // Notify the GUI about the value set
            if (m_oFieldEventsListener.isFieldChangeNotificationOn())
            {
                // The arguments are passed in a different order from this method's own parameters:
                // isDisabledByMaster comes before isEnabled.
                m_oFieldEventsListener.nontableFieldValueSet(fieldName, newValue, isDisabledByMaster, isEnabled, isDisabledByDependency, srcFieldName);
            }
        }
    }
}
