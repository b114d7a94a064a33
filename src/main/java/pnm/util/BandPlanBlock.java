package pnm.util;

/**
 * Class that reflects bandplan block where frequency grows linear according to given channel number.
 */
public class BandPlanBlock implements Comparable<BandPlanBlock>
{

	public static final int NO_SPACING = 0;

	/** Frequency validity kinds */
	public static final int BLOCK_VALIDATION_RES_OK = 0;
	public static final int BLOCK_VALIDATION_RES_OUT_OF_BOUNDS = 1;
	public static final int BLOCK_VALIDATION_RES_OUT_OF_SPACING = 2;

	/** Min frequency for this block */
	int _nFreqMinHz = 0;

	/** Spacing of this block */
	int _nSpacingHz = 0;

	/** Min channel number for this block */
	int _nMinChanNum = -1;

	/** Max channel number for this block */
	int _nMaxChanNum = 1;

	/** Constructor setting all the block fields */
	public BandPlanBlock(int aFreqMinHz, int aSpacingHz, int aMinChanNum, int aMaxChanNum) {
		_nFreqMinHz = aFreqMinHz;
		_nSpacingHz = aSpacingHz;
		_nMinChanNum = aMinChanNum;
		_nMaxChanNum = aMaxChanNum;
	}

	/**
	 * Creates a copy of this block with another min frequency.
	 */
	public BandPlanBlock createCopy(int aFreqMinHz) {
		return new BandPlanBlock(aFreqMinHz, _nSpacingHz, _nMinChanNum, _nMaxChanNum);
	}

	/** Default constructor which creates invalid empty block */
	public BandPlanBlock() {
	}

	/**
	 * Property getter for min frequency of band plan block
	 */
	public int getMinFreqHz() {
		return _nFreqMinHz;
	}

	/**
	 * Property getter for spacing of band plan block
	 */
	public int getSpacingHz() {
		return _nSpacingHz;
	}

		/**
	 * Property getter for min channel number of band plan block
	 */
	public int getMinChanNum() {
		return _nMinChanNum;
	}

		/**
	 * Property getter for max channel number of band plan block
	 */
	public int getMaxChanNum() {
		return _nMaxChanNum;
	}

	/**
	 * Property getter for max frequency of band plan block, -1 for an empty block
	 */
	public int getMaxFreqHz() {

		int nFrequency;

		if (isEmptyBlock())
		{
			return -1;
		}
		
		nFrequency = getMinFreqHz();
		// Math.abs lets decrementing blocks work: min 100000 Hz, spacing 25 Hz, channels 10 down
		// to 6 gives 100000 + 25*4 = 100100 Hz.
		nFrequency += getSpacingHz() * Math.abs(getMaxChanNum()-getMinChanNum());
		
		return nFrequency;
	}

	/**
	 * Property setter for min frequency of band plan block
	 */
	public void setMinFreqHz(int aMinFreq) {
		_nFreqMinHz = aMinFreq;
	}
	
	/**
	 * Property setter for max channel number of band plan block
	 */
	public void setMaxChanNum(int aMaxChanNum) {
		_nMaxChanNum = aMaxChanNum;
	}	
	
	/**
	 * Method for setting all the block fields.
	 */
	public void setData(int aFreqMinHz, int aSpacingHz,
					int aMinChanNum, int aMaxChanNum)
	{
		_nFreqMinHz = aFreqMinHz;
		_nSpacingHz = aSpacingHz;
		_nMinChanNum = aMinChanNum;
		_nMaxChanNum = aMaxChanNum;
	}

	/**
	 * Method checks is frequency valid for this block. Returns result integer.
	 * "0" means OK
	 * "1" means out of bounds
	 * "2" means out of spacing
	 */
	public int isFreqencyValidForBlock(int aFreqHz) {
	
		int nResult = BLOCK_VALIDATION_RES_OUT_OF_BOUNDS;

		if (isEmptyBlock())
		{
			return nResult;
		}
	
		// Check is freq in defined span
		if (!(getMinFreqHz() <= aFreqHz) | !(aFreqHz <= getMaxFreqHz())) {
			return nResult;
		}
		nResult = BLOCK_VALIDATION_RES_OUT_OF_SPACING;

		// This means block contains only one frequency or no spacing...
		if (getMinFreqHz() == getMaxFreqHz() || getSpacingHz() == 0)
		{
			// Any frequency within bounds is accepted here.
			return BLOCK_VALIDATION_RES_OK;
		}

		// Check is frequency valid by spacing
		if (BLOCK_VALIDATION_RES_OK ==
				((aFreqHz - getMinFreqHz()) % getSpacingHz()))
		{
			nResult = BLOCK_VALIDATION_RES_OK;
		}

		return nResult;
	}

	/** Method checks whether band plan block is empty (negative channel number) */
	public boolean isEmptyBlock()
	{
		// A negative channel number marks the block empty; the default constructor leaves min at
		// -1, so a default block is empty.
		return getMinChanNum() < 0 || getMaxChanNum() < 0;
	}

	/** Function of determining are channel numbers decrementing in block */
	private boolean isChannelNumberDecrementing()
	{
		return getMaxChanNum() < getMinChanNum();
	}


	/**
	 * Method for getting channel number for frequency.
	 * Returns -1 if channel number can not be determined.
	 */
	public int getChannelNumberInBlock(int aFreqHz)
	{

		int nResult = -1;
		
		if (isEmptyBlock())
		{
			return nResult;
		}

		// Shortcut for exactly one frequency
		if (getMaxChanNum() == getMinChanNum())
		{
			if (aFreqHz == getMinFreqHz())
			{
				nResult = getMinChanNum();
			}

		}
		else if (getSpacingHz() != NO_SPACING && BLOCK_VALIDATION_RES_OK ==
				isFreqencyValidForBlock(aFreqHz))
		{
			// Reached only when spacing is nonzero and isFreqencyValidForBlock returned OK, so the
			// offset divides evenly.
			if (false == isChannelNumberDecrementing())
			{
				// Normal incrementation channel number by spacing
				nResult = (aFreqHz - getMinFreqHz()) / getSpacingHz();
				nResult += getMinChanNum();
			}
			else
			{
				// Normal Decrementation channel number by spacing
				nResult = getMinChanNum() - (aFreqHz - getMinFreqHz()) / getSpacingHz();
			}
		}

		return nResult;
	}

	/** Orders blocks by their min frequency */
	@Override
	public int compareTo(BandPlanBlock aBandPlanBlock)
	{
		int otherFreqMinHz = aBandPlanBlock.getMinFreqHz();
		// The subtraction can overflow for frequencies of opposite sign more than
		// Integer.MAX_VALUE apart; it is exact for non-negative ints.
		return getMinFreqHz() - otherFreqMinHz;
	}

	public boolean hasParamValues(int aFreqMinHz, int aSpacingHz,
			int aMinChanNum, int aMaxChanNum)
	{
		return	_nFreqMinHz == aFreqMinHz &&
				_nSpacingHz == aSpacingHz &&
				_nMinChanNum == aMinChanNum && 
				_nMaxChanNum == aMaxChanNum;
	}

}
