package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An SNMP request a configuration window is waiting on. The requests are kept in a registry so a
 * window that is reset or aborted can drop the ones still open for it.
 */
public class SNMPRequest
{
	public static final String KEYLETTER = "snmpreq";

	protected static Hashtable<String, SNMPRequest> classInstancesTable = new Hashtable<String, SNMPRequest>();
	protected static int classInternalID = 0;

	protected String _key;
	protected Object window_id;

	public SNMPRequest(Object window_id)
	{
		this.window_id = window_id;

		_key = KEYLETTER + "_" + getInternalID();
		classInstancesTable.put(_key, this);
	}

	private static synchronized Integer getInternalID()
	{
		return Integer.valueOf(++classInternalID);
	}

	public static Enumeration<SNMPRequest> getInstances()
	{
		return classInstancesTable.elements();
	}

	/**
	 * Drops the request whose key is the given object's text form (the request itself will do).
	 */
	public static void delete(Object id)
	{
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
