/*
 * Looks up a color space under the current state's label in the font map of the resource cache on
 * top of the shared stack, and treats it as a separation space. It converts the first operand
 * through that space and stores the results as the stroke paint's color values. When the result
 * has one or three values, they also set the fill color as gray or RGB. The state is written back
 * only when a space was found.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.SeparationColorSpace;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class SetColorOperator4 implements PdfOperator
{
    private final GraphicsStateOwner context;
    private final Stack<ResourceCache> resourceStack;
    
    public SetColorOperator4(final GraphicsStateOwner context, final Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }
    
    @Override
    public final void execute(final Operator2 op, final List<PdfObject> operands) {
        // Null or empty operand lists are ignored, and only the first operand is converted.
        if (operands == null || operands.size() < 1) {
            return;
        }
        final GraphicsState gs = this.context.getCurrentState();
        // peek reads the top entry without removing it, so whatever sits on top of the shared
        // stack at call time decides which map is searched, and the stack must not be empty.
        final ColorSpace2 space = (ColorSpace2)this.resourceStack.peek().getFontMap().get_Item(gs.getLabel());
        final ColorState fillPaint = gs.getStrokePaint();
        // With no space under the label, nothing changes and the state is not stored back.
        if (space != null) {
            // Any non-null space is cast to SeparationColorSpace, so a different ColorSpace2 type
            // throws here.
            final SeparationColorSpace colorSpace = (SeparationColorSpace)space;
            colorSpace.getBaseSpace();
            // The length of the converted list decides how the fill color is built below.
            final ObjectList ol = colorSpace.transformComponents(operands.get_Item(0));
            fillPaint.setColorValues(ol.toFloatArray());
            // A single value is used for all three channels, so 0.5 becomes the gray 128, 128, 128
            // after scaling by 255 and rounding half to even.
            if (ol.getCount() == 1) {
                final int comp = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((NumberObject)ol.getItem(0)).getFloat() * 255.0f)), 14);
                final ColorValue colorValue = ColorValue.of(gs.getTransformMatrix().getAlpha() & 0xFF, comp, comp, comp);
                gs.setFillColor(colorValue.toColor());
            }
            else if (ol.getCount() == 3) {
                // Three values become red, green and blue, each scaled and rounded the same way.
                // Any other count leaves the fill color unchanged, while the stroke paint still
                // receives the values.
                final int nRed = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((NumberObject)ol.getItem(0)).getFloat() * 255.0f)), 14);
                final int nGreen = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((NumberObject)ol.getItem(1)).getFloat() * 255.0f)), 14);
                final int nBlue = TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(((NumberObject)ol.getItem(2)).getFloat() * 255.0f)), 14);
                final ColorValue colorValue2 = ColorValue.of(gs.getTransformMatrix().getAlpha() & 0xFF, nRed, nGreen, nBlue);
                gs.setFillColor(colorValue2.toColor());
            }
            gs.setStrokePaint(fillPaint);
            this.context.setCurrentState(gs);
        }
    }
}
