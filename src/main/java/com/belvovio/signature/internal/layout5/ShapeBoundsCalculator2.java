/*
 * Computes two rectangles for a shape from its ShapeWrapInfo: image bounds, taken from rendered
 * content or from the shape's extent, and outer bounds that enlarge the image bounds for very thin
 * strokes. create runs layout and copies both rectangles into a RenderState2. Extent-based bounds
 * add a border or stroke width on each side and, for rotated shapes, use the bounding box of the
 * rotated corners. Points are packed in a long, with X as float bits in the low 32 bits and Y read
 * through FloatBits.unpackY.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.LineStyleUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Computes the image bounds and the outer bounds of a shape from its wrap info,
 * taking borders, stroke and rotation into account.
 */
final class ShapeBoundsCalculator2 extends ShapeBoundsCalculator {
    private ShapeWrapInfo wrapper;

    private ShapeBoundsCalculator2(EmptyRenderResult context, ShapeWrapInfo wrapInfo) {
        super(context, wrapInfo.getShape());
        wrapper = wrapInfo;
    }

    /**
     * Creates and computes the shape render state.
     */
    static RenderState2 create(EmptyRenderResult context, ShapeWrapInfo wrapInfo) throws Exception {
        // The own rect becomes the image bounds and the plain rect becomes the outer bounds.
        ShapeBoundsCalculator2 calculator;
        (calculator = new ShapeBoundsCalculator2(context, wrapInfo)).layout();
        RenderState2 result;
        (result = new RenderState2(context)).setImageBounds(calculator.getOwnRect());
        result.setOuterBounds(calculator.getRect());
        return result;
    }

    /**
     * Runs the layout pass.
     */
    @Override
    final void layout() throws Exception {
        // The order matters: computeOwnBounds starts from getOwnRect, so swapping these lines
        // would enlarge a stale rectangle.
        setOwnRect(computeBounds());
        setRect(computeOwnBounds());
    }

    /**
     * Computes the shape bounds including line and inset adjustments.
     */
    @Override
    protected final RectF computeBounds() throws Exception {
        RectF docBounds = computeBaseBounds();
        // Inflation applies only to top-level shapes that are neither specially positioned nor
        // WordArt. Even then it needs a flipped wrap info and a shape that is inline or not at
        // node level 3.
        if (getShape().isTopLevel() && !getShape().isSpecialPosition() && !getShape().isWordArt()) {
            if (wrapper.isFlipped() && (getShape().isInline() || getShape().getNodeLevel() != 3)) {
                docBounds = inflateBounds(docBounds, wrapper.getScale(), wrapper.isHidden());
            }
        }
        // With WW8-like shape layout, shape type 20 with wrap type 1 has its top edge pulled in by
        // half the wrap scale.
        if (getShape().getDocument().getDocumentOptions().layoutOptions.getShapeLayoutLikeWW8()
                && getShape().getShapeType() == 20 && getShape().getWrapType() == 1) {
            docBounds = applyBorderInset(docBounds, wrapper);
        }
        return docBounds;
    }

    /**
     * Computes the outer bounds, widened when the stroke is very thin.
     */
    @Override
    protected final RectF computeOwnBounds() {
        RectF bounds = getOwnRect();
        Shape shape;
        // Strokes lighter than 0.14 grow width and height by twice the shortfall while X and Y
        // stay put; e.g. weight 0.04 adds (0.14 - 0.04) * 2 = 0.2 to each.
        if ((shape = ObjectUtil.castOrNull(getShape(), Shape.class)) != null && shape.getStroked()
                && wrapper.getStrokeWeight() < 0.14) {
            float margin = (float) (0.14 - wrapper.getStrokeWeight()) * 2.0F;
            bounds = new RectF(bounds.getX(), bounds.getY(), bounds.getWidth() + margin, bounds.getHeight() + margin);
        }
        return bounds;
    }

    private static RectF applyBorderInset(RectF bounds, ShapeWrapInfo wrapInfo) {
        ShapeBase shape = wrapInfo.getShape();
        // Example: scale 1 gives an inset of 0.5, so Y moves down 0.5 and the height shrinks by
        // 0.5, which leaves the bottom edge in place.
        float borderInset = wrapInfo.getScale() / 2.0F;
        RectF result = new RectF(bounds.getX(), bounds.getY() + borderInset, bounds.getWidth(), bounds.getHeight() - borderInset);
        // For a zero-size side, a quarter-turn rotation swaps which dimension is tested; when that
        // side is flat, the rectangle goes back to the original Y with zero height.
        if (shape.getHeight() == 0.0 || shape.getWidth() == 0.0) {
            boolean isHorizontal = ShapeTransform2.isQuarterTurn((float) shape.getRotation())
                    ? shape.getWidth() == 0.0 : shape.getHeight() == 0.0;
            if (isHorizontal) {
                result = new RectF(result.getX(), result.getY() - borderInset, result.getWidth(), 0.0F);
            }
        }
        return result;
    }

    private static RectF inflateBounds(RectF bounds, float zScale, boolean hidden) {
        // Scale is floored at 0.75 and counted in 1.5 steps of 0.75 each. E.g. scale 2 gives
        // integerPart 1, so effectiveWeight is 0.75, or 1.5 when MathUtils.isWhole rejects the
        // remainder 0.5. Unless the shape is hidden, half the scale is then subtracted.
        float lineWeight = zScale < 0.75F ? 0.75F : zScale;
        int integerPart = (int) (lineWeight / 1.5F);
        float effectiveWeight = (integerPart + (MathUtils.isWhole(lineWeight % 1.5F) ? 0 : 1)) * 0.75F;
        float inflation = effectiveWeight - (hidden ? 0.0F : zScale / 2.0F);
        float dx = clampSpacing(bounds.getWidth(), inflation);
        float dy = clampSpacing(bounds.getHeight(), inflation);
        return new RectF(bounds.getX() - dx, bounds.getY() - dy, bounds.getWidth() + dx * 2.0F, bounds.getHeight() + dy * 2.0F);
    }

    private static float clampSpacing(float size, float maxSpacing) {
        // Sizes of 1.5 or less ignore maxSpacing and are padded to 2.25 when above 0.75, or to 1.5
        // otherwise. E.g. size 1.0 returns (2.25 - 1.0) / 2 = 0.625, so inflateBounds makes that
        // side 2.25.
        if (size <= 1.5F) {
            float newSize = size > 0.75F ? 2.25F : 1.5F;
            return (newSize - size) / 2.0F;
        }
        return maxSpacing;
    }

    private RectF computeBaseBounds() throws Exception {
        if (isPlainShape(getShape())) {
            return computeDocumentBounds(wrapper, getContext());
        }
        return boundsFromExtent(wrapper);
    }

    private static RectF computeDocumentBounds(ShapeWrapInfo wrapInfo, EmptyRenderResult context) throws Exception {
        RectF bounds = computeTextBounds(context);
        // Translates the rendered bounds by minus the context offset; an offset of (10, 5) moves
        // them left 10 and up 5.
        if (context.getOffsetInfo() != null) {
            Transform3 m;
            bounds = (m = new Transform3(1.0F, 0.0F, 0.0F, 1.0F, -context.getOffsetInfo().getX(), -context.getOffsetInfo().getY())).apply(bounds);
        }
        // The extent is normalized only when direct attribute 1984 or 1985 is set; a zero extent
        // leaves the rendered bounds unadjusted.
        RectF extentBounds = boundsFromExtent(wrapInfo, wrapInfo.getShape().getDirectShapeAttr(1984) != null
                || wrapInfo.getShape().getDirectShapeAttr(1985) != null);
        if (!RectF.isEqual(extentBounds, RectF.ZERO)) {
            bounds = adjustToExtent(bounds, extentBounds, wrapInfo.getShape());
        }
        return bounds;
    }

    private static boolean isPlainShape(ShapeBase shape) {
        // Shapes that match here take the rendered-content path in computeBaseBounds; all others
        // are measured from their extent.
        return shape.getShapeType() == -1 || shape.isCharacter() || shape.isEmbedded() || hasEffects(shape)
                || shape.isWordArt() || (shape.isTopLevel() && shape.getRotation() != 0.0);
    }

    private static boolean hasEffects(ShapeBase shape) {
        Shape shapeImpl;
        // Only a Shape can carry these effects; any other ShapeBase reports none.
        if ((shapeImpl = ObjectUtil.castOrNull(shape, Shape.class)) == null) {
            return false;
        }
        return shapeImpl.getExtrusionEnabled() || shapeImpl.getShadowEnabled()
                || (shapeImpl.getStroked() && LineStyleUtil.isDashed(shapeImpl.getStroke().getDashPattern()));
    }

    private static RectF computeTextBounds(EmptyRenderResult context) throws Exception {
        RectF bounds;
        return clampToPage(bounds = new BoundsCalculator().calculate((RenderResult) context));
    }

    private static RectF boundsFromExtent(ShapeWrapInfo wrapInfo) throws Exception {
        RectF bounds = boundsFromExtent(wrapInfo, true);
        Shape shape;
        // The cast expects a Shape; any other ShapeBase throws ClassCastException here.
        boolean isImage = MergeUtil.isImageFrame(shape = (Shape) wrapInfo.getShape());
        float leftEdge;
        float topEdge;
        float rightEdge;
        float bottomEdge;
        // Unstroked image frames grow by each visible image border separately, with types 3, 1, 2
        // and 0 used as top, left, right and bottom. Otherwise every side grows by the stroke
        // width: the full width for image frames and half for other shapes, so weight 2 adds 1 per
        // side.
        if (!shape.getStroked() && isImage) {
            BorderCollection borders;
            Border topBorder = (borders = shape.getImageData().getBorders()).getByBorderType(3);
            Border leftBorder = borders.getByBorderType(1);
            Border rightBorder = borders.getByBorderType(2);
            Border bottomBorder = borders.getByBorderType(0);
            topEdge = borderWidth(topBorder);
            bottomEdge = borderWidth(bottomBorder);
            leftEdge = borderWidth(leftBorder);
            rightEdge = borderWidth(rightBorder);
        } else {
            leftEdge = topEdge = rightEdge = bottomEdge = strokeWidth(shape, bounds) * (isImage ? 1.0F : 0.5F);
        }
        float left = bounds.getLeft() - leftEdge;
        float top = bounds.getTop() - topEdge;
        float right = bounds.getRight() + rightEdge;
        float bottom = bounds.getBottom() + bottomEdge;
        double angle;
        // With no normalized rotation, the grown rectangle is returned, and a negative width or
        // height is clamped to 0.
        if ((angle = MathUtils.normalizeAngle(wrapInfo.getShape().getAngle())) == 0.0) {
            float actualWidth = right - left;
            float actualHeight = bottom - top;
            return new RectF(left, top, actualWidth < 0.0F ? 0.0F : actualWidth, actualHeight < 0.0F ? 0.0F : actualHeight);
        }
        // Rotated shape: take the bounding box of the transformed corners.
        long[] packedCorners = {FloatBits.pack(left, top), FloatBits.pack(right, top), FloatBits.pack(right, bottom),
                FloatBits.pack(left, bottom)};
        transformCorners(wrapInfo, packedCorners);
        long[] rotatedBounds;
        float width = Float.intBitsToFloat((int) (rotatedBounds = boundingBox(packedCorners))[1])
                - Float.intBitsToFloat((int) rotatedBounds[0]);
        float height = FloatBits.unpackY(rotatedBounds[1]) - FloatBits.unpackY(rotatedBounds[0]);
        return new RectF(Float.intBitsToFloat((int) rotatedBounds[0]), FloatBits.unpackY(rotatedBounds[0]), width, height);
    }

    private static float borderWidth(Border border) {
        return border.isVisible() ? border.getRenderedWidth() : 0.0F;
    }

    private static float strokeWidth(Shape shape, RectF bounds) {
        float lineWidth;
        if (shape.getStroked()) {
            boolean layoutLikeWW8 = shape.getDocument().getDocumentOptions().layoutOptions.getShapeLayoutLikeWW8();
            // With WW8-like layout, wrap type 2 drops the stroke width to 0.
            lineWidth = shape.getWrapType() == 2 && layoutLikeWW8 ? 0.0F
                    : (float) shape.getStroke().getWeight();
        } else {
            // Because of the exclusive or, unstroked shapes get 0.75 only when exactly one of
            // width and height passes MathUtils.isWhole.
            lineWidth = MathUtils.isWhole(bounds.getWidth()) ^ MathUtils.isWhole(bounds.getHeight()) ? 0.75F : 0.0F;
        }
        return lineWidth;
    }

    private static RectF boundsFromExtent(ShapeWrapInfo wrapInfo, boolean normalize) {
        ShapeBase shape;
        // The extent comes from the anchor position only when normalizing with a nonzero wrap
        // offset, and from the shape position otherwise. Its X becomes the width and its Y the
        // height, at origin 0, 0.
        long offset = normalize && !BitConverter2.isZero(wrapInfo.getOffset()) ? wrapInfo.calcAnchorPosition()
                : (shape = wrapInfo.getShape()).getPosition().toPacked();
        return new RectF(0.0F, 0.0F, Float.intBitsToFloat((int) offset), BitConverter2.toFloatY(offset));
    }

    private static void transformCorners(ShapeWrapInfo wrapInfo, long[] corners) {
        double angle = wrapInfo.getShape().getAngle();
        Transform3 rotation = new Transform3();
        long leftTop = corners[0];
        long rightBottom = corners[2];
        // Image shapes use the full shape matrix, translated to the left-top corner, with the
        // angle reduced by the shape's own rotation. Other shapes rotate about the midpoint of
        // corners 0 and 2. An angle of 0 keeps the identity transform.
        if (wrapInfo.getShape().isImage()) {
            rotation = ShapeTransform2.computeShapeMatrix(wrapInfo.getShape(),
                    new ShapeTransform3(new Transform3(1.0F, 0.0F, 0.0F, 1.0F,
                            Float.intBitsToFloat((int) leftTop), FloatBits.unpackY(leftTop)),
                            1.0F, 1.0F, (float) (angle - wrapInfo.getShape().getRotation())));
        } else if (angle != 0.0) {
            float centerX = Float.intBitsToFloat((int) leftTop)
                    + (Float.intBitsToFloat((int) rightBottom) - Float.intBitsToFloat((int) leftTop)) * 0.5F;
            float centerY = FloatBits.unpackY(leftTop) + (FloatBits.unpackY(rightBottom) - FloatBits.unpackY(leftTop)) * 0.5F;
            rotation.rotateAt((float) angle, FloatBits.pack(centerX, centerY), 0);
        }
        rotation.applyToPoints(corners);
    }

    private static long[] boundingBox(long[] packedPoints) {
        float minX = Float.intBitsToFloat((int) packedPoints[0]);
        float minY = FloatBits.unpackY(packedPoints[0]);
        float maxX = minX;
        float maxY = minY;
        // Only the first four points are scanned. The else-if is enough because a point below the
        // minimum cannot also exceed the maximum.
        for (int i = 0; i < 4; i++) {
            long point;
            if (Float.intBitsToFloat((int) (point = packedPoints[i])) < minX) {
                minX = Float.intBitsToFloat((int) point);
            } else if (Float.intBitsToFloat((int) point) > maxX) {
                maxX = Float.intBitsToFloat((int) point);
            }
            if (FloatBits.unpackY(point) < minY) {
                minY = FloatBits.unpackY(point);
            } else if (FloatBits.unpackY(point) > maxY) {
                maxY = FloatBits.unpackY(point);
            }
        }
        return new long[]{FloatBits.pack(minX, minY), FloatBits.pack(maxX, maxY)};
    }
}
