/*
 * Sets the device's fill color from a ValueRecord. The record's value goes through
 * GraphicsConverter.fromArgb, and the resulting color is passed to setFillColor. Any other record
 * type throws ClassCastException at the cast before the device is touched.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ValueRecord;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushDescriptor implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        ValueRecord valueRecord = (ValueRecord) record;

        recorder.getDevice().setFillColor(GraphicsConverter.fromArgb(valueRecord.getValue()));

    }



}
