/*
 * Reads a rectangle record into a DocumentRecord and writes it back. Four shorts arrive in the
 * order y1, x2, y2, x1 and are turned into a Rectangle2 built from x1, y2 and the two differences.
 * Writing hands the stored rectangle to writeRectReversed.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class WmfRectangleRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        DocumentRecord c = TypeUtils.castAs(obj, DocumentRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            short y1 = r.readShort();
            short x2 = r.readShort();
            short y2 = r.readShort();
            short x1 = r.readShort();
            // For example, the shorts 50, 40, 10, 20 give y1 50, x2 40, y2 10 and x1 20, hence
            // Rectangle2(20, 10, 20, 40). The short differences are promoted to int, so they
            // cannot overflow. Nothing orders the pairs, so when x1 exceeds x2 the third argument
            // is negative.
            c.setData(new Rectangle2(x1, y2, x2 - x1, y1 - y2));
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        DocumentRecord c = TypeUtils.castAs(obj, DocumentRecord.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            w.writeRectReversed(c.getData());
        }
    }
}
