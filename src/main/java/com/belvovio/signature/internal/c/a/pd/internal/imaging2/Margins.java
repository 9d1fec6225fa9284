/*
 * Holds four edge fractions and turns them into rectangles. Positive values cut inward in cropRect
 * and cropRectF, and negative values pad outward in expandRectF. applyToImage decodes image bytes
 * and crops them with cropRect. Each fraction is relative to the full width or height, with right
 * and bottom measured back from the far edge.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.hashing.HashProvider;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.raster.DecodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.raster.DoubleBits;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class Margins
{
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public Margins(double left, double right, double top, double bottom)
    {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Hashes the bytes with HashProvider and returns the hash code of the resulting value; no
     * margin field is used.
     */
    public static int computeHash(byte[] data)
    {
        return HashProvider.compute(data).getValue().hashCode();
    }

    public static boolean isNullOrZero(Margins value)
    {
        return value == null || value.isZero();
    }

    /**
     * Uses the fractions unclamped, so a negative fraction moves that edge outside the area. With
     * x 0, width 200, left 0.1 and right 0.2, the edges fall at 20 and 160.
     */
    public Rectangle2 cropRectF(Rectangle2 cropArea)
    {
        double left = cropArea.getX() + cropArea.getWidth() * this.left;
        double right = cropArea.getX() + cropArea.getWidth() * (1d - this.right);
        double top = cropArea.getY() + cropArea.getHeight() * this.top;
        double bottom = cropArea.getY() + cropArea.getHeight() * (1d - this.bottom);
        return Rectangle2.fromLtrb((float)(left), (float)(top), (float)(right), (float)(bottom));
    }

    /**
     * Negative fractions count as 0 here, so only positive margins cut; each edge is then rounded
     * to an integer on its own.
     */
    public Rectangle3 cropRect(Rectangle3 cropArea) {
        double left = cropArea.getX() + cropArea.getWidth() * MathHelper.max(0, this.left);
        double right = cropArea.getX() + cropArea.getWidth() * (1d - MathHelper.max(0, this.right));
        double top = cropArea.getY() + cropArea.getHeight() * MathHelper.max(0, this.top);
        double bottom = cropArea.getY() + cropArea.getHeight() * (1d - MathHelper.max(0, this.bottom));
        return Rectangle3.fromLtrb(
                CommonUtils.roundToInt(left),
                CommonUtils.roundToInt(top),
                CommonUtils.roundToInt(right),
                CommonUtils.roundToInt(bottom));
    }

    /**
     * Only negative fractions count. The ratios rescale them so that the padding and the original
     * content together fill cropArea. For example, with left -0.25 and right 0, horizontalRatio is
     * 1 / 1.25 = 0.8, so on width 100 the left edge moves to 20 and the right edge stays at 100.
     * That leaves content 80 wide, with padding a quarter of that.
     */
    public Rectangle2 expandRectF(Rectangle2 cropArea)
    {
        double horizontalRatio = 1 / (1 - MathHelper.min(0, this.left) - MathHelper.min(0, this.right));
        double verticalRatio = 1 / (1 - MathHelper.min(0, this.top) - MathHelper.min(0, this.bottom));
        double left = -MathHelper.min(0, this.left);
        double right = -MathHelper.min(0, this.right);
        double top = -MathHelper.min(0, this.top);
        double bottom = -MathHelper.min(0, this.bottom);

        return Rectangle2.fromLtrb(
                (float)(cropArea.getX() + (cropArea.getWidth() * left * horizontalRatio)),
                (float)(cropArea.getY() + (cropArea.getHeight() * top * verticalRatio)),
                (float)(cropArea.getX() + (cropArea.getWidth() * (1 - right * horizontalRatio))),
                (float)(cropArea.getY() + (cropArea.getHeight() * (1 - bottom * verticalRatio))));
    }

    /**
     * The crop box comes from the decoded size, and the decoded source is disposed in the finally
     * block whether or not the crop throws.
     */
    public DecodedImage applyToImage(byte[] image) {
        DecodedImage decodedImage = new DecodedImage(image);
        try {
            return decodedImage.crop(this.cropRect(new Rectangle3(0, 0, decodedImage.getWidth(), decodedImage.getHeight())).getBounds().getBounds());
        } finally {
            if (decodedImage != null) {
                decodedImage.dispose();
            }
        }
    }

    /**
     * Each edge's hash is shifted by a different amount before combining, so the same value on
     * different edges adds different bits.
     */
    @Override
    public int hashCode()
    {
        return (DoubleBits.hash(left) >> 1) ^ (DoubleBits.hash(right) << 3) ^ (DoubleBits.hash(top) << 1) ^ (DoubleBits.hash(bottom) >> 3);
    }

    public boolean isZero()
    {
        return left == 0 && right == 0 && top == 0 && bottom == 0;
    }

    /**
     * True when any edge is positive, so a margin can be both positive and negative at once.
     */
    public boolean isPositive()
    {
        return left > 0 || right > 0 || top > 0 || bottom > 0;
    }

    public boolean isNegative()
    {
        return left < 0 || right < 0 || top < 0 || bottom < 0;
    }

    public double getLeft() {
        return this.left;
    }

    public double getRight() {
        return this.right;
    }

    public double getTop() {
        return this.top;
    }

    public double getBottom() {
        return this.bottom;
    }
}
