package pnm.ui.contexthelp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import pnm.ui.UICursor;
import pnm.util.EngineUtilities;

/**
 * Mouse adapter for context help.
 *
 */
public class ContextHelpMouseAdapter extends MouseAdapter {
    /**
     * This is the reference to the component from which the mouse events are listened.
     */
    private JComponent component;

    /**
     * Creation of MouseAdapter of ContextHelp.
     *
     * @param component This is the GUI's element which implement ContextHelp
     * and has set ContextHelpMouseAdapter as its own Mouse Adapter.
     */
    public <T extends JComponent & ContextHelp> ContextHelpMouseAdapter(T component) {
        this.component = component;
    }

    /**
     * A left click opens the help frame only when context help is on and the component returns
     * non-empty text for this event.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON1) {
            String helpText = (((ContextHelp) this.component).
                    getContextHelpText(event));
            // Null or empty help text means the component has no help at this point, so no frame
            // opens.
            if ((EngineUtilities.isContextHelpEnable()) && (helpText != null) && (!helpText.equals(""))) {
                ContextHelpFrame.create(event, this.component, helpText,
                        ((ContextHelp) this.component).getComponentName(event));
            }
        }
    }

    /**
     * Sets the help cursor on entry; the cursor is not updated as the mouse moves inside the
     * component.
     */
    @Override
    public void mouseEntered(MouseEvent event) {
        String helpText = (((ContextHelp) this.component).getContextHelpText(event));
        if ((EngineUtilities.isContextHelpEnable()) && (helpText != null) && (!helpText.equals(""))) {
            this.component.setCursor(UICursor.create());
        }
    }

    @Override
    public void mouseExited(MouseEvent event) {
        // Always restores the default cursor, whether or not the help cursor was set.
        this.component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}

// EOF
