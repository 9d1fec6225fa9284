/*
 * Reads a record of an int, a named record, a count, a size and an optional byte block into a
 * StyleRecordD. process writes none of it and only sets counter.count to 2.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.NamedRecordIo;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordD;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class StretchRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        StyleRecordD most = new StyleRecordD(records[0]);
        most.setValue(reader.readInt());
        most.setPen(NamedRecordIo.readNamedRecord(reader));
        most.setCount(reader.readInt());
        most.setSize4(reader.readInt());
        // When getSize7() is zero or negative, no bytes are read and the data is left unset.
        if (most.getSize7() > 0)
            most.setData(reader.readBytes(most.getSize7()));
        records[0] = most;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        // Nothing is written; 2 is also the value that GdiCommentRecordHandler.process sets for
        // cases where it writes no payload.
        counter.count = 2;
    }
}
