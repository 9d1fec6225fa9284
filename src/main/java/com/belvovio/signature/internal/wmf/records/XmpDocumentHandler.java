/*
 * Reads and writes the fields of a BoundsRecord followed by its bitmap data. The field order is
 * fixed: left, top and right as unsigned shorts, the lower point, height and depth, then the upper
 * point. readRecord and writeRecord must keep that order in step or records will not round-trip.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.BoundsRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class XmpDocumentHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        BoundsRecord bounds = TypeUtils.find(obj, BoundsRecord.class);
        if (bounds == null) {
            // Thrown before reading anything, so a mismatched object does not advance the reader.
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        // Unsigned reads give 0 to 65535, so these fields never hold negative values.
        bounds.setLeft(reader.readUnsignedShort());
        bounds.setTop(reader.readUnsignedShort());
        bounds.setRight(reader.readUnsignedShort());
        // Stores a copy, so the record does not share the point object returned by the reader.
        bounds.setLowerPoint(reader.readPointYX().copy());
        bounds.setHeight(reader.readUnsignedShort());
        bounds.setDepth(reader.readUnsignedShort());
        bounds.setUpperPoint(reader.readPointYX().copy());
        // The bitmap reader receives the left value and the header offset, so those fields must be
        // set before this call.
        BitmapRecordHelper.readBitmapData(bounds.getExtra(), reader, bounds.getLeft(), header.getOffset());
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        BoundsRecord bounds = TypeUtils.find(obj, BoundsRecord.class);
        if (bounds == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        writer.writeUInt16(bounds.getLeft());
        writer.writeUInt16(bounds.getTop());
        writer.writeUInt16(bounds.getRight());
        // Passes copies, so the writer cannot alter the points held in the record.
        writer.writePointYX(bounds.getLowerPoint().copy());
        writer.writeUInt16(bounds.getHeight());
        writer.writeUInt16(bounds.getDepth());
        writer.writePointYX(bounds.getUpperPoint().copy());
        // Bitmap data goes last, matching its position in readRecord.
        BitmapRecordHelper.writeBitmapData(bounds.getExtra(), writer);
    }
}
