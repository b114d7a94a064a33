/*
 * Edits a frequency in MHz through a JSpinner backed by a BandPlanBlocksSpinnerModel and reports
 * accepted values to the callback object. Typing is filtered twice: keyTyped drops any non-control
 * character other than digits and '.', and keyReleased rechecks the whole text and rolls back to
 * the last accepted text. Every model change reaches stateChanged, which runs
 * validateCurrentFrequency against either the band plan blocks or a custom Hz range, then the
 * optional exact-synthesis rule. A failure shows an error box and restores _validValue through
 * setValue; values are Double MHz, converted to whole Hz by the model for range and divisibility
 * checks.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.config.configwindow.XField;
import pnm.newgui.common.NewGuiUtilities;
import pnm.util.BandPlanBlock;
import pnm.util.PnmLogger;

/**
 * Configuration Field implementation for frequency values.
 * 
 * Frequency value is entered in field with MHz units.
 * This component is somewhat intelligent: it can check entered value for Bandplan restrictions
 * 
 * This component will check the entered value against custom ranges if they are set
 * and otherwise it will check whether the entered value is in the spacing-restriction of the bandplan block
 * 
 */
public class UIFrequencySpinner extends UIConfigField implements KeyListener, FocusListener, ChangeListener
{
    /**
     * Shown when exact synthesis is forced and the Hz value is a multiple of neither DIV_2500 nor
     * DIV_3125 and is not a splinter frequency.
     */
    private static final String TXT_VALUE_NOT_EXACT_SYNTHESIS = "the frequency must be divisible by 2.5kHz or 3.125kHz\n" +
                                                "to obtain exact frequency synthesis."; 
    private static final String TXT_VALUE_NOT_ON_SPACING = "Entered frequency is not divisable by channel spacing\n" +
                                                "for the current bandplan.";
    private static final String TXT_VALUE_OUT_OF_RANGE = "Entered frequency is out of range for the current bandplan.";
    private static final String TXT_VALUE_TOO_BIG = "Entered value is greater than maximum allowed for the current bandplan. \n";
    private static final String TXT_VALUE_TOO_SMALL = "Entered value is less than minimum allowed for the current bandplan. \n";
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIFrequencySpinner.class);
    
    protected JSpinner _spinner;
    /**
     * Last accepted text in MHz, written by setValue and stateChanged; stateChanged hands it back
     * to setValue when validation fails.
     */
    protected String _validValue = "";
    /**
     * Field text after the last accepted keystroke or focus gain; keyReleased puts it back when
     * new text fails isValidString or isValidChar.
     */
    private String _keyInputValidationRollbackVal = "";
    /**
     * Length limit applied in isValidString, so a 16-character entry is refused.
     */
    protected static final int MAX_LENGTH = 15;
    
    protected static final char DECIMAL_POINT  = '.';
    
    /**
     * Divisors for the exact-synthesis check on the Hz value; either one dividing it is enough,
     * e.g. 150000000 % 2500 == 0 passes.
     */
    protected static final int DIV_3125 = 3125;
    protected static final int DIV_2500 = 2500;
    
    private int _precision;
    /**
     * Compared by equals in validateCurrentFrequency; a match skips the range and spacing checks
     * but not the exact-synthesis check.
     */
    private Double _alwaysAllowedVal = null;
    
    private BandPlanBlocksSpinnerModel _spinnerModel;
    /**
     * Formats values for generateValueChanged with at most _precision fraction digits and no
     * trailing zeros, unlike the fixed-width text display.
     */
    private DecimalFormat _pnmEventValDecimalFormat;
    /**
     * When true, validation uses the inclusive Hz bounds below instead of the band plan blocks;
     * clearCustomFreqValidationRange resets only this flag and leaves the bounds stored.
     */
    private boolean _useCustomRangeForFreqValidation = false;
    private int _customRangeMinHz;
    private int _customRangeMaxHz;
    /**
     * Turns on the divisibility check at the end of validateCurrentFrequency; false until
     * setForceExactSynthesis changes it.
     */
    private boolean _IsExactSynthesisForced = false;
    
    /**
     * Frequencies for which no error popup asking for exact frequency synthesis is shown.
     */
    private static int[] SPLINTER_FREQUENCIES = { 
            148082500,    
            152007500,
            153007500,
            153492500,
            154371250,
            154463750,
            154471250,
            154478750,
            154502500,
            169172000,
            169807000,
            173203750,
            173396250,
            173435700
        };
    
    /**     
     * Create a UIFrequencySpinner
     * @param name Name of parameter.
     * @param visible Component visibility state. 
     * @param precision number of digits in form after the decimal point.
     * @param minValue frequency allowed minimum.
     * @param value current frequency value that will be visible in UI when opening configuration window.
     * @param maxValue frequency allowed maximum.
     */
    public UIFrequencySpinner(String name, boolean visible, int precision, double minValue, double value, double maxValue)
    {
        super(name, visible, /*editable*/ true, /*validation*/ true);
        
        _precision = precision;
        // The model exists before the JSpinner so the spinner is built around it, and this
        // component listens to the model so every value change reaches stateChanged.
        _spinnerModel = new BandPlanBlocksSpinnerModel(value, value, minValue, maxValue);            
        _spinner = new JSpinner(_spinnerModel);
        _spinnerModel.addChangeListener(this);
        
        setState(visible);
        
        getTextField().setHorizontalAlignment(JTextField.LEFT);
        
        // Forces '.' as separator in the editor's format whatever the default locale, matching
        // DECIMAL_POINT in isValidChar; the minimum fraction digits make precision 3 show 150 as
        // 150.000.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(DECIMAL_POINT);
        JSpinner.NumberEditor numberEditor = (JSpinner.NumberEditor)(_spinner.getEditor()); 
        DecimalFormat format = numberEditor.getFormat();       
        format.setMinimumFractionDigits(_precision);     
        format.setDecimalFormatSymbols(dfs);
                
        // Listeners go on the editor's text field, not the spinner, because focus and keystrokes
        // land there.
        getTextField().addFocusListener(this);
        getTextField().addKeyListener(this);

        // Seeds _validValue before any user edit, so the first failed validation has a value to
        // restore.
        setValue(Double.toString(value));
        // Builds a pattern such as "#.###" for precision 3; with it 150.1 formats as "150.1" and
        // 150.0 as "150".
        StringBuilder numberFormatBuilder = new StringBuilder("#.");
        for(int count = 0; count < _precision; count++)
        {
            numberFormatBuilder.append("#");
        }
        
        _pnmEventValDecimalFormat = new DecimalFormat(numberFormatBuilder.toString(), dfs);
    }
    
    
    public Component getComponent()
    {
        return _spinner;
    }
    
    public Double getValue()
    {
        return (Double)_spinner.getValue();
    }
    
    public void setBandPlanBlocks(List<BandPlanBlock> bandPlanBlocks)
    {
        // The band-plan validation path reads its minimum, maximum and spacing result from the
        // model holding these blocks.
        _spinnerModel.setBandPlanBlocks(bandPlanBlocks);
    }
    
    public void setForceExactSynthesis(boolean value)
    {
        _IsExactSynthesisForced = value;
    }
    
    public void setCustomFreqValidationRange(int minFreqHz, int maxFreqHz)
    {
    	// if set, it will be used for validation of entered value (more restricitve) 
    	_useCustomRangeForFreqValidation = true;
    	// Both bounds are in Hz and inclusive in isFrequencyValid and
    	// validateFreqAgainstCustomRange.
    	_customRangeMaxHz = maxFreqHz;
    	_customRangeMinHz = minFreqHz;
    }
    
    public void clearCustomFreqValidationRange()
    {
    	_useCustomRangeForFreqValidation = false;    	
    }
    
    public void setState(boolean visible)
    {
        // The flag drives enabled state and background colour here, not visibility; setEnabled
        // passes the combined enabled-and-editable flag.
        _spinner.setEnabled(visible);
        _spinner.setBackground(visible ? Color.white : Color.lightGray);
    }

    public synchronized void focusGained(FocusEvent e)
    {
        super.focusGained(e);
        // The text at focus gain becomes the rollback point for keyReleased.
        _keyInputValidationRollbackVal = getTextField().getText();
    }
    
    protected String getLabelText()
    {
        // Stays null when there is no label, it is not a JLabel, or its text is empty; callers
        // then leave the "label: " prefix off error messages.
        String label = null;
        if (null != getLabel() && getLabel() instanceof JLabel)
        {
            JLabel tmpLabel = (JLabel)getLabel();
            if (false == "".equals(((JLabel)getLabel()).getText()))
            {
                label = tmpLabel.getText();
            }
        }
        return label;
    }

    /**
     * The form PnmField.setValue calls: the value in its text form.
     */
    public void setValue(Object value)
    {
        // Delegates to the String overload, where a null value ends in the error log.
        setValue((null == value) ? null : value.toString());
    }

    public synchronized void setValue(String valueAsString)
    {    	
    	// Null and an empty string are rejected here; an empty string passes isValidString but
    	// cannot be parsed by Double.parseDouble.
    	if((null != valueAsString) && (valueAsString.length() > 0) && isValidString(valueAsString))
    	{
    		Double value = Double.parseDouble(valueAsString);
    		// When the model already holds the value, field and model are left alone; otherwise
    		// the field is formatted to _precision digits first, then the model is set with its
    		// validate flag false.
    		if(false == _spinnerModel.hasValue(value))
    		{
    			updateTextField(value);
    			_spinnerModel.setValue(value, false /*validate*/);
    			_spinnerModel.updateDefaultChangeListeners();
    		}

    		// Taken from the field, so it carries the field's formatting, e.g. "150.000" for
    		// precision 3 after input "150".
    		_validValue = getTextField().getText();
    	}
    	else
    	{
    		LOG.error("UIFrequencySpinner:setValue - invalid string:" + valueAsString);
    	}
    }
    
    /*
     * type of key allowed within this component
     */
    public synchronized void keyTyped(KeyEvent e)    
    {
        char keyChar = e.getKeyChar();
        // ISO control characters such as backspace pass; any other character that is not a digit
        // or '.' is consumed so it never reaches the field.
        if((false == Character.isISOControl(keyChar)) && (!isValidChar(keyChar)))
        {		
            e.consume();
            c_toolkit.beep();
        }		
    }
    
    public JTextField getTextField()
    {
        JSpinner.DefaultEditor de = (JSpinner.DefaultEditor)_spinner.getEditor();
        return de.getTextField();       
    }
    
    public synchronized void keyReleased(KeyEvent e)
    {
        // keyTyped cannot catch pasted text or a second '.', so the whole text is rechecked after
        // each key release.
        String strValue = getTextField().getText();
        if((false == strValue.equals(_keyInputValidationRollbackVal)) && (strValue.length() > 0))
        {
            boolean isValidEnteredCharValue = true;
            
            // validate the whole string first, then each character; roll back on failure
            if(false == isValidString(strValue))
            {
                isValidEnteredCharValue = false; 
                c_toolkit.beep();
                // Restores the last accepted text; typing a second '.' into "150.1" gives
                // "150.1.", which fails the one-dot rule and returns to "150.1".
                getTextField().setText(_keyInputValidationRollbackVal);
            }
            
            if(isValidEnteredCharValue)
            {
                // Per-character pass for text that keyTyped did not filter, such as pasted
                // letters.
                for(int count = 0; count < strValue.length(); count++)
                {
                    if(false == isValidChar(strValue.charAt(count)))
                    {
                        c_toolkit.beep();
                        getTextField().setText(_keyInputValidationRollbackVal);
                        isValidEnteredCharValue = false;
                        break;
                    }
                }
            }
                
            if(isValidEnteredCharValue)
            {            
                // Only text passing both checks becomes the new rollback point.
                _keyInputValidationRollbackVal = strValue;
            }
        }
        else
        {
            // Reached for unchanged or empty text; an empty field becomes the rollback point, so
            // the user may clear the field and type anew.
            _keyInputValidationRollbackVal = strValue;
        }
    }
    
    private String formatValueForPnmEvent(Double frequencyHz)
    {
        return _pnmEventValDecimalFormat.format(frequencyHz);
    }
    
    public boolean isValidChar(char c)
    {
        boolean isValid = false;
        
        // No sign is accepted, so a negative frequency cannot be typed.
        if(Character.isDigit(c) || ((c == DECIMAL_POINT)))
        {
            isValid = true;
        }
        
        return isValid;
    }
    
    /**
     * This value will always pass as valid, even if it is not in the range of allowed values
     */
    public void setAlwaysAllowedVal(Double alwaysAllowedVal)
    {
        _alwaysAllowedVal = alwaysAllowedVal;
    }
    
    public boolean isValidString(String valueAsString)
    {
        boolean valid = false;
        if((valueAsString != null) && (valueAsString.length() != 0))
        {
            // At most MAX_LENGTH characters, at most one '.', and not a leading '.'; e.g.
            // "150.125" passes while "1.2.3" and ".5" fail.
            if((valueAsString.length() <= MAX_LENGTH) && valueAsString.indexOf(".") == valueAsString.lastIndexOf(".")) // must have max 1 dot
            {
                if(false == valueAsString.startsWith("."))
                {
                    valid = true;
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
     * Checks a Hz value without dialogs: either the model's result code must be 0, or the value
     * must lie within the inclusive custom range.
     */
    public boolean isFrequencyValid(int valueHz)
    {
    	boolean inRange = false;
    	
    	if(false == _useCustomRangeForFreqValidation)
    	{
    		inRange = (_spinnerModel.isValueValid(valueHz) == 0); 	
    	}
    	else 
    	{
    		// check if entered value is within custom defined range
    		inRange = (_customRangeMinHz <= valueHz) && (valueHz <= _customRangeMaxHz);
    	}
        
        return inRange;
    }
    
    /**
     * Resolves if provided value is within set of splinter frequencies
     */
    public boolean isSplinterFreq(int freq)
    {
    	boolean isInSet = false;
    	
    	// Linear scan of the table for an exact whole-Hz match.
    	for(int count = 0; count < SPLINTER_FREQUENCIES.length; count++)
    	{
    		if(SPLINTER_FREQUENCIES[count] == freq)
    		{
    			isInSet = true;
    			break;
    		}
    	}
    	
    	return isInSet;
    }
    
    private boolean validateCurrentFrequency()
    {
        // Works on the model's value rather than the field text, so it checks what the spinner
        // committed.
        String value = String.valueOf(_spinnerModel.getValue());
        
        boolean isValidValue = true; 
        // The callback object supplies the window id for every error dialog.
        XField uiCfgItem = (XField)m_callbackObject;
        String labelText = "";
        String label = getLabelText();
        if (null != label)
        {
            labelText = label + ": "; 
        }
        
        double dValue = Double.parseDouble(value);
        // A value equal to _alwaysAllowedVal skips both range paths and stays valid unless exact
        // synthesis rejects it below.
        if((_alwaysAllowedVal == null) || (false == _alwaysAllowedVal.equals(dValue)))
        {           
            if(false == _useCustomRangeForFreqValidation)
            {
                isValidValue = validateFreqAgainstBandPlanBlocks(value, labelText, dValue);
            }
            else
            {
                isValidValue = validateFreqAgainstCustomRange(labelText);
            }
        }
        if(true == isValidValue)
        {
        	if(true == _IsExactSynthesisForced)
        	{
            int valueHz = _spinnerModel.getValueHz();
                // e.g. 150001000 leaves 1000 under both divisors and is not listed, so it is
                // rejected; 154371250 leaves 2500 and 1250 but is listed, so it passes.
                if( (0 != (valueHz % DIV_3125)) &&
                    (0 != (valueHz % DIV_2500)) &&
                    (false == isSplinterFreq(valueHz)))
	            {
	                NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_NOT_EXACT_SYNTHESIS, uiCfgItem.get_window_id());
	                isValidValue = false;
	            }
	        }
        }
        
        return isValidValue;
    }
    
    private boolean validateFreqAgainstCustomRange(String labelText)
    {
        boolean isValidValue = true;
        // Bounds are shown in MHz through the model, while the comparison below uses Hz.
        String allowedValues = "Allowed minimum is: " + _spinnerModel.getMhzFromHz(_customRangeMinHz) + 
                                    " MHz , maximum: " + _spinnerModel.getMhzFromHz(_customRangeMaxHz) + " MHz.";

        XField uiCfgItem = (XField)m_callbackObject;
        
        int valueHz = _spinnerModel.getValueHz();
        
        // Only these two bounds apply; band plan spacing is ignored while a custom range is set.
        if (_customRangeMinHz > valueHz)
        {
            NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_TOO_SMALL + allowedValues, uiCfgItem.get_window_id());
            isValidValue = false;
        }
        else if (valueHz > _customRangeMaxHz)
        {
            NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_TOO_BIG + allowedValues, uiCfgItem.get_window_id());
            isValidValue = false;
        }
        
        return isValidValue;
    }
    
    private boolean validateFreqAgainstBandPlanBlocks(String value, String labelText, double dValue)
    {
        XField uiCfgItem = (XField)m_callbackObject;
        boolean isValidValue = true;
        // Band plan limits are Double MHz, compared with dValue parsed from the model's value.
        Double min = (_spinnerModel.getBandPlanMinimum());
        Double max = (_spinnerModel.getBandPlanMaximum());

        String allowedValues = "Allowed minimum is: " + min + " MHz, maximum: " + max + " MHz.";
        // The always-allowed value is added to the message only when it lies outside [min, max],
        // since the stated limits would otherwise not cover it.
        if(_alwaysAllowedVal != null)
        {
            if (_alwaysAllowedVal > max || _alwaysAllowedVal < min )  
            {
                allowedValues = allowedValues +  " Also allowed: " + _alwaysAllowedVal;
            }
        }

        try
        {
            // Range errors are reported before isValueValid, whose codes are 1 for out of range
            // and 2 for off the channel spacing; any other code counts as valid.
            if (min > dValue)
            {
                NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_TOO_SMALL + allowedValues, uiCfgItem.get_window_id());
                isValidValue = false;
            }
            else
            {
                if (dValue > max)
                {
                    NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_TOO_BIG + allowedValues, uiCfgItem.get_window_id());
                    isValidValue = false;
                }
                else
                {
                    switch(_spinnerModel.isValueValid(value))
                    {
                    case 1: 
                        // value is out of allowed range, invalid
                        NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_OUT_OF_RANGE, uiCfgItem.get_window_id());
                        isValidValue = false;
                        break;
                    case 2:
                        // value is not divisable by current channel spacing of bandplan, invalid
                        NewGuiUtilities.showErrorMsgBox(labelText + TXT_VALUE_NOT_ON_SPACING, uiCfgItem.get_window_id());
                        isValidValue = false;
                        break;
                    default:                        
                    }                    
                }
            }            
        }
        catch(Exception e)
        {                       
            // Any exception thrown by the checks is reported as a generic invalid entry and fails
            // validation.
            NewGuiUtilities.showErrorMsgBox(labelText + "Invalid value entered.\n" + allowedValues, uiCfgItem.get_window_id());
            isValidValue = false;
        }

        return isValidValue;
    }
    
    void updateTextField(double value)
    {
        String strVal = formatValueForTextFieldDisplay(value);
        // An already matching field is not rewritten.
        if(false == getTextField().getText().equals(strVal))
        {
            getTextField().setText(strVal);
        }
    }
    
    private String formatValueForTextFieldDisplay(double value)
    {
        // Builds "%.3f" for precision 3; Locale.ENGLISH keeps '.' as separator, so 150.1 becomes
        // "150.100".
        String format = "%." + _precision + "f";              
        return String.format(Locale.ENGLISH, format, value);
    }
    
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        // The spinner is active only when the field is both enabled and editable.
        setState(m_isEnabled && m_isEditable);
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void stateChanged(ChangeEvent e)
    {
        // spinner value has changed, validate current value
        if(validateCurrentFrequency())
        {
            // With no callback object the value is neither recorded in _validValue nor reported.
            if(m_callbackObject != null) 
            {
                Double valueMHz = _spinnerModel.getValue();
                // by design of this component, _validValue should always be MHz value in form of string
                _validValue = formatValueForTextFieldDisplay(valueMHz);
        
                // The event carries the trimmed form, e.g. "150.1", while _validValue keeps the
                // padded display form "150.100".
                generateValueChanged(formatValueForPnmEvent(valueMHz));
            }
        }
        else
        {
            // restore previous valid value
            setValue(_validValue);
        }
    }

}
