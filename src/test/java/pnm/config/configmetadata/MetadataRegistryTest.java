/*
 * Checks that metadata XML is loaded through a registry file that maps each tag name to a class,
 * that the loaded instances can then be found by their key attributes, and that deleting through
 * the same registry removes them again. Each test writes a registry properties file and a metadata
 * XML file into a temporary folder, passes both paths to readMetaData, and then checks the static
 * lookups of the registered classes. These lookups outlive a test, so each test ends by deleting
 * what it loaded.
 */
package pnm.config.configmetadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.core.EnumList;
import pnm.navigation.ConfigView;
import pnm.util.PnmXMLHandler;

/**
 * Metadata is loaded through PnmXMLHandler.readMetaData with a registry naming the class of each
 * tag, found by key, and removed again by deleteObjectInstanceData.
 */
public class MetadataRegistryTest
{
	/**
	 * Each test gets a fresh folder that is removed afterwards, so both tests can reuse the same
	 * file names.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the named file in the temporary folder, writes the text as UTF-8 and returns the
	 * path that the handler calls expect.
	 */
	private String write(String name, String text) throws Exception
	{
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void loadsFindsAndDeletesMetadata() throws Exception
	{
		// Each registry line has the form tag=fully qualified class, and the tags match the
		// element names in the XML below.
		String registry = write("registry.properties",
				"window_tab=pnm.config.configmetadata.WindowTab\n"
				+ "table_row_value=pnm.config.configmetadata.TableRowValue\n"
				+ "enum_list=pnm.config.core.EnumList\n"
				+ "config_view=pnm.navigation.ConfigView\n");
		// Attribute values are written as text, yet the getters below are checked against numbers:
		// next_row_value_id="2" must come back as 2, and default_enum_value="100" as 100.
		String xml = write("meta.xml",
				"<metadata>\n"
				+ " <window_tab window_name=\"ports\" tab_name=\"general\" tab_label_code=\"General_Tab\" next_tab_name=\"advanced\"/>\n"
				+ " <table_row_value row_value_id=\"1\" group_name=\"port_table\" row_value_list=\"port|1|speed|100\" next_row_value_id=\"2\"/>\n"
				+ " <enum_list enum_id=\"3\" attribute_type=\"speed_t\" default_enum_value=\"100\"/>\n"
				+ " <config_view view_name=\"unit_test_view\" presentation_name=\"UnitBox\" version_info=\"1.2\" copyright_info=\"(c) Test\"/>\n"
				+ "</metadata>\n");

		assertTrue(PnmXMLHandler.readMetaData(registry, xml));

		// Lookups take the key attributes in a fixed order: window name then tab name, and row id
		// then group name.
		WindowTab tab = WindowTab.getByKeys("ports", "general");
		assertEquals("General_Tab", tab.get_tab_label_code());
		assertEquals("advanced", tab.get_next_tab_name());
		TableRowValue row = TableRowValue.getByKeys(1, "port_table");
		assertEquals("port|1|speed|100", row.get_row_value_list());
		assertEquals(2, row.get_next_row_value_id());
		assertEquals(100, EnumList.getByKeys(3, "speed_t").get_default_enum_value());
		assertEquals("UnitBox", ConfigView.getByKeys("unit_test_view").get_presentation_name());

		// Every lookup is expected to return null afterwards, including ConfigView from another
		// package, so the deletion must reach every class named in the registry.
		PnmXMLHandler.deleteObjectInstanceData(registry);

		assertNull(WindowTab.getByKeys("ports", "general"));
		assertNull(TableRowValue.getByKeys(1, "port_table"));
		assertNull(EnumList.getByKeys(3, "speed_t"));
		assertNull(ConfigView.getByKeys("unit_test_view"));
	}

	@Test
	public void windowMessagesComeBackInMetadataOrder() throws Exception
	{
		// Only the one tag is registered, so the three elements below are all WindowMessages.
		String registry = write("registry.properties", "window_messages=pnm.config.configmetadata.WindowMessages\n");
		String xml = write("meta.xml",
				"<metadata>\n"
				+ " <window_messages window_name=\"w\" scenario=\"PRE_SAVE\" message_type=\"WARNING\" message_code=\"zeta\"/>\n"
				+ " <window_messages window_name=\"w\" scenario=\"PRE_SAVE\" message_type=\"CONFIRMATION\" message_code=\"alpha\"/>\n"
				+ " <window_messages window_name=\"w\" scenario=\"PRE_SAVE\" message_type=\"INFORMATION\" message_code=\"mid\"/>\n"
				+ "</metadata>\n");

		assertTrue(PnmXMLHandler.readMetaData(registry, xml));

		StringBuilder codes = new StringBuilder();
		// The expected order is the order in the file; it is neither sorted by code (alpha would
		// come first) nor by message type.
		for (Enumeration<WindowMessages> e = WindowMessages.getInstances(); e.hasMoreElements(); )
		{
			codes.append(e.nextElement().get_message_code()).append(' ');
		}
		assertEquals("zeta alpha mid ", codes.toString());

		PnmXMLHandler.deleteObjectInstanceData(registry);
		// After deletion the enumeration must be empty.
		assertFalse(WindowMessages.getInstances().hasMoreElements());
	}
}
