package pnm.ui;

/**
 * A field or button that is told when another one in its window has gained focus.
 */
public interface UIFocusLostListener
{
	/**
	 * Called without arguments, so the field is not told which field took focus.
	 */
	public void fieldFocusLost();
}
