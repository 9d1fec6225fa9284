/*
 * Reads and writes an image-transfer record held in an ImageDescriptor. Both directions handle a
 * 32-bit raster operation, the source height, width and point, an optional reserved short, the
 * destination height, width and point, and an optional trailing bitmap. The reserved short and the
 * bitmap exclude each other. Reading picks one from the record size, and writing picks one from
 * whether the descriptor has a bitmap.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageDescriptor;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfBitmapDibRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        ImageDescriptor c = TypeUtils.castAs(obj, ImageDescriptor.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // A bitmap follows when the record size differs from its fixed parameter size.
            boolean b = hdr.getOffset() != (hdr.getFlags() >> 8) + 3;
            c.setRasterOperation(r.readInt());
            c.setSourceHeight(r.readShort());
            c.setSourceWidth(r.readShort());
            c.setSourcePoint(r.readPointYX().copy());
            // For example, a flags high byte of 10 gives a threshold of 13. A record of size 13
            // reads the reserved short here and no bitmap, while any other size skips it and reads
            // a bitmap at the end.
            if (!b) {
                c.setReserved(r.readShort());
            }
            c.setDestHeight(r.readShort());
            c.setDestWidth(r.readShort());
            c.setDestPoint(r.readPointYX().copy());
            if (b) {
                // Passing false makes the shared reader size the pixel data from the bitmap header
                // rather than take a fixed four bytes.
                c.setBitmap(new HeaderInfo());
                WmfBitmapSupport.readBitmap16(c.getBitmap(), r, false);
            }
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        ImageDescriptor c = TypeUtils.castAs(obj, ImageDescriptor.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writeInt32(c.getRasterOperation());
            w.writeInt16(c.getSourceHeight());
            w.writeInt16(c.getSourceWidth());
            w.writePointYX(c.getSourcePoint().copy());
            // A null bitmap means the reserved short is written and nothing follows the
            // destination point, matching the no-bitmap branch of readRecord.
            if (c.getBitmap() == null) {
                w.writeInt16(c.getReserved());
            }
            w.writeInt16(c.getDestHeight());
            w.writeInt16(c.getDestWidth());
            w.writePointYX(c.getDestPoint().copy());
            if (c.getBitmap() != null) {
                WmfBitmapSupport.writeBitmap16(c.getBitmap(), w);
            }
        }
    }
}
