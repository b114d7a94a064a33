package pnm.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Observer;
import java.util.Properties;

import pnm.ui.PnmDialog;
import pnm.util.path.PathConstants;

/**
 * Starts the configuration client on a device's metadata bundle:
 *
 *     java pnm.util.PnmMain bundle.zip
 *
 * It loads the settings (the class path resource pnm.properties) into the System properties,
 * opens the session log, loads the translations, and has EngineUtilities unpack the bundle and
 * open the main window. It is also the handler of the main window's Exit operation: closing asks
 * first, then the session log is closed and zipped, and the program ends.
 */
public class PnmMain implements OperationHandlerIfc
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmMain.class);

	/** Class path resource holding the settings */
	public static final String SETTINGS = "/pnm.properties";

	/** Operation that closes the program, bound to the main window's closing and its Exit item */
	public static final String EXIT_OPERATION = "Exit";

	private static final String EXIT_CONFIRMATION = "Are_you_sure_you_want_to_exit_the_application?";

	public static void main(String[] args)
	{
		// Exactly one argument, the bundle file; anything else ends with status 1 before args[0]
		// is read.
		if (args.length != 1)
		{
			System.err.println("Usage: java pnm.util.PnmMain <metadata bundle file>");
			System.exit(1);
		}

		try
		{
			loadSettings();
			start(args[0]);
		}
		catch (Exception e)
		{
			LOG.error("main - Cannot start on bundle " + args[0], e);
			// Shown in a dialog as well as logged, then the JVM ends with status 1.
			PnmDialog.error(null, e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Loads the settings into the System properties. A property already set, for example with -D
	 * on the command line, keeps its value.
	 *
	 * This must run before EngineUtilities is first used: it reads the settings when it loads.
	 */
	public static void loadSettings() throws IOException
	{
		Properties oSettings = new Properties();
		try (InputStream oInput = PnmMain.class.getResourceAsStream(SETTINGS))
		{
			// A missing resource gives a null stream, which Properties.load rejects with an
			// exception, so main stops here.
			oSettings.load(oInput);
		}
		for (String sKey : oSettings.stringPropertyNames())
		{
			System.getProperties().putIfAbsent(sKey, oSettings.getProperty(sKey));
		}
	}

	/**
	 * Opens the main window on the bundle: the session log, the translations, a class loader that
	 * also sees the bundle's own classes, then the bundle itself (splash, metadata, main window),
	 * and the exit handler.
	 */
	public static void start(String in_sBundleFileName) throws EngineUtilitiesException, IOException
	{
		// The session log goes to the logs folder under the data folder
		LogManager.getInstance();

		// Loaded before the bundle, whose window names and tool tips are translation keys.
		Translator.load();

		// The device's SNMP port (css.snmp.port); the community is read where it is used
		PnmSnmp.setRemotePort(Integer.getInteger("css.snmp.port", 161));

		// The bundle is unpacked into this run's temp folder, where the parameter file and the
		// per-node metadata are looked for too. The folder is made first so that the class loader
		// takes it as a folder, not as a jar.
		String sTmpDir = PathConstants.CSS_TEMPDIR_CHAIN.toString();
		File oTmpDir = new File(sTmpDir);
		oTmpDir.mkdirs();
		// URLClassLoader treats a URL as a folder only when it ends in "/", and File.toURI adds
		// that only for an existing directory. The parent loader is asked first.
		EngineUtilities.setCssClassLoader(new URLClassLoader(new URL[] { oTmpDir.toURI().toURL() },
				PnmMain.class.getClassLoader()));

		EngineUtilities.loadShell(in_sBundleFileName, sTmpDir);

		// Registered by class name, so this class keeps its public no-argument constructor.
		EngineUtilities.setExitHandler(EXIT_OPERATION, PnmMain.class.getName());
	}

	/**
	 * Closes the program once the user confirms (the uncommitted changes dialog when a window is
	 * modified, else a plain confirm). The program ends when the zipped log's progress dialog is
	 * closed, or at once when there was no log to zip.
	 */
	@Override
	public void operationSelected(String in_sOperationName, Object in_oSource)
	{
		// False when the user declines; nothing is closed then.
		if (EngineUtilities.closeSelected(EXIT_CONFIRMATION))
		{
			// One observer on both observables, so whichever signal comes first ends the program;
			// other messages are ignored.
			Observer oExit = (oObservable, oMessage) -> {
				if (PnmZip.ZipProgressIndicatorObservable.CLOSE_ZIP_PROGRESS_INDICATOR.equals(oMessage)
						|| LogManager.LogManagerObservable.NO_ZIPPING.equals(oMessage))
				{
					System.exit(0);
				}
			};
			// Both observers are added before safeClose so that a signal it sends right away is
			// not missed.
			PnmZip.getZipProgressIndicatorObservable().addObserver(oExit);
			LogManager.getInstance().getLogManagerObservable().addObserver(oExit);

			LogManager.getInstance().safeClose();
		}
	}
}
