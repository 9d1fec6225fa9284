/*
 * Record of type 51 holding two 4-byte integers, index then count, at fixed positions. writeBytes
 * reads them in that order and writeRecordSize writes them back in the same order, which gives the
 * fixed 8-byte size.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageresources;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.errors.FormatException2;

import java.io.IOException;

public final class ResourcePairRecord extends RecordBase {

    int index;
    int count;

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataLength) throws FormatException2, IOException {
        index = ByteCodec.readInt(buffer, offset);
        offset += 4;
        // count sits 4 bytes after index; dataLength is not checked.
        count = ByteCodec.readInt(buffer, offset);
    }

    @Override
    public int getRecordType() {
        return 51;
    }

    @Override
    public int getRecordSize() {
        return 8;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, index);
        offset += 4;
        ByteCodec.writeInt(data, offset, count);
        // Returns the offset 8 bytes past where writing began, just after both integers.
        return offset + 4;
    }
}
