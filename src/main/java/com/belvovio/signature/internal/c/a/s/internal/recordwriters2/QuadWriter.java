/*
 * Writes a Rectangle as four signed ints in the order left, top, right, bottom.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.recordtypes.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class QuadWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        Rectangle rectangle = (Rectangle) entry;
        // writeInt with no mask keeps negative coordinates signed.
        writer.writeInt(rectangle.getLeft());
        writer.writeInt(rectangle.getTop());
        writer.writeInt(rectangle.getRight());
        writer.writeInt(rectangle.getBottom());
    }
}
