/*
 * Encodes a long as a variable-length bit string and appends it to the BitBuffer in one writeBits
 * call. writeCompact gets the significant bits from toBits, splits them into 7-bit groups each
 * marked by a flag bit, pads to whole bytes and reverses the byte order. A signed writer then
 * marks negatives through markNegative, and a trailing writer may repack non-negative results
 * through padPositive. Both options are fixed at construction.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.external.imaging.cad.runtime.system.collections.GenericList;

public class CompactIntWriter {
	/**
	 * When true, negatives are negated before encoding and marked afterwards; when false, a
	 * negative value is encoded without negation.
	 */
	private final boolean signed;
	protected BitBuffer output;
	/**
	 * When true, non-negative results go through padPositive.
	 */
	private boolean trailing;

	public CompactIntWriter(BitBuffer bitBuffer, boolean signed) {
		this(bitBuffer, signed, false);
	}

	public CompactIntWriter(BitBuffer bitBuffer, boolean signed, boolean trailing) {
		this.output = bitBuffer;
		this.signed = signed;
		this.trailing = trailing;
	}

	public final void writeCompact(long value) {
		// Taken from the original value, so a negative input skips padPositive even when signed is
		// false.
		boolean negative = value < 0;
		if (this.signed && negative) {
			// Long.MIN_VALUE stays negative after this multiplication, since its magnitude has no
			// long representation.
			value *= -1;
		}
		BitArray2 bits = toBits(value);
		int i = -1;
		GenericList bitList = new GenericList<>();
		// Groups of 7 value bits, each preceded by a continuation bit.
		for (long length = bits.getLength() - 1; length >= 0; length--) {
			// Bits are inserted at the front from the last one back, so they keep their order;
			// e.g. 9 bits b0..b8 become false, b0, b1, true, b2..b8 (11 entries): a true after
			// each 7 bits counted from the end and a false at the very front.
			bitList.insertItem(0, bits.getBit(length));
			if (++i == 6) {
				bitList.insertItem(0, true);
				i = -1;
			}
			if (length == 0) {
				bitList.insertItem(0, false);
			}
		}
		// Rounds the bit count up to whole bytes; the 11 entries above give 2 bytes, so 5 false
		// bits are then inserted at the front to reach 16.
		int byteCount = TypeUtils.toInt(MathHelper.ceiling(DecimalValue.dividedBy(
				TypeUtils.toDecimal(Integer.valueOf(bitList.size()), 9), TypeUtils.toDecimal(Integer.valueOf(8), 9))
				.copy()), 15);
		int paddedLength = byteCount * 8;
		if (paddedLength > bitList.size()) {
			int padding = paddedLength - bitList.size();
			for (int i3 = 0; i3 < padding; i3++) {
				bitList.insertItem(0, false);
			}
		}
		GenericList groups = new GenericList<>();
		for (int i4 = 0; i4 < byteCount; i4++) {
			// Each 8-bit slice is inserted at index 0, so slices come out in reverse order; with 2
			// bytes the second slice is written first.
			groups.insertRange(0, bitList.getRange(i4 * 8, 8));
		}
		if (this.signed && negative) {
			groups = markNegative(groups);
		}
		if (this.trailing && !negative) {
			groups = padPositive(groups);
		}
		this.output.writeBits(ArrayUtils.toBooleanArray(groups));
	}

	/**
	 * Returns the bits of value from index 0 up to its highest set bit in BitArray2's indexing
	 * over int64ToBytes, in reverse order. Value 0 has no set bit, leaves highest at 0 and yields
	 * a single false bit.
	 */
	protected final BitArray2 toBits(long value) {
		BitArray2 bitArray2 = new BitArray2(BitConverter2.int64ToBytes(value));
		int highest = 0;
		for (int i2 = 0; i2 < bitArray2.getLength(); i2++) {
			if (bitArray2.getBit(i2)) {
				highest = i2;
			}
		}
		BitArray2 bitArray22 = new BitArray2(highest + 1);
		for (int i3 = 0; i3 < bitArray22.getLength(); i3++) {
			bitArray22.setBit(i3, bitArray2.getBit(i3));
		}
		BitArray2 bitArray23 = new BitArray2(bitArray22.getLength());
		long length = bitArray23.getLength() - 1;
		long j2 = 0;
		while (length >= 0) {
			bitArray23.setBit(j2, bitArray22.getBit(length));
			length -= 1;
			j2 += 1;
		}
		return bitArray23;
	}

	/**
	 * Goes through bytes so the flip can be applied bytewise, then rebuilds the list from
	 * fromBytes; the length must be a multiple of 8, which the padding in writeCompact ensures.
	 */
	private GenericList<Boolean> markNegative(GenericList<Boolean> bitList) {
		GenericList<Boolean> result = new GenericList<>();
		int length = ((Boolean[]) bitList.toArray(new Boolean[0])).length;
		int byteCount = length / 8;
		BitArray2 bitArray2 = new BitArray2(length);
		for (int i2 = 0; i2 < length; i2++) {
			bitArray2.setBit(i2, bitList.get_Item(i2).booleanValue());
		}
		byte[] bytes = ByteUtils.readBytes(bitArray2, 0L, byteCount);
		// Toggles the sign bit (0x40) of the last byte.
		bytes[byteCount - 1] = (byte) ((bytes[byteCount - 1] & 255) ^ 0x40);
		BitArray2 signedBits = ByteUtils.fromBytes(bytes);
		for (int i4 = 0; i4 < signedBits.getLength(); i4++) {
			result.addItem(signedBits.getBit(i4));
		}
		return result;
	}

	/**
	 * Returns the list unchanged when it is a single byte or when any of its last 8 bits is set.
	 * Otherwise it reads the bytes, reverses their order and writes the low 7 bits of each, bit 6
	 * first, into a fresh array starting at bit byteCount plus 7 per byte; bit 7 of each byte is
	 * dropped.
	 */
	private GenericList<Boolean> padPositive(GenericList<Boolean> bitList) {
		if (bitList.size() == 8) {
			return bitList;
		}
		for (int size = bitList.size() - 1; size >= bitList.size() - 8; size--) {
			if (bitList.get_Item(size).booleanValue()) {
				return bitList;
			}
		}
		GenericList<Boolean> result = new GenericList<>();
		int length = ((Boolean[]) bitList.toArray(new Boolean[0])).length;
		int byteCount = length / 8;
		BitArray2 shifted = new BitArray2(length);
		BitArray2 source = new BitArray2(length);
		for (int i = 0; i < length; i++) {
			source.setBit(i, bitList.get_Item(i).booleanValue());
		}
		byte[] bytes = ByteUtils.readBytes(source, 0L, byteCount);
		SystemArray.reverseAll(SystemArray.wrap(bytes));
		// Places the low 7 bits of each byte after a byteCount-bit offset.
		for (int i2 = 0; i2 < byteCount; i2++) {
			int bit = 6;
			int offset = 0;
			while (bit >= 0) {
				// With 2 bytes, the first byte's bits land at indices 2..8 and the second's at
				// 9..15, leaving 0..1 false.
				shifted.setBit(byteCount + i2 * 7 + offset, ((bytes[i2] & 255) >> bit & 1) == 1);
				bit--;
				offset++;
			}
		}
		SystemArray.reverseAll(SystemArray.wrap(ByteUtils.readBytes(shifted, 0L, byteCount)));
		// Skipping the first 8 bits shortens the result by one byte: 16 input bits give 8.
		for (int i5 = 8; i5 < shifted.getLength(); i5++) {
			result.addItem(shifted.getBit(i5));
		}
		return result;
	}
}
