/*
 * Reads and writes a record whose payload is a single rectangle, through RectangleIO. read builds
 * a TransformRecord from place[0], hands it the rectangle through copyTransformTo, puts it back
 * into the slot and returns true. process writes the record's transform rectangle.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.core.formats.metafile.records3.TransformRecord;

public class FlagRecordHandler extends ResultHandler {
   
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        TransformRecord record = new TransformRecord(place[0]);
        // Nothing else is read, so the rectangle makes up the whole payload.
        record.copyTransformTo(RectangleIO.readRectangle(reader));
        place[0] = record;
        return true;
    }
   
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        TransformRecord countRecord = TypeUtils.cast(record, TransformRecord.class);
        RectangleIO.writeRectangle(writer, countRecord.getTransform());
    }
}
