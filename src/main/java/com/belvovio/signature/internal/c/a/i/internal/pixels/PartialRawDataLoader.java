/*
 * Gathers raw bytes for one target rectangle from parts, using the line size from RawDataSettings
 * and the bits per pixel of its pixel format. A part exactly matching the target becomes the
 * buffer. Otherwise a buffer of line size times height is allocated once and each part's overlap
 * is copied: whole lines in one block when left and right edges match, else row by row at byte
 * offsets derived from bit positions. The overload taking LoadOptions ignores them.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentNullException;

public class PartialRawDataLoader implements IPartialRawDataLoader {
    private final Rectangle bounds = new Rectangle();
    private final RawDataSettings settings;
    private byte[] rawData;

    public PartialRawDataLoader(Rectangle area, RawDataSettings rawDataSettings) {
        // Settings are checked first because every copy path reads the line size and format from
        // them.
        if (rawDataSettings == null) {
            throw new ArgumentNullException("rawDataSettings");
        } else {
            area.CloneTo(this.bounds);
            this.settings = rawDataSettings;
        }
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }

    public byte[] getRawBytes() {
        return this.rawData;
    }

    @Override
    public void process(Rectangle rBounds, byte[] rawBytes, Point pixelSize, Point rawSize) {
        Rectangle bounds = this.bounds;
        if (rBounds.equals(bounds)) {
            this.rawData = rawBytes;
        } else {
            Rectangle intersection = Rectangle.intersect(bounds, rBounds);
            int intHeight = intersection.getHeight();
            int intWidth = intersection.getWidth();
            if (intWidth > 0 && intHeight > 0) {
                if (this.rawData == null) {
                    // Refuses any buffer size that does not fit in 31 bits, before attempting the
                    // allocation.
                    if (((long) this.settings.getLineSize() * bounds.getHeight() & -2147483648L) != 0L) {
                        throw new FrameworkException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
                    }
                    try {
                        // Passing the check means the product is below 2^31; e.g. a 4000-byte line
                        // over 1000 rows gives 4,000,000 bytes.
                        this.rawData = new byte[(int) ((long) this.settings.getLineSize() * bounds.getHeight())];
                    } catch (OutOfMemoryError e) {
                        throw new FrameworkException("Cannot allocate so many bytes. Use loadPartialRawData instead.");
                    }
                }

                if (rBounds.getLeft() == bounds.getLeft() && rBounds.getRight() == bounds.getRight()) {
                    // Whole lines: copy them in one block
                    int sourceOffset = 0;
                    // Byte row offset of the part's top inside the target; a part starting 3 rows
                    // above the bounds gives -3 lines, which are skipped in the source instead.
                    int targetOffset = (rBounds.getTop() - bounds.getTop()) * this.settings.getLineSize();
                    if (targetOffset < 0) {
                        sourceOffset = targetOffset * -1;
                        targetOffset = 0;
                    }

                    // Copies one full line for each overlapping row.
                    System.arraycopy(rawBytes, sourceOffset, this.rawData, targetOffset, this.settings.getLineSize() * intHeight);
                } else {
                    // k is bits per pixel; byte positions are found by multiplying pixel positions
                    // by k and dividing by 8.
                    int k = this.settings.getPixelDataFormat().getBitsPerPixel();
                    // For example with k of 4, left pixel 5 starts at bit 20, which is in byte 2.
                    int sourceLeft = rBounds.getLeft() * k / 8;
                    // Source bytes per row, from the first byte to the one holding the last bit; k
                    // of 4, left 5 and right 15 give (60-1)/8 = 7, so 7-2+1 = 6 bytes.
                    int pxWidth = (rBounds.getRight() * k - 1) / 8 - sourceLeft + 1;
                    int boundsLeft = bounds.getLeft() * k / 8;
                    // Bytes each row copies, measured the same way over the intersection's
                    // columns.
                    int scanLineWidth = (intersection.getRight() * k - 1) / 8 - intersection.getLeft() * k / 8 + 1;
                    int sourceOffset = 0;
                    // j is the target row where copying starts.
                    int j = rBounds.getTop() - bounds.getTop();
                    if (j < 0) {
                        // Rows of the part above the bounds are skipped using pxWidth as the
                        // source row stride.
                        sourceOffset = (bounds.getTop() - rBounds.getTop()) * pxWidth;
                        j = 0;
                    }

                    // l is the byte column in the target; when negative the part starts left of
                    // the bounds, so the source start moves right by that many bytes.
                    int l = sourceLeft - boundsLeft;
                    if (l < 0) {
                        sourceOffset += l * -1;
                        l = 0;
                    }

                    // Source rows advance by pxWidth and target rows by the line size.
                    for (int y = 0; y < intHeight; ++y) {
                        int offset = sourceOffset + y * pxWidth;
                        int boundsOffset = j++ * this.settings.getLineSize() + l;
                        System.arraycopy(rawBytes, offset, this.rawData, boundsOffset, scanLineWidth);
                    }

                }
            }
        }
    }

    @Override
    public void process(Rectangle rBounds, byte[] rawBytes, Point pixelSize, Point rawSize, LoadOptions loadOptions) {
        this.process(rBounds, rawBytes, pixelSize, rawSize);
    }
}
