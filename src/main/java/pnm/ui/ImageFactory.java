package pnm.ui;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

import pnm.util.PnmLogger;

/**
 * Loads images and icons by file name from UIConstants.IMAGES_DIR. A file that is missing or
 * cannot be read gives an empty (transparent 1x1) icon, never null.
 */
public class ImageFactory
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ImageFactory.class);

	/**
	 * Loads an image such as a logo or splash picture.
	 */
	public static ImageIcon getImage(String name)
	{
		return load(name);
	}

	/**
	 * Loads an image and sets the observer that is told about its animation frames.
	 */
	public static ImageIcon getImage(String name, ImageObserver observer)
	{
		ImageIcon icon = load(name);
		// The observer is set on whichever icon load returns, the placeholder included.
		icon.setImageObserver(observer);
		return icon;
	}

	/**
	 * Loads a small icon for a window, tool bar button or indicator.
	 */
	public static ImageIcon getIcon(String name)
	{
		return load(name);
	}

	/*
	 * UIConstants calls this class while it initialises, so the directory is read here on each call
	 * and this class keeps no static state that depends on UIConstants.
	 */
	private static ImageIcon load(String name)
	{
		String path = UIConstants.IMAGES_DIR + name;
		// The ImageIcon constructor waits for the load, so the status is final here.
		ImageIcon icon = new ImageIcon(path);
		// Any status but COMPLETE, errored or aborted, gives the placeholder, so callers never get
		// null.
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
		{
			LOG.warn("load - image not found or unreadable: " + path);
			// A new ARGB image has all pixels 0, so the placeholder is fully transparent.
			icon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}
		return icon;
	}
}
