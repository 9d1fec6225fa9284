/*
 * Walks a region over a grid of fixed-size tiles one tile row at a time and asks a ByteTileReader
 * for each tile's bytes, clipped to the part the region covers. When a tile row spans several
 * columns, the pieces are assembled in a BytePixelLoader sized to that row's slice of the region,
 * and the slice goes to the PixelSink at once. When the row spans one column, the tile's bytes go
 * straight to the sink. Reader rectangles are tile-local, while loader and sink rectangles are in
 * image coordinates.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.tiles;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BytePixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;

public class ByteTileGrid {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final PixelSink tileSink;
    private final RawDataSettings2 tileFormat;
    private final LoadContext options;


    public ByteTileGrid(int imageWidth, int tileWidth, int tileHeight, PixelSink tileSink, RawDataSettings2 tileFormat, LoadContext options) {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileSink = tileSink;
        this.tileFormat = tileFormat;
        this.options = options;
    }

    public final void forEachByteTile(Rectangle2 region, ByteTileReader nextBlock) {
        // number of tiles in one row of the image
        int tilesAcross = (imageWidth + tileWidth - 1) / tileWidth;

        // Tile rows and columns touched, inclusive; for y = 10, height 30 and tiles 16 high, rows
        // run from 10 / 16 = 0 to 39 / 16 = 2.
        int firstBlockRow = region.getY() / tileHeight;
        int lastBlockRow = (region.getY() + region.getHeight() - 1) / tileHeight;

        int firstBlockColumn = region.getX() / tileWidth;
        int lastBlockColumn = (region.getX() + region.getWidth() - 1) / tileWidth;

        for (int blockRow = firstBlockRow; blockRow <= lastBlockRow; blockRow++) {
            int regionTop = blockRow * tileHeight;
            int srcRegionTop = blockRow == firstBlockRow ? region.getY() % tileHeight : 0;
            int regionHeight = blockRow == lastBlockRow ? region.getBottom() - regionTop - srcRegionTop : tileHeight - srcRegionTop;

            // A row where lastBlockColumn falls below firstBlockColumn, which for a non-negative x
            // needs a width under one, reads no tiles.
            if (lastBlockColumn > firstBlockColumn) {
                Rectangle2 lastRegion = new Rectangle2(region.getX(), regionTop + srcRegionTop, region.getWidth(), regionHeight);
                BytePixelLoader loader = new BytePixelLoader(lastRegion.copy(), tileFormat);

                for (int blockColumn = firstBlockColumn; blockColumn <= lastBlockColumn; blockColumn++) {
                    int regionLeft = blockColumn * tileWidth;
                    // With x = 40, width 50 and 32-wide tiles, column 1 starts at 40 % 32 = 8 with
                    // width 24, and column 2 gives 90 - 64 = 26 if getRight() is x + width.
                    int srcRegionLeft = blockColumn == firstBlockColumn ? region.getX() % tileWidth : 0;
                    int regionWidth = blockColumn == lastBlockColumn ? region.getRight() - regionLeft - srcRegionLeft : tileWidth - srcRegionLeft;

                    int blockIdx = blockRow * tilesAcross + blockColumn;
                    Rectangle2 newRegion = new Rectangle2(srcRegionLeft, srcRegionTop, regionWidth, regionHeight);
                    byte[] blockData = nextBlock.readByteTile(blockIdx, blockColumn, blockRow, newRegion.copy());

                    // A null tile is skipped; otherwise offset moves the tile-local rectangle into
                    // image coordinates before the loader places it.
                    if (blockData != null) {
                        newRegion.offset(regionLeft, regionTop);
                        loader.addPixels(newRegion.copy(), blockData, newRegion.toPoint().copy(), new Point2(newRegion.getRight(), newRegion.getBottom()));
                    }
                }

                // The slice is sent only when the loader reports a non-null pixel array.
                if (loader.getPixels() != null) {
                    tileSink.processPixels(lastRegion.copy(), loader.getPixels(), lastRegion.toPoint().copy(), new Point2(lastRegion.getRight(), lastRegion.getBottom()), options);
                }

            } else if (lastBlockColumn == firstBlockColumn) {
                int blockColumn = firstBlockColumn;
                int regionLeft = blockColumn * tileWidth;
                int srcRegionLeft = region.getX() % tileWidth;
                int regionWidth = region.getRight() - regionLeft - srcRegionLeft;
                int blockIdx = blockRow * tilesAcross + blockColumn;
                Rectangle2 newRegion = new Rectangle2(srcRegionLeft, srcRegionTop, regionWidth, regionHeight);
                byte[] blockData = nextBlock.readByteTile(blockIdx, blockColumn, blockRow, newRegion.copy());

                if (blockData != null) {
                    newRegion.offset(regionLeft, regionTop);
                    tileSink.processPixels(newRegion.copy(), blockData, newRegion.toPoint().copy(), new Point2(newRegion.getRight(), newRegion.getBottom()), options);
                }
            }
        }

    }

}
