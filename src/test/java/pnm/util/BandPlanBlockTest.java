/*
 * Checks BandPlanBlock's frequency validation and its frequency-to-channel mapping with
 * hand-worked numbers, then its ordering under Arrays.sort.
 */
package pnm.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class BandPlanBlockTest
{
	@Test
	public void validatesFrequencyAgainstBoundsAndSpacing()
	{
		BandPlanBlock block = new BandPlanBlock(100000, 25, 1, 5);

		// 100100 is 100000 plus four 25 Hz steps, one step between each pair of neighbouring
		// channels from 1 to 5.
		assertEquals(100100, block.getMaxFreqHz());
		assertEquals(BandPlanBlock.BLOCK_VALIDATION_RES_OK, block.isFreqencyValidForBlock(100050));
		// 100060 lies inside the block, but it is 60 Hz above the start, which is not a whole
		// number of 25 Hz steps.
		assertEquals(BandPlanBlock.BLOCK_VALIDATION_RES_OUT_OF_SPACING, block.isFreqencyValidForBlock(100060));
		assertEquals(BandPlanBlock.BLOCK_VALIDATION_RES_OUT_OF_BOUNDS, block.isFreqencyValidForBlock(100125));
		assertEquals(BandPlanBlock.BLOCK_VALIDATION_RES_OUT_OF_BOUNDS, new BandPlanBlock().isFreqencyValidForBlock(0));
	}

	@Test
	public void mapsFrequencyToChannelUpAndDown()
	{
		// 100050 is two steps above 100000. Counting up from channel 1 gives 1 + 2 = 3; counting
		// down from 10 to 6 gives 10 − 2 = 8.
		assertEquals(3, new BandPlanBlock(100000, 25, 1, 5).getChannelNumberInBlock(100050));
		assertEquals(8, new BandPlanBlock(100000, 25, 10, 6).getChannelNumberInBlock(100050));
		assertEquals(-1, new BandPlanBlock(100000, 25, 1, 5).getChannelNumberInBlock(100060));
		assertEquals(7, new BandPlanBlock(100000, 25, 7, 7).getChannelNumberInBlock(100000));
		// without spacing no channel but the single one of a one-channel block can be told
		assertEquals(-1, new BandPlanBlock(100000, 0, 1, 5).getChannelNumberInBlock(100000));
	}

	@Test
	public void sortsByMinimumFrequency()
	{
		BandPlanBlock high = new BandPlanBlock(200000, 25, 1, 5);
		BandPlanBlock low = new BandPlanBlock(100000, 25, 1, 5);
		BandPlanBlock[] blocks = { high, low };
		// The array starts with the higher block first, so finding low at index 0 shows the order
		// comes from the minimum frequency.
		Arrays.sort(blocks);

		assertEquals(low, blocks[0]);
	}
}
