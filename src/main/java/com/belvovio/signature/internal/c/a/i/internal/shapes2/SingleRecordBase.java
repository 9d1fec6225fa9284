/*
 * Handles a record of bounds, a pointCount value, two float offsets and one StringRecord, replayed
 * through drawString. The fixed part is 28 bytes (16 bounds, 4 pointCount, 8 for two little-endian
 * floats) and the string entry follows directly; the subclass's isCompressed goes to every entry
 * call so reading, measuring and writing agree.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.imaging.bmp.StringRecord;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class SingleRecordBase extends AbstractRecord {

    protected Rectangle bounds;
    protected int pointCount;
    protected float offsetX;
    protected float offsetY;
    protected StringRecord record;

    @Override
    public void read(byte[] content, int offset, int length)
            throws EmfException2, IOException {
        bounds = BinaryAccessor.readRectangle(content, offset);
        offset += 16;
        pointCount = BinaryAccessor.readInt(content, offset);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(content, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        offsetX = buffer.getFloat();
        offsetY = buffer.getFloat();
        offset += 8;
        record = new StringRecord();
        // The entry's read reports the bytes it consumed, moving offset past the string.
        offset += record.read(content, offset, -8, isCompressed());
    }

    @Override
    public int getDataSize() {
        // record must already be set, by read or a subclass, or this call throws a
        // NullPointerException.
        return 7 * 4 + record.measure(isCompressed(), 28);
    }

    @Override
    public int write(byte[] content, int offset) {
        BinaryAccessor.writeRectangle(content, offset, bounds);
        offset += 16;
        BinaryAccessor.writeInt(content, offset, pointCount);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(content, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(offsetX);
        buffer.putFloat(offsetY);
        offset += 8;
        // The entry is given 36, the 28 header bytes plus 8, as its position; its return value,
        // the offset after the string, becomes this method's result.
        return record.write(content, offset, 7 * 4 + 8, isCompressed());
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile file, int position)
            throws EmfException2 {
        state.drawString(file, record, pointCount, offsetX, offsetY);
    }

    protected abstract boolean isCompressed();
}
