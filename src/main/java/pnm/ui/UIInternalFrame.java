package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.config.misc.Constants;
import pnm.newgui.common.NewGuiWindow;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;
import pnm.util.PnmApplicationIfc;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * UIInternalFrame implements the PnmWindowIfc and extends javax.swing.JInternalFrame
 */
public class UIInternalFrame extends JInternalFrame implements PnmWindowIfc, InternalFrameListener, Cloneable, ActionListener, UIFocusGainedListener, Constants, PnmApplicationIfc
{
    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 1L;

    protected Vector<UIConfigGroup> m_groupsInWindow;

    private Component centerComponent;
    private JPanel bottomPanel;
    private JPanel buttonPanel;

    private static ClassLoader m_cssclassloader = null;

    public static final String FILE = "UIInternalFrame";
    private String m_windowTitle;
    protected int m_windowType;
    
    // Keeps track of the title translated string
    private Hashtable<String, String> tabTitleCache = new Hashtable<String, String>();;
    
    // keep track of all the action items (menu items, toolbar items).
    private Hashtable<String, UIButton> buttonCache = new Hashtable<String, UIButton>();

    private Hashtable<String, OperationHandlerIfc> operationNameToOperationHandlerMap = new Hashtable<String, OperationHandlerIfc>();
    private Hashtable<String, String> itemNameToOperationNameMap = new Hashtable<String, String>();
    private Hashtable<String, OperationHandlerIfc> operationHandlerCache = new Hashtable<String, OperationHandlerIfc>();

    protected static UIFocusLostListener m_currentFocus;
    protected Component m_focusOwner;
    protected Object m_callbackObject;
    protected String m_pnmCloseEvent;
    protected Object [] m_pnmCloseEventAttrs;

    protected Hashtable<String, GridBagLayout> m_groupLayoutTable = new Hashtable<String, GridBagLayout>();
    protected Hashtable<String, GridBagConstraints> m_groupConstraintsTable = new Hashtable<String, GridBagConstraints>();
    protected Hashtable<String, JPanel> windowTabCache = new Hashtable<String, JPanel>();

    private GridBagLayout m_gridbag;
    private GridBagConstraints m_cons;
    
    private static int c_windowId = 0;
    protected String m_windowId;

    public int m_currentContext = 0;    
    public String m_selectedNode = null;
    public Object m_selectedItem = null;
    public Object [] m_selectedItems = null;

    private String m_titleDomain;
    private String m_titleApplicationName;
    private String m_titleObject;
    private Vector<String> m_titleFieldValueList;
    private String m_nonTransientStatusMessage = "";

    private UIGlassPane m_glassPane;
    private boolean m_isLocked;
    
    private pnm.newgui.common.NewGuiWindow m_oNewGuiWnd = null;
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIInternalFrame.class);

    /*
     * Returns the next internal window id.
     */
    public synchronized static int getInternalId()
    {
        // Post-increment: the first call returns 0. Synchronized so that two frames never get the
        // same id.
        return c_windowId++;
    }//end of getInternalId()
    

    /*
     * Sets the classloader used to load operation handlers.
     */
    public static void setCssClassLoader(ClassLoader cl_o)
    {
         m_cssclassloader = cl_o;
    }// end of setCssClassLoader
    
    public UIInternalFrame(String title)
    {
        super();
        m_glassPane = new UIGlassPane();
        this.setGlassPane(m_glassPane);

        m_windowTitle = Translator.defaultTranslate(2, title);
        
        this.setTitle(m_windowTitle);

        m_groupsInWindow = new Vector<UIConfigGroup>();
        // The id comes from a shared counter, so each frame has a distinct id such as
        // "UIInternalFrame0", "UIInternalFrame1". toString returns it.
        m_windowId = FILE + Integer.toString(UIInternalFrame.getInternalId());

        bottomPanel = new JPanel(new BorderLayout());
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Closing is handled in internalFrameClosing().
        this.setResizable(true);
        this.setMaximizable(true);
        this.setClosable(true);
        this.setIconifiable(true);
        this.addInternalFrameListener(this);
        // Closing does nothing by default. internalFrameClosing disposes the frame itself and then
        // clears the navigator selection.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    }// end of Constructor


    public UIInternalFrame(String title, int windowType)
    {
        this(title);
        this.m_windowType = windowType;
    }//end of Constructor


    /*
     * If the m_selectedNode variable is not null, we set the section of the tree. 
     * This sets the context so users can get ui objects from navigation tree.
     */
    private void setTreeSelection()
    {
        LOG.trace("setTreeSelection: " + m_selectedNode);
                
        // The main window's center component is assumed to be the UINavigator. A different type
        // throws ClassCastException.
        UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();
        
        if (nav != null)
        {
            // A window with no node clears the tree selection when it is activated, so the tree
            // never points at a node unrelated to this window.
            if (m_selectedNode != null)
            {
                nav.setTreeSelection(m_selectedNode);
            }
            else
            {
                nav.clearTreeSelection();
                LOG.info("setTreeSelection: Screen is not linked to nav tree (desired for Service/Tools screen)");                
            }
        }
        else
        {
            LOG.warn("setTreeSelection: nav is null");
        }        
    }


    public void requestFocus()
    { 
        super.requestFocus(); 
    }    


    /*
     * Calls super.setSelected in the event dispatcher thread.
     */
    public void setSelected(boolean p_bFlag) throws PropertyVetoException
    {
        LOG.trace("setSelected: " + m_windowTitle + " on/off=" + p_bFlag);
        Selector selector = new Selector(p_bFlag);
        // Selection always runs on the event dispatch thread. From any other thread it is queued,
        // so the call returns before the frame is selected. A veto is then only logged by
        // Selector.run, never thrown to the caller.
        if (SwingUtilities.isEventDispatchThread())
        {
            selector.select();
        }
        else
        {
            SwingUtilities.invokeLater(selector);
        }
    }
    
    /*
     * Fires an activated event and selects the window.
     */
    public void activateWindow()
    {
        LOG.trace("activateWindow: " + m_windowTitle);
        this.fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);

        try
        {
            setSelected(true);
        }
        catch (Exception ex)
        {
            LOG.error("activateWindow - setSelected() vetoed on " + getTitle());
        }
    }//end of activateWindow()

    
    public void bringToFront()
    {
        LOG.trace("bringToFront: " + m_windowTitle);
        try
        {
            setSelected(true);
        }
        catch (Exception ex)
        {
            LOG.error("bringToFront - UIInternalFrame.setSelected(true) vetoed");
        }//end of try/catch 
    }//end of bringToFront()


      /*
       * Invoking lockWindow locks the window by capturing the mouse events
       * on the glass pane.
       */
    public void lockWindow()
    {
        LOG.trace("lockWindow - Locking the window - " + m_focusOwner);
        Locker locker = new Locker();
        // Runs now on the event dispatch thread, otherwise later. So isLocked() may still be false
        // right after lockWindow returns when it is called from another thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            locker.lock();
        }
        else
        {
            SwingUtilities.invokeLater(locker);
        }
    }//end of lockWindow


    /*
     * Invoking unlockWindow makes the window accessible. Also the focus
     * is put back.
     */
    public void unlockWindow()
    {
        LOG.trace("unlockWindow - Unlocking the window - " + m_focusOwner);        
        Unlocker unlocker = new Unlocker();
        if (SwingUtilities.isEventDispatchThread())
        {
            unlocker.unlock();
        }
        else
        {
            SwingUtilities.invokeLater(unlocker);
        }
    }//end of unlockWindow


    /**
     * Answers if this window is locked or not.
     */
    public boolean isLocked()
    {
        return m_isLocked;
    }//end of isLocked


    /**
     * Adds the window to the desktop and shows it, or shows the associated
     * new gui window if there is one.
     */
    public synchronized void manualShowWindow()
    {
        LOG.trace("manualShowWindow() called on " + getTitle());
        addWindowToDesktop();
        // The frame is added to the desktop first, because showWindow selects it, and that needs a
        // parent desktop.
        if(getAssociatedNewGuiWnd() == null)
        {
          showWindow();
        }
        else
        {
            getAssociatedNewGuiWnd().showWindow();
        }//end of if/else
    }//end of manualShowWindow()


    /**
     * Show Window is the method the app calls to make windows visible
     */
    public synchronized void showWindow()
    {
        LOG.trace("showWindow() called on " + getTitle());
        
        if (null == this.getAssociatedNewGuiWnd())
        {
            try 
            {
                setVisible(true);
                // The frame is de-iconified before it is selected, so an iconified window comes
                // back at full size.
                if (this.isIcon())
                {
                    this.setIcon(false);
                }
                
                setSelected(true);
            }
            catch (Exception ex)
            {
                LOG.error("showWindow - UIInternalFrame.setSelected(true) vetoed");
            }
            if (m_focusOwner != null)
            {
                m_focusOwner.requestFocus();
            }
            this.repaint();
        }
        else
        {
            getAssociatedNewGuiWnd().showWindow();
        }
    }


    /*
     * Dispose the window. 
     */
    public void hideWindow()
    {
        dispose();
    }


    /*
     * Hiding a window without a new gui counterpart disposes it.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Hiding a frame with no new gui counterpart disposes it, so it cannot simply be shown
        // again. With a counterpart it is only hidden.
        if(this.getAssociatedNewGuiWnd() == null && !visible)
        {
           hideWindow();
        }//end of if
	}//end of setVisible()


    public void setWindowTitle(String title)
    {
        m_windowTitle = Translator.defaultTranslate(2, title);
        this.setTitle(m_windowTitle);

    }


    public String getWindowTitle()
    {
        return m_windowTitle;
    }


    public int getWindowType() 
    {
        return m_windowType;
    }


    public String toString() 
    { 
        return m_windowId; 
    }


    public void setWindowSize(Dimension size)
    {
        if(this.getAssociatedNewGuiWnd() == null)
        {
          setSize(size);
        }
        else
        {
            this.getAssociatedNewGuiWnd().getJInternalFrame().setSize(size);
        }//end of if/else

    }
    

    public void centerWindow()
    {
        // Centers on the screen size in UIConstants, not on the desktop pane. A frame larger than
        // that size gets a negative position.
        setLocation(UIConstants.SCREEN_WIDTH/2-this.getSize().width/2, 
            UIConstants.SCREEN_HEIGHT/2-this.getSize().height/2);
    }// end of centerWindow


    /*
     * Correctly handle setting the center component
     */
    public void setCenterComponent(Object newComponent)
    {
        // The old center is removed first, because BorderLayout keeps only the last component
        // added at CENTER.
        if(centerComponent != null)
        {
            removeCenterComponent();
        }//end of if
        
        if(newComponent == null)
        {
            // With null, an empty sunken panel is shown and the frame is not packed, so its size
            // is kept.
            centerComponent = new JPanel();
            ((JPanel)centerComponent).setBorder(new BevelBorder(BevelBorder.LOWERED));
			((JPanel)centerComponent).setBackground(SystemColor.desktop); 

            getContentPane().add(centerComponent);
        }//end of if
        else
        {
            centerComponent = (JComponent)newComponent;
            getContentPane().add((JComponent)centerComponent);
            pack();
        }//end of if/else
    }//end of setCenterComponent()
    

    /*
     * Remove component from the window.
     */
    public void removeComponent(Object component)
    {
        getContentPane().remove((JComponent)component);
        pack();
    } // end of removeComponent()
    

    /*
     * Correctly handle removing the center component.
     */
    public void removeCenterComponent()
    {
        if(centerComponent != null)
        {
            getContentPane().remove(centerComponent);
            centerComponent = null;
        }
        this.validate();
    }//end of removeCenterComponent()

    
    /**
     * Returns the <code>centerComponent</code> of this window.
     */
    public Component getCenterComponent()
    {
        return centerComponent;
    }//end of getCenterComponent


    public void setCloseEvent(String eventName, Object [] eventAttrs, PnmActiveObject callbackObject)
    {
        m_pnmCloseEvent = eventName;
        m_pnmCloseEventAttrs = eventAttrs;
        m_callbackObject = callbackObject;
    }


    /*
     * Set the Icon of the window 
     */
    public void setWindowIcon(String iconName)
    {
        LOG.enter("setWindowIcon", iconName);
        LOG.exit("setWindowIcon");
    }

    public void setFrameIcon(Icon icon)
    {
        LOG.enter("setFrameIcon", icon);
        LOG.exit("setFrameIcon");
    }

    // Common method for setting up a menu item or toolbar button. 
    private void setupActionItem(
        AbstractButton button, 
        String statusText, 
        String mnemonic, 
        String accelerator, 
        String handler,
        String operationClassName)
    {
        LOG.trace("setupActionItem - Setting up item " + button.getText() 
            + " , mnemonic:" + mnemonic 
            + " , accelerator:" + accelerator 
            + " , operation class name:" + operationClassName);

        // menu item can specify an optional mnemonic
        if(mnemonic != null && !mnemonic.equals(""))
        {
            // Only the first character of the mnemonic string is used.
            button.setMnemonic(mnemonic.charAt(0));
        }//end of if

        // update the accelerator key for this menu item.
        if(accelerator != null && !accelerator.equals("") )
        {
            if (button instanceof JMenuItem)
            {
                ((JMenuItem)button).setAccelerator(KeyStroke.getKeyStroke(accelerator.charAt(0), java.awt.Event.CTRL_MASK));        
            }//end of if
        }//end of if

        OperationHandlerIfc handlerObj = null;
        String itemNameKey = button.getActionCommand();

        // register the handler for this item 
        if ((operationClassName != null)  &&
            !operationClassName.equals("") &&
            (handler != null)  &&
            !handler.equals(""))
        {
            // Handlers are shared per class name through operationHandlerCache, so buttons naming
            // the same class use one instance. The button only gets this frame as its listener if
            // loading succeeded. Otherwise clicks send nothing.
            if ((handlerObj = registerOperationHandler(operationClassName)) != null)
            {
                // Keyed by operation name. A second registration with the same name but a
                // different class replaces the first handler for every item using that name.
                operationNameToOperationHandlerMap.put(handler, handlerObj);

                // itemNameKey is the key, handler is value...
                itemNameToOperationNameMap.put(itemNameKey, handler);
                // Finally set the event listener
                button.addActionListener(this);
            }//end of if
        }//end of if
        else
        {
            LOG.error("setupActionItem - Missing operation handler or operation name for " + button.getText()
                + ", no events will be sent from this item!");
        }//end of if/else

        // Since JButton and JMenuItem have a common super class that has the addMouseListener method,
        // we can just handle both mouse listeners here.
        if (statusText != null)
        {
            final String statusBarText = new String(statusText);
            button.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Any click or press puts back the non-transient message. Only hovering shows
                    // the item's own status text.
                    updateStatusBar(m_nonTransientStatusMessage);
                }

                public void mouseEntered(MouseEvent e)
                {
                    updateStatusBar(statusBarText);
                }

                public void mouseExited(MouseEvent e)
                {
                    updateStatusBar(m_nonTransientStatusMessage);
                }
                public void mouseReleased(MouseEvent e)
                {
                    updateStatusBar(m_nonTransientStatusMessage);
                }
                public void mousePressed(MouseEvent e)
                {
                    updateStatusBar(m_nonTransientStatusMessage);
                }
            });
        }//end of if
    } // setupActionItem()

    private OperationHandlerIfc registerOperationHandler(String operationClassName)
    {
        OperationHandlerIfc opHandler = null;
        try
        {
            if((opHandler = operationHandlerCache.get(operationClassName)) == null)
            {
                // The class loader set through setCssClassLoader takes priority. Without one,
                // Class.forName uses this class's loader. Load failures are logged and leave the
                // result null, but a class that does not implement OperationHandlerIfc throws
                // ClassCastException.
                if ( m_cssclassloader == null )
                {
                    opHandler = (OperationHandlerIfc) Class.forName(operationClassName).newInstance();
                }//end of if
                else
                {
                    opHandler = (OperationHandlerIfc) m_cssclassloader.loadClass( operationClassName ).newInstance();
                }//end of if/else
                
                operationHandlerCache.put(operationClassName, opHandler);
            } // if operation 
        } // end try-block
        catch(ClassNotFoundException cnfe)
        { 
            LOG.error("registerOperationHandler - Couldn't load handler: " + operationClassName);
        } // end CNFE catch-block
        catch(InstantiationException ie)
        {
            LOG.error("registerOperationHandler - Couldn't instantiate handler: " + operationClassName);
        } // end IE catch-block
        catch(IllegalAccessException iae)
        {
            LOG.error("registerOperationHandler - Couldn't access handler: " + operationClassName);
        } // end IAE catch-block       
        
        return opHandler;
    }//end of registerOperationHandler()


    /*
     * Callback object accessors.
     */
    public void setCallbackObject(Object callbackObject)
    {
        m_callbackObject = callbackObject;
    }

    public Object getCallbackObject()
    {
        return m_callbackObject;
    }

    /////////// Tab Group management section  /////////
    // Method to add a new tabbed pane to the window.
    public void addTab(String tabName, String tabTitle)
    {
        boolean panelCreated = false;

        // A center that is already a JTabbedPane is reused, so several addTab calls build one
        // tabbed pane. Any other center, such as a field-group scroll pane, is removed first.
        if(centerComponent == null)
        {
            panelCreated = true;
        }
        else if(!(centerComponent instanceof JTabbedPane))
        {
            // Warning, going to remove current center compoinent...
            LOG.trace("addTab: Removing the center component to add a JTabbedPane ...");
            removeCenterComponent();
            panelCreated = true;
        }

        if(panelCreated) 
        {
            JTabbedPane tabbedPane = new JTabbedPane();
            setCenterComponent((JComponent)tabbedPane);
        }

        // Each tab gets its own layout and constraints, stored under the tab name. The
        // two-argument addFieldGroup lays its groups out with these. gridy RELATIVE stacks the
        // groups in one column, top-left, stretched across the width.
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST; 
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        m_groupLayoutTable.put(tabName, gb);
        m_groupConstraintsTable.put(tabName, gbc);
        
        JPanel tabPane =  new JPanel();
        tabPane.setLayout(gb);
        JScrollPane scrollPane = new JScrollPane(tabPane);
        ((JTabbedPane)centerComponent).addTab(Translator.defaultTranslate(2, 
            tabTitle), scrollPane);
        
        windowTabCache.put(tabName, tabPane);
        
        String translated_tabTitle = Translator.defaultTranslate(2, 
            tabTitle); 
        // The translated title is cached so that setEnabledTab and selectTab can find the tab
        // again with indexOfTab. It must equal the text passed to addTab above.
        tabTitleCache.put(tabName, translated_tabTitle );
            
    } //end of addTab()


    /*
     *  Remove a specific tab from the tabbed pane container.
     */
    public void removeTab(String tabName)
    {
        JPanel targetTab = windowTabCache.get(tabName);
        if(targetTab != null)
        {
            if(centerComponent instanceof JTabbedPane)
            {
                ((JTabbedPane)centerComponent).remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, targetTab));
                m_groupLayoutTable.remove(tabName);
                m_groupConstraintsTable.remove(tabName);
                windowTabCache.remove(tabName);
                
                tabTitleCache.remove(tabName);
            }// end of if
            else
            {
                LOG.error("removeTab: center panel is not a tabbed pane!");
            }//end of if/else
        }
        else
        {
            LOG.error("removeTab: cannot find tab: " + tabName + " to remove!");
        }// end of if/else
    }//end of removeTab()


    /*
     * Set enabled attr
     */
    public void setEnabledTab(String tabName, boolean enabled)
    {
        if(centerComponent instanceof JTabbedPane)
        {
            JTabbedPane tabbedPane = (JTabbedPane)centerComponent;
            // The tab is found by its translated title, not by its name. If the name is unknown,
            // or two tabs share a title, indexOfTab returns -1 or the first match.
            // setEnabledAt(-1) then throws IndexOutOfBoundsException.
            int i = tabbedPane.indexOfTab(tabTitleCache.get(tabName));
            tabbedPane.setEnabledAt(i,enabled);

        }//end of if

    }// end of setEnabledTab()


    public void selectTab(String tabName)
    {
        if(centerComponent instanceof JTabbedPane)
        {
            JTabbedPane tabbedPane = (JTabbedPane)centerComponent;
            // Same lookup by translated title as setEnabledTab. An unknown name gives -1, which
            // setSelectedIndex accepts as "no selection" only when the pane is empty. Otherwise it
            // throws.
            int i = tabbedPane.indexOfTab( tabTitleCache.get( tabName ) );
            tabbedPane.setSelectedIndex( i );
        }//end of if

    }// end of selectTab()


    public JPanel getTabByName( String tabName )
    {
        JPanel tab = windowTabCache.get(tabName);

        return tab;
    }// end of getTabByName

    
    /////////// Field group management section  /////////

    /*
     *  Add a field group to the internal frame. If no center component is added
     *  to the window yet, it creates a new JPanel to store the JPanel containers
     *  to display field groups.
     * 
     *  If we have a JTabbed pane in the center panel, we delete it, and create a 
     *  JPanel (see above case), then add the Field Group. 
     */
    public void addFieldGroup(UIConfigGroup config_group)
    {
        Container config_group_container = config_group.getContainer();

        boolean panelCreated = false;

        // A JTabbedPane center is replaced, which throws away every tab. The tab caches are not
        // cleared here, so removeTab on an old tab name then logs that the center is not a tabbed
        // pane.
        if(centerComponent == null)
        {
             panelCreated = true;
        }
        else if(centerComponent instanceof JTabbedPane)
        {
            // Warning, going to remove current center compoinent...
            LOG.trace("addFieldGroup - Removed center component to add Field Groups!");
            removeCenterComponent();
            panelCreated = true;
        }//end of if/else

        if(panelCreated)
        {
            m_gridbag = new GridBagLayout();
            m_cons = new GridBagConstraints();
            m_cons.insets = new Insets(5,5,5,5);
            m_cons.gridx = 0;
            m_cons.gridy = GridBagConstraints.RELATIVE;
            m_cons.weightx = 100;
            m_cons.weighty = 0;
            m_cons.anchor = GridBagConstraints.NORTHWEST; 
            m_cons.fill = GridBagConstraints.HORIZONTAL;
            JPanel snapIn = new JPanel(m_gridbag);
            setCenterComponent(new JScrollPane( snapIn )); 
        }//end if
        
        // m_gridbag and m_cons are only set when this method builds the panel. If the center is a
        // JScrollPane set elsewhere, they may still be null. If the center is some other
        // non-tabbed component, the cast below fails.
        m_gridbag.setConstraints(config_group_container, m_cons);
        ((Container)((JScrollPane)centerComponent).getViewport().getView()).add( config_group_container );
        m_groupsInWindow.addElement( config_group );
    }//end of addFieldGroup()
    
    
    /*
     * Method to add a Field Group to a specific tab. 
     * 
     */
    public void addFieldGroup(UIConfigGroup config_group, String tabName)
    {
        Container config_group_container = config_group.getContainer();
        
        JPanel target_tab = windowTabCache.get(tabName);

        if(target_tab != null)
        {
            GridBagLayout gb = m_groupLayoutTable.get(tabName);
            GridBagConstraints gbc = m_groupConstraintsTable.get(tabName);
            
            if(gb != null && gbc != null)
            {
                gb.setConstraints(config_group_container, gbc);
                target_tab.add( config_group_container );
                m_groupsInWindow.addElement( config_group );
            }//end of if
            else
            {
                LOG.error("addFieldGroup - cannot get layout info for tab: " + tabName + " in addFieldGroup!");
            }//end of if/else
        }//end of if
        else
        {
            LOG.error("addFieldGroup - cannot find tab: " + tabName + " to add Field Group!");
        }//end of if/else
    }//end of addFieldGroup()


    /*
     * Remove the specified group from the internal frame.
     */
    public void removeFieldGroup(UIConfigGroup config_group)
    {
        if (centerComponent != null && centerComponent instanceof JScrollPane) 
        { 
            // the groups live in the panel shown by the viewport
            Component view = ((JScrollPane)centerComponent).getViewport().getView();
            if (view instanceof Container)
            {
                ((Container)view).remove( config_group.getContainer());
            }//end of if
            // The group is dropped from the list even when the view is not a Container and nothing
            // was removed from the screen.
            m_groupsInWindow.removeElement( config_group );
        }//end of if
        else
        {
            LOG.error("removeFieldGroup: center panel not a JScrollPane!");
        }//end of if/else     
    }//end of removeFieldGroup()


    /*
     * Removes a field group from the specified tab.
     */
    public void removeFieldGroup(UIConfigGroup config_group, String tabName)
    {
        JPanel target_tab = windowTabCache.get( tabName );
        if (target_tab != null) 
        { 
            target_tab.remove( config_group.getContainer() );
            m_groupsInWindow.removeElement( config_group );
        }//end of if
        else
        {
            LOG.error("removeFieldGroup - cannot find tab: " + tabName + " to remove Field group!");
        }//end of if/else

    }//end of removeFieldGroup()
     

    // Status bar methods
    public void addStatusBar()
    {
        LOG.enter("addStatusBar");
        LOG.exit("addStatusBar");
    }
    public void addStatusBar(boolean visible)
    {
        LOG.enter("addStatusBar", visible);
        LOG.exit("addStatusBar");
    }
    public void addStatusBar(UIStatusBar statusBar)
    {
        LOG.enter("addStatusBar", statusBar);
        LOG.exit("enclosing_method");
    }

    // Status Bar methods
    public void showStatusBar()
    {
        LOG.enter("showStatusBar");
        LOG.exit("showStatusBar");
    }
    public void hideStatusBar()
    {
        LOG.enter("hideStatusBar");
        LOG.exit("hideStatusBar");
    }
    public void updateStatusBar(String statusText)
    {
        LOG.enter("updateStatusBar", statusText);
        LOG.exit("updateStatusBar");
    }

    /*
     * Clear the whole status bar
     */
    public void clearStatusBar()
    {
        LOG.enter("clearStatusBar");
        LOG.exit("updateStatusBarMode");        
    }

    public void updateStatusBarMode(String mode)
    {
        LOG.enter("updateStatusBarMode", mode);
        LOG.exit ("updateStatusBarMode");        
    }

    public void clearStatusBarMode()
    {
        LOG.enter("clearStatusBarMode");
        LOG.exit("clearStatusBarMode");        
    }

    public UIStatusBar getStatusBar()
    {
        LOG.enter("getStatusBar");
        LOG.exit("getStatusBar null");

        return null;
    }//end of getStatusBar()


    /////////// Button item management ////////////
    /*
     * Adds a button to the button panel at the bottom of the window,
     * creating the button panel on first use.
     */
    public UIButton addButton(String buttonText
        , String statusText
        , String actionCommand
        , String operationClassName)
    {
        // The button panel is created on first use and placed at the north of the bottom panel,
        // which sits at the window's south.
        if(buttonPanel == null)
        {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            bottomPanel.add(buttonPanel, BorderLayout.NORTH);
            bottomPanel.repaint();
        }//end of if

        UIButton uiButton = new UIButton(buttonText);

        setupActionItem(uiButton, statusText,  null, null,  actionCommand,  operationClassName);

        // Buttons are looked up by label. A second button with the same label replaces the first
        // in the cache, and enable/disable then reach only the newer one.
        buttonCache.put(buttonText, uiButton);
        buttonPanel.add(uiButton);

        return uiButton;
    }//end of addButton()

    
    /*
     * Adds a button to the bottom of the window and sets the event
     * it sends to the given active object.
     */
    public UIButton addButton(String buttonText
        , String statusText
        , String actionCommand 
        , String keyStroke
        , Object [] eventAttrs
        , boolean implementUIFocusGainedLstnr
        , PnmActiveObject active_object_to_callback)
    {
        // The button text is used as the action command here, and actionCommand is passed on as
        // the handler (operation) name. So the item's lookup key is its label.
        UIButton uiButton = addButton(buttonText, statusText, buttonText, actionCommand);
        uiButton.setButtonEvent(active_object_to_callback, keyStroke, eventAttrs );
        
        if(implementUIFocusGainedLstnr) 
        {
            uiButton.addUIFocusListener(this);
        }//end of if
        
        return uiButton;
    }//end of addButton()

    /*
    * Handles button state. 
    */
    public void enableButton(String buttonName)
    {
        updateActionItem( buttonName, true, buttonCache );
    }

    public void disableButton(String buttonName)
    {
        updateActionItem( buttonName, false, buttonCache );
    }

    // Enables or disables the named item of the given cache.
    private void updateActionItem(String itemName, boolean enabled, Hashtable<String, UIButton> actionCache)
    {
        JComponent uiItem = (JComponent) actionCache.get(itemName);

        if(uiItem != null)
        {
            uiItem.setEnabled(enabled);
        }//end of if
        else
        {
            LOG.error("updateActionItem - Couldn't find " + itemName + " in lookup table while updating action item to " + enabled);
        }//end of if/else

    }//enddef - updateActionItem()


    public void fieldFocusGained(UIFocusLostListener focusField, Component focusOwner)
    {
        // Only a change of focused field does anything. The old field is told it lost focus after
        // the new one is recorded, so the old field sees the new state. m_currentFocus is static,
        // so it is shared by all these windows.
        if (m_currentFocus != focusField)
        {
            LOG.trace("fieldFocusGained - new field has focus in window");
            UIFocusLostListener oldFocus = m_currentFocus;
            m_focusOwner = focusOwner;
            m_currentFocus = focusField;

            if (oldFocus != null) 
            {
                oldFocus.fieldFocusLost();
            }//end of if
        }//end of if
    }//end of fieldFocusGained() 

    
    public Object getFocusField()
    {
        return m_currentFocus;
    }//end of getFocusField()


    public void actionPerformed(ActionEvent e)
    {
        LOG.trace("actionPerformed - Event received: " + e.getActionCommand());

        String handler = null;
        OperationHandlerIfc operationHandler = null;
        String operation = e.getActionCommand();

            // Retrieve the handler for this item by 
            // going through the item - handler mappings. 
            // If the handler not found, error.
        if( (handler = itemNameToOperationNameMap.get(operation)) == null)
        {
            LOG.error("actionPerformed - No handler found for action: " + operation + ".");
        }//end of if
        else if ( (operationHandler = operationNameToOperationHandlerMap.get(handler)) == null)
        {
            LOG.error("actionPerformed - No handler found for action: " + operation + ".");
        }//end of if/else
        else
        {
            operationHandler.operationSelected(handler, this);
        }//end of if
    }//end of actionPerformed()
    

    // Multi-selection context methods.
    // Contexts: 0 = nothing selected, 1 = node, 2 = several items, 3 = single item.
    public synchronized void nodeSelected(String nodeName)
    {
        if (nodeName == null)
        {
            m_currentContext = 0;
        }//end of if
        else
        {
            m_currentContext = 1;
        }//end of if/else
        
        // The selection fields are written between lock and unlock. When called off the event
        // dispatch thread, both are only queued, so the lock does not surround the assignment.
        lockWindow();
        m_selectedNode = nodeName;
        unlockWindow();
    }//end of nodeSelected()


    public synchronized void itemSelected(Object item)
    {
        // Items can only be selected after a node, in context 1, 2 or 3. From context 0 the error
        // is logged and the context stays 0, but the item is still stored.
        if (m_currentContext != 0)
        {
            m_currentContext = 3;
        }//end of if else
        else
        {
            LOG.error("itemSelected - Invalid context transition when calling itemSelected - no node selected!");
        }
        lockWindow();
        m_selectedItem = item;    
        unlockWindow();
    }//end of itemSelected()


    public synchronized void itemsSelected(Object[] items)
    {
        if (m_currentContext != 0)
        {
            m_currentContext = 2;
        }//end of if/else
        else
        {
            LOG.error("itemsSelected - Invalid context transition when calling itemsSelected - no node selected!");
        }//end of if
        
        lockWindow();
        m_selectedItems = items;    
        unlockWindow();
    }//end of itemsSelected()


    public int getContext()
    {
        return m_currentContext;
    }//end of getContext()


    public String getSelectedNode()
    {
        return m_selectedNode;
    }

    public Object getSelectedItem()
    {
        return m_selectedItem;
    }

    public Object [] getSelectedItems()
    {
        return m_selectedItems;
    }


     // Internal frame event handlers
    public void internalFrameClosed(InternalFrameEvent e)
    {
        LOG.trace("internalFrameClosed - " + m_windowTitle + ": IF Closed");
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {
        LOG.trace("internalFrameClosing - " + m_windowTitle + ": IF Closing");
        // The default close operation does nothing: the window's object, when it set a close
        // event, decides (it asks first when modified), else the window is hidden here
        if (null != m_pnmCloseEvent)
        {
            PnmEventDistributor.generateEvent(new PnmEvent(m_pnmCloseEvent, m_pnmCloseEventAttrs), (PnmActiveObject) m_callbackObject);
        }
        else
        {
            this.hideWindow();
        }
        // Closing or iconifying clears the navigator selection only when the selected node's name
        // equals this title. Titles built by refreshWindowTitle rarely match.
        UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();
        String selectedNodeName = nav.getSelectedNodeName();
        if (selectedNodeName != null && selectedNodeName.equals(m_windowTitle))
        {
            nav.clearTreeSelection();
        }//end of if        
    }//end of internalFrameClosing()


    public void internalFrameIconified(InternalFrameEvent e)
    {
        LOG.trace("internalFrameIconified - " + m_windowTitle + ": IF Iconified");
        UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();
        String selectedNodeName = nav.getSelectedNodeName();
        if (selectedNodeName != null && selectedNodeName.equals(m_windowTitle))
        {
            nav.clearTreeSelection();
        }//end of if
    }//end of InternalFrameIconfield

    
    public void internalFrameDeiconified(InternalFrameEvent e)
    {
        LOG.trace("internalFrameDeiconified - " + m_windowTitle + ": IF Deiconified");
        // A deiconified frame that is not selected gets an activated event, which reselects its
        // navigator node through setTreeSelection.
        if (!isSelected()) 
        {
            fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
        }
        addWindowToDesktop();
    }

    public void internalFrameOpened(InternalFrameEvent e)
    {
        LOG.trace("internalFrameOpened - " + m_windowTitle + ": IF Opened");
    }

    public void internalFrameActivated(InternalFrameEvent e)
    {
        LOG.trace("internalFrameActivated - " + m_windowTitle + ": IF Activated");
        setTreeSelection();
    }

    public void internalFrameDeactivated(InternalFrameEvent e)
    {
        LOG.trace("internalFrameDeactivated - " + m_windowTitle + ": IF Deactivated");
        // Passing null clears the current focus field, so the field that last had focus gets
        // fieldFocusLost when this window is deactivated.
        fieldFocusGained(null, this);
    }


    /*
     * Fires a deactivated event if the frame is selected and
     * returns whether it was selected.
     */
    public boolean deactiveInternalFrame()
    {
        LOG.trace("deactiveInternalFrame - " + m_windowTitle + ": Force a deactive frame event.");
        // Returns the selection state as it was before the event. Firing DEACTIVATED does not
        // change isSelected.
        boolean isSelected = isSelected();
        // The DEACTIVATED event is only fired when the frame is selected, so deactivated handlers
        // never run for a frame that was not active.
        if (true == isSelected) 
        { 
            fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_DEACTIVATED); 
        }//end of if
        return isSelected;
    }


    public void addWindowToDesktop()
    {
        LOG.enter("addWindowToDesktop");

        // for new windows, we need to add it to the current navigation's workspace...
        UINavigator nav = (UINavigator) EngineUtilities.getMainApplicationWindow().getCenterComponent();

        // Adds the frame only if it is not already in the workspace. With a counterpart, the
        // counterpart's frame is added instead of this one, and it is not activated here.
        if (!nav.checkForWindowInDesktop(this.getFrameToDisplay()))
        {
            try
            {
                // This is a JDesktopPane
                JDesktopPane desktopPane  = (JDesktopPane) nav.getWorkspace();
                desktopPane.add(this.getFrameToDisplay());
                
                if(this.getAssociatedNewGuiWnd() == null)
                {
                     activateWindow();
                }//end of if
            }
            catch (Exception ex)
            {
                LOG.warn("Exception in addWindowToDesktop: " + ex);
            }//end of try/catch
        }//end of if            
    }//end of addWindowToDesktop()


    public void setWindowTitle( String application_name
            , String domain_name
            , String object_name
            , Vector<String> objectPrimaryKeys )
    {
        if( domain_name != null )
        {
           m_titleDomain = domain_name;
        }
        
        if( object_name != null )
        {
           m_titleObject = object_name;
        }
        
        if( objectPrimaryKeys != null )
        {
           m_titleFieldValueList = objectPrimaryKeys;
        }

        if( application_name != null )
        {
           m_titleApplicationName = application_name;
        }

        refreshWindowTitle();
    } // end of setWindowTitle()

    public void setApplicationNameInTitle(String application_name)
    {
        if( application_name != null )
        {
            m_titleApplicationName = application_name;
            refreshWindowTitle();
        }
    }//end of setApplicationNameInTitle()


    public void setDomainInTitle(String domain_name)
    {
        if( domain_name != null )
        {
            m_titleDomain = domain_name;
            refreshWindowTitle();
        }
    }//end of setDomainInTitle()


    public void setObjectInTitle(String object_name)
    {
        if( object_name != null )
        {
            m_titleObject = object_name;
            refreshWindowTitle();
        }
    }//end of setObjectInTitle()


    public void setFieldValuesInTitle(Vector<String> objectPrimaryKeys)
    {
        if( objectPrimaryKeys != null )
        {
            m_titleFieldValueList = objectPrimaryKeys;
            refreshWindowTitle();
        }
    }//end of setFieldValuesInTitle()


    public void refreshWindowTitle()
    {
        // The title is rebuilt from scratch, so clearing it first makes the first addToTitle call
        // start a new string. Parts go in the fixed order domain, object, field values,
        // application name, joined by " - ".
        m_windowTitle = null;

        LOG.trace("refreshWindowTitle - Refresh window title called: " + m_titleDomain + " - " + m_titleObject + " - " + m_titleApplicationName);

        if( m_titleDomain != null )
        {
           addToTitle( m_titleDomain );
        }
        
        if( m_titleObject != null )
        {
           addToTitle( Translator.defaultTranslate(4, m_titleObject) );
        }// end of if
        
        if( m_titleFieldValueList != null )
        {
            String result = new String();
            boolean first = true;
            // Walks the list two entries at a time: name, then value. An odd-length list makes the
            // last nextElement() throw NoSuchElementException. Example: ["id","7","slot","2"]
            // gives "<id>: 7, <slot>: 2", with the names translated.
            Enumeration enumerator = (Enumeration) m_titleFieldValueList.elements();

            // the list holds field name / value pairs
            while( enumerator.hasMoreElements() )
            {
                if( !first )
                {
                   result += ", ";
                }// end of if
                first = false;
                String attributeName = (String) enumerator.nextElement();
                String valueName     = (String) enumerator.nextElement();
                result += Translator.defaultTranslate(3, attributeName) + ": " + valueName;
            }// end of while
            addToTitle( result );
        }//end of if
        
        if( m_titleApplicationName != null )
        {
           addToTitle( Translator.defaultTranslate(2, m_titleApplicationName) );
        }//end of if
        
        LOG.trace("refreshWindowTitle - New window title: " + m_windowTitle);
        this.setTitle( m_windowTitle );

    }//end of refreshWindowTitle()


    public void addToTitle(String titleName)
    {
        if( m_windowTitle == null )
        {
            // A null title means nothing has been added yet. Any later part is appended after " -
            // ". Example: "D", then "O", gives "D - O".
            m_windowTitle = titleName;
        }// end of if
        else
        {
            m_windowTitle += " - " + titleName;
        }// end of if / else
        LOG.trace("addToTitle called - updated title: " + m_windowTitle);
    }//end of addToTitle()

    
    public synchronized void setNonTransientStatusMessage(String message)
    {
        m_nonTransientStatusMessage = message;
    }//end of setNonTransientStatusMessage()

    
    public synchronized String getNonTransientStatusMessage()
    {
        return m_nonTransientStatusMessage;
    }//end of getNonTransientStatusMessage()

    
    public void setExitHandler(String action, String handler)
    {
    }
    
    
    public void showToolBar()
    {
    }//end of showToolBar()
    
    
    public void hideToolBar()
    {
    }//end of hideToolBar()
    
    
    public void addToolBarItem(String buttonText
                              , String statusText
                              , String actionCommand 
                              , String operationClassName
                              , String winBtnKey
                              , String accelKey )
    {
        
    }//end of addToolBarItem()
    
    
    public void addToolBarSeparator()
    {
        
    }//end of addToolBarSeparator()
    
    
    public void enableToolBarItem( String itemText )
    {
        
    }//end of enableToolBarItem()
    
    
    public void disableToolBarItem(String itemText )
    {
        
    }//end of disableToolBarItem()
 

    public void enableMenuItem( String menuItem )
    {
    }    


    public void disableMenuItem( String menuItem )
    {
    }


    public void enableMenu(String menuName)
    {
    }//end of enableMenu()


    public void enablePulldownMenu(String pulldownMenu)
    {
    }


    public void enablePopupMenu(String contextMenu)
    {
    }


    public void disableMenu(String menuName)
    {
    }//end of disableMenu()


    public void disablePulldownMenu(String pulldownMenu)
    {
    }
     

    public void disablePopupMenu(String contextMenu)
    {
    }


    public JPopupMenu getPopupMenu()
    {
        
      return null;
    }//end of getPopupMenu()


    public void enablePopupMenuItem(String itemName)
    {
    }


    public void disablePopupMenuItem(String itemName)
    {
    }
    

    public void addPulldownMenu(String menu
                              , String menuItem )
    {

    }
         

    public void addMenuItemSeparator(String menuItemParent)
    {

    }


    public void addPulldownMenuItem(String menuItem
                              , String menuItemText
                              , String statusText
                              , String actionCommand 
                              , String operationClassName
                              , String winBtnKey 
                              , String accelKey )
    {

    }


    public boolean setPulldownCheckBoxMenuItemState(boolean checked, String menuItem)
    {
        //Do nothing for Internal window
        return true;
    }//end of setPulldownCheckBoxMenuItemState()


    public void addPulldownCheckBoxMenuItem(String menuItem
                                      , String menuItemText
                                      , String statusText
                                      , String onActionCommand 
                                      , String operationClassName
                                      , String winBtnKey 
                                      , String accelKey )
    {
        
    }//end of addPulldownCheckBoxMenuItem()


    public void addCascadePulldownMenuItem( String parentMenu
                                          , String menuItemKey
                                          , String menuLabel
                                          , String actionCommand 
                                          , String operationClassName )
    {
    }


    public void addPopupMenuItem(String menuItem
                              , String menuItemText
                              , String statusText
                              , String actionCommand 
                              , String operationClassName
                              , String winBtnKey 
                              , String accelKey )
    {
    }


    public void addCascadePopupMenuItem( String parentMenu
                                       , String menuItemKey
                                       , String menuLabel
                                       , String actionCommand 
                                       , String operationClassName )
    {
    }


    public void enableActionItem( String itemText )
    {
    }//end of enableActionItem()

    public void disableActionItem(String itemText )
    {
    }// end of disableActionItem

    /////

    private class Locker implements Runnable
    {
        /**
         * Locks the window from the event dispatcher thread.
         */
        public void run()
        {
            LOG.enter("run");
            lock();
            LOG.exit("run");
        }//end of run()


        /**
         * Locks the surrounding window.
         */
        public void lock()
        {
            LOG.enter("lock");

                //stop the event propagation by capturing the mouse events.
            m_glassPane.setCaptured(true);

                // Lock the window until unlockWindow is called.
		        m_isLocked = true;
            
            LOG.exit("lock");
        }
    }//end of Locker



    private class Unlocker implements Runnable
    {
        /**
         * Unlocks the window from the event dispatcher thread.
         */
        public void run()
        {
            LOG.enter("run");
            unlock();
            LOG.exit("run");
        }//end of run()


        /**
         * Unlocks the surrounding window.
         */
        public void unlock()
        {
            LOG.enter("unlock");

                //let the mouse events through again.
            m_glassPane.setCaptured(false);

		        m_isLocked = false;

            //Make focus on a component.
            if (m_focusOwner != null)
            {
                // Focus goes back to the last field recorded by fieldFocusGained, so input
                // continues where it was before the lock.
                m_focusOwner.requestFocus();
            }//end of if

            LOG.exit("unlock");
        }
    }//end of Unlocker


    /*
     * Internal class utility. Used for calling super.setSelected()
     * in the event dispatcher thread.
     */
    private class Selector implements Runnable
    {
        private boolean m_bFlag;


        public Selector(boolean p_bFlag)
        {
            LOG.enter("Selector(): p_bFlag = " + p_bFlag);
            m_bFlag = p_bFlag;
            LOG.exit("Selector");
        }//end of Selector()

        /**
         * Selects the window from the event dispatcher thread.
         */
        public void run()
        {
            LOG.enter("run");
            try
            {
                select();
            }
            catch (PropertyVetoException ex)
            {
                LOG.error("run - PropertyVetoException caught while select()");
            }
            LOG.exit("run");
        }//end of run()


        /**
         * Selects the surrounding window and keeps the glass pane
         * visible while the window is locked.
         */
        public void select() throws PropertyVetoException
        {
            LOG.enter("select");
            // Goes straight to JInternalFrame.setSelected. Calling this.setSelected here would
            // only queue another Selector.
            UIInternalFrame.super.setSelected(m_bFlag);
            // A locked window stays locked when it is reselected. Showing the glass pane again
            // keeps mouse events captured after selection.
            if (isLocked())
            {
                m_glassPane.setVisible(true);
            }//end of if
            LOG.exit("select");
        }
    }//end of Selector

    /**
     * @return Returns the m_oNewGuiWnd.
     */
    public NewGuiWindow getAssociatedNewGuiWnd()
    {
        return m_oNewGuiWnd;
    }//end of getAssociatedNewGuiWnd()


    /**
     * @param wnd The m_oNewGuiWnd to set.
     */
    public void setAssociatedNewGuiWnd(NewGuiWindow wnd)
    {
        this.m_oNewGuiWnd = wnd;
    }//end of setAssociatedNewGuiWnd()


    /**
     * Returns the JInternalFrame to display.
     * Returns this, when there is no new gui wnd
     * counterpart attached to this window. Returns
     * the counterpart JInternal frame when there is
     * a newgui wnd.
     * @return JInternalFrame
     */
    public JInternalFrame getFrameToDisplay()
    {
        JInternalFrame retVal = this;
        if (null != getAssociatedNewGuiWnd())
        {
            retVal = this.getAssociatedNewGuiWnd().getJInternalFrame();
        }//end of if
        return retVal;
    }//end of getFrameToDisplay()
}//end of UIInternalFrame
