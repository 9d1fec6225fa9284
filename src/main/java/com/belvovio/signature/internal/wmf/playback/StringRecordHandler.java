/*
 * Encodes a StringTag record's text into a buffer sized by the record's second value, writes that
 * whole buffer and returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.StringTag;

public class StringRecordHandler extends RecordHandler {

    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        StringTag stringValue = (StringTag) record;
        // The buffer length comes from the record, not from the text. Unused trailing bytes stay
        // zero, and a negative value throws NegativeArraySizeException.
        byte[] bytes = new byte[stringValue.getSecond()];
        Encoding2.getEncoding()
                .getBytes(stringValue.getText(), 0, stringValue.getText().length(), bytes, 0);

        writer.write(bytes);
        return true;
    }
}
