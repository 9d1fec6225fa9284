/*
 * Adds a horizontal and a vertical float bitmap, each width by height, to what OrientationMaps
 * holds; the setters replace either reference with the bitmap passed in.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.bitmap.FloatBitmap;

/**
 * Pixel image representation with horizontal/vertical orientation channels.
 */
class ChannelImage extends OrientationMaps {
    private FloatBitmap horizontal;
    private FloatBitmap vertical;

    public ChannelImage(int width, int height, int bandCount) {
        super(width, height, bandCount);
        this.horizontal = new FloatBitmap(width, height);
        this.vertical = new FloatBitmap(width, height);
    }

    public FloatBitmap getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(FloatBitmap h) {
        horizontal = h;
    }

    public FloatBitmap getVertical() {
        return vertical;
    }

    public void setVertical(FloatBitmap v) {
        vertical = v;
    }

}
