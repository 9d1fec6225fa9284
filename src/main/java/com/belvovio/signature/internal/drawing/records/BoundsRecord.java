/*
 * Abstract base for records whose payload is a single 16-byte rectangle, read into the protected
 * bounds field and written back from it.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class BoundsRecord extends RecordBase {
    protected Rectangle bounds;

    @Override
    public void writeBytes(byte[] data, int offset, int size) throws FormatException2, IOException {
        this.bounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
    }

    @Override
    public int getRecordSize() {
        return 16;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        // Returns the offset just past the rectangle, 16 bytes after the one passed in.
        ByteCodec.writeRectangle(data, offset, this.bounds);
        offset += 16;
        return offset;
    }
}
