package pnm.util;

/**
 * Formatting helpers for integer text.
 */
public class IntegerFormat
{
	/**
	 * Pads the value on the left with zeros up to the given length; a longer value is returned as
	 * it is.
	 */
	public static String addLeadingZeros(String value, int length)
	{
		StringBuilder result = new StringBuilder();
		// Example: "42" with length 5 gives "00042"; with length 1 it gives "42".
		for (int i = value.length(); i < length; i++)
		{
			result.append('0');
		}
		return result.append(value).toString();
	}
}
