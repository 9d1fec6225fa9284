/*
 * Decodes sequential, non-progressive JPEG scan data one MCU at a time. getHuffmanTables binds one
 * table pair to each scan component and resets the restart countdown and the bit buffer. Each
 * encodeBlocks call then reads, for every component, a DC difference and up to 63 run/size coded
 * AC coefficients into that component's block. When a restart interval is set, a countdown
 * triggers flush, which checks the restart marker and clears the bit buffer and the DC predictors.
 * The bits are worked on in a copy of bitBuffer, which is stored back on every exit, including
 * failures.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.vendor.lib.barcode.internal.common.ZigZagOrder;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class SequentialHuffmanDecoder extends AbstractHuffmanDecoder
{
	private final HuffmanTable[] dcTables;
	private final HuffmanTable[] acTables;
	/**
	 * Counts the MCUs left before a restart marker is due, reloaded from the stream's restart
	 * interval.
	 */
	private int restartCountdown;
	private BitBuffer bitBuffer = new BitBuffer();

	public SequentialHuffmanDecoder(DecoderContext stream)
	{
		super(stream);
		this.stream = stream;
		this.acTables = new HuffmanTable[10];
		this.dcTables = new HuffmanTable[10];
		this.restartCountdown = this.stream.getRestartInterval();
		this.bitBuffer = new BitBuffer();
	}

	@Override
	public int encodeBlocks(short[][] data)
	{
		// When the countdown reaches zero, the restart marker is consumed before this MCU's first
		// bit.
		if (stream.getRestartInterval() != 0 && restartCountdown == 0)
			flush();

		int[] components = stream.getQuantTable().getCoefficients();
		int componentCount = stream.getQuantTable().getStride();

		int[] zigzag = ZigZagOrder.getOrder();
		BitBuffer buf = bitBuffer.copy();
		for (int i = 0; i < componentCount; i++)
		{
			short[] datacomp = data[i];
			int symbol;
			int coeff;
			int ssss;
			int rs;
			int k, r;
			int[] symbolWrap = new int[] { 0 };
			BitBuffer[] bitWrap = new BitBuffer[] { buf };

			// The difference size category for the DC coefficient is decoded with the table in
			// acTables[i].
			boolean decoded = decodeSymbol(this.acTables[i], symbolWrap, bitWrap);
			symbol = symbolWrap[0];
			bitWrap[0].copyTo(buf);
			if (!decoded)
			{
				// On failure, the bits consumed so far are still stored back and -1 is returned,
				// so earlier components of this MCU may already be filled.
				buf.copyTo(bitBuffer);
				return -1;
			}

			// DC difference
			ssss = symbol;
			if (ssss != 0)
			{
				{
					bitWrap[0] = buf;
					boolean bool = ensureBits(ssss, bitWrap);
					bitWrap[0].copyTo(buf);
					if (!bool)
					{
						buf.copyTo(bitBuffer);
						return -1;
					}
				}

				bitWrap[0] = buf;
				int bits = takeBits(ssss, bitWrap);
				bitWrap[0].copyTo(buf);

				coeff = extendSign(bits, ssss);
			}
			else
			{
				coeff = 0;
			}

			int index = components[i];
			// The difference is added to the previous DC value of the same component index. For
			// example, a predictor of 100 and a difference of -5 give 95, which becomes the new
			// predictor.
			int dcVal = coeff + dcPredictors[index];
			dcPredictors[index] = dcVal;
			datacomp[0] = (short) dcVal;

			k = 1; // start of AC coefficients

			while (k < 64)
			{
				{
					symbolWrap[0] = dcVal;
					bitWrap[0] = buf;
					// The AC coefficients are decoded with the table in dcTables[i], which
					// getHuffmanTables fills with class 1 tables.
					boolean bool = decodeSymbol(this.dcTables[i], symbolWrap, bitWrap);
					symbol = symbolWrap[0];
					bitWrap[0].copyTo(buf);
					if (!bool)
					{
						buf.copyTo(bitBuffer);
						return -1;
					}
				}

				rs = symbol;
				ssss = rs & 0xF;
				// The high nibble is the zero run and the low nibble the bit size. For example, rs
				// 0x32 skips 3 positions and then reads a 2-bit value.
				r = rs >> 4;
						
				if (ssss != 0)
				{
					k += r;
					// A run that would pass position 63 cannot belong to an 8x8 block, so decoding
					// stops with an exception.
					if (k > 63)
					{
						throw new SystemException3("Bad huffman data");
					}
					{
						bitWrap[0] = buf;
						boolean bool = ensureBits(ssss, bitWrap);
						bitWrap[0].copyTo(buf);
						if (!bool)
						{
							buf.copyTo(bitBuffer);
							return -1;
						}
					}

					bitWrap[0] = buf;
					coeff = takeBits(ssss, bitWrap);
					bitWrap[0].copyTo(buf);
					coeff = extendSign(coeff, ssss);

					datacomp[zigzag[k]] = (short) coeff;
				}
				else
				{
					// With a size of 0, a run of 15 skips 16 positions (15 here plus k++). Any
					// other run ends the block, and positions not reached keep whatever values
					// datacomp already held.
					if (r == 15)
					{
						k += 15;
					}
					else
					{
						break;
					}
				}
				k++;
			}
		}

		buf.copyTo(bitBuffer);
		restartCountdown--;

		return componentCount;
	}

	@Override
	public void getHuffmanTables()
	{
		// For each scan component, every stored table is checked. Class 1 tables matching the low
		// nibble go to dcTables and all others matching the high nibble go to acTables, so a later
		// match replaces an earlier one.
		for (int i = 0; i < stream.getQuantTable().getStride(); i++)
		{
			int index = startScan().getQuantTable().getCoefficients()[i];
			BlockHeader component = stream.getPalette().getComponents()[index];
			Iterator iterator = stream.getTables().getHuffmanTables().iterator();
			try
			{
				while (iterator.hasNext())
				{
					HuffmanTable table = (HuffmanTable) iterator.next();
					if ((table.getTableClass() & 0xFF) == 1)
					{
						if (table.getTableId() == component.getLowNibble())
							dcTables[i] = table;
						continue;
					}
					if (table.getTableId() == component.getHighNibble())
						acTables[i] = table;
				}
			}
			finally
			{
				// The iterator is released in finally so that it is released even if matching
				// throws.
				if (TypeHelper.isInstanceOf(iterator, Releasable.class))
					((Releasable) iterator).release();
			}
		}

		// Starting a scan resets the restart countdown and empties the bit buffer.
		this.restartCountdown = this.stream.getRestartInterval();
		bitBuffer = new BitBuffer();
	}

	private void flush()
	{
		// Leftover bits before the marker are padding and are dropped.
		this.bitBuffer.bitCount = 0;
		this.restartCountdown = this.stream.getRestartInterval();

		byte marker = reader.readMarker();
		// Only the restart markers RST0–RST7 (0xD0–0xD7) are accepted here.
		if ((marker & 0xFF) < 0xd0 || (marker & 0xFF) > 0xd7)
			throw new SystemException3("Invalid jpeg marker");
        // Every predictor is cleared, so DC differences after a restart start from 0.
        for (int i = 0; i < dcPredictors.length; i++)
        	dcPredictors[i] = 0;
	}
}
