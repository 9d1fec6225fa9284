/*
 * Serialises a pattern-block-transfer record to and from a WmfPatBlt holding a raster operation, a
 * height, a width and a point. readRecord reads these four fields in a fixed order and writeRecord
 * writes them back in that same order. The raster operation travels as an unsigned word and the
 * two sizes as signed shorts. Each method rejects objects of another type with an
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPatBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.array.TypeExtensions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class PatBltHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        WmfPatBlt o = TypeHelper.tryCast(wmfObject, WmfPatBlt.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't read object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        // The field order is raster operation, height, width, then the point. writeRecord follows
        // the same sequence, so the two methods must change together.
        o.setRasterOperation(reader.readUInt16());
        o.setHeight(reader.readInt16());
        o.setWidth(reader.readInt16());
        o.setPoint(reader.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject wmfObject, WmfWriter writer) {
        WmfPatBlt o = TypeHelper.tryCast(wmfObject, WmfPatBlt.class);
        if (o == null) {
            throw new ArgumentException(StringExtensions.concat(new String[]{TypeExtensions.getType(this).getName(), " don't write object ", TypeExtensions.getType(wmfObject).getName()}));
        }
        writer.writeWord(o.getRasterOperation());
        writer.writeShort(o.getHeight());
        writer.writeShort(o.getWidth());
        writer.writePointYx(o.getPoint());
    }
}
