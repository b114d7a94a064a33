/*
 * Holds the metadata and dependency lists of one table column: the constructor fills every field
 * once and the getters read them back, with table_id the only field that can be replaced
 * afterwards. A static counter, shared by all instances, hands out increasing Integer ids through
 * one synchronized method. The constructor keeps the Vectors it is given rather than copies, so
 * the spec, whoever built it and anyone calling a getter all see the same lists. The class keeps
 * no registry of its instances, unlike the other spec classes near it.
 */
package pnm.config.configwindow;

import java.util.Vector;

import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;

/**
 * The description of one column of a STATIC or DYNAMIC table on a configuration window: the
 * field's metadata and dependencies, from which XWindow has a field (XField) made for each row.
 */
public class TableFieldSpec
{
	/**
	 * Shared by every caller of getInternalID; starting at 0 makes the first id handed out 1.
	 */
	protected static int classInternalID = 0;

	/**
	 * Unlike the other fields, this one can be replaced through set_table_id, so a spec can be
	 * moved to another table object without being rebuilt.
	 */
	protected Object table_id;
	protected String window_name;
	protected String group_name;
	protected String field_name;
	// The attribute type of the field
	protected String field_type_name;
	protected int data_type;
	/**
	 * Each list holds the dependencies of one kind for this column, or is null when the column has
	 * none of that kind.
	 */
	protected Vector<EnumDependency> enum_dependencies;
	protected Vector<ValueDependency> value_dependencies;
	protected Vector<GroupDependency> group_dependencies;
	protected Vector<RangeDependency> range_dependencies;
	protected Vector<StaticTableRowDependency> static_table_row_dependencies;
	protected Vector<EqualityDependency> equality_dependencies;
	protected Vector<ComputationDependency> computation_dependencies;
	protected Vector<MultiValueDependency> multi_value_dependencies;
	protected Vector<TabDependency> tab_dependencies;
	protected String default_value;
	protected int default_state;
	protected int display;
	protected int access_level;
	protected String db_validation_spec_name;
	protected String db_table_name;
	protected String db_field_name;
	protected int db_access_level;
	protected int is_key;
	protected int clear_on_new;
	protected String special_validation_class;
	protected int is_a_mandatory_field;
	protected String values_group_name;

	/**
	 * Synchronized on the class, so two threads calling at once never get the same id. The counter
	 * is not tied to any instance and is never reset here.
	 */
	public static synchronized Integer getInternalID()
	{
		// Pre-increment returns the new value: calls give 1, 2, 3 and so on. Past
		// Integer.MAX_VALUE (2147483647) the int wraps to Integer.MIN_VALUE, following Java's int
		// arithmetic.
		return Integer.valueOf(++classInternalID);
	}

	/**
	 * The dependency lists are null when the field has none of that kind. There are no database
	 * value dependencies in this engine, so that list is always null and is not kept. Nothing
	 * reads the spec, field, window or group id, so they are not kept either.
	 */
	@SuppressWarnings("unchecked")
	public TableFieldSpec(Object field_spec_id, Object field_id, Object window_id, Object group_id,
						  Object table_id, String window_name, String group_name, String field_name,
						  String field_type_name, int data_type,
						  Vector<?> enum_dependencies, Vector<?> value_dependencies,
						  Vector<?> group_dependencies, Vector<?> range_dependencies,
						  Vector<?> DB_value_dependencies, Vector<?> static_table_row_dependencies,
						  Vector<?> equality_dependencies, Vector<?> computation_dependencies,
						  Vector<?> multi_value_dependencies, Vector<?> tab_dependencies,
						  String default_value, int default_state, int display, int access_level,
						  String db_validation_spec_name, String db_table_name, String db_field_name,
						  int db_access_level, int is_key, int clear_on_new,
						  String special_validation_class, int is_a_mandatory_field,
						  String values_group_name)
	{
		// The values are stored as given, with no null checks, defaults or range checks, so a null
		// name or list here comes back unchanged from its getter.
		this.table_id						= table_id;
		this.window_name					= window_name;
		this.group_name						= group_name;
		this.field_name						= field_name;
		this.field_type_name				= field_type_name;
		this.data_type						= data_type;
		// These casts are unchecked: only the Vector type is checked at run time, not its
		// elements. A list holding the wrong kind of dependency is accepted here and fails with a
		// ClassCastException only when an element is read as the declared type.
		this.enum_dependencies				= (Vector<EnumDependency>) enum_dependencies;
		this.value_dependencies				= (Vector<ValueDependency>) value_dependencies;
		this.group_dependencies				= (Vector<GroupDependency>) group_dependencies;
		this.range_dependencies				= (Vector<RangeDependency>) range_dependencies;
		this.static_table_row_dependencies	= (Vector<StaticTableRowDependency>) static_table_row_dependencies;
		this.equality_dependencies			= (Vector<EqualityDependency>) equality_dependencies;
		this.computation_dependencies		= (Vector<ComputationDependency>) computation_dependencies;
		this.multi_value_dependencies		= (Vector<MultiValueDependency>) multi_value_dependencies;
		this.tab_dependencies				= (Vector<TabDependency>) tab_dependencies;
		this.default_value					= default_value;
		this.default_state					= default_state;
		this.display						= display;
		this.access_level					= access_level;
		this.db_validation_spec_name		= db_validation_spec_name;
		this.db_table_name					= db_table_name;
		this.db_field_name					= db_field_name;
		this.db_access_level				= db_access_level;
		this.is_key							= is_key;
		this.clear_on_new					= clear_on_new;
		this.special_validation_class		= special_validation_class;
		this.is_a_mandatory_field			= is_a_mandatory_field;
		this.values_group_name				= values_group_name;
	}

	public Object get_table_id()
	{
		return table_id;
	}

	/**
	 * The only setter on the class; every other value stays as the constructor set it.
	 */
	public void set_table_id(Object table_id)
	{
		this.table_id = table_id;
	}

	public String get_window_name()
	{
		return window_name;
	}

	public String get_group_name()
	{
		return group_name;
	}

	public String get_field_name()
	{
		return field_name;
	}

	public String get_field_type_name()
	{
		return field_type_name;
	}

	public int get_data_type()
	{
		return data_type;
	}

	/**
	 * Returns the stored Vector itself, not a copy, and it may be null. A caller must check for
	 * null before iterating, and any change it makes to the list shows in this spec and in the
	 * caller's original Vector.
	 */
	public Vector<EnumDependency> get_enum_dependencies()
	{
		return enum_dependencies;
	}

	public Vector<ValueDependency> get_value_dependencies()
	{
		return value_dependencies;
	}

	public Vector<GroupDependency> get_group_dependencies()
	{
		return group_dependencies;
	}

	public Vector<RangeDependency> get_range_dependencies()
	{
		return range_dependencies;
	}

	public Vector<StaticTableRowDependency> get_static_table_row_dependencies()
	{
		return static_table_row_dependencies;
	}

	public Vector<EqualityDependency> get_equality_dependencies()
	{
		return equality_dependencies;
	}

	public Vector<ComputationDependency> get_computation_dependencies()
	{
		return computation_dependencies;
	}

	public Vector<MultiValueDependency> get_multi_value_dependencies()
	{
		return multi_value_dependencies;
	}

	public Vector<TabDependency> get_tab_dependencies()
	{
		return tab_dependencies;
	}

	public String get_default_value()
	{
		return default_value;
	}

	public int get_default_state()
	{
		return default_state;
	}

	public int get_display()
	{
		return display;
	}

	public int get_access_level()
	{
		return access_level;
	}

	public String get_db_validation_spec_name()
	{
		return db_validation_spec_name;
	}

	public String get_db_table_name()
	{
		return db_table_name;
	}

	public String get_db_field_name()
	{
		return db_field_name;
	}

	public int get_db_access_level()
	{
		return db_access_level;
	}

	public int get_is_key()
	{
		return is_key;
	}

	public int get_clear_on_new()
	{
		return clear_on_new;
	}

	public String get_special_validation_class()
	{
		return special_validation_class;
	}

	public int get_is_a_mandatory_field()
	{
		return is_a_mandatory_field;
	}

	/**
	 * Returns the group name exactly as passed to the constructor; it is not checked against any
	 * group here.
	 */
	public String get_values_group_name()
	{
		return values_group_name;
	}
}
