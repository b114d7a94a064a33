package pnm.config.configwindow;

import java.util.Hashtable;

/**
 * What a value, enum or range dependency last asked of a field that did not exist yet (its window
 * was not built), kept by field name: the value (UI form) for an integer (data type 1) or string
 * (4) field, the enum list for an enum field (2), the range list for a range field (3). The field
 * takes it when it is created (XField.m_dependencySpec, read by the subclasses'
 * creationImplementation).
 */
public class FieldDependencySpec
{
	public static final String KEYLETTER = "flddepspec";
	protected static Hashtable<String, FieldDependencySpec> classInstancesTable = new Hashtable<String, FieldDependencySpec>();

	protected String _key;

	protected int data_type;
	protected String requested_field_value;
	protected int requested_enum_id;
	protected int requested_range_id;

	/**
	 * Registers the spec, replacing the one the field had. Only the member that the data type
	 * names is read.
	 */
	public FieldDependencySpec(String field_name, int data_type, String requested_field_value,
							   int requested_enum_id, int requested_range_id)
	{
		this.data_type = data_type;
		this.requested_field_value = requested_field_value;
		this.requested_enum_id = requested_enum_id;
		this.requested_range_id = requested_range_id;
		// Field "Speed" gives "flddepspec_Speed". The table is shared, so this spec is visible to
		// getByKeys as soon as the constructor ends.
		_key = KEYLETTER + "_" + field_name;
		// put replaces any earlier spec for the field, so only the latest request survives.
		classInstancesTable.put(_key, this);
	}

	public static FieldDependencySpec getByKeys(String field_name)
	{
		// Returns null when no dependency has asked anything of this field yet.
		return classInstancesTable.get(KEYLETTER + "_" + field_name);
	}

	@Override
	public String toString()
	{
		return _key;
	}

	public int get_data_type()
	{
		return data_type;
	}

	public String get_requested_field_value()
	{
		return requested_field_value;
	}

	public int get_requested_enum_id()
	{
		return requested_enum_id;
	}

	public int get_requested_range_id()
	{
		return requested_range_id;
	}
}
