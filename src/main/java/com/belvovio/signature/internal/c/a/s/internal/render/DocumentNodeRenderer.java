/*
 * Turns a SizedElement record into a text draw by passing its position and bounds to the drawText
 * method inherited from GraphicsStateHandler.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SizedElement;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class DocumentNodeRenderer extends GraphicsStateHandler {
    public DocumentNodeRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        // The cast throws ClassCastException if the header is not a SizedElement, so only such
        // records may be routed here.
        SizedElement element = (SizedElement)header;
        this.drawText(element.getPosition(), element.getBounds(), context);
    }
}
