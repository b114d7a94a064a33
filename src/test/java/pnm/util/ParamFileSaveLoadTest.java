/*
 * Builds a small program state in a temporary folder: a main window whose navigator holds the
 * PfRadio node, a registry and metadata read through PnmXMLHandler, and a dialog dispatcher that
 * records errors and warnings instead of showing them. The single test edits a plain field and a
 * new table row, saves, and reopens the window to read the values back. It then breaks the file so
 * that the save fails. open() and change() poll with a timeout, because the window state and a
 * field's value change only after the calls that start them have returned.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configwindow.FieldGroup;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.ParamData;
import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.ui.PnmWindow;
import pnm.ui.UINavigator;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * A window built from metadata is changed and saved with saveConfigWindowData; a window of the
 * same node opened afterwards (mode 3, do_XML 1) reads the changed values back from the file.
 */
public class ParamFileSaveLoadTest
{
	@ClassRule
	public static TemporaryFolder s_dir = new TemporaryFolder();

	/**
	 * The dispatcher below fills this list. The test relies on it being empty after the good save
	 * and holding exactly one message after the failed one.
	 */
	private static final List<String> s_errors = new ArrayList<String>();
	private static PnmDialogDispatcher s_oldDispatcher;

	@BeforeClass
	public static void setUp() throws Exception
	{
		System.setProperty("global.managertype", "element");
		System.setProperty("css.datadir", s_dir.getRoot().getPath());
		System.setProperty("css.cacheparams", "/params");
		System.setProperty("global.parameterfile", "global.xml");
		// PnmDialog holds the dispatcher statically, so the old one is kept here and put back in
		// tearDown for later tests in the JVM.
		s_oldDispatcher = PnmDialog.getDispatcher();
		PnmDialog.setDispatcher(new PnmDialogDispatcher()
		{
			public void dispatchError(String message) { s_errors.add(message); }
			public void dispatchWarning(String message) { s_errors.add(message); }
			public void dispatchWarning(String message, boolean override) { s_errors.add(message); }
			public void dispatchInfo(String message) { }
			public void dispatchInfo(String message, boolean override) { }
		});
		// The node name matches the window_name in the metadata below. invokeAndWait returns only
		// once the event thread has built the window.
		SwingUtilities.invokeAndWait(() -> {
			UIWindow main = (UIWindow) PnmWindow.create("Main", null, 6);
			UINavigator navigator = new UINavigator();
			main.setCenterComponent(navigator);
			navigator.setContainer(main);
			navigator.addNodeToParent(null, "PfRadio", null, null, null);
			main.setSize(800, 600);
		});

		// Maps each tag name used in Radio.xml to the class that holds that tag.
		String sRegistry = write("config.prop",
				"window_type=pnm.config.configmetadata.WindowType\n"
				+ "configuration_groups=pnm.config.configmetadata.ConfigurationGroups\n"
				+ "configuration_fields=pnm.config.configmetadata.ConfigurationFields\n"
				+ "dynamic_table_spec=pnm.config.configmetadata.DynamicTableSpec\n"
				+ "attribute_type=pnm.config.core.AttributeType\n"
				+ "integer_attribute_type=pnm.config.core.IntegerAttributeType\n"
				+ "string_attribute_type=pnm.config.core.StringAttributeType\n");
		// PfRadio is read from the parameter file (do_XML 1), not from the device (do_SNMP 0).
		// PfChannels is a dynamic table (table_type 2) of at most 4 rows, keyed on Pf_Chan_Number.
		// next_group_name and next_field_name chain the groups and fields in order.
		String sMetadata = write("Radio.xml", "<metadata>\n"
				+ "<window_type window_name=\"PfRadio\" window_category=\"1\" first_UI_tab=\"\" first_UI_group=\"PfGeneral\""
				+ " key_DB_table=\"\" do_SNMP=\"0\" do_XML=\"1\" maximum_allowed=\"1\"/>\n"
				+ "<attribute_type attribute_type=\"pf_int_t\" data_type=\"1\" ui_style=\"1\" ui_presentation=\"1\"/>\n"
				+ "<integer_attribute_type attribute_type=\"pf_int_t\" min_value=\"1\" max_value=\"99\" integer_operator=\"0\""
				+ " integer_operand=\"1\" increment=\"1\"/>\n"
				+ "<attribute_type attribute_type=\"pf_name_t\" data_type=\"4\" ui_style=\"1\" ui_presentation=\"1\"/>\n"
				+ "<string_attribute_type attribute_type=\"pf_name_t\" min_length=\"0\" max_length=\"12\" disallow_char_set=\"\"/>\n"
				+ "<configuration_groups group_name=\"PfGeneral\" tab_name=\"\" group_label_code=\"General\" group_default_state=\"1\""
				+ " table_type=\"0\" group_access_level=\"3\" first_UI_field=\"Pf_Name\" next_group_name=\"PfChannels\"/>\n"
				+ "<configuration_groups group_name=\"PfChannels\" tab_name=\"\" group_label_code=\"Channels\" group_default_state=\"1\""
				+ " table_type=\"2\" group_access_level=\"3\" first_UI_field=\"Pf_Chan_Number\" next_group_name=\"\"/>\n"
				+ "<dynamic_table_spec group_name=\"PfChannels\" delete_op_handler=\"\" undelete_op_handler=\"\""
				+ " empty_between_new=\"0\" max_num_of_rows=\"4\" row_count_exception_code=\"At most 4\"/>\n"
				+ field("Pf_Name", "PfGeneral", "pf_name_t", "radio", "0", "")
				+ field("Pf_Chan_Number", "PfChannels", "pf_int_t", "1", "1", "Pf_Chan_Name")
				+ field("Pf_Chan_Name", "PfChannels", "pf_name_t", "", "0", "")
				+ "</metadata>\n");
		assertTrue(PnmXMLHandler.readMetaData(sRegistry, sMetadata));
	}

	@AfterClass
	public static void tearDown()
	{
		PnmDialog.setDispatcher(s_oldDispatcher);
		System.clearProperty("css.datadir");
		System.clearProperty("css.cacheparams");
		System.clearProperty("global.parameterfile");
	}

	@Test
	public void savedValuesComeBackInAFreshWindowAndAFailedSaveClearsTheFile() throws Exception
	{
		String sParamFile = PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString();
		// The file is written before any window opens or any save runs.
		EngineUtilities.createDefaultParamFile(sParamFile);

		XWindow oWindow = open();
		change(field(oWindow.getNonTableFieldsInWindow(), "Pf_Name"), "north");
		Vector<String> oNames = new Vector<String>();
		oNames.add("Pf_Chan_Number");
		Vector<Object> oValues = new Vector<Object>();
		oValues.add("7");
		// Adds a row to the dynamic table that tableGroup finds, with key Pf_Chan_Number set to 7;
		// the name in that row is changed next.
		oWindow.createTableRow(2, oNames, oValues, tableGroup(oWindow), false);
		change(field(oWindow.getTableFieldsInWindow(), "Pf_Chan_Name"), "east");

		assertTrue(EngineUtilities.saveConfigWindowData(sParamFile));
		// An empty list shows that the save dispatched no error and no warning.
		assertEquals(new ArrayList<String>(), s_errors);

		// A new window in mode 3 reads the saved file, so matching values prove the round trip. A
		// get_modified of 0 shows that values loaded this way do not count as edits.
		XWindow oFresh = open();
		assertEquals("north", field(oFresh.getNonTableFieldsInWindow(), "Pf_Name").get_current_value());
		assertEquals("7", field(oFresh.getTableFieldsInWindow(), "Pf_Chan_Number").get_current_value());
		assertEquals("east", field(oFresh.getTableFieldsInWindow(), "Pf_Chan_Name").get_current_value());
		assertEquals("north", ParamData.getByKeys("Pf_Name", 1).getFieldValue());
		assertEquals(0, oFresh.get_modified());

		// A parameter file that cannot be read fails the save, which leaves the file cleared
		Files.write(new File(sParamFile).toPath(), "not xml".getBytes(StandardCharsets.UTF_8));
		try
		{
			EngineUtilities.saveConfigWindowData(sParamFile);
			fail("the save did not fail");
		}
		catch (EngineUtilitiesException e)
		{
			// The list was empty before this point, so its one message belongs to the failed save.
			assertEquals(1, s_errors.size());
			String sCleared = new String(Files.readAllBytes(new File(sParamFile).toPath()), StandardCharsets.UTF_8);
			assertTrue(sCleared, sCleared.contains("<parameters/>"));
		}
	}

	private static String write(String in_sName, String in_sText) throws Exception
	{
		// TemporaryFolder.newFile refuses a name that already exists, so each name can be written
		// only once per class.
		File oFile = s_dir.newFile(in_sName);
		Files.write(oFile.toPath(), in_sText.getBytes(StandardCharsets.UTF_8));
		return oFile.getPath();
	}

	/**
	 * Builds one configuration_fields tag. Only the name, group, attribute type, default, key flag
	 * and next field vary; every field is displayed, optional, at access level 3, and neither a
	 * search nor a report field.
	 */
	private static String field(String in_sName, String in_sGroup, String in_sType, String in_sDefault, String in_sKey,
			String in_sNext)
	{
		return "<configuration_fields field_name=\"" + in_sName + "\" group_name=\"" + in_sGroup + "\" attribute_type=\""
				+ in_sType + "\" field_label_code=\"" + in_sName + "\" display=\"1\" default_value=\"" + in_sDefault
				+ "\" default_state=\"1\" next_field_name=\"" + in_sNext + "\" is_a_search_field=\"0\" is_a_report_field=\"0\""
				+ " is_mandatory=\"0\" access_level=\"3\" db_access_level=\"3\" is_key=\"" + in_sKey + "\" clear_on_new=\"0\"/>\n";
	}

	/** Opens the node's window in mode 3 and waits until it takes user input */
	private static XWindow open() throws Exception
	{
		// The window reaches Allow_User_Input some time after it is constructed. The state is
		// polled every 20 ms for up to 10 s, and the assert afterwards fails plainly if that state
		// never came.
		XWindow oWindow = new XWindow(3, 1, "PfRadio", null, null, null, null, null, null, null);
		long lEnd = System.currentTimeMillis() + 10000;
		while (!"Allow_User_Input".equals(oWindow.getCurrentState()) && System.currentTimeMillis() < lEnd)
		{
			Thread.sleep(20);
		}
		assertEquals("Allow_User_Input", oWindow.getCurrentState());
		return oWindow;
	}

	/** A value typed in, as the field's control sends it, then waits until the field has it */
	private static void change(XField in_oField, String in_sValue) throws Exception
	{
		// The event carries the value and TRUE, and PnmEventDistributor hands it to the field. The
		// field's current value is then polled for up to 5 s.
		PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", new Object[] { in_sValue, Boolean.TRUE }),
				in_oField);
		long lEnd = System.currentTimeMillis() + 5000;
		while (!in_sValue.equals(in_oField.get_current_value()) && System.currentTimeMillis() < lEnd)
		{
			Thread.sleep(20);
		}
		assertEquals(in_sValue, in_oField.get_current_value());
	}

	/**
	 * The search consumes the enumeration, so each call takes a fresh one; a missing name fails
	 * the test with an AssertionError.
	 */
	private static XField field(Enumeration<XField> in_oFields, String in_sName)
	{
		while (in_oFields.hasMoreElements())
		{
			XField oField = in_oFields.nextElement();
			if (in_sName.equals(oField.get_field_name()))
			{
				return oField;
			}
		}
		throw new AssertionError("no field " + in_sName);
	}

	private static Object tableGroup(XWindow in_oWindow)
	{
		Enumeration<FieldGroup> oGroups = in_oWindow.getGroupsInWindow();
		while (oGroups.hasMoreElements())
		{
			FieldGroup oGroup = oGroups.nextElement();
			// Table type 2 is the dynamic table, which is how PfChannels is declared in the
			// metadata.
			if (oGroup.get_table_type() == 2)
			{
				return oGroup.get_group_id();
			}
		}
		throw new AssertionError("no dynamic table");
	}
}
