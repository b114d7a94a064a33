package pnm.ui;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

/**
 Size and layout constraints.  Defines limits and behavior needed
 for the various GUI windows.
 */

public interface UIConstants
{
	/////////////////////////////////////////////////////////////////////////////
	//                                                                         //
	//                            screen size                                  //
	//                                                                         //
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 The default width of the main window for devices with standard PC screens.
	 */
	
	public int DEFAULT_WINDOW_WIDTH = 800;
	
	/**
	 The default height of the main window for devices with standard PC screens.
	 */
	
	public int DEFAULT_WINDOW_HEIGHT = 600;
	
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	public int MIN_WINDOW_WIDTH = 670;
	
	public int MIN_WINDOW_HEIGHT = 440;
	
	/**
	 * The width of the screen.
	 */
	
	public int SCREEN_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width;
	
	/**
	 * The height of the screen.
	 */
	
	public int SCREEN_HEIGHT = Toolkit.getDefaultToolkit().getScreenSize().height;
	
	/**
	 The default X (horizontal) coordinate of the top/left corner of the main 
	 application window, relative to the top/left corner of the screen.
	 */
	
	public int DEFAULT_X_LOCATION = (SCREEN_WIDTH / 2) - (DEFAULT_WINDOW_WIDTH / 2);
	
	
	/**
	 The default Y (vertical) coordinate of the top/left corner of the main 
	 application window, relative to the top/left corner of the screen.
	 */
	
	public int DEFAULT_Y_LOCATION = (SCREEN_HEIGHT / 2) - (DEFAULT_WINDOW_HEIGHT / 2);
	
	
	/**
	 The background color for the main workspace pane background.
	 */
	
	public Color DEFAULT_WORKSPACE_BACKGROUND_COLOR = SystemColor.desktop;
	
	/////////////////////////////////////////////////////////////////////////////
	//                                                                         //
	//                                 images                                  //
	//                                                                         //
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 The location of the image directory for the application
	 */
	
	public String IMAGES_DIR = System.getProperty("global.imagedir", "./images") + "/";
	
	/**
	 Splash screen image.
	 */
	
	public String SPLASH_SCREEN = "splash_screen.png";
	
	/**
	 Close icon image.
	 */
	
	public String CLOSE_ICON = "close.png";
	
	/**
	 The image used as the logo on GUI panels.
	 */
	
	public ImageIcon MOTOROLA_LOGO = ImageFactory.getImage("motorolalogo.gif");
	
	/**
	 Image displayed by default for the app when nothing else is selected.
	 This value can be changed on a per customer basis with "-Dglobal.defaultimage=<IMAGE>.gif".
	 */
	
	public ImageIcon DEFAULT_IMAGE = ImageFactory.getImage(System.getProperty("global.defaultimage", "defaultappimage.gif"));
	
	/**
	 Icon displayed by default for the app when nothing else is available.
	 This value can be changed on a per customer basis with "-Dglobal.defaulticon=<IMAGE>.gif".
	 */
	
	public ImageIcon DEFAULT_ICON = ImageFactory.getIcon(System.getProperty("global.defaulticon", "defaulticon.gif"));
	
	/**
	 This icon indicates that config changes are ready to be committed.
	 */
	
	public ImageIcon MODIFIED_ICON = ImageFactory.getIcon("state_mark.gif");
	
	/**
	 This icon indicates that there is no pending change to commit.
	 */
	
	public ImageIcon CLEAR_ICON = ImageFactory.getIcon("state_default.gif");
	
	/**
	 This icon indicates that errors occurred and it is impossible to
	 commit the current change.
	 */
	
	public ImageIcon ERROR_ICON = ImageFactory.getIcon("state_fail.gif");
	
	
	/**
	 This icon is used to note the special marker to indicate that a row in a
	 table is new.
	 */
	
	public ImageIcon NEW_ROW_ICON = ImageFactory.getIcon("new_item.gif");
	
	/**
	 * This icon has no slot in the indicator cache of UIConfigGroup.
	 */
	public ImageIcon ITEM_DELETED_ICON = ImageFactory.getIcon("deleted.gif");
	
	/**
	 This icon is used to note the special marker to indicate that a row in a
	 table is new, but the row is not complete.
	 */
	
	public ImageIcon NEW_ROW_ERROR_ICON = ImageFactory.getIcon("new_item_fail.gif");
	
	/////////////////////////////////////////////////////////////////////////////
	//                                                                         //
	//                              resource bundles                           //
	//                                                                         //
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 Symbol used to identify the message resource bundle.
	 This is used as an opaque identifier for the resource bundle
	 when it is used for translation.
	 */
	
	public int MESSAGE_BUNDLE = 0;
	
	/**
	 Symbol used to identify the operation label resource bundle.
	 This is used as an opaque identifier for the resource bundle
	 when it is used for translation.
	 */
	
	public int OPERATIONS_BUNDLE = 1;
	
	/**
	 Symbol used to identify the frame title resource bundle.
	 This is used as an opaque identifier for the resource bundle
	 when it is used for translation.
	 */
	
	public int TITLES_BUNDLE = 2;
	
	/**
	 Symbol used to identify the field label resource bundle.
	 This is used as an opaque identifier for the resource bundle
	 when it is used for translation.
	 */
	
	public int FIELD_BUNDLE = 3;
	
	/**
	 Symbol used to identify the object type resource bundle.
	 This is used as an opaque identifier for the resource bundle
	 when it is used for translation.
	 */
	
	public int OBJ_TYPES_BUNDLE = 4;
	
	/**
	 * The bundle IDs are not contiguous, so code that maps an ID to a bundle cannot assume a dense
	 * range.
	 */
	public int TOOLTIP_BUNDLE = 6;
	
	public int STATUS_TEXT_BUNDLE = 7;
	
	public int CONTEXT_HELP_BUNDLE = 8;
	
	public int CONTEXTHELP_TEXT_BUNDLE = 12;
	
	/////////////////////////////////////////////////////////////////////////////
	//                                                                         //
	//                             menu building                               //
	//                                                                         //
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 When constructing menus, this opcode indicates that a pulldown
	 menu with a top-level heading on the toolbar is desired.
	 */
	
	public int PULLDOWN_MENU = 0;
	
	/**
	 When constructing menus, this opcode indicates that a popup
	 menu that floats is desired.
	 */
	
	public int POPUP_MENU = 1;
	
	/////////////////////////////////////////////////////////////////////////////
	//                                                                         //
	//                             miscellaneous                               //
	//                                                                         //
	/////////////////////////////////////////////////////////////////////////////
	
	public int MAX_TOOLTIP_LEN = 30;
	public int MIN_COL_WIDTH = 50;
	public String NO_MODIFICATION = "no_modification";
}  // end of interface
