package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.lang.ref.WeakReference;

public class WeakImageRef {
    /**
     * The target is held weakly, so getTarget returns null once the image is collected; the binder
     * is held strongly.
     */
    private final WeakReference<RasterImage3> reference;
    private ImageDrawer binder;

    public WeakImageRef(RasterImage3 target) {
        this.reference = new WeakReference<RasterImage3>(target);
    }

    public final RasterImage3 getTarget() {
        return this.reference.get();
    }

    public ImageDrawer getBinder() {
        return this.binder;
    }

    public void setBinder(ImageDrawer value) {
        this.binder = value;
    }
}
