package pnm.util;

/**
 * Raised by the engine when a load or save cannot go on. The flag marks a message that is a
 * translation code rather than plain text.
 */
public class EngineUtilitiesException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EngineUtilitiesException(String message)
	{
		super(message);
	}

	/**
	 * Keeps the message as given, as the one-argument constructor does.
	 */
	public EngineUtilitiesException(boolean translatable, String message)
	{
		super(message);
	}
}
