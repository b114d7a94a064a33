package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A multi-value dependency: when the field takes any of the trigger values (DB form, separated by
 * "|", e.g. "1|3|4"), the dependent field gets the dependent value (DB form; none leaves its value)
 * and the dependent state (0 disabled, 1 enabled, 2 disabled in the UI only, 3 or none left as is);
 * while the field has none of its trigger values, the dependent field has its default state.
 * Keyed by field name, trigger values and dependent field name.
 */
public class MultiValueDependency implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "mvaldep";
	public    static final String FILE      = "MultiValueDependency.java";
	/**
	 * Registry keyed by _key. A later dependency with the same three keys replaces the earlier
	 * one.
	 */
	protected static Hashtable<String,MultiValueDependency> classInstancesTable  = new Hashtable<String,MultiValueDependency>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;               // key clm
	/**
	 * Stored and keyed whole, not split here, so "1|3" and "3|1" register as different
	 * dependencies.
	 */
	protected String field_values;             // key clm
	protected String dependent_field_name;     // key clm
	/**
	 * Null when the attribute is absent.
	 */
	protected String dependent_field_value;
	protected int    dependent_field_state;

	//
	// Constructors
	public MultiValueDependency ()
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

	public static Enumeration<MultiValueDependency> getInstances ()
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

	public String get_field_values()
	{
		return field_values;
	}

	public String get_dependent_field_name()
	{
		return dependent_field_name;
	}

	public String get_dependent_field_value()
	{
		return dependent_field_value;
	}

	public int get_dependent_field_state()
	{
		return dependent_field_state;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key. Without dependent_field_state the state is
	 * left as is.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for MultiValueDependency");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.field_name = attrs.getValue("field_name");
			this.field_values = attrs.getValue("field_values");
			this.dependent_field_name = attrs.getValue("dependent_field_name");
			this.dependent_field_value = attrs.getValue("dependent_field_value");
			// An empty state string still reaches parseInt and throws. Only an absent state falls
			// back to LEAVE_ASIS.
			String state = attrs.getValue("dependent_field_state");
			// A non-numeric state throws here, and the instance is not registered.
			this.dependent_field_state = (null == state) ? LEAVE_ASIS : Integer.parseInt(state);

			if (null == this._key)
			{
				// For example, field "speed", values "1|3|4" and dependent "rate" give
				// "mvaldep_speed_1|3|4_rate".
				this._key = KEYLETTER + "_" + this.field_name + "_" + this.field_values + "_" + this.dependent_field_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
