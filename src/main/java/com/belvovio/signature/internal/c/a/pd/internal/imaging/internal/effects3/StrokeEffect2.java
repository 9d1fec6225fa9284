/*
 * Paints a stroke into a pixel buffer. StrokeMask first builds a stroke mask and the input and
 * output bounds for the area, then the stroke is filled with a solid colour, a texture or a
 * shading. renderFill paints that fill into a temporary raster and hands back its pixels through a
 * one-element array. An inside stroke blends the fill into pixels that already have alpha. An
 * outside stroke writes the fill where the mask is non-zero, with the fill's alpha capped at the
 * mask alpha. Only type 0, inside, and type 2, outside, are accepted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blending.ColorBlender;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.FillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ShadingFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ShadingFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.SolidFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.TextureFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasters.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.ColorFiller;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Applies stroke effect.
 */
public class StrokeEffect2 implements PixelProcessor {
    private final short strokeType;
    /**
     * Holds the mask and bounds from the most recent process call; the apply methods and
     * renderFill read them afterwards.
     */
    private final StrokeMask stroker;
    private final FillSettings fill;

    /**
     * Initializes a new instance of the {@link StrokeEffect2} class.
     *
     * @param fill  The fill.
     * @param type  Type of the stroke.
     * @param width The width.
     */
    public StrokeEffect2(FillSettings fill, short type, double width) {
        this.fill = fill;
        strokeType = type;
        stroker = new StrokeMask(width, strokeType);

        // Only inside (0) and outside (2) strokes are supported.
        if (type != 0 && type != 2) {
            throw new ArgumentException("Use combination of Inside and Outside stroke instead of Center Stroke");
        }
    }

    /**
     * Processes the specified bounds.
     *
     * @param inArea        The in area.
     * @param pixels        The pixels.
     * @param upperLeftBase The upper left base.
     * @param offsets       The offsets.
     */
    @Override
    public final void process(Rectangle2 inArea, int[] pixels, Point2 upperLeftBase, Point2 offsets) {
        // The mask has to be built first, because both apply methods read its mask and input
        // bounds.
        stroker.process(inArea, pixels, upperLeftBase, offsets);

        switch (strokeType) {
            case 0:
                applyInside(pixels);
                break;
            case 1:
                throw new ArgumentException("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                applyOutside(pixels);
                break;
        }
    }

    /**
     * The loops run over the overlap of the fill rectangle and the input rectangle, with positions
     * relative to the input rectangle's origin.
     */
    private void applyInside(int[] pixels) {
        int[][] fillPixelsWrapper = new int[1][];

        Rectangle2 outRect = stroker.getInputBounds();
        Rectangle2 fillBounds = renderFill(outRect, fillPixelsWrapper);
        int[] fillPixels = fillPixelsWrapper[0];

        ColorBlender blender = new ColorBlender();
        int right = Math.min(fillBounds.getRight(), outRect.getWidth());
        int bottom = Math.min(fillBounds.getBottom(), outRect.getHeight());
        int left = Math.max(fillBounds.getLeft(), 0);
        int top = Math.max(fillBounds.getTop(), 0);

        byte[] maskData = stroker.getMask();

        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pos = x + y * outRect.getWidth();
                int rasterAlpha = (pixels[pos] >> 24) & 0xFF;
                // Fully transparent pixels are left as they are, so an inside stroke never reaches
                // beyond the existing shape.
                if (rasterAlpha == 0) {
                    continue;
                }

                int brushColor = fillPixels[(x - fillBounds.getLeft()) + (y - fillBounds.getTop()) * fillBounds.getWidth()];
                byte maskAlpha = maskData[pos];
                // When the pixel is more opaque than the mask, the fill is blended at mask times
                // pixel alpha / 255. For example, a mask of 100 and a pixel alpha of 200 give
                // about 78. Otherwise the fill colour replaces the pixel.
                if (rasterAlpha > (maskAlpha & 0xFF)) {
                    byte modifiedAlpha = TypeHelper.toByte((maskData[pos] & 0xFF) * rasterAlpha / 255.0);
                    pixels[pos] = blender.blend(pixels[pos], brushColor, modifiedAlpha);
                } else {
                    pixels[pos] = brushColor;
                }
            }
        }
    }

    /**
     * Pixels outside the mask are skipped; the rest are replaced with the fill colour, whatever
     * their current value.
     */
    private void applyOutside(int[] pixels) {
        int[][] fillPixelsWrapper = new int[1][];
        Rectangle2 fillBounds = renderFill(stroker.getInputBounds(), fillPixelsWrapper);
        int[] fillPixels = fillPixelsWrapper[0];

        int right = Math.min(fillBounds.getRight(), stroker.getInputBounds().getWidth());
        int bottom = Math.min(fillBounds.getBottom(), stroker.getInputBounds().getHeight());
        int left = Math.max(fillBounds.getLeft(), 0);
        int top = Math.max(fillBounds.getTop(), 0);

        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pos = x + y * stroker.getInputBounds().getWidth();
                byte maskAlpha = stroker.getMask()[pos];
                if (maskAlpha == 0) {
                    continue;
                }

                int brushColor = fillPixels[(x - fillBounds.getLeft()) + (y - fillBounds.getTop()) * fillBounds.getWidth()];
                // Limit the fill alpha to the mask alpha.
                if ((maskAlpha & 0xFF) < ((brushColor >> 24) & 0xFF)) {
                    // The byte sign-extends, but shifting by 24 drops those bits: a mask of 0x60
                    // turns 0xFF336699 into 0x60336699.
                    brushColor = (brushColor & 0x00FFFFFF) | (maskAlpha << 24);
                }

                pixels[pos] = brushColor;
            }
        }
    }

    /**
     * Returns the fill rectangle, whose left and top place the fill pixels in the callers'
     * coordinates. The fill pixels are placed in pixelsWrapper[0].
     */
    private Rectangle2 renderFill(Rectangle2 inRect, int[][] pixelsWrapper) {
        int fillType = fill.getFillType();
        Rectangle2 outRect = stroker.getOutputBounds();

        // Only texture fills change the rectangle, taking either the stroke's output bounds or the
        // input rectangle as the settings ask.
        TextureFillSettings textureSettings = TypeHelper.tryCast(fill, TextureFillSettings.class);
        if (textureSettings != null) {
            if (textureSettings.usesOutputBounds()) {
                stroker.getOutputBounds().CloneTo(outRect);
            } else {
                inRect.CloneTo(outRect);
            }
        }

        CachedRasterImage rasterFill = new CachedRasterImage(null, outRect.getWidth(), outRect.getHeight());
        try {
            PixelFiller filler;

            // Fill type 0 is a solid colour, 1 is a texture and 2 is a shading; any other type
            // throws ArgumentOutOfRangeException.
            switch (fillType) {
                case 0:
                    Color2 color = ((SolidFillSettings) fill).getColor();
                    filler = new ColorFiller(rasterFill, color.toArgb());
                    break;
                case 1:
                    filler = new TextureFiller(rasterFill, outRect, (TextureFillSettings) fill);
                    break;
                case 2:
                    filler = new ShadingFiller(rasterFill, inRect, (ShadingFillSettings) fill);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("FillSettings.FillType");
            }

            filler.fill(rasterFill.getBounds());
            pixelsWrapper[0] = rasterFill.loadArgb32Pixels(rasterFill.getBounds());
        } finally {
            // The temporary raster is closed even when filling or reading its pixels throws.
            rasterFill.close();
        }

        return outRect;
    }
}
