/*
 * Runs applyBounds for a sized record while a new DrawingStyle stands in as the render context's
 * container. The caller's container is saved before the call and put back afterwards.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SizedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ContainerVisitor extends ShapeDrawingHandler {
    public ContainerVisitor(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 context) {
        SizedElement record = (SizedElement) r;

        ElementContainer path = (ElementContainer) context.getContainer();
        DrawingStyle shape = new DrawingStyle();

        context.setContainer(shape);
        this.applyBounds(record.getPosition(), record.getBounds(), context);
        context.setContainer(path);
    }
}
