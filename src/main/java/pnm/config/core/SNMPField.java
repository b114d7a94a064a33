package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
*   SNMPField describes an SNMP configuration element, keyed by its OID.
*/
public class SNMPField implements Constants, PnmTagAttributes
{	

	/**
	 *  Debugging aid. Audit level passed to the audit calls of this class.
	 **/
	protected static int class_level = 101;
	
    /**
     *  Key letter for this class (used to form internal objectID strings).
     **/
    public final static String KEYLETTER = "snmpfield";

    /**
     *  Needed for the static audit calls for this class.
     **/
	public final static String FILE = "SNMPField.java";
    
    /** 
     *  Counter used to hand out internal IDs.
     **/
	protected static int classInternalID = 0;
		
    /** 
     *  False once the instance has been deleted.
     **/	
	protected boolean _isAlive = true;
	
	/**
	 *  Class instance that table to access instances by keys
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	/**
	 *  key to uniquely identify instances in the classInstancesTable
	 */
	protected String _key;

	/** 
	 *  OID for the snmp field used as primary key.
     *  OBJECT KEY     
	 **/
	protected String snmp_field_oid;
	
	/** 
	 *  Name of the snmp field.
	 **/
	protected String snmp_field_name;
	
	/** 
	 *  Name of the snmp table.
	 **/
	protected String snmp_table_name;
	
	/** 
	 *  Name of the snmp view.
	 **/
	protected String snmp_view_name;
	
	/** 
	 *  Syntax of the snmp field.
	 **/
	protected int syntax;
	
	/**
	 *  Access for the snmp field.
	 **/
	protected int access;


	/**
	 *	Empty constructor; the instance is filled in by setAttributes.
	 **/
	public SNMPField()
	{
	}
	
	/**
	 *	Constructor to setup this instance defined by the parameters.
	 **/
	public SNMPField( String snmp_field_oid, String snmp_field_name, String snmp_table_name,String snmp_view_name, int syntax,
			int access )
	{
		this.snmp_field_oid = snmp_field_oid;
		this.snmp_field_name = snmp_field_name;
		this.snmp_table_name = snmp_table_name;
		this.snmp_view_name = snmp_view_name;
		this.syntax = syntax;
		this.access = access;
		
		 
		 // The OID is the key, so a second field with the same OID replaces the first in the
		 // shared table.
		 _key = KEYLETTER + "_" + this.snmp_field_oid;
		 classInstancesTable.put( _key, this );

		 Audit.audit( class_level, FILE, "constructor - snmp_field_oid = " + this.snmp_field_oid );
	}

	public static SNMPField getByName(String key)
    {
        return (SNMPField)classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Looks the instance up by its toString key; an unknown key does nothing.
     */
    public static void delete(Object el)
    {
        String tname = el.toString();
        SNMPField t = (SNMPField)classInstancesTable.get(tname);
        if ( t != null ) {
            t.delete();
        }
    }
    
    /**
     * Removes by the current key and marks the instance not alive even if it was never registered.
     */
    public void delete()
    {
        // Immediate delete for instance
        String tname = toString();
        _isAlive = false;
        if ( tname != null ) {
            classInstancesTable.remove(tname);
        }
    }
    	
	
	
	/**
	 * The counter is shared by all instances and increases by one per call, so the first call
	 * returns 1.
	 */
	public synchronized static Integer getInternalID ()
	{
		 classInternalID = classInternalID + 1;
		 return (new Integer (classInternalID) );
	}

    public synchronized static void setInternalID (int ID)
    {

        classInternalID = ID;
    }

	public synchronized static int getObjectCount()
	{
        return( classInstancesTable.size() );
	}

    /**
     *  Get all instances.
     */
    public static Enumeration getInstances()
    {
        return(classInstancesTable.elements());
    }
    
    
    public static SNMPField getByKeys( String attr )
    {
        String tname = KEYLETTER + "_" + attr ;
        return (SNMPField)classInstancesTable.get(tname);
    }
    
    /**
     *  Returns the first field whose OID equals, or is a dot-bounded prefix of, the given OID with instance id.
     */
    public static SNMPField getByOidWithInstanceId( String oidWithInstanceId )
    {
        String tname = KEYLETTER + "_" + oidWithInstanceId ;
        SNMPField attr = null;
        Iterator it = null;
        it = classInstancesTable.values().iterator();
        // Hashtable iteration order is not defined, so when several stored OIDs are prefixes of
        // the string, which one is returned is not fixed; null comes back when none match.
        while( it.hasNext() )
        {
        	SNMPField tmpAttr = (SNMPField)it.next();
        	// A field whose OID is null is compared as the text null here.
        	String fieldKey = KEYLETTER + "_" + tmpAttr.get_snmp_field_oid();
        	if( tname.equals( fieldKey ) || tname.startsWith( fieldKey + "." ) )
        	{
        		attr = tmpAttr;
        		break;
        	}
        }
        return attr;
    }
    
    /**
     *  Instances printing.
     *  Returns the objectID, not showing the attributes.
     */
    public String toString()
    {
        return ( _key );
    }
  	
    /** 
    *    Get the OID for the snmp field
    **/
    public String get_snmp_field_oid( )
   	{
   	   return snmp_field_oid;
   	}
    
    /** 
     *    Get the snmp field name
     **/
    public String get_snmp_field_name( )
    {
      return snmp_field_name;
    }
     
    /** 
     *    Set the snmp field name
     **/
	public void set_snmp_field_name( String snmp_field_name )
    {
		this.snmp_field_name = snmp_field_name;
	}
    
    /** 
     *    Get the snmp Table name
     **/
    public String get_snmp_table_name( )
    {
       return snmp_table_name;
    }
     
    /** 
     *    Set the snmp table name
     **/
	public void set_snmp_table_name( String snmp_table_name )
	{
		this.snmp_table_name = snmp_table_name;
	}
    /** 
     *    Get the snmp view name
     **/
    public String get_snmp_view_name( )
    {
       return snmp_view_name;
    }
     
    /** 
     *    Set the snmp view name
     **/
	public void set_snmp_view_name( String snmp_view_name )
	{
		this.snmp_view_name = snmp_view_name;
	}

    /** 
     *    Get the syntax
     **/
    public int get_syntax( )
    {
       return syntax;
    }
     
    /** 
     *    Set the syntax
     **/
	public void set_syntax( int syntax )
    {
		this.syntax = syntax;
	}
	
	/** 
     *    Get the access
     **/
    public int get_access( )
    {
       return access;
    }
     
    /** 
     *    Set the access
     **/
	public void set_access( int access )
    {
		this.access = access;
	}
    
	/**
     * Explanation   : Called whenever a new attribute is found for this configuration.
     */
	public void setAttributes (Attributes attributes)
	{
		Audit.audit( class_level, FILE, "setAttributes called for SNMPField" );
             
		// If attributes is null or empty just exit
		if (attributes == null  ||  attributes.getLength() == 0)
		{
		   return;
		}   
 
		// Fields are assigned in order, so a parse failure on syntax or access keeps the name
		// values already set and skips registration.
		try 
	    {
			this.snmp_field_oid = attributes.getValue( "snmp_field_oid" );
			this.snmp_field_name = attributes.getValue( "snmp_field_name" );
			this.snmp_table_name = attributes.getValue( "snmp_table_name" );
			this.snmp_view_name = attributes.getValue( "snmp_view_name" );
			// A missing syntax or access attribute gives a null string, and parseInt then throws
			// into the catch below.
			this.syntax = Integer.parseInt( attributes.getValue( "syntax" ) );
			this.access = Integer.parseInt( attributes.getValue( "access" ) );
			

			// Registration happens only the first time a key is set; a later call with another OID
			// keeps the old key.
			if( _key == null )
			{				
				_key = KEYLETTER + "_" + snmp_field_oid; 
				classInstancesTable.put( _key, this );
			}
		}
		catch ( Exception e )
		{
			Audit.error( FILE, "setAttributes error: " + e.getMessage() );
		}
	}

}
