/*
 * Turns a shape's properties into a scaled layout and renders its elements. It then adjusts the
 * transforms of the rendered children so they match the scale of any enclosing groups. Sizes and
 * scale factors travel as two floats packed into one long: the first is read with
 * Float.intBitsToFloat((int)n) and the second with BitConverter2.unpackY. computeSize, which
 * createShape calls, is the only place that sets the scaled flag that getOffset depends on.
 * Subclasses supply textStyle and effect, which drive table drawables and shadows, and they may
 * override renderChild.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BorderOwner2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientShader;
import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.ShapeSource;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ShapeRenderer3
{
    /**
     * Only computeSize sets this, and only to true: when the group scale differs from 1 on either
     * axis and nesting is allowed.
     */
    private boolean scaled;
    private AbstractShapeProperties context;
    protected BorderSet5 textStyle;
    protected GeometryParams effect;
    
    public ShapeRenderer3(final AbstractShapeProperties context) {
        this.context = context;
    }
    
    /**
     * Computing the size first also sets scaled as a side effect.
     */
    protected final ScaledPageLayout createShape(final ShapeContext shapeContext) {
        return this.createShapeWithSize(this.computeSize(), shapeContext, this.context.getFillPaint().getProperties());
    }
    
    /**
     * The width comes from the low 32 bits of n and the height from unpackY. The renderer gets the
     * stroke bounds, center, metrics and hidden flag before the layout is built.
     */
    protected final ScaledPageLayout createShapeWithSize(final long n, final ShapeContext shapeContext, final ValueResolver valueResolver) {
        final ShapeContext2 renderer = this.createRenderer(shapeContext.getOwner());
        renderer.setColorMap(this.context.getStroke().getBounds());
        renderer.setAngle(shapeContext.getMetricWidth());
        renderer.setOffset(this.context.getStroke().getCenter());
        renderer.setScaleX(shapeContext.getMetricHeight());
        renderer.setScaleY(shapeContext.getMetricDepth());
        renderer.setHidden(this.context.getShapeBase().isHidden());
        return new ScaledPageLayout(Float.intBitsToFloat((int)n), BitConverter2.unpackY(n), this.context.getOutline(), this.context.getFill(), renderer, valueResolver);
    }
    
    private ShapeContext2 createRenderer(final DocumentContext2 documentContext2) {
        TextFormatSet textFormatSet;
        // With no fill details, an empty TextFormatSet is used, so ShapeContext2 never receives
        // null.
        if ((textFormatSet = this.context.getFillDetails()) == null) {
            textFormatSet = new TextFormatSet();
        }
        return new ShapeContext2(this.context, documentContext2, textFormatSet);
    }
    
    protected final EmptyRenderResult renderShape(final ElementContainer2 elementContainer2, final ScaledPageLayout scaledPageLayout) throws Exception {
        // The shapes are built from the container first, and a shadow from effect is then added to
        // the result when one is configured.
        return this.applyEffect(scaledPageLayout, ElementLayoutProcessor.buildShapes(elementContainer2, scaledPageLayout));
    }
    
    protected final long computeSize() {
        final GraphicsState stroke = this.context.getStroke();
        final DmlShape2 castTo = ObjectUtil.castTo(this.context, DmlShape2.class);
        // The group extent replaces the stroke size only when all five conditions hold: the shape
        // is top level, it is a DmlShape2, it does not fit to text, its autofit type is not 2, and
        // it has a group.
        final boolean b = this.context.getShapeBase().isTopLevel() && castTo != null && !this.context.getFitShapeToText() && castTo.getBodyProperties().getAutoFitType() != 2 && this.context.getShapeBase().getGroup() != null;
        double n = b ? ObjectUtil.toDouble(this.context.getShapeBase().getExtent().getCx()) : stroke.getWidth();
        double n2 = b ? ObjectUtil.toDouble(this.context.getShapeBase().getExtent().getCy()) : stroke.getHeight();
        final long computeGroupScale = computeGroupScale(this.context.getShapeBase());
        // For example, with a group scale of 2 by 0.5 and nesting allowed, a size of 100 by 40
        // becomes 200 by 20 and scaled is set. A scale of 1 on both axes leaves the size
        // unchanged.
        if ((!MathUtils.isEqual(Float.intBitsToFloat((int)computeGroupScale), 1.0f) || !MathUtils.isEqual(BitConverter2.unpackY(computeGroupScale), 1.0f)) && this.context.allowsNesting()) {
            this.scaled = true;
            n *= Float.intBitsToFloat((int)computeGroupScale);
            n2 *= BitConverter2.unpackY(computeGroupScale);
        }
        return BitConverter2.pack((float)n, (float)n2);
    }
    
    protected final void applyTransform(final GraphicsStateStack graphicsStateStack, final EmptyRenderResult emptyRenderResult) throws Exception {
        // Bounds are measured once with the inverse group scale. Each non-null child is then
        // adjusted, and the second transform of the measured pair is stored on the result at the
        // end.
        final long offset = this.getOffset();
        final NodePair measureBounds = graphicsStateStack.measureBounds(Float.intBitsToFloat((int)offset), BitConverter2.unpackY(offset), true);
        for (int i = 0; i < emptyRenderResult.getCount(); ++i) {
            final RenderResult result = emptyRenderResult.getResult(i);
            if (result != null) {
                // A shape item has its clip and paint transformed; any other result goes to
                // renderChild, which does nothing unless overridden.
                final ShapeItem2 castTo = ObjectUtil.castTo(result, ShapeItem2.class);
                if (castTo != null) {
                    this.applyChildren(castTo, graphicsStateStack);
                }
                else {
                    this.renderChild(result, graphicsStateStack);
                }
            }
        }
        emptyRenderResult.setTransform(measureBounds.getSecond());
    }
    
    protected final void applyTransformFlagged(final GraphicsStateStack graphicsStateStack, final EmptyRenderResult emptyRenderResult, final boolean b) {
        final long offset = this.getOffset();
        // The current scale and X offset are saved so they can be restored after measuring. When b
        // is false, the measurement runs with a zero X offset and unit scale.
        final double savedScaleX = graphicsStateStack.currentState().getSavedScaleX();
        final double savedScaleY = graphicsStateStack.currentState().getSavedScaleY();
        final double savedOffsetX = graphicsStateStack.currentState().getSavedOffsetX();
        if (!b) {
            graphicsStateStack.currentState().setOffsetX(0.0);
            graphicsStateStack.currentState().setScaleX(1.0);
            graphicsStateStack.currentState().setScaleY(1.0);
        }
        else {
            graphicsStateStack.currentState().setScaleX(savedScaleY);
            graphicsStateStack.currentState().setScaleY(savedScaleY);
        }
        final NodePair measureBounds = graphicsStateStack.measureBounds(Float.intBitsToFloat((int)offset), BitConverter2.unpackY(offset), true);
        if (!b) {
            graphicsStateStack.currentState().setOffsetX(savedOffsetX);
        }
        graphicsStateStack.currentState().setScaleX(savedScaleX);
        graphicsStateStack.currentState().setScaleY(savedScaleY);
        // The first transform of the measured pair either becomes the result's transform or is
        // combined into the one already there.
        if (emptyRenderResult.getTransform() == null) {
            emptyRenderResult.setTransform(measureBounds.getFirst());
        }
        else {
            emptyRenderResult.getTransform().combine(measureBounds.getFirst(), 0);
        }
    }
    
    protected final ShapeProperties8 createDrawable(final AbstractShapeProperties abstractShapeProperties, final EmptyRenderResult emptyRenderResult, final ScaledPageLayout scaledPageLayout) throws Exception {
        // The size starts as the measured bounds of the rendered result.
        final RectF measure = new BoundsCalculator().measure((RenderResult)emptyRenderResult);
        long packSize = measure.packSize();
        boolean b = false;
        // For shape kind 2 whose first child is a result with content, the frame size replaces the
        // measured size and the drawable is marked to wrap text.
        if (abstractShapeProperties.getShapeKind() == 2 && emptyRenderResult.getCount() > 0) {
            final EmptyRenderResult castTo = ObjectUtil.castTo(emptyRenderResult.getResult(0), EmptyRenderResult.class);
            if (castTo != null && castTo.hasContent()) {
                packSize = BitConverter2.pack(abstractShapeProperties.getFrameWidth(), abstractShapeProperties.getFrameHeight());
                b = true;
            }
        }
        final ShapeProperties8 drawableIfSupported = this.createDrawableIfSupported(abstractShapeProperties, packSize, this.textStyle, this.effect, scaledPageLayout);
        if (drawableIfSupported != null) {
            drawableIfSupported.setWrapText(b);
        }
        return drawableIfSupported;
    }
    
    protected final ShapeProperties8 createDrawableIfSupported(final AbstractShapeProperties abstractShapeProperties, final long n, final BorderSet5 borderSet5, final GeometryParams geometryParams, final ScaledPageLayout scaledPageLayout) throws Exception {
        // Returns null when TableUtil does not support this style and effect, so callers must
        // handle a missing drawable.
        if (TableUtil.isSupported(borderSet5, this.effect)) {
            return TableUtil.createShape(abstractShapeProperties, n, borderSet5, geometryParams, ShapeTypeMapper.fromType(borderSet5.getFormat().getKind()), scaledPageLayout);
        }
        return null;
    }
    
    private EmptyRenderResult applyEffect(final ScaledPageLayout scaledPageLayout, final EmptyRenderResult emptyRenderResult) throws Exception {
        // A shadow is added only when an effect with a nonzero Y scale exists. Its color falls
        // back to Color2.defaultColor when no start shadow is set, and the Y scale becomes the
        // stroke width.
        if (this.effect != null && this.effect.getScaleY() != 0.0) {
            final ShapeContext2 canvas = scaledPageLayout.getCanvas();
            Color2 defaultColor = Color2.defaultColor;
            if (this.effect.getStartShadow() != null) {
                defaultColor = this.effect.getStartShadow().resolve(canvas.getThemeProvider(), canvas.getParentBlock());
            }
            return ShadowRenderer.applyShadow(emptyRenderResult, new StrokeStyle(defaultColor, (float)this.effect.getScaleY()), canvas.getColorMap());
        }
        return emptyRenderResult;
    }
    
    private long getOffset() {
        // Without scaling or nesting, and also when the parent is not a ShapeBase, the factor is 1
        // by 1. Otherwise the inverse group scale is returned, reversing the enlargement that
        // computeSize applied.
        if (this.scaled && this.context.allowsNesting()) {
            final ShapeBase castTo;
            if ((castTo = ObjectUtil.castTo(this.context.getParentElement(), ShapeBase.class)) == null) {
                return BitConverter2.pack(1.0f, 1.0f);
            }
            return computeInverseScale(this.context.getShapeBase());
        }
        return BitConverter2.pack(1.0f, 1.0f);
    }
    
    private void applyChildren(final ShapeItem2 shapeItem2, final GraphicsStateStack graphicsStateStack) {
        this.applyHandler(shapeItem2.getHandler(), graphicsStateStack);
        this.applyPaint(shapeItem2.getPaint(), graphicsStateStack);
    }
    
    /**
     * The clip path is applied with bounds measured under the inverse group scale.
     */
    protected final void applyHandler(final ClipPathRef clipPathRef, final GraphicsStateStack graphicsStateStack) {
        clipPathRef.apply(this.getBounds(graphicsStateStack, true));
    }
    
    protected final Transform3 getBounds(final GraphicsStateStack graphicsStateStack, final boolean b) {
        final long offset = this.getOffset();
        return graphicsStateStack.measureBounds(Float.intBitsToFloat((int)offset), BitConverter2.unpackY(offset), b).getFirst();
    }
    
    static long computeInverseScale(final ShapeBase shapeBase) {
        final long computeGroupScale = computeGroupScale(shapeBase);
        // Each axis is inverted on its own, and a zero factor maps to 1 instead of causing a
        // division by zero. For example, 4 by 0 gives 0.25 by 1.
        return BitConverter2.pack(MathUtils.isZero(Float.intBitsToFloat((int)computeGroupScale)) ? 1.0f : (1.0f / Float.intBitsToFloat((int)computeGroupScale)), MathUtils.isZero(BitConverter2.unpackY(computeGroupScale)) ? 1.0f : (1.0f / BitConverter2.unpackY(computeGroupScale)));
    }
    
    /**
     * Walks up through every enclosing GroupShape and multiplies in each group's stroke scale. n
     * records whether an odd number of quarter turns has been seen so far; while it is set, each
     * group's X and Y scales are applied swapped. For example, a shape whose rotation counts as a
     * quarter turn, inside one group scaled 2 by 3, yields 3 by 2.
     */
    static long computeGroupScale(final ShapeBase shapeBase) {
        ShapeBase base = shapeBase;
        GroupShape groupShape;
        float n2 = 1.0f;
        float n3 = 1.0f;
        int n = 0;
        for (groupShape = ObjectUtil.castTo(shapeBase.getParentNode(), GroupShape.class); groupShape != null; groupShape = ObjectUtil.castTo(groupShape.getParentNode(), GroupShape.class)) {
            // a quarter turn swaps the horizontal and vertical scale
            if (ShapeTransform2.isQuarterTurn(adjustForFlip((float)base.getRotation(), base.getFlipOrientation()))) {
                n = (n == 0) ? 1 : 0;
            }
            if (n != 0) {
                n2 *= groupShape.getGroup().getStroke().getScaleY();
                n3 *= groupShape.getGroup().getStroke().getScaleX();
            }
            else {
                n2 *= groupShape.getGroup().getStroke().getScaleX();
                n3 *= groupShape.getGroup().getStroke().getScaleY();
            }
            base = groupShape;
        }
        return BitConverter2.pack(n2, n3);
    }
    
    private static float adjustForFlip(float n, final int n2) {
        // Flip orientations 1 and 2 negate the rotation before the quarter-turn test.
        if (n2 == 1 || n2 == 2) {
            n = -n;
        }
        return n;
    }
    
    private static Transform3 getNormalizedMatrix(final AbstractShapeProperties abstractShapeProperties) {
        final Transform3 groupMatrix;
        // An identity matrix is returned as it is. Otherwise the matrix is translated so the
        // transformed stroke center ends up at the packed center minus the stroke offset.
        if ((groupMatrix = getGroupMatrix(abstractShapeProperties)).isIdentity()) {
            return groupMatrix;
        }
        final GraphicsState stroke = abstractShapeProperties.getStroke();
        final long center = groupMatrix.transform(stroke.getCenter());
        groupMatrix.translate(-(Float.intBitsToFloat((int)center) - Float.intBitsToFloat((int)stroke.getPackedCenter()) + (float)stroke.getOffsetX()), -(FloatBits.unpackY(center) - FloatBits.unpackY(stroke.getPackedCenter()) + (float)stroke.getOffsetY()), 1);
        return groupMatrix;
    }
    
    private static Transform3 getGroupMatrix(final NestableShape nestableShape) {
        final GroupShape castTo;
        // A shape whose parent is not a GroupShape gets a new default Transform3; otherwise the
        // group's stroke scale is used.
        if ((castTo = ObjectUtil.castTo(nestableShape.getParentElement(), GroupShape.class)) == null) {
            return new Transform3();
        }
        final GraphicsState stroke = castTo.getGroup().getStroke();
        final Transform3 safeScale;
        (safeScale = new Transform3()).scale(stroke.getScaleX(), stroke.getScaleY(), 0);
        // When the group's own parent node has type 17, the matrix of the enclosing chain is
        // combined in recursively.
        if (castTo.getParentNode() != null && castTo.getParentNode().getNodeType() == 17) {
            safeScale.combine(getGroupMatrix(castTo.getGroup()), 1);
        }
        return safeScale;
    }
    
    private void applyPaint(final Drawable drawable, final GraphicsStateStack graphicsStateStack) {
        if (drawable == null) {
            return;
        }
        final Transform3 transform3;
        // Kind 5 uses the bounds measured under the inverse group scale, and every other kind uses
        // the normalized group matrix. An empty transform leaves the drawable unchanged.
        if (Transform3.isEmpty(transform3 = ((drawable.getKind() == 5) ? this.getBounds(graphicsStateStack, false) : getNormalizedMatrix(this.context)))) {
            return;
        }
        switch (drawable.getKind()) {
            case 2: {
                final ShapeSource shapeSource = (ShapeSource)drawable;
                // Only a ShapeSource in mode 4 has its transform updated.
                if (shapeSource.getMode() == 4) {
                    ((ShapeSource)drawable).getTransform().combine(transform3, 1);
                    break;
                }
                break;
            }
            case 3: {
                final LinearShader linearShader = (LinearShader)drawable;
                // When the fill rotation is neither 0 nor 180 degrees, the transform is combined
                // in. At 0 or 180 degrees, the shader's transform is rebuilt from its width
                // transform instead.
                if (!MathUtils.isZeroAngle(this.context.getFill().getRotation()) && !MathUtils.isAngle(180.0, this.context.getFill().getRotation())) {
                    linearShader.getTransform().combine(transform3, 1);
                    break;
                }
                linearShader.setTransform(ObjectUtil.transform(linearShader.getWidthTransform(), transform3));
                break;
            }
            case 4: {
                ((GradientShader)drawable).getTransform().combine(transform3, 1);
                break;
            }
            case 5: {
                final BorderOwner2 borderOwner2 = (BorderOwner2)drawable;
                // The paint owner and the stored offset point are moved by the same transform, so
                // they stay aligned.
                borderOwner2.getPaintOwner().apply(transform3);
                borderOwner2.setOffset(transform3.transform(borderOwner2.getOffset()));
                break;
            }
        }
    }
    
    /**
     * Hook for results that are not shape items; the base version does nothing.
     */
    protected void renderChild(final RenderResult renderResult, final GraphicsStateStack graphicsStateStack) throws Exception {
    }
}
