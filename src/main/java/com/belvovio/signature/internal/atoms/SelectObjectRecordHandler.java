/*
 * Reads and writes a record whose whole payload is one rectangle, held as the transform of a
 * TransformRecord3. matchAll and process both use RectangleIO, so the rectangle is written in the
 * same layout it was read.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord3;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class SelectObjectRecordHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext renderContext) {
        // records[0] is replaced with the new record so the caller receives it through the array.
        TransformRecord3 index = new TransformRecord3(records[0]);
        index.copyTransformTo(RectangleIO.readRectangle(reader));
        records[0] = index;
        return true;
    }


    @Override
    public void process(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        TransformRecord3 record = TypeUtils.cast(data, TransformRecord3.class);
        RectangleIO.writeRectangle(writer, record.getTransform());
    }
}
