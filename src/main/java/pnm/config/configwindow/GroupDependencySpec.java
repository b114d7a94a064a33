package pnm.config.configwindow;

import java.util.Hashtable;

/**
 * The state a group dependency last asked for a group (0 disabled, 1 enabled, 2 disabled in the
 * UI only), kept by group name so that a window built later gives the group that state
 * (XWindow.Creation). Made by XField when it applies a GroupDependency.
 */
public class GroupDependencySpec
{
	public static final String KEYLETTER = "grpdepspec";
	protected static Hashtable<String, GroupDependencySpec> classInstancesTable = new Hashtable<String, GroupDependencySpec>();

	protected String _key;

	protected int requested_ui_state;

	/**
	 * Registers the spec, replacing the one the group had.
	 */
	public GroupDependencySpec(String group_name, int requested_ui_state)
	{
		this.requested_ui_state = requested_ui_state;
		_key = KEYLETTER + "_" + group_name;
		// Group "G" gives "grpdepspec_G". put drops any earlier spec for the same group.
		classInstancesTable.put(_key, this);
	}

	public static GroupDependencySpec getByKeys(String group_name)
	{
		// Returns null when no dependency has asked for a state for this group.
		return classInstancesTable.get(KEYLETTER + "_" + group_name);
	}

	@Override
	public String toString()
	{
		return _key;
	}

	public int get_requested_ui_state()
	{
		return requested_ui_state;
	}
}
