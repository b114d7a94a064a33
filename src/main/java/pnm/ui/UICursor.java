package pnm.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 Creates the custom help cursor for the application.
 */

public class UICursor
{
	/**
	 The icon of the custom cursor (visual feedback change while in a window area
	 where it is useful to provide special help).
	 */
	
	private static final ImageIcon ICON = new ImageIcon("images/cursor.gif");
	
	private UICursor() {};
	
	/**
	 Constructs and returns a cursor based on the predefined icon.
	 
	 @return Cursor constructed
	 */
	
	public static Cursor create()
	{
		// The hotspot is at (1,1), near the top-left of the image. The image path is relative, so
		// it resolves against the process working directory, not against IMAGES_DIR.
		return Toolkit.getDefaultToolkit().createCustomCursor(ICON.getImage(), new Point(1, 1), "HelpCursor");
	}
	
} // end of class
