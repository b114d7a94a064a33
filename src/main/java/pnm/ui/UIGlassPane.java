/*
 * A transparent panel that, while captured, takes the mouse input meant for the window beneath,
 * grabs keyboard focus and shows the wait cursor. setCaptured switches visibility, cursor and
 * focus chain together, and releasing restores the default cursor. A mouse press activates the
 * enclosing UIInternalFrame when that is the root pane's parent; other mouse events are only
 * logged.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import pnm.util.PnmLogger;

/**
    This component intercepts all mouse events and renders the wait cursor when it's made visible. This happens
    after all the children of the rootpane, including the menu bar which can hog mouse events.
 */
public class UIGlassPane extends JPanel implements MouseListener
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIGlassPane.class);
    
    /**
     * Both cursors are fetched once in the constructor; setCaptured switches between them.
     */
    private final Cursor waitCursor;
    private final Cursor defaultCursor;
    
    /**
        Creates a new transparent glass pane.
     */
    public UIGlassPane()
    {
        LOG.enter("UIGlassPane");
        setLayout(new BorderLayout());
        // Non-opaque so the window beneath stays visible under the pane.
        setOpaque(false);
        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        setCursor(defaultCursor);
        // Every method is empty, so key events reaching the pane are ignored.
        addKeyListener(new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                }
                
                public void keyReleased(KeyEvent e)
                {
                }
                
                public void keyTyped(KeyEvent e)
                {
                }
                
            });
        // A visible pane with a mouse listener becomes the target of mouse events, so they do not
        // reach the components underneath.
        addMouseListener(this);
        LOG.exit("UIGlassPane");
    }
    public void setCaptured(boolean show)
    {
        LOG.enter("setCaptured", Boolean.valueOf(show));
        setVisible(show);
        if (show)
        {
            // Lays the pane out before taking focus, and naming itself as next focusable component
            // keeps traversal on the pane until release clears it.
            validate();
            grabFocus();
            setNextFocusableComponent(this);
            setCursor(waitCursor);
            LOG.debug("Focus grabbed.");
        }
        else
        {
            setCursor(defaultCursor);
            setNextFocusableComponent(null);
        }
        // Repaints in both cases so the change is drawn at once.
        repaint();
        LOG.exit("setCaptured");
    }
    public void mouseClicked(MouseEvent e)
    {
        LOG.enter("mouseClicked", e);
        LOG.exit("mouseClicked");
    }
    public void mouseEntered(MouseEvent e)
    {
        LOG.enter("mouseEntered", e);
        LOG.exit("mouseEntered");
    }
    public void mouseExited(MouseEvent e)
    {
        LOG.enter("mouseExited", e);
        LOG.exit("mouseExited");
    }
    public void mousePressed(MouseEvent e)
    {
        LOG.enter("mousePressed", e);
        /*
            While glasspane is captured, put focus on the containing window, i.e. this UIInternalFrame.
         */
        Container linkedComponent = getRootPane().getParent();
        if (linkedComponent instanceof UIInternalFrame)
        {
            UIInternalFrame iframe = (UIInternalFrame)linkedComponent;
            iframe.activateWindow();
        }
        LOG.exit("mousePressed");
    }
    public void mouseReleased(MouseEvent e)
    {
        LOG.enter("mouseReleased", e);
        LOG.exit("mouseReleased");
    }
}
