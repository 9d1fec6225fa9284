/*
 * Parses a 34-byte fixed header from an escape record's data and keeps the bytes that follow as
 * payload. isMagic lets a caller test the leading value before constructing. The constructor reads
 * the fields at fixed offsets. isValid then compares the parsed fields with fixed constants and
 * with the payload length.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile3;

import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.io.BinaryAccessor;

public class EnhancedMetafileHeader {
    /**
     * Sum of the offset steps in the constructor: eight fields that each advance the offset by 4,
     * plus the 2-byte recordSize, so 8*4+2 = 34.
     */
    private static final int HEADER_SIZE = 34;

    private static final int MAGIC = 0x43464D57;

    private static final int VERSION_ONE = 1;

    private static final int FIXED_ONE = 65536;

    private final long magic;

    private final long version;

    private final long resolution;

    public final int recordSize;

    private final long reserved;

    public final long frameLeft;
    public final long frameTop;
    public final long frameRight;
    public final long frameBottom;

    public final byte[] payload;

    /**
     * Initializes a new instance of the {@link EnhancedMetafileHeader} class.
     *
     * @param bytes Data buffer.
     */
    public EnhancedMetafileHeader(byte[] bytes) {
        if (bytes.length < HEADER_SIZE)
            throw new EmfException2("META_ESCAPE_ENHANCED_METAFILE record is too short.");

        int offset = 0;
        this.magic = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.version = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.resolution = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        // recordSize is the only field that advances the offset by 2, so every later field starts
        // at 4n+2: reserved at 14, frameLeft at 18 and frameBottom at 30.
        this.recordSize = BinaryAccessor.readUnsignedShort(bytes, offset);
        offset += 2;
        this.reserved = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.frameLeft = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.frameTop = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.frameRight = BinaryAccessor.readLong(bytes, offset);
        offset += 4;
        this.frameBottom = BinaryAccessor.readLong(bytes, offset);
        offset += 4;

        // This is checked only when assertions are enabled; it keeps the sequence of reads in step
        // with the HEADER_SIZE used in the length check.
        assert offset == HEADER_SIZE;
        final int payloadSize = bytes.length - offset;
        this.payload = new byte[payloadSize];
        System.arraycopy(bytes, offset, this.payload, 0, payloadSize);
    }

    /**
     * Returns if enhanced metafile header data starts with magic sequence.
     *
     * @param bytes Data buffer.
     * @return If enhanced metafile has correct magic sequence.
     */
    public static boolean isMagic(byte[] bytes) {
        // An array of four or fewer bytes returns false without reading anything.
        if (bytes.length > 4)
            return BinaryAccessor.readLong(bytes, 0) == MAGIC;
        return false;
    }

    /**
     * Returns if enhanced metafile header is valid
     *
     * @return Valid enhanced metafile header flag.
     */
    public boolean isValid() {
        if (this.magic != MAGIC) {
            return false;
        }
        if (this.version != VERSION_ONE) {
            return false;
        }
        if (this.resolution != FIXED_ONE) {
            return false;
        }
        if (this.reserved != 0) {
            return false;
        }
        if (this.frameTop > 8192) {
            return false;
        }
        // For example, a 40-byte input has a 6-byte payload, so it passes only when frameTop is 6.
        if (this.frameTop != this.payload.length) {
            return false;
        }

        return true;
    }
}
