/*
 * Forwards raw pixel chunks to another loader after shifting each incoming rectangle by the gap
 * between the image bounds and the reading rectangle. In partial mode, chunks must arrive top to
 * bottom with one fixed width. Rows skipped above a chunk are sent as zero bytes, narrow rows are
 * widened to the full area width with zero padding, and rowsDone tracks the next expected row.
 * flushRemaining sends blank rows for whatever lies below the last chunk. When
 * RasterImageHelper.isLicensed is true, the downstream loader is wrapped in a
 * BoundedRawDataLoader, which is released on disposal.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.bundled.graphics.imaging.coreexceptions.FrameworkException;

public class InterlacedRawDataLoader extends DisposableObject implements IPartialRawDataLoader {

    private final Rectangle area;
    private final Point offset;
    private final boolean partial;
    private int bytesPerPixel;
    private int rowsDone;
    private int rowWidth;
    private IPartialRawDataLoader loader;

    public InterlacedRawDataLoader(RasterImage rasterImage,
            RawDataSettings settings,
            Rectangle readingPixels,
            IPartialRawDataLoader loader) {
        this(rasterImage, settings, readingPixels, loader, false);
    }

    public InterlacedRawDataLoader(RasterImage rasterImage,
            RawDataSettings settings,
            Rectangle readingPixels,
            IPartialRawDataLoader loader,
            boolean checkFullBoundaries) {
        this.area = new Rectangle();
        this.bytesPerPixel = 0;
        this.rowsDone = 0;
        this.rowWidth = -1;

        final Rectangle bounds = rasterImage.getBounds();
        // For bounds at (0, 0) and a reading rectangle at (5, 10), the offset is (-5, -10), which
        // moves incoming image coordinates into area-local ones.
        final int x = bounds.getX() - readingPixels.getX();
        final int y = bounds.getY() - readingPixels.getY();

        this.offset = new Point(x, y);
        readingPixels.CloneTo(this.area);
        // Partial mode needs both a reading rectangle that differs from the image bounds and the
        // caller's checkFullBoundaries flag; otherwise chunks pass straight through after the
        // shift.
        this.partial = !bounds.equals(readingPixels) && checkFullBoundaries;
        this.initLoader(rasterImage, readingPixels, loader, settings);
    }

    @Override
    public void process(Rectangle readingPixels, byte[] buffer, Point readAreaLocation, Point readAreaSize) {
        final Rectangle inputRectangle = readingPixels.Clone();
        inputRectangle.setX(inputRectangle.getX() + this.offset.getX());
        inputRectangle.setY(inputRectangle.getY() + this.offset.getY());
        if (this.partial) {
            // Bytes per pixel come from the chunk itself: 480 bytes for a 40 by 3 rectangle gives
            // 4. The value is recomputed on each partial chunk and reused for padding and blank
            // rows.
            this.bytesPerPixel = buffer.length / (inputRectangle.getWidth() * inputRectangle.getHeight());
            this.padTop(inputRectangle);
            this.loadRows(inputRectangle, buffer, readAreaLocation, readAreaSize);
        } else {
            this.loader.process(inputRectangle, buffer, readAreaLocation, readAreaSize);
        }
    }

    @Override
    public void process(Rectangle readingPixels, byte[] buffer, Point readAreaLocation, Point readAreaSize, LoadOptions options) {
        this.process(readingPixels, buffer, readAreaLocation, readAreaSize);
    }

    public void flushRemaining() {
        if (this.partial && this.rowsDone < this.area.getHeight()) {
            this.fillBlankRows(new Rectangle(0, this.rowsDone, this.area.getWidth(), this.area.getHeight() - this.rowsDone));
        }
    }

    private void padTop(Rectangle localRect) {
        // -1 marks that no chunk has arrived yet; the first chunk fixes the width that every later
        // chunk must match.
        if (this.rowWidth < 0) {
            this.rowWidth = localRect.getWidth();
        } else if (this.rowWidth != localRect.getWidth()) {
            throw new FrameworkException("Support only interlaced processing.");
        }

        // Rows between the last delivered row and this chunk's top are sent zero-filled, so the
        // downstream loader receives a gap-free sequence of rows.
        if (this.rowsDone < localRect.getY()) {
            this.fillBlankRows(new Rectangle(0, this.rowsDone, this.area.getWidth(), localRect.getY() - this.rowsDone));
        }
    }

    private void loadRows(Rectangle localRect, byte[] buffer, Point readAreaLocation, Point readAreaSize) {
        // After padTop, the chunk must start exactly at rowsDone; a chunk that starts above it,
        // overlapping rows already sent, is rejected here.
        if (this.rowsDone != localRect.getY()) {
            throw new FrameworkException("Incorrect current bottom.");
        }

        final int rows = localRect.getHeight();
        if (localRect.getWidth() < this.area.getWidth()) {
            final Rectangle fullRect = new Rectangle(0, this.rowsDone, this.area.getWidth(), rows);
            final byte[] fullData = new byte[fullRect.getWidth() * fullRect.getHeight() * this.bytesPerPixel];

            final int xOffset = localRect.getX() * this.bytesPerPixel;
            final int rowCopy = localRect.getWidth() * this.bytesPerPixel;
            // Bytes to the right of the copied pixels, measured in original coordinates. With 4
            // bytes per pixel, an area from x 0 to 10, zero offset and a chunk at x 2 with width
            // 5, xOffset is 8, rowCopy is 20 and rowPad is 12, which fills a 40-byte target row.
            final int rowPad = (this.area.getRight() - (localRect.getRight() - this.offset.getX())) * this.bytesPerPixel;

            // Copies each narrow source row into the wider target row, leaving zeroed padding on both sides.
            for (int k = 0, z = 0, src = 0; k < rows; k++) {
                z += xOffset;
                System.arraycopy(buffer, src, fullData, z, rowCopy);
                z += rowCopy + rowPad;
                src += rowCopy;
            }

            this.loader.process(fullRect, fullData, fullRect.getLocation(), new Point(fullRect.getRight(), fullRect.getBottom()));
        } else {
            this.loader.process(localRect, buffer, readAreaLocation, readAreaSize);
        }

        this.rowsDone += rows;
    }

    private void fillBlankRows(Rectangle rect) {
        final byte[] blank = new byte[rect.getWidth() * rect.getHeight() * this.bytesPerPixel];
        this.loader.process(rect, blank, rect.getLocation(), new Point(rect.getRight(), rect.getBottom()));
        this.rowsDone += rect.getHeight();
    }

    private void initLoader(RasterImage rasterImage, Rectangle readingPixels, IPartialRawDataLoader loader, RawDataSettings settings) {
        if (RasterImageHelper.isLicensed(rasterImage)) {
            this.loader = new BoundedRawDataLoader(rasterImage, readingPixels, loader, settings);
        } else {
            this.loader = loader;
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (this.loader instanceof BoundedRawDataLoader) {
            ((BoundedRawDataLoader) this.loader).release();
            this.loader = null;
        }
        super.releaseManagedResources();
    }
}
