/*
 * Renders two brush kinds into Bitmap2 images for BrushFactory to wrap as canvas patterns. A hatch
 * brush is drawn onto a fixed 256 by 256 tile over a white background. An image brush is drawn at
 * its decoded image's own size through a TileSource, which carries the brush's wrap mode and an
 * optional old-to-new color mapping. Both public methods open a GraphicsCanvas on the new bitmap
 * and dispose it in a finally block before returning the bitmap.
 */
package com.belvovio.signature.internal.c.a.i.internal.brushes;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing6.ImageConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Color2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.TileSource;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.graphics.GdiStandardColors;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorMapEntry;

public final class BrushRasterizer {
    /**
     * Side length in pixels of the square tile that rasterizeLinear produces; the hatch fill
     * covers the whole tile.
     */
    public static final int tileSize = 256;

    public static Bitmap2 rasterizeLinear(ParagraphSettings brush) {
        if (brush == null)
            throw new ArgumentNullException("brush");

        Bitmap2 bitmap = new Bitmap2(tileSize, tileSize);
        GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);
        try {
            HatchPaint paint = new HatchPaint(brush.getLevel(),
                    brush.getStart().toColor(),
                    brush.getEnd().toColor());

            // Clearing to white first gives the tile a known background before the hatch paint is
            // applied over it.
            canvas.clear(GdiStandardColors.getWhite());
            canvas.fillRectClipped(paint, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } finally {
            // Disposing in finally releases the canvas even when building the paint or filling
            // throws; the bitmap is returned only after disposal.
            canvas.dispose();
        }
        return bitmap;
    }

    public static Bitmap2 rasterizeRadial(Font2 brush) {
        if (brush == null)
            throw new ArgumentNullException("brush");

        RasterImage2 image = ImageConverter.decodeImage(brush.getImage());
        // The target bitmap and the fill rectangle both take the decoded image's size, so the
        // paint's bounds line up with the whole bitmap.
        Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight());

        GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);
        try {
            canvas.fillRectClipped(createGradientPaint(image, brush), 0, 0, image.getWidth(), image.getHeight());
        } finally {
            canvas.dispose();
        }
        return bitmap;
    }

    private static TileSource createGradientPaint(RasterImage2 image, Font2 brush) {
        FrameSet frames = createStopList(brush.getColorMapping());
        RectangleF2 bounds = new RectangleF2(0.0F, 0.0F,
                image.getWidth(), image.getHeight());

        TileSource tile = new TileSource(image, bounds, frames);
        tile.setWrapMode(brush.getWrapMode());
        return tile;
    }

    private static FrameSet createStopList(Color2[] colors) {
        FrameSet frames = new FrameSet();
        // With null or empty colors, the FrameSet is returned without any palette being set.
        if (!hasNoStops(colors))
            frames.setPalette(createPoints(colors));
        return frames;
    }

    private static boolean hasNoStops(Color2[] colors) {
        return (colors == null || colors.length == 0);
    }

    // Pairs of colors: each even entry is the old color, the next one its replacement.
    private static ColorMapEntry[] createPoints(Color2[] colors) {
        // Integer division drops a trailing unpaired color. Five colors give two entries built
        // from colors 0 to 3, and colors[4] is ignored; a single color gives an empty array.
        ColorMapEntry[] entries = new ColorMapEntry[colors.length / 2];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ColorMapEntry();
            entries[i].setOldColor(colors[i * 2].toColor());
            entries[i].setNewColor(colors[i * 2 + 1].toColor());
        }
        return entries;
    }

    private BrushRasterizer() {
    }
}
