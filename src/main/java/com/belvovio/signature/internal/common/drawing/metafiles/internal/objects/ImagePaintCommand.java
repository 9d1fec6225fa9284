/*
 * Object record type 82 that reads a FontRecord after the object index and keeps every remaining
 * byte as an opaque block, which write echoes back unchanged. Processing builds a FontDescriptor
 * from the state manager and the font record and stores it under the index.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.wmf.records2.FontDescriptor;
import com.belvovio.signature.internal.wmf.records2.FontRecord;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;

import java.io.IOException;

public final class ImagePaintCommand extends AbstractRecord {

    int objectIndex;

    FontRecord fontRecord;

    byte[] extraData;

    public ImagePaintCommand() {
    }

    /**
     * A record built from a FontRecord2 has no trailing bytes, so its data size is just the font
     * size plus 4.
     */
    public ImagePaintCommand(final FontRecord2 font, final int index) {
        objectIndex = index;
        fontRecord = new FontRecord(font);

        extraData = new byte[0];
    }

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;

        fontRecord = new FontRecord();
        offset += fontRecord.read(buffer, offset);

        // size is treated as an end position in buffer: the block runs from just past the font
        // record up to size, and a size below offset makes the allocation throw
        // NegativeArraySizeException.
        extraData = new byte[size - offset];
        System.arraycopy(buffer, offset, extraData, 0, size - offset);
    }

    @Override
    public int getType() {
        return 82;
    }

    @Override
    public int getDataSize() {
        return fontRecord.getSize() + 4 + extraData.length;
    }

    @Override
    public void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        final FontDescriptor font = new FontDescriptor(emfState, fontRecord);
        emfState.setObject(objectIndex, font);
    }

    @Override
    public int write(final byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;

        offset = fontRecord.write(data, offset);

        // The trailing block is written directly after the font record, in the same place where
        // read found it.
        System.arraycopy(this.extraData, 0, data, offset, this.extraData.length);
        offset += extraData.length;

        return offset;
    }
}
