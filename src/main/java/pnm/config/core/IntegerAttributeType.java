package pnm.config.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
*   IntegerAttributeType describes the range and stepping of an integer attribute type.
*/
public class IntegerAttributeType implements Constants, PnmTagAttributes
{	
	private static final String XML_ATTR_HIDE_ALWAYS_ALLOW_VAL = "hide_always_allowed_val";

	private static final String XML_ATTR_ALWAYS_ALLOWED_VALUE = "always_allowed_value";

	/**
	 *  Debugging aid. Audit level passed to the audit calls of this class.
	 **/
	protected static int class_level = 101;
	
    /**
     *  Key letter for this class (used to form internal objectID strings).
     **/
    public final static String KEYLETTER = "iattrtype";

    /**
     *  Needed for the static audit calls for this class.
     **/
	public final static String FILE = "IntegerAttributeType.java";
    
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
	 *  Name of the attribute type.
     *  OBJECT KEY     
	 **/
	protected String attribute_type;
	
	/** 
	 *  Minimum integer value for this attribute type.
	 **/
	 protected int min_value;
	 
	/** 
	 *  Maximum integer value for this attribute type.
	 **/
	 protected int max_value; 
	
	/** 
	 *  Integer operator to perform
	 **/
	 protected int integer_operator;
	
	/** 
	 *  Integer operand to include in the operation 
	 **/
	 protected int integer_operand;
	
	/** 
	 *  Increment to use  when calculating the next value 
	 **/
	 protected double increment;

	/**
	 * The value always allowed for the given element
	 */
	protected Integer always_allowed_value = null;
	/**
	 * True when the hide_always_allowed_val XML attribute is "1"
	 */
	protected boolean hide_always_allowed_val = false;

	/**
	 *	Empty constructor; the instance is filled in by setAttributes.
	 **/
	public IntegerAttributeType()
	{
	}
	
	/**
	 *	Constructor to setup this instance defined by the parameters.
	 *
	 *	Class level audit message.
	 **/
	public IntegerAttributeType( String attribute_type, int min_value, int max_value, int integer_operator, int integer_operand,
					double increment, Integer always_allowed_value, boolean hide_always_allowed_val )
	{
		 this.attribute_type = attribute_type;
		 this.min_value = min_value;
		 this.max_value = max_value;
		 this.integer_operator = integer_operator;
		 this.integer_operand = integer_operand;
		 this.increment = increment;
		 this.always_allowed_value = always_allowed_value;
		 this.hide_always_allowed_val = hide_always_allowed_val;
		 
		 // The key is derived from attribute_type, so a second instance with the same type
		 // replaces the first in the shared table; a null type gives the key "iattrtype_null".
		 _key = KEYLETTER + "_" + this.attribute_type;
		 classInstancesTable.put( _key, this );

		 Audit.audit( class_level, FILE, "constructor - attribute_type = " + this.attribute_type );
	}

	/**
	 * Expects the full key including the KEYLETTER prefix, such as "iattrtype_speed"; getByKeys
	 * builds that prefix itself.
	 */
	public static IntegerAttributeType getByName(String key)
    {
        return (IntegerAttributeType)classInstancesTable.get(key);
    }

    public boolean getIsAlive() { return _isAlive; }

    /**
     * Looks the instance up by its toString key, so any object whose toString matches a stored key
     * removes that entry; an unknown key does nothing.
     */
    public static void delete(Object el)
    {
        String tname = el.toString();
        IntegerAttributeType t = (IntegerAttributeType)classInstancesTable.get(tname);
        if ( t != null ) {
            t.delete();
        }
    }
    
    /**
     * Removes by the current key, so an instance with no key yet (empty constructor, no
     * setAttributes) has nothing to remove, but is still marked not alive.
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
	 * after start returns 1.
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
     * Takes the bare attribute type and adds the prefix, so passing "speed" looks up
     * "iattrtype_speed".
     */
    public static IntegerAttributeType getByKeys( String attr )
    {
        String tname = KEYLETTER + "_" + attr ;
        return (IntegerAttributeType)classInstancesTable.get(tname);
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
    *    Get the Attribute Type
    **/
    public String get_attribute_type( )
   	{
   	   return attribute_type;
   	}
    
    /** 
     *    Get the minimum value
     **/
    public int get_min_value( )
    {
      return min_value;
    }
     
    /** 
     *    Set the minimum value
     **/
	public void set_min_value( int min_value )
    {
		this.min_value = min_value;
	}
    
    /** 
     *    Get the maximum value
     **/
    public int get_max_value( )
    {
       return max_value;
    }
     
    /** 
     *    Set the maximum value
     **/
	public void set_max_value( int max_value )
	{
		this.max_value = max_value;
	}
    
    /** 
     *    Get the integer operator
     **/
    public int get_integer_operator( )
    {
       return integer_operator;
    }
     
    /** 
     *    Set the integer operator
     **/
	public void set_integer_operator( int integer_operator )
    {
		this.integer_operator = integer_operator;
	}
    
    /** 
     *    Get the integer operand
     **/
    public int get_integer_operand( )
    {
       return integer_operand;
    }
     
    /** 
     *    Set the integer operand
     **/
	public void set_integer_operand( int integer_operand )
    {
		this.integer_operand = integer_operand;
	}

    /** 
     *    Get the attribute increment
     **/
    public double get_increment( )
    {
       return increment;
    }
     
    /** 
     *    Set the attribute increment
     **/
	public void set_increment( double increment )
    {
		this.increment = increment;
	}

	/**
	 * @return the value always allowed, or null if none was given
	 */
	public Integer get_always_allowed_val()
	{
		return always_allowed_value;
	}
	
	public boolean get_hide_always_allowed_val()
	{
		return hide_always_allowed_val;
	}

	/**
     * Explanation   : Called whenever a new attribute is found for this configuration.
     */
	public void setAttributes (Attributes attributes)
	{
		// Each value below is written straight to the field, so a failure part way through keeps
		// every field set before it and leaves the rest unchanged.
		Audit.audit( class_level, FILE, "setAttributes called for IntegerAttributeType" );
             
		// If attributes is null or empty just exit
		if (attributes == null  ||  attributes.getLength() == 0)
		{
		   return;
		}   
 
		try
		{
			this.attribute_type = attributes.getValue( "attribute_type" );
			// A missing min_value, max_value, integer_operator or integer_operand gives a null
			// string, and parseInt then throws; the catch logs it and the later fields and the
			// registration step are skipped.
			this.min_value = Integer.parseInt( attributes.getValue( "min_value" ) );
			this.max_value = Integer.parseInt( attributes.getValue( "max_value" ) );
			this.integer_operator = Integer.parseInt( attributes.getValue( "integer_operator" ) );
			this.integer_operand = Integer.parseInt( attributes.getValue( "integer_operand" ) );
			this.increment = Double.valueOf( attributes.getValue( "increment" ) );
			// The always-allowed value is optional; when it is absent the field keeps its previous
			// value, which is null on a new instance.
			if( null != attributes.getValue( XML_ATTR_ALWAYS_ALLOWED_VALUE ) )
			{
				this.always_allowed_value = Integer.parseInt( attributes.getValue( XML_ATTR_ALWAYS_ALLOWED_VALUE ) ); 
			}
			// Only the exact text "1" sets the flag; any other value, or none, leaves it
			// unchanged, and this method never sets it back to false.
			if( null != attributes.getValue( XML_ATTR_HIDE_ALWAYS_ALLOW_VAL ) && "1".equals( attributes.getValue( XML_ATTR_HIDE_ALWAYS_ALLOW_VAL ) ) )
			{
				this.hide_always_allowed_val = true;
			}
			// Registration happens only the first time a key is set, so calling this again with a
			// different attribute_type changes the field but keeps the old key and table entry.
			if( _key == null )
			{				
				_key = KEYLETTER + "_" + attribute_type; 
				classInstancesTable.put( _key, this );
			}
		}
		catch ( Exception e )
		{
			Audit.error( FILE, "setAttributes error: " + e.getMessage() );
		}
	}

}
