package pnm.config.dependencies;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

public class EqualityDependency implements Constants, PnmTagAttributes
{
	private static final String ONE_WAY_DEPENDENCY_TAG_NAME = "one_way_dependency";

	/**
	 *  Debugging aid. Audit level passed to the audit calls of this class.
	 **/
	protected static int class_level = 101;
    
    
    /**
     *  Key letter for this class (used to form internal objectID strings).
     **/
    public final static String KEYLETTER = "eqldep";

    /**
     *  Needed for the static audit calls for this class.
     **/
	public final static String FILE = "EqualityDependency.java";
	

    /** 
     *  Counter used to hand out internal IDs.
     **/
	protected static int classInternalID = 0;

	/**
	 *  Class instance that table to access instances by keys
	 */
	protected static Hashtable classInstancesTable = new Hashtable();

	/**
	 *  key to uniquely identify instances in the classInstancesTable
	 */
	protected String _key;
    
    /** 
     *  False once the instance has been deleted.
     **/	
	protected boolean _isAlive = true;

	/** 
	 *  Name of the attribute affected by the dependency.
	 *  OBJECT KEY     
	 **/
	protected String field_name;

	/** 
	 *  Name of the dependent attribute.
	 *  OBJECT KEY     
	 **/
	protected String dependent_field_name;
	
	/**
	 * True when the one_way_dependency XML attribute is "1"
	 */
	protected boolean isOneWayDependency = false;

	/** 
	 *  State of the dependent field for this dependency.
     **/
	protected int dependent_field_state;

	/**
	 *	Empty constructor; the instance is filled in by setAttributes.
	 **/
	public EqualityDependency()
	{
	}
	
	/** 
	 *	Constructor to setup this instance defined by the parameters.
	 *
	 *	Class level audit message.
	 **/
	public EqualityDependency(  String field_name, String dependent_field_name, int dependent_field_state )
	{
		this.field_name = field_name;
		this.dependent_field_name = dependent_field_name;
		this.dependent_field_state = dependent_field_state;
		
		// Not registered: XWindow builds the reverse of a two-way dependency with it while it walks
		// the registry, and a registered one would replace the metadata's own dependency.
		_key = KEYLETTER + "_" + this.field_name + "_" + this.dependent_field_name;
	
		Audit.audit( class_level, FILE, "constructor - field_name = " + this.field_name + " dependent_field_name = " + this.dependent_field_name );
	}
	
	public static EqualityDependency getByName(String key)
    {
        return (EqualityDependency)classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Looks the instance up by its toString key; an unknown key does nothing.
     */
    public static void delete(Object el)
    {
        String tname = el.toString();
        EqualityDependency t = (EqualityDependency)classInstancesTable.get(tname);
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
    
    /**
     * Builds the key the same way as the constructor, so the argument order must be field name
     * first, then dependent field name.
     */
    public static EqualityDependency getByKeys(  String str_field_name, String str_dependent_field_name )
    {
        String tname = KEYLETTER + "_" + str_field_name + "_" + str_dependent_field_name;
        return (EqualityDependency)classInstancesTable.get(tname);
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
     *    Get the attribute name
     **/
    public String get_field_name( )
   	{
   	   return field_name;
   	}
    
    /** 
     *    Get the dependent attribute name
     **/
    public String get_dependent_field_name( )
   	{
   	   return dependent_field_name;
   	}

    /** 
     *    Get the dependent attribute state
     **/
    public int get_dependent_field_state( )
    {
       return dependent_field_state;
    }
     
    /** 
     *    Set the dependent attribute state
     **/
	public void set_dependent_field_state( int dependent_field_state )
    {
		this.dependent_field_state = dependent_field_state;
	}
	
    /** 
     * Return true if this dependency was marked as one way.
     **/
	public boolean isOneWayDependency()
	{
		return isOneWayDependency;
	}

	/**
     * Explanation   : Called whenever a new attribute is found for this configuration.
     */
	public void setAttributes (Attributes attributes)
	{
		Audit.audit( class_level, FILE, "setAttributes called for EqualityDependency" );
             
		// If attributes is null or empty just exit
		if (attributes == null  ||  attributes.getLength() == 0)
		{
		   return;
		}   
 
		try 
	    {
			this.field_name = attributes.getValue( "field_name" );
			this.dependent_field_name = attributes.getValue( "dependent_field_name" );
			// A missing or non-numeric dependent_field_state throws here, leaving the one-way flag
			// unset and the instance unregistered.
			this.dependent_field_state = Integer.parseInt( attributes.getValue( "dependent_field_state" ) );
			// Only the exact text "1" marks the dependency as one way; the flag is never cleared
			// by this method.
			if( null != attributes.getValue( ONE_WAY_DEPENDENCY_TAG_NAME ) && "1".equals( attributes.getValue( ONE_WAY_DEPENDENCY_TAG_NAME ) ) )
			{
				this.isOneWayDependency = true;
			}
			
			
			// Registration happens only the first time a key is set; a later call with other names
			// keeps the old key.
			if( _key == null )
			{				
				_key = KEYLETTER + "_" + field_name + "_" + dependent_field_name;
				classInstancesTable.put( _key, this );
			}
		}
		catch ( Exception e )
		{
			Audit.error( FILE, "setAttributes error: " + e.getMessage() );
		}
	}
}
