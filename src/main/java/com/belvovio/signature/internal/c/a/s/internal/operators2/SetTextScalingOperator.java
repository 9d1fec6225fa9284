/*
 * Updates one value in the current state's GraphicsParameters. It works on the result of
 * getMatrix().copy() rather than on getMatrix() itself, stores a further copy() through setMatrix,
 * and then writes the state back.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Sets the scaling to the operand, a percentage, divided by 100.
 */
public class SetTextScalingOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public SetTextScalingOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(final Operator2 operator, List<PdfObject> arguments) {
        // Skips silently when the list is null, is empty, or starts with a non-number, so the cast
        // below cannot fail.
        if (arguments != null && arguments.size() > 0 && TypeHelper
                .isInstance(arguments.get_Item(0), NumberObject.class)) {
            NumberObject value = TypeHelper.castTo(arguments.get_Item(0), NumberObject.class);
            GraphicsState state = this.context.getCurrentState();
            GraphicsParameters newMatrix = state.getMatrix().copy();
            // The divided value goes through setLineWidth, so an operand of 150 gives 1.5 and 100
            // gives 1.0.
            newMatrix.setLineWidth(value.getFloat() / 100.0f);
            state.setMatrix(newMatrix.copy());
            this.context.setCurrentState(state);
        }
    }
}
