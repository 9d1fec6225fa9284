/*
 * Parses a byte array that holds a fixed 34-byte header followed by embedded data. The header is
 * eight 32-bit fields and one 16-bit field. The constructor reads the fields in order and copies
 * every byte after the header into payload. hasSignature lets a caller test raw bytes before
 * constructing, and isValid checks the parsed values afterwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

public class EnhancedMetafileHeader {
    // Header fields
    private final long signature; // UINT32
    private final long version; // UINT32
    private final long revision; // UINT32
    public final int escapeType; // UINT 16
    private final long reserved; // UINT32
    public final long left; // UINT32
    public final long size; // UINT32
    public final long xPixels; // UINT32
    public final long yPixels; // UINT32
    public final byte[] payload;

    /**
     * Arrays shorter than 34 bytes raise ChainedException, and an array of exactly 34 bytes yields
     * an empty payload. The fields must be read in this order, because offset advances by each
     * field's width: 4+4+4+2+4+4+4+4+4 = 34.
     */
    public EnhancedMetafileHeader(byte[] value) {
        if (value.length < 34)
            throw new ChainedException("META_ESCAPE_ENHANCED_METAFILE record is too short.");
        int offset = 0;

        this.signature = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.version = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.revision = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.escapeType = ByteReader.readUInt16(value, offset);
        offset += 2;
        this.reserved = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.left = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.size = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.xPixels = ByteReader.readUInt32(value, offset);
        offset += 4;
        this.yPixels = ByteReader.readUInt32(value, offset);
        offset += 4;

        assert offset == 34;

        // metafile data
        int dataLength = value.length - offset;
        payload = new byte[dataLength];
        System.arraycopy(value, offset, payload, 0, dataLength);
    }

    /**
     * Looks only at the first four bytes but needs more than four in total, so an array of exactly
     * four bytes returns false even when they match.
     */
    public static boolean hasSignature(byte[] value) {
        if (value.length > 4) {
            return ByteReader.readUInt32(value, 0) == 1128680791L;
        }

        return false;
    }

    public boolean isValid() {
        // Checks the signature, the fixed header values and the declared data size

        if (this.signature != 1128680791L)
            return false;

        if (this.version != 1L)
            return false;
        if (this.revision != 65536L)
            return false;
        if (this.reserved != 0)
            return false;
        // size must be at most 8192 and equal the payload length: with a 40-byte input, size 6
        // passes this pair of checks and size 7 fails.
        if (this.size > 8192L)
            return false;
        if (this.size != this.payload.length)
            return false;

        return true;
    }
}
