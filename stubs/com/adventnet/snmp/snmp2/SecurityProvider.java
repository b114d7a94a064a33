/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * The security tables of one SnmpAPI. Only the USM user table (security model 3) exists.
 */
public class SecurityProvider
{
	private static final int USM_SECURITY_MODEL = 3;

	private final USMUserTable m_usmUserTable = new USMUserTable();

	SecurityProvider()
	{
	}

	/**
	 * @return the USMUserTable for security model 3, null for any other model.
	 */
	public Object getTable(int securityModel)
	{
		if (USM_SECURITY_MODEL == securityModel)
		{
			return m_usmUserTable;
		}
		return null;
	}
}
