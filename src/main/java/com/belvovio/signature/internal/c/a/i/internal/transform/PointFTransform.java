/*
 * Moves one floating-point point through a frame operation: a caller sets the source, calls
 * rotateFlip or crop, then reads the result. Rotations and flips turn or mirror about (centerX,
 * centerY), which the constructor takes from its width and height arguments. Resize, scale and
 * rotate leave the result as it was. getRotateFlipPoint separately returns an integer corner point
 * for a rotate-flip type and frame size.
 */
package com.belvovio.signature.internal.c.a.i.internal.transform;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;

public class PointFTransform implements FrameOperations {
    private final float centerX;
    private final float centerY;
    private PointF source = new PointF();

    public final PointF getSource() {
        return source.Clone();
    }

    public final void setSource(PointF value) {
        source = value.Clone();
    }

    private PointF result = new PointF();

    public final PointF getResult() {
        return result.Clone();
    }

    public PointFTransform(float width, float height) {
        centerX = width;
        centerY = height;
    }

    /**
     * Types are grouped in pairs that share a corner. Types 0 and 14 give the origin here although
     * rotateFlip rejects them, and any other unlisted type throws ArgumentException. For example,
     * type 1 with width 8 and height 5 gives (5, 0).
     */
    public static Point getRotateFlipPoint(int width, int height, int transformType) {
        switch (transformType) {
            case 1:
            case 15:
                return new Point(height, 0);
            case 2:
            case 12:
                return new Point(width, height);
            case 3:
            case 13:
                return new Point(0, width);
            case 4:
            case 10:
                return new Point(width, 0);
            case 5:
            case 11:
            case 0:
            case 14:
                return new Point(0, 0);
            case 6:
            case 8:
                return new Point(0, height);
            case 7:
            case 9:
                return new Point(height, width);
            default:
                throw new ArgumentException("Unknown RotateFlip Type");
        }
    }

    /**
     * Dispatches on the same type pairs as getRotateFlipPoint. Each branch replaces result from
     * the current source, and an unlisted type throws before result is touched.
     */
    @Override
    public final void rotateFlip(int type) {
        switch (type) {
            case 1:
            case 15:
                rotate90(getSource());
                break;
            case 2:
            case 12:
                rotate180(getSource());
                break;
            case 3:
            case 13:
                rotate270FlipX(getSource());
                break;
            case 4:
            case 10:
                flipX(getSource());
                break;
            case 5:
            case 11:
                rotate270(getSource());
                break;
            case 6:
            case 8:
                flipY(getSource());
                break;
            case 7:
            case 9:
                rotate90FlipX(getSource());
                break;
            default:
                throw new ImageException("Unsupported rotate flip operation.");
        }
    }

    /**
     * Resize, scale and rotate do nothing for a point, so result keeps whatever the last operation
     * stored.
     */
    @Override
    public final void resize(int newWidth, int newHeight, int resizeType) {
    }

    @Override
    public final void scale(double scaleX, double scaleY, int resizeType) {
    }

    @Override
    public final void rotate(float angle, boolean resizeProportionally, Color backgroundColor) {
    }

    /**
     * Shifts the point into the clip's coordinates using only the clip's left and top. Points
     * outside the clip come out negative or past its size.
     */
    @Override
    public final void crop(Rectangle clip) {
        result = new PointF(getSource().getX() - clip.getLeft(), getSource().getY() - clip.getTop());
    }

    /**
     * Simplifies to x' = cx + (y - cy), y' = cy + (x - cx); with centre (10,5), the point (12,6)
     * becomes (11,7).
     */
    private void rotate270(PointF rect) {
        result = new PointF(centerX - (centerX - centerX - (rect.getY() - centerY)), centerY + (rect.getX() - centerX));
    }

    /**
     * x' = cx - (y - cy), y' = cy + (x - cx); with centre (10,5), the point (12,6) becomes (9,7).
     */
    private void rotate90(PointF rect) {
        result = new PointF(centerX - (rect.getY() - centerY), centerY + (rect.getX() - centerX));
    }

    /**
     * Same as rotate90 except y' = cy - (x - cx); (12,6) about (10,5) becomes (9,3).
     */
    private void rotate90FlipX(PointF rect) {
        result = new PointF(centerX - (rect.getY() - centerY),
                centerY + (centerY - centerY - (rect.getX() - centerX)));
    }

    /**
     * Simplifies to x' = cx + (y - cy), y' = cy - (x - cx); (12,6) about (10,5) becomes (11,3).
     */
    private void rotate270FlipX(PointF rect) {
        result = new PointF(centerX - (centerX - centerX - (rect.getY() - centerY)),
                centerY + (centerY - centerY - (rect.getX() - centerX)));
    }

    /**
     * Mirrors about x = centerX: with centerX 10, x 3 becomes 17.
     */
    private void flipX(PointF rect) {
        result = new PointF(centerX + (centerX - rect.getX()), rect.getY());
    }

    private void flipY(PointF rect) {
        result = new PointF(rect.getX(), centerY + (centerY - rect.getY()));
    }

    /**
     * Mirrors both axes: (12,6) about (10,5) becomes (8,4).
     */
    private void rotate180(PointF rect) {
        result = new PointF(centerX + (centerX - rect.getX()), centerY + (centerY - rect.getY()));
    }
}
