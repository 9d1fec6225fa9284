/*
 * Reads and writes a point made of two unsigned 16-bit fields, x first and then y, held on a
 * PointInt. The order matters: swapping the two reads or the two writes would exchange the
 * coordinates in the stream. Both methods throw ArgumentException2 when no PointInt is found.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PointInt;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetViewportOrg2 extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        PointInt pointint = TypeUtils.findRecord(recordObject, PointInt.class);
        if (pointint == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }
        // The fields are read unsigned, so a raw 0xFFFF becomes 65535 rather than -1.
        pointint.setX(reader.readUnsignedShort());
        pointint.setY(reader.readUnsignedShort());
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        PointInt pointint = TypeUtils.findRecord(recordObject, PointInt.class);
        if (pointint == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }
        // Same x-then-y order as readRecord.
        writer.writeUInt16(pointint.getX());
        writer.writeUInt16(pointint.getY());
    }
}
