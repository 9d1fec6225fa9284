/*
 * Moves the device's source location. The record, cast to SizeRecord, supplies its width and
 * height, which become the X and Y of a new PointI passed to setSourceLocation. A record with
 * width 5 and height 7 therefore sets the location to (5, 7).
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizeRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushIntPair implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        SizeRecord sizeRecord = (SizeRecord) record;

        recorder.getDevice().setSourceLocation(new PointI(sizeRecord.getWidth(), sizeRecord.getHeight()));

    }



}
