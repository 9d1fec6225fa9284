/*
 * Object record type 49 that pairs an object-table index with a ColorTable; both read and write
 * put the 4-byte index first and the table after it.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.wmf.records2.ColorTable;

import java.io.IOException;

public final class ColorTableRecord extends AbstractRecord {

    int objectIndex;
    ColorTable colorTable;

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        this.colorTable = new ColorTable();
        // readFrom returns the bytes it consumed, while writeTo below returns the new offset, so
        // the two results are used differently.
        offset += colorTable.readFrom(buffer, offset);
    }

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public int getType() {
        return 49;
    }

    @Override
    public int getDataSize() {
        // A null table counts as 0 bytes, so a record that has not been read reports only the
        // 4-byte index.
        return 4 + (colorTable != null ? colorTable.getDataSize() : 0);
    }

    @Override
    public int write(final byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;
        offset = colorTable.writeTo(data, offset);
        return offset;
    }
}
