package pnm.ui;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;

import pnm.ui.contexthelp.ContextHelp;
import pnm.ui.contexthelp.ContextHelpMouseAdapter;

/**
    JLabel wrapper for showing dynamic tooltips.
 */
public class UILabel extends JLabel implements ContextHelp
{
    private static final long serialVersionUID = -2003917207651311435L;
    private String contextHelpText;
    private String componentName;
    
    /**
        Creates a label with a string only.
        @param text String to display.
     */
    public UILabel(String text)
    {
        super(text);
        initContextHelp();
    }
    /**
        Creates a label with a string and the given horizontal alignment.
        @param text String to display.
        @param horizontalAlignment Alignment of the component.
     */
    public UILabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
        initContextHelp();
    }
    /**
        Creates a label with a string an icon and the given horizontal alignment.
        @param text String to display.
        @param icon Displayed icon.
        @param horizontalAlignment Alignment of the component.
     */
    public UILabel(String text, Icon icon, int horizontalAlignment)
    {
        super(text, icon, horizontalAlignment);
        initContextHelp();
    }
    
    private void initContextHelp()
    {
        // The label can still receive focus but does not take it on mouse click.
        setRequestFocusEnabled(false);
        // Context help is wired to mouse events, and the tooltip is built by createToolTip below.
        addMouseListener(new ContextHelpMouseAdapter(this));
        setFocusable(true);         
    }

    /**
     * Creates and returns a UIToolTip instance that will handle context help
     * for UILabel components.
     */
    public JToolTip createToolTip()
    {
        UIToolTip tooltip = new UIToolTip();
        tooltip.setComponent(this);
        return tooltip;
    }

    public void setComponentName(String componentName)
    {
        this.componentName = componentName;
    }
    
    public String getComponentName(MouseEvent e)
    {
        return componentName;
    }
    /**
     * Always returns the exact string entered in setContextHelpText(). 
     * The mouse event is not used.
     * 
     * If the label text is empty or null, the tooltip will not be shown.
     * 
     */
    public String getContextHelpText(MouseEvent e)
    {
        if (shouldDisplayCtxHelp())
        {
            return contextHelpText;
        }
        return null;
    }

    public void setContextHelpText(String text)
    {
        contextHelpText = text;
    }

    /** 
    * Resolves whether the tooltip should be shown or not.
    * If the text is empty or null, the tooltip will not be shown. 
    */
    private boolean shouldDisplayCtxHelp()
    {
        String currentText = this.getText();
        // Whitespace-only text counts as empty, so a blank label shows no help even when help text
        // is set.
        if (currentText == null || currentText.trim().equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
