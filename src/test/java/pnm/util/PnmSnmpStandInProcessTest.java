package pnm.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * PnmSnmp v3 against the stand-in device started in a process of its own, as the README starts it,
 * so no agent runs in this JVM: the build gives each test class a JVM of its own (reuseForks), as
 * the stand-in sets snmp4j's settings JVM-wide where PnmSnmpTest starts it.
 */
public class PnmSnmpStandInProcessTest
{
	@Test
	public void v3GetAndSetWithAWrongPasswordGetTheWrongDigestError() throws Exception
	{
		// Binding port 0 gets a free loopback port; the socket is closed again so the child
		// process can bind it.
		int port;
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		Process agent = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "pnm.device.StandInAgent", Integer.toString(port),
				"stubs/pnm/device/agent-oids.txt", PnmSnmpTest.COMMUNITY, PnmSnmpTest.USER, PnmSnmpTest.AUTH_PASSWORD,
				PnmSnmpTest.PRIV_PASSWORD).redirectErrorStream(true).start();
		try
		{
			// It prints its port once it answers.
			BufferedReader output = new BufferedReader(new InputStreamReader(agent.getInputStream()));
			// Blocks on the child's output until a line contains "answering", so no request goes
			// out before the agent has bound the port.
			for (String line = ""; !line.contains("answering"); line = output.readLine())
			{
			}
			PnmSnmp.setRemotePort(port);
			PnmSnmp.snmpv3SetTimeout(2000);
			Object[] v3 = PnmSnmpTest.connectV3("wrongpassword");
			assertEquals(PnmSnmp.SNMP_ERR_WRONG_DIGEST, PnmSnmp.snmpGet(PnmSnmpTest.HOST,
					new Object[] { PnmSnmpTest.SYS_DESCR }, new Object[1], null, v3[0], v3[1]));
			// The error list is static, so it is emptied first and get(0) below can only be this
			// set's error.
			SnmpWriteErrorList.clear();
			assertEquals(PnmSnmp.SNMP_ERR_WRONG_DIGEST, PnmSnmp.snmpSet(PnmSnmpTest.HOST, new Object[] { PnmSnmpTest.SYS_NAME },
					new byte[] { 4 }, new Object[] { "changed" }, null, v3[0], v3[1]));
			assertEquals(PnmSnmpTest.SYS_NAME, SnmpWriteErrorList.getErrorsList().get(0).getOid());
		}
		finally
		{
			// In finally, so the child JVM is stopped even when an assertion fails.
			agent.destroy();
		}
	}
}
