package pnm.util.path;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a path. Each piece yields its value through toString(), when it is asked for, so
 * that the chains built when PathConstants loads see the settings read after that.
 */
public abstract class AbstractPathProvider
{
	/**
	 * A fixed value.
	 */
	public static class ConstantLink extends AbstractPathProvider
	{
		private final String m_value;

		public ConstantLink(String value)
		{
			m_value = value;
		}

		@Override
		public String toString()
		{
			return m_value;
		}
	}

	/**
	 * The value of a System property; the default, or "" when there is none, for a missing key.
	 */
	public static class PropertiesLink extends AbstractPathProvider
	{
		private final String m_key;
		private final String m_default;

		public PropertiesLink(String key)
		{
			// A missing key then gives "", so a chain joins as if that piece weren't there.
			this(key, "");
		}

		public PropertiesLink(String key, String defaultValue)
		{
			m_key = key;
			m_default = defaultValue;
		}

		@Override
		public String toString()
		{
			// Read on every toString, so a System property set later shows at once.
			return System.getProperty(m_key, m_default);
		}
	}

	/**
	 * Its own list of pieces, joined in the order they were added. A piece may stand in several
	 * chains.
	 */
	public static class ChainLink extends AbstractPathProvider
	{
		private final List<AbstractPathProvider> m_links = new ArrayList<>();

		public ChainLink setNext(AbstractPathProvider link)
		{
			// Returns this for chaining, e.g. new ChainLink().setNext(a).setNext(b) joins a then
			// b.
			m_links.add(link);
			return this;
		}

		@Override
		public String toString()
		{
			StringBuilder result = new StringBuilder();
			for (AbstractPathProvider link : m_links)
			{
				// append(Object) calls toString, so nested pieces resolve now; a null piece
				// appends "null".
				result.append(link);
			}
			return result.toString();
		}
	}
}
