package pnm.util;

/**
 * A named event with its attribute values, sent to an active object by PnmEventDistributor.
 */
public class PnmEvent
{
	private final String m_eventName;
	private final Object[] m_attributeValues;

	public PnmEvent(String eventName, Object[] attributeValues)
	{
		m_eventName = eventName;
		// The array is kept as passed, so later changes by the sender show in the handled event.
		m_attributeValues = attributeValues;
	}

	public String getEventName()
	{
		return m_eventName;
	}

	public Object[] getAttributeValues()
	{
		return m_attributeValues;
	}

	@Override
	public String toString()
	{
		// Only the name, which is what PnmActiveObject's log lines show.
		return m_eventName;
	}
}
