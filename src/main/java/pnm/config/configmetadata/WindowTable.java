package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * One database table a window reads, with the next one (none ends the chain). Keyed by window
 * name and table name.
 */
public class WindowTable implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "wtable";
	public    static final String FILE      = "WindowTable.java";
	protected static Hashtable<String,WindowTable> classInstancesTable  = new Hashtable<String,WindowTable>();

	/**
	 * Set once, by the first setAttributes call that has attributes. Later calls keep this key.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String window_name;                // key clm
	protected String table_name;                 // key clm
	protected String next_table_name;

	//
	// Constructors
	public WindowTable ()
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

	public static Enumeration<WindowTable> getInstances ()
	{
		// Walks the live table in no set order, not in the order the next_table_name chain gives.
		return (classInstancesTable.elements ());
	}

	public static WindowTable getByKeys (String window_name, String table_name)
	{
		// Builds the same key as setAttributes: ("W", "T") looks up "wtable_W_T". Returns null
		// when no such table is registered.
		return (classInstancesTable.get (KEYLETTER + "_" + window_name + "_" + table_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_next_table_name()
	{
		return next_table_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for WindowTable");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.window_name = attrs.getValue("window_name");
			this.table_name = attrs.getValue("table_name");
			this.next_table_name = attrs.getValue("next_table_name");

			if (null == this._key)
			{
				// next_table_name is not in the key, so a repeated window and table pair replaces
				// the earlier entry.
				this._key = KEYLETTER + "_" + this.window_name + "_" + this.table_name;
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
