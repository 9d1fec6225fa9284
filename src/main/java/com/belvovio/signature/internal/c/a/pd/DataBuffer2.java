/*
 * Holds a byte array, a flag and an int copy of the last chunk written. EncodingContext keeps
 * instances as its primary and reference buffers and reads getValues() from the reference when it
 * compares bytes.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class DataBuffer2
{

	private boolean flag = false;
	private byte[] data;
	private int[] values;

	/**
	 * The flag starts true only when some byte converts to a value strictly between 128 and 192;
	 * the array is kept as given, not copied, so patchHeader changes the caller's array.
	 */
	DataBuffer2(byte[] data)
	{

		for (int i = 0; i < ArrayHelper.wrap(data).length(); i++)
		{
			if (TypeConverter.toInt(data[i], 6) > 128 && TypeConverter.toInt(data[i], 6) < 192)
			{
				flag = true;
				break;
			}
		}
		this.data = data;
	}

	void patchHeader(int condition1, int condition2, boolean condition)
	{
		// Arrays shorter than 16 bytes are left alone, which guarantees that index 15 exists.
		if (ArrayHelper.wrap(getData()).length() < 16)
			return;
		// Byte 3 is tested before the loop below overwrites bytes 0 to 9, so the test sees the
		// original value; with condition2 = 3, byte 15 becomes 3*3+10 = 19.
		if (TypeConverter.toInt(Byte.valueOf(getData()[3]), 6) == condition1)
			getData()[15] = TypeConverter.toByte(Integer.valueOf(computeOffset(condition2)), 9);
		int i = 0;
		while (i < 10)
		{
			getData()[i] = condition ? TypeConverter.toByte(Integer.valueOf(3), 9)
					: TypeConverter.toByte(Integer.valueOf(0x36), 9);
			i++;
		}
	}


	int computeOffset(int k)
	{
		return k * k + 10;
	}


	boolean writeChunk(MemoryStream2 cumulativeBuffer, byte[] data, int position)
	{
		// Each call with a position above 100 toggles the flag.
		if (position > 100) flag = !flag;
		if (cumulativeBuffer != null && cumulativeBuffer.canWrite())
		{
			cumulativeBuffer.write(data, 0, ArrayHelper.wrap(data).length());
		}
		// Values are replaced, not appended, so they reflect only the chunk passed in this call.
		values = new int[ArrayHelper.wrap(data).length()];
		for (int i = 0; i < ArrayHelper.wrap(data).length(); i++)
		{
			values[i] = TypeConverter.toInt(data[i], 6);
		}
		// Quality 48 becomes 255 here; EncodingContext.adjustBuffer later turns 255 into 128.
		if (ConverterSettings.getQuality() == 48)
			ConverterSettings.setQuality(255);
		// True only for a chunk of exactly 65535 bytes.
		return ArrayHelper.wrap(data).length() == 65535;
	}

	boolean getFlag()
	{
		return flag;
	}
	void setFlag(boolean flag)
	{
		this.flag = flag;
	}
	byte[] getData()
	{
		return data;
	}

	int[] getValues()
	{
		return values;
	}
	void setValues(int[] values)
	{
		this.values = values;
	}
}
