package pnm.ui;

import java.awt.Component;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.config.misc.Convert;
import pnm.config.misc.Operator;
import pnm.util.Audit;
import pnm.util.Translator;

/**
 * <p><b>Description: </b> 
 * 	This class is responsible for the definition of a slider field.
 * </p>
 * 
 */
public class UISliderField extends UIConfigField implements ChangeListener,
    UIComponentIfc {
    
    /**
     * A slider field that can mirror its value into an attached text field. With a MULTIPLY or
     * DIVIDE operator, the slider runs on converted integer values while the labels and text field
     * show UI values.
     */
    private static final String FILE = "UISliderField";
    private JSlider m_sliderField;
    private double m_minDoubleValue = 0.0;
    private double m_maxDoubleValue = 0.0;
    /**
     * The operator is stored as an int and turned back into an Operator with fromInt wherever a
     * conversion is needed.
     */
    private int m_operator = 0;
    private int m_sliderMinValue;
    private int m_sliderMaxValue;
    /**
     * The slider start value; on the float path it holds the converted initial value.
     */
    private int m_initialValue;
    private int m_increment = 1;
    private String m_minLabel;
    private String m_maxLabel;
    private UITextField m_textFieldAttached;
    private int m_operand = 0;
    /**
     * True only for a MULTIPLY or DIVIDE operator. It decides which setValue overload is accepted
     * and how labels are formatted.
     */
    private boolean m_isFloat = false;


    /**
     * Constructor using double min/max/initial/increment
     * <p>
     * @param   userLabelKey
     * 			  label key identifier for Translator
     * @param   isChangeable
     * 			  changeable
     * @param   minValue
     * 			  minimum acceptable value
     * @param   maxValue
     * 			  maximum acceptable value
     * @param   initialValue
     * 			  initial value
     * @param   textFieldAttached
     * 			  <code>UITextField</code> object attached
     * @param   operand
     * 			  the operand
     * @param   operator
     * 			  the operator type
     * @param   increment
     * 			  increment used to move the slider
     */
    public UISliderField(final String userLabelKey, final boolean isChangeable,
        final double minValue, final double maxValue, final double initialValue,
        final UITextField textFieldAttached, final int operand,
        final int operator, final double increment) {
        
        super(userLabelKey, isChangeable, false, false);
        m_textFieldAttached = textFieldAttached;
        m_minDoubleValue = minValue;
        m_maxDoubleValue = maxValue;
        m_operator = operator;
        m_operand = operand;

        // Any operator other than MULTIPLY or DIVIDE leaves the values unconverted, and they are
        // only truncated to int.
        Operator thisOperator = Operator.fromInt(m_operator);
        if (Operator.MULTIPLY == thisOperator
            || Operator.DIVIDE == thisOperator) {
            // The slider works on the converted (database) values
            m_sliderMinValue = (int) Convert.convertToDb(minValue, thisOperator, operand);
            // Conversion results are truncated to int. If the converted increment truncates to 0,
            // the slider gets no usable tick spacing.
            m_sliderMaxValue = (int) Convert.convertToDb(maxValue, thisOperator, operand);
            m_increment = (int) Convert.convertToDb(increment, thisOperator, operand);
            m_initialValue = (int) Convert.convertToDb(initialValue, thisOperator, operand);
            m_isFloat = true;
        } else {
            m_sliderMinValue = (int) minValue;
            m_sliderMaxValue = (int) maxValue;
            m_increment = (int) increment;
            // The unconverted path uses the initial value as given.
            m_initialValue = (int) initialValue;
        }
        
        // The float path sets m_isFloat before this call, because createSlider reads it to choose
        // the label format.
        m_sliderField = createSlider(m_sliderMinValue, m_sliderMaxValue,
            m_increment, m_initialValue, userLabelKey);
        
        m_sliderField.setEnabled(isChangeable);
        // The listener is added after construction, so creating the slider does not write to the
        // attached text field.
        m_sliderField.addChangeListener(this);
    }

    /**
     * Constructor <br>
     * Creates a <code>UISliderField</code>.
     * <p>
     * @param   userLabelKey
     * 			  label key identifier for Translator
     * @param   isChangeable
     * 			  changeable
     * @param   minValue
     * 			  minimum acceptable value
     * @param   maxValue
     * 			  maximum acceptable value
     * @param   initialValue
     * 			  initial value
     * @param   textFieldAttached
     * 			  <code>UITextField</code> object attached
     * @param   increment
     * 			  increment used to move the slider
     */
    public UISliderField(final String userLabelKey, final boolean isChangeable,
        final int minValue, final int maxValue, final int initialValue,
        final UITextField textFieldAttached,final int increment) {
        
        // Integer constructor: no operator, m_isFloat stays false, and only the Integer and String
        // setValue overloads work.
        super (userLabelKey, isChangeable, false, false);
        m_textFieldAttached = textFieldAttached;
        m_sliderMinValue = minValue;
        m_sliderMaxValue = maxValue;
        m_increment = increment;
        m_initialValue = initialValue;
        m_sliderField = createSlider(m_sliderMinValue, m_sliderMaxValue,
            m_increment, m_initialValue, userLabelKey);
        
        m_sliderField.setEnabled(isChangeable);
        m_sliderField.addChangeListener(this);
    }

    /**
     * Creates the slider and sets its labels.
     * If a user label key is given, it looks for the label identifiers given
     * by this key associated to the slider range. The label identifiers are
     * <code>key_</code> + the range minimum value and
     * <code>key_</code> + the range maximum value. A label that is not found
     * is replaced by the corresponding range value.
     * 
     * <p>
     * @param   min <code>Slider</code> minimum value
     * 			
     * @param   max <code>Slider</code> maximum value
     * 			
     * @param   increment increment used to move the slider
     * 			
     * @param   initValue <code>Slider</code> initial value
     * 			
     * @param   userLabelKey user label identifier
     */
    private JSlider createSlider(
            final int min,
            final int max,
            final int increment,
            final int initValue,
            final String userLabelKey) {

        Audit.audit(102, FILE, "Create Slider --> "
            + "Max: " + max + ", Min: " + min + ", increment: " + increment
            + ", initialValue: " + initValue);
        
        // create the slider
        JSlider slider = new JSlider(min, max, initValue);
        // With snapping on, the tick spacing is the step between selectable values. For example,
        // min 0, max 100 and increment 5 allow only multiples of 5.
        slider.setMinorTickSpacing(increment);
        slider.setSnapToTicks(true);
        slider.setPaintTrack(true);
        
        m_minLabel = null;
        m_maxLabel = null;
        if (userLabelKey != null) {
            // get slider range labels
            m_minLabel = userLabelKey + "_" + min;
            // The label keys are built from the slider's own range. On the float path these are
            // the converted values, for example "key_0" and "key_1000", not the UI values.
            m_maxLabel = userLabelKey + "_" + max;

            String tempMinLabel = Translator.defaultTranslate(
                3, m_minLabel);
            String tempMaxLabel = Translator.defaultTranslate(
                3, m_maxLabel);
        
            // an untranslated key means no label was found
            m_minLabel = tempMinLabel.equals(m_minLabel) ? null : tempMinLabel;
            // Translator returns the key unchanged when it has no entry, and that case is treated
            // as no label.
            m_maxLabel = tempMaxLabel.equals(m_maxLabel) ? null : tempMaxLabel;
        }

        if (m_minLabel == null) {
            // The fallback label for a float slider is the UI double value, not the converted
            // slider end.
            m_minLabel = (m_isFloat == true ? Double.toString(m_minDoubleValue)
                : Integer.toString(min));
        }
        
        if (m_maxLabel == null) {
            m_maxLabel = (m_isFloat == true ? Double.toString(m_maxDoubleValue)
                : Integer.toString(max));
        }
        
        return slider;
        
    }

    /**
     * Returns the slider component.
     */
    public Component getComponent() {
        return m_sliderField;
    }

    /** Get the minimum value label.
     * <p>
     * @return label min
     */
    public String getMinLabel() {
        return m_minLabel;
    }

    /** Set the minimum value label.
     * <p>
     * @param   minLabel label min
     */
    public void setMinLabel(final String minLabel) {
        m_minLabel = minLabel;
    }

    /** Get the maximum value label.
     * <p>
     * @return label max
     */
    public String getMaxLabel() {
        return m_maxLabel;
    }

    /** Set the maximum value label.
     * <p>
     * @param   maxLabel label max
     */
    public void setMaxLabel(final String maxLabel) {
        m_maxLabel = maxLabel;
    }

    /**
     * Enables or disables the slider.
     */
    public void setState(final boolean updateable) {
        m_sliderField.setEnabled(updateable);
    }

    /**
     * Sets the slider value with the given object value.
     * @param   value
     */
    public void setValue(final Double value) {
        if (m_isFloat) {
            // Converts the UI value to slider units. A null value fails here.
            int cvtValue = (int)Convert.convertToDb(
                value, Operator.fromInt(m_operator), m_operand);

            // An out-of-range value is clamped, and the attached text field is reset to the
            // matching UI bound so both show the same value.
            if (cvtValue > m_sliderMaxValue) {
                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIFloatField) m_textFieldAttached).setValue(
                        new Double(m_maxDoubleValue));
                }
                
                cvtValue = m_sliderMaxValue;
                
            } else if (cvtValue < m_sliderMinValue) {
                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIFloatField) m_textFieldAttached).setValue(
                        new Double(m_minDoubleValue));
                }
                
                cvtValue = m_sliderMinValue;
            }
            
            m_sliderField.setValue(cvtValue);
            
        } else {
            // A Double on an integer slider is ignored, with only an audit entry.
            Audit.error(FILE, "setValue called with a Double value on a "
                + "integer slider!");
        }
    }

    /**
     * Sets the slider value with the given integer value.
     */
    public void setValue(final Integer value) {
        if (m_isFloat) {
            Audit.error(FILE, "setValue called with integer value on a float slider!");
        } else {
            // The int value is used directly, with no conversion. A null value fails here.
            int intValue = value.intValue();
            if (intValue > m_sliderMaxValue) {
                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIIntField) m_textFieldAttached).setValue(
                        new Integer(m_sliderMaxValue));
                }
                
                intValue = m_sliderMaxValue;
            } else if (intValue < m_sliderMinValue) {
                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIIntField) m_textFieldAttached).setValue(
                        new Integer(m_sliderMinValue));
                }
                
                intValue = m_sliderMinValue;
            }

            m_sliderField.setValue(intValue);
        }
    }

    /**
     * Sets the slider value from a String holding a number; a null String
     * resets the slider to its minimum.
     */
    public void setValue(final String value) {
        // A null string resets both the slider and the text field to the minimum. A string that
        // cannot be parsed leaves both unchanged.
        if (value != null) {
            // Set the slide value
            if (m_isFloat) {
                try {
                    setValue(Double.valueOf(value));
                } catch (NumberFormatException nfe) {
                    Audit.error(FILE,
                        "setValue - string cannot be parsed as a double!");
                }
                
            } else {
                try {
                    setValue(Integer.valueOf(value));
                } catch (NumberFormatException nfe) {
                    Audit.error(FILE,
                        "setValue - string cannot be parsed as an integer!");
                }
            }
        } else {
            // The text field is set a second time here, because the setValue call above writes to
            // it only when clamping.
            if (m_isFloat) {
                Double initValue = new Double(m_minDoubleValue);
                setValue(initValue);

                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIFloatField) m_textFieldAttached).setValue(initValue);
                }
                
            } else {
                Integer initValue = new Integer(m_sliderMinValue);
                setValue(initValue);

                // Set the text field if they have attached one to us
                if (m_textFieldAttached != null) {
                    ((UIIntField) m_textFieldAttached).setValue(initValue);
                }
            }
        }
    }
    
    /** 
     * <p><b>Description:</b><br>
     * Passes the focus loss on to the attached text field.
     */
    public void fieldFocusLost() {
        // With no attached text field, a lost focus has no effect.
        if (m_textFieldAttached != null) {
            m_textFieldAttached.fieldFocusLost();
        }
    }

    /**
     * <p><b>Description:</b><br>
     * One or more of the slider`s values has changed. Since the slider`s value
     * is affected by an operator, the value that will be set in the text field
     * attached to this slider needs to be converted.
     * <p>
     * @param  changeEvent
     * 		   The <code>ChangeEvent</code> object representing the changes
     */
    public void stateChanged(final ChangeEvent changeEvent) {
        // Set the text field if they have attached one to us
        if (m_textFieldAttached != null) {     
            // Convert the slider value to UI value
            double cvtValue = (double) m_sliderField.getValue();

            // The slider value is converted back to UI units for the text field. Other operators
            // pass through unchanged.
            Operator thisOperator = Operator.fromInt(m_operator);
            if (Operator.MULTIPLY == thisOperator
                || Operator.DIVIDE == thisOperator) {
                cvtValue = Convert.convertToUi(cvtValue, thisOperator, m_operand);
            }
            
            ((JTextField) m_textFieldAttached.getComponent()).
                setText(m_isFloat ? Double.toString(cvtValue) : Integer.toString((int) cvtValue));
        }
    }

    /**
     * <p><b>Description:</b><br>
     * Gets the scaled numeric value of the slider.
     */
    public String getScaledValue() {
        // Convert the slider value to UI value
        double cvtValue = (double) m_sliderField.getValue();

        Operator thisOperator = Operator.fromInt(m_operator);
        if (Operator.MULTIPLY == thisOperator
            || Operator.DIVIDE == thisOperator) {
            cvtValue = Convert.convertToUi(cvtValue, thisOperator, m_operand);
        }

        // A float slider returns the UI value as a double string; an integer slider returns an
        // int string.
        return m_isFloat ? Double.toString(cvtValue) : Integer.toString((int) cvtValue);
    }
}
