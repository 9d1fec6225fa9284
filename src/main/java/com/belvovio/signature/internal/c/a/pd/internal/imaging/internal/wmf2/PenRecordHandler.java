/*
 * Reads and writes a LayerInfo2 record. The body is five unsigned 16-bit fields and two points in
 * a fixed order: index, pitch, depth, origin, width, height, transform. WmfBitmapHelper then
 * handles a DIB bitmap tied to the record's palette object. write emits the same fields in the
 * same order and then hands over the bitmap, so the two sequences must be changed together to keep
 * the layout aligned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo2;

public class PenRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // tryCast gives null for any record that is not a LayerInfo2, and the record is then
        // rejected before any field is read.
        LayerInfo2 info = TypeHelper.tryCast(record, LayerInfo2.class);
        if (info == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The index is read first because readDibBitmap later receives it together with the record
        // size.
        info.setIndex(reader.readUInt16());
        info.setPitch(reader.readUInt16());
        info.setDepth(reader.readUInt16());
        info.setOrigin(reader.readPoint16().Clone());
        info.setWidth(reader.readUInt16());
        info.setHeight(reader.readUInt16());
        info.setTransform(reader.readPoint16().Clone());

        // The bitmap is read last, after all fixed fields, and receives both the index read above
        // and the full record size. Nothing it returns is used here.
        WmfBitmapHelper.readDibBitmap(info.getPalette(), reader, info.getIndex(), size.getSize());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        LayerInfo2 info = TypeHelper.tryCast(record, LayerInfo2.class);
        if (info == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // The field order matches read exactly. Moving any one of these writes would shift every
        // later field for the reader.
        writer.write(info.getIndex());
        writer.write(info.getPitch());
        writer.write(info.getDepth());
        writer.write(info.getOrigin().Clone());
        writer.write(info.getWidth());
        writer.write(info.getHeight());
        writer.write(info.getTransform().Clone());

        // The bitmap comes last, as in read. No size or index is passed here, unlike
        // readDibBitmap.
        WmfBitmapHelper.writeDibBitmap(info.getPalette(), writer);
    }
}
