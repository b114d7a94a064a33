package pnm.config.misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configwindow.FieldGroup;
import pnm.config.configwindow.TableRow;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.ui.PnmTable;
import pnm.util.PnmDocumentBuilder;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.PnmLogger;

/**
 * Reads and writes the parameter file, which keeps the field values of the windows doing XML:
 * <pre>
 * &lt;parameters&gt;
 *   &lt;value window="window name" field="field name" instance="1"&gt;value&lt;/value&gt;
 * &lt;/parameters&gt;
 * </pre>
 * One element per field value, in the form the field keeps it. The instance is 1 for a field
 * outside a table; for a table cell it is the place of its row in the table (1 = first), counting
 * every row of a static table and the rows not deleted of a dynamic table. Also writes any DOM
 * document to a file (the metadata tool).
 */
public class ParamFileHandler
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ParamFileHandler.class);

	private static final String ROOT_TAG = "parameters";
	private static final String VALUE_TAG = "value";
	private static final String WINDOW_ATTR = "window";
	private static final String FIELD_ATTR = "field";
	private static final String INSTANCE_ATTR = "instance";

	/**
	 * Makes a parameter file with no values.
	 * 
	 * @param in_sFileName path of the file
	 * @param in_bReset true to replace an existing file, false to keep it
	 * @param in_bIsError true when the file is made because of an error; it is logged as one
	 */
	public static void createParamFile(String in_sFileName, boolean in_bReset, boolean in_bIsError)
	{
		LOG.enter("createParamFile", in_sFileName, in_bReset, in_bIsError);

		if (in_bIsError)
		{
			LOG.error("createParamFile - making the parameter file ", in_sFileName, " after an error");
		}
		// An existing file is kept unless a reset is asked for, so values saved earlier survive a
		// plain create.
		if (in_bReset || !new File(in_sFileName).exists())
		{
			writeEmptyFile(in_sFileName);
		}
		else
		{
			LOG.trace("createParamFile - keeping the existing file ", in_sFileName);
		}

		LOG.exit("createParamFile");
	}

	/**
	 * Makes the default parameter file: it holds no values, so every field keeps its default.
	 * 
	 * @param in_sFileName path of the file
	 */
	public static void createDefaultParamFile(String in_sFileName)
	{
		LOG.enter("createDefaultParamFile", in_sFileName);
		writeEmptyFile(in_sFileName);
		LOG.exit("createDefaultParamFile");
	}

	/**
	 * Empties the parameter file: afterwards it holds no values.
	 * 
	 * @param in_sFileName path of the file
	 */
	public static void clearParamFile(String in_sFileName)
	{
		LOG.enter("clearParamFile", in_sFileName);
		writeEmptyFile(in_sFileName);
		LOG.exit("clearParamFile");
	}

	private static boolean writeEmptyFile(String in_sFileName)
	{
		// The file gets only the root element, so reading it back sets no field.
		Document oDoc = PnmDocumentBuilder.getDocumentBuilder().newDocument();
		oDoc.appendChild(oDoc.createElement(ROOT_TAG));
		return writeToFile(in_sFileName, oDoc);
	}

	/**
	 * Puts the window's field values into the document, in place of the values it held for the
	 * window, and writes the document to the file.
	 * 
	 * @param in_sFileName path of the parameter file
	 * @param in_oWindow the window
	 * @param in_oDoc the parameter document, empty or read from the file
	 * @return true if the file was written
	 */
	public static boolean writeXMLData(String in_sFileName, XWindow in_oWindow, Document in_oDoc)
	{
		LOG.enter("writeXMLData", in_sFileName, in_oWindow, in_oDoc);

		String sWindowName = in_oWindow.get_window_name();

		// A new empty document has no root yet; one read from the file already has it.
		Element oRoot = in_oDoc.getDocumentElement();
		if (null == oRoot)
		{
			oRoot = in_oDoc.createElement(ROOT_TAG);
			in_oDoc.appendChild(oRoot);
		}

		// The window's old values go first; the list is live, so it is walked backwards
		NodeList oOldValues = oRoot.getElementsByTagName(VALUE_TAG);
		for (int i = oOldValues.getLength() - 1; i >= 0; i--)
		{
			Element oValue = (Element) oOldValues.item(i);
			if (sWindowName.equals(oValue.getAttribute(WINDOW_ATTR)))
			{
				oRoot.removeChild(oValue);
			}
		}

		Enumeration<XField> oFields = in_oWindow.getNonTableFieldsInWindow();
		while (oFields.hasMoreElements())
		{
			XField oField = oFields.nextElement();
			// A field outside a table always has instance 1.
			addValue(in_oDoc, oRoot, sWindowName, oField.get_field_name(), 1, oField.get_current_value());
		}

		Enumeration<FieldGroup> oGroups = in_oWindow.getGroupsInWindow();
		while (oGroups.hasMoreElements())
		{
			FieldGroup oGroup = oGroups.nextElement();
			// A group of table type 0 has no rows to write; only table groups are walked, 2 being
			// the dynamic kind.
			if (oGroup.get_table_type() == 0)
			{
				continue;
			}
			Vector<TableRow> oRows = getRowsOfTable(in_oWindow, oGroup);
			// iRow counts every row getRowsOfTable returns, including static rows that are off, so
			// instances match what readXMLData looks up. For example, static rows off, on, on give
			// instances 2 and 3.
			for (int iRow = 0; iRow < oRows.size(); iRow++)
			{
				TableRow oRow = oRows.get(iRow);
				// A static row that is off holds no configuration
				if (oRow.get_row_state() != 1)
				{
					continue;
				}
				// The cell enumeration is fetched again for each row because an Enumeration is
				// used up once walked.
				Enumeration<XField> oCells = in_oWindow.getTableFieldsInWindow();
				while (oCells.hasMoreElements())
				{
					XField oCell = oCells.nextElement();
					// A cell belongs to the row with the same row id.
					if (oRow.get_row_id().equals(oCell.get_row_id()))
					{
						addValue(in_oDoc, oRoot, sWindowName, oCell.get_field_name(), iRow + 1, oCell.get_current_value());
					}
				}
			}
		}

		boolean bRet = writeToFile(in_sFileName, in_oDoc);

		LOG.exit("writeXMLData", bRet);
		return bRet;
	}

	private static void addValue(Document in_oDoc, Element in_oRoot, String in_sWindowName, String in_sFieldName,
			int in_iInstance, String in_sValue)
	{
		// A field with no value has nothing to keep
		if (null == in_sValue)
		{
			return;
		}
		Element oValue = in_oDoc.createElement(VALUE_TAG);
		oValue.setAttribute(WINDOW_ATTR, in_sWindowName);
		oValue.setAttribute(FIELD_ATTR, in_sFieldName);
		oValue.setAttribute(INSTANCE_ATTR, Integer.toString(in_iInstance));
		oValue.setTextContent(in_sValue);
		in_oRoot.appendChild(oValue);
	}

	/**
	 * The rows of a table in the window, in the window's order: every row of a static table, the
	 * rows not deleted of a dynamic one. A row's place in this list is its instance in the file.
	 */
	private static Vector<TableRow> getRowsOfTable(XWindow in_oWindow, FieldGroup in_oGroup)
	{
		Vector<TableRow> oRows = new Vector<TableRow>();
		Enumeration<TableRow> oEnum = in_oWindow.getTableRowsInWindow();
		while (oEnum.hasMoreElements())
		{
			TableRow oRow = oEnum.nextElement();
			// In a table of type 2 (dynamic), a row not in state 1 is deleted and left out. A
			// static table keeps all its rows, on or off, so their places stay fixed.
			if (oRow.get_group_id().equals(in_oGroup.get_group_id())
					&& (in_oGroup.get_table_type() != 2 || oRow.get_row_state() == 1))
			{
				oRows.add(oRow);
			}
		}
		return oRows;
	}

	/**
	 * Reads the window's values from the parameter file into its fields, and keeps each as a
	 * ParamData under the field name and the instance id it was put in (1, or the row id). The
	 * rows a dynamic table lacks are added; a static row that gets values is switched on. A
	 * missing file holds no values.
	 * 
	 * @param in_sFileName path of the parameter file
	 * @param in_oWindow the window being populated
	 * @return false if the file could not be read
	 */
	public static boolean readXMLData(String in_sFileName, XWindow in_oWindow)
	{
		LOG.enter("readXMLData", in_sFileName, in_oWindow);

		File oFile = new File(in_sFileName);
		// A missing file is not an error: the fields keep their defaults and true is returned.
		if (!oFile.exists())
		{
			LOG.trace("readXMLData - no parameter file ", in_sFileName);
			LOG.exit("readXMLData", true);
			return true;
		}

		Document oDoc;
		try
		{
			DocumentBuilder oBuilder = PnmDocumentBuilder.getDocumentBuilder();
			// Any parse or I/O failure returns false before any field of the window is touched.
			oDoc = oBuilder.parse(oFile);
		}
		catch (Exception e)
		{
			LOG.error("readXMLData - cannot read ", in_sFileName, ": ", e);
			LOG.exit("readXMLData", false);
			return false;
		}

		String sWindowName = in_oWindow.get_window_name();
		NodeList oValues = oDoc.getElementsByTagName(VALUE_TAG);
		for (int i = 0; i < oValues.getLength(); i++)
		{
			Element oValue = (Element) oValues.item(i);
			// The file holds every window's values; those of other windows are skipped.
			if (!sWindowName.equals(oValue.getAttribute(WINDOW_ATTR)))
			{
				continue;
			}
			String sFieldName = oValue.getAttribute(FIELD_ATTR);
			int iInstance = Integer.parseInt(oValue.getAttribute(INSTANCE_ATTR));
			String sValue = oValue.getTextContent();

			// A name that matches a field outside a table wins over a table column of the same
			// name.
			XField oField = findField(in_oWindow.getNonTableFieldsInWindow(), sFieldName, null);
			if (null != oField)
			{
				new ParamData(sFieldName, sValue, "1");
				PnmEventDistributor.generateEvent(
						new PnmEvent("fld3__set_value", new Object[] { sValue, Boolean.TRUE, Boolean.TRUE }),
						oField);
				continue;
			}

			// Finding the row may add dynamic rows or switch a static row on, even when no cell of
			// that row then has the field name; the value is still dropped.
			TableRow oRow = getRowForValue(in_oWindow, sFieldName, iInstance);
			if (null != oRow)
			{
				oField = findField(in_oWindow.getTableFieldsInWindow(), sFieldName, oRow.get_row_id());
			}
			if (null == oField)
			{
				LOG.error("readXMLData - window ", sWindowName, " has no field ", sFieldName, " instance ", iInstance);
				continue;
			}
			// A cell's ParamData is keyed by its row id, not by its place in the table.
			new ParamData(sFieldName, sValue, oRow.get_row_id().toString());
			PnmEventDistributor.generateEvent(
					new PnmEvent("fld3__set_value", new Object[] { sValue, Boolean.TRUE }),
					oField);
		}

		LOG.exit("readXMLData", true);
		return true;
	}

	/**
	 * A null row id matches any field of that name, which is how the lookup of fields outside
	 * tables works.
	 */
	private static XField findField(Enumeration<XField> in_oFields, String in_sFieldName, Object in_oRowId)
	{
		while (in_oFields.hasMoreElements())
		{
			XField oField = in_oFields.nextElement();
			if (oField.get_field_name().equals(in_sFieldName)
					&& (null == in_oRowId || in_oRowId.equals(oField.get_row_id())))
			{
				return oField;
			}
		}
		return null;
	}

	/**
	 * The row, at the given place of the table holding the field, that a value goes into. A
	 * dynamic table gets new rows up to that place; a static row is switched on.
	 */
	private static TableRow getRowForValue(XWindow in_oWindow, String in_sFieldName, int in_iInstance)
	{
		// The field's group comes from the metadata by field name; a name unknown there gives no
		// row.
		ConfigurationFields oFieldSpec = ConfigurationFields.getByKeys(in_sFieldName);
		if (null == oFieldSpec)
		{
			return null;
		}
		FieldGroup oGroup = null;
		Enumeration<FieldGroup> oGroups = in_oWindow.getGroupsInWindow();
		while (oGroups.hasMoreElements() && null == oGroup)
		{
			FieldGroup oNext = oGroups.nextElement();
			// The first table group of the window with the metadata's group name is taken.
			if (oFieldSpec.get_group_name().equals(oNext.get_group_name()) && oNext.get_table_type() != 0)
			{
				oGroup = oNext;
			}
		}
		if (null == oGroup)
		{
			return null;
		}

		Vector<TableRow> oRows = getRowsOfTable(in_oWindow, oGroup);
		// A dynamic table grows one row at a time until it has in_iInstance rows; for example,
		// instance 3 on an empty table makes three rows. The list is read again after each
		// creation so the loop sees the new row.
		while (oGroup.get_table_type() == 2 && oRows.size() < in_iInstance)
		{
			in_oWindow.createTableRow(2, new Vector<String>(), new Vector<Object>(), oGroup.get_group_id(), true);
			oRows = getRowsOfTable(in_oWindow, oGroup);
		}
		// A static table never grows, so an instance past its last row gives no row.
		if (oRows.size() < in_iInstance)
		{
			return null;
		}

		// Instances start at 1, list places at 0.
		TableRow oRow = oRows.get(in_iInstance - 1);
		if (oRow.get_row_state() != 1)
		{
			// Switching on sets the row state and enables the row both in the table and in the
			// window's new GUI, so all three agree.
			oRow.set_row_state(1);
			PnmTable.setRowEnabled(oRow.get_table_id(), oRow.get_row_id(), true);
			in_oWindow.setRowEnabledOnNewGui(oRow.get_table_id(), oRow.get_row_id(), true);
		}
		return oRow;
	}

	/**
	 * Writes the document to the file in UTF-8, indented anew: the blank text beside elements is
	 * taken out of the document first. The file's folder is made if missing (the parameter file
	 * lives in a folder made for each run).
	 * 
	 * @param in_sFileName path of the file
	 * @param in_oDoc the document
	 * @return true if the file was written
	 */
	public static boolean writeToFile(String in_sFileName, Document in_oDoc)
	{
		LOG.enter("writeToFile", in_sFileName, in_oDoc);

		// The layout is stripped before the transformer indents, so saving the same document again
		// keeps the same layout.
		removeBlankText(in_oDoc);
		// getAbsoluteFile gives a bare file name a parent folder. The result of mkdirs is not
		// checked; a folder that cannot be made shows up as the write error below.
		new File(in_sFileName).getAbsoluteFile().getParentFile().mkdirs();

		boolean bRet = true;
		// The stream is closed on every path, the failing transform included.
		try (OutputStream oOut = new FileOutputStream(in_sFileName))
		{
			Transformer oTransformer = TransformerFactory.newInstance().newTransformer();
			oTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			oTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			oTransformer.transform(new DOMSource(in_oDoc), new StreamResult(oOut));
		}
		catch (Exception e)
		{
			LOG.error("writeToFile - cannot write ", in_sFileName, ": ", e);
			bRet = false;
		}

		LOG.exit("writeToFile", bRet);
		return bRet;
	}

	private static void removeBlankText(Node in_oNode)
	{
		// Only text beside elements is layout; the text of an element with no child elements is
		// its value, blank or not
		NodeList oChildren = in_oNode.getChildNodes();
		// The first pass decides, before anything is removed, whether this node has child
		// elements.
		boolean bHasElements = false;
		for (int i = 0; i < oChildren.getLength(); i++)
		{
			bHasElements |= oChildren.item(i).getNodeType() == Node.ELEMENT_NODE;
		}
		// Walked backwards because the child list is live and shrinks as text nodes go.
		for (int i = oChildren.getLength() - 1; i >= 0; i--)
		{
			Node oChild = oChildren.item(i);
			if (oChild.getNodeType() == Node.ELEMENT_NODE)
			{
				removeBlankText(oChild);
			}
			else if (bHasElements && oChild.getNodeType() == Node.TEXT_NODE && oChild.getNodeValue().trim().isEmpty())
			{
				in_oNode.removeChild(oChild);
			}
		}
	}
}
