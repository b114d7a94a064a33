package pnm.util;

import org.xml.sax.Attributes;

/**
 * Implemented by every metadata class that PnmXMLHandler creates from an XML element: the
 * element's attributes are handed over once the object exists.
 */
public interface PnmTagAttributes
{
	/**
	 * A SAX Attributes object is valid only during the parser callback, so implementations copy
	 * the values they keep.
	 */
	public void setAttributes(Attributes attrs);
}
