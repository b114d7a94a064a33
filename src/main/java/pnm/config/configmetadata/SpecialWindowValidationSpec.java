package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * Names the class (a WindowValidatorIfc) that validates a whole window on apply. Keyed by window
 * name.
 */
public class SpecialWindowValidationSpec implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "specwinval";
	public    static final String FILE      = "SpecialWindowValidationSpec.java";
	/**
	 * A Hashtable, so getInstances hands entries out in no set order.
	 */
	protected static Hashtable<String,SpecialWindowValidationSpec> classInstancesTable  = new Hashtable<String,SpecialWindowValidationSpec>();

	protected String  _key;

	//
	// Class data definitions
	protected String window_name;                // key clm
	protected String validator_name;

	//
	// Constructors
	public SpecialWindowValidationSpec ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<SpecialWindowValidationSpec> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static SpecialWindowValidationSpec getByKeys (String window_name)
	{
		// Same key form as setAttributes: window "Scan" is "specwinval_Scan". Null when the window
		// has no validator.
		return (classInstancesTable.get (KEYLETTER + "_" + window_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_validator_name()
	{
		return validator_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for SpecialWindowValidationSpec");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.window_name = attrs.getValue("window_name");
			// No number is parsed here. A missing attribute gives null rather than an error, and
			// the entry is still registered.
			this.validator_name = attrs.getValue("validator_name");

			if (null == this._key)
			{
				// A missing window_name gives the key "specwinval_null", shared by every such
				// entry.
				this._key = KEYLETTER + "_" + this.window_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
