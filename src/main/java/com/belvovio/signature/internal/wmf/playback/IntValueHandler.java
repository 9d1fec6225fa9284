/*
 * Writes the data held by a ByteArrayTag record to the writer unchanged and returns true; the cast
 * limits this handler to ByteArrayTag records and throws for others.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ByteArrayTag;

public class IntValueHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        ByteArrayTag record1 = (ByteArrayTag) record;
        writer.write(record1.getData());
        return true;
    }
}
