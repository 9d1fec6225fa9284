/*
 * Builds the placement matrices for one shape from its stored size, its box size, a local scale
 * and rotation, and the flip orientations of the shape and its ancestors. The constructor computes
 * everything once, in a fixed order: layout matrices, then scaled size, then scaled ratio. After
 * that, the point methods and the bounds method only read this state. When either shadow offset is
 * non-zero, the two axes are forced to one common scale. The longer axis is then widened by a fit
 * offset, which is added to flagged points before they are mapped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.model.internal.InternalMath;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

// Sizes and points are packed into a long: x in the low 32 bits, y in the high 32 bits.
final class ShapeTransform2 {
    /**
     * Shape whose box size, rotation, flips and attributes feed every computation here.
     */
    private Shape shape;
    /**
     * Stored size from the constructor, or the shape's own packed size when the given one is
     * unset.
     */
    private long originalSize = 0L;
    private Transform3 sourceMatrix;
    private float scaleX;
    private float scaleY;
    private float baseRotation;
    private Transform3 localMatrix;
    private Transform3 finalMatrix;
    /**
     * Holds the shape's shadow offset X. Any non-zero value here or in flipVertical turns on
     * uniform fitting.
     */
    private int flipHorizontal;
    private int flipVertical;
    /**
     * Equals originalSize, minus the bounds width or height along each axis whose crop attribute
     * is set. It drives the finalMatrix scale.
     */
    private long fitSize = 0L;
    private long strokeOffset = 0L;
    private Transform3 extraMatrix;
    /**
     * 0 means not fitted, 1 means the extra length is on x, and 2 means it is on y. It is set only
     * in computeLayout.
     */
    private int fitMode;
    /**
     * Extra length along the fitted axis, in box units, added to flagged points by applyFitOffset.
     */
    private float fitOffset;
    private long scaledRatio = 0L;
    private long scaledSize = 0L;

    ShapeTransform2(Shape shape, long packedSize, ShapeTransform3 localTransform) {
        this.shape = shape;
        // The scale pair is swapped on odd quarter turns, so scaleX may come from the local Y
        // scale.
        originalSize = BitConverter2.isUnset(packedSize) ? this.shape.getPackedSize() : packedSize;
        sourceMatrix = localTransform.getMatrix();
        long orientedSize = orientedSize(shape, localTransform.getScaleX(), localTransform.getScaleY());
        scaleX = Float.intBitsToFloat((int)orientedSize);
        scaleY = BitConverter2.getHigh(orientedSize);
        baseRotation = localTransform.getRotation();
        fitMode = 0;
        fitOffset = 0.0F;
        localMatrix = null;
        flipHorizontal = shape.getShadowOffsetX();
        flipVertical = shape.getShadowOffsetY();
        fitSize = shape.hasExtrusion() ? applyCropOffset(shape, originalSize) : originalSize;
        // Order matters: computeLayout sets fitMode and the matrices, computeScaledSize then needs
        // scaleX and scaleY, and computeScaledRatio divides scaledSize. Reordering would read
        // zero-initialised fields.
        computeLayout();
        computeScaledSize();
        computeScaledRatio();
    }

    /**
     * Moves a flagged point by the gap between the scaled ratio and the box size. Nothing changes
     * unless a shadow offset is non-zero.
     */
    final long offsetPoint(long point, FlagPair flags) {
        float x = Float.intBitsToFloat((int)point);
        float y = FloatBits.getHigh(point);
        long ratio = scaledRatio;
        if (flipHorizontal != 0 || flipVertical != 0) {
            if (flags.getFirstExceeded()) {
                x += Float.intBitsToFloat((int)ratio) - shape.getBoxWidth();
            }
            if (flags.getSecondExceeded()) {
                y += BitConverter2.getHigh(ratio) - shape.getBoxHeight();
            }
        }
        return FloatBits.pack(x, y);
    }

    final long getScaledSize() {
        return scaledSize;
    }

    final long getScaledRatio() {
        return scaledRatio;
    }

    private void computeScaledSize() {
        // Per-axis product of the oriented scale and the stored size. For example, scale (2, 1)
        // and size 100x50 give 200x50.
        scaledSize = BitConverter2.pack(scaleX * Float.intBitsToFloat((int)originalSize), scaleY * BitConverter2.getHigh(originalSize));
    }

    /**
     * Without shadow offsets the ratio is just the box size. With them it is scaledSize divided by
     * the fit scale. For example, size 200x100, box 100x100 and scale 1 give a fit scale of (1, 1)
     * and a ratio of 200x100.
     */
    private void computeScaledRatio() {
        float ratioX = shape.getBoxWidth();
        float ratioY = shape.getBoxHeight();
        boolean hasShadow = flipHorizontal != 0 || flipVertical != 0;
        if (hasShadow) {
            long fitScale = getFitScale();
            ratioX = Float.intBitsToFloat((int)scaledSize) / Float.intBitsToFloat((int)fitScale);
            ratioY = BitConverter2.getHigh(scaledSize) / FloatBits.getHigh(fitScale);
        }
        scaledRatio = BitConverter2.pack(ratioX, ratioY);
    }

    // Swaps the scale factors when the shape is turned by an odd number of quarter turns.
    static long orientedSize(ShapeBase shape, float scaleX, float scaleY) {
        return isQuarterTurn((float)shape.getRotation()) ? BitConverter2.pack(scaleY, scaleX) : BitConverter2.pack(scaleX, scaleY);
    }

    /**
     * Swaps the two halves of a packed size on odd quarter turns, the same way orientedSize swaps
     * the scale factors.
     */
    static long orientSize(ShapeBase shape, long packedSize) {
        return isQuarterTurn((float) shape.getRotation()) ? BitConverter2.pack(BitConverter2.getHigh(packedSize), Float.intBitsToFloat((int)packedSize)) : packedSize;
    }

    /**
     * Snaps the angle first, then counts whole quarter turns. For example, 100 snaps to 90, which
     * is one turn (odd, so true), and 180 is two turns (false).
     */
    static boolean isQuarterTurn(float angle) {
        int turns = (int) normalizeAngle(angle) / 90;
        return turns % 2 != 0;
    }

    // Rounds the angle to the nearest multiple of 90 degrees.
    static float normalizeAngle(float degrees) {
        double rounded = MathUtils.round(degrees);
        // The cast to int is applied before the integer division by 90. So 134 gives 179 / 90 = 1,
        // which becomes 90, and 135 gives 180 / 90 = 2, which becomes 180.
        return (float) MathUtils.round((int)(rounded + 45.0) / 90 * 90.0F);
    }

    final long getFitScale() {
        return computeFitScale(shape, originalSize, scaleX, scaleY);
    }

    /**
     * Size per box unit on each axis, times the scale. When a Shape has a non-zero shadow offset,
     * both axes take the smaller value.
     */
    private static long computeFitScale(ShapeBase shape, long packedSize, float scaleX, float scaleY) {
        int boxWidth = shape.getBoxWidth();
        int boxHeight = shape.getBoxHeight();
        float baseX = Float.intBitsToFloat((int)packedSize) / boxWidth;
        float baseY = BitConverter2.getHigh(packedSize) / boxHeight;
        if (shape instanceof Shape) {
            Shape sh = (Shape)shape;
            if (sh.getShadowOffsetX() != 0 || sh.getShadowOffsetY() != 0) {
                float uniform = Math.min(baseX, baseY);
                baseX = uniform;
                baseY = uniform;
            }
        }
        float fitX = baseX * scaleX;
        float fitY = baseY * scaleY;
        // A zero result becomes 1, so that computeScaledRatio never divides by zero.
        if (fitX == 0.0F) {
            fitX = 1.0F;
        }
        if (fitY == 0.0F) {
            fitY = 1.0F;
        }
        return FloatBits.pack(fitX, fitY);
    }

    /**
     * Every point goes through the local matrix. The signs array must be at least as long as
     * points, because it is indexed in parallel.
     */
    final void transformPoints(long[] points, FlagPair[] signs, boolean forDisplay) {
        if (isFitted()) {
            for (int i = 0; i < points.length; ++i) {
                points[i] = applyFitOffset(points[i], signs[i]);
            }
        }
        Transform3 mat = selectMatrix(false);
        mat.transform(points);
    }

    /**
     * Only here does forDisplay choose between finalMatrix (true) and localMatrix (false).
     */
    final long transformPoint(long point, FlagPair sign, boolean forDisplay) {
        if (isFitted()) {
            point = applyFitOffset(point, sign);
        }
        return selectMatrix(forDisplay).transform(point);
    }

    private long applyFitOffset(long point, FlagPair sign) {
        float x = Float.intBitsToFloat((int)point);
        float y = FloatBits.getHigh(point);
        // Mode 1 shifts x for points flagged on the first axis. Any other mode reaching here (only
        // 2, since callers check isFitted) shifts y for points flagged on the second axis.
        if (fitMode == 1) {
            if (sign.getFirstExceeded()) {
                x += fitOffset;
            }
        } else if (sign.getSecondExceeded()) {
            y += fitOffset;
        }
        return FloatBits.pack(x, y);
    }

    private Transform3 selectMatrix(boolean forDisplay) {
        return forDisplay ? finalMatrix : localMatrix;
    }

    /**
     * Maps the four box corners through the local matrix and takes their bounding rectangle. That
     * size divided by the integer target size gives the scale of the new matrix.
     */
    final Transform3 createBoundsMatrix(long padding, boolean uniform) {
        long[] corners = new long[]{0L, FloatBits.pack((float)shape.getBoxWidth(), 0.0F), FloatBits.pack((float)shape.getBoxWidth(), (float)shape.getBoxHeight()), FloatBits.pack(0.0F, (float)shape.getBoxHeight())};
        FlagPair[] signs = TableUtil.flagsFor(corners, shape.getShadowOffsetX(), shape.getShadowOffsetY());
        transformPoints(corners, signs, false);
        RectF box = ObjectUtil.boundsOf(corners);
        float posX = box.getX();
        float posY = box.getY();
        float scaleMinX = box.getWidth();
        float scaleMinY = box.getHeight();
        // Decorative shapes take their size from the stored size mapped through the shape's own
        // rect transform, not from the mapped corners.
        if (shape.isDecorative2()) {
            RectF target = shape.transformRect(new RectF(0.0F, 0.0F, Float.intBitsToFloat((int)originalSize), BitConverter2.getHigh(originalSize)));
            scaleMinX = target.getWidth();
            scaleMinY = target.getHeight();
        }
        // The target size is packed as two ints, not floats.
        float scaleX = scaleMinX / (int)padding;
        float scaleY = scaleMinY / (int)(padding >>> 32);
        // Uniform mode keeps the larger factor on both axes. For example, bounds 200x100 over a
        // target 100x100 give 2 and 1, and both become 2.
        if (uniform) {
            if (scaleX > scaleY) {
                scaleY = scaleX;
            } else {
                scaleX = scaleY;
            }
        }
        Transform3 mat = new Transform3();
        mat.scale(scaleX, scaleY, 0);
        double rotation = baseRotation + shape.getRotation();
        // With a rotation, the origin moves to the first mapped corner (the box's top-left), not
        // the bounds corner, so the rotated frame starts there.
        if (shape.isDecorative2() && rotation != 0.0) {
            posX = Float.intBitsToFloat((int)corners[0]);
            posY = FloatBits.getHigh(corners[0]);
            mat.rotate((float)rotation, 1);
        }
        mat.translate(posX, posY, 1);
        return mat;
    }

    private static long applyCropOffset(Shape shape, long size) {
        RectF box = TableUtil.shapeBounds(shape);
        // Attribute 1984 controls the width and attribute 1985 the height. A missing or zero value
        // leaves that axis at zero offset.
        float offsetX = shape.getDirectShapeAttr(1984) != null && ((Integer)shape.getDirectShapeAttr(1984)).intValue() != 0 ? box.getWidth() : 0.0F;
        float offsetY = shape.getDirectShapeAttr(1985) != null && ((Integer)shape.getDirectShapeAttr(1985)).intValue() != 0 ? box.getHeight() : 0.0F;
        if (offsetX != 0.0F || offsetY != 0.0F) {
            float width = Float.intBitsToFloat((int)size) - offsetX;
            float height = BitConverter2.getHigh(size) - offsetY;
            return BitConverter2.pack(width, height);
        }
        return size;
    }

    /**
     * Builds localMatrix and finalMatrix from the same steps: move the box centre to the origin,
     * apply stroke shrink, scale, rotate, flip, then move back. localMatrix uses the stored-size
     * ratios, the raw rotation and the parent flips. finalMatrix uses the fitted-size ratios and a
     * rotation snapped to quarter turns.
     */
    private void computeLayout() {
        int canvasWidth = shape.getOffsetX();
        int canvasHeight = shape.getOffsetY();
        int shapeWidth = shape.getBoxWidth();
        int shapeHeight = shape.getBoxHeight();
        float displayOffsetX = shapeWidth * 0.5F;
        float displayOffsetY = shapeHeight * 0.5F;
        float ratioX = Float.intBitsToFloat((int)originalSize) / shapeWidth;
        float ratioY = BitConverter2.getHigh(originalSize) / shapeHeight;
        float rotation = (float)shape.getRotation();
        float scaledRatioX = Float.intBitsToFloat((int)fitSize) / shapeWidth;
        float scaledRatioY = BitConverter2.getHigh(fitSize) / shapeHeight;
        boolean hasShadow = flipHorizontal != 0 || flipVertical != 0;
        // The longer axis gets fitMode and fitOffset, and its centre moves by half that offset.
        // For example, size 300x100 over box 100x100 gives ratios 3 and 1, mode 1, offset 100 * (3
        // - 1) = 200, and centre x 50 + 100 = 150.
        if (hasShadow) {
            if (ratioX > ratioY) {
                fitMode = 1;
                fitOffset = shapeWidth * (ratioX / ratioY - 1.0F);
                displayOffsetX += fitOffset * 0.5F;
            } else {
                fitMode = 2;
                fitOffset = shapeHeight * (ratioY / ratioX - 1.0F);
                displayOffsetY += fitOffset * 0.5F;
            }
            // After fitting, both matrices scale both axes by the smaller ratio.
            ratioX = ratioY = Math.min(ratioX, ratioY);
            scaledRatioX = scaledRatioY = ratioX;
        }
        localMatrix = new Transform3();
        localMatrix.translate(-canvasWidth, -canvasHeight, 1);
        localMatrix.translate(-displayOffsetX, -displayOffsetY, 1);
        // Runs before the copy, so finalMatrix also carries the stroke shrink.
        this.applyStrokeScale();
        float renderScaleX = ratioX * scaleX;
        float renderScaleY = ratioY * scaleY;
        float fittedScaleX = scaledRatioX * scaleX;
        float fittedScaleY = scaledRatioY * scaleY;
        finalMatrix = localMatrix.copy();
        localMatrix.scale(renderScaleX, renderScaleY, 1);
        finalMatrix.scale(fittedScaleX, fittedScaleY, 1);
        localMatrix.rotate(rotation, 1);
        // The combined rotation is snapped to a multiple of 90 here, while localMatrix keeps the
        // exact angles in two separate rotations.
        finalMatrix.rotate(normalizeAngle(rotation + baseRotation), 1);
        applyFlip(shape.getFlipOrientation(), localMatrix);
        applyFlip(shape.getFlipOrientation(), finalMatrix);
        localMatrix.rotate(baseRotation, 1);
        ShapeBase parentShape = ObjectUtil.castTo(shape.getParentNode(), ShapeBase.class);
        // Uses the flips of the parent chain. The shape's own flip was already applied just above.
        applyParentFlips(parentShape, localMatrix);
        localMatrix.translate(displayOffsetX * renderScaleX, displayOffsetY * renderScaleY, 1);
        finalMatrix.translate(displayOffsetX * fittedScaleX, displayOffsetY * fittedScaleY, 1);
        float renderOffsetX = 0.0F;
        float renderOffsetY = 0.0F;
        RectF box = TableUtil.shapeBounds(shape);
        // A bounds edge left of or above zero is pushed back to zero, only in finalMatrix and only
        // when the matching attribute is set.
        if (shape.getDirectShapeAttr(1984) != null && ((Integer)shape.getDirectShapeAttr(1984)).intValue() != 0 && box.getX() < 0.0F) {
            renderOffsetX = -box.getX();
        }
        if (shape.getDirectShapeAttr(1985) != null && ((Integer)shape.getDirectShapeAttr(1985)).intValue() != 0 && box.getY() < 0.0F) {
            renderOffsetY = -box.getY();
        }
        finalMatrix.translate(renderOffsetX, renderOffsetY, 1);
        computeStrokeOffset(ratioX, ratioY, displayOffsetX, displayOffsetY, canvasWidth, canvasHeight);
    }

    /**
     * Shrinks each axis whose attribute is set by the squared ratio of the stroke weight to the
     * stored size. For example, weight 10 and width 100 give 0.01, so x scales by 0.99.
     */
    private void applyStrokeScale() {
        if (shape.getStroked() && shape.getStroke() != null) {
            double lineWeight = shape.getStroke().getWeight();
            float fractionX = 0.0F;
            float fractionY = 0.0F;
            if (shape.getDirectShapeAttr(1984) != null && ((Integer)shape.getDirectShapeAttr(1984)).intValue() != 0) {
                fractionX = (float)InternalMath.pow(lineWeight / Float.intBitsToFloat((int)originalSize), 2);
            }
            if (shape.getDirectShapeAttr(1985) != null && ((Integer)shape.getDirectShapeAttr(1985)).intValue() != 0) {
                fractionY = (float)InternalMath.pow(lineWeight / BitConverter2.getHigh(originalSize), 2);
            }
            if (fractionX != 0.0F || fractionY != 0.0F) {
                localMatrix.scale(1.0F - fractionX, 1.0F - fractionY, 1);
            }
        }
    }

    // Difference between the shape centre mapped through the source matrix and through the local matrix.
    private void computeStrokeOffset(float renderScaleX, float renderScaleY, float offsetX, float offsetY, float canvasWidth, float canvasHeight) {
        // The reference point is the moved box centre mapped through the offset, the ratio scale,
        // the shape's left and top when it is nested, and then the source matrix.
        long[] reference = new long[]{FloatBits.pack(offsetX, offsetY)};
        Transform3 chain = new Transform3();
        chain.translate(-canvasWidth, -canvasHeight, 1);
        chain.scale(renderScaleX, renderScaleY, 1);
        if (!shape.isTopLevel()) {
            chain.translate((float)shape.getLeft(), (float)shape.getTop(), 1);
        }
        chain.multiply(sourceMatrix, 1);
        chain.transform(reference);
        long[] displayed = new long[]{FloatBits.pack(offsetX, offsetY)};
        localMatrix.transform(displayed);
        strokeOffset = FloatBits.pack(Float.intBitsToFloat((int)reference[0]) - Float.intBitsToFloat((int)displayed[0]), FloatBits.getHigh(reference[0]) - FloatBits.getHigh(displayed[0]));
    }

    /**
     * The parent chain's combined flip is applied as one scale.
     */
    private static void applyParentFlips(ShapeBase parent, Transform3 mat) {
        int flipMask = getFlipMask(parent);
        applyFlip(flipMask, mat);
    }

    /**
     * Values 0 to 3 map to no flip, mirror x, mirror y, or both. Any other value throws
     * IllegalStateException.
     */
    private static void applyFlip(int flip, Transform3 mat) {
        switch (flip) {
            case 0:
                return;
            case 1:
                mat.scale(-1.0F, 1.0F, 1);
                break;
            case 2:
                mat.scale(1.0F, -1.0F, 1);
                break;
            case 3:
                mat.scale(-1.0F, -1.0F, 1);
                break;
            default:
                throw new IllegalStateException("Unknown flip orientation.");
        }
    }

    // Combines the flip orientations of the shape and all of its shape ancestors.
    private static int getFlipMask(ShapeBase shape) {
        int flags = 0;
        while (shape != null) {
            flags ^= shape.getFlipOrientation();
            shape = ObjectUtil.castTo(shape.getParentNode(), ShapeBase.class);
        }
        return flags;
    }

    /**
     * Builds a matrix from the shape's width and height rather than its box, with the local
     * rotation added to the shape's own rotation. Flips come from the shape and all its ancestors.
     */
    static Transform3 computeShapeMatrix(ShapeBase shape, ShapeTransform3 local) {
        int canvasWidth = shape.getOffsetX();
        int canvasHeight = shape.getOffsetY();
        float width = (float)shape.getWidth();
        float height = (float)shape.getHeight();
        float displayOffsetX = width * 0.5F;
        float displayOffsetY = height * 0.5F;
        Transform3 matrix = new Transform3();
        matrix.translate(-canvasWidth, -canvasHeight, 1);
        matrix.translate(-displayOffsetX, -displayOffsetY, 1);
        float rotation = (float)shape.getRotation() + local.getRotation();
        long size = orientedSize(shape, local.getScaleX(), local.getScaleY());
        float scaleX = Float.intBitsToFloat((int)size);
        float scaleY = BitConverter2.getHigh(size);
        matrix.scale(scaleX, scaleY, 1);
        matrix.rotate(rotation, 1);
        applyParentFlips(shape, matrix);
        // True for combined angles like 90, 270 or -90, but only for floating shapes that are not
        // inline, not in a group, and not using wrap type 3. In that case the centre offsets swap
        // axes when translating back.
        boolean swap = Math.abs(rotation % 180.0F) == 90.0F && !shape.isInline() && !(shape.getParentNode() instanceof GroupShape) && shape.getWrapType() != 3;
        if (swap) {
            matrix.translate(displayOffsetY * scaleX, displayOffsetX * scaleY, 1);
        } else {
            matrix.translate(displayOffsetX * scaleX, displayOffsetY * scaleY, 1);
        }
        return matrix;
    }

    /**
     * Scales the box to the given size, or to the shape's own size when unset. swapAxes makes x
     * use the height ratio and y use the width ratio.
     */
    static Transform3 computeFittedMatrix(ShapeBase shape, long packedSize, boolean swapAxes) {
        int canvasWidth = shape.getOffsetX();
        int canvasHeight = shape.getOffsetY();
        int shapeWidth = shape.getBoxWidth();
        int shapeHeight = shape.getBoxHeight();
        float displayOffsetX = shapeWidth * 0.5F;
        float displayOffsetY = shapeHeight * 0.5F;
        long resolvedSize = BitConverter2.isUnset(packedSize) ? shape.getPackedSize() : packedSize;
        float scaleX = Float.intBitsToFloat((int)resolvedSize) / shapeWidth;
        float scaleY = BitConverter2.getHigh(resolvedSize) / shapeHeight;
        if (swapAxes) {
            scaleX = BitConverter2.getHigh(resolvedSize) / shapeHeight;
            scaleY = Float.intBitsToFloat((int)resolvedSize) / shapeWidth;
        }
        Transform3 matrix = new Transform3();
        matrix.translate(-canvasWidth, -canvasHeight, 1);
        matrix.translate(-displayOffsetX, -displayOffsetY, 1);
        matrix.scale(scaleX, scaleY, 1);
        matrix.rotate((float)shape.getRotation(), 1);
        applyFlip(shape.getFlipOrientation(), matrix);
        matrix.translate(displayOffsetX * scaleX, displayOffsetY * scaleY, 1);
        // Nested shapes are also moved by their left and top position.
        if (!shape.isTopLevel()) {
            matrix.translate((float)shape.getLeft(), (float)shape.getTop(), 1);
        }
        return matrix;
    }

    final long getStrokeOffset() {
        return strokeOffset;
    }

    private boolean isFitted() {
        return fitMode != 0;
    }

    final Shape getShape() {
        return shape;
    }

    /**
     * Only stored and returned here, never used in the computations of this class.
     */
    final Transform3 getExtraMatrix() {
        return extraMatrix;
    }

    final void setExtraMatrix(Transform3 transform3) {
        extraMatrix = transform3;
    }
}
