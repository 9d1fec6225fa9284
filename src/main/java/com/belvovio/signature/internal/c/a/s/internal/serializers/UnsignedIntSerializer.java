/*
 * Writes a restore-state record body as its stack index alone, masked to an unsigned 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RestoreStateRecord;

public class UnsignedIntSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        RestoreStateRecord unsignedIntData = (RestoreStateRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // With the 0xFFFFFFFFL mask, an index of -1 is written as 4294967295 through the long
        // overload of write instead of as a negative int.
        bw.write(unsignedIntData.getStackIndex() & 0xFFFFFFFFL);
    }
}
