/*
 * Decodes and encodes the parameters of a WmfSetDibToDev record. read takes five unsigned 16-bit
 * fields and two points from the stream in a fixed order, then hands the rest of the record to
 * DibSerializer for the bitmap. write emits the same fields in the same order, followed by the
 * bitmap. The stream carries no field tags, so the two orders must stay identical for a written
 * record to read back.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetDibToDevHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // tryCast yields null when the object is not a WmfSetDibToDev. The handler then throws an
        // ArgumentException naming its own class and the object's class before anything is read,
        // so a mismatched object leaves the reader position where it was.
        WmfSetDibToDev wmfSetDibToDev = TypeHelper.tryCast(wmfObject, WmfSetDibToDev.class);
        if (wmfSetDibToDev == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        }
        wmfSetDibToDev.setColorUsage(reader.readUInt16());
        wmfSetDibToDev.setScanCount(reader.readUInt16());
        wmfSetDibToDev.setStartScan(reader.readUInt16());
        // Points are read with the YX helper here and written with writePointYx, so the coordinate
        // order matches on both sides.
        wmfSetDibToDev.setDibPos(reader.readPointYX());
        wmfSetDibToDev.setHeight(reader.readUInt16());
        wmfSetDibToDev.setWidth(reader.readUInt16());
        wmfSetDibToDev.setDestPos(reader.readPointYX());
        // This must run last because it consumes the bitmap that follows the fixed fields. It
        // depends on the color usage stored at the start of this method and on the whole record
        // size.
        DibSerializer.readBitmap(wmfSetDibToDev.getDib(), reader, wmfSetDibToDev.getColorUsage(), wmfRecord.getSize());
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetDibToDev wmfSetDibToDev = TypeHelper.tryCast(wmfObject, WmfSetDibToDev.class);
        if (wmfSetDibToDev == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            writer.writeWord(wmfSetDibToDev.getColorUsage());
            writer.writeWord(wmfSetDibToDev.getScanCount());
            writer.writeWord(wmfSetDibToDev.getStartScan());
            writer.writePointYx(wmfSetDibToDev.getDibPos());
            writer.writeWord(wmfSetDibToDev.getHeight());
            writer.writeWord(wmfSetDibToDev.getWidth());
            writer.writePointYx(wmfSetDibToDev.getDestPos());
            // The bitmap goes out after the destination point, mirroring the order in which read
            // consumes it.
            DibSerializer.writeBitmap(wmfSetDibToDev.getDib(), writer);
        }
    }
}
