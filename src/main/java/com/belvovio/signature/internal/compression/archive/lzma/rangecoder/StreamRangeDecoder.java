/*
 * Range decoder that takes its bytes from an InputStream. The constructor requires a leading zero
 * byte and throws DocumentInfoContext otherwise. It then loads four bytes into code and sets range
 * to all ones. normalize shifts in one more byte whenever range drops below 2^24.
 */
package com.belvovio.signature.internal.compression.archive.lzma.rangecoder;

import com.belvovio.signature.internal.compression.archive.lzma.DocumentInfoContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamRangeDecoder extends RangeDecoderBase {

    private final DataInputStream input;

    public StreamRangeDecoder(final InputStream stream) throws IOException {
        input = new DataInputStream(stream);
        if (input.readUnsignedByte() != 0) {
            throw new DocumentInfoContext();
        }
        code = input.readInt();
        // -1 is the full 32-bit range when read as unsigned.
        range = -1;
    }

    public boolean isFinished() {
        return code == 0;
    }

    @Override
    public void normalize() throws IOException {

        if ((range & ~0xffffff) == 0) {
            code = (code << 8) | input.readUnsignedByte();
            range <<= 8;
        }
    }
}
