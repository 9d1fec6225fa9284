/*
 * Assembles the raw bytes of a target rectangle from pixel blocks passed to processPixels. A block
 * whose bounds equal the target becomes the result array as it is. Any other block is clipped to
 * the target, and its overlapping rows are copied into a buffer of line size × target height
 * bytes. That buffer is allocated on the first such block and filled further by later calls. The
 * RawDataSettings2 line size sets the destination row stride, and the bits per pixel of its pixel
 * format turn pixel columns into byte columns.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.exceptions.ImagingException;
import com.belvovio.signature.internal.engine.imaging.core.system.exceptions.ArgumentNullException2;

/**
 * Pixel sink that collects the raw byte data of the requested area.
 */
public class BytePixelLoader implements PixelSink {

    private final RawDataSettings2 settings;
    private byte[] pixels;
    private Rectangle2 bounds = new Rectangle2();

    public BytePixelLoader(Rectangle2 bounds, RawDataSettings2 rawDataSettings) {
        if (rawDataSettings == null)
            throw new ArgumentNullException2("rawDataSettings");

        bounds.copyTo(this.bounds);
        this.settings = rawDataSettings;
    }

    /**
     * Returns null until a block that equals or overlaps the target has been processed.
     */
    public byte[] getPixels() {
        return this.pixels;
    }

    @Override
    public void processPixels(Rectangle2 bounds, byte[] pixels, Point2 completedBlocks, Point2 dimensionsOfBlocks) {
        // An exact match needs no copy, so the caller's array itself is kept as the result.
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

        // The buffer is created once and shared by all later partial blocks, so each block only
        // fills its own rows.
        if (this.pixels == null) {
            // Rejects any line size times height that needs more than 31 bits, before the int
            // multiplication.
            if (((long) (this.settings.getLineSize()) * (long) (this.bounds.getHeight()) & 0xFFFFFFFF80000000L) != 0)
                throw new ImagingException("Cannot allocate so many bytes. Use loadPartialRawData instead.");

            // We try to prevent OOM exception
            try {
                this.pixels = new byte[this.settings.getLineSize() * this.bounds.getHeight()];
            } catch (OutOfMemoryError e) {
                throw new ImagingException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
            } catch (ArithmeticException e) {
                throw new ImagingException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
            }
        }

        if (bounds.getLeft() == this.bounds.getLeft() && bounds.getRight() == this.bounds.getRight()) {
            // If bounds are equal source bounds - just copy data
            int si = 0;
            // With equal left and right edges, the overlapping rows form one contiguous run in
            // both arrays, so a single copy moves all h rows. A block starting above the target
            // gives a negative offset: with target top 10, block top 5 and line size 100, ti is
            // -500, so copying starts 500 bytes into the source and at 0 in the destination.
            int ti = (bounds.getTop() - this.bounds.getTop()) * this.settings.getLineSize();

            if (ti < 0) {
                si = ti * -1;
                ti = 0;
            }

            System.arraycopy(pixels, si, this.pixels, ti, this.settings.getLineSize() * h);
        } else {
            int bitsPerPixel = this.settings.getPixelFormat().getBitsPerPixel();

            // Byte width of one source row, from the byte holding its first pixel to the byte
            // holding its last. With left 2, right 10 and 4 bits per pixel: (40 - 1) / 8 = 4,
            // minus 8 / 8 = 1, plus 1 gives 4 bytes.
            int pixelAreaLineWidth = (bounds.getRight() * bitsPerPixel - 1) / 8 - (bounds.getLeft() * bitsPerPixel) / 8 + 1;
            // Same formula over the clipped area, giving how many bytes each row copy moves.
            int imageAreaLineWidth = (area.getRight() * bitsPerPixel - 1) / 8 - (area.getLeft() * bitsPerPixel) / 8 + 1;

            int y = bounds.getTop() - this.bounds.getTop();
            int s = 0; // source index;
            // Rows of the block that lie above the target are skipped in the source by whole
            // source rows.
            if (y < 0) {
                s = ((this.bounds.getTop() - bounds.getTop()) * pixelAreaLineWidth);
                y = 0;
            }

            // Byte column in the destination row where the block starts. A block starting left of
            // the target instead skips that many bytes at the start of its source rows.
            int startDestY = (bounds.getLeft() * bitsPerPixel) / 8 - ((this.bounds.getLeft() * bitsPerPixel) / 8);
            if (startDestY < 0) {
                s += startDestY * -1;
                startDestY = 0;
            }

            for (int i = 0; i < h; i++) {
                int sourceIndex = s + (i * pixelAreaLineWidth);
                int destIndex = startDestY + (y++) * this.settings.getLineSize();
                System.arraycopy(pixels, sourceIndex, this.pixels, destIndex, imageAreaLineWidth);
            }
        }
    }

    @Override
    public void processPixels(Rectangle2 bounds, byte[] pixels, Point2 completedBlocks, Point2 dimensionsOfBlocks, LoadContext context) {
        // The load context is not used, so the call behaves exactly as the four-argument overload.
        processPixels(bounds, pixels, completedBlocks, dimensionsOfBlocks);
    }
}
