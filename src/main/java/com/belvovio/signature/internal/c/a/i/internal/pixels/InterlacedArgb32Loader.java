/*
 * Adapts blocks of 32-bit pixels, given in image coordinates, to a target rectangle and hands them
 * to an inner loader. Each incoming rectangle is first shifted by the offset between the image
 * origin and the target origin. Without cropping, blocks go straight through. With cropping,
 * blocks must arrive top to bottom at one fixed width: skipped rows are filled with zeroed pixels,
 * narrower blocks are widened to the full target width, and flush pads any rows still missing at
 * the end. The inner loader is either the given loader or a PaletteArgb32Loader wrapping it, which
 * is released on disposal.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator;

public class InterlacedArgb32Loader extends DisposableObject implements IPartialArgb32PixelLoader, ISizeEstimator {
    /**
     * Copy of the constructor's bounds, so later changes to the caller's rectangle do not affect
     * the target width and height.
     */
    private final Rectangle cachedBounds = new Rectangle();
    /**
     * Image origin minus target origin, added to every incoming rectangle; e.g. an image at (0,0)
     * with bounds at (10,5) gives (-10,-5), so a block at y=5 becomes y=0.
     */
    private final Point offset;
    /**
     * True only when cropping was requested and the target bounds differ from the image bounds; it
     * selects the row-tracking path in process and flush.
     */
    private final boolean needsCropping;
    private IPartialArgb32PixelLoader innerLoader;
    /**
     * Next target row expected under cropping; every forwarded block and every blank fill advance
     * it by its height.
     */
    private int currentBottom = 0;
    /**
     * Width of the first block seen under cropping, -1 until then; every later block must have the
     * same width.
     */
    private int expectedWidth = -1;

    public InterlacedArgb32Loader(RasterImage image, Rectangle bounds, IPartialArgb32PixelLoader loader, IColorPalette palette) {
        this(image, bounds, loader, palette, false);
    }

    public InterlacedArgb32Loader(RasterImage image, Rectangle bounds, IPartialArgb32PixelLoader loader, IColorPalette palette, boolean cropResult) {
        Rectangle imageBounds = image.getBounds();
        int dx = imageBounds.getX() - bounds.getX();
        int dy = imageBounds.getY() - bounds.getY();
        this.offset = new Point(dx, dy);
        bounds.CloneTo(this.cachedBounds);
        this.needsCropping = !imageBounds.equals(bounds) && cropResult;
        this.initInnerLoader(image, bounds, loader, palette);
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // The caller's rectangle is shifted in place, so the caller sees the shifted coordinates
        // after the call.
        rect.setX(rect.getX() + this.offset.getX());
        rect.setY(rect.getY() + this.offset.getY());
        if (this.needsCropping) {
            this.validateRow(rect);
            this.processInterlaced(rect, pixels, previousPoint, endPoint);
        } else {
            this.innerLoader.process(rect, pixels, previousPoint, endPoint);
        }
    }

    public void flush() {
        // Sends zeroed rows from currentBottom down to the target height; does nothing without
        // cropping or once all rows are covered. Example: height 100 and currentBottom 80 sends
        // one blank block of 20 full-width rows.
        if (this.needsCropping && this.currentBottom < this.cachedBounds.getHeight()) {
            Rectangle remaining = new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), this.cachedBounds.getHeight() - this.currentBottom);
            this.processBlank(remaining);
        }

    }

    @Override
    public long estimateSize(long absoluteSize) {
        long size = 0L;
        // Only the inner loader contributes; the result is 0 when it does not implement
        // ISizeEstimator.
        ISizeEstimator estimator = TypeHelper.tryCast(this.innerLoader, ISizeEstimator.class);
        if (estimator != null) {
            size += estimator.estimateSize(absoluteSize);
        }
        return size;
    }

    @Override
    protected void releaseManagedResources() {
        // Only a PaletteArgb32Loader created by initInnerLoader is released and dropped; a loader
        // supplied by the caller is left untouched.
        if (this.innerLoader instanceof PaletteArgb32Loader) {
            ((PaletteArgb32Loader)this.innerLoader).release();
            this.innerLoader = null;
        }

        super.releaseManagedResources();
    }

    private void initInnerLoader(RasterImage image, Rectangle bounds, IPartialArgb32PixelLoader loader, IColorPalette palette) {
        // When isLicensed is true, blocks pass through a PaletteArgb32Loader that registers each
        // buffer before forwarding to the given loader; otherwise the given loader is used
        // directly.
        if (RasterImageHelper.isLicensed(image)) {
            this.innerLoader = new PaletteArgb32Loader(image, bounds, loader, palette);
        } else {
            this.innerLoader = loader;
        }

    }

    private void validateRow(Rectangle rect) {
        // The first block fixes the width; a later block of a different width throws.
        if (this.expectedWidth < 0) {
            this.expectedWidth = rect.getWidth();
        } else if (this.expectedWidth != rect.getWidth()) {
            throw new FrameworkException("Support only interlaced processing.");
        }

        // A block starting below currentBottom leaves a gap, which is filled with blank full-width
        // rows; that also moves currentBottom to the block's Y. Example: currentBottom 2 and a
        // block at y=5 send a blank rectangle (0,2,width,3).
        if (this.currentBottom < rect.getY()) {
            this.processBlank(new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), rect.getY() - this.currentBottom));
        }

    }

    private void processInterlaced(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // After validateRow has closed any gap, a block starting above currentBottom (overlapping
        // or out of order) fails here.
        if (this.currentBottom != rect.getY()) {
            throw new FrameworkException("Incorrect current bottom.");
        } else {
            int rows = rect.getHeight();
            // A narrower block is copied row by row into a zero-filled buffer of the full target
            // width, leaving the uncovered columns as zero.
            if (rect.getWidth() < this.cachedBounds.getWidth()) {
                Rectangle newRect = new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), rows);
                int[] newPixels = new int[newRect.getWidth() * newRect.getHeight()];
                int sourceX = rect.getX();
                int width = rect.getWidth();
                // j marks where the previous row's right-hand gap ends, and each row starts
                // sourceX past it. Example: target at x=0 with width 10, zero offset, and a block
                // at x=2 with width 5: gap = 10-7 = 3, row 0 fills 2..6, j becomes 10, and row 1
                // starts at 12.
                int gap = this.cachedBounds.getRight() - (rect.getRight() - this.offset.getX());
                int j = 0;

                for(int k = 0; k < rows; ++k) {
                    int offset = j + sourceX;
                    System.arraycopy(pixels, k * width, newPixels, offset, width);
                    j = offset + (width + gap);
                }

                // Start and end points are rebuilt to cover the whole widened rectangle, replacing
                // the caller's points.
                this.innerLoader.process(newRect, newPixels, newRect.getLocation(), new Point(newRect.getRight(), newRect.getBottom()));
            } else {
                this.innerLoader.process(rect, pixels, previousPoint, endPoint);
            }

            // currentBottom advances by the block height on either branch.
            this.currentBottom += rows;
        }
    }

    private void processBlank(Rectangle newRect) {
        // A new int array is zero-filled, so blank rows reach the inner loader as all-zero ARGB
        // values.
        int[] newPixels = new int[newRect.getWidth() * newRect.getHeight()];
        this.innerLoader.process(newRect, newPixels, newRect.getLocation(), new Point(newRect.getRight(), newRect.getBottom()));

        this.currentBottom += newRect.getHeight();
    }
}
