package pnm.ui;

/**
 * Builds a window from a definition (for example UIWindowXMLDriver); UIWindow.buildUIWindow and
 * XNavigator call it.
 */
public interface UIWindowDriverIfc
{
	/**
	 * For UIWindowXMLDriver, loadData must have returned true before this is called.
	 */
	public PnmWindowIfc buildWindow();
}
