/*
 * Transfers one YX point between the stream and the fill color of a Size2 pulled from the
 * metaobject. The payload is only that point: readRecord ignores the header and writeRecord emits
 * nothing else. Both directions throw ArgumentException2 when no Size2 is found, with a message
 * naming this serializer's class and the object's class.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.Size2;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetTextColor2 extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        Size2 colorref = TypeUtils.findRecord(recordObject, Size2.class);
        if (colorref == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }
        // One point per record; the Size2 keeps the result of copy() on what the reader returns.
        colorref.setFillColor(reader.readPointYX().copy());
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        Size2 colorref = TypeUtils.findRecord(recordObject, Size2.class);
        if (colorref == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }
        // Uses the same point format as the read above, so the field sizes match in both
        // directions.
        writer.writePointYX(colorref.getFillColor().copy());
    }
}
