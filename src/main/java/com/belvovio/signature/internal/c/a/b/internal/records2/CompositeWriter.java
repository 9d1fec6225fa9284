/*
 * Flattens a GroupRecord into the stream. The header goes first, then the nested shape's outline
 * and fill through PrimitiveWriters, nine scalar shape fields, and the shape's points and line
 * data, with color channels and origin coordinates last. Each value is written in a fixed sequence
 * with no counts or tags added by this method, so reordering any line changes the layout.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.GroupRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class CompositeWriter extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        GroupRecord groupRecord = TypeHelper.castTo(record, GroupRecord.class);
        PrimitiveWriters.write(groupRecord, writer);
        PrimitiveWriters.write(groupRecord.shape.outline, writer);
        PrimitiveWriters.write(groupRecord.shape.fill, writer);
        // The nine shape scalars from left through hidden each go out through writeInt, and their
        // order here is part of the format.
        writer.writeInt(groupRecord.shape.left);
        writer.writeInt(groupRecord.shape.top);
        writer.writeInt(groupRecord.shape.right);
        writer.writeInt(groupRecord.shape.bottom);
        writer.writeInt(groupRecord.shape.width);
        writer.writeInt(groupRecord.shape.height);
        writer.writeInt(groupRecord.shape.resolution);
        writer.writeInt(groupRecord.shape.numberType);
        writer.writeInt(groupRecord.shape.hidden);
        PrimitiveWriters.write(groupRecord.shape.points, writer);
        PrimitiveWriters.write(groupRecord.shape.line, writer);
        // Only red, green and blue are written, inline and in that order, with no fourth channel
        // value.
        writer.writeInt(groupRecord.color.red);
        writer.writeInt(groupRecord.color.green);
        writer.writeInt(groupRecord.color.blue);
        writer.writeInt(groupRecord.origin.x);
        writer.writeInt(groupRecord.origin.y);
    }
}
