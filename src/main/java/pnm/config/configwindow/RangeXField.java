/*
 * Backs a configuration field whose integer value must fall inside one of the ranges of a selected
 * range list. The bounds, operator and operand come from the field's RangeFieldType.
 * creationImplementation picks the active range_list_id, either from a range-type dependency spec
 * or from the type's default list, before pushing the starting value through setState.
 * isChangedValueValid then accepts an edit only when its database value lies in some Range
 * registered for this field type under that range_list_id.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.core.AttributeType;
import pnm.config.core.Range;
import pnm.config.core.RangeFieldType;
import pnm.config.core.RangeList;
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
import pnm.ui.PnmMisc;
import pnm.ui.PnmWindow;
import pnm.util.PnmLogger;

/**
 * This class is a child of XField that represents a Range field.
 */

public class RangeXField extends XField
{
	/**
	 * Constructor.
	 */
	public RangeXField(Object field_data, Object table_data,
		 TableFieldSpec table_col, String value, Object owner, int table_row, XWindow theWindow)
	{
		// Only passes its arguments to XField.
		super(field_data, table_data, table_col, value, owner, table_row, theWindow);
		LOG.enter("RangeXField");
		LOG.exit("RangeXField");
	}

	/* 
	 * Overriding the publicly declared XField constructor.
	 */
	public RangeXField(Object data_with_field_info, 
		Object parent_container, String field_id, String full_path,
		ConfigurationFields congif_fields, Vector<ValueDependency> value_dependencies, 
		Vector<GroupDependency> group_dependencies, Vector<EnumDependency> enum_dependencies, Vector<RangeDependency> range_dependencies, 
		Vector<StaticTableRowDependency> static_table_row_dependencies, Vector<EqualityDependency> equality_dependencies,
		Vector<ComputationDependency> computation_dependencies,Vector<MultiValueDependency> multi_value_dependencies,
		Vector<TabDependency> tabDependencies, int display_type, String help_string, int field_length, XWindow theWindow)
	{
		// Invoke the super class
		super(data_with_field_info, parent_container, field_id, full_path,
			 congif_fields, value_dependencies, 
			 group_dependencies, enum_dependencies, range_dependencies, static_table_row_dependencies, equality_dependencies, computation_dependencies, multi_value_dependencies, tabDependencies, display_type,
			help_string, field_length, theWindow);

		LOG.enter("RangeXField");
		LOG.exit("RangeXField");
	}

	/** 
	* This method initializes the actual window control for this field as an
	* <code>Range</code> field.
	*/
	protected void initCorrespondingWindowControl(AttributeType field_info) 
	{
		LOG.enter("initCorrespondingWindowControl");
		LOG.trace("initCorrespondingWindowControl - adding range field to window");
		RangeFieldType rangeFieldType = RangeFieldType.getByKeys(field_type);
		if(rangeFieldType != null)
		{
			// The bounds come from PnmMisc for this field type, while the operator and operand
			// come from the RangeFieldType object.
			min_value = PnmMisc.getMinRangeValue(field_type);
			max_value = PnmMisc.getMaxRangeValue(field_type);
			integer_operator = rangeFieldType.get_integer_operator();
			integer_operand = rangeFieldType.get_integer_operand();
		}
		// Unlike the integer field, the control is created even when no RangeFieldType matches,
		// using whatever bounds are already set, a fixed increment of 1.0 and no always-allowed
		// value.
		field_id = PnmField.createIntField(
			group_id, field_label_code, (field_state == 1), true, true, 
			field_info, this.current_value, null, 
			max_value, min_value, (values_group_name != null), m_helpCode, 
			integer_operand, 
			integer_operator, 1.0,
			null, false);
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

		LOG.trace("creationImplementation - I am range field");

		RangeFieldType rangeFieldType =RangeFieldType.getByKeys(field_type);
		if(rangeFieldType != null)
		{
			// A display of 0 reloads the bounds; range_list_id below is chosen either way.
			if (display == 0)
			{
				min_value = PnmMisc.getMinRangeValue(field_type);
				max_value = PnmMisc.getMaxRangeValue(field_type);
				integer_operator = rangeFieldType.get_integer_operator();
				integer_operand = rangeFieldType.get_integer_operand();
			}
	
			// A range-type dependency spec only switches the active range list; the value still
			// starts as saved_value and is then checked against that list.
			if ((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == RANGE))
			{
				range_list_id = m_dependencySpec.get_requested_range_id();
				LOG.trace("creationImplementation - Setting value of field: ", field_name, " to ", range_list_id, " b'cos of a FieldDependency Spec");
				set_value = this.saved_value;		 // Attempt to set saved value unconditionally
	
				// If the saved value lies in none of the ranges of the list, fall back to the list's default
				if(set_value != null)
				{
					boolean isValid = false;
					Enumeration Range_Enum = Range.getInstances();
					Range m_range = null;
	
					// The saved value is converted to database units before it is compared with
					// the range limits.
					int valueToCheck = Integer.parseInt(Convert.uiValToDBVal(field_type, this.saved_value));
					while(Range_Enum.hasMoreElements() )
					{
						m_range = (Range) Range_Enum.nextElement();
	
						// Every Range instance is visited, but only those of this field type and
						// list can match. Limits are inclusive: with ranges 1..10 and 20..30, a
						// saved 15 matches neither and falls back to the list default, while 20 is
						// kept.
						if((m_range.get_attribute_type().equals(field_type)) && 
						(m_range.get_range_id() == range_list_id) && (isValid == false))
						{
							if (valueToCheck >= m_range.get_start_value() && 
							valueToCheck <= m_range.get_end_value())
							{
								isValid = true;
							}
						}
					}
					if (isValid == false)
					{
						RangeList range_list = RangeList.getByKeys(range_list_id, field_type);
						if(range_list != null)
						{
							// The fallback is the list's default value, written as a plain decimal
							// string.
							set_value = Integer.toString(range_list.get_default_range_value());
						}
						else
						{
							LOG.error("creationImplementation - Cannot find RangeList for type: ", field_type, " and Range ID: ", range_list_id);
							set_value = null;
						}
					}
				}
			}
			else
			{
				set_value = this.saved_value;
				// Without a range dependency, the type's default list becomes active, and
				// saved_value is used without being checked against it.
				range_list_id = rangeFieldType.get_default_range_list();
			}
		}
		else if(rangeFieldType == null)
		{
			// An unknown field type leaves the field with a null starting value.
			LOG.error("creationImplementation - Unable to find RangeFieldType for: ", field_type);
			set_value = null;
		}
	
		Object[] args3 = new Object[2];
	
		args3[0] = set_value;
		args3[1] = new Boolean(true);
		// set_value may be null here, because of a missing type, a missing range list or a null
		// saved value.
		setState("Set_Value", args3 );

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

		if(iPickand_value != null)
		{
			// -------------------------------------------------------------------------
			// Checking the legality of the value string.
			// -------------------------------------------------------------------------
			String dbValue = Convert.uiValToDBVal(field_type, iPickand_value);
			int int_value = -9999;
			try
			{
				int_value = Integer.parseInt(dbValue);
			}
			catch(Exception ex1)
			{
				PnmDialog.warning(window_id, "Inavlid_range_value");
				LOG.error("isChangedValueValid - The Field: ", field_label_code, " is in error. ",
					"The Range value is Invalid.");
				isValid = false;
			}

			// The outcome is decided by this scan: isValid is reset and becomes true only when a
			// Range of this field type and the active range_list_id contains the database value.
			Enumeration Range_Enum = Range.getInstances();
			Range m_range = null;
			isValid = false;
			// The loop stops at the first containing range; limits are inclusive, so with a range
			// 5..9, both 5 and 9 are accepted and 10 is not.
			while(Range_Enum.hasMoreElements() && (isValid == false))
			{
				m_range = (Range) Range_Enum.nextElement();

				if (m_range.get_range_id() == range_list_id && 
				m_range.get_attribute_type().equals(field_type) &&
				isValid == false)
				{
					if (int_value >= m_range.get_start_value() && 
					int_value <= m_range.get_end_value())
					{
						isValid = true;
					}
				}
			}

			if (isValid == false)
			{
				PnmDialog.warning(window_id, "That_value_is_not_valid");
				LOG.error("isChangedValueValid - The Field: ", field_label_code, " is in error. ",
						"The Range value is Invalid.");
			}
		}	
		else
		{
			// A null value is rejected only when IS_ELEMENT_MGR is set; otherwise it is accepted
			// and stored.
			if(IS_ELEMENT_MGR)
			{
				PnmDialog.warning(window_id, "Range_value_cannot_empty_for_css");
				LOG.error("isChangedValueValid - The Field: ", field_label_code, " is in error. ",
						"Range value cannot be empty.");
				isValid = false;
			}
		}

		if (isValid)
		{
			// The UI form is stored as the current value, not the database form used in the scan.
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

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(RangeXField.class);
}
