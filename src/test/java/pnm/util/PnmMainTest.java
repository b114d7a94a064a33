/*
 * Every test starts the whole program from the sample bundle in a fresh temporary data directory,
 * and stop() tears it down so the next test or class begins without windows or metadata. Tests
 * change Swing state through invokeAndWait and check results with waitUntil, because windows are
 * built and values are taken only after the calls that start them return. open() selects a tree
 * node and returns its internal frame; find(), button() and labels() search component trees.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.newgui.common.NewGuiUtilities;
import pnm.ui.CssSplashScreen;
import pnm.ui.UIConfigField;
import pnm.ui.UICreateTableRow;
import pnm.ui.UIInternalFrame;
import pnm.ui.UILabel;
import pnm.ui.UINavigator;

/**
 * The program starts the way PnmMain starts it, on the sample bundle the build zips, and a node
 * selected in the tree shows its window built from the node's metadata; a window closed and
 * selected again takes edits as before. The sample's windows then do what their metadata and the resources promise: context help on a label, Delete Row in Channels,
 * the receive frequency's step copied to the transmit frequency, a SET error naming its field.
 */
public class PnmMainTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() throws Exception
	{
		// Points the data directory at this test's own folder before the settings load and the
		// bundle starts.
		System.setProperty("css.datadir", tmp.getRoot().getPath());
		PnmMain.loadSettings();
		PnmMain.start("target/bundles/sample.zip");
	}

	/** Other tests share this JVM: the windows and the metadata go again */
	@After
	public void stop()
	{
		EngineUtilities.getMainApplicationWindow().dispose();
		// Collections.list copies the instances first, so deleting them does not change the
		// enumeration being walked.
		Collections.list(Window.getInstances()).forEach(Window::delete);
		EngineUtilities.resetMetadata();
	}

	@Test
	public void startsOnTheSampleBundleAndOpensANodeWindow() throws Exception
	{
		checkTreeAndNodeWindow();
	}

	@Test
	public void aWindowClosedAndSelectedAgainTakesEditsAndCountsAsModified() throws Exception
	{
		// The same XWindow is kept across the close and the reopen; its modified count below shows
		// it still takes edits.
		XWindow window = NewGuiUtilities.getWindow("Radio_Settings");
		UIInternalFrame frame = open("Radio_Settings");
		// Closed with its X (not modified, so nothing is asked), then selected in the tree again
		SwingUtilities.invokeAndWait(frame::doDefaultCloseAction);
		// The window must be hidden and idle again before its node is selected a second time.
		waitUntil(() -> !frame.isShowing() && "Allow_User_Input".equals(window.getCurrentState()));
		open("Radio_Settings");

		// The control locks the window when it sends its value; the field unlocks it once taken
		JTextField squelch = (JTextField) ((UIConfigField) NewGuiUtilities.getField("Radio_Settings", "Squelch")
				.get_field_id()).getComponent();
		// postActionEvent fires the text field's action the way Enter would, which sends the typed
		// value.
		SwingUtilities.invokeAndWait(() -> {
			squelch.setText("4");
			squelch.postActionEvent();
		});
		waitUntil(() -> !frame.isLocked());
		// One accepted edit gives a modified count of 1.
		assertEquals(1, window.get_modified());
	}

	@Test
	public void noSplashFrameRemainsOnceTheMainWindowIsShown() throws Exception
	{
		assertTrue(EngineUtilities.getMainApplicationWindow().isShowing());
		// A splash screen still open would show up as a displayable JFrame whose content pane's
		// first child is a CssSplashScreen.
		assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isDisplayable() && f instanceof JFrame
				&& ((JFrame) f).getContentPane().getComponentCount() > 0
				&& ((JFrame) f).getContentPane().getComponent(0) instanceof CssSplashScreen));
	}

	@Test
	public void aClickOnAFieldLabelOpensItsHelpOnlyWithContextHelpOn() throws Exception
	{
		try
		{
			UILabel label = (UILabel) find(open("Identity"),
					c -> c instanceof UILabel && "Device name".equals(((UILabel) c).getText()));
			// With context help off, the click opens nothing; helpTexts counts only showing
			// UTILITY frames.
			click(label);
			assertEquals(List.of(), helpTexts());
			EngineUtilities.enableContextHelp(true);
			click(label);
			assertEquals(1, helpTexts().size());
			assertTrue(helpTexts().get(0), helpTexts().get(0).contains("The name of the device"));
		}
		finally
		{
			// Context help and any help frames are cleared even on failure, because helpTexts in
			// other tests would otherwise find a leftover frame.
			EngineUtilities.enableContextHelp(false);
			for (Frame frame : Frame.getFrames())
			{
				if (java.awt.Window.Type.UTILITY == frame.getType())
				{
					frame.dispose();
				}
			}
		}
	}

	@Test
	public void aNewChannelsRowIsDeletedThroughDeleteRow() throws Exception
	{
		UIInternalFrame frame = open("Channels");
		XWindow window = NewGuiUtilities.getWindow("Channels");
		// Create opens a UICreateTableRow dialog; its "start" field gets key 1, and ok adds the
		// row. The new row is then selected and Delete removes it, which leaves the table empty.
		SwingUtilities.invokeAndWait(() -> button(frame, "Create").doClick());
		waitUntil(() -> Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof UICreateTableRow && w.isShowing()));
		java.awt.Window dialog = Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof UICreateTableRow && w.isShowing()).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) find(dialog, c -> "start".equals(c.getName()))).setText("1");
			button(dialog, "ok").doClick();
		});
		// Waits until the row exists and the window is idle before selecting the row.
		waitUntil(() -> window.getTableRowsInWindow().hasMoreElements() && "Allow_User_Input".equals(window.getCurrentState()));

		SwingUtilities.invokeAndWait(() -> {
			((JTable) find(frame, c -> c instanceof JTable)).setRowSelectionInterval(0, 0);
			button(frame, "Delete").doClick();
		});
		waitUntil(() -> !window.getTableRowsInWindow().hasMoreElements());
	}

	@Test
	public void oneStepOfTheReceiveFrequencyIsCopiedExactlyToTheTransmitFrequency() throws Exception
	{
		open("Radio_Settings");
		XField rx = NewGuiUtilities.getField("Radio_Settings", "Rx_Frequency");
		XField tx = NewGuiUtilities.getField("Radio_Settings", "Tx_Frequency");
		JSpinner spinner = (JSpinner) ((UIConfigField) rx.get_field_id()).getComponent();
		// getNextValue gives one step of the spinner's model, so exactly one step is applied.
		SwingUtilities.invokeAndWait(() -> spinner.setValue(spinner.getNextValue()));
		// A nonzero change indicator shows that the transmit field took the copied value.
		waitUntil(() -> tx.get_change_indicator() != 0);
		// The value is compared as exact text, so any rounding left in the copied step fails the
		// test.
		assertEquals("150.0125", tx.get_current_value());
	}

	@Test
	public void aSetErrorOnTheDeviceNameOidNamesTheDeviceNameField() throws Exception
	{
		open("Identity");
		// The error's field name comes from the field tied to the OID and is given as that field's
		// label.
		assertEquals("Device name", new SnmpWriteError(PnmSnmp.SNMP_ERR_READONLY, ".1.3.6.1.2.1.1.5.0").getFieldName());
	}

	/** Selects the node in the tree and gives its window once it is on the desktop */
	private static UIInternalFrame open(String node) throws Exception
	{
		// The window is built at start but may not be ready yet, so the test waits for
		// Allow_User_Input before selecting the node.
		waitUntil(() -> Collections.list(Window.getInstances()).stream()
				.anyMatch(w -> node.equals(w.get_window_name()) && "Allow_User_Input".equals(w.getCurrentState())));
		SwingUtilities.invokeAndWait(() -> EngineUtilities.getMainApplicationNavigator().setTreeSelection(node));
		waitUntil(() -> UINavigator.getComponentByNode(node) instanceof UIInternalFrame
				&& ((UIInternalFrame) UINavigator.getComponentByNode(node)).isSelected());
		return (UIInternalFrame) UINavigator.getComponentByNode(node);
	}

	private static void click(Component component) throws Exception
	{
		// Sends a single left click at (5, 5) straight to the component on the event thread,
		// without a real mouse.
		SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** The texts of the context help frames on the screen */
	private static List<String> helpTexts()
	{
		List<String> texts = new ArrayList<>();
		for (Frame frame : Frame.getFrames())
		{
			if (frame.isShowing() && java.awt.Window.Type.UTILITY == frame.getType())
			{
				// Each help frame shows its text in a JEditorPane.
				texts.add(((JEditorPane) find(frame, c -> c instanceof JEditorPane)).getText());
			}
		}
		return texts;
	}

	private static AbstractButton button(Container container, String name)
	{
		// Matches a component by its name or by button text that starts with the given word, so
		// "ok" finds a named button and "Create" finds a labelled one.
		return (AbstractButton) find(container, c -> name.equals(c.getName())
				|| (c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(name)));
	}

	private static Component find(Container container, Predicate<Component> condition)
	{
		for (Component child : container.getComponents())
		{
			// The search is depth-first: a matching component is returned before its children are
			// searched, and null means there was no match anywhere below.
			Component found = condition.test(child) ? child
					: (child instanceof Container) ? find((Container) child, condition) : null;
			if (null != found)
			{
				return found;
			}
		}
		return null;
	}

	private static void checkTreeAndNodeWindow() throws Exception
	{
		UINavigator navigator = EngineUtilities.getMainApplicationNavigator();
		// The tree sits in a scroll pane on the navigator's left side.
		JTree tree = (JTree) ((JScrollPane) navigator.getLeftComponent()).getViewport().getView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		}
		// Folders first in their next_node_name order, each with its category's nodes under it
		assertEquals(List.of("System", "Identity", "Radio", "Radio_Settings", "Channels", "Scan"), rows);
		// Row 1 (Identity) has the path root, System, Identity, which shows that nodes sit under
		// their folder.
		assertEquals(3, tree.getPathForRow(1).getPathCount());

		// Each window of the bundle is built at start; none is on the desktop before its node is
		// selected
		List<String> windows = List.of("Identity", "Radio_Settings", "Channels");
		waitUntil(() -> Collections.list(Window.getInstances()).stream()
				.filter(w -> windows.contains(w.get_window_name()))
				.allMatch(w -> "Allow_User_Input".equals(w.getCurrentState())
						&& !((Component) w.get_window_id()).isShowing()));
		SwingUtilities.invokeAndWait(() -> navigator.setTreeSelection("Identity"));

		waitUntil(() -> UINavigator.getComponentByNode("Identity") instanceof UIInternalFrame
				&& ((UIInternalFrame) UINavigator.getComponentByNode("Identity")).isSelected());
		UIInternalFrame frame = (UIInternalFrame) UINavigator.getComponentByNode("Identity");
		assertTrue(frame.isShowing());
		assertTrue(labels(frame).contains("Device name"));
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception
	{
		// Polls every 100 ms for up to 10 s. The empty invokeAndWait then lets pending
		// event-thread work finish before the final check, which fails the test if the condition
		// still does not hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(condition.getAsBoolean());
	}

	private static List<String> labels(Component component)
	{
		List<String> texts = new ArrayList<>();
		if (component instanceof JLabel)
		{
			// Collects the label texts of the whole tree below the component, with the component's
			// own text first.
			texts.add(((JLabel) component).getText());
		}
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				texts.addAll(labels(child));
			}
		}
		return texts;
	}
}
