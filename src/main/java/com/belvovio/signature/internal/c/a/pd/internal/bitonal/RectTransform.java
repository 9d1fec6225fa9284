/*
 * Applies four edge fractions to rectangles: a positive value moves that edge inward by its share
 * of the width or height, and a negative value moves it outward. transform uses the values as
 * given, and transformDouble keeps only the inward part and yields integer corners.
 * inverseTransform uses only the outward part to recover the inner rectangle from an enlarged one.
 * The static helpers combine an image hash with the transform and an optional ColorRange.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bitonal;

import com.belvovio.signature.internal.c.a.pd.internal.decoding.ImageDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.DoubleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class RectTransform {
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public RectTransform(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public Rectangle2 transform(Rectangle2 rect) {
        // For rect (0, 0, 200, 100) with left 0.1, right 0.2, top 0 and bottom 0.5, the result has
        // corners (20, 0) and (160, 50).
        double l = rect.getX() + rect.getWidth() * (this.left);
        double r = rect.getX() + rect.getWidth() * (1 - this.right);
        double t = rect.getY() + rect.getHeight() * (this.top);
        double b = rect.getY() + rect.getHeight() * (1 - this.bottom);
        return Rectangle2.ofCorners((float) l, (float) t, (float) r, (float) b);
    }

    public Rectangle3 transformDouble(Rectangle3 rect) {
        // Negative fractions count as zero here, so no edge moves outward; the corners are
        // converted with BitTest.toInt.
        double l = rect.getX() + rect.getWidth() * (MathHelper.max(0, this.left));
        double r = rect.getX() + rect.getWidth() * (1 - MathHelper.max(0, this.right));
        double t = rect.getY() + rect.getHeight() * (MathHelper.max(0, this.top));
        double b = rect.getY() + rect.getHeight() * (1 - MathHelper.max(0, this.bottom));
        return Rectangle3.ofCorners(BitTest.toInt(l), BitTest.toInt(t), BitTest.toInt(r), BitTest.toInt(b));
    }

    public Rectangle2 inverseTransform(Rectangle2 rect) {
        // Only the negative parts count: with left -0.25 and right 0, scaleX is 1 / 1.25 = 0.8, so
        // a rect at x 0 and width 125 maps to left 25 and right 125, the 100-wide area before
        // enlargement.
        double scaleX = 1 / (1 - MathHelper.min(0, this.left) - MathHelper.min(0, this.right));
        double scaleY = 1 / (1 - MathHelper.min(0, this.top) - MathHelper.min(0, this.bottom));
        double l = -MathHelper.min(0, this.left);
        double r = -MathHelper.min(0, this.right);
        double t = -MathHelper.min(0, this.top);
        double b = -MathHelper.min(0, this.bottom);
        double left = rect.getX() + rect.getWidth() * l * scaleX;
        double right = rect.getX() + rect.getWidth() * (1 - r * scaleX);
        double top = rect.getY() + rect.getHeight() * t * scaleY;
        double bottom = rect.getY() + rect.getHeight() * (1 - b * scaleY);
        return Rectangle2.ofCorners((float) left, (float) top, (float) right, (float) bottom);
    }

    public PageOutput renderTransformed(byte[] bytes) {
        PageOutput im = new PageOutput(bytes);
        try {
            // Only the size of the cropped area is passed to resize; its position is not used. The
            // decoded image is disposed in finally, even when resize throws.
            return im.resize(this.transformDouble(new Rectangle3(0, 0, im.getWidth(), im.getHeight())).getSize().toSize());
        } finally {
            if (im != null) {
                im.dispose();
            }
        }
    }

    public int hashCode() {
        int hashCode1 = DoubleHelper.hashOf(this.left);
        int hashCode2 = DoubleHelper.hashOf(this.right);
        int hashCode3 = DoubleHelper.hashOf(this.top);
        int hashCode4 = DoubleHelper.hashOf(this.bottom);
        return (((hashCode1 >> 1) ^ (hashCode2 << 3)) ^ (hashCode3 << 1)) ^ (hashCode4 >> 3);
    }

    public boolean isIdentity() {
        return this.left == 0 && this.right == 0 && this.top == 0 && this.bottom == 0;
    }

    public boolean hasPositive() {
        return this.left > 0 || this.right > 0 || this.top > 0 || this.bottom > 0;
    }

    public boolean hasNegative() {
        return this.left < 0 || this.right < 0 || this.top < 0 || this.bottom < 0;
    }

    public static boolean isNullOrIdentity(RectTransform transform) {
        return transform == null || transform.isIdentity();
    }

    public static int computeHash(byte[] data, RectTransform transform) {
        // A null transform, or one with no positive edge, adds 0, so the result equals the bare
        // image hash; only inward crops change it.
        return ImageDecoder.decode(data).getImage().hashCode() ^ ((transform == null || !transform.hasPositive()) ? 0 : transform.hashCode());
    }

    public static int computeHashWithColor(byte[] data, RectTransform transform, ColorRange colorFilter) {
        int result = RectTransform.computeHash(data, transform);
        if (colorFilter != null) {
            // Multiplication binds before XOR, so the filter hash is XORed into result * 397; a
            // null filter leaves the value from computeHash unchanged.
            result = result * 397 ^ colorFilter.hashCode();
        }

        return result;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }
}
