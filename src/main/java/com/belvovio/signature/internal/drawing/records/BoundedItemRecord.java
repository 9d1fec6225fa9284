/*
 * Carries a region, its bounding rectangle and an object index, and converts them to and from a
 * 24-byte header followed by the region's own binary form. setTable remaps the index through a
 * table. At playback the record selects that object and fills the region with it, between
 * saveState and restoreState on the handler.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;

import java.awt.Rectangle;
import java.io.IOException;

public final class BoundedItemRecord extends RecordBase {
    Rectangle bounds;
    RegionShape region;
    int objectIndex;

    @Override
    public final void setTable(int[] imgTable) {
        // Replaces the stored index with the table entry that lookup returns for it, so handle
        // later selects the remapped index.
        this.objectIndex = lookup(imgTable, this.objectIndex);
    }

    public BoundedItemRecord() {
    }

    public BoundedItemRecord(RegionShape item, int index) {
        this.region = item;
        this.objectIndex = index;
        // The bounds are taken from the region here, so a record built this way starts with bounds
        // and region that match.
        this.bounds = item.getBounds();
    }

    @Override
    public final void writeBytes(byte[] data, int offset, int size) throws FormatException2, IOException {
        this.bounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
        // the stored region size is skipped
        offset += 4;
        this.objectIndex = ByteCodec.readInt(data, offset);
        offset += 4;
        this.region = new RegionShape();
        // readBinary returns the number of bytes it consumed, and that count is added to the
        // offset.
        offset = offset + this.region.readBinary(data, offset);
    }

    @Override
    public final int getRecordType() {
        return 71;
    }

    @Override
    public final int getRecordSize() {
        // The 24 bytes are the 16-byte rectangle, the 4-byte region size and the 4-byte index; a
        // region of 40 bytes gives 64.
        return 24 + this.region.getBinarySize();
    }

    @Override
    public final int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeRectangle(data, offset, this.bounds);
        offset += 16;
        ByteCodec.writeInt(data, offset, this.region.getBinarySize());
        offset += 4;
        ByteCodec.writeInt(data, offset, this.objectIndex);
        offset += 4;
        // Unlike readBinary, writeBinary returns the new offset itself, so its result is assigned
        // rather than added.
        offset = this.region.writeBinary(data, offset);
        return offset;
    }

    @Override
    protected final void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        handler.saveState();
        handler.selectObject(this.objectIndex);
        handler.fill(this.region);
        handler.restoreState(-1);
    }
}
