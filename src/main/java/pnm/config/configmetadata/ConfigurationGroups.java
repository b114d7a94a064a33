package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * One group of a configuration window: its tab, label, default state and access level, whether
 * it is a plain group (table_type 0) or a static (1) or dynamic (2) table, its first field and the
 * next group of the window. Keyed by group name.
 */
public class ConfigurationGroups implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "configgrps";
	public    static final String FILE      = "ConfigurationGroups.java";
	/**
	 * A Hashtable, so getInstances hands entries out in no set order.
	 */
	protected static Hashtable<String,ConfigurationGroups> classInstancesTable  = new Hashtable<String,ConfigurationGroups>();

	protected String  _key;

	//
	// Class data definitions
	protected String group_name;                 // key clm
	protected String tab_name;
	protected String group_label_code;
	protected int    group_default_state;
	protected int    table_type;
	protected int    group_access_level;
	protected String first_UI_field;
	protected String next_group_name;

	//
	// Constructors
	public ConfigurationGroups ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<ConfigurationGroups> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static ConfigurationGroups getByKeys (String group_name)
	{
		// Builds the key setAttributes registers under: group "Main" is "configgrps_Main". Null
		// when no such group was registered.
		return (classInstancesTable.get (KEYLETTER + "_" + group_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_tab_name()
	{
		return tab_name;
	}

	public String get_group_label_code()
	{
		return group_label_code;
	}

	public int get_group_default_state()
	{
		return group_default_state;
	}

	public int get_table_type()
	{
		return table_type;
	}

	public int get_group_access_level()
	{
		return group_access_level;
	}

	public String get_first_UI_field()
	{
		return first_UI_field;
	}

	public String get_next_group_name()
	{
		return next_group_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ConfigurationGroups");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.group_name = attrs.getValue("group_name");
			this.tab_name = attrs.getValue("tab_name");
			this.group_label_code = attrs.getValue("group_label_code");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.group_default_state = Integer.parseInt(attrs.getValue("group_default_state"));
			this.table_type = Integer.parseInt(attrs.getValue("table_type"));
			// Numbers are read in order. A failure on a later one leaves the earlier attributes
			// set but the instance unregistered.
			this.group_access_level = Integer.parseInt(attrs.getValue("group_access_level"));
			this.first_UI_field = attrs.getValue("first_UI_field");
			this.next_group_name = attrs.getValue("next_group_name");

			if (null == this._key)
			{
				// A missing group_name gives the key "configgrps_null", so all such groups share
				// one entry.
				this._key = KEYLETTER + "_" + this.group_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// Logged, not rethrown, so a bad entry is simply absent from the table.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
