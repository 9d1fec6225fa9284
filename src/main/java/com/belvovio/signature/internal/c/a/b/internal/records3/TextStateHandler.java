/*
 * Sets two device properties from a DecodeContext record: its level becomes the fill rule, and its
 * scale becomes the miter limit.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.records.DecodeContext;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class TextStateHandler implements RecordHandler {
    public TextStateHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        DecodeContext decodeContext = (DecodeContext) register;
        // Both values are read before either setter runs, and each is passed exactly as the record
        // holds it, with no range check or conversion.
        int level = decodeContext.getLevel();
        float scale = decodeContext.getScale();
        recordStream.getDevice().setFillRule(level);
        recordStream.getDevice().setMiterLimit(scale);
    }
}
