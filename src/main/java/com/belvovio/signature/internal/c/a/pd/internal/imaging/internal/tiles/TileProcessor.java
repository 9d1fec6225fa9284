/*
 * Decodes a region of interest from a tiled image of int pixels. It finds the range of tiles the
 * region touches and walks them one tile row at a time. For each tile it asks the ChunkDecoder for
 * the visible part in tile-local coordinates, then forwards the pixels to the PixelProcessor in
 * image coordinates. The tile arithmetic matches ByteTileProcessor, but no decode options are
 * passed on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.IntRegionBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class TileProcessor {

    private final int width;
    private final int tileWidth;
    private final int tileHeight;
    private final PixelProcessor processor;

    public TileProcessor(int width, int tileWidth, int tileHeight, PixelProcessor processor) {
        this.width = width;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.processor = processor;
    }

    public void processTiles(Rectangle2 roi, ChunkDecoder tileDecoder) {
        // calculate tiles range to process
        int tilesInRow = (width + tileWidth - 1) / tileWidth;
        int row = roi.getY() / tileHeight;
        // Using the last included pixel keeps a region that ends on a tile edge out of the next
        // tile: y 0, height 32 and tile height 16 give endRow 1.
        int endRow = (roi.getY() + roi.getHeight() - 1) / tileHeight;
        int col = roi.getX() / tileWidth;
        int endCol = (roi.getX() + roi.getWidth() - 1) / tileWidth;
        for (int tileRow = row; tileRow <= endRow; tileRow++) {
            int virtualRow = tileRow * tileHeight;
            int tileY = (tileRow == row) ? roi.getY() % tileHeight : 0;
            // The first tile row starts at the region's offset inside its tile, and the last stops
            // at the region's bottom. For a single row both apply: y 10, height 4 and tile height
            // 16 give tileY 10 and height 4.
            int height = (tileRow == endRow) ? roi.getBottom() - virtualRow - tileY : tileHeight - tileY;
            if (endCol > col) {
                Rectangle2 rowTileRect = new Rectangle2(roi.getX(), virtualRow + tileY, roi.getWidth(), height);
                IntRegionBuffer rowProcessor = new IntRegionBuffer(rowTileRect.Clone());
                // use intermediate bitmap between tiles and processor to ensure that all tiles in row processed before
                // sending row to processor
                for (int tileCol = col; tileCol <= endCol; tileCol++) {
                    int virtualCol = tileCol * tileWidth;
                    int tileX = (tileCol == col) ? roi.getX() % tileWidth : 0;
                    // The local width shadows the field. The first column starts at the region's x
                    // offset in its tile, and the last ends at the region's right edge.
                    int width = (tileCol == endCol) ? roi.getRight() - virtualCol - tileX : tileWidth - tileX;
                    // zero-based linear number of tile
                    int tileNum = tileRow * tilesInRow + tileCol;
                    Rectangle2 tileRect = new Rectangle2(tileX, tileY, width, height);
                    int[] tileData = tileDecoder.decodeTile(tileNum, tileCol, tileRow, tileRect.Clone());
                    if (tileData != null) {
                        // The decoder sees tile-local bounds; the offset moves them to image
                        // coordinates before they are copied into the row buffer.
                        tileRect.offset(virtualCol, virtualRow);
                        rowProcessor.process(tileRect, tileData, tileRect.getLocation(),
                            new Point2(tileRect.getRight(), tileRect.getBottom()));
                    }
                }
                // The row strip goes to the processor whenever its buffer exists, even if some
                // tiles returned null.
                if (rowProcessor.getBuffer() != null) {
                    processor.process(rowTileRect, rowProcessor.getBuffer(), rowTileRect.getLocation(),
                        new Point2(rowTileRect.getRight(), rowTileRect.getBottom()));
                }
            } else if (endCol == col) {
                // only one column in row, so dont use intermediate storage.
                int tileCol = col;
                int virtualCol = tileCol * tileWidth;
                int tileX = (roi.getX() % tileWidth);
                // Example: x 40, width 10 and tile width 32 give column 1, tileX 8 and width 50 -
                // 32 - 8 = 10.
                int width = roi.getRight() - virtualCol - tileX;
                int tileNum = tileRow * tilesInRow + tileCol;
                Rectangle2 tileRect = new Rectangle2(tileX, tileY, width, height);
                int[] tileData = tileDecoder.decodeTile(tileNum, tileCol, tileRow, tileRect);
                if (tileData != null) {
                    tileRect.offset(virtualCol, virtualRow);
                    processor.process(tileRect, tileData, tileRect.getLocation(), new Point2(tileRect.getRight(), tileRect.getBottom()));
                }
            }
        }
    }
}
