/*
 * Record of type 48 holding a single 4-byte integer that is read from a buffer and written back as
 * it is. Unlike the other single-value records here, it overrides neither setTable nor handle.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageresources;

import com.belvovio.signature.internal.c.a.b.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.io.IOException;

public final class ResourceFlagRecord extends RecordBase {

    int value;

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataLength) throws FormatException2, IOException {
        value = ByteCodec.readInt(buffer, offset);
    }

    @Override
    public int getRecordType() {
        return 48;
    }

    @Override
    public int getRecordSize() {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, value);
        // Returns the offset just past the written integer.
        return offset + 4;
    }
}
