/*
 * Handles a one-value record by turning its value into a paint through StructConverter.fromCode
 * and setting that paint on the render context.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.c.a.b.internal.records.Counter2;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class TextColorHandler implements RecordHandler {

    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        Counter2 rec = (Counter2)register;

        RenderContext2 ctx = stream.getRenderContext();
        // The conversion runs on every record, and whatever fromCode returns is what setPaint2
        // receives.
        ctx.setPaint2(StructConverter.fromCode(rec.getValue()));
    }

}
