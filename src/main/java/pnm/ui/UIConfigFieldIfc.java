package pnm.ui;

/**
 * A configuration field that reports its focus gains to UIFocusGainedListeners.
 */
public interface UIConfigFieldIfc
{
	/**
	 * The listener is told each time the field gains focus.
	 */
	public void addUIFocusListener(UIFocusGainedListener listener);
}
