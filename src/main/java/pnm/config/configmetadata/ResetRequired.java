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
 * A field whose change needs a device reset, with the OID, value and SNMP syntax of the SET that
 * resets the device. Keyed by field name.
 */
public class ResetRequired implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	/**
	 * Prefix of every key: field "Mode" is registered as "resetreqfld_Mode".
	 */
	public    static final String KEYLETTER = "resetreqfld";
	public    static final String FILE      = "ResetRequired.java";
	/**
	 * Keeps the order in which the metadata declares the entries; getInstances hands them out in
	 * that order.
	 */
	protected static Map<String,ResetRequired> classInstancesTable  = Collections.synchronizedMap(new LinkedHashMap<String,ResetRequired>());

	/**
	 * Null until the instance is registered, then set once.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;                 // key clm
	protected String oid;
	protected int    value;
	protected int    syntax;

	//
	// Constructors
	public ResetRequired ()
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
	 * Enumerates a copy of the table, so entries may be deleted while it is walked.
	 */
	public static Enumeration<ResetRequired> getInstances ()
	{
		return (Collections.enumeration (new ArrayList<ResetRequired> (classInstancesTable.values ())));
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

	public String get_oid()
	{
		return oid;
	}

	public int get_value()
	{
		return value;
	}

	public int get_syntax()
	{
		return syntax;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ResetRequired");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.field_name = attrs.getValue("field_name");
			this.oid = attrs.getValue("oid");
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.value = Integer.parseInt(attrs.getValue("value"));
			this.syntax = Integer.parseInt(attrs.getValue("syntax"));

			// Only the first successful call registers. A later call changes the values but keeps
			// the key and the entry.
			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.field_name;
				// A later entry with the same field name replaces the first but keeps the first
				// one's place in the order.
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// Logged, not rethrown. Attributes read before the failure stay set on the instance.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
