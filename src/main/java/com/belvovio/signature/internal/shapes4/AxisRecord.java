/*
 * Builds an 8-byte record of type 4128: three 16-bit fields and a flag byte, each starting at 1,
 * which setAxis then fills from an Axis.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.runtime.lang.ByteConverter;

class AxisRecord extends RecordBase
{
	AxisRecord()
	{
		setRecordType(4128);
		setDataLength(8);
		data = new byte[8];
		data[0] = 1;
		data[2] = 1;
		data[4] = 1;
		data[6] = 1;
	}

	void reset(int length)
	{
		// Clears every flag bit in byte 6, including the default bit 1 set by the constructor.
		data[6] = 0;
	}

	void setAxis(Axis axis)
	{
		// Cross type 1 sets flag 2, and cross type 3 writes the cross-at value unless the category
		// type is 2. In every other case bytes 0-1 keep their current value.
		if (axis.getCrossType() == 1)
		{
			data[6] |= 2;
		}
		else if (axis.getCrossType() == 3 && axis.getCategoryType() != 2)
		{
			System.arraycopy(ByteConverter.getBytes((int)axis.getCrossAt()), 0, data, 0, 2);
		}

		System.arraycopy(ByteConverter.getBytes(axis.getTickLabelSpacing()), 0, data, 2, 2);
		System.arraycopy(ByteConverter.getBytes(axis.getTickMarkSpacing()), 0, data, 4, 2);
		if (axis.isPlotOrderReversed())
		{
			data[6] |= 4;
		}

		if (!axis.getAxisBetweenCategories())
		{
			// Mask 254 clears bit 0, so only axes not placed between categories lose that bit.
			data[6] &= 254;
		}

	}

}
