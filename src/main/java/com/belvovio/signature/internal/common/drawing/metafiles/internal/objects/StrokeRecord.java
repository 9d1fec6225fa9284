/*
 * Object record type 38 with a fixed 20-byte body holding an object index, style, width, a 4-byte
 * field and a colour. Processing turns style and width into a Stroke through
 * DashPatterns.createStroke and stores a DashPatterns of that stroke and colour under the index.
 */
package com.belvovio.signature.internal.common.drawing.metafiles.internal.objects;

import com.belvovio.signature.internal.common.drawing.metafiles.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class StrokeRecord extends AbstractRecord {
    int objectIndex;

    int style;

    int width;

    Color color;

    @Override
    public void setValues(final int[] map) {
        objectIndex = valueAt(map, objectIndex);
    }

    @Override
    public void read(final byte[] buffer, int offset, int size) throws EmfException2, IOException {
        objectIndex = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        style = BinaryAccessor.readInt(buffer, offset);
        offset += 4;
        width = BinaryAccessor.readInt(buffer, offset);
        // Advancing by 8 skips the 4-byte field after width, so the colour is read at byte 16 of
        // the data.
        offset += 8;
        color = BinaryAccessor.readColor(buffer, offset);
        offset += 4;
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public int getDataSize() {
        // Five 4-byte fields: index, style, width, the zeroed field and colour.
        return 20;
    }

    @Override
    public int write(final byte[] data, int offset) {
        BinaryAccessor.writeInt(data, offset, objectIndex);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, style);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, width);
        offset += 4;
        // This field is always written as zero, since read does not keep the value stored there.
        BinaryAccessor.writeInt(data, offset, 0);
        offset += 4;
        BinaryAccessor.writeColor(data, offset, this.color);
        offset += 4;

        return offset;
    }

    @Override
    public void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        final Stroke stroke = DashPatterns.createStroke(style, width);
        final DashPatterns brush = new DashPatterns(stroke, color);
        emfState.setObject(objectIndex, brush);
    }
}
