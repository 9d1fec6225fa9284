/*
 * Sends each filled block straight to the FlushableWriter as raw bytes and writes no end marker
 * after the last block.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;

class ByteWriterEncoder extends BlockWriter {
    public ByteWriterEncoder(FlushableWriter bufferProcessor, int initialBits) {
        super(bufferProcessor, initialBits, 0, 1, 0, null, -1);
    }

    @Override
    protected void flushBlock(int count) {
        // Writes only the first count bytes of the shared buffer.
        this.getBufferProcessor().write(this.getBuffer(), count);
    }

    @Override
    protected void writeEndMarker() {
    }
}
