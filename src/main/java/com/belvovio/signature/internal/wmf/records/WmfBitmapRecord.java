/*
 * Reads and writes the same field layout as the descriptor-based image record, but for a
 * SpacerRecord: the raster operation, the source size and point, an optional reserved short, the
 * destination size and point, and an optional trailing bitmap. Reading chooses between the
 * reserved short and the bitmap from the record size in the header. Writing chooses from the
 * bitmap held by the record. Points are stored and written as returned by the reader and the
 * getters, without calling copy().
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.SpacerRecord;

public class WmfBitmapRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        SpacerRecord c = TypeUtils.castAs(obj, SpacerRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // A bitmap follows when the record size differs from its fixed parameter size.
            boolean b = hdr.getOffset() != (hdr.getFlags() >> 8) + 3;
            c.setRasterOperation(r.readInt());
            c.setSourceHeight(r.readShort());
            c.setSourceWidth(r.readShort());
            c.setSourcePoint(r.readPointYX());
            // With a flags high byte of 4 the threshold is 7, so only a record of size 7 takes
            // this branch. Sizes such as 20 skip it and read a bitmap at the end instead.
            if (!b) {
                c.setReserved(r.readShort());
            }
            c.setDestHeight(r.readShort());
            c.setDestWidth(r.readShort());
            c.setDestPoint(r.readPointYX());
            if (b) {
                c.setBitmap(new HeaderInfo());
                WmfBitmapSupport.readBitmap16(c.getBitmap(), r, false);
            }
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        SpacerRecord c = TypeUtils.castAs(obj, SpacerRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writeInt32(c.getRasterOperation());
            w.writeInt16(c.getSourceHeight());
            w.writeInt16(c.getSourceWidth());
            w.writePointYX(c.getSourcePoint());
            // A bitmap with an empty data array counts as absent here, so the reserved short is
            // written and no bitmap bytes follow.
            if (c.getBitmap() == null || c.getBitmap().getData().length == 0) {
                w.writeInt16(c.getReserved());
            }
            w.writeInt16(c.getDestHeight());
            w.writeInt16(c.getDestWidth());
            w.writePointYX(c.getDestPoint());
            if (c.getBitmap() != null && c.getBitmap().getData().length != 0) {
                WmfBitmapSupport.writeBitmap16(c.getBitmap(), w);
            }
        }
    }
}
