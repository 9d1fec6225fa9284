/*
 * Callback giving IntTileGrid one tile's int pixels; returning null skips that tile.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.tiles;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface IntTileReader {
    int[] readIntTile(int idx, int x, int y, Rectangle2 bounds2);
}
