/*
 * Manages a single session log file and zips it on shutdown. The first getInstance builds a
 * file-only log4j2 configuration that reuses the pattern of the current configuration and caps the
 * root level at INFO. It installs that configuration unless the css.logging.config property says
 * Console, and keeps the previous configuration. safeClose shuts log4j down and zips the log on a
 * background thread. The zip step tells instance observers when it starts and finishes, restores
 * the previous configuration, and either zips the log or deletes it if it is empty.
 */
package pnm.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.layout.PatternLayout;

import pnm.util.path.PathConstants;

/**
 * Singleton class to manage logging utilities
 * <p>
 * Holds initial configuration to give an opportunity
 * to return to the initial log configuration before zipping logs
 */
public class LogManager extends Observable
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(LogManager.class);
	/**
	 * Set only by setAllLoggingEnabledDuringSessionFlag and never cleared here; once set,
	 * needsDetailedLoggingNotification returns true for the rest of the run.
	 */
	private static boolean isAllLoggingEnabledDuringSession = false;
	/**
	 * Description for observers respond
	 *
	 * Type {@value STARTED_ZIPPING} is sent before the zipping process
	 * is started.
	 */
	public static final String STARTED_ZIPPING = "StartedZipping";
	/**
	 * Description for observers respond
	 *
	 * Type {@value FINISHED_ZIPPING} is sent after the zipping process
	 * is finished.
	 */
	public static final String FINISHED_ZIPPING = "FinishedZipping";

	/**
	 * Created on the first getInstance call.
	 */
	private static LogManager logManagerInstance = null;
	private static final String DATE_FORMAT_FOR_FILE_NAME = "yyyy-MM-dd_HH-mm-ss_SSS";
	/**
	 * Static and separate from the instance's own observers; the only message sent on it is
	 * NO_ZIPPING, when an empty log is deleted.
	 */
	private static final LogManagerObservable LOG_MANAGER_OBSERVABLE = new LogManagerObservable();
	
	/**
	 * Fixed once per instance; both the file appender path and zipLogs use getPathToLogFile, so
	 * the file that gets zipped is the one that was written to.
	 */
	private final String finalLogName = "css_" + generateTimeDesc() + ".log";
	/**
	 * The configuration that was active before the constructor replaced it; zipLogs switches back
	 * to it before zipping.
	 */
	private final Configuration originConfiguration;
	private static final String LAYOUT_DEFAULT_PATTERN = "%d %-5level [%-20t] %c - %msg%n";
	private static final String PATTERN_KEY = "format";
	private static final String LOGGING_PROPERTY = "Console";

	private LogManager() {

		LoggerContext context = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
		// The internal configuration is built from the context's current configuration before any
		// reconfigure, so it takes its pattern and level from the original setup.
		originConfiguration = reconfigureContext(context, createInternalConfiguration(context.getConfiguration()));
	}

	/**
	 * Uses the value under the format key, or the default pattern when the map is empty or has no
	 * such key.
	 */
	private String resolveLayoutPattern(Map<String, String> contentFormat) {
		return contentFormat
				.entrySet()
				.stream()
				.filter(pair -> PATTERN_KEY.equals(pair.getKey()))
				.findFirst()
				.map(Map.Entry::getValue)
				.orElse(LAYOUT_DEFAULT_PATTERN);
	}

	/**
	 * Takes the content format of the first PatternLayout among the appenders; with none, the
	 * empty map makes resolveLayoutPattern use the default pattern.
	 */
	private Map<String, String> resolveLayoutContentFormat(Configuration remedyConfiguration) {
		return remedyConfiguration.getAppenders()
				.values()
				.stream()
				.map(Appender::getLayout)
				.filter(PatternLayout.class::isInstance)
				.findFirst()
				.map(Layout::getContentFormat)
				.orElse(new HashMap<>());
	}

	private Configuration createInternalConfiguration(Configuration origin) {

		ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
		builder.setStatusLevel(Level.INFO).setConfigurationName("Internal CSS configuration");
		AppenderComponentBuilder handlerBuilder = builder.newAppender("file-appender", "FILE")
				.addAttribute("fileName", getPathToLogFile());
		LayoutComponentBuilder patternBuilder = builder.newLayout("PatternLayout")
				.addAttribute("pattern", resolveLayoutPattern(resolveLayoutContentFormat(origin)));
		handlerBuilder.add(patternBuilder);
		builder.add(handlerBuilder);
		// Only the file appender is attached to the root logger, so appenders from the original
		// configuration get no output while this configuration is active.
		builder.add(builder.newRootLogger(getOptimizedLoggingLevel(origin)).add(builder.newAppenderRef("file-appender")));
		return builder.build();
	}

	private Level getOptimizedLoggingLevel(Configuration origin) {

		Level level = Optional.ofNullable(origin.getRootLogger())
				.map(LoggerConfig::getLevel)
				.orElse(Level.INFO);
		// In log4j2 a lower intLevel means more severe, so WARN (300) or ERROR (200) are kept,
		// while DEBUG (500) or TRACE (600) become INFO (400); a missing root logger also gives
		// INFO.
		return level.intLevel() <= Level.INFO.intLevel() ? level : Level.INFO;
	}

	private boolean isReconfigurationRequired() {
		// Returns true when the property is absent or holds any value other than Console (case
		// ignored).
		return !Optional.ofNullable(System.getProperty("css.logging.config"))
				.map(LOGGING_PROPERTY::equalsIgnoreCase)
				.orElse(Boolean.FALSE);
	}

	private Configuration reconfigureContext(LoggerContext context, Configuration newConfiguration) {

		// Returns the configuration active before the call, whether or not it was replaced;
		// zipLogs ignores this return value.
		Configuration origin = context.getConfiguration();
		if (isReconfigurationRequired()) {
			context.reconfigure(newConfiguration);
		}
		return origin;
	}

	/**
	 * Method to get instance of singleton class
	 * @return Instance of @see LogManager
	 */
	public static LogManager getInstance(){

		if(logManagerInstance==null){
			logManagerInstance = new LogManager();
		}
		return logManagerInstance;
	}

	/**
	 * Method to add observer to LogManager class before invoking safeClose method.
	 * This observer becomes a handler to catch all information about zipping process
	 * of log files.
	 * @param logWarningGenerator - instance of class that implements Observer interface
	 */
	public void addLogManagerObserver(Observer logWarningGenerator) {

		addObserver(logWarningGenerator);
	}

	/**
	 * Builds the path to the log file of this session
	 */
	private String getPathToLogFile() {

		return PathConstants.CSS_LOGS_CHAIN.toString()
				+ File.separator
				+ finalLogName;
	}

	/**
	 * Shuts logging down and starts making a zipped file
	 * from the session log file in a background thread
	 */
	public void safeClose() {

		LOG.info("CSS is going to be closed");
		// Logged before shutdown so the closing message still reaches the file. Shutdown stops and
		// closes the appenders before the thread reads the file.
		org.apache.logging.log4j.LogManager.shutdown();
		Thread saveZipThread = new Thread(() -> {
			try {
						zipLogs(true);
					}
					catch (Exception e) {
						LOG.error("Problem with log file zipping", e);
					}
		});
		saveZipThread.setPriority(Thread.MIN_PRIORITY);
		saveZipThread.start();
	}

	/**
	 * Synchronized, so two zip runs on this instance cannot overlap. If an exception escapes,
	 * FINISHED_ZIPPING is not sent, and the safeClose thread logs the error.
	 */
	private synchronized void zipLogs(boolean forRemoveSources) {

		setChanged();
		notifyObservers(STARTED_ZIPPING);

		reconfigureContext((LoggerContext) org.apache.logging.log4j.LogManager.getContext(false), originConfiguration);
		String zipFileName = PathConstants.CSS_LOGS_CHAIN.toString() + File.separator + "css_log_" + generateTimeDesc() + ".zip";
		String logFileName = getPathToLogFile();
		boolean isEmptyFile = false;
		File emptyLogFile = new File(logFileName);
		long logFileSize = emptyLogFile.length();
		// Logs of at most 4 bytes are treated as empty: they are deleted instead of zipped.
		if (logFileSize <= 4) {
			isEmptyFile = true;
			LOG.trace("Log file is empty: " + logFileName);
		}
		else {
			
			boolean isZipByDetailedNotification = needsDetailedLoggingNotification();
			// A failed zip is only logged; observers still receive FINISHED_ZIPPING.
			if (!PnmZip.zip(zipFileName, new String[] { logFileName }, forRemoveSources, isZipByDetailedNotification, true)) {
				LOG.error("Problem during writing to log zip file");
			}
		}
		removeLogFileIfZipSkipped(isEmptyFile, emptyLogFile);
		setChanged();
		notifyObservers(FINISHED_ZIPPING);
	}

	/**
	 * Method removes empty log files if zipping is skipped.
	 */
	private void removeLogFileIfZipSkipped(boolean isEmptyFile, File emptyLogFile){

		if(isEmptyFile){
			if (!emptyLogFile.delete()) {
				LOG.warn("Unable delete log file " + emptyLogFile.getPath());
			} else
			{
				LOG.trace("Log file was deleted "+ emptyLogFile.getPath());
			}
			// Sent through the static observable, not to observers added with
			// addLogManagerObserver.
			LOG_MANAGER_OBSERVABLE.sendMessage(LogManagerObservable.NO_ZIPPING);
		}
	}

	/**
	 * Method generates time in specific format
	 * @return string which describes current time
	 */
	private String generateTimeDesc() {

		final Calendar calendar = Calendar.getInstance();
		return new SimpleDateFormat(DATE_FORMAT_FOR_FILE_NAME).format(calendar.getTime());
	}

	public LogManagerObservable getLogManagerObservable(){
		return LOG_MANAGER_OBSERVABLE;
	}

	public static void setAllLoggingEnabledDuringSessionFlag(){

		isAllLoggingEnabledDuringSession = true;

	}

	public static boolean needsDetailedLoggingNotification(){

		// The expert mode value must be exactly ON (case matters); when the property is absent, it
		// counts as OFF.
		return isAllLoggingEnabledDuringSession || "ON".equals(System.getProperty("css.expertmode","OFF"));

	}

	public static final class LogManagerObservable extends Observable{

		public static final String NO_ZIPPING = "No_Zipping";

		void sendMessage(String message){
			// Observable's notifyObservers does nothing unless setChanged was called first.
			setChanged();
			notifyObservers(message);
		}
	}

}
