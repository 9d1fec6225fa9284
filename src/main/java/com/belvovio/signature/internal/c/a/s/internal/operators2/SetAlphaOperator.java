/*
 * Stores the first numeric operand as the current graphics state's miter limit, ignoring null or
 * empty operand lists.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetAlphaOperator implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public SetAlphaOperator(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        if (operands == null || operands.size() < 1) {
            return;
        }
        final NumberObject number = (NumberObject)operands.get_Item(0);
        final GraphicsState gs = this.context.getCurrentState();
        // The returned state is edited in place, and no setCurrentState call follows.
        gs.setMiterLimit(number.getFloat());
    }
}
