/*
 * Holds one labelled value of an enumerated attribute type together with its display position.
 * Each value is registered in a shared concurrent map keyed by "enum_", the enum id, the attribute
 * type and the numeric value. Entries come from the constructor or from setAttributes reading an
 * XML element. They are found again with either getByKeys overload or with getByName.
 */
package pnm.config.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class EnumValue implements Constants, PnmTagAttributes
{
	// LEVEL
	protected static int class_level = 101;

	// CLASS DETAILS
	public static final String KEYLETTER = "enum";

	// OBJECT IDENTIFICATION
	protected static Map<String, EnumValue> classInstancesTable = new ConcurrentHashMap<String, EnumValue>();
	/**
	 * Null until the constructor or a successful setAttributes sets it. delete() only removes an
	 * entry while it is non-null.
	 */
	protected String key;
	protected boolean isAlive = true;

	// ATTRIBUTES
	protected static int classInternalID = 0;				/*       CLASS  INSTANCE LEVEL */
	protected int enumId;									/*               INSTANCE LEVEL */
	protected String attributeType;							/*               INSTANCE LEVEL */
	protected int value;									/*			   CLASS_INSTANCE */
	protected String valueLabel;							/*		   	   CLASS_INSTANCE */
	protected int position;									/*			   CLASS_INSTANCE */

	// CONSTRUCT/DESTRUCT
	public EnumValue ()
	{ }

	public EnumValue (int enumId, String attributeType, int value, String valueLabel, int position)
	{
		// REGISTER OURSELF
		this.enumId = enumId;
		this.attributeType = attributeType;
		this.value = value;
		this.valueLabel = valueLabel;
		this.position = position;

		// Example: enum id 3, type "mode" and value 1 give "enum_3_mode_1". A second entry with
		// the same parts replaces the first.
		key = KEYLETTER + "_" + this.enumId + "_" + this.attributeType + "_" + this.value;
		classInstancesTable.put(key, this);
	}
	// DELETION
	public static EnumValue getByName(String key) { return classInstancesTable.get(key); };

	public boolean getIsAlive() { return isAlive; }

	public static void delete(Object id)
	{
		// The id must be non-null and must be the full key, such as "enum_3_mode_1", or an
		// EnumValue itself.
		String key = id.toString();
		EnumValue obj = classInstancesTable.get(key);

		if (obj != null)
			obj.delete();
	}

	public void delete()
	{
		String key = this.toString();
		isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);
	}

	// ACCESSORS
	public static synchronized Integer getInternalID() { return ++classInternalID; }
	/**
	 * Resets the counter that getInternalID pre-increments and returns boxed. The counter is
	 * independent of the map.
	 */
	public static synchronized void setInternalID(int id) { classInternalID = id; }
	public static synchronized int getObjectCount () { return classInstancesTable.size(); }
	/**
	 * Wraps the map's value view. ConcurrentHashMap iteration does not fail when entries are added
	 * or removed during the walk.
	 */
	public static Enumeration getInstances() { return Collections.enumeration(classInstancesTable.values()); }
	public static EnumValue getByKeys (int enumId, String attributeType, int value) 
	{
		return (classInstancesTable.get(KEYLETTER + "_" + enumId + "_" + attributeType + "_" + value)); 
	}
	/**
	 * The string value is concatenated as given, so "1" finds the entry stored for 1, but "01" or
	 * " 1" does not.
	 */
	public static EnumValue getByKeys (int enumId, String attributeType, String value)
	{
		return (classInstancesTable.get(KEYLETTER + "_" + enumId + "_" + attributeType + "_" + value)); 
	}
	/**
	 * GETTERS SETTERS TO STRING
	 **/
	// TO STRING
	public String toString() { return key; }  // CANNOT BE CHANGED ONCE USED AS KEY

	// GETTERS SETTERS ATTRIBUTE //
	public int get_enum_id() {return enumId;}
	public String get_attribute_type() {return attributeType;}
	public int get_value() {return value;}
	public String get_value_label() {return valueLabel;}
	public int get_position() {return position;}
	/**
	 * PNM TAG ATTRIBUTES only
	 * 	- follows PnmParseModel design
	 *  - sets the attributes using <attribute name="value" /> definition
	 **/
	public void setAttributes (Attributes attributes)
	{
        // A null or empty attribute list leaves every field and the registration unchanged.
        if (attributes == null || attributes.getLength() == 0)
		{
            ; // Use default values; don't change anything
        }
		else
		{
            // Get attribute values in this element with exception handling
            try
			{
				// parseInt throws NumberFormatException for a missing or non-numeric value. That
				// is caught below, leaving later fields unchanged and the value unregistered;
				// other exception types are not caught here.
				enumId = Integer.parseInt(attributes.getValue("enum_id"));
				attributeType = attributes.getValue("attribute_type");
				value = Integer.parseInt(attributes.getValue("value"));
				valueLabel = attributes.getValue("value_label");
				position = Integer.parseInt(attributes.getValue("position"));
				// REGISTER OURSELF
				if (key == null)
				{
					// Registers only once. A later successful call keeps the first key even if the
					// id parts differ.
					key = KEYLETTER + "_" + enumId + "_" + attributeType + "_" + value;
					classInstancesTable.put(key, this);
				}
			}
			catch (NumberFormatException e)
			{ Audit.error (getClass().getName(), "setAttributes error: " + e.getMessage()); }
        }
	}// end of PnmTagAttributes
}
