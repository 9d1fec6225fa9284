/*
 * Parses a fixed 34-byte header from a raw escape payload, reading its fields in a fixed order,
 * then copies every byte after the header into data. hasSignature gives a cheap check of the first
 * four bytes before construction. isValid compares the stored fields against the expected
 * constants and the actual payload length.
 */
package com.belvovio.signature.internal.bundled.imaging.core.internal.wmf;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.bundled.imaging.core.internal.parsing.FormatException2;

/**
 * Header of a META_ESCAPE_ENHANCED_METAFILE record.
 */
public class EnhancedMetafileHeader {
    private static final int HEADER_SIZE = 34;
    private static final int SIGNATURE = 0x43464D57; // "WMFC" read as a little-endian value
    private static final int VERSION = 0x00000001;
    private static final int RESOLUTION = 0x00010000;

    private final long signature;
    private final long version;
    private final long resolution;
    public final int flags;
    private final long reserved;
    public final long bounds;
    public final long dataSize;
    public final long pixelWidth;
    public final long pixelHeight;
    public final byte[] data;

    public EnhancedMetafileHeader(byte[] rawData) {
        // Shorter input throws at once, so every read below stays in bounds.
        if (rawData.length < HEADER_SIZE)
            throw new FormatException2("META_ESCAPE_ENHANCED_METAFILE record is too short.");

        // The field widths 4+4+4+2+4+4+4+4+4 sum to 34, matching HEADER_SIZE.
        int position = 0;
        signature = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        version = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        resolution = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        flags = ByteCodec.readUnsignedShort(rawData, position);
        position += 2;
        reserved = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        bounds = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        dataSize = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        pixelWidth = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;
        pixelHeight = ByteCodec.readUnsignedInt(rawData, position);
        position += 4;

        // The assert runs only when assertions are enabled.
        assert position == HEADER_SIZE;

        // A 40-byte input leaves 6 data bytes, and exactly 34 bytes gives an empty array.
        int dataLength = rawData.length - position;
        data = new byte[dataLength];
        System.arraycopy(rawData, position, data, 0, dataLength);
    }

    public static boolean hasSignature(byte[] rawData) {
        // This requires more than four bytes, so a four-byte array returns false even when those
        // bytes match.
        return rawData.length > 4 && ByteCodec.readUnsignedInt(rawData, 0) == SIGNATURE;
    }

    public boolean isValid() {
        if (signature != SIGNATURE)
            return false;
        if (version != VERSION)
            return false;
        if (resolution != RESOLUTION)
            return false;
        if (reserved != 0)
            return false;
        // Payload sizes above 8192 are rejected before being compared with the copied length.
        if (dataSize > 8192)
            return false;
        if (dataSize != data.length)
            return false;
        return true;
    }
}
