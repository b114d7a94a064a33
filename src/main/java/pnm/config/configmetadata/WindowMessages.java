package pnm.config.configmetadata;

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
 * A message a window shows around a save: the scenario (PRE_SAVE or POST_SAVE), the kind of
 * dialog (INFORMATION, WARNING or CONFIRMATION) and the message code. Keyed by window name,
 * scenario and message code.
 */
public class WindowMessages implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "winmsg";
	public    static final String FILE      = "WindowMessages.java";
	/**
	 * Keeps the order in which the metadata declares the entries; getInstances hands them out in
	 * that order.
	 */
	protected static Map<String,WindowMessages> classInstancesTable  = Collections.synchronizedMap(new LinkedHashMap<String,WindowMessages>());

	/**
	 * Set once, by the first setAttributes call that has attributes. Later calls update the fields
	 * but keep this key.
	 */
	protected String  _key;

	//
	// Class data definitions
	protected String window_name;                // key clm
	protected String scenario;                   // key clm
	protected String message_type;
	protected String message_code;               // key clm

	//
	// Constructors
	public WindowMessages ()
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

	/**
	 * Enumerates a copy of the table, so entries may be deleted while it is walked.
	 */
	public static Enumeration<WindowMessages> getInstances ()
	{
		return (Collections.enumeration (new ArrayList<WindowMessages> (classInstancesTable.values ())));
	}


	@Override
	public String toString ()
	{
		// Null until setAttributes registers the instance.
		return (_key);
	}

	public String get_window_name()
	{
		return window_name;
	}

	public String get_scenario()
	{
		return scenario;
	}

	public String get_message_type()
	{
		return message_type;
	}

	public String get_message_code()
	{
		return message_code;
	}


	/**
	 * Sets the values of the instance variables of this object from the XML attributes of the same
	 * names, and registers the instance under its key.
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for WindowMessages");

		// A null or empty attribute list leaves the instance unchanged and unregistered.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.window_name = attrs.getValue("window_name");
			this.scenario = attrs.getValue("scenario");
			this.message_type = attrs.getValue("message_type");
			this.message_code = attrs.getValue("message_code");

			if (null == this._key)
			{
				// Window "Main", scenario PRE_SAVE and code "M1" give "winmsg_Main_PRE_SAVE_M1".
				// message_type is not in the key, so a second entry differing only in type
				// replaces the first and keeps the first one's place in the order.
				this._key = KEYLETTER + "_" + this.window_name + "_" + this.scenario + "_" + this.message_code;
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
