/*
 * Backs a configuration field that holds free text limited by a minimum and maximum length and,
 * for loaded values, by a set of disallowed characters. The limits come from the field's
 * StringAttributeType. initCorrespondingWindowControl passes the maximum length and the disallowed
 * set to the text control, and creationImplementation caches min_length and max_length before
 * pushing the starting value through setState. isChangedValueValid checks each edit against those
 * cached lengths. processInitialValue also screens a loaded value for disallowed characters and
 * replaces a failing one with the default, unless the field is read-only.
 */
package pnm.config.configwindow;

import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.core.StringAttributeType;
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
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmWindow;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * This class represents a String field (complete with label string and value).
 * This String field implements event handling functionality for the associated window control of its type (<code>ConfigTextField</code>).
 */
public class StringXField extends XField
{
	/**
	 * Only passes its arguments to XField.
	 */
	public StringXField(Object field_data, Object table_data,
		 TableFieldSpec table_col, String value, Object owner, int table_row, XWindow theWindow)
	{
		super(field_data, table_data, table_col, value, owner, table_row, theWindow);
		LOG.enter("StringXField");
		LOG.exit("StringXField");
	}

	/* 
	 * Overriding the publicly declared XField constructor.
	 */
	public StringXField(Object data_with_field_info, 
		 Object parent_container, String field_id, String full_path, 
		 ConfigurationFields congif_fields, Vector<ValueDependency> value_dependencies, 
		 Vector<GroupDependency> group_dependencies, Vector<EnumDependency> enum_dependencies, Vector<RangeDependency> range_dependencies, 
		 Vector<StaticTableRowDependency> static_table_row_dependencies, Vector<EqualityDependency> equality_dependencies,
		 Vector<ComputationDependency> computation_dependencies, Vector<MultiValueDependency> multi_value_dependencies,  
		 Vector<TabDependency> tabDependencies, int display_type, 
		 String help_string, int field_length, XWindow theWindow)
	{
		// Invoke the super class
		super(data_with_field_info, parent_container, field_id, full_path,
			 congif_fields, value_dependencies, 
			 group_dependencies, 
			 enum_dependencies, range_dependencies, static_table_row_dependencies, equality_dependencies, computation_dependencies, multi_value_dependencies, tabDependencies, display_type,
			 help_string, field_length, theWindow);

		LOG.enter("StringXField");
		LOG.exit("StringXField");
	}

	/**
	 * This method initializes the actual window control for this field as an
	 * <code>String</code> field.
	 */
	protected void initCorrespondingWindowControl(AttributeType field_info) 
	{
		LOG.enter("initCorrespondingWindowControl");
		LOG.trace("initCorrespondingWindowControl - adding string field to window");
		StringAttributeType fStringField = StringAttributeType.getByKeys(field_type);
		if(fStringField != null)
		{
			// field_id is overwritten with the value createStringField returns; when no type
			// matches, no control is created.
			field_id = PnmField.createStringField(
				group_id, field_label_code, (field_state == 1), true, true, 
				field_info, this.current_value, fStringField.get_max_length(), fStringField.get_disallow_char_set(), 
				(values_group_name != null), m_helpCode);
		}
		else
		{
			LOG.error("initCorrespondingWindowControl - Unable to find StringFieldType for " + field_type);
		}
		LOG.exit("initCorrespondingWindowControl");
	}

	 /** 
	 * This method sets the <code>StateObject</code> instance with information about the signature of the field.
	 * This is required by the StateManager for later processing at the time of Event generation.
	 */
	protected void creationImplementation() 
	{
		LOG.enter("creationImplementation");
		String		 set_value = null;
		LOG.trace("creationImplementation - I am the string field");

		StringAttributeType fStringField = StringAttributeType.getByKeys(field_type);
		if(fStringField != null)
		{
			// The lengths are reloaded on every call, unlike the integer and range fields, which
			// reload their bounds only when display is 0.
			min_length = fStringField.get_min_length();
			max_length = fStringField.get_max_length();
		}
		else
		{
			// When no type matches, min_length and max_length keep whatever values they already
			// had, and isChangedValueValid checks against those.
			LOG.error("creationImplementation - Unable to find StringFieldType for: ", field_type);
		}
		// A string-type dependency spec overrides saved_value as the starting value.
		if((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == STRING))
		{
			set_value = m_dependencySpec.get_requested_field_value();
			LOG.trace("creationImplementation - Setting value of field: ", field_name, " to ", set_value, " b'cos of a FieldDependency Spec");
		}
		else
		{
			set_value = this.saved_value;
		}
		Object[] args2 = new Object[2];
		args2[0] = set_value;
		args2[1] = new Boolean(true);
		setState("Set_Value", args2 );
		LOG.exit("creationImplementation");
	}

	/**
	 * This method tests the specified window control for validity of the current value
	 * displayed therein. This method performs field-specific validation. After validity
	 * is announced, actions are taken in response.
	 */
	protected boolean isChangedValueValid(String iPickand_value, boolean isMaster, boolean suppress_error_msg)
	{
		LOG.enter("isChangedValueValid", iPickand_value, isMaster);
		boolean isValid = true;

		// A null value skips every check and is accepted; there is no IS_ELEMENT_MGR rule here,
		// unlike the integer and range fields.
		if(iPickand_value != null)
		{
			//----------------------------------------------------------------------------------------------
			// Checking validity of the string whether it is within the range and size specified
			//----------------------------------------------------------------------------------------------
			int iPickand_length = iPickand_value.length();
			// Both limits are inclusive: with min_length 2 and max_length 8, "ab" and "abcdefgh"
			// pass, "a" is too short and a 10-character value is too long. Only length is checked
			// on edits, not disallowed characters.
			if(iPickand_length < min_length)
			{
				PnmDialog.warning(window_id, "The_field_length_is_less_than_its_minimum");
				LOG.error("valueChangedImplementation - The Field: ", field_label_code, " is in error. ",
						"The Field Length is less than the minimum.");
				isValid = false;
			}
			else if(iPickand_length > max_length)
			{
				PnmDialog.warning(window_id, "The_field_length_is_greater_than_its_maximum");
				LOG.error("Value_Change - The Field: ", field_label_code, " is in error. ",
						"The Field Length is greater than the maximum.");
				isValid = false;
			}
		}

		if (isValid)
		{
			LOG.trace("valueChangedImplementation - Setting current value for STRING field ...");
			this.current_value = iPickand_value;
			is_valid = 1;
		}
		else
		{
			is_valid = 0;
			// On failure the window is unlocked and handleError runs before false is returned.
			PnmWindow.unlock(window_id);
			this.handleError(suppress_error_msg);
		}
		LOG.exit("valueChangedImplementation", isValid);
		return isValid;
	}
	
	@Override
	protected String processInitialValue(String currentValue) 
	{
		String result = currentValue;
		// The defaulted flag is cleared first; a null value is returned unchanged and unflagged.
		set_value_defaulted(false);
		if(null != currentValue)
		{
			StringAttributeType fStringField = StringAttributeType.getByKeys(field_type);
			String disallowedForThisField = null;
			if(null != fStringField)
			{
				// The disallowed set is translated before use; with no type, or with an empty
				// translated set, the character check is skipped.
				disallowedForThisField = Translator.defaultTranslate(3,
	                    fStringField.get_disallow_char_set());
			}
			boolean invalidCharPresent= false;
			if(null != disallowedForThisField && false == "".equals(disallowedForThisField))
			{
				char[] charArry = currentValue.toCharArray();
				for(char thisChar: charArry)
				{
					// The scan stops at the first character found in the disallowed set.
					if(disallowedForThisField.indexOf(thisChar) >= 0)
					{
						invalidCharPresent = true;
						break;
					}
				}
			}
			boolean contains = false;
			// In a table, a value equal to the static-table row default is exempt, as is any value
			// equal to default_value; an exempt value is returned even if it breaks the length
			// limits or holds disallowed characters.
			if(1 == is_in_a_table && null != getRowDefaultForStaticTable())
			{
				contains = (getRowDefaultForStaticTable().equals(currentValue) ? true : false);
			}
			boolean doNotWorryAboutThe = ((true == contains || true == default_value.equals(currentValue)) ? true : false);
			int currentLength = currentValue.length();
			boolean lesserSize = (false == doNotWorryAboutThe && (currentLength < min_length ? true : false));
			boolean greaterSize = ((false == doNotWorryAboutThe && (currentLength > max_length)) ? true : false);
			// With min_length 1, max_length 4, a translated disallowed set of "#" and a default
			// "ab", the values "a#" and "abcde" fail here while "abc" is returned as it is.
			if(true == doNotWorryAboutThe || !(lesserSize || greaterSize || invalidCharPresent))
			{
				return result;
			}
			// A read-only field keeps the failing value; otherwise default_value is converted to
			// UI form, the original is kept as the saved value and the field is marked defaulted.
			if(false == isFieldReadOnly())
			{ 
				m_sFieldDefaultedMessage = getInitialValueErrorMsg(currentValue, "A string");
				result = Convert.dbValToUIVal(field_type, default_value);
				set_saved_value(currentValue);
				set_value_defaulted(true);
				LOG.info("StringXField.processInitialValue, Defaulted value for: " + field_name, currentValue);
			}
		}
		return result;
	}
	/** 
     * The Logger for this class.
     */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(StringXField.class);
}
