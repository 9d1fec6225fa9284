/*
 * Encodes handle references as a code byte followed by the handle's significant bytes, written bit
 * by bit into the shared BitBuffer. writeLong derives the byte count from the handle and builds a
 * HandleRef; writeBits then packs the type code into the high nibble and the count into the low
 * nibble of the code byte and appends the handle bytes in reverse order. After writing, buffer is
 * refreshed with a snapshot of the target.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.external.imaging.cad.fileformat.bits.BitVector;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;

public class BitStringWriter extends AbstractBitWriter {
	protected final HandleRef pendingBits = null;

	public BitStringWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	/**
	 * ownerIndex serves as the number of handle bytes; it must not exceed the bytes read from the
	 * 64-bit handle (the bit length over 8, rounded up), or the copy loop indexes past them.
	 */
	public final void writeBits(HandleRef handleRef) {
		byte codeByte = ByteUtils.readBit(new BitArray2(
				BitConverter2.intToBytes((handleRef.getTypeCode() << 4) + handleRef.getOwnerIndex())), 0L);
		BitArray2 handleBits = new BitArray2(BitConverter2.int64ToBytes(handleRef.getHandle()));
		byte[] bytes = ByteUtils.readBytes(handleBits, 0L, TypeUtils.toInt(MathHelper
				.ceiling(DecimalValue.dividedBy(TypeUtils.toDecimal(Long.valueOf(handleBits.getLength()), 11),
						TypeUtils.toDecimal(Integer.valueOf(8), 9))
				.copy()), 15));
		byte[] ownerBytes = new byte[handleRef.getOwnerIndex()];
		for (int i = 0; i < handleRef.getOwnerIndex(); i++) {
			ownerBytes[i] = bytes[i];
		}
		SystemArray.reverseAll(SystemArray.wrap(ownerBytes));
		BitVector ownerBits = new BitVector(ownerBytes);
		BitVector codeBits = new BitVector(BitConverter2.shortToBytes((short) (codeByte & 255)));
		// One code byte plus ownerIndex bytes; a count of 2 gives 24 bits.
		BitVector allBits = new BitVector((handleRef.getOwnerIndex() + 1) * 8);
		// Only the first 8 of the 16 bits from shortToBytes are copied.
		for (int i2 = 0; i2 < 8; i2++) {
			allBits.set(i2, codeBits.get(i2));
		}
		int position = 8;
		for (int i4 = 0; i4 < handleRef.getOwnerIndex() * 8; i4++) {
			allBits.set(position, ownerBits.get(i4));
			position++;
		}
		for (int i5 = 0; i5 < allBits.size(); i5++) {
			getTarget().writeBit(allBits.get(i5));
		}
		this.buffer = getTarget().snapshot();
	}

	public final void writeLong(int typeCode, long handle) {
		byte[] int64ToBytes = BitConverter2.int64ToBytes(handle);
		// Stays 0 for handle 0, so only the code byte is written.
		int byteCount = 0;
		// Number of bytes up to the highest non-zero one.
		for (int length = int64ToBytes.length - 1; length >= 0; length--) {
			if ((int64ToBytes[length] & 255) > 0) {
				byteCount = length + 1;
				break;
			}
		}
		// E.g. typeCode 4 and a handle whose last six int64ToBytes bytes are zero give count 2 and
		// code value (4 << 4) + 2 = 66.
		HandleRef handleRef = new HandleRef();
		handleRef.setTypeCode(typeCode);
		handleRef.setOwnerIndex(byteCount);
		handleRef.setHandle(handle);
		writeBits(handleRef);
	}
}
