/*
 * Reads ShapeData whose parts depend on bits of the constructor's flag word. Bit 0x2 adds a
 * matrix. Bits 0x4, 0x8 and 0x10 choose which of two segment slots are read, and by which reader.
 * The segment array always has two slots, and any slot not read stays null.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.PathSource;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ShapeData;

class PenFlagsReader {
    private final int flags;

    public PenFlagsReader(int flags) {
        this.flags = flags;
    }

    public final ShapeData read(BinaryReader reader) {
        ShapeData result = new ShapeData();

        if ((flags & 0x0002) > 0) {
            result.setMatrix(FormResource.read(reader));
        }

        // Bit cases traced: none set reads nothing, 0x10 or 0x08 alone fills slot 1, and 0x18
        // fills both slots with PathRecorder. 0x04 alone fills slot 0 with PathExecutor, 0x14
        // fills slot 0 with PathRecorder, and 0x04 with 0x08 reads nothing.
        PathSource[] value = new PathSource[2];
        if ((flags & 0x0004) == 0) {
            if ((flags & 0x0008) == 0) {
                if ((flags & 0x0010) == 0) {
                    // Do nothing
                } else {
                    value[1] = PathRecorder.read(reader);
                }
            } else {
                if ((flags & 0x0010) == 0) {
                    value[1] = PathRecorder.read(reader);
                } else {
                    value[0] = PathRecorder.read(reader);
                    value[1] = PathRecorder.read(reader);
                }
            }
        } else {
            if ((flags & 0x0008) == 0) {
                if ((flags & 0x0010) == 0) {
                    value[0] = PathExecutor.read(reader);
                } else {
                    value[0] = PathRecorder.read(reader);
                }
            }
        }
        result.setSegments(value);

        return result;
    }
}
