/*
 * Implements IPartialArgb32PixelLoader by moving each pixel of the processed block by offset,
 * treating the block as one row-major array of area.getWidth() columns.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

/**
 * Shifts the loaded pixels by a fixed offset; pixels moved outside the buffer are dropped.
 */
public class CffTopDict implements IPartialArgb32PixelLoader {
    private final Point offset = new Point();

    public CffTopDict(Point offset) {
        offset.CloneTo(this.offset);
    }

    @Override
    public final void process(Rectangle area, int[] pixels, Point visibleStart, Point visibleEnd) {
        // A separate buffer is needed because shifting in place would overwrite pixels not yet
        // moved; slots that no pixel lands in stay 0.
        int[] temp = new int[pixels.length];
        // Offset (2, 1) in a block 10 wide gives shift 12, so pixel 0 lands at index 12; negative
        // offsets move pixels toward the start.
        int shift = offset.getX() + offset.getY() * area.getWidth();
        int length = pixels.length;
        for (int x = 0; x < length; x++) {
            int dx = x + shift;
            if (dx >= 0 && dx < length) {
                temp[dx] = pixels[x];
            }
        }
        System.arraycopy(temp, 0, pixels, 0, pixels.length);
    }
}
