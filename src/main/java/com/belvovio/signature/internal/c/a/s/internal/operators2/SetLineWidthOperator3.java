/*
 * Reads one number operand, stores it on the current graphics state through setFlatness, and
 * writes the state back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class SetLineWidthOperator3 implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetLineWidthOperator3(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public void execute(final Operator2 operator, List<PdfObject> arguments) {
        // A null or empty list changes nothing. Extra operands are ignored, and a first operand
        // that is not a number fails the cast.
        if (arguments == null || arguments.size() < 1) {
            return;
        }

        NumberObject thicknessObj = ((NumberObject) arguments.get_Item(0));
        GraphicsState state = this.context.getCurrentState();
        // The value is stored unscaled, so an operand of 2 stays 2.
        state.setFlatness(thicknessObj.getFloat());
        this.context.setCurrentState(state);
    }
}
