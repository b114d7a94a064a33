/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

/**
 * Decides how long a session waits for each try of a request.
 */
public interface TimeoutPolicy
{
	/**
	 * @param retries the number of the try, 0 for the first send.
	 * @param timeout the session timeout in ms.
	 * @return the time in ms to wait for an answer to that try.
	 */
	int calculateTimeout(int retries, int timeout);
}
