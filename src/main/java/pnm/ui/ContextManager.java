package pnm.ui;

import pnm.util.PnmLogger;

/**
 * Enables and disables the main window's action items (menu items, tool bar items, buttons) for
 * the selection context: 0 nothing selected, 1 a navigation tree node, 2 several items, 3 one
 * item. Only the items that act on what a selection opens depend on it; the others (help, About,
 * status and tool bar toggles, exit) stay enabled in every context.
 */
public class ContextManager
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ContextManager.class);

	/**
	 * Items that need a selected node: the windows they act on exist only once a node is opened.
	 */
	private static final String[] NODE_ITEMS = { "Tile_Windows" };

	public static void evaluateContext(PnmWindowIfc window, int context)
	{
		LOG.enter("evaluateContext", window, Integer.valueOf(context));
		for (String item : NODE_ITEMS)
		{
			// Only context 0 disables the items; 1, 2, 3 and any other number enable them.
			if (context == 0)
			{
				window.disableActionItem(item);
			}
			else
			{
				window.enableActionItem(item);
			}
		}
		LOG.exit("evaluateContext");
	}
}
