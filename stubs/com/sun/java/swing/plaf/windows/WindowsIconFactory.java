/*
 * Small replacement for the Windows-only JDK class com.sun.java.swing.plaf.windows.WindowsIconFactory,
 * written from its one caller (pnm.ui.UINavigator's desktop manager), with only the three frame
 * button icons it calls. They are taken from the current look and feel's internal frame icons.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.Icon;
import javax.swing.UIManager;

public class WindowsIconFactory
{
	/** The icon of the button that iconifies a frame. */
	public static Icon createFrameIconifyIcon()
	{
		// Here and in the two methods below, null comes back when the look and feel has no such
		// key, unlike the JDK class, which always gives an icon.
		return UIManager.getIcon("InternalFrame.iconifyIcon");
	}

	/** The icon of the button that restores a maximized frame. */
	public static Icon createFrameMinimizeIcon()
	{
		return UIManager.getIcon("InternalFrame.minimizeIcon");
	}

	/** The icon of the button that maximizes a frame. */
	public static Icon createFrameMaximizeIcon()
	{
		return UIManager.getIcon("InternalFrame.maximizeIcon");
	}
}
