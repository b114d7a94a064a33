package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An SNMP request a configuration window is waiting on, kept in a registry so a window that is
 * reset or aborted can drop the ones still open for it. Nothing in this client makes one, so the
 * registry stays empty.
 */
public class SNMPRequest
{
	protected static Hashtable<String, SNMPRequest> classInstancesTable = new Hashtable<String, SNMPRequest>();

	protected String _key;
	protected Object window_id;

	public static Enumeration<SNMPRequest> getInstances()
	{
		// Walks the live table, in no set order.
		return classInstancesTable.elements();
	}

	/**
	 * Drops the request whose key is the given object's text form (the request itself will do).
	 */
	public static void delete(Object id)
	{
		// id must not be null. A key that is not in the table is ignored.
		classInstancesTable.remove(id.toString());
	}

	public String toString()
	{
		return _key;
	}

	public Object get_window_id()
	{
		return window_id;
	}
}
