/*
 * Reads a Link whose optional parts are chosen by bits of the flag word passed to the constructor.
 * Bit 0x2 adds a matrix, bits 0x4 and 0x8 choose a stroke source, and bit 0x40 adds an offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Link;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.PathSource;

class BrushFlagsReader {
    private final int flags;

    public BrushFlagsReader(int flags) {
        this.flags = flags;
    }

    public final Link read(BinaryReader reader) {
        Link result = new Link();

        if ((flags & 0x0002) == 0x0002) {
            result.setMatrix(FormResource.read(reader));
        }
        PathSource value = null;
        // Exactly one of 0x4 and 0x8 must be set to read a stroke. With both bits set or neither
        // set, no bytes are read and the stroke is stored as null.
        if ((flags & 0x0004) != 0 && (flags & 0x0008) == 0) {
            value = PathExecutor.read(reader);
        } else if ((flags & 0x0004) == 0 && (flags & 0x0008) != 0) {
            value = PathRecorder.read(reader);
        }
        result.setStroke(value);

        // The offset is read last, so it lies after any matrix and stroke in the stream.
        if ((flags & 0x0040) == 0x0040) {
            result.setOffset(RenderContext4.read(reader));
        }

        return result;
    }
}
