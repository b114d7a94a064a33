package pnm.ui.progressindicator;

/**
 * One step of a ProgressIndicator: its description, its number of sub-steps, and the actions that
 * ProgressIndicator runs before and after each sub-step.
 */
public interface ProgressIndicatorStep
{
	public String getDescription();
	/**
	 * The number of sub-steps that preAction and postAction are run for.
	 */
	public int getSubStepsCount();
	public void preAction(int subStep);
	public void postAction(int subStep);
}
