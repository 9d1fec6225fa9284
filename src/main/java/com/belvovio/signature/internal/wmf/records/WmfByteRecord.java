/*
 * Reads and writes a text record held in an ExtendedRect: a 16-bit string length, the text, and a
 * point. On reading, the text is decoded from the stream's code page, and the charset chosen
 * during decoding is saved on the record. Writing emits the length, the text and the point in that
 * order.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedRect;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfByteRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        ExtendedRect c = TypeUtils.castAs(obj, ExtendedRect.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            int i = 0;
            // The length must be stored first, because the string decode below takes its size from
            // getStringLength.
            c.setStringLength(r.readShort());
            // Receives the charset chosen while decoding the string.
            byte[] d = {0};
            c.setText(r.readCodepageString(c.getStringLength(), d));
            c.setCharset(d[0]);
            c.setPoint(r.readPointYX().copy());
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
        ExtendedRect c = TypeUtils.castAs(obj, ExtendedRect.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // The stored length is written as is rather than recomputed from getText, so callers
            // that change the text must update the length too.
            w.writeInt16((short) c.getStringLength());
            w.writeString(c.getText());
            w.writePointYX(c.getPoint().copy());
        }
    }
}
