package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import pnm.util.Translator;

/**
 * UISplash.java is a class that creates a Splash screen.
 */
public class UISplash extends JFrame
{

    /** Changes this field when this class is changed */
    private static final long serialVersionUID = -8060190782889594420L;

    /**
     * Null unless the splash was created with showProgBar true. resetProgressBar and
     * updateProgressBar then fail.
     */
    private JProgressBar progressBar;

    private JLabel progressLabel;

    /**
     * Static handle to the most recently constructed splash, so other code can reach it without
     * passing a reference around.
     */
    private static UISplash splashScreen;

    /**
     * Code for the window class.
     * 
     * @param titleKey  the key to the window title string
     * @param version
     * @param copyright
     * @param imageName
     * @param iconName
     * @param showProgBar
     */
    public UISplash(final String titleKey, String version,
        final String copyright, final String imageName, final String iconName,
        final boolean showProgBar) {
        JPanel leftContPanel = new JPanel();
        ImageIcon splashImageIcon = ImageFactory.getImage(imageName);
        ImageIcon icon = ImageFactory.getIcon(iconName);
        leftContPanel.add(new JLabel(splashImageIcon, JLabel.CENTER),
            BorderLayout.SOUTH);
        setIconImage(icon.getImage());

        JPanel middlePanel = new JPanel();
        middlePanel.setLayout(new BorderLayout());
        middlePanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        // The translated title is used both as the heading text and as the window title.
        String label = Translator.defaultTranslate(2,
            titleKey);
        JLabel appLabel = new JLabel(label);
        appLabel.setHorizontalAlignment(JLabel.CENTER);
        appLabel.setVerticalAlignment(JLabel.CENTER);
        appLabel.setFont(new Font(appLabel.getFont().getName(), Font.BOLD,
            appLabel.getFont().getSize() * 2));
        middlePanel.add(appLabel);

        JPanel rollStatsContainer = new JPanel();

        rollStatsContainer.setLayout(new GridLayout(2, 1));
        rollStatsContainer.setBorder(new EtchedBorder());

        // strip a leading "R" from the version
        if (version != null) {
            // A leading "R" is removed before display: "R5.1" shows as "Version: 5.1". A null
            // version shows as "null".
            if (version.startsWith("R")) {
                version = version.substring(1);
            }
        }

        JLabel versionLabel = new JLabel(" Version: " + version,
            JLabel.TRAILING);
        versionLabel.setHorizontalAlignment(JLabel.LEFT);
        Font font = new Font(versionLabel.getFont().getName(), Font.BOLD,
            versionLabel.getFont().getSize() + 4);
        versionLabel.setFont(font);

        JPanel rollStatsPanel = new JPanel();
        rollStatsPanel.setLayout(new GridLayout(2, 1));

        rollStatsPanel.add(new JLabel(
            " Copyright: " + copyright
                + " Example Company, Inc. ", JLabel.LEFT));
        rollStatsPanel.add(new JLabel(" All rights reserved. ", JLabel.LEFT));

        rollStatsContainer.add(versionLabel);
        rollStatsContainer.add(rollStatsPanel);

        Box middelContPanel = new Box(BoxLayout.Y_AXIS);
        JLabel glueLabel = new JLabel();

        // Set the glue filler of the middelContPanel to the preferred size
        // of the rollStatsContainer.
        glueLabel.setPreferredSize(rollStatsContainer.getPreferredSize());
        middelContPanel.add(glueLabel);
        middelContPanel.add(Box.createVerticalStrut(25));
        middelContPanel.add(middlePanel);
        middelContPanel.add(Box.createVerticalStrut(25));
        middelContPanel.add(rollStatsContainer);

        Box contentBox = new Box(BoxLayout.X_AXIS);
        contentBox.add(leftContPanel);
        contentBox.add(Box.createHorizontalStrut(5));
        contentBox.add(middelContPanel);

        // logo above the content
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(new JLabel(UIConstants.MOTOROLA_LOGO, JLabel.LEFT),
            BorderLayout.NORTH);
        contentPanel.add(contentBox, BorderLayout.CENTER);

        JPanel bordPanel = new JPanel();
        bordPanel.setBorder(new EtchedBorder());

        bordPanel.add(contentPanel);

        JPanel southContPanel = new JPanel();
        southContPanel.setLayout(new BorderLayout());

        if (showProgBar) {
            JPanel progBarPanel = new JPanel();

            progBarPanel.setLayout(new GridLayout(1, 2));
            progBarPanel.setBorder(new EtchedBorder());

            progressBar = new JProgressBar();
            progressBar.setStringPainted(true);

            progressLabel = new JLabel("");

            progBarPanel.add(progressLabel);
            progBarPanel.add(progressBar);
            southContPanel.add(progBarPanel, BorderLayout.CENTER);
        }

        String tmpString =
            " This program is protected by U.S. and international copyright laws as described in Help About.";

        JLabel statusLabel = new JLabel(tmpString, JLabel.CENTER);
        Font statusFont = new Font(statusLabel.getFont().getName(),
            Font.PLAIN, statusLabel.getFont().getSize() - 2);
        statusLabel.setFont(statusFont);
        southContPanel.add(statusLabel, BorderLayout.SOUTH);

        JPanel southPanel = new JPanel();

        southPanel.setLayout(new BorderLayout());
        southPanel.add(bordPanel, BorderLayout.CENTER);
        southPanel.add(southContPanel, BorderLayout.SOUTH);

        getContentPane().add(southPanel);

        setTitle(label);

        // force the window to be resized as small is possible
        pack();
        // pack() has already sized the window to fit its content, so the window is fixed at that
        // size.
        setResizable(false);

        // The static handle is set before the window is shown, so it is already assigned while the
        // window becomes visible.
        splashScreen = this;

        // center the window
        setLocation(UIConstants.SCREEN_WIDTH / 2 - getSize().width / 2,
            UIConstants.SCREEN_HEIGHT / 2 - getSize().height / 2);

        // show the screen
        setVisible(true);

        // set the cursor to wait
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Get the most recently created instance of the splash screen.
     * 
     * @return
     *     The active UISplash, if instantiated, otherwise null
     */
    public static UISplash getSplashScreen() {
        return splashScreen;
    }

    /**
     * Clears the progress label and resets the progress bar.
     */
    public void resetProgressBar() {
        // Both methods here assume the progress bar exists, which holds only when showProgBar was
        // true.
        progressLabel.setText("");
        progressBar.setValue(0);
    }

    /**
     * Updates the progress label and the progress bar.
     * 
     * @param text
     * @param val
     */
    public void updateProgressBar(final String text, final int val) {
        progressLabel.setText(text);
        progressBar.setValue(val);
    }
}
