package pnm.util;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An object driven by a state machine: a table of { current state, event, next state } rows and a
 * creation state. Started with start() it runs on its own thread (run()), entering the creation
 * state and then handling its events there; started otherwise (syncStart() in the subclasses) it
 * handles each event on the thread that sent it. Either way the events sent to one object are
 * handled one at a time, in the order they were sent, and an event with no row for the current
 * state is logged and dropped.
 */
public abstract class PnmActiveObject implements Runnable
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmActiveObject.class);

	protected String _createState;
	protected Thread _thread;

	/**
	 * Empty until setFSM is called, so every event sent before then is dropped.
	 */
	private String[][] m_fsm = new String[0][];
	/**
	 * Volatile so that getCurrentState on another thread sees the state the handling thread set.
	 */
	private volatile String m_currentState;

	// Events for an object running on its own thread
	private final BlockingQueue<PnmEvent> m_threadEvents = new LinkedBlockingQueue<>();
	// Events for an object without a thread, and whether a sender is handling them now
	private final LinkedList<PnmEvent> m_callerEvents = new LinkedList<>();
	private boolean m_handlingCallerEvents = false;

	public void setFSM(String[][] fsm)
	{
		m_fsm = fsm;
	}

	public void setCurrentState(String state)
	{
		m_currentState = state;
	}

	public String getCurrentState()
	{
		return m_currentState;
	}

	/**
	 * Enters the state with the event's attribute values.
	 */
	public abstract void setState(String state, Object[] args);

	@Override
	public void run()
	{
		// The creation state is entered before any event is handled; events sent meanwhile wait in
		// the queue.
		setState(_createState, null);
		try
		{
			// Stops once stopThread has cleared _thread, even when the interrupt arrived while an
			// event was being handled.
			while (Thread.currentThread() == _thread)
			{
				// take blocks until an event arrives and throws once the thread is interrupted.
				handleEvent(m_threadEvents.take());
			}
		}
		catch (InterruptedException e)
		{
			LOG.debug("run - stopped: ", this);
		}
	}

	/**
	 * Ends the object's own thread once the event it is handling, if any, is done.
	 */
	protected void stopThread()
	{
		Thread thread = _thread;
		// Cleared before the interrupt so that the loop check fails and later events take the
		// caller path.
		_thread = null;
		if (null != thread)
		{
			thread.interrupt();
		}
	}

	void postEvent(PnmEvent event)
	{
		if (null != _thread)
		{
			// Queued for the object's own thread; the sender returns at once.
			m_threadEvents.add(event);
			return;
		}
		synchronized (m_callerEvents)
		{
			m_callerEvents.add(event);
			if (m_handlingCallerEvents)
			{
				// The sender handling the earlier events handles this one after them
				return;
			}
			m_handlingCallerEvents = true;
		}
		// The sender that found nobody handling drains the queue, including events others add
		// meanwhile; handleEvent runs outside the lock so those senders don't block.
		while (true)
		{
			PnmEvent next;
			synchronized (m_callerEvents)
			{
				next = m_callerEvents.poll();
				if (null == next)
				{
					// Cleared under the same lock as the empty check, so an event added after this
					// starts a new drainer.
					m_handlingCallerEvents = false;
					return;
				}
			}
			handleEvent(next);
		}
	}

	private void handleEvent(PnmEvent event)
	{
		// The first row matching state and event wins; a later row with the same pair is never
		// used.
		String current = m_currentState;
		for (String[] row : m_fsm)
		{
			if (row[0].equals(current) && row[1].equals(event.getEventName()))
			{
				try
				{
					// handleEvent never sets the current state itself; it changes only if setState
					// calls setCurrentState.
					setState(row[2], event.getAttributeValues());
				}
				catch (RuntimeException e)
				{
					// A failing transition is logged and the next event is still handled.
					LOG.error("handleEvent - ", event, " failed in ", this, ": ", e);
				}
				return;
			}
		}
		LOG.error("handleEvent - no transition from ", current, " on ", event, " in ", this, ": dropped");
	}
}
