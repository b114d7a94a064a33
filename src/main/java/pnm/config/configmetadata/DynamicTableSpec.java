package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * How the dynamic table of a group is edited: the classes that handle deleting and undeleting rows
 * ("no_modification" makes the table read only), the maximum number of rows (0 = no limit) and the
 * message shown when it is exceeded, and whether the table is emptied between two new objects.
 * Keyed by group name.
 */
public class DynamicTableSpec implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "dyntblspec";
	public    static final String FILE      = "DynamicTableSpec.java";
	/**
	 * A Hashtable, so getInstances hands entries out in no set order.
	 */
	protected static Hashtable<String,DynamicTableSpec> classInstancesTable  = new Hashtable<String,DynamicTableSpec>();

	protected String  _key;

	//
	// Class data definitions
	protected String group_name;                 // key clm
	protected String delete_op_handler;
	protected String undelete_op_handler;
	protected int    empty_between_new;
	protected int    max_num_of_rows;
	protected String row_count_exception_code;

	//
	// Constructors
	public DynamicTableSpec ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<DynamicTableSpec> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static DynamicTableSpec getByKeys (String group_name)
	{
		// Same key form as setAttributes: group "Ports" is "dyntblspec_Ports". Null when the group
		// has no spec.
		return (classInstancesTable.get (KEYLETTER + "_" + group_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_delete_op_handler()
	{
		return delete_op_handler;
	}

	public String get_undelete_op_handler()
	{
		return undelete_op_handler;
	}

	public int get_empty_between_new()
	{
		return empty_between_new;
	}

	public int get_max_num_of_rows()
	{
		return max_num_of_rows;
	}

	public String get_row_count_exception_code()
	{
		return row_count_exception_code;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for DynamicTableSpec");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.group_name = attrs.getValue("group_name");
			this.delete_op_handler = attrs.getValue("delete_op_handler");
			this.undelete_op_handler = attrs.getValue("undelete_op_handler");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.empty_between_new = Integer.parseInt(attrs.getValue("empty_between_new"));
			// Read after empty_between_new. If this one fails, the earlier attributes stay set but
			// the instance is not registered.
			this.max_num_of_rows = Integer.parseInt(attrs.getValue("max_num_of_rows"));
			this.row_count_exception_code = attrs.getValue("row_count_exception_code");

			if (null == this._key)
			{
				// A missing group_name gives the key "dyntblspec_null", shared by every such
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
