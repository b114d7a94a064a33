/*
 * Keeps the navigation tree's selection in step with one internal frame: activating or restoring
 * the frame selects its screen in the tree, and closing or minimising it clears that selection.
 * The screen name and frame are fixed at construction, and the opened, closed and deactivated
 * events do nothing.
 */
package pnm.newgui.common;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import pnm.util.PnmLogger;

/**
 * The frame events handler.
 */
public class FrameEventsHandler implements InternalFrameListener {

    /** The Constant LOG. */
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(InternalFrameListener.class);
    
    /** The m_s screen name. */
    private final String   m_sScreenName;

    /** The m_vo frame. */
    private final JInternalFrame m_voFrame;

    /**
     * The Constructor.
     * 
     * @param screenName The screen name
     * @param frame The frame instance.
     */
    public FrameEventsHandler(final String screenName, final JInternalFrame frame) {
        m_sScreenName = screenName;
        m_voFrame = frame;
    }

    @Override
    public void internalFrameActivated(final InternalFrameEvent e) {
        NewGuiUtilities.setTreeSelection(m_sScreenName);
    }
    
    @Override
    public void internalFrameClosed(final InternalFrameEvent e) {}
    
    @Override
    public void internalFrameClosing(final InternalFrameEvent e) {
        NewGuiUtilities.clearTreeSelection(m_sScreenName);
    }
    
    @Override
    public void internalFrameDeactivated(final InternalFrameEvent e) {}
    
    @Override
    public void internalFrameDeiconified(final InternalFrameEvent e) {
        // Selecting the frame makes Swing fire internalFrameActivated, which sets the tree
        // selection. An already selected frame gets no such event, so the else branch sets the
        // tree selection itself.
        if (!m_voFrame.isSelected()) {
            try {
                m_voFrame.setSelected(true);
            } catch (PropertyVetoException pve) {
                // If the selection is vetoed, the frame stays unselected and the tree selection is
                // left unchanged.
                LOG.error("FrameEventsHandler.internalFrameDeiconified - error while selecting frame.");
            }
        } else {
            NewGuiUtilities.setTreeSelection(m_sScreenName);
        }
    }
    
    @Override
    public void internalFrameIconified(final InternalFrameEvent e) {
        NewGuiUtilities.clearTreeSelection(m_sScreenName);
    }
    
    @Override
    public void internalFrameOpened(final InternalFrameEvent e) {}
    
}
