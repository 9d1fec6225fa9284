/*
 * Writes a FlagsRecord body as eight values in a fixed order through one BinaryWriter: the x and y
 * minimum, maximum, step and offset. Nothing is masked or skipped, so every record yields the same
 * sequence of writes, and the method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FlagsRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class EightFieldWriter2 extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        FlagsRecord record = (FlagsRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The order here is the order of the body. Swapping any two calls swaps those fields in
        // the output without any error.
        binaryWriter.write(record.getXMin());
        binaryWriter.write(record.getYMin());
        binaryWriter.write(record.getXMax());
        binaryWriter.write(record.getYMax());
        binaryWriter.write(record.getXStep());
        binaryWriter.write(record.getYStep());
        binaryWriter.write(record.getXOffset());
        binaryWriter.write(record.getYOffset());
        return true;
    }
}
