package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A list of EnumValue items of an attribute type (the items share its enum id), with the value
 * chosen when the requested one is not on the list. Keyed by enum id and attribute type.
 */
public class EnumList implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "enumlist";
	public    static final String FILE      = "EnumList.java";
	/**
	 * Keys join enum id and attribute type in that order: enum id 3 and type "mode" give
	 * "enumlist_3_mode". getByKeys builds the key in the same order.
	 */
	protected static Hashtable<String,EnumList> classInstancesTable  = new Hashtable<String,EnumList>();

	protected String  _key;

	//
	// Class data definitions
	protected int    enum_id;                    // key clm
	protected String attribute_type;             // key clm
	protected int    default_enum_value;

	//
	// Constructors
	public EnumList ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// obj must not be null, and an unregistered instance's null key makes Hashtable.remove
		// throw.
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<EnumList> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static EnumList getByKeys (int enum_id, String attribute_type)
	{
		return (classInstancesTable.get (KEYLETTER + "_" + enum_id + "_" + attribute_type));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_enum_id()
	{
		return enum_id;
	}

	public int get_default_enum_value()
	{
		return default_enum_value;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for EnumList");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.enum_id = Integer.parseInt(attrs.getValue("enum_id"));
			this.attribute_type = attrs.getValue("attribute_type");
			// If this parse fails, enum_id and attribute_type have already been overwritten but
			// nothing is registered.
			this.default_enum_value = Integer.parseInt(attrs.getValue("default_enum_value"));

			// The key is set only once. Changing enum_id or attribute_type in a later call leaves
			// the entry under the old key.
			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.enum_id + "_" + this.attribute_type;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
