/*
 * Small replacement of an outside SNMP API (com.adventnet.snmp.snmp2) that can't be had. Written
 * from the calls pnm.util.PnmSnmp makes, with only the members it uses; the SNMP work is done
 * through org.snmp4j.
 */
package com.adventnet.snmp.snmp2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TimeoutModel;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * A UDP session to agents: open() binds a local socket, syncSend() sends one request and waits
 * for its answer. A new session speaks SNMPv1; with setVersion(3) it sends v3/USM requests for the
 * users in its SnmpAPI's USM user table.
 */
public class SnmpSession
{
	private static final int USM_SECURITY_MODEL = 3;

	private final SnmpAPI m_api;
	private Snmp m_snmp = null;
	private USM m_usm = null;
	private int m_timeout = 5000;
	private int m_retries = 0;
	private TimeoutPolicy m_timeoutPolicy = null;
	private int m_version = SnmpAPI.SNMP_VERSION_1;
	private UDPProtocolOptions m_protocolOptions = new UDPProtocolOptions(null);
	private int m_localPort = 0;
	private String m_community = "public";

	public SnmpSession(SnmpAPI api)
	{
		m_api = api;
	}

	/**
	 * Binds the local UDP socket (the local address of the protocol options, if any, and the
	 * local port) and starts listening for answers.
	 */
	public void open() throws SnmpException
	{
		try
		{
			String localAddress = m_protocolOptions.getLocalAddress();
			InetAddress localHost = InetAddress.getByName((null == localAddress) ? "0.0.0.0" : localAddress);
			DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(localHost, m_localPort));

			SecurityProtocols protocols = new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility);
			m_usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 0);
			MessageDispatcher dispatcher = new MessageDispatcherImpl();
			dispatcher.addMessageProcessingModel(new MPv1());
			dispatcher.addMessageProcessingModel(new MPv2c());
			dispatcher.addMessageProcessingModel(new MPv3(m_usm.getLocalEngineID().getValue(), null, protocols,
					SecurityModels.getCollection(new SecurityModel[] { m_usm }), CounterSupport.getInstance()));

			// Take the agent's reports on a failed authentication (wrong digest), which come at
			// noAuthNoPriv; snmp4j drops them by default and the request times out.
			SNMP4JSettings.setReportSecurityLevelStrategy(SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
			m_snmp = new Snmp(dispatcher, transport);
			applyTimeoutPolicy();
			m_snmp.listen();
		}
		catch (IOException e)
		{
			m_snmp = null;
			throw new SnmpException("Cannot open session: " + e.getMessage());
		}
	}

	public void close()
	{
		if (null != m_snmp)
		{
			try
			{
				m_snmp.close();
			}
			catch (IOException e)
			{
				// The socket is gone either way.
			}
			m_snmp = null;
		}
	}

	public int getTimeout()
	{
		return m_timeout;
	}

	/**
	 * @param timeout time in ms to wait for an answer to each try.
	 */
	public void setTimeout(int timeout)
	{
		m_timeout = timeout;
	}

	public int getRetries()
	{
		return m_retries;
	}

	/**
	 * @param retries how many times a request is sent again when no answer comes.
	 */
	public void setRetries(int retries)
	{
		m_retries = retries;
	}

	public void setTimeoutPolicy(TimeoutPolicy timeoutPolicy)
	{
		m_timeoutPolicy = timeoutPolicy;
		applyTimeoutPolicy();
	}

	private void applyTimeoutPolicy()
	{
		if ((null == m_snmp) || (null == m_timeoutPolicy))
		{
			return;
		}
		final TimeoutPolicy policy = m_timeoutPolicy;
		m_snmp.setTimeoutModel(new TimeoutModel()
		{
			@Override
			public long getRetryTimeout(int retryCount, int totalNumberOfRetries, long targetTimeout)
			{
				return policy.calculateTimeout(retryCount, (int)targetTimeout);
			}

			@Override
			public long getRequestTimeout(int totalNumberOfRetries, long targetTimeout)
			{
				long total = 0;
				for (int i = 0; i <= totalNumberOfRetries; i++)
				{
					total += policy.calculateTimeout(i, (int)targetTimeout);
				}
				return total;
			}
		});
	}

	public int getVersion()
	{
		return m_version;
	}

	/**
	 * @param version SnmpAPI.SNMP_VERSION_1 or SnmpAPI.SNMP_VERSION_3.
	 */
	public void setVersion(int version)
	{
		m_version = version;
	}

	/**
	 * @return the session's options, never null; requests whose PDU has no options of its own go
	 *         to the host and port they name.
	 */
	public UDPProtocolOptions getProtocolOptions()
	{
		return m_protocolOptions;
	}

	public void setProtocolOptions(UDPProtocolOptions protocolOptions)
	{
		m_protocolOptions = protocolOptions;
	}

	public void setLocalPort(int localPort)
	{
		m_localPort = localPort;
	}

	public void setCommunity(String community)
	{
		m_community = community;
	}

	/**
	 * @return the remote host of the session's options.
	 */
	public String getPeername()
	{
		return m_protocolOptions.getRemoteHost();
	}

	public void setPeername(String peername)
	{
		m_protocolOptions.setRemoteHost(peername);
	}

	/**
	 * @return the remote port of the session's options.
	 */
	public int getRemotePort()
	{
		return m_protocolOptions.getRemotePort();
	}

	public void setRemotePort(int remotePort)
	{
		m_protocolOptions.setRemotePort(remotePort);
	}

	/**
	 * Sends the request and waits for the answer.
	 *
	 * @return the answer (a response, or a report for a v3 request the agent refused), or null
	 *         when no answer came within the timeout and retries.
	 * @throws SnmpException when the session is not open, the host is unknown, a v3 user is not in
	 *         the USM user table, or the request cannot be encoded or sent.
	 */
	public SnmpPDU syncSend(SnmpPDU request) throws SnmpException
	{
		if (null == m_snmp)
		{
			throw new SnmpException("Session is not open");
		}
		UDPProtocolOptions options = (null != request.getProtocolOptions()) ? request.getProtocolOptions() : m_protocolOptions;
		UdpAddress address = toAddress(options.getRemoteHost(), options.getRemotePort());

		PDU pdu;
		Target<UdpAddress> target;
		if (SnmpAPI.SNMP_VERSION_3 == m_version)
		{
			USMUserTable users = (USMUserTable)m_api.getSecurityProvider().getTable(USM_SECURITY_MODEL);
			USMUserEntry user = users.getEntry(request.getUserName(), request.getContextID());
			if (null == user)
			{
				throw new SnmpException("No USM user entry for this user and engine");
			}
			// Give snmp4j the user's current localized keys.
			user.addLocalizedUser(m_usm);

			ScopedPDU scopedPDU = new ScopedPDU();
			scopedPDU.setContextEngineID(new OctetString(request.getContextID()));
			scopedPDU.setContextName(new OctetString(request.getContextName()));
			pdu = scopedPDU;
			target = new UserTarget<>(address, new OctetString(request.getUserName()), request.getContextID(),
					toSnmp4jSecurityLevel(user.getSecurityLevel()));
		}
		else
		{
			pdu = (SnmpAPI.SNMP_VERSION_1 == m_version) ? new PDUv1() : new PDU();
			CommunityTarget<UdpAddress> communityTarget = new CommunityTarget<>(address, new OctetString(m_community));
			communityTarget.setVersion(m_version);
			target = communityTarget;
		}
		target.setTimeout(m_timeout);
		target.setRetries(m_retries);

		pdu.setType(request.getCommand() & 0xFF);
		pdu.setRequestID(new Integer32(request.getReqid()));
		for (SnmpVarBind binding : request.getVariableBindings())
		{
			pdu.add(binding.toVariableBinding());
		}

		ResponseEvent<UdpAddress> event;
		try
		{
			event = m_snmp.send(pdu, target);
		}
		catch (IOException e)
		{
			throw new SnmpException("Cannot send to " + address + ": " + e.getMessage());
		}
		if (null != event.getError())
		{
			throw new SnmpException("Cannot send to " + address + ": " + event.getError().getMessage());
		}
		if (null == event.getResponse())
		{
			return null;
		}
		return new SnmpPDU(event.getResponse(), m_community, String.valueOf(event.getPeerAddress()));
	}

	/**
	 * Asks the SNMPv3 engine at host:port for its engine ID (RFC 3414 discovery).
	 *
	 * @return the engine ID, or null when no engine answered within the timeout.
	 */
	byte[] discoverEngineID(String host, int port, int timeout) throws SnmpException
	{
		if (null == m_snmp)
		{
			throw new SnmpException("Session is not open");
		}
		return m_snmp.discoverAuthoritativeEngineID(toAddress(host, port), timeout);
	}

	private static UdpAddress toAddress(String host, int port) throws SnmpException
	{
		if (null == host)
		{
			throw new SnmpException("No remote host");
		}
		try
		{
			return new UdpAddress(InetAddress.getByName(host), port);
		}
		catch (UnknownHostException e)
		{
			throw new SnmpException("Unknown host " + host);
		}
	}

	/**
	 * The USM levels here are 0 noAuthNoPriv, 1 authNoPriv and 3 authPriv; snmp4j counts 1, 2, 3.
	 */
	private static int toSnmp4jSecurityLevel(int level)
	{
		switch (level)
		{
		case 1:
			return SecurityLevel.AUTH_NOPRIV;
		case 3:
			return SecurityLevel.AUTH_PRIV;
		default:
			return SecurityLevel.NOAUTH_NOPRIV;
		}
	}
}
