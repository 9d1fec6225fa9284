package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.stroke2.PixelBrush;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

/**
 * Read-only view of render state. AbstractRenderContext hands out its live font cache and style
 * through it, so callers can still change them.
 */
public interface RenderStateView
{
    /// Gets the color mode.
    int getColorMode();

    /// Gets the palette.
    PointPath getPalette();

    /// Gets the cache of fonts which are currently used.
    IDictionary2<Integer, PixelBrush> getFontCache();

    /// Gets the style.
    PageSettings getStyle();

    /// Gets the page count.
    int getPageCount();

    /// Gets the quality of the image manipulations.
    int getQuality();
}
