package pnm.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import pnm.util.LogManager;
import pnm.util.PnmLogger;

/**
 * UI StatusBar with a message area, a logging toggle button and protocol
 * labels.
 */
public class UIStatusBar extends JPanel implements Observer {

    private static final long serialVersionUID = 1L;

    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIStatusBar.class);

    /**
     * Decide if the state of <code>BTNLOG</code> needs to be changed and act
     * accordingly
     * 
     * @param ev
     *            - An <code>ItemEvent</code> received when the selection in
     *            <code>BTNLOG</code> is changed
     */
    private static void onLogButtonStateChanged(final ItemEvent ev) {
        // Every handler call and every LogManager notification locks the shared static button, so
        // tooltip, enabled flag and icon changes from the two sources never interleave.
        synchronized (BTNLOG) {

            // A disabled button is ignored, so a toggle while the log file is being compressed
            // does not change the logging level.
            if (ev.getSource() == BTNLOG && BTNLOG.isEnabled()) {
                ButtonStateSwitcher oSwitcher = null;
                if (ev.getStateChange() == ItemEvent.SELECTED) {
                    oSwitcher = new ButtonStateSwitcher("Click to turn logging off.", true, ImageFactory.getImage("action_stop.gif"));
                    // Selecting the button raises every logger to DEBUG and marks the session so
                    // the logging manager knows full logging was on.
                    PnmLogger.setLevelForAllLoggers(org.apache.log4j.Level.DEBUG);
                    LogManager.setAllLoggingEnabledDuringSessionFlag();
                    // This trace is written after the level is raised so it is actually recorded.
                    LOG.trace("Entering DEBUG level logging mode");
                } else if (ev.getStateChange() == ItemEvent.DESELECTED) {
                    oSwitcher = new ButtonStateSwitcher("Click to turn logging on.", true, ImageFactory.getImage("action_go.gif"));
                    // This trace is written before the level is lowered, while DEBUG output is
                    // still active.
                    LOG.trace("Leaving DEBUG level logging mode");
                    // The level goes back to the value of the css.logging.level system property,
                    // falling back to WARN when it is unset or not a level name.
                    PnmLogger.setLevelForAllLoggers(org.apache.log4j.Level.toLevel(System
                            .getProperty("css.logging.level"), org.apache.log4j.Level.WARN));
                }
                // Any other state change leaves the switcher null, which is logged as a wrong call
                // instead of being applied.
                dispatchLogButtonSwitcher(oSwitcher);
            }
        } // Synchronized
    }

    /** Contains the status message */
    private JLabel messageLabel;

    /** Contains the Mode Area (optional - will return null if not expected). */
    private JLabel modeLabel;

    /** Button used to trigger or halt detailed logging at runtime */
    public static final JToggleButton BTNLOG = new JToggleButton(ImageFactory.getImage("action_go.gif"));

    /**
     * All status bars register with this single logging manager, so every bar observes the same
     * zipping notifications.
     */
    public static final LogManager LOG_MANAGER = LogManager.getInstance();

    /**
     * Protocol labels are static, so every status bar built with protocols shows the same
     * components and the same on and off state.
     */
    public static final StatusBarLabel SNMPV1;

    public static final StatusBarLabel SNMPV3;

    public static final StatusBarLabel CLEAR_FTP;

    public static final StatusBarLabel SFTP;

    public static final StatusBarLabel SERIAL;

    public static final StatusBarLabel FSP;

    static {
        // The listener is registered once per class load, not per instance, so building several
        // status bars never adds duplicate handlers.
        BTNLOG.addItemListener(UIStatusBar::onLogButtonStateChanged);
        SNMPV1 = new StatusBarLabel("SNMPv1");

        SNMPV3 = new StatusBarLabel("SNMPv3");

        // The FTP, SFTP and FSP labels count enables, so they stay black until each enable has
        // been matched by a disable.
        CLEAR_FTP = new StatusBarLabelWithCounter("FTP");

        SFTP = new StatusBarLabelWithCounter("SFTP");

        SERIAL = new StatusBarLabel("SERIAL");

        FSP = new StatusBarLabelWithCounter("FSP");
    }

    /**
     * Create a UIStatusBar instance
     */
    public UIStatusBar() {
        // The default status bar shows only the message area, with no logging button or protocol
        // labels.
        this(false);
    }

    /**
     * Create a UIStatusBar instance
     * 
     * @param findProtocols
     *            <code>true</code> adds the logging button and the protocol
     *            labels to the status bar.
     */
    public UIStatusBar(final boolean findProtocols) {
        
        GridBagLayout gbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(gbag);

        // Create a status message area JLabel
        messageLabel = new JLabel("        ", SwingConstants.LEFT);
        // The blank initial text gives the lowered message area some height and width before any
        // message is set.
        messageLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));

        // Add the message label to the GridBagLayout
        gbc.weightx = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbag.setConstraints(messageLabel, gbc);
        add(messageLabel);

        // The button is configured on every construction even when it is not added, and the
        // tooltip is reset to the "on" text each time.
        BTNLOG.setToolTipText("Click to turn logging on.");
        BTNLOG.setMaximumSize(new Dimension(25, 20));
        BTNLOG.setPreferredSize(new Dimension(20, 20));
        BTNLOG.setRequestFocusEnabled(false);

        // Each instance is registered as an observer, including bars without the button, and none
        // is ever removed.
        LOG_MANAGER.addLogManagerObserver(this);

        // If requested, add the logging button and the protocol labels
        if (findProtocols) {

            // Create the layout constraints for the protocol components
            GridBagConstraints gbcProto = new GridBagConstraints();

            // One pixel of space on each side separates the button and the protocol labels from
            // each other.
            gbcProto.insets = new Insets(0, 1, 0, 1);

            // Components with default constraints are placed one after another in row order, so
            // the add order below sets their order on screen.
            gbag.setConstraints(BTNLOG, gbcProto);
            gbag.setConstraints(SNMPV1, gbcProto);
            gbag.setConstraints(SNMPV3, gbcProto);
            gbag.setConstraints(CLEAR_FTP, gbcProto);
            gbag.setConstraints(SFTP, gbcProto);
            gbag.setConstraints(SERIAL, gbcProto);
            gbag.setConstraints(FSP, gbcProto);

            add(BTNLOG);
            add(SNMPV1);
            add(SNMPV3);
            add(CLEAR_FTP);
            add(SFTP);
            add(SERIAL);
            add(FSP);
        }
    }

    /**
     * Public update method - updates the status area with supplied message.
     * 
     * @param message
     *            String - text message to display.
     */
    public void update(final String message) {
        // One space on each side keeps the text off the bevelled border; getMessage trims these
        // spaces off again.
        messageLabel.setText(" " + message + " ");
    }

    /**
     * Return the current Status Bar message.
     * 
     * @return String - message from the message area
     */
    public String getMessage() {
        return messageLabel.getText().trim();
    }

    /**
     * Return the current Status Bar Mode value.
     * 
     * @param mode
     *            String - not used.
     *            <p>
     * @return String - text from the mode area, or null if there is none.
     *         <p>
     */

    public String getMode(final String mode) {
        String ret = null;
        if (modeLabel != null) {
            ret = modeLabel.getText().trim();
        }
        return ret;
    }

    /**
     * Public update mode method - updates the mode area with supplied message.
     * 
     * @param mode
     *            String - text message to display.
     *            <p>
     */

    public void updateMode(final String mode) {
        if (modeLabel != null) {
            modeLabel.setText(mode);
        } else {
            LOG.error("updateMode - updateMode called without a mode area defined.");
        }
    }

    /**
     * Sets the given <code>StatusBarLabel</code> to active state if not null
     * 
     * @param label
     *            - the label to set active
     */
    public void enableProtocolLabel(final StatusBarLabel label) {
        // A null label is ignored, so callers may pass a protocol that has no label.
        if (null != label) {
            label.enableStatusBarLabel();
        }
    }

    /**
     * Sets the given <code>StatusBarLabel</code> to inactive state if not null
     * 
     * @param label
     *            - the label to set inactive
     */
    public void disableProtocolLabel(final StatusBarLabel label) {
        if (null != label) {
            label.disableStatusBarLabel();
        }
    }

    /**
     * Clears all states for labels.
     */
    public void disableAllProtocols() {
        // Forced disabling also resets the counters of counted labels, so later enables start
        // again from zero.
        SNMPV1.forceDisableStatusBarLabel();
        SNMPV3.forceDisableStatusBarLabel();
        CLEAR_FTP.forceDisableStatusBarLabel();
        SFTP.forceDisableStatusBarLabel();
        SERIAL.forceDisableStatusBarLabel();
        FSP.forceDisableStatusBarLabel();
    }

    @Override
    public void update(final Observable o, final Object arg) {
        synchronized (BTNLOG) {
            // Only string notifications from LogManager matter; a null argument or any other
            // observable only produces a warning.
            if (o instanceof LogManager && arg != null) {
                ButtonStateSwitcher oSwitcher = null;
                if ("StartedZipping".equals(arg)) {
                    // The button is disabled during compression so logging cannot be toggled until
                    // FinishedZipping arrives; the icon is left unchanged.
                    oSwitcher = new ButtonStateSwitcher("Compressing log file. Please wait.", false);
                } else if ("FinishedZipping".equals(arg)) {
                    oSwitcher = new ButtonStateSwitcher("Click to turn logging on.", true);
                }
                if (null != oSwitcher) {
                    // Queued for the Swing thread without waiting, so the button's lock is
                    // released without depending on that thread.
                    SwingUtilities.invokeLater(oSwitcher);
                } else {
                    dispatchLogButtonSwitcher(oSwitcher);
                }
            } else {
                LOG.warn("update - wrong invocation");
            }
        }

    }

    private static void dispatchLogButtonSwitcher(final ButtonStateSwitcher oSwitcher) {
        if (null != oSwitcher) {
            // On the event dispatch thread the change is applied directly, because invokeAndWait
            // cannot be called from that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                oSwitcher.swithState();
            } else {
                try {
                    // Other threads block until the Swing thread has applied the change. The
                    // logging button handler holds the button's lock while waiting here.
                    SwingUtilities.invokeAndWait(oSwitcher);
                } catch (InterruptedException e) {
                    LOG.error("dispatchLogButtonSwitcher - InterruptedException caught while swithcing BTNLOG state", e);
                } catch (InvocationTargetException e) {
                    LOG.error("dispatchLogButtonSwitcher - InvocationTargetException caught while swithcing BTNLOG state", e);
                }
            }
        } else {
            LOG.warn("dispatchLogButtonSwitcher - wrong call: cannot initialize oSwitcher");
        }
    }

    /**
     * A helper thread for swithching BTNLOG - we need it to allow multithreaded
     * access to BTNLOG
     * 
     * @see javax.swing.AbstractButton#setToolTipText(String),
     *      javax.swing.AbstractButton#setEnabled(boolean)
     */
    private static class ButtonStateSwitcher extends Thread {

        /** Local Logger instance */
        private final PnmLogger LOG = PnmLogger.getPnmLogger(ButtonStateSwitcher.class);

        /** Text for the tooltip */
        private String sTooltip;

        /** Flag that indicates if the BTNLOG switch will be enabled or disabled */
        private boolean bEnabled;

        /** Icon to be set to the BTNLOG button */
        private Icon oIcon;

        /**
         * Construct a <code>ButtonStateSwitcher</code> instance
         * 
         * @param sTooltip
         *            - tooltip text to be displayed for the button
         * @param bEnabled
         *            - whether the button must be enabled or disabled
         */
        public ButtonStateSwitcher(final String sTooltip, final boolean bEnabled) {
            this(sTooltip, bEnabled, null);
        }

        /**
         * Construct a <code>ButtonStateSwitcher</code> instance
         * 
         * @param sTooltip
         *            - tooltip text to be displayed for the button
         * @param bEnabled
         *            - whether the button must be enabled or disabled
         * @param oIcon
         *            - icon for the button if the current is to be changed
         */
        public ButtonStateSwitcher(final String sTooltip, final boolean bEnabled, final Icon oIcon) {

            this.sTooltip = sTooltip;
            this.bEnabled = bEnabled;
            this.oIcon = oIcon;
        }

        @Override
        public void run() {
            swithState();
        }

        /**
         * Switch the state of the button <code>BTNLOG</code>
         */
        public void swithState() {
            BTNLOG.setToolTipText(sTooltip);
            BTNLOG.setEnabled(bEnabled);
            // A null icon keeps the current icon, which is how the zipping notifications change
            // only the tooltip and enabled state.
            if (null != oIcon) {
                BTNLOG.setIcon(oIcon);
            }
        }
    }

    private static class StatusBarLabel extends JLabel {

        /** Local logger */
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(StatusBarLabel.class);

        private static final long serialVersionUID = 1L;

        private static final String COLOR_GRAY = "gray>";

        private static final String COLOR_BLACK = "black>";

        /**
         * The label text is HTML so the font color can be switched: gray means inactive and black
         * means active.
         */
        private static final String MODE_MSG_1 = "<html><font color=";

        private static final String MODE_MSG_2 = "</font></html>";

        private static final String BORDER_COLOR = "0xEEEEEE";

        /** Name of the protocol represented with the label */
        private String sName;

        public StatusBarLabel(final String sName) {
            // The label starts out gray (inactive)
            super(MODE_MSG_1 + COLOR_GRAY + sName + MODE_MSG_2, SwingConstants.LEFT);
            this.sName = sName;
            setBorder(new LineBorder(Color.decode(BORDER_COLOR), 1, true));
        }

        public void enableStatusBarLabel() {
            setText(MODE_MSG_1 + COLOR_BLACK + sName + MODE_MSG_2);
        }

        public void disableStatusBarLabel() {
            setText(MODE_MSG_1 + COLOR_GRAY + sName + MODE_MSG_2);
        }

        /**
         * The plain label has no counter, so a forced disable looks the same as a normal disable.
         */
        public void forceDisableStatusBarLabel() {
            setText(MODE_MSG_1 + COLOR_GRAY + sName + MODE_MSG_2);

        }
    } // class StatusBarLabel

    /**
     * This class is used as reference counting implementation for labels in
     * status bar (see methods <code>enableProtocolLabel()</code> and
     * <code>disableProtocolLabel()</code> and
     * {@link StatusBarLabel#forceDisableStatusBarLabel()} ). Current
     * implementation has methods <code>enableStatusBarLabel()</code> and
     * <code>disableStatusBarLabel()</code> as synchronized and maps them to
     * <code>enableStatusBarLabel()</code> and
     * <code>disableStatusBarLabel()</code> of underlying parent class. The class
     * also implements <code>forceDisableStatusBarLabel()</code>, which resets
     * the reference counter.
     * 
     * @see StatusBarLabel
     * 
     */
    private static class StatusBarLabelWithCounter extends StatusBarLabel {
        /** Local logger */
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(StatusBarLabelWithCounter.class);

        private static final long serialVersionUID = 1L;

        /**
         * Current value of the reference counter. The counter is started at
         * zero. It is incremented by each call of
         * <code>enableStatusBarLabel()</code> and decremented each call of
         * <code>disableStatusBarLabel()</code> down to zero.
         */
        private int count = 0;

        public StatusBarLabelWithCounter(final String sName) {
            super(sName);
        }

        @Override
        public synchronized void enableStatusBarLabel() {
            count++;
            super.enableStatusBarLabel();
        }

        @Override
        public synchronized void disableStatusBarLabel() {
            // Each disable undoes one enable. The label turns gray only when the count reaches
            // zero; extra disables clamp it at zero. Example: two enables then one disable leaves
            // it black with a count of one.
            count--;
            if (count <= 0) {
                count = 0;
                super.disableStatusBarLabel();
            }
        }

        @Override
        public synchronized void forceDisableStatusBarLabel() {
            // A forced disable turns the label gray whatever the count is and resets the count so
            // enables start over.
            super.forceDisableStatusBarLabel();
            count = 0;
        }
    } // class StatusBarLabelWithCounter

}
