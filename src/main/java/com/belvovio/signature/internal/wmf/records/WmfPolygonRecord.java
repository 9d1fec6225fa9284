/*
 * Reads and writes an image-transfer record held in a FrameHeader that has a colour-usage field
 * and always carries bitmap data. The fixed part is a 32-bit raster operation and an unsigned
 * 16-bit colour usage. Then come the source height, width, y and x and the destination height,
 * width, y and x, all as signed shorts. The bitmap follows and is handled by BitmapRecordHelper.
 * Unlike the other image records here, the bitmap is never optional and no reserved short is read.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfPolygonRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        FrameHeader c = TypeUtils.castAs(obj, FrameHeader.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // The raster operation is 32 bits wide, as in the bitmap records.
            c.setRasterOperation(r.readInt());
            // Read as unsigned so that values above 32767 stay positive; writeUInt16 in
            // writeRecord writes them back the same way.
            c.setColorUsage(r.readUnsignedShort());
            c.setSourceHeight(r.readShort());
            c.setSourceWidth(r.readShort());
            c.setSourceY(r.readShort());
            c.setSourceX(r.readShort());
            c.setDestHeight(r.readShort());
            c.setDestWidth(r.readShort());
            c.setDestY(r.readShort());
            c.setDestX(r.readShort());
            // The helper fills the bitmap object that c already holds and is given 0 and the
            // record size from the header, unlike the bitmap records, which attach a new
            // HeaderInfo.
            BitmapRecordHelper.readBitmapData(c.getBitmap(), r, 0, hdr.getOffset());
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        FrameHeader c = TypeUtils.castAs(obj, FrameHeader.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writeInt32(c.getRasterOperation());
            w.writeUInt16(c.getColorUsage());
            w.writeInt16(c.getSourceHeight());
            w.writeInt16(c.getSourceWidth());
            w.writeInt16(c.getSourceY());
            w.writeInt16(c.getSourceX());
            w.writeInt16(c.getDestHeight());
            w.writeInt16(c.getDestWidth());
            w.writeInt16(c.getDestY());
            w.writeInt16(c.getDestX());
            BitmapRecordHelper.writeBitmapData(c.getBitmap(), w);
        }
    }
}
