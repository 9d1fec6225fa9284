package com.belvovio.signature.internal.core.graphics.metafile.internal.structures;

import com.belvovio.signature.internal.core.graphics.metafile.internal.binary.BinaryAccessor;

/**
 * Fixed-size header of 24 bytes: a size word, eight unsigned 16-bit values
 * and four signed 16-bit values.
 *
 */
public final class Header {
	/**
	 * valueA to valueG hold unsigned 16-bit reads, so they range from 0 to 65535. valueH to valueK
	 * keep their sign.
	 */
	int valueA;
	int valueB;
	int valueC;
	int valueD;
	int valueE;
	int valueF;
	int valueG;
	short valueH;
	short valueI;
	short valueJ;
	short valueK;

    /**
     * Gathers data from the raw byte stream.
     *
     * @param buffer       The byte buffer.
     * @param start        Start index if the byte buffer
     * @return The size read from the first word, at least 24.
     */
	public int readFrom(byte[] buffer, int start) {
        // The first word is read as unsigned, so a stored 0xFFFF gives 65535 rather than -1.
        int bitmapSize = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueA = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueB = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueC = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueD = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueE = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueF = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueG = BinaryAccessor.readUnsignedShort(buffer, start);
        start += 2;
        valueH = BinaryAccessor.readShort(buffer, start);
        start += 2;
        valueI = BinaryAccessor.readShort(buffer, start);
        start += 2;
        valueJ = BinaryAccessor.readShort(buffer, start);
        start += 2;
        valueK = BinaryAccessor.readShort(buffer, start);
        start += 2;
        // Any stored size below 24 is raised to 24, so callers never get a size smaller than the
        // fixed header. For example, a size of 0 gives 24.
        if (bitmapSize < 24) {
            bitmapSize = 24;
        }        
        // This returns the size taken from the data, not the read position. The read itself always
        // covers 24 bytes.
        return bitmapSize;
    }

    /**
     * Gets header size.
     *
     * @return Header size.
     */
    public int getSize() {
        return 24;
    }

    /**
     * Writes parsed data to byte buffer.
     *
     * @param buffer       The output byte buffer.
     * @param start        The start index in the byte buffer.
     * @return The new index position within the byte buffer.
     */
    public int writeTo(byte[] buffer, int start) {
        // The first word is always written as 24, whatever size was read. A stored size of 40
        // therefore comes back out as 24.
        BinaryAccessor.writeShort(buffer, start, (short) this.getSize());
        start += 2;
        // Casting to short keeps the low 16 bits, so unsigned values round-trip. For example,
        // 65535 is written as (short) -1, which is the same bits, 0xFFFF.
        BinaryAccessor.writeShort(buffer, start, (short) this.valueA);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueB);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueC);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueD);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueE);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueF);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, (short) this.valueG);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, this.valueH);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, this.valueI);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, this.valueJ);
        start += 2;
        BinaryAccessor.writeShort(buffer, start, this.valueK);
        start += 2;
        // The returned index is start plus 24.
        return start;
    }
}
