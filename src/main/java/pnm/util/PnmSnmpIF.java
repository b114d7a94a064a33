package pnm.util;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * Listener for the outcome of an asynchronous SNMP request and for traps, as PnmSnmp's callback
 * hands them on.
 */
public interface PnmSnmpIF
{
	/**
	 * The request failed: code is PnmSnmp.TIMEOUT or the SNMP error-status of the answer.
	 */
	void requestFail(int code, int reqId);

	/**
	 * A trap arrived from an agent this listener registered for.
	 */
	void receiveTrap(SnmpPDU pdu);

	/**
	 * The request was answered: the OIDs and values of the answer, in order.
	 */
	void requestComplete(String[] oids, String[] vals, int reqId);
}
