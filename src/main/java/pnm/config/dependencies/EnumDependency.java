package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * An enum dependency: when the field takes the trigger value (DB form), the dependent enum field
 * shows the enum list enum_id of its attribute type. Keyed by field name, trigger value and
 * dependent field name.
 */
public class EnumDependency implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "enumdep";
	public    static final String FILE      = "EnumDependency.java";
	/**
	 * Registry keyed by _key. A later dependency with the same three keys replaces the earlier
	 * one.
	 */
	protected static Hashtable<String,EnumDependency> classInstancesTable  = new Hashtable<String,EnumDependency>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;               // key clm
	protected String field_value;              // key clm
	protected String dependent_field_name;     // key clm
	protected int    enum_id;

	//
	// Constructors
	public EnumDependency ()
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

	public static Enumeration<EnumDependency> getInstances ()
	{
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

	public String get_field_value()
	{
		return field_value;
	}

	public String get_dependent_field_name()
	{
		return dependent_field_name;
	}

	public int get_enum_id()
	{
		return enum_id;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for EnumDependency");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.field_name = attrs.getValue("field_name");
			this.field_value = attrs.getValue("field_value");
			this.dependent_field_name = attrs.getValue("dependent_field_name");
			// If this parse fails, the three strings keep the values already read.
			this.enum_id = Integer.parseInt(attrs.getValue("enum_id"));

			if (null == this._key)
			{
				// For example, field "mode", trigger "2" and dependent "list" give
				// "enumdep_mode_2_list". An absent attribute appears as "null".
				this._key = KEYLETTER + "_" + this.field_name + "_" + this.field_value + "_" + this.dependent_field_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
