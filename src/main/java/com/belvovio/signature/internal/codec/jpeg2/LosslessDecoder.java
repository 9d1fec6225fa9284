package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/** 
 Represents JPEG-LS lossless code stream decoder.
*/
public class LosslessDecoder extends BlockReconstructor
{
	/**
	 * A prefix-table entry: the decoded error value and its code length in bits. A length of 0
	 * marks an empty slot.
	 */
	static class CodeEntry extends CloneableBase
	{
		private int value;
		private int length;

		/** 
		 Initializes a new instance of the CodeEntry class.
		*/
		public CodeEntry()
		{
		}

		/** 
		 Initializes a new instance of the CodeEntry class.
		 
		 @param code The value decoded by the code.
		 @param count The length of the code in bits.
		*/
		public CodeEntry(int code, int count)
		{
			this.value = code;
			this.length = count;
		}

		/** 
		 Gets the decoded value.
		*/
		public final int getValue()
		{
			return this.value;
		}

		/** 
		 Gets the length of the code in bits.
		*/
		public final int getLength()
		{
			return this.length;
		}

		/** 
		 Copies the data from this instance into a destination object.
		 
		 @param destination The destination object.
		*/
		public void copyTo(CodeEntry destination)
		{
			CodeEntry dest = destination == null ? new CodeEntry() : destination;
			dest.value = this.value;
			dest.length = this.length;
		}

		/** 
		 Creates a new copy of the object.
		 
		 @return A new copy of the object.
		*/
		public CodeEntry copy()
		{
			CodeEntry result = new CodeEntry();
			copyTo(result);
			return result;
		}

		@Override
		public Object clone()
		{
			return copy();
		}

		private boolean sameAs(CodeEntry other)
		{
			return (other.value == this.value) && (other.length == this.length);
		}

		@Override
		public boolean equals(Object obj)
		{
			if (ObjectUtils.referenceEquals(null, obj))
			{
				return false;
			}

			if (ObjectUtils.referenceEquals(this, obj))
			{
				return true;
			}

			if (!(obj instanceof CodeEntry))
			{
				return false;
			}

			return sameAs((CodeEntry)obj);
		}

		@Override
		public Object Clone() 
		{
			return copy();
		}
		@Override
		public void CloneTo(Object target) 
		{
			 copyTo((CodeEntry)target);
		}

	}

	/** 
	 Represents Golomb code table used for fast decoding by reading one byte at once.
	*/
	static class CodeTable
	{
		/**
		 * 256 slots, one per possible value of the next input byte.
		 */
		private final CodeEntry[] entries;

		

        static
        {

			TypeHelper.registerFactory(CodeEntry.class, new
            Factory() {
                public CodeEntry createEntry()
                {
                    return new CodeEntry();
                }
                @Override
                public Object create()
                {
                    return createEntry();
                }
            });

        }

		/** 
		 Initializes a new instance of the CodeTable class.
		*/
        public CodeTable()
		{
            // addCodes and getEntry expect every slot to hold an entry, not null.
            entries = (CodeEntry[])SystemArray.wrap(
					SystemArray.createInstance(
							TypeHelper.typeOf(CodeEntry.class), 1 << 8));
		}

		/** 
		 Adds the Golomb code.
		 
		 @param code The bit pattern of the Golomb code.
		 @param newCode The new Golomb code entry.
		*/
		public final void addCodes(byte code, CodeEntry newCode)
		{
			Debug2.assertTrue(newCode.getLength() <= 8, "Invalid length of the Golomb code.");
			// A code of length n fills all 2^(8-n) slots whose top n bits equal it. A length-3
			// code 001 fills slots 32..63.
			for (int i = 0; i < (1 << (8 - newCode.getLength())); i++)
			{
				int index = ((code & 0xff) << (8 - newCode.getLength())) + i;
				// The codes are prefix-free, so no slot is written twice.
				Debug2.assertTrue(this.entries[index].getLength() == 0, "The length of the unintialized Golomb code must be equal to zero.");
				newCode.copyTo(this.entries[index]);
			}
		}

		/** 
		 Gets the Golomb code entry for specified byte.
		 
		 @param index The byte index.
		 @return A Golomb code entry.
		*/
		public final CodeEntry getEntry(int index)
		{
			return this.entries[index];
		}
	}

	/**
	 * One table per Golomb parameter k from 0 to 15. For k of 8 or more even the shortest code is
	 * over 8 bits, so those tables stay empty and every lookup takes the bit-by-bit path.
	 */
	private static CodeTable[] codeTables = new CodeTable[] { buildCodeTable(0),
															  buildCodeTable(1),
															  buildCodeTable(2),
															  buildCodeTable(3),
															  buildCodeTable(4),
															  buildCodeTable(5),
															  buildCodeTable(6),
															  buildCodeTable(7),
															  buildCodeTable(8),
															  buildCodeTable(9),
															  buildCodeTable(10),
															  buildCodeTable(11),
															  buildCodeTable(12),
															  buildCodeTable(13),
															  buildCodeTable(14),
															  buildCodeTable(15) };

	/** 
	 Initializes a new instance of the LosslessDecoder class.
	 
	 @param contextModel The context modeling parameters.
	 @param frameInfo The frame parameters.
	 @param dataSink The decoded data sink.
	*/
	public LosslessDecoder(ContextModel contextModel, JpegFrameInfo frameInfo, ScanSink dataSink)
	{
		super(contextModel, frameInfo, dataSink);
	}

	@Override
	protected int decodePixel(int prediction, int component, int qc)
	{
		int signMask = SignBits.signMask(prediction);
		// Contexts are folded by sign: a negative context shares a model, and its error's sign is
		// flipped back at the end.
		ResidualModel residualModel = contexts[applySign(prediction, signMask)];
		int k = residualModel.computeK();
		int correctedPrediction = getTraits().correctPrediction(qc + applySign(residualModel.getBias(), signMask));
		int decodedValue = ((JpegBitReader)reader).peekByte();
		// Copied so the shared static entry is never changed.
		CodeEntry codeEntry = codeTables[k].getEntry(decodedValue).copy();
		int golombCode;
		// Length 0 means the code is longer than the peeked byte.
		if (codeEntry.getLength() != 0)
		{
			((JpegBitReader)reader).skipBits(codeEntry.getLength());
			golombCode = codeEntry.getValue();
			Debug2.assertTrue(MathUtil.abs(golombCode) < 65535, "The prediction error must be less than 65535.");
		}
		else
		{
			int unaryLength = getTraits().getLimit();
			int codeLength = getTraits().getEscapeBitCount();
			int zigzagCode = decodeGolombBits(k, unaryLength, codeLength);
			golombCode = decodeZigzag(zigzagCode);
			if (MathUtil.abs(golombCode) > 65535)
				throw new XmpRuntimeException("InvalidCompressedData");
		}

		if (k == 0)
		{
			// When k is 0 the model may invert the error mapping; this must happen before the
			// update.
			golombCode = golombCode ^ residualModel.getCode(getTraits().getNear());
		}

		// The update sees the error before the context sign is applied.
		residualModel.update(golombCode, getTraits().getNear(), getTraits().getReset());
		golombCode = BlockReconstructor.applySign(golombCode, signMask);
		return getTraits().reconstruct(correctedPrediction, golombCode);
	}

	private static int decodeZigzag(int zigzagCode)
	{
		// The low bit selects the sign: 0 to 0, 1 to -1, 2 to 1, 3 to -2.
		return (zigzagCode << 31) >> 31 ^ zigzagCode >> 1;
	}

	/** 
	 Decodes a run of samples of one component.
	 
	 @param component The component index.
	 @param buffer The sample buffer.
	 @param startIndex The start sample index for the run.
	 @return Returns the number of decoded values.	
	*/
	@Override
	protected int decodeRun(int component, byte[] buffer, int startIndex)
	{
		// startIndex must be at least 1, since the run value is the sample to its left.
		byte prevA = buffer[getCurrentLineOffset() + startIndex - 1];
		int runLength = frameInfo.getComponentWidths()[component] - startIndex;
		int runHit = readZeroRun(runLength);
		for (int i = 0; i < runHit; i++)
		{
			buffer[getCurrentLineOffset() + startIndex + i] = (byte)prevA;
		}

		int decodedIndex = startIndex + runHit;
		// A run reaching the line end has no interruption sample.
		if (decodedIndex == frameInfo.getComponentWidths()[component])
		{
			return decodedIndex - startIndex;
		}

		byte prevB = buffer[getPreviousLineOffset() + decodedIndex];
		buffer[getCurrentLineOffset() + decodedIndex] = decodeSample(prevA & 0xFF, prevB & 0xFF);
		// The run index steps back after each interruption sample.
		decrementRunIndex();
		// Counts the run plus the interruption sample.
		return decodedIndex - startIndex + 1;
	}

	/** 
	 Decodes a run of samples of all components.
	 
	 @param buffers The sample buffers, one per component.
	 @param startIndex The start sample index for the run.
	 @return Returns the number of decoded values.
	*/
	@Override
	protected int decodeRunPlanes(byte[][] buffers, int startIndex)
	{
		int runLength = frameInfo.getWidth() - startIndex;
		// A single run length is shared by all components.
		int runHit = readZeroRun(runLength);
		for (int plane = 0; plane < this.frameInfo.getComponentCount(); plane++)
		{
			byte[] buf = buffers[plane];
			byte prevA = buf[getCurrentLineOffset() + startIndex - 1];
			for (int i = 0; i < runHit; i++)
			{
				buf[getCurrentLineOffset() + startIndex + i] = (byte)prevA;
			}
		}

		int decodedIndex = startIndex + runHit;
		if (decodedIndex == frameInfo.getWidth())
		{
			return decodedIndex - startIndex;
		}

		for (int plane = 0; plane < this.frameInfo.getComponentCount(); plane++)
		{
			byte[] buf = buffers[plane];
			// Reads startIndex - 1, which equals the sample before decodedIndex because the run
			// copied that value.
			byte prevA = buf[getCurrentLineOffset() + startIndex - 1];
			byte prevB = buf[getPreviousLineOffset() + decodedIndex];
			buf[getCurrentLineOffset() + decodedIndex] = decodeSample(prevA & 0xFF, prevB & 0xFF);
		}

		decrementRunIndex();
		return decodedIndex - startIndex + 1;
	}

	private byte decodeSample(int prevA, int prevB)
	{
		int sample;
		// Context 1 applies when the neighbours differ by at most NEAR (never in interleave mode
		// 2) and rebuilds from the left sample. Otherwise context 0 rebuilds from the upper sample
		// with the sign of b - a.
		if (frameInfo.getInterleaveMode() != 2 && MathUtil.abs(prevA - prevB) <= getTraits().getNear())
		{
			sample = decodeGolomb(runModeContexts[1]);
			sample = getTraits().reconstruct(prevA, sample);
			return (byte)sample;
		}
		else
		{
			sample = decodeGolomb(runModeContexts[0]);
			sample = getTraits().reconstruct(prevB, sample * SignBits.signOrOne(prevB - prevA));
			return (byte)sample;
		}
	}

	private int decodeGolomb(AdaptiveGolomb g)
	{
		int k = g.computeK();
		// Interruption codes use a unary limit shortened by J[runIndex] + 1, as JPEG-LS specifies.
		int unaryLength = getTraits().getLimit() - runLengthBits[getRunIndex()] - 1;
		int codeLength = getTraits().getEscapeBitCount();
		int mappedError = decodeGolombBits(k, unaryLength, codeLength);
		int code = g.decodeValue(mappedError + g.getDivisor(), k);
		g.update(code, mappedError);
		return code;
	}

	private int decodeGolombBits(int k, int unaryLimit, int unaryLength)
	{
		int unaryCode = ((JpegBitReader)reader).readUnaryCode();
		// Escape: once the unary count reaches the limit minus (bits + 1), the value follows raw
		// in that many bits, minus one. A limit of 32 with 8 bits gives a threshold of 23.
		if (unaryCode >= unaryLimit - (unaryLength + 1))
		{
			return 1 + ((JpegBitReader)reader).readBits(unaryLength);
		}
		else if (k == 0)
		{
			return unaryCode;
		}
		else
		{
			return (unaryCode << k) + ((JpegBitReader)reader).readBits(k);
		}
	}

	private int readZeroRun(int zeroCount)
	{
		int valueCount = 0;
		while (((JpegBitReader)reader).readBit())
		{
			// Each 1 bit stands for a full segment of 2^J samples, cut short at the line end.
			int runCount = MathUtil.min(1 << runLengthBits[getRunIndex()], zeroCount - valueCount);
			valueCount += runCount;
			Debug2.assertTrue(valueCount <= zeroCount, "InvalidCompressedData");
			// Only a full segment advances the run index.
			if (runCount == (1 << runLengthBits[getRunIndex()]))
			{
				incrementRunIndex();
			}

			if (valueCount == zeroCount)
			{
				break;
			}
		}

		// The run ended before the line end, so J more bits give the remainder.
		if (valueCount != zeroCount)
		{
			valueCount += runLengthBits[getRunIndex()] > 0
				? ((JpegBitReader)reader).readBits(runLengthBits[getRunIndex()])
				: 0;
		}

		if (valueCount > zeroCount)
		{
			throw new XmpRuntimeException("InvalidCompressedData");
		}

		return valueCount;
	}

	// Computes the length and the bit pattern of the Golomb code for a mapped value.
	private static void computeCode(int codeLength, int value, int[] length, int[] code)
	{
		// The code is value >> k zeros, a terminating 1, then the k low bits; k=2, value 5 gives
		// length 4, pattern 0101.
		length[0] = codeLength + 1 + (value >> codeLength);
		code[0] = (1 << codeLength) | (value & ((1 << codeLength) - 1));
	}

	// Builds the table of all Golomb codes that are at most eight bits long.
	private static CodeTable buildCodeTable(int codeLength)
	{
		int length = 0;
		int code = 0;
		CodeTable table = new CodeTable();
		short value = 0;
		while (true)
		{
			// Non-negative errors count up from 0, then negative ones down from -1. Each half
			// stops at the first code longer than 8 bits, which relies on lengths growing with the
			// mapped value.
			int v = mapErrorValue(value);
			int[] length_out = new int[] { length };
			int[] code_out = new int[] { code };
			computeCode(codeLength, v, length_out, code_out);
			length = length_out[0];
			code = code_out[0];
			if (length > 8)
			{
				short v1 = -1;
				while (true)
				{
					v = mapErrorValue(v1);
					int[] length_out1 = new int[] { length };
					int[] code_out1 = new int[] { code };
					computeCode(codeLength, v, length_out1, code_out1);
					length = length_out1[0];
					code = code_out1[0];
					if (length > 8)
					{
						return table;
					}

					table.addCodes((byte)code, new CodeEntry(v1, length).copy());
					v1--;
				}
			}

			table.addCodes((byte)code, new CodeEntry(value, length).copy());
			value++;
		}
	}
}
