/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

/**
 * Marker for the receiver of asynchronous session callbacks. PnmSnmp implements it, but no client
 * is ever registered with a session and this replacement sends synchronously only, so it declares
 * no members.
 */
public interface SnmpClient
{
}
