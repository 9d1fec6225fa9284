/*
 * Handles a multi-rectangle record: it resolves a pen from the stream's object table and draws
 * every rectangle decoded from the record's extra data with that pen through drawPoints.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.RectangleDecoder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FlagRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.IndexedFlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PolyPolylineHandler implements RecordHandler {

    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        IndexedFlagsRecord rec = (IndexedFlagsRecord)register;

        // The pen index is masked to its low eight bits, so only object slots 0 to 255 are
        // reachable. The object there must be a FlagRecord or the cast fails.
        Pen2 pen = PenConverter.convertPen((FlagRecord) stream.getObject((rec.getPenIndex() & 0xFF)));
        // All rectangles come from one decodeRects call, so the extra data must hold them in the
        // layout that RectangleDecoder expects.
        RectangleF2[] points = RectangleDecoder.decodeRects(rec.getExtra());

        RenderContext2 renderContext = stream.getRenderContext();
        renderContext.drawPoints(pen, points);
    }

}
