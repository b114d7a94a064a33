/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

/**
 * Where a UDP request goes (remote host and port) and, optionally, the local address a session
 * binds to.
 */
public class UDPProtocolOptions
{
	// The standard SNMP agent port, used when no port is given.
	private static final int DEFAULT_REMOTE_PORT = 161;

	private String m_remoteHost;
	private int m_remotePort;
	private String[] m_localAddresses = null;

	public UDPProtocolOptions(String remoteHost)
	{
		this(remoteHost, DEFAULT_REMOTE_PORT);
	}

	public UDPProtocolOptions(String remoteHost, int remotePort)
	{
		m_remoteHost = remoteHost;
		m_remotePort = remotePort;
	}

	public String getRemoteHost()
	{
		return m_remoteHost;
	}

	public void setRemoteHost(String remoteHost)
	{
		m_remoteHost = remoteHost;
	}

	public int getRemotePort()
	{
		return m_remotePort;
	}

	public void setRemotePort(int remotePort)
	{
		m_remotePort = remotePort;
	}

	/**
	 * The first address is the one a session opened with these options binds to.
	 */
	public void setLocalAddresses(String[] localAddresses)
	{
		m_localAddresses = localAddresses;
	}

	String getLocalAddress()
	{
		if ((null == m_localAddresses) || (0 == m_localAddresses.length))
		{
			return null;
		}
		return m_localAddresses[0];
	}
}
