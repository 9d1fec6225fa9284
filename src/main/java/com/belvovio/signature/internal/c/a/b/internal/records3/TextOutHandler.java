/*
 * Handles a record by resolving a pen from the stream's object table and decoding a rectangle from
 * the record. It then calls the render context's fillImage with the pen, the rectangle and the
 * record's scale and rotation.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.RectangleDecoder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FlagRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.FloatPairRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class TextOutHandler implements RecordHandler {

    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        FloatPairRecord rec = (FloatPairRecord)register;

        // The pen index is masked to its low eight bits, so only object slots 0 to 255 are
        // reachable, and the object there must be a FlagRecord.
        Pen2 pen = PenConverter.convertPen((FlagRecord) stream.getObject((rec.getPenIndex() & 0xFF)));
        // The rectangle is decoded from the transform field with the same RectangleDecoder used by
        // the other handlers.
        RectangleF2 transform = RectangleDecoder.decodeRect(rec.getTransform());

        RenderContext2 renderContext = stream.getRenderContext();
        renderContext.fillImage(pen, transform, rec.getScale(), rec.getRotation());
	}

}
