/*
 * Holds one mutable float scale factor, which stays 0 until setScaleFactor is called.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public class ScaleHolder {
    private float scaleFactor;

    public final float getScaleFactor() {
        return scaleFactor;
    }

    public final void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
