/*
 * Decodes the four kinds of progressive scan into coefficient blocks. getHuffmanTables must run at
 * each scan start: it checks the spectral range, writes the scan's getAcTableId value into the
 * block map for each component and coefficient, clears those predictors, picks the mode and
 * tables, and resets the end-of-band run and bit state. encodeBlocks then sends each call to that
 * mode's decoder, which returns -1 when a symbol or bits cannot be read. The restart counter,
 * predictors, run and bit state are shared by all modes, and flush resets them at each restart
 * marker.
 */
package com.belvovio.signature.internal.jpeg.codec;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.shaded.thirdparty.imaging.internal.tables.ZigZagOrder;

public class ProgressiveScanDecoder extends AbstractHuffmanDecoder
{
	private static final class ScanType extends EnumBase
	{
		public static final int DC_FIRST = 0;
		public static final int AC_FIRST = 1;
		public static final int DC_REFINE = 2;
		public static final int AC_REFINE = 3;
		static
		{
			register(new ValueEnumInfo(ScanType.class, Integer.class)
			{
				{
					addValue("DCFirstDecoder", 0L);
					addValue("ACFirstDecoder", 1L);
					addValue("DCRefineDecoder", 2L);
					addValue("ACRefineDecoder", 3L);
				}
			});
		}

	}
	private final HuffmanTable[] acTables = new HuffmanTable[4];
	private HuffmanTable dcTable;
	/**
	 * Holds the number of further blocks in the current end-of-band run; writeBlocks reads symbols
	 * only while it is 0 or less, and decodeAcRefine only while it is 0.
	 */
	private int eobRun;
	private int scanMode;
	/**
	 * Holds the number of blocks left before the next restart marker; each decode call lowers it
	 * by one, and flush refills it.
	 */
	private int restartCounter;
	private BitBuffer bitState = new BitBuffer();
	public ProgressiveScanDecoder(DecoderContext context)
	{
		super(context);

		// The block map starts with 10 components of 64 coefficients, each set to -1;
		// ensureCapacity replaces it when a scan names a higher component index.
		int[][] tempVar = new int[10][];
		for (int i = 0; i < tempVar.length; i++)
		{
			tempVar[i] = new int[64];
			for (int j = 0; j < tempVar[i].length; j++) { tempVar[i][j] = -1; }
		}
		context.setBlockMap(tempVar);
	}
	/**
	 * Decodes one block of a first AC pass into block[0]: returns 1 after reading symbols, 0 when
	 * the block falls inside an end-of-band run, and -1 when a symbol or bits cannot be read.
	 */
	public final int writeBlocks(short[][] block)
	{
		// With a restart interval set, a counter of 0 means a restart marker comes before this
		// block.
		if (stream.getRestartInterval() != 0 && restartCounter == 0)
		{
			flush();
		}

		int result = 0;
		if (eobRun <= 0)
		{
			byte ss = stream.getScanHeader().spectralStart;
			byte se = stream.getScanHeader().spectralEnd;
			short[] block0 = block[0];
			int shift = stream.getScanHeader().getAcTableId();
			for (int k = ss & 0xff; k <= (se & 0xff); k++)
			{
				int[] symbol = new int[] { 0 };
				{
					BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
					if (!decodeSymbol(dcTable, symbol, bitStateRef))
					{
						bitStateRef[0].assign(bitState);
						return -1;
					}
					bitStateRef[0].assign(bitState);
				}
				// The high nibble is a run of zero positions and the low nibble the bit count of
				// the value; for 0x21, two positions are skipped and one bit is read.
				int r = symbol[0] >> 4;
				int s = symbol[0] & 0xf;
				if (s != 0)
				{
					k += r;
					if (k > (se & 0xff))
					{
						throw new SystemException3("Invalid jpeg data");
					}
					int s0;
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						if (!readBits(s, bitStateRef))
						{
							bitStateRef[0].assign(bitState);
							return -1;
						}
						bitStateRef[0].assign(bitState);
					}
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						s0 = readValue(s, bitStateRef);
						bitStateRef[0].assign(bitState);
					}
					int value = extendSign(s0, s);
					block0[ZigZagOrder.getOrder()[k]] = (short)(value << shift);
				}
				else
				{
					// Run 15 with size 0 skips 16 positions (15 here plus the loop step). Any
					// other run starts an end-of-band run of 2^r plus an r-bit value: for r = 2
					// and a value of 1 that gives 5, and one is taken at once for this block.
					if (r != 15)
					{
						eobRun = 1 << r;
						if (r != 0)
						{
							int l;
							{
								BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
								if (!readBits(r, bitStateRef))
								{
									bitStateRef[0].assign(bitState);
									return -1;
								}
								bitStateRef[0].assign(bitState);
							}
							{
								BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
								l = readValue(r, bitStateRef);
								bitStateRef[0].assign(bitState);
							}
							eobRun = eobRun + l;
						}
						eobRun--;
						break;
					}
					else
					{
						k += 15;
					}
				}
			}
			result = 1;
		}
		else
		{
			eobRun--;
		}
		restartCounter--;
		return result;
	}
	@Override
	public int encodeBlocks(short[][] matrix)
	{
		switch (scanMode)
		{
			case ScanType.DC_FIRST:
				return decodeDcFirst(matrix);
			case ScanType.AC_FIRST:
				return writeBlocks(matrix);
			case ScanType.DC_REFINE:
				return decodeDcRefine(matrix);
			case ScanType.AC_REFINE:
				return decodeAcRefine(matrix);

			default:
				throw new ArgumentOutOfRangeException2();
		}
	}
	@Override
	public void getHuffmanTables()
	{
		ensureCapacity(stream.getScanHeader().componentIndices);

		int spectralStart = stream.getScanHeader().spectralStart & 0xff;
		int spectralEnd = stream.getScanHeader().spectralEnd & 0xff;
		if (spectralEnd > 63 || spectralStart > spectralEnd)
		{
			throw new SystemException3("Invalid jpeg spectral selection");
		}

		if (stream.getRestartInterval() > 0)
		{
			restartCounter = stream.getRestartInterval();
		}
		// A spectral start of 0 means a DC scan. A zero from getDcTableId means a first pass and
		// any other value a refinement, which gives the four modes below.
		boolean newaplicationAc = (stream.getScanHeader().spectralStart & 0xff) == 0;
		for (int i = 0; i < stream.getScanHeader().componentIndices.length; i++)
		{
			int cid = stream.getScanHeader().componentIndices[i];
			for (int s = stream.getScanHeader().spectralStart & 0xff; s <= (stream.getScanHeader().spectralEnd & 0xff); s++)
			{
				stream.getBlockMap()[cid][s] = stream.getScanHeader().getAcTableId();
			}
			dcPredictors[cid] = 0;
		}
		if (stream.getScanHeader().getDcTableId() == 0)
		{
			scanMode = newaplicationAc ? ScanType.DC_FIRST : ScanType.AC_FIRST;
		}
		else
		{
			scanMode = newaplicationAc ? ScanType.DC_REFINE : ScanType.AC_REFINE;
		}
		for (int i = 0; i < stream.getScanHeader().getStride(); i++)
		{
			int component = stream.getScanHeader().getCoefficients()[i];
			BlockHeader header = stream.getFrame().getBlockHeaders()[component];
			// First DC passes take the map entry keyed by the high nibble. AC passes take the
			// entry keyed 0x10 | low nibble, and with several components only the last one's table
			// is kept. DC refinement loads no table.
			if (newaplicationAc)
			{
				if (stream.getScanHeader().getDcTableId() == 0)
				{
					acTables[header.getHighNibble() & 0xff] = (HuffmanTable)stream.getTableMap().get((int)((int)header.getHighNibble() & 0xff));
				}
			}
			else
			{
				dcTable = (HuffmanTable)stream.getTableMap().get((int)((int)0x10 | (int)header.getLowNibble() & 0xff));
			}
		}
		eobRun = 0;
		bitState = new BitBuffer();
	}
	/**
	 * Refines one block of an AC pass in matrix[0]. p1 and m1 are the added bit with a plus and a
	 * minus sign: a shift of 1 gives 2 and -2.
	 */
	public final int decodeAcRefine(short[][] matrix)
	{
		int p1 = 1 << stream.getScanHeader().getAcTableId();
		int m1 = -1 << stream.getScanHeader().getAcTableId();
		if (stream.getRestartInterval() != 0 && restartCounter == 0)
		{
			flush();
		}

		int k = stream.getScanHeader().spectralStart & 0xff;
		int se = stream.getScanHeader().spectralEnd & 0xff;
		int r = k;
		// Outside an end-of-band run, symbols are read; inside one, only the correction pass below
		// runs, starting at spectralStart.
		if (eobRun == 0)
		{
			for (r = k; r <= se; r++)
			{
				int[] symbol = new int[] { 0 };
				{
					BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
					if (!decodeSymbol(dcTable, symbol, bitStateRef))
					{
						bitStateRef[0].assign(bitState);
						return -1;
					}
					bitStateRef[0].assign(bitState);
				}
				int rs = symbol[0];
				int nb = rs >> 4;
				int s = rs & 0xf;
				// A nonzero size means one new coefficient whose sign comes from one bit: a set
				// bit gives p1 and a clear bit gives m1.
				if (s != 0)
				{
					int p;
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						if (!readBits(1, bitStateRef))
						{
							bitStateRef[0].assign(bitState);
							return -1;
						}
						bitStateRef[0].assign(bitState);
					}
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						p = readValue(1, bitStateRef);
						bitStateRef[0].assign(bitState);
					}
					s = p != 0 ? p1 : m1;
				}
				else if (nb != 15)
				{
					// The run counts this block too, so r is left at the current position, and the
					// correction pass below finishes this block before eobRun is lowered.
					eobRun = 1 << nb;
					if (nb != 0)
					{
						int l;
						{
							BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
							if (!readBits(nb, bitStateRef))
							{
								bitStateRef[0].assign(bitState);
								return -1;
							}
							bitStateRef[0].assign(bitState);
						}
						{
							BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
							l = readValue(nb, bitStateRef);
							bitStateRef[0].assign(bitState);
						}
						eobRun = eobRun + l;
					}
					break;
				}
				// refine nonzero coefficients and skip nb zero ones
				do
				{
					// Each nonzero coefficient passed gets one correction bit. The loop stops on
					// the (nb+1)-th zero, where a new coefficient is placed, and for run 15 with
					// size 0 this skips 16 zeros.
					int w = ZigZagOrder.getOrder()[r];
					short coefficient = matrix[0][w];
					if (coefficient != 0)
					{
						int p;
						{
							BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
							if (!readBits(1, bitStateRef))
							{
								bitStateRef[0].assign(bitState);
								return -1;
							}
							bitStateRef[0].assign(bitState);
						}
						{
							BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
							p = readValue(1, bitStateRef);
							bitStateRef[0].assign(bitState);
						}
						// A set bit adds p1 away from zero unless that bit is already present:
						// with p1 = 2, 4 becomes 6 and -4 becomes -6.
						if (p != 0 && (coefficient & p1) == 0)
						{
							if (coefficient >= 0)
							{
								matrix[0][w] += (short)p1;
							}
							else
							{
								matrix[0][w] += (short)m1;
							}
						}
					}
					else if (--nb < 0)
					{
						break;
					}
				}
				while (++r <= se);
				if (s != 0)
				{
					if (r > se)
					{
						throw new SystemException3("Invalid jpeg data");
					}
					int z = ZigZagOrder.getOrder()[r];
					matrix[0][z] = (short)s;
				}
			}
		}

		// Inside an end-of-band run, each nonzero coefficient from r to spectralEnd still takes
		// one correction bit.
		if (eobRun > 0)
		{
			for (int n = r; n <= se; n++)
			{
				int z = ZigZagOrder.getOrder()[n];
				short i = matrix[0][z];
				if (i != 0)
				{
					int t;
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						if (!readBits(1, bitStateRef))
						{
							bitStateRef[0].assign(bitState);
							return -1;
						}
						bitStateRef[0].assign(bitState);
					}
					{
						BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
						t = readValue(1, bitStateRef);
						bitStateRef[0].assign(bitState);
					}
					if (t != 0 && (i & p1) == 0)
					{
						if (i >= 0)
						{
							matrix[0][z] += (short)p1;
						}
						else
						{
							matrix[0][z] += (short)m1;
						}
					}
				}
			}
			eobRun--;
		}
		restartCounter--;
		return 1;
	}
	/**
	 * Reads one bit for each block of the scan and, when it is set, ORs 1 << shift into element 0;
	 * returns the stride, or -1 when a bit cannot be read.
	 */
	public final int decodeDcRefine(short[][] block)
	{
		if (stream.getRestartInterval() != 0 && restartCounter == 0)
		{
			flush();
		}

		int stride = stream.getScanHeader().getStride();
		int shift = stream.getScanHeader().getAcTableId();
		for (int i = 0; i < stride; i++)
		{
			{
				BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
				if (!readBits(1, bitStateRef))
				{
					bitStateRef[0].assign(bitState);
					return -1;
				}
				bitStateRef[0].assign(bitState);
			}
			int r;
			{
				BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
				r = readValue(1, bitStateRef);
				bitStateRef[0].assign(bitState);
			}
			int tempVar = 0;
			if (r != 0)
			{
				block[i][tempVar] = (short)((int)block[i][tempVar] | (1 << shift));
			}
		}
		restartCounter--;
		return stride;
	}
	/**
	 * Each component's symbol gives a bit count. The value read is sign-extended and added to that
	 * component's predictor, and the running total shifted left is stored. For example, a
	 * predictor of 10 and a difference of -3 give 7, stored as 14 with a shift of 1. A -1 return
	 * can come after earlier blocks of this call have already been written.
	 */
	private int decodeDcFirst(short[][] block)
	{
		if (stream.getRestartInterval() != 0 && restartCounter == 0)
		{
			flush();
		}

		int stride = stream.getScanHeader().getStride();
		for (int i = 0; i < stride; i++)
		{
			int component = stream.getScanHeader().getCoefficients()[i];
			int[] symbol = new int[] { 0 };
			{
				BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
				if (!decodeSymbol(acTables[stream.getFrame().getBlockHeaders()[component].getHighNibble() & 0xff], symbol, bitStateRef))
				{
					bitStateRef[0].assign(bitState);
					return -1;
				}
				bitStateRef[0].assign(bitState);
			}
			int t = symbol[0];
			if (t != 0)
			{
				{
					BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
					if (!readBits(t, bitStateRef))
					{
						bitStateRef[0].assign(bitState);
						return -1;
					}
					bitStateRef[0].assign(bitState);
				}
				int value;
				{
					BitBuffer[] bitStateRef = new BitBuffer[] { bitState };
					value = readValue(t, bitStateRef);
					bitStateRef[0].assign(bitState);
				}
				t = extendSign(value, t);
			}
			dcPredictors[component] = dcPredictors[component] + t;
			block[i][0] = (short)(dcPredictors[component] << stream.getScanHeader().getAcTableId());
		}
		restartCounter--;
		return stride;
	}
	/**
	 * Refills the counter, requires the next byte from reader to be in the range checked below,
	 * and clears the predictors, end-of-band run and bit state. With an interval of 2, the third
	 * decode call after a scan start triggers it.
	 */
	private void flush()
	{
		restartCounter = stream.getRestartInterval();
		byte m = reader.readByte();
		// only the restart markers RST0..RST7 are allowed here
		if ((m & 0xff) < 0xd0 || (m & 0xff) > 0xd7)
		{
			throw new SystemException3("Invalid jpeg marker");
		}
		for (int i = 0; i < dcPredictors.length; i++) { dcPredictors[i] = 0; }
		eobRun = 0;
		bitState = new BitBuffer();
	}
	private void allocateTables(int maxComponentIndex)
	{
		int[][] tempVar = new int[maxComponentIndex][];
		for (int i = 0; i < maxComponentIndex; i++)
		{
			tempVar[i] = new int[64];
			for (int j = 0; j < 64; j++) { tempVar[i][j] = -1; }
		}
		stream.setBlockMap(tempVar);
	}
	/**
	 * Replaces the block map only when it is too short, using fresh rows of -1, so values written
	 * by earlier scans are not kept; a short predictor array is likewise replaced by zeros.
	 */
	private void ensureCapacity(int[] componentsIndices)
	{
		int max = maxIndex(componentsIndices);

		if (stream.getBlockMap().length < (max + 1))
		{
			allocateTables(max + 1);
		}

		if (dcPredictors.length < (max + 1))
		{
			dcPredictors = new int[max + 1];
		}
	}
	/**
	 * Returns 0 for an empty array; negative entries never raise the result.
	 */
	private int maxIndex(int[] array)
	{
		int max = 0;
		for (int i : array)
		{
			if (i > max)
			{
				max = i;
			}
		}
		return max;
	}
}
