package com.belvovio.signature.internal.pdf417.encoding;

import com.belvovio.signature.internal.lib.core.barcode.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.lib.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.lib.core.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * BitStream class is used during creating codewords. It is used to succinctly append and grab sequences of ones and zeroes from a string.
 */
public class BitStream {
	/**
	 * Bits are held as the characters '0' and '1', most significant first.
	 */
	private StringBuilderHelper buffer;

	public BitStream() {
		buffer = new StringBuilderHelper();
	}

	public BitStream(String init) {
		buffer = new StringBuilderHelper(init);
	}

	/**
	 * Appends the lowest length bits of value, most significant first. For example, writeBits(5,
	 * 4) appends "0101". Bits above length are dropped.
	 */
	public void writeBits(int value, int length) {
		for (int i = length - 1; i >= 0; i--) {
			int check = TypeHelper.convert(BitUtils.pow(2.0, i),14);
			buffer.append((value & check) == 0 ? "0" : "1");
		}
	}

	/**
	 * Reads the leading bits of the buffer as an integer value.
	 * Missing bits are padded with ones.
	 * 
	 * @param length
	 *            number of bits to read.
	 * @return the value read, or 1 if there is no buffer
	 */
	public int readLeading(int length) {
		if (buffer == null)
			return 1;
		StringBuilderHelper bits;
		if (length < buffer.length()) {
		  bits = new StringBuilderHelper(buffer.substring(0, length));
		  buffer = new StringBuilderHelper(buffer.substring(length, buffer.length() - length));
		}
		else {
			bits = buffer;
			buffer = new StringBuilderHelper();
			// When no more bits remain than requested, the whole buffer is consumed and padded on
			// the right with '1'. For example, reading "10" with length 4 gives "1011", which is
			// 11.
			while (bits.length() < length)
				bits.append("1");
		}
		return bitsToValue(bits);
	}

	private int bitsToValue(StringBuilderHelper bits) {
		char[] chars = ErrorText.toCharArray(bits.toString());
		int result = 0;
		for (int i = 0; i < bits.length(); i++) {
			// Parses the text as binary, most significant first. More than 31 bits overflow int.
			result *= 2;
			result += chars[i] - '0';
		}
		return result;
	}

	public int readTrailing(int length) {
		if (buffer == null)
			return 0;
		StringBuilderHelper bits;
		if (length < buffer.length()) {
			bits = new StringBuilderHelper(buffer.substring(buffer.length() - length, length));
			buffer = new StringBuilderHelper( buffer.substring(0, buffer.length() - length));
		} else {
			// Unlike readLeading, a short buffer here is returned as is, without padding. For
			// example, "10" read with length 4 gives 2.
			bits = buffer;
			buffer = new StringBuilderHelper();
		}
		return bitsToValue(bits);
	}

	public int length() {
		return (buffer == null) ? 0 : buffer.length();
	}
}
