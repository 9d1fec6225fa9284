/*
 * Keeps a copy of the bytes handed to write in a new array of length padToEven(length), which the
 * caller then reads through getBuffer.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.compression;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteWriter;
import com.belvovio.signature.internal.imaging.engine.core.codec.common.PaddingUtil;

class ByteArrayOutputSink implements ByteWriter {
    private byte[] buffer;

    public final byte[] getBuffer() {
        return buffer;
    }

    private void setBuffer(byte[] value) {
        buffer = value;
    }

    @Override
    public final void write(byte[] rgbBuf, int length) {
        // Each write replaces the previous buffer instead of appending to it, and any slots past
        // length stay at zero.
        setBuffer(new byte[PaddingUtil.padToEven(length)]);
        System.arraycopy(rgbBuf, 0, getBuffer(), 0, length);
    }
}
