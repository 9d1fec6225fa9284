/*
 * Reads the optional parts of a record as selected by bits of the flag word given to the
 * constructor. Bit 2 adds a six-float matrix. Bits 4, 8 and 16 then decide which of two slots are
 * filled and by which reader. The slots are always returned as a two-element array, and unfilled
 * entries stay null.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageFrameSet;

class PenDispatcher {
    private final int flags;

    public PenDispatcher(int flags) {
        this.flags = flags;
    }

    public final ImageFrameSet readPenData(BinaryReader reader) {
        ImageFrameSet result = new ImageFrameSet();

        // The matrix precedes the blocks in the stream, so it must be read first.
        if ((flags & 2) > 0) {
            result.setSource(RectangleFReader.readRectangleF(reader));
        }

        FloatRecord[] blocks = new FloatRecord[2];

        // Flags 4, 8 and 16 select which of the two blocks are read.
        if ((flags & 4) == 0) {
            if ((flags & 8) == 0) {
                // With bit 4 clear, bit 16 alone or bit 8 alone fills only slot 1, both bits fill
                // slot 0 and then slot 1, and neither bit reads nothing.
                if ((flags & 16) == 0) {
                }
                else {
                    blocks[1] = PenDataReader.readPenData(reader);
                }
            }
            else {
                if ((flags & 16) == 0) {
                    blocks[1] = PenDataReader.readPenData(reader);
                }
                else {
                    blocks[0] = PenDataReader.readPenData(reader);
                    blocks[1] = PenDataReader.readPenData(reader);
                }
            }
        }
        else {
            // With bit 4 set, bit 8 set reads nothing. Otherwise slot 0 gets a solid brush block,
            // or a PenDataReader block if bit 16 is also set. Flags 6, for example, read the
            // matrix and then a solid brush block.
            if ((flags & 8) == 0) {
                if ((flags & 16) == 0) {
                    blocks[0] = SolidBrushReader.readSolidBrush(reader);
                }
                else {
                    blocks[0] = PenDataReader.readPenData(reader);
                }
            }
        }

        result.setBlocks(blocks);
        return result;
    }
}
