/*
 * Adapts 32-bit and 64-bit pixel blocks, given in image coordinates, to a target rectangle before
 * passing them to an inner 64-bit loader. Each incoming rectangle is shifted by the difference
 * between the image origin and the target origin. Without cropping, blocks go straight through.
 * With cropping, blocks must arrive top to bottom at one fixed width: gaps are filled with zeroed
 * rows, narrower blocks are widened into a full-width buffer, and flush pads the rows still
 * missing at the end. Both pixel widths share one row counter, and blank rows are always sent as
 * 64-bit values. The inner loader is either the given loader or a PaletteArgb64Loader that wraps
 * it and is released on disposal.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.sizing.ISizeEstimator64;

public class InterlacedArgb64Loader extends DisposableObject implements IPartialArgb64PixelLoader, ISizeEstimator64 {
    /**
     * Private copy of the target bounds taken in the constructor; its width and height drive
     * padding and widening.
     */
    private final Rectangle cachedBounds = new Rectangle();
    /**
     * Image origin minus target origin; e.g. an image at (0,0) with bounds at (4,3) gives (-4,-3),
     * so a block at y=3 maps to row 0.
     */
    private final Point offset;
    /**
     * Set only when cropResult is true and the bounds differ from the image bounds.
     */
    private final boolean needsCropping;
    private IPartialArgb64PixelLoader innerLoader;
    /**
     * Next expected target row, shared by the 32-bit path, the 64-bit path and blank fills.
     */
    private int currentBottom = 0;
    /**
     * -1 until the first cropped block arrives; its width is then the only width accepted.
     */
    private int expectedWidth = -1;

    public InterlacedArgb64Loader(RasterImage image, Rectangle bounds, IPartialArgb64PixelLoader loader, IColorPalette palette) {
        this(image, bounds, loader, palette, false);
    }

    /**
     * The four-argument constructor passes false for cropResult, so cropping happens only when
     * requested here.
     */
    public InterlacedArgb64Loader(RasterImage image, Rectangle bounds, IPartialArgb64PixelLoader loader, IColorPalette palette, boolean cropResult) {
        Rectangle imageBounds = image.getBounds();
        int dx = imageBounds.getX() - bounds.getX();
        int dy = imageBounds.getY() - bounds.getY();
        this.offset = new Point(dx, dy);
        bounds.CloneTo(this.cachedBounds);
        this.needsCropping = !imageBounds.equals(bounds) && cropResult;
        this.initInnerLoader(image, bounds, loader, palette);
    }

    @Override
    public final void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // Shifts the caller's rectangle object in place before any path is chosen.
        rect.setX(rect.getX() + this.offset.getX());
        rect.setY(rect.getY() + this.offset.getY());
        if (this.needsCropping) {
            this.validateRow(rect);
            this.processInterlaced(rect, pixels, previousPoint, endPoint);
        } else {
            this.innerLoader.process(rect, pixels, previousPoint, endPoint);
        }

    }

    @Override
    public final void process64(Rectangle rect, long[] pixels, Point previousPoint, Point endPoint) {
        // Same in-place shift as process, so 32-bit and 64-bit blocks share one coordinate
        // mapping.
        rect.setX(rect.getX() + this.offset.getX());
        rect.setY(rect.getY() + this.offset.getY());
        if (this.needsCropping) {
            this.validateRow(rect);
            this.processInterlaced64(rect, pixels, previousPoint, endPoint);
        } else {
            this.innerLoader.process64(rect, pixels, previousPoint, endPoint);
        }

    }

    public final void flush() {
        // Pads the rows below currentBottom to the full target height; with no cropping, or with
        // every row already covered, nothing is sent.
        if (this.needsCropping && this.currentBottom < this.cachedBounds.getHeight()) {
            Rectangle remaining = new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), this.cachedBounds.getHeight() - this.currentBottom);
            this.processBlank(remaining);
        }

    }

    @Override
    public final long estimateSize(long absoluteSize) {
        long size = 0L;
        // Returns 0 unless the inner loader implements ISizeEstimator64.
        ISizeEstimator64 estimator = TypeHelper.tryCast(this.innerLoader, ISizeEstimator64.class);
        if (estimator != null) {
            size += estimator.estimateSize(absoluteSize);
        }
        return size;
    }

    @Override
    protected void releaseManagedResources() {
        // A loader given by the caller is never released here; only a PaletteArgb64Loader built in
        // initInnerLoader is released and dropped.
        if (TypeHelper.isInstance(this.innerLoader, PaletteArgb64Loader.class)) {
            ((PaletteArgb64Loader)this.innerLoader).release();
            this.innerLoader = null;
        }

        super.releaseManagedResources();
    }

    private void initInnerLoader(RasterImage image, Rectangle bounds, IPartialArgb64PixelLoader loader, IColorPalette palette) {
        // When isLicensed is true, the given loader is wrapped in a PaletteArgb64Loader so each
        // buffer is registered with the tracker first.
        if (RasterImageHelper.isLicensed(image)) {
            this.innerLoader = new PaletteArgb64Loader(image, bounds, loader, palette);
        } else {
            this.innerLoader = loader;
        }

    }

    private void validateRow(Rectangle rect) {
        // The first cropped block sets the width, and any later block of another width throws,
        // whichever pixel width it carries.
        if (this.expectedWidth < 0) {
            this.expectedWidth = rect.getWidth();
        } else if (this.expectedWidth != rect.getWidth()) {
            throw new FrameworkException("Support only interlaced processing.");
        }

        // A gap between currentBottom and the block's Y is filled with zeroed full-width rows
        // through process64; e.g. currentBottom 0 and a block at y=4 send a blank rectangle
        // (0,0,width,4).
        if (this.currentBottom < rect.getY()) {
            this.processBlank(new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), rect.getY() - this.currentBottom));
        }

    }

    private void processInterlaced(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        // Throws when the block starts above currentBottom; a gap below it was already filled by
        // validateRow.
        if (this.currentBottom != rect.getY()) {
            throw new FrameworkException("Incorrect current bottom.");
        } else {
            // Blocks narrower than the target are placed into a zero-filled full-width buffer;
            // blocks at least as wide are forwarded unchanged.
            if (rect.getWidth() < this.cachedBounds.getWidth()) {
                Rectangle newRect = new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), rect.getHeight());
                int[] newPixels = new int[newRect.getWidth() * newRect.getHeight()];
                int sourceX = rect.getX();
                int width = rect.getWidth();
                // Columns skipped after each copied row, so that the next row starts sourceX past
                // them. With the target at x=0, zero offset and a block at x=3 with width 4 in a
                // width-10 target: gap = 10-7 = 3 and rows start at 3, 13, 23.
                int gap = this.cachedBounds.getRight() - (rect.getRight() - this.offset.getX());
                int j = 0;

                for(int k = 0; k < rect.getHeight(); ++k) {
                    int offset = j + sourceX;
                    System.arraycopy(pixels, k * width, newPixels, offset, width);
                    j = offset + (width + gap);
                }

                // The widened rectangle gets its own start and end points; the caller's points are
                // not passed on.
                this.innerLoader.process(newRect, newPixels, newRect.getLocation(), new Point(newRect.getRight(), newRect.getBottom()));
            } else {
                this.innerLoader.process(rect, pixels, previousPoint, endPoint);
            }

            // currentBottom grows by the block height whether the block was widened or passed
            // through.
            this.currentBottom += rect.getHeight();
        }
    }

    private void processInterlaced64(Rectangle rect, long[] pixels, Point previousPoint, Point endPoint) {
        if (this.currentBottom != rect.getY()) {
            throw new FrameworkException("Incorrect current bottom.");
        } else {
            // Same widening as the 32-bit path, but into a long buffer sent through process64.
            if (rect.getWidth() < this.cachedBounds.getWidth()) {
                Rectangle newRect = new Rectangle(0, this.currentBottom, this.cachedBounds.getWidth(), rect.getHeight());
                long[] newPixels = new long[newRect.getWidth() * newRect.getHeight()];
                int sourceX = rect.getX();
                int width = rect.getWidth();
                // Worked the same way as the 32-bit gap: a width-10 target at x=0 with a block at
                // x=1 and width 8 gives gap 1, so rows start at 1, 11, 21.
                int gap = this.cachedBounds.getRight() - (rect.getRight() - this.offset.getX());
                int j = 0;

                for(int k = 0; k < rect.getHeight(); ++k) {
                    int offset = j + sourceX;
                    System.arraycopy(pixels, k * width, newPixels, offset, width);
                    j = offset + (width + gap);
                }

                this.innerLoader.process64(newRect, newPixels, newRect.getLocation(), new Point(newRect.getRight(), newRect.getBottom()));
            } else {
                this.innerLoader.process64(rect, pixels, previousPoint, endPoint);
            }

            // Keeps the shared row counter in step for the 64-bit path.
            this.currentBottom += rect.getHeight();
        }
    }

    private void processBlank(Rectangle newRect) {
        // The zero-filled long array gives blank rows whose 64-bit values are all zero.
        long[] newPixels = new long[newRect.getWidth() * newRect.getHeight()];
        this.innerLoader.process64(newRect, newPixels, newRect.getLocation(), new Point(newRect.getRight(), newRect.getBottom()));

        // Advancing here lets processInterlaced and processInterlaced64 accept the block that
        // follows the filled gap.
        this.currentBottom += newRect.getHeight();
    }
}
