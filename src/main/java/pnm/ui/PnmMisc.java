package pnm.ui;

import java.math.BigDecimal;
import java.util.Enumeration;

import pnm.config.core.Range;
import pnm.util.PnmLogger;

/**
 * Small numeric helpers for the field factories: the number of decimals a number field shows, and
 * the overall limits of a range field type.
 */
public class PnmMisc
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmMisc.class);

	/**
	 * The number of decimals needed to show both the value (a limit in UI units) and the step,
	 * e.g. 12.5 and 0.25 give 2, 100 and 1 give 0.
	 */
	public static int get_precision(double value, double step)
	{
		// For example, 12.5 has 1 decimal and 0.25 has 2, so the result is 2.
		return Math.max(getDecimals(value), getDecimals(step));
	}

	/**
	 * The smallest start value of the Range rows of the range type (over all its range lists), or 0
	 * when the type has no Range rows.
	 */
	public static int getMinRangeValue(String attributeType)
	{
		boolean found = false;
		int min = 0;
		Enumeration<Range> ranges = Range.getInstances();
		while (ranges.hasMoreElements())
		{
			Range range = ranges.nextElement();
			// The first match is taken whatever its value, so start values above 0 are not beaten
			// by the initial 0. For example, starts 5 and 3 give 3.
			if (range.get_attribute_type().equals(attributeType) && (!found || range.get_start_value() < min))
			{
				min = range.get_start_value();
				found = true;
			}
		}
		if (!found)
		{
			LOG.error("getMinRangeValue - no Range for the type ", attributeType);
		}
		return min;
	}

	/**
	 * The largest end value of the Range rows of the range type (over all its range lists), or 0
	 * when the type has no Range rows.
	 */
	public static int getMaxRangeValue(String attributeType)
	{
		boolean found = false;
		int max = 0;
		Enumeration<Range> ranges = Range.getInstances();
		while (ranges.hasMoreElements())
		{
			Range range = ranges.nextElement();
			// As with the minimum, the first match is always taken, so ends that are all negative,
			// e.g. -10 and -4, give -4 and not 0.
			if (range.get_attribute_type().equals(attributeType) && (!found || range.get_end_value() > max))
			{
				max = range.get_end_value();
				found = true;
			}
		}
		if (!found)
		{
			LOG.error("getMaxRangeValue - no Range for the type ", attributeType);
		}
		return max;
	}

	/*
	 * Double.toString gives the shortest text that reads back as the same double, so 0.1 counts as
	 * one decimal and not as its binary expansion.
	 */
	private static int getDecimals(double value)
	{
		// stripTrailingZeros makes 100.0 into 1E+2, scale -2, so negative scales are raised to 0
		// decimals.
		int scale = new BigDecimal(Double.toString(value)).stripTrailingZeros().scale();
		return Math.max(scale, 0);
	}
}
