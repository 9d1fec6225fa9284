package com.belvovio.signature.internal.vendor.media.engine.graphics.png;

import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.vendor.media.engine.io.streams.ColorSpace;

public class PngStream extends SubStream {
    public PngStream(ColorSpace colorSpace) {
        super(colorSpace);
    }

    /**
     * Writes the low 32 bits of the value in big-endian order.
     *
     * @param value The value.
     */
    public void writeInt(long value) {
        byte[] bytes = new byte[4];
        // Only the low 32 bits are kept. For example, 0x100000002 is written as 00 00 00 02.
        bytes[0] = (byte) (value >>> 24);
        bytes[1] = (byte) (value >> 16);
        bytes[2] = (byte) (value >> 8);
        bytes[3] = (byte) value;
        writeRange(bytes, 0, bytes.length);
    }
}
