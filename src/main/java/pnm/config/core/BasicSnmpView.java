/*
 * Describes an SNMP view of an object type. It records which attributes carry instance,
 * related-instance, agent-instance and region ids, along with an ordering, several support flags,
 * a get type and an optional apply-flag field name. Each view is registered in a static table
 * under a key built from "basicsnmpview_", the object type name, the version and the view name.
 * Registration happens in the full constructor or in setAttributes reading an XML element.
 * getByKeys rebuilds that key from its three parts, getByName takes it whole, and delete removes
 * an entry under the key that toString returns.
 */
package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class BasicSnmpView implements Constants, PnmTagAttributes
{
	/**
	 * XML attribute name whose value goes into apply_flag. The attribute is optional.
	 */
	private static final String APPLY_FLAG_FIELD_TAG = "table_row_apply_flag_field";

	// LEVEL
	protected static int class_level = 101;

	// CLASS DETAILS
	public static final String KEYLETTER = "basicsnmpview";
	public static final String FILE = "BasicSnmpView.java";

	// OBJECT IDENTIFICATION
	protected static Hashtable<String, BasicSnmpView> classInstancesTable = new Hashtable<String, BasicSnmpView>();
	/**
	 * Null for a view made with the no-argument constructor until setAttributes succeeds. While it
	 * is null the view is neither registered nor removed by delete().
	 */
	protected String _key;
	protected boolean _isAlive = true;

	// ATTRIBUTES
	protected static int classInternalID = 0;				/*       CLASS  INSTANCE LEVEL */
	protected String object_type_name;						/*               INSTANCE LEVEL */
	protected String version;								/*               INSTANCE LEVEL */
	protected String snmp_view_name;						/*			   CLASS_INSTANCE */
	protected String instance_id_attribute;					/*		   	   CLASS_INSTANCE */
	protected String related_instance_id_attribute;			/*			   CLASS_INSTANCE */
	protected String agt_instance_id_attribute;				/*			   CLASS_INSTANCE */
	protected String region_attribute;						/*			   CLASS_INSTANCE */
	/**
	 * Stays null unless setAttributes finds the apply-flag attribute, since the constructor has no
	 * parameter for it.
	 */
	protected String apply_flag=null;						/*			   CLASS_INSTANCE */
	protected int relation_object_flag;						/*			   CLASS_INSTANCE */
	protected int subscriber_flag;							/*			   CLASS_INSTANCE */
	protected int table_flag;								/*			   CLASS_INSTANCE */
	protected String order_by;								/*			   CLASS_INSTANCE */
	protected int support_diagnostics_flag;					/*			   CLASS_INSTANCE */
	protected int support_capability_flag;					/*			   CLASS_INSTANCE */
	protected int support_hearbeat_flag;					/*			   CLASS_INSTANCE */
	protected int support_data_pacer_flag;					/*			   CLASS_INSTANCE */
	/**
	 * Set only by setAttributes, so views built by the constructor return null from
	 * get_snmp_get_type.
	 */
	private String snmp_get_type;							/*			   CLASS_INSTANCE */

	// CONSTRUCT/DESTRUCT
	public BasicSnmpView ()
	{ }

	public BasicSnmpView (String object_type_name, String version, String snmp_view_name, String instance_id_attribute, String related_instance_id_attribute, String agt_instance_id_attribute, String region_attribute, int relation_object_flag, int subscriber_flag, int table_flag, String order_by, int support_diagnostics_flag, int support_capability_flag, int support_hearbeat_flag, int support_data_pacer_flag)
	{
		// REGISTER OURSELF
		this.object_type_name = object_type_name;
		this.version = version;
		this.snmp_view_name = snmp_view_name;
		this.instance_id_attribute = instance_id_attribute;
		this.related_instance_id_attribute = related_instance_id_attribute;
		this.agt_instance_id_attribute = agt_instance_id_attribute;
		this.region_attribute = region_attribute;
		this.relation_object_flag = relation_object_flag;
		this.subscriber_flag = subscriber_flag;
		this.table_flag = table_flag;
		this.order_by = order_by;
		this.support_diagnostics_flag = support_diagnostics_flag;
		this.support_capability_flag = support_capability_flag;
		this.support_hearbeat_flag = support_hearbeat_flag;
		this.support_data_pacer_flag = support_data_pacer_flag;


		// Example: object type "port", version "2" and view "main" give
		// "basicsnmpview_port_2_main". A view with the same three parts replaces the earlier
		// entry.
		_key = KEYLETTER + "_" + this.object_type_name + "_" + this.version + "_" + this.snmp_view_name;
		classInstancesTable.put(_key, this);
		Audit.audit (class_level, FILE, "constructor - object_type_name = " + this.object_type_name + " version = " + this.version + " snmp_view_name = " + this.snmp_view_name);
	}
	// GETTER FOR SNMP GET TYPE
	public final String get_snmp_get_type()
	{
		return snmp_get_type;
	}
	/**
		Name of the table-row apply-flag field, or null when it is not configured.
	*/
	public String getTableRowApplyFlagFieldName()
	{
		return apply_flag;
	}
	// DELETION
	public static BasicSnmpView getByName(String key) { return classInstancesTable.get(key); };

	public boolean getIsAlive() { return _isAlive; }

	public static void delete(Object id)
	{
		// The id must be non-null and must be the full key, so a bare view name finds nothing.
		String key = id.toString();
		BasicSnmpView obj = classInstancesTable.get(key);

		if (obj != null)
			obj.delete();
	}

	public void delete()
	{
		// Goes through toString to _key, so the entry removed is the one this view registered
		// under.
		String key = this.toString();
		_isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);
	}

	// ACCESSORS
	public static synchronized Integer getInternalID() { return new Integer(++classInternalID); }
	/**
	 * Resets the shared counter that getInternalID pre-increments: after setInternalID(0) the next
	 * id is 1. The counter is unrelated to the instance table.
	 */
	public static synchronized void setInternalID(int id) { classInternalID = id; }
	/**
	 * Counts registered views only, not every object created.
	 */
	public static synchronized int getObjectCount () { return classInstancesTable.size(); }
	public static Enumeration<BasicSnmpView> getInstances() { return classInstancesTable.elements(); }
	public static BasicSnmpView getByKeys (String object_type_name, String version, String snmp_view_name) 
	{
		// Must match the key format used by the constructor and setAttributes exactly. A null part
		// becomes the text "null" in the key.
		String key = KEYLETTER + "_" + object_type_name + "_" + version + "_" + snmp_view_name; 
		return classInstancesTable.get(key); 
	}

	
	/**
	 * GETTERS SETTERS TO STRING
	 **/
	// TO STRING
	public String toString() { return _key; }  // CANNOT BE CHANGED ONCE USED AS KEY

	// GETTERS SETTERS ATTRIBUTE //
	public String get_object_type_name() {return object_type_name;}
	public String get_version() {return version;}
	public String get_snmp_view_name() {return snmp_view_name;}
	public String get_instance_id_attribute() {return instance_id_attribute;}
	public void set_instance_id_attribute(String instance_id_attribute) {this.instance_id_attribute = instance_id_attribute;}
	public String get_related_instance_id_attribute() {return related_instance_id_attribute;}
	public void set_related_instance_id_attribute(String related_instance_id_attribute) {this.related_instance_id_attribute = related_instance_id_attribute;}
	public String get_agt_instance_id_attribute() {return agt_instance_id_attribute;}
	public void set_agt_instance_id_attribute(String agt_instance_id_attribute) {this.agt_instance_id_attribute = agt_instance_id_attribute;}
	public String get_region_attribute() {return region_attribute;}
	public void set_region_attribute(String region_attribute) {this.region_attribute = region_attribute;}
	public int get_relation_object_flag() {return relation_object_flag;}
	public void set_relation_object_flag(int relation_object_flag) {this.relation_object_flag = relation_object_flag;}
	public int get_subscriber_flag() {return subscriber_flag;}
	public void set_subscriber_flag(int subscriber_flag) {this.subscriber_flag = subscriber_flag;}
	public int get_table_flag() {return table_flag;}
	public void set_table_flag(int table_flag) {this.table_flag = table_flag;}
	public String get_order_by() {return order_by;}
	public void set_order_by(String order_by) {this.order_by = order_by;}
	public int get_support_diagnostics_flag() {return support_diagnostics_flag;}
	public void set_support_diagnostics_flag(int support_diagnostics_flag) {this.support_diagnostics_flag = support_diagnostics_flag;}
	public int get_support_capability_flag() {return support_capability_flag;}
	public void set_support_capability_flag(int support_capability_flag) {this.support_capability_flag = support_capability_flag;}
	public int get_support_hearbeat_flag() {return support_hearbeat_flag;}
	public void set_support_hearbeat_flag(int support_hearbeat_flag) {this.support_hearbeat_flag = support_hearbeat_flag;}
	public int get_support_data_pacer_flag() {return support_data_pacer_flag;}
	public void set_support_data_pacer_flag(int support_data_pacer_flag) {this.support_data_pacer_flag = support_data_pacer_flag;}
	/**
	 * PNM TAG ATTRIBUTES only
	 * 	- follows PnmParseModel design
	 *  - sets the attributes using <attribute name="value" /> definition
	 **/
	public void setAttributes (Attributes attributes) 
	{
        Audit.audit (class_level, FILE, "setAttributes called for BasicSnmpView");
        // A null or empty attribute list changes nothing, not even the registration.
        if (attributes == null || attributes.getLength() == 0)
		{
            ; // Use default values; don't change anything
        } 
		else
		{
            // Get attribute values in this element with exception handling
            try
			{
				// Missing string attributes become null here, because getValue returns null for
				// them.
				object_type_name = attributes.getValue("object_type_name");
				version = attributes.getValue("version");
				snmp_view_name = attributes.getValue("snmp_view_name");
				instance_id_attribute = attributes.getValue("instance_id_attribute");
				related_instance_id_attribute = attributes.getValue("related_instance_id_attribute");
				agt_instance_id_attribute = attributes.getValue("agt_instance_id_attribute");
				region_attribute = attributes.getValue("region_attribute");
				// parseInt throws on a missing or non-numeric flag. The catch then leaves this
				// field and every later one, including snmp_get_type and apply_flag, at their
				// earlier values and skips registration, while the strings above stay overwritten.
				relation_object_flag = Integer.parseInt( (String) attributes.getValue("relation_object_flag"));
				subscriber_flag = Integer.parseInt( (String) attributes.getValue("subscriber_flag"));
				table_flag = Integer.parseInt( (String) attributes.getValue("table_flag"));
				order_by = attributes.getValue("order_by");
				support_diagnostics_flag = Integer.parseInt( (String) attributes.getValue("support_diagnostics_flag"));
				support_capability_flag = Integer.parseInt( (String) attributes.getValue("support_capability_flag"));
				support_hearbeat_flag = Integer.parseInt( (String) attributes.getValue("support_hearbeat_flag"));
				support_data_pacer_flag = Integer.parseInt( (String) attributes.getValue("support_data_pacer_flag"));
				// Read after all numeric flags, so it is only updated when every flag parsed.
				snmp_get_type = attributes.getValue("snmp_get_type");
				
				// Only a present attribute overwrites apply_flag. When it is absent, the earlier
				// value (null by default) is kept rather than cleared.
				if(	attributes.getValue(APPLY_FLAG_FIELD_TAG) != null	)
				{
					apply_flag = attributes.getValue(APPLY_FLAG_FIELD_TAG);
				}
								
				// REGISTER OURSELF
				if (_key == null)
				{
					// Registers only on the first success. Later calls that change the name parts
					// do not move the entry, so getByKeys must still use the first three values.
					_key = KEYLETTER + "_" + object_type_name + "_" + version + "_" + snmp_view_name;
					classInstancesTable.put(_key, this);
				}
			}
			catch (Exception e) 
			{ Audit.error (FILE, "setAttributes error: " + e.getMessage()); }
        }
	}// end of PnmTagAttributes
}
