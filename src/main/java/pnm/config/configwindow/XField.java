package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.core.AttributeType;
import pnm.config.core.Range;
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
import pnm.config.misc.Operator;
import pnm.ui.PnmField;
import pnm.ui.PnmFieldGroup;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * A field of a configuration window (XWindow), or a cell of one of its tables. Its states build
 * its control (Creation), take a value from the user or the program and check it (Value_Change),
 * take a value as it stands, such as a populated or reverted one (Set_Value), keep its modified
 * flag and change indicator, tell the new GUI, and apply the dependencies it hangs on. The kind
 * of value is the subclass's, through the hooks: it makes the control and checks the values.
 * Fields run without a thread of their own (syncStart): the events sent to one are handled in
 * order on the thread that sends them, so a window's field events are done before its next one.
 */
public abstract class XField extends Field
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(XField.class);

	// The device bundle's class loader (EngineUtilities.setCssClassLoader). No field-level
	// validator interface is part of this client, so no class is loaded through it here.
	private static ClassLoader c_cssClassLoader = null;
	// The state a static table row dependency last gave each row (group name and row index),
	// which a row made later starts with (XWindow.createTableRow)
	private static Hashtable<String, Integer> c_requestedRowStates = new Hashtable<String, Integer>();

	/**
	 * The window that owns the field. Dependencies read its mode, its populating flag and its
	 * window_state.
	 */
	protected XWindow m_window;
	// What a dependency asked of this field before it existed (read by creationImplementation)
	protected FieldDependencySpec m_dependencySpec = null;
	protected String m_helpCode;

	// The state the metadata gives the field (0 disabled, 1 enabled)
	private int m_nDefaultState;
	/**
	 * Set by a dependency that disables the field, and cleared by one that enables it or by
	 * restoreDefaultState.
	 */
	private boolean m_bDisabledByDependency = false;
	// The value a static table's default row gives this cell
	private String m_sRowDefaultForStaticTable = null;
	// A populated enum value that is not on the enum list
	private String m_sOutOfEnumValFromPopulation = null;
	// The value the new GUI last committed
	private String m_sCommitValue = null;

	/**
	 * Never null after init (orEmpty), so the loops in applyDependencies need no null checks.
	 */
	private Vector<ValueDependency> m_valueDependencies;
	private Vector<GroupDependency> m_groupDependencies;
	private Vector<EnumDependency> m_enumDependencies;
	private Vector<RangeDependency> m_rangeDependencies;
	private Vector<StaticTableRowDependency> m_staticTableRowDependencies;
	private Vector<EqualityDependency> m_equalityDependencies;
	private Vector<ComputationDependency> m_computationDependencies;
	private Vector<MultiValueDependency> m_multiValueDependencies;
	private Vector<TabDependency> m_tabDependencies;

	/**
	 * A field of a group. A dependency vector is null when the field hangs no dependency of that
	 * kind on another.
	 */
	public XField(Object group_id, Object window_id, String window_name, String group_name,
				  ConfigurationFields configuration_fields,
				  Vector<ValueDependency> value_dependencies, Vector<GroupDependency> group_dependencies,
				  Vector<EnumDependency> enum_dependencies, Vector<RangeDependency> range_dependencies,
				  Vector<StaticTableRowDependency> static_table_row_dependencies,
				  Vector<EqualityDependency> equality_dependencies,
				  Vector<ComputationDependency> computation_dependencies,
				  Vector<MultiValueDependency> multi_value_dependencies, Vector<TabDependency> tab_dependencies,
				  int data_type, String values_group_name, int is_a_criteria_field, XWindow window)
	{
		this.group_id = group_id;
		this.window_id = window_id;
		this.window_name = window_name;
		this.group_name = group_name;
		field_name = configuration_fields.get_field_name();
		field_type = configuration_fields.get_attribute_type();
		field_label_code = configuration_fields.get_field_label_code();
		display = configuration_fields.get_display();
		default_value = configuration_fields.get_default_value();
		field_state = configuration_fields.get_default_state();
		access_level = configuration_fields.get_access_level();
		is_a_mandatory_field = configuration_fields.get_is_mandatory();
		db_validation_spec_name = configuration_fields.get_db_validation_spec_name();
		db_table_name = configuration_fields.get_db_table_name();
		db_field_name = configuration_fields.get_db_field_name();
		db_access_level = configuration_fields.get_db_access_level();
		is_key = configuration_fields.get_is_key();
		clear_on_new = configuration_fields.get_clear_on_new();
		special_validation_class = configuration_fields.get_special_validator_class_name();
		this.data_type = data_type;
		this.values_group_name = values_group_name;
		this.is_a_criteria_field = is_a_criteria_field;
		is_in_a_table = 0;
		// Before population the default counts as the saved value, so a new field starts
		// unmodified.
		saved_value = default_value;
		// A dependency that fired before this field existed left its value or list here, under the
		// field's name.
		m_dependencySpec = FieldDependencySpec.getByKeys(field_name);
		if (null != window.getNewGui())
		{
			m_NewGuiFieldsListener = window.getNewGui().getPnmFieldsListener();
		}
		// Kept last: init copies saved_value into current_value, so saved_value must already be
		// set.
		init(window, value_dependencies, group_dependencies, enum_dependencies, range_dependencies,
			 static_table_row_dependencies, equality_dependencies, computation_dependencies,
			 multi_value_dependencies, tab_dependencies);
	}

	/**
	 * The cell of a table row (row_id, which is also the cell's group id) in the shown column
	 * display_column, or hidden with -1. value is the row's value for it, or null for the default.
	 */
	public XField(Object row_id, Object window_id, TableFieldSpec table_field_spec, String value,
				  Object table_id, int display_column, XWindow window)
	{
		// A cell's group id is its row id. TableRow.getByKeys(group_id) finds the row, and
		// getDependentFields matches cells of the same row by it.
		this.group_id = row_id;
		this.row_id = row_id;
		this.window_id = window_id;
		this.table_id = table_id;
		column_id = display_column;
		window_name = table_field_spec.get_window_name();
		group_name = table_field_spec.get_group_name();
		field_name = table_field_spec.get_field_name();
		field_type = table_field_spec.get_field_type_name();
		data_type = table_field_spec.get_data_type();
		// A column with no field metadata gets no label code here.
		ConfigurationFields configuration_fields = ConfigurationFields.getByKeys(field_name);
		if (null != configuration_fields)
		{
			field_label_code = configuration_fields.get_field_label_code();
		}
		display = table_field_spec.get_display();
		default_value = table_field_spec.get_default_value();
		field_state = table_field_spec.get_default_state();
		access_level = table_field_spec.get_access_level();
		is_a_mandatory_field = table_field_spec.get_is_a_mandatory_field();
		db_validation_spec_name = table_field_spec.get_db_validation_spec_name();
		db_table_name = table_field_spec.get_db_table_name();
		db_field_name = table_field_spec.get_db_field_name();
		db_access_level = table_field_spec.get_db_access_level();
		is_key = table_field_spec.get_is_key();
		clear_on_new = table_field_spec.get_clear_on_new();
		special_validation_class = table_field_spec.get_special_validation_class();
		values_group_name = table_field_spec.get_values_group_name();
		is_in_a_table = 1;
		// A null row value means the column's default.
		saved_value = (null != value) ? value : default_value;
		if (null != window.getNewGui())
		{
			// A cell sets only the table listener, so the new GUI hears of it through the cell
			// branches below.
			m_NewGuiTableListener = window.getNewGui().getPnmTablesListener();
		}
		init(window, table_field_spec.get_value_dependencies(), table_field_spec.get_group_dependencies(),
			 table_field_spec.get_enum_dependencies(), table_field_spec.get_range_dependencies(),
			 table_field_spec.get_static_table_row_dependencies(), table_field_spec.get_equality_dependencies(),
			 table_field_spec.get_computation_dependencies(), table_field_spec.get_multi_value_dependencies(),
			 table_field_spec.get_tab_dependencies());
	}

	private void init(XWindow window,
					  Vector<ValueDependency> value_dependencies, Vector<GroupDependency> group_dependencies,
					  Vector<EnumDependency> enum_dependencies, Vector<RangeDependency> range_dependencies,
					  Vector<StaticTableRowDependency> static_table_row_dependencies,
					  Vector<EqualityDependency> equality_dependencies,
					  Vector<ComputationDependency> computation_dependencies,
					  Vector<MultiValueDependency> multi_value_dependencies, Vector<TabDependency> tab_dependencies)
	{
		m_window = window;
		m_helpCode = field_label_code;
		// Taken before any dependency changes field_state; restoreDefaultState returns to it.
		m_nDefaultState = field_state;
		// Current equals saved, so the field starts unmodified and valid.
		current_value = saved_value;
		is_valid = 1;

		m_valueDependencies = orEmpty(value_dependencies);
		m_groupDependencies = orEmpty(group_dependencies);
		m_enumDependencies = orEmpty(enum_dependencies);
		m_rangeDependencies = orEmpty(range_dependencies);
		m_staticTableRowDependencies = orEmpty(static_table_row_dependencies);
		m_equalityDependencies = orEmpty(equality_dependencies);
		m_computationDependencies = orEmpty(computation_dependencies);
		m_multiValueDependencies = orEmpty(multi_value_dependencies);
		m_tabDependencies = orEmpty(tab_dependencies);

		// A multi-value dependency counts as a value dependency; it has no flag of its own.
		has_value_dependency = (m_valueDependencies.isEmpty() && m_multiValueDependencies.isEmpty()) ? 0 : 1;
		has_group_dependency = m_groupDependencies.isEmpty() ? 0 : 1;
		has_enum_dependency = m_enumDependencies.isEmpty() ? 0 : 1;
		has_range_dependency = m_rangeDependencies.isEmpty() ? 0 : 1;
		has_table_dependency = m_staticTableRowDependencies.isEmpty() ? 0 : 1;
		has_equality_dependency = m_equalityDependencies.isEmpty() ? 0 : 1;
		has_computation_dependency = m_computationDependencies.isEmpty() ? 0 : 1;
		has_tab_dependency = m_tabDependencies.isEmpty() ? 0 : 1;
	}

	private static <T> Vector<T> orEmpty(Vector<T> dependencies)
	{
		return (null == dependencies) ? new Vector<T>() : dependencies;
	}

	public static void setCssClassLoader(ClassLoader cssclassloader)
	{
		c_cssClassLoader = cssclassloader;
	}

	//
	//	The hooks of the kinds of field
	//

	/**
	 * Makes the field's control (field_id) in its group. Called only for a shown field.
	 */
	protected abstract void initCorrespondingWindowControl(AttributeType field_info);

	/**
	 * Gives the new field its first value.
	 */
	protected void creationImplementation()
	{
		// Called directly, not as an event, so the first value is set within Creation. Its one
		// extra argument, TRUE, makes the value initial.
		setState("Set_Value", new Object[] { saved_value, Boolean.TRUE });
	}

	/**
	 * Checks a value from the user or the program; a valid one becomes the current value.
	 */
	protected boolean isChangedValueValid(String value, boolean isMaster, boolean suppress_error_msg)
	{
		// The default accepts any value; the kinds of field override this to refuse one.
		current_value = value;
		is_valid = 1;
		return true;
	}

	/**
	 * Takes a populated value (saved_value already holds it) and returns the value to show, which
	 * may be a default in its place.
	 */
	protected String processInitialValue(String value)
	{
		return value;
	}

	/**
	 * Told of a value set without processInitialValue.
	 */
	protected void processUnchangedInitialValue()
	{
	}

	//
	//	The states
	//

	/**
	 * Makes the control of a shown field, registers the field under "fld_" + its field id (the
	 * control, or an Integer for a table cell or a hidden field), binds the control to the field
	 * and gives the field its first value.
	 */
	@Override
	public void Creation(Object[] args)
	{
		LOG.enter("Creation", field_name);
		if (1 == display)
		{
			initCorrespondingWindowControl(AttributeType.getByKeys(field_type));
		}
		// A table cell or hidden field has no control, so it gets an internal id instead.
		if (null == field_id)
		{
			field_id = getInternalID();
		}
		// Registered before the first value is set, so the dependency searches that Set_Value
		// starts already find this field.
		key = KEYLETTER + "_" + field_id;
		classInstancesTable.put(key, this);

		// A hidden table cell matches neither branch and gets no callback.
		if (field_id instanceof UIConfigField)
		{
			PnmField.setCallbackObject(field_id, this, window_id);
		}
		else if (1 == is_in_a_table && 1 == display)
		{
			PnmField.setTableCellCallbackObject(table_id, this, row_id, column_id);
		}
		if (null != m_NewGuiFieldsListener)
		{
			m_NewGuiFieldsListener.pnmFieldAdded(field_name, window_name, this);
		}
		// Last, so showValue reaches a control that is already made and bound.
		creationImplementation();
		LOG.exit("Creation");
	}

	/**
	 * A value from the field's control or table cell ([value]) or from the program ([value, tell
	 * the new GUI, force, run the dependencies], the last two optional). A changed value, or any
	 * value while the field is in error or when forced, is checked by the kind of field; a valid
	 * one is shown, marks the field modified against its saved value and applies the dependencies.
	 */
	@Override
	public void Value_Change(Object[] args)
	{
		LOG.enter("Value_Change", field_name, args[0]);
		String value = (null == args[0]) ? null : args[0].toString();
		// A single argument means the control sent the value. The control already shows it, so
		// showValue is skipped, and errors from the check are shown to the user.
		boolean bFromControl = (1 == args.length);
		// A value from the program must have args[1] as a Boolean. For example [ "5", TRUE ] tells
		// the new GUI, is not forced and runs the dependencies.
		boolean bNotify = bFromControl || ((Boolean) args[1]).booleanValue();
		boolean bForce = (args.length > 2) && ((Boolean) args[2]).booleanValue();
		boolean bRunDependencies = (args.length < 4) || ((Boolean) args[3]).booleanValue();

		// An unchanged valid value stops here, which ends dependency chains that loop back. A
		// field in error (is_valid 0) checks even the same value again, so the error can clear.
		if (bForce || 0 == is_valid || false == isSameValue(value, current_value))
		{
			boolean bValid = true;
			if (1 == is_a_criteria_field)
			{
				// Criteria hold search criteria, not values of the field's kind
				current_value = value;
				is_valid = 1;
			}
			else
			{
				// Errors are suppressed for a value from the program.
				bValid = isChangedValueValid(value, false, !bFromControl);
			}
			if (bValid)
			{
				if (!bFromControl)
				{
					showValue();
				}
				updateModifiedStatus();
				if (bNotify)
				{
					notifyValueOnNewGui();
				}
				if (bRunDependencies
						&& !(1 == m_window.populating_window && m_window.valueChangeOnStartupDepDisallowed()))
				{
					applyDependencies(false);
				}
			}
		}
		// The control locks the window when it sends its value
		if (bFromControl && 1 == m_window.window_state)
		{
			// Done whether or not the value was taken, so a refused or unchanged value does not
			// leave the window locked. This happens only in the user-input state (1).
			PnmWindow.unlock(window_id);
		}
		LOG.exit("Value_Change");
	}

	/**
	 * A value taken as it stands: [value, initial] or [value, populating, initial]. An initial
	 * value (populated, reverted, a default) becomes the saved value and goes through
	 * processInitialValue (always for an enum, for the others when initial values are validated);
	 * any other value is compared with the saved one. Then the value is shown and the dependencies
	 * are applied, unless the window skips them while it is populated.
	 */
	@Override
	public void Set_Value(Object[] args)
	{
		LOG.enter("Set_Value", field_name, args[0]);
		String value = (null == args[0]) ? null : args[0].toString();
		// The last argument decides: [v] and [v, TRUE] are initial, [v, TRUE, FALSE] is not. The
		// middle populating argument is not read here.
		boolean bInitial = (args.length < 2) || ((Boolean) args[args.length - 1]).booleanValue();

		if (bInitial)
		{
			// Saved before processing, so a populated value replaced by a default stays as the
			// saved value. Saved "abc" with "0" shown gives modified 1.
			saved_value = value;
		}
		// A null initial value skips processInitialValue.
		if (bInitial && null != value && (ENUM == data_type || EngineUtilities.isValidateInitValuesEnabled()))
		{
			value = processInitialValue(value);
		}
		else
		{
			// Also reached for any value that is not initial.
			processUnchangedInitialValue();
		}
		current_value = value;
		is_valid = 1;
		showValue();
		updateModifiedStatus();
		notifyValueOnNewGui();
		if (!(bInitial && 1 == m_window.populating_window && m_window.isSkipDepsFromValueSetOnPopulation()))
		{
			applyDependencies(bInitial);
		}
		LOG.exit("Set_Value");
	}

	//
	//	Value, modified flag and indicators
	//

	private void showValue()
	{
		if (0 == is_in_a_table)
		{
			// A hidden window field has no UIConfigField control, so it shows nothing.
			if (field_id instanceof UIConfigField)
			{
				PnmField.setValue(field_id, current_value);
			}
		}
		else if (1 == display)
		{
			Object cell_value = current_value;
			// Enum cells hold the value as an Integer
			if (ENUM == data_type && null != current_value)
			{
				try
				{
					cell_value = Integer.valueOf(current_value);
				}
				catch (NumberFormatException e)
				{
					// The string is still passed to the cell when it is not a number.
					LOG.error("showValue - not an enum value: ", current_value, " of ", field_name);
				}
			}
			PnmField.setTableCellValue(table_id, row_id, column_id, cell_value);
		}
	}

	/**
	 * Marks the field modified (and its row, for a cell) when its current value differs from the
	 * saved one, and shows that in its change indicator.
	 */
	@SuppressWarnings("unchecked")
	public void updateModifiedStatus()
	{
		// A blank value counts as none, so clearing a field whose saved value is null is not a
		// change.
		modified = isSameValue(saved_value, current_value) ? 0 : 1;
		if (1 == is_in_a_table)
		{
			TableRow row = TableRow.getByKeys(group_id);
			if (null != row)
			{
				Vector<Object> fields_modified = (Vector<Object>) row.get_fields_modified();
				// Removed first, so the row's list holds each field at most once.
				fields_modified.remove(this);
				if (1 == modified)
				{
					fields_modified.add(this);
				}
				// The row stays modified while any of its cells is.
				row.set_modified(fields_modified.isEmpty() ? 0 : 1);
			}
		}
		setIndicator(modified);
	}

	/**
	 * Shows the change indicator (0 clean, 1 changed, 2 error). A cell shows it on its row, where
	 * the row's other changes keep 1 and a new row of a dynamic table shows 3, or 4 in error.
	 */
	public void setIndicator(int indicator)
	{
		if (1 == is_in_a_table)
		{
			// The cell keeps its own indicator even when its row is not found.
			change_indicator = indicator;
			TableRow row = TableRow.getByKeys(group_id);
			if (null != row)
			{
				// A clean cell leaves its row at 1 while other cells of the row are changed.
				int row_indicator = (0 == indicator && 1 == row.get_modified()) ? 1 : indicator;
				if (1 == row.get_is_a_new_row() && table_id instanceof UIConfigTable
						&& ((UIConfigTable) table_id).isTableDynamic())
				{
					// A new row of a dynamic table shows 3, or 4 when in error: 2 becomes 4, and 0
					// or 1 becomes 3.
					row_indicator = (2 == row_indicator) ? 4 : 3;
				}
				row.set_change_indicator(row_indicator);
				PnmTable.setRowIndicator(table_id, group_id, row_indicator);
				m_window.setCellIndicatorOnNewGui(table_id, group_id, column_id, row_indicator);
			}
		}
		else
		{
			set_change_indicator(indicator);
			if (1 == display)
			{
				PnmField.setIndicator(field_id, indicator);
			}
		}
	}

	/**
	 * Called by the kinds of field on a refused value: the error indicator, and back to the field
	 * unless the value came from the program.
	 */
	protected void handleError(boolean suppress_error_msg)
	{
		setIndicator(2);
		if (!suppress_error_msg && 1 == display)
		{
			PnmField.requestFocus(field_id, true);
		}
	}

	@Override
	protected void setIndicatorOnNewGui(int nIndicator)
	{
		if (null != m_NewGuiFieldsListener)
		{
			m_NewGuiFieldsListener.pnmFieldIndicatorSet(field_name, nIndicator);
		}
	}

	@Override
	protected void updateFieldEditableOnNewGui(boolean bEnable)
	{
		if (null != m_NewGuiFieldsListener)
		{
			m_NewGuiFieldsListener.pnmFieldEditableSet(field_name, bEnable);
		}
		else if (null != m_NewGuiTableListener && table_id instanceof UIConfigTable && row_id instanceof Integer)
		{
			m_NewGuiTableListener.pnmCellEditableChanged((UIConfigTable) table_id, (Integer) row_id, column_id, bEnable);
		}
	}

	/**
	 * Tells the new GUI the current value: field name (or cell), value, enabled, editable, shown.
	 */
	private void notifyValueOnNewGui()
	{
		// Enabled and editable are both taken from field_state.
		boolean bEnabled = (ENABLED == field_state);
		if (null != m_NewGuiFieldsListener)
		{
			m_NewGuiFieldsListener.pnmFieldValueSet(field_name, current_value, bEnabled, bEnabled, 1 == display, null);
		}
		else if (null != m_NewGuiTableListener && table_id instanceof UIConfigTable && row_id instanceof Integer)
		{
			m_NewGuiTableListener.pnmCellValueChanged((UIConfigTable) table_id, (Integer) row_id, column_id,
					current_value, bEnabled, bEnabled, 1 == display, null);
		}
	}

	private static boolean isSameValue(String value1, String value2)
	{
		// A blank value is the same as none
		if (null == value1 || value1.isEmpty())
		{
			// ("", null) and (null, "") count as the same, while (null, "x") does not.
			return (null == value2 || value2.isEmpty());
		}
		return value1.equals(value2);
	}

	//
	//	Dependencies
	//

	/**
	 * Applies the field's dependencies to its current value; true when the value is a populated
	 * one, which the dependent fields then take as theirs.
	 */
	public void runFieldDependencies(boolean bFromPopulation)
	{
		applyDependencies(bFromPopulation);
	}

	/**
	 * Gives the fields equal to this one its value.
	 */
	public void enforceEqualityDependency()
	{
		applyEqualityDependencies(false);
	}

	/**
	 * Applies the dependencies whose trigger value the field has. A field, group or tab whose state
	 * these dependencies give only for other values goes back to its default state.
	 */
	private void applyDependencies(boolean bInitial)
	{
		// Computed once; every trigger value below is compared with the DB form.
		String db_value = getDBValue();
		Vector<String> fields_given = new Vector<String>();
		Vector<String> fields_to_restore = new Vector<String>();
		for (ValueDependency dependency : m_valueDependencies)
		{
			applyFieldDependency(isSameValue(dependency.get_field_value(), db_value),
					dependency.get_dependent_field_name(), dependency.get_dependent_field_value(),
					dependency.get_dependent_field_state(), bInitial, fields_given, fields_to_restore);
		}
		for (MultiValueDependency dependency : m_multiValueDependencies)
		{
			// field_values is a "|"-separated list. Wrapping both sides in pipes matches only
			// whole entries: "|1|12|" contains "|1|" but not "|2|".
			applyFieldDependency(("|" + dependency.get_field_values() + "|").contains("|" + db_value + "|"),
					dependency.get_dependent_field_name(), dependency.get_dependent_field_value(),
					dependency.get_dependent_field_state(), bInitial, fields_given, fields_to_restore);
		}
		// A name given by one dependency is not restored by another that did not fire, so the
		// result does not depend on their order.
		fields_to_restore.removeAll(fields_given);
		for (String name : fields_to_restore)
		{
			for (XField field : getDependentFields(name))
			{
				field.restoreDefaultState();
			}
		}

		Vector<String> groups_given = new Vector<String>();
		Vector<String> groups_to_restore = new Vector<String>();
		for (GroupDependency dependency : m_groupDependencies)
		{
			if (isSameValue(dependency.get_field_value(), db_value))
			{
				setGroupState(dependency.get_group_name(), dependency.get_group_state());
				groups_given.add(dependency.get_group_name());
			}
			else if (LEAVE_ASIS != dependency.get_group_state())
			{
				groups_to_restore.add(dependency.get_group_name());
			}
		}
		groups_to_restore.removeAll(groups_given);
		for (String name : groups_to_restore)
		{
			ConfigurationGroups group = ConfigurationGroups.getByKeys(name);
			// A group with no metadata keeps whatever state it has.
			if (null != group)
			{
				setGroupState(name, group.get_group_default_state());
			}
		}

		Vector<String> tabs_given = new Vector<String>();
		Vector<String> tabs_to_restore = new Vector<String>();
		for (TabDependency dependency : m_tabDependencies)
		{
			if (isSameValue(dependency.get_field_value(), db_value))
			{
				setTabState(dependency.get_tab_name(), dependency.get_tab_state());
				tabs_given.add(dependency.get_tab_name());
			}
			else if (LEAVE_ASIS != dependency.get_tab_state())
			{
				tabs_to_restore.add(dependency.get_tab_name());
			}
		}
		tabs_to_restore.removeAll(tabs_given);
		for (String name : tabs_to_restore)
		{
			// Tabs keep no default state; a restored tab is enabled.
			setTabState(name, ENABLED);
		}

		// Enum lists, range lists and static rows change only when a dependency fires; nothing
		// restores them.
		for (EnumDependency dependency : m_enumDependencies)
		{
			if (isSameValue(dependency.get_field_value(), db_value))
			{
				setEnumList(dependency.get_dependent_field_name(), dependency.get_enum_id(), bInitial);
			}
		}
		for (RangeDependency dependency : m_rangeDependencies)
		{
			if (isSameValue(dependency.get_field_value(), db_value))
			{
				setRangeList(dependency.get_dependent_field_name(), dependency.get_range_id(), bInitial);
			}
		}
		for (StaticTableRowDependency dependency : m_staticTableRowDependencies)
		{
			if (isSameValue(dependency.get_field_value(), db_value))
			{
				setRowState(dependency.get_group_name(), dependency.get_row_index(), dependency.get_row_state());
			}
		}
		// Equality dependencies run whatever the value is.
		applyEqualityDependencies(bInitial);
		for (ComputationDependency dependency : m_computationDependencies)
		{
			try
			{
				// The result is rounded to a whole number, so 7.6 gives "8" and 2.5 gives "3".
				// LEAVE_ASIS changes the value only.
				double result = Convert.convertToDb(Double.parseDouble(db_value),
						Operator.fromInt(dependency.get_operator()), dependency.get_operand());
				setDependentFields(dependency.get_dependent_field_name(), Long.toString(Math.round(result)),
								   LEAVE_ASIS, bInitial);
			}
			catch (NullPointerException | NumberFormatException e)
			{
				LOG.trace("applyDependencies - no number to compute from in ", field_name, ": ", db_value);
			}
		}
	}

	private void applyFieldDependency(boolean bTriggered, String name, String db_value, int state, boolean bInitial,
									  Vector<String> fields_given, Vector<String> fields_to_restore)
	{
		if (bTriggered)
		{
			setDependentFields(name, db_value, state, bInitial);
			fields_given.add(name);
		}
		else if (LEAVE_ASIS != state)
		{
			fields_to_restore.add(name);
		}
	}

	private void applyEqualityDependencies(boolean bInitial)
	{
		String db_value = getDBValue();
		for (EqualityDependency dependency : m_equalityDependencies)
		{
			setDependentFields(dependency.get_dependent_field_name(), db_value,
							   dependency.get_dependent_field_state(), bInitial);
		}
	}

	/**
	 * The current value in DB form, which the trigger values of the dependencies are given in.
	 */
	private String getDBValue()
	{
		String db_value = current_value;
		// An enum value is already in DB form. When the conversion gives null, the UI value is
		// used as it is.
		if (null != current_value && ENUM != data_type)
		{
			db_value = Convert.uiValToDBVal(field_type, current_value);
			if (null == db_value)
			{
				db_value = current_value;
			}
		}
		return db_value;
	}

	/**
	 * The fields a dependency of this field names: the cell of this row for a cell that names a
	 * column of its own table, else the window fields of that name.
	 */
	private Vector<XField> getDependentFields(String name)
	{
		Vector<XField> row_fields = new Vector<XField>();
		Vector<XField> fields = new Vector<XField>();
		Enumeration<Field> instances = getInstances();
		while (instances.hasMoreElements())
		{
			// Every registered field must be an XField, or this cast throws.
			XField field = (XField) instances.nextElement();
			if (name.equals(field.get_field_name()))
			{
				if (0 == field.is_in_a_table)
				{
					fields.add(field);
				}
				else if (1 == is_in_a_table && group_id.equals(field.group_id))
				{
					row_fields.add(field);
				}
			}
		}
		// The row's own column wins; only when the row has none are window fields used.
		return row_fields.isEmpty() ? fields : row_fields;
	}

	/**
	 * Gives the named fields a value (DB form; null for none) and a state. A field that does not
	 * exist yet gets an integer or string value when it is created.
	 */
	private void setDependentFields(String name, String db_value, int state, boolean bInitial)
	{
		Vector<XField> fields = getDependentFields(name);
		for (XField field : fields)
		{
			// A null value leaves the field's value as it is, but the state is still applied.
			if (null != db_value)
			{
				field.takeValue(toUiValue(field.field_type, field.data_type, db_value), bInitial);
			}
			field.setDependentState(state);
		}
		// With no field of that name yet, only an integer or string value is kept for later.
		// Values of other kinds are dropped.
		if (fields.isEmpty() && null != db_value)
		{
			ConfigurationFields configuration_fields = ConfigurationFields.getByKeys(name);
			AttributeType type = (null == configuration_fields) ? null
					: AttributeType.getByKeys(configuration_fields.get_attribute_type());
			if (null != type && (INTEGER == type.get_data_type() || STRING == type.get_data_type()))
			{
				// Read back by FieldDependencySpec.getByKeys when a field of that name is built.
				new FieldDependencySpec(name, type.get_data_type(),
						toUiValue(configuration_fields.get_attribute_type(), type.get_data_type(), db_value), 0, 0);
			}
		}
	}

	private static String toUiValue(String attribute_type, int type, String db_value)
	{
		if (INTEGER == type || RANGE == type)
		{
			try
			{
				return Convert.dbValToUIVal(attribute_type, Integer.parseInt(db_value));
			}
			catch (NumberFormatException e)
			{
				LOG.error("toUiValue - not a number for ", attribute_type, ": ", db_value);
				// With a null value, setDependentFields would change only the state, but takeValue
				// still sends this null.
				return null;
			}
		}
		// Enum values stay in DB form, as getDBValue gives them.
		return (ENUM == type) ? db_value : Convert.dbValToUIVal(attribute_type, db_value);
	}

	/**
	 * Sends this field a value given by another's dependency: as a populated value, or as a
	 * change. An unchanged value is not sent, which ends a chain of dependencies going round.
	 */
	private void takeValue(String value, boolean bInitial)
	{
		// A field in error still gets the value, even an equal one.
		if (1 == is_valid && isSameValue(value, current_value))
		{
			return;
		}
		// Handled at once on this thread, so the receiving field's own dependencies run before
		// this one goes on.
		PnmEventDistributor.generateEvent(
				new PnmEvent(bInitial ? "fld3__set_value" : "fld2__value_change", new Object[] { value, Boolean.TRUE }),
				this);
	}

	/**
	 * The state a dependency gives this field: 1 enabled (as far as the window's mode lets the
	 * user edit it), 0 disabled, 2 disabled in the UI only, 3 left as is.
	 */
	private void setDependentState(int state)
	{
		if (ENABLED == state)
		{
			m_bDisabledByDependency = false;
			if (isEditableInMode())
			{
				set_field_state(ENABLED);
				setControlEditable(true);
			}
		}
		else if (DISABLED == state || UI_DISABLE_ONLY == state)
		{
			m_bDisabledByDependency = true;
			if (DISABLED == state)
			{
				set_field_state(DISABLED);
			}
			else
			{
				// field_state stays enabled, so the next notifyValueOnNewGui reports the field as
				// enabled and editable again.
				updateFieldEditableOnNewGui(false);
			}
			setControlEditable(false);
		}
	}

	/**
	 * The state the field has without dependencies: its default state, where the window's mode
	 * lets the user edit it.
	 */
	private void restoreDefaultState()
	{
		boolean bEditable = (ENABLED == m_nDefaultState) && isEditableInMode();
		m_bDisabledByDependency = false;
		set_field_state(bEditable ? ENABLED : DISABLED);
		setControlEditable(bEditable);
	}

	// The access levels XWindow.setFieldUIState lets the user edit in each mode
	private boolean isEditableInMode()
	{
		switch (m_window.mode)
		{
			// In Update All, only FIELD_UPDATE_ALL is editable. In Update, FIELD_UPDATE and
			// FIELD_UPDATE_ALL are. Every other mode allows all but FIELD_READONLY_ALWAYS.
			case UPDATE_ALL:
				return FIELD_UPDATE_ALL == access_level;
			case UPDATE:
				return FIELD_UPDATE == access_level || FIELD_UPDATE_ALL == access_level;
			default:
				return FIELD_READONLY_ALWAYS != access_level;
		}
	}

	private void setControlEditable(boolean bEditable)
	{
		if (1 == display)
		{
			PnmField.setEditable(field_id, bEditable);
		}
	}

	/**
	 * The group, in any window, gets the state; a window built later gives it the state too.
	 */
	private static void setGroupState(String group_name, int state)
	{
		if (LEAVE_ASIS == state)
		{
			return;
		}
		// Recorded even when the group exists now, so a window built later gets the state too.
		new GroupDependencySpec(group_name, state);
		Enumeration<Window> windows = Window.getInstances();
		while (windows.hasMoreElements())
		{
			// Every registered window must be an XWindow, or this cast throws.
			Enumeration<FieldGroup> groups = ((XWindow) windows.nextElement()).getGroupsInWindow();
			while (groups.hasMoreElements())
			{
				FieldGroup group = groups.nextElement();
				if (group_name.equals(group.get_group_name()))
				{
					// Only ENABLED enables the control. UI_DISABLE_ONLY disables it but leaves
					// group_state as it is.
					PnmFieldGroup.setEnabled(group.get_group_id(), ENABLED == state);
					if (UI_DISABLE_ONLY != state)
					{
						group.set_group_state(state);
					}
				}
			}
		}
	}

	private void setTabState(String tab_name, int state)
	{
		// Any state other than ENABLED and LEAVE_ASIS disables the tab. A window_id that is not a
		// PnmWindowIfc gets nothing.
		if (LEAVE_ASIS != state && window_id instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window_id).setEnabledTab(tab_name, ENABLED == state);
		}
	}

	/**
	 * The named enum fields show another enum list; a field that does not exist yet starts with it.
	 */
	private void setEnumList(String name, int enum_id, boolean bInitial)
	{
		Vector<XField> fields = getDependentFields(name);
		for (XField field : fields)
		{
			// The same list is not rebuilt.
			if (field.enum_list_id != enum_id)
			{
				// A populated value that was not on the old list may be on the new one
				String value = (bInitial && field.hasOutOfEnumValueFromPopulation())
						? field.m_sOutOfEnumValFromPopulation : field.current_value;
				// The arguments are [list id, value to keep, initial].
				PnmEventDistributor.generateEvent(new PnmEvent("fld4__build_enum_field",
						new Object[] { Integer.valueOf(enum_id), value, Boolean.valueOf(bInitial) }), field);
			}
		}
		if (fields.isEmpty())
		{
			new FieldDependencySpec(name, ENUM, null, enum_id, 0);
		}
	}

	/**
	 * The named range fields take their values from another range list, and the list's default
	 * when their value is not on it; a field that does not exist yet starts with it.
	 */
	private void setRangeList(String name, int range_id, boolean bInitial)
	{
		Vector<XField> fields = getDependentFields(name);
		for (XField field : fields)
		{
			if (field.range_list_id != range_id)
			{
				// Set before isInRangeList, which checks the value against the new list.
				field.range_list_id = range_id;
				RangeList range_list = RangeList.getByKeys(range_id, field.field_type);
				// A value already on the new list is kept. The list default is given in DB form
				// and converted.
				if (!field.isInRangeList() && null != range_list)
				{
					field.takeValue(Convert.dbValToUIVal(field.field_type, range_list.get_default_range_value()), bInitial);
				}
			}
		}
		if (fields.isEmpty())
		{
			new FieldDependencySpec(name, RANGE, null, 0, range_id);
		}
	}

	private boolean isInRangeList()
	{
		try
		{
			// Both bounds are inclusive, so for the range 1 to 10 the value 10 is in. A value that
			// is not a number, or one that does not convert, is in no range.
			int value = Integer.parseInt(Convert.uiValToDBVal(field_type, current_value));
			Enumeration<Range> ranges = Range.getInstances();
			while (ranges.hasMoreElements())
			{
				Range range = ranges.nextElement();
				if (range.get_range_id() == range_list_id && range.get_attribute_type().equals(field_type)
						&& value >= range.get_start_value() && value <= range.get_end_value())
				{
					return true;
				}
			}
		}
		catch (NumberFormatException e)
		{
			LOG.trace("isInRangeList - no number in ", field_name, ": ", current_value);
		}
		return false;
	}

	/**
	 * The row at row_index of the static table of the group, in any window, gets the state; a row
	 * made later starts with it too.
	 */
	private static void setRowState(String group_name, int row_index, int state)
	{
		if (LEAVE_ASIS == state)
		{
			return;
		}
		// UI_DISABLE_ONLY is not remembered and not set on the row; only the UI is disabled.
		if (UI_DISABLE_ONLY != state)
		{
			// Keyed by group name and index: group "G", row 2 gives "G_2".
			c_requestedRowStates.put(group_name + "_" + row_index, Integer.valueOf(state));
		}
		Enumeration<TableRow> rows = TableRow.getInstances();
		while (rows.hasMoreElements())
		{
			TableRow row = rows.nextElement();
			if (group_name.equals(row.get_group_name()) && row_index == row.get_row_index())
			{
				if (UI_DISABLE_ONLY != state)
				{
					row.set_row_state(state);
				}
				PnmTable.setRowEnabled(row.get_table_id(), row.get_row_id(), ENABLED == state);
				Enumeration<Window> windows = Window.getInstances();
				while (windows.hasMoreElements())
				{
					XWindow window = (XWindow) windows.nextElement();
					// The ids are compared as objects (==), not with equals.
					if (row.get_window_id() == window.get_window_id())
					{
						window.setRowEnabledOnNewGui(row.get_table_id(), row.get_row_id(), ENABLED == state);
					}
				}
			}
		}
	}

	/**
	 * The state a static table row dependency gave the row at row_index of the group's static
	 * table, else the given state.
	 */
	public static int getRequestedRowState(String group_name, int row_index, int state)
	{
		Integer requested = c_requestedRowStates.get(group_name + "_" + row_index);
		return (null == requested) ? state : requested.intValue();
	}

	//
	//	Used by the kinds of field
	//

	/**
	 * Fields the user can never edit keep a populated value that is not valid.
	 */
	protected boolean isFieldReadOnly()
	{
		return FIELD_READONLY_ALWAYS == access_level;
	}

	protected boolean isEnumValueValid(String value)
	{
		try
		{
			// m_listValues holds Integers. A value that is not a number, or no list at all, is not
			// valid.
			return null != m_listValues && m_listValues.contains(Integer.valueOf(value));
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * The line EngineUtilities.getDefaultedFieldsDisplayInfo lists for a populated value that was
	 * replaced by the default; kind is e.g. "An integer".
	 */
	protected String getInitialValueErrorMsg(String value, String kind)
	{
		// For example, "An integer value 99 of <label> (<window>) is not valid; the default value
		// is used instead."
		return kind + " value " + value + " of " + Translator.defaultTranslate(3, field_label_code)
				+ " (" + window_name + ") is not valid; the default value is used instead.\n";
	}

	protected void setOutOfEnumValFromPopulation(String value)
	{
		m_sOutOfEnumValFromPopulation = value;
	}

	public String getOutOfEnumValFromPopulation()
	{
		return m_sOutOfEnumValFromPopulation;
	}

	public boolean hasOutOfEnumValueFromPopulation()
	{
		return null != m_sOutOfEnumValFromPopulation;
	}

	//
	//	Used by the window and the new GUI
	//

	public XWindow getWindowInstance()
	{
		return m_window;
	}

	public boolean isNewGuiField()
	{
		return isOnNewGui();
	}

	/**
	 * A control of the field's kind for the new GUI, not placed in the window.
	 */
	public UIConfigField createDefaultControlInstance(String label)
	{
		// The hook writes field_id and reads group_id and field_label_code. They are saved and put
		// back, so the field keeps its own control, and the new control is neither registered nor
		// bound.
		Object own_field_id = field_id;
		Object own_group_id = group_id;
		String own_label_code = field_label_code;
		group_id = new UIConfigGroup(null);
		field_label_code = label;
		initCorrespondingWindowControl(AttributeType.getByKeys(field_type));
		Object control = field_id;
		field_id = own_field_id;
		group_id = own_group_id;
		field_label_code = own_label_code;
		// A control of any other class gives null.
		return (control instanceof UIConfigField) ? (UIConfigField) control : null;
	}

	public void set_commit_value(String value)
	{
		m_sCommitValue = value;
	}

	public int getDefaultState()
	{
		return m_nDefaultState;
	}

	public void setDefaultState(int state)
	{
		// This changes what restoreDefaultState returns the field to, but not the field's current
		// state.
		m_nDefaultState = state;
	}

	/**
	 * Licences are not part of this client: no field is disabled by one.
	 */
	public boolean getDisabledByLicense()
	{
		return false;
	}

	public boolean getDisabledByDependency()
	{
		return m_bDisabledByDependency;
	}

	public void setDisabledByDependency(boolean bDisabled)
	{
		m_bDisabledByDependency = bDisabled;
	}

	public String getRowDefaultForStaticTable()
	{
		return m_sRowDefaultForStaticTable;
	}

	public void setRowDefaultForStaticTable(String value)
	{
		m_sRowDefaultForStaticTable = value;
	}
}
