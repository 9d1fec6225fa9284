/*
 * Record carrying one 4-byte integer that is passed to the record stream's deleteObject during
 * playback. The value comes from a constructor or writeBytes, and setTable can replace it through
 * the inherited lookup. writeRecordSize writes it back as exactly 4 bytes at the offset.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageresources;

import com.belvovio.signature.internal.c.a.b.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.io.IOException;

public class ResourceCountRecord extends RecordBase {

    int value;

    public ResourceCountRecord() {
    }

    public ResourceCountRecord(int value) {
        this.value = value;
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataLength) throws FormatException2, IOException {
        // Reads only the first 4 bytes at offset; dataLength is not consulted.
        value = ByteCodec.readInt(buffer, offset);
    }

    @Override
    public void setTable(int[] table) {
        // Rewrites value in place, so a later handle call deletes the remapped value rather than
        // the one read from the buffer.
        value = lookup(table, value);
    }

    @Override
    public int getRecordType() {
        return 40;
    }

    @Override
    public int getRecordSize() {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, value);
        offset += 4;
        return offset;
    }


    @Override
    public void handle(RecordStream loader, Metafile image, int z) throws FormatException2 {
        // image and z are not used; only the stored value reaches the loader.
        loader.deleteObject(value);
    }
}
