/*
 * Writes a RawBytesTag record's buffer to the writer unchanged and reports it handled; any other
 * record type makes the cast throw ClassCastException.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.RawBytesTag;

public class LongValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        RawBytesTag record1 = (RawBytesTag) record;

        writer.write(record1.getBuffer());
        return true;
    }
}
