package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A tab dependency: when the field takes the trigger value (DB form), the tab of the field's window
 * gets the tab state (1 enabled, 0 or 2 disabled, 3 left as is); while the field has none of its
 * trigger values, the tab is enabled. Keyed by field name, trigger value and tab name.
 */
public class TabDependency implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "tabdep";
	public    static final String FILE      = "TabDependency.java";
	/**
	 * Registry keyed by _key. A later dependency with the same three keys replaces the earlier
	 * one.
	 */
	protected static Hashtable<String,TabDependency> classInstancesTable  = new Hashtable<String,TabDependency>();

	/**
	 * Null until setAttributes registers the instance. It is never rebuilt afterwards.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String field_name;               // key clm
	protected String field_value;              // key clm
	protected String tab_name;                 // key clm
	/**
	 * Any integer is stored; the listed states are not checked here.
	 */
	protected int    tab_state;

	//
	// Constructors
	public TabDependency ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		// An unregistered instance has a null key, and Hashtable.remove throws
		// NullPointerException on it.
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<TabDependency> getInstances ()
	{
		return (classInstancesTable.elements ());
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

	public String get_field_value()
	{
		return field_value;
	}

	public String get_tab_name()
	{
		return tab_name;
	}

	public int get_tab_state()
	{
		return tab_state;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for TabDependency");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			// A missing or non-numeric number throws here, and the instance is not registered.
			this.field_name = attrs.getValue("field_name");
			this.field_value = attrs.getValue("field_value");
			this.tab_name = attrs.getValue("tab_name");
			// If this parse fails, the three strings keep the values already read.
			this.tab_state = Integer.parseInt(attrs.getValue("tab_state"));

			if (null == this._key)
			{
				// For example, field "mode", trigger "1" and tab "advanced" give
				// "tabdep_mode_1_advanced". An absent attribute appears as "null".
				this._key = KEYLETTER + "_" + this.field_name + "_" + this.field_value + "_" + this.tab_name;
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
