/*
 * Checks ParamFileHandler on a real file. createParamFile leaves existing content alone unless its
 * second flag is true, in which case the content becomes an empty parameters element. readXMLData
 * returns false for text that is not XML.
 */
package pnm.config.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParamFileHandlerTest
{
	/**
	 * A single value element, used to tell whether the file was rewritten.
	 */
	private static final String VALUES = "<parameters><value window=\"Port\" field=\"speed\" instance=\"1\">100</value></parameters>";

	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void createParamFileKeepsAnExistingFileUnlessReset() throws Exception
	{
		File oFile = m_dir.newFile("params.xml");
		Files.write(oFile.toPath(), VALUES.getBytes(StandardCharsets.UTF_8));

		// With the reset flag false, the file must stay identical, byte for byte.
		ParamFileHandler.createParamFile(oFile.getPath(), false, false);
		assertEquals(VALUES, read(oFile));

		// With the reset flag true, the values are gone and only an empty parameters element is
		// left.
		ParamFileHandler.createParamFile(oFile.getPath(), true, false);
		assertFalse(read(oFile).contains("<value"));
		assertTrue(read(oFile).contains("<parameters/>"));
	}

	@Test
	public void unreadableFileFailsTheRead() throws Exception
	{
		File oFile = m_dir.newFile("params.xml");
		// The content is not XML at all.
		Files.write(oFile.toPath(), "not xml".getBytes(StandardCharsets.UTF_8));

		// The window is not reached when the file cannot be read
		assertFalse(ParamFileHandler.readXMLData(oFile.getPath(), null));
	}

	/**
	 * Reads the whole file back as UTF-8 text.
	 */
	private static String read(File in_oFile) throws Exception
	{
		return new String(Files.readAllBytes(in_oFile.toPath()), StandardCharsets.UTF_8);
	}
}
