/*
 * Builds a configuration window the way the engine does: off the event thread, with a field group
 * holding an integer field and an enum field. It then shows the window in the desktop of a
 * navigator owned by a main window created once for the class. The assertions check that the field
 * values and indicator icons set through PnmField appear in the Swing components. The main window
 * and navigator are shared static state, created before any test runs.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import pnm.config.core.AttributeType;

public class PnmWindowTest
{
	/**
	 * Set once in showMainWindow on the event thread, and read by the test when the window's node
	 * is selected.
	 */
	private static UINavigator s_navigator;

	/** The main window (type 6) with the navigator whose desktop shows configuration windows */
	@BeforeClass
	public static void showMainWindow() throws Exception
	{
		// Set before the first window is created.
		System.setProperty("global.managertype", "element");
		SwingUtilities.invokeAndWait(() -> {
			UIWindow main = (UIWindow) PnmWindow.create("Main", null, 6);
			s_navigator = new UINavigator();
			main.setCenterComponent(s_navigator);
			s_navigator.setContainer(main);
			// The root node is named Sys, the same name the configuration window is created with
			// and selected under below.
			s_navigator.addNodeToParent(null, "Sys", null, null, null);
			main.setSize(800, 600);
			main.setVisible(true);
		});
	}

	@Test
	public void configWindowShowsItsGroupWithFieldValuesAndIndicators() throws Exception
	{
		// built the way XWindow and the XFields do it, off the event thread
		Object window = PnmWindow.create("Sys", null, 3);
		PnmWindow.addStatusBar(window, true);
		PnmWindow.buildMenus(window);
		PnmWindow.setNodeSelected(window, "Sys");
		PnmWindow.setWindowMode(window, 3);
		Object group = PnmWindow.addFieldGroup(window, "General");
		// IntegerXField passes the limits as (max, min)
		Object port = PnmField.createIntField(group, "Port", true, true, true, new AttributeType("PortType", 1, 1, 1),
				"5", null, 100, 0, false, null, 0, 0, 1.0, null, false);
		Object mode = PnmField.createEnumField(group, new AttributeType("ModeType", 2, 3, 1), "Mode", true, true, true, null);
		// The labels Off and On are paired with the values 0 and 1.
		PnmField.setEnumFieldItems(mode, new Vector<>(Arrays.asList("Off", "On")), new Vector<>(Arrays.asList(0, 1)), 0);
		PnmField.setValue(port, "42");
		// The value 1 is expected to select the second radio button, at component index 1, and to
		// come back from getValue as the Integer 1.
		PnmField.setValue(mode, "1");
		// Each indicator number is checked below against the icon returned by
		// UIConfigGroup.getIndicator for that number.
		PnmField.setIndicator(port, 1);
		PnmField.setIndicator(mode, 2);
		PnmWindow.setToPreferredSize(window);
		PnmWindow.lock(window);
		PnmWindow.unlock(window);
		PnmWindow.show(window);
		// The object created for type 3 is used as a UIInternalFrame, which the cast relies on.
		UIInternalFrame frame = (UIInternalFrame) window;
		// as XNavigator does when the window's node is selected
		SwingUtilities.invokeAndWait(() -> s_navigator.updateWorkspace(frame, "Sys"));

		// The frame must be in the navigator's desktop and showing, and the group's container must
		// sit inside it.
		assertTrue(s_navigator.checkForWindowInDesktop(frame));
		assertTrue(frame.isShowing());
		assertTrue(SwingUtilities.isDescendingFrom(((UIConfigGroup) group).getContainer(), frame));
		assertEquals("42", ((JTextField) ((UIConfigField) port).getComponent()).getText());
		assertSame(UIConfigGroup.getIndicator(1), ((JLabel) ((UIConfigField) port).getLabel()).getIcon());
		JPanel radioButtons = (JPanel) ((UIConfigField) mode).getComponent();
		assertTrue(((JRadioButton) radioButtons.getComponent(1)).isSelected());
		assertEquals(Integer.valueOf(1), PnmField.getValue(mode));
		assertSame(UIConfigGroup.getIndicator(2), ((JLabel) ((UIConfigField) mode).getLabel()).getIcon());
	}
}
