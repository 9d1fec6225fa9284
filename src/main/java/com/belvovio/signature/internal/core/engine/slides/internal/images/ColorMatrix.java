/*
 * Holds four insets, each a fraction of a rectangle's width or height, and applies them to
 * rectangles and images. The float apply uses the fractions as given, while the integer apply
 * treats negatives as zero and rounds each edge. applyInverse uses only the negative insets and
 * undoes what the float apply does with them. transformImage decodes bytes, crops with the integer
 * apply and disposes the decoded image. hashOf mixes a digest of image bytes with the insets and
 * an optional ColorRange into an int.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.graphics.support.NumberConverter;
import com.belvovio.signature.internal.core.engine.slides.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.id.ByteStreams;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.core.engine.slides.ms.System.MathUtil;

public class ColorMatrix {
    // Insets as fractions of the rectangle's width and height
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public ColorMatrix(double l, double r, double t, double b) {
        left = l;
        right = r;
        top = t;
        bottom = b;
    }

    public final RectangleF2 apply(RectangleF2 rect) {
        // For x=10, width=200, left=0.1, right=0.2: l = 10+20 = 30 and r = 10+200*0.8 = 170; a
        // negative fraction moves that edge outside rect.
        float l = (float) (rect.getX() + rect.getWidth() * left);
        float r = (float) (rect.getX() + rect.getWidth() * (1 - right));
        float t = (float) (rect.getY() + rect.getHeight() * top);
        float b = (float) (rect.getY() + rect.getHeight() * (1 - bottom));
        return RectangleF2.fromCorners(l, t, r, b);
    }

    public final Rectangle2 apply(Rectangle2 rect) {
        // Negative insets count as zero here, so this form never grows the rectangle; each edge is
        // rounded on its own.
        double l = rect.getLeft() + rect.getWidth() * MathUtil.max(0.0, left);
        double r = rect.getLeft() + rect.getWidth() * (1 - MathUtil.max(0.0, right));
        double t = rect.getTop() + rect.getHeight() * MathUtil.max(0.0, top);
        double b = rect.getTop() + rect.getHeight() * (1 - MathUtil.max(0.0, bottom));
        return Rectangle2.fromBounds(GeometryConverter.toRoundedInt(l), GeometryConverter.toRoundedInt(t), GeometryConverter.toRoundedInt(r), GeometryConverter.toRoundedInt(b));
    }

    public final RectangleF2 applyInverse(RectangleF2 rect) {
        // Example with left=-0.25 and right=0 on x=0, width=125: scaleX = 1/1.25 = 0.8 and l =
        // 0.25, so the result runs from 25 to 125. The float apply on that 100-wide rectangle
        // gives 25-25 = 0 and 125, the original rectangle.
        double scaleX = 1 / (1 - MathUtil.min(0.0, left) - MathUtil.min(0.0, right));
        double scaleY = 1 / (1 - MathUtil.min(0.0, top) - MathUtil.min(0.0, bottom));
        double l = -MathUtil.min(0.0, left);
        double r = -MathUtil.min(0.0, right);
        double t = -MathUtil.min(0.0, top);
        double b = -MathUtil.min(0.0, bottom);
        float left = (float) (rect.getX() + rect.getWidth() * l * scaleX);
        float right = (float) (rect.getX() + rect.getWidth() * (1 - r * scaleX));
        float top = (float) (rect.getY() + rect.getHeight() * t * scaleY);
        float bottom = (float) (rect.getY() + rect.getHeight() * (1 - b * scaleY));
        return RectangleF2.fromCorners(left, top, right, bottom);
    }

    public final RasterImage2 transformImage(byte[] data) {
        RasterImage2 image = new RasterImage2(data);
        try {
            Rectangle2 rect = apply(new Rectangle2(0, 0, image.getWidth(), image.getHeight()));
            // The crop rectangle comes from the integer apply, so it never extends past the image
            // when every inset is between 0 and 1.
            return image.crop(rect.copy().copy());
        } finally {
            if (image != null)
                image.dispose();
        }
    }

    @Override
    public int hashCode() {
        return NumberConverter.toInt(left) >> 1 ^ (NumberConverter.toInt(right) << 3) ^ (NumberConverter.toInt(top) << 1) ^ (NumberConverter.toInt(bottom) >> 3);
    }

    public final boolean isZero() {
        return left == 0 && right == 0 && top == 0 && bottom == 0;
    }

    public final boolean isPositive() {
        // A matrix with only negative insets is neither zero nor positive.
        return left > 0 || right > 0 || top > 0 || bottom > 0;
    }

    public static boolean isNullOrZero(ColorMatrix matrix) {
        return matrix == null || matrix.isZero();
    }

    public static int hashOf(byte[] image, ColorMatrix matrix) {
        // The matrix changes the hash only when isPositive is true, so a null, all-zero or
        // only-negative matrix gives the same value as the bytes alone.
        int value = ByteStreams.digest(image).getDigest().hashCode();
        if (matrix != null && matrix.isPositive())
            value = value ^ matrix.hashCode();
        return value;
    }

    public static int hashOf(byte[] image, ColorMatrix matrix, ColorRange colorToOpacity) {
        int value = hashOf(image, matrix);
        if (colorToOpacity != null)
            value = value * 397 ^ colorToOpacity.hashCode();
        return value;
    }
}
