/*
 * Builds a report field through PnmField, then checks two things: the field starts included, and
 * text typed into the text field at index 1 of its panel comes back from PnmField.getValue.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UIReportFieldTest
{
	@Test
	public void aReportFieldIsBuiltIncludedByDefaultWithItsSearchCriterion()
	{
		UIReportField field = (UIReportField) PnmField.createReportField(new UIConfigGroup(null), 1, "Port", true, true,
				10, 0, 100, 0, 0, true, true, true, 0, 0, 1.0);

		assertTrue(field.isIncluded());
		((javax.swing.JTextField) ((javax.swing.JPanel) field.getComponent()).getComponent(1)).setText("7");
		assertEquals("7", PnmField.getValue(field).toString());
	}
}
