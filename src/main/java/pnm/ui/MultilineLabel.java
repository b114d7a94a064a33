package pnm.ui;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A label for text over several lines: a transparent, borderless text area whose lines can wrap
 * at word boundaries.
 */
public class MultilineLabel extends JTextArea
{
	private static final long serialVersionUID = 1L;

	public MultilineLabel()
	{
		// It is not opaque and has an empty border, so it looks like a label on its parent's
		// background.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Turns wrapping of long lines (at word boundaries) on or off.
	 */
	public void setWrap(boolean wrap)
	{
		setLineWrap(wrap);
		// The word style has effect only while line wrap is on, so both are switched together.
		setWrapStyleWord(wrap);
	}
}
