/*
 * Reads and writes a record whose only content is one point, stored on a Dimension2.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfGraphicHandleRecord extends RecordSerializer {
    /**
     * Throws ArgumentException2 when obj cannot be cast to Dimension2. Otherwise the whole payload
     * is a single point read with readPointYX, and the header is not consulted, so the record size
     * never changes what is read.
     */
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        Dimension2 c = TypeUtils.castAs(obj, Dimension2.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            c.setPoint(r.readPointYX().copy());
        }
    }

    /**
     * Emits the point with writePointYX, the counterpart of the single read in readRecord, after
     * the same type check with its own error message.
     */
    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        Dimension2 c = TypeUtils.castAs(obj, Dimension2.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writePointYX(c.getPoint().copy());
        }
    }
}
