package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A string attribute type: the minimum and maximum length of its values and the characters they
 * may not contain. Keyed by attribute type.
 */
public class StringAttributeType implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "sattrtype";
	public    static final String FILE      = "StringAttributeType.java";
	/**
	 * Registry keyed by _key. A later type with the same name replaces the earlier one.
	 */
	protected static Hashtable<String,StringAttributeType> classInstancesTable  = new Hashtable<String,StringAttributeType>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String attribute_type;             // key clm
	protected int    min_length;
	protected int    max_length;
	protected String disallow_char_set;

	//
	// Constructors
	public StringAttributeType ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// An unregistered instance has a null key, and Hashtable.remove throws
		// NullPointerException on it.
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<StringAttributeType> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static StringAttributeType getByKeys (String attribute_type)
	{
		// Must match the key built in setAttributes, e.g. "text" gives "sattrtype_text". Returns
		// null when no type matches.
		return (classInstancesTable.get (KEYLETTER + "_" + attribute_type));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_min_length()
	{
		return min_length;
	}

	public int get_max_length()
	{
		return max_length;
	}

	public String get_disallow_char_set()
	{
		return disallow_char_set;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for StringAttributeType");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.attribute_type = attrs.getValue("attribute_type");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.min_length = Integer.parseInt(attrs.getValue("min_length"));
			// Nothing here checks max_length against min_length. If this parse fails,
			// attribute_type and min_length keep the values already read.
			this.max_length = Integer.parseInt(attrs.getValue("max_length"));
			// Stays null when the attribute is absent.
			this.disallow_char_set = attrs.getValue("disallow_char_set");

			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.attribute_type;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
