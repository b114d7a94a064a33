/*
 * Tests the metadata tool end to end. Each test writes a registry and XML input into a fresh
 * temporary folder, runs the tool there through run, then checks the exit code, the console output
 * and the file the tool leaves under out/.
 */
package pnm.ObjectEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the metadata tool as its README command does, in a separate JVM (it ends with
 * System.exit), from a folder holding in/, out/ and the registry.
 */
public class ObjectEditorUtils2Test
{
	/**
	 * A new empty folder for each test; it serves as the child process's working folder, so every
	 * relative path below resolves inside it.
	 */
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Before
	public void writeMetadata() throws Exception
	{
		m_dir.newFolder("in");
		m_dir.newFolder("out");
		// Maps element names to classes; only the four names listed here count as wanted elements.
		write("registry.properties",
				"Metadata=pnm.Metadata\nWindowType=pnm.config.configmetadata.WindowType\n"
				+ "Bundle=pnm.Bundle\nConfigurationFields=pnm.config.configmetadata.ConfigurationFields\n");
		// References are paths from the working folder
		write("in/main.xml", "<Metadata>\n  <Note>not in the registry</Note>\n"
				+ "  <WindowType window_name=\"Port\" xml:base=\"/home/someone/private\"/>\n"
				+ "  <Bundle fileName=\"in/fields.xml\"/>\n</Metadata>\n");
		// The Draft element is missing from the registry, so the tool should drop it and keep the
		// mtu field it holds.
		write("in/fields.xml", "<Bundle>\n  <ConfigurationFields field_name=\"speed\"/>\n"
				+ "  <Draft><ConfigurationFields field_name=\"mtu\"/></Draft>\n</Bundle>\n");
	}

	@Test
	public void writesTheFileDereferencedAndTrimmed() throws Exception
	{
		Result oResult = run("main.xml");

		assertEquals(oResult.m_sOutput, 0, oResult.m_iExit);
		String sOut = new String(Files.readAllBytes(new File(m_dir.getRoot(), "out/main.xml").toPath()),
				StandardCharsets.UTF_8);
		// The expected element keeps window_name but loses its xml:base attribute.
		assertTrue(sOut, sOut.contains("<WindowType window_name=\"Port\"/>"));
		// The speed field comes from in/fields.xml, pulled in through the Bundle's fileName
		// reference.
		assertTrue(sOut, sOut.contains("<ConfigurationFields field_name=\"speed\"/>"));
		// An element out of the registry goes, its elements move up into its parent
		assertTrue(sOut, sOut.contains("<ConfigurationFields field_name=\"mtu\"/>"));
		assertFalse(sOut, sOut.contains("Note") || sOut.contains("Draft") || sOut.contains("fileName")
				|| sOut.contains("xml:base"));
	}

	@Test
	public void missingInputExitsNonZeroNamingIt() throws Exception
	{
		Result oResult = run("absent.xml");

		assertNotEquals(0, oResult.m_iExit);
		// The output must name the missing file; this text follows the form of the JVM's
		// file-not-found message.
		assertTrue(oResult.m_sOutput, oResult.m_sOutput.contains("absent.xml (No such file or directory)"));
		assertFalse(new File(m_dir.getRoot(), "out/absent.xml").exists());
	}

	@Test
	public void elementsMovedUpOutOfAnUnwantedOneAreTrimmedThemselves() throws Exception
	{
		// Nesting two unwanted elements checks that moved-up content is trimmed again: the Note
		// inside the Draft must go too.
		write("in/nested.xml", "<Metadata>\n  <Draft>\n    <Note><ConfigurationFields field_name=\"mtu\"/></Note>\n"
				+ "    <WindowType window_name=\"Lan\" xml:base=\"/home/someone/private\"/>\n  </Draft>\n</Metadata>\n");

		Result oResult = run("nested.xml");

		assertEquals(oResult.m_sOutput, 0, oResult.m_iExit);
		String sOut = new String(Files.readAllBytes(new File(m_dir.getRoot(), "out/nested.xml").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(sOut, sOut.contains("<ConfigurationFields field_name=\"mtu\"/>"));
		assertTrue(sOut, sOut.contains("<WindowType window_name=\"Lan\"/>"));
		assertFalse(sOut, sOut.contains("Note") || sOut.contains("xml:base"));
	}

	@Test
	public void anUnreadableRegistryStopsTheRunBeforeAnyFileIsWritten() throws Exception
	{
		// The registry is missing while main.xml is present, so a non-written out/main.xml shows
		// the run stopped early.
		Result oResult = run("absent.properties", "main.xml");

		assertEquals(oResult.m_sOutput, 1, oResult.m_iExit);
		assertTrue(oResult.m_sOutput, oResult.m_sOutput.contains("absent.properties"));
		assertFalse(new File(m_dir.getRoot(), "out/main.xml").exists());
	}

	private void write(String in_sName, String in_sText) throws Exception
	{
		Files.write(new File(m_dir.getRoot(), in_sName).toPath(), in_sText.getBytes(StandardCharsets.UTF_8));
	}

	private Result run(String in_sFile) throws Exception
	{
		return run("registry.properties", in_sFile);
	}

	private Result run(String in_sRegistry, String in_sFile) throws Exception
	{
		// Uses the running JVM's own java binary and class path; the tool's arguments are the
		// input folder, output folder, registry and file name.
		ProcessBuilder oBuilder = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				ObjectEditorUtils2.class.getName(), "in", "out", in_sRegistry, in_sFile);
		oBuilder.directory(m_dir.getRoot());
		// Merges stderr into stdout so that error messages land in m_sOutput.
		oBuilder.redirectErrorStream(true);
		Process oProcess = oBuilder.start();
		Result oResult = new Result();
		// Reads all output before waitFor, so the child cannot block on a full pipe while the test
		// waits on its exit.
		oResult.m_sOutput = new String(oProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		oResult.m_iExit = oProcess.waitFor();
		return oResult;
	}

	private static class Result
	{
		int m_iExit;
		String m_sOutput;
	}
}
