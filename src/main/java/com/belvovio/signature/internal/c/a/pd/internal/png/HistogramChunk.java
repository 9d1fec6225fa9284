/*
 * Encodes a histogram chunk: the type code followed by one 16-bit entry for each frequency, in
 * array order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;

/**
 * Histogram chunk
 */
public class HistogramChunk extends Chunk {
	private int[] frequencies;

    public int[] getFrequencies() {
		return frequencies;
	}

	public void setFrequencies(int[] value) {
		frequencies = value;
	}

	@Override
	protected byte[] encode() {
		// Four bytes for the type code plus two per entry, so 256 frequencies give 516 bytes;
		// frequencies must be set, since a null array throws here.
		byte[] data = new byte[4 + frequencies.length * 2];

		int pos = 0;
		PixelCodec.writeInt32(ChunkType.HISTOGRAM_TYPE, data, pos);
		pos += 4;
		for (int i = 0; i < frequencies.length; i++) {
			PixelCodec.writeInt16(frequencies[i], data, pos);
			pos += 2;
		}
		return data;
	}
}
