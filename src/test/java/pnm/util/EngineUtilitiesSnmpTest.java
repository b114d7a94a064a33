/*
 * Runs one StandInAgent for the whole class. Each test registers ResetRequired or ApplyRequired
 * metadata naming an OID, calls EngineUtilities, and reads the OID's .0 instance back to see that
 * the value 1 was set. The metadata is deleted in finally, so no tag registered here outlives its
 * test.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import pnm.config.configmetadata.ApplyRequired;
import pnm.config.configmetadata.ResetRequired;
import pnm.device.StandInAgent;

/**
 * EngineUtilities' device calls against the stand-in device: reset, apply changes and the reset
 * provisioning flag.
 */
public class EngineUtilitiesSnmpTest
{
	private static final String HOST = PnmSnmpTest.HOST;
	/**
	 * These are object OIDs as the metadata gives them; read() adds the .0 instance before the
	 * GET.
	 */
	private static final String RESET_OID = ".1.3.6.1.4.1.161.3.5.30.1";
	private static final String APPLY_OID = ".1.3.6.1.4.1.161.3.5.31.1";

	private static StandInAgent c_agent;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		c_agent = PnmSnmpTest.startAgent();
		// The EngineUtilities calls below get null credentials, so the community the agent answers
		// to is supplied through this property.
		System.setProperty("css.snmp.communitystring", PnmSnmpTest.COMMUNITY);
	}

	@AfterClass
	public static void tearDownClass() throws Exception
	{
		c_agent.stop();
	}

	/** The attributes of a ResetRequired or ApplyRequired tag: INTEGER (syntax 2) value 1. */
	private static Attributes metadata(String oid)
	{
		AttributesImpl attrs = new AttributesImpl();
		attrs.addAttribute("", "", "field_name", "CDATA", "device_field");
		attrs.addAttribute("", "", "oid", "CDATA", oid);
		attrs.addAttribute("", "", "value", "CDATA", "1");
		attrs.addAttribute("", "", "syntax", "CDATA", "2");
		return attrs;
	}

	/** Reads the scalar instance (oid.0) from the stand-in. */
	private static Object read(String oid)
	{
		Object[] values = new Object[1];
		assertEquals(PnmSnmp.SUCCESS, PnmSnmp.snmpGet(HOST, new Object[] { oid + ".0" }, values, PnmSnmpTest.COMMUNITY, null, null));
		return values[0];
	}

	@Test
	public void resetDeviceSetsTheOidTheMetadataNames()
	{
		ResetRequired meta = new ResetRequired();
		meta.setAttributes(metadata(RESET_OID));
		try
		{
			// The metadata must be registered before the call, because the call takes the OID and
			// the value from it.
			assertTrue(EngineUtilities.resetDevice(HOST, null, null));
			assertEquals(Integer.valueOf(1), read(RESET_OID));
		}
		finally
		{
			// The tag is deleted even when an assertion fails, so the next test starts without it.
			ResetRequired.delete(meta);
		}
	}

	@Test
	public void sendApplyChangesToDeviceSetsTheOidTheMetadataNames()
	{
		ApplyRequired meta = new ApplyRequired();
		meta.setAttributes(metadata(APPLY_OID));
		try
		{
			assertTrue(EngineUtilities.sendApplyChangesToDevice(HOST, null, null));
			assertEquals(Integer.valueOf(1), read(APPLY_OID));
		}
		finally
		{
			ApplyRequired.delete(meta);
		}
	}

	@Test
	public void getResetProvisioningFlagReadsTheFlag()
	{
		assertTrue(EngineUtilities.getResetProvisioningFlag(HOST, null, null));
	}
}
