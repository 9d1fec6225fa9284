/*
 * Moves each incoming ARGB rectangle by a fixed offset and passes it, with its pixels, to an
 * Argb32PixelTarget through saveArgb32Pixels.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;

public class OffsetArgb32PixelLoader implements IPartialArgb32PixelLoader {

    private final Argb32PixelTarget loader;
    private final Point offset;

    public OffsetArgb32PixelLoader(Argb32PixelTarget loader) {
        this(loader, new Point(0, 0));
    }

    public OffsetArgb32PixelLoader(Argb32PixelTarget loader, Point offset) {
        this.offset = new Point();
        this.loader = loader;
        offset.CloneTo(this.offset);
    }

    @Override
    public void process(Rectangle readingPixels, int[] pixels, Point readAreaLocation, Point readAreaSize) {
        // Left and top are clamped at zero after shifting, while width and height stay the same:
        // offset (-5, 3) turns (2, 4, 10, 10) into (0, 7, 10, 10).
        final Rectangle currentRect = new Rectangle(MathUtils.max(0, readingPixels.getLeft() + this.offset.getX()),
                MathUtils.max(0, readingPixels.getTop() + this.offset.getY()),
                readingPixels.getWidth(),
                readingPixels.getHeight());
        this.loader.saveArgb32Pixels(currentRect, pixels);
    }
}
