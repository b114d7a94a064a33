package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * The static table of a group: the id of its first default row (a TableRowValue; 0 = none).
 * Keyed by group name.
 */
public class StaticTableSpec implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "stattblspec";
	public    static final String FILE      = "StaticTableSpec.java";
	protected static Hashtable<String,StaticTableSpec> classInstancesTable  = new Hashtable<String,StaticTableSpec>();

	protected String  _key;

	//
	// Class data definitions
	protected String group_name;                 // key clm
	/**
	 * Together with the group name, the key of the first row:
	 * TableRowValue.getByKeys(first_row_value_id, group_name).
	 */
	protected int    first_row_value_id;

	//
	// Constructors
	public StaticTableSpec ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<StaticTableSpec> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static StaticTableSpec getByKeys (String group_name)
	{
		// Same key form as setAttributes: group "Ports" is "stattblspec_Ports". Null when the
		// group has no spec.
		return (classInstancesTable.get (KEYLETTER + "_" + group_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_first_row_value_id()
	{
		return first_row_value_id;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for StaticTableSpec");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.group_name = attrs.getValue("group_name");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.first_row_value_id = Integer.parseInt(attrs.getValue("first_row_value_id"));

			if (null == this._key)
			{
				// A missing group_name gives the key "stattblspec_null", shared by every such
				// entry.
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
