/*
 * Decodes DC values from a Huffman-coded scan. getHuffmanTables must run first: for each scan
 * component it picks from the stream's table map the table whose id equals the component header's
 * high nibble, and it starts a fresh bit buffer. decodeDcBlock then reads one value for the first
 * scan component and decodeDcBlockRange reads one per component, both through decodeDcValue;
 * encoding throws as unsupported.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class DcScanDecoder extends AbstractHuffmanDecoder
{
	private final HuffmanTable[] dcTables = new HuffmanTable[10];
	private BitBuffer bitBuffer = new BitBuffer();
	public DcScanDecoder(DecoderContext context)
	{
		super(context);
		bitBuffer = new BitBuffer();
	}
	@Override
	public int encodeBlocks(short[][] matrix)
	{
		throw new NotSupportedException2();
	}
	@Override
	public void getHuffmanTables()
	{
		// A component whose header matches no table leaves its dcTables slot unchanged, including
		// any table from an earlier call.
		for (int i = 0; i < stream.getScanHeader().getStride(); i++)
		{
			int component = getScanContext().getScanHeader().getCoefficients()[i];
			BlockHeader header = stream.getFrame().getBlockHeaders()[component];
			Iterator iterator = stream.getTableMap().values().iterator();
			try
			{
				while (iterator.hasNext())
				{
					HuffmanTable table = (HuffmanTable)iterator.next();
					if (table.getTableId() == header.getHighNibble())
					{
						dcTables[header.getHighNibble() & 0xff] = table;
						break;
					}
				}
			}
			finally
			{
				// the iterator may hold resources that have to be released
				if (TypeHelper.isInstanceOf(iterator, Releasable.class))
				{
					((Releasable)iterator).release();
				}
			}
		}
		bitBuffer = new BitBuffer();
	}
	public final boolean decodeDcBlock(short[] block)
	{
		short[] blockRef = block;
		{
			// Only the table of the first scan component is used, whatever the stride.
			boolean tempVar = decodeDcValue(
				blockRef,
				dcTables[stream.getFrame().getBlockHeaders()[stream.getScanHeader().getCoefficients()[0]].getHighNibble() & 0xff]);
			block[0] = blockRef[0];
			return tempVar;
		}
	}
	/**
	 * block[i] receives the value for the i-th scan component; on a false return the entries
	 * before i have already been written.
	 */
	public final boolean decodeDcBlockRange(short[] block)
	{
		ScanHeader scanHeader = stream.getScanHeader();
		for (int i = 0; i < scanHeader.getStride(); i++)
		{
			int component = scanHeader.getCoefficients()[i];
			BlockHeader header = stream.getFrame().getBlockHeaders()[component];
			short[] value = new short[] { 0 };
			{
				if (!decodeDcValue(value, dcTables[header.getHighNibble() & 0xff]))
				{
					return false;
				}
			}
			block[i] = value[0];
		}
		return true;
	}
	/**
	 * Returns false without writing block when the symbol or its extra bits cannot be read. The
	 * symbol t is the number of extra bits, so t = 0 stores 0 without reading more, and no
	 * predictor is added to the result here.
	 */
	private boolean decodeDcValue(short[] block, HuffmanTable table)
	{
		int[] symbol = new int[] { 0 };
		{
			BitBuffer[] bitBufferRef = new BitBuffer[] { bitBuffer };
			if (!decodeSymbol(table, symbol, bitBufferRef))
			{
				bitBufferRef[0].assign(bitBuffer);
				return false;
			}
			bitBufferRef[0].assign(bitBuffer);
		}
		int t = symbol[0];
		if (t != 0)
		{
			{
				BitBuffer[] bitBufferRef = new BitBuffer[] { bitBuffer };
				if (!readBits(t, bitBufferRef))
				{
					bitBufferRef[0].assign(bitBuffer);
					return false;
				}
				bitBufferRef[0].assign(bitBuffer);
			}
			int value;
			{
				BitBuffer[] bitBufferRef = new BitBuffer[] { bitBuffer };
				value = readValue(t, bitBufferRef);
				bitBufferRef[0].assign(bitBuffer);
			}
			t = extendSign(value, t);
		}
		block[0] = (short)t;
		return true;
	}
}
