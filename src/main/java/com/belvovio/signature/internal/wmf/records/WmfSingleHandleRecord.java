/*
 * Reads and writes a record whose payload is one point, kept on a Bounds object.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfSingleHandleRecord extends RecordSerializer {
    /**
     * After the type check, reading consumes only the point through readPointYX. The header
     * argument is not consulted, so the record size never changes what is read.
     */
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        Bounds c = TypeUtils.castAs(obj, Bounds.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            c.setPoint(r.readPointYX().copy());
        }
    }

    /**
     * Writes the stored point back with writePointYX, matching the single read in readRecord. An
     * object that is not a Bounds raises ArgumentException2 naming both classes.
     */
    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        Bounds c = TypeUtils.castAs(obj, Bounds.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writePointYX(c.getPoint().copy());
        }
    }
}
