/*
 * Uses the first operand, when it is a NumberObject, as the word spacing of the current state's
 * graphics parameters and writes the state back to the context. Any other first operand leaves the
 * state unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class LineWidthOperator implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public LineWidthOperator(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        // The operand's type is checked before the cast, so a non-number first operand is skipped
        // without an exception, but a null list is not guarded.
        if (operands.size() > 0 && TypeHelper.isInstance(operands.get_Item(0), NumberObject.class)) {
            final NumberObject number = TypeHelper.cast(operands.get_Item(0), NumberObject.class);
            final GraphicsState gs = this.context.getCurrentState();
            // Parameters are edited on a copy, and a second copy is what the state receives.
            final GraphicsParameters gp = gs.getMatrix().copy();
            gp.setWordSpacing(number.getFloat());
            gs.setMatrix(gp.copy());
            this.context.setCurrentState(gs);
        }
    }
}
