/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import java.sql.SQLException;

/**
 * An SNMPv3 engine at a host and port, and its engine ID once discovered.
 */
public class SnmpEngineEntry
{
	private final String m_host;
	private final int m_port;
	private byte[] m_engineID = null;

	public SnmpEngineEntry(String host, int port)
	{
		m_host = host;
		m_port = port;
	}

	/**
	 * @return the engine ID, null before discovery.
	 */
	public byte[] getEngineID()
	{
		return m_engineID;
	}

	/**
	 * Discovers the engine ID through the session, trying 1 + retries times.
	 *
	 * @throws SnmpException when no engine answered.
	 * @throws SQLException never here; declared because PnmSnmp catches it.
	 */
	public void discoverSnmpEngineID(SnmpSession session, int timeout, int retries) throws SnmpException, SQLException
	{
		byte[] engineID = null;
		for (int i = 0; (i <= retries) && (null == engineID); i++)
		{
			engineID = session.discoverEngineID(m_host, m_port, timeout);
		}
		if (null == engineID)
		{
			throw new SnmpException("No SNMPv3 engine answered at " + m_host + ":" + m_port);
		}
		m_engineID = engineID;
	}
}
