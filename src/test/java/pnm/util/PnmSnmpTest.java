/*
 * Starts a StandInAgent from its OID file on a free loopback port and points PnmSnmp at it. The
 * tests then run v1 GET, SET and GETNEXT, v3 calls with right and wrong auth passwords, and a
 * timeout. PnmSnmp holds the remote port and the timeout statically, so a test that changes them
 * puts them back in finally. v1 calls pass the community and nulls for the v3 arguments; v3 calls
 * pass a null community plus the user and engine from connectV3.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pnm.device.StandInAgent;

/**
 * PnmSnmp against the stand-in device on a free loopback port: v1 GET, SET and GETNEXT, v3 GET
 * and SET, and a timeout.
 */
public class PnmSnmpTest
{
	/**
	 * These are package-visible so the other test classes in pnm.util use the same host,
	 * credentials and OIDs.
	 */
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	static final String COMMUNITY = "stand-in";
	static final String USER = "pnmuser";
	static final String AUTH_PASSWORD = "authpassword";
	static final String PRIV_PASSWORD = "privpassword";
	static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";
	static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";
	static final String SYS_LOCATION = ".1.3.6.1.2.1.1.6.0";
	static final String APPLY_CHANGES = ".1.3.6.1.4.1.161.3.5.31.1.0";

	private static StandInAgent c_agent;
	private static int c_port;

	/**
	 * Starts the stand-in on a free loopback port and points PnmSnmp at it.
	 */
	static StandInAgent startAgent() throws Exception
	{
		StandInAgent agent = new StandInAgent("stubs/pnm/device/agent-oids.txt", COMMUNITY, USER, AUTH_PASSWORD, PRIV_PASSWORD);
		// start(0) binds a free port and returns the one it got.
		PnmSnmp.setRemotePort(agent.start(0));
		PnmSnmp.setTimeOut(2000);
		return agent;
	}

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		c_agent = startAgent();
		// Kept so that getTimesOutWhereNothingAnswers can point PnmSnmp back at the agent.
		c_port = PnmSnmp.getRemotePort();
	}

	@AfterClass
	public static void tearDownClass() throws Exception
	{
		c_agent.stop();
	}

	/** Discovers the stand-in's engine and adds the user with the given auth password, authPriv. */
	static Object[] connectV3(String authPassword)
	{
		// The user entry below is built from the engine found here, so discovery must come first.
		Object engine = PnmSnmp.snmpCheckDeviceVersion(HOST, 2000);
		assertNotNull("engine discovery", engine);
		assertTrue(PnmSnmp.snmpv3SetSessionProtocolOptions(HOST, PnmSnmp.getRemotePort()));
		Object user = PnmSnmp.snmpv3UpdateConnectionParameters(engine, USER, authPassword.getBytes(),
				PRIV_PASSWORD.getBytes(), Integer.toString(PnmSnmp.AUTH_PRIV));
		assertNotNull("user entry", user);
		// The array is ordered the way snmpGet and snmpSet take its values: user, then engine.
		return new Object[] { user, engine };
	}

	@Test
	public void v1GetReadsAValueTheDeviceHolds()
	{
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] { SYS_DESCR }, values, COMMUNITY, null, null));
		assertEquals("Stand-in SNMP device", values[0]);
	}

	@Test
	public void v1SetChangesTheValueAndGetReadsIt()
	{
		// Syntax byte 4 is OCTET STRING in ASN.1, which matches the string value.
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpSet(HOST, new Object[] { SYS_NAME }, new byte[] { 4 },
				new Object[] { "renamed" }, COMMUNITY, null, null));
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] { SYS_NAME }, values, COMMUNITY, null, null));
		assertEquals("renamed", values[0]);
	}

	@Test
	public void v1SetWithAValueThatCannotBeConvertedSendsNothing()
	{
		// "ten" cannot become an INTEGER (syntax 2), so the whole SET fails before sending, and
		// SYS_LOCATION keeps the "lab" it has in the agent's file.
		assertEquals(PnmSnmp.FAIL, PnmSnmp.snmpSet(HOST, new Object[] { APPLY_CHANGES, SYS_LOCATION }, new byte[] { 2, 4 },
				new Object[] { "ten", "moved" }, COMMUNITY, null, null));
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] { SYS_LOCATION }, values, COMMUNITY, null, null));
		assertEquals("lab", values[0]);
	}

	@Test
	public void getNextWalksTheSystemGroup()
	{
		List<Object> names = new ArrayList<>();
		Object[] oid = { ".1.3.6.1.2.1.1" };
		Object[] name = new Object[1];
		Object[] value = new Object[1];
		// Each returned name is fed back as the next starting point. The walk stops at the first
		// name outside the system group's prefix, or at any result other than SUCCESS.
		while (PnmSnmp.SUCCESS == PnmSnmp.snmpGetNext(HOST, oid, name, value, COMMUNITY, null, null)
				&& ((String)name[0]).startsWith(".1.3.6.1.2.1.1."))
		{
			names.add(name[0]);
			oid[0] = name[0];
		}
		assertEquals(List.of(".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.1.4.0",
				".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.6.0"), names);
	}

	@Test
	public void v3SetOfReadOnlyOidIsReportedInWriteErrorList()
	{
		Object[] v3 = connectV3(AUTH_PASSWORD);
		// The error list is shared static state, so it is emptied before the SET whose errors are
		// counted.
		SnmpWriteErrorList.clear();
		assertEquals(PnmSnmp.SNMP_ERR_READONLY, PnmSnmp.snmpSet(HOST, new Object[] { SYS_DESCR }, new byte[] { 4 },
				new Object[] { "changed" }, null, v3[0], v3[1]));
		assertEquals(1, SnmpWriteErrorList.getErrorsList().size());
		assertEquals(SYS_DESCR, SnmpWriteErrorList.getErrorsList().get(0).getOid());
		assertTrue(SnmpWriteErrorList.errorMessages().contains("read-only"));
	}

	@Test
	public void v3SetRefusedForAWrongPasswordIsReportedInWriteErrorList()
	{
		Object[] v3 = connectV3("wrongpassword");
		SnmpWriteErrorList.clear();
		// The refused SET is still logged against the OID it tried to write.
		assertEquals(PnmSnmp.SNMP_ERR_WRONG_DIGEST, PnmSnmp.snmpSet(HOST, new Object[] { SYS_NAME }, new byte[] { 4 },
				new Object[] { "changed" }, null, v3[0], v3[1]));
		assertEquals(SYS_NAME, SnmpWriteErrorList.getErrorsList().get(0).getOid());
	}

	@Test
	public void v3GetWithTheRightPassword()
	{
		Object[] v3 = connectV3(AUTH_PASSWORD);
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] { SYS_DESCR }, values, null, v3[0], v3[1]));
		assertEquals("Stand-in SNMP device", values[0]);
	}

	@Test
	public void v3GetWithAWrongPasswordIsRefused()
	{
		Object[] v3 = connectV3("wrongpassword");
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SNMP_ERR_WRONG_DIGEST, PnmSnmp.snmpGet(HOST, new Object[] { SYS_DESCR }, values, null, v3[0], v3[1]));
	}

	@Test
	public void getTimesOutWhereNothingAnswers() throws Exception
	{
		// The socket holds the port but never answers; a 300 ms timeout keeps the wait short.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			PnmSnmp.setRemotePort(silent.getLocalPort());
			PnmSnmp.setTimeOut(300);
			Object[] values = new Object[1];
			assertEquals(PnmSnmp.TIMEOUT, PnmSnmp.snmpGet(HOST, new Object[] { SYS_DESCR }, values, COMMUNITY, null, null));
		}
		finally
		{
			PnmSnmp.setRemotePort(c_port);
			PnmSnmp.setTimeOut(2000);
		}
	}
}
