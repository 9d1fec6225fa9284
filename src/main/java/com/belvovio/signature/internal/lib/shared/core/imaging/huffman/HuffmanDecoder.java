/*
 * Decodes one Huffman-coded block per frame component into coefficient tables, placing AC values
 * at ZigZag.order positions. prepareTables must run first: it binds each scan position to its DC
 * and AC tables from the decoder state's cache and resets the bit position, restart counter and
 * bit reader. decodeBlock then reads a DC difference per component and adds that component's
 * previous DC from lastDc. It reads run/size coded AC values until an end-of-block symbol or the
 * last position. Every read goes through the shared scratch position, passed to the base-class
 * helpers in one-element arrays.
 */
package com.belvovio.signature.internal.lib.shared.core.imaging.huffman;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.SegmentHolder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ShortTable;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.lib.shared.core.imaging.jpegutil.ZigZag;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class HuffmanDecoder extends HuffmanDecoderBase
{
	/**
	 * Indexed by scan position, not by table id; filled only by prepareTables, with room for 10
	 * positions.
	 */
	private final HuffmanTable[] dcTables;
	private final HuffmanTable[] acTables;

	public HuffmanDecoder(DecoderState state)
	{
		super(state);

		decoderState = state;
		dcTables = new HuffmanTable[10];
		acTables = new HuffmanTable[10];
		restartsLeft = decoderState.getRestartInterval();
		scratch = new Position2();
	}

	@Override
	public boolean decodeBlock(SegmentHolder holder)
	{
		ShortTable[] segs = holder.getSegments();

		// With restarts enabled, a count of zero means the interval is used up, so the restart is
		// handled before this block's bits are read.
		if (decoderState.getRestartInterval() != 0 && restartsLeft == 0)
		{
			handleRestart();
		}

		// Once endOfData is set no bits are read, yet the holder still gets its segments back and
		// the block is still counted.
		if (!endOfData)
		{
			for (int i = 0; i < decoderState.getFrame().getComponentCount(); i++)
			{
				segs[i] = new ShortTable();

				// decode the DC component.
				int[] ssss = new int[] { 0 };
				int sssstmp = 0;

				int failed = 0;
				// One-element array used as an out parameter; it starts as scratch itself, and
				// copying element 0 back keeps scratch current even if the callee stores another
				// Position2 there.
				Position2[] byReferenceTmp = new Position2[] { scratch };
				if (!decodeSymbol(dcTables[i], ssss, byReferenceTmp))
					failed = 1;
				byReferenceTmp[0].copyTo(scratch);

				// A failed read returns false at once, so the block is not counted against the
				// restart interval.
				if (failed != 0)
					return false;

				// Size zero means a zero DC difference with no extra bits.
				if (ssss[0] != 0)
				{
					failed = 0;
					byReferenceTmp[0] = scratch;
					if (!requireBits(ssss[0], byReferenceTmp))
						failed = 1;
					byReferenceTmp[0].copyTo(scratch);

					if (failed != 0)
						return false;

					byReferenceTmp[0] = scratch;
					sssstmp = readBits(ssss[0], byReferenceTmp);

					byReferenceTmp[0].copyTo(scratch);
					sssstmp = extend(sssstmp, ssss[0]);
					ssss[0] = sssstmp;
				}

				// DC values are coded as differences: a decoded difference of 5 with a previous
				// value of 100 stores 105, which becomes this component's next predictor.
				ssss[0] += lastDc[decoderState.getFrame().getComponentIndices()[i]];
				lastDc[decoderState.getFrame().getComponentIndices()[i]] = ssss[0];
				segs[i].getEntries()[0] = (short) ssss[0];

				// decode the AC components.
				for (int k = 1; k < CodecLimits.bufferSize; k++)
				{
					failed = 0;

					int[] byReferenceTmp2 = new int[] { ssss[0] };
					byReferenceTmp = new Position2[] { scratch };
					if (!decodeSymbol(acTables[i], byReferenceTmp2, byReferenceTmp))
						failed = 1;
					ssss[0] = byReferenceTmp2[0];
					byReferenceTmp[0].copyTo(scratch);
					if (failed != 0)
						return false;

					// The high nibble is a zero run, the low one a bit size: symbol 0x32 skips 3
					// positions, then reads 2 bits into the next one.
					int r = ssss[0] >> 4;
					ssss[0] = ssss[0] & 0xF;
					if (ssss[0] != 0)
					{
						k += r;
						byReferenceTmp[0] = scratch;
						if (!requireBits(ssss[0], byReferenceTmp))
							failed = 1;
						byReferenceTmp[0].copyTo(scratch);

						if (failed != 0)
							return false;

						byReferenceTmp[0] = scratch;
						sssstmp = readBits(ssss[0], byReferenceTmp);
						byReferenceTmp[0].copyTo(scratch);

						ssss[0] = extend(sssstmp, ssss[0]);
						segs[i].getEntries()[ZigZag.order[k]] = (short) ssss[0];
					}
					else
					{
						// Run 15 with size zero stands for 16 zeros: 15 here plus 1 from the loop
						// step; any other zero-size symbol ends the block early.
						if (r == 0xF)
						{
							k += 15;
						}
						else
						{
							break;
						}
					}
				}
			}
		}

		holder.setSegments(segs);
		// Counted even when endOfData skipped the reads.
		restartsLeft--;
		return true;
	}

	@Override
	public void prepareTables()
	{
		int count = decoderState.getFrame().getComponentCount();
		int[] sels = getDecoderState().getFrame().getComponentIndices();
		FrameComponent[] components = decoderState.getScanState().getComponents();
		Dictionary2.Values all = decoderState.getCache().getValues();

		for (int j = 0; j < count; j++)
		{
			int sel = sels[j];
			FrameComponent comp = components[sel];
			Dictionary2.Values.Cursor iterator = all.cursor();

			while (iterator.hasNext())
			{
				HuffmanTable table = (HuffmanTable) iterator.next();
				// Class 1 means AC, anything else DC; if several cached tables match, the last one
				// the cursor returns wins.
				if ((table.getTableClass() & 0xFF) == 1)
				{
					if ((table.getId() & 0xFF) == (comp.getAcTableId() & 0xFF))
					{
						acTables[j] = table;
					}
				}
				else if ((table.getId() & 0xFF) == (comp.getDcTableId() & 0xFF))
				{
					dcTables[j] = table;
				}
			}
		}

		/* reset decoder */
		scratch = new Position2();
		// The restart countdown and bit reading start afresh for the newly bound tables.
		restartsLeft = decoderState.getRestartInterval();
		bitReader.reset();
	}
}
