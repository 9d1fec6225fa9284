/*
 * Turns each tile from the base iterator into a pixel block. The block either wraps the tile's own
 * array at its offset or, when the context has a raw mask and the tile is not empty, holds a
 * separate copy. createTile and releaseTile share the buffer field, so a copy made for a tile is
 * written back into that tile on release unless the context's syncLock is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/// <summary>
/// Represents a tile iterator that process monitor based reads.
/// </summary>

public class ArrayTileIterator<T> extends TileIteratorBase<T> {
    private final Class<T> elementType;
    /**
     * Copy made for the current tile, or null when the block wraps the tile's array directly.
     */
    private Object buffer;

    public ArrayTileIterator(Class<T> elementType, AbstractNativeArray factory, TileRequest<T> request) {
        super(factory, request);
        this.elementType = elementType;
    }

    @Override
    protected PixelBlock<T> createTile(TileData tile) {
        if (this.context.hasRawMask && !tile.isEmpty()) {
            this.buffer = TypeHelper.createArray(this.elementType, new int[]{(int) tile.length});
            ArrayUtils.copy(tile.getPixels(), (int) tile.offset, this.buffer, 0, (int) tile.length);
            return new PixelBlock<>(this.buffer, Rectangle2.getEmpty());
        } else {
            this.buffer = null;
            return new PixelBlock<>(tile.getPixels(), tile.offset, tile.length, Rectangle2.getEmpty());
        }
    }

    @Override
    protected void releaseTile(TileData tile) {
        if (this.buffer != null) {
            // With syncLock set the copy is dropped, and any changes made to it never reach the
            // tile.
            if (!this.context.syncLock) {
                ArrayUtils.copy(this.buffer, 0, tile.getPixels(), (int) tile.offset, (int) tile.length);
            }

            this.buffer = null;
        }
    }
}
