/*
 * Handles a text record by casting it to ExtTextRecord and passing its graphics mode and text to
 * applyObject. The actual drawing comes from GraphicsStateHandler.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class RectangleHandler extends GraphicsStateHandler {
    public RectangleHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * The cast only works for ExtTextRecord instances. Any other RecordHeader throws a
     * ClassCastException.
     */
    @Override
    public void process(RecordHeader record, RenderContext context) {
        ExtTextRecord extTextRecord = (ExtTextRecord) record;
        applyObject(extTextRecord.getGraphicsMode(), extTextRecord.getText(), context);
    }
}
