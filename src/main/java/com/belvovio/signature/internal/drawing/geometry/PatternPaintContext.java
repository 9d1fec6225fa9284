/*
 * Fills AWT rasters with a hatch that repeats every 8 pixels, and leaves it to subclasses to say
 * which cells of the 8x8 tile are pattern and which are corner cells. The constructor precomputes
 * three RGBA colors from the PatternPaint foreground and background: a mix for pattern cells, the
 * plain background, and a shadow for cells that border the pattern, used only when useShadow is
 * true. getRaster maps each device pixel to its tile cell and writes one of these colors.
 */
package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

abstract class PatternPaintContext implements PaintContext {

    private boolean useShadow;
    private int mixRed;
    private int mixGreen;
    private int mixBlue;
    private int mixAlpha;

    private int baseRed;
    private int baseGreen;
    private int baseBlue;
    private int baseAlpha;

    private int shadowRed;
    private int shadowGreen;
    private int shadowBlue;
    private int shadowAlpha;

    protected PatternPaintContext(PatternPaint pp, boolean useShadow) {
        this.useShadow = useShadow;

        ArgbColor foreground = pp.getForeground();
        ArgbColor background = pp.getBackground();

        // With shadow, pattern cells are 92% foreground, so a foreground channel of 255 over a
        // background of 0 gives 234. Without shadow, the mix equals the foreground.
        final float patternTransparency = useShadow ? .92f : 1.0f;
        mixRed = blendChannel(foreground.getRed(), background.getRed(), patternTransparency);
        mixGreen = blendChannel(foreground.getGreen(), background.getGreen(), patternTransparency);
        mixBlue = blendChannel(foreground.getBlue(), background.getBlue(), patternTransparency);
        mixAlpha = blendChannel(foreground.getAlpha(), background.getAlpha(), patternTransparency);

        baseRed = background.getRed() & 0xFF;
        baseGreen = background.getGreen() & 0xFF;
        baseBlue = background.getBlue() & 0xFF;
        baseAlpha = background.getAlpha() & 0xFF;

        // Shadow cells are 25% foreground, so 255 over 0 gives 63. Without shadow the weight is 0,
        // and these values equal the background.
        final float shadowTransparency = useShadow ? .25f : 0f;
        shadowRed = blendChannel(foreground.getRed(), background.getRed(), shadowTransparency);
        shadowGreen = blendChannel(foreground.getGreen(), background.getGreen(), shadowTransparency);
        shadowBlue = blendChannel(foreground.getBlue(), background.getBlue(), shadowTransparency);
        shadowAlpha = blendChannel(foreground.getAlpha(), background.getAlpha(), shadowTransparency);
    }

    @Override
    public void dispose() {
    }

    @Override
    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h) {
        // Each pixel is written as four ints in red, green, blue, alpha order, the band order of
        // the default RGB model this raster is created from.
        WritableRaster pad = this.getColorModel().createCompatibleWritableRaster(w, h);

        final int bytesPerPixel = 4;
        final int HATCH_SIZE = 8;
        int[] data = new int[w * h * bytesPerPixel];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                final int pixelIndex = (j * w + i) * bytesPerPixel;

                // Java's % keeps the sign, so negative device coordinates give cells from -7 to -1
                // rather than wrapping into 0 to 7.
                int patternX = ((x + i) % HATCH_SIZE);
                int patternY = ((y + j) % HATCH_SIZE);

                // Pattern cells take priority over border cells, and the border test runs only
                // when useShadow is true.
                if (!isPatternPixel(patternX, patternY)) {
                    if (useShadow && isBorderPixel(patternX, patternY)) {
                        data[pixelIndex + 0] = shadowRed;
                        data[pixelIndex + 1] = shadowGreen;
                        data[pixelIndex + 2] = shadowBlue;
                        data[pixelIndex + 3] = shadowAlpha;
                    } else {
                        data[pixelIndex + 0] = baseRed;
                        data[pixelIndex + 1] = baseGreen;
                        data[pixelIndex + 2] = baseBlue;
                        data[pixelIndex + 3] = baseAlpha;
                    }
                } else {
                    data[pixelIndex + 0] = mixRed;
                    data[pixelIndex + 1] = mixGreen;
                    data[pixelIndex + 2] = mixBlue;
                    data[pixelIndex + 3] = mixAlpha;
                }
            }
        }

        pad.setPixels(0, 0, w, h, data);
        return pad;
    }


    protected abstract boolean isPatternPixel(int x, int y);

    protected boolean isBorderPixel(int x, int y) {
        // Neighbours are not wrapped into the tile, so a pattern cell across a tile edge is
        // missed, and subclasses list those cells as corners. For the line x == 7 - y these are
        // (0,0), right of (7,0) in the tile to its left, and (7,7), above (7,0) in the tile below.
        return (isPatternPixel(x + 1, y) || isPatternPixel(x - 1, y) || isPatternPixel(x, y + 1) || isPatternPixel(x, y - 1) || isCornerPixel(x, y));
    }

    protected abstract boolean isCornerPixel(int x, int y);

    protected int blendChannel(int b1, int b2, double alpha) {
        if (alpha < 0) {
            alpha = 0.0;
        }
        if (alpha > 1) {
            alpha = 1.0;
        }

        // Alpha is clamped to [0,1] and both channels are masked to 0–255 before the int cast
        // truncates the weighted sum.
        return clampChannel((int) ((b1 & 0xFF) * alpha + (b2 & 0xFF) * (1 - alpha)));
    }

    protected int clampChannel(int channel) {
        return Math.min(255, Math.max(0, channel));
    }
}
