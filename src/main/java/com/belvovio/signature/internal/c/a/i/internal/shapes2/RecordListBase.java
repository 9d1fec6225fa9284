/*
 * Decodes, sizes, writes and replays a record of bounds, a pointCount value, two float offsets and
 * a list of StringRecord entries drawn together by drawStrings. The 32-byte header is 16 bytes of
 * bounds, 4 of pointCount, 8 for the two little-endian floats and 4 for the entry count, followed
 * by the entries. isCompressed, chosen by the subclass, is passed to every entry call so read,
 * measured and written forms match.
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

public abstract class RecordListBase extends AbstractRecord {

    Rectangle bounds;
    int pointCount;
    float offsetX;
    float offsetY;
    StringRecord[] records;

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
        int num = BinaryAccessor.readInt(content, offset);
        offset += 4;
        // Rejects negative counts and counts above the bytes left, such as num 11 with 10 bytes
        // remaining, before the array is allocated.
        if (num < 0 || num > content.length - offset) {
            throw new IOException("Can't read text records");
        }
        records = new StringRecord[num];
        for (int i = 0; i < num; i++) {
            records[i] = new StringRecord();
            // Each entry's read returns how many bytes it consumed, which moves offset to the next
            // entry.
            offset += records[i].read(content, offset, -8, isCompressed());
        }
    }

    @Override
    public int getDataSize() {
        int size = 0;
        if (records != null) {
            for (int i = 0; i < records.length; i++) {
                size += records[i].measure(isCompressed(), size);
            }
        }
        // 8 × 4 is the 32-byte fixed header, so with records null or empty the size is 32.
        return 8 * 4 + size;
    }

    @Override
    public int write(byte[] content, int offset) {
        // position 8 bytes before the record data
        final int start = offset - 8;
        BinaryAccessor.writeRectangle(content, offset, bounds);
        offset += 16;
        BinaryAccessor.writeInt(content, offset, pointCount);
        offset += 4;
        ByteBuffer buffer = ByteBuffer.wrap(content, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat(offsetX);
        buffer.putFloat(offsetY);
        offset += 8;
        BinaryAccessor.writeInt(content, offset, records.length);
        offset += 4;
        for (int i = 0; i < records.length; i++) {
            // offset - start is the entry's distance from that point, so the first entry gets 40
            // (8 plus the 32 header bytes); each write returns the offset after its entry.
            offset = records[i].write(content, offset, offset - start, isCompressed());
        }
        return offset;
    }

    @Override
    protected void processRecord(EmfStateManager state, Metafile file, int position)
            throws EmfException2 {
        state.drawStrings(file, records, pointCount, offsetX, offsetY);
    }

    protected abstract boolean isCompressed();
}
