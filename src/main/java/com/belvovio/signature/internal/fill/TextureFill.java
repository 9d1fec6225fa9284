/*
 * Tiles a pattern image across destination rectangles. The constructor scales the pattern's pixel
 * block (getStartIndex wide, getEndIndex high) by the percent scale; when the factor differs from
 * 1 it resamples through a temporary raster image, otherwise it uses the palette pixels directly.
 * process then maps each destination pixel into the tile, shifted by the pattern offsets, and
 * writes the row-major buffer to the output.
 */
package com.belvovio.signature.internal.fill;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PartialPixelLoader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Argb32PixelTarget;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.raster.pixels.Argb32RasterImage;
import com.belvovio.signature.internal.resampling2.PartialResampler;

public class TextureFill implements PartialProcessor {
    /**
     * Scale factors within this distance of 1 skip resampling.
     */
    private static final double TOLERANCE = 1e-4;
    private final Rectangle bounds = new Rectangle();
    private final Argb32PixelTarget output;
    private final PatternSettings settings;
    private final int tileWidth;
    private final int tileHeight;
    private int[] tiles;

    public TextureFill(Argb32PixelTarget output, Rectangle area,
                       PatternSettings pattern) {
        this(output, area, pattern, 6); // resampling filter type
    }

    private TextureFill(Argb32PixelTarget output, Rectangle area,
                        PatternSettings settings, int filtrationType) {
        this.output = output;
        this.settings = settings;
        area.CloneTo(bounds);

        double scale = this.settings.getScale() / 100.0;
        // Example: a 64-pixel-wide pattern at scale 150 gives round(64 * 1.5) = 96.
        tileWidth = TypeHelper.toInt(MathUtils.round(settings.getStartIndex() * scale));
        tileHeight = TypeHelper.toInt(MathUtils.round(settings.getEndIndex() * scale));

        if (MathUtils.abs(scale - 1) > TOLERANCE) {
            Rectangle dest = new Rectangle(0, 0, tileWidth, tileHeight);
            Argb32RasterImage image = new Argb32RasterImage(dest);

            try {
                OffsetArgb32PixelLoader reader = new OffsetArgb32PixelLoader(image);
                // The resampler reads the source at its full size and writes tileWidth by
                // tileHeight pixels into the temporary image through the reader.
                PartialResampler resampler = PartialResampler.createResampler(
                        filtrationType,
                        settings.getStartIndex(),
                        settings.getEndIndex(),
                        tileWidth, tileHeight,
                        image.getBackgroundColor(),
                        reader, MemoryScope.rootScope.createChildScope());
                try {
                    tiles = new int[tileWidth * tileHeight];
                    Rectangle src = new Rectangle(0, 0, this.settings.getStartIndex(),
                            this.settings.getEndIndex());
                    resampler.process(src.Clone(), this.settings.getPalette(), new Point(), new Point(src.getWidth(), src.getHeight()));
                    PartialPixelLoader loader = new PartialPixelLoader();
                    image.loadPartialArgb32Pixels(dest, loader);
                    // The tile pixels are read back from the temporary image after resampling has
                    // finished writing into it.
                    tiles = loader.getPixels();
                } finally {
                    // Closing in finally releases the resampler even when processing throws, and
                    // it is closed before the image it writes into.
                    resampler.close();
                }
            } finally {
                image.close();
            }
        } else {
            tiles = ArrayHelper.copyInts(this.settings.getPalette());
        }
    }

    @Override
    public final void process(Rectangle destArea) {
        int hg = destArea.getHeight();
        int wd = destArea.getWidth();
        int[] points = new int[hg * wd];

        int width = tileWidth;
        int height = tileHeight;

        // With a zero-size tile, the buffer stays all zero and is written out as is.
        if (width > 0 && height > 0) {
            // Adding the tile size before subtracting the offset keeps the start coordinate
            // non-negative for offsets up to the tile size; example: width 10, offsetX 3, x=0
            // gives tile column 7.
            int startx = width - settings.getOffsetX();
            int starty = height - settings.getOffsetY();

            int[] src = this.tiles;

            for (int y = 0; y < hg; ++y) {
                // Example: height 8, offsetY 2, y=9 gives (6 + 9) % 8 = 7.
                int tileY = MathUtils.abs(starty + y) % height;
                for (int x = 0; x < wd; ++x) {
                    int tileX = MathUtils.abs(startx + x) % width;
                    // tiles is read row-major with tileWidth as its stride, so it must hold
                    // tileWidth * tileHeight values.
                    points[y * wd + x] = src[tileY * width + tileX];
                }
            }
        }

        output.saveArgb32Pixels(destArea, points);
    }
}
