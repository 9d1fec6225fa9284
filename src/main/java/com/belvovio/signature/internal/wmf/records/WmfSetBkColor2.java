/*
 * Serializes a record made of a 24-bit value followed by a YX point, kept on a ScaleRecord as its
 * scale and its fill color. Reading and writing use the same field order, and the stream layout
 * depends on it: swapping either pair of calls would shift the bytes of both fields. A missing
 * ScaleRecord raises ArgumentException2 in both directions.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ScaleRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetBkColor2 extends RecordSerializer {

    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        ScaleRecord colorref = TypeUtils.findRecord(recordObject, ScaleRecord.class);
        if (colorref == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // The value from readRgb must be taken before the point, matching writeUInt24 followed by
        // writePointYX in writeRecord.
        colorref.setScale(reader.readRgb());
        colorref.setFillColor(reader.readPointYX().copy());

    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {

        ScaleRecord colorref = TypeUtils.findRecord(recordObject, ScaleRecord.class);
        if (colorref == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // Same order as readRecord: the 24-bit scale first, then the point.
        writer.writeUInt24(colorref.getScale());
        writer.writePointYX(colorref.getFillColor().copy());

    }
}
