/*
 * Tests an XWindow built from metadata that setUp writes to temporary files and loads with
 * PnmXMLHandler.readMetaData. A dialog dispatcher installed for the whole class collects error and
 * warning texts in s_messages, so tests can check what the window reported. Each test opens its
 * window and then drives it with PnmEvents sent through PnmEventDistributor, or with clicks on its
 * Swing buttons. It polls with await until the expected value or state shows up. Helpers find
 * fields, groups and components by name, and the static group and field overloads build the
 * metadata XML.
 */
package pnm.config.configwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.ui.PnmWindow;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.ui.UICreateTableRow;
import pnm.ui.UINavigator;
import pnm.ui.UIWindow;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmXMLHandler;

/**
 * A configuration window built from a small metadata set loaded as the program loads it: values checked by
 * their kind, an enum and a group dependency, Apply, Revert, a dynamic table row and, in a second window, a
 * static table row dependency.
 */
public class XWindowTest
{
	/**
	 * The folder is created once for the class and deleted after its last test; both loaded files
	 * live in it.
	 */
	@ClassRule
	public static TemporaryFolder s_dir = new TemporaryFolder();

	/**
	 * Synchronized so the dispatcher can add messages from whatever thread reports them while the
	 * test thread polls and reads the list.
	 */
	private static final List<String> s_messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Kept so tearDown can put back the dispatcher that was active before these tests.
	 */
	private static PnmDialogDispatcher s_oldDispatcher;
	/**
	 * Replaced by open before every test, so no test sees another's window.
	 */
	private XWindow m_window;

	@BeforeClass
	public static void setUp() throws Exception
	{
		s_oldDispatcher = PnmDialog.getDispatcher();
		// Errors and all warnings are recorded, whether or not they override; info messages are
		// dropped, so s_messages holds only those two kinds.
		PnmDialog.setDispatcher(new PnmDialogDispatcher()
		{
			public void dispatchError(String message) { s_messages.add(message); }
			public void dispatchWarning(String message) { s_messages.add(message); }
			public void dispatchWarning(String message, boolean override) { s_messages.add(message); }
			public void dispatchInfo(String message) { }
			public void dispatchInfo(String message, boolean override) { }
		});
		// A primary window is built only if none exists yet, for example one left by an earlier
		// test class in the same JVM; invokeAndWait builds it on the event thread and returns only
		// when it exists.
		if (null == UIWindow.getPrimaryWindow())
		{
			SwingUtilities.invokeAndWait(() -> {
				UIWindow main = (UIWindow) PnmWindow.create("Main", null, 6);
				UINavigator navigator = new UINavigator();
				main.setCenterComponent(navigator);
				navigator.setContainer(main);
				main.setSize(800, 600);
			});
		}
		// Maps each metadata element name to the class it is read into; the final empty entry
		// makes the joined text end with a newline.
		String sRegistry = String.join("\n", "window_type=pnm.config.configmetadata.WindowType",
				"configuration_groups=pnm.config.configmetadata.ConfigurationGroups",
				"configuration_fields=pnm.config.configmetadata.ConfigurationFields",
				"dynamic_table_spec=pnm.config.configmetadata.DynamicTableSpec",
				"attribute_type=pnm.config.core.AttributeType",
				"integer_attribute_type=pnm.config.core.IntegerAttributeType",
				"string_attribute_type=pnm.config.core.StringAttributeType",
				"enum_field_type=pnm.config.core.EnumFieldType", "enum_list=pnm.config.core.EnumList",
				"enum_value=pnm.config.core.EnumValue", "enum_dependency=pnm.config.dependencies.EnumDependency",
				"group_dependency=pnm.config.dependencies.GroupDependency",
				"static_table_spec=pnm.config.configmetadata.StaticTableSpec",
				"table_row_value=pnm.config.configmetadata.TableRowValue",
				"static_table_row_dependency=pnm.config.dependencies.StaticTableRowDependency", "");
		// Kinds: xw_int accepts 1 to 100, xw_name 1 to 8 characters without '#', and xw_mode is an
		// enum with list 1 (off 0, on 1, default 0) and list 2 (only five). Groups chain XwMain,
		// XwMore, XwRows, and XwRows is the dynamic table of at most 4 rows. Xw_Name is mandatory
		// and Xw_Index is the table key. Mode 1 gives Xw_Speed list 2, and port 99 puts XwMore in
		// state 0.
		String sMetadata = "<metadata>\n<window_type window_name='XwWin' window_category='1' first_UI_tab=''"
				+ " first_UI_group='XwMain' key_DB_table='' do_SNMP='0' do_XML='0' maximum_allowed='9'/>\n"
				+ "<attribute_type attribute_type='xw_int' data_type='1' ui_style='1' ui_presentation='1'/>\n"
				+ "<integer_attribute_type attribute_type='xw_int' min_value='1' max_value='100' integer_operator='0'"
				+ " integer_operand='0' increment='1'/>\n"
				+ "<attribute_type attribute_type='xw_name' data_type='4' ui_style='1' ui_presentation='1'/>\n"
				+ "<string_attribute_type attribute_type='xw_name' min_length='1' max_length='8' disallow_char_set='#'/>\n"
				+ "<attribute_type attribute_type='xw_mode' data_type='2' ui_style='2' ui_presentation='1'/>\n"
				+ "<enum_field_type attribute_type='xw_mode' default_enum_list='1'/>\n"
				+ "<enum_list enum_id='1' attribute_type='xw_mode' default_enum_value='0'/>\n"
				+ "<enum_value enum_id='1' attribute_type='xw_mode' value='0' value_label='off' position='0'/>\n"
				+ "<enum_value enum_id='1' attribute_type='xw_mode' value='1' value_label='on' position='1'/>\n"
				+ "<enum_list enum_id='2' attribute_type='xw_mode' default_enum_value='5'/>\n"
				+ "<enum_value enum_id='2' attribute_type='xw_mode' value='5' value_label='five' position='0'/>\n"
				+ group("XwMain", 0, "Xw_Port", "XwMore") + group("XwMore", 0, "Xw_Speed", "XwRows")
				+ group("XwRows", 2, "Xw_Index", "")
				+ "<dynamic_table_spec group_name='XwRows' empty_between_new='0' max_num_of_rows='4'"
				+ " row_count_exception_code='At_most_4'/>\n"
				+ field("Xw_Port", "XwMain", "xw_int", "10", 0, 0, "Xw_Name")
				+ field("Xw_Name", "XwMain", "xw_name", "abc", 1, 0, "Xw_Mode")
				+ field("Xw_Mode", "XwMain", "xw_mode", "0", 0, 0, "")
				+ field("Xw_Speed", "XwMore", "xw_mode", "0", 0, 0, "")
				+ field("Xw_Index", "XwRows", "xw_int", "1", 0, 1, "Xw_Label")
				+ field("Xw_Label", "XwRows", "xw_name", "row", 0, 0, "")
				+ "<enum_dependency field_name='Xw_Mode' field_value='1' dependent_field_name='Xw_Speed' enum_id='2'/>\n"
				+ "<group_dependency field_name='Xw_Port' field_value='99' group_name='XwMore' group_state='0'/>\n"
				// A second window: a static table whose second row the mode field's default value enables
				+ "<window_type window_name='XsWin' window_category='1' first_UI_tab='' first_UI_group='XsMain'"
				+ " key_DB_table='' do_SNMP='0' do_XML='0' maximum_allowed='9'/>\n"
				+ group("XsMain", 0, "Xs_Mode", "XsLevels") + group("XsLevels", 1, "Xs_Level", "")
				+ field("Xs_Mode", "XsMain", "xw_mode", "0", 0, 0, "") + field("Xs_Level", "XsLevels", "xw_name", "", 0, 1, "")
				+ "<static_table_spec group_name='XsLevels' first_row_value_id='1'/>\n"
				+ "<table_row_value row_value_id='1' group_name='XsLevels' row_value_list='Xs_Level|low' next_row_value_id='2'/>\n"
				+ "<table_row_value row_value_id='2' group_name='XsLevels' row_value_list='Xs_Level|high' next_row_value_id='0'/>\n"
				+ "<static_table_row_dependency field_name='Xs_Mode' field_value='0' group_name='XsLevels' row_index='1'"
				+ " row_state='1'/>\n"
				+ "</metadata>\n";
		// Files.writeString returns the path it wrote, so each file is created, filled and named
		// in one expression.
		assertTrue(PnmXMLHandler.readMetaData(Files.writeString(s_dir.newFile("config.prop").toPath(), sRegistry).toString(),
				Files.writeString(s_dir.newFile("Xw.xml").toPath(), sMetadata).toString()));
	}

	@AfterClass
	public static void tearDown()
	{
		PnmDialog.setDispatcher(s_oldDispatcher);
	}

	/** Each test opens its own window (mode 3) and waits until it takes user input */
	@Before
	public void open() throws Exception
	{
		m_window = new XWindow(3, 1, "XwWin", null, null, null, null, null, null, null);
		awaitState("Allow_User_Input");
		// Cleared only after the window reaches its input state, so messages raised while opening
		// don't count in a test.
		s_messages.clear();
	}

	@Test
	public void anIntegerPastItsMaximumIsRefusedAndOneInsideIsTaken()
	{
		// 500 is past the maximum of 100, so the value stays at its default of 10 and the
		// indicator is 2. The 50 is inside the range: it is taken with indicator 1, and the window
		// counts as modified.
		change("Xw_Port", "500");
		assertEquals("10", field("Xw_Port").get_current_value());
		assertEquals(2, field("Xw_Port").get_change_indicator());
		change("Xw_Port", "50");
		assertEquals("50", field("Xw_Port").get_current_value());
		assertEquals(1, field("Xw_Port").get_change_indicator());
		assertEquals(1, m_window.get_modified());
	}

	@Test
	public void aDisallowedCharacterTypedIntoAStringFieldIsRefused()
	{
		// The field's id is its UIConfigField, whose component for a string kind is a text field.
		JTextField oText = (JTextField) ((UIConfigField) field("Xw_Name").get_field_id()).getComponent();
		KeyEvent oLetter = new KeyEvent(oText, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
		KeyEvent oHash = new KeyEvent(oText, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '#');
		// Each key listener is called directly, so the test sees which typed characters a listener
		// consumes; '#' is the kind's only disallowed character.
		for (var oListener : oText.getKeyListeners())
		{
			oListener.keyTyped(oLetter);
			oListener.keyTyped(oHash);
		}
		assertFalse(oLetter.isConsumed());
		assertTrue(oHash.isConsumed());
	}

	@Test
	public void anEnumDependencyGivesAnotherFieldItsOtherList()
	{
		// The default mode 0 matches no enum dependency, so Xw_Speed stays on its default list 1.
		assertEquals(1, field("Xw_Speed").get_enum_list_id());
		change("Xw_Mode", "1");
		assertEquals(2, field("Xw_Speed").get_enum_list_id());
	}

	@Test
	public void aGroupDependencyDisablesAGroupAndAnotherValueRestoresIt()
	{
		// 99 matches the group dependency's value, so XwMore goes to state 0 and disables its
		// field's control. 98 matches nothing, and the group goes back to 1, its default state.
		change("Xw_Port", "99");
		assertEquals(0, group("XwMore").get_group_state());
		assertFalse(((UIConfigField) field("Xw_Speed").get_field_id()).getComponent().isEnabled());
		change("Xw_Port", "98");
		assertEquals(1, group("XwMore").get_group_state());
	}

	@Test
	public void applyIsRefusedWithABlankMandatoryFieldAndTakenWithItFilled() throws Exception
	{
		// A null value blanks the mandatory name.
		change("Xw_Name", null);
		PnmEventDistributor.generateEvent(new PnmEvent("win8__user_apply", null), m_window);
		// Waits for the first reported message rather than for a fixed time, then for the window
		// to take input again.
		await(() -> s_messages.isEmpty() ? null : s_messages.get(0));
		awaitState("Allow_User_Input");
		assertTrue(s_messages.toString(), s_messages.get(0).contains("Mandatory"));
		// The refused apply keeps the saved value at the default and leaves the window modified.
		assertEquals("abc", field("Xw_Name").get_saved_value());
		assertEquals(1, m_window.get_modified());

		change("Xw_Name", "def");
		PnmEventDistributor.generateEvent(new PnmEvent("win8__user_apply", null), m_window);
		// Apply is judged done once the saved value shows the new text.
		await(() -> "def".equals(field("Xw_Name").get_saved_value()) ? Boolean.TRUE : null);
		awaitState("Allow_User_Input");
		assertEquals(0, field("Xw_Name").get_modified());
		assertEquals(0, m_window.get_modified());
	}

	@Test
	public void revertRestoresTheSavedValues() throws Exception
	{
		change("Xw_Port", "42");
		change("Xw_Name", "zz");
		// The state is set directly rather than through a button.
		m_window.setState("Revert_Changes", null);
		awaitState("Allow_User_Input");
		assertEquals("10", field("Xw_Port").get_current_value());
		assertEquals("abc", field("Xw_Name").get_current_value());
		assertEquals(0, m_window.get_modified());
	}

	@Test
	public void aDynamicTableRowIsCreatedAndDeletedThroughTheGroupsButtons() throws Exception
	{
		UIConfigGroup oGroup = (UIConfigGroup) group("XwRows").get_group_id();
		UIConfigTable oTable = (UIConfigTable) oGroup.getTable();
		// Clicks happen on the event thread; button matches a component's name or the start of a
		// button's text.
		SwingUtilities.invokeAndWait(() -> button(oGroup.getContainer(), "Create").doClick());
		// The row dialog is found among all open windows, as the first showing UICreateTableRow.
		java.awt.Window oDialog = await(() -> Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof UICreateTableRow && w.isShowing()).findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> {
			// Range mode with start 7, count 1 and step 1 asks for a single row whose key is 7;
			// its label takes the field default "row".
			button(oDialog, "range").doClick();
			for (String[] oEntry : new String[][] { { "start", "7" }, { "count", "1" }, { "step", "1" } })
			{
				((JTextField) find(oDialog, c -> oEntry[0].equals(c.getName()))).setText(oEntry[1]);
			}
			button(oDialog, "ok").doClick();
		});
		TableRow oRow = await(() -> Collections.list(m_window.getTableRowsInWindow()).stream().findFirst().orElse(null));
		awaitState("Allow_User_Input");
		assertEquals(1, oRow.get_is_a_new_row());
		assertEquals("7", field("Xw_Index").get_current_value());
		assertEquals("row", field("Xw_Label").get_current_value());

		SwingUtilities.invokeAndWait(() -> {
			// Row 0 is selected first so Delete has a row to act on.
			oTable.setRowSelectionInterval(0, 0);
			button(oGroup.getContainer(), "Delete").doClick();
		});
		await(() -> m_window.getTableRowsInWindow().hasMoreElements() ? null : Boolean.TRUE);
		awaitState("Allow_User_Input");
		// Deleting the only row leaves the window with no table fields at all.
		assertFalse(m_window.getTableFieldsInWindow().hasMoreElements());
		assertEquals(0, oTable.getRowCount());
	}

	@Test
	public void aRowAddedForACustomPageLeavesTheNextCreateToTheDialog() throws Exception
	{
		UIConfigGroup oGroup = (UIConfigGroup) group("XwRows").get_group_id();
		// A custom page asks for a row with its key as the third parameter, and gets it without the dialog
		PnmEventDistributor.generateEvent(new PnmEvent("win47__add_table_row",
				new Object[] { oGroup.getTable(), "XwRows", Integer.valueOf(7) }), m_window);
		await(() -> m_window.getTableRowsInWindow().hasMoreElements() ? Boolean.TRUE : null);
		awaitState("Allow_User_Input");

		SwingUtilities.invokeAndWait(() -> button(oGroup.getContainer(), "Create").doClick());
		java.awt.Window oDialog = await(() -> Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof UICreateTableRow && w.isShowing()).findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) find(oDialog, c -> "start".equals(c.getName()))).setText("8");
			button(oDialog, "ok").doClick();
		});
		// The test passes once the window holds both rows, one from each route.
		await(() -> Collections.list(m_window.getTableRowsInWindow()).size() == 2 ? Boolean.TRUE : null);
		awaitState("Allow_User_Input");
	}

	@Test
	public void theRowsOfATableSortByAFieldWithEqualValuesKeptAndIterateFromARow() throws Exception
	{
		UIConfigGroup oGroup = (UIConfigGroup) group("XwRows").get_group_id();
		// Rows with the keys 8 and 7, in that order
		for (int nRows = 1; nRows <= 2; nRows++)
		{
			// An effectively final copy of the counter, so the lambda can capture it.
			int nCount = nRows;
			// 9 - nRows gives key 8 for the first row and 7 for the second.
			PnmEventDistributor.generateEvent(new PnmEvent("win47__add_table_row",
					new Object[] { oGroup.getTable(), "XwRows", Integer.valueOf(9 - nRows) }), m_window);
			await(() -> Collections.list(m_window.getTableRowsInWindow()).size() == nCount ? Boolean.TRUE : null);
			awaitState("Allow_User_Input");
		}
		FieldsTable oTable = m_window.getFieldsTable("XwRows");
		// Both rows have the label "row"
		List<FieldsTable.FieldsRow> oByLabel = new ArrayList<FieldsTable.FieldsRow>();
		// Equal labels leave the rows in their table order, 0 then 1.
		oTable.sortBy("Xw_Label", null).forEachRemaining(oByLabel::add);
		assertEquals(Arrays.asList(oTable.getRow(0), oTable.getRow(1)), oByLabel);
		// By index the second row (7) comes first; iterating from the first row (8) gives it alone
		oTable.sortBy("Xw_Index", null);
		// Sorted by index, row 1 (key 7) comes before row 0 (key 8), so an iterator that starts at
		// row 0 has nothing after it.
		java.util.Iterator<FieldsTable.FieldsRow> oFrom = oTable.getSortedIteratorAt(0);
		assertEquals(oTable.getRow(0), oFrom.next());
		assertFalse(oFrom.hasNext());
	}

	@Test
	public void aStaticRowTakesAtOpeningTheStateItsDependencyGivesForTheCurrentValue() throws Exception
	{
		// A separate XsWin window; its state is polled directly because awaitState watches
		// m_window.
		XWindow oWindow = new XWindow(3, 1, "XsWin", null, null, null, null, null, null, null);
		await(() -> "Allow_User_Input".equals(oWindow.getCurrentState()) ? Boolean.TRUE : null);
		List<TableRow> oRows = Collections.list(oWindow.getTableRowsInWindow());
		// Mode 3 starts static rows disabled; the mode field's value 0 enables the second one
		assertEquals(0, oRows.get(0).get_row_state());
		assertEquals(1, oRows.get(1).get_row_state());
		// The table model agrees with the row state and lets row 1 be edited.
		assertTrue(((UIConfigTable) oRows.get(1).get_table_id()).getTableModel().isRowEditable(1));
	}

	/** A value as the field's control sends it */
	private void change(String in_sField, String in_sValue)
	{
		// The value is wrapped in a one-element array and sent to the field object itself, not to
		// its Swing component.
		PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", new Object[] { in_sValue }),
				field(in_sField));
	}

	private void awaitState(String in_sState) throws Exception
	{
		await(() -> in_sState.equals(m_window.getCurrentState()) ? Boolean.TRUE : null);
	}

	/** Polls for at most 10 s until the supplier gives something */
	private static <T> T await(Supplier<T> in_oWhat) throws Exception
	{
		// Null from the supplier means "not yet". It is polled every 20 ms until a 10000 ms
		// deadline, and assertNotNull fails the test if the deadline passes first.
		long lEnd = System.currentTimeMillis() + 10000;
		T oResult = in_oWhat.get();
		while (null == oResult && System.currentTimeMillis() < lEnd)
		{
			Thread.sleep(20);
			oResult = in_oWhat.get();
		}
		assertNotNull(oResult);
		return oResult;
	}

	/** The first component under the container that passes the test */
	private static Component find(Container in_oContainer, Predicate<Component> in_oTest)
	{
		// Depth first in child order; a component that passes wins over its own descendants, and
		// only containers are searched further.
		for (Component oComponent : in_oContainer.getComponents())
		{
			Component oFound = in_oTest.test(oComponent) ? oComponent
					: (oComponent instanceof Container) ? find((Container) oComponent, in_oTest) : null;
			if (null != oFound)
			{
				return oFound;
			}
		}
		return null;
	}

	private static AbstractButton button(Container in_oContainer, String in_sName)
	{
		// A match by component name or by the start of a button's text; the first match in find's
		// order is cast to a button.
		return (AbstractButton) find(in_oContainer, c -> in_sName.equals(c.getName())
				|| (c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(in_sName)));
	}

	private XField field(String in_sName)
	{
		// orElseThrow fails the test with NoSuchElementException if no field in the window has
		// that name.
		return Collections.list(m_window.getFieldsInWindow()).stream()
				.filter(f -> in_sName.equals(f.get_field_name())).findFirst().orElseThrow();
	}

	private FieldGroup group(String in_sName)
	{
		return Collections.list(m_window.getGroupsInWindow()).stream()
				.filter(g -> in_sName.equals(g.get_group_name())).findFirst().orElseThrow();
	}

	private static String group(String in_sName, int in_iTableType, String in_sFirst, String in_sNext)
	{
		// The label code reuses the group name. Table type 0 is used here for plain groups, 1 for
		// the static table and 2 for the dynamic one; %n ends each element with the platform line
		// separator.
		return String.format("<configuration_groups group_name='%s' tab_name='' group_label_code='%s' group_default_state='1'"
				+ " table_type='%d' group_access_level='3' first_UI_field='%s' next_group_name='%s'/>%n", in_sName, in_sName,
				in_iTableType, in_sFirst, in_sNext);
	}

	private static String field(String in_sName, String in_sGroup, String in_sType, String in_sDefault,
			int in_iMandatory, int in_iKey, String in_sNext)
	{
		// The label code and database field name both reuse the field name; mandatory and key are
		// 0 or 1 flags.
		return String.format("<configuration_fields field_name='%s' group_name='%s' attribute_type='%s'"
				+ " field_label_code='%s' display='1' default_value='%s' default_state='1' next_field_name='%s'"
				+ " is_a_search_field='0' is_a_report_field='0' is_mandatory='%d' access_level='3' db_access_level='3'"
				+ " is_key='%d' db_field_name='%s' clear_on_new='0'/>%n", in_sName, in_sGroup, in_sType, in_sName,
				in_sDefault, in_sNext, in_iMandatory, in_iKey, in_sName);
	}
}
