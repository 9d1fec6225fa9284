/*
 * Handles a one-operand gray operator: the gray level becomes equal red, green and blue channels,
 * the alpha comes from the current state's matrix, and the packed color is stored as the stroke
 * color before the state is written back to its owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Sets the stroke color from a single gray operand
 */
public class GrayFillOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public GrayFillOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        GraphicsState state = context.getCurrentState();
        // Scales the 0–1 gray operand to 0–255 with round-half-to-even before converting; for
        // example 0.5 gives 127.5, which rounds to 128, and 1 gives 255.
        int grayValue = TypeHelper.convert(MathUtil.roundToEven(255 * ((NumberObject) operands.get_Item(0)).getFloat()), 14);
        int rgb = ColorValue.fromRgb(state.getMatrix().getAlpha() & 255, grayValue, grayValue, grayValue).toValue();
        state.setStrokeColor(rgb);

        context.setCurrentState(state);
    }
}
