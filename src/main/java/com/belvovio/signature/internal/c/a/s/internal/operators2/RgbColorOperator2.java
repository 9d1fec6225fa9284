/*
 * Turns the first three numeric operands, read as RGB in 0..1, into the current graphics state's
 * fill color and writes the state back. The alpha already held by the state's transform matrix is
 * kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class RgbColorOperator2 implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public RgbColorOperator2(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        // The operands are read by index with no count or null check, so callers must supply at
        // least three NumberObjects.
        final GraphicsState gs = this.context.getCurrentState();
        float nR = ((NumberObject)operands.get_Item(0)).getFloat() * 255.0f;
        float nG = ((NumberObject)operands.get_Item(1)).getFloat() * 255.0f;
        float nB = ((NumberObject)operands.get_Item(2)).getFloat() * 255.0f;
        // Each channel is scaled by 255 and rounded half to even, so 0.2 gives 51 and 0.5 gives
        // 127.5, which rounds to 128.
        final ColorValue colorValue = ColorValue.of(gs.getTransformMatrix().getAlpha() & 0xFF, TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(nR)), 14), TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(nG)), 14), TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(nB)), 14));
        gs.setFillColor(colorValue.toColor());
        this.context.setCurrentState(gs);
    }
}
