/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/**
 * An object identifier. It is written with a leading dot (".1.3.6.1...") and read with or
 * without one; a string that is not a dotted list of numbers gives an OID whose toValue() is null.
 */
public class SnmpOID
{
	private final String m_text;
	private final OID m_oid;

	public SnmpOID(String oid)
	{
		m_text = oid;
		m_oid = parse(oid);
	}

	public SnmpOID(int[] subIds)
	{
		m_oid = new OID(subIds);
		m_text = null;
	}

	SnmpOID(OID oid)
	{
		m_oid = oid;
		m_text = null;
	}

	private static OID parse(String text)
	{
		if ((null == text) || !text.matches("\\.?\\d+(\\.\\d+)*"))
		{
			return null;
		}
		String dotted = text.startsWith(".") ? text.substring(1) : text;
		try
		{
			return new OID(dotted);
		}
		catch (RuntimeException e)
		{
			// A sub-identifier above 2^32-1.
			return null;
		}
	}

	/**
	 * @return the sub-identifiers as an int[], or null when the OID did not parse.
	 */
	public Object toValue()
	{
		if (null == m_oid)
		{
			return null;
		}
		return m_oid.getValue();
	}

	/**
	 * @return four big-endian bytes per sub-identifier.
	 */
	public byte[] toBytes()
	{
		int[] subIds = m_oid.getValue();
		byte[] bytes = new byte[subIds.length * 4];
		for (int i = 0; i < subIds.length; i++)
		{
			bytes[4 * i] = (byte)(subIds[i] >>> 24);
			bytes[4 * i + 1] = (byte)(subIds[i] >>> 16);
			bytes[4 * i + 2] = (byte)(subIds[i] >>> 8);
			bytes[4 * i + 3] = (byte)subIds[i];
		}
		return bytes;
	}

	OID toOID()
	{
		return m_oid;
	}

	@Override
	public String toString()
	{
		if (null == m_oid)
		{
			return m_text;
		}
		return "." + m_oid.toDottedString();
	}
}
