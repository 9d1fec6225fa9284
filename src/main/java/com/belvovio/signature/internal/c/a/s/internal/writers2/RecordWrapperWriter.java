/*
 * Writes a record that wraps another: the outer header via writeHeader, then the inner record via
 * HeaderRecordWriter, the same writer TransformModeRecordWriter uses for its nested header.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class RecordWrapperWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final RecordWrapper obj = (RecordWrapper) record;
        // The inner record follows the outer header directly, with no length or count between
        // them.
        new HeaderRecordWriter().write(writer, obj.getRecord());
        return true;
    }
}
