package com.belvovio.signature.internal.c.a.pd.internal.encoders;

import com.belvovio.signature.internal.c.a.pd.internal.filters.PredictorType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * An LZW encoder writing codes most significant bit first, in widths of 9 to 12 bits. Each write
 * call produces a full sequence from a clear code to an end-of-data code.
 */
public class LzwStream extends DelegatingStream
{
	private MemoryStream2 input;
	private final int[] codeTable = new int[TABLE_SIZE];
	private final int[] prefixTable = new int[TABLE_SIZE];
	private final byte[] suffixTable = new byte[TABLE_SIZE];
	private int bitBuffer;
	private int bitMask;
	private int codeWidth;

	/**
	 * Predictor encoder. 
	 */
	private PredictorEncoder predictor;

	/**
	 * The hash table has more slots than the 4096 codes that fit in 12 bits, so probing always
	 * finds an empty slot.
	 */
	private static final int TABLE_SIZE = 5021;
	private static final int CLEAR_CODE = 256;
	private static final int END_OF_DATA_CODE = 257;
	private static final int NO_CODE = -1;
	private static final int MAX_CODE_WIDTH = 12;

	/**
	 * Initializes a new instance of the {@link LzwStream} class.
	 * 
	 * @param stream output stream of the current stream.
	 */
	public LzwStream(Stream stream)
	{
		super(stream);
	}

	/**
	 * Initializes a new instance of the {@link LzwStream} class.
	 * 
	 * @param stream output stream of the current stream.
	 * @param predictor specified predictor type, based on {@link PredictorType}.
	 * @param colors a number of color components of each pixel in the image;
	 * @param columns pixels count in a row;
	 * @param bitsPerComponent a number of bits per color component of each pixel
	 * in the image.
	 */
	public LzwStream(Stream stream, int predictor, int colors, int columns, int bitsPerComponent)
	{
		this(stream);
		if (predictor != PredictorType.NO_PREDICTION)
		{
			this.predictor = new PredictorEncoder(predictor, colors, columns, bitsPerComponent);
		}
		else
		{
			this.predictor = null; 
		}
	}
	
	/**
	 * Writes a sequence of bytes to the current stream and advances the
	 * current position within this stream by the number of bytes written.
	 * 
	 * @param buffer { @inheritDoc }
	 * @param offset { @inheritDoc }
	 * @param count { @inheritDoc }
	 */
	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		if (predictor != null)
		{
			// With a predictor, the rows are filtered first and LZW then compresses the filtered
			// bytes.
			this.input = predictor.encode(new MemoryStream2(buffer, offset, count));
			this.input.setPosition(0);
		}
		else
		{
			this.input = new MemoryStream2(buffer, offset, count);
		}

		// State is reset on every call, so each write starts with 9-bit codes and an empty table.
		resetState();
		resetCodeTable();
		encodeInput();
	}

	/**
	 * Resets the bit buffer, the bit mask (128) and the code width (9).
	 */
	private void resetState()
	{
		bitBuffer = 0x0;
		bitMask = 0x80;
		codeWidth = 9;
	}

	/**
	 * Fills table to the initial state (each value is equals to -1).
	 */
	private void resetCodeTable()
	{
		for (int i = 0; i < this.codeTable.length; i++)
		{
			this.codeTable[i] = NO_CODE;
		}
	}
	
	
	/**
	 * Writes the pending partial byte, if any. 
	 */
	private void flushBits()
	{
		// If we haven't finished the byte yet, finish it now.
		if (bitMask != 0x80)
		{
			// The low bits that were never written stay zero.
			inner.writeByte((byte) bitBuffer);
		}
	}

	/**
	 * Writes bit to the physical storage.
	 * 
	 * @param value specified bit value.
	 */
	private void writeBit(boolean value)
	{
		if (value)
		{
			bitBuffer |= bitMask;
		}
		bitMask >>= 1; // Shift for next bit

		// If we completed the byte,
		// write it to the underlying stream and reset the state.
		if (bitMask == 0x0)
		{
			inner.writeByte((byte) bitBuffer);
			bitBuffer = 0x0;
			bitMask = 0x80;
		}
	}

	/**
	 * Encodes and writes bits to physical storage.
	 * 
	 * @param value specified value, which should be encoded to bits.
	 */
	private void writeCode(int value)
	{
		// Writes exactly codeWidth bits, most significant first, e.g. 256 at width 9 gives 1 0000
		// 0000.
		for (int bitIndex = 1 << (this.codeWidth - 1); bitIndex != 0; bitIndex >>= 1)
		{
			this.writeBit(((bitIndex & value) != 0));
		}
	}

	/**
	 * LZW encodes the input stream and writes encoded stream to output stream.
	 * Reads input stream byte by byte, searches correspondence in code table.
	 * If there is no code for a sequence of bytes, appends to the end of the
	 * encoded stream and writes to the code table.
	 */
	private void encodeInput()
	{
		int nextCode = 258;
		int value = input.readByte();
		// Empty input keeps END_OF_DATA_CODE as the current code, so the output is a clear code
		// followed by two end-of-data codes.
		int currentCode = value == -1
				? END_OF_DATA_CODE
				: value;

		this.writeCode(CLEAR_CODE);
		while ((value = input.readByte()) != -1)
		{
			int slot = this.findSlot(currentCode, value);
			// The width grows when the next code to assign reaches 1 << width, e.g. code 512 moves
			// from 9 to 10 bits. At 12 bits and code 4096, the table is cleared instead and the
			// width returns to 9.
			if (nextCode == 1 << this.codeWidth)
			{
				if (this.codeWidth < MAX_CODE_WIDTH)
				{
					this.codeWidth++;
				}
				else
				{
					nextCode = 258;
					this.resetCodeTable();
					this.writeCode(CLEAR_CODE);

					this.codeWidth = 9;
				}
			}

			// A known string extends the current code. Otherwise the new string is added, its
			// prefix code is emitted, and this byte starts the next string.
			if (this.codeTable[slot] != NO_CODE)
			{
				currentCode = this.codeTable[slot];
			}
			else
			{
				this.codeTable[slot] = nextCode++;
				this.prefixTable[slot] = currentCode;
				this.suffixTable[slot] = (byte) value;

				this.writeCode(currentCode);
				currentCode = value;
			}
		}

		this.writeCode(currentCode);
		this.writeCode(END_OF_DATA_CODE);
		this.flushBits();
	}

	/**
	 * Finds a position in code table, where new code can be written.
	 * 
	 * @param currentCode current sequence of bytes.
	 * @param value next byte, which should be appended to current sequence of bytes.
	 * @return Position in code table, where new code can be written.
	 */
	private int findSlot(int currentCode, int value)
	{
		// The first slot mixes the prefix code with the byte shifted by width minus 8, e.g. a
		// shift of 1 at width 9. Collisions step back by TABLE_SIZE minus slot (1 from slot 0) and
		// wrap below zero.
		int slot = currentCode ^ (value << (this.codeWidth - 8));
		int secondarySlot = slot == 0
				? 1
				: TABLE_SIZE - slot;

		while (this.codeTable[slot] != NO_CODE)
		{
			if ((this.prefixTable[slot] == currentCode) && (this.suffixTable[slot] == (byte) value))
			{
				return slot;
			}

			slot -= secondarySlot;
			if (slot < 0)
			{
				slot += TABLE_SIZE;
			}
		}

		return slot;
	}
}
