package pnm.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import pnm.config.core.Range;

public class PnmMiscTest
{
	@Test
	public void precisionCoversTheLimitAndTheStep()
	{
		assertEquals(2, PnmMisc.get_precision(12.5, 0.25));
		assertEquals(1, PnmMisc.get_precision(100, 0.1));
		assertEquals(0, PnmMisc.get_precision(100, 1));
	}

	private static void addRange(String type, int listId, int start, int end)
	{
		AttributesImpl attributes = new AttributesImpl();
		attributes.addAttribute("", "", "attribute_type", "CDATA", type);
		attributes.addAttribute("", "", "range_id", "CDATA", Integer.toString(listId));
		attributes.addAttribute("", "", "start_value", "CDATA", Integer.toString(start));
		attributes.addAttribute("", "", "end_value", "CDATA", Integer.toString(end));
		new Range().setAttributes(attributes);
	}

	@Test
	public void rangeLimitsSpanAllListsOfTheType()
	{
		addRange("ChannelType", 1, 10, 20);
		addRange("ChannelType", 2, 5, 8);
		addRange("OtherType", 1, 0, 99);
		assertEquals(5, PnmMisc.getMinRangeValue("ChannelType"));
		assertEquals(20, PnmMisc.getMaxRangeValue("ChannelType"));
	}
}
