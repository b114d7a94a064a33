package pnm.config.core;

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
 * Maps an SNMP OID to the name of the attribute it carries, so an SNMP error can name the field.
 * Keyed by OID.
 */
public class SnmpMap implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "snmpmap";
	public    static final String FILE      = "SnmpMap.java";
	/**
	 * Keeps the order in which the metadata declares the entries; getInstances hands them out in
	 * that order.
	 */
	protected static Map<String,SnmpMap> classInstancesTable  = Collections.synchronizedMap(new LinkedHashMap<String,SnmpMap>());

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String snmp_field_oid;             // key clm
	protected String attribute_name;

	//
	// Constructors
	public SnmpMap ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// Unlike the Hashtable registries, removing an unregistered instance by its null key does
		// nothing here.
		classInstancesTable.remove (obj.toString ());
	}

	/**
	 * Enumerates a copy of the table, so entries may be deleted while it is walked.
	 */
	public static Enumeration<SnmpMap> getInstances ()
	{
		return (Collections.enumeration (new ArrayList<SnmpMap> (classInstancesTable.values ())));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_snmp_field_oid()
	{
		return snmp_field_oid;
	}

	public String get_attribute_name()
	{
		return attribute_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for SnmpMap");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.snmp_field_oid = attrs.getValue("snmp_field_oid");
			this.attribute_name = attrs.getValue("attribute_name");

			if (null == this._key)
			{
				// A missing OID still registers, under the key "snmpmap_null".
				this._key = KEYLETTER + "_" + this.snmp_field_oid;
				// Putting an OID that is already present replaces its mapping. The entry keeps its
				// original place in the declared order.
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
