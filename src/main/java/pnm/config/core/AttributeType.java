/*
 * Describes an attribute type by its data type, UI style and presentation codes plus an optional
 * confirmation text. Registered types are kept in a static table keyed by "attrtype_" plus the
 * type name. A type is registered by the four-value constructor or by setAttributes reading an XML
 * element. getByKeys rebuilds the key from a name, and delete removes an entry under the key that
 * toString returns.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class AttributeType implements Constants, PnmTagAttributes
{
	// LEVEL
	protected static int class_level = 101;

	// CLASS DETAILS
	public static final String KEYLETTER = "attrtype";
	public static final String FILE = "AttributeType.java";

	// OBJECT IDENTIFICATION
	protected static Hashtable<String, AttributeType> classInstancesTable = new Hashtable<String, AttributeType>();
	protected String _key;
	protected boolean _isAlive = true;

	// ATTRIBUTES
	protected static int classInternalID = 0;				/*       CLASS  INSTANCE LEVEL */
	protected String attribute_type;						/*               INSTANCE LEVEL */
	protected int data_type;								/*			   CLASS_INSTANCE */
	protected int ui_style;									/*		   	   CLASS_INSTANCE */
	protected int ui_presentation;							/*			   CLASS_INSTANCE */
	/**
	 * Set only by setAttributes. Types made by the constructor keep it null and so report that no
	 * confirmation is required.
	 */
	protected String change_confirm_text;					/*			   CLASS_INSTANCE */

	// CONSTRUCT/DESTRUCT
	public AttributeType ()
	{ }

	public AttributeType (String attribute_type, int data_type, int ui_style, int ui_presentation)
	{
		// REGISTER OURSELF
		this.attribute_type = attribute_type;
		this.data_type = data_type;
		this.ui_style = ui_style;
		this.ui_presentation = ui_presentation;

		// Example: attribute type "speed" gives the key "attrtype_speed". An existing entry with
		// the same name is replaced in the table.
		_key = KEYLETTER + "_" + this.attribute_type;
		classInstancesTable.put(_key, this);
		Audit.audit (class_level, FILE, "constructor - attribute_type = " + this.attribute_type);
	}
	// DELETION
	public static AttributeType getByName(String key) { return classInstancesTable.get(key); };

	public boolean getIsAlive() { return _isAlive; }

	public static void delete(Object id)
	{
		// Expects the full key, such as "attrtype_speed", or an AttributeType itself, and the id
		// must be non-null.
		String key = id.toString();
		AttributeType obj = classInstancesTable.get(key);

		if (obj != null)
			obj.delete();
	}

	public void delete()
	{
		String key = this.toString();
		_isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);
	}

	// ACCESSORS
	public static synchronized Integer getInternalID() { return new Integer(++classInternalID); }
	/**
	 * Resets the counter that getInternalID pre-increments. After setInternalID(5) the next id is
	 * 6, and the counter is unrelated to the instance table.
	 */
	public static synchronized void setInternalID(int id) { classInternalID = id; }
	public static synchronized int getObjectCount () { return classInstancesTable.size(); }
	public static Enumeration getInstances() { return classInstancesTable.elements(); }
	public static AttributeType getByKeys (String attribute_type) 
	{
		String key = KEYLETTER + "_" + attribute_type; 
		return classInstancesTable.get(key); 
	}

	
	/**
	 * GETTERS SETTERS TO STRING
	 **/
	// TO STRING
	public String toString() { return _key; }  // CANNOT BE CHANGED ONCE USED AS KEY

	// GETTERS SETTERS ATTRIBUTE //
	public String get_attribute_type() {return attribute_type;}
	public int get_data_type() {return data_type;}
	public void set_data_type(int data_type) {this.data_type = data_type;}
	public int get_ui_style() {return ui_style;}
	public void set_ui_style(int ui_style) {this.ui_style = ui_style;}
	public int get_ui_presentation() {return ui_presentation;}
	/**
	 * True whenever a change_confirm_text attribute was present, even an empty one;
	 * getConfirmBoxText then returns that text.
	 */
	public boolean isConfirmRequired()
	{
		return change_confirm_text != null;
	}

	public String getConfirmBoxText()
	{
		return change_confirm_text;
	}

	public void set_ui_presentation(int ui_presentation) {this.ui_presentation = ui_presentation;}

	/**
	 * PNM TAG ATTRIBUTES only
	 * 	- follows PnmParseModel design
	 *  - sets the attributes using <attribute name="value" /> definition
	 **/
	public void setAttributes (Attributes attributes) 
	{
        Audit.audit (class_level, FILE, "setAttributes called for AttributeType");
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
				attribute_type = attributes.getValue("attribute_type");
				// A missing or non-numeric code makes parseInt throw. The catch then leaves the
				// remaining fields, including change_confirm_text, at their earlier values and
				// skips registration.
				data_type = Integer.parseInt( (String) attributes.getValue("data_type"));
				ui_style = Integer.parseInt( (String) attributes.getValue("ui_style"));
				ui_presentation = Integer.parseInt( (String) attributes.getValue("ui_presentation"));
				change_confirm_text = attributes.getValue("change_confirm_text");				
				// REGISTER OURSELF
				if (_key == null)
				{
					// Registers only once. A later call with another attribute_type changes the
					// field but not the key, so getByKeys still needs the first name.
					_key = KEYLETTER + "_" + attribute_type;
					classInstancesTable.put(_key, this);
				}
			}
			catch (Exception e) 
			{ Audit.error (FILE, "setAttributes error: " + e.getMessage()); }
        }
	}// end of PnmTagAttributes
}
