/*
 * Writes nothing for the record body; both the record and the stream are left unused by writeBody.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class NullSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {

    }
}
