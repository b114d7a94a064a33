/*
 * Declares the operations a window handle answers to. PnmWindow.create hands one out as a plain
 * Object, and PnmWindow's static helpers check its type before calling these methods; a handle of
 * another type never reaches them. Most of PnmWindow's calls go straight through. The exceptions
 * are show and hide, which reach showWindow and hideWindow on the Swing event dispatch thread.
 * Field groups, tabs and the status bar are filled in through these methods after creation.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JPanel;

import pnm.util.PnmActiveObject;

/**
 * The shared window interface of the UI layer: display, title, centre component, menus, tool bar,
 * buttons, tabs, field groups and status bar. UIWindow, UIInternalFrame and UIDialog implement it.
 */
public interface PnmWindowIfc
{
	// Display, lock and title
	public void lockWindow();
	public void unlockWindow();
	/**
	 * PnmWindow.show and hide call showWindow and hideWindow on the event dispatch thread; from
	 * another thread the call is queued, so lock and unlock calls made before it have already run.
	 */
	public void showWindow();
	public void manualShowWindow();
	public void hideWindow();
	public void bringToFront();
	public void centerWindow();
	public void setWindowSize(Dimension size);
	/**
	 * PnmWindow.create calls this only when an icon file name is given, so a null icon never
	 * arrives through that path.
	 */
	public void setWindowIcon(String icon);
	public void setWindowTitle(String title);
	public void setWindowTitle(String title, String domain, String title_mid, Vector<String> field_text_vector);
	public String getWindowTitle();
	public int getWindowType();
	public void setApplicationNameInTitle(String application);
	public void setDomainInTitle(String domain);
	public void setObjectInTitle(String object);
	public void setFieldValuesInTitle(Vector<String> field_value_text);
	public void refreshWindowTitle();
	public void addToTitle(String name);

	// Centre component and callbacks
	public void setCenterComponent(Object component);
	public Component getCenterComponent();
	public void removeCenterComponent();
	public void removeComponent(Object component);
	public void setCloseEvent(String callback_name, Object[] args, PnmActiveObject callback_object);
	public void setExitHandler(String window_name, String method);
	public void setCallbackObject(Object object);
	public Object getCallbackObject();
	/**
	 * PnmWindow.getFieldInFocus returns this unchanged, so it may be null and may be a table
	 * instead of a single field.
	 */
	public Object getFocusField();

	// Menus and tool bar
	public void addPulldownMenu(String menu_name, String menu_code);
	public void addPulldownMenuItem(String tab, String label, String method, String tooltip, String group,
			String label_code, String tooltip_code);
	public void addPulldownCheckBoxMenuItem(String tab, String label, String method, String tooltip, String group,
			String label_code, String tooltip_code);
	public void addPopupMenuItem(String tab, String label, String method, String tooltip, String group,
			String label_code, String tooltip_code);
	public void addCascadePulldownMenuItem(String parent_name, String label, String group, String menu, String callback);
	public void addCascadePopupMenuItem(String parent_name, String label, String group, String menu, String callback);
	public void addMenuItemSeparator(String menu);
	public boolean setPulldownCheckBoxMenuItemState(boolean select, String selected);
	public JPopupMenu getPopupMenu();
	public void addToolBarItem(String pane_name, String label, String method, String tooltip, String icon,
			String label_code);
	public void addToolBarSeparator();
	public void showToolBar();
	public void hideToolBar();
	public void enableMenuItem(String name);
	public void disableMenuItem(String name);
	public void enableMenu(String name);
	public void disableMenu(String name);
	public void enablePulldownMenu(String name);
	public void disablePulldownMenu(String name);
	public void enablePopupMenu(String name);
	public void disablePopupMenu(String name);
	public void enablePopupMenuItem(String menu_name);
	public void disablePopupMenuItem(String menu_name);
	public void enableToolBarItem(String name);
	public void disableToolBarItem(String name);
	public void enableButton(String button_name);
	public void disableButton(String button_name);
	public void enableActionItem(String name);
	public void disableActionItem(String name);

	// Buttons, tabs and field groups
	public UIButton addButton(String name, String text, String default_dir, String tooltip);
	public UIButton addButton(String name, String text, String action_name, String tooltip, Object[] args,
			boolean enabled, PnmActiveObject callback_object);
	/**
	 * The tab name is the key that addFieldGroup(ui_group, tab_name) later uses to find the tab.
	 */
	public void addTab(String tab_name, String tab_code);
	public void removeTab(String tab_name);
	public void selectTab(String name);
	public void setEnabledTab(String name, boolean enabled);
	public JPanel getTabByName(String tab_name);
	/**
	 * PnmWindow.addFieldGroup uses this form for a null tab name and the two-argument form
	 * otherwise. After the group is added, it makes the window the group's focus listener if the
	 * window is a UIFocusGainedListener.
	 */
	public void addFieldGroup(UIConfigGroup ui_group);
	public void addFieldGroup(UIConfigGroup ui_group, String tab_name);
	public void removeFieldGroup(UIConfigGroup ui_group);
	public void removeFieldGroup(UIConfigGroup ui_group, String tab_name);

	// Status bar
	public void addStatusBar();
	/**
	 * PnmWindow.addStatusBar forwards its boolean here unchanged.
	 */
	public void addStatusBar(boolean is_online);
	public void addStatusBar(UIStatusBar status_bar);
	public void showStatusBar();
	public void hideStatusBar();
	/**
	 * PnmWindow.updateItemCount passes one finished line. For example, 12 items with 3 selected
	 * gives "Items: 12  Selected: 3" before the two words are translated.
	 */
	public void updateStatusBar(String text);
	/**
	 * Receives an untranslated bundle 7 key from PnmWindow.setWindowMode: mode 2 becomes
	 * MODE_KEYS[1], "Duplicate". Modes outside 1 to 4 are logged there and never reach this
	 * method.
	 */
	public void updateStatusBarMode(String text);
	public void clearStatusBar();
	public void clearStatusBarMode();
	public UIStatusBar getStatusBar();
}
