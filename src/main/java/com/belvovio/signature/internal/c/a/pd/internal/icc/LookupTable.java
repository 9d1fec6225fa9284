/*
 * Holds a colour lookup table read through IccDataReader and maps a three-component input by
 * trilinear interpolation. The table must be filled by readHeader or readTable, and the corner
 * offsets by computeGridOffsets, before interpolate runs. Entries are stored with outputs
 * innermost, then the third, second and first input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class LookupTable
{
	protected byte[] reserved = null;
	protected byte inputChannels;
	protected byte outputChannels;
	protected byte gridPoints;
	protected byte precision;
	protected float[] table;
	protected int[] gridOffsets;

	public LookupTable( byte inputChannels, byte outputChannels, byte gridPoints, byte precision )
	{
		this.inputChannels = inputChannels;
		this.outputChannels = outputChannels;
		this.gridPoints = gridPoints;
		this.precision = precision;
		this.table = null;
		this.gridOffsets = null;
	}

	public static LookupTable create( byte inputChannels, byte outputChannels, byte gridPoints, byte precision )
	{
        return LookupTableFactory.create(inputChannels, outputChannels, gridPoints, precision);
    }

	public void readHeader( IccDataReader reader )
	{
		// Of the 16 bytes read first, only the first supplies gridPoints; precision and three
		// reserved bytes follow. Both gridPoints and precision must be set before readTable sizes
		// and decodes the table.
		byte[] reservedAreas = reader.readBytes( 16 );
		precision = reader.readByte();
		reserved = reader.readBytes( 3 );
		gridPoints = reservedAreas[0];
		readTable( reader );
	}

	public void readTable( IccDataReader reader )
	{
		int tableSize = computeTableSize( TypeConverter.castToInt32(Byte.valueOf(gridPoints), 6),
				TypeConverter.castToInt32(Byte.valueOf(inputChannels), 6),
				TypeConverter.castToInt32(outputChannels, 6) );

        // Precision 1 reads one byte per entry and precision 2 reads 16-bit entries; any other
        // value leaves table as it was, which is null for a new instance.
        switch (precision)
		{
		case 1:
			table = reader.readByteFloats( tableSize );
			break;
		case 2:
			table = reader.readUInt16Floats( tableSize );
			break;
		}
	}

	private static int computeTableSize( int grid, int inputs, int outputs )
	{
		if (grid < 0 || inputs < 0 || outputs < 0)
		{
			throw new ArgumentException3( "Invalid lookup table dimensions" );
		}

		// The size is outputs times grid raised to the power of inputs, built in a long and
		// checked after each factor. For example, grid 17 with 3 inputs and 3 outputs gives 3 *
		// 17^3 = 14739, and zero inputs give just outputs.
		long size = outputs;

		for (int i = 0; i < inputs; ++i)
		{
			size *= grid;

			if (size > Integer.MAX_VALUE)
			{
				throw new ArgumentException3( "Lookup table is too large" );
			}
		}

		return (int)size;
	}

	public void computeGridOffsets()
	{
		gridOffsets = new int[8];
		gridOffsets[0] = 0;
		// This is the step for one move along the first input. With 3 outputs and 17 grid points
		// it is 867, the second-input step at index 2 is 51, the third-input step at index 4 is 3,
		// and the combined corners are 918, 870, 54 and 921.
		gridOffsets[1] = TypeConverter.castToInt32(outputChannels, 6) * TypeConverter.castToInt32(gridPoints, 6) * TypeConverter.castToInt32(gridPoints, 6);
		gridOffsets[2] = TypeConverter.castToInt32(outputChannels, 6) * TypeConverter.castToInt32(gridPoints, 6);
		gridOffsets[3] = gridOffsets[1] + gridOffsets[2];
		gridOffsets[4] = TypeConverter.castToInt32(outputChannels, 6);
		gridOffsets[5] = gridOffsets[4] + gridOffsets[1];
		gridOffsets[6] = gridOffsets[4] + gridOffsets[2];
		gridOffsets[7] = gridOffsets[6] + gridOffsets[1];
	}

	// Trilinear interpolation over the three-dimensional grid.
	public void interpolate( float[] input )
	{
		for (int i = 0; i < TypeConverter.castToInt32(inputChannels, 6); ++i)
		{
			input[i] = IccUtils.clamp01( input[i] );
		}

		// All three hold the last grid index, one less than gridPoints.
		byte gridPoints1 = TypeConverter.castToByte(Integer.valueOf(TypeConverter.castToInt32(Byte.valueOf(gridPoints), 6) - 1), 9);
		byte gridPoints2 = TypeConverter.castToByte(Integer.valueOf(TypeConverter.castToInt32(Byte.valueOf(gridPoints), 6) - 1), 9);
		byte gridPoints3 = TypeConverter.castToByte(Integer.valueOf(TypeConverter.castToInt32(Byte.valueOf(gridPoints), 6) - 1), 9);
		float x1 = input[0] * TypeConverter.castToFloat(gridPoints1, 6);
		float x2 = input[1] * TypeConverter.castToFloat(gridPoints2, 6);
		float x3 = input[2] * TypeConverter.castToFloat(gridPoints3, 6);
		int index1 = TypeConverter.castToInt32(x1, 13);
		int index2 = TypeConverter.castToInt32(x2, 13);
		int index3 = TypeConverter.castToInt32(x3, 13);
		float fraction1 = x1 - index1;
		float fraction2 = x2 - index2;
		float fraction3 = x3 - index3;
        int[] indexRef1 = {index1};
        float[] fractionRef1 = {fraction1};
        adjustIndex(gridPoints1, indexRef1, fractionRef1);
        index1 = indexRef1[0];
        fraction1 = fractionRef1[0];
        int[] indexRef2 = {index2};
        float[] fractionRef2 = {fraction2};
        adjustIndex(gridPoints2, indexRef2, fractionRef2);
        index2 = indexRef2[0];
        fraction2 = fractionRef2[0];
        int[] indexRef3 = {index3};
        float[] fractionRef3 = {fraction3};
        adjustIndex(gridPoints3, indexRef3, fractionRef3);
        index3 = indexRef3[0];
        fraction3 = fractionRef3[0];
		float[] coef = new float[8];
		// The eight weights are products of the fractions and sum to 1. Corner d uses bit 0 for
		// the first input, bit 1 for the second and bit 2 for the third, matching gridOffsets.
		coef[0] = (1.0F - fraction3) * (1.0F - fraction2) * (1.0F - fraction1);
		coef[1] = (1.0F - fraction3) * (1.0F - fraction2) * fraction1;
		coef[2] = (1.0F - fraction3) * fraction2 * (1.0F - fraction1);
		coef[3] = (1.0F - fraction3) * fraction2 * fraction1;
		coef[4] = fraction3 * (1.0F - fraction2) * (1.0F - fraction1);
		coef[5] = fraction3 * (1.0F - fraction2) * fraction1;
		coef[6] = fraction3 * fraction2 * (1.0F - fraction1);
		coef[7] = fraction3 * fraction2 * fraction1;
		int offset = index1 * gridOffsets[1] + index2 * gridOffsets[2] + index3 * gridOffsets[4];

        for (int i = 0; i < TypeConverter.castToInt32(outputChannels, 6); ++i)
		{
			double sum = 0.0;

            for (int d = 0; d < 8; ++d)
			{
				sum += table[offset + gridOffsets[d] + i] * coef[d];
			}

			// Results overwrite input in place, so the array needs at least as many slots as there
			// are output channels, as well as the three inputs read above.
			input[i] = IccUtils.clamp01( TypeConverter.castToFloat(Double.valueOf(sum), 14) );
		}
	}

	// Moves an index lying on the upper grid edge back into the last cell.
	protected static void adjustIndex( byte gridPoints, int[] index, float[] fraction )
	{
		// With 17 grid points (last index 16), input 1.0 gives x = 16 and index 16, which has no
		// next point. It becomes index 15 with fraction 1, so it still lands on the last grid
		// value.
		if (index[0] == TypeConverter.castToInt32(Byte.valueOf(gridPoints), 6))
		{
			index[0]--;
			fraction[0] = 1.0f;
		}
	}
}
