/*
 * Base settings holding an optional palette and transform. The setters store any value, including
 * null, without checks.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.PixelSource;

public abstract class ImageSettings {
    private PixelSource palette;
    private Transform transform;

    protected ImageSettings() {
    }

    public PixelSource getPalette() {
        return palette;
    }

    public void setPalette(PixelSource value) {
        palette = value;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform value) {
        transform = value;
    }
}
