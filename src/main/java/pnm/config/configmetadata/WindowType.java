/*
 * Describes one window type and keeps each registered type in a class-wide Hashtable keyed by
 * "wtype_" plus the window name. The data covers name, category, icon, first tab and group, key
 * table, SNMP and XML switches, and maximum count. The full constructor registers at once. An
 * instance from the no-argument constructor is filled and registered by setAttributes from a SAX
 * attribute list, which also reads an optional flag exposed by skipAutoStartupDependencies.
 * getByName, getByKeys and getInstances read the registry, and delete removes an entry and clears
 * the alive flag.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class WindowType implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "wtype";
	public    static final String FILE      = "WindowType.java";
	/**
	 * Registry keyed by _key. A second type with the same window name replaces the first in the
	 * table.
	 */
	protected static Hashtable<String,WindowType> classInstancesTable  = new Hashtable<String,WindowType>();

	protected String  _key;
	protected boolean _isAlive = true;      //this instance is allocated memory (has not been destroyed)
	protected static int    classInternalID  = 0;

	//
	// Class data definitions
	protected String window_name;          // key clm
	protected int    window_category;
	protected String icon;
	protected String first_UI_tab;
	protected String first_UI_group;
	protected String key_DB_table;
	protected int    do_SNMP;
	protected int    do_XML;
	protected int    maximum_allowed;

	/**
	 * Attribute name read by setAttributes; it is optional, unlike the other attributes there.
	 */
	private static final String NO_AUTO_STARTUP_DEPENDENCIES = "skip_auto_startup_deps";
	/**
	 * Set only by setAttributes, so instances built by the full constructor always report false.
	 */
	private boolean               bSkipStartupDeps = false;

	//
	// Constructors
       //
       public WindowType ()
       {
       }

       /**
        * Copies every value and registers under "wtype_" plus window_name. It has no parameter for
        * the skip flag, which therefore stays false.
        */
       public WindowType (
	       String window_name,
	       int    window_category,
	       String icon,
	       String first_UI_tab,
	       String first_UI_group,
	       String key_DB_table,
	       int    do_SNMP,
	       int    do_XML,
	       int    maximum_allowed
       )
       {
	       this.window_name = window_name;
	       this.window_category = window_category;
	       this.icon = icon;
	       this.first_UI_tab = first_UI_tab;
	       this.first_UI_group = first_UI_group;
	       this.key_DB_table = key_DB_table;
	       this.do_SNMP = do_SNMP;
	       this.do_XML = do_XML;
	       this.maximum_allowed = maximum_allowed;

	       this._key = KEYLETTER + "_" + window_name;
	       classInstancesTable.put (_key, this);
	       Audit.audit (class_level, FILE, "constructor - window_name = " + window_name);
       }


       /**
        * Needs the full key with prefix, e.g. "wtype_main" rather than "main"; returns null when
        * nothing is registered under it.
        */
       public static WindowType getByName (String uniqueID)
       {
	       return classInstancesTable.get (uniqueID);
       }

       public boolean getIsAlive ()
       {
	       return (this._isAlive);
       }

       /**
        * Works with an instance or its key string, since both give the key through toString. An
        * unregistered key is ignored.
        */
       public static void delete (Object obj)
       {
	       WindowType thisObj = null;
	       String uniqueID = obj.toString ();
	       thisObj = classInstancesTable.get (uniqueID);
	       if (null != thisObj) thisObj.delete ();
       }

       public void delete ()
       {
	       String uniqueID = this.toString ();
	       this._isAlive = false;
	       classInstancesTable.remove (uniqueID);
       }

       /**
        * Pre-increments, so the first call after setInternalID(n) returns n + 1.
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

       public synchronized static int getObjectCount ()
       {
	       return (classInstancesTable.size ());
       }

       public static Enumeration<WindowType> getInstances ()
       {
	       return (classInstancesTable.elements ());
       }

       /**
        * Adds the prefix for the caller: getByKeys("main") reads "wtype_main".
        */
       public static WindowType getByKeys (String n)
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

       public String get_window_name()
       {
	       return window_name;
       }

       public int get_window_category()
       {
	       return window_category;
       }

       public void set_window_category( int window_category )
       {
	       this.window_category = window_category;
       }

       public String get_icon()
       {
	       return icon;
       }

       public void set_icon( String icon )
       {
	       this.icon = icon;
       }

       public String get_first_UI_tab()
       {
	       return first_UI_tab;
       }

       public void set_first_UI_tab( String first_UI_tab )
       {
	       this.first_UI_tab = first_UI_tab;
       }

       public String get_first_UI_group()
       {
	       return first_UI_group;
       }

       public void set_first_UI_group( String first_UI_group )
       {
	       this.first_UI_group = first_UI_group;
       }

       public String get_key_DB_table()
       {
	       return key_DB_table;
       }

       public void set_key_DB_table( String key_DB_table )
       {
	       this.key_DB_table = key_DB_table;
       }

       public int get_do_SNMP()
       {
	       return do_SNMP;
       }

       public void set_do_SNMP( int do_SNMP )
       {
	       this.do_SNMP = do_SNMP;
       }

       public int get_do_XML()
       {
	       return do_XML;
       }

       public void set_do_XML( int do_XML )
       {
	       this.do_XML = do_XML;
       }

       public int get_maximum_allowed()
       {
	       return maximum_allowed;
       }

       public void set_maximum_allowed( int maximum_allowed )
       {
	       this.maximum_allowed = maximum_allowed;
       }

       /**
        * Reflects the most recent successful pass of setAttributes that reached the flag check.
        */
       public boolean skipAutoStartupDependencies()
       {
               return bSkipStartupDeps;
       }


       /**
	* Sets the values of the instance variables of this object.
	*
	*/
       @Override
       public void setAttributes(Attributes attrs)
       {
	       Audit.audit (class_level, FILE, "setAttributes called for WindowType");

	       if ((null == attrs) || (0 == attrs.getLength ()))
		   return;

	       try
	       {
		       this.window_name = attrs.getValue("window_name");
		       // Each parseInt throws when its attribute is missing or not numeric. That skips
		       // every later assignment, the flag update and registration, while fields already
		       // assigned keep their new values.
		       this.window_category = Integer.parseInt(attrs.getValue("window_category"));
		       this.icon = attrs.getValue("icon");
		       this.first_UI_tab = attrs.getValue("first_UI_tab");
		       this.first_UI_group = attrs.getValue("first_UI_group");
		       this.key_DB_table = attrs.getValue("key_DB_table");
		       this.do_SNMP = Integer.parseInt(attrs.getValue("do_SNMP"));
		       this.do_XML = Integer.parseInt(attrs.getValue("do_XML"));
		       this.maximum_allowed = Integer.parseInt(attrs.getValue("maximum_allowed"));

		       // Reset first so that a later setAttributes call without the attribute turns the
		       // flag off again instead of keeping an earlier true.
		       bSkipStartupDeps = false;
		       // Only the exact text "1" turns the flag on. "true", " 1" or an absent attribute
		       // all leave it false.
		       if ( (null != attrs.getValue(NO_AUTO_STARTUP_DEPENDENCIES)) &&
			    ("1".equals(attrs.getValue(NO_AUTO_STARTUP_DEPENDENCIES)))
			  )
		       {
			       bSkipStartupDeps = true;
		       }

		       // Registers only on the first complete call. A later call that changes window_name
		       // keeps the original key and table entry.
		       if (null == this._key)
		       {
			  this._key = KEYLETTER + "_" + this.window_name;
			  classInstancesTable.put (this._key, this);
		       }
	       }
	       catch(Exception e)
	       {
		       // The exception is logged and swallowed, so a caller cannot tell whether parsing
		       // stopped partway.
		       Audit.error(FILE, "setAttributes error: " + e.getMessage());
	       }
       }
}
