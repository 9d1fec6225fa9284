/*
 * Handles a point record by calling the render context's rotate with the record's X and Y and a
 * third argument of 1 or 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.records.Point2;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.emf.render.Metafile;

public class FillModeHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        Point2 rec = (Point2)register;

        // Bit 13 of the record decides the third argument: 1 when set, 0 when clear.
        boolean flag = rec.isBit13Set();
        stream.getRenderContext().rotate(rec.getX(), rec.getY(), flag ? 1 : 0);
    }
}
