/*
 * Moves an integer rectangle through a frame operation the same way the point transform does:
 * setSource writes a rectangle into the held source, then one of rotateFlip, resize, scale or crop
 * replaces result, and getResult reads it. The width and height given to the constructor are the
 * reference values about which rotations and flips turn and mirror, and they also bound crop.
 * rotate is not supported and throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.transform;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;

public class RectangleTransform implements FrameOperations {
    private final int width;
    private final int height;
    /**
     * Final, and filled in place by setSource. getSource returns this object itself, so changes
     * made through it alter the input of later operations.
     */
    private final Rectangle source = new Rectangle();

    public final Rectangle getResult() {
        return result;
    }

    private Rectangle result = new Rectangle();

    public final Rectangle getSource() {
        return source;
    }

    public final void setSource(Rectangle value) {
        value.CloneTo(source);
    }

    public RectangleTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Each branch reads the current source. Unlisted types, including 0 and 14, throw
     * ImageException and leave result unchanged.
     */
    @Override
    public final void rotateFlip(int type) {
        switch (type) {
            case 1:
            case 15:
                rotate90(source.Clone());
                break;
            case 2:
            case 12:
                rotate180(source.Clone());
                break;
            case 3:
            case 13:
                rotate270FlipX(source.Clone());
                break;
            case 4:
            case 10:
                flipX(source.Clone());
                break;
            case 5:
            case 11:
                rotate270(source.Clone());
                break;
            case 6:
            case 8:
                flipY(source.Clone());
                break;
            case 7:
            case 9:
                rotate90FlipX(source.Clone());
                break;
            default:
                throw new ImageException("Unsupported rotate flip operation.");
        }
    }

    /**
     * The factors are old size over new size, so 200x100 resized to 100x50 gives factors of 2 and
     * 2, and a source left of 40 becomes 20. A zero new size gives an infinite or NaN factor,
     * which scaleInto rejects.
     */
    @Override
    public final void resize(int newWidth, int newHeight, int resizeType) {
        scaleInto(newWidth, newHeight, (double) source.getWidth() / newWidth,
                (double) source.getHeight() / newHeight);
    }

    /**
     * The new size is the source size divided by the factor and then rounded: width 200 at factor
     * 2 gives 100.
     */
    @Override
    public final void scale(double scaleX, double scaleY, int resizeType) {
        scaleInto(TypeHelper.castToInt(MathUtils.round(source.getWidth() / scaleX)),
                TypeHelper.castToInt(MathUtils.round(source.getHeight() / scaleY)), scaleX, scaleY);
    }

    @Override
    public final void rotate(float angle, boolean resizeProportionally, Color backgroundColor) {
        throw new NotImplementedException();
    }

    @Override
    public final void crop(Rectangle clip) {
        // Limits the clip to a box at the origin twice the stored width and height, then to the
        // source; with width 50 and height 30 that box is 100 by 60.
        result = Rectangle.intersect(Rectangle.intersect(new Rectangle(0, 0, MathUtils.abs(width * 2),
                MathUtils.abs(height * 2)), clip), source.Clone());
    }

    /**
     * Divides the source's left and top by the factors and keeps the given size. The factors are
     * checked first, so NaN or infinite values throw ArithmeticException before any division.
     */
    private void scaleInto(int newWidth, int newHeight, double scaleX, double scaleY) {
        if (DoubleHashes.isNaN(scaleX) || DoubleHashes.isInfinity(scaleX)) {
            throw new ArithmeticException("ScaleX is not a valid number");
        }

        if (DoubleHashes.isNaN(scaleY) || DoubleHashes.isInfinity(scaleY)) {
            throw new ArithmeticException("ScaleY is not a valid number");
        }

        int sourceLeft = source.getLeft();
        int sourceTop = source.getTop();

        int left = TypeHelper.castToInt(MathUtils.round(sourceLeft / scaleX));
        int top = TypeHelper.castToInt(MathUtils.round(sourceTop / scaleY));
        result = new Rectangle(left, top, newWidth, newHeight);
    }

    /**
     * Reduces to left = width + top - height and top = height + left - width, with the rectangle's
     * width and height swapped.
     */
    private void rotate270(Rectangle rect) {
        result = new Rectangle(width + (width - (width - (rect.getTop() - height))),
                height + (rect.getLeft() - width), rect.getHeight(), rect.getWidth());
    }

    /**
     * left = width + height - bottom and top = height + left - width; with width and height both
     * 10, (2,3,4,5) becomes (12,2,5,4).
     */
    private void rotate90(Rectangle rect) {
        result = new Rectangle(width - (rect.getBottom() - height),
                height + (rect.getLeft() - width), rect.getHeight(), rect.getWidth());
    }

    /**
     * Same left as rotate90, but top = height + width - right, so (2,3,4,5) with both values at 10
     * becomes (12,14,5,4).
     */
    private void rotate90FlipX(Rectangle rect) {
        result = new Rectangle(width - (rect.getBottom() - height),
                height + -(rect.getRight() - width), rect.getHeight(), rect.getWidth());
    }

    /**
     * left = width + top - height and top = height + width - right, with the size swapped.
     */
    private void rotate270FlipX(Rectangle rect) {
        result = new Rectangle(width + (width - (width - (rect.getTop() - height))),
                height + -(rect.getRight() - width), rect.getHeight(), rect.getWidth());
    }

    /**
     * Mirrors horizontally with left = 2*width - right, so width 10 and (2,3,4,5) give left 14.
     */
    private void flipX(Rectangle rect) {
        result = new Rectangle(width + (width - rect.getRight()), rect.getTop(),
                rect.getWidth(), rect.getHeight());
    }

    /**
     * Mirrors vertically with top = 2*height - bottom, keeping left and size.
     */
    private void flipY(Rectangle rect) {
        result = new Rectangle(rect.getLeft(), height + (height - rect.getBottom()),
                rect.getWidth(), rect.getHeight());
    }

    /**
     * Mirrors both axes and keeps the size: with width and height both 10, (2,3,4,5) becomes
     * (14,12,4,5).
     */
    private void rotate180(Rectangle rect) {
        result = new Rectangle(width + (width - rect.getRight()),
                height + (height - rect.getBottom()), rect.getWidth(), rect.getHeight());
    }
}
