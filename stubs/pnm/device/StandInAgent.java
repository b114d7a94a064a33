/*
 * Stand-in for the device, which is not part of this project and can't be had: a plain SNMP agent
 * written for this project (not the device's software), working through org.snmp4j. The program
 * talks to it instead of a device; see the README for the command line.
 */
package pnm.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.SNMP4JSettings;
import org.snmp4j.Snmp;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.DefaultCounterListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in SNMP agent on the loopback address. It answers GET, GETNEXT and SET from an OID table
 * loaded from a text file (agent-oids.txt beside this class), for one community (SNMPv1/v2c) and
 * one SNMPv3 USM user (HMAC-SHA authentication, AES-128 privacy, the program's default protocols).
 * <p>
 * SET is all or nothing and is refused with the codes the program explains in SnmpWriteError:
 * noSuchName (2) for an OID not in the table, badValue (3) for a value of another type, readOnly (4)
 * for a read-only OID. A GET or GETNEXT that finds nothing gives noSuchName in v1 and the
 * noSuchObject / endOfMibView values in v2c and v3. Requests with another community or user are
 * not answered.
 */
public class StandInAgent implements CommandResponder
{
	private final TreeMap<OID, Entry> m_table = new TreeMap<>();
	private final OctetString m_community;
	private final OctetString m_user;
	private final OctetString m_authPassword;
	private final OctetString m_privPassword;
	private Snmp m_snmp = null;

	/** One row of the table. */
	private static final class Entry
	{
		Variable m_value;
		final boolean m_writable;

		Entry(Variable value, boolean writable)
		{
			m_value = value;
			m_writable = writable;
		}
	}

	/**
	 * @param tableFile the OID table: one "OID TYPE ACCESS VALUE" line per OID, where TYPE is
	 *        INTEGER, STRING, OID, IPADDRESS, COUNTER32, GAUGE32 or TIMETICKS and ACCESS is ro or
	 *        rw; blank lines and lines starting with # are skipped.
	 * @param authPassword and privPassword: at least 8 characters (RFC 3414).
	 */
	public StandInAgent(String tableFile, String community, String user, String authPassword, String privPassword)
			throws IOException
	{
		m_community = new OctetString(community);
		m_user = new OctetString(user);
		m_authPassword = new OctetString(authPassword);
		m_privPassword = new OctetString(privPassword);
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(tableFile), StandardCharsets.UTF_8))
		{
			String line;
			while (null != (line = reader.readLine()))
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
				{
					continue;
				}
				String[] parts = line.split("\\s+", 4);
				String value = (parts.length > 3) ? parts[3] : "";
				OID oid = new OID(parts[0].startsWith(".") ? parts[0].substring(1) : parts[0]);
				m_table.put(oid, new Entry(toVariable(parts[1], value), "rw".equals(parts[2])));
			}
		}
	}

	private static Variable toVariable(String type, String value)
	{
		switch (type)
		{
		case "INTEGER":
			return new Integer32(Integer.parseInt(value));
		case "STRING":
			return new OctetString(value);
		case "OID":
			return new OID(value.startsWith(".") ? value.substring(1) : value);
		case "IPADDRESS":
			return new IpAddress(value);
		case "COUNTER32":
			return new Counter32(Long.parseLong(value));
		case "GAUGE32":
			return new Gauge32(Long.parseLong(value));
		case "TIMETICKS":
			return new TimeTicks(Long.parseLong(value));
		default:
			throw new IllegalArgumentException("Unknown type in OID table: " + type);
		}
	}

	/**
	 * Starts answering on the loopback address.
	 *
	 * @param port the UDP port, 0 for a free one.
	 * @return the port it listens on.
	 */
	public int start(int port) throws IOException
	{
		DefaultUdpTransportMapping transport =
				new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port));

		SecurityProtocols protocols = new SecurityProtocols(SecurityProtocols.SecurityProtocolSet.maxCompatibility);
		CounterSupport counters = new CounterSupport();
		counters.addCounterListener(new DefaultCounterListener());
		USM usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 1, counters);
		usm.addUser(new UsmUser(m_user, AuthSHA.ID, m_authPassword, PrivAES128.ID, m_privPassword));

		MessageDispatcher dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		dispatcher.addMessageProcessingModel(new MPv3(usm.getLocalEngineID().getValue(), null, protocols,
				SecurityModels.getCollection(new SecurityModel[] { usm }), counters));

		// Reports on a failed authentication (wrong digest) go out at noAuthNoPriv, as a manager
		// without the right key can read only those.
		SNMP4JSettings.setReportSecurityLevelStrategy(SNMP4JSettings.ReportSecurityLevelStrategy.noAuthNoPrivIfNeeded);
		m_snmp = new Snmp(dispatcher, transport);
		m_snmp.addCommandResponder(this);
		m_snmp.listen();
		return transport.getListenAddress().getPort();
	}

	public void stop() throws IOException
	{
		if (null != m_snmp)
		{
			m_snmp.close();
			m_snmp = null;
		}
	}

	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event)
	{
		PDU request = event.getPDU();
		OctetString principal = new OctetString(event.getSecurityName());
		boolean v3 = (MPv3.ID == event.getMessageProcessingModel());
		if ((null == request) || !principal.equals(v3 ? m_user : m_community))
		{
			return;
		}
		boolean v1 = (MPv1.ID == event.getMessageProcessingModel());

		PDU response = (PDU)request.clone();
		response.setType(PDU.RESPONSE);
		List<VariableBinding> bindings = new ArrayList<>();
		int errorStatus = PDU.noError;
		int errorIndex = 0;

		switch (request.getType())
		{
		case PDU.GET:
		case PDU.GETNEXT:
			for (int i = 0; (i < request.size()) && (PDU.noError == errorStatus); i++)
			{
				OID oid = request.get(i).getOid();
				Map.Entry<OID, Entry> found = (PDU.GET == request.getType())
						? (m_table.containsKey(oid) ? Map.entry(oid, m_table.get(oid)) : null)
						: m_table.higherEntry(oid);
				if (null != found)
				{
					bindings.add(new VariableBinding(found.getKey(), found.getValue().m_value));
				}
				else if (v1)
				{
					errorStatus = PDU.noSuchName;
					errorIndex = i + 1;
				}
				else
				{
					bindings.add(new VariableBinding(oid, (PDU.GET == request.getType()) ? Null.noSuchObject : Null.endOfMibView));
				}
			}
			break;
		case PDU.SET:
			for (int i = 0; (i < request.size()) && (PDU.noError == errorStatus); i++)
			{
				VariableBinding binding = request.get(i);
				Entry entry = m_table.get(binding.getOid());
				if (null == entry)
				{
					errorStatus = PDU.noSuchName;
				}
				else if (!entry.m_writable)
				{
					errorStatus = PDU.readOnly;
				}
				else if (entry.m_value.getSyntax() != binding.getVariable().getSyntax())
				{
					errorStatus = PDU.badValue;
				}
				errorIndex = (PDU.noError == errorStatus) ? 0 : i + 1;
			}
			if (PDU.noError == errorStatus)
			{
				for (VariableBinding binding : request.getVariableBindings())
				{
					m_table.get(binding.getOid()).m_value = binding.getVariable();
				}
			}
			bindings.addAll(request.getVariableBindings());
			break;
		default:
			return;
		}

		if (PDU.noError != errorStatus)
		{
			// An error answer carries the request's bindings unchanged.
			bindings.clear();
			bindings.addAll(request.getVariableBindings());
		}
		response.setVariableBindings(bindings);
		response.setErrorStatus(errorStatus);
		response.setErrorIndex(errorIndex);
		try
		{
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		}
		catch (MessageException e)
		{
			System.err.println("StandInAgent - cannot answer: " + e.getMessage());
		}
	}

	/**
	 * Usage: StandInAgent port oid-table-file community user auth-password priv-password
	 * (port 0 picks a free one). Runs until killed.
	 */
	public static void main(String[] args) throws Exception
	{
		if (6 != args.length)
		{
			System.err.println("Usage: pnm.device.StandInAgent <port> <oid-table-file> <community> <user> <auth-password> <priv-password>");
			System.exit(2);
		}
		StandInAgent agent = new StandInAgent(args[1], args[2], args[3], args[4], args[5]);
		int port = agent.start(Integer.parseInt(args[0]));
		System.out.println("StandInAgent answering on " + InetAddress.getLoopbackAddress().getHostAddress() + " port " + port);
		Thread.currentThread().join();
	}
}
