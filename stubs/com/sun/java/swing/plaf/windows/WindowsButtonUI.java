/*
 * Small replacement for the Windows-only JDK class com.sun.java.swing.plaf.windows.WindowsButtonUI,
 * written from its one caller (pnm.gui.GradientButtonUI), so the code builds and runs on a JDK
 * without the Windows look and feel. GradientButtonUI uses only the no-argument constructor and
 * paint, installListeners, createButtonListener and uninstallListeners, which BasicButtonUI provides;
 * painting is therefore the basic look and feel's, not the Windows theme's.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

public class WindowsButtonUI extends BasicButtonUI
{
}
