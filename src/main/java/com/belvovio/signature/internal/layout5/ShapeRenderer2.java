package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.ContainerNode;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.core.document.layout.internal.OutlineTransform;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.core.document.layout.internal.RenderElement;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.core.document.layout.internal.ShapeItemFactory;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.core.document.layout.internal.UnitScaler;

import java.util.ArrayList;

final class ShapeRenderer2 extends ShapeRenderer3 implements Renderer {
    private DmlShape2 shape;
    private AxisDisplay textFormat;
    private boolean behindText;
    /**
     * NaN means "not loaded yet". Any getter that sees NaN calls loadInsets, which fills all four
     * insets at once.
     */
    private float insetLeft = Float.NaN;
    private float insetTop = Float.NaN;
    private float insetRight = Float.NaN;
    private float insetBottom = Float.NaN;
    /**
     * NaN means "not loaded yet". loadBorderSpaces sets both spaces together.
     */
    private float leftBorderSpace = Float.NaN;
    private float rightBorderSpace = Float.NaN;
    private GraphicsState originalShape;

    public ShapeRenderer2(DmlShape2 shape) {
        this(shape, false);
    }

    /**
     * @noinspection AssignmentToSuperclassField
     */
    public ShapeRenderer2(DmlShape2 shape, boolean behindText) {
        super(shape);

        this.shape = shape;
        this.behindText = behindText;

        // Cache all frequently used properties
        textStyle = this.shape.getEffect();
        effect = this.shape.getGeometry();
    }

    @Override
    public final RenderResult render(ShapeContext context) throws Exception {
        // Apply shape's current transform and position
        context.getMetrics().pushState(shape.getGraphicsState());

        // Render the shape and its text
        try {
            ScaledPageLayout pageLayout = createShape(context);

            // The text is rendered after the shape so that renderFill can append it to this
            // container.
            EmptyRenderResult container = renderShape(shape.getElementContainer(), pageLayout);

            ObjectFormat format = context.getOwner().getFormatHost().getObjectFormat();

            // A text frame with an object format goes through renderFill. Otherwise a text body is
            // laid out only when the width factor is non-zero.
            if (shape.getShape().hasTextFrame() && format != null) {
                // Shading is resolved only when the shape has no effect details; otherwise null is
                // passed.
                Shading shading = shape.getEffectDetails() == null
                        ? shape.getFill().resolveShading(pageLayout.getCanvas())
                        : null;

                container = renderFill(context, shading, container);
            } else if (shape.getTextBody() != null && !MathUtils.isZeroValue(shape.getWidthFactor())) {
                container = TextShapeLayout.layoutShape(context, shape, container, behindText);
            }

            // Apply resulting transform
            applyTransform(context.getMetrics(), container);

            // After a resize the rotation offset is measured from the pre-resize center.
            container = applyRotationOffset(container, originalShape != null
                    ? originalShape.getCenter()
                    : shape.getGraphicsState().getCenter());

            container = applyFlipOffset(container);

            RenderElement result = EffectRenderer.renderWithSettingsLevel(
                    shape.getShadow(),
                    container,
                    context.getOwner(),
                    createDrawable(shape, container, pageLayout),
                    shape.getFill().getFillType(),
                    shape.hasTransparency());
            // Scales the result by 12700, the same factor used for points in toPointPair.
            UnitScaler.scale(result, 12700.0F);
            return result;
        } finally {
            // Restore original transform and position
            context.getMetrics().popState();

            // Restore shape size in case if it was resized
            if (originalShape != null) {
                shape.setStroke(originalShape);
            }
        }
    }

    private EmptyRenderResult applyRotationOffset(EmptyRenderResult container, long originalSize) {
        // Applies only when the shape has a non-zero packed size and a non-zero rotation;
        // otherwise the container is returned unchanged.
        if (!BitConverter2.isZero(shape.getShape().getSizeBits()) && shape.getShape().getRotationValue() != 0) {
            // Make a new container
            EmptyRenderResult rotationContainer = new EmptyRenderResult();
            rotationContainer.setTransform(container.getTransform());

            Transform3 transform3 = new Transform3();

            // Set (0, 0) to center
            float x = ObjectUtil.roundUp(Float.intBitsToFloat((int) shape.getShape().getSizeBits()) / 2);
            float y = ObjectUtil.roundUp(BitConverter2.highFloat(shape.getShape().getSizeBits()) / 2);
            x = x > 0 ? x - Float.intBitsToFloat((int) originalSize) : 0;
            y = y > 0 ? y - FloatBits.lowFloat(originalSize) : 0;

            // Translate it into the new place without rotating
            transform3.translate(x, y, 0);
            // The offset is placed on the inner container while the outer one keeps the original
            // transform, so the shift is applied under that transform.
            container.setTransform(transform3);
            rotationContainer.appendFrom(container);

            return rotationContainer;
        }

        return container;
    }

    private EmptyRenderResult applyFlipOffset(EmptyRenderResult container) {
        // Only for quarter-turn text shapes with a text frame, which are the only ones renderFill
        // resizes.
        if (!isQuarterTurn() || !shape.isTextShape() || !shape.getShape().hasTextFrame() || originalShape == null)
            return container;

        EmptyRenderResult flippedContainer = new EmptyRenderResult();

        flippedContainer.setTransform(container.getTransform());

        // Rotated rectangle of the original shape
        RectF originalRotated = ObjectUtil.rotateRect(
                new RectF(0, 0, (float) originalShape.getWidth(), (float) originalShape.getHeight()),
                (float) originalShape.getTransform().getAngle());

        // Get the current shape's rectangle
        GraphicsState state = shape.getGraphicsState();

        // Get current rotated rect
        RectF rotated = ObjectUtil.rotateRect(
                new RectF(0, 0, (float) state.getWidth(), (float) state.getHeight()),
                (float) state.getTransform().getAngle());

        // Translate by the difference of both origins
        Transform3 flippedTransform = new Transform3();
        // Shifts the content by the difference between the rotated origins of the pre-resize and
        // current shapes.
        flippedTransform.translate(
                originalRotated.getOriginX() - rotated.getOriginX(),
                originalRotated.getOriginY() - rotated.getOriginY(),
                0);

        container.setTransform(flippedTransform);
        flippedContainer.appendFrom(container);

        return flippedContainer;
    }

    /// <summary>
    /// Returns the point size required for the drawing of this shape.
    /// </summary>
    static long measureShape(ShapeBase shape) {
        DmlShape2 dmlShape;
        // Nodes without a DmlShape2 measure as 0.
        if ((dmlShape = ObjectUtil.findOfType(shape.getNode(), DmlShape2.class)) == null) {
            return 0;
        }

        ShapeRenderer2 shapeRenderer = new ShapeRenderer2(dmlShape);
        return shapeRenderer.toPointPair(shapeRenderer.getInsetBounds());
    }

    /// <summary>
    /// Renders the text inside the shape and appends it to the container.
    /// </summary>
    private EmptyRenderResult renderFill(ShapeContext context, Shading shading, EmptyRenderResult container)
            throws Exception {
        // A shape with empty decorator geometry gets no text, and its container is returned
        // unchanged.
        if (shape.getElementContainer().getDecoratorGeometry().isEmpty()) {
            return container;
        }

        ObjectFormat format = context.getOwner().getFormatHost().getObjectFormat();

        // Calculate the inset region of the text and its size
        RectF insetRect = getInsetBounds();
        long sizeBits = toPointPair(insetRect);

        // Collect the single-path lines of the shape
        GraphicsPath2[] lines = collectLines(context, insetRect);
        boolean hasLines = lines.length > 0;
        // True only when every child of the body container gave a line. It selects
        // ParagraphLayout2 below and the flagged transform at the end.
        int childCount = 0;
        for (DmlShape child : shape.getBodyProperties().getContainer().getChildren()) {
            childCount++;
        }
        boolean hasAllLines = hasLines && lines.length == childCount;

        // Pass the inset size to the format
        format.setHidden(shape.isRotated() || hasAllLines);
        // The low half of the packed inset size becomes the spacing and the high half the line
        // width.
        format.setSpacing(Float.intBitsToFloat((int) sizeBits));
        format.setLineWidth(BitConverter2.highFloat(sizeBits));

        Object formatShape;
        // The early return happens only when nothing resolves and the shape has no child nodes. A
        // null or empty child list both count as none.
        if ((formatShape = format.resolveFormat((Shape) shape.getShape())) == null &&
                (
                        shape.getShape().getChildNodes(0, false) == null ||
                        shape.getShape().getChildNodes(0, false).getCount() == 0)) {
            // Nothing was resolved and the shape has no child nodes, return the container unchanged
            return container;
        }

        // Calculate point pair
        float spacing = ObjectUtil.roundUp(format.getSpacing());
        float lineWidth = ObjectUtil.roundUp(format.getLineWidth());
        long packedSize = BitConverter2.pack(spacing, lineWidth);

        RectF shapeRect = RectF.EMPTY;

        if (shape.isRotated() || shape.isTextShape()) {
            // Vertical layouts swap the packed extents before the resize.
            if (isVerticalLayout()) {
                // Height and width must be swapped for vertical layouts
                packedSize = BitConverter2.pack(lineWidth, spacing);
            }

            container = renderResized(context, packedSize);
            // renderResized has changed the shape's size, so the inset bounds, the lines and the
            // size bits are computed again. Spacing, lineWidth and packedSize keep their
            // pre-resize values.
            insetRect = getInsetBounds();
            lines = collectLines(context, insetRect);
            sizeBits = toPointPair(insetRect);
        }

        EmptyRenderResult textContainer;
        if (hasAllLines) {
            // Lay the text out along the collected lines
            ParagraphLayout2 layout = new ParagraphLayout2(shape, context, lines, shading);
            textContainer = layout.layout();
            shapeRect = layout.getBounds();
        } else {
            // Layout modes 3 and 6, the same modes as isReversedLayout, request a horizontal flip
            // of the border.
            boolean horizontalFlip = getTextFormat().getLayoutMode() == 6 ||
                    getTextFormat().getLayoutMode() == 3;

            // Render the text body and rotate it into place
            textContainer = renderRotated(
                    context,
                    spacing,
                    lineWidth,
                    (EmptyRenderResult) format.createBorder(
                            formatShape,
                            BitConverter2.pack(format.getSpacing(), format.getLineWidth()),
                            BitConverter2.highFloat(sizeBits),
                            shading,
                            horizontalFlip).copy());
        }

        if (hasLines) {
            // Create the path container for clipping the container to the lines
            EmptyRenderResult lineContainer = BorderPathBuilder.build(
                    textContainer,
                    lines,
                    shapeRect,
                    context.getOwner().getDocument().getFontMetrics(),
                    context.getOwner().getCache());

            textContainer = RunStyleApplier.applyRunEffects(lineContainer, context, shape);
        }

        // Apply the text effect of the body properties when it matches the text geometry
        if (getTextFormat().getTextEffect() != null && !getTextFormat().isFixed() &&
                TableUtil.matches(getTextFormat().getTextEffect(), getTextFormat().getTextGeometry())) {
            textContainer = (EmptyRenderResult) EffectRenderer.renderWithSettingsLevel(
                    null,
                    textContainer,
                    context.getOwner(),
                    createDrawableIfSupported(shape, packedSize, getTextFormat().getTextEffect(),
                            getTextFormat().getTextGeometry(), null),
                    shape.getFill().getFillType(),
                    shape.hasTransparency());
        }

        if (hasAllLines) {
            applyTransformFlagged(context.getMetrics(), textContainer, true);
        }

        // Wrap the text into a flagged container node and append it
        ContainerNode shapeClip = new ContainerNode(32768);
        shapeClip.setContent(textContainer);
        container.setContainer(shapeClip);

        return container;
    }

    /// <summary>
    /// Builds the paths of the body container's child shapes inside the given bounds and returns
    /// those that consist of a single path.
    /// </summary>
    private GraphicsPath2[] collectLines(ShapeContext context, RectF bounds) throws Exception {
        ArrayList<GraphicsPath2> shapePaths = new ArrayList<>();

        ScaledPageLayout pageLayout = createShapeWithSize(
                bounds.toPackedSize(),
                context,
                shape.getBodyProperties().getContainer().getProperties());

        // This resizes the body container's own properties, not a copy.
        shape.getBodyProperties().getContainer().getProperties()
                .setDimensions(pageLayout.getWidth(), pageLayout.getHeight());

        // Move the paths to the bounds, lifted by the text offset
        Transform3 transform = new Transform3();
        float textOffset = computeTextOffset(context);
        // Paths are moved to the bounds' corner and raised by the descent-based text offset.
        transform.translate(bounds.getLeft(), bounds.getTop() - textOffset, 0);
        for (DmlShape dmlShape : shape.getBodyProperties().getContainer().getChildren()) {
            ShapeItem2 shapePath = DmlPathRenderer.buildItem(dmlShape, pageLayout);

            shapePath = ShapeItemFactory.wrap(shapePath, true);
            shapePath.transform(transform);

            // Only paths whose path set has exactly one segment are kept; others are dropped.
            if (shapePath.getPathSet().getCount() == 1) {
                ListUtil.addItem(shapePaths, shapePath.getPathSet().getSegments().get(0));
            }
        }

        return shapePaths.toArray(new GraphicsPath2[0]);
    }

    /// <summary>
    /// Returns the vertical offset of the text derived from the largest font descent and the height factor.
    /// </summary>
    private float computeTextOffset(ShapeContext context) throws Exception {
        // Wrap mode 2 has no offset.
        if (shape.getBodyProperties().getContainer().getWrapMode() == 2) {
            return 0;
        }

        // Scale relative to a base value of 200
        float baseFontSize = ObjectUtil.toFloat(200);
        // The offset scales with the height factor relative to 200. A factor of 300 with a descent
        // of 10 gives 10 * 0.5 = 5, and a factor of 200 gives 0.
        float fontSizeChange = (shape.getHeightFactor() - baseFontSize) / baseFontSize;
        return measureMaxDescent(context) * fontSizeChange;
    }

    /// <summary>
    /// Measures the highest font descent of runs in this container.
    /// </summary>
    private int measureMaxDescent(ShapeContext context) throws Exception {
        // Starts at 0, so a shape with no runs measures a descent of 0.
        float maxDescent = 0;

        for (Run r : shape.getShape().getChildNodes(21, true)) {
            maxDescent = Math.max(
                    maxDescent,
                    context.getOwner().getDocument().getFontMetrics()
                            .measureFont(r.getFont().getName(), (float) r.getFont().getSize(), r.getFont().getStyleFlags())
                            .getDescentPoints());
        }

        return ObjectUtil.roundUp(maxDescent);
    }

    /// <summary>
    /// Renders shape with rotation.
    /// </summary>
    /// <param name="context">The shape rendering context.</param>
    /// <param name="width">Width of the text area</param>
    /// <param name="height">Height of the text area</param>
    /// <param name="container">Content container to render</param>
    private EmptyRenderResult renderRotated(
            ShapeContext context, float width, float height, EmptyRenderResult container) throws Exception {
        OutlineTransform transform = new OutlineTransform();
        transform.apply(container, 1, 12700);

        // Rotate around the center of the text area
        Transform3 nestingTransform = new Transform3();
        // Rotates about the middle of the text area. The translation that follows is computed from
        // the rotated rectangle, so it must come after the rotation.
        nestingTransform.rotate(getRotationAngle(), FloatBits.pack(width / 2, height / 2), 0);

        // Move the rotated text area into its aligned position inside the inset bounds
        RectF outsideRect = getInsetBounds();
        long offset = computeAlignedOffset(nestingTransform.transformRect(new RectF(0, 0, width, height)), outsideRect);

        nestingTransform.translate(Float.intBitsToFloat((int) offset), FloatBits.lowFloat(offset), 1);

        // An existing transform is merged with the new one rather than replaced.
        if (container.getTransform() == null) {
            container.setTransform(nestingTransform);
        } else {
            container.getTransform().mergeWith(nestingTransform, 1);
        }

        // Any earlier clip is dropped; applyEffects wraps the parts in fresh rectangle clips.
        container.setClipPath((ClipPathRef) null);

        // Clip the parts of the container and apply the transform
        container = applyEffects(container);
        applyTransformFlagged(context.getMetrics(), container, !getTextFormat().isFixed());

        return container;
    }

    /**
     * Splits the container by item flags and clips each part to its bounds.
     */
    private EmptyRenderResult applyEffects(EmptyRenderResult container) throws Exception {
        EmptyRenderResult[] textSplitResult;
        // Flag 64 separates text effects from the rest: index 0 is the remainder and index 1 the
        // effects.
        EmptyRenderResult textContainer = (textSplitResult = SiblingSplitter.splitByFlags(container,
                64))[0];
        EmptyRenderResult textEffectContainer = textSplitResult[1];

        EmptyRenderResult[] clipSplitResult;
        // Flag 262144 separates the parts clipped to the full shape bounds (index 1) from the top
        // part (index 0).
        EmptyRenderResult clipContainer = (clipSplitResult = SiblingSplitter.splitByFlags(textContainer,
                262144))[1];
        EmptyRenderResult topContainer;
        EmptyRenderResult body = appendClipped((topContainer = clipSplitResult[0]), getClipBounds());

        // Append children
        RectF sizeRect = computeShapeBounds();
        // Either split part may be null and is then skipped.
        if (textEffectContainer != null) {

            // A rotated shape clips text effects to the whole shape bounds, an unrotated one to
            // the inset bounds.
            if (Math.abs(shape.getGraphicsState().getTransform().getAngle()) > 0) {
                // For a rotated shape use the shape bounds
                textEffectContainer = appendClipped(textEffectContainer, sizeRect);
            } else {
                textEffectContainer = appendClipped(textEffectContainer, getInsetBounds());
            }

            body.appendFrom(textEffectContainer);
        }

        if (clipContainer != null) {
            body.appendFrom(appendClipped(clipContainer, sizeRect));
        }

        return body;
    }

    /// <summary>
    /// Adds a clip path around the other container.
    /// </summary>
    private static EmptyRenderResult appendClipped(EmptyRenderResult child, RectF clip) {
        EmptyRenderResult container;

        (container = createClipContainer(clip)).appendFrom(child);
        return container;
    }

    private static EmptyRenderResult createClipContainer(RectF bounds) {
        EmptyRenderResult container = new EmptyRenderResult();
        container.setClipPath(ClipPathRef.fromRect(bounds));
        return container;
    }

    private long computeAlignedOffset(RectF transformRect, RectF boundsRect) {
        boolean rotationNegative = getRotationAngle() < 0;

        // Mode 1 aligns to the top or bottom edge only when the text is larger than the bounds,
        // otherwise it centers. Mode 2 prefers the bottom edge. Every other mode uses the top
        // edge, and reversed layouts exchange top and bottom.
        switch (getTextFormat().getPlacementMode()) {
            case 1:
                if (isLeadingEdge(transformRect, boundsRect)) {
                    return isReversedLayout() ? computeBottomOffset(transformRect, boundsRect)
                            : computeTopOffset(transformRect, boundsRect);
                }

                return computeCenterOffset(transformRect, boundsRect);
            case 2:
                long offset = isLeadingEdge(transformRect, boundsRect)
                        ? isReversedLayout() ? computeBottomOffset(transformRect, boundsRect)
                        : computeTopOffset(transformRect, boundsRect)
                        : isReversedLayout() ? computeTopOffset(transformRect, boundsRect)
                        : computeBottomOffset(transformRect, boundsRect);

                // With a negative rotation the offset keeps its first component, and the other is
                // taken from the top offset.
                if (rotationNegative) {
                    long rightOffset = computeTopOffset(transformRect, boundsRect);
                    offset = FloatBits.pack(Float.intBitsToFloat((int) offset), FloatBits.lowFloat(rightOffset));
                }

                return offset;
            default:
                offset = isReversedLayout() ? computeBottomOffset(transformRect, boundsRect)
                        : computeTopOffset(transformRect, boundsRect);

                // With a negative rotation the offset keeps its first component, and the other is
                // taken from the bottom offset.
                if (rotationNegative) {
                    long rightOffset = computeBottomOffset(transformRect, boundsRect);
                    offset = FloatBits.pack(Float.intBitsToFloat((int) offset), FloatBits.lowFloat(rightOffset));
                }

                return offset;
        }
    }

    private long computeTopOffset(RectF transformRect, RectF boundsRect) {
        // Moves the rotated rectangle's origin onto the bounds' top-left. At 90 degrees it is
        // pushed to the right edge, and at -90 degrees to the bottom edge.
        float dy = (float) (0 - transformRect.getOriginY() + boundsRect.getTop());
        float dx = (float) (0 - transformRect.getOriginX() + boundsRect.getLeft());

        if (MathUtils.isAngleEqual(getRotationAngle(), 90)) {
            dx += boundsRect.getWidth() - transformRect.getWidth();
        }

        if (MathUtils.isAngleEqual(getRotationAngle(), -90)) {
            dy += boundsRect.getHeight() - transformRect.getHeight();
        }

        return FloatBits.pack(dx, dy);
    }

    private long computeBottomOffset(RectF transformRect, RectF boundsRect) {
        float dy = (float) (0 - transformRect.getOriginY() + (boundsRect.getTop() + boundsRect.getHeight() - transformRect.getHeight()));
        float dx = (float) (0 - transformRect.getOriginX() + boundsRect.getLeft());

        if (MathUtils.isAngleEqual(getRotationAngle(), -90)) {
            dx += boundsRect.getWidth() - transformRect.getWidth();
        }

        return FloatBits.pack(dx, dy);
    }

    private long computeCenterOffset(RectF transformRect, RectF boundsRect) {
        float dy = (float) (0 - transformRect.getOriginY());
        float dx = (float) (0 - transformRect.getOriginX());

        // Vertical text is centered horizontally and placed at the top, or at the bottom for -90.
        // For example, bounds 100 wide with text 40 wide leave 30 on each side. Horizontal text is
        // left-aligned and centered vertically.
        if (isVerticalLayout()) {
            dx += (float) (boundsRect.getLeft() + (boundsRect.getWidth() - transformRect.getWidth()) / 2);
            dy += boundsRect.getTop();
            if (MathUtils.isAngleEqual(getRotationAngle(), -90)) {
                dy += (float) (boundsRect.getHeight() - transformRect.getHeight());
            }
        } else {
            dx += boundsRect.getLeft();
            dy += (float) (boundsRect.getTop() + (boundsRect.getHeight() - transformRect.getHeight()) / 2);
        }

        return FloatBits.pack(dx, dy);
    }

    /// <summary>
    /// Renders the container without distortion to resize the shape's fill and outline to fit the size of the text.
    /// </summary>
    private EmptyRenderResult renderResized(ShapeContext context, long bounds) throws Exception {
        // Save current transform settings
        originalShape = shape.getGraphicsState().copy();
        RectF clipRect = getInsetBounds();
        long scale = computeGroupScale(shape.getShape());
        GraphicsState w = shape.getGraphicsState();

        // Calculate extra expansion
        double width = (float) (w.getWidth() * Float.intBitsToFloat((int) scale) - clipRect.getWidth());
        double height = (float) (w.getHeight() * BitConverter2.highFloat(scale) - clipRect.getHeight());

        // Choose which dimensions grow depending on the text direction
        boolean rotationAdjustment =
                isVerticalLayout() ? shape.isTextShape() : shape.isRotated();

        boolean relayout = isVerticalLayout() ? shape.isRotated() : shape.isTextShape();
        width = rotationAdjustment ? (Float.intBitsToFloat((int) bounds)
                + width) / Float.intBitsToFloat((int) scale) : w.getWidth();
        height = relayout
                ? (BitConverter2.highFloat(bounds) + height) / BitConverter2.highFloat(scale) : w.getHeight();

        // For a quarter turn the stored width and height are swapped, because the computed values
        // are in text orientation.
        w.setWidth(isQuarterTurn() ? height : width);
        w.setHeight(isQuarterTurn() ? width : height);
        if (!getTextFormat().isFixed()) {
            alignToPage(0, 0, w);
        }

        // Render the shape with all the updated coordinates
        context.getMetrics().popState();
        context.getMetrics().pushState(shape.getGraphicsState());

        ScaledPageLayout pageLayout = createShape(context);
        EmptyRenderResult result = renderShape(shape.getElementContainer(), pageLayout);
        drawOutline(context, result);
        return result;
    }

    private void drawOutline(ShapeContext context, EmptyRenderResult container) throws Exception {
        // Works on a copy so the container returned by renderResized keeps its untransformed
        // state.
        EmptyRenderResult transformed = (EmptyRenderResult) container.copy();

        // Use the given transform
        if (!shape.ignoresTransform()) {
            applyTransform(context.getMetrics(), transformed);
        }
        transformed = applyFlipOffset(transformed);

        // Get the new transformed rect and calculate text body
        RectF transformRect =
                new BoundsCalculator().calculate((RenderResult) transformed);
        // Unless the outline fill type is 3, the rectangle shrinks by half the outline thickness
        // on each side.
        if (shape.getOutline().getFill().getFillType() != 3) {
            float outlineRadius = -(float) shape.getOutline().getThickness() / 2;
            transformRect.inflate(outlineRadius, outlineRadius);
        }

        // Store the text body rectangle scaled down by 12700
        shape.getTextBody()
                .setRect(new RectF(
                        (float) (transformRect.getOriginX() / 12700.0),
                        (float) (transformRect.getOriginY() / 12700.0),
                        (float) (transformRect.getWidth() / 12700.0),
                        (float) (transformRect.getHeight() / 12700.0)));

        // If rotation angle is 90 / 270, need to switch width / height
        if (isQuarterTurn()) {
            shape.getTextBody().setRect(ObjectUtil.rotateRect(shape.getTextBody().getRect(), 90));
        }
    }

    /// <summary>
    /// Sets the center of the resized shape depending on the rotation angle of the original shape.
    /// </summary>
    private void alignToPage(float x, float y, GraphicsState w) {
        // The x and y arguments are overwritten, so only the original angle decides the center.
        // Angles other than 270, 90 and 45 give (0, 0).
        y = 0;
        x = 0;

        double angle = originalShape.getTransform().getAngle();
        if (MathUtils.isEqual(MathUtils.normalizeAngle(angle), 270)) {
            // 270 deg rotated shape
            y = (float) (originalShape.getHeight() / 2);
            x = (float) (originalShape.getWidth() / 2);
        } else if (MathUtils.isEqual(MathUtils.normalizeAngle(angle), 90)) {
            // 90 deg rotated shape
            y = (float) (w.getHeight() / 2);
            x = (float) (originalShape.getWidth() - originalShape.getHeight() + w.getHeight()) / 2;
        } else if (MathUtils.isEqual(MathUtils.normalizeAngle(angle), 45)) {
            // 45 deg rotated shape
            y = (float) (-w.getHeight());
            x = (float) (originalShape.getWidth() - originalShape.getHeight() - w.getHeight()) / 2;
        }

        w.setCenter(FloatBits.pack(x, y));
    }

    private boolean isLeadingEdge(RectF transformRect, RectF boundsRect) {
        if (isVerticalLayout()) {
            // Compares the extent across the lines of text: width for vertical layouts, height
            // otherwise.
            return transformRect.getWidth() > boundsRect.getWidth();
        }

        return transformRect.getHeight() > boundsRect.getHeight();
    }

    /// <summary>
    /// Converts the size of the rectangle into a point pair representation.
    /// </summary>
    private long toPointPair(RectF rect) {
        // Width and height are swapped for vertical layouts
        float width = isVerticalLayout() ? (float) rect.getHeight() : (float) rect.getWidth();
        float height = isVerticalLayout() ? (float) rect.getWidth() : (float) rect.getHeight();
        // Divides by 12700 units per point. A width of 127000 becomes 10. The first value packed
        // is the extent along the text direction, so for vertical layouts height goes first.
        return BitConverter2.pack((float) (width / 12700.0), (float) (height / 12700.0));
    }

    /// <summary>
    /// Returns the shape bounds reduced by the text insets.
    /// </summary>
    private RectF getInsetBounds() {
        return adjustBounds(
                computeShapeBounds(),
                getInsetLeft(),
                getInsetTop(),
                getInsetRight(),
                getInsetBottom());
    }

    /// <summary>
    /// Returns the clipping rectangle for borders.
    /// </summary>
    private RectF getClipBounds() {
        // Outline width and margins
        RectF renderBounds = computeShapeBounds();
        float lw = getRoundedOutlineWidth();

        // Outside of fixed layout a thin outline extends the bounds by half its width
        boolean notFixedLayout = !shape.getShape().getDocument().getSettings().options.isFixedLayout();
        // inflateBounds with a negative amount enlarges the rectangle. A 2540 outline grows each
        // edge by 1270.
        if (lw < 12700.0 && notFixedLayout) {
            renderBounds = inflateBounds(renderBounds, -lw / 2);
        }

        // With the borders space
        return adjustBounds(
                renderBounds,
                isVerticalLayout() ? getInsetLeft() : -getLeftBorderSpace(),
                isVerticalLayout() ? -getLeftBorderSpace() : getInsetTop(),
                isVerticalLayout() ? getInsetRight() : -getRightBorderSpace(),
                isVerticalLayout() ? -getRightBorderSpace() : getInsetBottom());
    }

    /// <summary>
    /// Computes the bounding box of this shape.
    /// </summary>
    private RectF computeShapeBounds() {
        float strokeWidth = getRoundedOutlineWidth();
        long scale = computeGroupScale(shape.getShape());
        long sizePair = BitConverter2.pack(
                shape.getWidthFactor() * Float.intBitsToFloat((int) scale),
                shape.getHeightFactor() * BitConverter2.highFloat(scale));
        RectF boundsRect;

        // Works on a deep copy so the setDimensions calls below do not resize the shape's own
        // element container.
        ElementContainer2 container = shape.getElementContainer().deepCopy();

        if (MathUtils.isZeroWidth(strokeWidth)) {
            container.getProperties().setDimensions(
                    Float.intBitsToFloat((int) sizePair),
                    BitConverter2.highFloat(sizePair));

            boundsRect = container.getDecoratorGeometry().isEmpty()
                    ? new RectF(0, 0, Float.intBitsToFloat((int) sizePair), BitConverter2.highFloat(sizePair))
                    : container.getDecoratorGeometry();
        } else {
            // With a visible stroke the geometry is sized by the full stroke width less, and the
            // default rectangle is offset by half the stroke.
            container.getProperties().setDimensions(
                    Float.intBitsToFloat((int) sizePair) - strokeWidth,
                    BitConverter2.highFloat(sizePair) - strokeWidth);

            boundsRect = container.getDecoratorGeometry();
            if (boundsRect.isEmpty()) {
                // Default case
                boundsRect = new RectF(
                        strokeWidth / 2,
                        strokeWidth / 2,
                        Float.intBitsToFloat((int) sizePair) - strokeWidth / 2,
                        BitConverter2.highFloat(sizePair) - strokeWidth / 2);
            } else {
                // Center the shape in the parent region
                Transform3 shapeOffset = new Transform3();
                // Centers the stroke-reduced geometry inside the full-size geometry of the shape's
                // own container.
                shapeOffset.translate(
                        (shape.getElementContainer().getDecoratorGeometry().getWidth() - boundsRect.getWidth()) / 2,
                        (shape.getElementContainer().getDecoratorGeometry().getHeight() - boundsRect.getHeight()) / 2,
                        0);

                boundsRect = shapeOffset.transformRect(boundsRect);
            }
        }

        // Rotate bounding box
        if (isQuarterTurn()) {
            boundsRect = ObjectUtil.rotateRect(boundsRect, 90);
        }

        // Flip orientation
        if (isFlippedHorizontally() || isFlippedVertically()) {
            // Get unrotated center
            long center = FloatBits.pack(
                    Float.intBitsToFloat((int) sizePair) / 2,
                    BitConverter2.highFloat(sizePair) / 2);

            // Order matters: move the unrotated center to the origin, mirror, then move back. A
            // 100-wide shape flipped horizontally maps x 10..30 to 70..90.
            Transform3 flipTransform = new Transform3();
            flipTransform.translate(
                    -Float.intBitsToFloat((int) center),
                    -FloatBits.lowFloat(center),
                    1);

            flipTransform.scale(
                    isFlippedHorizontally() ? -1 : 1,
                    isFlippedVertically() ? -1 : 1,
                    1);

            flipTransform.translate(
                    Float.intBitsToFloat((int) center),
                    FloatBits.lowFloat(center),
                    1);

            boundsRect = flipTransform.transformRect(boundsRect);
        }

        return boundsRect;
    }

    /**
     * Returns the width of the shape's line rounded down to a multiple of 1270.
     */
    private float getRoundedOutlineWidth() {
        float lw = (float) shape.getOutline().getThickness();
        // Truncates to a whole multiple of 1270. For example, 3000 gives 2540, and anything under
        // 1270 gives 0, which makes computeShapeBounds take its zero-width branch.
        return (int) (lw / 1270) * 1270;
    }

    /**
     * Moves every edge of the rectangle inward by the given amount.
     *
     * @param rect   The rectangle to adjust.
     * @param radius The amount to move each edge by; a negative value enlarges the rectangle.
     * @return The adjusted rectangle.
     */
    private static RectF inflateBounds(RectF rect, float radius) {
        return adjustBounds(rect, radius, radius, radius, radius);
    }

    private static RectF adjustBounds(
            RectF rect, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        return RectF.of(
                rect.getLeft() + offsetLeft,
                rect.getTop() + offsetTop,
                rect.getRight() - offsetRight,
                rect.getBottom() - offsetBottom);
    }

    /**
     * Returns the cached left text inset.
     */
    private float getInsetLeft() {
        if (Float.isNaN(insetLeft)) {
            loadInsets();
        }
        return insetLeft;
    }

    /**
     * Returns the cached top text inset.
     */
    private float getInsetTop() {
        if (Float.isNaN(insetTop)) {
            loadInsets();
        }
        return insetTop;
    }

    /**
     * Returns the cached right text inset.
     */
    private float getInsetRight() {
        if (Float.isNaN(insetRight)) {
            loadInsets();
        }
        return insetRight;
    }

    /**
     * Returns the cached bottom text inset.
     */
    private float getInsetBottom() {
        if (Float.isNaN(insetBottom)) {
            loadInsets();
        }
        return insetBottom;
    }

    /**  Loads the insets, rotated for quarter turns. */
    private void loadInsets() {
        // For a quarter turn the margins are assigned to different edges so that they follow the
        // rotated text.
        if (isQuarterTurn()) {
            insetLeft = getTextFormat().getSideMarginStart();
            insetTop = getTextFormat().getSideMarginEnd();
            insetRight = getTextFormat().getCapMarginStart();
            insetBottom = getTextFormat().getCapMarginEnd();
        } else {
            insetLeft = getTextFormat().getCapMarginEnd();
            insetTop = getTextFormat().getSideMarginStart();
            insetRight = getTextFormat().getSideMarginEnd();
            insetBottom = getTextFormat().getCapMarginStart();
        }
    }

    /**
     * Returns the left border space.
     */
    private float getLeftBorderSpace() {
        if (Float.isNaN(leftBorderSpace)) {
            loadBorderSpaces();
        }
        return leftBorderSpace;
    }

    /**
     * Returns the right border space.
     */
    private float getRightBorderSpace() {
        if (Float.isNaN(rightBorderSpace)) {
            loadBorderSpaces();
        }
        return rightBorderSpace;
    }

    /**
     * Finds the maximum width of the left and right borders of paragraphs.
     */
    private void loadBorderSpaces() {
        // Zeroing first means the early return for a shape without a text frame leaves 0 rather
        // than NaN, so the spaces are not loaded again.
        leftBorderSpace = 0;
        rightBorderSpace = 0;
        boolean hasLeftBorder = false;
        boolean hasRightBorder = false;

        if (!shape.getShape().hasTextFrame()) return;
        for (Paragraph p : (Iterable<Paragraph>) shape.getShape().getChildNodes(8, false)) {
            // Examine left and right borders, take max values
            Border b;
            if ((b = p.getBorders().getLeftBorder()).isVisible()) {
                hasLeftBorder = true;
                // Each side keeps the largest distance plus half the rendered width over all
                // paragraphs. For example, distance 1000 and width 600 give about 1300 before
                // 25400 is added below.
                leftBorderSpace = Math.max(leftBorderSpace, ObjectUtil.roundUp(b.getDistanceFromText() + b.getRenderedWidth() / 2));
            }
            if ((b = p.getBorders().getRightBorder()).isVisible()) {
                hasRightBorder = true;
                rightBorderSpace = Math.max(rightBorderSpace, ObjectUtil.roundUp(b.getDistanceFromText() + b.getRenderedWidth() / 2));
            }
        }

        // Swap values if rotation is negative
        if (getRotationAngle() < 0) {
            float temp = leftBorderSpace;
            leftBorderSpace = rightBorderSpace;
            rightBorderSpace = temp;
        }

        // 25400 is added once per side, only if at least one paragraph has a visible border on
        // that side.
        if (hasLeftBorder) {
            leftBorderSpace += 25400.0F;
        }

        if (hasRightBorder) {
            rightBorderSpace += 25400.0F;
        }
    }

    /**
     * Determines whether the shape was reversed horizontally.
     */
    private boolean isFlippedHorizontally() {
        // Orientation 3 counts as both a horizontal and a vertical flip.
        return shape.getFlipOrientation() == 1 || shape.getFlipOrientation() == 3;
    }

    /**
     * Determines whether the shape was reversed vertically.
     */
    private boolean isFlippedVertically() {
        return shape.getFlipOrientation() == 2 || shape.getFlipOrientation() == 3;
    }

    /**
     * Determines whether the body properties are fixed and the shape's rotation is a quarter turn.
     */
    private boolean isQuarterTurn() {
        // True only when the body properties are fixed and the shape's rotation is a quarter turn.
        // Unfixed body properties never count, whatever the angle.
        return getTextFormat().isFixed() && ShapeTransform2.isQuarterTurn((float) shape.getShape().getRotationValue());
    }

    /**
     * Determines whether the text should be drawn vertically.
     */
    private boolean isVerticalLayout() {
        // Layout modes 1 to 6 are all vertical; any other value is horizontal.
        switch (getTextFormat().getLayoutMode()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Determines whether the layout mode is one of the reversed vertical modes.
     */
    private boolean isReversedLayout() {
        return getTextFormat().getLayoutMode() == 3 ||
            getTextFormat().getLayoutMode() == 6;
    }

    /**
     * Returns text rotation angle.
     */
    private float getRotationAngle() {
        // Modes 2 and 5 turn the text by -90, modes 1, 3, 4 and 6 by 90, and others not at all. A
        // negative result also swaps the border spaces and changes the alignment offsets.
        switch (getTextFormat().getLayoutMode()) {
            case 1:
            case 4:
                return 90;
            case 2:
                return -90;
            case 3:
            case 6:
                return 90;
            case 5:
                return -90;
            default:
                return 0;
        }
    }

    /// <summary>
    /// Returns the cached body properties of the shape.
    /// </summary>
    private AxisDisplay getTextFormat() {
        // The body properties are cached on first use. A null result is not cached, so it is
        // queried again on each call.
        return textFormat == null
                ? (textFormat = shape.getBodyProperties())
                : textFormat;
    }
}
