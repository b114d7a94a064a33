/*
 * Shows modal Swing message, confirmation, yes/no and input dialogs, plus an undecorated About
 * window painted over a splash image. Every dialog method first checks the shared batch-mode flag
 * and, when it is set, only logs the translated text. Next, info, warning and error hand the text
 * to an installed dispatcher instead of opening a box. Otherwise one static lock allows a single
 * dialog at a time: most methods call tryLock and skip the dialog with a logged warning when the
 * lock is held, while confirm with a JLabel waits for it. The About window keeps its images,
 * panel, frame and open flag in static fields shared with the mouse adapter, which hit-tests
 * clicks at the same coordinates the painter draws at.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.AttributedString;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import pnm.config.misc.Constants;
import pnm.util.PnmLogger;
import pnm.util.Translator;

public class PnmDialog implements Constants {
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmDialog.class);

	/**
	 * When true, every dialog method logs its message instead of showing anything; setBatchMode
	 * and setGUIMode toggle it.
	 */
	private static boolean runningBatchMode = false;

	/**
	 * When non-null, info, warning and error send translated text here rather than to a
	 * JOptionPane; confirmation and input dialogs ignore it.
	 */
	private static PnmDialogDispatcher dialogDispatcher = null;

	// only allow one dialog box open at a time
	private static final ReentrantLock lock = new ReentrantLock();

	/**
	 * Loaded when the About frame is built; its width anchors the close icon and both links in
	 * painting and in hit-testing.
	 */
	private static BufferedImage aboutBoxImage = null;
	private static BufferedImage closeImage = null;
	private static JPanel aboutBoxPanel = null;
	private static JFrame frame = null;

	/**
	 * The close icon sits 11 px in from the right edge and 5 px down: drawn at x = imageWidth -
	 * closeWidth - 11, y = 5.
	 */
	private static final int xCloseIconMove = 11;
	private static final int yCloseIconMove = 5;
	private static final int xMargin = 30;

	/**
	 * True from building the About frame until ESC or the close icon disposes it; while true,
	 * about re-shows the existing frame.
	 */
	private static boolean aboutOpened = false;

	/**
	 * With image width W, Legal Notices spans x from W-106 to W-30 and Supported Devices spans
	 * W-224 to W-122, leaving the 16 px gap between them.
	 */
	private static final int legalNoticesLinkWidth = 76;
	private static final int supportedDevicesLinkWidth = 102;
	private static final int gapBetweenLinks = 16;
	private static final int hyperLinksHeight = 14;
	/**
	 * Baseline shared by both links; the hit tests use the band y 354 to 372, which covers the
	 * text above this baseline and its underline.
	 */
	private static final int yHyperLinksPosition = 370;

	/**
	 * A single instance is registered as both mouse and motion listener on the About frame.
	 */
	private static MouseAdapter mouseAdapter = new ActionMouseAdapter();

	private static class ActionMouseAdapter extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Closing also clears aboutOpened, so the next about call loads the images and builds
			// a new frame.
			if (isCursorInsideCloseField(e.getX(), e.getY())) {
				frame.dispose();
				aboutOpened = false;
			}
			if (isCursorInsideLegacyNoticesHyperLinkField(e.getX(), e.getY())) {
				createAndOpenExternalLink("css.legalnotices", "Legacy Notices");
			}
			if (isCursorInsideSupportedDevicesHyperLinkField(e.getX(), e.getY())) {
				createAndOpenExternalLink("css.supporteddevices", "Supported Devices");
			}
		}

		/**
		 * Resolves the file named by the given system property against pnm.help.dir, or the
		 * working directory when that is unset, and opens it through LinkRunner; if
		 * getCanonicalPath fails the error is logged and the empty uri is passed on.
		 */
		private void createAndOpenExternalLink(String property, String name) {
			String pnmHelpDir = System.getProperty("pnm.help.dir", ".");
			String link = System.getProperty(property);
			String uri = "";
			try {
				File file = new File(pnmHelpDir, link);
				uri = file.getCanonicalPath();
			} catch (IOException e) {
				LOG.error("Cannot not create link for " + name);
			}
			LinkRunner linkRunner = new LinkRunner(uri);
			linkRunner.execute();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			if (isCursorInsideLegacyNoticesHyperLinkField(e.getX(), e.getY())
					|| isCursorInsideSupportedDevicesHyperLinkField(e.getX(), e.getY())) {
				// Updated on each motion event, so the cursor switches back as soon as the pointer
				// leaves a link band.
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				e.getComponent().setCursor(Cursor.getDefaultCursor());
			}
		}

		/**
		 * Inclusive box around the painted close icon; with a 600 px wide image and a 20x20 icon
		 * it covers x 569 to 589 and y 5 to 25.
		 */
		private boolean isCursorInsideCloseField(int x, int y) {
			return x >= aboutBoxImage.getWidth() - closeImage.getWidth() - xCloseIconMove
					&& x <= aboutBoxImage.getWidth() - xCloseIconMove
					&& y >= yCloseIconMove
					&& y <= (closeImage.getHeight() + yCloseIconMove);
		}

		private boolean isCursorInsideLegacyNoticesHyperLinkField(int x, int y) {
			return x >= aboutBoxImage.getWidth() - xMargin - legalNoticesLinkWidth
					&& x <= aboutBoxImage.getWidth() - xMargin
					&& y >= 354
					&& y <= 372;
		}

		private boolean isCursorInsideSupportedDevicesHyperLinkField(int x, int y) {
			return x >= aboutBoxImage.getWidth() - xMargin - legalNoticesLinkWidth - gapBetweenLinks
					- supportedDevicesLinkWidth
					&& x <= aboutBoxImage.getWidth() - xMargin - legalNoticesLinkWidth
							- gapBetweenLinks
					&& y >= 354
					&& y <= 372;
		}
	}

	/**
	 * Shows OK/Cancel; OK yields true because OK_OPTION and YES_OPTION are both 0. Returns false
	 * in batch mode, when the lock is held, on an exception, and on Cancel or window close.
	 */
	public static boolean confirm(Object parent, String message) {
		boolean result = false;

		if (runningBatchMode) {
			LOG.error("confirm - Cannot Confirm: " + Translator.defaultTranslate(0, message));
			return false;
		}

		if (lock.tryLock()) {
			try {
                result = (JOptionPane.showConfirmDialog(getParentDialogWindow(parent),
                        Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, "Confirmation"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION);
			} catch (Exception e) {
				LOG.error("Confirm dialog exception: ", e);
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("Confirm dialog warning: the lock is already held by another thread");
		}

		return result;
	}

	/**
	 * The JLabel is shown as given, not translated, and lock() blocks until any other holder
	 * releases instead of skipping; the ReentrantLock lets the same thread nest dialogs.
	 */
	public static boolean confirm(Object parent, JLabel message) {
		boolean result = false;

		if (runningBatchMode) {
			LOG.error("confirm - Cannot Confirm: " + message.getText());
			return false;
		}

		lock.lock();
		try {
			int confirm = JOptionPane.showConfirmDialog(getParentDialogWindow(parent), message,
					Translator.defaultTranslate(0, "Confirmation"), JOptionPane.OK_CANCEL_OPTION);

			result = (confirm == JOptionPane.YES_OPTION);
		} catch (Exception e) {
			LOG.error("Confirm dialog exception: ", e);
		} finally {
			lock.unlock();
		}

		return result;
	}

	/**
	 * True only when Yes is chosen; No, closing the window, batch mode, a held lock or an
	 * exception all give false.
	 */
	public static boolean showYesNoDialog(Object parent, String message, String title) {
		boolean result = false;

		if (runningBatchMode) {
			LOG.error("showYesNoDialog - Cannot Confirm: " + Translator.defaultTranslate(0, message));
			return false;
		}

		if (lock.tryLock()) {
			try {
                result = (JOptionPane.showConfirmDialog(getParentDialogWindow(parent),
                        Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, title), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
			} catch (Exception e) {
                LOG.error("showYesNoDialog dialog exception: ", e);
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("showYesNoDialog dialog warning: the lock is already held by another thread");
		}

		return result;
	}

	/**
	 * Tells apart why no answer came: BATCH_MODE, DIALOG_LOCKED, CLOSED_OPTION on an exception,
	 * otherwise the JOptionPane code mapped by fromCode, so closing the window (-1) gives
	 * CLOSED_OPTION.
	 */
	public static DialogOption showYesNoDialogWithBreakOps(Object parent, String message,
			String title) {
		int optType = JOptionPane.YES_NO_OPTION;
		if (runningBatchMode) {
			LOG.error("showYesNoDialogWithBreakOps - Cannot Confirm: " + Translator.defaultTranslate(0, message));
			return DialogOption.BATCH_MODE;
		}

		DialogOption result = null;
		if (lock.tryLock()) {
			try {
				int option = JOptionPane.showConfirmDialog(getParentDialogWindow(parent),
						Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, title), optType);
				result = DialogOption.fromCode(option);
			} catch (Exception e) {
				LOG.error("showYesNoDialogWithBreakOps dialog exception: ", e);
				result = DialogOption.CLOSED_OPTION;
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("showYesNoDialogWithBreakOps dialog warning: the lock is already held by another thread");
			result = DialogOption.DIALOG_LOCKED;
		}
		return result;
	}

	/**
	 * Returns the chosen selection, or null on Cancel, in batch mode, when the lock is held or on
	 * an exception; with selections null JOptionPane offers a text field instead of a list.
	 */
	public static String showInputDialog(Object parent, String message, String title, String[] selections, String defaultValue) {

		String result = null;
		if (runningBatchMode) {
			LOG.error("showYesNoDialog - Cannot Confirm: " + Translator.defaultTranslate(0, message));
		} else {
			if (lock.tryLock()) {
				try {
					result = (String) JOptionPane.showInputDialog(getParentDialogWindow(parent),
							Translator.defaultTranslate(0, message),
							Translator.defaultTranslate(0, title),
							JOptionPane.QUESTION_MESSAGE, null, selections, defaultValue);
				} catch (Exception e) {
					LOG.error("showInputDialog dialog exception: ", e);
				} finally {
					lock.unlock();
				}
			} else {
				LOG.warn("showInputDialog dialog warning: the lock is already held by another thread");
			}
		}
		return result;
	}

	/**
	 * The dispatcher path uses the one-argument dispatchInfo, so no duplicate flag is passed for
	 * info messages.
	 */
	public static void info(final Object parent, final String message) {
		if (runningBatchMode) {
			LOG.error("info - Information: " + Translator.defaultTranslate(0, message));
			return;
		}

		if (null != dialogDispatcher) {
			dialogDispatcher.dispatchInfo(Translator.defaultTranslate(0, message));
			return;
		}

		if (lock.tryLock()) {
			try {
                JOptionPane.showMessageDialog(getParentDialogWindow(parent),
                        Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, "Information"), JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				LOG.error("Info dialog exception: ", e);
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("Info dialog warning: the lock is already held by another thread");
		}
	}

	/**
	 * Defaults overrideOnDuplicate to true.
	 */
	public static void warning(final Object parent, final String message) {
		warning(parent, message, true /* overrideOnDuplicate */);
	}

	/**
	 * overrideOnDuplicate reaches only the dispatcher; the JOptionPane path ignores it.
	 */
	public static void warning(final Object parent, final String message, boolean overrideOnDuplicate) {
		if (runningBatchMode) {
			LOG.error("warning - " + Translator.defaultTranslate(0, message));
			return;
		}

		if (null != dialogDispatcher) {
			dialogDispatcher.dispatchWarning(Translator.defaultTranslate(0, message), overrideOnDuplicate);
			return;
		}

		if (lock.tryLock()) {
			try {
                JOptionPane.showMessageDialog(getParentDialogWindow(parent),
                        Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, "Warning"), JOptionPane.WARNING_MESSAGE);
			} catch (Exception e) {
				LOG.error("Warning dialog exception: ", e);
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("Warning dialog warning: the lock is already held by another thread");
		}
	}

	/**
	 * The cast requires parent to be a Component or null; null lets JOptionPane use its shared
	 * default frame. A UIInternalFrame whose associated window is set parents the dialog to that
	 * window's JInternalFrame instead.
	 */
	private static Component getParentDialogWindow(Object parent) {
        Component parentComponet = (Component)parent;

        if(parent instanceof UIInternalFrame) {
            UIInternalFrame internalFrame = (UIInternalFrame) parent;
            if(internalFrame.getAssociatedNewGuiWnd() != null) {
                parentComponet = internalFrame.getAssociatedNewGuiWnd().getJInternalFrame();
            }
        }

        return parentComponet;
	}

	/**
	 * Same flow as info and warning: batch log, then dispatcher, then a lock-guarded error box.
	 */
	public static void error(final Object parent, final String message) {
		if (runningBatchMode) {
			LOG.error("error - " + Translator.defaultTranslate(0, message));
			return;
		}

		if (null != dialogDispatcher) {
			dialogDispatcher.dispatchError(Translator.defaultTranslate(0, message));
			return;
		}

		if (lock.tryLock()) {
			try {
                JOptionPane.showMessageDialog(getParentDialogWindow(parent),
                        Translator.defaultTranslate(0, message),
						Translator.defaultTranslate(0, "Error"), JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				LOG.error("Error dialog exception: ", e);
			} finally {
				lock.unlock();
			}
		} else {
			LOG.warn("Error dialog warning: the lock is already held by another thread");
		}
	}

	public static void about(Object parent, final List<String> version, final String copyrightYears) {
		if (aboutOpened) {
			if (frame != null) {
				frame.setLocationRelativeTo(getParentDialogWindow(parent));
				frame.setVisible(true);
			}
		} else {
			try {
				aboutBoxImage = ImageIO.read(new File(UIConstants.IMAGES_DIR + "splash_screen.png"));
				closeImage = ImageIO.read(new File(UIConstants.IMAGES_DIR + "close.png"));
			} catch (IOException e) {
				LOG.warn("Cannot read about box images", e);
			}

			aboutBoxPanel = new JPanel() {
				private static final long serialVersionUID = -5315708206715529595L;

				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					drawAboutBox(g, version, copyrightYears);
				}
			};

			// Sizing the panel to the splash image makes pack give a frame exactly the image's
			// size, which the hit-test coordinates rely on.
			aboutBoxPanel.setPreferredSize(new Dimension(aboutBoxImage.getWidth(), aboutBoxImage.getHeight()));
			initFrame();
            frame.setLocationRelativeTo(getParentDialogWindow(parent));
            frame.setVisible(true);
            aboutOpened = true;
        }
	}

	private static void initFrame() {
		frame = new JFrame();
		frame.setUndecorated(true);
		frame.getContentPane().add(aboutBoxPanel);
		frame.setName("About");
		frame.pack();
		frame.setResizable(false);
		// Centers on the screen using the packed panel size; about then calls
		// setLocationRelativeTo, which replaces this position.
		frame.setLocation(UIConstants.SCREEN_WIDTH / 2 - aboutBoxPanel.getSize().width / 2,
				UIConstants.SCREEN_HEIGHT / 2 - aboutBoxPanel.getSize().height / 2);
		frame.addMouseListener(mouseAdapter);
		frame.addMouseMotionListener(mouseAdapter);

		// Close dialog when press ESC button
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Same effect as clicking the close icon: dispose and clear aboutOpened.
		AbstractAction escapeAction = new AbstractAction() {
			private static final long serialVersionUID = 1134853279429787036L;

			@Override
			public void actionPerformed(ActionEvent ev) {
				frame.dispose();
				aboutOpened = false;
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever component in the frame has focus.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		frame.getRootPane().getActionMap().put("ESCAPE", escapeAction);
	}

	/**
	 * Paints the splash, then the close icon at the spot isCursorInsideCloseField tests. Version
	 * lines start at baseline 150, 20 px apart, so three lines land at 150, 170 and 190; the
	 * warning text follows at 270, 282 and 294.
	 */
	private static void drawAboutBox(Graphics g, List<String> version, final String copyrightYears) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.drawImage(aboutBoxImage, 0, 0, null);
		g2d.drawImage(closeImage, aboutBoxImage.getWidth() - closeImage.getWidth() - xCloseIconMove, yCloseIconMove,
				null);
		Font cssFont = new Font("Arial", Font.PLAIN, 18);
		g2d.setFont(cssFont);
		int initialY = 150;
		for (String line : version) {
			g2d.drawString(line, xMargin, initialY);
			initialY += 20;
		}

		// Write copyright text
		Font copyrightFont = new Font("Arial", Font.PLAIN, 12);
		g2d.setFont(copyrightFont);
		g2d.setColor(Color.WHITE);
		initialY = 270;
		int step = 12;
		g2d.drawString(
				"Warning: This computer program is protected by copyright law and international treaties.",
				xMargin, initialY);
		g2d.drawString(
				"Unauthorized reproduction or distribution of this program, or any portion of it, may result in",
				xMargin, initialY + step);
		g2d.drawString(
				"severe civil and criminal penalties, and will be prosecuted to the maximum extent of the law.",
				xMargin, initialY + 2 * step);
		// Drawn on the left margin at baseline 370, the same baseline as the links on the right.
		g2d.drawString("Copyright " + copyrightYears + " Acme Radio Corp. All Rights Reserved.", xMargin, 370);

		// Write links
		g2d.drawString(
				createUnderlinedString(copyrightFont, "Supported Devices").getIterator(),
				aboutBoxImage.getWidth() - xMargin - legalNoticesLinkWidth - gapBetweenLinks
						- supportedDevicesLinkWidth,
				yHyperLinksPosition);
		g2d.drawString(createUnderlinedString(copyrightFont, "Legal Notices").getIterator(),
				aboutBoxImage.getWidth() - xMargin - legalNoticesLinkWidth, yHyperLinksPosition);
	}

	/**
	 * Carries the font and underline as text attributes, since drawing from an attributed iterator
	 * takes styling from its attributes.
	 */
	private static AttributedString createUnderlinedString(Font font, String text) {

		AttributedString underlinedText = new AttributedString(text);
		underlinedText.addAttribute(TextAttribute.FONT, font);
		underlinedText.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

		return underlinedText;
	}

	/**
	 * Wraps the JOptionPane result codes, plus -2 and -3 for outcomes where no dialog was shown.
	 */
	public static enum DialogOption {
		YES_OR_OK_OPTION(JOptionPane.YES_OPTION), //0
		NO_OPTION(JOptionPane.NO_OPTION), //1
		CANCEL_OPTION(JOptionPane.CANCEL_OPTION), //2
        CLOSED_OPTION(JOptionPane.CLOSED_OPTION), //-1
		BATCH_MODE(-2),
		DIALOG_LOCKED(-3);

		/**
		 * Built once from all constants; Collectors.toMap throws on duplicate keys, so every code
		 * must stay distinct, and fromCode returns null for a code not listed.
		 */
		private static final Map<Integer, DialogOption> codeToEnum = Stream.of(DialogOption.values())
				.collect(Collectors.toMap(DialogOption::getCode, Function.identity()));

		private int code;

		/**
		 * @exception IllegalArgumentException if the specified enum type has
		 *            no constant with the specified name
		 */
		public static DialogOption fromString(String s) {
			// Matches the exact constant name; toString returns that name, so
			// fromString(option.toString()) gives back the same constant.
			return DialogOption.valueOf(s);
		}

		public static DialogOption fromCode(int code) {
			return codeToEnum.get(code);
		}

		private DialogOption(int code) {
			setCode(code);
		}

		private int getCode() {
			return code;
		}

        private void setCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() { return this.name(); }
    }

	/**
	 * Switches every dialog method to logging only, until setGUIMode is called.
	 */
	public static void setBatchMode() {

		runningBatchMode = true;
	}

	public static void setGUIMode() {

		runningBatchMode = false;
	}

	public static PnmDialogDispatcher getDispatcher() {

		return dialogDispatcher;
	}

	/**
	 * Passing null restores direct JOptionPane display for info, warning and error.
	 */
	public static synchronized void setDispatcher(PnmDialogDispatcher dispatcher) {

		dialogDispatcher = dispatcher;
	}
}
