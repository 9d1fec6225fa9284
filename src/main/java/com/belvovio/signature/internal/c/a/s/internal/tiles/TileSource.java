package com.belvovio.signature.internal.c.a.s.internal.tiles;

import com.belvovio.signature.internal.drawing8.Rectangle2;

/**
 * Supplies one tile's pixels. partialPixels is the requested part in tile-local coordinates, and a
 * null result means the tile is skipped.
 */
public interface TileSource
{
	/**
	* Reads a tile.
	 * 
	 * @return Pixel data. May be null.
	*/
	
	int[] readTile( int tileIndex, int tileY, int tileX, Rectangle2 partialPixels );
}
