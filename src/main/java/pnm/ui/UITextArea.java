package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;

/**
 * This class is used to set up fields that the user is allowed to enter a multi-line string value in.
 * <p>
 * Key events are checked by this component *if* validation is required:
 * <ul>
 * <li> typed characters are checked against the set of disallowed characters
 * <li> the text length is kept below the maximum length
 * </ul>
 */
public class UITextArea extends UIConfigField implements KeyListener {
	private static final String FILE = "UITextArea";

	protected JTextArea m_textArea;
	protected String m_validValue = null;
	private String m_oldValue = null;
	private int m_oldCaretPosition;
	private int m_maxLength;
	/**
	 * These characters are refused whenever validation is on; the other limits come only from the
	 * maximum length.
	 */
	private String m_disallowedChars = "|@_\"?'%*";

	public UITextArea(String theLabel, boolean enabled, boolean required, boolean validate,
			String initialStringValue, int maxLength) {
		super(theLabel, enabled, required, validate);

		m_maxLength = maxLength;

		// Create a Text Area, using the word structure of text.
		m_textArea = new JTextArea(3, 10);
		m_textArea.setLineWrap(true);
		m_textArea.setWrapStyleWord(true);

		// Give the string a little indent.
		m_textArea.setMargin(new Insets(0, 5, 0, 0));

		// Allow the Text Area to have the "disabled" look.
		m_textArea.setDisabledTextColor(Color.black);

		// Set the enable/disable state of the Text Area.
		setState(enabled);

		// Key checks run only when validation was requested; otherwise any text of any length can
		// be entered.
		if (m_doValidation) {
			m_textArea.addKeyListener(this);
		}

		// Show the initial value for the attr.
		setValue(initialStringValue);
	}

	/** Get the component */
	public Component getComponent() {
		return m_textArea;
	}

	/**
	 * Get the current value. Will be space trimmed
	 */
	public Object getValue() {
		String rval = m_textArea.getText();

		// An empty field is returned as a null value.
		if (rval.length() == 0) {
			rval = null;
		} else {
			rval = rval.trim();
		}

		return rval;
	}

	/** setState()
	 * Set the state of the Text Area
	 * 
	 * @param state
	 *            True means configure ready to edit the field.
	 */
	public void setState(boolean state) {
		m_textArea.setEnabled(state);
		m_textArea.setBackground(state ? Color.white : Color.lightGray);
	}

	/** fieldFocusLost() */
	public void fieldFocusLost() {
		// Reset the text.
		String message = m_textArea.getText().trim();
		m_textArea.setText(message);
		m_textArea.setCaretPosition(message.length());

		// Allow processing
		super.fieldFocusLost();

		// See if the value of the attribute changed.
		String currentValue = (String) getValue();

		// Listeners are notified only when the value differs from the last valid one, with null
		// treated as its own value.
		if ((m_validValue == null && currentValue != null)
				|| (m_validValue != null && currentValue == null)
				|| (m_validValue != null && !m_validValue.equals(currentValue))) {
			// Remember the new valid value.
			m_validValue = currentValue;

			// Tell the operation handler about the change.
			if (m_operationHandler != null) {
				((OperationHandlerIfc) m_operationHandler).operationSelected("valuechange", m_applicationInterface);
			}

			// Report the new value.
			generateValueChanged (m_validValue);
		}
	}

	/** clear() */
	public void clear() {
		m_textArea.setText("");
		m_textArea.setCaretPosition(0);
		m_validValue = null;
	}

	/** setValue() */
	public void setValue(Object value) {
		setValue((String) value);
	}

	/** setValue() */
	public void setValue(String value) {
		if (value == null) {
			value = "";
			// A null value is shown as empty text and stored as null, matching what getValue
			// returns for an empty field.
			m_validValue = null;
		} else {
			m_validValue = value;
		}

		// Place the caret at the end of the text.
		m_textArea.setText(value);
		m_textArea.setCaretPosition(value.length());
	}

	/** keyPressed() */
	public void keyPressed(KeyEvent e) {
		// Remember the old value.
		m_oldValue = m_textArea.getText();
		// Remember the old cursor position.
		m_oldCaretPosition = m_textArea.getCaretPosition();
	}

	/** keyTyped() */
	public void keyTyped(KeyEvent e) {
		char keyChar = e.getKeyChar();

		Audit.audit(103, FILE, "Get Called");
		Audit.audit(103, FILE, "The typed char is: " + keyChar);

		// Control characters such as backspace and delete always pass, so text can still be
		// shortened when the area is at its limit.
		if (!Character.isISOControl(keyChar)) {
			if (isValidChar(keyChar)) {
				// The check uses the caret position, not the text length. Example: with maxLength
				// 10, typing is blocked once the caret is at 9 or beyond.
				if (m_oldCaretPosition + 1 >= m_maxLength) {
					Audit.audit(103, FILE, "Invalid character entered (typed) " + keyChar);
					e.consume();
					c_toolkit.beep();
				}
			} else {
				Audit.audit(103, FILE, "Invalid character entered (typed) " + keyChar);
				e.consume();
				c_toolkit.beep();
			}
		}
	}

	/** keyReleased() */
	public void keyReleased(KeyEvent e) {
		String newString = m_textArea.getText();

		// Pasted or otherwise changed text is checked again here. Text of length maxLength or
		// more, or text containing a refused character, is replaced by the saved text.
		if (!newString.equals(m_oldValue)) {
			if (newString.length() > 0) {
				if (newString.length() < m_maxLength) {
					for (int i = 0; i < newString.length(); i++) {
						if (!isValidChar(newString.charAt(i))) {
							Audit.audit(103, FILE, "Invalid character entered (released) " + newString.charAt(i));

							// Reset the string.
							c_toolkit.beep();
							m_textArea.setText(m_oldValue);
							m_textArea.setCaretPosition(m_oldCaretPosition);
							break;
						}
					}
				} else {
					Audit.audit(103, FILE, "Invalid string entered (released) " + newString);

					// Reset the string.
					c_toolkit.beep();
					m_textArea.setText(m_oldValue);
					m_textArea.setCaretPosition(m_oldCaretPosition);
				}
			}
		}
	}

	/** isValidChar() */
	protected boolean isValidChar(char keyChar) {
		return m_disallowedChars.indexOf(keyChar) < 0;
	}

	/**
	 * Are all characters in the supplied string valid for this view?
	 */
	protected boolean isValidString(String stringValue) {
		return true;
	}
}
