/*
 * Turns a BoundsRecord into a call to the recorder's applyBounds. The start point and the end
 * point are each converted to a FloatRectangle by RectConverter and passed in that order, with the
 * record's flags before them and its kind, cast to int, after them. The recorder itself receives
 * the call, not its device, and a record of another type throws ClassCastException before either
 * conversion runs.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.BoundsRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;

public class PushRange  implements RecordHandler{
    @Override

    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {

        BoundsRecord boundsRecord = (BoundsRecord) record;

        FloatRectangle range1 = RectConverter.toRect(boundsRecord.getStartPoint());

        FloatRectangle range2 = RectConverter.toRect(boundsRecord.getEndPoint());

        int num =  (int)boundsRecord.getKind();

        recorder.applyBounds(boundsRecord.getFlags5(), range1, range2, num);

    }



}
