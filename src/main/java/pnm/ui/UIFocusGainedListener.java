package pnm.ui;

import java.awt.Component;

/**
 * Told by a field or button that it has gained focus; the window uses it to tell the previous
 * focus client that it lost focus.
 */
public interface UIFocusGainedListener
{
	/**
	 * The client is later told through fieldFocusLost when another field gains focus.
	 */
	public void fieldFocusGained(UIFocusLostListener client, Component owner);
}
