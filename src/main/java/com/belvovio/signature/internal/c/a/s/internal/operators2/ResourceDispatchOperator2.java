/*
 * Applies a color operand list according to the color space named by the current state's label.
 * When the label is Pattern, the last operand names a pattern in the top scope's subresource map.
 * A shading pattern replaces the layout and fill color with gradient results, and a tiling pattern
 * sets the fill color from a color list. Separately, if the top scope's resource map holds a color
 * space under the label, a delegate operator chosen by its type runs on the same operator and
 * operands.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.LineWidthSource;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.MatrixUtils;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.patterns.Pattern2;
import com.belvovio.signature.internal.c.a.s.internal.patterns.ShadingPattern;
import com.belvovio.signature.internal.c.a.s.internal.patterns.TilingPattern;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceNColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.PatternColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.SeparationColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.CalRGBColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceGrayColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceCmykColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceRGBColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.LabColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.PatternColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.shading.GradientBuilder;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ResourceDispatchOperator2 implements PdfOperator {

    private final GraphicsStateOwner contentWriter;
    /**
     * Shared stack of resource scopes; only the top entry is read here, and the stack is also
     * handed to the Separation delegate.
     */
    private final Stack<ResourceCache> resourceStack;
    private final LineWidthSource resources;

    public ResourceDispatchOperator2(GraphicsStateOwner contentWriter, Stack<ResourceCache> resourceStack, LineWidthSource resources) {
        this.contentWriter = contentWriter;
        this.resourceStack = resourceStack;
        this.resources = resources;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        GraphicsState state = contentWriter.getCurrentState();
        // The top scope is read once and used for both the pattern lookup and the color space
        // lookup below.
        ResourceCache resourceCache = resourceStack.peek();

        if ("Pattern".equals(state.getLabel())) {
            // Only the last operand is read as the pattern name; if it is not a name, the pattern
            // branch does nothing except write the state back.
            if (TypeHelper.isInstance(operands.get_Item((operands.size() - 1)), PdfName.class)) {
                String id = ((PdfName) operands.get_Item(operands.size() - 1)).getValue();
                // The entry is cast to Pattern2; a pattern of any other subtype leaves the fill
                // color unchanged.
                Pattern2 pattern = (Pattern2) resourceCache.getSubresourceMap().get_Item(id);

                if (TypeHelper.isInstance(pattern, ShadingPattern.class)) {
                    applyFont(state, TypeHelper.cast(pattern, ShadingPattern.class));
                } else if (TypeHelper.isInstance(pattern, TilingPattern.class)) {
                    state.setFillColor(GradientBuilder.buildColorList(TypeHelper.cast(pattern, TilingPattern.class)));
                }
            }
            this.contentWriter.setCurrentState(state);
        }

        // This check is not an else of the pattern branch, so a Pattern label that also appears in
        // the resource map runs both steps.
        if (resourceCache.getResourceMap() != null && resourceCache.getResourceMap().containsKey(state.getLabel())) {
            ColorSpace2 colorSpace = (ColorSpace2) resourceCache.getResourceMap().get_Item(state.getLabel());
            if (colorSpace != null) {
                PdfOperator operator2 = null;
                // PatternColorSpace2 is tested first and gets no delegate, as do DeviceRGB,
                // DeviceCMYK, DeviceN, Indexed and Lab spaces, which leaves the state as it is.
                if (TypeHelper.isInstance(colorSpace, PatternColorSpace2.class)) {
                } else if (TypeHelper.isInstance(colorSpace, PatternColorSpace.class)) {
                    operator2 = new StrokeColorOperator(this.contentWriter);
                } else if (TypeHelper.isInstance(colorSpace, DeviceGrayColorSpace.class)) {
                    // The gray delegate writes the fill color, not the stroke color.
                    operator2 = new GrayStrokeOperator(this.contentWriter);
                } else if (TypeHelper.isInstance(colorSpace, DeviceRGBColorSpace.class) || (TypeHelper.isInstance(colorSpace, DeviceCmykColorSpace.class))) {

                } else if (TypeHelper.isInstance(colorSpace, CalRGBColorSpace.class)) {
                    operator2 = new SetColorOperator2(this.contentWriter);
                } else if (TypeHelper.isInstance(colorSpace, SeparationColorSpace.class)) {
                    operator2 = new SetColorOperator4(this.contentWriter, resourceStack);
                } else if (TypeHelper.isInstance(colorSpace, DeviceNColorSpace.class) || TypeHelper.isInstance(colorSpace, IndexedColorSpace.class) || TypeHelper.isInstance(colorSpace, LabColorSpace.class)) {
                }
                // A delegate is built fresh on each call and sees the same operator and operand
                // list as this one.
                if (operator2 != null) {
                    operator2.execute(operator, operands);
                }
            }
        }
    }

    /**
     * Works on a copy of the layout combined with the page matrix; the gradient segment becomes
     * the new layout and the curve segment the fill color, both derived from that same combined
     * matrix rather than from each other.
     */
    private void applyFont(GraphicsState state, ShadingPattern pattern) {
        final Matrix2 currentPathCopy = state.getLayout().copy();
        currentPathCopy.transform(MatrixUtils.createPageMatrix(resources.getLineWidth()), 1);
        state.setLayout(GradientBuilder.buildGradientSegment(pattern, currentPathCopy));
        state.setFillColor(GradientBuilder.buildCurveSegment(pattern, currentPathCopy));
    }
}
