package pnm.ui.contexthelp;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import pnm.ui.UICursor;
import pnm.util.EngineUtilities;

/**
 * Mouse Motion adapter for context help.
 *
 */
public class ContextHelpMouseMotionAdapter extends MouseAdapter {
    /**
     * This is the reference to the component from which the mouse motion events are listened.
     */
    private JComponent component;

    /**
     * Creation of MouseMotionAdapter of ContextHelp.
     *
     * @param component This is the GUI's element which implement ContextHelp
     *                  and has set ContextHelpMouseMotionAdapter as its own MouseMotion Adapter.
     */
    public <T extends JComponent & ContextHelp> ContextHelpMouseMotionAdapter(T component) {
        this.component = component;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        // Text is fetched on every move, so the cursor can follow regions with and without help
        // inside one component.
        String helpText = (((ContextHelp) this.component).getContextHelpText(event));
        if ((EngineUtilities.isContextHelpEnable()) && (helpText != null) && (!helpText.equals(""))) {
            this.component.setCursor(UICursor.create());
        } else {
            // Reset when help is off or the text is empty, so the help cursor never lingers over a
            // region without help.
            this.component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Same rule as ContextHelpMouseAdapter: a left click with non-empty text and context help
        // on opens the frame.
        if (event.getButton() == MouseEvent.BUTTON1) {
            String helpText = (((ContextHelp) this.component).getContextHelpText(event));
            if ((EngineUtilities.isContextHelpEnable()) && (helpText != null) && (!helpText.equals(""))) {
                ContextHelpFrame.create(event, this.component, helpText,
                                            ((ContextHelp) this.component).getComponentName(event));
            }
        }
    }
}

// EOF
