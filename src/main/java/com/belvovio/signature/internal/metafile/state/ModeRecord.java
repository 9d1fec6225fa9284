/*
 * Reads and writes a record pairing a mode value with an optional Region2. Processing passes both
 * to EmfStateManager.selectClipRegion. The body starts with the region's byte size, which read
 * skips and write recomputes from the payload.
 */
package com.belvovio.signature.internal.metafile.state;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.wmf.records2.Region2;

import java.io.IOException;

public final class ModeRecord extends AbstractRecord
{
    int mode;
    Region2 payload;
    
    public ModeRecord() {
    }
    
    /**
     * Records built this way always carry mode 5.
     */
    public ModeRecord(final Region2 payload) {
        this.payload = payload;
        this.mode = 5;
    }
    
    @Override
    public void read(final byte[] bytes, int offset, final int length) throws EmfException2, IOException {
        // skip the region data size
        offset += 4;
        this.mode = BinaryAccessor.readInt(bytes, offset);
        offset += 4;
        // A region is read only when offset is still below length; otherwise payload is null and
        // the state manager receives null.
        if (offset < length) {
            final int end = offset + (this.payload = new Region2()).readFrom(bytes, offset);
        }
        else {
            this.payload = null;
        }
    }
    
    @Override
    public int getType() {
        return 75;
    }
    
    @Override
    public int getDataSize() {
        // 8 bytes for the size and mode fields, plus the region's own size.
        return 8 + ((this.payload != null) ? this.payload.getDataSize() : 0);
    }
    
    @Override
    public int write(final byte[] buffer, int offset) {
        // Written from the payload so the field read skips stays consistent with the bytes that
        // follow.
        BinaryAccessor.writeInt(buffer, offset, (this.payload != null) ? this.payload.getDataSize() : 0);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, this.mode);
        offset += 4;
        if (this.payload != null) {
            offset = this.payload.writeTo(buffer, offset);
        }
        return offset;
    }
    
    @Override
    protected void processRecord(final EmfStateManager stateManager, final Metafile metafile, final int recordNumber) throws EmfException2 {
        stateManager.selectClipRegion(this.payload, this.mode);
    }
}
