/*
 * Turns each raw tile into a typed pixel block, placed one below the other inside a settings
 * rectangle. It either views the tile's buffer in place or, when settings.hasRawMask is set and
 * the tile is not allocated, works on a typed copy that releaseTile may write back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiling.TileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class TypedBufferTileIterator<T> extends TileIteratorBase<T> {

    private final Class<T> type;

    /**
     * Rows already handed out below the region's top; reset() sets it back to 0.
     */
    private int rowOffset;
    /**
     * Holds only the latest copy, so releaseTile must run for one tile before createTile builds
     * the next, or that copy is lost.
     */
    private Object buffer;

    public TypedBufferTileIterator(Class<T> type, AbstractNativeArray rawData, TileRequest<T> settings) {
        super(rawData, settings);
        this.type = type;
    }

    @Override
    protected PixelBlock<T> createTile(TileData tileData) {
        Rectangle2 region = settings.DEFAULT_DEPTH.Clone();
        Rectangle2 tileArea = new Rectangle2();

        if (region.isEmpty()) {
            Rectangle2.getEmpty().CloneTo(tileArea);
        } else {
            // Heights count whole region-wide rows: region y 10 and width 50 with tiles of 200
            // then 150 elements give rows 10 to 13, then 14 to 16.
            int height = (int) (tileData.length / region.getWidth());
            tileArea = new Rectangle2(region.getX(), region.getY() + rowOffset, region.getWidth(), height);

            rowOffset += height;
        }

        // Copy into a typed buffer; releaseTile writes it back unless syncLock is set.
        if (settings.hasRawMask && !tileData.isAllocated()) {
            buffer = TypeHelper.newArray(type, new int[]{(int) tileData.length});
            ArrayUtils.copy(tileData.getBuffer(), (int) tileData.offset, buffer, 0, (int) tileData.length);

            return new PixelBlock<T>(buffer, tileArea);
        }
        buffer = null;
        return new PixelBlock<T>(tileData.getBuffer(), tileData.offset, tileData.length, tileArea);
    }

    @Override
    protected void releaseTile(TileData tileData) {
        if (buffer != null) {
            if (!settings.syncLock)
                ArrayUtils.copy(buffer, 0, tileData.getBuffer(), (int) tileData.offset, (int) tileData.length);
            buffer = null;
        }
    }

    @Override
    public void reset() {
        rowOffset = 0;

        super.reset();
    }
}
