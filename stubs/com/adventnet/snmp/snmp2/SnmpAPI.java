/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

/**
 * The API object sessions are made from. It holds the constants PnmSnmp uses and the security
 * provider whose USM user table the v3 sessions of this API read their users from.
 */
public class SnmpAPI
{
	// PDU types (ASN.1 context tags), used as the command of an SnmpPDU.
	public static final byte GET_REQ_MSG = (byte)0xA0;
	public static final byte GETNEXT_REQ_MSG = (byte)0xA1;
	public static final byte GET_RSP_MSG = (byte)0xA2;
	public static final byte SET_REQ_MSG = (byte)0xA3;
	public static final byte TRAP_REQ_MSG = (byte)0xA4;

	// Message versions, as carried in the SNMP message.
	public static final int SNMP_VERSION_1 = 0;
	public static final int SNMP_VERSION_3 = 3;

	private final SecurityProvider m_securityProvider = new SecurityProvider();

	public SnmpAPI()
	{
	}

	/**
	 * @param trace ignored: snmp4j logs through its own log factory.
	 */
	public SnmpAPI(boolean trace)
	{
	}

	/**
	 * Nothing to start: each snmp4j session listens on its own transport once opened.
	 */
	public void start()
	{
	}

	/**
	 * Ignored: snmp4j logs through its own log factory.
	 */
	public void setDebug(boolean debug)
	{
	}

	public SecurityProvider getSecurityProvider()
	{
		return m_securityProvider;
	}
}
