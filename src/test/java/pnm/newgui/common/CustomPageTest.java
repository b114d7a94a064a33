package pnm.newgui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.util.EngineUtilities;
import pnm.util.PnmMain;
import pnm.util.path.PathConstants;

/**
 * The sample bundle's Scan node names a custom page (the bundle's sample.ScanPage): selected in
 * the tree it opens that page, a value typed into the page reaches the window's field and is saved
 * with the parameter file, scanning turned off makes the hold time read only (the page's
 * dependency), and channels are added to its table.
 */
public class CustomPageTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theScanNodeOpensItsPageWhoseFieldsReachTheWindow() throws Exception
	{
		// The data directory must point at the temporary folder before loadSettings reads the
		// settings.
		System.setProperty("css.datadir", tmp.getRoot().getPath());
		PnmMain.loadSettings();
		// The bundle path is relative to the working directory.
		PnmMain.start("target/bundles/sample.zip");
		try
		{
			XWindow window = NewGuiUtilities.getWindow("Scan");
			// The node is selected only once the window takes user input.
			waitUntil(() -> "Allow_User_Input".equals(window.getCurrentState()));
			SwingUtilities.invokeAndWait(() -> EngineUtilities.getMainApplicationNavigator().setTreeSelection("Scan"));
			JInternalFrame page = window.getNewGui().getJInternalFrame();
			waitUntil(() -> page.isShowing() && page.isSelected());
			assertEquals("sample.ScanPage", window.getNewGui().getClass().getName());

			JTextField holdTime = (JTextField) besideLabel(page, "Hold time (s)");
			// setText alone sends nothing. postActionEvent fires the action, as Enter does, which
			// hands the value to the window's field.
			SwingUtilities.invokeAndWait(() -> {
				holdTime.setText("12");
				holdTime.postActionEvent();
			});
			XField holdField = NewGuiUtilities.getField("Scan", "Scan_Hold_Time");
			assertEquals("12", holdField.get_current_value());

			// Clicking the control after the "Scanning" label turns scanning off. The page's
			// dependency then gives the hold time state 0 and disables its text field.
			SwingUtilities.invokeAndWait(((AbstractButton) besideLabel(page, "Scanning"))::doClick);
			assertEquals(0, holdField.get_field_state());
			assertFalse(holdTime.isEnabled());

			// A channel is added to the scan list: the first row asked of the window by the page, the
			// second through the tables manager
			AbstractButton add = (AbstractButton) find(page, c -> c instanceof AbstractButton
					&& "Add channel".equals(((AbstractButton) c).getText()));
			for (int rows = 1; rows <= 2; rows++)
			{
				// A copy, because the lambda needs an effectively final value.
				int expected = rows;
				SwingUtilities.invokeAndWait(add::doClick);
				waitUntil(() -> Collections.list(window.getTableRowsInWindow()).size() == expected
						&& "Allow_User_Input".equals(window.getCurrentState()));
			}

			String paramFile = PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString();
			assertTrue(EngineUtilities.saveConfigWindowData(paramFile));
			String saved = new String(Files.readAllBytes(Paths.get(paramFile)), "UTF-8");
			// The saved element lists its attributes as field, instance, window.
			assertTrue(saved, saved.contains("<value field=\"Scan_Hold_Time\" instance=\"1\" window=\"Scan\">12</value>"));
		}
		finally
		{
			// Other tests share this JVM: the windows and the metadata go again
			EngineUtilities.getMainApplicationWindow().dispose();
			// Deleting every Window instance and resetting the metadata leaves nothing for the
			// next test class.
			Collections.list(Window.getInstances()).forEach(Window::delete);
			EngineUtilities.resetMetadata();
		}
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception
	{
		// Waits at most 100 × 100 ms = 10 s. The empty invokeAndWait then lets queued event-thread
		// work finish before the last check.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The control laid out after the label of that text (a group lays out each label, then its
	 * control).
	 */
	private static Component besideLabel(Container container, String text)
	{
		// Throws NullPointerException when no label has that text.
		Component label = find(container, c -> c instanceof JLabel && text.equals(((JLabel) c).getText()));
		List<Component> siblings = Arrays.asList(label.getParent().getComponents());
		return siblings.get(siblings.indexOf(label) + 1);
	}

	private static Component find(Container container, Predicate<Component> condition)
	{
		for (Component child : container.getComponents())
		{
			Component found = condition.test(child) ? child
					: (child instanceof Container) ? find((Container) child, condition) : null;
			if (null != found)
			{
				return found;
			}
		}
		return null;
	}
}
