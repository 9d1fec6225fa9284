/*
 * Handles a record by casting it to ExtTextRecord and passing its graphics mode and text to the
 * drawText method inherited from ShapeDrawingHandler.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolyBezierHandler extends ShapeDrawingHandler {
    public PolyBezierHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        // Any other record type makes this cast throw ClassCastException.
        ExtTextRecord bezier = (ExtTextRecord) header;
        drawText(bezier.getGraphicsMode(), bezier.getText(), context);
    }
}
