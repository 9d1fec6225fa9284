/*
 * Stores the last operand, when it is numeric, as the leading in the current state's parameters,
 * then hands the state back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetWordSpacingOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetWordSpacingOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        if (operands != null && operands.size() > 0) {
            // The last operand is used, not the first; with operands 3 14.5 the leading becomes
            // 14.5. A non-numeric last operand leaves the state unchanged.
            PdfObject o = operands.get_Item(operands.size() - 1);
            if (TypeHelper.isInstance(o, NumberObject.class)) {
                NumberObject n = TypeHelper.cast(o, NumberObject.class);

                GraphicsState gs = context.getCurrentState();
                GraphicsParameters parameters = gs.getMatrix().copy();
                parameters.setLeading(n.getFloat());
                gs.setMatrix(parameters.copy());
                context.setCurrentState(gs);
            }
        }
    }
}
