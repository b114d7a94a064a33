/*
 * A text field for decimal numbers with a min/max range, a limit on digits after the point and an
 * optional value exempt from both. isValidChar and isValidString screen keystrokes and partial
 * text, accepting in-progress input such as "-". isValueValid checks the whole value on Enter or
 * focus loss, shows a PnmDialog error on failure and restores the previous text. m_validValue
 * holds the last accepted text, and m_callbackObject is used as an XField for the window id and
 * current value.
 */
package pnm.ui;

import java.awt.event.ActionEvent;

import pnm.config.configwindow.XField;
import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;

public class UIFloatField extends UITextField implements Constants {
	private static final String FILE = "UIFloatField";

	protected static final char DECIMAL_POINT = '.';
	protected static final char SIGN = '-';

	/**
	 * This is the maximum text length that isValidString accepts.
	 */
	protected static final int MAX_LENGTH = 30;
	protected double m_maxValue;
	protected double m_minValue;
	private int m_precision;
	private String m_allowedCharacter;
	/**
	 * When null, no value is exempt from the range and precision checks.
	 */
	private Double m_alwaysAllowedVal;
	private boolean m_hideAlwaysAllowVal;
	
	public UIFloatField(String _label,
			boolean _required,
			boolean _locked,
			boolean _hidden,
			int 	_prec,
			String 	_value,
			String  _allowed_character,
			double _max_value,
			double _min_value) {
            super(_label, _required, _locked, _hidden, _value, 6);
            m_alwaysAllowedVal = null;
            m_hideAlwaysAllowVal = false;
            m_minValue = 0;
            m_maxValue = _max_value;
            m_minValue = _min_value; 
            m_precision = _prec;
            m_allowedCharacter = _allowed_character;
            Audit.audit(102, UIFloatField.FILE,
			"Float field created, max=" + m_maxValue);
	}
        
        // This sets an additional value that is allowed (and will be allowed even if it is less than or greater than the max or min value.)
        public void setAlwaysAllowedVal(double _always_allowed_value, boolean _hide_always_allow_val)
        {
           m_alwaysAllowedVal = _always_allowed_value;
           m_hideAlwaysAllowVal = _hide_always_allow_val;
        }
 
		/** set the min/max boundary values for UI range checking. */
		public void setBoundaryValues (double _max_value, double _min_value) {
		  m_maxValue = _max_value;
		  m_minValue = _min_value;
		}


	public boolean isValidChar(char ch) {
		// Characters listed in m_allowedCharacter are accepted in addition to digits, '-' and '.'.
		if (Character.isDigit(ch) || ch == SIGN || ch == DECIMAL_POINT || (m_allowedCharacter != null && m_allowedCharacter.indexOf(ch) >= 0)) {
			return true;
		}

		return false;
	}

	/**
	 * Only the shape of the text is checked here, not its number. Null, empty and a lone "-" pass
	 * so the user can start typing. Text longer than 30 characters, a second '-' or '.', or a
	 * trailing '-' fails. "1.2.3" fails because the first '.' is at index 1 and the last at 3,
	 * while "5-3" passes here and is rejected later when parsing fails.
	 */
	public boolean isValidString(String _value) {
		boolean result = false;

		if (_value != null && _value.length() != 0) {
			if (_value.length() == 1 && _value.equals("-")) {
				return true;
			}

			if (_value.length() > MAX_LENGTH) {
				return result;
			} else {
				if ((_value.indexOf(SIGN) != _value.lastIndexOf(SIGN)) || (_value.indexOf(DECIMAL_POINT) != _value.lastIndexOf(DECIMAL_POINT))) {
					return result;
				}
			}
                        
                        if (_value.length() >= 2 && _value.endsWith("-")){
                            return result;
                        }
		} else {
			return true;
		}

		return true;
	}

	public void setValue(Double _value) {
		m_validValue = _value.toString();
		m_textField.setText(m_validValue);
	}

	public void setValue(double _value) {
		// Double.toString formats the value, so 5 is shown as "5.0".
		m_validValue = Double.toString(_value);
		m_textField.setText(m_validValue);
	}

	public void
	actionPerformed(ActionEvent _event) {
		if (m_callbackObject != null) {

			// On Enter, a valid value goes on to the parent handler; otherwise the text reverts to
			// the XField's current value.
			if (isValueValid(m_textField.getText())) {
				super.actionPerformed(_event);
			} else {
				setValue(((XField) m_callbackObject).get_current_value());
			}
		}
	}

	public synchronized void fieldFocusLost() {
		if (m_callbackObject != null) {
			String value = m_textField.getText();

			// The caret goes to the end of the text before validation may change it.
			m_textField.setCaretPosition(value.length());

			setControlledButtons(false);

			// The check runs only when forced or when the text differs from the last accepted
			// value, so leaving an unchanged field shows no error dialog.
			if (m_forceValueChanged || (m_validValue == null && value != null) || (m_validValue != null && value == null) || (m_validValue != null && !m_validValue.equals(value))) {
				m_forceValueChanged = false;

				// With a slider attached, the slider's scaled value replaces the typed text before
				// it is validated.
				if (m_sliderField != null) {
					m_sliderField.setValue(value);
					value = m_sliderField.getScaledValue();
				}

				if (m_operationHandler != null) {
					((OperationHandlerIfc) m_operationHandler).operationSelected("valueChange", m_applicationInterface);
				}

				// A valid value becomes the new accepted value and is reported; an invalid one
				// puts the last accepted text back in the field.
				if (isValueValid(value)) {
					m_validValue = value;
					generateValueChanged(m_validValue);
				} else {
					setValue(m_validValue);
				}
			}
		}
	}

	/**
	 * This returns "Label: " when a label exists and "" otherwise, and prefixes each error
	 * message.
	 */
	protected String getFieldPresentationNamePrefix() {
		String fieldPresentationName = "";
		String label = getLabelText();

		if (null != label) {
			fieldPresentationName = fieldPresentationName + label;
			fieldPresentationName = fieldPresentationName + ": ";
		}

		return fieldPresentationName;
	}
        
        protected String getBoundsUserInfo(){
            String boundsInfo = "Allowed minimum is: " + m_minValue + ", maximum: " + m_maxValue;
            // The exempt value is named only when it is not hidden and lies outside the range.
            // With min 0, max 100 and an exempt -1 the text ends "Also allowed: -1.0".
            if (m_alwaysAllowedVal != null && false == m_hideAlwaysAllowVal && (m_alwaysAllowedVal > m_maxValue || m_alwaysAllowedVal < m_minValue)){
                boundsInfo += ". Also allowed: " + m_alwaysAllowedVal;
            }
            return boundsInfo;
        }

	/**
	 * Empty or unparsable text fails with a dialog. A value equal to the exempt value skips the
	 * range and precision checks. The precision test counts the characters from the '.' on: with a
	 * precision of 2, "3.145" gives ".145" of length 4, which is more than 3 and fails, while
	 * "3.14" passes.
	 */
	protected boolean isValueValid(String _value) {
		boolean result = true;
		XField xField = (XField) m_callbackObject;

		if ((null != _value) && (!"".equals(_value))) {
			try {
				double val = Double.parseDouble(_value);
                                boolean isAlwaysAllowedVal = false;
                                if (m_alwaysAllowedVal != null && m_alwaysAllowedVal.equals(val)) {
                                    isAlwaysAllowedVal = true;
                                }
                                
                                if (!isAlwaysAllowedVal){
                                    if (m_minValue > val) {
                                            PnmDialog.error(xField.get_window_id(),
                                                            getFieldPresentationNamePrefix() + "Entered value is less than minimum allowed. \n" + getBoundsUserInfo());
                                            result = false;
                                    } else if (val > m_maxValue) {
                                            PnmDialog.error(xField.get_window_id(),
                                                            getFieldPresentationNamePrefix() + "Entered value is greater than maximum allowed. \n" + getBoundsUserInfo());
                                            result = false;
                                    } else {
                                            int index = _value.indexOf('.');

                                            if ((index >= 0) && (_value.substring(index).length() > m_precision + 1)) // +1 for the '.'
                                            {
                                                    PnmDialog.error(xField.get_window_id(),
                                                                    getFieldPresentationNamePrefix() + "Entered value has greater precision than allowed. \n");
                                                    result = false;
                                            }
                                    }
                                }

				// Only the field's text is normalised, even when a range check failed: "5."
				// becomes "5" and ".5" becomes "0.5". The returned result is unchanged.
				if (_value.endsWith(".")) {
					m_textField.setText(_value.substring(0, _value.length() - 1));
				} else if (_value.startsWith(".")) {
					m_textField.setText("0" + _value);
				}
			} catch (Exception e) {
				PnmDialog.error(xField.get_window_id(),
						getFieldPresentationNamePrefix() + "Invalid value entered.\n" + getBoundsUserInfo());
				result = false;
			}
		} else {
			PnmDialog.error(xField.get_window_id(),
					getFieldPresentationNamePrefix() + "The value of this field cannot be empty.");
			result = false;
		}

		return result;
	}
}
