package pnm.config.configmetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * Pairs an object type with a validator class (an ObjectValidatorIfc) run when the configuration
 * is read. The key holds both parts, so one object type can have several validators.
 */
public class ValidateOnRead implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "valonread";
	public    static final String FILE      = "ValidateOnRead.java";
	/**
	 * Keeps the order in which the metadata declares the entries; getInstances hands them out in
	 * that order.
	 */
	protected static Map<String,ValidateOnRead> classInstancesTable  = Collections.synchronizedMap(new LinkedHashMap<String,ValidateOnRead>());

	/**
	 * Set once, by the first setAttributes call that has attributes. Later calls update the fields
	 * but keep this key and the first registration.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String object_type_name;           // key clm
	protected String validator_class;            // key clm

	//
	// Constructors
	public ValidateOnRead ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// obj must not be null. Removing a key that is not in the table does nothing.
		classInstancesTable.remove (obj.toString ());
	}

	/**
	 * Enumerates a copy of the table, so entries may be deleted while it is walked.
	 */
	public static Enumeration<ValidateOnRead> getInstances ()
	{
		return (Collections.enumeration (new ArrayList<ValidateOnRead> (classInstancesTable.values ())));
	}


	@Override
	public String toString ()
	{
		// Null until setAttributes registers the instance.
		return (_key);
	}

	public String get_validator_class()
	{
		return validator_class;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ValidateOnRead");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.object_type_name = attrs.getValue("object_type_name");
			this.validator_class = attrs.getValue("validator_class");

			if (null == this._key)
			{
				// Object type "Port" and validator "PortCheck" give "valonread_Port_PortCheck". A
				// missing attribute reads as null and enters the key as the text "null".
				this._key = KEYLETTER + "_" + this.object_type_name + "_" + this.validator_class;
				// A second entry with the same key replaces the first but keeps the first one's
				// place in the order.
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// The error is logged, not rethrown, so reading goes on with whatever fields were set.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
