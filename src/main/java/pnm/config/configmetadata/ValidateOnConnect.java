/*
 * Records pairs of an object type name and a validator class name, one instance per pair, in a
 * class-wide Hashtable keyed by "valonconnect_" plus both names joined by underscores. Entries
 * come either from the two-argument constructor or from the no-argument constructor plus
 * setAttributes. They are looked up by full key with getByName or by the two names with getByKeys,
 * and removed with delete.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class ValidateOnConnect implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "valonconnect";
	public    static final String FILE      = "ValidateOnConnect.java";
	/**
	 * Registry keyed by _key. Both names are part of the key, so one object type can have several
	 * validators registered side by side.
	 */
	protected static Hashtable<String,ValidateOnConnect> classInstancesTable  = new Hashtable<String,ValidateOnConnect>();

	protected String  _key;
	protected boolean _isAlive = true;      //this instance is allocated memory (has not been destroyed)
	protected static int    classInternalID  = 0;

	//
	// Class data definitions
	protected String object_type_name;          // key clm
	protected String validator_class;          // key clm

	//
	// Constructors
	public ValidateOnConnect ()
	{
	}

	public ValidateOnConnect (
		String object_type_name,
		String validator_class
	)
	{
		this.object_type_name = object_type_name;
		this.validator_class = validator_class;

		// Example: ("router", "V1") is stored under "valonconnect_router_V1". Repeating a pair
		// replaces the earlier instance in the table.
		this._key = KEYLETTER + "_" + object_type_name + "_" + validator_class;
		classInstancesTable.put (_key, this);
		Audit.audit (class_level, FILE, "constructor - object_type_name = " + object_type_name + " validator_class = " + validator_class);
	}


	public static ValidateOnConnect getByName (String uniqueID)
	{
		return classInstancesTable.get (uniqueID);
	}

	public boolean getIsAlive ()
	{
		return (this._isAlive);
	}

	/**
	 * Works with an instance or with its key string, since both return the key from toString. An
	 * unregistered key is ignored.
	 */
	public static void delete (Object obj)
	{
		ValidateOnConnect thisObj = null;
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
	 * Pre-increments a class-wide counter that is unrelated to the registry; the first call while
	 * it is 0 returns 1.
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

	public static Enumeration<ValidateOnConnect> getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	/**
	 * Takes the two parts in the same order as the constructor. Swapping them builds a different
	 * key and finds a different entry, or none.
	 */
	public static ValidateOnConnect getByKeys (String n, String validator)
	{
		String key;
		key = KEYLETTER + "_" + n + "_" + validator;
		return (classInstancesTable.get (key));
	}


	@Override
	public String toString ()
	{
		return (_key);
	}

	public String get_object_type_name()
	{
		return object_type_name;
	}

	public String get_validator_class()
	{
		return validator_class;
	}


	/**
	 * Sets the values of the instance variables of this object.
	 *
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for ValidateOnConnect");

		// A null or empty list leaves both names and the registration state unchanged.
		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.object_type_name = attrs.getValue("object_type_name");
			this.validator_class = attrs.getValue("validator_class");
			
			// Registers only on the first call with a non-empty list. A later call that changes
			// either name leaves the entry under the original key.
			if (null == this._key) 
			{
				this._key = KEYLETTER + "_" + this.object_type_name + "_" + this.validator_class;
				classInstancesTable.put (this._key, this);
			}	
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
