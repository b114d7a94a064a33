package pnm.ui;

import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Static helpers on window handles. A handle is the PnmWindowIfc object create() hands out: a
 * UIInternalFrame for a configuration window (type 3), a UIWindow for the other types (6 is the
 * main window). As in PnmField, a handle of another type is logged through Audit and otherwise
 * ignored.
 */
public class PnmWindow
{
	/**
	 * Source name passed to Audit with every bad-handle error in this class.
	 */
	private static final String FILE = "PnmWindow";
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmWindow.class);

	/** Window type of a configuration window, shown on the main window's navigator desktop */
	private static final int CONFIG_WINDOW_TYPE = 3;

	/** Status bar keys (bundle 7) of the window modes 1 to 4 */
	private static final String[] MODE_KEYS = { "Add", "Duplicate", "Update", "Update_All" };

	/**
	 * Creates a window; it is shown later through show().
	 *
	 * @param name	the window's name, translated (bundle 2) for its title
	 * @param icon	the window's icon file, or null
	 * @param type	3 gives a configuration window (an internal frame), any other type a UIWindow
	 */
	public static Object create(String name, String icon, int type)
	{
		LOG.enter("create", name, icon, Integer.valueOf(type));
		PnmWindowIfc window;
		// Only type 3 gives an internal frame; every other type, 6 (the main window) included,
		// gives a UIWindow.
		if (type == CONFIG_WINDOW_TYPE)
		{
			window = new UIInternalFrame(name, type);
		}
		else
		{
			window = new UIWindow(name, type);
		}
		// With a null icon the window keeps whatever icon it starts with.
		if (icon != null)
		{
			window.setWindowIcon(icon);
		}
		LOG.exit("create", window);
		return window;
	}

	/**
	 * The flag goes unchanged to the window's addStatusBar(boolean).
	 */
	public static void addStatusBar(Object window, boolean withProtocols)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).addStatusBar(withProtocols);
		}
		else
		{
			Audit.error(FILE, "addStatusBar - Bad object type!");
		}
	}

	/**
	 * A window made here has no menu definition of its own (the main window's menus come from
	 * UIWindowXMLDriver), so this only checks the handle.
	 */
	public static void buildMenus(Object window)
	{
		if (!(window instanceof PnmWindowIfc))
		{
			Audit.error(FILE, "buildMenus - Bad object type!");
		}
	}

	/**
	 * Ties the window to its navigation tree node, which is selected again when the window is
	 * activated.
	 */
	public static void setNodeSelected(Object window, String nodeName)
	{
		// This checks PnmApplicationIfc, not PnmWindowIfc, so a window handle that is not also a
		// PnmApplicationIfc is logged as bad.
		if (window instanceof PnmApplicationIfc)
		{
			((PnmApplicationIfc) window).nodeSelected(nodeName);
		}
		else
		{
			Audit.error(FILE, "setNodeSelected - Bad object type!");
		}
	}

	/**
	 * Shows the window's mode (1 Add, 2 Duplicate, 3 Update, 4 Update all) in its status bar.
	 */
	public static void setWindowMode(Object window, int mode)
	{
		// A mode outside 1 to 4 is logged with the same error as a bad handle. Mode 1 reads
		// MODE_KEYS[0] ("Add") and mode 4 reads "Update_All".
		if (window instanceof PnmWindowIfc && mode >= 1 && mode <= MODE_KEYS.length)
		{
			((PnmWindowIfc) window).updateStatusBarMode(MODE_KEYS[mode - 1]);
		}
		else
		{
			Audit.error(FILE, "setWindowMode - Bad object type or mode " + mode);
		}
	}

	/**
	 * Sizes the window to fit its content.
	 */
	public static void setToPreferredSize(Object window)
	{
		// This tests the Swing types, not PnmWindowIfc, because pack() belongs to JInternalFrame
		// and Window. A handle that is neither is logged.
		if (window instanceof JInternalFrame)
		{
			((JInternalFrame) window).pack();
		}
		else if (window instanceof Window)
		{
			((Window) window).pack();
		}
		else
		{
			Audit.error(FILE, "setToPreferredSize - Bad object type!");
		}
	}

	/**
	 * Adds a tab to the window's tabbed centre.
	 *
	 * @param tabName		the name groups are added to the tab by
	 * @param labelCode		the tab's title code (bundle 2)
	 */
	public static void addTab(String tabName, String labelCode, Object window)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).addTab(tabName, labelCode);
		}
		else
		{
			Audit.error(FILE, "addTab - Bad object type!");
		}
	}

	/**
	 * Adds a field group (titled by its label code, bundle 2) below the window's other groups.
	 *
	 * @return the group handle (a UIConfigGroup), or null for a bad window handle
	 */
	public static Object addFieldGroup(Object window, String labelCode)
	{
		return addFieldGroup(window, labelCode, null);
	}

	/**
	 * Adds a field group to a tab of the window; a null tab name adds it to the window itself.
	 * The window hears of the focus gains in the group, so getFieldInFocus knows the field.
	 *
	 * @return the group handle (a UIConfigGroup), or null for a bad window handle
	 */
	public static Object addFieldGroup(Object window, String labelCode, String tabName)
	{
		UIConfigGroup group = null;
		if (window instanceof PnmWindowIfc)
		{
			group = new UIConfigGroup(labelCode);
			if (tabName == null)
			{
				((PnmWindowIfc) window).addFieldGroup(group);
			}
			else
			{
				((PnmWindowIfc) window).addFieldGroup(group, tabName);
			}
			// Without this the group's focus gains reach no window, and getFieldInFocus never
			// returns the group's fields.
			if (window instanceof UIFocusGainedListener)
			{
				group.setFocusListener((UIFocusGainedListener) window);
			}
		}
		else
		{
			Audit.error(FILE, "addFieldGroup - Bad object type!");
		}
		return group;
	}

	/**
	 * The event (with its attributes) is sent to the callback when the user closes the window.
	 */
	public static void setCloseEvent(Object window, String eventName, Object[] eventAttrs, PnmActiveObject callback)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).setCloseEvent(eventName, eventAttrs, callback);
		}
		else
		{
			Audit.error(FILE, "setCloseEvent - Bad object type!");
		}
	}

	public static void lock(Object window)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).lockWindow();
		}
		else
		{
			Audit.error(FILE, "lock - Bad object type!");
		}
	}

	public static void unlock(Object window)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).unlockWindow();
		}
		else
		{
			Audit.error(FILE, "unlock - Bad object type!");
		}
	}

	/**
	 * Shows the window; a configuration window is put on the navigator desktop when its node is
	 * selected (UINavigator.updateWorkspace). It runs on the event dispatch thread, after the lock
	 * and unlock calls made before it.
	 */
	public static void show(final Object window)
	{
		if (window instanceof PnmWindowIfc)
		{
			// Runs showWindow on the event dispatch thread, so Swing components are only touched
			// there.
			onEventThread(new Runnable()
			{
				public void run()
				{
					((PnmWindowIfc) window).showWindow();
				}
			});
		}
		else
		{
			Audit.error(FILE, "show - Bad object type!");
		}
	}

	/**
	 * Hides the window (a configuration window is disposed), on the event dispatch thread.
	 */
	public static void hide(final Object window)
	{
		if (window instanceof PnmWindowIfc)
		{
			onEventThread(new Runnable()
			{
				public void run()
				{
					((PnmWindowIfc) window).hideWindow();
				}
			});
		}
		else
		{
			Audit.error(FILE, "hide - Bad object type!");
		}
	}

	/**
	 * @return the field (or table) of the window that last gained focus, or null
	 */
	public static Object getFieldInFocus(Object window)
	{
		Object field = null;
		if (window instanceof PnmWindowIfc)
		{
			field = ((PnmWindowIfc) window).getFocusField();
		}
		else
		{
			Audit.error(FILE, "getFieldInFocus - Bad object type!");
		}
		return field;
	}

	/**
	 * Shows in the window's status bar how many items the workspace lists and how many of them are
	 * selected.
	 */
	public static void updateItemCount(Object window, int itemCount, int selectedCount)
	{
		if (window instanceof PnmWindowIfc)
		{
			((PnmWindowIfc) window).updateStatusBar(Translator.defaultTranslate(7, "Items") + ": " + itemCount + "  "
					+ Translator.defaultTranslate(7, "Selected") + ": " + selectedCount);
		}
		else
		{
			Audit.error(FILE, "updateItemCount - Bad object type!");
		}
	}

	/**
	 * Called from the event dispatch thread, this runs at once, so the change is done before show
	 * or hide returns. From any other thread it is queued. invokeLater runs jobs queued from one
	 * thread in the order they were queued.
	 */
	private static void onEventThread(Runnable runnable)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			runnable.run();
		}
		else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}
}
