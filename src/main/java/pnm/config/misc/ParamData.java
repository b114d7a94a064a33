package pnm.config.misc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.util.Audit;

/**
	this class is used as a toolbag for paramFF Classes.  Whenever a window is filled up from a file, a
	collection of entries of this class are made which holds the instance id that was filled into this field
	and the related value also.  and from this info, the actual database calls can be made.
*/
public class ParamData
{

	/** name of the java file that is sent to logging utilities */
	public static final String FILE = "ParamData";
  
	/** static Hashtable containing instances of this class */
	private static Hashtable c_instances = new Hashtable();
	
	/** static Hashtable containing all the instance ids associated with a particular field */
	private static Hashtable c_instanceIdsPerField = new Hashtable();
  
  

	//instance variables for instance objects themselves

	/** the instance id for this object */
	private String m_instanceId;
	/** the field name for this object */
	private String m_fieldName;
	/** the field value for this object */
	private String m_fieldValue;

	/** static reference to this class's last set instance */
	private static ParamData c_lastInstance = null;

	/**
		constructor for the class
		
		@param fieldName			name of the field associated with this object
		@param fieldValue			default value to be associated with this object
		@param instanceId			used to associate this object with the database and the desired index
	*/
	public ParamData(String fieldName, String fieldValue, String instanceId)
	{
		m_instanceId = instanceId;
		m_fieldName = fieldName;
		m_fieldValue = fieldValue;
		
		// The key is a plain concatenation, so ("ab","1") and ("a","b1") collide. A later object
		// with the same key replaces the earlier one.
		c_instances.put(fieldName+instanceId,this);

		Vector instanceList = null;
		if (c_instanceIdsPerField.containsKey(fieldName))
			instanceList = (Vector)c_instanceIdsPerField.get(fieldName);
		else
			instanceList = new Vector();
		
		// The per-field id list keeps first-insertion order and holds no duplicates.
		if (!instanceList.contains(instanceId)) {
			Audit.audit(101, FILE, "Adding instance " + instanceId + " to instance list for field " + fieldName);
			instanceList.addElement(instanceId);
		};
		
		// Needed when the list was just created. For an existing list this re-puts the same
		// Vector.
		c_instanceIdsPerField.put(fieldName, instanceList);
		// Points to the most recently constructed object, even if a later key collision has since
		// replaced it in c_instances.
		c_lastInstance = this;
      
		Audit.audit(101, FILE, "Created ParamData Object: " + this);
	}

	/** @return the instance id of this object **/
	public String getInstanceId()
	{
		return m_instanceId;
	}
	/** @return the field name of this object **/
	public String getFieldName()
	{
		return m_fieldName;
	}
	/** @return the field value of this object **/
	public String getFieldValue()
	{
		return m_fieldValue;
	}

	/** 
	@return	all instances of this class
	*/
	public static Enumeration getInstances()
	{
		return c_instances.elements();
	}
	/**
	 * Returns null, not an empty Vector, when the field has no ids. The Vector returned is the
	 * shared list itself.
	 */
	public static Vector getInstanceIdsForField(String fieldName) {
		Audit.audit(101, FILE, "Looking for instance ids for field " + fieldName);
		Vector instances = null;
		if (c_instanceIdsPerField.containsKey(fieldName)) {
			instances = (Vector)c_instanceIdsPerField.get(fieldName);
			Audit.audit(101, FILE, "Found instance list for " + fieldName + ": " + instances);
		}
		else {
			Audit.audit(101, FILE, "No instance ids found for field " + fieldName);
		}
		return instances;
	}
	
	/** 
		@param 		fieldName	the field name to search for
		@param		instanceId	the instance id to search for
		@return					the handle to the found ParamData object
		
	*/
	public static ParamData getByKeys(String fieldName , String instanceId)
	{
		return (ParamData) c_instances.get(fieldName + instanceId);
	}
	
	 /** 
		@param 		fieldName	the field name to search for
		@param		instanceId	the instance id to search for
		@return					the handle to the found ParamData object
		
	*/
	public static ParamData getByKeys(String fieldName , int instanceId)
	{
		// The int is appended in decimal, so getByKeys("f", 7) finds the object created with the
		// id "7".
		return (ParamData) c_instances.get(fieldName + instanceId);
	}

	/** 
		gets rid of the object mapped to this key
		@param 		fieldName	the field name to search for
		@param		instanceId	the instance id to search for
		
	*/
	public static void removeByKeys(String fieldName , String instanceId)
	{
		// Removes only from c_instances. The id stays in the per-field list, and c_lastInstance
		// may still refer to the object.
		c_instances.remove(fieldName + instanceId);
	}

	/** 
		clears out the hashtables
	*/
	public static void removeAllInstances()
	{
		// All three pieces of static state are reset together.
		c_instances.clear();
		c_instanceIdsPerField.clear();
		c_lastInstance = null;
	}

	/** 
		@return	last set ParamData
	*/
	public static ParamData getLastInstance()
	{
		return c_lastInstance;
	}

	/** toolbag for printing out this info */
	@Override
	public String toString()
	{
		return new String( "field name: "+m_fieldName+", value: "+m_fieldValue+", instance id: "+m_instanceId);
	}

	/** useful for testing */
	public static void dump()
	{
	Enumeration enu = getInstances();
		while (enu.hasMoreElements()) {
			ParamData pd = (ParamData)enu.nextElement();
			System.out.println(pd.toString());
		}
	}


}
