/*
 * Decodes and encodes a record whose body is two 32-bit integers. matchAll wraps records[0] as an
 * IntPairRecord, reads first and then second, and stores the typed record back into slot 0.
 * process casts it back and writes the two values in the same order.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntPairRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class PairIntRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        IntPairRecord record = new IntPairRecord(records[0]);
        record.setFirst(reader.readInt());
        record.setSecond(reader.readInt());
        // Later stages expect the typed record in slot 0.
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord baseRecord, BinaryWriter writer, EmfCounter counter) {
        IntPairRecord record = TypeUtils.cast(baseRecord, IntPairRecord.class);
        // The write order must match the read order in matchAll.
        writer.writeInt(record.getFirst());
        writer.writeInt(record.getSecond());
    }
}
