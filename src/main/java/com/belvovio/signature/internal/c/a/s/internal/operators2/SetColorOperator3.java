/*
 * Sets a colour from a single tint operand through a separation colour space. The colour space is
 * looked up in the top resource cache's getFontMap under the current state's label and converted
 * with transformComponents. The resulting components are stored on the fill ColorState, and a
 * result of one or three components also produces an ARGB stroke paint. The updated state is then
 * written back to the GraphicsStateOwner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.SeparationColorSpace;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;

public class SetColorOperator3 implements PdfOperator {

    private final GraphicsStateOwner context;

    /**
     * Only the top entry, read with peek, is consulted, so a cache must be pushed before execute
     * runs.
     */
    private final Stack<ResourceCache> resourceStack;

    public SetColorOperator3(GraphicsStateOwner context, Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }

    @Override
    public void execute(final Operator2 operator, List<PdfObject> arguments) {
        if (arguments == null || arguments.size() < 1) {
            return;
        }
        GraphicsState state = this.context.getCurrentState();

        ColorSpace2 resource = (ColorSpace2) this.resourceStack.peek().getFontMap().get_Item(state.getLabel());
        ColorState fillAndStrokePattern = state.getFillPaint();
        // If no colour space exists under the label, nothing changes and the fill paint fetched
        // above is left as it was.
        if (resource == null) {
            return;
        }
        // A resource that is found but is not a SeparationColorSpace makes this cast throw
        // ClassCastException.
        SeparationColorSpace csSeparation = (SeparationColorSpace) resource;
        PdfObject tint = arguments.get_Item(0);
        csSeparation.getBaseSpace();
        ObjectList result = csSeparation.transformComponents(tint);

        fillAndStrokePattern.setColorValues(result.toFloatArray());

        // Components are scaled by 255 and rounded, so 0.2 becomes 51 and 1.0 becomes 255. The
        // alpha is the low byte of the text matrix's getAlpha.
        if (result.getCount() == 1) {
            // gray
            int g = TypeHelper.toInt(Double.valueOf(MathUtil.round(((NumberObject) result.getItem(0)).getFloat() * 255.0f)), 14);
            state.setStrokePaint(ColorValue.fromArgb(state.getTextMatrix().getAlpha() & 0xFF, g, g, g).toColorState());
        }
        else if (result.getCount() == 3) {
            // RGB
            int r = TypeHelper.toInt(Double.valueOf(MathUtil.round(((NumberObject) result.getItem(0)).getFloat() * 255.0f)), 14);
            int g = TypeHelper.toInt(Double.valueOf(MathUtil.round(((NumberObject) result.getItem(1)).getFloat() * 255.0f)), 14);
            int b = TypeHelper.toInt(Double.valueOf(MathUtil.round(((NumberObject) result.getItem(2)).getFloat() * 255.0f)), 14);
            state.setStrokePaint(ColorValue.fromArgb(state.getTextMatrix().getAlpha() & 0xFF, r, g, b).toColorState());
        }

        // Component counts other than one or three leave the stroke paint unchanged, but the fill
        // values set above still apply.
        state.setFillPaint(fillAndStrokePattern);
        this.context.setCurrentState(state);
    }
}
