/*
 * Splits a whole image into the seven Adam7 interlace passes and sends them, in order 0 to 6,
 * through a fresh PngPredictorEncoder each, all writing to the same DeflateChunkWriter. The static
 * helpers give each pass's column and row step, start offset and size using shifts. The input
 * holds channel-count bytes per pixel; below 8 bits a pass is packed by PngPixelWriter first,
 * otherwise it goes to the encoder directly. The rectangle and corner arguments are not read.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.png2.PngPredictorEncoder;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.compression.DeflateChunkWriter;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.codecs.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2;

class PngAdam7Writer implements BytePixelCallback {
    private final PngImageInfo info;
    private final DeflateChunkWriter sink;

    // Geometry of the seven Adam7 interlace passes.
    private static int passStride(int passIndex) {
        // Column step per pass is 8, 8, 4, 4, 2, 2, 1; pass 2 gives (7-2)>>1 = 2, so 1<<2 = 4.
        return 1 << (7 - passIndex >> 1);
    }

    private static int passShift(int passIndex) {
        // Log2 of the column step: 3, 3, 2, 2, 1, 1, 0.
        return passIndex > 1 ? 7 - passIndex >> 1 : 3;
    }

    private static int passWidth(int width, int passIndex) {
        // Ceiling of (width - x offset) / step, since + binds before >>; width 10 on pass 1
        // (offset 4, step 8) gives (10+3)>>3 = 1 column.
        return width + ((1 << passShift(passIndex)) - 1 - passOffsetX(passIndex)) >> passShift(passIndex);
    }

    private static int passRowStride(int passIndex) {
        // Row step per pass: 8, 8, 8, 4, 4, 2, 2.
        return passIndex > 2 ? 8 >> (passIndex - 1 >> 1) : 8;
    }

    private static int passRowShift(int passIndex) {
        // Log2 of the row step: 3, 3, 3, 2, 2, 1, 1.
        return passIndex > 2 ? 8 - passIndex >> 1 : 3;
    }

    private static int passHeight(int height, int passIndex) {
        return height + ((1 << passRowShift(passIndex)) - 1 - passOffsetY(passIndex)) >> passRowShift(passIndex);
    }

    private static int passOffsetX(int passIndex) {
        // Column offsets 0, 4, 0, 2, 0, 1, 0: odd passes shift 1 left by 3 - (p+1)/2, even passes
        // give 0.
        return (1 & passIndex) << 3 - (passIndex + 1 >> 1) & 7;
    }

    private static int passOffsetY(int passIndex) {
        // Row offsets 0, 0, 4, 0, 2, 0, 1; the & 7 turns pass 0's 1<<3 = 8 into 0.
        return (1 & ~passIndex) << 3 - (passIndex >> 1) & 7;
    }

    public PngAdam7Writer(DeflateChunkWriter result, PngImageInfo info) {
        sink = result;
        this.info = info;
    }

    public void processBytes(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight) {
        for (int pass = 0; pass < 7; pass++) {
            // The getTimestamp() and getStreamLength() values serve as pixel width and height,
            // masked to unsigned 32 bits before the int cast; dx below steps rows and dy steps
            // columns.
            int startX = passWidth((int) (info.getTimestamp() & 0xffffffffL), pass);
            int startY = passHeight((int) (info.getStreamLength() & 0xffffffffL), pass);
            int dx = passRowStride(pass);
            int dy = passStride(pass);
            byte[] passData = new byte[startY * info.getChannelCount() * startX];
            int write = 0;
            for (int i = passOffsetY(pass); i < (info.getStreamLength() & 0xffffffffL); i += dx) {
                for (int j = passOffsetX(pass); j < (info.getTimestamp() & 0xffffffffL); j += dy) {
                    // Gathers each pass pixel's channel bytes from the row-major source into a
                    // tightly packed pass buffer.
                    System.arraycopy(bytes, (i * (int) (info.getTimestamp() & 0xffffffffL) + j) * info.getChannelCount(), passData, write, info.getChannelCount());
                    write += info.getChannelCount();
                }
            }
            // Each pass needs its own encoder because row length and row count differ between
            // passes.
            PngPredictorEncoder encoder = new PngPredictorEncoder(sink, info.getRowByteCount(startX), startY, info.getBytesPerPixel(), info.getFilterMethod());
            if ((info.getBitDepth() & 255) < 8) {
                PngPixelWriter pixelWriter = new PngPixelWriter(info, encoder);
                pixelWriter.processBytes(
                        new Rectangle2(new IntPoint(), new Size2(startX, startY)),
                        passData,
                        new IntPoint(),
                        new IntPoint(startX, startY));
            }
            else {
                encoder.processBytes(
                        new Rectangle2(new IntPoint(), new Size2(startX, startY)),
                        passData,
                        new IntPoint(),
                        new IntPoint(startX, startY));
            }
        }
    }

    public void processBytesWithOptions(Rectangle2 rectangle, byte[] bytes, IntPoint upperLeft, IntPoint bottomRight, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
