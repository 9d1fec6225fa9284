/*
 * Splits a full frame into the seven Adam7 interlace passes of PNG and compresses each pass in
 * turn. emit ignores its rectangle and point arguments and reads the image size from the header,
 * so the data it gets must be the whole frame with getChannelCount() bytes per pixel. The static
 * helpers give each pass's start row and column, step and shift. For each pass the matching pixels
 * are gathered into a compact array and sent through a fresh PngRowFilter, wrapped in a
 * BitPackingWriter when samples are narrower than 8 bits. All passes feed the one DeflateWriter,
 * so they land in a single compressed stream in pass order.
 */
package com.belvovio.signature.internal.png3;

import com.belvovio.signature.internal.c.a.s.internal.deflate.DeflateWriter;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.Size2;
import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngHeader;
import com.belvovio.signature.internal.c.a.s.internal.png4.PngRowFilter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;

class Adam7Writer implements ByteSegmentHandler {
    private final PngHeader header;
    private final DeflateWriter deflater;

    public Adam7Writer(DeflateWriter deflater, PngHeader header) {
        this.deflater = deflater;
        this.header = header;
    }

    /**
     * Log2 of the column step: passes 0 to 6 give 3,3,2,2,1,1,0. Because - binds tighter than >>,
     * this is (7 - pass) >> 1 once pass exceeds 1.
     */
    private static int columnShift(int pass) {
        return (pass > 1) ? (7 - (pass) >> 1) : 3;
    }

    /**
     * Log2 of the row step: 3,3,3,2,2,1,1 for passes 0 to 6.
     */
    private static int rowShift(int pass) {
        return (pass > 2) ? (8 - (pass) >> 1) : (3);
    }

    /**
     * First row of each pass: 0,0,4,0,2,0,1. Odd passes give 0 because ~pass & 1 is 0, and the
     * final & 7 turns pass 0's 1 << 3 into 0.
     */
    private static int startRow(int pass) {
        return ((int) (~(pass) & 1)) << (3 - ((pass) >> 1)) & 7;
    }

    /**
     * First column of each pass: 0,4,0,2,0,1,0, so only odd passes start away from column 0.
     */
    private static int startColumn(int pass) {
        return ((int) ((pass) & 1)) << (3 - ((pass + 1) >> 1)) & 7;
    }

    /**
     * Counts the columns start, start+step, ... that lie below width, rounding up. Example: width
     * 10 in pass 1 (start 4, shift 3) gives (10+8-1-4)>>3 = 1, the single column 4.
     */
    private static int passWidth(int width, int pass) {
        return (int) (width + (1 << columnShift(pass)) - 1 - startColumn(pass)) >> columnShift(pass);
    }

    private static int passHeight(int height, int pass) {
        return (int) (height + (1 << rowShift(pass)) - 1 - startRow(pass)) >> rowShift(pass);
    }

    /**
     * Equals 1 << rowShift(pass): 8,8,8,4,4,2,2.
     */
    private static int rowStep(int pass) {
        return (pass > 2) ? 8 >> ((pass - 1) >> 1) : 8;
    }

    /**
     * Equals 1 << columnShift(pass): 8,8,4,4,2,2,1.
     */
    private static int columnStep(int pass) {
        return 1 << (7 - (pass) >> 1);
    }

    @Override
    public void emit(Rectangle2 rect, byte[] data, Point2 origin, Point2 size) {
        // the seven interlace passes are written one after another
        for (int pass = 0; pass < 7; pass++) {
            // getOffset() serves as the image width and getFrameOffset() as its height; masking
            // with 0xffffffffL reads them as unsigned 32-bit values.
            int imageWidth = (int) (header.getOffset() & 0xffffffffL);
            int width = passWidth(imageWidth, pass);
            int height = passHeight((int) (header.getFrameOffset() & 0xffffffffL), pass);
            int row_stride = rowStep(pass);
            int col_stride = columnStep(pass);
            // The copy loop below visits exactly passHeight rows of passWidth columns, so c ends
            // at this array's length.
            byte[] passData = new byte[height * header.getChannelCount() * width];

            int c = 0;
            for (int y = startRow(pass); y < (header.getFrameOffset() & 0xffffffffL); y += row_stride) {
                for (int x = startColumn(pass); x < (header.getOffset() & 0xffffffffL); x += col_stride) {
                    // The source offset is the pixel index in the row-major frame times bytes per
                    // pixel, so data rows are imageWidth pixels long with no padding.
                    System.arraycopy(data, (y * imageWidth + x) * header.getChannelCount(),
                            passData, c, header.getChannelCount());
                    c += header.getChannelCount();
                }
            }

            // Each pass is its own sub-image with its own row length and row count, so it gets a
            // new filter, while the shared deflater carries the stream from pass to pass.
            PngRowFilter encoder = new PngRowFilter(
                    deflater,
                    header.bytesForWidth(width),
                    height,
                    header.getBytesPerPixel(),
                    header.getHeight());

            // A getTransparentValue() below 8 is the number of bits that BitPackingWriter writes
            // per sample.
            ByteSegmentHandler handler = (header.getTransparentValue() & 0xFF) < 8
                    ? new BitPackingWriter(header, encoder)
                    : encoder;
            handler.emit(new Rectangle2(new Point2(), new Size2(width, height)),
                    passData,
                    new Point2(),
                    new Point2(width, height));
        }
    }
}
