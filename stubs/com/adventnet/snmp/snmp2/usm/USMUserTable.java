/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2.usm) that can't be had.
 * Written from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is
 * done through org.snmp4j.
 */
package com.adventnet.snmp.snmp2.usm;

import java.util.Arrays;
import java.util.Vector;

/**
 * The USM users of one SnmpAPI, one entry per user name and engine ID. v3 sessions send with the
 * entry their request names.
 */
public class USMUserTable
{
	private final Vector<USMUserEntry> m_entries = new Vector<>();

	public USMUserTable()
	{
	}

	/**
	 * Adds the entry, replacing an entry with the same user name and engine ID.
	 *
	 * @return true.
	 */
	public synchronized boolean addEntry(USMUserEntry entry)
	{
		USMUserEntry old = getEntry(entry.getUserName(), entry.getEngineID());
		if (null != old)
		{
			m_entries.remove(old);
		}
		m_entries.add(entry);
		return true;
	}

	/**
	 * @return the entry for this user name and engine ID, or null.
	 */
	public synchronized USMUserEntry getEntry(byte[] userName, byte[] engineID)
	{
		for (USMUserEntry entry : m_entries)
		{
			if (Arrays.equals(entry.getUserName(), userName) && Arrays.equals(entry.getEngineID(), engineID))
			{
				return entry;
			}
		}
		return null;
	}
}
