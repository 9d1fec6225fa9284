/*
 * Fills transparent and partly transparent pixels of a canvas from a second pixel block and writes
 * the result into a back canvas. process takes a block of pixels and wraps it in an
 * OffsetProcessor. It then lets the shared RasterProcessor stream the canvas through that
 * processor, over an area starting at the canvas origin with the size of the block clipped to the
 * stored clip rectangle. toByteOffset maps a pixel index to its byte position for four-byte ARGB
 * samples.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.samples.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

public class AlphaBlendFilter implements ExtraSamplesInfo, PixelProcessor {

    private final RasterImage3 canvas;
    private final Rectangle2 clipBounds = new Rectangle2();
    private final RasterImage3 backCanvas;

    public AlphaBlendFilter(RasterImage3 canvas, Rectangle2 clipBounds, RasterImage3 backCanvas) {
        this.canvas = canvas;
        (clipBounds).CloneTo(this.clipBounds);
        this.backCanvas = backCanvas;
    }

    // PixelProcessor
    @Override
    public final void process(Rectangle2 bounds, int[] pixels, Point2 source, Point2 offset) {
        // Only the width and height of this intersection are used below; for example, clip
        // 0,0,100,100 and block 80,80,50,50 give a 20 by 20 area.
        Rectangle2 clipBounds2 = (Rectangle2.intersect((this.clipBounds).Clone(), (bounds).Clone())).Clone();

        // The incoming pixels become the back pixels that the canvas is blended with, indexed
        // relative to the block's bounds.
        OffsetProcessor offsetProcessor = new OffsetProcessor((bounds).Clone(), pixels, this.backCanvas);
        RasterProcessor processor = RasterProcessor.getInstance();

        // The operation key is the XOR of the processor's and the canvas's hash codes, and
        // beginOperation is called before process on the same canvas.
        processor.beginOperation(this.canvas, processor.hashCode() ^ this.canvas.hashCode());
        processor.process(this.canvas, new Rectangle2(0, 0, clipBounds2.getWidth(), clipBounds2.getHeight()), offsetProcessor);
    }

    // ExtraSamplesInfo
    @Override
    public final long toByteOffset(long index) {
        // Each ARGB pixel takes four bytes, so index 5 maps to byte 20.
        return index * 4 /* ARGB */;
    }

    /**
     * Blends partly transparent pixels with the stored back pixels and saves them to the back canvas.
     */
    private static class OffsetProcessor implements PixelProcessor {

        private final Rectangle2 origin = new Rectangle2();
        private final int[] backPixels;
        private final RasterImage3 backCanvas;

        public OffsetProcessor(Rectangle2 origin, int[] backPixels, RasterImage3 backCanvas) {
            (origin).CloneTo(this.origin);
            this.backPixels = backPixels;
            this.backCanvas = backCanvas;
        }

        // PixelProcessor
        @Override
        public final void process(Rectangle2 bounds, int[] pixels, Point2 source, Point2 offset) {
            // shift
            Rectangle2 bounds2 = new Rectangle2(this.origin.getX() + bounds.getX(), this.origin.getY() + bounds.getY(), bounds.getWidth(), bounds.getHeight());

            // Index into the back pixels, row-major with the origin width; for origin width 10 and
            // bounds x=2, y=1, w=3 it starts at 12, reaches 15 after one row and then steps by
            // 10-3=7 to 22.
            int fullOffset = bounds.getY() * origin.getWidth() + bounds.getX();

            // Index into pixels, which holds the current block densely, row after row with no gap.
            int offset_ = 0;
            int[] bps = this.backPixels;

            // Despite its name this is the bottom edge, the exclusive end of the row loop.
            int top = bounds2.getBottom();
            int left = bounds2.getLeft();
            int right = bounds2.getRight();

            for (int i = bounds2.getTop(); i < top; i++, fullOffset += origin.getWidth() - bounds.getWidth()) {
                for (int j = left; j < right; j++, offset_++, fullOffset++) {
                    int dc = pixels[offset_];
                    byte dca = (byte) ((dc >> 24) & 0xff);

                    // Fully opaque canvas pixels are left as they are.
                    if ((dca & 0xff) < 255) {
                        if ((dca & 0xff) == 0) {
                            // A fully transparent pixel takes the back pixel unchanged, including
                            // its alpha.
                            pixels[offset_] = bps[fullOffset];
                        } else {
                            int bc = bps[fullOffset];
                            byte bca = (byte) ((bc >> 24) & 0xff);
                            // A transparent back pixel contributes nothing, so the canvas pixel
                            // stays as it was.
                            if ((bca & 0xff) > 0) {
                                byte dr = (byte) ((dc >> 16) & 0xff);
                                byte dg = (byte) ((dc >> 8) & 0xff);
                                byte db = (byte) ((dc) & 0xff);

                                byte br = (byte) ((bc >> 16) &   0xff );
                                byte bg = (byte) ((bc >>8) &   0xff );
                                byte bb = (byte) ((bc) &   0xff );

                                // k = (1 - d.A)/d.A * b.A
                                double k = (255.0 - (dca & 0xff)) / (dca & 0xff) * (bca & 0xff) / 255.0;

                                // Alpha keeps the canvas value, and each colour channel adds k
                                // times the back channel, limited by TypeHelper.clampByte; with
                                // dca=204 and bca=255, k=51/204=0.25, so dr=100 and br=40 give
                                // 110.
                                int da = (dca & 0xff);
                                int dr2 = TypeHelper.clampByte((dr & 0xff) + k * (br & 0xff)) & 0xff;
                                int dg2 = TypeHelper.clampByte((dg & 0xff) + k * (bg & 0xff)) & 0xff;
                                int db2 = TypeHelper.clampByte((db & 0xff) + k * (bb & 0xff)) & 0xff;

                                pixels[offset_] = (da << 24) | (dr2 << 16) | (dg2 << 8) | (db2);
                            }
                        }
                    }
                }
            }
            // The whole block, blended or not, is written to the back canvas at the bounds shifted
            // by the origin.
            backCanvas.saveArgb32Pixels(bounds2, pixels);
        }
    }

}
