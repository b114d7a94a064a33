package pnm.ui;

import java.awt.event.ActionEvent;

import pnm.config.configwindow.XField;
import pnm.config.misc.Constants;
import pnm.util.IntegerFormat;
import pnm.util.OperationHandlerIfc;
import pnm.util.Translator;

public class UIIntField extends UITextField implements Constants
{
    protected static final char SIGN = '-';
    protected static final int MAX_LENGTH = 20;
    
    private int m_maxValue;
    private int m_minValue=0;
    private int m_radix;
    private int m_maxLength = MAX_LENGTH;
    private String m_allowedCharacter;
    private Integer m_alwaysAllowedVal = null;  
    private boolean m_hideAlwaysAllowVal = false;

    /**
     * Create a UIIntField
     * @param   label   Label of parameter.
     * @param   isEnabled   Component enabled state.
     * @param   isEditable  Component editable state.  
     * @param   isVisible   Component visibility state. 
     * @param   radix   Integer base.
     * @param   helpText    Text of tooltup.
     * @param   allowedCharacters   Same functionality as non-digit.
     * @param   max Maximum value.
     * @param   min Minimum value.
     */
    public UIIntField(
        String label, 
        boolean isEnabled, 
        boolean isEditable, 
        boolean isVisible, 
        int radix,
        String helpText, 
        String allowedCharacters,
        int max,
        int min)
    {
        // The last argument is passed to the base class as is.
        super(label, isEnabled, isEditable, isVisible, helpText, 6);
        m_maxValue = max;
        m_minValue = min;
        m_radix = radix;
        
        if (allowedCharacters != null)
        {
            // The extra allowed characters are translated once here; isValidChar accepts any
            // character in the result.
            m_allowedCharacter = Translator.defaultTranslate(3, allowedCharacters);
        }
        else
        {
            m_allowedCharacter = null;
        }
        
        // For radices other than 10 the length follows the digit count of the maximum, for example
        // max 255 in radix 16 gives "ff", length 2.
        if(m_radix != 10)
        {   
            m_maxLength = Integer.toString(m_maxValue, m_radix).length();
        }
    }
    
    /**
     * This value will always pass as valid, even if it is not in the range of allowed values
     */
    public void setAlwaysAllowedVal(Integer vAlwaysAllowedVal, boolean hideAlwaysAllowVal)
    {
        m_alwaysAllowedVal = vAlwaysAllowedVal;
        m_hideAlwaysAllowVal = hideAlwaysAllowVal;
    }

    /**
     * Set Maximum and Minimum value.
     * @param max Maximum value
     * @param min Minimum value
     */
    public void setBoundaryValues(int max, int min)
    {
        m_maxValue = max;
        m_minValue = min;
        
        if(m_radix != 10)
        {
            m_maxLength = Integer.toString(m_maxValue, m_radix).length();
        } 
    }

    /** Checks if the given character is allowed to display  
     * @param c character to be checked
     * @return True if the character is valid else False
     */     
    public boolean isValidChar(char c)
    {
        // '-' is accepted only in radix 10; Character.digit limits letters to those valid for the
        // radix.
        return Character.digit(c,m_radix)>=0 ||
        (m_radix == 10 && c==SIGN) ||
        (m_allowedCharacter != null && m_allowedCharacter.indexOf(c)>=0);
    }


    /**
        Checks if the given string is allowed to display  
        @param valueAsString string to check                
        @return True if the string is valid else False
     */     
    public boolean isValidString(String valueAsString)
    {
        boolean valid = false;
        if((valueAsString != null) && (valueAsString.length() != 0))
        {
            // A lone "-" is allowed so a negative number can be typed one key at a time.
            if(valueAsString.length() == 1 && valueAsString.equals("-"))
            {
                valid = true;
            }
            else
            {
                // This check uses the constant MAX_LENGTH of 20, not the radix-based m_maxLength.
                if((valueAsString.length() <= MAX_LENGTH) && valueAsString.indexOf("-") == valueAsString.lastIndexOf("-")) // must have max 1 sign  
                {
                    if((valueAsString.length() < 2) || (false == valueAsString.endsWith("-")))
                    {
                        // sign of number can't come at the end of the string
                        valid = true;
                    }
                }
            }
        }
        else
        {
            // null and empty string are always valid
            valid = true;
        }

        return valid;
    }
    /**
        Set the given Integer value after conversion to String if necessary.
        @param value given Integer value
     */
    public void setValue(Integer value)
    {
        setValue(value.intValue());
    }

    /**
        Set the given int value after conversion to String if necessary.
        @param value given int value
     */
    public void setValue(int value)
    {
        m_validValue = Integer.toString(value, m_radix);
        
        if(m_radix != 10)
        {
            // The return value is discarded, so the displayed text is not zero-padded by this
            // call.
            IntegerFormat.addLeadingZeros(m_validValue, m_maxLength);
        }
        
        m_textField.setText(m_validValue);
    }

    /**
        Notified when a predefined keystroke occurs on the textfield. If only digits and dash are
        allowed and the user made the input is an integer and if it is valid with respect to the range [min, max],
        the value will be transmitted. If the input is no integer the old value will be restored.
     */
    public synchronized void actionPerformed(ActionEvent e)
    {
        if (m_callbackObject != null)
        {
            // A rejected value is replaced with the current value held by the configuration item.
            if (isValueValid(m_textField.getText()))
            {
                super.actionPerformed(e);
            }
            else
            {
                XField uiCfgItem = (XField)m_callbackObject;
                setValue(uiCfgItem.get_current_value());
            }
        }
    }

    /**
        On focusLost, check if the field has been modified. If it has, an event should be send.
        An event is send only if the user made an input is an integer and if it is valid with respect
        to the range [min, max]. If the input is no integer the old value will be restored.
     */
    public synchronized void fieldFocusLost()
    {
        if (m_callbackObject != null)
        {
            String value = m_textField.getText();

            // move the caret to the end of the text
            m_textField.setCaretPosition(value.length());
            
            setControlledButtons(false);
 
            // Send only when forced or when the text differs from the last valid value, so moving
            // focus away without edits sends nothing.
            if (m_forceValueChanged || (m_validValue == null && value != null) ||
                (m_validValue != null && value == null) ||
                (m_validValue != null && !m_validValue.equals(value)))
            {
                m_forceValueChanged = false;
                
                if (m_sliderField != null)
                {
                    // first send the string to the slider field
                    m_sliderField.setValue(value);
                    // now get the scaled value
                    value = m_sliderField.getScaledValue();
                }
        
                if (m_operationHandler != null)
                {
                    OperationHandlerIfc originator = (OperationHandlerIfc)m_operationHandler;
                    originator.operationSelected("valueChange", m_applicationInterface);
                }

                // validate the user input
                if (isValueValid(value))
                {
                    m_validValue = value;
                    generateValueChanged(m_validValue);
                }
                else
                {
                    // Restores the last valid text; the field keeps only values that pass
                    // isValueValid.
                    setValue(m_validValue);
                }
            }
        }
    }
    
    private boolean isValueValid(String value)
    {
        boolean valueValid = true;
        
        XField uiCfgItem = (XField)m_callbackObject;
        
        String labelText = "";
        String label = getLabelText();
        if (null != label)
        {
            labelText = label + ": "; 
        }
        
        if((null != value) && (false == "".equals(value)))
        {		
            String allowedValues;
            
            // Bounds in the message are hex only for radix 16; other non-decimal radices are shown
            // in decimal.
            if(m_radix != 16)
            {
                allowedValues = "Allowed minimum is: " + m_minValue + ", maximum: " + m_maxValue;
            }
            else
            {
                allowedValues = "Allowed minimum is: " + Integer.toHexString(m_minValue) + ", maximum: " + Integer.toHexString(m_maxValue);
            }
            if ((m_alwaysAllowedVal != null) && (!m_hideAlwaysAllowVal))
            {
                if ((m_alwaysAllowedVal > m_maxValue) || (m_alwaysAllowedVal < m_minValue))  
                {
                    allowedValues += ". Also allowed: ";
                    if(m_radix != 16)
                    {
                        allowedValues += m_alwaysAllowedVal ;
                    }
                    else
                    {
                        allowedValues +=  Integer.toHexString(m_alwaysAllowedVal) ;
                    }
                }
                
            }
            
            try
            {
                // A lone "-" or digits that overflow int throw here and land in the generic
                // "Invalid value" message.
                int valInt = Integer.parseInt(value, m_radix);

                // always allowed value makes this value valid regardless of allowed limits
                if((m_alwaysAllowedVal == null) || (m_alwaysAllowedVal != valInt))
                {
                    if (m_minValue > valInt)
                    {
                        PnmDialog.error(uiCfgItem.get_window_id(), labelText + "Entered value is less than minimum allowed. \n" + allowedValues);
                        valueValid = false;
                    }
                    else
                    {
                        if (valInt > m_maxValue)
                        {
                            PnmDialog.error(uiCfgItem.get_window_id(), labelText + "Entered value is greater than maximum allowed. \n" + allowedValues);
                            valueValid = false;
                        }
                    }
                }
            }
            catch(Exception e)
            {                   
                PnmDialog.error(uiCfgItem.get_window_id(), labelText + "Invalid value entered.\n" + allowedValues);
                valueValid = false;
            }
        }
        else
        {
            // value is null or empty string
            PnmDialog.error(uiCfgItem.get_window_id(), labelText + "The value of this field cannot be empty.");
            valueValid = false;
        }
        
        return valueValid;
    }
}
