/*
 * Holds four margins as fractions of a rectangle's width or height and applies them. cropFloatRect
 * uses the signed values directly, cropRect uses only the positive parts to shrink, and expandRect
 * uses only the negative parts. The cropImage overloads load an image, crop it to the pixel
 * rectangle from cropRect and free the loaded image. The static computeHash overloads fold an
 * image hash, the margins' hash and an optional color range hash into one int.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.fonts.DoubleHash;
import com.belvovio.signature.internal.core.api.imaging.internal.fonts.CroppableImage;
import com.belvovio.signature.internal.core.api.imaging.internal.checksum.ImageHasher;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.IndexUtils;

/**
 * Crop margins, in ratio to rectangle sizes.
 *
 */
public class CropMargins {
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public CropMargins(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public RectangleF2 cropFloatRect(RectangleF2 rect) {
        // Right and bottom margins are measured from the far edge: x=10, width=200, left=0.1,
        // right=0.25 spans 30 to 160.
        double left = rect.getX() + rect.getWidth() * this.left;
        double right = rect.getX() + rect.getWidth() * (1 - this.right);
        double top = rect.getY() + rect.getHeight() * this.top;
        double bottom = rect.getY() + rect.getHeight() * (1 - this.bottom);
        return RectangleF2.fromCorners((float) left, (float) top, (float) right, (float) bottom);
    }

    public IntRect cropRect(IntRect rect) {
        // Negative margins count as zero here, so this method never grows the rectangle; left =
        // -0.2 leaves the left edge at rect.getX().
        double left = rect.getX() + rect.getWidth() * MathUtils.max(0D, this.left);
        double right = rect.getX() + rect.getWidth() * (1 - MathUtils.max(0D, this.right));
        double top = rect.getY() + rect.getHeight() * MathUtils.max(0D, this.top);
        double bottom = rect.getY() + rect.getHeight() * (1 - MathUtils.max(0D, this.bottom));
        return IntRect.fromCorners(IndexUtils.toInt(left), IndexUtils.toInt(top), IndexUtils.toInt(right), IndexUtils.toInt(bottom));
    }

    public RectangleF2 expandRect(RectangleF2 rect) {
        // Only negative margins count. koeffX makes them shares of the widened total: left=-0.25,
        // right=0 gives koeffX=0.8 and mLeft=0.25. A 100-wide rect at 0 then yields 20 to 100,
        // which is 100/1.25 wide.
        double koeffX = 1d / (1 - MathUtils.min(0D, this.left) - MathUtils.min(0D, this.right));
        double koeffY = 1d / (1 - MathUtils.min(0D, this.top) - MathUtils.min(0D, this.bottom));
        double mLeft = -MathUtils.min(0D, this.left);
        double mRight = -MathUtils.min(0D, this.right);
        double mTop = -MathUtils.min(0D, this.top);
        double mBottom = -MathUtils.min(0D, this.bottom);

        double left = rect.getX() + rect.getWidth() * mLeft * koeffX;
        double right = rect.getX() + rect.getWidth() * (1 - mRight * koeffX);
        double top = rect.getY() + rect.getHeight() * mTop * koeffY;
        double bottom = rect.getY() + rect.getHeight() * (1 - mBottom * koeffY);
        return RectangleF2.fromCorners((float) left, (float) top, (float) right, (float) bottom);
    }

    public CroppableImage cropImage(byte[] imageBytes) {
        CroppableImage image = new CroppableImage(imageBytes);
        // The byte[] overload frees the loaded image with dispose and the Stream overload with
        // releaseBitmap. In both, the finally block runs even when crop throws.
        try {
            return image.crop(cropRect(new IntRect(0, 0, image.getWidth(), image.getHeight())));
        } finally {
            image.dispose();
        }
    }

    public final CroppableImage cropImage(Stream imageStream) {
        CroppableImage codec = new CroppableImage(imageStream);
        try {
            return codec.crop(cropRect(new IntRect(0, 0, codec.getWidth(), codec.getHeight())).toRect());
        } finally {
            codec.releaseBitmap();
        }
    }

    @Override
    public int hashCode() {
        // Each field's hash is shifted by a different amount before the XOR, so swapping two
        // margin values usually changes the result.
        return (DoubleHash.hashOf(this.left) >> 1)
                ^ (DoubleHash.hashOf(this.right) << 3)
                ^ (DoubleHash.hashOf(this.top) << 1)
                ^ (DoubleHash.hashOf(this.bottom) >> 3);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CropMargins)) {
            return false;
        }
        CropMargins other = (CropMargins) obj;
        // Uses == on doubles, so 0.0 equals -0.0, while a NaN margin never matches, not even its
        // own object.
        return other.bottom == this.bottom &&
                other.left == this.left &&
                other.right == this.right &&
                other.top == this.top;
    }

    public boolean isZero() {
        return left == 0D && right == 0D && top == 0D && bottom == 0D;
    }

    public boolean hasPositiveMargin() {
        return left > 0D || right > 0D || top > 0D || bottom > 0D;
    }

    public boolean hasNegativeMargin() {
        return left < 0D || right < 0D || top < 0D || bottom < 0D;
    }

    public static boolean isEmpty(CropMargins cropMargins) {
        return cropMargins == null || cropMargins.isZero();
    }

    public static int computeHash(byte[] imageBytes, CropMargins cropMargins) {
        // Margins contribute only when at least one is positive, so margins that are all negative
        // or zero hash the same as null.
        return (ImageHasher.fromBytes(imageBytes).hashCode()) ^ (((cropMargins != null) && cropMargins.hasPositiveMargin()) ? cropMargins.hashCode() : 0);
    }

    public static int computeHash(Stream stream, CropMargins cropMargins) {
        return (ImageHasher.fromStream(stream).hashCode()) ^ (((cropMargins != null) && cropMargins.hasPositiveMargin()) ? cropMargins.hashCode() : 0);
    }

    public static int computeHash(byte[] imageBytes, CropMargins cropMargins, ColorRange colorRange) {
        int hash = CropMargins.computeHash(imageBytes, cropMargins);
        if (colorRange != null) {
            // Without a color range the result equals the two-argument hash.
            hash = hash * 397 ^ colorRange.hashCode();
        }
        return hash;
    }

    public static int computeHash(Stream stream, CropMargins cropMargins, ColorRange colorRange) {
        // This overload restores the stream position after hashing; the two-argument stream
        // overload does not.
        long position = stream.getPosition();
        int hash = CropMargins.computeHash(stream, cropMargins);
        if (colorRange != null) {
            hash = hash * 397 ^ colorRange.hashCode();

        }
        stream.setPosition(position);
        return hash;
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
