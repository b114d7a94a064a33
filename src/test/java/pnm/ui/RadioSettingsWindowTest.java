package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmMain;

/**
 * The sample bundle's Radio_Settings window as the program starts and shows it, values typed into
 * it the way the user types them: into a cell of its static table (Power levels) and into the text
 * field of its integer slider (Volume).
 */
public class RadioSettingsWindowTest
{
	@ClassRule
	public static TemporaryFolder s_dir = new TemporaryFolder();

	/** The warnings and errors shown; past 5 the dialog throws, which ends a loop of them */
	private static final List<String> s_messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The Radio_Settings window the program built at start; it is found once and shared by all
	 * tests.
	 */
	private static XWindow s_window;

	@BeforeClass
	public static void start() throws Exception
	{
		// Set before loadSettings, so the program's data goes into this class's temporary folder.
		System.setProperty("css.datadir", s_dir.getRoot().getPath());
		PnmMain.loadSettings();
		PnmMain.start("target/bundles/sample.zip");
		// The window is built after start returns; its fields are looked up only once it takes
		// user input.
		waitUntil(() -> Collections.list(Window.getInstances()).stream()
				.anyMatch(w -> "Radio_Settings".equals(w.get_window_name()) && "Allow_User_Input".equals(w.getCurrentState())));
		s_window = (XWindow) Collections.list(Window.getInstances()).stream()
				.filter(w -> "Radio_Settings".equals(w.get_window_name())).findFirst().orElseThrow();
		// Selecting the node in the tree puts the window on the desktop, as a user would.
		SwingUtilities.invokeAndWait(() -> EngineUtilities.getMainApplicationNavigator().setTreeSelection("Radio_Settings"));
		// Warnings and errors go into s_messages instead of a dialog; info messages are dropped.
		PnmDialog.setDispatcher(new PnmDialogDispatcher()
		{
			public void dispatchError(String message) { shown(message); }
			public void dispatchWarning(String message) { shown(message); }
			public void dispatchWarning(String message, boolean override) { shown(message); }
			public void dispatchInfo(String message) { }
			public void dispatchInfo(String message, boolean override) { }
		});
	}

	private static void shown(String message)
	{
		s_messages.add(message);
		// A sixth message throws, so a warning that keeps coming back ends the test instead of
		// looping until the timeout.
		if (s_messages.size() > 5)
		{
			throw new IllegalStateException("shown again and again: " + message);
		}
	}

	@AfterClass
	public static void stop()
	{
		// Other tests share this JVM: the windows and the metadata go again
		PnmDialog.setDispatcher(null);
		EngineUtilities.getMainApplicationWindow().dispose();
		Collections.list(Window.getInstances()).forEach(Window::delete);
		EngineUtilities.resetMetadata();
	}

	@Test(timeout = 60000)
	public void aRefusedValueInAStaticTableCellWarnsOnceAndTheTableTakesTheNextEdit() throws Exception
	{
		// Mixed: the Power levels High row is enabled
		PnmEventDistributor.generateEvent(new PnmEvent("fld2__value_change", new Object[] { "3" }), field("Mode", null));
		// Several cells share the field name Level_Power; the value 25 picks the High row's cell.
		XField high = field("Level_Power", "25");
		UIConfigTable table = (UIConfigTable) high.get_table_id();
		// Only messages from the edits below are counted.
		s_messages.clear();

		// 99 is refused: exactly one warning, the cell marked with change indicator 2 and the
		// editor closed.
		enterInCell(table, high, "99");
		assertEquals(s_messages.toString(), 1, s_messages.size());
		assertEquals(2, high.get_change_indicator());
		assertFalse(table.isEditing());

		// Because the editor closed above, this edit reaches the cell and ends with value 30 and
		// indicator 1.
		enterInCell(table, high, "30");
		assertEquals("30", high.get_current_value());
		assertEquals(1, high.get_change_indicator());
	}

	@Test(timeout = 60000)
	public void aWholeNumberTypedIntoTheVolumeSliderFieldIsTaken() throws Exception
	{
		XField volume = field("Volume", null);
		UITextField text = (UITextField) volume.get_field_id();
		s_messages.clear();
		// setText alone sends nothing; postActionEvent fires the action listeners as Enter does.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) text.getComponent()).setText("8");
			((JTextField) text.getComponent()).postActionEvent();
		});
		assertTrue(s_messages.toString(), s_messages.isEmpty());
		assertEquals("8", volume.get_current_value());
		assertEquals(1, volume.get_change_indicator());
		// The slider follows the typed value.
		assertEquals(8, ((JSlider) text.m_sliderField.getComponent()).getValue());
	}

	@Test
	public void aFloatSliderWhoseRangeIsAboveZeroStartsAtItsValue()
	{
		// Operator 2 multiplies by the operand on the way to the device: 1.0 to 5.0 by 0.5 slides from 10 to 50
		UISliderField slider = new UISliderField(null, true, 1.0, 5.0, 1.5, null, 10, 2, 0.5);
		// 1.5 sits at 15 on the 10 to 50 slider and reads back unchanged, not as the range's lower
		// end 1.0.
		assertEquals("1.5", slider.getScaledValue());
	}

	/** The user starts editing the cell, types the text and presses Enter */
	private static void enterInCell(UIConfigTable table, XField cell, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// The cell's row and column come from its XField, so this follows the table's layout.
			table.editCellAt(cell.get_row_id(), cell.get_column_id(), false);
			((JTextField) table.getEditorComponent()).setText(text);
			((JTextField) table.getEditorComponent()).postActionEvent();
		});
	}

	/** The window's field of that name, with that value when one is given (a table's cell) */
	private static XField field(String name, String value)
	{
		// With a value given, this returns the first field whose name and current value both
		// match; orElseThrow fails the test when none does.
		return Collections.list(s_window.getFieldsInWindow()).stream()
				.filter(f -> name.equals(f.get_field_name()) && (null == value || value.equals(f.get_current_value())))
				.findFirst().orElseThrow();
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception
	{
		// At most 100 polls of 100 ms, about 10 seconds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		// Lets event-thread work queued by now finish before the final check, which fails the test
		// if the condition never held.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(condition.getAsBoolean());
	}
}
