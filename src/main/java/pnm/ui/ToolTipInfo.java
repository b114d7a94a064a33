package pnm.ui;

import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Wraps tool tip text into lines of at most UIConstants.MAX_TOOLTIP_LEN characters (breaking at
 * spaces and at line breaks in the text) and keeps the number of lines and the width of the widest
 * line in pixels for the last text wrapped.
 */
public class ToolTipInfo
{
	private int m_tipSize = 0;
	private int m_maxWidth = 0;

	/**
	 * Splits the text into lines; a word longer than the limit gets a line of its own.
	 */
	public String[] wrapToolTipText(String text, FontMetrics fm)
	{
		ArrayList<String> lines = new ArrayList<String>();
		// The limit -1 keeps trailing empty parts, so text ending in "\n" gives an empty last
		// line.
		for (String paragraph : text.split("\n", -1))
		{
			StringBuilder line = new StringBuilder();
			// Trimming first keeps leading spaces from giving an empty first word. An empty
			// paragraph still gives one empty word, and so one empty line.
			for (String word : paragraph.trim().split(" +"))
			{
				// A word is moved to a new line when the current line, one space and the word
				// together exceed the limit. A line is never left empty, so an over-long word
				// stands alone.
				if (line.length() > 0 && line.length() + 1 + word.length() > UIConstants.MAX_TOOLTIP_LEN)
				{
					lines.add(line.toString());
					line.setLength(0);
				}
				if (line.length() > 0)
				{
					line.append(' ');
				}
				line.append(word);
			}
			lines.add(line.toString());
		}

		m_tipSize = lines.size();
		m_maxWidth = 0;
		for (String line : lines)
		{
			// The width depends on fm, so getMaxWidth reflects the font of the last call.
			m_maxWidth = Math.max(m_maxWidth, fm.stringWidth(line));
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Number of lines of the last text wrapped.
	 */
	public int getTipSize()
	{
		return m_tipSize;
	}

	/**
	 * Width in pixels of the widest line of the last text wrapped.
	 */
	public int getMaxWidth()
	{
		return m_maxWidth;
	}
}
