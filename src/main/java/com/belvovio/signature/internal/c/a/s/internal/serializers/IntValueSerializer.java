/*
 * Writes a rotate record's body as its single angle value, through the write overload matching
 * getAngle's return type.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RotateRecord;

public class IntValueSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        // Any record other than a RotateRecord fails this cast with ClassCastException.
        RotateRecord intValue = (RotateRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        bw.write(intValue.getAngle());
    }
}
