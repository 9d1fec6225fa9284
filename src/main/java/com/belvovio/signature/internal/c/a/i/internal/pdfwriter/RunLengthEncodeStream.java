/*
 * Encodes a whole source stream with the PDF RunLengthDecode scheme in copyFrom. A length byte 0
 * to 127 precedes that many plus one literal bytes, a byte 129 to 255 precedes one byte repeated
 * 257 minus that value times, and 128 ends the data. A state machine compares each byte with the
 * one before it, holding pending literals in a 128-byte buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class RunLengthEncodeStream extends FilterStream {

	/// <summary>
	/// Initializes a new instance of the <see cref="RunLengthEncodeStream"/> class.
	/// </summary>
	/// <param name="baseStream">The stream to wrap.</param>
	RunLengthEncodeStream(Stream baseStream) {
		super(baseStream);
	}

	/// <summary>
	/// Encodes a character series by RLE compression.
	/// </summary>
	@Override
	public void copyFrom(Stream source) {
		byte[] buffer = new byte[MAX_LITERAL_LENGTH];
		int len = 0;

		// last is the byte still pending; prev and next are the preceding and current byte once a
		// group has started.
		int rleState = RleState.START;
		int prev = 0;
		int next = 0;
		int last = 0;

		byte[] inBuffer = new byte[0x8000];
		int count;
		while ((count = source.read(inBuffer, 0, inBuffer.length)) > 0) {
			for (int i = 0; i < count; i++) {
				if (rleState != RleState.START) {
					prev = last;
					next = inBuffer[i] & 0xFF;
					last = next;
				} else last = inBuffer[i] & 0xFF;

				switch (rleState) {
					case RleState.START:
						rleState = RleState.SINGLE;
						len = 0;
						break;

					case RleState.SINGLE:
						if (next == prev) {
							rleState = RleState.RUN;
							len = 2;
						} else {
							rleState = RleState.LITERAL;
							buffer[0] = (byte) prev;
							len = 1;
						}
						break;

					case RleState.LITERAL:
						// The repeated byte prev is not yet in the buffer, so the flushed literal
						// excludes it, and it becomes the first of the run's two bytes.
						if (next == prev) {
							writeLiteral(buffer, len);
							rleState = RleState.RUN;
							len = 2;
						} else {
							buffer[len++] = (byte) prev;
							if (len == MAX_LITERAL_LENGTH) {
								writeLiteral(buffer, len);
								rleState = RleState.SINGLE;
								len = 0;
							}
						}
						break;

					case RleState.RUN:
						if (next != prev) {
							writeRun(prev, len);
							rleState = RleState.SINGLE;
							len = 0;
						} else {
							len++;
							// A full run is written with length byte 129, and START makes the next
							// byte open a new group without comparing it to this run.
							if (len == MAX_LITERAL_LENGTH) {
								writeRun(next, len);
								rleState = RleState.START;
							}
						}
						break;

					default:
						throw new InvalidOperationException("Unknown RLE state.");
				}
			}
		}

		// For input AAB the loop ends in SINGLE after writing FF 41, so B goes out as 00 42 and
		// then 80; an empty source writes only 80.
		switch (rleState) {
			case RleState.START:
				// Nothing is pending.
				break;
			case RleState.LITERAL:
			case RleState.SINGLE:
				buffer[len++] = (byte) last;
				writeLiteral(buffer, len);
				break;
			case RleState.RUN:
				writeRun(next, len);
				break;
			default:
				throw new InvalidOperationException("Unknown RLE state.");
		}

		this.baseStream.writeByte((byte) END_OF_DATA);
	}

	private static final int MAX_LITERAL_LENGTH = 128;

	private static final int END_OF_DATA = 128;

	private void writeLiteral(byte[] buffer, int len) {
		this.baseStream.writeByte((byte) (len - 1));
		this.baseStream.write(buffer, 0, len);
	}

	/**
	 * For example, a run of 2 gives length byte 255 and a run of 128 gives 129.
	 */
	private void writeRun(int code, int len) {
		this.baseStream.writeByte((byte) (257 - len));
		this.baseStream.writeByte((byte) code);
	}

	private static final class RleState {

		/// <summary>
		/// The start state.
		/// </summary>
		public static final int START = 0;

		/// <summary>
		/// The state that accumulates a single character.
		/// </summary>
		public static final int SINGLE = 1;

		/// <summary>
		/// The state that accumulates a literal characters series.
		/// </summary>
		public static final int LITERAL = 2;

		/// <summary>
		/// The state that accumulates a repeated characters series.
		/// </summary>
		public static final int RUN = 3;

	}

}
