package com.belvovio.signature.internal.imaging.codec.utils;

import com.belvovio.signature.internal.imaging.codec.conversion.ByteWriter;

/**
 * The byte array reader.
 */
public final class ByteArrayReader {
    /**
     * Reads the int.
     *
     * @param src The src.
     * @param offset The offset.
     * @return int.
     */
    public static int readInt(byte[] src, int offset) {
        // This delegates to the shared ByteWriter instance, so the byte order comes from that
        // converter, not from any file setting.
        return ByteWriter.INSTANCE.readInt(src, offset);
    }

    /**
     * Reads the short.
     *
     *
     * @param src The src.
     * @param offset The offset.
     * @return short.
     */
    public static short readShort(byte[] src, int offset) {
        // The byte order follows ByteWriter.INSTANCE, just as it does for readInt.
        return ByteWriter.INSTANCE.readShort(src, offset);
    }
}
