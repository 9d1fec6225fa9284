/*
 * Re-derives the fill paint's colour space from the current one, which is treated as a
 * DeviceNColorSpace. The operands go through wrapFunctions, and the result's getComponentNames
 * value is set as the new colour space. The updated paint and state are then written back to the
 * owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceNColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.PdfObject;

public class ShowTextOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public ShowTextOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> operands) {
        GraphicsState gs = context.getCurrentState();
        ColorState color = gs.getFillPaint();
        ColorSpace2 colorSpace = color.getColorSpace();

        // When no colour space is set, nothing changes. Any non-null space that is not a
        // DeviceNColorSpace makes the cast throw.
        if (colorSpace != null) {
            DeviceNColorSpace deviceNColorSpace = (DeviceNColorSpace) colorSpace;
            deviceNColorSpace.getAlternateSpace();

            color.setColorSpace(deviceNColorSpace.wrapFunctions(operands).getComponentNames());

            gs.setFillPaint(color);
            context.setCurrentState(gs);
        }
    }
}
