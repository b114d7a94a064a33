/*
 * Builds and shows a small utility window that renders HTML help text next to where the mouse was
 * clicked. create turns the event point into screen coordinates, moves 10 pixels away from it, and
 * flips the window to the other side of the cursor when it would run past the screen edge. One
 * static field holds the last window created, so each call disposes the earlier window when it is
 * still enabled. Activated hyperlinks are turned into a URI string and handed to LinkRunner.
 */
package pnm.ui.contexthelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import pnm.ui.LinkRunner;
import pnm.util.PnmLogger;

/**
 * Drawing frame for context help window.
 *
 */
public class ContextHelpFrame {
    /**
     * Logger.
     */
    private final static PnmLogger LOG = PnmLogger.getPnmLogger(ContextHelpFrame.class);

    /**
     * Default size for the frame.
     */
    private static final int DEFAULT_CTX_FRAME_WIDTH = 400;

    /**
     * Default size for the frame.
     */
    private static final int DEFAULT_CTX_FRAME_HEIGHT = 300;

    /**
     * Default background color.
     */
    private static final Color DEFAULT_BACKGROUND_COLOR = Color.getHSBColor(15.0f, 3.0f, 99.0f);

    /**
     * Main frame for context help.
     */
    private static JFrame contextHelpFrame;

    /**
     * Creation and drawing context help frame.
     *
     * @param event       This is the mouse event.
     * @param component   This is the where the context help is drawn.
     * @param text        Context help for element.
     * @param compName    This is the name of element with context help.
     */
    public static void create(MouseEvent event, JComponent component, String text, String compName) {
        HTMLEditorKit kit = new HTMLEditorKit();
        Document doc = kit.createDefaultDocument();
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setBackground(DEFAULT_BACKGROUND_COLOR);
        editorPane.setEditorKit(kit);
        editorPane.setDocument(doc);
        editorPane.setText(text);
        // Moving the caret to 0 after setText keeps the view scrolled to the start of the help
        // text.
        editorPane.setCaretPosition(0);
        editorPane.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent hle) {
                if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                    // An empty string reaches LinkRunner when the link has neither a URL nor a
                    // description; if the canonical path fails, the trimmed description is passed
                    // as is.
                    String uri = "";
                    if (hle.getURL() != null){
                         uri = hle.getURL().toString();
                    } else if (hle.getDescription() != null) {
                        // Links without a resolvable URL are treated as paths under the
                        // pnm.help.dir system property, or the current directory when it is unset;
                        // for example, description " a.html " with dir "/help" becomes
                        // "/help/a.html".
                        String path = System.getProperty("pnm.help.dir", ".");
                        try {
                            uri = hle.getDescription().trim();
                            uri = new File(path, uri).getCanonicalPath();
                        } catch (IOException e) {
                            LOG.error("Cannot not create canonical path to " + uri);
                        }
                    }

                    LinkRunner start = new LinkRunner(uri);
                    start.execute();
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(editorPane);
        JFrame ctxHelpFrame = new JFrame();
        ctxHelpFrame.setTitle(compName);
        ctxHelpFrame.setType(Window.Type.UTILITY);
        ctxHelpFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
        ctxHelpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        Dimension size = new Dimension(ContextHelpFrame.DEFAULT_CTX_FRAME_WIDTH,
                                          ContextHelpFrame.DEFAULT_CTX_FRAME_HEIGHT);
        ctxHelpFrame.setSize(size);
        ctxHelpFrame.setMaximumSize(size);
        ctxHelpFrame.setPreferredSize(size);
        Point point = event.getPoint();
        SwingUtilities.convertPointToScreen(point, component);
        // Example: with a screen 1920 wide and a click at x=1700, xpos is 1710; 1710+400 exceeds
        // 1920, so xpos becomes 1300 and the frame's right edge sits 10 pixels left of the cursor.
        int xpos = (int) point.getX() + 10;
        int ypos = (int) point.getY() + 10;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        if (xpos + DEFAULT_CTX_FRAME_WIDTH > screen.getWidth()) {
            xpos = xpos - 10 - DEFAULT_CTX_FRAME_WIDTH;
        }
        if (ypos + DEFAULT_CTX_FRAME_HEIGHT > screen.getHeight()) {
            ypos = ypos - 10 - DEFAULT_CTX_FRAME_HEIGHT;
        }
        ctxHelpFrame.setLocation(xpos, ypos);
        // The replacement happens before the new frame is shown, so the new frame is never the one
        // disposed.
        if (ContextHelpFrame.contextHelpFrame != null && ContextHelpFrame.contextHelpFrame.isEnabled()) {
            ContextHelpFrame.contextHelpFrame.dispose();
        }
        ContextHelpFrame.contextHelpFrame = ctxHelpFrame;
        // pack sizes the frame from its preferred size, which was set to 400x300 above.
        ctxHelpFrame.pack();
        ctxHelpFrame.setVisible(true);
    }

}

// EOF
