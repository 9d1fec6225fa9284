/*
 * Reads and writes an extended flood-fill record: an unsigned 16-bit mode, a color, then the start
 * point as Y followed by X. Write emits the same four values in the same order, with each writer
 * call paired to the reader call at the same position.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfExtFloodFill;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class ExtFloodFillRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectRecord, WmfBinaryReader reader, WmfRecord headerItem) {
        // A wrong record type makes tryCast return null, and the handler throws an
        // ArgumentException naming both classes.
        WmfExtFloodFill dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectRecord, WmfExtFloodFill.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectRecord).getName()}));
        }
        // The mode is read unsigned, covering 0 to 65535, and is written back with writeWord.
        dest.setMode(reader.readUInt16());
        dest.setColorRef(reader.readColor());
        // Y comes before X in the stream, and both are signed 16-bit values.
        dest.setYStart(reader.readInt16());
        dest.setXStart(reader.readInt16());
    }

    @Override
    public void writeFields(WmfObject objectRecord, WmfWriter writer) {
        WmfExtFloodFill dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectRecord, WmfExtFloodFill.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectRecord).getName()}));
        }

        writer.writeWord(dest.getMode());
        // writeRgb is the write-side partner of readColor used on read.
        writer.writeRgb(dest.getColorRef());
        writer.writeShort(dest.getYStart());
        writer.writeShort(dest.getXStart());
    }
}
