/*
 * Draws a stroke inside or outside the opaque area of an ARGB pixel buffer. Each process call
 * first runs a GlowEffect built from the stroke size and position over the buffer. It then renders
 * the configured fill (solid color, gradient or pattern) into a temporary image and blends it into
 * the target pixels, weighted by the mask bytes the GlowEffect exposes. The constructor accepts
 * only positions 0 (inside) and 2 (outside), so a centered stroke has to be built from one loader
 * of each.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.drawing.raster.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.transform2.Multiply;
import com.belvovio.signature.internal.layereffects.StrokePosition;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.fill.EffectBase;
import com.belvovio.signature.internal.fill.GradientSettings;
import com.belvovio.signature.internal.fill.PatternSettings;
import com.belvovio.signature.internal.fill.SampledFill;
import com.belvovio.signature.internal.core.drawing.raster.internal.fill.SolidColorSettings;
import com.belvovio.signature.internal.fill.TextureFill;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.FillRectangleAction;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.core.drawing.raster.system.EnumExtensions;

public class StrokeLoader implements IPartialArgb32PixelLoader {
    private final short strokePosition;
    private final GlowEffect mask;
    private final EffectBase fillSettings;

    public StrokeLoader(EffectBase fillSettings, short strokePosition, double size) {
        this.fillSettings = fillSettings;
        this.strokePosition = strokePosition;
        mask = new GlowEffect(size, strokePosition);
        // The check runs after the GlowEffect is built, so an invalid position still constructs
        // the mask before throwing.
        if (strokePosition != 0 && strokePosition != 2)
            throw new AdjustmentException("Use combination of Inside and Outside stroke instead of Center Stroke");
    }

    /**
     * Reads panel pixels into buffer.
     *
     * @param panelRectangle       Panel rectangle.
     * @param buffer               The buffer.
     * @param scanLineSize         Size of scan line.
     * @param destinationRectangle Destination rectangle.
     */
    @Override
    public final void process(Rectangle panelRectangle, int[] buffer, Point scanLineSize, Point destinationRectangle) {
        // The mask runs on the same buffer first; the blend then reads and writes that buffer in
        // place.
        mask.process(panelRectangle, buffer, scanLineSize, destinationRectangle);
        switch (strokePosition) {
            case 0:
                blendInside(buffer, buffer);
                break;
            case 1:
                throw new AdjustmentException("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                blendOutside(buffer, buffer);
                break;
            default:
                throw new AdjustmentException(StringFormatter.concat(new String[]{"Unsupported value of StrokePosition type: ",
                        StrokePosition.toString(StrokePosition.class, strokePosition)}));
        }
    }

    /**
     * Reads panel pixels into buffer.
     *
     * @param sourceRect Panel rectangle.
     * @param source     The buffer.
     * @param scanLine   Size of scan line.
     * @param offset     The offset.
     * @param dest       The dest.
     */
    public final void processInto(Rectangle sourceRect, int[] source, Point scanLine, Point offset, int[] dest) {
        // The mask gets clones of the rectangle and points. The blend reads source and writes only
        // qualifying pixels into dest, leaving other dest entries as they were.
        mask.process(sourceRect.Clone(), source, scanLine.Clone(), offset.Clone());
        switch (strokePosition) {
            case 0:
                blendInside(source, dest);
                break;
            case 1:
                throw new AdjustmentException("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                blendOutside(source, dest);
                break;
            default:
                throw new AdjustmentException(StringFormatter.concat(new String[]{"Unsupported value of StrokePosition type: ",
                        EnumExtensions.toString(StrokePosition.class, strokePosition)}));
        }
    }

    private void blendInside(int[] source, int[] dest) {

        // This one-element array is an out parameter: renderFill stores the fill pixels in slot 0
        // and returns the rectangle they cover.
        int[][] fillPixels = new int[][] { null };
        Rectangle bounds = mask.getBounds();
        Rectangle fillRect = renderFill(bounds, fillPixels);
        int[] fill = fillPixels[0];

        Multiply blender = new Multiply();
        int originX = fillRect.getX();
        int originY = fillRect.getY();
        int fillLineSize = fillRect.getWidth();
        // The loop covers the overlap of the fill rectangle and the mask bounds. Example: fill x
        // -3 with width 10 ends at 7, mask width 5 clips that to 5, and x1 becomes 0, so x runs
        // 0..4 and reads fill column 3 at x 0.
        int width = fillLineSize + originX;
        int lineSize = bounds.getWidth();
        width = Math.min(width, lineSize);
        int height = fillRect.getHeight() + originY;
        height = Math.min(height, bounds.getHeight());
        int outer;
        int inner;
        int index;
        int fillIndex;
        int fillColor;
        int x1 = Math.max(originX, 0);
        int y1 = Math.max(originY, 0);

        // This local shadows the field and holds one mask byte per pixel, indexed like source with
        // the mask width as stride.
        byte[] mask = this.mask.getMask();

        // Columns form the outer loop. Pixel and mask indices use y * lineSize + x, while the fill
        // index subtracts the fill origin and uses the fill width as stride.
        for (int x = x1; x < width; x++) {
            for (int y = y1; y < height; y++) {
                index = y * lineSize + x;

                inner = source[index] >> 24 & 255;
                // Fully transparent source pixels are skipped and stay as they are in dest.
                if (inner != 0) {
                    fillIndex = (y - originY) * fillLineSize + (x - originX);
                    fillColor = fill[fillIndex];

                    outer = mask[index] & 255;
                    // Where source alpha exceeds the mask value, the fill is blended with their
                    // product: source alpha 200 and mask 100 give 100*200/255 ≈ 78.4. Otherwise
                    // the fill pixel is copied unchanged.
                    if (inner > outer) {
                        double coverage = outer * inner / 255.0;
                        dest[index] = blender.blend(0, fillColor, TypeHelper.toAlpha(coverage));
                    } else {
                        dest[index] = fillColor;
                    }
                }
            }
        }
    }

    private void blendOutside(int[] source, int[] dest) {
        Multiply blender = new Multiply();
        int[][] fillPixels = new int[][] { null };
        Rectangle fillRect = renderFill(mask.getBounds(), fillPixels);
        int[] fill = fillPixels[0];

        int width = fillRect.getWidth() + fillRect.getX();
        width = Math.min(width, mask.getBounds().getWidth());
        int height = fillRect.getHeight() + fillRect.getY();
        height = Math.min(height, mask.getBounds().getHeight());
        int outer;
        byte inner;
        int index;
        int fillIndex;
        int destPixel;
        int fillAlpha;
        int x1 = Math.max(fillRect.getX(), 0);
        int y1 = Math.max(fillRect.getY(), 0);
        for (int x = x1; x < width; x++) {
            for (int y = y1; y < height; y++) {

                // Here the mask byte is the inner value and source alpha the outer one, the
                // reverse of blendInside. Only pixels with a nonzero mask that are not fully
                // opaque are written.
                index = y * mask.getBounds().getWidth() + x;
                inner = mask.getMask()[index];
                outer = source[index] >> 24 & 0xFF;
                if (inner != 0 && outer != 255) {
                    fillIndex = (y - fillRect.getY()) * fillRect.getWidth() + (x - fillRect.getX());
                    destPixel = fill[fillIndex];
                    fillAlpha = destPixel >> 24 & 0xFF;
                    // A mask value below the fill alpha replaces the alpha and keeps the RGB: fill
                    // 0xFF102030 with mask 0x80 becomes 0x80102030.
                    if ((inner & 255) < fillAlpha) {
                        destPixel = destPixel & 0xFFFFFF | (inner & 255) << 24;
                    } else if (outer < fillAlpha) {
                        // Coverage uses integer math, so mask 255 and source alpha 100 give 100,
                        // and the blend receives 255 - 100 = 155. If neither branch applies, the
                        // fill pixel is written as is.
                        byte coverage = (byte) ((inner & 255) * outer / 255);
                        destPixel = blender.blend(0, destPixel, (byte) (255 - (coverage & 255)));
                    }
                    dest[index] = destPixel;
                }
            }
        }
    }

    private Rectangle renderFill(Rectangle destination, int[][] fill) {
        int renderFrom = fillSettings.getFillType();
        // The fill area starts as the mask's expanded bounds. For gradient settings, either the
        // expanded bounds (when isVisible) or the destination is copied into it.
        Rectangle rectangle = mask.getExpandedBounds();

        GradientSettings fillSettings = TypeHelper.tryCast(this.fillSettings, GradientSettings.class);
        if (fillSettings != null) {
            (fillSettings.isVisible() ? mask.getExpandedBounds() : destination).CloneTo(rectangle);
        }

        CachedRasterImage fillImage = new CachedRasterImage(null, rectangle.getWidth(), rectangle.getHeight());
        try {
            PartialProcessor fillRenderer;
            // The fill type picks both the renderer and the cast, so a type code that disagrees
            // with the settings class fails with a ClassCastException. Codes other than 0, 1 and 2
            // throw ArgumentOutOfRangeException.
            switch (renderFrom) {
                case 0:
                    Color fillColor = ((SolidColorSettings) this.fillSettings).getColor();
                    fillRenderer = new FillRectangleAction(fillImage, fillColor.toArgb());
                    break;
                case 1:
                    // A gradient spans the chosen rectangle, while a pattern is laid out over the
                    // destination bounds.
                    fillRenderer = new SampledFill(fillImage, rectangle, (GradientSettings) this.fillSettings);
                    break;
                case 2:
                    fillRenderer = new TextureFill(fillImage, destination, (PatternSettings) this.fillSettings);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("FillSettings.FillType");
            }
            fillRenderer.process(fillImage.getBounds());
            // Pixels are read out before the finally block closes the temporary image. Callers
            // index them with the returned rectangle's width as stride.
            fill[0] = fillImage.loadArgb32Pixels(fillImage.getBounds());
        } finally {
            fillImage.close();
        }
        return rectangle;
    }
}
