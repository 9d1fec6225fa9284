/*
 * Takes the first numeric operand, widens it from float to double, stores it as the shadow
 * distance of the current graphics state, and returns the state to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetOpacityOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetOpacityOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> operands) {
        // A null or empty list changes nothing. Operands after the first are ignored, and the
        // first must be a NumberObject or the cast throws.
        if (operands != null && operands.size() >= 1) {
            NumberObject n = (NumberObject) operands.get_Item(0);

            GraphicsState gs = context.getCurrentState();

            gs.setShadowDistance((double) n.getFloat());

            context.setCurrentState(gs);
        }
    }
}
