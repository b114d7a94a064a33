/*
 * Translates numeric audit codes into log4j levels and writes audit messages through one shared
 * PnmLogger, checking each message against that logger's effective level first; panic logs an
 * error and then ends the process.
 */
package pnm.util;

import org.apache.log4j.Level;

public class Audit implements AuditConstants
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(Audit.class);

	protected Audit()
	{
	}

	public static void initAudit(int source_id, String hostname)
	{
	}

	public static void setAuditOff()
	{
	}


	public static void setAuditOn(int level)
	{
	}

	
	/**
	 * Codes not listed fall back to DEBUG after a warning, so the result is never null; for
	 * example 1002 gives ERROR, while 999 logs a warning and gives DEBUG.
	 */
	protected static Level getMappedLevel(int auditLevel)
	{
		Level result = null;
		switch(auditLevel)
		{
		case 3:
		case 8:
		case 10:
		case 14:
		case 101:
		case 102:
		case 103:
		case 1004:
		case 1005:
		case 1006:
		case 1007:
		case 1008:
			result = Level.DEBUG;
			break;
		case 1002:
			result = Level.ERROR;
			break;
		case 1001:
			result = Level.FATAL;
			break;
		case 1003:
			result = Level.WARN;
			break;
		case 1009:
		case 1010:
		case 1011:
		case 1012:
			result = Level.TRACE;
			break;
		default:
			LOG.warn("Undefined audit level " + auditLevel + " using DEBUG");
			result = Level.DEBUG;
		}
		return result;
	}
	public static void audit(int level, String name, String message)
	{
		Level calllog = getMappedLevel(level);
		if (calllog.isGreaterOrEqual(LOG.getEffectiveLevel()))
			LOG.log(calllog, message);
	}

	public static void error(String name, String message)
	{
		if (Level.ERROR.isGreaterOrEqual(LOG.getEffectiveLevel()))
			LOG.error(message);
	}

	public static void panic(int reason, String name, String message)
	{
		error(name, message);
		// The reason code becomes the process exit status, so nothing after this call runs.
		System.exit(reason);
	}

	public static void setBatchMode(String file)
	{
	}

	public static void setGUIMode()
	{
	}

}
