package pnm.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import pnm.config.misc.Constants;
import pnm.gui.GuiDefaults;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmActiveObject;

/**
 * A UITextField is a component with the concept of gaining and losing
 * focus. When focus is lost, a callback is generated with the new value 
 * entered by the user.
 */
public class UITextField extends UIConfigField implements Constants,ActionListener,KeyListener,FocusListener
{
	private static final String FILE = "UITextField";
	protected JTextField m_textField;
	/**
	 * Last value accepted on focus loss or set by setValue; focus loss compares the trimmed text
	 * against this, not against m_oldValue, so a change is reported only when it differs from what
	 * was last reported.
	 */
	protected String m_validValue = null;
	//- holds the previous field value
	private String m_oldValue = null;
	//- Keeps track of the caret position of the old field value
	private int m_oldCaretPosition;
	// this member is used to check the input character depend on the type.
	private int m_presentation;

	// member to hold slider or button (additional component)
	protected Vector m_additionalComponent = null;
    /**
     * Set by addAdditionalComponents when a UISliderField is added; a later slider replaces it,
     * though both stay in m_additionalComponent.
     */
    protected UISliderField m_sliderField = null;
	
	private UIButton m_buttonAttached = null;

	/**
	 * Constructor.<br>
	 * creates a UIField object with a label and an associated text field of 
	 * given size (length).<br>
	 * @param fieldLabel label for the field
	 * @param isEnabled true for enabled, false for disabled
	 * @param isEditable if enabled this field is true when editable
	 * @param hasMajorImpact true if has a major presentation impact 
	 * (handled at action listener of MajorGui.java
	 * @param initialValue of the field
	 * @param length of the field (number of characters)
	*/	
	public UITextField(String fieldLabel, 
					boolean isEnabled, 
					boolean isEditable,
					boolean hasMajorImpact,
					String initialValue,
					int length)
	{
		// The text field does not exist until after this call, so the superclass constructor must
		// not touch m_textField.
		super(fieldLabel,isEnabled,isEditable,hasMajorImpact);
        m_textField = new JTextField();

		setComponentProperties(isEnabled, length, initialValue);
	}	

	/**
	 * Constructor.<br>
	 * creates a UIField object with a label and an associated text field of 
	 * given size (length).<br>
	 * @param fieldLabel label for the field
	 * @param isEnabled true for enabled, false for disabled
	 * @param isEditable if enabled this field is true when editable
	 * @param hasMajorImpact true if has a major presentation impact 
	 * (handled at action listener of MajorGui.java
	 * @param initialValue of the field
	 * @param length of the field (number of characters)
	 * @param presentation of the input data type (3 = password field)
	*/	
	public UITextField(	String fieldLabel, 
					boolean isEnabled, 
					boolean isEditable,
					boolean hasMajorImpact,
					String initialValue,
					int length,
					int presentation )
	{
		super(fieldLabel,isEnabled,isEditable,hasMajorImpact);
		// Presentation 3 makes a password field; 4 and 5 fold typed characters to lower or upper
		// case in keyTyped.
		if( presentation == 3 )
			m_textField = new JPasswordField();
		else
			m_textField = new JTextField();
		m_presentation = presentation;		
		this.m_presentation = presentation;		
		setComponentProperties(isEnabled, length, initialValue);
		
	}	

	/**
	 * Sets the protected data member m_textField to the desired 
	 * initial state.
	 * If m_doValidation flag is set to true, the m_textField.addKeyListener 
	 * method is placed here so that the pnm radio administration pages  
	 * do not invoke this method unnecessarily. 
	*/
	public void setComponentProperties( boolean isEnabled,
										int length, 
										String initialValue )
	{
		// Listeners are added on each call, so calling this twice on one field doubles every
		// callback.
		m_textField.setMargin(new Insets(0,1,0,0));
		m_textField.setColumns(length);
		m_textField.setDisabledTextColor(Color.black);
		setState(isEnabled);
		m_textField.addActionListener(this);
		m_textField.addFocusListener(this);
		// The KeyListener is only added when validation is requested,
		//	i.e. not when FieldContent.setValidation(false) is called from radio admin pages. 
		if(m_doValidation)
		{
			m_textField.addKeyListener(this);
		}
		// Runs after the listeners are attached, and also seeds m_validValue and m_oldValue from
		// the initial value.
		setValue( initialValue );
		
	}
	
	/**
	 * Returns the text field component that this class manages
	 * @return the JTextField component of this class
	*/
	public Component getComponent()
	{
		return m_textField;
	} 
	
	/**
	 * return a Vector object contains the additional Component of
	 * this field.
	 * @return a reference to the additional Component object.
	 */
	public Vector getAdditionalComponents()
	{
		return m_additionalComponent;
	}	
	
	/**
	 * Add component of the field.
	 * @param additionalComponent a reference to UIComponent object
	 * that may be a UISliderField or UIButton.
	 */
	public void addAdditionalComponents(UIComponentIfc additionalComponent)
	{

		if(m_additionalComponent == null)
		{
			m_additionalComponent = new Vector();
		}
		//Add component to vector
		m_additionalComponent.addElement( additionalComponent );
		if( additionalComponent instanceof  UISliderField )
		{
			m_sliderField = (UISliderField)additionalComponent;
		}
		else
		if( additionalComponent instanceof  UIButton )
		{
			m_buttonAttached = (UIButton)additionalComponent;
		}
		
	}

	/**
	 * Set the event info for user attached button.
	 * @param activeObject who to handle the button event
	 * @param eventCode operation name
	 * @param argArray additional information
	 */
	public void setButtonInfo( Object activeObject, String eventCode, Object argArray[] )
	{
		if( null != m_buttonAttached )
		{
			m_buttonAttached.setButtonEvent((PnmActiveObject)activeObject, eventCode, argArray);
		}
		else
		{
			Audit.error("UITextField", "setButtonInfo called when no button attached!");
		}
	}

	/**
	 * Returns the current value of this object. This method is inherited from 
	 * the superclass UIComponent. If the text field is empty, a null
	 * value is returned. 
	 * @return the current value entered in the text field (a trimmed string)
	*/
	public Object getValue()
	{
		// if field is empty, return null
		String value = null;
		String text = m_textField.getText();
		// An all-blank text is not empty, so it comes back as "" rather than null.
		if (text.length() == 0) {
			value = null;
		} else {
			value = text.trim();
		}
		return value;
	}
	
	/**
	 * Sets the state of this object. If TRUE the field is editable, otherwise
	 * not.
	 * @param activeFlag boolean value
	*/
	public void setState(boolean activeFlag)
	{
		// enable/disable textfield
		m_textField.setEnabled(activeFlag);

		// enable/disable callslider field
		if(m_sliderField != null)
		{
			m_sliderField.setEnabled(activeFlag);
		}
		
		//Enable/disable button
		if(m_buttonAttached != null)
		{
			m_buttonAttached.setEnabled(activeFlag);
		}
		// background color for enabled and disabled
		m_textField.setBackground(activeFlag?Color.white:GuiDefaults.COLOR_BACKGROUND_DISABLED);
	}	

	/**
	 * When the field gains focus, the old value is stored. In case of 
	 * a change and subsequent focus lost, this value is used to decide 
	 * if a callback has to be generated.
	 * @param e Field focus event
	*/
	public void focusGained(FocusEvent e) {

		// Super class focus gained to set background color
		super.focusGained(e);
		// back up the component value and the caret position
		Audit.audit(103,FILE,"Enter focusGained...");
		// Saved so keyReleased can restore the text and caret when an edit fails validation.
		m_oldValue = m_textField.getText();
		m_oldCaretPosition = m_textField.getCaretPosition();
	}
	
	/**
	 * Checks the new value just entered with the previously entered valid value.
	 * It cannot be based on actual field value compared to original value
	 * because this does not tell anything about previous field inputs, thus
	 * depending on previous inputs,
	 * changes may happen without recognition!
	 */
	public void fieldFocusLost()
	{
		String fieldValue;

		// Get the field value
		fieldValue = m_textField.getText();
		// Trimming and writing back before comparing means adding or removing only surrounding
		// blanks never counts as a change.
		fieldValue = fieldValue.trim();
		// Set the text field and back up caret, just in case
		 m_textField.setText(fieldValue);
		m_textField.setCaretPosition(fieldValue.length());

		// send field lose
		super.fieldFocusLost();

		// Get the actual value
		String componentValue = (String)getValue();

		// Compare old value with new actual value
		if ( (true == m_forceValueChanged) ||
			 ((m_validValue == null) && (componentValue != null)) ||
		     ((m_validValue != null) && (componentValue == null)) ||
		     ((m_validValue != null) && (!m_validValue.equals(componentValue))) )
		{
			// Reset the force flag
			m_forceValueChanged = false;
			// Set the valid value
			m_validValue = componentValue;

			// set the value on the slider (if one)
			if (null != m_sliderField )
			{
				// The slider may scale or clamp the value, so its scaled value becomes the valid
				// value that is reported.
				m_sliderField.setValue(componentValue);
				m_validValue = m_sliderField.getScaledValue();
			}
			// Check if there is an operation selected handler passed in
			if (null != m_operationHandler)
			{
				((OperationHandlerIfc)m_operationHandler)
				  .operationSelected("valueChange", m_applicationInterface);
			}
			// generate value changed event
			generateValueChanged(m_validValue);
		}
	}

    protected String getLabelText()
    {
        String label = null;

        // Returns null both when there is no JLabel and when its text is empty.
        if (null != this.getLabel() && this.getLabel() instanceof JLabel)
        {
            JLabel labelComponent = (JLabel)this.getLabel();
            if (false == "".equals(labelComponent.getText()))
            {
                label = labelComponent.getText();
            }
        }

        return label;
    }
    
	/**
	 * Clears the input collection
	 */
	public void clear(){
		m_textField.setText("");
		m_oldValue = "";
		m_textField.setCaretPosition(0);
		m_validValue = null;
		if(m_sliderField != null)
		{
			// The cast picks the String overload of the slider's setValue.
			m_sliderField.setValue((String)null);
		}
	}
	
	/**
	 * Updates the current state of this object: overwrites the last values.
	 * @param value the new state (Object representing a string)
	*/
	public void setValue(Object value)
	{
        // Throws ClassCastException for a non-String value.
        setValue((String)value);
	}
	
	/**
	 * Updates the current state of this object : overwrites the last value.
	 * @param value the new value
	*/
	public void setValue(String value) 
	{
		if( value == null )
		{
			value = "";
			// A null value shows an empty field and also clears the valid value, so the next
			// non-empty entry counts as a change.
			m_validValue = null;
		}
        else
        {
            m_validValue = value;
        }
        // put string into the text field
		m_textField.setText(value);

        // save the value as the old value
        m_oldValue = value;

        if (null != m_sliderField) {
            m_sliderField.setValue(value);
        }
		// Set the caret to the end of the text
		m_textField.setCaretPosition(value.length());
	}

	/**
	 * ActionListener interface implementation.
	 * Called when enter is pressed: updates the slider (if one) and
	 * generates a value changed callback if a callback object is set.
	 * @param e action event
	*/	
	public void actionPerformed(ActionEvent e)
	{
		
		Audit.audit(103,FILE,"Enter pressed on text field");
	
		// if slider then set value on slider
		if (null != m_sliderField)
		{
			m_sliderField.setValue((String)getValue());
			
		}

	
		// Tell window to have Call back for enter key
		if(m_callbackObject != null)
		{
			// Reports the raw trimmed text, not the slider's scaled value, and does not update
			// m_validValue, so a later focus loss may report the same value again.
			generateValueChanged(getValue());
		}
	}
	
	/**
	 * KeyListener Implementation.
	 * @param e key pressed event
	*/
	public void keyPressed(KeyEvent e)
	{
	
	}
	
	/**
	 * KeyListener interface implementation.
	 * Shifts a character through the validation method isValidChar (see below)
	 * and shows a warning, if the character is invalid.
	 * @param e keypressed event
	*/
	public synchronized void keyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		// convert the char to lower case (4) or upper case (5) when typed.
		// this is only for presentation
		if (m_presentation == 4)
		{
			c = Character.toLowerCase(c);
			e.setKeyChar(c);
		}
		else if(m_presentation == 5)
		{
			c = Character.toUpperCase(c);
			e.setKeyChar(c);
		}
		// Control characters such as backspace and delete skip validation so editing keys keep
		// working.
		if (!Character.isISOControl(c)){
			if( !isValidChar(c)) {
				Audit.audit(103,FILE,"Invalid character entered (typed) "+c);
				// Consuming the event stops the character from reaching the document.
				e.consume();
				c_toolkit.beep();
			}
		}
	}

	/**
	 * KeyListener interface implementation.
	 * Validates the input String in m_textField. If the String is not
	 * the concatenation of 0..n valid characters (see isValidChar), it is 
	 * replaced by the previous value (m_oldValue).
	 * @param e keypressed event
	*/
	public synchronized void keyReleased(KeyEvent e){
		// Catches what keyTyped cannot, such as pasted text; the whole string is checked, and on
		// failure both text and caret are rolled back.
		String text=m_textField.getText();
		// Get current caret position
		int caretPosition = m_textField.getCaretPosition();
		// if text has changed
		if(!text.equals(m_oldValue)){
			// An emptied field is neither checked nor saved as m_oldValue.
			if (text.length() > 0) {
				int i = 0;
				while ((i<text.length()) && isValidChar(text.charAt(i))){
					i++;
				}
				if(i<text.length()){
					Audit.audit(103,FILE,"Invalid character entered (released) "+text.charAt(i));
					c_toolkit.beep();
					m_textField.setText(m_oldValue);
					// Reset previous caret position
					m_textField.setCaretPosition(m_oldCaretPosition);
				}
				if(i==text.length()){
					// all characters valid, String may contain
					if(!isValidString(text)){
						Audit.audit(103,FILE,"Invalid string entered (released) "+text);
						c_toolkit.beep();
						m_textField.setText(m_oldValue);
						// Reset previous caret position
						m_textField.setCaretPosition(m_oldCaretPosition);
						return;
					}else{
						m_oldValue = text;
						// save the caret position
						m_oldCaretPosition = caretPosition;
	 				}
				}
			}
		}
 	}

	/**
	 * Just a template method (hook method) to validate the ascii code
	 * of the input character. This method may be overwritten by other
	 * classes implementing or extending this class. For example, a String 
	 * will only contain digits. Thus, a digit=subclass will implement
	 * this method and allow only these characters to be entered.
	 * Implementing this method makes 
	 * the subclass make very secure (validate the string) with very few code.
	 * @return boolean value: true for given method implementation
	*/
	public boolean isValidChar(char asciicode){
		return true;
	}

	/**
	 * Just a "template" method (hook method) to validate a whole String. 
	 * This method may be overwritten by other classes implementing 
	 * or extending this class. For example, a String an int will 
	 * be validated by converting the input String with for example 
	 * Integer.parseInt().
	 * Implementing this method makes the subclass make very secure 
	 * by validating the string prepared to be entered to this component. 
	 * @return boolean value: true for given method implementation
	*/
	public boolean isValidString(String inputstring){
		return true;
	}

	/**
     * Overriden enabled/disable so that we can take care of the slider
     * field/button
     * @param activeFlag whether or not the field is enabled
     */
	public void setEnabled(boolean activeFlag) 
	{
		super.setEnabled(activeFlag);
		//disable the slidefield/button attached
        if (m_sliderField != null) {
            m_sliderField.setEnabled(activeFlag);
        }
		if(m_buttonAttached != null)
		{
			m_buttonAttached.setEnabled(activeFlag);
		}
		// The background and enabled look follow both the enabled and editable flags, so a
		// non-editable field stays greyed out even when enabled.
		setState(m_isEnabled && m_isEditable);
	}
}
