package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * Links a field to the group whose fields take their values from it. Keyed by field name.
 */
public class ValuesFieldMap implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "valfldmap";
	public    static final String FILE      = "ValuesFieldMap.java";
	protected static Hashtable<String,ValuesFieldMap> classInstancesTable  = new Hashtable<String,ValuesFieldMap>();

	/**
	 * Set once, by the first setAttributes call that has attributes. Later calls keep this key.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;                 // key clm
	protected String values_group_name;

	//
	// Constructors
	public ValuesFieldMap ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// obj must not be null. Removing a key that is not in the table does nothing.
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<ValuesFieldMap> getInstances ()
	{
		// Walks the live table, in no set order.
		return (classInstancesTable.elements ());
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_field_name()
	{
		return field_name;
	}

	public String get_values_group_name()
	{
		return values_group_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ValuesFieldMap");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.field_name = attrs.getValue("field_name");
			this.values_group_name = attrs.getValue("values_group_name");

			if (null == this._key)
			{
				// Only the field name is in the key, so a second entry for field "Speed" (key
				// "valfldmap_Speed") replaces the first, whatever its group.
				this._key = KEYLETTER + "_" + this.field_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// The error is logged, not rethrown, so reading goes on with whatever fields were set.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
