package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.exceptions.ImagingException;

/**
 * Collects int pixels for a target rectangle, assembling them from any blocks that overlap it.
 */
public class IntPixelLoader implements PixelFilter {
    private Rectangle2 bounds = new Rectangle2();
    private final Point2 offset; // optional offset value
    private int[] pixels;

    public IntPixelLoader(Rectangle2 bounds) {
        bounds.copyTo(this.bounds);
        this.offset = new Point2();
    }

    public IntPixelLoader(Rectangle2 bounds, Point2 offset) {
        bounds.copyTo(this.bounds);
        this.offset = offset.copy();
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public int[] getPixels() {
        return pixels;
    }

    @Override
    public void processPixels(Rectangle2 bounds, int[] pixels, Point2 completedBlocks, Point2 dimensionsOfBlocks) {
        // Shifts the caller's rectangle in place into target coordinates by the optional offset.
        bounds.setX(bounds.getX() + offset.getX());
        bounds.setY(bounds.getY() + offset.getY());

        // A block matching the target exactly is kept by reference, not copied.
        if (bounds.equals(this.bounds)) {
            this.pixels = pixels;
            return;
        }

        // Calculate intersection area of source and current areas
        Rectangle2 area = Rectangle2.intersect(this.bounds, bounds);

        // Calculate width and height of intersected pixel data area
        int h = area.getHeight();
        int w = area.getWidth();

        if (w <= 0 || h <= 0) //There is nothing intersected
            return;

        if (this.pixels == null) {
            // We try to prevent OOM exception
            try {
                // The area is computed in long; allocation failure is reported as an
                // ImagingException.
                this.pixels = new int[(int) ((long) this.bounds.getWidth() * (long) this.bounds.getHeight())];
            } catch (OutOfMemoryError e) {
                throw new ImagingException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            } catch (ArithmeticException e) {
                throw new ImagingException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
        }

        // Prepare copy params
        int sy = area.getTop() - bounds.getTop();
        // Start indices are in pixels: row offset times row width, for the source and the target.
        int si = sy * bounds.getWidth();
        int ti = (area.getTop() - this.bounds.getTop()) * this.bounds.getWidth();

        // Equal widths mean the rows are contiguous in both arrays, so one copy of w*h suffices.
        // Example: a target (0,0,100,50) and a block (0,10,100,5) copy 500 pixels to index 1000.
        if (bounds.getLeft() == this.bounds.getLeft() && bounds.getRight() == this.bounds.getRight()) {
            // If bounds are equal source bounds - just copy data
            System.arraycopy(pixels, si, this.pixels, ti, w * h);
        } else {
            // Current bounds is not equals destination bounds. Slow copy of data.
            si += area.getLeft() - bounds.getLeft();
            // Otherwise copy row by row, with each array stepping by its own width.
            ti += area.getLeft() - this.bounds.getLeft();
            int sourceStep = bounds.getWidth();
            int destStep = this.bounds.getWidth();

            for (int i = 0; i < h; i++) {
                System.arraycopy(pixels, si, this.pixels, ti, w); // Copy row of pixels
                si += sourceStep;
                ti += destStep;
            }
        }
    }
}
