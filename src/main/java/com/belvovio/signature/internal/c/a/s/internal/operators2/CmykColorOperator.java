/*
 * Handles a four-operand colour operator by switching the current fill paint to the device CMYK
 * colour space and storing the four components in it. It also converts those components to an
 * 8-bit RGB colour and sets that as the stroke colour. State flows through the shared
 * GraphicsStateOwner: the current state is fetched, changed and handed back.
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
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class CmykColorOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public CmykColorOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public void execute(Operator2 operator, List<PdfObject> operands) {
        // A null list or any count other than four leaves the state untouched. Each operand must
        // be a NumberObject or the cast throws.
        if (operands != null && operands.size() == 4) {
            GraphicsState gs = context.getCurrentState();
            ColorState color = gs.getFillPaint();

            color.setColorSpace(DeviceCmykColorSpace.INSTANCE);

            float[] components = new float[4];
            for (int i = 0; i < operands.size(); i++) {
                NumberObject n = (NumberObject) operands.get_Item(i);
                components[i] = n.getFloat();
            }

            // Each RGB channel is scaled by 255 and rounded half to even, so a channel of 0.5
            // gives 127.5, which rounds to 128.
            float[] rgb = DeviceCmykColorSpace.INSTANCE.toRgb(components);
            int r = TypeHelper.roundToInt(Double.valueOf(MathUtil.roundToEven(rgb[0] * 255.0F)), 14);
            int g = TypeHelper.roundToInt(Double.valueOf(MathUtil.roundToEven(rgb[1] * 255.0F)), 14);
            int b = TypeHelper.roundToInt(Double.valueOf(MathUtil.roundToEven(rgb[2] * 255.0F)), 14);

            // The alpha byte is the low 8 bits of the text matrix's alpha value. The stroke colour
            // is set before the components are stored on the fill paint.
            gs.setStrokeColor(ColorValue.create(gs.getTextMatrix().getAlpha() & 0xFF, r, g, b).toColor());
            color.setColorValues(components);

            gs.setFillPaint(color);

            // The changed state is handed back to the owner so that later operators read it.
            context.setCurrentState(gs);
        }
    }
}
