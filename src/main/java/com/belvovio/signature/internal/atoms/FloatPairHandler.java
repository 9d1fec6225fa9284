/*
 * Converts a FloatPairRecord to and from a point read by PointIo, an int id and two floats.
 * Reading passes the point to copyMatrixTo, and process writes getMatrix back with
 * PointIo.writePoint. The field order in the two methods has to stay the same for a record to
 * survive a round trip.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.FloatPairRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class FloatPairHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        FloatPairRecord target = new FloatPairRecord(targets[0]);
        target.copyMatrixTo(PointIo.readPoint(reader));
        target.setId(reader.readInt());
        // The floats arrive as raw int bits and become float values through Float.intBitsToFloat;
        // process writes them back with writeFloat.
        target.setX(Float.intBitsToFloat(reader.readInt()));
        target.setY(Float.intBitsToFloat(reader.readInt()));
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        FloatPairRecord src = TypeUtils.cast(source, FloatPairRecord.class);
        PointIo.writePoint(writer, src.getMatrix());
        writer.writeInt(src.getId());
        writer.writeFloat(src.getX());
        writer.writeFloat(src.getY());
    }
}
