package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * A view of the device metadata (named by pnm.viewname): its presentation name, version and
 * copyright text for the splash, the About box and context help. Keyed by view name.
 */
public class ConfigView implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "configview";
	public    static final String FILE      = "ConfigView.java";
	/**
	 * Instances are keyed KEYLETTER + "_" + view_name, e.g. "configview_main"; getByKeys builds
	 * the same key.
	 */
	protected static Hashtable<String,ConfigView> classInstancesTable  = new Hashtable<String,ConfigView>();

	protected String  _key;

	//
	// Class data definitions
	protected String view_name;                  // key clm
	protected String presentation_name;
	protected String version_info;
	protected String copyright_info;

	//
	// Constructors
	public ConfigView ()
	{
	}


	/**
	 * Accepts an instance or its key string, since lookup uses the argument's string form.
	 */
	public static void delete (Object obj)
	{
		classInstancesTable.remove (obj.toString ());
	}

	public static Enumeration<ConfigView> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	public static ConfigView getByKeys (String view_name)
	{
		return (classInstancesTable.get (KEYLETTER + "_" + view_name));
	}


	@Override
	public String toString ()
	{
		// The key stays null until setAttributes registers the instance.
		return (_key);
	}

	public String get_presentation_name()
	{
		return presentation_name;
	}

	public String get_version_info()
	{
		return version_info;
	}

	public String get_copyright_info()
	{
		return copyright_info;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ConfigView");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.view_name = attrs.getValue("view_name");
			this.presentation_name = attrs.getValue("presentation_name");
			this.version_info = attrs.getValue("version_info");
			this.copyright_info = attrs.getValue("copyright_info");

			// The key is set once. A later setAttributes call updates the fields but keeps the
			// first key and registration, even when view_name changed.
			if (null == this._key)
			{
				this._key = KEYLETTER + "_" + this.view_name;
				// A second instance with the same view name replaces the first in the table.
				classInstancesTable.put (this._key, this);
			}
		}
		catch(Exception e)
		{
			// On an exception, the fields set so far are kept.
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
