package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * One tab of a configuration window: its label and the next tab of the window (none ends the
 * chain). Keyed by window name and tab name.
 */
public class WindowTab implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "wtab";
	public    static final String FILE      = "WindowTab.java";
	protected static Hashtable<String,WindowTab> classInstancesTable  = new Hashtable<String,WindowTab>();

	/**
	 * Set once, by the first setAttributes call that has attributes. Later calls keep this key.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String window_name;                // key clm
	protected String tab_name;                   // key clm
	protected String tab_label_code;
	protected String next_tab_name;

	//
	// Constructors
	public WindowTab ()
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

	public static Enumeration<WindowTab> getInstances ()
	{
		// Walks the live table in no set order, not in the order the next_tab_name chain gives.
		return (classInstancesTable.elements ());
	}

	public static WindowTab getByKeys (String window_name, String tab_name)
	{
		// Builds the same key as setAttributes: ("W", "T") looks up "wtab_W_T". Returns null when
		// no such tab is registered.
		return (classInstancesTable.get (KEYLETTER + "_" + window_name + "_" + tab_name));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_tab_label_code()
	{
		return tab_label_code;
	}

	public String get_next_tab_name()
	{
		return next_tab_name;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for WindowTab");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.window_name = attrs.getValue("window_name");
			this.tab_name = attrs.getValue("tab_name");
			this.tab_label_code = attrs.getValue("tab_label_code");
			this.next_tab_name = attrs.getValue("next_tab_name");

			if (null == this._key)
			{
				// The label and next tab are not in the key, so a repeated window and tab pair
				// replaces the earlier entry.
				this._key = KEYLETTER + "_" + this.window_name + "_" + this.tab_name;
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
