/*
 * Supplies the pixels of one tile for a tile-relative rectangle; a null result is skipped.
 */
package com.belvovio.signature.internal.imaging.engine.impl.internal.tiles;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface TileDecoder
{
    int[] decodeTile(int tileIndex, int tileX, int tileY, Rect2 tileBounds);
}
