/*
 * Gives a modal or modeless Swing dialog the lock and unlock behaviour that PnmWindowIfc asks for,
 * by switching a custom glass pane between captured and released. lockWindow and unlockWindow each
 * build a small Runnable (Locker or Unlocker) and run it on the event dispatch thread, either
 * directly or through SwingUtilities.invokeAndWait, so the caller is blocked until the change is
 * made. Those inner classes share the dialog's glassPane and m_focusOwner fields. The other
 * interface methods log entry and exit and return null, zero or false where a result is declared.
 */
package pnm.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import pnm.util.PnmActiveObject;
import pnm.util.PnmLogger;

/**
 * Implements PnmWindowIfc so code that works with that interface can treat this dialog like the
 * other windows; only lockWindow and unlockWindow change the dialog's state.
 */
public class UIDialog extends JDialog implements PnmWindowIfc {

  /**
   * Fixed serial version for the Serializable JDialog hierarchy.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Shared by every instance of this dialog; each Locker and Unlocker creates its own logger when
   * it is constructed.
   */
  private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIDialog.class);
  /**
   * Set once in the constructor and installed as this dialog's glass pane, so Locker and Unlocker
   * toggle the same object the dialog paints on top of its content.
   */
  private UIGlassPane glassPane;
  /**
   * Component handed focus again by Unlocker; a null value means unlock only releases the glass
   * pane and no focus request is made.
   */
  private Component m_focusOwner;

  /**************************************************************************************
   * Constructor for Dialog Box
   **************************************************************************************/
  public UIDialog(UIWindow parent, String title, boolean modal) {
    // Must be the first statement; compiling against JDialog's (Frame or Dialog, String, boolean)
    // constructors means UIWindow is one of those types, and when modal is true, showing the
    // dialog blocks input to other windows.
    super(parent, title, modal);
    LOG.enter("UIDialog");
    // A new glass pane replaces the default one JDialog creates; keeping the reference in the
    // field is what lets lock and unlock reach it without casting getGlassPane().
    glassPane = new UIGlassPane();
    this.setGlassPane(glassPane);
    LOG.exit("UIDialog");
  }

  /**************************************************************************************
   * Lock the window by capturing its glass pane; the work is done on the GUI thread
   **************************************************************************************/
  @Override
  public void lockWindow() {
    LOG.enter("lockWindow");
    // A fresh Locker per call holds no state of its own; everything it changes is on the enclosing
    // dialog.
    Locker lock = new Locker();
    // invokeAndWait throws an Error when called from the event dispatch thread itself, so on that
    // thread the lock runs inline instead.
    if (SwingUtilities.isEventDispatchThread()) {
      lock.lock();
    } else {
      try {
        // Blocks the calling thread until lock() has finished on the event dispatch thread, so on
        // a normal return the glass pane is already captured.
        SwingUtilities.invokeAndWait(lock);
      } catch (InterruptedException e) {
        // Both exceptions are only logged, never rethrown, so lockWindow returns normally and the
        // caller cannot tell from the result whether the capture took effect.
        LOG.error("lockWindow - InterruptedException caught while lock()", e);
      } catch (InvocationTargetException e) {
        // Wraps any exception thrown by lock() while it ran on the event dispatch thread; the
        // cause is inside the logged exception.
        LOG.error("lockWindow - InvocationTargetException caught while lock()", e);
      }
    }
    LOG.exit("lockWindow");
  }

  /**************************************************************************************
   * Unlock the window and restore the focus owner; the work is done on the GUI thread
   **************************************************************************************/
  @Override
  public void unlockWindow() {
    LOG.enter("unlockWindow");
    // Logged from the calling thread before the switch to the event dispatch thread, so it shows
    // the focus owner at call time.
    LOG.trace("unlockWindow - Unlocking the window - " + m_focusOwner);
    Unlocker unlocker = new Unlocker();
    // Same thread rule as lockWindow: inline on the event dispatch thread, otherwise
    // invokeAndWait, which blocks until unlock() has run.
    if (SwingUtilities.isEventDispatchThread()) {
      unlocker.unlock();
    } else {
      try {
        SwingUtilities.invokeAndWait(unlocker);
      } catch (InterruptedException e) {
        // As in lockWindow, failures are logged and swallowed; the glass pane may still be
        // captured after this method returns.
        LOG.error("unlockWindow - InterruptedException caught while unlock()", e);
      } catch (InvocationTargetException e) {
        LOG.error("unlockWindow - InvocationTargetException caught while unlock()", e);
      }
    }
    LOG.exit("unlockWindow");
  }
  /**
   * Returns null instead of a button, so callers going through PnmWindowIfc must check the result
   * before using it with this dialog.
   */
  @Override
  public UIButton addButton(String name, String text, String default_dir, String tooltip) {
    LOG.enter("addButton");
    LOG.exit("addButton");
    return null;
  }
  @Override
  public UIButton addButton(String name, String text, String action_name, String tooltip,
      Object[] args, boolean enabled, PnmActiveObject callback_object) {
    LOG.enter("addButton");
    LOG.exit("addButton");
    return null;
  }
  @Override
  public void addCascadePopupMenuItem(String parent_name, String label, String group,
      String menu, String callback) {
    LOG.enter("addCascadePopupMenuItem");
    LOG.exit("addCascadePopupMenuItem");
  }

  @Override
  public void addCascadePulldownMenuItem(String parent_name, String label, String group,
      String menu, String callback) {
    LOG.enter("addCascadePulldownMenuItem");
    LOG.exit("addCascadePulldownMenuItem");
  }
  @Override
  public void addFieldGroup(UIConfigGroup ui_group) {
    LOG.enter("addFieldGroup");
    LOG.exit("addFieldGroup");
  }
  @Override
  public void addFieldGroup(UIConfigGroup ui_group, String tab_name) {
    LOG.enter("addFieldGroup");
    LOG.exit("addFieldGroup");
  }
  @Override
  public void addMenuItemSeparator(String menu) {
    LOG.enter("addMenuItemSeparator");
    LOG.exit("addMenuItemSeparator");
  }
  @Override
  public void addPopupMenuItem(String tab, String label, String method, String tooltip,
      String group, String label_code, String tooltip_code) {
    LOG.enter("addPopupMenuItem");
    LOG.exit("addPopupMenuItem");
  }
  @Override
  public void addPulldownCheckBoxMenuItem(String tab, String label, String method, String tooltip,
      String group, String label_code, String tooltip_code) {
    LOG.enter("addPulldownCheckBoxMenuItem");
    LOG.exit("addPulldownCheckBoxMenuItem");
  }
  @Override
  public void addPulldownMenu(String menu_name, String menu_code) {
    LOG.enter("addPulldownMenu");
    LOG.exit("addPulldownMenu");
  }
  @Override
  public void addPulldownMenuItem(String tab, String label, String method, String tooltip,
      String group, String label_code, String tooltip_code) {
    LOG.enter("addPulldownMenuItem");
    LOG.exit("addPulldownMenuItem");
  }
  @Override
  public void addStatusBar() {
    LOG.enter("addStatusBar");
    LOG.exit("addStatusBar");
  }
  @Override
  public void addStatusBar(boolean is_online) {
    LOG.enter("addStatusBar");
    LOG.exit("addStatusBar");
  }
  @Override
  public void addStatusBar(UIStatusBar status_bar) {
    LOG.enter("addStatusBar");
    LOG.exit("addStatusBar");
  }
  @Override
  public void addTab(String tab_name, String tab_code) {
    LOG.enter("addTab");
    LOG.exit("addTab");
  }
  @Override
  public void addToolBarItem(String pane_name, String label, String method, String tooltip,
      String icon, String label_code) {
    LOG.enter("addToolBarItem");
    LOG.exit("addToolBarItem");
  }
  @Override
  public void addToolBarSeparator() {
    LOG.enter("addToolBarSeparator");
    LOG.exit("addToolBarSeparator");
  }
  @Override
  public void addToTitle(String name) {
    LOG.enter("addToTitle");
    LOG.exit("addToTitle");
  }
  @Override
  public void bringToFront() {
    LOG.enter("bringToFront");
    LOG.exit("bringToFront");
  }
  @Override
  public void centerWindow() {
    LOG.enter("centerWindow");
    LOG.exit("centerWindow");
  }
  @Override
  public void clearStatusBar() {
    LOG.enter("clearStatusBar");
    LOG.exit("clearStatusBar");
  }
  @Override
  public void clearStatusBarMode() {
    LOG.enter("clearStatusBarMode");
    LOG.exit("clearStatusBarMode");
  }

  @Override
  public void disableActionItem(String name) {
    LOG.enter("disableActionItem");
    LOG.exit("disableActionItem");
  }

  @Override
  public void disableButton(String button_name) {
    LOG.enter("disableButton");
    LOG.exit("disableButton");
  }

  @Override
  public void disableMenu(String name) {
    LOG.enter("disableMenu");
    LOG.exit("disableMenu");
  }

  @Override
  public void disableMenuItem(String name) {
  LOG.enter("disableMenuItem");
  LOG.exit("disableMenuItem");
  }

  @Override
  public void disablePopupMenu(String name) {
    LOG.enter("disablePopupMenu");
    LOG.exit("disablePopupMenu");
  }

  @Override
  public void disablePopupMenuItem(String menu_name) {
    LOG.enter("disablePopupMenuItem");
    LOG.exit("disablePopupMenuItem");
  }

  @Override
  public void disablePulldownMenu(String name) {
    LOG.enter("disablePulldownMenu");
    LOG.exit("disablePulldownMenu");
  }

  @Override
  public void disableToolBarItem(String name) {
    LOG.enter("disableToolBarItem");
    LOG.exit("disableToolBarItem");
  }

  @Override
  public void enableActionItem(String name) {
    LOG.enter("enableActionItem");
    LOG.exit("enableActionItem");
  }

  @Override
  public void enableButton(String button_name) {
    LOG.enter("enableButton");
    LOG.exit("enableButton");
  }

  @Override
  public void enableMenu(String name) {
    LOG.enter("enableMenu");
    LOG.exit("enableMenu");
  }

  @Override
  public void enableMenuItem(String name) {
    LOG.enter("enableMenuItem");
    LOG.exit("enableMenuItem");
  }

  @Override
  public void enablePopupMenu(String name) {
    LOG.enter("enablePopupMenu");
    LOG.exit("enablePopupMenu");
  }

  @Override
  public void enablePopupMenuItem(String menu_name) {
    LOG.enter("enablePopupMenuItem");
    LOG.exit("enablePopupMenuItem");
  }

  @Override
  public void enablePulldownMenu(String name) {
    LOG.enter("enablePulldownMenu");
    LOG.exit("enablePulldownMenu");
  }

  @Override
  public void enableToolBarItem(String name) {
    LOG.enter("enableToolBarItem");
    LOG.exit("enableToolBarItem");
  }
  @Override
  public Object getCallbackObject() {
    LOG.enter("getCallbackObject");
    LOG.exit("getCallbackObject");
    return null;
  }
  @Override
  public Component getCenterComponent() {
    LOG.enter("getCenterComponent");
    LOG.exit("getCenterComponent");
    return null;
  }
  @Override
  public Object getFocusField() {
    LOG.enter("getFocusField");
    LOG.exit("getFocusField");
    return null;
  }
  @Override
  public JPopupMenu getPopupMenu() {
    LOG.enter("getPopupMenu");
    LOG.exit("getPopupMenu");
    return null;
  }
  @Override
  public UIStatusBar getStatusBar() {
    LOG.enter("getStatusBar");
    LOG.exit("getStatusBar");
    return null;
  }
  @Override
  public JPanel getTabByName(String tab_name) {
    LOG.enter("getTabByName");
    LOG.exit("getTabByName");
    return null;
  }
  @Override
  public String getWindowTitle() {
    LOG.enter("getWindowTitle");
    LOG.exit("getWindowTitle");
    return null;
  }
  /**
   * Always 0 here, whatever the dialog holds, so callers comparing window types see this dialog as
   * type 0.
   */
  @Override
  public int getWindowType() {
    LOG.enter("getWindowType");
    LOG.exit("getWindowType");
    return 0;
  }

  @Override
  public void hideStatusBar() {
    LOG.enter("hideStatusBar");
    LOG.exit("hideStatusBar");
  }

  @Override
  public void hideToolBar() {
    LOG.enter("hideToolBar");
    LOG.exit("hideToolBar");
  }

  @Override
  public void hideWindow() {
    LOG.enter("hideWindow");
    LOG.exit("hideWindow");
  }

  @Override
  public void manualShowWindow() {
    LOG.enter("manualShowWindow");
    LOG.exit("manualShowWindow");
  }
  @Override
  public void refreshWindowTitle() {
    LOG.enter("refreshWindowTitle");
    LOG.exit("refreshWindowTitle");
  }


  @Override
  public void removeCenterComponent() {
    LOG.enter("removeCenterComponent");
    LOG.exit("removeCenterComponent");
  }


  @Override
  public void removeComponent(Object component) {
    LOG.enter("removeComponent");
    LOG.exit("removeComponent");
  }
  @Override
  public void removeFieldGroup(UIConfigGroup ui_group) {
    LOG.enter("removeFieldGroup");
    LOG.exit("removeFieldGroup");
  }
  @Override
  public void removeFieldGroup(UIConfigGroup ui_group, String tab_name) {
    LOG.enter("removeFieldGroup");
    LOG.exit("removeFieldGroup");
  }
  @Override
  public void removeTab(String tab_name) {
    LOG.enter("removeTab");
    LOG.exit("removeTab");
  }
  @Override
  public void setApplicationNameInTitle(String application) {
    LOG.enter("setApplicationNameInTitle");
    LOG.exit("setApplicationNameInTitle");
  }
  @Override
  public void setCallbackObject(Object object) {
    LOG.enter("setCallbackObject");
    LOG.exit("setCallbackObject");
  }
  @Override
  public void setCenterComponent(Object component) {
    LOG.enter("setCenterComponent");
    LOG.exit("setCenterComponent");
  }
  @Override
  public void setCloseEvent(String callback_name, Object[] args,
      PnmActiveObject callback_object) {
    LOG.enter("setCloseEvent");
    LOG.exit("setCloseEvent");
  }

  @Override
  public void setDomainInTitle(String domain) {
    LOG.enter("setDomainInTitle");
    LOG.exit("setDomainInTitle");
  }
  @Override
  public void setEnabledTab(String name, boolean enabled) {
    LOG.enter("setEnabledTab");
    LOG.exit("setEnabledTab");
  }
  @Override
  public void selectTab(String name) {
    LOG.enter("selectTab");
    LOG.exit("selectTab");
  }
  @Override
  public void setExitHandler(String window_name, String method) {
    LOG.enter("setExitHandler");
    LOG.exit("setExitHandler");
  }
  @Override
  public void setFieldValuesInTitle(Vector<String> field_value_text) {
    LOG.enter("setFieldValuesInTitle");
    LOG.exit("setFieldValuesInTitle");
  }

  @Override
  public void setObjectInTitle(String object) {
    LOG.enter("setObjectInTitle");
    LOG.exit("setObjectInTitle");
  }

  /**
   * Always reports false and changes no menu state, whatever select and selected hold.
   */
  @Override
  public boolean setPulldownCheckBoxMenuItemState(boolean select, String selected) {
    LOG.enter("setPulldownCheckBoxMenuItemState");
    LOG.exit("setPulldownCheckBoxMenuItemState");
    return false;
  }

  @Override
  public void setWindowIcon(String icon) {
    LOG.enter("setWindowIcon");
    LOG.exit("setWindowIcon");
  }

  @Override
  public void setWindowSize(Dimension size) {
    LOG.enter("setWindowSize");
    LOG.exit("setWindowSize");
  }

  @Override
  public void setWindowTitle(String title) {
    LOG.enter("setWindowTitle");
    LOG.exit("setWindowTitle");
  }

  @Override
  public void setWindowTitle(String title, String domain, String title_mid,
      Vector<String> field_text_vector) {
    LOG.enter("setWindowTitle");
    LOG.exit("setWindowTitle");
  }

  @Override
  public void showStatusBar() {
    LOG.enter("showStatusBar");
    LOG.exit("showStatusBar");
  }

  @Override
  public void showToolBar() {
    LOG.enter("showToolBar");
    LOG.exit("showToolBar");
  }

  @Override
  public void showWindow() {
    LOG.enter("showWindow");
    LOG.exit("showWindow");
  }

  @Override
  public void updateStatusBar(String text) {
    LOG.enter("updateStatusBar");
    LOG.exit("updateStatusBar");
  }

  @Override
  public void updateStatusBarMode(String text) {
    LOG.enter("updateStatusBarMode");
    LOG.exit("updateStatusBarMode");
  }

  /** The Unlocker **************************************************************************/
  private class Unlocker implements Runnable {

    /**
     * Per-instance logger, created each time unlockWindow builds an Unlocker.
     */
    private final PnmLogger LOG = PnmLogger.getPnmLogger(Unlocker.class);
    @Override
    public void run() {
      LOG.enter("run");
      unlock();
      LOG.exit("run");
    }
    public void unlock() {
      LOG.enter("unlock");
      // Capture is released before focus is requested, so when the component takes focus the glass
      // pane is no longer in capture mode.
      glassPane.setCaptured(false);
      // m_focusOwner is read here on the event dispatch thread at run time, so its value at that
      // moment is used, not the one logged in unlockWindow.
      if (m_focusOwner != null) {
        m_focusOwner.requestFocus();
      }
      LOG.exit("unlock");
    }
  }
  /** The Locker **************************************************************************/
  private class Locker implements Runnable {
    /**
     * Per-instance logger, created each time lockWindow builds a Locker.
     */
    private final PnmLogger LOG = PnmLogger.getPnmLogger(Locker.class);
    @Override
    public void run() {
      LOG.enter("run");
      lock();
      LOG.exit("run");
    }
    /**
     * Only captures the glass pane; it does not store or change m_focusOwner, so unlock restores
     * whatever that field holds when unlock runs.
     */
    public void lock() {
      LOG.enter("lock");
      LOG.trace("lock - Locking the window - " + m_focusOwner);
      // Repeated calls just set captured to true again; there is no count, so a single
      // unlockWindow releases the pane after any number of lockWindow calls.
      glassPane.setCaptured(true);
      LOG.exit("lock");
     }
  }
}
