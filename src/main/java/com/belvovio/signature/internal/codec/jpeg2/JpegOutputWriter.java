package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pixels2.SubStream;

/**
 * Binary writer extending the base stream with 16-bit big-endian write support.
 */
public class JpegOutputWriter extends SubStream {
    /**
     * Constructs a writer wrapping the given source stream.
     */
    public JpegOutputWriter(Stream2 source) {
        super(source);
    }

    /**
     * Constructs a writer wrapping the given source stream, passing the flag to the base class.
     */
    public JpegOutputWriter(Stream2 source, boolean closeOnDispose) {
        super(source, closeOnDispose);
    }

    /**
     * Writes a 16-bit big-endian unsigned integer to the output.
     *
     * @param value unsigned 16-bit value to write
     */
    public final void writeUInt16(int value) {
        checkNotDisposed();
        getBaseStream().writeByte((byte)((value & 0xFFFF) >> 8));
        getBaseStream().writeByte((byte)(value & 0xFF & 0xFFFF));
    }
}
