/*
 * Reads and writes a record of one int key type followed by a shape. matchAll replaces records[0]
 * with a KeyRecord built from the stream, and process writes the same two fields back in the same
 * order. The two methods must change together, or a read followed by a write will not reproduce
 * the payload layout.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.KeyRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.ShapeCodec;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ColorRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        // The new record is built on the existing records[0] and put back into the array, which is
        // how the caller receives it.
        KeyRecord most = new KeyRecord(records[0]);
        most.setKeyType(reader.readInt());
        most.setKeyData(ShapeCodec.readShape(reader));
        records[0] = most;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        KeyRecord non = TypeUtils.cast(data, KeyRecord.class);
        writer.writeInt(non.getKeyType());
        ShapeCodec.writeShape(writer, non.getKeyData());
    }
}
