/*
 * Forwards each 32-bit and 64-bit pixel block to a wrapped 64-bit loader. The wrapped loader gets
 * copies of the rectangle and both points, so any changes it makes to them never reach the
 * caller's objects. The pixel array itself is passed on unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;

public class CloningArgb64PixelLoader implements IPartialArgb64PixelLoader {

    private final IPartialArgb64PixelLoader inner;

    public CloningArgb64PixelLoader(IPartialArgb64PixelLoader inner) {
        this.inner = inner;
    }

    @Override
    public final void process(Rectangle rect, int[] pixels, Point previousPoint, Point endPoint) {
        inner.process(rect.Clone(), pixels, previousPoint.Clone(), endPoint.Clone());
    }

    @Override
    public final void process64(Rectangle rect, long[] pixels, Point previousPoint, Point endPoint) {
        inner.process64(rect.Clone(), pixels, previousPoint.Clone(), endPoint.Clone());
    }
}
