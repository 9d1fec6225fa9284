/*
 * Defines the four image data compression codes, 0 to 3, as short constants and registers a
 * name-to-value table for them with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Represents the compression types used in the compressing image data.
 */
public final class CompressionType2 extends EnumBase {
	/**
	 * Raw data.
	 */
	public static final short RAW = 0;
	/**
	 * RLE compressed.
	 */
	public static final short RLE = 1;
	/**
	 * ZipWithoutPrediction.
	 */
	public static final short ZIP_WITHOUT_PREDICTION = 2;
	/**
	 * ZipWithPrediction.
	 */
	public static final short ZIP_WITH_PREDICTION = 3;

	static {
		// Runs only on class initialization, which reading an inlined constant like RLE does not
		// cause.
		EnumBase.register(new CompressionTable());
	}

	private CompressionType2() {
	}

	private static final class CompressionTable extends EnumBase.ValueTable {
		CompressionTable() {
			super(CompressionType2.class, Short.class);

			// Numbers here must match the short constants above.
			addConstant("Raw", 0L);
			addConstant("RLE", 1L);
			addConstant("ZipWithoutPrediction", 2L);
			addConstant("ZipWithPrediction", 3L);
		}
	}
}
