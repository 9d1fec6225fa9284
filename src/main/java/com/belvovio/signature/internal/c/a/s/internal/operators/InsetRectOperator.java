/*
 * Takes a box record's rectangle and trims it when no pen is set. It then adds the rectangle to
 * the clip font while capturing, or passes it to drawInsetRect.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class InsetRectOperator
        extends VisitorHandler {
    protected InsetRectOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        BoxRecord b = (BoxRecord) r;
        Rectangle2 cr = b.getBox().getRectangle().copy();
        // without a pen the rectangle is shrunk by one unit in each dimension
        if (c.getPen() == null) {
            // For example, a 10 by 5 box becomes 9 by 4. Its position is left untouched.
            cr.setWidth(cr.getWidth() - 1);
            cr.setHeight(cr.getHeight() - 1);
        }
        if (c.isCapturing()) {
            c.getClipFont().addRectangle(cr.copy());
        } else {
            // drawInsetRect is called even when the pen is null, so the subclass must handle that
            // case.
            drawInsetRect(cr.copy(), c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawInsetRect(Rectangle2 bounds, RenderContext2 context);
}
