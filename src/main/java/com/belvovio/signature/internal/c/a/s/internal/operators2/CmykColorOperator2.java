/*
 * Reads four numeric operands as CMYK components and stores them on the current graphics state's
 * stroke paint under the device CMYK color space. It also converts the same components to RGB to
 * set the state's fill color. The state is read from the context, changed, and written back
 * through setCurrentState so later operators see the update.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceCmykColorSpace;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykColorOperator2 implements PdfOperator
{
    private final GraphicsStateOwner context;
    
    public CmykColorOperator2(final GraphicsStateOwner context) {
        this.context = context;
    }
    
    @Override
    public void execute(final Operator2 op, final List<PdfObject> operands) {
        // Any operand count other than four leaves the state untouched, and each of the four
        // operands must be a NumberObject or the cast throws.
        if (operands == null || operands.size() != 4) {
            return;
        }
        final DeviceCmykColorSpace space = DeviceCmykColorSpace.INSTANCE;
        final GraphicsState gs = this.context.getCurrentState();
        final ColorState colorState = gs.getStrokePaint();
        colorState.setColorSpace(space);
        final float[] components = new float[4];
        for (int i = 0; i < operands.size(); ++i) {
            components[i] = ((NumberObject)operands.get_Item(i)).getFloat();
        }
        colorState.setColorValues(components);
        final float[] colors = DeviceCmykColorSpace.INSTANCE.toRgb(components);
        // Each RGB component in 0..1 is scaled to 0..255 and rounded half to even, so 0.5 gives
        // 127.5, which rounds to 128.
        final int red = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(colors[0] * 255.0f)), 14);
        final int green = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(colors[1] * 255.0f)), 14);
        final int blue = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(colors[2] * 255.0f)), 14);
        // Alpha is the low eight bits of the transform matrix's alpha, so the existing
        // transparency is kept while only the color channels change.
        final ColorValue colorValue = ColorValue.of(gs.getTransformMatrix().getAlpha() & 0xFF, red, green, blue);
        gs.setFillColor(colorValue.toColor());
        gs.setStrokePaint(colorState);
        this.context.setCurrentState(gs);
    }
}
