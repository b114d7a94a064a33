/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.OctetString;

/**
 * An OCTET STRING value.
 */
public class SnmpString extends SnmpVar
{
	public SnmpString(byte[] value)
	{
		super(new OctetString(value));
	}

	/**
	 * @return the bytes as chars one to one (ISO-8859-1), so binary values survive.
	 */
	public String toByteString()
	{
		return new String(((OctetString)m_variable).getValue(), StandardCharsets.ISO_8859_1);
	}

	@Override
	public Object toValue()
	{
		return toByteString();
	}

	@Override
	public String toString()
	{
		return toByteString();
	}
}
