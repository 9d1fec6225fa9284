package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.core.imaging.lib.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.core.imaging.lib.internal.jpegcommon.JpegBaseTables;

/**
 * Caches the quantization tables for quick access.
 */
public final class QuantizationTableCache
{
	
	/**
	 * The luminance quantization tables.
	 */
	public static IntKeyDictionary<QuantizationTable> luminanceTables = new IntKeyDictionary<QuantizationTable>();
	
	/**
	 * The luminance quantization tables.
	 */
	public static IntKeyDictionary<QuantizationTable> getLuminanceTables()
	{
		return luminanceTables;
	}
	
	/**
	 * The luminance quantization tables.
	 */
	public static void setLuminanceTables(IntKeyDictionary<QuantizationTable> value)
	{
		luminanceTables = value;
	}

	/**
	 * The chrominance quantization tables.
	 */
	public static IntKeyDictionary<QuantizationTable> chrominanceTables = new IntKeyDictionary<QuantizationTable>();
	
	/**
	 * The chrominance quantization tables.
	 */
	public static IntKeyDictionary<QuantizationTable> getChrominanceTables()
	{
		return chrominanceTables;
	}
	
	/**
	 * The chrominance quantization tables.
	 */
	public static void setChrominanceTables(IntKeyDictionary<QuantizationTable> value)
	{
		chrominanceTables = value;
	}

	/**
	 * The sum of luminance quantization factors.
	 */
	public static IntDictionary luminanceSums = new IntDictionary();
	
	/**
	 * The sum of luminance quantization factors.
	 */
	public static IntDictionary getLuminanceSums()
	{
		return luminanceSums;
	}
	
	/**
	 * The sum of luminance quantization factors.
	 */
	public static void setLuminanceSums(IntDictionary value)
	{
		luminanceSums = value;
	}

	/**
	 * The sum of chrominance quantization factors.
	 */
	public static IntDictionary chrominanceSums = new IntDictionary();
	
	/**
	 * The sum of chrominance quantization factors.
	 */
	public static IntDictionary getChrominanceSums()
	{
		return chrominanceSums;
	}
	
	/**
	 * The sum of chrominance quantization factors.
	 */
	public static void setChrominanceSums(IntDictionary value)
	{
		chrominanceSums = value;
	}

	/**
	 * Initializes static members of the Quantization Table Cache class.
	 */
	static
	{
		// Runs once on class load. The public static fields and setters can replace these
		// dictionaries afterwards.
		initTables();
	}

	/**
	 * Initializes the cache tables for all possible luminance and chrominance values.
	 */
	private static void initTables()
	{
		// One entry per quality level from 0 to 100 inclusive, 101 in all. They are built once,
		// when the class loads.
		for (int i = 0; i <= 100; ++i)
		{
			// Chrominance tables get id 0 and luminance tables id 1. Passing true clamps every
			// entry to 1..255.
			chrominanceTables.setValue(i, QuantizationTable.scaleTable((byte)0, JpegBaseTables.CHROMINANCE, JpegOptions.qualityToScale(i), true));
			luminanceTables.setValue(i, QuantizationTable.scaleTable((byte)1, JpegBaseTables.LUMINANCE, JpegOptions.qualityToScale(i), true));

			// Sum all the factors of each table.
			luminanceSums.put(i, 0);
			chrominanceSums.put(i, 0);
			int[] lumValues = luminanceTables.getValue(i).getValues();
			int[] chrValues = chrominanceTables.getValue(i).getValues();
			for (int j = 0; j < lumValues.length; ++j)
			{
				// Each running sum is masked to 16 bits. Since 64 entries of at most 255 total at
				// most 16320, the mask never trims a sum.
				luminanceSums.put(i, (int)(luminanceSums.getValue(i) + lumValues[j]) & 0xFFFF);
				chrominanceSums.put(i, (int)(chrominanceSums.getValue(i) + chrValues[j]) & 0xFFFF);
			}
		}
	}

	/**
	 * Prevents a default instance of the Quantization Table Cache class from being created.
	 */
	private QuantizationTableCache()
	{
	}
}
