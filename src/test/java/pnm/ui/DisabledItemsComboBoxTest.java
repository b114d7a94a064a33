package pnm.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisabledItemsComboBoxTest
{
	@Test
	public void aDisabledItemIsChosenOnlyByTheProgram()
	{
		DisabledItemsComboBox box = new DisabledItemsComboBox();
		// The second argument marks "Reserved" as disabled.
		box.addItem("Low", false);
		box.addItem("Reserved", true);

		// what a click on the item in the list does
		box.setSelectedIndex(1);
		// Selecting the disabled item leaves the selection at index 0. Only
		// setSelectedIdxIgnoreDisabled reaches it.
		assertEquals(0, box.getSelectedIndex());

		box.setSelectedIdxIgnoreDisabled(1);
		assertEquals(1, box.getSelectedIndex());
	}
}
