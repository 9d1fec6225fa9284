/*
 * Applies an 8-bit alpha mask to ARGB pixels, either by scaling each pixel's alpha (multiply) or
 * by replacing it (replace). The mask comes from a Record's data and bounds, from a raw byte
 * array, or from the alpha bytes of an image source read through ShapeTransformState. apply walks
 * a canvas rectangle and rewrites each int pixel, while applyMask scales a separate byte alpha
 * buffer instead. Both map canvas positions into the mask by row-major index and use the opacity
 * byte as the mask value wherever the mask has no data.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

public class PixelBlender implements PixelFilter {
    // region Nested Types
    /**
     * Implementation of pixel-level compositing operation.
     */
    interface BlendMode2 {
        /**
         * Gets a packed ARGB pixel and a mask byte and returns the pixel with a new alpha. The
         * callers pass the canvas pixel first and the mask value second.
         */
        int blendPixel(int backPixel, byte alpha);
    }
    // endregion

    // region Fields
    private Rectangle2 bounds = new Rectangle2();
    private BlendMode2 blendMode;
    private byte opacity;
    private byte[] pixels;
    private static final BlendMode2 multiplyBlend = new BlendMode2() {
        @Override
        public int blendPixel(int backPixel, byte alpha) {
            // Alpha becomes mask times existing alpha over 255, with RGB unchanged. For example,
            // mask 128 on alpha 255 gives 128, and mask 0 gives zero alpha.
            final byte bAlpha = (byte) ((alpha & 0xFF) * ((backPixel >> 24) & 0xFF) / 255);
            return ((byte) ((backPixel >> 16) & 0xFF) & 0xFF) << 16 | ((byte) ((backPixel >> 8) & 0xFF) & 0xFF) << 8 | ((byte) (backPixel & 0xFF) & 0xFF) | ((bAlpha & 0xFF) << 24);
        }
    };

    private static final BlendMode2 replaceBlend = new BlendMode2() {
        @Override
        public int blendPixel(int backPixel, byte alpha) {
            byte nAlpha = alpha;
            byte r = (byte) ((backPixel >> 16) & 0xFF);
            byte g = (byte) ((backPixel >> 8) & 0xFF);
            byte b = (byte) (backPixel & 0xFF);
            // RGB are kept, and the mask byte is written straight in as the new alpha.
            return (nAlpha & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
        }
    };
    // endregion

    // region Constructors
    public PixelBlender(Record layerInfo, Rectangle2 canvasBounds) {
        this(layerInfo, canvasBounds, false);
    }

    public PixelBlender(Record layerInfo, Rectangle2 canvasBounds, boolean inFixedCoords) {
        // The early returns leave blendMode null, which makes apply and applyMask do nothing.
        if (layerInfo == null) {
            return;
        }

        Rectangle2 layerBounds = layerInfo.getBounds();
        if (layerBounds.isEmpty()) {
            return;
        }

        // Layer bounds are shifted by the canvas corner: a layer at (110, 60) on a canvas starting
        // at (100, 50) ends up at (10, 10) with the same size.
        bounds = new Rectangle2(layerBounds.getLeft() - canvasBounds.getLeft(), layerBounds.getTop() - canvasBounds.getTop(), layerBounds.getWidth(), layerBounds.getHeight());
        if (inFixedCoords) {
            // In fixed coordinates, the location is set to the canvas corner itself, replacing the
            // shifted position.
            bounds.setLocation(new Point2(canvasBounds.getLeft(), canvasBounds.getTop()));
        }

        // flag1 becomes the fallback mask value outside the layer, and flag2 picks the blend mode.
        opacity = (byte) layerInfo.getFlag1();
        blendMode = selectBlendMode(layerInfo.getFlag2());
        pixels = layerInfo.getData();
    }

    public PixelBlender(byte[] uncompressedAlpha, Rectangle2 canvasBounds) {
        canvasBounds.copyTo(bounds);
        blendMode = multiplyBlend;
        // With multiply and a zero fallback, every pixel outside the mask area ends up with zero
        // alpha.
        opacity = (byte) 0;
        pixels = uncompressedAlpha;
    }

    public PixelBlender(ImageSource alphaMask, Rectangle2 aoiBounds) {
        ShapeTransformState transformState = new ShapeTransformState();
        aoiBounds.copyTo(bounds);
        // The image is read only over the area of interest, so the extracted alpha is laid out
        // with that rectangle's width.
        alphaMask.readInto(aoiBounds.copy(), transformState);

        blendMode = multiplyBlend;
        opacity = (byte) 0;
        pixels = extractAlpha(transformState.getValues());
    }
    // endregion

    // region Public Methods
    @Override
    public final void apply(Rectangle2 canvasBounds, int[] pixels, Point2 intPoint, Point2 shortPoint) {
        // The blendMode check comes first, so the early-return record constructors, which leave
        // pixels unset, never reach the length check.
        if (blendMode != null && this.pixels.length > 0) {
            blendRegion(pixels, canvasBounds, this.pixels, bounds, opacity, blendMode);
        }
    }

    public final void applyMask(Rectangle2 maskBounds, byte[] alpha) {
        byte[] pixels = this.pixels;
        Rectangle2 bounds = this.bounds.copy();
        byte opacity = this.opacity;
        BlendMode2 blendMode = this.blendMode;

        // nothing to apply without a blend mode or source area
        if (blendMode == null || bounds.isEmpty()) {
            return;
        }

        // get bounded area
        Rectangle2 drawArea = Rectangle2.intersect(bounds, maskBounds);
        for (int x = maskBounds.getLeft(); x < maskBounds.getRight(); x++) {
            for (int y = maskBounds.getTop(); y < maskBounds.getBottom(); y++) {
                byte backPixel;
                int index = (x - maskBounds.getLeft()) + (y - maskBounds.getTop()) * maskBounds.getWidth();

                // outside the source area the fallback value is used
                if (x < drawArea.getLeft() || x >= drawArea.getRight() || y < drawArea.getTop() || y >= drawArea.getBottom()) {
                    backPixel = opacity;
                } else {
                    // Maps the point into the source rectangle in row-major order. The range check
                    // falls back to the opacity byte when the data is shorter than the bounds.
                    int sourceIndex = (x - bounds.getLeft()) + (y - bounds.getTop()) * bounds.getWidth();
                    backPixel = sourceIndex >= 0 && sourceIndex < pixels.length ? pixels[sourceIndex] : opacity;
                }

                // scale the mask value by the source alpha
                byte frontPixel = alpha[index];

                // For example, a mask value of 200 over a source byte of 128 gives 200 × 128 / 255
                // = 100 after integer division.
                frontPixel = (byte) ((frontPixel & 0xFF) * (backPixel & 0xFF) / 255);
                alpha[index] = frontPixel;
            }
        }
    }
    // endregion

    // region Private Methods
    private static byte[] extractAlpha(int[] source) {
        byte[] result = new byte[source.length];
        for (int i = 0; i < source.length; i++) {
            // Keeps only the top byte of each ARGB int, giving one alpha value per pixel in the
            // same order.
            result[i] = (byte) ((source[i] >> 24) & 0xFF);
        }
        return result;
    }

    private static void blendRegion(int[] pixels, Rectangle2 canvasBounds, byte[] imageAlpha, Rectangle2 sourceBounds, byte transparent, BlendMode2 blendMode) {
        // nothing to apply for an empty source area
        if (sourceBounds.isEmpty()) {
            return;
        }

        // get bounded area
        Rectangle2 drawArea = Rectangle2.intersect(sourceBounds, canvasBounds);
        for (int x = canvasBounds.getLeft(); x < canvasBounds.getRight(); x++) {
            for (int y = canvasBounds.getTop(); y < canvasBounds.getBottom(); y++) {
                byte backPixel;
                // The index is relative to the canvas rectangle, so pixels is read as its width
                // times height values laid out row by row.
                int index = (x - canvasBounds.getLeft()) + (y - canvasBounds.getTop()) * canvasBounds.getWidth();

                // outside the source area the fallback value is used
                if (x < drawArea.getLeft() || x >= drawArea.getRight() || y < drawArea.getTop() || y >= drawArea.getBottom()) {
                    backPixel = transparent;
                } else {
                    int sourceIndex = (x - sourceBounds.getLeft()) + (y - sourceBounds.getTop()) * sourceBounds.getWidth();
                    backPixel = sourceIndex >= 0 && sourceIndex < imageAlpha.length ? imageAlpha[sourceIndex] : transparent;
                }

                // get back pixel
                int frontPixel = pixels[index];

                // The canvas pixel and mask byte are handed to the mode in that order, so the
                // pixel's RGB survives and only its alpha changes.
                pixels[index] = blendMode.blendPixel(frontPixel, backPixel);
            }
        }

    }

    private static BlendMode2 selectBlendMode(byte id) {
        BlendMode2 result;
        switch (id) {
            // Only id 8 selects replacement, and every other flag value, including zero, uses
            // multiply.
            case 8:
                result = replaceBlend;
                break;
            default:
                result = multiplyBlend;
                break;
        }

        return result;
    }
    // endregion
}
