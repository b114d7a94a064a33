/*
 * Checks that events sent through PnmEventDistributor reach a Field's state methods in the order
 * they were sent, and that an event with no matching row is dropped. RecordingField logs each
 * state it enters. The first test starts the field on its own thread and polls for the log to
 * fill; the second uses syncStart and checks the log right after sending, without waiting.
 */
package pnm.config.configwindow;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

public class FieldEventsTest
{
	/** A field that records each state it enters with the event's first value. */
	private static class RecordingField extends Field
	{
		/**
		 * A synchronized list, because the field's thread adds to it while the test thread reads
		 * it.
		 */
		final List<String> entered = Collections.synchronizedList(new ArrayList<>());

		@Override
		public void Creation(Object[] args)
		{
			entered.add("Creation");
		}

		@Override
		public void Value_Change(Object[] args)
		{
			entered.add("Value_Change " + args[0]);
		}

		@Override
		public void Set_Value(Object[] args)
		{
			entered.add("Set_Value " + args[0]);
		}
	}

	/**
	 * Wraps the value as the only argument, which the state methods read as args[0].
	 */
	private static void send(Field field, String event, Object value)
	{
		PnmEventDistributor.generateEvent(new PnmEvent(event, new Object[] { value }), field);
	}

	@Test
	public void eventsReachTheStatesInTheOrderSentOnTheFieldsOwnThread() throws Exception
	{
		RecordingField field = new RecordingField();
		field.start();
		for (int i = 0; i < 50; i++)
		{
			// Even i sends set_value and odd i sends value_change, so the 50 events plus Creation
			// make 51 entries.
			send(field, (i % 2 == 0) ? "fld3__set_value" : "fld2__value_change", i);
		}
		// Polls for up to 5 seconds, then asserts whatever has arrived by then.
		long end = System.currentTimeMillis() + 5000;
		while (field.entered.size() < 51 && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
		}

		assertEquals(51, field.entered.size());
		assertEquals("Creation", field.entered.get(0));
		for (int i = 0; i < 50; i++)
		{
			assertEquals(((i % 2 == 0) ? "Set_Value " : "Value_Change ") + i, field.entered.get(i + 1));
		}
	}

	@Test
	public void anEventWithNoRowForTheCurrentStateIsDropped()
	{
		RecordingField field = new RecordingField();
		field.syncStart();
		// No row matches fld9__unknown, so nothing is logged, and the set_value sent next is still
		// taken.
		send(field, "fld9__unknown", 1);
		send(field, "fld3__set_value", 2);

		assertEquals(List.of("Creation", "Set_Value 2"), field.entered);
		assertEquals("Set_Value", field.getCurrentState());
	}
}
