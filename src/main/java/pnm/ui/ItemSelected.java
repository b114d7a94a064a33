package pnm.ui;

import java.util.Vector;

import pnm.config.misc.Constants;

/**
 * This class is a generic definition of an item that was selected
 * in an application.  It is a wrapper object that holds information
 * about the type of object selected, its value and other properties.
 */
public class ItemSelected implements Constants
{
	/**
	 * Generic holder for what was selected in an application: the BO class name, id, key values,
	 * owner and query context. All fields are optional and may be null.
	 */
	private String m_className;
	private Object m_id;
	private Vector m_keyValueList;
	private Object m_owner;
	/**
	 * -1 means no security ID has been set. This field is not assigned by the constructors, only
	 * by setSecurityID or by copying.
	 */
	private int m_secID = -1;
	private String m_keyDBTable;
	private String m_searchCriteria;
    private String m_tablesInvolved;
	
	/** 
	 * Default constructor.
	 */
	public ItemSelected()
	{
	}
	
	/**
	 * Constructor with only class name and owner specified.
	 * @param className name of the BO class
	 * @param owner the owner of the item
	 */
	public ItemSelected(String className, Object owner)
	{
		// Key values and id are left null.
		this(className, null, owner, null);
	}
	
	/**
	 * Constructor with class name, key values, owner and id.
	 * @param className name of the BO class
	 * @param keyValueList the list of key properties for the BO
	 * @param owner the owner of the item
	 * @param id the id of the item
	 */
	public ItemSelected(String className, Vector keyValueList, Object owner, Object id)
	{
		m_className = className;
		m_id = id;
		m_keyValueList = keyValueList;
		m_owner = owner;
	}
    
    /**
     * Copies field by field. The key value Vector and the owner are shared with the source, not
     * duplicated, so changes to the Vector show in both objects.
     */
    public ItemSelected(ItemSelected copySelectedItem)
    {
        m_className = copySelectedItem.getClassName();
        m_id = copySelectedItem.getId();
        m_keyValueList = copySelectedItem.getKeyValues();
        m_owner = copySelectedItem.getOwner();
        m_secID = copySelectedItem.getSecurityID();
        m_keyDBTable = copySelectedItem.getKeyDBTable();
        m_searchCriteria = copySelectedItem.getSearchCriteria();
        m_tablesInvolved = copySelectedItem.getTablesInvolved();
    }
	
	/**
	 * Accessor for the classname.
	 * @return String contains the classname
	 */
	public String getClassName()
	{
		return m_className;
	}
	
	/**
	 * Set the classname for this ItemSelected object.
	 * @param value is the String classname.
	 */
	public void setClassName(String value)
	{
		m_className = value;
	}
	
	/**
	 * Accessor for the id. 
	 * @return Object the object id.
	 */
	public Object getId()
	{
		return m_id;
	}
	
	/**
	 * Set the id for this ItemSelected object.
	 * @param value is the Object id.
	 */
	public void setId(Object value)
	{
		m_id = value;
	}
	
	/**
	 * Accessor for the key values. 
	 * @return Vector list of key values for this object.
	 */
	public Vector getKeyValues()
	{
		// Returns the stored Vector itself, so callers that modify it change this item's keys.
		return m_keyValueList;
	}
	
	/**
	 * Set the key values for this ItemSelected object.
	 * @param keyValueList is the Vector of key values.
	 */
	public void setKeyValues(Vector keyValueList)
	{
		m_keyValueList = keyValueList;
	}
	
	/**
	 * Accessor for the owner. 
	 * @return Object the owner object.
	 */
	public Object getOwner()
	{
		return m_owner;
	}
	
	/**
	 * Set the owner for this ItemSelected object.
	 * @param owner is the Object owner.
	 */
	public void setOwner(Object owner)
	{
		m_owner = owner;
	}
	
	/**
	 * Accessor for the security ID. 
	 * @return int the security ID of the item.
	 */
	public int getSecurityID()
	{
		return m_secID;
	}
	
	/**
	 * Set the security ID for this ItemSelected object.
	 * @param secID is the int security ID of the item.
	 */
	public void setSecurityID(int secID)
	{
		m_secID = secID;
	}
    
	/**
	 * Accessor for the key DB table. 
	 * @return String the key DB table for this object.
	 */
	public String getKeyDBTable()
	{
		return m_keyDBTable;
	}
	
	/**
	 * Set the key DB table for this ItemSelected object.
	 * @param table is the key DB table.
	 */
	public void setKeyDBTable(String table)
	{
		m_keyDBTable = table;
	}
    
	/**
	 * Accessor for the search criteria. 
	 * @return String the search criteria for this object.
	 */
	public String getSearchCriteria()
	{
		return m_searchCriteria;
	}
	
	/**
	 * Set the search criteria for this ItemSelected object.
	 * @param searchCriteria is the search criteria.
	 */
	public void setSearchCriteria(String searchCriteria)
	{
		m_searchCriteria = searchCriteria;
	}
	
	/**
	 * Accessor for the tables involved. 
	 * @return String the tables involved for this object.
	 */
	public String getTablesInvolved()
	{
		return m_tablesInvolved;
	}
	
	/**
	 * Set the tables involved for this ItemSelected object.
	 * @param tablesInvolved is the tables involved.
	 */
	public void setTablesInvolved(String tablesInvolved)
	{
		m_tablesInvolved = tablesInvolved;
	}
}
