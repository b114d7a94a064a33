package pnm.ui;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs window operations off the event dispatch thread, each on a pooled daemon thread, optionally
 * after a delay. Operations may run at the same time; UIWindow keeps a tool bar operation to one
 * running instance itself.
 */
public enum WindowExecutorService
{
	INSTANCE;

	private final AtomicInteger m_threadCount = new AtomicInteger();

	/**
	 * A cached pool makes threads on demand and reuses idle ones, so no operation waits for
	 * another to finish.
	 */
	private final ExecutorService m_executor = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "WindowExecutor-" + m_threadCount.incrementAndGet());
		// Daemon threads keep an unfinished operation from holding the JVM open when the program
		// ends.
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Runs the task after delayMs milliseconds (at once when delayMs is 0 or less).
	 */
	public void execute(Runnable task, long delayMs)
	{
		if (delayMs > 0)
		{
			// When due, the delay timer hands the task to the pool, so it also runs on a
			// WindowExecutor thread.
			CompletableFuture.delayedExecutor(delayMs, TimeUnit.MILLISECONDS, m_executor).execute(task);
		}
		else
		{
			m_executor.execute(task);
		}
	}
}
