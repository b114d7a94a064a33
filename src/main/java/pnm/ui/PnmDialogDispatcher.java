/*
 * Receives translated info, warning and error text from PnmDialog in place of modal message boxes.
 */
package pnm.ui;

public interface PnmDialogDispatcher {

	public void dispatchError(String message);
	public void dispatchWarning(String message);
	public void dispatchWarning(String message, boolean overrideOnDuplicate);
	public void dispatchInfo(String message);
	public void dispatchInfo(String message, boolean overrideOnDuplicate);

}
