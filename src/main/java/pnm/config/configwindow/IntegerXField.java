/*
 * Backs a configuration field whose value is an integer that the user sees in converted units but
 * that is checked in database units. initCorrespondingWindowControl and creationImplementation
 * both copy the bounds, operand and operator of the field's IntegerAttributeType into inherited
 * fields. creationImplementation then pushes the starting value through setState.
 * processInitialValue screens a loaded value and swaps an out-of-range one for the default.
 * isChangedValueValid checks each edit for parse errors, bounds and decimal precision, and records
 * the outcome in current_value and is_valid; min_value and max_value are converted to UI units
 * only for messages and the precision check.
 */
package pnm.config.configwindow;

import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.core.IntegerAttributeType;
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
import pnm.config.misc.Operator;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmMisc;
import pnm.ui.PnmWindow;
import pnm.util.PnmLogger;

/**
 * This class represents an Integer field (complete with a label and a value) in the Configuration environment.
 * This Integer field implements event handling functionality for the associated window control of its type (<code>TextField</code>).
 */

public class IntegerXField extends XField
{
	/**
	 * Only hands its arguments to XField; within this class the integer bounds are set later, in
	 * initCorrespondingWindowControl or creationImplementation.
	 */
	public IntegerXField(Object field_data, Object table_data,
		 TableFieldSpec table_col, String value, Object owner, int table_row, XWindow theWindow)
	{
		super(field_data, table_data, table_col, value, owner, table_row, theWindow);
		LOG.enter("IntegerXField");
		LOG.exit("IntegerXField");
	}

	/* 
	 * Overriding the publicly declared XField constructor.
	 */
	public IntegerXField(Object data_with_field_info, 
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
			 group_dependencies, enum_dependencies, range_dependencies, static_table_row_dependencies, equality_dependencies, computation_dependencies, multi_value_dependencies, tabDependencies, display_type,
			help_string, field_length, theWindow);

		LOG.enter("IntegerXField");
		LOG.exit("IntegerXField");
	}

	/** 
	* This method initializes the actual window control for this field as an
	* <code>Integer</code> field.
	*/
	protected void initCorrespondingWindowControl(AttributeType field_info) 
	{
		LOG.enter("initCorrespondingWindowControl");
		LOG.trace("initCorrespondingWindowControl - adding integer field to window");
		// The attribute type is looked up by field_type, and its values are cached in inherited
		// fields so that isChangedValueValid and getMinMaxInfoForUser can read them.
		IntegerAttributeType fIntegerField = IntegerAttributeType.getByKeys(field_type);
		if(fIntegerField != null)
		{
			min_value = fIntegerField.get_min_value();
			max_value = fIntegerField.get_max_value();
			integer_operand = fIntegerField.get_integer_operand();
			integer_operator = fIntegerField.get_integer_operator();
			always_allowed_val = fIntegerField.get_always_allowed_val();
			
			field_id = PnmField.createIntField(
				group_id, field_label_code, (field_state == 1), true, true, 
				field_info, this.current_value, null, 
				max_value, min_value, (values_group_name != null), m_helpCode, 
				integer_operand, 
				integer_operator, fIntegerField.get_increment(),
				always_allowed_val, fIntegerField.get_hide_always_allowed_val());
		}
		else
		{
			// With no matching type, no control is created, field_id keeps its old value and the
			// cached bounds stay as they were.
			LOG.error("XField - Unable to find IntegerFieldType for " + field_type);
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
		String			set_value = null;

		LOG.trace("creationImplementation - I am integer field");

		// When display is 0 the bounds are reloaded here; unlike initCorrespondingWindowControl,
		// this path leaves always_allowed_val untouched.
		if(display == 0)
		{
			IntegerAttributeType fIntField = IntegerAttributeType.getByKeys(field_type);
			if(fIntField != null)
			{
				min_value = fIntField.get_min_value();
				max_value = fIntField.get_max_value();
				integer_operand = fIntField.get_integer_operand();
				integer_operator = fIntField.get_integer_operator();
			}
			else
			{
				LOG.error("creationImplementation - Unable to find IntegerFieldType for ", field_type);
			}
		}

		// A dependency spec of integer type overrides the stored value; any other spec, or none,
		// keeps saved_value.
		if((m_dependencySpec != null)&&(m_dependencySpec.get_data_type() == INTEGER))	
		{
			set_value = m_dependencySpec.get_requested_field_value();
			LOG.trace("creationImplementation - Setting value of field: ", field_name, " to ", set_value, " b'cos of a FieldDependency Spec");
		}
		else
		{
			set_value = this.saved_value;
		}
		
		Object[] args = new Object[2];
		
		args[0] = set_value;
		args[1] = new Boolean(true);
		setState("Set_Value", args );

		LOG.exit("creationImplementation");
	}
	
	/**
	 * Up to the allowed precision, the decimal / non-decimal part is allowed to be present.
	 * This method checks if the precision is exceeded or not.
	 */
	private boolean isMaxPrecisionExceeded(String newVal)
	{
		boolean isMaxPrecisionExceeded = false;
		if (null != newVal)
		{
			int indexOfPoint = newVal.indexOf('.');
			// Only a point after the first character triggers the check, so a value with no point,
			// or one starting with ".", is never reported as too precise.
			if (indexOfPoint > 0)
			{
				int operator = get_integer_operator();
				double localMaxValue = Convert.convertToUi(max_value, Operator.fromInt(operator), get_integer_operand());
				IntegerAttributeType fIntField = IntegerAttributeType.getByKeys(field_type);
				double increment = fIntField.get_increment();
				// The allowed number of decimal digits is derived from the maximum in UI units
				// together with the type's increment.
				int precision = PnmMisc.get_precision(localMaxValue, increment);
				String decimalPart = newVal.substring(indexOfPoint);
				// decimalPart keeps the point itself, hence the +1: with a precision of 2, "1.234"
				// gives ".234" of length 4, which exceeds 3, while "1.23" passes.
				if (decimalPart.length() > precision + 1)
				{
					isMaxPrecisionExceeded = true;
				}
			}
		}
		return isMaxPrecisionExceeded;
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
			
		if(iPickand_value != null)
		{
			// -------------------------------------------------------------------------
			// Checking the legality of the value string.
			// -------------------------------------------------------------------------
			String dbValue = Convert.uiValToDBVal(field_type, iPickand_value);
			// The value is parsed in database units; -9999 is never compared, because every later
			// check requires isValid.
			int int_value = -9999;
			try
			{
				int_value = Integer.parseInt(dbValue);
			}
			catch(Exception ex1)
			{
				// A non-numeric value, or one beyond int range, is rejected here, and the allowed
				// bounds are appended to the warning.
				PnmDialog.warning(window_id, "Entered value is invalid." + getMinMaxInfoForUser());
				LOG.debug("isChangedValueValid - The Field: ", field_label_code, " received an invalid value: " + iPickand_value + ".");
				isValid = false;
			}
		
			
			// A value equal to always_allowed_val skips both bound checks, so with bounds 1..100
			// and an always-allowed 0, an entry of 0 is accepted; the precision check still
			// applies to it.
			if(isValid && !(always_allowed_val != null && int_value == always_allowed_val.intValue()) ) 
			{
				// Bounds are inclusive: with min 1 and max 100, both 1 and 100 pass while 0 and
				// 101 fail.
				if(int_value < min_value)
				{
					PnmDialog.warning(window_id, "Entered value is less than minimum allowed." + getMinMaxInfoForUser());
					LOG.debug("isChangedValueValid - The Field: ", field_label_code, " received a too small value: " + iPickand_value + ".");
					isValid = false;
				}
				else if(int_value > max_value)
				{
					PnmDialog.warning(window_id, "Entered value is greater than maximum allowed." + getMinMaxInfoForUser());
					LOG.debug("isChangedValueValid - The Field: ", field_label_code, " received a too big value: " + iPickand_value + ".");
					isValid = false;
				}
			}
			
			// Check if precision is violated or not.
			if(isValid && true == isMaxPrecisionExceeded(iPickand_value) )
			{
				String error_msg = "Entered value has greater precision than allowed.";
				PnmDialog.warning(window_id, error_msg);
				isValid = false;
			}
		}	
		else
		{
			// A null value is rejected only when IS_ELEMENT_MGR is set; otherwise it is accepted
			// and stored as the current value.
			if(IS_ELEMENT_MGR)
			{
				PnmDialog.warning(window_id, "Integer_value_cannot_empty_for_css");
				LOG.debug("isChangedValueValid - The Field: ", field_label_code, " received an empty value");
				isValid = false;
			}
		}

		if (isValid)
		{
			// The UI form of the value is stored, not the database form used for the checks.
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
		
		LOG.exit("isChangedValueValid", isValid);
		return isValid;
	}
	
	/*
	 * Create a user friendly error message.
	 * Allowed minimum is: 334.0, maximum: 666.0
	 */
	private String getMinMaxInfoForUser() 
	{
		int integer_operator = get_integer_operator();
		Operator operator = Operator.fromInt(integer_operator);
		// Both bounds are converted from database to UI units with the field's operator and
		// operand, so the message uses the units the user types.
		double uiMax = Convert.convertToUi( max_value, operator, get_integer_operand());
		double uiMin = Convert.convertToUi( min_value, operator, get_integer_operand());
		String sUIMax = String.valueOf(uiMax);
		String sUIMin = String.valueOf(uiMin);
		AttributeType attrType = AttributeType.getByKeys(field_type);
		// presentation 2 is hexadecimal
		if(attrType.get_ui_presentation() == TO_HEX)
		{
			// Hexadecimal output truncates the converted bounds to int and prints them in lower
			// case without a prefix, so 255.0 becomes "ff".
			sUIMax = Integer.toHexString( (int) uiMax );
			sUIMin = Integer.toHexString( (int) uiMin );
		}
		else
		{
			// The ".0" suffix is dropped only when both bounds carry it, so 334.0 and 666.5 stay
			// "334.0" and "666.5".
			if( sUIMin.endsWith(".0") && sUIMax.endsWith(".0") )
			{
				// Chop 2 chars, so we get "334"(instead of "334.0"). 
				sUIMin = sUIMin.substring(0, sUIMin.length() - 2);
				sUIMax = sUIMax.substring(0, sUIMax.length() - 2);
			}
		}
		
		String minMsg = "\nAllowed minimum is: " + sUIMin;
		String maxMsg = ", maximum: " + sUIMax;
		return minMsg + maxMsg;
	}
	
	@Override
	protected String processInitialValue(String currentValue)
	{
		String result = currentValue;
		// The flag is cleared first, so a value that passes, is empty or cannot be parsed is never
		// left marked as defaulted.
		set_value_defaulted(false);
		if (null != currentValue && currentValue.length() != 0)
		{
			int val = -9999;
			try
			{
				val = Integer.parseInt(Convert.uiValToDBVal(field_type, currentValue));
			}
			catch (NumberFormatException nfe)
			{
				// An unparseable value is returned as it is, without defaulting.
				return result;
			}
			boolean contains = false;
			// Inside a table, a value equal to the static-table row default is exempt from the
			// bound checks, as is any value equal to default_value.
			if (1 == is_in_a_table && null != getRowDefaultForStaticTable())
			{
				contains = (getRowDefaultForStaticTable().equals(currentValue) ? true: false);
			}
			// With bounds 1..100, a loaded "150" is tooBig, while a value equal to default_value
			// passes even when it lies outside the bounds.
			boolean tooSmall = ((true == contains || true == currentValue.equals(default_value)) ? false : (val < min_value ? true
					: false));
			boolean tooBig = ((true == contains || true == currentValue.equals(default_value)) ? false : (val > max_value ? true
					: false));
			if (false == tooSmall && false == tooBig)
			{
				return result;
			}
			// A read-only field keeps its out-of-range value; only an editable field is switched
			// to the default.
			if (false == isFieldReadOnly())
			{
				m_sFieldDefaultedMessage = getInitialValueErrorMsg(currentValue, "An integer");
				try
				{
					// default_value is treated as a database value and converted for display; if
					// it does not parse as an integer it is used verbatim.
					int int_value = Integer.parseInt(default_value);
					result = Convert.dbValToUIVal(field_type, int_value);
				}
				catch (NumberFormatException nfe)
				{
					result = default_value;
				}
				// The rejected original is kept as the saved value, and the field is marked
				// defaulted, with m_sFieldDefaultedMessage holding the message built just above.
				set_saved_value(currentValue);
				set_value_defaulted(true);
				LOG.info("IntegerXField.processInitialValue - Defaulted value for: " + field_name, ", val: ", val, ", min: ",
						min_value, ", max: ", max_value);
			}
		}
		return result;
	}
	/** 
     * The Logger for this class.
     */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(IntegerXField.class);
}
