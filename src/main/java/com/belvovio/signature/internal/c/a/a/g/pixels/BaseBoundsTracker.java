/*
 * Shared base for region handlers that scan a raster for pixels differing from a fill color, with
 * isFound reporting whether a bound has been located.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;

/**
 Tracker class to get content bound size
 */
abstract class BaseBoundsTracker implements RegionHandler {
    protected final RasterImage3 source;

    protected final int fillColor;

    protected BaseBoundsTracker(RasterImage3 source, int fillColor) {
        this.source = source;
        this.fillColor = fillColor;
    }

    abstract boolean isFound();
}
