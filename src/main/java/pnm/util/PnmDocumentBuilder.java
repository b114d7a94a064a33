package pnm.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Hands out DOM document builders for the parameter file and the metadata tool.
 */
public class PnmDocumentBuilder
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmDocumentBuilder.class);

	/**
	 * @return a new builder, or null when none can be configured
	 */
	public static DocumentBuilder getDocumentBuilder()
	{
		try
		{
			// A fresh builder for every call, since one DocumentBuilder must not be used by two
			// threads at once.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			LOG.error("getDocumentBuilder - ", e.getMessage());
			// The caller sees null rather than an exception.
			return null;
		}
	}
}
