/*
 * Paints text-bearing buttons in three layers: the Windows button look, then a vertical gradient
 * fill with a rounded border, then the basic toggle-button painter. createUI hands the same static
 * instance to every button, so the hover field and the lazily built painter are shared by all
 * buttons using this UI. installListeners adds a listener whose mouse-enter and mouse-exit set or
 * clear the hover field and repaint, and paint reads that field to pick the selection colors.
 * uninstallListeners detaches the first BasicButtonListener it finds from the five listener lists,
 * then lets the superclass remove its own.
 */
package pnm.gui;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * The button UI.
 */
public class GradientButtonUI extends WindowsButtonUI {

    /**
     * Single instance returned by createUI for every component, so the instance fields below are
     * shared among all buttons this UI paints.
     */
    private static final ButtonUI _buttonUI = new GradientButtonUI();

    /**
     * Button currently under the pointer; because the UI is shared, at most one button at a time
     * counts as hovered.
     */
    private AbstractButton _buttonSelected = null;

    /**
     * Built on the first paint call and reused by every later one.
     */
    private BasicToggleButtonUI _basicBtnUi;

    /**
     * Returns the shared UI instance.
     *
     * @param componetn
     *            Component passed in.
     * @return ButtonUI created.
     */
    public static ComponentUI createUI(final JComponent componetn) {
        // The component argument is ignored; each call returns the same shared instance.
        return _buttonUI;
    }

    /**
     * Paint the button.
     *
     * @param g
     *            Canvas/Graphics passed in.
     * @param c
     *            Component passed in.
     * @see WindowsButtonUI#paint(Graphics, JComponent)
     */
    public void paint(final Graphics g, final JComponent c) {
        // The cast throws ClassCastException for any AbstractButton that is not a JButton.
        JButton button = (JButton) c;
        // The superclass paints first so that the gradient and border below are drawn over its
        // output.
        super.paint(g, c);
        if (shouldBeGradientPainted(button)) {
            Color[] colors = null;
            // Hovered and enabled takes the selection pair, enabled alone takes the enabled pair,
            // anything else takes the disabled pair; index 0 is the top color and index 1 the
            // bottom.
            if (c.equals(_buttonSelected) && c.isEnabled()) {
                colors = new Color[] { GuiDefaults.COLOR_BACKGROUND_SELECTION_LIGHT,
                        GuiDefaults.COLOR_BACKGROUND_SELECTION_DARK };
            } else if (c.isEnabled()) {
                colors = new Color[] { GuiDefaults.COLOR_BACKGROUND_ENABLED_LIGHT,
                        GuiDefaults.COLOR_BACKGROUND_ENABLED_DARK_BTN };
            } else {
                colors = new Color[] { GuiDefaults.COLOR_BACKGROUND_DISABLED_BTN_LIGHT,
                        GuiDefaults.COLOR_BACKGROUND_DISABLED_BTN_DARK };
            }

            // The gradient paint is set on a copy so the caller's graphics keeps its paint; the
            // border further down is drawn on g itself.
            Graphics2D g2 = (Graphics2D) g.create();
            // The vertical gradient is not cyclic: for a 24-pixel-high button it runs from y=2 to
            // y=20, and pixels outside that span take the end colors.
            g2.setPaint(new GradientPaint(2, 2, colors[0], 2, c.getHeight() - 4, colors[1], false));
            // For an 80x24 button this fills a 77x21 rectangle starting at (1,1), just inside the
            // border.
            g2.fillRect(1, 1, c.getWidth() - 3, c.getHeight() - 3);

            g.setColor(GuiDefaults.COLOR_BUTTON_BORDER);
            // The width and height minus 2 keep the outline, with its 5-pixel corner arcs, inside
            // the component bounds.
            g.drawRoundRect(0, 0, c.getWidth() - 2, c.getHeight() - 2, 5, 5);
        }

        if (null == _basicBtnUi) {
            _basicBtnUi = new BasicToggleButtonUI();
        }
        // Redraws the button's contents over the gradient; without this the fill would cover what
        // super.paint drew.
        _basicBtnUi.paint(g, c);
    }

    /**
     * Only buttons with non-empty text get the gradient; buttons with null or empty text keep just
     * the superclass look.
     */
    private boolean shouldBeGradientPainted(JButton button) {
        return null != button.getText() && button.getText().length() > 0;
    }

    /**
     * Utility method to install listeners on button.
     *
     * @param b
     *            Button to install.
     * @see WindowsButtonUI#installListeners(AbstractButton)
     */
    protected void installListeners(final AbstractButton b) {
        // Keeps the standard button-listener behavior and adds hover tracking on enter and exit.
        BasicButtonListener listener = new BasicButtonListener(b) {
            /**
             * @param e
             *            Event issued.
             * @see BasicButtonListener#mouseEntered(MouseEvent)
             */
            public void mouseEntered(final MouseEvent e) {
                // Repaint so that paint sees this button as hovered and switches to the selection
                // colors.
                _buttonSelected = b;
                b.repaint();
            }

            /**
             * @param e
             *            Event issued.
             * @see BasicButtonListener#mouseExited(MouseEvent)
             */
            public void mouseExited(final MouseEvent e) {
                _buttonSelected = null;
                b.repaint();
            }
        };
        // Registered on the same five listener lists that uninstallListeners clears.
        b.addMouseListener(listener);
        b.addMouseMotionListener(listener);
        b.addFocusListener(listener);
        b.addChangeListener(listener);
        b.addPropertyChangeListener(listener);
        // The superclass then installs its own listener from createButtonListener, so the button
        // carries two button listeners.
        super.installListeners(b);
    }

    /**
     * @param button
     *            AbstractButton to wrap
     * @return BasicButtonListener desired.
     */
    protected BasicButtonListener createButtonListener(final AbstractButton button) {
        return super.createButtonListener(button);
    }

    /**
     * Uinstailling listeners.
     *
     * @param button
     *            AbstractButton field
     * @see WindowsButtonUI#uninstallListeners(AbstractButton)
     */
    protected void uninstallListeners(final AbstractButton button) {
        // Removes whichever BasicButtonListener the lookup returns first; the superclass call at
        // the end handles its own listener.
        BasicButtonListener listene = getButtonListener(button);
        if (listene != null) {
            button.removeMouseListener(listene);
            button.removeMouseMotionListener(listene);
            button.removeFocusListener(listene);
            button.removeChangeListener(listene);
            button.removePropertyChangeListener(listene);
        }
        super.uninstallListeners(button);
    }

    /**
     * Returns BasicButtonListener.
     *
     * @param b
     *            AbstractButton to use.
     * @return BasicButtonListener desired in bean.
     */
    private BasicButtonListener getButtonListener(final AbstractButton b) {
        // Only the mouse-motion list is searched, which is enough because installListeners puts
        // the listener on that list as well.
        MouseMotionListener[] bbl = b.getMouseMotionListeners();
        BasicButtonListener listene = null;
        if (bbl != null) {
            for (int i = 0; i < bbl.length; i++) {
                if (bbl[i] instanceof BasicButtonListener) {
                    listene = (BasicButtonListener) bbl[i];
                    break;
                }
            }
        }
        // Null when no listener matches, and then uninstallListeners removes nothing itself.
        return listene;
    }

}
