/*
 * Leaf entries of the navigation tree, each holding a node name and an icon name, kept in a static
 * table under the key "leafnode_" plus the name so other code can find them. An instance is
 * registered either by the two-argument constructor or by setAttributes, which reads node_name
 * from SAX attributes. delete clears the alive flag and drops the table entry. The table and the
 * ID counter are static and shared by all instances.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmTagAttributes;

/**
 * LeafNode
 *
 */
public class LeafNode implements Constants, PnmTagAttributes {
	// ---- DATA ELEMENTS ---- A
	// class data
	protected static int class_level = 101;
	public static final String KEYLETTER = "leafnode";
	public static final String FILE = "LeafNode.java";
	/**
	 * Raw table from key string to instance; each Hashtable call is synchronized on its own.
	 */
	protected static Hashtable classInstancesTable = new Hashtable();
	// class attributes
	protected String _key;
	/**
	 * Becomes false after delete; the object itself stays usable.
	 */
	protected boolean _isAlive = true;
	/**
	 * Advanced by getInternalID and reset by setInternalID.
	 */
	protected static int classInternalID = 0;
	// instance variables
	protected String node_name;
	protected String icon_name;

	// ---- CONSTRUCTOR(S) ---- B

	public LeafNode() {
	} //uninitialied constructor

	// initialized constructor
	public LeafNode(String in_node_name, String in_icon_name) {
		node_name = in_node_name;
		icon_name = in_icon_name;
		// For example, node "alarms" gets the key "leafnode_alarms"; a second node with the same
		// name replaces the first in the table.
		_key = "leafnode_" + node_name;
		classInstancesTable.put(_key, this);
		Audit.audit(class_level, FILE, "constructor - node_name = " + this.node_name);
	}

	// ---- CLASS METHODS ---- C (class_data)

	// getByName returns an instance by name
	public static LeafNode getByName(String instancename) {
		// Expects the full key including the "leafnode_" prefix, unlike getByKeys.
		return (LeafNode) classInstancesTable.get(instancename);
	}

	public boolean getIsAlive() {
		return _isAlive;
	}

	public static void delete(Object instancename) {
		// Uses toString, so either a key string or a LeafNode works, since toString returns _key.
		String key = instancename.toString();
		LeafNode temp = (LeafNode) classInstancesTable.get(key);
		if (temp != null)
			temp.delete();
	}

	public void delete() {
		// The key is null for an instance built with the empty constructor and never given
		// attributes; then only the flag is cleared.
		String key = this.toString();
		_isAlive = false;
		if (key != null)
			classInstancesTable.remove(key);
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

	public static LeafNode getByKeys(String node_name) {

		// Adds the prefix itself, so callers pass the bare node name.
		String _key = "leafnode_" + node_name;
		return (LeafNode) classInstancesTable.get(_key);
	}

	// ---- INSTANCE METHODS ---- D

	public String toString() {
		return _key;
	}

	public String get_node_name() {
		return node_name;
	}

	public String get_icon_name() {
		return icon_name;
	}

	public void set_icon_name(String in_icon_name) {
		icon_name = in_icon_name;
	}

	// ---- IMPLEMENTATION INTERFACE METHODS ---- E

	// setAttributes
	public void setAttributes(Attributes attributes) {
		Audit.audit(class_level, FILE, "setAttributes called for LeafNode");
		// Null or empty attributes leave the instance unchanged.
		if (attributes == null)
			return;
		if (attributes.getLength() == 0)
			return;
		try {
			node_name = attributes.getValue("node_name");
			// The icon is always set to "dot.gif", whatever the attributes hold.
			icon_name = "dot.gif";
			// Registration happens only when no key exists yet; later calls change node_name but
			// keep the old key and table entry.
			if (_key == null) {
				_key = "leafnode_" + node_name;
				classInstancesTable.put(_key, this);
			}

		} catch (Exception e) {
			Audit.error(FILE, "setAttributes error: " + e.getMessage());
		}
	}

} // class LeafNode
