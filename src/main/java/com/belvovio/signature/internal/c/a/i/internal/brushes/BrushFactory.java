/*
 * Turns a brush description into a value that a canvas 2D context can use as a fill or stroke
 * style. createPaint picks a converter from the brush's type code. A solid brush becomes a CSS
 * color value. Two kinds are rasterized by BrushRasterizer into a bitmap, which is encoded, stored
 * in the image cache and wrapped as a canvas pattern. The other two kinds become native canvas
 * linear or radial gradients whose stops GradientHelper adds. The cache and context given to the
 * constructor are kept for the factory's life and used by every pattern and gradient it makes.
 */
package com.belvovio.signature.internal.c.a.i.internal.brushes;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing6.GradientHelper;
import com.belvovio.signature.internal.drawing6.ImageConverter;
import com.belvovio.signature.internal.drawing6.CssStyleConverter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.BrushType2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasRenderingContext2D;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasGradient;
import com.belvovio.signature.internal.c.a.i.internal.canvas.CanvasPattern;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagecache.CachedImage;
import com.belvovio.signature.internal.c.a.i.internal.script.ImageCache;

public class BrushFactory {
    private final ImageCache imageCache;
    private final CanvasRenderingContext2D canvasContext;

    /**
     * Both dependencies are required up front so that no converter has to check them; either one
     * being null throws ArgumentNullException.
     */
    public BrushFactory(ImageCache imageCache, CanvasRenderingContext2D canvasContext) {
        if (imageCache == null) {
            throw new ArgumentNullException("imageCache");
        }
        if (canvasContext == null) {
            throw new ArgumentNullException("canvasContext");
        }

        this.imageCache = imageCache;
        this.canvasContext = canvasContext;
    }

    public final Object createPaint(Brush2 brush) {
        if (brush == null)
            throw new ArgumentNullException("brush");

        // Each type code is tied to the brush subclass its converter casts to, so a brush whose
        // code does not match its class fails with a ClassCastException. Codes outside 0 to 4
        // reach the default branch and throw NotSupportedException.
        switch (brush.getType()) {
            case 0:
                return solidColor((Brush3) brush);
            case 1:
                return linearGradient((ParagraphSettings) brush);
            case 2:
                return radialGradient((Font2) brush);
            case 3:
                return tiledPattern((LineStyle) brush);
            case 4:
                return texturePaint((TextSignatureData) brush);
            default:
                throw new NotSupportedException(StringFormatter.format("Brush type {0} is not supported",
                        new Object[]{TypeHelper.typeOf(BrushType2.class).getName()}));
        }
    }

    private static Object solidColor(Brush3 brush) {
        return CssStyleConverter.toCssColor(brush.getColor());
    }

    private Object linearGradient(ParagraphSettings brush) {
        return createBitmapPattern(BrushRasterizer.rasterizeLinear(brush));
    }

    private Object radialGradient(Font2 brush) {
        return createBitmapPattern(BrushRasterizer.rasterizeRadial(brush));
    }

    private Object tiledPattern(LineStyle brush) {
        FloatPoint start = brush.getStartBrush();
        FloatPoint end = brush.getEndBrush();
        // If either stored point is empty, both points are replaced. The gradient line is then
        // derived wholly from the brush width and color, never from one stored point and one
        // derived point.
        if (start.isEmpty() || end.isEmpty()) {
            start = GradientHelper.getEdgePoint(brush.getWidth(), brush.getColor());
            end = GradientHelper.getOffsetPoint(brush.getWidth(), brush.getColor());
        }

        CanvasGradient gradient = this.canvasContext.createLinearGradient(start.getX(), start.getY(), end.getX(), end.getY());

        GradientHelper.addRadialStops(gradient, brush);
        return gradient;
    }

    private Object texturePaint(TextSignatureData brush) {
        float radius = GradientHelper.getBrushRadius(brush);

        // The circle with the computed radius is given first and a circle of radius 0 second, both
        // centered on the brush center, so the gradient runs from that rim inward to the center
        // point.
        CanvasGradient gradient = this.canvasContext.createRadialGradient(
                brush.getCenterPoint().getX(), brush.getCenterPoint().getY(), radius,
                brush.getCenterPoint().getX(), brush.getCenterPoint().getY(), 0F);

        GradientHelper.addLinearStops(gradient, brush);
        return gradient;
    }

    /**
     * The bitmap is encoded as BMP bytes because the image cache is fed raw bytes. The context
     * builds the pattern from the cached entry that the cache returns, not from the bitmap itself.
     */
    private CanvasPattern createBitmapPattern(Bitmap2 bitmap) {
        byte[] bitmapBytes = ImageConverter.encodeBmp(bitmap);
        CachedImage pattern = this.imageCache.add(bitmapBytes);
        return this.canvasContext.createPattern(pattern);
    }
}
