package pnm.config.configwindow;

import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.misc.Constants;
import pnm.util.PnmLogger;

/**
 * Makes the XField of a window's field or of a table cell: the subclass from the data type of the
 * field's AttributeType (integer, enum, range, the string kinds, button), started on the caller's
 * thread.
 */
public class XFieldFactory implements Constants
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(XFieldFactory.class);

	/**
	 * A field of a group (or a criteria field of a table group). The dependency vectors are null
	 * when the field has none of that kind. Returns null for a data type no field is made for.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static XField createField(Object group_id, Object window_id, String window_name, String group_name,
									 ConfigurationFields configuration_fields,
									 Vector<Object> value_deps, Vector<Object> group_deps, Vector<Object> enum_deps,
									 Vector<Object> range_deps, Vector<Object> static_table_row_deps,
									 Vector<Object> equality_deps, Vector<Object> computation_deps,
									 Vector<Object> multi_value_deps, Vector<Object> tab_deps,
									 int data_type, String values_group_name, int is_a_criteria_field, XWindow window)
	{
		XField field = null;
		// data_type picks the subclass, and every field made here also gets data_type itself, so
		// StringXField is told which of the four string kinds it is.
		switch (data_type)
		{
			case INTEGER:
				// The raw Vector casts are what the suppressed unchecked and rawtypes warnings
				// above cover.
				field = new IntegerXField(group_id, window_id, window_name, group_name, configuration_fields,
						(Vector) value_deps, (Vector) group_deps, (Vector) enum_deps, (Vector) range_deps,
						(Vector) static_table_row_deps, (Vector) equality_deps, (Vector) computation_deps,
						(Vector) multi_value_deps, (Vector) tab_deps, data_type, values_group_name, is_a_criteria_field, window);
				break;
			case ENUM:
				field = new EnumXField(group_id, window_id, window_name, group_name, configuration_fields,
						(Vector) value_deps, (Vector) group_deps, (Vector) enum_deps, (Vector) range_deps,
						(Vector) static_table_row_deps, (Vector) equality_deps, (Vector) computation_deps,
						(Vector) multi_value_deps, (Vector) tab_deps, data_type, values_group_name, is_a_criteria_field, window);
				break;
			case RANGE:
				field = new RangeXField(group_id, window_id, window_name, group_name, configuration_fields,
						(Vector) value_deps, (Vector) group_deps, (Vector) enum_deps, (Vector) range_deps,
						(Vector) static_table_row_deps, (Vector) equality_deps, (Vector) computation_deps,
						(Vector) multi_value_deps, (Vector) tab_deps, data_type, values_group_name, is_a_criteria_field, window);
				break;
			case STRING:
			case TEXT:
			case EPOCH:
			case EPOCH_NEW:
				field = new StringXField(group_id, window_id, window_name, group_name, configuration_fields,
						(Vector) value_deps, (Vector) group_deps, (Vector) enum_deps, (Vector) range_deps,
						(Vector) static_table_row_deps, (Vector) equality_deps, (Vector) computation_deps,
						(Vector) multi_value_deps, (Vector) tab_deps, data_type, values_group_name, is_a_criteria_field, window);
				break;
			case BUTTON:
				field = new ButtonXField(group_id, window_id, window_name, group_name, configuration_fields,
						(Vector) value_deps, (Vector) group_deps, (Vector) enum_deps, (Vector) range_deps,
						(Vector) static_table_row_deps, (Vector) equality_deps, (Vector) computation_deps,
						(Vector) multi_value_deps, (Vector) tab_deps, data_type, values_group_name, is_a_criteria_field, window);
				break;
			default:
				// An unknown data type is logged and null is returned. configuration_fields is
				// read here, so it must not be null even on this path.
				LOG.error("createField - no field for data type ", data_type, " of ", configuration_fields.get_field_name());
				break;
		}
		// syncStart runs only after construction has finished and only on a field that was made.
		// Callers must check for null before using the result.
		if (null != field)
		{
			field.syncStart();
		}
		return field;
	}

	/**
	 * The cell of a table row; display_column is the cell's column among the shown columns, -1 for
	 * a hidden one. Returns null for a data type no field is made for.
	 */
	public static XField createField(Object row_id, Object window_id, TableFieldSpec table_field_spec,
									 String value, Object table_id, int display_column, XWindow window)
	{
		XField field = null;
		// table_field_spec must not be null. Its data type is read again in the default branch for
		// the log.
		switch (table_field_spec.get_data_type())
		{
			case INTEGER:
				field = new IntegerXField(row_id, window_id, table_field_spec, value, table_id, display_column, window);
				break;
			case ENUM:
				field = new EnumXField(row_id, window_id, table_field_spec, value, table_id, display_column, window);
				break;
			case RANGE:
				field = new RangeXField(row_id, window_id, table_field_spec, value, table_id, display_column, window);
				break;
			case STRING:
			case TEXT:
			case EPOCH:
			case EPOCH_NEW:
				field = new StringXField(row_id, window_id, table_field_spec, value, table_id, display_column, window);
				break;
			case BUTTON:
				field = new ButtonXField(row_id, window_id, table_field_spec, value, table_id, display_column, window);
				break;
			default:
				LOG.error("createField - no cell for data type ", table_field_spec.get_data_type(), " of ", table_field_spec.get_field_name());
				break;
		}
		if (null != field)
		{
			// As with group fields, the cell is started here, on the caller's thread, before it is
			// returned.
			field.syncStart();
		}
		return field;
	}
}
