package pnm.util;

/**
 * Told of the selection in the navigation tree and in the workspace.
 */
public interface PnmApplicationIfc
{
	public void nodeSelected(String nodeName);

	public void itemSelected(Object item);

	/**
	 * Several workspace items selected at once; itemSelected reports a single one.
	 */
	public void itemsSelected(Object[] items);

	public int getContext();

	public String getSelectedNode();

	public Object getSelectedItem();

	public Object[] getSelectedItems();
}
