/*
 * Touches PathConstants first, then sets the data directory, metadata, parameter-cache and global
 * parameter file system properties, and checks that each chain's string shows the new values. The
 * chains must therefore read these settings when printed, not when the interface is loaded.
 */
package pnm.util.path;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PathConstantsTest
{
	@Test
	public void chainsResolveSettingsReadAfterTheyWereBuilt()
	{
		// Touch the interface first, so every chain exists before the settings are read.
		String before = PathConstants.CSS_DATADIR_CHAIN.toString();

		System.setProperty("css.datadir", "/data");
		System.setProperty("css.cachemetadata", "/meta");
		System.setProperty("css.cacheparams", "/params");
		System.setProperty("global.parameterfile", "global.xml");
		try
		{
			String sep = File.separator;
			// The data directory and cache-params values are joined with no separator ("/data" +
			// "/params") before the temp dir name is added.
			String tempDir = "/data/params" + sep + PathConstants.CSS_TEMPDIR_NAME + sep;

			assertEquals(sep, before);
			assertEquals("/data" + sep, PathConstants.CSS_DATADIR_CHAIN.toString());
			assertEquals("/data/meta", PathConstants.CSS_METADATA_CHAIN.toString());
			assertEquals(tempDir, PathConstants.CSS_TEMPDIR_CHAIN.toString());
			assertEquals(tempDir + "global.xml", PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString());
			assertEquals("/data.", PathConstants.CSS_LOGS_CHAIN.toString());
		}
		finally
		{
			// Cleared in finally so later tests in the same JVM don't see these values.
			System.clearProperty("css.datadir");
			System.clearProperty("css.cachemetadata");
			System.clearProperty("css.cacheparams");
			System.clearProperty("global.parameterfile");
		}
	}
}
