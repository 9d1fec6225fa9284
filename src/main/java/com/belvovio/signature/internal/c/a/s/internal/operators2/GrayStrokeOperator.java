/*
 * Handles a one-operand gray operator for the fill color: the gray level becomes equal red, green
 * and blue channels with alpha from the state's transform matrix, and the state is written back
 * afterwards. ResourceDispatchOperator2 also runs it as the delegate when the active color space
 * is DeviceGray.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Sets the fill color from a single gray operand
 */
public class GrayStrokeOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    public GrayStrokeOperator(GraphicsStateOwner context) {
        this.context = context;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // A missing or empty operand list leaves the state untouched instead of failing on the
        // first operand.
        if (operands == null || operands.size() < 1) {
            return;
        }

        GraphicsState state = context.getCurrentState();
        int grayValue = TypeHelper.convert(MathUtil.roundToEven(255 * ((NumberObject) operands.get_Item(0)).getFloat()), 14);
        int rgb = ColorValue.fromRgb(state.getTransformMatrix().getAlpha() & 255, grayValue, grayValue, grayValue).toValue();
        state.setFillColor(rgb);

        context.setCurrentState(state);
    }
}
