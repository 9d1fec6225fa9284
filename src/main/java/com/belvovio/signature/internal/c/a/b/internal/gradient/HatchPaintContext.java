package com.belvovio.signature.internal.c.a.b.internal.gradient;

import com.belvovio.signature.internal.drawing4.DrawingColor;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Base paint context that fills tiles with an 8x8 hatch pattern built from
 * the foreground and background colors of a pattern paint.
 */
abstract class HatchPaintContext implements PaintContext {

    /**
     * Size (in pixels) of one side of a cell.
     */
    protected static final int PATTERN_SIZE = 8;

    /**
     * Integer rgba factors of lighter brush's color.
     */
    private int lightRed, lightGreen, lightBlue, lightAlpha;

    /**
     * Integer rgba factors of darker brush's color.
     */
    private int darkRed, darkGreen, darkBlue, darkAlpha;

    /**
     * Integer rgba factors of brush's shades.
     */
    private int shadeRed, shadeGreen, shadeBlue, shadeAlpha;

    /**
     * Whether pattern borders are drawn with shade colors.
     */
    private boolean smooth;

    /**
     * Colors are worked out once here, so getRaster only copies them. With smooth, light is 92%
     * foreground and 8% background, e.g. 200 and 100 give 192. Without smooth, light is the plain
     * foreground.
     */
    protected HatchPaintContext(PatternPaint pp, boolean smooth) {
        this.smooth = smooth;

        DrawingColor c1 = pp.getForeground();
        DrawingColor c2 = pp.getBackground();

        float factor = (smooth) ? 0.92f : 1.0f;

        lightRed = blend(c1.getRed(), c2.getRed(), factor);
        lightGreen = blend(c1.getGreen(), c2.getGreen(), factor);
        lightBlue = blend(c1.getBlue(), c2.getBlue(), factor);
        lightAlpha = blend(c1.getAlpha(), c2.getAlpha(), factor);

        // The dark color is the background channel masked to 0..255.
        darkRed = (c2.getRed() & 0xff);
        darkGreen = (c2.getGreen() & 0xff);
        darkBlue = (c2.getBlue() & 0xff);
        darkAlpha = (c2.getAlpha() & 0xff);

        // With smooth, the shade is 25% foreground, e.g. 200 and 100 give 125. Without smooth the
        // factor is 0, so the shade equals the dark color.
        factor = (smooth) ? 0.25f : 0.0f;

        shadeRed = blend(c1.getRed(), c2.getRed(), factor);
        shadeGreen = blend(c1.getGreen(), c2.getGreen(), factor);
        shadeBlue = blend(c1.getBlue(), c2.getBlue(), factor);
        shadeAlpha = blend(c1.getAlpha(), c2.getAlpha(), factor);
    }

    public void dispose() {
    }

    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    /**
     * Returns a <code>Raster</code> containing the colors generated for the
     * graphics operation. This is a cycle of light pattern cells and shades on
     * the darker (background) color.
     */
    public Raster getRaster(int x, int y, int w, int h) {
        // data holds four ints per pixel in R, G, B, A order, which the default RGB model's raster
        // expects from setPixels.
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        int[] data = new int[w * h * 4];

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {

                int base = (j * w + i) * 4;
                // Cells are taken from the absolute position, so adjacent tiles line up. Java's %
                // keeps the sign, so a negative x + i gives a value in -7..0.
                int xx = (x + i) % 8;
                int yy = (y + j) % 8;

                // Pattern cells take priority over border shading, and border cells are only
                // tested when smooth is set.
                if (isCellSet(xx, yy)) {
                    data[base + 0] = lightRed;
                    data[base + 1] = lightGreen;
                    data[base + 2] = lightBlue;
                    data[base + 3] = lightAlpha;
                } else if (smooth && isBorderCell(xx, yy)) {
                    data[base + 0] = shadeRed;
                    data[base + 1] = shadeGreen;
                    data[base + 2] = shadeBlue;
                    data[base + 3] = shadeAlpha;
                } else {
                    data[base + 0] = darkRed;
                    data[base + 1] = darkGreen;
                    data[base + 2] = darkBlue;
                    data[base + 3] = darkAlpha;
                }
            }
        }

        raster.setPixels(0, 0, w, h, data);
        return raster;
    }

    /**
     * Testing if a cell belongs to a pattern's matrix.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell (point) belongs to the pattern, otherwise
     * false.
     */
    protected abstract boolean isCellSet(int x, int y);

    /**
     * Testing if this cell is the edge cell.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell is part of the edge, otherwise false.
     */
    protected boolean isBorderCell(int x, int y) {
        // A border cell has a pattern cell as a 4-neighbour, or is a corner cell. Neighbour
        // coordinates are passed unwrapped, so they can be -1 or 8.
        return isCellSet(x + 1, y) ||
                isCellSet(x - 1, y) ||
                isCellSet(x, y + 1) ||
                isCellSet(x, y - 1) ||
                isCornerCell(x, y);
    }

    /**
     * Testing if this cell is the corner cell.
     *
     * @param x X-coordinate of a cell.
     * @param y Y-coordinate of a cell.
     * @return Returns true if this cell is the corner part of the edge, otherwise
     * false.
     */
    protected abstract boolean isCornerCell(int x, int y);

    /**
     * Blends two color channels using the specified strength.
     *
     * @param c1       First channel.
     * @param c2       Second channel.
     * @param strength Strength of the blend (clamped to [0,1]).
     * @return Blends the channels according to the specified factor, with
     * <code>strength</code> 1 returning <code>c1</code> and factor 0
     * returning <code>c2</code>.
     */
    protected int blend(int c1, int c2, double strength) {

        // strength is clamped to [0,1] first, so the result stays a mix of the two channels.
        if (strength < 0) {
            strength = 0.0;
        }

        if (strength > 1) {
            strength = 1.0;
        }

        // Both channels are masked to 8 bits, and the cast truncates, e.g. 255 and 0 at 0.5 give
        // 127.
        int r = (int) ((c1 & 0xff) * strength + (c2 & 0xff) * (1 - strength));
        return (clampChannel(r));

    }

    /**
     * Clamps a base channel factor to the range [0,255].
     *
     * @param component the base channel factor to be clamped
     * @return component, clamped to the range [0,255]
     */
    protected int clampChannel(int component) {
        return Math.min(255, Math.max(0, component));
    }
}
