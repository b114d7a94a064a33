package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A computation dependency: whenever the field's value changes, the dependent field gets it
 * computed in DB form as value (operator) operand, the operator coded as in Operator (1 divide,
 * 2 multiply, 3 add, 4 subtract). Keyed by field name and dependent field name.
 */
public class ComputationDependency implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "compdep";
	public    static final String FILE      = "ComputationDependency.java";
	/**
	 * Registry keyed by _key, with one entry per field and dependent field pair. A later
	 * definition for the same pair replaces the earlier one.
	 */
	protected static Hashtable<String,ComputationDependency> classInstancesTable  = new Hashtable<String,ComputationDependency>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;               // key clm
	protected String dependent_field_name;     // key clm
	/**
	 * Not checked against the listed codes; any integer is stored.
	 */
	protected int    operator;
	/**
	 * For example, operator 4 with operand 3 turns a value of 10 into 7 for the dependent field.
	 */
	protected int    operand;

	//
	// Constructors
	public ComputationDependency ()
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

	public static Enumeration<ComputationDependency> getInstances ()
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

	public String get_dependent_field_name()
	{
		return dependent_field_name;
	}

	public int get_operator()
	{
		return operator;
	}

	public int get_operand()
	{
		return operand;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ComputationDependency");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.field_name = attrs.getValue("field_name");
			this.dependent_field_name = attrs.getValue("dependent_field_name");
			this.operator = Integer.parseInt(attrs.getValue("operator"));
			// If this parse fails, both names and the operator keep the values already read.
			this.operand = Integer.parseInt(attrs.getValue("operand"));

			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.field_name + "_" + this.dependent_field_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
