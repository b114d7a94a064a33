/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2.usm) that can't be had.
 * Written from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is
 * done through org.snmp4j.
 */
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.PDU;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;

/**
 * One USM user of one engine: protocols, passwords, localized keys and security level.
 * Protocol codes: authentication 20 none, 21 MD5, 22 SHA; privacy 49 AES-128, 50 DES, 51 none.
 * Security levels: 0 noAuthNoPriv, 1 authNoPriv, 3 authPriv.
 */
public class USMUserEntry
{
	static final int NO_AUTH = 20;
	static final int MD5_AUTH = 21;
	static final int SHA_AUTH = 22;
	static final int AES_PRIV = 49;
	static final int DES_PRIV = 50;
	static final int NO_PRIV = 51;

	private final byte[] m_userName;
	private final byte[] m_engineID;
	private SnmpEngineEntry m_engineEntry = null;
	private int m_authProtocol = NO_AUTH;
	private byte[] m_authPassword = null;
	private byte[] m_authKey = null;
	private int m_privProtocol = NO_PRIV;
	private byte[] m_privPassword = null;
	private byte[] m_privKey = null;
	private byte m_securityLevel = 0;

	public USMUserEntry(byte[] userName, byte[] engineID)
	{
		m_userName = userName;
		m_engineID = engineID;
	}

	public byte[] getUserName()
	{
		return m_userName;
	}

	byte[] getEngineID()
	{
		return m_engineID;
	}

	public SnmpEngineEntry getEngineEntry()
	{
		return m_engineEntry;
	}

	public void setEngineEntry(SnmpEngineEntry engineEntry)
	{
		m_engineEntry = engineEntry;
	}

	public int getAuthProtocol()
	{
		return m_authProtocol;
	}

	public void setAuthProtocol(int authProtocol)
	{
		m_authProtocol = authProtocol;
	}

	public byte[] getAuthPassword()
	{
		return m_authPassword;
	}

	public void setAuthPassword(byte[] authPassword)
	{
		m_authPassword = authPassword;
	}

	/**
	 * @param authKey the authentication key localized to the engine (USMUtils.password_to_key).
	 */
	public void setAuthKey(byte[] authKey)
	{
		m_authKey = authKey;
	}

	public void setPrivProtocol(int privProtocol)
	{
		m_privProtocol = privProtocol;
	}

	public byte[] getPrivPassword()
	{
		return m_privPassword;
	}

	public void setPrivPassword(byte[] privPassword)
	{
		m_privPassword = privPassword;
	}

	/**
	 * @param privKey the 16-byte privacy key localized to the engine.
	 */
	public void setPrivKey(byte[] privKey)
	{
		m_privKey = privKey;
	}

	public byte getSecurityLevel()
	{
		return m_securityLevel;
	}

	public void setSecurityLevel(byte securityLevel)
	{
		m_securityLevel = securityLevel;
	}

	/**
	 * Learns the engine's boots and time: sends an empty authenticated GET for this user; snmp4j
	 * takes the engine's time from its answer (or from the notInTimeWindow report, and sends again).
	 *
	 * @throws SnmpException when no answer comes or the engine refuses the user.
	 */
	public void timeSynchronize(SnmpSession session, UDPProtocolOptions options) throws SnmpException
	{
		SnmpPDU request = new SnmpPDU();
		request.setCommand(SnmpAPI.GET_REQ_MSG);
		request.setSecurityModel(3);
		request.setUserName(m_userName);
		request.setContextID(m_engineID);
		request.setProtocolOptions(options);

		SnmpPDU response = session.syncSend(request);
		if (null == response)
		{
			throw new SnmpException("Time synchronisation timed out");
		}
		if (PDU.REPORT == (response.getCommand() & 0xFF))
		{
			throw new SnmpException("Time synchronisation refused: " + response.printVarBinds());
		}
	}

	/**
	 * Puts this user, with its localized keys, into an snmp4j USM (SnmpSession does so before each
	 * v3 request, so key changes made on the entry are used).
	 */
	public void addLocalizedUser(USM usm)
	{
		usm.addLocalizedUser(m_engineID, new OctetString(m_userName), toAuthOID(m_authProtocol), m_authKey,
				toPrivOID(m_privProtocol), m_privKey);
	}

	static OID toAuthOID(int authProtocol)
	{
		switch (authProtocol)
		{
		case MD5_AUTH:
			return AuthMD5.ID;
		case SHA_AUTH:
			return AuthSHA.ID;
		default:
			return null;
		}
	}

	private static OID toPrivOID(int privProtocol)
	{
		switch (privProtocol)
		{
		case AES_PRIV:
			return PrivAES128.ID;
		case DES_PRIV:
			return PrivDES.ID;
		default:
			return null;
		}
	}
}
