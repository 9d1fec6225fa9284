/*
 * Decodes and encodes a record whose body is only a transform. matchAll wraps the generic record
 * in records[0] as a ShapeRecord2, reads its style from the current stream position and puts the
 * typed record back into slot 0. process writes that same style, so a round trip keeps the body
 * bytes unchanged.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.TransformCodec;

public class BlobRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        ShapeRecord2 record = new ShapeRecord2(records[0]);
        record.setStyle(TransformCodec.readTransform(reader));
        // Callers read the typed record back from slot 0, which is why the array is overwritten.
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // The cast expects the ShapeRecord2 made by matchAll.
        TransformCodec.writeTransform(writer, TypeUtils.cast(record, ShapeRecord2.class).getStyle());
    }
}
