package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * One default row of a static table: its values as "field|value|field|value..." and the id of the
 * next default row (0 ends the chain). Keyed by row value id and group name.
 */
public class TableRowValue implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "tblrowval";
	public    static final String FILE      = "TableRowValue.java";
	protected static Hashtable<String,TableRowValue> classInstancesTable  = new Hashtable<String,TableRowValue>();

	protected String  _key;

	//
	// Class data definitions
	protected int    row_value_id;               // key clm
	protected String group_name;                 // key clm
	protected String row_value_list;
	/**
	 * Looked up with the same group name, as getByKeys(next_row_value_id, group_name), so a chain
	 * stays inside one group.
	 */
	protected int    next_row_value_id;

	//
	// Constructors
	public TableRowValue ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<TableRowValue> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static TableRowValue getByKeys (int row_value_id, String group_name)
	{
		// Id first, then group: row 3 of group "Scan" is "tblrowval_3_Scan". This must match the
		// key built in setAttributes.
		return (classInstancesTable.get (KEYLETTER + "_" + row_value_id + "_" + group_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_row_value_list()
	{
		return row_value_list;
	}

	public int get_next_row_value_id()
	{
		return next_row_value_id;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for TableRowValue");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.row_value_id = Integer.parseInt(attrs.getValue("row_value_id"));
			this.group_name = attrs.getValue("group_name");
			this.row_value_list = attrs.getValue("row_value_list");
			// If this fails, the id, group and value list stay set but the instance is not
			// registered.
			this.next_row_value_id = Integer.parseInt(attrs.getValue("next_row_value_id"));

			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.row_value_id + "_" + this.group_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// Logged, not rethrown, so a bad row is simply absent, and a chain that names it finds
			// null.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
