/*
 * Tiled variant of RasterLayer. render hands the clip to an IntTileGrid, which writes into the
 * sink and calls back readIntTile for each tile. Each call repositions the inherited decoder with
 * a RunCursor over the tile and the given stream offset, then decodes the tile as ints.
 */
package com.belvovio.signature.internal.render;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.lib.base.engine.tiff.io.TiffStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunCursor;
import com.belvovio.signature.internal.core.lib.base.graphics.frames.TiffFrameInfo;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileReader;

public class ProcessingRasterLayer extends RasterLayer implements IntTileReader
{
    private final TiffFrameInfo layerSource;

    public ProcessingRasterLayer(TiffFrameInfo layerSource, TiffStream stream, PixelFilter sink, Rectangle2 region)
    {
        super(layerSource, stream, sink, region.copy());
        this.layerSource = layerSource;
    }

    @Override
    public void render(Rectangle2 clip)
    {
        new IntTileGrid(layerSource.getWidth(), layerSource.getTileWidth(), layerSource.getTileHeight(), sink)
                .forEachTile(clip.copy(), this);
    }

    @Override
    public final int[] readIntTile(int offset, int x, int y, Rectangle2 tileBounds)
    {
        // The decoder keeps its position between tiles, so the cursor and offset must be set
        // before decodeInts for every tile.
        renderer.seekEol(new RunCursor(tileBounds.copy(), layerSource.getTileWidth(), 0,
                (layerSource.getOptions().getPlanarConfig() == 0)));
        renderer.setOffset(offset);
        return renderer.decodeInts(tileBounds.copy());
    }
}
