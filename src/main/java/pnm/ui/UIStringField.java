package pnm.ui;

import pnm.util.Translator;

/**
 * This class is used to create a text field that only allows the input of a
 * certain number of characters (NOTE that the max length is different from the width)
 */
public class UIStringField extends UITextField
{

  private int    m_maxLength;
  private String m_disallowChars;
  /**
   * Typed characters must lie in the code range 32 to 127, so control characters and non-ASCII
   * characters are refused.
   */
  private static short  m_minAsciiChar = 32;
  private static short m_maxAsciiChar = 127;

  /**
   * Class constructor for a user modifiable field.
   *
   * @param theLabel The label that will be rendered in the view.
   * @param enabled The initial editable state of the field.
   * @param required The initial value required state of the field.
   * @param validate If true a user provided value must pass validation
   * @param fieldWidth The width of the rendered field.
   * @param initialStringValue The initial value to use in the field.
   * @param maxLength The maximum number of characters that will be allowed in this field.
   * @param disallowChars A string containing the list of characters that are not valid.
   */
  public UIStringField (String  theLabel,
                          boolean enabled,
                          boolean required,
                          boolean validate,
                          int     fieldWidth,
                          String  initialStringValue,
                          int     maxLength,
                          String  disallowChars)
  {
    super (theLabel,
           enabled,
           required,
           validate,
           initialStringValue,
           8,
           fieldWidth);
    m_maxLength = maxLength;
    if (disallowChars != null) {
       // The disallowed character list is passed through the translator before use; a null list
       // means no extra characters are excluded.
       m_disallowChars = Translator.defaultTranslate(  3,
                                                       disallowChars);
      }
    else {
      m_disallowChars = null;
      }
    } // UIStringField

  /**
   * Is the supplied string within the maximum length of this field?
   */
  @Override
  public boolean isValidString(String stringValue)
    {
    // The length limit is inclusive: with maxLength 5, a five-character string is valid. A null
    // string throws an exception.
    return stringValue.length() <= m_maxLength;
    } // isValidString

  /**
   * Is character valid for this field?
   */
  @Override
  public boolean isValidChar(char keyChar)
    {
    return keyChar >= m_minAsciiChar && keyChar <= m_maxAsciiChar &&
           (m_disallowChars == null ||
            m_disallowChars.indexOf(keyChar) < 0);
    } //isValidChar()

} // UIStringField
