/*
 * Serializes a RectRecord body as left, top, right, bottom in that fixed order through one
 * BinaryWriter, with no masking.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.RectRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class QuadWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        RectRecord record = (RectRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // No ordering between edges is checked, so a rectangle with right less than left is
        // written unchanged.
        binaryWriter.write(record.getLeft());
        binaryWriter.write(record.getTop());
        binaryWriter.write(record.getRight());
        binaryWriter.write(record.getBottom());
        return true;
    }
}
