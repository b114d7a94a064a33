/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.VariableBinding;

/**
 * A request built by the caller, or the answer SnmpSession.syncSend returns. For v3 requests it
 * also carries the user name, context name and context engine ID.
 */
public class SnmpPDU
{
	private byte m_command;
	private byte[] m_userName;
	private byte[] m_contextName = new byte[0];
	private byte[] m_contextID;
	private int m_reqid;
	private UDPProtocolOptions m_protocolOptions;
	private final Vector<SnmpVarBind> m_variableBindings = new Vector<>();
	private int m_errstat;
	private int m_errindex;
	private String m_community;
	private String m_agentAddr;

	public SnmpPDU()
	{
	}

	/**
	 * An answer received from an agent.
	 */
	SnmpPDU(PDU response, String community, String agentAddr)
	{
		m_command = (byte)response.getType();
		m_errstat = response.getErrorStatus();
		m_errindex = response.getErrorIndex();
		m_reqid = response.getRequestID().getValue();
		m_community = community;
		m_agentAddr = agentAddr;
		for (VariableBinding binding : response.getVariableBindings())
		{
			m_variableBindings.add(SnmpVarBind.fromVariableBinding(binding));
		}
	}

	public byte getCommand()
	{
		return m_command;
	}

	public void setCommand(byte command)
	{
		m_command = command;
	}

	/**
	 * @param securityModel 3 for USM, the only model v3 requests are sent with here; so the value
	 *        is not kept.
	 */
	public void setSecurityModel(int securityModel)
	{
	}

	public void setUserName(byte[] userName)
	{
		m_userName = userName;
	}

	public void setContextName(byte[] contextName)
	{
		m_contextName = contextName;
	}

	/**
	 * @param contextID the context engine ID; v3 requests are also sent to the engine it names.
	 */
	public void setContextID(byte[] contextID)
	{
		m_contextID = contextID;
	}

	/**
	 * @param reqid the request ID; 0 lets the session choose one.
	 */
	public void setReqid(int reqid)
	{
		m_reqid = reqid;
	}

	/**
	 * Options set here take precedence over the session's own.
	 */
	public void setProtocolOptions(UDPProtocolOptions protocolOptions)
	{
		m_protocolOptions = protocolOptions;
	}

	/**
	 * Adds a binding with a NULL value, as GET and GETNEXT requests carry.
	 */
	public void addNull(SnmpOID oid)
	{
		m_variableBindings.add(new SnmpVarBind(oid, SnmpVar.fromVariable(new Null())));
	}

	public void addVariableBinding(SnmpVarBind binding)
	{
		m_variableBindings.add(binding);
	}

	public Vector<SnmpVarBind> getVariableBindings()
	{
		return m_variableBindings;
	}

	public SnmpVarBind getVariableBinding(int index)
	{
		if ((index < 0) || (index >= m_variableBindings.size()))
		{
			return null;
		}
		return m_variableBindings.elementAt(index);
	}

	public SnmpVar getVariable(int index)
	{
		SnmpVarBind binding = getVariableBinding(index);
		return (null == binding) ? null : binding.getVariable();
	}

	public SnmpOID getObjectID(int index)
	{
		SnmpVarBind binding = getVariableBinding(index);
		return (null == binding) ? null : binding.getObjectID();
	}

	/**
	 * @return the SNMP error-status, 0 when there is no error.
	 */
	public int getErrstat()
	{
		return m_errstat;
	}

	/**
	 * @return the 1-based index of the binding in error, 0 when the error names none.
	 */
	public int getErrindex()
	{
		return m_errindex;
	}

	/**
	 * @return one line "oid: value" per binding.
	 */
	public String printVarBinds()
	{
		StringBuilder text = new StringBuilder();
		for (SnmpVarBind binding : m_variableBindings)
		{
			text.append(binding).append('\n');
		}
		return text.toString();
	}

	/**
	 * @return the community the answer was received with.
	 */
	public String getCommunity()
	{
		return m_community;
	}

	/**
	 * @return the address of the agent the answer came from.
	 */
	public String getAgentAddr()
	{
		return m_agentAddr;
	}

	byte[] getUserName()
	{
		return m_userName;
	}

	byte[] getContextName()
	{
		return m_contextName;
	}

	byte[] getContextID()
	{
		return m_contextID;
	}

	int getReqid()
	{
		return m_reqid;
	}

	UDPProtocolOptions getProtocolOptions()
	{
		return m_protocolOptions;
	}
}
