/*
 * Walks the child records inside a parent record. The cursor starts just past the parent's 8-byte
 * header, and each read jumps over one child header plus its body, so callers can step through the
 * children or scan for the first one of a given type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.ppt.records.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

class ChunkReader implements IDisposable {
    private RecordHeader parentBox;
    private BinaryReader stream;
    private Stream2 reader;
    private int remaining;
    private long position;

    ChunkReader(RecordHeader parentBox, BinaryReader stream) {
        this.parentBox = parentBox;
        this.stream = stream;
        this.reader = this.stream.getBaseStream();
        loadHeader();
    }

    final void loadHeader() {
        remaining = parentBox.getLength();
        position = parentBox.getPosition() + 8L;
    }

    /**
     * Returns null once the parent's length is used up. Example: with a parent length of 40 and a
     * first child length of 12, the position moves 20 bytes and 20 remain.
     */
    final RecordHeader readNextBox() {
        if (remaining < 1)
            return null;
        reader.setPosition(position);
        RecordHeader box = new RecordHeader(stream);
        position += 8 + box.getLength();
        remaining -= 8 + box.getLength();
        return box;
    }

    /**
     * Consumes children as it scans, so a failed search leaves nothing to read; loadHeader rewinds
     * to the first child.
     */
    final RecordHeader findBox(int boxType) {
        RecordHeader box = null;
        do {
            box = readNextBox();
            if (box != null && TypeHelper.convertTo(box.getType(), 8) == TypeHelper.convertTo(boxType, 8)) {
                return box;
            }
        } while (box != null);
        return null;
    }

    @Override
    public final void dispose() {
        parentBox = null;
        stream = null;
        reader = null;
    }
}
