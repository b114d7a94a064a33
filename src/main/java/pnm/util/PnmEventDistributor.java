package pnm.util;

/**
 * Sends events to active objects.
 */
public class PnmEventDistributor
{
	/**
	 * Hands the event to the target, which handles it in turn after the events sent to it before.
	 */
	public static void generateEvent(PnmEvent event, PnmActiveObject target)
	{
		// Returns at once for a target with its own thread; otherwise may first handle queued
		// events.
		target.postEvent(event);
	}
}
