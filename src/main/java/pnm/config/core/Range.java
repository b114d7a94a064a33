package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * One interval (inclusive at both ends) of a range list: a range field accepts a value that lies in
 * any interval of its active list. Keyed by attribute type, range id and start value.
 */
public class Range implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "range";
	public    static final String FILE      = "Range.java";
	/**
	 * The key holds attribute type, range id and start value, but not end value: type "speed",
	 * range 2, start 10 gives "range_speed_2_10". Two intervals of one list with the same start
	 * share a key, and the later one replaces the earlier.
	 */
	protected static Hashtable<String,Range> classInstancesTable  = new Hashtable<String,Range>();

	protected String  _key;

	//
	// Class data definitions
	protected String attribute_type;             // key clm
	protected int    range_id;                   // key clm
	protected int    start_value;                // key clm
	protected int    end_value;

	//
	// Constructors
	public Range ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	/**
	 * There is no getByKeys here. Finding the intervals of one list means walking all instances
	 * and matching attribute type and range id.
	 */
	public static Enumeration<Range> getInstances ()
	{
		return (classInstancesTable.elements ());
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_attribute_type()
	{
		return attribute_type;
	}

	public int get_range_id()
	{
		return range_id;
	}

	public int get_start_value()
	{
		return start_value;
	}

	public int get_end_value()
	{
		return end_value;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for Range");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.attribute_type = attrs.getValue("attribute_type");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.range_id = Integer.parseInt(attrs.getValue("range_id"));
			// Numbers are parsed in order. A failure at end_value leaves range_id and start_value
			// changed while the instance stays unregistered.
			this.start_value = Integer.parseInt(attrs.getValue("start_value"));
			this.end_value = Integer.parseInt(attrs.getValue("end_value"));

			// The key is set only once, so a later call that changes start_value keeps the old
			// key.
			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.attribute_type + "_" + this.range_id + "_" + this.start_value;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
