/*
 * Handles a rectangle record: it decodes a rectangle from the record's buffer and adds it to the
 * render context together with a mode byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.RectangleDecoder;
import com.belvovio.signature.internal.c.a.b.internal.records.ColorValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class ClipRectHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        ColorValueRecord rec = (ColorValueRecord)register;

        // The rectangle comes from the raw buffer through RectangleDecoder, so the buffer layout
        // must match what decodeRect expects.
        RectangleF2 rect = RectangleDecoder.decodeRect(rec.getBuffer());
        // Only the low eight bits of the nibble field are kept, giving a mode from 0 to 255.
        int mode = rec.getNibble() & 0xFF;

        stream.getRenderContext().addRect(rect, mode);
	}

}
