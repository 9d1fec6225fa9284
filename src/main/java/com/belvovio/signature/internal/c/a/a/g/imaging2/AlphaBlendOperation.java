/*
 * Blends a source raster over pixels already held in an ARGB buffer and writes the result into a
 * target raster. The outer apply intersects its stored bounds with the requested area. It then
 * wraps the caller's buffer in a BlendTile that serves as the destination colors, and passes that
 * tile to PixelLoader.loadPixels for the source. The tile receives source pixels, mixes each one
 * with the matching buffer pixel according to source and destination alpha, and saves the mixed
 * block into the target. The long mapping multiplies its input by four.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.drawing.core.conversion.Converter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;

/**
 * Alpha blending pixel operation.
 */
public class AlphaBlendOperation implements PixelFilter, LongMapper
{

    private final RasterImage3 source;
    // Limits blending to that region in output bitmap that intersects with this bounds
    private final Rectangle2 bounds = new Rectangle2();
    private final RasterImage3 target;

    /**
     * Initializes new alpha blending operation.
     *
     * @param source Image whose pixels are blended on top.
     * @param bounds Area to which blending is limited.
     * @param target Image which pixels are affected.
     */
    public AlphaBlendOperation(RasterImage3 source, Rectangle2 bounds, RasterImage3 target)
    {
        this.source = source;
        // copyTo fills the field's own rectangle instead of keeping the caller's object.
        bounds.copyTo(this.bounds);
        this.target = target;
    }

    /**
     * Applies this pixel operation to the part of the area that lies within the bounds.
     */
    @Override
    public final void apply(Rectangle2 area, int[] argb32Pixels, Point2 areaOffset, Point2 fullSize)
    {
        // Only the overlap of the stored bounds and the requested area is blended, and its width
        // and height size the source rectangle read below.
        final Rectangle2 imgBounds = Rectangle2.intersect(this.bounds.copy(), area.copy()).copy();
        // The caller's buffer becomes the tile's destination block. The tile keeps a copy of the
        // area so its origin and width can locate rows in that buffer.
        final BlendTile tile = new BlendTile(area.copy(), argb32Pixels, this.target);
        final PixelLoader srcArea = PixelLoader.create();
        srcArea.bind(this.source, srcArea.hashCode() ^ source.hashCode());
        // Source pixels are requested from the source's origin with the overlap's size, and the
        // tile is the filter handed the loaded pixels.
        PixelLoader.loadPixels(source, new Rectangle2(0, 0, imgBounds.getWidth(), imgBounds.getHeight()), tile);
    }

    @Override
    public final long apply(long value)
    {
        // Scales the input by four; for example 10 maps to 40.
        return 4 * value;
    }

    /*
     * Pixel operation used to apply the alpha channel of the source to the
     * colors in the destination bitmap.
     */
    private static class BlendTile implements PixelFilter
    {

        private final Rectangle2 clipBounds = new Rectangle2();
        /**
         * Destination colors read during blending, laid out in rows as long as the clip width.
         */
        private final int[] colorBlock;
        private final RasterImage3 target;

        public BlendTile(Rectangle2 clipBounds, int[] colorBlock, RasterImage3 target)
        {
            clipBounds.copyTo(this.clipBounds);
            this.colorBlock = colorBlock;
            this.target = target;
        }

        @Override
        public final void apply(Rectangle2 area, int[] argb32Pixels, Point2 areaOffset, Point2 fullSize)
        {
            // The incoming area is relative to the clip origin, so it is shifted by that origin.
            // The shifted rectangle is also where the result is saved.
            Rectangle2 shiftedInputArea = new Rectangle2(clipBounds.getX() + area.getX(), clipBounds.getY() + area.getY(), area.getWidth(), area.getHeight());
            // Index into the destination block, row-major with the clip width as stride; for
            // example area origin (5,2) with clip width 100 starts at 205.
            int destPixel = area.getY() * this.clipBounds.getWidth() + area.getX();
            // Incoming pixels are read in order from index 0, one per visited position.
            int pixel = 0;
            int[] calledOutputBuffer = this.colorBlock;

            byte srcA;
            byte dstA;
            byte srcR;
            byte srcG;
            byte srcB;
            byte dstR;
            byte dstG;
            byte dstB;

            int bottom = shiftedInputArea.getBottom();
            int left = shiftedInputArea.getLeft();
            int right = shiftedInputArea.getRight();
            for (int y = shiftedInputArea.getTop(); y < bottom; ++y)
            {
                for (int x = left; x < right; ++x)
                {
                    int sourcePixel = argb32Pixels[pixel];
                    // Each channel comes from shifting and casting to byte. The (byte)0xFF mask
                    // widens to all ones, so the cast alone does the narrowing to the low 8 bits.
                    srcA = (byte)(sourcePixel >> 24 & (byte)0xFF);

                    // A fully opaque source pixel skips both branches and stays as loaded.
                    if (((srcA) & 0xFF) < 255)
                    {
                        if (((srcA) & 0xFF) == 0)
                        {
                            // A fully transparent source pixel takes the destination color
                            // unchanged.
                            argb32Pixels[pixel] = calledOutputBuffer[destPixel];
                        }
                        else
                        {
                            int destPixelValue = calledOutputBuffer[destPixel];

                            dstA = (byte)(destPixelValue >> 24 & (byte)0xFF);
                            // When the destination alpha is zero, the source pixel is kept as is.
                            if (((dstA) & 0xFF) > 0)
                            {
                                srcR = (byte)(sourcePixel >> 16 & (byte)0xFF);
                                srcG = (byte)(sourcePixel >> 8 & (byte)0xFF);
                                srcB = (byte)(sourcePixel & (byte)0xFF);
                                dstR = (byte)(destPixelValue >> 16 & (byte)0xFF);
                                dstG = (byte)(destPixelValue >> 8 & (byte)0xFF);
                                dstB = (byte)(destPixelValue & (byte)0xFF);

                                // Blend the destination color under the source color
                                double k = (((255.0 - ((srcA) & 0xFF)) / ((srcA) & 0xFF)) * (((dstA) & 0xFF)) / 255.0);

                                // Each channel becomes the destination value times k plus the
                                // source value. For example, srcA 128 and dstA 255 give k of about
                                // 0.99, so dstR 200 and srcR 50 yield about 248 before
                                // Converter.toByte.
                                srcR = (byte)Converter.toByte((dstR & 0xFF) * k + (srcR & 0xFF));
                                srcG = (byte)Converter.toByte((dstG & 0xFF) * k + (srcG & 0xFF));
                                srcB = (byte)Converter.toByte((dstB & 0xFF) * k + (srcB & 0xFF));

                                // Recreate the color value for the destination pixel
                                int calledOutputPixel = ((((srcA) & 0xFF) << 24) & 0xFF000000) |
                                        ((((srcR) & 0xFF) << 16) & 0xFF0000) |
                                        ((((srcG) & 0xFF) << 8) & 0xFF00) |
                                        (srcB & 0xFF);
                                // The blended pixel keeps the source alpha and overwrites the
                                // loaded pixel in place.
                                argb32Pixels[pixel] = calledOutputPixel;
                            }
                        }
                    }

                    ++pixel;
                    ++destPixel;
                }

                // Skips the part of each destination row outside the area; with clip width 100 and
                // area width 30 that is 70 entries.
                destPixel += this.clipBounds.getWidth() - area.getWidth();
            }

            // The mixed pixels, now in the loaded array, are written to the target at the shifted
            // rectangle.
            this.target.saveArgb32Pixels(shiftedInputArea, argb32Pixels);
        }

    }
}
