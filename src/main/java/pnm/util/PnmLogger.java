package pnm.util;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class PnmLogger extends Logger {

	private static Logger sysErrLogger = Logger.getLogger("SYSERR");

	private static LoggerFactory loggerFactory = new PnmLoggerFactory();
	private static final String CLASS_NAME = PnmLogger.class.getName() + ".";

	protected static LinkedHashSet<PnmLogger> logHash = new LinkedHashSet<PnmLogger>();
	protected static Level logLevel = Level.WARN;

	/**
	 * Retrieve or create a Pnm Logger for a specified dotted-name. If it exists
	 * it will be returned. Otherwise a new one will be created and recorded in
	 * the pool. The Logger will be set to the pool's current global level
	 * setting, which may be over-ridden. Callers should hold a reference to the
	 * newly created Logger
	 * 
	 * @param clazz
	 *            A Class reference, which should be dot-separated (use Java
	 *            Reflection API)
	 * @return a Logger
	 */
	public static PnmLogger getPnmLogger(Class<?> clazz) {
		PnmLogger result = (PnmLogger) Logger.getLogger(clazz.getName(), loggerFactory);
		// Only loggers seen here for the first time get the pool level; later calls return the
		// logger without resetting its level.
		if (!logHash.contains(result)) {
			result.setLevel(logLevel);
			logHash.add(result);
		}
		return result;
	}

	/**
	 * Override method to use PnmLogger - WARNING: This will NOT enter the
	 * object in the PnmLogger set of loggers, and its level WILL NOT be set by
	 * setLevelForAllLoggers.
	 * 
	 * @param name
	 *            Name (or dot-name) of the logger
	 * @return A Pnm Logger
	 */
	public static Logger getLogger(String name) {
		return Logger.getLogger(name, loggerFactory);
	}

	/**
	 * Instance of this just reroutes to our specific version.
	 * 
	 * @param args
	 *            Name of the logger
	 */
	protected PnmLogger(String args) {
		super(args);
	}

	@Deprecated
	public void enter(String message) {
	}

	@Deprecated
	public void enter(String message, Object... args) {
	}

	@Deprecated
	public void exit(String message) {
	}

	@Deprecated
	public void exit(String message, Object result) {
	}

	@Deprecated
	public void exit(String message, Object[] result) {
	}

	public void trace(Object... args) {

		Level calllog = Level.TRACE;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			// Passing this class's name as FQCN lets log4j report the real caller's location
			// instead of this wrapper.
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	public void error(Object... args) {

		Level calllog = Level.ERROR;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	public void warn(Object... args) {

		Level calllog = Level.WARN;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	public void debug(Object... args) {
		Level calllog = Level.DEBUG;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	public void info(Object... args) {

		Level calllog = Level.INFO;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	public void fatal(Object... args) {

		Level calllog = Level.FATAL;
		if (calllog.isGreaterOrEqual(getEffectiveLevel())) {
			super.forcedLog(CLASS_NAME, calllog, formatArray(args), null);
		}
	}

	@Deprecated
	public boolean isEnterEnabled() {
		return super.isTraceEnabled();
	}

	@Deprecated
	public boolean isExitEnabled() {
		return super.isTraceEnabled();
	}

	protected String formatCommaArray(Object[] o) {
		StringBuilder str = new StringBuilder();
		if (null != o) {
			if (0 < o.length) {
				str.append(o[0]);
				for (int i = 1; i < o.length; i++) {
					str.append(", ");
					str.append(o[i]);
				}
			}
		}
		return str.toString();
	}

	protected String formatArray(Object[] o) {
		StringBuilder str = new StringBuilder();
		if (null != o) {
			if (0 < o.length) {
				for (Object obj : o) {
					// Arguments are joined with no separator, and a null element appears as
					// "null"; a null or empty array yields an empty string.
					str.append(obj);
				}
			}
		}
		return str.toString();
	}

	/**
	 * Iterates over all loggers in the hash and sets the level to the level
	 * specified. WARNING: Level locking is assumed both for use of this method
	 * AND for creation of any new loggers
	 * 
	 * @param level
	 *            Level to set the loggers in the hash table to...
	 */
	public static void setLevelForAllLoggers(Level level) {

		synchronized (logHash) {
			// The stored default for new loggers comes from css.logging.level, or ALL if absent or
			// unparsable, not from the level argument.
			logLevel = Level.toLevel(System.getProperty("css.logging.level"), Level.ALL);
			Iterator<PnmLogger> hashIterator = logHash.iterator();
			if (null != hashIterator) {
				while (hashIterator.hasNext()) {
					PnmLogger logger = hashIterator.next();
					if (null != logger) {
						// Existing pooled loggers get the argument level, so new loggers may end
						// up at a different level from existing ones.
						logger.setLevel(level);
					}
				}
			}
		}
	}

	/**
	 * Used for redirecting System.err calls(exception.printStackTrace()) to
	 * logs.
	 */
	public static void redirectSystemErrToLogs() {
		// Log all exception prints to logs
		System.setErr(new PrintStream(new LogOutputStream(sysErrLogger, Level.FATAL), true));
	}

}
