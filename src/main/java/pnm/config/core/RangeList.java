package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A list of Range intervals of an attribute type, with the value a range field takes when its
 * value lies in none of them. Keyed by range id and attribute type.
 */
public class RangeList implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "rangelist";
	public    static final String FILE      = "RangeList.java";
	/**
	 * Registry of every registered list, keyed by _key. A later list with the same range id and
	 * attribute type replaces the earlier one.
	 */
	protected static Hashtable<String,RangeList> classInstancesTable  = new Hashtable<String,RangeList>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt, so a later call with
	 * other key values leaves the entry under its first key.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected int    range_id;                   // key clm
	protected String attribute_type;             // key clm
	protected int    default_range_value;

	//
	// Constructors
	public RangeList ()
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

	public static Enumeration<RangeList> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static RangeList getByKeys (int range_id, String attribute_type)
	{
		// Must build the key exactly as setAttributes does, e.g. range 5 and type "level" give
		// "rangelist_5_level". Returns null when no list matches.
		return (classInstancesTable.get (KEYLETTER + "_" + range_id + "_" + attribute_type));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_default_range_value()
	{
		return default_range_value;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for RangeList");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.range_id = Integer.parseInt(attrs.getValue("range_id"));
			this.attribute_type = attrs.getValue("attribute_type");
			// If this parse fails, range_id and attribute_type keep the values already read.
			this.default_range_value = Integer.parseInt(attrs.getValue("default_range_value"));

			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.range_id + "_" + this.attribute_type;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
