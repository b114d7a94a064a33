package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.commons.collections4.iterators.IteratorEnumeration;

import pnm.config.misc.Constants;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * This class is an implementation of a window using JFrame as the base class.
 */

public class UIWindow extends JFrame
    implements PnmWindowIfc, Cloneable, ActionListener, UIFocusGainedListener, Constants, PnmApplicationIfc
{
    private static final long serialVersionUID = 1L;

    //*************************************************************
    //           Context Menu related fields
    //*************************************************************
    private HashMap<String,JMenu>           pulldownMenuCache = new HashMap<>();
    private HashMap<String,JMenuItem>       pulldownMenuItemCache = new HashMap<>();
    private HashMap<String,JMenu>           popupMenuCache = new HashMap<>();
    private HashMap<String,JMenuItem>       popupMenuItemCache = new HashMap<>();
    private HashMap<String,JButton>         toolBarButtonCache = new HashMap<>();
    private HashMap<String,UIButton>        buttonCache = new HashMap<>();
    private Map<String,OperationHandlerIfc> operationNameToOperationHandlerMap = new HashMap<>();
    // Contains the mapping between item name and operation name for event generation
    private Hashtable<String,String>        itemNameToOperationNameMap = new Hashtable<>();
    private Hashtable<String,OperationHandlerIfc> operationHandlerCache = new Hashtable<>();
    private Hashtable<String,String> tabTitleCache = new Hashtable<>();
    protected Object m_callbackObject;
    protected String m_pnmCloseEvent;
    protected Object[] m_pnmCloseEventAttrs;
    protected Hashtable<String,JPanel>	   windowTabCache = new Hashtable<>();
    protected Vector<UIConfigGroup>  m_groupsInWindow = new Vector<>();

    //*************************************************************
    //               Context menu utility fields
    //*************************************************************
    private JPopupMenu popupMenu;
    private JToolBar toolBar;
    private UIGlassPane glassPane;
    private final Dimension toolBarButtonSize = new Dimension(34,32);
    private UIStatusBar statusBar;
    private Component centerComponent;
    private JPanel bottomPanel;
    private JPanel buttonPanel;
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIWindow.class);
	
    //*************************************************************
    //               Window related fields
    //*************************************************************
    private String m_windowTitle;
    protected int  type;
    protected static UIWindow m_primaryWindow;
    protected UIFocusLostListener      m_currentFocus;
    protected Component                m_focusOwner;
    // Map of PNMLayout holding grid bag layouts for all given tabs in create tab
    protected Hashtable<String,GridBagLayout> m_groupLayoutTable =
        new Hashtable<>();
    // Map of PNMLayout holding grid bag constraints for all given tabs in add tab
    protected Hashtable<String,GridBagConstraints> m_groupConstraintsTable =
        new Hashtable<>();
    private GridBagLayout              m_gridbag;
    private GridBagConstraints         m_cons;
    private static int c_windowId = 0;
    protected String m_windowId;
    // The current context for the window
    public int m_currentContext = 0;
    // The source node of this window
    public String m_selectedNode = null;
    // The selected item from the nodes list from left navigation tree.
    //   Not used for multiselect operations.
    public Object m_selectedItem = null;
    // The selected items from the nodes list from left navigation tree.
    //   Not used for single select operations.
    public Object[] m_selectedItems = null;
    // The values necessary to title the window
    private String m_titleDomain;
    private String m_titleApplicationName;
    private String m_titleObject;
    private Vector<String> m_titleFieldValueList;
    private static String m_sTitlePrefix;
    private String m_nonTransientStatusMessage = "";
	
    // CSS GUI Class loader
    private static ClassLoader m_cssclassloader = null;
    private static final String WRITE_CONF_ACTION_NAME = "Write_Configuration_To_Device";
    private static final Set<String> STARTED_OPERATIONS = new HashSet<>();


    //************************************************************************
    //
    //  getInternalId - Used to generate an internal ID for the window.
    //
    //************************************************************************
    public static synchronized int getInternalId()
    {
        // Ids start at 0 and are unique per run. The method is synchronized so that windows
        // created on different threads do not get the same id.
        return c_windowId++;
    }


    //****************************************************************************
    //
    //  Constructor - Executes the super class' constructor and initializes class
    //    variables.
    //
    //****************************************************************************
    public UIWindow(String windowTitle)
    {
        m_windowTitle = Translator.defaultTranslate(2, windowTitle);
        setTitle(m_windowTitle);
        this.setMinimumSize(new Dimension(670, 440));
        m_windowId = "UIWindow" + Integer.toString(getInternalId());

        bottomPanel = new JPanel(new BorderLayout());
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // With null, the window starts with a navigator as its center component, which replaceable
        // methods such as addTab and addFieldGroup later swap out.
        setCenterComponent(null);

        // Set Window Icon
        setIconImage(UIConstants.DEFAULT_ICON.getImage());

        // Provide glass pane to lock GUI
        glassPane = new UIGlassPane();
        setGlassPane(glassPane);

        // Closing is handled by the window listeners set in setCloseEvent and setExitHandler.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }


    //****************************************************************************
    //
    //  Constructor - Executes the constructor and sets the window type.
    //
    //****************************************************************************
    public UIWindow(String windowTitle, int windowType)
    {
        this(windowTitle);
        type = windowType;

        // A window of type 6 becomes the static primary window. The last such window constructed
        // wins, and getHandlerFor returns handlers only for this type.
        if ( type == 6 )
            m_primaryWindow = this;
    }


    //************************************************************************
    //
    // buildUIWindow - build the UIWindow based on what the driver builds it.
    //
    //************************************************************************
    public static PnmWindowIfc buildUIWindow(UIWindowDriverIfc driver)
    {
        return driver.buildWindow();
    }


    //************************************************************************
    //
    //  cloneUIWindow - Creates a clone of the UIWindow instance
    //
    //************************************************************************
    public UIWindow cloneUIWindow()
    {
        UIWindow uiw=null;

        try {
            try{
                uiw = (UIWindow) this.clone();
            } catch(CloneNotSupportedException cnse){
                LOG.error("cloneUIWindow - Can't clone this object!", cnse);
            }
        } finally {
            // Returning from finally swallows any unchecked exception thrown by clone. Callers get
            // null on failure. The clone is shallow, so it shares caches and components with the
            // original.
            return uiw;
        }
    }


    //************************************************************************
    //
    //  lockWindow - Locks input devices for the window.
    //
    //************************************************************************
    public void lockWindow()
    {
      // Locking runs on the event thread, either now or queued. Off that thread, lockWindow
      // returns before the lock has taken effect.
      Locker locker = new Locker();
      if( SwingUtilities.isEventDispatchThread() )
        locker.lock();
      else
        SwingUtilities.invokeLater( locker );
    }


    //************************************************************************
    //
    //  unlockWindow - Unlocks input devices for the window if they were
    //                 previous locked
    //
    //************************************************************************
    public void unlockWindow()
    {
        LOG.trace("unlockWindow - Unlocking the window - " + m_focusOwner);

        Unlocker unlocker = new Unlocker();
        if( SwingUtilities.isEventDispatchThread() )
          unlocker.unlock();
        else
          SwingUtilities.invokeLater( unlocker );
    }


    //************************************************************************
    //
    //  manualShowWindow - Shows a manual window and ensures that it is above
    //                     all other windows.
    //
    //************************************************************************
    public void manualShowWindow()
    {
        this.showWindow();
    }


    //************************************************************************
    //
    //  showWindow - Makes the component visible and brings it to the front.
    //
    //************************************************************************
    public void showWindow()
    {

        this.setVisible(true);

		// If the window is in an iconic state, restore it to it's normal state.
        if (this.getState() == Frame.ICONIFIED)
            setState(Frame.NORMAL);

		// Bring the window to the front and request the focus.
        this.toFront();
        this.requestFocus();
    }


    //************************************************************************
    //
    //  hideWindow - Makes the window invisible.
    //
    //************************************************************************
    public void hideWindow()
    {

        this.setVisible(false); // Hide the window.
    }


    //************************************************************************
    //
    //  setWindowTitle - Sets the window's text title.
    //
    //************************************************************************
    public void setWindowTitle(String title)
    {
        m_windowTitle = Translator.defaultTranslate(2, title);
        setTitle(m_windowTitle);
    }


    //************************************************************************
    //
    //  getWindowTitle - Returns the window's text title.
    //
    //************************************************************************
    public String getWindowTitle()
    {
        return m_windowTitle;
    }


    //************************************************************************
    //
    //  getWindowType - Returns the window type.
    //
    //************************************************************************
    public int getWindowType()
    {
        return type;
    }


    //************************************************************************
    //
    //  getPrimaryWindow - Returns the reference of UIWindow.
    //
    //************************************************************************
    public static UIWindow getPrimaryWindow()
    {
        return m_primaryWindow;
    }


    //************************************************************************
    //
    //  toString
    //
    //************************************************************************
    public String toString()
    {
        return m_windowId;
    }


    //************************************************************************
    //
    //  setWindowSize - Sets the dimension of the window.
    //
    //************************************************************************
    public void setWindowSize(Dimension aDim)
    {
        setSize(aDim);
    }


    //************************************************************************
    //
    //  centerWindow - Forces the window to be centered on the screen.
    //
    //************************************************************************
    public void centerWindow()
    {
        // Centering uses the current size, so call this after the window has been sized or packed.
        setLocation((UIConstants.SCREEN_WIDTH/2 - this.getSize().width/2), (UIConstants.SCREEN_HEIGHT/2 - this.getSize().height/2));
    }


    //************************************************************************
    //
    //  setCenterComponent - Allows a component to be placed in the center of
    //                       the window's content pane.
    //
    //************************************************************************
    public void setCenterComponent(Object obj)
    {
        // Remove any old center component.
        if (centerComponent != null)
            removeCenterComponent ();

        if (obj == null) {
            // Initialize a center component for the window and
            // make it navigator and set its background to desktop
            // color.
            centerComponent = new UINavigator(true);
            centerComponent.setBackground(SystemColor.desktop);
            getContentPane().add(centerComponent);
        } else {
            // In the case of this method being called, the hope is the calling
            // process knows exactly what it is doing.
            centerComponent = (JComponent)obj;
            getContentPane().add(centerComponent);
            // This needs to occur, otherwise multiple invocations of individual component panel
            // configuration will show up in one window and not layed out correctly.
            pack();
        }
    }


    //************************************************************************
    //
    //  removeComponent - Removes a component from the window's content pane.
    //
    //************************************************************************
    public void removeComponent ( Object obj )
    {
        getContentPane().remove ( (JComponent) obj );
        pack();
    }


    //************************************************************************
    //
    //  removeCenterComponent - Removes the window's center component.
    //
    //************************************************************************
    public void removeCenterComponent ()
    {
        if (centerComponent != null)
        {
            getContentPane().remove(centerComponent);
            centerComponent = null;
        }
        validate(); // Ensure the contents of the window get updated.
    }


    //************************************************************************
    //
    //  getCenterComponent - Returns the center component contained in a window.
    //
    //************************************************************************
    public Component getCenterComponent()
    {
        return centerComponent;
    }


    //**************************************************************************
    //
    //  setCloseEvent - Sets up a listener for the window, so that when the
    //                  window closes, an event is generated.
    //
    //**************************************************************************
    public void setCloseEvent ( String event, Object[] attrs, PnmActiveObject callbackObj )
    {
        // Save the info.
        m_pnmCloseEvent = event;
        m_pnmCloseEventAttrs = attrs;
        m_callbackObject = callbackObj;

        // Set up a listener for the window.  It will generate the event when the window closes.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                PnmEventDistributor.generateEvent (
                    new PnmEvent ( m_pnmCloseEvent, m_pnmCloseEventAttrs ), (PnmActiveObject) m_callbackObject );
            }
        });
    }


    //************************************************************************
    //
    //  setWindowIcon - Sets the window's icon image.
    //
    //************************************************************************
    public void setWindowIcon(String imageFile)
    {
        ImageIcon imageIcon = ImageFactory.getIcon(imageFile);
        if (imageIcon != null)
            setIconImage(imageIcon.getImage());
    }


    //************************************************************************
    //
    //  bringToFront - Does nothing for this window.
    //
    //************************************************************************
    public void bringToFront()
    {
    }


    //************************************************************************
    //
    //  addPulldownMenu - Adds a pull down menu to the window.
    //
    //************************************************************************
    public void addPulldownMenu(String label, String mnemonic)
    {
        // If a window menu has not been added, add one.
        if (getJMenuBar() == null)
            setJMenuBar(new JMenuBar());
        // Menus are keyed by the untranslated label. Adding the same label again is a no-op. A new
        // menu starts disabled and becomes enabled when its first item is added.
        JMenu menu;
        menu = pulldownMenuCache.get(label);
        if (menu == null) {
            String menuText = Translator.defaultTranslate(1, label);
            menu = new JMenu( menuText );
            menuText = Translator.defaultTranslate(1, mnemonic);
            // A mnemonic uses only the first character of the translated string. A null or empty
            // translation means no mnemonic.
            if ( menuText != null && !menuText.equals("") )
                menu.setMnemonic(menuText.charAt(0));
            menu.setEnabled(false);
            pulldownMenuCache.put(label, menu);
            getJMenuBar().add(menu);
        }
    }


    //************************************************************************
    //
    //  addMenuItemSeparator - Adds a seperator to a menu (pull down or pop up)
    //
    //    If the menuName is not null, it adds a pulldown menu item separator
    //    to the specified pulldown menu with that name
    //  Otherwise, it adds it to the popup menu
    //
    //************************************************************************
    public void addMenuItemSeparator(String menuName)
    {
        if (menuName != null) {
            JMenu menu = pulldownMenuCache.get(menuName);
            if (menu != null) {
                menu.addSeparator();
            } else {
                LOG.warn("Couldn't find menu " + menuName);
            }
        } else {
            // popupMenu is created only by the popup add methods. Calling this with null before
            // any popup item exists throws NullPointerException.
            popupMenu.addSeparator();
        }
    }


    //************************************************************************
    //
    //  addPulldownMenuItem - Adds a menu item to a pulldown menu.
    //
    //************************************************************************
    public void addPulldownMenuItem(String parentMenu,
                                    String itemName,
                                    String statusText,
                                    String mnemonic,
                                    String accelerator,
                                    String className,
                                    String operationName)
    {
        JMenuItem oneTimeMenuItem = null;
        JMenu menu = null;
        LOG.trace("addPulldownMenuItem - Adding menu item " + itemName + " to " + parentMenu);
        menu = pulldownMenuCache.get(parentMenu);
        if( menu == null )
        {
            LOG.error("addPulldownMenuItem - Couldn't find menu " + parentMenu + " while adding " +
                     itemName);
        }
        else
        {
            String menuText =
                Translator.defaultTranslate(1, itemName);

            oneTimeMenuItem = new JMenuItem( menuText );
            setupActionItem((AbstractButton)oneTimeMenuItem,
                            itemName,
                            Translator.defaultTranslate(7, statusText),
                            Translator.defaultTranslate(1, mnemonic),
                            Translator.defaultTranslate(1, accelerator),
                            className,
                            operationName);
            pulldownMenuItemCache.put(itemName, oneTimeMenuItem);
            menu.add(oneTimeMenuItem);
            // If enabling a menu item for a hierarchal menu, enable the
			// menus it is in because it doesn't work if you just add menu
			// items and their associated parent menu.
            menu.setEnabled(true);
        }
    }


    //**************************************************************************
    //
    //  deleteMenuItem - Deletes one menu item with this action command string
    //
    //   Returns true if successful, false if not successful (most likely not
    //      removed because it couldn't be found)
    //
    //**************************************************************************
    public boolean deleteMenuItem(String actionCommand, int type)
    {
        boolean found = false;
        JMenu     menu = null;
        JMenuItem menuItem = null;
        Enumeration<JMenuItem> enumeration = null;
        boolean afterSeparator = false;

        //Switch to test item
        if (type==0)
        {
            enumeration = new IteratorEnumeration(pulldownMenuCache.values().iterator());
        }
        else if (type==1)
        {
            enumeration = new IteratorEnumeration(popupMenuCache.values().iterator() );
        }
        else
        {
            return false;
        }

        // The enumeration holds only JMenu values; a cascade menu counts as a menu here, not as an
        // item.
        while( enumeration.hasMoreElements() && found==false )
        {
            int MenuItemCount = 0;
            menu = (JMenu)( enumeration.nextElement());
            MenuItemCount = menu.getItemCount();
            for (int i=0; i<MenuItemCount; i++)
            {
                menuItem = menu.getItem(i);
                // getItem returns null for separators. afterSeparator records whether the item
                // just before the match was a separator.
                if( menuItem == null )
                {
                    // Separator item is null
                    afterSeparator = true;
                }
                else if ( menuItem.getActionCommand().equals(actionCommand) == true )
                {
                    int itemCount = 0;
                    menu.remove(i);
                    // If it was the last element in the menu or the first element in the menu,
        			// remove the separator.
        			found = true;
                    itemCount = menu.getItemCount();
                    // After the removal, index i holds the element that followed the removed item.
                    // If both neighbours were separators, one of them is dropped so that no two
                    // separators end up in a row.
                    if( i < itemCount && afterSeparator && menu.getItem( i ) == null )
        			{
                        // Avoid two separators in a row.
    					menu.remove(i);
                        itemCount = menu.getItemCount();
        			}
                    // A separator left at either end of the menu is also removed.
                    if( itemCount > 0 && menu.getItem( itemCount - 1 ) == null )
        			{
        				menu.remove(itemCount - 1);
                        itemCount = menu.getItemCount();
        			}
                    if( itemCount > 0 && menu.getItem( 0 ) == null )
        			{
        				menu.remove(0);
        			}
                    break;
                }
                else
                {
                    afterSeparator = false;
                }
            }
        }
        if( found == false )
            LOG.warn("Attempted to delete menu item " + actionCommand + " from " +
                enumeration.toString() + " - it dosn't exist!");

        return found;
    }


    //************************************************************************
    //
    //  setPulldownCheckBoxMenuItemState - Change the state of the check box
    //                                     menu item
    //
    //  <item> Name of pulldown CheckBox Item
    //  <state> state the menu item should be.
    //
    //  return <true> if the menu item exists otherwise return false
    //
    //************************************************************************
    public boolean setPulldownCheckBoxMenuItemState(boolean state, String item)
    {
        JMenuItem menuItem;
        boolean found = false;

        menuItem=pulldownMenuItemCache.get(item);

        // The instanceof test already fails for null, so a missing item takes the error branch and
        // returns false.
        if( menuItem instanceof JCheckBoxMenuItem && menuItem != null )
        {
            ((JCheckBoxMenuItem)menuItem).setState(state);
            found = true;
            LOG.trace("setPulldownCheckBoxMenuItemState - Change the state of the check box menu item. New state: " + state);
        } else {
            LOG.error("setPulldownCheckBoxMenuItemState -  This is not instance of checkBoxMenuItem!");
        }

        return found;
    }


    //************************************************************************
    //
    //  addPulldownCheckBoxMenuItem - Adds a CheckBoxMenuItem to a pulldown menu.
    //
    //************************************************************************
    public void addPulldownCheckBoxMenuItem(String parentMenu,
                                    String itemName,
                                    String statusText,
                                    String mnemonic,
                                    String accelerator,
                                    String className,
                                    String operationName)

    {
        JCheckBoxMenuItem oneTimeMenuItem = null;
        JMenu menu = null;
        LOG.trace("addPulldownCheckBoxMenuItem - Adding checkbox menu item " + itemName + " to " + parentMenu);
        menu = pulldownMenuCache.get(parentMenu);
        if( menu == null )
        {
            LOG.error("addPulldownCheckBoxMenuItem - Couldn't find menu " + parentMenu + " while adding " +
                     itemName);
        }
        else
        {
            String menuText =
                Translator.defaultTranslate(1, itemName);
            oneTimeMenuItem = new JCheckBoxMenuItem( menuText );
            setupActionItem(oneTimeMenuItem,
                            itemName,
                            Translator.defaultTranslate(7, statusText),
                            Translator.defaultTranslate(1, mnemonic),
                            Translator.defaultTranslate(1, accelerator),
                            className,
                            operationName);
            oneTimeMenuItem.setState(true);
            pulldownMenuItemCache.put(itemName, oneTimeMenuItem);
            menu.add(oneTimeMenuItem);
            // If enabling a menu item for a hierarchal menu, enable the
            // menus it is in because it doesn't work if you just add menu
            // items and their associated parent menu.
            menu.setEnabled(true);
        }
    }


    //************************************************************************
    //
    //  addCascadePulldownMenuItem - Adds a cascading menu to an already
    //                               existing pull down menu.
    //
    //************************************************************************
    public void addCascadePulldownMenuItem(String parentMenu,
                                           String itemName,
                                           String statusText,
                                           String mnemonic,
                                           String accelerator)
    {
        JMenu cascadeMenu = null;
        JMenu menu = null;
        LOG.trace("addCascadePulldownMenuItem - Adding cascade menu item " + itemName + " to " + parentMenu);
        menu = pulldownMenuCache.get(parentMenu);
        if( menu == null )
        {
            LOG.error("addCascadePulldownMenuItem - Couldn't find menu " + parentMenu + " while adding " +
                     itemName);
        }
        else
        {
            String menuText =
                Translator.defaultTranslate(1, itemName);
            cascadeMenu = new JMenu( menuText );

            setupActionItem((AbstractButton)cascadeMenu,
                            itemName,
                            Translator.defaultTranslate(7, statusText),
                            Translator.defaultTranslate(1, mnemonic),
                            null,
                            null,
                            null);
            // A cascade menu starts disabled and is enabled once an item is added to it.
            cascadeMenu.setEnabled(false);
            pulldownMenuCache.put(itemName, cascadeMenu);
            menu.add(cascadeMenu);
            // Make sure the menu is enabled if an item is added because
			// hierarchal menus don't work unless you enable all the menus they
			// are in also.
            menu.setEnabled(true);
        }
    }


    //************************************************************************
    //
    //  addPopupMenuItem - Adds a menu item to a pop up menu.
    //
    //************************************************************************
    public void addPopupMenuItem(String parentMenu,
                                 String itemName,
                                 String statusText,
                                 String mnemonic,
                                 String accelerator,
                                 String className,
                                 String operationName)
    {
        JMenuItem oneTimeMenuItem = null;
        JMenu menu = null;
        LOG.trace("addPopupMenuItem - Adding popup menu item " + itemName + " to " + parentMenu);
        // If the popup menu has not been added, add one now.
        if (popupMenu == null)
            popupMenu = new JPopupMenu();
        if( parentMenu != null )
        {
            // A parentMenu that is unknown or null falls through to the top-level popup menu. In
            // that case the item does not go to a submenu and no error is logged.
            menu = popupMenuCache.get(parentMenu);
        }
        // If the menu item is to be added to the menu
        String menuText =
            Translator.defaultTranslate(1, itemName);
        oneTimeMenuItem = new JMenuItem( menuText );
        setupActionItem((AbstractButton)oneTimeMenuItem,
                        itemName,
                        Translator.defaultTranslate(7, statusText),
                        Translator.defaultTranslate(1, mnemonic),
                        Translator.defaultTranslate(1, accelerator),
                        className,
                        operationName);

        popupMenuItemCache.put(itemName, oneTimeMenuItem);
        if( menu != null )
        {
            menu.add(oneTimeMenuItem);
            // If enabling a menu item for a hierarchal menu, enable the
			// menus it is in because it doesn't work if you just add menu
			// items and their associated parent menu.
            menu.setEnabled(true);
        }
        else
        {
            popupMenu.add(oneTimeMenuItem);
        }
    }


    //***********************************************************************
    //
    //  addCascadePopupMenuItem - Adds a cascading menu to an already
    //                               existing pop up menu.
    //
    //***********************************************************************
    public void addCascadePopupMenuItem(String parentMenu,
                                           String itemName,
                                           String statusText,
                                           String mnemonic,
                                           String accelerator)
    {
        JMenu cascadeMenu = null;
        JMenu menu = null;
        LOG.trace("addCascadePopupMenuItem - Adding cascade popup menu item " + itemName + " to " + parentMenu);
        // If the popup menu has not been added, add one now.
        if (popupMenu == null)
            popupMenu = new JPopupMenu();
        if( parentMenu != null )
        {
            menu = popupMenuCache.get(parentMenu);
        }
        // If the menu item is to be added to the menu
        String menuText =
            Translator.defaultTranslate(1, itemName);
        cascadeMenu = new JMenu( menuText );

        setupActionItem((AbstractButton)cascadeMenu,
                        itemName,
                        Translator.defaultTranslate(7, statusText),
                        Translator.defaultTranslate(1, mnemonic),
                        null,
                        null,
                        null);
        cascadeMenu.setEnabled(false);
        popupMenuCache.put(itemName, cascadeMenu);
        if( menu != null )
        {
            menu.add(cascadeMenu);
            // Make sure the menu is enabled if an item is added because
            // hierarchal menus don't work unless you enable all the menus they
            // are in also.
            menu.setEnabled(true);
        }
        else
        {
            popupMenu.add(cascadeMenu);
        }
    }


    //************************************************************************
    //
    //  setupActionItem - adds an action listener and that sort of stuff to the
    //                    item.
    //
    //                    first, it makes the name of the item the action
    //                             command.
    //                    second, it registers the operation handler for the
    //                             item and adds this window as its action
    //                             listener.
    //                    third, it shows the status text in the status bar
    //                             while the mouse is over the item.
    //
    //************************************************************************
    private void setupActionItem(AbstractButton item,
                                 String name,
                                 String tooltipText,
                                 String mnemonic,
                                 String accelerator,
                                 String className,
                                 String operationName)
    {
				LOG.trace("setupActionItem - Setting up item " + item.getText() +
                  " , untranslated name:" + name +
                  " , mnemonic:" + mnemonic +
                  " , accelerator:" + accelerator +
                  " , operation class name:" + className);
        if( (mnemonic != null) && !mnemonic.equals("") )
            item.setMnemonic(mnemonic.charAt(0));

        if( (accelerator != null) && !accelerator.equals("") &&
            (item instanceof JMenuItem) ) {
            ((JMenuItem)item).setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0),
                                                        InputEvent.CTRL_MASK));
        }

        // Set up the name.
        item.setActionCommand(name);

        // If not null add the item to the window in the cache
        // and register and operation handler for the item by name.
        if( (className != null) && !className.equals("") &&
            (operationName != null) && !operationName.equals("") )
        {
            OperationHandlerIfc nextOperationHandler = registerOperationHandler(className);
            if( nextOperationHandler != null ) {
	            // Entry handles case of an item existing with an already registered
	            // handler.
				operationNameToOperationHandlerMap.put(operationName,
													   nextOperationHandler);
                itemNameToOperationNameMap.put(name, operationName);
                item.addActionListener(this);
            }
        } else {
            LOG.debug("Missing operation handler or operation name for " + item.getText() +
                ", no events will be sent from this item!");
        }
        if (tooltipText != null)
        {
            // The mouse listener is added only when there is status text. Leaving, pressing or
            // clicking the item restores the non-transient message instead of clearing the bar.
            final String statusBarText = new String(tooltipText);
            item.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent evt) { updateStatusBar(statusBarText); }
                public void mouseExited(MouseEvent evt) { updateStatusBar(m_nonTransientStatusMessage); }
                public void mousePressed(MouseEvent evt) { updateStatusBar(m_nonTransientStatusMessage); }
                public void mouseClicked(MouseEvent evt) { updateStatusBar(m_nonTransientStatusMessage); }

                @Override
                public void mouseReleased(MouseEvent e) {
                    // de-activate any gui frame, in case this selection is triggering active gui.
                    boolean bActiveGui = false;
                    if (centerComponent instanceof UINavigator) {
                        Component c = ((UINavigator)centerComponent).getRightComponent();
                        if (c instanceof JDesktopPane) {
                            JInternalFrame[] jInternalFrames = ((JDesktopPane)c).getAllFrames();
                            if (null != jInternalFrames) {
                                for (int i = 0; (i < jInternalFrames.length) && (!bActiveGui); i++) {
                                    bActiveGui = deactivateFrame(jInternalFrames[i]);
                                }
                            }
                        }
                    }
                    updateStatusBar(m_nonTransientStatusMessage);
                }

            } );
        }
    }


    /**
     * De-activate any active front ui-internal-frames.
     *
     * @param jInternalFrame frame to deactivate.
     * @return true if the frame was active and has been deactivated.
     */
    private boolean deactivateFrame(JInternalFrame jInternalFrame) {
        boolean bActiveGui = false;

        if (null != jInternalFrame) {
            if (jInternalFrame instanceof UIInternalFrame) {
                bActiveGui = ((UIInternalFrame)jInternalFrame).deactiveInternalFrame();
            }
            else if (jInternalFrame.isSelected()) {
                bActiveGui = true;
                try {
                    jInternalFrame.setSelected(false);
                }
                catch (Exception e) {
                    LOG.warn("UIWindow.deactivateFrame: Unable to unselect new gui frame.");
                }
            }
        }

		return bActiveGui;
    }


    /**
     * Handler instances are cached per class name, so every item that names the same class shares
     * one instance. When a CSS class loader is set, it is used instead of Class.forName. A class
     * that fails to load or instantiate is logged, null is returned, and nothing is cached, so the
     * load is retried on the next call.
     */
    private OperationHandlerIfc  registerOperationHandler(String className)
    {
        OperationHandlerIfc nextOperationHandler = null;

        try {
            try {
                nextOperationHandler = operationHandlerCache.get(className);
                if( nextOperationHandler == null )
                {
                    // Get and load the operation class using the custom class loader for cssui
                    if(m_cssclassloader == null)
                        nextOperationHandler = (OperationHandlerIfc)Class.forName(className).newInstance();
                    else
                    {
                        Class c = m_cssclassloader.loadClass(className);
                        if (null != c) {
                            nextOperationHandler = (OperationHandlerIfc)c.newInstance();
                        }
                    }
                    if (null != nextOperationHandler)
                        operationHandlerCache.put(className, nextOperationHandler);
                }
            } catch( ClassNotFoundException cnfe ) {
                LOG.error("registerOperationHandler - Couldn't load handler: " + className);
            } catch( InstantiationException ie ) {
                LOG.error("registerOperationHandler - Couldn't instantiate handler: " + className, ie);
            } catch( IllegalAccessException iae ) {
                LOG.error("registerOperationHandler - Couldn't access handler: " + className, iae);
            }
        } finally {
            // Returning from finally discards any exception that the catches above do not handle,
            // such as a ClassCastException, and the method returns null instead.
            return nextOperationHandler;
        }
    }

    public void setCallbackObject(Object callbackObject)
    {
      m_callbackObject = callbackObject;
    }

    public Object getCallbackObject()
    {
      return m_callbackObject;
    }

    //************************************************************************
    //
    //  enableMenuItem - Enables a Menu or menu item.
    //
    //************************************************************************
    public void enableMenuItem (String item)
    {
        updateActionItem(item, true, pulldownMenuItemCache);
    }

    public boolean isMenuItemEnabled (String item)
    {
        return isActionItemEnabled(item, pulldownMenuItemCache);
    }


    //************************************************************************
    //
    //  disableMenuItem - Disables a menu item.
    //
    //************************************************************************
    public void disableMenuItem (String item)
    {
        updateActionItem(item, false, pulldownMenuItemCache);
    }

    public void enableMenu(String menu) {
        enablePulldownMenu(menu);
        enablePopupMenu(menu);
    }


    //************************************************************************
    //
    //  enablePullDownMenu - Sets pull down menu enabled
    //
    //************************************************************************
    public void enablePulldownMenu(String menu) {
        updateActionItem(menu, true, pulldownMenuCache);
    }


    //************************************************************************
    //
    //  enablePopupMenu - Sets pop up menu enabled
    //
    //************************************************************************
    public void enablePopupMenu(String menu) {
        updateActionItem(menu, true, popupMenuCache);
    }

    public void disableMenu(String menu) {
        disablePulldownMenu(menu);
        disablePopupMenu(menu);
    }


    //************************************************************************
    //
    //  disablePullDownMenu - Sets pull down menu disabled
    //
    //************************************************************************
    public void disablePulldownMenu(String menu) {
        updateActionItem(menu, false, pulldownMenuCache);
    }


    //************************************************************************
    //
    //  disablePopupMenu - Sets pop up menu disabled
    //
    //************************************************************************
    public void disablePopupMenu(String menu) {
        updateActionItem(menu, false, popupMenuCache);
    }


    //************************************************************************
    //
    //  getPopupMenu - Returns popup menu if it exist
    //                 When popup menu doesn't exist, returns null.
    //
    //************************************************************************
    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }


    //************************************************************************
    //
    //  enablePopupMenuItem - Enables a popup menu item.
    //
    //************************************************************************
    public void enablePopupMenuItem(String item)
    {
        updateActionItem(item, true, popupMenuItemCache);
    }


    //************************************************************************
    //
    //  disablePopupMenuItem - Disables a popup menu item.
    //
    //************************************************************************
    public void disablePopupMenuItem(String item)
    {
        updateActionItem(item, false, popupMenuItemCache);
    }


    //************************************************************************
    //
    //  showToolBar - Ensures that the tool bar is visible.
    //
    //************************************************************************
    public void showToolBar()
    {
        if ( toolBar != null )
        {
            getContentPane().add(toolBar, BorderLayout.NORTH); // Ensure the tool bar is displayed.
            validate(); // Validate the contents of the frame.
        }
        else
        {
            LOG.error("showToolBar - Attempted to show toolbar - it doesn't exist!");
        }
    }


    //************************************************************************
    //
    //  hideToolBar - Ensures that the tool bar is invisible.
    //
    //************************************************************************
    public void hideToolBar()
    {
        if (toolBar != null)
        {
            getContentPane().remove(toolBar); // Remove the tool bar.
            validate(); // Validate the contents of the frame.
        }
        else
        {
            LOG.error("hideToolBar - Attempted to hide toolbar - it doesn't exist!");
        }
    }


    //************************************************************************
    //
    //  addToolBarItem - Adds an item to a tool bar.
    //
    //************************************************************************
    public void addToolBarItem(String name,
                               String statusBarMessage,
                               String iconPath,
                               String toolTipMessage,
                               String className,
                               String operationName)
    {
        JButton toolItem;

        if (toolBar == null) // If the tool bar has not been added.
        {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.setBorderPainted(false);
            toolBar.setRollover(true);
            getContentPane().add(toolBar, BorderLayout.NORTH);  // Add the tool bar.
        }

        LOG.trace("addToolBarItem - Adding toolbar item " + name);

        //Create the item for the tool bar.
        toolItem = new JButton(ImageFactory.getIcon(iconPath));
        toolItem.setMaximumSize(toolBarButtonSize);
        toolItem.setPreferredSize(toolBarButtonSize);
        toolItem.setMinimumSize(toolBarButtonSize);
        toolItem.setFocusPainted(false);

        // translate tooltip message.
        toolItem.setToolTipText(Translator.defaultTranslate(6, toolTipMessage));
        toolBarButtonCache.put(name, toolItem);

        setupActionItem(toolItem,
                        name,
                        Translator.defaultTranslate(7, statusBarMessage),
                        null,
                        null,
                        className,
                        operationName);

        toolBar.add(toolItem);
    }


    //************************************************************************
    //
    //  deleteToolBarItem - Deletes a tool bar item.
    //
    //************************************************************************
    public boolean deleteToolBarItem(String itemName)
    {
        boolean result = false;
        if(toolBar == null)
        {
            LOG.error("deleteToolBarItem - Attempted to delete item from toolbar that doesn't exist!");
        }
        else
        {
            LOG.trace("deleteToolBarItem - Deleting toolbar item " + itemName);            
            JButton item = toolBarButtonCache.get(itemName);
            if( item != null )
            {
                int numberOfToolBarItems = toolBar.getComponentCount();
                for(int i = 0; i < numberOfToolBarItems; i++)
                {
                    Component nextItem = toolBar.getComponent(i);
                    // Items are compared by identity.
                    if( item == nextItem )
                    {
                        toolBar.remove(nextItem);
                        result = true;
                        break;
                    }
                }
            }
            if(!result)
            {
                LOG.error("deleteToolBarItem - Attempted to delete item from toolbar - item doesn't exist!");                
            }
            // Always update the UI after deleting a toolbar item.
            toolBar.updateUI();
        }
        return result;
    }


    //************************************************************************
    //
    //  addToolBarSeparator - Adds a separator to a tool bar.
    //
    //************************************************************************
    public void addToolBarSeparator ()
    {
        if( toolBar != null ){
            toolBar.addSeparator();

        } else{
            LOG.error("addToolBarSeparator - Tried to add a separator to a toolbar that doesn't exist.");
        }
    }

    public void enableToolBarItem(String item)
    {
        updateActionItem(item, true, toolBarButtonCache);
    }

    public void disableToolBarItem(String item)
    {
        updateActionItem(item, false, toolBarButtonCache);
    }

    public void setSelectedToolBarItem (String item, boolean selected)
    {
        JButton button = toolBarButtonCache.get(item);
        if( button != null ) {
            if( SwingUtilities.isEventDispatchThread() )
            {
                new ToolBarStateUpdater(button, selected).run();
            }
            else
            {
                SwingUtilities.invokeLater( new ToolBarStateUpdater(button, selected ) );
            }
        }

    }

    private class ToolBarStateUpdater implements Runnable
    {
        private JButton button;
        private boolean value;

        ToolBarStateUpdater(JButton button, boolean value) {
            this.button = button;
            this.value = value;
        }
        public void run() {
            button.setSelected(value);
        }
    }


    //
    //     I TABBED PANE METHODS
    //
    //*************************************************************************
    //
    //  addTab - Adds a tab to the user interface which is a JPanel
    //
    //*************************************************************************
    public void addTab(String tabName, String tabTitle)
    {
        // Initialize a boolean for center component exists
        boolean addTabPane = false;
        if (centerComponent == null) // if there is no center component
        {
            addTabPane = true;
        }
        else if (!(centerComponent instanceof JTabbedPane)) {
            //Remove current panel
            LOG.trace("addTab - Removing the center component to add a JTabbedPane ...");
            removeCenterComponent();
            addTabPane = true;
        }

        // add tab pane if it is needed
        if (addTabPane) setCenterComponent( new JTabbedPane() );

        // Create a layout and constraints for this group
        GridBagLayout layout = new GridBagLayout();

        // Create an object for the main gridbag components' insets and all positive weights.
        GridBagConstraints cons = new GridBagConstraints();
        // Each tab's panel stacks groups in one column. gridy RELATIVE puts each new group below
        // the previous one, and a weighty of 0 keeps groups at their preferred height at the top.
        cons.insets = new Insets(5,5,5,5);
        cons.gridx = 0;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weightx = 100.0;
        cons.weighty = 0;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.HORIZONTAL;

        // All four tab tables are keyed by the tab name and must be filled and cleared together.
        // removeTab removes the entries from all four at once.
        m_groupLayoutTable.put(tabName, layout);
        m_groupConstraintsTable.put(tabName, cons);

        // Create the panel to hold the groups in the tab.
        JPanel panel = new JPanel();
        panel.setLayout(layout);
        JScrollPane scrollpane = new JScrollPane(panel);

        // Add a tab to the tabbed pane for each tab name in the list.
        ((JTabbedPane)centerComponent).addTab(Translator.defaultTranslate(2,tabTitle), scrollpane);
        windowTabCache.put(tabName, panel);
        String tabNameTranslated =
            Translator.defaultTranslate(2, tabTitle);
        // The translated title is cached so that the tab can be found later with indexOfTab. Two
        // tabs with the same translated title will resolve to the first of them.
        tabTitleCache.put( tabName, tabNameTranslated );
    }

    //************************************************************************
    //
    //  removeTab - Removes a tab from the user interface
    //
    //************************************************************************
    public void removeTab(String tabName)
    {
        // get the panel from the tab cache
        JPanel panel = windowTabCache.get(tabName);
        if (panel != null) // there is the panel exists
        {
            if (centerComponent instanceof JTabbedPane) // center component is JTabbedPane
            {
                // remove the panel's scroll pane from center component.
                ((JTabbedPane)centerComponent).remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, panel));
                // remove the table entries
                m_groupLayoutTable.remove(tabName);
                m_groupConstraintsTable.remove(tabName);
                windowTabCache.remove(tabName);
                tabTitleCache.remove( tabName );
            }
            else // center panel is not a tabbed pane
            {
                LOG.error("removeTab - center panel is not a tabbed pane!");
            }
        }
        else //  panel doesn't exist
        {
            LOG.error("removeTab - cannot find tab: " + tabName + " to remove!");
        }
    }


    //************************************************************************
    //
    //  setEnabledTab - enable/disable a tab to the user interface
    //
    //************************************************************************
    public void setEnabledTab(String tabName, boolean enabled)
    {
        if (centerComponent instanceof JTabbedPane) // center component is JTabbedPane
        {
            JTabbedPane tabbedPane = (JTabbedPane)centerComponent;
            // An unknown tab name gives index -1, and setEnabledAt(-1) throws
            // IndexOutOfBoundsException.
            int index = tabbedPane.indexOfTab( tabTitleCache.get(tabName) );
            tabbedPane.setEnabledAt( index, enabled );
        }
    }


    //************************************************************************
    //
    //  selectTab - selects a tab of the user interface
    //
    //************************************************************************
    public void selectTab(String tabName)
    {
        if (centerComponent instanceof JTabbedPane) // center component is JTabbedPane
        {
            JTabbedPane tabbedPane = (JTabbedPane)centerComponent;
            int index = tabbedPane.indexOfTab( tabTitleCache.get(tabName) );
            // For an unknown tab name, setSelectedIndex(-1) clears the selection instead of
            // throwing.
            tabbedPane.setSelectedIndex( index );
        }
    }


    //************************************************************************
    //
    //  getTabByName - returns the panel given a particular tabname
    //
    //************************************************************************
    public JPanel getTabByName(String tabName)
    {
        return windowTabCache.get(tabName);
    }


    //*******************************************************************************************
    //
    //  II FIELD GROUP METHODS
    //
    //*******************************************************************************************
    //************************************************************************
    //
    //  addFieldGroup - Adds a Field Group to the user interface
    //
    //************************************************************************
    public void addFieldGroup(UIConfigGroup group)
    {
        boolean addScrollPane=false;
        Container container = group.getContainer();

        if ( centerComponent == null) // no center component yet.
        {
            addScrollPane = true;
        }
        else if ( centerComponent instanceof JTabbedPane
            || !(centerComponent instanceof JScrollPane) ) // center component is not a scrollpane
        {

            LOG.trace("addFieldGroup - Removed center component to add Field Groups!");
            removeCenterComponent();
            addScrollPane = true;
        }

        // add scroll pane if it is needed
        if (addScrollPane) {
            m_gridbag = new GridBagLayout();

            // Create an object for the main gridbag components' insets and all positive weights.
            m_cons = new GridBagConstraints();
            m_cons.insets = new Insets(5,5,5,5);
            m_cons.gridx = 0;
            m_cons.gridy = GridBagConstraints.RELATIVE;
            m_cons.weightx = 100.0;
            m_cons.weighty = 0;
            m_cons.anchor = GridBagConstraints.NORTHWEST;
            m_cons.fill = GridBagConstraints.HORIZONTAL;

            JPanel groupPanel = new JPanel(m_gridbag);
            JScrollPane scrollPane = new JScrollPane(groupPanel);
            setCenterComponent(scrollPane);
        }

        // Add the group one at a time constrained to the buttom of the panel.
        m_gridbag.setConstraints(container, m_cons);         // Set the new constraints.
        ((Container)((JScrollPane)centerComponent).getViewport().getView()).add(container);
        m_groupsInWindow.addElement(group);

    }


    //************************************************************************
    //
    //  addFieldGroup - Adds a Field Group to the user interface with a tab
    //                  name.
    //
    //************************************************************************
    public void addFieldGroup(UIConfigGroup group, String tabName)
    {
        Container container = group.getContainer();

        //Add the group one at a time constrained to the buttom of the tab panel.
        JPanel panel = windowTabCache.get(tabName);
        if (panel != null)
        {
            GridBagLayout layout = m_groupLayoutTable.get(tabName);
            GridBagConstraints cons = m_groupConstraintsTable.get(tabName);

            if (layout != null && cons != null)
            {
                layout.setConstraints(container, cons);         // Set the new constraints.
                panel.add(container);
                m_groupsInWindow.addElement(group);
            }
            else
            {
                LOG.error("addFieldGroup - cannot get layout info for tab: " + tabName + " in addFieldGroup!");
            }
        }
        else //  panel doesn't exist
        {
            LOG.error("addFieldGroup - cannot find tab: " + tabName + " to add Field Group!");
        }
    }


    //************************************************************************
    //
    //  removeFieldGroup - Removes a field group from the user interface
    //
    //************************************************************************
    public void removeFieldGroup(UIConfigGroup group)
    {
        if (centerComponent != null && centerComponent instanceof javax.swing.JScrollPane)
        {
            // The group panel is the view of the scroll pane's viewport, as in addFieldGroup.
            Container groupContainer = (Container) ((JScrollPane)centerComponent).getViewport().getView();
            groupContainer.remove(group.getContainer());
            m_groupsInWindow.removeElement(group);
        }
        else
        {
            LOG.error("removeFieldGroup - removeFieldGroup: center panel not a JScrollPane!");
        }
    }


    //************************************************************************
    //
    //  removeFieldGroup - Removes a field group from the user interface with
    //                     a tab name
    //
    //************************************************************************
    public void removeFieldGroup(UIConfigGroup group, String tabName)
    {
        JPanel panel = windowTabCache.get(tabName);
        if (panel != null)
        {
            panel.remove(group.getContainer());
            m_groupsInWindow.removeElement(group);
        }
        else
        {
            LOG.error("removeFieldGroup - cannot find tab: " + tabName + " to remove Field group!");
        }
    }


    //*************************************************************************
    //
    //  III STATUSBAR METHODS
    //
    //*************************************************************************
    //************************************************************************
    //
    //  addStatusBar - Adds a status bar to the user interface.
    //
    //************************************************************************
    public void addStatusBar()
    {
        if (statusBar == null)
        {
            statusBar = new UIStatusBar();
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
        }
    }

    public void addStatusBar(boolean insStatusBar)
    {
        if (statusBar == null)
        {
            statusBar = new UIStatusBar(insStatusBar);
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
        }
    }

    public void addStatusBar(UIStatusBar status)
    {
        // This only stores the bar. It does not add the bar to bottomPanel, so showStatusBar must
        // be called to display it.
        statusBar = status;
    }

    //************************************************************************
    // * showStatusBar - make the statusbar display
    // *
    //************************************************************************
    public void showStatusBar()
    {
        if (statusBar != null) {
            bottomPanel.add(statusBar, BorderLayout.SOUTH);
            validate();
        } else {
            LOG.error("showStatusBar - Attempted to show status bar - it doesn't exist!");
        }
    }

    //************************************************************************
    //  hideStatusBar - Make the statusbar invisible
    //
    //************************************************************************
    public void hideStatusBar()
    {
        if (statusBar != null) {
            bottomPanel.remove(statusBar);
            validate();
        } else {
            LOG.error("hideStatusBar - Attempted to hide status bar - it doesn't exist!");
        }
    }



    //************************************************************************
    //
    //  updateStatusBarMode - Updates the status bar mode.
    //
    //************************************************************************
    public void updateStatusBarMode(String message)
    {
        if (statusBar != null) { // If the status bar has been added to the window.
            statusBar.updateMode(Translator.defaultTranslate(7, message));
            statusBar.repaint();
        } else {
            LOG.error("updateStatusBarMode - Attempted to update status bar - it doesn't exist!  Message: " + message);
        }
    }


    //************************************************************************
    //
    //  clearStatusBarMode - Set an empty string to the status bar.
    //
    //************************************************************************
    public void clearStatusBarMode()
    {
        if (statusBar != null) {
            statusBar.updateMode("");
            statusBar.repaint();
        } else {
            LOG.error("clearStatusBarMode - Attempted to clear status bar - it doesn't exist!");
        }
    }


    //************************************************************************
    //
    //  updateStatusBar - Updates the status bar.
    //
    //************************************************************************
    public void updateStatusBar(String message)
    {
        if (statusBar != null) { // If the status bar has been added to the window.
            statusBar.update(Translator.defaultTranslate(7, message));
            statusBar.repaint();
        } else {
            LOG.error("updateStatusBar - Attempted to update status bar - it doesn't exist!  Message: " + message);            
        }
    }


    //************************************************************************
    //
    //  clearStatusBar - Set an empty string to the status bar.
    //
    //************************************************************************
    public void clearStatusBar()
    {
        if (statusBar != null) {
            // Using spaces instead of an empty string to ensure the status bar is updated.
            statusBar.update("        ");
            statusBar.repaint();
        } else {
            LOG.error("clearStatusBar - Attempted to clear status bar - it doesn't exist!");
        }
    }

    //************************************************************************
    //
    //  getStatusBar - gets the status bar from the Window
    //
    //************************************************************************
    public UIStatusBar getStatusBar ()
    {
        return statusBar;
    }


    //*************************************************************************
    //
    //  IV BUTTON METHODS
    //
    //*************************************************************************
    //************************************************************************
    //
    //  addButton - Adds a button to the bottom panel
    //
    //************************************************************************
    public UIButton addButton(String buttonName,
                              String statusText,
                              String className,
                              String operationName)
    {
        //Create the panel first, if it doesn't show
        if(buttonPanel == null)
        {
            buttonPanel = new JPanel();
            buttonPanel.setLayout( new FlowLayout() );
            bottomPanel.add(buttonPanel, BorderLayout.NORTH);
            bottomPanel.repaint();
        }
        String buttonText =
            Translator.defaultTranslate( 1, buttonName );
        UIButton button = new UIButton(buttonText);

        setupActionItem((AbstractButton)button,
                        buttonName,
                        statusText,
                        null,
                        null,
                        className,
                        operationName);

        buttonCache.put(buttonName, button);
        buttonPanel.add(button);
        return button;
    }


    //************************************************************************
    //
    //  addButton - Adds a button to the window
    //
    //************************************************************************
    public UIButton addButton(String buttonName,
                              String statusText,
                              String action,
                              String event,
                              Object[] eventAttrs,
                              boolean focusable,
                              PnmActiveObject source)
    {
        // The button name also serves as the handler class name in this overload. The action
        // argument becomes the operation name.
        UIButton returnButton =
            addButton(buttonName, statusText, buttonName, action);

        returnButton.setButtonEvent(source, event, eventAttrs);

        if (focusable) {
            returnButton.addUIFocusListener(this);
        }

        return returnButton;
    }


    //************************************************************************
    //
    //  enableButton - Enables a button on the screen
    //
    //    Preconditions - buttonName is the name of the button you wish to enable
    //************************************************************************
    public void enableButton(String buttonName)
    {
        updateActionItem(buttonName, true, buttonCache);
    }


    //************************************************************************
    //
    //  disableButton - Disables a button on the screen
    //
    //    Preconditions - buttonName is the name of the button you wish to disable
    //************************************************************************
    public void disableButton(String buttonName)
    {
        updateActionItem(buttonName, false, buttonCache);
    }


    //************************************************************************
    //
    //  enableActionItem - Enables item (a menu item, button or tool bar item)
    //
    //    Preconditions - item is the name of the action item
    //************************************************************************
    public void enableActionItem(String item)
    {
        // The same name is enabled in every cache that holds it. A name shared by a menu item and
        // a toolbar button therefore changes both.
        updateActionItem(item,true,new HashMap[]{pulldownMenuItemCache, popupMenuItemCache,
                            toolBarButtonCache, buttonCache});
    }


    //************************************************************************
    //
    //  disableActionItem - Disables item (a menu item, button or tool bar item)
    //
    //    Preconditions - item is the name of the action item
    //************************************************************************
    public void disableActionItem(String item)
    {

        updateActionItem (item, false, new HashMap[]{pulldownMenuItemCache, popupMenuItemCache,
                            toolBarButtonCache, buttonCache});
    }


    /**
     * Unknown names are ignored silently. A name that is missing from a cache changes nothing.
     */
    private void updateActionItem(String item, boolean value, HashMap<?,?> map) {
        Optional.ofNullable((JComponent)map.get(item)).ifPresent(a -> a.setEnabled(value));
    }

    private void updateActionItem (String item, boolean value, HashMap<?,?>[] maps) {
        for ( int i=0; i < maps.length; i++ ) {
            updateActionItem(item, value, maps[i]);
        }
    }

    private boolean isActionItemEnabled(String item, Map<String,? extends JComponent> map) {
        boolean status = false;
        JComponent component = map.get(item);
        if ( component != null )
            status = component.isEnabled();
        return status;
    }


    //************************************************************************
    //
    //  deleteActionItem - This method is supposed to be unreliable because it
	//		looks only for the first item that has the same name.
    //
    //************************************************************************
    public boolean deleteActionItem(String itemName)
    {
        // Just run all delete functions.
        deleteToolBarItem(itemName);
        // Both menu types are searched, but only the pulldown result is returned.
        JMenuItem popupItem = popupMenuItemCache.get(itemName);
        if( popupMenu != null && popupItem != null && popupItem.getParent() == popupMenu )
            popupMenu.remove(popupItem);
        deleteMenuItem(itemName, 1);
        return deleteMenuItem(itemName, 0);
    }


    //************************************************************************
    //
    //  setExitHandler - Sets an action to take when the window is closing.
    //
    //************************************************************************
    public void setExitHandler(String operationName, String className)
    {
        // If the handler class cannot be loaded, handler is null, and closing the window will
        // throw in windowClosing.
        final OperationHandlerIfc handler = registerOperationHandler(className);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                handler.operationSelected(operationName, UIWindow.this);
            }
        });
    }

    public static void setCssClassLoader (ClassLoader cssclassloader)
    {
        m_cssclassloader = cssclassloader;
    }


    //*******************************************************************************************
    //
    //  Focus Support Functions
    //
    //*******************************************************************************************
    //************************************************************************
    //
    //  fieldFocusGained - A function called by components when they find focus
    //
    //************************************************************************
    public void fieldFocusGained (UIFocusLostListener newFocusClient,
                                  Component focusField)
    {
        // Only a change of focus client notifies the old client. Focus moving between fields of
        // the same client updates nothing, not even m_focusOwner.
        if( m_currentFocus != newFocusClient )
        {
            UIFocusLostListener oldFocusClient = m_currentFocus;
            m_focusOwner = focusField;
            m_currentFocus = newFocusClient;

            if( oldFocusClient != null )
            {
                oldFocusClient.fieldFocusLost();
            }
        }
    }


    //************************************************************************
    //
    //  getFocusField - Returns the current focus client
    //
    //************************************************************************
    public Object getFocusField()
    {
        return m_currentFocus;
    }

    private class Unlocker implements Runnable
    {
      private final PnmLogger LOG = PnmLogger.getPnmLogger(Unlocker.class);
      public void run()
      {
        unlock();
      }

      public void unlock()
      {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        glassPane.setCaptured(false);

        if (m_focusOwner != null)
          m_focusOwner.requestFocus();
      }
    }

    private class Locker implements Runnable
    {
      private final PnmLogger LOG = PnmLogger.getPnmLogger(Locker.class);
      public void run()
      {
        lock();
      }

      public void lock()
      {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The focus owner is saved so that unlock can give focus back to it. Only the most recent
        // lock is remembered.
        m_focusOwner = getFocusOwner();
        LOG.trace("lock - Locking the window - " + m_focusOwner);

        glassPane.setCaptured(true);
      }
    }

    /**
     * Runs one action off the event thread. Toolbar operations are limited to one running instance
     * at a time through STARTED_OPERATIONS; menu items and buttons are not limited.
     */
    private class OperationRunner implements Runnable
    {
      private final PnmLogger LOG = PnmLogger.getPnmLogger(OperationRunner.class);
      private ActionEvent m_actionEvent;
      private UIWindow m_sourceWindow;

      public OperationRunner(ActionEvent actionEvent, UIWindow sourceWindow)
      {
        m_actionEvent = actionEvent;
        m_sourceWindow = sourceWindow;
      }

      public void run()
      {
        try{
          LOG.trace("run - Thread started event received: " +  m_actionEvent.getActionCommand());
          // The action command is the untranslated item name set in setupActionItem. It maps to an
          // operation name only when both a handler class and an operation name were given.
          String operationName = itemNameToOperationNameMap.get(m_actionEvent.getActionCommand());
          boolean performOperation = checkOperation( m_actionEvent.getActionCommand(), operationName );
          // releaseResources runs only on this branch. It runs in a finally block, so the
          // operation is released even if operationSelected throws.
          if (performOperation) {
            try {
              OperationHandlerIfc nextHandler =
                  operationNameToOperationHandlerMap.get(operationName );
              if( nextHandler != null ) {
                  nextHandler.operationSelected(operationName, m_sourceWindow);
              } else {
                  LOG.error("run - No handler loaded for action: " + m_actionEvent.getActionCommand());
              }
            } finally {
              // Removes the operation from the list of STARTED operations.
              releaseResources( operationName );
            }
          } else {
              LOG.warn("run - There is one operation started for this command: " + m_actionEvent.getActionCommand());
          }
        } catch (Exception e) {
            LOG.error( "run - Exception in the OperationRunner run() " , e );
        } catch(OutOfMemoryError out){
          LOG.error( "run - OutOfMemory" , out );
          PnmDialog.error( m_sourceWindow, "java_virtual_machine_has_run_out_of_allocated_memory_the_application_will_be_closed");
          System.exit(1);
        }
      }

      /**
       * Returns false when the action has no operation name, or when it is a toolbar action whose
       * operation is already in STARTED_OPERATIONS. For a toolbar action that is allowed to run,
       * this call adds the operation to the set, and releaseResources must remove it again.
       */
      private boolean checkOperation( String actionCommandName, String operationName )
      {
          boolean result = false;
          if( operationName != null )
          {
              // Only tool bar operations are limited to one running instance.
              boolean isToolBarMenu = false;
              synchronized( toolBarButtonCache )
              {
                  isToolBarMenu = toolBarButtonCache.containsKey( actionCommandName );
                  result = !isToolBarMenu;
              }
              // The check and the add happen under one lock on STARTED_OPERATIONS. Two runners
              // clicked at nearly the same moment therefore cannot both claim the same operation.
              if( isToolBarMenu )
              {
                  synchronized( STARTED_OPERATIONS )
                  {
                      if( !STARTED_OPERATIONS.contains( operationName ) )
                      {
                          STARTED_OPERATIONS.add( operationName );
                          result = true;
                      }
                  }
              }
          } else {
              LOG.error("run - No operation name associated with action: " + m_actionEvent.getActionCommand());
          }
          return result;
      }

      private void releaseResources( String operationName )
      {
          synchronized( STARTED_OPERATIONS )
          {
              STARTED_OPERATIONS.remove( operationName );
          }
      }
    }


    //************************************************************************
    //
    //  actionPerformed - This is the function called by menu items, tool bar
    //                    buttons and button of some sort if it is in
	//						  the window for some reason.
    //
    //************************************************************************
    public void actionPerformed(ActionEvent e) {
      LOG.trace("actionPerformed - Event received: " + e.getActionCommand());
      // Simple solution to check whether CTRL key was used.
      long delay = 0L;
      // Only the write configuration menu item chosen with exactly CTRL held gets special
      // handling. The window takes focus, and the runner is delayed by 100 ms before it starts.
      if( WRITE_CONF_ACTION_NAME.equals( e.getActionCommand() ) && 
          ( e.getSource() instanceof JMenuItem ) &&
          ( e.getModifiers() == InputEvent.CTRL_MASK ) )
      {
          this.requestFocus();
          delay = 100L;
      }
    	// Execute operation runner asynchronously
        WindowExecutorService.INSTANCE.execute(new OperationRunner(e, this ), delay);
    }


    //************************************************************************
    //
    //  nodeSelected - Implements PnmWindowIfc method that is called when a
    //                 node is selected in UINavigator.
    //
    //************************************************************************
    public synchronized void nodeSelected( String node )
    {
        // Set state and selected node.
        if( node == null )
        {
            // Context 0 means no node is selected and 1 means a node is selected. itemSelected
            // moves to 3 and itemsSelected moves to 2, but only from a context other than 0. Even
            // when the move is rejected, the item is still stored and the context is still
            // evaluated.
            m_currentContext = 0;
        }
        else
        {
            m_currentContext = 1;
        }

        // The lock and unlock here bracket the context evaluation. When called off the event
        // thread, both steps are only queued.
        lockWindow();

        m_selectedNode = node;
        ContextManager.evaluateContext(this, m_currentContext);

        unlockWindow();
    }


    //************************************************************************
    //
    //  itemSelected - Implements PnmWindowIfc method that is called when an
    //                 item is selected in a node.
    //
    //************************************************************************
    public synchronized void itemSelected( Object item )
    {
        // Set state and selected node.
        if( m_currentContext != 0 )
        {
            m_currentContext = 3;
        }
        else
        {
            LOG.error("itemSelected - Invalid context transition when calling itemSelected - no node selected!");
        }

        lockWindow();

        m_selectedItem = item;
        ContextManager.evaluateContext(this, m_currentContext);

        unlockWindow();
    }


    //************************************************************************
    //
    //  itemsSelected - Implements PnmWindowIfc method that is called when multiple
    //                  items is selected in a node.
    //
    //************************************************************************
    public synchronized void itemsSelected( Object[] items )
    {
        // Set state and selected node.
        if( m_currentContext != 0 )
        {
            m_currentContext = 2;
        }
        else
        {
            LOG.error("itemsSelected - Invalid context transition when calling itemsSelected - no node selected!");
        }

        lockWindow();

        m_selectedItems = items;
        ContextManager.evaluateContext(this, m_currentContext);

        unlockWindow();
    }


    //************************************************************************
    //
    //  getContext - Implements PnmWindowIfc method that returns the context
    //               in which the window is in.
    //
    //************************************************************************
    public int getContext()
    {
        return m_currentContext;
    }


    //************************************************************************
    //
    //  getSelectedNode - Implements PnmWindowIfc method that returns the
    //                    selected node.
    //
    //************************************************************************
    public String getSelectedNode()
    {
        return m_selectedNode;
    }


    //************************************************************************
    //
    //  getSelectedItem - Implements PnmWindowIfc method that returns the
    //                    selected item.
    //
    //************************************************************************
    public Object getSelectedItem()
    {
        return m_selectedItem;
    }


    //************************************************************************
    //
    //  getSelectedItems - Implements PnmWindowIfc method that returns the
    //                    selected items.
    //
    //************************************************************************
    public Object[] getSelectedItems()
    {
        return m_selectedItems;
    }


    //************************************************************************
    //
    //  setWindowTitle - Implements PnmWindowIfc method that gives the information
    //                   to title the window with.
    //
    //************************************************************************
    public void setWindowTitle( String applicationName, String domain, String object, Vector<String> fieldAndValues )
    {
        if( domain != null )
        {
            m_titleDomain = domain;
        }
        if( object != null )
        {
            m_titleObject = object;
        }
        if( fieldAndValues != null )
        {
            m_titleFieldValueList = fieldAndValues;
        }
        if( applicationName != null )
        {
            m_titleApplicationName = applicationName;
        }

        refreshWindowTitle();
    }


    //************************************************************************
    //
    //  setApplicationNameInTitle - Implements PnmWindowIfc method that gives
    //                              the information to title the window with.
    //
    //************************************************************************
    public void setApplicationNameInTitle( String applicationName )
    {
        if( applicationName != null )
        {
            m_titleApplicationName = applicationName;
            refreshWindowTitle();
        }
    }


    //************************************************************************
    //
    //  getApplicationNameInTitle - returns the application name used in the
    //                              title
    //
    //************************************************************************
    public String getApplicationNameInTitle()
    {
        return m_titleApplicationName;
    }


    //************************************************************************
    //
    //  setDomainInTitle - Implements PnmWindowIfc method that gives the
    //                     information to title the window with.
    //
    //************************************************************************
    public void setDomainInTitle( String domain )
    {
        if( domain != null )
        {
            m_titleDomain = domain;
            refreshWindowTitle();
        }
    }


    //************************************************************************
    //
    //  getDomainInTitle - returns the domain used in the title
    //
    //************************************************************************
    public String getDomainInTitle()
    {
        return m_titleDomain;
    }


    //************************************************************************
    //
    //  setObjectInTitle - Implements PnmWindowIfc method that gives the
    //                   information to title the window with.
    //
    //************************************************************************
    public void setObjectInTitle( String object )
    {
        if( object != null )
        {
            m_titleObject = object;
            refreshWindowTitle();
        }
    }


    //************************************************************************
    //
    //  getObjectInTitle - returns the object used in the title
    //
    //************************************************************************
    public String getObjectInTitle()
    {
        return m_titleObject;
    }


    //************************************************************************
    //
    //  setFieldValuesInTitle - Implements PnmWindowIfc method that gives the
    //                     information to title the window with.  Vector
    //                     holds field names, each followed by its value.
    //
    //************************************************************************
    public void setFieldValuesInTitle( Vector<String> fieldValues )
    {
        m_titleFieldValueList = fieldValues;
        refreshWindowTitle();
    }


    //************************************************************************
    //
    //  getFieldValuesInTitle - returns the field values used in the title
    //
    //************************************************************************
    public Vector<String> getFieldValuesInTitle()
    {
        return m_titleFieldValueList;
    }


    //************************************************************************
    //
    //  refreshWindowTitle - Implements PnmWindowIfc method that takes all
    //                       the title information there exists and
    //                       rebuilds the title with it.
    //
    //************************************************************************
    public void refreshWindowTitle()
    {
        // Clear the window title.
        m_windowTitle = null;

        LOG.trace("refreshWindowTitle - Refresh window title called: " + m_titleDomain + " - " + m_titleObject + " - " +
             m_titleApplicationName);

        // Add the domain title.
        if( m_titleDomain != null && m_titleDomain.trim().length() > 0 )
        {
            addToTitle(m_titleDomain.trim());
        }
        // Add the item title with object id.
        if( m_titleObject != null )
        {
            addToTitle(Translator.defaultTranslate(4, m_titleObject));
        }
        // Add the field values list.
        if( m_titleFieldValueList != null )
        {
            // Go through the field value list.
            String fieldString = new String();
            boolean firstPass = true;
            // Entries are consumed in name/value pairs, and only the name is translated. For
            // example, a, 1, b, 2 gives "a: 1, b: 2". An odd-length list throws
            // NoSuchElementException.
            for( Enumeration<String> e = m_titleFieldValueList.elements(); e.hasMoreElements(); )
            {
                if( firstPass == false )
                {
                    fieldString = fieldString + ", ";
                }
                firstPass = false;
                fieldString = fieldString + Translator.defaultTranslate(3, (String) e.nextElement()) +
                    ": " + (String) e.nextElement();
            }
            addToTitle( fieldString );
        }
        // Add the application title.
        if( m_titleApplicationName != null )
        {
            addToTitle(Translator.defaultTranslate(2, m_titleApplicationName));
        }
        LOG.trace("refreshWindowTitle - New window title: " + m_windowTitle);
        setTitle(m_windowTitle);
    }


    //************************************************************************
    //
    //  addToTitle - Implements PnmWindowIfc method that allows adding
    //               to the title string.
    //
    //************************************************************************
    public void addToTitle(String title)
    {
        // if the title is not null and not empty and not a bunch of empty spaces
        // add it to our title.
        if( title != null && title.trim().length() > 0 )
        {
            // If the current title is empty, then set the title equal to it.
            if( m_windowTitle != null && !(m_windowTitle.trim().length() == 0) )
            {
                m_windowTitle = m_windowTitle + " - " + title;
            }
            else
            {
                m_windowTitle = title;
            }
            LOG.trace("addToTitle - updated title: " + m_windowTitle);
        }
    }

    public void setTitle(String aTitle)
    {
        String sTitle = "";
        // The prefix is static, so setting it on one window affects the next title set on every
        // window. It is added with a trailing space, and only when it is non-empty.
        if ((null != m_sTitlePrefix) && (m_sTitlePrefix.length() > 0)) {
            sTitle = m_sTitlePrefix + " ";
        }

        sTitle += aTitle;

        super.setTitle(sTitle);
    }

    public void setTitlePrefix(String aTitlePrefix)
    {
        m_sTitlePrefix = aTitlePrefix;
    }

    public synchronized void setNonTransientStatusMessage( final String message )
    {
        m_nonTransientStatusMessage = message;
    }

    public void modifyMenuItems( final String menuItemsRegex, final boolean enabledMenuItems )
    {
        // Menus and items are merged into one map, and on a duplicate key the item wins. The regex
        // must match the whole untranslated name, because String.matches anchors at both ends.
        HashMap<String, JComponent> pulldownMenuItems = new HashMap<>( pulldownMenuCache );
        pulldownMenuItems.putAll( pulldownMenuItemCache );
        pulldownMenuItems.entrySet().stream()
                         .filter( menu -> menu.getKey().matches( menuItemsRegex ) )
                         .forEach(menu -> Optional.ofNullable(menu.getValue())
                         .ifPresent(value->value.setEnabled(enabledMenuItems)));
    }
    
    public OperationHandlerIfc getHandlerFor( final String op )
    {
        if( type == 6 )
        {
            return operationNameToOperationHandlerMap.get( op );
        }
        return null;
    }
}
