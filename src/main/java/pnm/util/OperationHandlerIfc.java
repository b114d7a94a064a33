package pnm.util;

/**
 * Handles a menu, tool bar or button operation. Implementations are loaded by class name, so they
 * need a public no-argument constructor.
 */
public interface OperationHandlerIfc
{
	/**
	 * One handler may serve several operations; operationName tells which one was chosen.
	 */
	public void operationSelected(String operationName, Object source);
}
