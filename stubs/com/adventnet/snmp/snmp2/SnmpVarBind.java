/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.VariableBinding;

/**
 * One OID and its value.
 */
public class SnmpVarBind
{
	private final SnmpOID m_objectID;
	private final SnmpVar m_variable;

	public SnmpVarBind(SnmpOID objectID, SnmpVar variable)
	{
		m_objectID = objectID;
		m_variable = variable;
	}

	static SnmpVarBind fromVariableBinding(VariableBinding binding)
	{
		return new SnmpVarBind(new SnmpOID(binding.getOid()), SnmpVar.fromVariable(binding.getVariable()));
	}

	public SnmpOID getObjectID()
	{
		return m_objectID;
	}

	public SnmpVar getVariable()
	{
		return m_variable;
	}

	VariableBinding toVariableBinding() throws SnmpException
	{
		if (null == m_objectID.toOID())
		{
			throw new SnmpException("Invalid OID: " + m_objectID);
		}
		return new VariableBinding(m_objectID.toOID(), m_variable.toVariable());
	}

	@Override
	public String toString()
	{
		return m_objectID + ": " + m_variable;
	}
}
