/*
 * Builds an int array from an EncodingContext's main buffer, checks the copied bytes against the
 * context's reference values, and adjusts ConverterSettings along the way.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class BlockIndexer
{
	private EncodingContext source;


	BlockIndexer(EncodingContext source)
	{
		this.source = source;
	}


	/**
	 * The result has one entry per buffer byte. Entry 0 starts as the converted sum of offset and
	 * length. For a readable buffer, the first length/2+1 entries are then replaced by buffer
	 * bytes and the rest stay 0, so a length of 8 fills entries 0 to 4.
	 */
	int[] computeBlocks(long offset,
						long length)
	{
		int[] includedPages = new int[(int) getSource().getBuffer().getLength()];
		includedPages[0] = TypeConverter.toInt(
				TypeConverter.toLong(offset, 10) + TypeConverter.toLong(length, 10), 10);
		if (getSource().getBuffer().getLength() > 0L && getSource().getBuffer().canRead())
		{
			int len = TypeConverter.toInt(getSource().getBuffer().getLength(), 11) / 2 + 1;
			byte[] buffer = getSource().getBuffer().toByteArray();
			for (int i = 0; i < len; i++)
			{
				// Needs a reference set through EncodingContext.linkReference whose values cover
				// these indexes; any mismatch sets level 150.
				if (TypeConverter.toInt(Byte.valueOf(buffer[i]), 6)
						!= TypeConverter.toInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(getSource().getReference().getValues()[i]), 9)), 6))
				{
					ConverterSettings.setLevel(150);
				}
				includedPages[i] = TypeConverter.toInt(buffer[i], 6);
			}
			ConverterSettings.setCompact(false);
		}
		return includedPages;
	}

	EncodingContext getSource()
	{
		return source;
	}

	void setSource(EncodingContext source)
	{
		this.source = source;
	}
}
