/*
 * Passes over a record without decoding it. matchAll moves the stream past the body, and process
 * writes no bytes but sets a count on the counter.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class SkipRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        boolean result = true;
        // skip the record body that follows the 8-byte header
        int remaining = records[0].getSize() - 8;
        // records[0] is left as the generic record because no typed record is built.
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() + (long) remaining);
        return result;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // Nothing is written; process only sets counter.count to 2.
        counter.count = 2;
    }
}
