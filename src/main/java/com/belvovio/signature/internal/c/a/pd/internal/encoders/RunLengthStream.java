package com.belvovio.signature.internal.c.a.pd.internal.encoders;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Each write call is encoded as one complete run sequence followed by the end marker, so data
 * split across calls yields several terminated sequences.
 */
public class RunLengthStream extends DelegatingStream
{
	private static final int MAX_LITERAL_LENGTH = 128;

	private static final int LITERAL_END_MARKER = 128;

	/**
	 * Initializes a new instance of the {@link RunLengthStream} class.
	 * 
	 * @param stream the output stream of the current stream.
	 */
	public RunLengthStream(Stream stream)
	{
		super(stream);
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
		byte[] literals = new byte[MAX_LITERAL_LENGTH];
		int literalLength = 0;

		int currentByte = 0;
		int repeatByte = 0;
		int state = 0;

		for (int i = 0; i < count; i++)
		{
			int value = offset + i;
			// From the second step on, the byte at i is compared with the byte before it. The
			// first state has no earlier byte and only starts a run.
			if (state != RunLengthState.AT_FIRST_BYTE)
			{
				currentByte = buffer[value] & 0xff;
				repeatByte = buffer[value - 1] & 0xff;
			}

			switch (state)
			{
				case RunLengthState.AT_FIRST_BYTE:
					currentByte = buffer[value] & 0xff;
					state = RunLengthState.AT_SECOND_BYTE;
					literalLength = 0;
					break;
				case RunLengthState.AT_SECOND_BYTE:
					if (currentByte == repeatByte)
					{
						state = RunLengthState.REPEAT_BYTE;
						// The run already holds both the previous and the current byte, hence the
						// count of 2.
						literalLength = 2; 
					}
					else
					{
						state = RunLengthState.LITERAL_COPY;
						literals[0] = (byte) repeatByte;
						literalLength = 1; 
					}

					break;
				case RunLengthState.LITERAL_COPY:
					if (currentByte == repeatByte)
					{
						writeLiteralRun(literals, literalLength);

						state = RunLengthState.REPEAT_BYTE;
						literalLength = 2; 
					}
					else
					{
						literals[literalLength] = (byte) repeatByte;

						// A full block of 128 literals is flushed, and the current byte then
						// starts a new run as in AT_SECOND_BYTE.
						if (++literalLength == MAX_LITERAL_LENGTH)
						{
							writeLiteralRun(literals, literalLength);

							state = RunLengthState.AT_SECOND_BYTE;
							literalLength = 0;
						}
					}

					break;
				case RunLengthState.REPEAT_BYTE:
					if (currentByte != repeatByte)
					{
						writeRepeatRun(repeatByte, literalLength);

						state = RunLengthState.AT_SECOND_BYTE;
						literalLength = 0;
					}
					else if (++literalLength == MAX_LITERAL_LENGTH)
					{
						writeRepeatRun(currentByte, literalLength);

						// The current byte was counted in the full repeat, so the next byte starts
						// afresh without comparing.
						state = RunLengthState.AT_FIRST_BYTE;
					}

					break;
				default:
					throw new InvalidOperationException2("Unknown RLE state.");
			}
		}

		// In the literal states the last byte is not yet in the block, so it is appended before
		// the block is written.
		switch (state)
		{
			case RunLengthState.AT_FIRST_BYTE:
				break;
			case RunLengthState.AT_SECOND_BYTE:
			case RunLengthState.LITERAL_COPY:
				literals[literalLength] = (byte) currentByte;
				literalLength++;

				writeLiteralRun(literals, literalLength);
				break;
			case RunLengthState.REPEAT_BYTE:
				writeRepeatRun(currentByte, literalLength);
				break;
			default:
				throw new InvalidOperationException2("Unknown RLE state.");
		}

		inner.writeByte((byte) LITERAL_END_MARKER);
	}

	/**
	 * Writes literal run of bytes to the output stream.
	 * 
	 * @param buffer buffer with bytes to be written.
	 * @param length specified in buffer number of bytes to be written.
	 */
	private void writeLiteralRun(byte[] buffer, int length)
	{
		// The length byte is the count minus one: 1 to 128 literals give 0 to 127.
		inner.writeByte((byte) (length - 1));
		inner.write(buffer, 0, length);
	}

	/**
	 * Writes repeatable run of bytes to the output stream.
	 * 
	 * @param value specified byte which should be repeated.
	 * @param length specified repeated bytes number.
	 */
	private void writeRepeatRun(int value, int length)
	{
		// The length byte is 257 minus the count, e.g. 2 repeats give 255 and 10 repeats give 247.
		inner.writeByte((byte) (257 - length));
		inner.writeByte((byte) value);
	}

	/**
	 * Class representing RLE encoder states. Reflects current state
	 * of the encoder.
	 */
	private static final class RunLengthState extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase
	{
		/**
		 * No byte of the current run has been read yet.
		 */
		public final static int AT_FIRST_BYTE = 0;

		/**
		 * The first byte of a new run has been read.
		 */
		public final static int AT_SECOND_BYTE = 1;

		/**
		 * Collecting a run of differing literal bytes.
		 */
		public final static int LITERAL_COPY = 2;

		/**
		 * Repesents a case of repeating byte which should be compressed
		 * with its length.
		 */
		public final static int REPEAT_BYTE = 3;
		

		
		static
		{
			register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(RunLengthState.class, Integer.class) 
			{
				{
					addValue("AtFirstByte", 0L);
					addValue("AtSecondByte", 1L);
					addValue("LiteralCopy", 2L);
					addValue("RepeatByte", 3L);
				}
			});
		}
	}
}
