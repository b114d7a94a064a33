/*
 * Navigation-tree nodes holding a name, an integer parent flag, the next node's name, an object
 * category and, optionally, a custom class name. Each node is kept in a static typed table under
 * the key "treenode_" plus the name. Nodes are filled either by the constructor or by
 * setAttributes parsing SAX attributes. XNavigator looks nodes up by name and uses hasNewGuiClass
 * to decide how to build the node's window. Most methods log entry and exit.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.newgui.common.NewGuiTablesManager;
import pnm.util.Audit;
import pnm.util.PnmLogger;
import pnm.util.PnmTagAttributes;

/**
 * TreeNode
 *
 */
public class TreeNode implements Constants, PnmTagAttributes {

	protected static int class_level = 101;
	
	public static final String KEYLETTER = "treenode";
	public static final String FILE = "TreeNode.java";

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(NewGuiTablesManager.class);

	// ---- DATA ELEMENTS ---- A
	// class data
	protected static Hashtable<String, TreeNode> classInstancesTable = new Hashtable<String, TreeNode>();
	// class attributes
	protected String _key;
	protected boolean _isAlive = true;
	protected static int classInternalID = 0;
	// instance variables
	protected String node_name;
	protected int is_parent_node;
	protected String next_node_name;
	protected int object_category;

    /**
     * Attribute name that setAttributes reads into sNewGuiClassName.
     */
    public static final String NEW_GUI_CLASS_XML_PARAM_NAME = "custom_class_name";
	/**
	 * Null unless setAttributes has seen the custom-class attribute.
	 */
	protected String sNewGuiClassName = null;
	

	// ---- CONSTRUCTOR(S) ---- B

	public TreeNode() {

	} //uninitialied constructor

	// initialized constructor
	public TreeNode(String in_node_name, int in_is_parent_node, String in_next_node_name, int in_object_category) {
		LOG.enter("TreeNode", in_node_name, in_is_parent_node, in_next_node_name, in_object_category);
		this.node_name = in_node_name;
		this.is_parent_node = in_is_parent_node;
		this.next_node_name = in_next_node_name;
		this.object_category = in_object_category;
		// For example, "alarms" is stored under the key "treenode_alarms"; a later node with the
		// same name replaces it in the table.
		_key = "treenode_" + this.node_name;
		classInstancesTable.put(_key, this);
		LOG.exit("TreeNode");
	}

	// ---- CLASS METHODS ---- C (class_data)

	// getByName returns an instance by name
	public static TreeNode getByName(String instancename) {
		return classInstancesTable.get(instancename);
	}

	public boolean hasNewGuiClass() {
		LOG.enter("hasNewGuiClass");
		
		boolean ret = false;
		// Any non-null value counts, including an empty string.
		if (sNewGuiClassName != null) {
			ret = true;
		}
		
		LOG.exit("hasNewGuiClass", ret);
		return ret;
	}

	public String getNewGuiClassName() {
		LOG.enter("getNewGuiClassName");
		
		LOG.exit("getNewGuiClassName", sNewGuiClassName);
		return sNewGuiClassName;
	}


	public boolean getIsAlive() {
		return _isAlive;
	}

	public static void delete(Object instancename) {
		LOG.enter("delete", instancename);
		
		// Uses toString, so either a key string or a TreeNode can be passed.
		String key = instancename.toString();
		TreeNode temp = classInstancesTable.get(key);
		if (temp != null)
			temp.delete();

		LOG.exit("delete");
	}

	public void delete() {
		LOG.enter("delete");
		
		// The key is null when the node was never given a name, and then only the alive flag
		// changes.
		String key = this.toString();
		_isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);

		LOG.exit("delete");
	}

	public static synchronized Integer getInternalID() {
		// Pre-increment, so the first call after setInternalID(0) returns 1.
		return new Integer(++classInternalID);
	}

	public static synchronized void setInternalID(int in_id) {
		classInternalID = in_id;
	}

	public static synchronized int getObjectCount() {
		return classInstancesTable.size();
	}

	public static Enumeration getInstances() {
		return classInstancesTable.elements();
	}

	public static TreeNode getByKeys(String node_name) {
		String _key = "treenode_" + node_name;
		// Adds the prefix, so callers pass the bare node name.
		return classInstancesTable.get(_key);
	}

	// ---- INSTANCE METHODS ---- D

	public String toString() {
		return _key;
	}

	public String get_node_name() {
		return node_name;
	}

	public int get_is_parent_node() {
		return is_parent_node;
	}

	public void set_is_parent_node(int in_is_parent_node) {
		is_parent_node = in_is_parent_node;
	}

	public String get_next_node_name() {
		return next_node_name;
	}

	public void set_next_node_name(String in_next_node_name) {
		next_node_name = in_next_node_name;
	}

	public int get_object_category() {
		return object_category;
	}

	public void set_object_category(int in_object_category) {
		object_category = in_object_category;
	}

	// ---- IMPLEMENTATION INTERFACE METHODS ---- E

	// setAttributes
	public void setAttributes(Attributes attributes) {
		LOG.enter("setAttributes", attributes);

		// Null or empty attributes skip all parsing.
		if (attributes != null && attributes.getLength() != 0) {
			try {

				node_name = attributes.getValue("node_name");
				// parseInt throws on a missing or non-numeric value, and the exception is caught
				// below. For example, is_parent_node="yes" leaves node_name already changed, skips
				// the remaining fields and skips registration.
				is_parent_node = Integer.parseInt(attributes.getValue("is_parent_node"));
				next_node_name = attributes.getValue("next_node_name");
				object_category = Integer.parseInt(attributes.getValue("object_category"));
				
				// If the attribute is absent, any earlier custom class name is kept.
				if (null != attributes.getValue(NEW_GUI_CLASS_XML_PARAM_NAME)) {
					this.sNewGuiClassName = attributes.getValue(NEW_GUI_CLASS_XML_PARAM_NAME);
				}
				
				// Registers only once; a later call with a different node_name keeps the first
				// key.
				if (_key == null) {
					_key = "treenode_" + node_name;
					classInstancesTable.put(_key, this);
				}

			} catch (Exception e) {
				// The error is only reported; the caller is not told that parsing failed.
				Audit.error(FILE, "setAttributes error: " + e.getMessage());
			}
		}
		LOG.exit("setAttributes");
	}

} // class TreeNode
