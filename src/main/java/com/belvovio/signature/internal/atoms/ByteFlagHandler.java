/*
 * Wraps the incoming record as an IntValueRecordF holding one int read from the stream, and
 * process writes that int back, so the body is exactly four bytes in each direction.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecordF;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ByteFlagHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        // The record built from targets[0] replaces it in the array, which is how the result is
        // handed back; matchAll always returns true.
        IntValueRecordF target = new IntValueRecordF(targets[0]);
        target.setValue(reader.readInt());
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        writer.writeInt(TypeUtils.cast(source, IntValueRecordF.class).getValue());
    }
}
