/*
 * Reverses Adam7 interlacing for a PNG image. rawData holds the seven passes back to back, each a
 * run of filtered scanlines. processBytes cuts out each pass, unfilters it and unpacks depths
 * other than 8. It then scatters the pixels into a buffer laid out row by row over the requested
 * rectangle and hands that buffer to the next callback. The static helpers give each pass's steps,
 * start offsets and extent, both to size its slice and to map its pixels back to image
 * coordinates.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.png2.PngUnpredictor;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BufferFactory;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;

/*
* Starting pixel of each Adam7 pass:
*
*(x0, y0) = (0, 0)
*(x1, y1) = (4, 0)
*(x2, y2) = (0, 4)
*(x3, y3) = (2, 0)
*(x4, y4) = (0, 2)
*(x5, y5) = (1, 0)
*(x6, y6) = (0, 1)
*
* For bit depths less than 8 bits per pixel, the scan lines of each pass
* are padded to a whole number of bytes.
*/

class Adam7Interlace implements BytePixelCallback {
    private final BytePixelCallback next;
    private final PngImageInfo info;

    public Adam7Interlace(BytePixelCallback next, PngImageInfo info) {
        this.next = next;
        this.info = info;
    }

    /**
     * Log2 of the column step: passes 0 to 6 give 3,3,2,2,1,1,0, so steps of 8,8,4,4,2,2,1.
     */
    public static int passShift(int pass) { return pass > 1 ? (7 - pass) >> 1 : 3; }
    /**
     * Counts the columns a pass covers in an image x wide, rounded up; for x = 10, pass 1 (start
     * 4, step 8) gives (10+7-4)>>3 = 1 and pass 5 (start 1, step 2) gives 5, while a width not
     * past the start gives 0.
     */
    public static int ceilPassSize(int x, int pass) { return (x + (1 << passShift(pass)) - 1 - colStart(pass)) >> passShift(pass); }

    /**
     * Log2 of the row step: 3,3,3,2,2,1,1 for passes 0 to 6.
     */
    public static int colShift(int pass) { return pass > 2 ? (8 - pass) >> 1 : 3; }
    /**
     * Counts the rows a pass covers in an image x high, the row counterpart of ceilPassSize using
     * rowStart.
     */
    public static int ceilColPassSize(int x, int pass) { return (x + (1 << colShift(pass)) - 1 - rowStart(pass)) >> colShift(pass); }

    /**
     * First column of a pass: 0,4,0,2,0,1,0, as only odd passes shift 1 left, by 2, 1 or 0.
     */
    public static int colStart(int pass) { return (1 & pass) << (3 - ((pass + 1) >> 1)) & 7; }
    /**
     * First row of a pass: 0,0,4,0,2,0,1; the & 7 turns pass 0's 1 << 3 = 8 into 0.
     */
    public static int rowStart(int pass) { return (1 & ~pass) << (3 - (pass >> 1)) & 7; }

    /**
     * Maps a pass-local column index to an image column, e.g. pass 3 index 1 gives (1<<2)+2 = 6.
     */
    private int scaledColumn(int x, int pass) { return (x << passShift(pass)) + colStart(pass); }
    private int scaledRow(int y, int pass) { return (y << colShift(pass)) + rowStart(pass); }

    /**
     * Unfilters each of the seven Adam7 passes and places its pixels at their
     * positions inside the requested rectangle, then passes the result on.
     */
    @Override
    public void processBytes(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size) {
        // Sized for the whole image at one byte per channel, taking getTimestamp as the column
        // count and getStreamLength as the row count, as the pass loop does.
        byte[] destBuffer = BufferFactory.createBuffer(this.info.getChannelCount()
                * TypeHelper.toLong(Long.valueOf(this.info.getTimestamp()), 10)
                * TypeHelper.toLong(Long.valueOf(this.info.getStreamLength()), 10));
        int offset = 0;
        for (byte pass = 0; (pass & 0xFF) < 7; pass++) {
            int height = ceilColPassSize((int)(info.getStreamLength() & 0xFFFFFFFFL), pass & 0xFF);
            int width = ceilPassSize((int)(info.getTimestamp() & 0xFFFFFFFFL), pass & 0xFF);
            // An empty pass has no scanlines in rawData, so skipping it leaves offset at the start
            // of the next pass.
            if(height == 0 || width == 0)
                continue;

            // Each scanline carries one filter-type byte ahead of its pixel bytes, hence the + 1.
            byte[] iData = BufferFactory.createBuffer((long) (height * (this.info.getRowByteCount(width) + 1)));

            System.arraycopy(rawData, offset, iData, 0, iData.length);

            offset += iData.length;

            byte[] unfiltered = new PngUnpredictor(this.info.getRowByteCount(width), this.info.getBitDepth() & 0xFF, this.info.getChannelCount()).unfilter(iData);
            // The copy below takes scla bytes per pixel, so depths other than 8 are first reshaped
            // by the transform chosen from depth, pass size and whether the colour type is 3.
            if((this.info.getBitDepth() & 0xFF) != 8)
                unfiltered = PngFilterFactory.create(this.info.getBitDepth() & 0xFF, width, height, this.info.getColorType() == 3).transform(unfiltered);

            int dataOffset = 0;
            int scla = this.info.getChannelCount();
            for(int yi = 0; yi < height; yi++) {
                int y = scaledRow(yi, pass & 0xFF);
                for(int xi = 0; xi < width; xi++) {
                    int x = scaledColumn(xi, pass & 0xFF);
                    // Pixels outside the rectangle are dropped, but dataOffset still advances by a
                    // whole row after the inner loop, so the source position stays aligned.
                    if(!rows.contains(x, y))
                        continue;
                    int ay = y - rows.getTop();
                    int ax = x - rows.getLeft();
                    // Destination is row-major within the rectangle: with left 0, top 0, width 8
                    // and 3 channels, pass 3 pixel (1,1) lands at image (6,4), byte (8*4+6)*3 =
                    // 114.
                    System.arraycopy(unfiltered, dataOffset + xi * scla, destBuffer, (rows.getWidth() * ay + ax) * scla, scla);
                }

                dataOffset += width * scla;
            }
        }

        this.next.processBytes(rows.copy(), destBuffer, loc.copy(), size.copy());
    }

    @Override
    public void processBytesWithOptions(Rectangle2 rows, byte[] rawData, IntPoint loc, IntPoint size, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
