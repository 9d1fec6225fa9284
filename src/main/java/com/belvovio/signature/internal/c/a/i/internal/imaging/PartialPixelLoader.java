/*
 * Captures the single block handed to process so it can be read back through the getters. Each
 * process call overwrites the previous block, and getPixels returns null until the first call.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

public class PartialPixelLoader implements IPartialArgb32PixelLoader {
    private int[] pixels;

    public final int[] getPixels() {
        return this.pixels;
    }

    private final Rectangle bounds = new Rectangle();

    public final Rectangle getBounds() {
        return this.bounds;
    }

    private void copyBounds(Rectangle value) {
        value.CloneTo(bounds);
    }

    private final Point startPoint = new Point();

    public final Point getStartPoint() {
        return this.startPoint;
    }

    private final Point endPoint = new Point();

    public final Point getEndPoint() {
        return this.endPoint;
    }

    @Override
    public final void process(Rectangle bounds, int[] pixels, Point startPoint, Point endPoint) {
        this.pixels = pixels;
        this.copyBounds(bounds);
        startPoint.CloneTo(this.startPoint);
        endPoint.CloneTo(this.endPoint);
    }
}
