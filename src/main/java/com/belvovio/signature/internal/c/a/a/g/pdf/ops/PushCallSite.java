/*
 * Strokes a rectangle on the recorder's device. The record, cast to SizedRecord, selects a stored
 * brush by its flag byte, supplies the bounds and gives a width and height that are passed
 * alongside. The brush slot must hold a BrushRecord, because the lookup result is cast to that
 * type before PenConverter turns it into a pen.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.SizedRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.convert.PenConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.BrushRecord;

public class PushCallSite implements RecordHandler {
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        SizedRecord sizedRecord = (SizedRecord) record;

        // The 0xFF mask turns the signed flag byte into a slot number from 0 to 255, so a byte of
        // -1 selects slot 255.
        Pen2 convertPen = PenConverter.convertPen((BrushRecord) recorder.getBrush(0xFF & sizedRecord.getFlagByte()));

        FloatRectangle rectangle = RectConverter.toRect(sizedRecord.getBounds());

        recorder.getDevice().strokeBounds(convertPen, rectangle, sizedRecord.getWidth(), sizedRecord.getHeight());

    }



}
