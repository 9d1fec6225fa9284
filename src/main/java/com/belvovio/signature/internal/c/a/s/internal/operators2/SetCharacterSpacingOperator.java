/*
 * Reads the first operand as a number and stores it as the horizontal scaling in the current
 * graphics state's parameters. The parameters are copied, edited, copied again into the state, and
 * the state is handed back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetCharacterSpacingOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetCharacterSpacingOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // An empty list or a non-numeric first operand leaves the state unchanged. Operands after
        // the first are ignored.
        if (operands.size() > 0) {
            if (TypeHelper.isInstance(operands.get_Item(0), NumberObject.class)) {
                NumberObject n0 = TypeHelper.cast(operands.get_Item(0), NumberObject.class);
                GraphicsState gs = context.getCurrentState();
                GraphicsParameters parameters = gs.getMatrix().copy();
                parameters.setHorizontalScaling(n0.getFloat());
                gs.setMatrix(parameters.copy());
                context.setCurrentState(gs);
            }
        }
    }
}
