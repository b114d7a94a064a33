package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * Marks a field of a table group as a criteria (key) field, and says whether it is also shown as
 * a column of the table (is_in_the_table 1) or only as a plain field (0). Keyed by field and group name.
 */
public class TableCriteriaFields implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "tblcritflds";
	public    static final String FILE      = "TableCriteriaFields.java";
	/**
	 * A Hashtable, so getInstances hands entries out in no set order.
	 */
	protected static Hashtable<String,TableCriteriaFields> classInstancesTable  = new Hashtable<String,TableCriteriaFields>();

	protected String  _key;

	//
	// Class data definitions
	protected String field_name;                 // key clm
	protected String group_name;                 // key clm
	protected int    is_in_the_table;

	//
	// Constructors
	public TableCriteriaFields ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<TableCriteriaFields> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static TableCriteriaFields getByKeys (String field_name, String group_name)
	{
		// Field first, then group: field "Id" of group "Ports" is "tblcritflds_Id_Ports". This
		// must match the key built in setAttributes.
		return (classInstancesTable.get (KEYLETTER + "_" + field_name + "_" + group_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_is_in_the_table()
	{
		return is_in_the_table;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for TableCriteriaFields");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.field_name = attrs.getValue("field_name");
			this.group_name = attrs.getValue("group_name");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.is_in_the_table = Integer.parseInt(attrs.getValue("is_in_the_table"));

			if (null == this._key)
			{
				// A missing name reads as "null" in the key, for example "tblcritflds_Id_null".
				this._key = KEYLETTER + "_" + this.field_name + "_" + this.group_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
