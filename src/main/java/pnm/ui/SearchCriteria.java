package pnm.ui;

/**
 * The value of a search field: a comparison operator ("=", "<", ...) and the value compared
 * with. Its text form is the value alone, so it can be set into a key field as its value.
 */
public class SearchCriteria
{
	private final String m_operator;
	private final String m_value;

	public SearchCriteria(String operator, String value)
	{
		m_operator = operator;
		m_value = value;
	}

	public String getOperator()
	{
		return m_operator;
	}

	/**
	 * Returns the value only, without the operator, so a key field set to this object shows just
	 * the value.
	 */
	public String toString()
	{
		return m_value;
	}
}
