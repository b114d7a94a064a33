package pnm.config.configwindow;

import java.util.ArrayList;

import pnm.config.core.AttributeType;
import pnm.ui.UIConfigTable;

/**
 * Asks the user how to add rows to a DYNAMIC table (the "Create Row(s)" dialog).
 */
public interface CreateTableRowIfc
{
	/**
	 * @param table				the table the rows go into
	 * @param labelCodes		the label codes of the table's key fields
	 * @param attributeTypes	the attribute types of those key fields
	 * @return the Integers [choice, start, count, step]: choice 2 creates count rows whose key
	 *         goes from start by step (start, count and step are read only for choice 2); choice
	 *         1 when the user cancelled
	 */
	public ArrayList getRowCreationData(UIConfigTable table, ArrayList labelCodes, ArrayList<AttributeType> attributeTypes);
}
