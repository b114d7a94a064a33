package pnm.util;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Makes the loggers that PnmLogger.getPnmLogger hands out.
 */
public class PnmLoggerFactory implements LoggerFactory
{
	@Override
	public Logger makeNewLoggerInstance(String name)
	{
		// Loggers made through this factory are PnmLogger instances, not plain log4j ones.
		return new PnmLogger(name);
	}
}
