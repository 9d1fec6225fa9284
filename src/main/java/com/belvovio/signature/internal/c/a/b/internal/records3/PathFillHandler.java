/*
 * Outlines a rectangle. A pen description is looked up in the stream's object table and converted
 * to a Pen2, the record's buffer is converted to a RectangleF2, and drawRect strokes it.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.geometry.RectangleConverter;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FlagRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.ColorHolderRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class PathFillHandler implements RecordHandler {
    public PathFillHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        ColorHolderRecord fpRecord = (ColorHolderRecord) register;
        // The object index is masked to 0 to 255, so 0x103 fetches entry 3. That entry must be a
        // FlagRecord or the cast throws before PenConverter runs.
        Pen2 pen = PenConverter.convertPen((FlagRecord) recordStream.getObject(fpRecord.getObjectIndex() & 255));
        RectangleF2 rect = RectangleConverter.convertRect(fpRecord.getBuffer());
        // Unlike the fill handlers, which pass a brush to drawText, this one strokes the outline
        // with a pen.
        recordStream.getDevice().drawRect(pen, rect);
    }
}
