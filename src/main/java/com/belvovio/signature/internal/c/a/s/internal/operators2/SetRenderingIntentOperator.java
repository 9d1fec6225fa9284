/*
 * Converts the first operand to an integer, passes it to ShadingFactory.create, and stores the
 * returned object as the current state's shading before giving the state back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.slides.internal.shading.ShadingFactory;

public class SetRenderingIntentOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetRenderingIntentOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // A null or empty list leaves the shading unchanged. Only the first operand is read, and
        // it must be a NumberObject or the cast throws.
        if (operands != null && operands.size() >= 1) {
            GraphicsState gs = context.getCurrentState();

            gs.setShading(ShadingFactory.create(((NumberObject) operands.get_Item(0)).getInt()));

            context.setCurrentState(gs);
        }
    }
}
