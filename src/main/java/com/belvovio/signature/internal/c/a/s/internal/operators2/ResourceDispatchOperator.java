/*
 * Picks a concrete operator from the colour space that the top resource cache maps to the current
 * graphics state's label, then runs it with the same operator and operands. The top of the shared
 * resource stack is only peeked, never popped, so pushing and popping belong to the caller.
 * Nothing happens when the cache has no colour-space map, when the label is absent or maps to
 * null, or when the colour space matches none of the checked types.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.CalRGBColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceCmykColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceGrayColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceNColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceRGBColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.LabColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.PatternColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.PatternColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.SeparationColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;

public class ResourceDispatchOperator implements PdfOperator {

    private final GraphicsStateOwner context;
    private final Stack<ResourceCache> resourceStack;

    public ResourceDispatchOperator(GraphicsStateOwner context, Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        GraphicsState gs = context.getCurrentState();
        // A resource cache must already be on the stack, because this reads its top entry.
        ResourceCache resourceCache = resourceStack.peek();

        if (resourceCache.getColorSpaces() != null) {
            // The lookup key is the graphics state's label, so that label has to be set before
            // this operator runs for any match to occur.
            if (resourceCache.getColorSpaces().containsKey(gs.getLabel())) {
                ColorSpace2 colorSpace = (ColorSpace2) resourceCache.getColorSpaces().get_Item(gs.getLabel());

                // A label that is present but mapped to null ends the call without effect.
                if (colorSpace == null) {
                    return;
                }

                // This stays null when no branch matches, and the execution step below is then
                // skipped.
                PdfOperator operatorNew = null;

                // The checks run in order and the first match wins. For example, a
                // DeviceRGBColorSpace value builds an RgbColorOperator on the same context, which
                // then receives these operands.
                if (TypeHelper.isInstance(colorSpace, DeviceGrayColorSpace.class)) {
                    operatorNew = new GrayFillOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, DeviceRGBColorSpace.class)) {
                    operatorNew = new RgbColorOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, DeviceCmykColorSpace.class)) {
                    operatorNew = new CmykColorOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, PatternColorSpace.class)) {
                    operatorNew = new GrayOrRgbColorOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, CalRGBColorSpace.class)) {
                    operatorNew = new ColorComponentsOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, SeparationColorSpace.class)) {
					// Only this branch and the PatternColorSpace2 branch pass the resource stack
					// on to the new operator.
					operatorNew = new SetColorOperator3(context, this.resourceStack);
                } else if (TypeHelper.isInstance(colorSpace, DeviceNColorSpace.class)) {
                    operatorNew = new ShowTextOperator(context);
                } else if (TypeHelper.isInstance(colorSpace, PatternColorSpace2.class)) {
                    operatorNew = new SetFontOperator2(context, this.resourceStack);
                } else if (TypeHelper.isInstance(colorSpace, IndexedColorSpace.class)) {
                    // indexed color spaces get no operator
                }else if (TypeHelper.isInstance(colorSpace, LabColorSpace.class)) {
                    operatorNew = new SetStrokeColorOperator(context);
                }

                // A fresh operator is built on every call, and none is kept between calls.
                if (operatorNew != null) {
                    operatorNew.execute(operator, operands);
                }
            }
        }
    }
}
