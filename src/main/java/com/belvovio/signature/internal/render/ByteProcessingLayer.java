/*
 * Tiled variant of ByteRasterLayer. writeRegion splits a region into tiles through ByteTileGrid,
 * which calls back readByteTile for each tile. Each tile reuses the inherited decoder: it is
 * repositioned, decodes bytes, has their bit order reversed and rows shifted, and is then
 * converted before the grid writes it.
 */
package com.belvovio.signature.internal.render;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.lib.base.engine.tiff.io.TiffStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.BitmapCursor;
import com.belvovio.signature.internal.core.lib.base.graphics.frames.TiffFrameInfo;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileReader;
import com.belvovio.signature.internal.core.lib.base.graphics.tiles.TileRowShifter;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;

public class ByteProcessingLayer extends ByteRasterLayer implements ByteTileReader
{
    private final TiffFrameInfo layerSource;

    public ByteProcessingLayer(TiffFrameInfo imageData, TiffStream inStream, RawDataSettings2 options, PixelSink sink,
                               Rectangle2 rect)
    {
        super(imageData, inStream, options, sink, rect);
        this.layerSource = imageData;
    }

    @Override
    public void writeRegion(Rectangle2 region)
    {
        // The output format falls back to the source format when no target format is set.
        new ByteTileGrid(layerSource.getWidth(), layerSource.getTileWidth(), layerSource.getTileHeight(),
                writer, targetFormat != null ? targetFormat : sourceFormat, context).forEachByteTile(region, this);
    }

    @Override
    public final byte[] readByteTile(int offset, int x, int y, Rectangle2 tileBounds)
    {
        // The decoder was built for the constructor's rectangle and keeps its position between
        // calls, so its cursor and stream offset are reset to this tile before each decode.
        renderer.seekEol(new BitmapCursor(tileBounds, layerSource.getTileWidth(),
                0, (layerSource.getOptions().getPlanarConfig() == 0)));
        renderer.setOffset(offset);
        byte[] pixels = renderer.decodeBytes(tileBounds);
        TiffColorConverterBase.reverseBitOrder(pixels, 0, pixels.length);
        TileRowShifter.shiftRowsInPlace(pixels, tileBounds, sourceFormat, layerSource);
        return convertBytes(pixels, tileBounds);
    }
}
