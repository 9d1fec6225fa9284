/*
 * Adapts a RegionIterator into a PointSampler. Iteration, reset and hasNext pass straight to the
 * wrapped iterator. sample reads one byte from the bitmap at the given point.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class PixelIterator implements PointSampler {

    protected ByteBitmap2 image;
    private final RegionIterator points;

    public PixelIterator(RegionIterator points, ByteBitmap2 image) {
        this.image = image;
        this.points = points;
    }

    @Override
    public int sample(IntPoint p) {

        // Masking turns the signed byte into the range 0–255.
        int result = image.getPixelSafe(p.getX(), p.getY()) & 0xFF;
        return result;
    }

    @Override
    public IntPoint nextPoint() {
        return points.nextPoint();
    }

    @Override
    public void remove() {
        // Removal is unsupported and always throws.
        throw new NotImplementedException2();
    }

    @Override
    public boolean hasNext() {
        return points.hasNext();
    }

    @Override
    public void reset() {
        points.reset();
    }

    /**
     * The copy wraps the same iterator and bitmap objects, so advancing either copy advances both.
     */
    public PixelIterator copy() {
        return new PixelIterator(points, image);
    }

    /**
     * Holds nothing to release; does nothing.
     */
    public void dispose() {
    }

    /**
     * Returns the next point typed as Object, like next.
     */
    public Object nextObject() {
        return nextPoint();
    }

    @Override
    public Object next() {
        return nextPoint();
    }

}
