/*
 * Adds big-endian 16-bit writing to an OffsetStream, used for JPEG segment lengths and sizes.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class JpegStreamWriter extends OffsetStream {
    public JpegStreamWriter(AsyncStream baseStream) {
        super(baseStream);
    }

    JpegStreamWriter(AsyncStream baseStream, boolean ownsStream) {
        super(baseStream, ownsStream);
    }

    /**
     * Only the low 16 bits are written, high byte first: 300 becomes 0x01 then 0x2C.
     */
    public void writeUint16(int value) {
        throwIfDisposed();

        writeByte((byte) ((value & 0xFFFF) >> 8));
        writeByte((byte) (0xFF & (value & 0xFFFF)));
    }
}
