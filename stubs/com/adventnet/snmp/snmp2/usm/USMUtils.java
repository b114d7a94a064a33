/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2.usm) that can't be had.
 * Written from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is
 * done through org.snmp4j.
 */
package com.adventnet.snmp.snmp2.usm;

import java.security.SecureRandom;
import java.util.Arrays;

import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * USM key helpers (RFC 3414): password to localized key, and the KeyChange value.
 */
public class USMUtils
{
	private static final SecurityProtocols PROTOCOLS =
			new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility);

	/**
	 * @param authProtocol 21 MD5 or 22 SHA.
	 * @param password the password; its first passwordLength bytes are used.
	 * @param engineID the engine the key is localized to.
	 * @return the localized key (16 bytes for MD5, 20 for SHA), or null for another protocol.
	 */
	public static byte[] password_to_key(int authProtocol, byte[] password, int passwordLength, byte[] engineID)
	{
		OID authOID = USMUserEntry.toAuthOID(authProtocol);
		if (null == authOID)
		{
			return null;
		}
		return PROTOCOLS.passwordToKey(authOID, new OctetString(Arrays.copyOf(password, passwordLength)), engineID);
	}

	/**
	 * Makes the RFC 3414 KeyChange value that turns oldKey into newKey.
	 *
	 * @param authProtocol 21 MD5 or 22 SHA, the hash the KeyChange is built with.
	 * @param newRandom true to draw a fresh random value into random, false to use the one it holds.
	 * @param keyLength the number of key bytes changed.
	 * @param randomLength the length of the random value.
	 * @param random receives (or gives) the random value.
	 * @return random followed by the delta, or null for another protocol.
	 */
	public static byte[] getKeyChange(int authProtocol, boolean newRandom, int keyLength, int randomLength,
			byte[] newKey, byte[] oldKey, byte[] random)
	{
		OID authOID = USMUserEntry.toAuthOID(authProtocol);
		if (null == authOID)
		{
			return null;
		}
		if (newRandom)
		{
			byte[] fresh = new byte[randomLength];
			new SecureRandom().nextBytes(fresh);
			System.arraycopy(fresh, 0, random, 0, randomLength);
		}
		// snmp4j returns the whole KeyChange value: the random value followed by the delta.
		AuthenticationProtocol protocol = PROTOCOLS.getAuthenticationProtocol(authOID);
		return protocol.changeDelta(Arrays.copyOf(oldKey, keyLength), Arrays.copyOf(newKey, keyLength),
				Arrays.copyOf(random, randomLength));
	}
}
