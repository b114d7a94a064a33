/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.PDU;

/**
 * A request could not be built or sent.
 */
public class SnmpException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SnmpException(String message)
	{
		super(message);
	}

	/**
	 * @return the text of an SNMP error-status code (e.g. 4 gives "Read only").
	 */
	public static String exceptionString(byte errorStatus)
	{
		return PDU.toErrorStatusText(errorStatus);
	}
}
