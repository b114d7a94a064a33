package pnm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XWindow;
import pnm.newgui.common.NewGuiUtilities;
import pnm.ui.CssSplashScreen;
import pnm.ui.UIConfigField;
import pnm.ui.UIInternalFrame;
import pnm.ui.UINavigator;

/**
 * The program starts the way PnmMain starts it, on the sample bundle the build zips, and a node
 * selected in the tree shows its window built from the node's metadata; a window closed and
 * selected again takes edits as before.
 */
public class PnmMainTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() throws Exception
	{
		System.setProperty("css.datadir", tmp.getRoot().getPath());
		PnmMain.loadSettings();
		PnmMain.start("target/bundles/sample.zip");
	}

	@After
	public void stop()
	{
		// Other tests share this JVM: the windows and the metadata go again
		EngineUtilities.getMainApplicationWindow().dispose();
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
		UINavigator navigator = EngineUtilities.getMainApplicationNavigator();
		XWindow window = NewGuiUtilities.getWindow("Radio_Settings");
		UIInternalFrame frame = (UIInternalFrame) window.get_window_id();
		waitUntil(() -> "Allow_User_Input".equals(window.getCurrentState()));
		SwingUtilities.invokeAndWait(() -> navigator.setTreeSelection("Radio_Settings"));
		waitUntil(frame::isShowing);
		// Closed with its X (not modified, so nothing is asked), then selected in the tree again
		SwingUtilities.invokeAndWait(frame::doDefaultCloseAction);
		waitUntil(() -> !frame.isShowing() && "Allow_User_Input".equals(window.getCurrentState()));
		SwingUtilities.invokeAndWait(() -> navigator.setTreeSelection("Radio_Settings"));
		waitUntil(frame::isShowing);

		// The control locks the window when it sends its value; the field unlocks it once taken
		JTextField squelch = (JTextField) ((UIConfigField) NewGuiUtilities.getField("Radio_Settings", "Squelch")
				.get_field_id()).getComponent();
		SwingUtilities.invokeAndWait(() -> {
			squelch.setText("4");
			squelch.postActionEvent();
		});
		waitUntil(() -> !frame.isLocked());
		assertEquals(1, window.get_modified());
	}

	@Test
	public void noSplashFrameRemainsOnceTheMainWindowIsShown() throws Exception
	{
		assertTrue(EngineUtilities.getMainApplicationWindow().isShowing());
		assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isDisplayable() && f instanceof JFrame
				&& ((JFrame) f).getContentPane().getComponentCount() > 0
				&& ((JFrame) f).getContentPane().getComponent(0) instanceof CssSplashScreen));
	}

	private static void checkTreeAndNodeWindow() throws Exception
	{
		UINavigator navigator = EngineUtilities.getMainApplicationNavigator();
		JTree tree = (JTree) ((JScrollPane) navigator.getLeftComponent()).getViewport().getView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		}
		// Folders first in their next_node_name order, each with its category's nodes under it
		assertEquals(List.of("System", "Identity", "Radio", "Radio_Settings", "Channels", "Scan"), rows);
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
