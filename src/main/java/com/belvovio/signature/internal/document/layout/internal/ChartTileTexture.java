/*
 * Interface exposing a tile's clip rectangle, bounds, level and visibility.
 */
package com.belvovio.signature.internal.document.layout.internal;

interface ChartTileTexture {

    ClipRect getClipRect();

    ClipRect getBounds();

    int getLevel();

    boolean isVisible();

}
