package pnm.ui.progressindicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.util.EngineUtilities;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Provides a visual monitoring of progress
 *
 * The mechanism allows steps to be defined and be iterated. PnmDialog.setDispatcher(this) routes
 * dispatched messages to the progress indicator dialog. Each step of the
 * progress is defined by classes that implement ProgressIndicatorStep. The slightly more complex step
 * definition is provided because sometimes a finer control over a step is needed - for example to
 * create a dialog as a sub-step(which cannot be easily done in the pure step iteration model).
 *
 *
 * It is the responsibility of the java class which extends ProgressIndicator to update the progress
 * model and be consistent with the step configuration defined in the Constructor otherwise there
 * will be inconsistency between the reported progress and the configured steps.
 *
 */
public abstract class ProgressIndicator implements ActionListener, PnmDialogDispatcher {
    /* Logger */
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(ProgressIndicator.class);

    /* Internal data */
    ArrayList<ProgressIndicatorStep> m_listSteps = new ArrayList<ProgressIndicatorStep>();  /* steps descriptions */
    /**
     * Starts at -1 so the first pushProgressStep, called from postInit, moves to step 0.
     */
    private int m_nCurrentStep = -1;               /* number of current step, starting with 0 */
                                                    /* step of -1 means init phase */
    private int m_nCurrentSubStep = 0;       /* number of current sub step */

    /* Progress indicator panel instance containing gui */
    protected ProgressIndicatorPanel m_panProgressIndicator = new ProgressIndicatorPanel();

    /* Progress indicator dialog */
    protected JDialog m_dlgProgressIndicator = null;
    
    /* Holds true if Progress indicator is active; holds false otherwise */
    private volatile boolean isProgressIndicatorVisible = false;

    /**
     * Once set, it stays true for the life of this indicator; nothing shown here resets it.
     */
    private volatile boolean warningsDetected = false;

    /**
     * Default constructor for derived classes with no arguments
     */
    public ProgressIndicator() {
        LOG.enter("ProgressIndicator");
        m_panProgressIndicator.addActionListener(this);
        LOG.exit("ProgressIndicator");
    }
    
    /**
     * Reports the flag set when the dialog is created, not whether Swing has shown the window yet.
     */
    protected boolean isShown() {
    	LOG.enter("isShown");
    	LOG.exit("isShown", isProgressIndicatorVisible);
    	return isProgressIndicatorVisible;
    }

    /**
     * @param operationName The name of the progress and progress target - translatable
     */
    public ProgressIndicator(String operationName) {
        this();
        LOG.enter("ProgressIndicator", operationName);
        setOperationName(operationName);
        LOG.exit("ProgressIndicator");
    }

    /**
     * @param operationName The name of the progress - e.g. "Open output model"
     */
    public void setOperationName(String operationName) {
        LOG.enter("setOperationName", operationName);
        String translated = Translator.defaultTranslate(0, operationName);
        m_panProgressIndicator.setOperationName(translated);
        LOG.exit("setOperationName");
    }

    /**
     * Sets the current status of the indicator to in progress
     *
     * @param operationStatus Current status of the operation
     */
    public void setOperationStatusInProgress(String operationStatus) {
        LOG.enter("setOperationStatusInProgress", operationStatus);
        String translated = Translator.defaultTranslate(0, operationStatus);
        m_panProgressIndicator.setOkEnabled(false);
        m_panProgressIndicator.setIconProgress();
        m_panProgressIndicator.setOperationStatus(translated);
        LOG.exit("setOperationStatusInProgress");
    }

    /**
     * Sets the current status of the indicator to be failed
     *
     */
    public synchronized void setOperationStatusFailed(String operationStatus) {
        LOG.enter("setOperationStatusFailed", operationStatus);

        String translated = Translator.defaultTranslate(0, operationStatus);

        // When OK is already on (done or failed) or warnings were seen, the earlier text is kept
        // and the new one appended after a blank line; an equal message, ignoring case, is not
        // repeated.
        if (m_panProgressIndicator.isOkEnabled() || warningsDetected) {
            String prevStat = m_panProgressIndicator.getOperationStatus();
            if ((null != prevStat) && (false == prevStat.equalsIgnoreCase(translated))) {
                translated = prevStat + "\n\n" + translated; 
            }
        }
            
        m_panProgressIndicator.setOkEnabled(true);
        m_panProgressIndicator.setIconFailed();
        m_panProgressIndicator.setOperationStatus(translated);

        LOG.exit("setOperationStatusFailed");
    }
    
    /**
     * Dispatch Warning without quitting or halting the progress.
     */
    public synchronized void setOperationStatusWarning(String operationWarningMsg) {
        warningsDetected = true;
        String translated = Translator.defaultTranslate(0, operationWarningMsg);
        String prevStat = m_panProgressIndicator.getOperationStatus();
        // While still in progress, a warning replaces the status text; after completion it is
        // appended and the icon switches to done with warnings.
        if (m_panProgressIndicator.isOkEnabled()) {
            if ((null != prevStat) && (false == prevStat.equalsIgnoreCase(translated))) {
                translated = prevStat + "\n\n" + translated; 
            }
            m_panProgressIndicator.setIconDoneWithWarnings();
        } 
        m_panProgressIndicator.setOperationStatus(translated);
    }
    
    public void setOperationStatusDone(String operationStatusMsg) {
        String translated = Translator.defaultTranslate(0, operationStatusMsg);
        // With warnings, the done message is appended to the warning text so the warnings stay
        // visible.
        if (warningsDetected) {
            m_panProgressIndicator.setIconDoneWithWarnings();
            String prevMsg = m_panProgressIndicator.getOperationStatus();
            if ((null != prevMsg) && (false == prevMsg.equalsIgnoreCase(translated))) {
                translated = prevMsg + "\n\n" + translated; 
            }
            m_panProgressIndicator.setOperationStatus(translated);
            
        } else {
            m_panProgressIndicator.setIconDone();
            m_panProgressIndicator.setOperationStatus(translated);
        }
        // Enabling OK marks the operation finished; after this closeProgressIndicator no longer
        // closes the dialog.
        m_panProgressIndicator.setOkEnabled(true);
    }    

    /**
     * Show progress indicator during initialization phase. Called from inside the
     * initialization thread. Requires that postInit method is called at the end of the initialization
     * process.
     *
     */
    public void postInit() {
        LOG.enter("postInit");

        // The dialog is modal and shown later on the event thread, so this thread keeps running
        // and goes on to step 0.
        showProgressIndicator(EngineUtilities.getMainApplicationWindow());
        pushProgressStep();

        LOG.exit("postInit");
    }

    /**
     * Get info about step.
     *
     * @param stepInfoIndex Step index, starting from 0
     * @return Step info
     */
    private ProgressIndicatorStep getStepInfo(int stepInfoIndex) {
        LOG.enter("getStepInfo", Integer.toString(stepInfoIndex));
        // The bounds test uses m_nCurrentStep, not stepInfoIndex; every caller here passes
        // m_nCurrentStep.
        if ((0 <= m_nCurrentStep) && (m_nCurrentStep < m_listSteps.size())) {
            // normal step
            return m_listSteps.get(stepInfoIndex);
        }
        LOG.error("getStepInfo - no such step: " + stepInfoIndex);
        LOG.exit("getStepInfo");
        return null;
    }

    /**
     * Get the current step.
     *
     * @return Current step info
     */
    protected ProgressIndicatorStep getCurrentStep() {
        if ((0 <= m_nCurrentStep) && (m_nCurrentStep < m_listSteps.size())) {
            return m_listSteps.get(m_nCurrentStep);
        } else {
            return null;
        }
    }

    /**
     * add more specific step
     *
     * @param stepDescription Step description
     * @param subSteps Number of sub steps
     */
    public void addOperationStep(String stepDescription, int subSteps) {
        LOG.enter("addOperationStep", stepDescription, Integer.toString(subSteps));
        m_listSteps.add(new ProgressIndicatorDefaultStep(stepDescription, subSteps));
        LOG.exit("addOperationStep");
    }

    /**
     * Method adds specific progress step to the indicators steps
     *
     * @param progressStep step to add
     */
    public void addOperationStep(ProgressIndicatorStep progressStep) {
        LOG.enter("addOperationStep", progressStep);
        m_listSteps.add(progressStep);
        LOG.exit("addOperationStep");
    }

    /**
     * Push progress forward to the next step - pre, post and data refresh is performed.
     */
    public void pushProgressStep() {
        // Each call resets the sub step to 0 and runs pre action, refresh and post action in that
        // order; going past the last step only logs errors.
        LOG.enter("pushProgressStep");

        // increase step
        m_nCurrentStep++;
        m_nCurrentSubStep = 0;

        // perform substeps sequentially
        firePreAction();
        refreshData();
        firePostAction();

        LOG.exit("pushProgressStep");
    }

    /**
     * Progress one sub step further. Refresh data to current step and next sub step states.
     * Perform sub step actions sequentially and reflect new state in the indicator
     *
     */
    public void pushProgressSubStep() {
        // Sub steps are not checked against getSubStepsCount, so the count can go past the maximum
        // shown.
        LOG.enter("pushProgressSubStep");

        // increase only sub step
        m_nCurrentSubStep++;

        // perform sub step iteration sequentialy
        firePreAction();
        refreshData();
        firePostAction();

        LOG.exit("pushProgressSubStep");
    }

    /**
     * Based on current step parameters, fill gui with relevant information
     *
     */
    protected void refreshData() {
        LOG.enter("refreshData");
        
        ProgressIndicatorStep step = getStepInfo(m_nCurrentStep);
        if (null != step) {
            // The panel shows steps from 1, so internal step 0 shows as "1 of N".
            m_panProgressIndicator.setStep(m_nCurrentStep + 1);
            m_panProgressIndicator.setMaxStep(m_listSteps.size());
            m_panProgressIndicator.setSubStep(m_nCurrentSubStep);
            m_panProgressIndicator.setMaxSubStep(step.getSubStepsCount());
            m_panProgressIndicator.setStepDesc(step.getDescription());
        } else {
            LOG.error("refreshData - step is null");
        }

        LOG.exit("refreshData");
    }

    /**
     * Pops up progress indicator passed as argument.
     *
     *
     * @param window Owner window to pop up progress indicator on
     */
    public void showProgressIndicator(final JFrame window) {
        LOG.enter("showProgressIndicator", window);
        
        // A dialog is built only on first use or when the owner window changes; otherwise the call
        // does nothing.
        if ((null == m_dlgProgressIndicator) || (m_dlgProgressIndicator.getParent() != window)) {
            m_dlgProgressIndicator = new JDialog(window);
            // While the dialog exists, messages sent through PnmDialog come to this indicator;
            // disposeProgressIndicator clears that routing.
            PnmDialog.setDispatcher(this);
            m_dlgProgressIndicator.getContentPane().add(m_panProgressIndicator);
            m_dlgProgressIndicator.setResizable(false);
            m_dlgProgressIndicator.setModal(true);
            m_dlgProgressIndicator.setTitle("Progress monitor");
            // The user cannot close the dialog from the window frame; it closes only through the
            // panel action or the code.
            m_dlgProgressIndicator.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            isProgressIndicatorVisible = true;
            // Shown on the event thread later because setVisible on a modal dialog blocks until
            // the dialog is closed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LOG.enter("run");
                    if (isProgressIndicatorVisible) {
                        m_dlgProgressIndicator.pack();
                        m_dlgProgressIndicator.setLocationRelativeTo(m_dlgProgressIndicator.getOwner());
                        m_dlgProgressIndicator.setVisible(true);
                    }
                    LOG.exit("run");
                }
            });
        }
        LOG.exit("showProgressIndicator");
    }

    /**
     * Handles the action of the progress indicator panel by disposing the progress indicator.
     *
     */
    public void actionPerformed(ActionEvent evt) {
        // Called by the panel's action listener, registered in the constructor.
        LOG.enter("actionPerformed", evt);

        disposeProgressIndicator();
        
        LOG.exit("actionPerformed");
    }

    /**
     * Fired before step of current index is processed for every step / sub step.
     * Fire action respecting current step and sub step index.
     *
     */
    private void firePreAction() {
        LOG.enter("firePreAction");
        if ((0 <= m_nCurrentStep) && (m_nCurrentStep < m_listSteps.size())) {
            // preaction executed on current step with current sub step
            ProgressIndicatorStep step = m_listSteps.get(m_nCurrentStep);
            if (null != step) {
                step.preAction(m_nCurrentSubStep);
            }
        } else {
            LOG.error("firePreAction - no such step: " + m_nCurrentStep);
        }
        LOG.exit("firePreAction");
    }

    /**
     * Fired after step of current index is processed.
     *
     */
    private void firePostAction() {
        LOG.enter("firePostAction");

        if ((0 <= m_nCurrentStep) && (m_nCurrentStep < m_listSteps.size())) {
            // postaction executed on current step with current sub step
            ProgressIndicatorStep step = m_listSteps.get(m_nCurrentStep);
            if (null != step) {
                step.postAction(m_nCurrentSubStep);
            }
        } else {
            LOG.error("firePostAction - no such step: " + m_nCurrentStep);
        }

        LOG.exit("firePostAction");
    }

    /**
     * Close progress indicator unless the OK button is already enabled (operation done or failed).
     *
     */
    public void closeProgressIndicator() {
        LOG.enter("closeProgressIndicator");
        
        // Once OK is enabled, the dialog stays open so the user can read the final status and
        // close it.
        if (false == m_panProgressIndicator.isOkEnabled())
        {
            disposeProgressIndicator();
        }

        LOG.exit("closeProgressIndicator");
    }

    /**
     * Dispose the progress indicator dialog and reset the dialog dispatcher.
     *
     */
    protected void disposeProgressIndicator() {
        LOG.enter("disposeProgressIndicator");
        
        if (null != m_dlgProgressIndicator) {
            isProgressIndicatorVisible = false;
            m_dlgProgressIndicator.dispose();
            // The dispatcher is cleared even when another indicator set it, since no owner is
            // checked.
            PnmDialog.setDispatcher(null);
        }

        LOG.exit("disposeProgressIndicator");
    }

    /**
     * Handle inner errors
     *
     */
    public void dispatchError(String msg) {
        LOG.enter("dispatchError", msg);
        setOperationStatusFailed(msg);
        LOG.exit("dispatchError");
    }

    /**
     * Shows dispatched info in message dialog on top of the progress
     * indicator dialog.
     *
     */
    public void dispatchInfo(String msg) {
        LOG.enter("dispatchInfo", msg);
        // Modal message box shown over the panel; it blocks the caller until the user closes it.
        JOptionPane.showMessageDialog(m_panProgressIndicator, msg, Translator.defaultTranslate(
                        0, "Information"), JOptionPane.INFORMATION_MESSAGE);
        LOG.exit("dispatchInfo");
    }

    /**
     * Shows info message; the second argument is ignored.
     *
     * @param msg
     *            message
     * @param ifDontShowAgainSelected
     *            not used
     */
    public void dispatchInfo(String msg, boolean ifDontShowAgainSelected) {
        dispatchInfo(msg);
    }

    /**
     * Calls
     * ProgressIndicator.setOperationStatusWarning(String msg)
     *
     * Dispatch Warning without quitting or halting the progress.
     *
     */
    public void dispatchWarning(String msg) {
        setOperationStatusWarning(msg);
    }
    
    /**
     * Dispatch Warning without quitting or halting the progress. Warning is shown in a message
     * dialog if <code>ifShowDialog</code> is <code>true</code>, otherwise in the status label.
     *
     * @param msg
     *            message which is shown
     * @param ifShowDialog
     *            true if dialog will be shown
     */
    public void dispatchWarning(String msg, boolean ifShowDialog) {
        // A warning shown in a dialog does not set warningsDetected, so the final icon is not
        // marked as done with warnings.
        if (ifShowDialog) {
            JOptionPane.showMessageDialog(m_panProgressIndicator, msg, Translator.defaultTranslate(
                    0, "Warning"), JOptionPane.WARNING_MESSAGE);
        } else {
            dispatchWarning(msg);
        }
    }

	protected int getCurrentSubStepIndx() {
		return m_nCurrentSubStep;
	}
}

// EOF
