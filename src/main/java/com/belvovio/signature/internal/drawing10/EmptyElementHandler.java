/*
 * Gives StateSyncOperator an empty drawState, so poly records that reach this handler add nothing
 * to the render context's container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord;
import com.belvovio.signature.internal.c.a.s.internal.operators.StateSyncOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class EmptyElementHandler extends StateSyncOperator {
    public EmptyElementHandler(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawState(PolyRecord record, RenderContext2 context) {
    }

}
