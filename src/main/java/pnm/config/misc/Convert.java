package pnm.config.misc;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import pnm.config.core.AttributeType;
import pnm.config.core.EnumValue;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.RangeFieldType;
import pnm.util.IntegerFormat;
import pnm.util.PnmLogger;
import pnm.util.Translator;
import pnm.util.jcrypt;

/**
 * Purpose of this class is to house all conversion routines between
 * values as stored in the Db and values as presented in the UI.
 * Integer and range values are converted using the operator and operand
 * of their field type definition.
 */
public class Convert implements Constants
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(Convert.class);

    /** characters allowed in a crypt salt */
    private static final String SALT_CHARS =
        "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * One shared generator serves every salt.
     */
    private static final SecureRandom SALT_RANDOM = new SecureRandom();

    /**
     * Creates a random two character salt for crypt.
     * @return the salt
     */
    private static String newCryptSalt()
    {
        // Two characters from a 64-character alphabet give 4096 possible salts.
        StringBuilder salt = new StringBuilder(2);
        for (int i = 0; i < 2; i++)
        {
            salt.append(SALT_CHARS.charAt(SALT_RANDOM.nextInt(SALT_CHARS.length())));
        }
        return salt.toString();
    }
  
  /**
    * Converts the String val from the User Interface into a String used by the
    * Database for a given fieldName. INTEGER and RANGE fields are parsed and
    * converted with the field's operator and operand; STRING fields presented
    * as stars, inet address or epoch are encoded. All other values are passed
    * unchanged.
    */
  public static String uiValToDBVal(String fieldName ,String val)
  {
		// Stays null when the field is unknown, when val is null, or when an INTEGER or RANGE
		// lookup or parse fails. An unparseable epoch gives "" instead.
		String dbVal = null;
        
		LOG.enter("uiValToDBVal", fieldName, val);
		
		double tmpVal = -9;
		boolean errorFlag = false;
    
        // If we cant translate the field then things could get ugly
		AttributeType anAT = AttributeType.getByKeys(fieldName);
		if (anAT == null)
		{
		    LOG.error( "uiValToDBVal - Unable to find FieldType for ", fieldName);
			errorFlag = true;
		}
		// Can't encode a null value
		else if (val != null)
		{

			// Types and Presentations that we will want
            int tmpFlt = anAT.get_data_type();
			int tmpPreId = anAT.get_ui_presentation();
			
			// Integer or Range will just need to be encoded.
			if ((tmpFlt == INTEGER) || (tmpFlt == RANGE))
			{
				// Take the incoming value and change it to a double.
                // Hex fields are parsed as hex
				try
				{
				    if(tmpPreId == TO_HEX)
					{
					    // For example, "ff" gives 255. Values above 7fffffff overflow int and land
					    // in the catch below.
					    tmpVal = Integer.parseInt(val,16);
					}
					else
					  {
						  // Decimals are accepted here. The result is rounded to a whole number
						  // after conversion.
						  tmpVal =  Double.valueOf(val).doubleValue();
					  }
				}
				// Just catch a number format error and report it and exit
				catch (NumberFormatException nfe)
				{
					LOG.error( "uiValToDBVal - Unable to convert to integer for ", val);
					errorFlag = true;
				}
                
				// If all is still working then make sure that the
				// converstion ops are up to the task at hand
				if(!errorFlag)
				{
                    int intOps = 0;
                    int intConOps = 0;
                    
					if (tmpFlt == INTEGER)
					{
						IntegerAttributeType aFt = IntegerAttributeType.getByKeys(fieldName);

						if (aFt != null)
						{
                            intOps = aFt.get_integer_operand();
							intConOps = aFt.get_integer_operator();
						}
						else
						{
						    LOG.error( "uiValToDBVal - Unable to find IntegerFieldtype ", fieldName);
							errorFlag = true;
						}
					}
					else
					{
					    RangeFieldType aFt = RangeFieldType.getByKeys(fieldName);

						if (aFt != null)
						{
                            intOps = aFt.get_integer_operand();
							intConOps = aFt.get_integer_operator();
						}
						else
						{
						    LOG.error( "uiValToDBVal - Unable to find RangeFieldtype ", fieldName);
							errorFlag = true;
						}
					}
                    
					if (!errorFlag)
					{
                        // An operand of 0 skips conversion whatever the operator is, so convert's
                        // zero-operand guards are not reached from here.
                        if (0 == intOps)
                        {
                            // no operand => no conversion
                        }
                        else
                        {
                            tmpVal = convertToDb(tmpVal, Operator.fromInt(intConOps), intOps);
                        }

                        // encode our new found longs and turn it back into a string
                        dbVal = Long.toString( Math.round(tmpVal) );
                    }
				}
			}
			// Star presented strings are passwords and get encrypted
			else if (tmpFlt == STRING && tmpPreId == TO_STAR && val != null)
			{
				// A fresh random salt is used on every call, so the same password gives different
				// stored values from call to call.
				dbVal = jcrypt.crypt(newCryptSalt(), val);
			}
			// A dotted inet address is turned into its integer value
			else if (tmpFlt == STRING && tmpPreId == TO_INET_ADDRESS)
			{
				StringTokenizer st = new StringTokenizer(val, ".");
				StringBuilder hexStr = new StringBuilder();

				for (int i = 1; i <= 4; i++)
				{
					if (st.hasMoreElements())
					{
						// each octet becomes two hex digits
						StringBuilder octetHex = new StringBuilder();
						octetHex.append(Integer.toHexString(Integer.parseInt((String) st.nextElement())));
						if (octetHex.length() != 2)
						{
							octetHex.insert(0, '0');
						}
						hexStr.append(octetHex);
					}
				}
				dbVal = Integer.toString(new BigInteger(hexStr.toString().trim(), 16).intValue());
			}
			// Epoch strings: convert the date time into seconds
			else if (tmpFlt == STRING && tmpPreId == TO_EPOCH)
			{
				// Parsed in the default time zone. Milliseconds are truncated to whole seconds and
				// then cast to int.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				Object aNewDate = null;
				try
				{
					aNewDate = dateFormat.parse(val);				
					long aTime = ((Date) aNewDate).getTime()/1000L;
                    Integer theAThing = new Integer((int) aTime );
					dbVal =   theAThing.toString();
				}
				catch (ParseException pe)
				{
					dbVal = "";
				 
				}
			}
			// Everything else is passed unchanged
			else
			{
				dbVal = val;
			}
		}
		
		// Log and Return from whence we came (hopefully)
		LOG.exit("uiValToDBVal", dbVal);

		return dbVal;
	} // end uiValToDBVal
  
  
		
  /**
	* This method retrieves the external (presentation) value given an internal (DB) integer value.
	* This code segment needs to correspond to that of dbValToUIVal(String,String)
	*
	* @param fieldName   Name of the field (in safe lower case).
	* @param theDBVal     value returned from database.
	* 
	* @returns  String representation External Value (presentation) value.
	*/
    public static String dbValToUIVal(String fieldName , int theDBVal)
	{
		// The result stays null for an unknown field, an unmatched enum value or a TO_STAR string.
		String externalValue = null;
    
        LOG.enter("dbValToUIVal", fieldName, theDBVal);
		
		double tmpVal = theDBVal;
		String padStr = "";
		boolean errorFlag = false;
    
        AttributeType anAT = AttributeType.getByKeys(fieldName);
		if (anAT == null)
		{
			LOG.error( "dbValToUIVal - Unable to find FieldType for ", fieldName);
			errorFlag = true;
		}
		else
		{

            int tmpFlt = anAT.get_data_type();
            int tmpPreId = anAT.get_ui_presentation();
			
			if ((tmpFlt == INTEGER) || (tmpFlt == RANGE))
			{
				int intOps = 0;
				int intConOps = 0;
				
				if (tmpFlt == INTEGER)
				{
					IntegerAttributeType aFt = IntegerAttributeType.getByKeys(fieldName);
					if (aFt != null)
					{
						intOps = aFt.get_integer_operand();
						intConOps = aFt.get_integer_operator();
						if (tmpPreId == TO_HEX)
						{
							// the hex width of the max value is used for padding
							padStr = Integer.toHexString(aFt.get_max_value());
                        } 
					}
					else
					{
						LOG.error( "dbValToUIVal - Unable to find IntegerFieldtype ", fieldName);
						errorFlag = true;
					}
				}
				//otherwise, it's a range and we need to establish an operator.  proceed
				else if (tmpFlt == RANGE)
				{
					RangeFieldType aFt = RangeFieldType.getByKeys(fieldName);
					if (aFt != null)
					{
						intOps = aFt.get_integer_operand();
						intConOps = aFt.get_integer_operator();
					}
					else
					{
						LOG.error( "dbValToUIVal - Unable to find RangeFieldtype ", fieldName);
						errorFlag = true;
					}
				}
				
                // if there is some kind of conversion to change to external format, then change 
                // to the external format and set the tmpVal then the tmpVal will get processed 
				if (!errorFlag)
				{
					if (0 == intOps)
					{
						// no operand => no conversion
					}
					else
					{
						// convertToUi applies the inverse operator. A DB value of 15 with MULTIPLY
						// 10 is shown as 1.5.
						tmpVal = convertToUi(theDBVal, Operator.fromInt(intConOps), intOps);
					}
					
				}

				// If a lookup failed above, tmpVal still holds the raw DB value and is formatted
				// as is.
				Double resStr = new Double(tmpVal);
				if (tmpPreId == TO_HEX)
				{
					externalValue = IntegerFormat.addLeadingZeros(Long.toHexString(resStr.longValue()), 
                                                                  padStr.length());
				}
				else
				{
					Operator anOp = Operator.fromInt(intConOps);
					// Only MULTIPLY, which divides on the way out, can produce a fraction. 15
					// shows "1.5", while 20 shows "2".
					if (intOps != 0 && Operator.MULTIPLY == anOp)
					{
						// only show decimals when the conversion produced a fraction
						if(resStr.intValue() == tmpVal) 
						  externalValue = Integer.toString(resStr.intValue());
						else
							externalValue = resStr.toString();
					}
					else
					{
						// longValue truncates toward zero.
						externalValue = Long.toString(resStr.longValue());
					}
				}
		    }  
			
			// If the value is passed back as an enum this code will translate it
			else if (tmpFlt == ENUM)
			{
				// Drill through the list looking for the field name 
				// and check it against the incomming value
				Enumeration anEnumEnu = EnumValue.getInstances();
				boolean foundFlag = false;
			
			    // This is a linear scan over every EnumValue. The first entry matching both field
			    // name and value wins.
			    while (anEnumEnu.hasMoreElements())
				{
				    EnumValue anEV = (EnumValue) anEnumEnu.nextElement();
				    
					if (anEV.get_attribute_type().equals(fieldName))
						if ( anEV.get_value() == theDBVal)
					{
					    foundFlag = true;
					    externalValue = Translator.defaultTranslate(CONFIG_WINDOW, anEV.get_value_label());
					    break;
					}
				}
				
				if (!foundFlag)
				{
				    LOG.error( "dbValToUIVal - could not find enum value of ", new Integer(theDBVal), " for ", fieldName);
				}
			
			
			}
			
			// Epoch seconds are shown as date and time
			else if (tmpFlt == EPOCH)
			{
				// The multiplication is done in double. In int, theDBVal * 1000 would overflow
				// past about 2.1 million seconds. The output uses the default locale and time
				// zone.
				Double theTheTime = new Double(theDBVal * 1000.0);
				Date aDate = new Date(theTheTime.longValue());
				externalValue = (DateFormat.getDateTimeInstance()).format(aDate);
			}
			// Passwords are never shown
			else if (tmpFlt == STRING && tmpPreId == TO_STAR)
			{
				externalValue = null;
			}
			else if (tmpFlt == STRING && tmpPreId == TO_INET_ADDRESS)
			{
				// Turn the number into eight hex digits
			    String theStr = String.format("%08x", theDBVal);
			
				// Decode each pair of hex digits and put a dot between them
				externalValue = turnIntIntoIp(Integer.parseInt(theStr.substring(0, 2), 16),
						Integer.parseInt(theStr.substring(2, 4), 16),
						Integer.parseInt(theStr.substring(4, 6), 16),
						Integer.parseInt(theStr.substring(6), 16));
			}
			else
			{
				externalValue = (new Integer(theDBVal)).toString();
			}
		}
		 
		LOG.exit("dbValToUIVal", externalValue);

		return externalValue;
	}  
	
	/**
	* This method retrieves the external (presentation) String value given an internal (DB) value.
	* Translations that involve m_dataType for encodings convert from STRING; This code segment
	* needs to correspond to that of dbValToUIVal(String,int)
	*
	* @param val     value returned from database - must be non-null.
	* 
	* @returns  String representation of the value.
	*/
  public static String dbValToUIVal(String fieldName , String val)
  {
    String externalValue = val;
    
    LOG.enter("dbValToUIVal", fieldName, val);
    
        // val must be non-null, because trim would throw. Both inet branches work on the trimmed
        // value.
        String theVal = val.trim();
        AttributeType anAT = AttributeType.getByKeys(fieldName);
		if (anAT == null)
		{
			LOG.error( "dbValToUIVal - Unable to find FieldType for ", fieldName);
		}
		else
		{
            
            int tmpPreId = anAT.get_ui_presentation();
            int tmpFlt = anAT.get_data_type();
			
            // The integer value of the address is split into its four octets
            if(tmpFlt == STRING && tmpPreId == TO_INET_ADDRESS)
            {
				// Needs a decimal string within int range, otherwise NumberFormatException is
				// thrown. A negative value already gives eight hex digits.
				int intVal = new Integer(theVal);
				StringBuilder hexStr = new StringBuilder(Integer.toHexString(intVal));
				if (hexStr.length() != 8)
				{
					int padLen = 8 - hexStr.length();
					for (int i = 1; i <= padLen; i++)
					{
						hexStr.insert(0, '0');
					}
				}

				// After padding the length is always 8, so each piece is exactly two hex digits.
				StringBuilder one = new StringBuilder(hexStr.substring(0, hexStr.length() - 6));
				StringBuilder two = new StringBuilder(hexStr.substring(hexStr.length() - 6, hexStr.length() - 4));
				StringBuilder three = new StringBuilder(hexStr.substring(hexStr.length() - 4, hexStr.length() - 2));
				StringBuilder four = new StringBuilder(hexStr.substring(hexStr.length() - 2, hexStr.length()));

				// Decode those values and reassemble them
				externalValue = turnIntIntoIp(Integer.decode(one.insert(0, "0x").toString()),
						Integer.decode(two.insert(0, "0x").toString()),
						Integer.decode(three.insert(0, "0x").toString()),
						Integer.decode(four.insert(0, "0x").toString()));
            }
            // handle the non-proper IP address given
            else if (tmpFlt == STRING && tmpPreId == TO_INET_ADDRESS_OCTETSTRING)
            {
            	// A value that is already dotted is returned unchanged. Otherwise four
            	// whitespace-separated hex tokens are expected: "c0 a8 00 01" gives 192.168.0.1.
            	// Fewer than four tokens throws NoSuchElementException.
            	if(theVal.indexOf(".") != -1)
            	  externalValue = theVal;
            	else
            	{
					// First, parse the string into its set of numbers
					StringTokenizer st = new StringTokenizer(theVal);
					String one = st.nextToken();
					String two = st.nextToken();
					String three = st.nextToken();
					String four = st.nextToken();
              
					// Then decode those values
					int a = Integer.decode("0x" + one).intValue();
					int b = Integer.decode("0x" + two).intValue();
					int c = Integer.decode("0x" + three).intValue();
					int d = Integer.decode("0x" + four).intValue();
              
					// And reassemble them
					externalValue = turnIntIntoIp(a, b, c, d);
				}
            }
            else if(tmpFlt == STRING && tmpPreId == TO_EPOCH)
            {
				String val1 = val.trim();
				// The multiplication by 1000 is done in long, so it does not overflow. The pattern
				// and time zone match the epoch parse in uiValToDBVal, so a value round-trips to
				// the second.
				long aLong =(new Long(val1).longValue())*1000;
				Date aDate = new Date(aLong);
				DateFormat tmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
                externalValue = tmp.format(aDate);
            }
		}
						
		// log and return the value that we stuck there.
		LOG.exit("dbValToUIVal", externalValue);	
        
        return (externalValue);
  }
    
/**
    * converts given ip addr values into one string
    *
    * @param first, second, third, fourth -- ip addr values
    *
    * @returns ip addr
    */
   protected static  String turnIntIntoIp(int first, int second, int third, int fourth)
   {
	   LOG.enter("turnIntIntoIp", first, second, third, fourth);
       
       StringBuilder aSB = new StringBuilder();
       aSB.append(first);
       aSB.append('.');
       aSB.append(second);
       aSB.append('.');
       aSB.append(third);
       aSB.append('.');
       aSB.append(fourth);
       
		LOG.exit("turnIntIntoIp", aSB.toString());
       return aSB.toString();
   }
	
	/**
	 * inverts the value of int conversion operator
	 * @param operator the operator given
	 * @return the inverted operator
	 */
	private static Operator switchOperator(Operator operator)
	{
	    // Gives the DB-to-UI direction. INVALID falls to the default branch and stays INVALID.
	    switch(operator)
	    {
	    case NO_CONVERSION:
	    	return Operator.NO_CONVERSION;
	    case MULTIPLY:
	    	return Operator.DIVIDE;
	    case DIVIDE:
	    	return Operator.MULTIPLY;
	    case ADD:
	    	return Operator.SUBTRACT;
	    case SUBTRACT:
	    	return Operator.ADD;
	    default:
			LOG.error( "switchOperator - invalid operator given" );
			return Operator.INVALID;
	    }
	}
	
	/**
	 * converts givens value from given operator and given operand.
	 * @param value the value to be converted (external val)
	 * @param operator the operator for calculation
	 * @param operand the value for operation
	 * @return the converted value (internal val)
	 */
	private static double convert(double value,Operator operator,int operand)
	{
	    switch(operator)
	    {
	    case NO_CONVERSION:
	    	break;
	    case MULTIPLY:
			// An operand of 0 is replaced by 1. This stops MULTIPLY from zeroing the value and
			// DIVIDE from producing infinity.
			if(0 == operand)
			{
				operand = 1;
				LOG.error( "convert - got operand=0 and operator is to multiply. Operator will be changed to 1. Fix field definition" );
			}
	    	value *= operand;
	    	break;
	    case DIVIDE:
			if(0 == operand)
			{
				operand = 1;
				LOG.error( "convert - got operand=0 and operator is to divide. Operator will be changed to 1. Fix field definition" );
			}
	    	value /= operand;
	    	break;
	    case ADD:
	    	value += operand;
	    	break;
	    case SUBTRACT:
	    	value -= operand;
	    	break;
	    // Reached for INVALID. The value is returned unchanged.
	    default:
			LOG.error( "convert - invalid operator given, value will not be translated." );

	    }
	    return value;
	}
    
    /**
     * Receives double Value from DB and converts 
     * it into UI val (based on given operator and operand).
     * @param value the value to be converted
     * @param operator the conversion operator
     * @param operand the conversion operand
     * @return the converted value
     */
	public static double convertToUi(double value,Operator operator,int operand)
    {

		return convert(value, switchOperator(operator), operand);
    }

	/**
     * Receives UI value and converts it into DB val (based on given operator and operand).
     * @param value the value to be converted
     * @param operator the conversion operator
     * @param operand the conversion operand
     * @return the converted value
     */
    public static double convertToDb(double value,Operator operator,int operand)
    {
		return convert(value, operator, operand);
    }
}
