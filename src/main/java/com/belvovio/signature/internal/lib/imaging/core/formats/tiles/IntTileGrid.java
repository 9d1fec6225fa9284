/*
 * Splits a region over a tile grid as ByteTileGrid does, but for int pixels. An IntTileReader
 * supplies tile data, an IntPixelLoader assembles multi-column tile rows, and a PixelFilter
 * receives each finished slice or single tile, with no raw format or load context. Rectangles and
 * points are passed directly rather than through copy().
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.tiles;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntPixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

public class IntTileGrid {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final PixelFilter tileSink;

    public IntTileGrid(int imageWidth, int tileWidth, int tileHeight, PixelFilter tileSink) {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileSink = tileSink;
    }

    public void forEachTile(Rectangle2 region, IntTileReader nextBlock) {
        // number of tiles in one row of the image
        int tilesAcross = (imageWidth + tileWidth - 1) / tileWidth;

        // For y = 20, height 50 and tiles 32 high, tile rows 0 to 69 / 32 = 2 are visited with
        // heights 32 - 20 = 12, then 32, then 70 - 64 = 6 if getBottom() is y + height, making 50
        // in total.
        int firstBlockRow = region.getY() / tileHeight;
        int lastBlockRow = (region.getY() + region.getHeight() - 1) / tileHeight;

        int firstBlockColumn = region.getX() / tileWidth;
        int lastBlockColumn = (region.getX() + region.getWidth() - 1) / tileWidth;

        for (int blockRow = firstBlockRow; blockRow <= lastBlockRow; blockRow++) {
            int regionTop = blockRow * tileHeight;
            int srcRegionTop = blockRow == firstBlockRow ? region.getY() % tileHeight : 0;
            int regionHeight = blockRow == lastBlockRow ? region.getBottom() - regionTop - srcRegionTop : tileHeight - srcRegionTop;

            // Several columns: each clipped tile is gathered into a loader covering this row's
            // slice at full region width, and the slice is sent once.
            if (lastBlockColumn > firstBlockColumn) {
                Rectangle2 lastRegion = new Rectangle2(region.getX(), regionTop + srcRegionTop, region.getWidth(), regionHeight);
                IntPixelLoader loader = new IntPixelLoader(lastRegion.copy());
                for (int blockColumn = firstBlockColumn; blockColumn <= lastBlockColumn; blockColumn++) {
                    int regionLeft = blockColumn * tileWidth;
                    int srcRegionLeft = blockColumn == firstBlockColumn ? region.getX() % tileWidth : 0;
                    int regionWidth = blockColumn == lastBlockColumn ? region.getRight() - regionLeft - srcRegionLeft : tileWidth - srcRegionLeft;
                    int blockIdx = blockRow * tilesAcross + blockColumn;
                    Rectangle2 newRegion = new Rectangle2(srcRegionLeft, srcRegionTop, regionWidth, regionHeight);
                    int[] blockData = nextBlock.readIntTile(blockIdx, blockColumn, blockRow, newRegion.copy());
                    if (blockData != null) {
                        newRegion.offset(regionLeft, regionTop);
                        loader.addPixels(newRegion, blockData, newRegion.toPoint(), new Point2(newRegion.getRight(), newRegion.getBottom()));
                    }
                }
                if (loader.getPixels() != null) {
                    tileSink.processPixels(lastRegion, loader.getPixels(), lastRegion.toPoint(), new Point2(lastRegion.getRight(), lastRegion.getBottom()));
                }
            } else if (lastBlockColumn == firstBlockColumn) {
                int blockColumn = firstBlockColumn;
                int regionLeft = blockColumn * tileWidth;
                int srcRegionLeft = region.getX() % tileWidth;
                int regionWidth = region.getRight() - regionLeft - srcRegionLeft;
                int blockIdx = blockRow * tilesAcross + blockColumn;
                Rectangle2 newRegion = new Rectangle2(srcRegionLeft, srcRegionTop, regionWidth, regionHeight);
                // newRegion itself goes to the reader, and the offset below then moves that same
                // object into image coordinates.
                int[] blockData = nextBlock.readIntTile(blockIdx, blockColumn, blockRow, newRegion);
                if (blockData != null) {
                    newRegion.offset(regionLeft, regionTop);
                    tileSink.processPixels(newRegion, blockData, newRegion.toPoint(), new Point2(newRegion.getRight(), newRegion.getBottom()));
                }
            }
        }
    }
}
