/*
 * Copies up to three numeric operands into the fill paint's color values on the current graphics
 * state and writes the state back to the context. The paint's color space is left as it was.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;

public class ColorComponentsOperator implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public ColorComponentsOperator(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public void execute(final Operator2 op, final List<PdfObject> operands) {
        // More than three operands are ignored entirely, while an empty list is accepted and
        // stores all zeros.
        if (operands == null || operands.size() > 3) {
            return;
        }
        final GraphicsState gs = this.context.getCurrentState();
        final ColorState colorState = gs.getFillPaint();
        // Slots without an operand stay 0, so a single operand 0.4 yields {0.4, 0, 0}.
        final float[] components = new float[3];
        for (int i = 0; i < operands.size(); ++i) {
            components[i] = ((NumberObject)operands.get_Item(i)).getFloat();
        }
        colorState.setColorValues(components);
        gs.setFillPaint(colorState);
        this.context.setCurrentState(gs);
    }
}
