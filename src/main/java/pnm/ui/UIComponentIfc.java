package pnm.ui;

import java.awt.Component;

/**
 * A UI element that hands out the Swing component that shows it.
 */
public interface UIComponentIfc
{
	/**
	 * The Swing component that displays this element.
	 */
	public Component getComponent();
}
