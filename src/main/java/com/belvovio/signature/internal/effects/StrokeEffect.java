/*
 * Draws a stroke around the opaque content of a pixel buffer, using a solid, gradient or texture
 * fill. A StrokeFillMapLoader first analyses the buffer for the given rect and stroke width. It
 * provides the source bounds, result bounds and per-pixel alpha mask that the stroke methods read.
 * The position then decides how the rendered fill is merged with the source: only inside (0) and
 * outside (2) work, and center (1) is rejected both in the constructor and during rendering. apply
 * strokes the buffer in place, while applyTo reads pixels and writes into a separate output array.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.blending.Normal;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.effects2.StrokeAlignment;
import com.belvovio.signature.internal.psd.engine.drawing.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.gradient.ColorTarget;
import com.belvovio.signature.internal.gradient.GradientPainter;
import com.belvovio.signature.internal.gradient.GradientParams;
import com.belvovio.signature.internal.gradient.ObservableElement;
import com.belvovio.signature.internal.gradient.TexturePainter;
import com.belvovio.signature.internal.gradient.TextureSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedBitmap;
import com.belvovio.signature.internal.c.a.a.g.pixels.SolidFillOperation;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.psd.engine.drawing.system.ClassNames;

public class StrokeEffect implements PixelFilter {
    private final short strokePosition;
    private final StrokeFillMapLoader strokeBuffer;
    private final ObservableElement fillSettings;

    public StrokeEffect(ObservableElement fillSettings, short strokePosition, double strokeWidth) {
        this.fillSettings = fillSettings;
        this.strokePosition = strokePosition;
        this.strokeBuffer = new StrokeFillMapLoader(strokeWidth, strokePosition);
        // Only inside (0) and outside (2) pass; center and any other value throw here.
        if (strokePosition != 0 && strokePosition != 2) {
            throw new CodecException("Use combination of Inside and Outside stroke instead of Center Stroke");
        }
    }

    @Override
    public final void apply(Rectangle2 rect, int[] pixels, Point2 imageSize, Point2 imageOffset) {
        // The loader must run first, because strokeInside and strokeOutside read the bounds and
        // mask it leaves behind.
        this.strokeBuffer.apply(rect, pixels, imageSize, imageOffset);
        switch (this.strokePosition) {
            case 0:
                // Source and result are the same array, so the stroke overwrites the pixels in
                // place.
                strokeInside(pixels, pixels);
                return;
            case 1:
                throw new CodecException("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                strokeOutside(pixels, pixels);
                return;
            default:
                throw new CodecException(StringUtils.join(new String[]{"Unsupported value of StrokePosition type: ", StrokeAlignment.toString(StrokeAlignment.class, this.strokePosition)}));
        }
    }

    public final void applyTo(Rectangle2 rect, int[] pixels, Point2 imageSize, Point2 imageOffset, int[] out) {
        // The loader receives the results of copy() rather than the caller's rect, size and
        // offset, and results go to out while pixels is only read.
        this.strokeBuffer.apply(rect.copy(), pixels, imageSize.copy(), imageOffset.copy());
        switch (this.strokePosition) {
            case 0:
                strokeInside(pixels, out);
                return;
            case 1:
                throw new CodecException("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                strokeOutside(pixels, out);
                return;
            default:
                throw new CodecException(StringUtils.join(new String[]{"Unsupported value of StrokePosition type: ", ClassNames.toString(StrokeAlignment.class, this.strokePosition)}));
        }
    }

    private void strokeInside(int[] src, int[] res) {
        // A one-element array used as an out parameter, which renderFill fills with the fill
        // bitmap's pixels.
        int[][] pixels = new int[][]{null};
        Rectangle2 srcRect = this.strokeBuffer.getSourceBounds();
        Rectangle2 rectFill = renderFill(srcRect, pixels);
        int[] fillPixels = pixels[0];
        Normal BlendPixel = new Normal();
        int fillLeft = rectFill.getX();
        int fillTop = rectFill.getY();
        // fillWidth is the fill's right edge. The loop stops at the smaller of that edge and the
        // source width, and the same is done for height, while left and top are clamped to 0. As a
        // result, only the overlap of the fill and the source is visited.
        int fillWidth = rectFill.getWidth() + fillLeft;
        int fillStride = rectFill.getWidth();
        int width = Math.min(fillWidth, srcRect.getWidth());
        int height = Math.min(rectFill.getHeight() + fillTop, srcRect.getHeight());
        int bounds_left = Math.max(fillLeft, 0);
        int bounds_top = Math.max(fillTop, 0);
        byte[] alphaMask = this.strokeBuffer.getAlphaMask();
        for (int x = bounds_left; x < width; x++) {
            for (int y = bounds_top; y < height; y++) {
                int srcIdx = (srcRect.getWidth() * y) + x;
                int srcColor = (src[srcIdx] >> 24) & 255;
                // Fully transparent source pixels are left untouched.
                if (srcColor != 0) {
                    // The source and the mask share the source-bounds stride, but the fill bitmap
                    // has its own stride and origin.
                    int fillIdx = ((y - fillTop) * fillStride) + (x - fillLeft);
                    int fillColor = fillPixels[fillIdx];
                    byte alpha = alphaMask[srcIdx];
                    // If the source alpha is no higher than the mask value, the fill color is used
                    // unchanged. Otherwise the fill is blended by Normal against 0 with factor
                    // mask*source/255: mask 100 and source 200 give about 78.
                    res[srcIdx] = srcColor <= (alpha & 255) ? fillColor : BlendPixel.BlendPixel(0, fillColor, TypeUtils.toByte((((double) (alpha & 255)) * ((double) srcColor)) / 255.0d));
                }
            }
        }
    }

    private void strokeOutside(int[] src, int[] res) {
        Normal BlendPixel = new Normal();
        int[][] pixels = new int[][]{null};
        Rectangle2 rectFill = renderFill(this.strokeBuffer.getSourceBounds(), pixels);
        int[] fillPixels = pixels[0];
        int fillRight = Math.min(rectFill.getWidth() + rectFill.getX(), this.strokeBuffer.getSourceBounds().getWidth());
        int fillBottom = Math.min(rectFill.getHeight() + rectFill.getY(), this.strokeBuffer.getSourceBounds().getHeight());
        int bounds_left = Math.max(rectFill.getX(), 0);
        int bounds_top = Math.max(rectFill.getY(), 0);
        for (int x = bounds_left; x < fillRight; x++) {
            for (int y = bounds_top; y < fillBottom; y++) {
                int srcIdx = (this.strokeBuffer.getSourceBounds().getWidth() * y) + x;
                byte strokeAlpha = this.strokeBuffer.getAlphaMask()[srcIdx];
                int itemAlpha = (src[srcIdx] >> 24) & 255;
                // The outside stroke touches only pixels that the mask covers and that are not
                // already fully opaque.
                if (strokeAlpha != (byte) 0 && itemAlpha != 255) {
                    int fillIdx = ((y - rectFill.getY()) * rectFill.getWidth()) + (x - rectFill.getX());
                    int fillColor = fillPixels[fillIdx];
                    int fillAlpha = (fillColor >> 24) & 255;
                    // If the mask is weaker than the fill, the fill keeps its RGB and takes the
                    // mask value as its alpha, so mask 80 on an opaque fill gives alpha 80.
                    if ((strokeAlpha & 255) < fillAlpha) {
                        fillColor = (fillColor & 16777215) | ((strokeAlpha & 255) << 24);
                    } else if (itemAlpha < fillAlpha) {
                        fillColor = BlendPixel.BlendPixel(0, fillColor, (byte) (255 - ((byte) (((strokeAlpha & 255) * itemAlpha) / 255))));
                    }
                    // When neither branch applies, the fill color is written exactly as rendered.
                    res[srcIdx] = fillColor;
                }
            }
        }
    }

    // Paints the fill into a temporary bitmap; its pixels are returned in pixels[0] and its bounds as the result.
    private Rectangle2 renderFill(Rectangle2 srcRect, int[][] pixels) {
        int fillType = this.fillSettings.getFillType();
        // The fill area starts as the loader's result bounds; a gradient fill overwrites it with
        // either the result bounds or srcRect, depending on isRelative.
        Rectangle2 rectangle2 = this.strokeBuffer.getResultBounds();
        GradientParams gradientParams = TypeUtils.findOfType(this.fillSettings, GradientParams.class);
        if (gradientParams != null) {
            (gradientParams.isRelative() ? this.strokeBuffer.getResultBounds() : srcRect).copyTo(rectangle2);
        }
        CachedBitmap tempStrokeBitmap = new CachedBitmap(null, rectangle2.getWidth(), rectangle2.getHeight());
        try {
            RegionHandler fillOperation;
            // Fill type 0 needs fillSettings to be a ColorTarget, 1 a GradientParams and 2 a
            // TextureSettings. The texture is laid out against srcRect rather than the fill area.
            switch (fillType) {
                case 0:
                    fillOperation = new SolidFillOperation(tempStrokeBitmap, ((ColorTarget) this.fillSettings).getColor().toArgb());
                    break;
                case 1:
                    fillOperation = new GradientPainter(tempStrokeBitmap, rectangle2, (GradientParams) this.fillSettings);
                    break;
                case 2:
                    fillOperation = new TexturePainter(tempStrokeBitmap, srcRect, (TextureSettings) this.fillSettings);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("FillSettings.FillType");
            }
            fillOperation.fillPixels(tempStrokeBitmap.getBounds());
            // The pixels are read out before the finally block closes the bitmap, which it does on
            // success and on exception alike.
            pixels[0] = tempStrokeBitmap.readPixels(tempStrokeBitmap.getBounds());
            return rectangle2;
        } finally {
            tempStrokeBitmap.close();
        }
    }
}
