/*
 * Registers field names, one object per name, in a class-wide raw Hashtable keyed by
 * "siteresetfld_" plus the name. Entries come either from the one-argument constructor or from the
 * no-argument constructor followed by setAttributes. Callers find entries with getByName, using
 * the full key, or with getByKeys, using the bare name, and remove them with delete, which also
 * clears the alive flag.
 */
package pnm.config.configmetadata;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class SiteResetRequired implements Constants, PnmTagAttributes
{
	//
	// Class support variables
	protected static int    class_level = 101;
	public    static final String KEYLETTER = "siteresetfld";
	public    static final String FILE      = "SiteResetRequired.java";
	/**
	 * Raw Hashtable, so lookups cast their result to SiteResetRequired and getInstances returns an
	 * untyped Enumeration. Every put in this class stores a SiteResetRequired, which the casts
	 * rely on.
	 */
	protected static Hashtable classInstancesTable  = new Hashtable();

	protected String  _key;
	protected boolean _isAlive = true;      //this instance is allocated memory (has not been destroyed)
	protected static int    classInternalID  = 0;

	//
	// Class data definitions
	protected String field_name;          // key clm

	//
	// Constructors
	public SiteResetRequired ()
	{
	}

	public SiteResetRequired (
		String field_name
	)
	{
		this.field_name = field_name;

		// A null name still yields the key "siteresetfld_null" through string concatenation.
		this._key = KEYLETTER + "_" + field_name;
		classInstancesTable.put (_key, this);
		Audit.audit (class_level, FILE, "constructor - field_name = " + field_name);
	}


	public static SiteResetRequired getByName (String uniqueID)
	{
		return (SiteResetRequired)classInstancesTable.get (uniqueID);
	}

	public boolean getIsAlive ()
	{
		return (this._isAlive);
	}

	public static void delete (Object obj)
	{
		SiteResetRequired thisObj = null;
		String uniqueID = obj.toString ();
		thisObj = (SiteResetRequired)classInstancesTable.get (uniqueID);
		if (null != thisObj) thisObj.delete ();
	}

	public void delete ()
	{
		String uniqueID = this.toString ();
		this._isAlive = false;
		classInstancesTable.remove (uniqueID);
	}

	/**
	 * Pre-increments, so the first call while the counter is 0 returns 1.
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

	public static Enumeration getInstances ()
	{
		return (classInstancesTable.elements ());
	}

	/**
	 * getByKeys("x") looks up "siteresetfld_x"; getByName needs that full text.
	 */
	public static SiteResetRequired getByKeys (String n)
	{
		String key;
		key = KEYLETTER + "_" + n;
		return (SiteResetRequired)classInstancesTable.get (key);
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


	/**
	 * Sets the values of the instance variables of this object.
	 *
	 */
	@Override
	public void setAttributes(Attributes attrs)
	{
		Audit.audit (class_level, FILE, "setAttributes called for SiteResetRequired");

		if ((null == attrs) || (0 == attrs.getLength ()))
			return;

		try
		{
			this.field_name = attrs.getValue("field_name");
			
			// Registers only on the first call with a non-empty list. A later call with a
			// different field_name updates the field but not the key or the table entry.
			if (null == this._key) 
			{
				this._key = KEYLETTER + "_" + this.field_name;
				classInstancesTable.put (this._key, this);
			}	
		}
		catch(Exception e)
		{
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}
}
