/*
 * Pattern tables for IATA 2 of 5: ten digit patterns, a start of four narrow elements and a stop
 * of one wide and two narrow elements. These are arranged into three PatternClusterer grids for
 * start, data and stop matching. The getters return fixed matching limits, and one shared INSTANCE
 * is built when the class loads.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class Iata2Of5Decoder extends BarcodeParams
{
	// shared instance
	public static final Iata2Of5Decoder INSTANCE = new Iata2Of5Decoder();

	protected Iata2Of5Decoder()
	{
		decodeType = DecodeType.IATA_2_OF_5;

		GenericList<ScanPattern> pattern2Table = createPatternTable();
		// The second ScanPattern argument is the matched value: digits use 0 to 9, start 10000,
		// stop 20000, and start-and-stop combinations 30000.
		final ScanPattern START_SYMBOL_PATTERN = new ScanPattern(new int[]{1, 1, 1, 1}, 10000);
		final ScanPattern STOP_SYMBOL_PATTERN = new ScanPattern(new int[]{3, 1, 1}, 20000);
		GenericList<ScanPattern> startList = withStartPattern(START_SYMBOL_PATTERN, pattern2Table);
		GenericList<ScanPattern> endList = withStopPattern(STOP_SYMBOL_PATTERN, pattern2Table);
		// The stop grid also accepts patterns that join the start and stop around the digit
		// patterns.
		endList.addRange(withStartAndStopPatterns(START_SYMBOL_PATTERN, STOP_SYMBOL_PATTERN, pattern2Table, 30000));

		startGrid = new PatternClusterer();
		startGrid.addAllPatterns(startList);
		startGrid.groupByLength(decodeType);

		codeGrid = new PatternClusterer();
		codeGrid.addAllPatterns(pattern2Table);
		codeGrid.groupByLength(decodeType);

		stopGrid = new PatternClusterer();
		stopGrid.addAllPatterns(endList);
		stopGrid.groupByLength(decodeType);
	}

	@Override
	public float getQualityThreshold()
	{
		return 0.65f;
	}
	@Override
	public int getMaxMismatchCount()
	{
		return 10;
	}

	@Override
	public int getMinSymbolCount()
	{
		return 6;
	}
	@Override
	public int getMinQuietZone()
	{
		return 6;
	}
	@Override
	public int getMaxMismatchesInRow()
	{
		return 7;
	}

	/**
	 * Each digit has ten widths: every second element is narrow (1), and exactly two of the other
	 * five are wide (3).
	 */
	protected GenericList<ScanPattern> createPatternTable()
	{
		GenericList<ScanPattern> table = new GenericList<ScanPattern>();
		table.append(new ScanPattern(new int[]{1, 1, 1, 1, 3, 1, 3, 1, 1, 1}, 0));
		table.append(new ScanPattern(new int[]{3, 1, 1, 1, 1, 1, 1, 1, 3, 1}, 1));
		table.append(new ScanPattern(new int[]{1, 1, 3, 1, 1, 1, 1, 1, 3, 1}, 2));
		table.append(new ScanPattern(new int[]{3, 1, 3, 1, 1, 1, 1, 1, 1, 1}, 3));
		table.append(new ScanPattern(new int[]{1, 1, 1, 1, 3, 1, 1, 1, 3, 1}, 4));
		table.append(new ScanPattern(new int[]{3, 1, 1, 1, 3, 1, 1, 1, 1, 1}, 5));
		table.append(new ScanPattern(new int[]{1, 1, 3, 1, 3, 1, 1, 1, 1, 1}, 6));
		table.append(new ScanPattern(new int[]{1, 1, 1, 1, 1, 1, 3, 1, 3, 1}, 7));
		table.append(new ScanPattern(new int[]{3, 1, 1, 1, 1, 1, 3, 1, 1, 1}, 8));
		table.append(new ScanPattern(new int[]{1, 1, 3, 1, 1, 1, 3, 1, 1, 1}, 9));
		return table;
	}
}
