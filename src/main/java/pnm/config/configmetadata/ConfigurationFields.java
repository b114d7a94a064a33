/*
 * Holds one row of per-field configuration metadata and keeps every registered row in a class-wide
 * Hashtable keyed by "configflds_" plus the field name. A row is registered in one of two ways: by
 * the full constructor, which takes all values at once, or by the no-argument constructor followed
 * by setAttributes, which reads the same values from a SAX attribute list and registers the row on
 * its first successful pass. getByName looks a row up by its complete key and getByKeys by the
 * bare field name. delete removes the row from the table and marks it no longer alive. The
 * internal ID counter is a separate class-wide sequence that no other member here reads.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class ConfigurationFields implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "configflds";
	public    static final String FILE      = "ConfigurationFields.java";
	/**
	 * Shared registry of registered instances, keyed by _key. Hashtable.put replaces any earlier
	 * entry with the same key, so building two rows with the same field name leaves only the later
	 * one reachable here, while the earlier object still reports _isAlive as true.
	 */
	protected static Hashtable<String,ConfigurationFields> classInstancesTable  = new Hashtable<String,ConfigurationFields>();

	/**
	 * Registry key, also returned by toString. It stays null for an instance made with the
	 * no-argument constructor until setAttributes registers it.
	 */
	protected String  _key;
	protected boolean _isAlive = true;      //this instance is allocated memory (has not been destroyed)
	/**
	 * Counter behind getInternalID and setInternalID. It is shared by all instances and is
	 * unrelated to the registry keys or the registry size.
	 */
	protected static int    classInternalID  = 0;

	//
	// Class data definitions
	protected String field_name;          // key clm
	protected String attribute_name;
	protected String group_name;
	protected String object_type_name;
	protected String version;
	protected String attribute_type;
	protected String field_label_code;
	protected int    display;
	protected String default_value;
	protected int    default_state;
	protected String next_field_name;
	protected int    is_a_search_field;
	protected int    is_a_report_field;
	protected int    is_mandatory;
	protected int    access_level;
	protected String db_table_name;
	protected String db_field_name;
	protected int    db_access_level;
	protected int    is_key;
	protected int    clear_on_new;
	protected String db_validation_spec_name;
	protected String special_validator_class_name;


	//
	// Constructors
	public ConfigurationFields ()
	{
	}

	/**
	 * Copies every value and then registers the instance, so the object is visible through
	 * getByName and getInstances as soon as this returns.
	 */
	public ConfigurationFields (
		String field_name,
		String attribute_name,
		String group_name,
		String object_type_name,
		String version,
		String attribute_type,
		String field_label_code,
		int    display,
		String default_value,
		int    default_state,
		String next_field_name,
		int    is_a_search_field,
		int    is_a_report_field,
		int    is_mandatory,
		int    access_level,
		String db_table_name,
		String db_field_name,
		int    db_access_level,
		int    is_key,
		int    clear_on_new,
		String db_validation_spec_name,
		String special_validator_class_name
	)
	{
		this.field_name = field_name;
		this.attribute_name = attribute_name;
		this.group_name = group_name;
		this.object_type_name = object_type_name;
		this.version = version;
		this.attribute_type = attribute_type;
		this.field_label_code = field_label_code;
		this.display = display;
		this.default_value = default_value;
		this.default_state = default_state;
		this.next_field_name = next_field_name;
		this.is_a_search_field = is_a_search_field;
		this.is_a_report_field = is_a_report_field;
		this.is_mandatory = is_mandatory;
		this.access_level = access_level;
		this.db_table_name = db_table_name;
		this.db_field_name = db_field_name;
		this.db_access_level = db_access_level;
		this.is_key = is_key;
		this.clear_on_new = clear_on_new;
		this.db_validation_spec_name = db_validation_spec_name;
		this.special_validator_class_name = special_validator_class_name;

		// A null field_name still yields a string key, because Java string concatenation turns
		// null into the text "null", giving "configflds_null".
		this._key = KEYLETTER + "_" + field_name;
		classInstancesTable.put (_key, this);
		Audit.audit (class_level, FILE, "constructor - field_name = " + field_name);
	}


	/**
	 * Expects the complete key as produced by toString, prefix included, and returns null when no
	 * row with that key is registered.
	 */
	public static ConfigurationFields getByName (String uniqueID)
	{
		return classInstancesTable.get (uniqueID);
	}

	public boolean getIsAlive ()
	{
		return (this._isAlive);
	}

	/**
	 * Accepts any object whose toString gives a registry key, so either an instance or its key
	 * string works. A key that is not registered is ignored without error.
	 */
	public static void delete (Object obj)
	{
		ConfigurationFields thisObj = null;
		String uniqueID = obj.toString ();
		thisObj = classInstancesTable.get (uniqueID);
		if (null != thisObj) thisObj.delete ();
	}

	/**
	 * Relies on _key having been set. The object itself stays usable afterwards; only getIsAlive
	 * and the registry reflect the removal.
	 */
	public void delete ()
	{
		String uniqueID = this.toString ();
		this._isAlive = false;
		classInstancesTable.remove (uniqueID);
	}

	/**
	 * Pre-increments, so the first call after start, or after setInternalID(n), returns n + 1; for
	 * example, 1 while the counter is still 0.
	 */
	public synchronized static Integer getInternalID ()
	{
		Integer id = new Integer (++classInternalID);
		return (id);
	}

	public synchronized static void setInternalID (int internalID)
	{
		classInternalID = internalID;
	}

	/**
	 * Counts registered rows. The count drops on delete and does not rise when a row replaces
	 * another with the same key.
	 */
	public synchronized static int getObjectCount ()
	{
		return (classInstancesTable.size ());
	}

	/**
	 * Walks the live registry rather than a copy, so the rows it yields depend on the table's
	 * contents while it is being read.
	 */
	public static Enumeration<ConfigurationFields> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	/**
	 * Adds the prefix for the caller: getByKeys("port") looks up "configflds_port", the same entry
	 * that getByName("configflds_port") returns.
	 */
	public static ConfigurationFields getByKeys (String n)
	{
		String key;
		key = KEYLETTER + "_" + n;
		return (classInstancesTable.get (key));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	/**
	 * There is no setter for field_name, which keeps the registry key of a row built by the full
	 * constructor in step with this value.
	 */
	public String get_field_name()
	{
		return field_name;
	}

	public String get_attribute_name()
	{
		return attribute_name;
	}

	public void set_attribute_name( String attribute_name )
	{
		this.attribute_name = attribute_name;
	}

	public String get_group_name()
	{
		return group_name;
	}

	public void set_group_name( String group_name )
	{
		this.group_name = group_name;
	}

	public String get_object_type_name()
	{
		return object_type_name;
	}

	public void set_object_type_name( String object_type_name )
	{
		this.object_type_name = object_type_name;
	}

	public String get_version()
	{
		return version;
	}

	public void set_version( String version )
	{
		this.version = version;
	}

	public String get_attribute_type()
	{
		return attribute_type;
	}

	public void set_attribute_type( String attribute_type )
	{
		this.attribute_type = attribute_type;
	}

	public String get_field_label_code()
	{
		return field_label_code;
	}

	public void set_field_label_code( String field_label_code )
	{
		this.field_label_code = field_label_code;
	}

	public int get_display()
	{
		return display;
	}

	public void set_display( int display )
	{
		this.display = display;
	}

	public String get_default_value()
	{
		return default_value;
	}

	public void set_default_value( String default_value )
	{
		this.default_value = default_value;
	}

	public int get_default_state()
	{
		return default_state;
	}

	public void set_default_state( int default_state )
	{
		this.default_state = default_state;
	}

	public String get_next_field_name()
	{
		return next_field_name;
	}

	public void set_next_field_name( String next_field_name )
	{
		this.next_field_name = next_field_name;
	}

	public int get_is_a_search_field()
	{
		return is_a_search_field;
	}

	public void set_is_a_search_field( int is_a_search_field )
	{
		this.is_a_search_field = is_a_search_field;
	}

	public int get_is_a_report_field()
	{
		return is_a_report_field;
	}

	public void set_is_a_report_field( int is_a_report_field )
	{
		this.is_a_report_field = is_a_report_field;
	}

	public int get_is_mandatory()
	{
		return is_mandatory;
	}

	public void set_is_mandatory( int is_mandatory )
	{
		this.is_mandatory = is_mandatory;
	}

	public int get_access_level()
	{
		return access_level;
	}

	public void set_access_level( int access_level )
	{
		this.access_level = access_level;
	}

	public String get_db_table_name()
	{
		return db_table_name;
	}

	public void set_db_table_name( String db_table_name )
	{
		this.db_table_name = db_table_name;
	}

	public String get_db_field_name()
	{
		return db_field_name;
	}

	public void set_db_field_name( String db_field_name )
	{
		this.db_field_name = db_field_name;
	}

	public int get_db_access_level()
	{
		return db_access_level;
	}

	public void set_db_access_level( int db_access_level )
	{
		this.db_access_level = db_access_level;
	}

	public int get_is_key()
	{
		return is_key;
	}

	public void set_is_key( int is_key )
	{
		this.is_key = is_key;
	}

	public int get_clear_on_new()
	{
		return clear_on_new;
	}

	public void set_clear_on_new( int clear_on_new )
	{
		this.clear_on_new = clear_on_new;
	}

	public String get_db_validation_spec_name()
	{
		return db_validation_spec_name;
	}

	public void set_db_validation_spec_name( String db_validation_spec_name )
	{
		this.db_validation_spec_name = db_validation_spec_name;
	}

	public String get_special_validator_class_name()
	{
		return special_validator_class_name;
	}

	public void set_special_validator_class_name( String special_validator_class_name )
	{
		this.special_validator_class_name = special_validator_class_name;
	}


	/**
	 * Sets the values of the instance variables of this object.
	 *
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ConfigurationFields");

		// A null or empty list leaves every field, and the registration state, unchanged.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// SAX getValue returns null for an absent attribute. String fields simply take that
			// null, but each Integer.parseInt below throws NumberFormatException on it.
			this.field_name = attrs.getValue("field_name");
			this.attribute_name = attrs.getValue("attribute_name");
			this.group_name = attrs.getValue("group_name");
			this.object_type_name = attrs.getValue("object_type_name");
			this.version = attrs.getValue("version");
			this.attribute_type = attrs.getValue("attribute_type");
			this.field_label_code = attrs.getValue("field_label_code");
			// A missing or non-numeric value here aborts the rest of the method. Fields above keep
			// their new values, fields below keep their old ones, and the row is not registered.
			// For example, with no display attribute, only field_name through field_label_code are
			// updated.
			this.display = Integer.parseInt(attrs.getValue("display"));
			this.default_value = attrs.getValue("default_value");
			this.default_state = Integer.parseInt(attrs.getValue("default_state"));
			this.next_field_name = attrs.getValue("next_field_name");
			this.is_a_search_field = Integer.parseInt(attrs.getValue("is_a_search_field"));
			this.is_a_report_field = Integer.parseInt(attrs.getValue("is_a_report_field"));
			this.is_mandatory = Integer.parseInt(attrs.getValue("is_mandatory"));
			this.access_level = Integer.parseInt(attrs.getValue("access_level"));
			this.db_table_name = attrs.getValue("db_table_name");
			this.db_field_name = attrs.getValue("db_field_name");
			this.db_access_level = Integer.parseInt(attrs.getValue("db_access_level"));
			this.is_key = Integer.parseInt(attrs.getValue("is_key"));
			this.clear_on_new = Integer.parseInt(attrs.getValue("clear_on_new"));
			this.db_validation_spec_name = attrs.getValue("db_validation_spec_name");
			this.special_validator_class_name = attrs.getValue("special_validator_class_name");
			
			// Registers only on the first complete call. A later call that changes field_name
			// keeps the old key and the old table entry.
			if (null == this._key) 
			{
				this._key = KEYLETTER + "_" + this.field_name;
				classInstancesTable.put (this._key, this);
			}	
		}
		catch(Exception e)
		{
			// Failures are logged, not rethrown, so the caller cannot tell a partial update from a
			// complete one.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
