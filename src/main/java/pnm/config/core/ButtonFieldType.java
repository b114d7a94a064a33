package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A config button attribute type: the class (an AbstractConfigButtonAppln) run when the button is
 * pressed. Keyed by attribute type.
 */
public class ButtonFieldType implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "battrtype";
	public    static final String FILE      = "ButtonFieldType.java";
	/**
	 * One table for all instances, in no defined order. A later instance with the same attribute
	 * type replaces the earlier one: two with type "ok" both key as "battrtype_ok".
	 */
	protected static Hashtable<String,ButtonFieldType> classInstancesTable  = new Hashtable<String,ButtonFieldType>();

	protected String  _key;

	//
	// Class data definitions
	protected String attribute_type;             // key clm
	protected String function_name;

	//
	// Constructors
	public ButtonFieldType ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// obj must not be null. An unregistered instance has a null key, which Hashtable.remove
		// rejects with a NullPointerException.
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<ButtonFieldType> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static ButtonFieldType getByKeys (String attribute_type)
	{
		// A missing attribute_type is stored as null and keyed as "battrtype_null", so passing
		// null here finds that instance.
		return (classInstancesTable.get (KEYLETTER + "_" + attribute_type));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_function_name()
	{
		return function_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ButtonFieldType");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.attribute_type = attrs.getValue("attribute_type");
			this.function_name = attrs.getValue("function_name");

			// The key is set only once. A second call updates the values but keeps the first key
			// and table entry.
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
