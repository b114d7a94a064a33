package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A range attribute type: the operator and operand that convert between its DB and UI values, and
 * the range list its fields use unless a dependency picks another. Keyed by attribute type.
 */
public class RangeFieldType implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "rattrtype";
	public    static final String FILE      = "RangeFieldType.java";
	/**
	 * One table for all instances, in no defined order. Type "level" keys as "rattrtype_level",
	 * and a later instance with the same type replaces the earlier one.
	 */
	protected static Hashtable<String,RangeFieldType> classInstancesTable  = new Hashtable<String,RangeFieldType>();

	protected String  _key;

	//
	// Class data definitions
	protected String attribute_type;             // key clm
	protected int    integer_operator;
	protected int    integer_operand;
	protected int    default_range_list;

	//
	// Constructors
	public RangeFieldType ()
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

	public static Enumeration<RangeFieldType> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static RangeFieldType getByKeys (String attribute_type)
	{
		return (classInstancesTable.get (KEYLETTER + "_" + attribute_type));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public int get_integer_operator()
	{
		return integer_operator;
	}

	public int get_integer_operand()
	{
		return integer_operand;
	}

	public int get_default_range_list()
	{
		return default_range_list;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for RangeFieldType");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.attribute_type = attrs.getValue("attribute_type");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.integer_operator = Integer.parseInt(attrs.getValue("integer_operator"));
			// If this or the next parse fails, integer_operator has already been overwritten.
			// Nothing is registered in that case.
			this.integer_operand = Integer.parseInt(attrs.getValue("integer_operand"));
			this.default_range_list = Integer.parseInt(attrs.getValue("default_range_list"));

			// The key is set only once. A second call updates operator, operand and default list
			// but keeps the first key and table entry.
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
