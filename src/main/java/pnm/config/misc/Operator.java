package pnm.config.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum of Operators used to do different translations (@see Convert). 
 */
public enum Operator
{
	/**
	 * These ints are the codes passed to fromInt from field definitions. Renumbering them changes
	 * what existing codes mean.
	 */
	NO_CONVERSION(0), 
	DIVIDE(1),
	MULTIPLY(2),
	ADD(3),
	SUBTRACT(4),
	INVALID(5); // returned for unknown operator values
	
	private final int value;
    private static final Map<Integer,Operator> mapValues = new HashMap<Integer,Operator>();
    static
    {
        for(Operator op : Operator.values())
        {
            mapValues.put(op.value,op);
        }
    }
    
	private Operator(int value)
	{
		this.value = value;
	}
	/**
	 * Returns the matching Operator to given int 
	 * @param i the int value
	 * @return matching Operator
	 */
	public static Operator fromInt(int i)
	{
	    // Unknown codes map to INVALID rather than null, so callers' switches never receive null.
	    Operator op = mapValues.get(i);
	    if(null == op)
	    	return INVALID;
	    return op;
	}
	
	
}
