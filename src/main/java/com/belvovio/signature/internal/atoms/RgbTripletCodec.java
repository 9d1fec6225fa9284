/*
 * Reads and writes a TripleIntRecord stored as four ints: x, y, z and a trailing padding int. The
 * padding int is discarded on read and written as 0.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleIntRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class RgbTripletCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        TripleIntRecord record = new TripleIntRecord(arr[0]);
        // triplet of int
        record.setX(reader.readInt());
        record.setY(reader.readInt());
        record.setZ(reader.readInt());
        // skip padding
        reader.readInt();
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        // A record of any other type is wrapped in a new TripleIntRecord instead of being cast, so
        // any BaseRecord is accepted here.
        TripleIntRecord record = genericRecord instanceof TripleIntRecord
                ? (TripleIntRecord) genericRecord : new TripleIntRecord(genericRecord);
        writer.writeInt(record.getX());
        writer.writeInt(record.getY());
        writer.writeInt(record.getZ());
        // Writing the padding keeps the output at the four ints that matchAll consumes.
        writer.writeInt(0);
    }
}
