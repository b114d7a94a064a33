package pnm.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Used to redirect System.err to PnmLogger
 */
public class LogOutputStream extends OutputStream
{
	private Logger m_logger;   // log4j logger

	private StringBuilder m_sbBuffer;

	private Level m_level;

	public LogOutputStream(Logger logger, Level level) {
		m_logger = logger;
		m_sbBuffer = new StringBuilder();
		m_level = level;
	}

	/*
	 * Overriden OutputStream write method
	 * This method is called by System.err when an error happens
	 */
	public void write(int b) throws IOException
	{
		char c = (char) b;
		// Is character separator
		if (c == '\n')
		{
			// A newline logs the buffered text and then clears the buffer.
			flush();
			m_sbBuffer.setLength(0);
		}
		else
		{
			// Otherwise add character to string builder...
			m_sbBuffer.append(c);
		}
	}

	/*
	 * Overriden OutputStream flush method to instantly log the contents of the temporary stringbuilder
	 */
	public void flush() throws IOException
	{
		String sInput;
		// An empty buffer is skipped; the buffer is not cleared afterwards, so repeated flushes
		// log the same text again until a newline arrives.
		if (m_sbBuffer.length() > 0)
		{
			sInput = m_sbBuffer.toString();
			m_logger.log(m_level, sInput);
		}
	}

}
