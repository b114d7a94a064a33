/*
 * Builds a search dialog with tabbed criteria on the left, a column of Find Now, Stop and New
 * Search buttons (plus OK when type is 1) with a status icon on the right, and an optional result
 * table added below. Each button turns a click into a PnmEvent carrying this window, and for
 * search, stop and clear also its type, which PnmEventDistributor delivers to m_callbackObject.
 * The receiver then drives the window back through lockWindow/unlockWindow, show/hideResultTable
 * and the animation methods. Tabs are kept in m_groupLayoutTable, m_groupConstraintsTable and
 * windowTabCache under the tab name, so removeTab must be given the same name that addTab got.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

public class UIFindWindow extends UIWindow implements Constants, ListSelectionListener
{
    private static final long serialVersionUID = -2308329313748017787L;
    private static final String FILE        = "UIFindWindow";

    /**
     * startFindAnimation and stopFindAnimation swap the label between these two icons while a
     * search runs.
     */
    private static final ImageIcon c_animatedIcon = ImageFactory.getImage("find_animation.gif");
    private static final ImageIcon c_nonAnimatedIcon    = ImageFactory.getImage("find.gif");

    /**
     * Sizes follow the screen; on a 1920x1080 screen this gives a width of 1248, a height of 540
     * and a height of 810 once the table shows.
     */
    private static final int c_defaultWidth = (int)(UIConstants.SCREEN_WIDTH * 0.65);
    private static final int c_defaultHeight = UIConstants.SCREEN_HEIGHT / 2;
    private static final int c_defaultHeightWithTable = (int)(UIConstants.SCREEN_HEIGHT * 0.75);

    /**
     * Criteria tabs take 85% of the default width and 65% of the default height, which is 1060 x
     * 351 on a 1920x1080 screen.
     */
    private static final Dimension c_tabPanelSize       = new Dimension((int)(c_defaultWidth * 0.85), (int)(c_defaultHeight * 0.65));

    private UITable m_table;
    private JPanel m_mainPanel; 
    private JPanel m_topPanel;
    private JTabbedPane m_criteriaPanel;
    private JPanel m_buttonPanel;
    private UIButton m_findButton;
    private UIButton m_stopButton;
    private UIButton m_clearButton;
    private UIButton m_okButton;
    private JLabel m_iconLabel;
    private JScrollPane m_resultPanel;
    private String m_className;

    public UIFindWindow(
        String _title,
        String _class_name,
        int _type)
    {
        super(_title,_type);
        m_className = _class_name;

        BorderLayout mainLayout = new BorderLayout();
        mainLayout.setVgap(15);

        m_mainPanel = new JPanel(mainLayout); 
        m_topPanel = new JPanel();
        m_topPanel.setLayout(new BorderLayout());

        m_criteriaPanel = new JTabbedPane();

        m_criteriaPanel.setPreferredSize(c_tabPanelSize);

        GridBagLayout buttonLayout = new GridBagLayout();

        GridBagConstraints c = new GridBagConstraints();

        c = new GridBagConstraints();

        c.insets = new Insets(20,10,5,10);
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;

        m_buttonPanel = new JPanel(buttonLayout);        
        m_findButton = new UIButton("Find Now");
        m_findButton.addActionListener ( new ActionListener()
        {
            public void
            actionPerformed(ActionEvent _e)
            {
            	// The animation starts and Stop is enabled even when no callback is set, so the
            	// window shows a running search from the click alone.
            	UIFindWindow.this.startFindAnimation();
            	UIFindWindow.this.m_stopButton.setEnabled(true);
                if (m_callbackObject != null)
                {
                    // The type goes with the window so the receiver knows which find mode sent the
                    // request.
                    Object data[] = { UIFindWindow.this, new Integer(UIFindWindow.this.type) };
                    PnmEvent    new_event = new PnmEvent("srchr6__user_search",data);
                    PnmEventDistributor.generateEvent(new_event,(PnmActiveObject)m_callbackObject);
                }
            }
        } );
        buttonLayout.setConstraints(m_findButton, c);
        m_buttonPanel.add(m_findButton);
            
        m_stopButton = new UIButton("Stop");
        m_stopButton.addActionListener ( new ActionListener()
        {
                public void
                actionPerformed(ActionEvent _e)
                {
                
                        Object data[] = { UIFindWindow.this, new Integer(UIFindWindow.this.type) };
                        PnmEvent    new_event = new PnmEvent("srchr10__user_abort_search",data);
                        PnmEventDistributor.generateEvent(new_event,(PnmActiveObject)m_callbackObject);
                }
        } );
        // Stop stays disabled until Find Now is clicked, and unlockWindow disables it again.
        m_stopButton.setEnabled(false);
        c.insets = new Insets(0,10,5,10);
        buttonLayout.setConstraints(m_stopButton, c);
        m_buttonPanel.add(m_stopButton);
            
        m_clearButton = new UIButton("New Search");
        m_clearButton.addActionListener ( new ActionListener()
        {
                public void
                actionPerformed(ActionEvent _e)
                {
                        if (m_callbackObject != null)
                        {
                    		Object data[] = { UIFindWindow.this, new Integer(UIFindWindow.this.type) };
                    		PnmEvent    new_event = new PnmEvent("srchr7__user_clear",data);
                    		PnmEventDistributor.generateEvent(new_event,(PnmActiveObject)m_callbackObject);
                        }
                }
        } );
        buttonLayout.setConstraints(m_clearButton, c);
        m_buttonPanel.add(m_clearButton);

        // Type 1 is the selection mode: an OK button reports the chosen row, and valueChanged
        // enables or disables it as the table selection changes.
        if (type == 1)
        {
            m_okButton = new UIButton("OK");
            m_okButton.addActionListener ( new ActionListener()
            {
                public void
                actionPerformed(ActionEvent _e)
                {
                    if (m_callbackObject != null)
                    {
                        Object data[] = { UIFindWindow.this };
                        PnmEvent    new_event = new PnmEvent("srchr5__user_selected_value",data);
                        PnmEventDistributor.generateEvent(new_event,(PnmActiveObject)m_callbackObject);
                    }
                }
            } );
            buttonLayout.setConstraints(m_okButton, c);
            m_buttonPanel.add(m_okButton);
        }
        
        // The icon sits in the same button column but is centred, because the anchor changes just
        // below.
        m_iconLabel = new JLabel(c_nonAnimatedIcon, SwingConstants.CENTER);

        c.anchor = GridBagConstraints.CENTER;

        buttonLayout.setConstraints(m_iconLabel, c);
        m_buttonPanel.add(m_iconLabel);

        // The button column is wrapped in a FlowLayout panel so that it keeps its preferred size
        // instead of stretching over the East region.
        JPanel eastPanel = new JPanel();
        eastPanel.add(m_buttonPanel, "North");

        m_topPanel.add(m_criteriaPanel, "Center");
        m_topPanel.add(eastPanel, "East");

        // gridwidth 0 (REMAINDER) and weights of 1 let the top panel fill row 0. A result table
        // added later with a RELATIVE gridy goes beneath it.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weighty = 1;
        gbc.weightx = 1;

        m_mainPanel.setLayout(new GridBagLayout());
        m_mainPanel.add(m_topPanel, gbc);

        setCenterComponent(m_mainPanel);

        // Set default size
        setSize(c_defaultWidth, c_defaultHeight);
    }

        /**
         * Each tab gets its own GridBagLayout and a constraints template, stored under the tab
         * name for later lookup. The inner panel is wrapped in a JScrollPane, and the label is
         * translated before it is shown.
         */
        @Override
        public void
        addTab( String _tab_name, String _tab_label)
    {
        GridBagLayout    layout = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.insets = new Insets(5,5,5,5);
	gbc.gridx = 0;
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.weightx = 100;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;

	m_groupLayoutTable.put( _tab_name, layout );
	m_groupConstraintsTable.put( _tab_name, gbc );

        JPanel tab_panel = new JPanel();

        tab_panel.setLayout(layout);

        JScrollPane scroll_pane = new JScrollPane(tab_panel);

        m_criteriaPanel.addTab(Translator.defaultTranslate(2,_tab_label), scroll_pane);

	// The cache keeps the inner panel, not the scroll pane, which is why removeTab has to walk up
	// two parents.
	windowTabCache.put(_tab_name, tab_panel);
    }

        @Override
        public void
        removeTab( String _tab_name)
    {
        // The cached panel's parent is the viewport and the viewport's parent is the JScrollPane
        // that was added as the tab. An unknown name is only logged, and all three tables are left
        // untouched.
        JPanel tab_panel = (JPanel)windowTabCache.get(_tab_name);

        if (tab_panel != null)
        {
            m_criteriaPanel.remove(tab_panel.getParent().getParent());
	    m_groupLayoutTable.remove( _tab_name );
	    m_groupConstraintsTable.remove( _tab_name );
	    windowTabCache.remove( _tab_name );
        }        
        else
        {
                Audit.error(UIFindWindow.FILE, "cannot find tab: " + _tab_name + " to remove!" );
        }
    }

    public void
    clickFind()
    {
        // doClick runs the Find Now listener, so the animation, the Stop enabling and the search
        // event happen just as for a user click.
        m_findButton.doClick();
    }

    public UITable
    getTable()
    {
        return m_table;
    }
    //---------------------------------------------
    // addResultTable
    //---------------------------------------------
    public void
    addResultTable(UITable _result_panel)
    {
        // gridheight 0 with a weighty of 1 makes the table share spare vertical space with the
        // criteria area, below it in column 0.
        m_table = _result_panel;

        m_resultPanel = new JScrollPane(m_table);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 0;
        gbc.gridheight = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weighty = 1;
        gbc.weightx = 1;

        m_mainPanel.add( m_resultPanel, gbc );

        // In selection mode, a double-click on a selected row sends the same selected-value event
        // as the OK button, and selection changes drive valueChanged.
        if (type == 1)
        {
            m_table.addListSelectionListener(this);
            m_table.addMouseListener(new MouseAdapter() 
            {
                public void
                mouseClicked(MouseEvent _e)
                {
                    if ((_e.getClickCount() == 2) && (m_table.getSelectedRowCount() > 0))
                    {
                        if (m_callbackObject != null)
                        {
                            Object              data[] = { UIFindWindow.this };
                            PnmEvent            new_event = new PnmEvent("srchr5__user_selected_value",data);
                            PnmEventDistributor.generateEvent(new_event, (PnmActiveObject)m_callbackObject);
                        }
                    }
                }
			} );
        }
        
        // validate is needed so the newly added scroll pane is laid out in the already built
        // panel.
        validate();
    }
    //---------------------------------------------
    // hideResultTable
    //---------------------------------------------
    public void
    hideResultTable()
    {
        if (m_resultPanel != null)
        {
            m_resultPanel.setVisible(false);
            // The width the user chose is kept; only the height drops back to the default.
            setSize(getSize().width, c_defaultHeight);
            
            validate();
        }
    }
    //---------------------------------------------
    // showResultTable
    //---------------------------------------------
    public void
    showResultTable()
    {
	if (m_resultPanel != null)
	    {
            m_resultPanel.setVisible(true);
            // The height grows to at least c_defaultHeightWithTable but never shrinks. On a
            // 1080-pixel screen a 540 height becomes 810, while a window already 900 high stays at
            // 900.
            setSize(getSize().width, getSize().height < c_defaultHeightWithTable ? c_defaultHeightWithTable : getSize().height);

            validate();
            // The scroll position is reset only after validate, so the scroll bar already has the
            // new layout's range.
            m_resultPanel.getHorizontalScrollBar().setValue(0);
        }
    }
    //---------------------------------------------
    // stopFindAnimation
    //---------------------------------------------
    public void
    stopFindAnimation()
    {
            if (m_iconLabel != null)
            {
                m_iconLabel.setIcon(c_nonAnimatedIcon);
            }
    }
    //---------------------------------------------
    // startFindAnimation
    //---------------------------------------------
    public void
    startFindAnimation()
    {
            if (m_iconLabel != null)
            {
                m_iconLabel.setIcon(c_animatedIcon);
            }
    }
//---------------------------------------------
// lockWindow
//---------------------------------------------
    public void
    lockWindow()
    {
        // Stop is not touched here, so it stays enabled from the Find Now click and a running
        // search can still be aborted while the window is locked.
        m_findButton.setEnabled(false);
        m_clearButton.setEnabled(false);
        if (m_okButton != null)
        {
            m_okButton.setEnabled(false);
        }

        // lock all fields
        Enumeration elements = m_groupsInWindow.elements();
        while (elements.hasMoreElements())
        {
            UIConfigGroup group = (UIConfigGroup)elements.nextElement();

            group.setEditable(false);
        }
        if (m_resultPanel != null)
        {
            m_resultPanel.setEnabled(false);
        }
    }
//---------------------------------------------
// unlockWindow
//---------------------------------------------
    public void
    unlockWindow()
    {
        // The OK button is not re-enabled here; its state is left to valueChanged and the table
        // selection.
        m_stopButton.setEnabled(false);    
    	stopFindAnimation();
        m_findButton.setEnabled(true);
        m_clearButton.setEnabled(true);
        
        // unlock all fields
        Enumeration elements = m_groupsInWindow.elements();
        while (elements.hasMoreElements())
        {
            UIConfigGroup group = (UIConfigGroup)elements.nextElement();

            group.setEditable(true);
        }
        if (m_resultPanel != null)
        {
            m_resultPanel.setEnabled(true);
        }
    }
//---------------------------------------------
// valueChanged
//---------------------------------------------
    @Override
    public void
    valueChanged(ListSelectionEvent _es)
    {
        // This listener is registered only in type 1, which is the only case where m_okButton
        // exists.
        if (m_table.getSelectedRowCount() > 0)
        {
            m_okButton.setEnabled(true);
        }
        else
        {
            m_okButton.setEnabled(false);
        }
    }
}
