/*
 * Computes the rectangles of a shape's text box. The constructor first takes the rotation from the
 * shape's text layout flow. computeGeometry then derives the text rectangle in box space and the
 * outer rectangle in transformed shape space, using the shape, its stroke, its internal margins,
 * the run's insets and size, and the transform. The inner rectangle stays empty until setInnerRect
 * is called, and the key getters return packed rectangles that adjustForRotation reorders when the
 * box is rotated.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class TextBoxGeometry {
    private RectF outerRect = RectF.EMPTY;
    private RectF innerRect = RectF.EMPTY;
    private RectangleF2 textRect;
    private int rotation = 0;

    TextBoxGeometry(Shape shape, ShapeTransform2 transform, LayoutRun run) {
        // The shape is passed to getLayoutRotation as TextBoxProperties, so Shape must be of that
        // type.
        rotation = getLayoutRotation(shape);
        computeGeometry(shape, transform, run);
    }

    private void computeGeometry(Shape shape, ShapeTransform2 transform, LayoutRun run) {
        float shapeWidth = shape.getWidth();
        float shapeHeight = shape.getHeight();

        RectF insets = run.getStyle();
        float strokeWidth = (float) shape.getStrokeWeight();
        // An unstroked shape adds no stroke width; otherwise half of the stroke is added to each
        // internal margin.
        if (!shape.getStroked())
            strokeWidth = 0;
        float halfStroke = strokeWidth * 0.5f;

        // Insets become fractions of the shape size; for example, a left inset of 20 on a 100-wide
        // shape gives 0.2.
        RectF relRect = scaleRect(insets, shapeWidth, shapeHeight);
        float scaleX = 1;
        float scaleY = 1;

        if (transform.getExtraMatrix() != null) {
            scaleX = transform.getExtraMatrix().getScaleX();
            scaleY = transform.getExtraMatrix().getScaleY();
        }

        // the low 32 bits of the packed value hold the width as float bits
        float boxWidth = Float.intBitsToFloat((int) run.getEndOffset()) * scaleX;
        float boxHeight = BitConverter2.toFloat(run.getEndOffset()) * scaleY;

        float marginLeft = (float) shape.getTextBox().getInternalMarginLeft() + halfStroke;
        float marginTop = (float) shape.getTextBox().getInternalMarginTop() + halfStroke;
        float marginRight = (float) shape.getTextBox().getInternalMarginRight() + halfStroke;
        float marginBottom = (float) shape.getTextBox().getInternalMarginBottom() + halfStroke;

        float innerWidth = boxWidth - marginLeft - marginRight;
        float innerHeight = boxHeight - marginTop - marginBottom;

        // Margins larger than the box clamp the usable size to 0 instead of letting it go
        // negative.
        float availW = innerWidth < 0 ? 0 : innerWidth;
        float availH = innerHeight < 0 ? 0 : innerHeight;

        // Example: a box width of 100 with both margins 5, plus half of a stroke of 2, gives
        // margins of 6 and availW of 88. A left fraction of 0.25 then places left at 88 * 0.25 + 6
        // = 28.
        float left = availW * relRect.getLeftFraction() + marginLeft;
        float right = availW * relRect.getRightFraction() + marginLeft;
        float top = availH * relRect.getTopFraction() + marginTop;
        float bottom = availH * relRect.getBottomFraction() + marginTop;

        // This is called before the rescale below, so the text rectangle stays in box coordinates.
        setTextRect(shape, left, top, right, bottom, run);

        float sX;
        float sY;

        // This maps box coordinates back to shape size, and a zero box size uses 1 to avoid
        // dividing by zero.
        sX = boxWidth == 0 ? 1 : shapeWidth / boxWidth;
        sY = boxHeight == 0 ? 1 : shapeHeight / boxHeight;

        left *= sX;
        right *= sX;
        top *= sY;
        bottom *= sY;

        long topLeft;
        long bottomRight;

        topLeft = FloatBits.pack(left, top);
        bottomRight = FloatBits.pack(right, bottom);

        int offsetX = shape.getShadowOffsetX();
        int offsetY = shape.getShadowOffsetY();

        // Each corner is passed to the transform together with a copy of itself shifted by the
        // shadow offset.
        topLeft = transform.transformPoint(topLeft, PointUtil.offset(topLeft, offsetX, offsetY), true);
        bottomRight = transform.transformPoint(bottomRight, PointUtil.offset(bottomRight, offsetX, offsetY), true);

        outerRect = insetForOutline(ObjectUtil.toRect(new long[] { topLeft, bottomRight }), shape);

        if (transform.getExtraMatrix() != null) {
            outerRect = transform.getExtraMatrix().applyTo(outerRect);
        }
    }

    private void setTextRect(Shape src, float left, float top, float right, float bottom, LayoutRun run) {
        // The last two values are distances from the box's right and bottom edges, taken from the
        // unscaled box size in the run.
        textRect = new RectangleF2(left, top, Float.intBitsToFloat((int) run.getEndOffset()) - right, BitConverter2.toFloat(run.getEndOffset()) - bottom);
        // Only right angles are accepted. Each quarter turn rotates the four edge values one step,
        // and any other angle throws IllegalArgumentException.
        switch ((int) ShapeTransform2.normalizeAngle((float) src.getRotationAngle())) {
            case 360:
            case 0:
                break;
            case 90:
                textRect = new RectangleF2(textRect.bottom, textRect.left, textRect.top, textRect.right);
                break;
            case 180:
                textRect = new RectangleF2(textRect.right, textRect.bottom, textRect.left, textRect.top);
                break;
            case 270:
                textRect = new RectangleF2(textRect.top, textRect.right, textRect.bottom, textRect.left);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private static RectF scaleRect(RectF insets, float width, float height) {
        return new RectF(insets.getLeft() / width, insets.getTop() / height, insets.getRight() / width, insets.getBottom() / height);
    }

    private static RectF insetForOutline(RectF outer, Shape src) {
        // Only shape type 2 with a positive first adjustment is inset. Example: an adjustment of
        // 100 on a 200-wide shape gives 0.5; with right 80 and bottom 60, dim is 30 and the inset
        // is about 8.79, taken once from left and top and twice from right and bottom.
        if (src.getShapeType() == 2) {
            int adjustment;
            if ((adjustment = src.getAdjustmentValue(1)) <= 0)
                return outer;
            {
                float adj = (float) adjustment / src.getWidth();
                float dim = adj * (outer.getRight() < outer.getBottom() ? outer.getRight() : outer.getBottom());
                float quarter = dim * 0.29299998F;
                outer = new RectF(outer.getLeft() + quarter, outer.getTop() + quarter, outer.getRight() - 2 * quarter, outer.getBottom() - 2 * quarter);
            }
        }
        return outer;
    }

    private boolean isRotated() {
        if (rotation != 0) {
            return true;
        }
        return false;
    }

    final RectangleF2 getTextRect(boolean b) {
        return textRect;
    }

    final long getOuterKey(boolean b) {
        return adjustForRotation(outerRect.packBits(), true);
    }

    final long getInnerKey(boolean b) {
        return adjustForRotation(innerRect.packBits(), b);
    }

    private long adjustForRotation(long value, boolean b) {
        // The value is rebuilt from its two floats only when b is set and the rotation is nonzero;
        // otherwise it is returned unchanged.
        if (b && isRotated()) {
            int copy;
            float leftCornerX = BitConverter2.toFloat(value);
            copy = (int) value;
            return BitConverter2.pack(leftCornerX, Float.intBitsToFloat(copy));
        }
        return value;
    }

    static int getLayoutRotation(TextBoxProperties src) {
        // Flows 1, 3 and 5 give 90 degrees, flow 2 gives 270, and all others give 0.
        switch (src.getTextboxLayoutFlow_ITextBox()) {
            case 1:
            case 3:
            case 5:
                return 90;
            case 2:
                return 270;
        }
        return 0;
    }

    final void setInnerRect(long xy, long wh, boolean b) {
        innerRect = new RectF(xy, adjustForRotation(wh, true));
    }

    final RectF getOuterRect() {
        return outerRect;
    }

    final int getRotation() {
        return rotation;
    }

    final RectF getInnerRect() {
        return innerRect;
    }
}
