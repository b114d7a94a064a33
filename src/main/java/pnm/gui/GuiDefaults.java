/*
 * Sets application-wide Swing defaults through UIManager: every font default becomes 11-point
 * Tahoma, bold for keys containing "TitledBorder". When applyGuiChanges holds (Windows newer than
 * XP with a visual theme active), it also rewrites color defaults whose key names contain
 * "background" or "selectionforeground" and registers GradientButtonUI as the button delegate.
 * GradientButtonUI reads its gradient and border colors from the constants here. setGuiDefaults
 * affects components created after it runs, because Swing looks delegates and defaults up when a
 * component is built.
 */
package pnm.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import sun.awt.OSInfo;

public class GuiDefaults {

    public static final int GLOBAL_FONT_SIZE = 11;
    public static final String GLOBAL_FONT_FACE_NAME = "Tahoma";
    public static final Color BACKGROUND_COLOR = new Color(250, 250, 250);
    public static final Color BACKGROUND_SELECTION_COLOR = new Color(186, 222, 238);
    public static final Color FOREGROUND_SELECTION_COLOR = new Color(0, 0, 0);

    public static final Color COLOR_BACKGROUND_SELECTION_LIGHT = new Color(196, 226, 239);
    public static final Color COLOR_BACKGROUND_SELECTION_DARK = new Color(163, 188, 198);
    public static final Color COLOR_BACKGROUND_ENABLED_LIGHT = new Color(255, 255, 255);
    public static final Color COLOR_BACKGROUND_ENABLED_DARK_BTN = new Color(208, 208, 208);
    public static final Color COLOR_BACKGROUND_ENABLED_DARK_COMBO = new Color(224, 224, 224);
    public static final Color COLOR_BACKGROUND_DISABLED_BTN_LIGHT = new Color(233, 233, 233);
    public static final Color COLOR_BACKGROUND_DISABLED_BTN_DARK = new Color(217, 217, 217);
    /**
     * Read once, when the class loads, from the look and feel installed at that moment, and null
     * if that look and feel has no such key.
     */
    public static final Color COLOR_BACKGROUND_DISABLED = (Color) UIManager.get("TextField.disabledBackground");
    public static final Color COLOR_BUTTON_BORDER = new Color(160, 160, 160);

    public void setGuiDefaults() {
        // Evaluated once, before the loop, so every key sees the same decision.
        boolean applyGuiChanges = applyGuiChanges();
        Enumeration enumeration = UIManager.getDefaults().keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                // Assumes every key is a String. For example, "TitledBorder.font" becomes Tahoma
                // bold 11, while "Label.font" becomes Tahoma plain 11.
                int fontStyle = ((String) key).indexOf("TitledBorder") == -1 ? Font.PLAIN : Font.BOLD;
                Font font = new Font(GLOBAL_FONT_FACE_NAME, fontStyle, GLOBAL_FONT_SIZE);
                // Wrapping the font as a FontUIResource lets a later look-and-feel change replace
                // it.
                UIManager.put(key, new FontUIResource(font));
            }

            if (applyGuiChanges) {
                // Only Color values whose key contains "background", in any letter case, reach the
                // switch.
                if (value instanceof Color && ((String) key).toLowerCase().indexOf("background") != -1) {
                    switch ((String) key) {
                        // Desktop and tree backgrounds keep their look-and-feel values.
                        case "Desktop.background":
                        case "Tree.background":
                            break;
                        // The progress bar's selection background is forced to black.
                        case "ProgressBar.selectionBackground":
                        case "ProgressBar.selectionForeground":
                            UIManager.put(key, Color.black);
                            break;
                        default:
                            // Text-input components fall through untouched and keep their own
                            // backgrounds.
                            if (((String) key).startsWith("TextField") || ((String) key).startsWith("PasswordField")
                                    || ((String) key).startsWith("FormattedTextField")
                                    || ((String) key).startsWith("Spinner") || ((String) key).startsWith("TextArea")
                                    || ((String) key).startsWith("TextPane")) {
                                // Text input components keep their own background
                            } else if (((String) key).toLowerCase().indexOf("selectionbackground") == -1) {
                                // For example, "Panel.background" becomes (250,250,250), while a
                                // key such as "List.selectionBackground" takes the else branch and
                                // becomes (186,222,238).
                                UIManager.put(key, BACKGROUND_COLOR);
                            } else {
                                UIManager.put(key, BACKGROUND_SELECTION_COLOR);
                            }
                            break;
                    }
                }

                // Runs independently of the background test: any color key containing
                // "selectionforeground" becomes black.
                if (value instanceof Color && ((String) key).toLowerCase().indexOf("selectionforeground") != -1) {
                    UIManager.put(key, FOREGROUND_SELECTION_COLOR);
                }
            }
        }

        if (applyGuiChanges) {
            // Registered by class name; Swing then calls that class's static createUI, which
            // returns its shared instance.
            UIManager.put("ButtonUI", "pnm.gui.GradientButtonUI");
            UIManager.put("InternalFrame.titleFont", new Font("Tahoma", Font.BOLD, 11));
            // Toggle buttons get an empty border.
            UIManager.put("ToggleButton.border", BorderFactory.createEmptyBorder());
        }
    }

    private boolean applyGuiChanges() {
        // Both conditions must hold: a Windows version strictly newer than XP, and a visual theme
        // that is not classic.
        return isWindowsVersionNewerThan(OSInfo.WINDOWS_XP) && !isWindowsClassicLookAndFeel();
    }

    private boolean isWindowsClassicLookAndFeel() {
        // The desktop property can be absent; in that case a message is printed and the check goes
        // on.
        Boolean dprop = (Boolean) Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        if (null == dprop) {
            System.out.println("Null win.xpstyle.themeActive property");
        }
        // A missing property counts as not classic; only an explicit false means classic.
        return null != dprop && !dprop;
    }

    private boolean isWindowsVersionNewerThan(OSInfo.WindowsVersion version) {
        // Strictly greater, so XP itself returns false.
        return OSInfo.getWindowsVersion().compareTo(version) > 0;
    }

}
