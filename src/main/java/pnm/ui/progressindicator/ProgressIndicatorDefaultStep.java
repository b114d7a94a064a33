package pnm.ui.progressindicator;

/**
 * A step that is only a description and a number of sub-steps; its actions do nothing. Made by
 * ProgressIndicator.addOperationStep(String, int).
 */
public class ProgressIndicatorDefaultStep implements ProgressIndicatorStep
{
	private final String m_description;
	private final int m_subStepsCount;

	public ProgressIndicatorDefaultStep(String description, int subStepsCount)
	{
		m_description = description;
		m_subStepsCount = subStepsCount;
	}

	public String getDescription()
	{
		return m_description;
	}

	public int getSubStepsCount()
	{
		return m_subStepsCount;
	}

	/**
	 * Nothing to do around a sub-step; this step only reports its description and count.
	 */
	public void preAction(int subStep)
	{
	}

	public void postAction(int subStep)
	{
	}
}
