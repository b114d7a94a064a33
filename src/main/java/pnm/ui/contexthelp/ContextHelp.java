package pnm.ui.contexthelp;

import java.awt.event.MouseEvent;

/**
 * Component with context help.
 *
 */
public interface ContextHelp {
    /**
     * Set name of element.
     *
     * @param componentName   This is the name of element.
     */
    public void setComponentName(String componentName);
    /**
     * Get name of element.
     *
     * @param event  This is the mouse event.
     *
     * @return String containing name of element.
     */
    public String getComponentName(MouseEvent event);
    /**
     * Get context help for element.
     *
     * @param event  This is the mouse event.
     *
     * @return String containing context help for element.
     */
    public String getContextHelpText(MouseEvent event);
    /**
     * Set context help for element.
     *
     * @param helpText This is the context help of element.
     */
    public void setContextHelpText(String helpText);
}

// EOF
