/*
 * Reads the first operand as an integer, writes it to the render mode of the current state's
 * parameters, and hands the state back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetLineWidthOperator2 implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetLineWidthOperator2(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> operands) {
        // A null or empty list leaves the state unchanged. Only the first operand is used, and it
        // must be a NumberObject.
        if (operands != null && operands.size() >= 1) {
            NumberObject n = (NumberObject) operands.get_Item(0);

            GraphicsState gs = context.getCurrentState();

            // The parameters are edited on a copy and a further copy is stored, the same pattern
            // the other parameter operators here follow.
            GraphicsParameters parameters = gs.getMatrix().copy();
            parameters.setRenderMode(n.getInt());
            gs.setMatrix(parameters.copy());

            context.setCurrentState(gs);
        }
    }
}
