/*
 * Reads and writes a flood-fill record: a color followed by the start point, Y before X. It is
 * laid out like ExtFloodFillRecord without the leading mode word, and the write side emits the
 * three values in read order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfFloodFill;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class FloodFillRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectRecord, WmfBinaryReader reader, WmfRecord headerItem) {
        // A null from tryCast marks a different record type, which is rejected with an
        // ArgumentException naming both classes.
        WmfFloodFill dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectRecord, WmfFloodFill.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectRecord).getName()}));
        }

        // The color is the first field here, because this record has no mode word ahead of it.
        dest.setColorRef(reader.readColor());
        // Y precedes X, and both are signed 16-bit values.
        dest.setYStart(reader.readInt16());
        dest.setXStart(reader.readInt16());
    }

    @Override
    public void writeFields(WmfObject objectRecord, WmfWriter writer) {
        WmfFloodFill dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectRecord, WmfFloodFill.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectRecord).getName()}));
        }
        // writeRgb pairs with readColor, followed by the two shorts in the same Y, X order.
        writer.writeRgb(dest.getColorRef());
        writer.writeShort(dest.getYStart());
        writer.writeShort(dest.getXStart());
    }
}
