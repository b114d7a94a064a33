/*
 * Shows the progress of one operation in a Swing panel: its name, a "Step n of m:" counter with a
 * step description beside it, a progress bar for sub-steps, a scrollable status text under a
 * status icon, and an OK button. Every setter first stores the new value in a field on the calling
 * thread. It then updates the matching component directly when already on the event dispatch
 * thread, or queues the update with SwingUtilities.invokeLater otherwise. Callers learn of OK
 * clicks through listeners added with addActionListener.
 */
package pnm.ui.progressindicator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import pnm.ui.MultilineLabel;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * ProgressIndicator GUI element showing the operation name, step counter,
 * progress bar, operation status with a status icon and an OK button.
 */
public class ProgressIndicatorPanel extends JPanel {
    private static final long serialVersionUID = 1635795194987000263L;

    private final static PnmLogger LOG = PnmLogger.getPnmLogger(ProgressIndicatorPanel.class);

    private static final String LABEL_FONT_FAMILY = "Tahoma";
    private static final int LABEL_FONT_SIZE = 11;
    private static final String DEFAULT_OPERATION_STATUS_TXT = "<operation_status>";
    private static final String DEFAULT_OPERATION_STATUS_BORDER =
            "Operation status";
    private static final String DEFAULT_OPERATION_STATUS_TOOLTIP =
            "Currently executed operation status.";
    private static final String DEFAULT_OPERATION_NAME_TXT = "<operation_name>";
    private static final String DEFAULT_OPERATION_NAME_TOOLTIP =
            "Currently executed operation.";
    private static final String DEFAULT_STEP_COUNTER_TXT = "Step <number> of <max_number>:";
    private static final String DEFAULT_STEP_COUNTER_TOOLTIP =
            "Currently executed step and total number of steps to execute.";
    private static final String DEFAULT_STEP_DESCRIPTION_TXT =
            "<detail_step_name>";
    private static final String DEFAULT_STEP_DESCRIPTION_TOOLTIP =
            "Details about currently executed step.";
    private static final String DEFAULT_PROGRESS_TOOLTIP =
            "Overall progress of currently executed step.";
    private static final String DEFAULT_OK_TXT = "OK";
    private static final String DEFAULT_OK_TOOLTIP =
            "Click to close the progress monitor window.";
    private JButton m_butOk;
	/**
	 * Written only by setOkEnabled after the button update is run or queued, so when called off
	 * the event dispatch thread it can read true before the button itself is enabled.
	 */
	private volatile boolean isOkEnabled = false;
	
    private JProgressBar m_voProgressBar;
    private JLabel m_voOperationName;
    private JLabel m_voStepDescription;
    private JLabel m_voStepCounter;
    private JPanel m_panOperationStatus;
    private JLabel m_labOperationStatus;
    private MultilineLabel m_voOperationStatus;
    private JScrollPane m_voStatusScrollPane;

    /**
     * Each icon is created once and shared, which lets changeIcon compare the label's current icon
     * to the chosen one with a plain reference check.
     */
    private final ImageIcon m_imageStateFail =
            new ImageIcon("images/loader_error.gif");
    private final ImageIcon m_imageStatePass =
            new ImageIcon("images/loader_pass.gif");
    private final ImageIcon imageStatePassWithWarning =
            new ImageIcon("images/loader_pass_warn.gif");
    private final ImageIcon m_imageStateWork =
            new ImageIcon("images/loading_anim.gif");
    /**
     * Mirrors the last value passed to setOperationStatus, so getOperationStatus answers at once
     * even while the visible text update is still queued.
     */
    private String m_sOperationStatus = DEFAULT_OPERATION_STATUS_TXT;
    /**
     * Null means the label shows no icon; it starts null although the label is first given the
     * working animation, so an early setIconNone still clears that animation.
     */
    private ImageIcon m_imageOperationStatus = null;
    private String m_sOperationName = DEFAULT_OPERATION_NAME_TXT;
    private String m_sStepDesc = DEFAULT_STEP_DESCRIPTION_TXT;
    /**
     * Volatile because refreshStepsLabel's queued runnable reads both step fields when it runs,
     * not when it is queued; setStep(3) then setMaxStep(5) from a worker thread makes both queued
     * updates print "Step 3 of 5:".
     */
    private volatile int m_nCurrentStep = 0;
    private volatile int m_nMaxStep = 10;
    /**
     * Only the setters below copy these into the progress bar; until setMaxSubStep runs, the bar
     * keeps the JProgressBar default maximum of 100, not this 10.
     */
    private int m_nCurrentSubStep = 0;
    private int m_nMaxSubStep = 10;
    private static final int OPSTAT_MIN_WIDTH = 350;
    private static final int OPSTAT_MIN_HEIGHT = 80;
    private static final int OPSTAT_MAX_WIDTH = 350;
    private static final int OPSTAT_MAX_HEIGHT = 80;
    /**
     * Used as the preferred size of the status scroll pane, fixing the status area at 350 by 80
     * pixels.
     */
    private Dimension m_OpStatMaxSize =
            new Dimension(OPSTAT_MAX_WIDTH, OPSTAT_MAX_HEIGHT);

    /** Creates a new instance of ProgressIndicatorPanel */
    public ProgressIndicatorPanel() {
        LOG.enter("ProgressIndicatorPanel");
        initComponents();
        LOG.exit("ProgressIndicatorPanel");
    }

    private void initComponents() {
        LOG.enter("initComponents");
        m_voStepCounter = new JLabel();
        m_voProgressBar = new JProgressBar();
        m_panOperationStatus = new JPanel();
        m_labOperationStatus = new JLabel();
        m_voOperationStatus = new MultilineLabel();
        m_butOk = new JButton();
        m_voStatusScrollPane = new JScrollPane();
        m_voOperationName = new JLabel();
        m_voStepDescription = new JLabel();

        // Rows of the layout: 0 operation name, 1 step counter and step description side by side,
        // 2 progress bar, 3 status panel, 4 OK button.
        setLayout(new GridBagLayout());

        // Add operation name label.
        m_voOperationName.setFont(new Font(LABEL_FONT_FAMILY, Font.BOLD,
                                          LABEL_FONT_SIZE));
        m_voOperationName.setText(DEFAULT_OPERATION_NAME_TXT);
        m_voOperationName.setToolTipText(DEFAULT_OPERATION_NAME_TOOLTIP);

        GridBagConstraints gb = new GridBagConstraints();
        // With no explicit gridx or gridy, REMAINDER makes the name take the whole first row.
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gb.insets = new Insets(7, 9, 6, 10);
        add(m_voOperationName, gb);

        // Add step counter label.
        m_voStepCounter.setText(DEFAULT_STEP_COUNTER_TXT);
        m_voStepCounter.setToolTipText(DEFAULT_STEP_COUNTER_TOOLTIP);

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 1;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.ipadx = 1;
        gb.insets = new Insets(7, 9, 6, 0);
        add(m_voStepCounter, gb);

        // Add progress bar for currently executed step.
        m_voProgressBar.setPreferredSize(new Dimension(OPSTAT_MAX_WIDTH, 16));
        // Paints the percentage value/maximum on the bar, so setSubStep(5) with setMaxSubStep(10)
        // shows 50%.
        m_voProgressBar.setStringPainted(true);
        m_voProgressBar.setToolTipText(DEFAULT_PROGRESS_TOOLTIP);

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 2;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.insets = new Insets(7, 9, 6, 10);
        add(m_voProgressBar, gb);

        // Operation status panel: status icon above the scrollable status text.
        m_panOperationStatus.setLayout(new GridBagLayout());

        // The nested panel has its own GridBagLayout: the icon sits at cell (0,0) and the scroll
        // pane sits below it.
        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;

        m_labOperationStatus.setIcon(m_imageStateWork);
        m_panOperationStatus.add(m_labOperationStatus, gb);

        // Reusing gb is allowed because GridBagLayout stores a copy of the constraints when a
        // component is added, so the icon's cell is not changed.
        gb.gridx = 0;
        gb.gridy = 1;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        m_voOperationStatus.setEditable(false);
        m_voOperationStatus.setWrap(true);
        m_voOperationStatus.setFont(new Font(LABEL_FONT_FAMILY, Font.PLAIN,
                                            LABEL_FONT_SIZE));
        m_voOperationStatus.setText(DEFAULT_OPERATION_STATUS_TXT);
        m_voOperationStatus.setToolTipText(DEFAULT_OPERATION_STATUS_TOOLTIP);
        m_voOperationStatus.setFocusable(true);

        m_voStatusScrollPane.setPreferredSize(m_OpStatMaxSize);
        m_voStatusScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(),
                                                                       DEFAULT_OPERATION_STATUS_BORDER));
        // Horizontal scrolling is turned off and the label wraps, so long status text grows
        // downward and only a vertical scroll bar can appear.
        m_voStatusScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_voStatusScrollPane.setEnabled(false);
        m_voStatusScrollPane.setAutoscrolls(true);
        m_voStatusScrollPane.setViewportView(m_voOperationStatus);
        m_panOperationStatus.add(m_voStatusScrollPane, gb);

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 3;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        add(m_panOperationStatus, gb);

        // Add OK button.
        m_butOk.setText(DEFAULT_OK_TXT);
        m_butOk.setToolTipText(DEFAULT_OK_TOOLTIP);

        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 4;
        gb.gridwidth = GridBagConstraints.REMAINDER;
        gb.insets = new Insets(7, 9, 14, 10);
        add(m_butOk, gb);

        // Added last, but it still lands at column 1 of row 1 beside the step counter, because its
        // cell is given explicitly and not by the order of adds.
        m_voStepDescription.setText(DEFAULT_STEP_DESCRIPTION_TXT);
        m_voStepDescription.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,
                                                                      1));
        m_voStepDescription.setToolTipText(DEFAULT_STEP_DESCRIPTION_TOOLTIP);

        gb = new GridBagConstraints();
        gb.gridx = 1;
        gb.gridy = 1;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = new Insets(7, 0, 6, 10);
        add(m_voStepDescription, gb);
        
        LOG.exit("initComponents");
    }

    public String getOperationStatus() {
        LOG.enter("getOperationStatus");
        LOG.exit("getOperationStatus");
        return m_sOperationStatus;
    }

    public void setOperationStatus(String p_sOperationStatus) {
        LOG.enter("setOperationStatus", p_sOperationStatus);
        // Stored right away so getOperationStatus returns the new text before the queued update
        // has run.
        m_sOperationStatus = p_sOperationStatus;
        // The final copy freezes this call's text into the runnable, so each queued update shows
        // the value it was made with, even if later calls change the field.
        final String status = p_sOperationStatus;
        Runnable statusSetter = new Runnable() {
            public void run() {
                // Skipping an unchanged text avoids a needless setText and relayout when the same
                // status is reported again.
                if (!m_voOperationStatus.getText().equals(status)) {
                    m_voOperationStatus.setText(status);
                    revalidate();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            statusSetter.run();
        } else {
            SwingUtilities.invokeLater(statusSetter);
        }
        LOG.exit("setOperationStatus");
    }

    /**
     * The icon setters are synchronized so that writes to m_imageOperationStatus happen one at a
     * time, and each one then hands the display work to changeIcon.
     */
    public synchronized void setIconProgress() {
        LOG.enter("setIconProgress");
        m_imageOperationStatus = m_imageStateWork;
        changeIcon();
        LOG.exit("setIconProgress");
    }

    public synchronized void setIconFailed() {
        LOG.enter("setIconFailed");
        m_imageOperationStatus = m_imageStateFail;
        changeIcon();
        LOG.exit("setIconFailed");
    }

    public synchronized void setIconDone() {
        LOG.enter("setIconDone");
        m_imageOperationStatus = m_imageStatePass;
        changeIcon();
        LOG.exit("setIconDone");
    }

	/**
	 * Sets done with warnings icon
	 */
	public synchronized void setIconDoneWithWarnings() {
		m_imageOperationStatus = imageStatePassWithWarning;
		changeIcon();
	}
	
    public synchronized void setIconNone() {
        LOG.enter("setIconNone");
        m_imageOperationStatus = null;
        changeIcon();
        LOG.exit("setIconNone");
    }

    /*
     * Applies the selected status icon, on the event dispatch thread.
     */
    private void changeIcon() {
        LOG.enter("changeIcon");
        if (SwingUtilities.isEventDispatchThread()) {
            if (m_labOperationStatus.getIcon() != m_imageOperationStatus) {
                m_labOperationStatus.setIcon(m_imageOperationStatus);
                revalidate();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    if (m_labOperationStatus.getIcon() !=
                        m_imageOperationStatus) {
                        m_labOperationStatus.setIcon(m_imageOperationStatus);
                        revalidate();
                    }
                    LOG.exit("run");
                }
            });
        }
        LOG.exit("changeIcon");
    }

    public String getOperationName() {
        LOG.enter("getOperationName");
        LOG.exit("getOperationName");
        return m_sOperationName;
    }

    public void setOperationName(String p_sOperationName) {
        LOG.enter("setOperationName", p_sOperationName);
        // The queued runnable reads m_sOperationName when it runs, not this call's argument, so
        // after quick repeated calls every queued update shows the latest name.
        m_sOperationName = p_sOperationName;
        if (SwingUtilities.isEventDispatchThread()) {
            m_voOperationName.setText(m_sOperationName);
            revalidate();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    m_voOperationName.setText(m_sOperationName);
                    revalidate();
                    LOG.exit("run");
                }
            });
        }
        LOG.exit("setOperationName");
    }

    public String getStepDesc() {
        LOG.enter("getStepDesc");
        LOG.exit("getStepDesc");
        return m_sStepDesc;
    }

    public void setStepDesc(String p_sStepDesc) {
        LOG.enter("setStepDesc", p_sStepDesc);
        // The field keeps the untranslated text, which getStepDesc returns, while the label shows
        // the Translator result.
        m_sStepDesc = p_sStepDesc;
        String message =
                Translator.defaultTranslate(0,
                                            m_sStepDesc);
        if (SwingUtilities.isEventDispatchThread()) {
            if (!m_voStepDescription.getText().equals(message)) {
                m_voStepDescription.setText(message);
                revalidate();
            }
        } else {
            // DescriptionSetter carries this call's translated text, so a queued update cannot
            // pick up a later description.
            SwingUtilities.invokeLater(new DescriptionSetter(message));
        }
        LOG.exit("setStepDesc");
    }

    public int getStep() {
        LOG.enter("getStep");
        LOG.exit("getStep");
        return m_nCurrentStep;
    }

    /**
     * No range check is made, so a step above the maximum is shown as given, for example "Step 12
     * of 10:".
     */
    public void setStep(int p_nStep) {
        LOG.enter("setStep", Integer.toString(p_nStep));
        m_nCurrentStep = p_nStep;
        refreshStepsLabel();
        LOG.exit("setStep");
    }

    public int getMaxStep() {
        LOG.enter("getMaxStep");
        LOG.exit("getMaxStep");
        return m_nMaxStep;
    }

    public void setMaxStep(int p_nMaxStep) {
        LOG.enter("setMaxStep", Integer.toString(p_nMaxStep));
        m_nMaxStep = p_nMaxStep;
        refreshStepsLabel();
        LOG.exit("setMaxStep");
    }

    /**
     * Builds the label text from the current field values instead of using
     * DEFAULT_STEP_COUNTER_TXT; the queued branch reads the fields only when it runs.
     */
    private void refreshStepsLabel() {
        if (SwingUtilities.isEventDispatchThread()) {
            m_voStepCounter.setText("Step " + m_nCurrentStep + " of " +
                                    m_nMaxStep + ":");
            revalidate();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    m_voStepCounter.setText("Step " + m_nCurrentStep +
                                            " of " + m_nMaxStep + ":");
                    revalidate();
                    LOG.exit("run");
                }
            });
        }
    }

    public int getSubStep() {
        LOG.enter("getSubStep");
        LOG.exit("getSubStep");
        return m_nCurrentSubStep;
    }

    public void setSubStep(int p_nSubStep) {
        LOG.enter("setSubStep", Integer.toString(p_nSubStep));
        // JProgressBar clamps the value into its range; with the default maximum of 100,
        // setSubStep(150) shows 100, so call setMaxSubStep first when values can exceed the old
        // maximum.
        m_nCurrentSubStep = p_nSubStep;
        if (SwingUtilities.isEventDispatchThread()) {
            // Comparing with the bar's value skips redundant updates; after clamping the two
            // differ, so the same out-of-range value is applied again on every call.
            if (m_voProgressBar.getValue() != m_nCurrentSubStep) {
                m_voProgressBar.setValue(m_nCurrentSubStep);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    if (m_voProgressBar.getValue() != m_nCurrentSubStep) {
                        m_voProgressBar.setValue(m_nCurrentSubStep);
                    }
                    LOG.exit("run");
                }
            });
        }
        LOG.exit("setSubStep");
    }

    public int getMaxSubStep() {
        LOG.enter("getMaxSubStep");
        LOG.exit("getMaxSubStep");
        return m_nMaxSubStep;
    }

    /**
     * Besides setting the bar maximum, this also copies m_sOperationName back into the name label
     * whenever they differ, so the name is resynced each time a new maximum arrives.
     */
    public void setMaxSubStep(int p_nMaxSubStep) {
        LOG.enter("setMaxSubStep", Integer.toString(p_nMaxSubStep));
        m_nMaxSubStep = p_nMaxSubStep;
        if (SwingUtilities.isEventDispatchThread()) {
            if (m_voProgressBar.getMaximum() != m_nMaxSubStep) {
                // Lowering the maximum below the bar's current value makes JProgressBar pull that
                // value down to the new maximum.
                m_voProgressBar.setMaximum(m_nMaxSubStep);
            }
            if (!m_voOperationName.getText().equals(m_sOperationName)) {
                m_voOperationName.setText(m_sOperationName);
                revalidate();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    if (m_voProgressBar.getMaximum() != m_nMaxSubStep) {
                        m_voProgressBar.setMaximum(m_nMaxSubStep);
                    }
                    if (!m_voOperationName.getText().equals(m_sOperationName)) {
                        m_voOperationName.setText(m_sOperationName);
                        revalidate();
                    }
                    LOG.exit("run");
                }
            });
        }
        LOG.exit("setMaxSubStep");
    }

    /**
     * Focus is requested for both enabling and disabling. The flag is set after the button update
     * is run or queued, and any exception thrown while doing so is logged and swallowed.
     */
    public void setOkEnabled(final boolean p_bEnabled) {
        LOG.enter("setOkEnabled", Boolean.toString(p_bEnabled));
        try {
            if (true == SwingUtilities.isEventDispatchThread()) {
                m_butOk.setEnabled(p_bEnabled);
				m_butOk.requestFocus();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LOG.enter("run");
                        m_butOk.setEnabled(p_bEnabled);
						m_butOk.requestFocus();
                        LOG.exit("run");
                    }
                });
            }
			isOkEnabled = p_bEnabled;
        } catch (Exception e) {
            LOG.error("setOkEnabled - exception caught", e);
        }
        LOG.exit("setOkEnabled");
    }


	/**
	 * Returns status of ok button.  Thread safe
	 * @return status of button 
	 */
	public boolean isOkEnabled() {
	LOG.enter("isOkEnabled");
		LOG.exit("isOkEnabled");
		return isOkEnabled;
	}
	
    /**
     * Visibility is not recorded in any field; unlike setOkEnabled there is no getter, and focus
     * is requested whether the button is shown or hidden.
     */
    public void setOkVisible(final boolean p_bVisible) {
        LOG.enter("setOkVisible", Boolean.toString(p_bVisible));
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                m_butOk.setVisible(p_bVisible);
				m_butOk.requestFocus();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LOG.enter("run");
                        m_butOk.setVisible(p_bVisible);
						m_butOk.requestFocus();
                        LOG.exit("run");
                    }
                });
            }
        } catch (Exception e) {
            LOG.error("setOkVisible - exception caught", e);
        }
        LOG.exit("setOkVisible");
    }

    /**
     * Listeners are attached to the OK button itself, so they receive its action events on the
     * event dispatch thread.
     */
    public void addActionListener(ActionListener listener) {
        LOG.enter("addActionListener", listener);
        m_butOk.addActionListener(listener);
        LOG.exit("addActionListener");
    }

    public void removeActionListener(ActionListener listener) {
        LOG.enter("removeActionListener", listener);
        m_butOk.removeActionListener(listener);
        LOG.exit("removeActionListener");
    }


    /**
     * Holds a fixed description text and applies it on the event dispatch thread, skipping the
     * update when the label already shows that text.
     */
    private class DescriptionSetter implements Runnable {
        private String text;

        DescriptionSetter(String text) {
            this.text = text;
        }

        public void run() {
            LOG.enter("run");
            if (!m_voStepDescription.getText().equals(text)) {
                m_voStepDescription.setText(text);
                revalidate();
            }
            LOG.exit("run");
        }
    }
}
