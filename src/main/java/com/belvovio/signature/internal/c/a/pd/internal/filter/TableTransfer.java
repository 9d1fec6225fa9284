package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class TableTransfer implements ComponentTransfer
{
	private float[] lookupTable;

	/**
	 * Precomputes 256 entries. Entry i uses table index floor(i * n / 255), capped at n - 1. With
	 * n = 4, i = 255 gives 4, which is capped to 3. An empty table throws.
	 */
	public TableTransfer(float[] table)
	{
		lookupTable = new float[256];
		int tableCount = table.length;
		for (int i = 0; i <= 255; i++)
		{
			int indx = TypeConverter.toFixedPoint(MathHelper.floor(i * tableCount / 255f), 14);
			if (indx == tableCount)
			{
				indx = tableCount - 1;
			}

			lookupTable[i] = table[indx];
		}

	}

	@Override
	public float transfer(float value)
	{
		// value must lie in 0..1. A value of 1 selects entry 255, and anything outside the range
		// falls off the table.
		return lookupTable[TypeConverter.toFixedPoint(MathHelper.floor(value * 255), 14)];
	}
}
