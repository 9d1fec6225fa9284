/*
 * Serializes a FullShortRecord body as its eight values, first through eighth, in order through
 * one BinaryWriter. Nothing is masked, skipped or conditional.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FullShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class SimpleRecordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        FullShortRecord record = (FullShortRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // Each getter's type selects the BinaryWriter overload, so changing a getter's type
        // changes what is written without any error here.
        binaryWriter.write(record.getFirst());
        binaryWriter.write(record.getSecond());
        binaryWriter.write(record.getThird());
        binaryWriter.write(record.getFourth());
        binaryWriter.write(record.getFifth());
        binaryWriter.write(record.getSixth());
        binaryWriter.write(record.getSeventh());
        binaryWriter.write(record.getEighth());
        return true;
    }
}
