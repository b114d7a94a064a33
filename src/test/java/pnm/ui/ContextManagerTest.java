/*
 * Checks that the main window's Tile_Windows menu item stays disabled after the context is
 * evaluated with no node selected, and becomes enabled once a node is selected. All Swing work
 * runs on the event thread through invokeAndWait.
 */
package pnm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ContextManagerTest
{
	@Test
	public void tileWindowsIsEnabledOnlyOnceANodeIsSelected() throws Exception
	{
		// A one-element array lets the lambda hand the window it builds on the event thread back
		// to the test thread.
		UIWindow[] main = new UIWindow[1];
		SwingUtilities.invokeAndWait(() -> {
			main[0] = new UIWindow("Main", 6);
			main[0].addPulldownMenu("Window", "W");
			main[0].addPulldownMenuItem("Window", "Tile_Windows", "", "T", "", "pnm.ui.DefaultMenuHandler", "Tile_Windows");
			ContextManager.evaluateContext(main[0], 0);
		});
		assertFalse(main[0].isMenuItemEnabled("Tile_Windows"));

		// as a click on a tree node tells the main window
		SwingUtilities.invokeAndWait(() -> main[0].nodeSelected("Sys"));
		assertTrue(main[0].isMenuItemEnabled("Tile_Windows"));
	}
}
