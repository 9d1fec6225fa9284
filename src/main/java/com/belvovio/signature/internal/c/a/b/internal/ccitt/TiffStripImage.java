/*
 * Decodes uncompressed-style TIFF strips by reading raw bytes at each strip offset and turning
 * them into ARGB ints through a pixel source built from the options. decodeImage passes a
 * StripRenderer to ImageDataWriter.write, and each prepare call fills one int buffer for the
 * requested rectangle and hands it to the sink. An IntervalTable maps image rows to strips, and
 * each row's byte position is computed from the strip offset. Rows of a strip that fails to decode
 * become background when a palette is present; otherwise decoding throws. StripRenderer keeps
 * state between prepare calls (previous top, skip boundary), so calls depend on their order.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.FillOrderBits;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffStripCodec;
import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;
import com.belvovio.signature.internal.c.a.b.internal.streams.ByteStream;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DecodeResult;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.StreamBlockReader;
import com.belvovio.signature.internal.pixels.IntervalTable;
import com.belvovio.signature.internal.pixels.PixelSource;

import java.awt.Color;

public class TiffStripImage extends TiffStripCodec {
    private final ImageData2 palette;
    /**
     * Shared by every instance; a value of zero or less turns the size check in prepare off.
     */
    private static int maxPixelCount;

    public static int getMaxPixelCount() {
        return maxPixelCount;
    }

    public static void setMaxPixelCount(int maxPixels) {
        maxPixelCount = maxPixels;
    }

    public TiffStripImage(TiffOptions2 options, int width, int height, ImageData2 pallete) {
        super(options, width, height);
        // A non-empty palette supplies the background colour and makes strip decode errors fill
        // background instead of throwing.
        palette = pallete;
    }

    @Override
    public void decodeImage(ByteStream stream, Rectangle2 rect2, IntPixelProcessor sink) {
        StripRenderer preparable = new StripRenderer(this, stream, sink, rect2.copy());
        ImageDataWriter.write(rect2.copy(), preparable);
    }

    static class StripRenderer implements Preparable {
        private final ByteStream stream;
        private final long[] stripOffsets;
        private final IntPixelProcessor sink;
        /**
         * Maps a row to its strip index, and boundAt(i) is used as the first row of strip i, with
         * boundAt(i + 1) as the row where that strip ends.
         */
        private final IntervalTable tileCache;
        private final int bytesPerRow;
        private final PixelSource predictor;
        private final ImageData2 palette;
        private int background;
        private final int width;
        private final int height;
        private final int lastRow;
        private final int lastByte;
        /**
         * Top of the last prepared rectangle, starting at 0; a request with the same top first
         * takes pixels already held by the predictor.
         */
        private int previousRow;
        /**
         * Rows above this index belong to a strip that failed to decode and are written as
         * background; 0 means no strip is being skipped.
         */
        private int skipUntil;

        public StripRenderer(TiffStripImage image, ByteStream stream, IntPixelProcessor sink, Rectangle2 rect) {
            background = Color.WHITE.getRGB();
            // The left and right of the rectangle given at construction are compared with each
            // request's left and right in prepare.
            lastRow = rect.getLeft();
            height = rect.getRight();
            this.sink = sink;
            this.stream = stream;
            stripOffsets = image.getOptions().getStripOffsets();
            tileCache = new IntervalTable(image.getTileBounds(), stripOffsets.length, image.getTileCount());
            int[][] flippedFillOrderTables = FillOrderBits.buildLookupTables(image.getOptions());
            predictor = image.createPixelSource(image.getOptions(), flippedFillOrderTables, rect.copy());
            width = image.getOptions().getBitsPerPixel();
            // Bits per pixel times samples per pixel, rounded up to whole bytes. Example: 1 bit
            // and 1 sample gives 1, and 8 bits and 3 samples gives 3.
            bytesPerRow = (width * image.getSamplesPerPixel() + 7) / 8;
            palette = image.palette;
            // Index of the last byte reached by that bit count. Example: 8 bits and 3 samples
            // gives (24 - 1) / 8 = 2.
            lastByte = (width * image.getSamplesPerPixel() - 1) / 8;
            if (palette != null && palette.getSize() != 0) {
                background = palette.getBackgroundColor();
            }
        }

        @Override
        public void prepare(Rectangle2 dstRect) {
            int width = dstRect.getWidth();
            int left = dstRect.getLeft();
            int height = dstRect.getHeight();
            int right = dstRect.getRight();
            int top = dstRect.getTop();
            int bottom = dstRect.getBottom();
            int count = width * height;
            // Example: a limit of 1,000,000 rejects a 1200 by 1000 request (1,200,000 pixels)
            // before any buffer is allocated.
            if (maxPixelCount > 0 && count > maxPixelCount) {
                throw new OutOfMemoryException2();
            }
            int offset = 0;
            int[] data = IntArrays.newIntArray(count);
            // Single-element arrays serve as in/out offsets; here the predictor first writes
            // whatever pixels it can give without reading the stream.
            if (previousRow == top) {
                int[] tempOffset = new int[]{0};
                predictor.decodeRow(data, tempOffset);
                offset = tempOffset[0];
            }
            if (offset < count) {
                // Byte range of the requested columns within a row. Example: 1 bit per pixel, left
                // 10, right 30 and offset 0 give startX 1, endX 3 and a length of 3 bytes.
                int startX = this.width * (left + offset) / 8;
                int endX = (this.width * right - 1) / 8;
                int length = endX - startX + 1;
                int startTile = 0;
                if (top > 0) {
                    startTile = tileCache.findInterval(top);
                }
                int y = top;
                while (offset < count && y < bottom) {
                    // The strip index moves on when y reaches the next strip's first row, but only
                    // for requests whose right edge equals the constructor rectangle's right.
                    if (y == tileCache.boundAt(startTile + 1) && this.height == right) {
                        ++startTile;
                    }
                    if (y < skipUntil) {
                        // Rows of a strip that failed to decode are filled with the background
                        int[] tempOffset = new int[]{offset};
                        fillBackground(data, top, width, tempOffset);
                        // y is recomputed from how far the background fill got, so the loop
                        // resumes at the first row after the skipped strip.
                        y = (offset = tempOffset[0]) / width + top;
                        continue;
                    }
                    if (left == lastRow) {
                        predictor.setPosition(left, y);
                    }
                    // The stored offset is masked to an unsigned 32-bit value (for example -1
                    // becomes 4294967295) before the row and column displacement is added.
                    long offsetInBits = (stripOffsets[startTile] & 0xFFFFFFFFL) + (y - tileCache.boundAt(startTile)) * bytesPerRow + startX;
                    int rows2 = 1;
                    // Only a read covering the full byte range takes several rows in one block, up
                    // to the strip end and at most the rows left to the request bottom. Otherwise
                    // each block is one row.
                    if (startX == 0 && endX == lastByte) {
                        rows2 = MathUtil.min(tileCache.boundAt(startTile + 1) - y, bottom - y);
                    }
                    // Buffer index at which the block's rows are complete. Example: top 10, width
                    // 100, y 10 and 5 rows give 500.
                    long next = (y + rows2 - top) * width;
                    StreamBlockReader reader = new StreamBlockReader(stream.getStream(), offsetInBits, rows2 * length);
                    while (true) {
                        DecodeResult result = reader.readBlock().getResult();
                        // On error without a palette the strip index is reported; with a palette,
                        // the rest of that strip inside this buffer is filled with background.
                        if (result.errorCode != 0) {
                            if (palette == null || palette.getSize() == 0) {
                                throw new InvalidOperationException2(StringHelper.concat(new String[]{"TiffImageException: Failed to decode the image strip ", Int32.toString(startTile), ". Details: ", result.errorMessage}));
                            }
                            skipUntil = tileCache.boundAt(startTile + 1);
                            int[] tempOffset = new int[]{offset};
                            fillBackground(data, top, width, tempOffset);
                            offset = tempOffset[0];
                        } else {
                            int[] tempOffset = new int[]{offset};
                            predictor.decodeRow(result.data, result.offset, data, tempOffset);
                            offset = tempOffset[0];
                            // Blocks keep being read until the decoded pixels reach the end of the
                            // rows this block covers.
                            if (offset < next) {
                                continue;
                            }
                        }
                        // y advances by the block's row count after both a completed read and a
                        // background fill.
                        y += rows2;
                        break;
                    }
                }
            }
            previousRow = top;
            // The whole buffer is delivered once, with the rectangle's top-left as min and its
            // right and bottom as max.
            sink.processIntPixels(dstRect.copy(), data, dstRect.getLocation().copy(), new IntPoint(dstRect.getRight(), dstRect.getBottom()));
        }

        /**
         * Fills from offset up to the buffer index of skipUntil, capped at the buffer end, and
         * advances offset. Example: top 0, width 50, skipUntil 16 and offset 300 write 500 pixels,
         * ending at 800, which is row 16.
         */
        private void fillBackground(int[] data, int top, int width, int[] offset) {
            int stride = width * (skipUntil - top);
            int count = MathUtil.min(data.length - offset[0], stride - offset[0]);
            for (int i = 0; i < count; ++i) {
                data[offset[0]++] = background;
            }
        }
    }
}
