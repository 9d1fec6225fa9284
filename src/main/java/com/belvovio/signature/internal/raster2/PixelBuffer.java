/*
 * Collects tiles into one row-major ARGB array covering a fixed rectangle. A tile whose bounds
 * equal the buffer's bounds replaces the array outright. Any other tile is clipped to the buffer
 * and its overlapping rows are copied in, with the full-size array allocated on the first partial
 * write.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;

public class PixelBuffer implements IntSegmentWriter {
    private int[] pixels;
    Rect2 bounds = new Rect2();

    public PixelBuffer(Rect2 bounds) {
        bounds.copyTo(this.bounds);
    }

    public final int[] getPixels() {
        return this.pixels;
    }

    @Override
    public final void write(Rect2 tileBounds, int[] tileData, IntPoint offset, IntPoint pitch) {
        // An exact match adopts the caller's array itself rather than copying it.
        if (tileBounds.equals(this.bounds.copy())) {
            this.pixels = tileData;
            return;
        }

        final Rect2 intersection = Rect2.intersect(this.bounds.copy(), tileBounds.copy()).copy();

        if (intersection.getWidth() <= 0 || intersection.getHeight() <= 0) {
            return;
        }

        if (this.pixels == null) {
            try {
                // Width times height is multiplied as long and then cast to int; allocation
                // failure is reported as XmpBaseException.
                this.pixels = new int[(int) (((long) this.bounds.getWidth()) * this.bounds.getHeight())];
            } catch (OutOfMemoryError e) {
                throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            } catch (ArithmeticOverflowException e) {
                throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialPixels instead.");
            }
        }

        // Offsets start at the first overlapping row, e.g. a tile at y=10 of width 50 with the
        // intersection at y=12 gives sourceOffset 100.
        int sourceOffset = (intersection.getY() - tileBounds.getY()) * tileBounds.getWidth();
        int destOffset = (intersection.getY() - this.bounds.getY()) * this.bounds.getWidth();

        // Rows of equal extent can be copied in one block; otherwise copy row by row.
        if (tileBounds.getX() == this.bounds.getX() && tileBounds.getRight() == this.bounds.getRight()) {
            // Matching left and right edges mean both arrays share row width and start column, so
            // the overlap is one contiguous run.
            System.arraycopy(tileData, sourceOffset, this.pixels, destOffset, intersection.getWidth() * intersection.getHeight());
        } else {
            // Otherwise each row copy starts at the intersection's column and advances by each
            // array's own row width.
            sourceOffset += intersection.getX() - tileBounds.getX();
            destOffset += intersection.getX() - this.bounds.getX();

            final int sourceSegmentLength = tileBounds.getWidth();
            final int destSegmentLength = this.bounds.getWidth();

            for (int i = 0; i < intersection.getHeight(); ++i) {
                System.arraycopy(tileData, sourceOffset, this.pixels, destOffset, intersection.getWidth());
                sourceOffset += sourceSegmentLength;
                destOffset += destSegmentLength;
            }
        }
    }
}
