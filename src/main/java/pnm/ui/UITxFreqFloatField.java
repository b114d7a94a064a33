package pnm.ui;

import pnm.config.configwindow.XField;

/**
 * The <code>UITxFreqFloatField</code> class implements a text field
 * for inputing a transmit freq.  It is similar to the UIFloatField
 * field, but does range checking and display the base(<b>UIFloatField</b>) range 
 */

public class UITxFreqFloatField extends UIFloatField
{
	/**
	 * Both bounds are exclusive: 776.0 and 851.0 themselves are allowed.
	 */
	private static final double EXCLUDED_RANGE_MIN = 776.0;
	private static final double EXCLUDED_RANGE_MAX = 851.0;
	
    /**
     * Creates a text field for entering a float where one entry must be
     * "Always".  Float values are limited to a specified range, and are
     * checked for format.
     *
     * @param inLabel Label used on the gui component
     * @param initialState The initial
     * state of the field (enable/disable)
     * @param width The number of characters to display in the text field
     * @param initialValue Initial value to set in the field.
     * @param inMaxVal highest <b>allowed</b> float value
     * @param inMinVal lowest <b>allowed</b> float value
     * @param inAlwaysAllowedVal a particular value (inside of min and max
     * value) that will always be allowed
     * @param allowAlways whether or not always is initially allowed
     */
	public UITxFreqFloatField( String inLabel, 
				boolean initialState, 
				int width, 
				String initialValue, 
				double inMaxVal, 
				double inMinVal, 
				Double inAlwaysAllowedVal,
				boolean allowAlways )
	{
		super( inLabel, initialState, true, 
                        true, width, initialValue,
                        null, inMaxVal, inMinVal );
        
        //set constant value that will always be allowed
        if( inAlwaysAllowedVal != null )
        {
            setAlwaysAllowedVal( inAlwaysAllowedVal, allowAlways );
        }
    }
	
	/**
	 * Checks the value of the field to see if it is between
	 * the minimum and maximum values (inclusive) and checks
	 * that the value is not inside the excluded range
	 * (776.0 to 851.0, not including the bounds)
	 * @param value The string representation of the value
	 * @return true if value passes range check, otherwise false
	 */	 
	@Override
	protected boolean isValueValid(String value)
	{
		boolean valid = super.isValueValid(value);
		if (valid == true)
		{
			// Parsing is reached only once the superclass check has passed, which keeps bad text
			// from throwing here.
			double dValue = Double.parseDouble(value);
			if (EXCLUDED_RANGE_MIN < dValue && dValue < EXCLUDED_RANGE_MAX)
			{
				valid = false;
				String errMsg = getFieldPresentationNamePrefix() 
				  + "The value is not in the allowed range.\n" 
				  + getBoundsUserInfo();
				// Assumes the callback object is an XField; any other callback object throws
				// ClassCastException here.
				Object windowId = ((XField)m_callbackObject).get_window_id();
				
	            PnmDialog.error(windowId, errMsg);
			}
		}
		
		return(valid);
	}
	protected String getBoundsUserInfo()
	{
		String strOutVal = super.getBoundsUserInfo();
		// The excluded range is mentioned only when its lower bound lies strictly inside the
		// allowed limits; for example, with limits of 700 and 900 the note is added.
		if (m_minValue < EXCLUDED_RANGE_MIN && EXCLUDED_RANGE_MIN < m_maxValue)
		{
			strOutVal += "\nHowever, values between (not including) " 
			  + EXCLUDED_RANGE_MIN 
			  + " and " 
			  + EXCLUDED_RANGE_MAX 
			  + " are not allowed.";
		}
		return(strOutVal);
	}
}
