/*
 * Ignores both the operator and its operands and hands the work to
 * GraphicsStateOwner.restoreState, so a null operand list is acceptable.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.PdfObject;

public class ResetStateOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public ResetStateOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(final Operator2 operator, List<PdfObject> arguments) {
        // No check is made here, so the owner decides what happens when there is nothing to
        // restore.
        this.context.restoreState();
    }
}
