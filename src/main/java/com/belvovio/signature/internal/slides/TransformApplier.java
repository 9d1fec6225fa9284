/*
 * Applies transform commands read by a TokenParser to a Shape. Every apply method does nothing
 * while the parser output's ignoreDepth is above zero. Rotation and translation change the shape
 * directly, while scale and skew only report a level-3 warning through the context's presentation
 * and discard their arguments. A translation applied to a rotated shape that still sits at the
 * origin is followed by a correction that rotates the new position about the frame centre.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class TransformApplier {

    private final TokenParser parser;
    private final Shape shape;
    private final StyleLookupTable context;

    public TransformApplier(TokenParser parser, Shape shape, StyleLookupTable context) {
        // Only the parser and the shape are checked for null; the context is dereferenced only by
        // the warning methods.
        if (parser == null) {
            throw new ArgumentNullException("parser");
        } else if (shape == null) {
            throw new ArgumentNullException("shape");
        } else {
            this.parser = parser;
            this.shape = shape;
            this.context = context;
        }
    }

    public final void applyRotation(String val) {
        if (parser.output.ignoreDepth <= 0) {
            // The value is read as radians with a dot decimal separator, converted to degrees and
            // negated. For example, "1.5708" becomes -90.0.
            shape.setRotation((float) roundDegrees(DoubleUtils.parse(val, CultureInfo2.getInvariantCulture()) * -1.0D));
        }
    }

    public final void applyScale(String val1, String val2) {
        if (parser.output.ignoreDepth <= 0) {
            context.getPresentation().warn("ODP scale transform is not implemented", 3);
        }
    }

    public final void applySkewX(String val) {
        if (parser.output.ignoreDepth <= 0) {
            context.getPresentation().warn("ODP scewX transform is not implemented", 3);
        }
    }

    public final void applySkewY(String val) {
        if (parser.output.ignoreDepth <= 0) {
            context.getPresentation().warn("ODP scewY transform is not implemented", 3);
        }
    }

    public final void applyTranslate(String val1, String val2) {
        if (parser.output.ignoreDepth <= 0) {
            // Keeps the position from before the shift so the code can tell whether the shape was
            // still at the origin.
            float lastX = shape.getX();
            float lastY = shape.getY();
            // Each length is parsed on its own and added to the current coordinate: the first
            // argument moves X and the second moves Y.
            shape.setX(shape.getX() + (float) ColorValueConverter.parseLength(val1));
            shape.setY(shape.getY() + (float) ColorValueConverter.parseLength(val2));
            // The correction runs only when the shape is rotated and both of its earlier
            // coordinates were exactly zero.
            if (shape.getRotation() != 0.0F && lastX == 0.0F && lastY == 0.0F) {
                this.restoreRotatedPosition();
            }
        }
    }

    // moves a rotated shape, translated from the origin, by rotating its position around the frame center
    private void restoreRotatedPosition() {
        PointF2 center = new PointF2(shape.getFrame().getCenterX(), shape.getFrame().getCenterY());
        PointF2 position = new PointF2(shape.getX(), shape.getY());
        // Rotates by the shape's rotation minus 180 degrees, so a rotation of -90 gives an angle
        // of -270.
        PointF2 rotatedPosition = rotatePoint(center, position, shape.getRotation() - 180.0F).toPointF();
        // Backs off half the width and height when the rotation is exactly 180, and the full width
        // and height otherwise.
        shape.setX(rotatedPosition.getX() - (shape.getRotation() == 180.0F ? shape.getWidth() / 2.0F : shape.getWidth()));
        shape.setY(rotatedPosition.getY() - (shape.getRotation() == 180.0F ? shape.getHeight() / 2.0F : shape.getHeight()));
    }

    /**
     * Standard 2D rotation about centerPoint: rotating (10, 0) about (0, 0) by 90 degrees gives
     * approximately (0, 10).
     */
    private static PointF2 rotatePoint(PointF2 centerPoint, PointF2 pt, float angle) {
        float angleRad = toRadians(angle);
        double cosTheta = MathUtil.cos(angleRad);
        double sinTheta = MathUtil.sin(angleRad);
        float dx = pt.getX() - centerPoint.getX();
        float dy = pt.getY() - centerPoint.getY();
        double rotatedX = (double) dx * cosTheta - (double) dy * sinTheta;
        double rotatedY = (double) dx * sinTheta + (double) dy * cosTheta;
        double newX = rotatedX + (double) centerPoint.getX();
        double newY = rotatedY + (double) centerPoint.getY();
        return new PointF2((float) newX, (float) newY);
    }

    // radians to degrees, rounded to two digits
    private static double roundDegrees(double value) {
        // The constant is 180/π; 0.5 radians gives 28.6479, which rounds to 28.65.
        return MathUtil.roundToDigits(value * 57.29577951308232D, 2);
    }

    private static float toRadians(float value) {
        // π/180 as a float, the inverse of the conversion in roundDegrees.
        return 0.017453292F * value;
    }
}
