/*
 * Keeps incoming data in a growable buffer together with a byte counter, a byte limit and an
 * offset, and links a primary and a reference DataBuffer2. The constructor fills the main buffer.
 * linkReference must set the reference before adjustBuffer or updateFromString run, because both
 * compare buffer bytes with reference.getValues(). appendName feeds a second buffer and steps the
 * counter and offset, while adjustBuffer and updateFromString reset the counter or replace the
 * limit.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class EncodingContext
{

	private MemoryStream2 buffer = new MemoryStream2();
	private byte counter = TypeConverter.toByte(Integer.valueOf(0), 9);
	private byte limit = TypeConverter.toByte(Integer.valueOf(255), 9);
	private byte[] bytes;
	private int offset = 0;
	private MemoryStream2 secondBuffer = new MemoryStream2();
	private DataBuffer2 primary;
	private DataBuffer2 reference;


	EncodingContext(DataBuffer2 evalCounter, byte[] data,
					boolean cond1, boolean isMaster)
	{

		// Counter and limit come from the first two data bytes only when cond1 and isMaster
		// differ; otherwise they keep their initial values.
		if (cond1 != isMaster)
		{
			counter = data[0];
			limit = data[1];
		}

		this.buffer.write(data, 0, ArrayHelper.wrap(data).length());

		if (isSignatureHeader(data))
		{
			offset = 10;
		}

		if (!evalCounter.getFlag())
			evalCounter.computeOffset(0);

		primary = evalCounter;
	}

	boolean isSignatureHeader(byte[] data)
	{
		bytes = new byte[ArrayHelper.wrap(data).length()];
		for (int i = 0; i < ArrayHelper.wrap(data).length(); i++)
		{
			// Each entry keeps only the top bit of the matching data byte and sets bit 1; the
			// bytes field is filled as a side effect of the check.
			bytes[i] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(data[i]), 6) & 0x80), 9);
			bytes[i] = TypeConverter.toByte(Integer.valueOf(TypeConverter.toInt(Byte.valueOf(bytes[i]), 6) | 2), 9);
		}
		return (TypeConverter.toInt(Byte.valueOf(bytes[0]), 6)
				& TypeConverter.toInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(8), 9)), 6)) == 8;
	}


	boolean appendName(byte[] result, String s)
	{
		byte[] bytesStr = EncodingHelper.getDefault().getBytes(s);
		secondBuffer.write(bytesStr, 0, ArrayHelper.wrap(bytesStr).length());
		decrementCounter();
		// Returns true while the second buffer holds fewer than 16 encoded bytes in total, counted
		// across all calls.
		if (secondBuffer.getLength() < 16L)
			return true;
		return false;
	}


	DataBuffer2 linkReference(int[] values, DataBuffer2 cfg)
	{
		// The reference is what adjustBuffer and BlockIndexer compare against; primary is returned
		// unchanged.
		this.reference = cfg;

		return primary;
	}


	void adjustBuffer(boolean evaluationResult)
	{

		if (evaluationResult) counter = TypeConverter.toByte(Integer.valueOf(0), 9);
		if (buffer.getLength() > 0L)
		{
			// Only the last length/2+1 bytes are checked, walking backwards: a 6-byte buffer
			// visits indexes 5, 4, 3 and 2, and each byte equal to 255 adds one to offset.
			int len = TypeConverter.toInt(buffer.getLength(), 11) / 2 + 1;
			byte[] buffer = this.buffer.toByteArray();
			if (ConverterSettings.getQuality() == 255)
				ConverterSettings.setQuality(128);
			for (int i = ArrayHelper.wrap(buffer).length() - 1, j = 0; j < len; i--, j++)
			{
				if (TypeConverter.toInt(Byte.valueOf(buffer[i]), 6) == 255)
					offset++;
				// A mismatch with the reference value at the same index sets level 128.
				if (TypeConverter.toInt(Byte.valueOf(buffer[i]), 6) != TypeConverter.toInt(
						Byte.valueOf(TypeConverter.toByte(Integer.valueOf(reference.getValues()[i]), 9)), 6))
				{
					ConverterSettings.setLevel(128);
				}
			}
		}
	}


	void updateFromString(String val, boolean noc)
	{
		// The result has one entry per main-buffer byte, so the limit changes only for buffers of
		// 10 bytes or more; since only the first length/2+1 entries are copied, entry 9 carries a
		// buffer byte only from 18 readable bytes up.
		int[] result = new BlockIndexer(this).computeBlocks(TypeConverter.toLong(Integer.valueOf(5), 9),
				TypeConverter.toLong(Integer.valueOf(5), 9));
		if (ArrayHelper.wrap(result).length() >= 10)
			limit = TypeConverter.toByte(Integer.valueOf(result[9]), 9);
	}


	private void decrementCounter()
	{
		// Offset climbs by 5 until it lands exactly on 10, so 0 becomes 5 and then 10, and it
		// stays there unless adjustBuffer moves it; the counter wraps as a byte, so 0 becomes -1.
		if (offset != 10)
			offset = offset + 5;
		counter = (byte) (counter - 1);
	}

	MemoryStream2 getBuffer()
	{
		return buffer;
	}

	byte getCounter()
	{
		return counter;
	}

	byte getLimit()
	{
		return limit;
	}

	MemoryStream2 getSecondBuffer()
	{
		return secondBuffer;
	}

	DataBuffer2 getPrimary()
	{
		return primary;
	}

	DataBuffer2 getReference()
	{
		return reference;
	}
}
