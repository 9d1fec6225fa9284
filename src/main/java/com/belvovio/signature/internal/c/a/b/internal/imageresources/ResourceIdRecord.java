/*
 * Record of type 37 carrying one 4-byte integer that is passed to the record stream's selectObject
 * during playback. The value comes from a constructor or writeBytes, and setTable replaces it
 * through the inherited lookup. writeRecordSize writes it back as 4 bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.imageresources;

import com.belvovio.signature.internal.c.a.b.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.io.IOException;

public final class ResourceIdRecord extends RecordBase {

    int value;

    public ResourceIdRecord() {
    }

    public ResourceIdRecord(int value) {
        this.value = value;
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataLength) throws FormatException2, IOException {
        value = ByteCodec.readInt(buffer, offset);
    }

    @Override
    public void setTable(int[] table) {
        // Rewrites value in place, so a handle call made afterward selects the remapped value, not
        // the one read from the buffer.
        value = lookup(table, value);
    }

    @Override
    public int getRecordType() {
        return 37;
    }

    @Override
    public int getRecordSize() {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, value);
        return offset + 4;
    }

    @Override
    protected void handle(RecordStream loader, Metafile image, int z) throws FormatException2 {
        // image and z are not used; only the stored value reaches the loader.
        loader.selectObject(value);
    }
}
