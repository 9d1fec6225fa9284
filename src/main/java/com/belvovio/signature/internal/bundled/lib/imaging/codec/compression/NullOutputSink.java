/*
 * Serves as the second ByteWriter given to RleEncoder in ImageEncoderUtil.compress, where that
 * output is not kept.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.compression;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteWriter;

class NullOutputSink implements ByteWriter {
    // Discards everything written to it.
    @Override
    public final void write(byte[] rgbBuf, int length) {
    }
}
