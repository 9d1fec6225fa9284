/*
 * Reads a Cursor block, either a first chunk or a continuation of an existing one. With no
 * existing block it reads X and Y, subtracts those 8 bytes from both sizes, and allocates a
 * FixedBuffer of the reduced end size. With an existing block it reuses that block's buffer. In
 * both cases it then appends start bytes from the stream to the buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Cursor;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.FixedBuffer;

/**
 * Data reader
 */
class ImageBlockReader {
    private final Cursor block;
    private final int start;
    private final int end;

    public ImageBlockReader(Cursor block, int start, int end) {
        this.block = block;
        this.start = start;
        this.end = end;
    }

    public final Cursor read(BinaryReader reader) {
        Cursor block;
        int start;
        int end;

        if (this.block == null) {
            block = new Cursor();
            block.setX(reader.readInt32());
            block.setY(reader.readInt32());

            // Subtracting 8 accounts for the two 32-bit ints just read. For example, start 100
            // becomes 92 payload bytes.
            start = this.start - 8;
            end = this.end - 8;
            block.setPen(new FixedBuffer(end));
        } else {
            block = this.block;
            start = this.start;
        }

        if (block.getPen().append(reader.readBytes(start))) {
        }

        return block;
    }
}
