/*
 * Sets the rise of the current state's graphics parameters from the first numeric operand, then
 * stores the state back on the context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class LineParameterOperator implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public LineParameterOperator(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public void execute(final Operator2 op, final List<PdfObject> operands) {
        // Null or empty operand lists are ignored, and operands after the first are never read.
        if (operands == null || operands.size() < 1) {
            return;
        }
        final NumberObject number = (NumberObject)operands.get_Item(0);
        final GraphicsState gs = this.context.getCurrentState();
        // The edit is made on a copy of the parameters, and the state then receives a further copy
        // rather than the object edited here.
        final GraphicsParameters gp = gs.getMatrix().copy();
        gp.setRise(number.getFloat());
        gs.setMatrix(gp.copy());
        this.context.setCurrentState(gs);
    }
}
