/*
 * Reads and writes a record, held in a MatrixRecord, that consists of two points followed by a
 * rectangle. The first point is stored as the matrix and the second as the inverse. The rectangle
 * is read with readFlippedRectangle and written with writeRectReversed. The header is not used, so
 * the record size plays no part in parsing.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MatrixRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfPointPairRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        MatrixRecord c = TypeUtils.castAs(obj, MatrixRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // Field order matters: both points come before the rectangle, and writeRecord must
            // keep matrix, inverse and rectangle in the same sequence for the bytes to read back.
            c.setMatrix(r.readPointYX());
            c.setInverse(r.readPointYX());
            c.setRectangle(r.readFlippedRectangle());
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        MatrixRecord c = TypeUtils.castAs(obj, MatrixRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writePointYX(c.getMatrix());
            w.writePointYX(c.getInverse());
            w.writeRectReversed(c.getRectangle());
        }
    }
}
