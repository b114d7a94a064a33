/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;

/**
 * The value of a variable binding, typed by its ASN.1 tag (2 INTEGER, 4 OCTET STRING, 5 NULL,
 * 6 OBJECT IDENTIFIER, 64 IpAddress, 65 Counter32, 66 Gauge32, 67 TimeTicks, 70 Counter64).
 * The v2 exceptions noSuchObject, noSuchInstance and endOfMibView are NULLs whose getError() is
 * -128, -127 and -126.
 */
public abstract class SnmpVar
{
	private static final byte NULL_TYPE = 5;

	protected final Variable m_variable;

	protected SnmpVar(Variable variable)
	{
		m_variable = variable;
	}

	static SnmpVar fromVariable(Variable variable)
	{
		if (variable instanceof OctetString)
		{
			return new SnmpString(((OctetString)variable).getValue());
		}
		return new SnmpVar(variable)
		{
		};
	}

	/**
	 * Makes a variable of the given ASN.1 type from its text; OCTET STRING text is taken as
	 * ISO-8859-1, one byte per char.
	 */
	public static SnmpVar createVariable(String value, byte type) throws SnmpException
	{
		try
		{
			switch (type)
			{
			case SMIConstants.SYNTAX_INTEGER:
				return fromVariable(new Integer32(Integer.parseInt(value.trim())));
			case SMIConstants.SYNTAX_OCTET_STRING:
				return new SnmpString(value.getBytes(StandardCharsets.ISO_8859_1));
			case SMIConstants.SYNTAX_NULL:
				return fromVariable(new Null());
			case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
				SnmpOID oid = new SnmpOID(value.trim());
				if (null == oid.toValue())
				{
					throw new SnmpException("Not an OBJECT IDENTIFIER: " + value);
				}
				return fromVariable(oid.toOID());
			case SMIConstants.SYNTAX_IPADDRESS:
				return fromVariable(new IpAddress(value.trim()));
			case SMIConstants.SYNTAX_COUNTER32:
				return fromVariable(new Counter32(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_GAUGE32:
				return fromVariable(new Gauge32(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_TIMETICKS:
				return fromVariable(new TimeTicks(Long.parseLong(value.trim())));
			case SMIConstants.SYNTAX_COUNTER64:
				return fromVariable(new Counter64(Long.parseLong(value.trim())));
			default:
				throw new SnmpException("Unsupported ASN.1 type " + type);
			}
		}
		catch (IllegalArgumentException e)
		{
			throw new SnmpException("Cannot make a value of type " + type + " from '" + value + "'");
		}
	}

	/**
	 * @return the ASN.1 tag; the v2 exceptions give 5 (NULL).
	 */
	public byte getType()
	{
		if (m_variable.isException())
		{
			return NULL_TYPE;
		}
		return (byte)m_variable.getSyntax();
	}

	/**
	 * @return for a NULL, the exception it carries as a signed byte (-128 noSuchObject,
	 *         -127 noSuchInstance, -126 endOfMibView), else 0.
	 */
	public byte getError()
	{
		if (m_variable.isException())
		{
			return (byte)m_variable.getSyntax();
		}
		return 0;
	}

	/**
	 * @return INTEGER as Integer; Counter32, Gauge32, TimeTicks and Counter64 as Long; OBJECT
	 *         IDENTIFIER and IpAddress as String; NULL as null.
	 */
	public Object toValue()
	{
		if (m_variable instanceof Integer32)
		{
			return Integer.valueOf(((Integer32)m_variable).getValue());
		}
		if (m_variable instanceof UnsignedInteger32)
		{
			return Long.valueOf(((UnsignedInteger32)m_variable).getValue());
		}
		if (m_variable instanceof Counter64)
		{
			return Long.valueOf(((Counter64)m_variable).getValue());
		}
		if (m_variable instanceof Null)
		{
			return null;
		}
		return toString();
	}

	Variable toVariable()
	{
		return m_variable;
	}

	@Override
	public String toString()
	{
		if (m_variable instanceof OID)
		{
			return "." + ((OID)m_variable).toDottedString();
		}
		return m_variable.toString();
	}
}
