/*
 * Decodes a byte array laid out as a CFF-style DICT into a Hashtable that maps operator keys to
 * their operand lists. parse calls readOperator repeatedly, and each call consumes one token. A
 * number token is appended to the pending operands list. An operator token files that list under
 * its key and starts a new list. readReal and readByte both advance the shared position cursor, so
 * tokens must be read strictly in order.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.s.internal.textutil.DoubleParser;

public class DictParser {
	private final byte[] data;
	private int position;
	private final Hashtable dict;
	/**
	 * Pending operands. The list object itself is stored in dict, so it is replaced after each
	 * operator rather than cleared.
	 */
	private List<Double> operands = new List<Double>();

	public DictParser(byte[] data) {
		this.data = data;
		this.dict = new Hashtable();
	}

	public final Hashtable parse() {
		// Operands left after the last operator are never stored. A second call finds position
		// already at the end and returns the same dict.
		while (this.position < this.data.length) {
			readOperator();
		}
		return this.dict;
	}

	private void readOperator() {
		byte[] b = new byte[5];
		b[0] = readByte();
		if ((b[0] & 0xFF) >= 0 && (b[0] & 0xFF) <= 21) {
			if ((b[0] & 0xFF) == 12) {
				// Escaped two-byte operator: bytes 12 then 7 give key 1207.
				this.dict.addItem(1200 + ((int) readByte() & 0xFF), this.operands);
			} else
				this.dict.addItem((int) b[0] & 0xFF, this.operands);
			this.operands = new List<Double>();
		} else if ((b[0] & 0xFF) == 30) {
			operands.addItem(readReal());
		} else if ((b[0] & 0xFF) >= 32 && (b[0] & 0xFF) <= 246) {
			// Single-byte integer: 139 gives 0, 32 gives -107 and 246 gives 107.
			operands.addItem((double) ((b[0] & 0xFF) - 139));
		} else {
			b[1] = readByte();
			if ((b[0] & 0xFF) >= 247 && (b[0] & 0xFF) <= 250) {
				// Bytes 247, 0 give 108, and bytes 250, 255 give 3*256+255+108 = 1131.
				operands.addItem((double) ((((b[0] & 0xFF) - 247) * 256) + (b[1] & 0xFF) + 108));
			} else if ((b[0] & 0xFF) >= 251 && (b[0] & 0xFF) <= 254) {
				// Mirror of the positive range: 251, 0 give -108, and 254, 255 give -1131.
				operands.addItem((double) ((-1 * ((b[0] & 0xFF) - 251) * 256) - (b[1] & 0xFF) - 108));
			} else {
				b[2] = readByte();

				if ((b[0] & 0xFF) == 28) {
					// The cast to short keeps the sign, so bytes 0xFF 0xFF give -1.
					operands.addItem((double) ((short) (((b[1] & 0xFF) << 8) | (b[2] & 0xFF))));
				} else {
					b[3] = readByte();
					b[4] = readByte();

					if ((b[0] & 0xFF) == 29) {
						operands.addItem((double) (((b[1] & 0xFF) << 24) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 8)
								| (b[4] & 0xFF)));
					} else
						throw new ArgumentException("DICT operand does not fall in either of acceptable values.");
				}
			}
		}
	}

	private double readReal() {

		boolean end = false;
		TextBuilder2 buf = new TextBuilder2();

		int i = 0;
		int[] nibbles = new int[2];
		while (!end) {
			// Each byte holds two nibbles, high nibble first. Bytes E2 A2 5F build "-2.25". Both
			// nibbles of the ending byte are processed before the loop stops.
			i = readByte() & 0xFF;
			nibbles[0] = (i & 0xF0) >> 4;
			nibbles[1] = i & 0xF;

			for (int j = 0; j < 2; j++) {
				if (nibbles[j] >= 0 && nibbles[j] <= 9) {
					buf.append(DoubleParser.intToString(nibbles[j]));
				} else {
					switch (nibbles[j]) {
					case 10:
						buf.append(".");
						break;
					case 11:
						buf.append("E");
						break;
					case 12:
						buf.append("E-");
						break;
					case 13:
						throw new ArgumentException("Reserved nibble value.");
					case 14:
						buf.append("-");
						break;
					case 15:
						end = true;
						break;
					}
				}
			}
		}
		return DoubleParser.parseDoubleOrZero(buf.toString());
	}

	private byte readByte() {
		// Reading past the end throws ArrayIndexOutOfBoundsException, so a truncated token ends
		// parsing with that exception.
		return this.data[this.position++];
	}
}
