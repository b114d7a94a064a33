/*
 * Holds one row of a configuration-window table as a set of ids, state codes and an index, and
 * keeps registered rows in a static table keyed by "trow_" plus the row id. A row is registered by
 * the full constructor or by setAttributes, which fills the fields from a parsed XML element. Rows
 * are found again through getByKeys with the row id or getByName with the whole key. Deleting a
 * row marks it dead and removes it under the key that toString returns.
 */
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class TableRow implements Constants, PnmTagAttributes
{
	// LEVEL
	protected static int class_level = 101;

	// CLASS DETAILS
	public static final String KEYLETTER = "trow";
	public static final String FILE = "TableRow.java";

	// OBJECT IDENTIFICATION
	protected static Hashtable<String, TableRow> classInstancesTable = new Hashtable<String, TableRow>();
	/**
	 * Registry key, built once from row_id and never rebuilt. It stays null for a row made with
	 * the no-argument constructor until setAttributes succeeds, and while it is null the row is
	 * neither registered nor removed by delete().
	 */
	protected String _key;
	/**
	 * Cleared by delete(). The object itself stays usable afterwards, so holders can call
	 * getIsAlive to learn whether it was removed.
	 */
	protected boolean _isAlive = true;

	// ATTRIBUTES
	protected static int classInternalID = 0;				/*       CLASS  INSTANCE LEVEL */
	protected Object row_id;								/*               INSTANCE LEVEL */
	protected Object window_id;								/*			   CLASS_INSTANCE */
	protected Object group_id;								/*		   	   CLASS_INSTANCE */
	protected Object table_id;								/*			   CLASS_INSTANCE */
	protected String group_name;							/*			   CLASS_INSTANCE */
	protected int is_a_new_row;								/*			   CLASS_INSTANCE */
	protected int modified;									/*			   CLASS_INSTANCE */
	protected int change_indicator;							/*			   CLASS_INSTANCE */
	protected int row_state;								/*			   CLASS_INSTANCE */
	protected int original_state;							/*			   CLASS_INSTANCE */
	protected Object fields_modified;						/*			   CLASS_INSTANCE */
	protected int row_index;								/*			   CLASS_INSTANCE */

	// CONSTRUCT/DESTRUCT
	public TableRow ()
	{ }

	public TableRow (Object row_id, Object window_id, Object group_id, Object table_id, String group_name, int is_a_new_row, int modified, int change_indicator, int row_state, int original_state, Object fields_modified, int row_index)
	{
		// REGISTER OURSELF
		this.row_id = row_id;
		this.window_id = window_id;
		this.group_id = group_id;
		this.table_id = table_id;
		this.group_name = group_name;
		this.is_a_new_row = is_a_new_row;
		this.modified = modified;
		this.change_indicator = change_indicator;
		this.row_state = row_state;
		this.original_state = original_state;
		this.fields_modified = fields_modified;
		this.row_index = row_index;

		// Example: a row_id of 42 gives the key "trow_42", and a null row_id gives "trow_null". A
		// later row with the same id replaces this one in the table.
		_key = KEYLETTER + "_" + this.row_id;
		classInstancesTable.put(_key, this);
		Audit.audit (class_level, FILE, "constructor - row_id = " + this.row_id);
	}
	// DELETION
	public static TableRow getByName(String key) { return classInstancesTable.get(key); };

	public boolean getIsAlive() { return _isAlive; }

	/**
	 * Looks up by the full registry key, not the bare row id, so pass "trow_42" or a TableRow,
	 * whose toString is its key. The id must be non-null because its toString is called.
	 */
	public static void delete(Object id)
	{
		String key = id.toString();
		TableRow obj = classInstancesTable.get(key);

		if (obj != null)
			obj.delete();
	}

	public void delete()
	{
		// toString returns _key, so this removes exactly the entry this row was registered under.
		String key = this.toString();
		_isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);
	}

	// ACCESSORS
	public static synchronized Integer getInternalID() { return new Integer(++classInternalID); }
	/**
	 * Resets the counter that getInternalID pre-increments: after setInternalID(10) the next
	 * getInternalID returns 11. The counter is separate from the instance table and from row_id.
	 */
	public static synchronized void setInternalID(int id) { classInternalID = id; }
	/**
	 * Counts registered rows only. A row built with the no-argument constructor is not counted
	 * until its setAttributes succeeds.
	 */
	public static synchronized int getObjectCount () { return classInstancesTable.size(); }
	public static Enumeration<TableRow> getInstances() { return classInstancesTable.elements(); }
	/**
	 * Builds the same key as the constructor, so getByKeys(42) and getByName("trow_42") return the
	 * same row.
	 */
	public static TableRow getByKeys (Object row_id) 
	{
		String key = KEYLETTER + "_" + row_id;
		return classInstancesTable.get(key); 
	}

	
	/**
	 * GETTERS SETTERS TO STRING
	 **/
	// TO STRING
	public String toString() { return _key; }  // CANNOT BE CHANGED ONCE USED AS KEY

	// GETTERS SETTERS ATTRIBUTE //
	public Object get_row_id() {return row_id;}
	public Object get_window_id() {return window_id;}
	public void set_window_id(Object window_id) {this.window_id = window_id;}
	public Object get_group_id() {return group_id;}
	public void set_group_id(Object group_id) {this.group_id = group_id;}
	public Object get_table_id() {return table_id;}
	public void set_table_id(Object table_id) {this.table_id = table_id;}
	public String get_group_name() {return group_name;}
	public void set_group_name(String group_name) {this.group_name = group_name;}
	public int get_is_a_new_row() {return is_a_new_row;}
	public void set_is_a_new_row(int is_a_new_row) {this.is_a_new_row = is_a_new_row;}
	public int get_modified() {return modified;}
	public void set_modified(int modified) {this.modified = modified;}
	public int get_change_indicator() {return change_indicator;}
	public void set_change_indicator(int change_indicator) {this.change_indicator = change_indicator;}
	public int get_row_state() {return row_state;}
	public void set_row_state(int row_state) {this.row_state = row_state;}
	public int get_original_state() {return original_state;}
	public void set_original_state(int original_state) {this.original_state = original_state;}
	public Object get_fields_modified() {return fields_modified;}
	public void set_fields_modified(Object fields_modified) {this.fields_modified = fields_modified;}
	public int get_row_index() {return row_index;}
	public void set_row_index(int row_index) {this.row_index = row_index;}
	/**
	 * PNM TAG ATTRIBUTES only
	 * 	- follows PnmParseModel design
	 *  - sets the attributes using <attribute name="value" /> definition
	 **/
	public void setAttributes (Attributes attributes) 
	{
        Audit.audit (class_level, FILE, "setAttributes called for TableRow");
        // A null or empty attribute list leaves every field and the registration untouched.
        if (attributes == null || attributes.getLength() == 0)
		{
            ; // Use default values; don't change anything
        } 
		else
		{
            // Get attribute values in this element with exception handling
            try
			{
				// getValue returns null for a missing attribute, so the string and Object fields
				// may become null here.
				row_id = attributes.getValue("row_id");
				window_id = attributes.getValue("window_id");
				group_id = attributes.getValue("group_id");
				table_id = attributes.getValue("table_id");
				group_name = attributes.getValue("group_name");
				// Integer.parseInt throws on a missing or non-numeric value. The catch below then
				// stops the assignments: fields already set here stay changed, later ones keep
				// their old values, and the row is not registered if it was not already.
				is_a_new_row = Integer.parseInt( (String) attributes.getValue("is_a_new_row"));
				modified = Integer.parseInt( (String) attributes.getValue("modified"));
				change_indicator = Integer.parseInt( (String) attributes.getValue("change_indicator"));
				row_state = Integer.parseInt( (String) attributes.getValue("row_state"));
				original_state = Integer.parseInt( (String) attributes.getValue("original_state"));
				fields_modified = attributes.getValue("fields_modified");
				row_index = Integer.parseInt( (String) attributes.getValue("row_index"));
								
				// REGISTER OURSELF
				if (_key == null)
				{
					// Registers only on the first success. A later call with a different row_id
					// updates the field but keeps the old key, so the row stays filed under its
					// first id.
					_key = KEYLETTER + "_" + row_id;
					classInstancesTable.put(_key, this);
				}
			}
			catch (Exception e) 
			{ Audit.error (FILE, "setAttributes error: " + e.getMessage()); }
        }
	}// end of PnmTagAttributes
}
