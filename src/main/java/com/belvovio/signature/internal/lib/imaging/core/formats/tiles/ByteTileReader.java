/*
 * Callback giving ByteTileGrid one tile's bytes; returning null skips that tile.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.tiles;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface ByteTileReader {
    byte[] readByteTile(int idx, int x, int y, Rectangle2 bounds);
}
