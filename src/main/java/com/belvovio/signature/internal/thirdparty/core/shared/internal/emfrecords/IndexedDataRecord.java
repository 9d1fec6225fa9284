/*
 * A metafile record of type 75 that carries a mode int and an optional RegionShape, and on
 * playback hands both to RecordStream.selectClipRegion. readBytes and writeBytes share one layout:
 * a 4-byte size of the region data, the 4-byte mode, then the region's own binary form when
 * present. getRecordSize counts those two ints plus the region size, matching what writeBytes
 * emits.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.io.IOException;

public final class IndexedDataRecord extends com.belvovio.signature.internal.binary.records2.RecordBase {
    RegionShape payload;
    int mode;

    public IndexedDataRecord() {

    }

    /**
     * A record built from a region uses mode 5. The no-argument constructor leaves mode 0 and
     * payload null until readBytes fills them.
     */
    public IndexedDataRecord(RegionShape payload) {
        this.payload = payload;
        this.mode = 5;
    }

    @Override
    public void readBytes(byte[] buffer, int offset, int recordSize) throws FormatException2, IOException {
        // The leading size int is skipped, not read. Whether a region follows is judged from
        // recordSize instead.
        offset += 4;
        this.mode = ByteCodec.readInt(buffer, offset);

        offset += 4;
        // The region data is optional and only present when bytes remain.
        if (offset < recordSize) {
            payload = new RegionShape();
            // The offset advances by what readBinary reports, but nothing reads it after this
            // point.
            offset += payload.readBinary(buffer, offset);
        } else {
            payload = null;
        }
    }

    @Override
    public int getRecordType() {
        return 75;
    }

    @Override
    public int getRecordSize() {
        return 8 + (this.payload != null ? this.payload.getBinarySize() : 0);
    }

    @Override
    public int writeBytes(byte[] buffer, int offset) {
        // With no region this writes 0 as the size, matching the null payload that readBytes
        // produces when no bytes follow the mode.
        ByteCodec.writeInt(buffer, offset, this.payload != null ? this.payload.getBinarySize() : 0);
        offset += 4;
        ByteCodec.writeInt(buffer, offset, this.mode);
        offset += 4;
        if (this.payload != null) {
            offset = this.payload.writeBinary(buffer, offset);
        }

        // With no region, the returned offset is the start offset plus 8.
        return offset;
    }

    @Override
    protected void handle(RecordStream rec, Metafile mf, int ix) throws FormatException2 {
        // The payload may be null here when the record was read with no region bytes.
        rec.selectClipRegion(this.payload, this.mode);
    }
}
