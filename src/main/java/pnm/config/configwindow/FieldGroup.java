package pnm.config.configwindow;

import java.util.Hashtable;

/**
 * A group of fields (or a table) on a configuration window: its UI group, its state (1 = enabled,
 * 0 = disabled) and the state it had when the window last took its values. Every group is kept
 * in a registry keyed by its UI group object.
 */
public class FieldGroup
{
	//
	//	The group ids are UI components, whose text form changes with their layout, so the
	//	registry is keyed by the objects themselves
	//
	protected static Hashtable<Object, FieldGroup> classInstancesTable = new Hashtable<Object, FieldGroup>();

	protected Object group_id;
	protected String group_name;
	protected int group_state;
	protected int original_state;
	// 0 = no table, 1 = static table, 2 = dynamic table
	protected int table_type;

	/**
	 * Nothing reads the window, tab, window name, default state or access level, so they are not
	 * kept.
	 */
	public FieldGroup(Object group_id, Object window_id, String tab_name, String window_name,
					  String group_name, int group_state, int default_state, int table_type,
					  int access_level)
	{
		this.group_id		= group_id;
		this.group_name		= group_name;
		this.group_state	= group_state;
		// Both states start equal. Only set_original_state moves the baseline later.
		this.original_state	= group_state;
		this.table_type		= table_type;

		// group_id must not be null, since Hashtable rejects null keys. Lookup uses group_id's
		// equals, and a group with an equal id replaces the earlier one.
		classInstancesTable.put(group_id, this);
	}

	public static FieldGroup getByKeys(Object group_id)
	{
		// Hashtable.get throws on a null key, so null is answered here instead.
		if (null == group_id)
		{
			return null;
		}
		return classInstancesTable.get(group_id);
	}

	public Object get_group_id()
	{
		return group_id;
	}

	public String get_group_name()
	{
		return group_name;
	}

	public int get_table_type()
	{
		return table_type;
	}

	public int get_group_state()
	{
		return group_state;
	}

	public void set_group_state(int group_state)
	{
		// Changes only the current state. original_state keeps the earlier value until
		// set_original_state is called.
		this.group_state = group_state;
	}

	public void set_original_state(int original_state)
	{
		this.original_state = original_state;
	}
}
