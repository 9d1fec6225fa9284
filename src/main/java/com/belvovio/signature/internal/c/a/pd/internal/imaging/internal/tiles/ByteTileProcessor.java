/*
 * Walks the tile grid covering a requested rectangle of a tiled byte raster, one tile row at a
 * time. For each tile it asks the callback to decode the visible part and passes the pixels to the
 * decoder context. When a tile row spans several tile columns, the decoded pieces are first
 * gathered into a ByteRegionBuffer sized to the row strip and sent as one region. With a single
 * column, the tile buffer goes straight to the sink. Bounds handed to the callback are local to
 * the tile and are then shifted into image coordinates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteRegionBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class ByteTileProcessor {

    private final int width;
    private final int tileWidth;
    private final int tileHeight;
    private final DecoderContext sink;
    private final RawDataSettings2 pixelFormat;
    private final DecodeOptions options;

    public ByteTileProcessor(int width, int tileWidth, int tileHeight, DecoderContext sink, RawDataSettings2 pixelFormat, DecodeOptions options) {
        this.width = width;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sink = sink;
        this.pixelFormat = pixelFormat;
        this.options = options;
    }

    public final void processTiles(Rectangle2 source, TiffDecodeCallback decodeFunc) {

        // Ceiling division: an image width of 100 with tile width 32 gives 4 tiles per row, which
        // is used to number tiles in row-major order.
        int tilesInRow = (width + tileWidth - 1) / tileWidth;

        int row = source.getY() / tileHeight;
        // The last included pixel, not the exclusive end, picks the final tile. A rectangle ending
        // exactly on a tile edge therefore does not pull in the next tile.
        int endRow = (source.getY() + source.getHeight() - 1) / tileHeight;
        int col = source.getX() / tileWidth;
        int endCol = (source.getX() + source.getWidth() - 1) / tileWidth;

        for (int tileRow = row; tileRow <= endRow; tileRow++) {
            int virtualRow = tileRow * tileHeight;
            int tileY = (tileRow == row) ? source.getY() % tileHeight : 0;
            // Example with tile height 16, y 10 and height 30: tile rows 0 to 2 get tileY 10, 0, 0
            // and heights 6, 16 and 8, which sum to 30.
            int height = (tileRow == endRow) ? source.getBottom() - virtualRow - tileY : tileHeight - tileY;

            if (endCol > col) {
                Rectangle2 rowTile = new Rectangle2(source.getX(), virtualRow + tileY, source.getWidth(), height);
                ByteRegionBuffer rowProcessor = new ByteRegionBuffer(rowTile.Clone(), pixelFormat);

                for (int tileCol = col; tileCol <= endCol; tileCol++) {
                    int virtualCol = tileCol * tileWidth;

                    int tileX = (tileCol == col) ? source.getX() % tileWidth : 0;

                    // This local width shadows the image width field, which is used only for
                    // tilesInRow. With tile width 32, x 40 and width 50, columns 1 and 2 get x
                    // offsets 8 and 0 and widths 24 and 26.
                    int width = (tileCol == endCol) ? source.getRight() - virtualCol - tileX : tileWidth - tileX;

                    int tNum = tileRow * tilesInRow + tileCol;

                    Rectangle2 tileBounds = new Rectangle2(tileX, tileY, width, height);

                    byte[] buffer = decodeFunc.decodeTile(tNum, tileCol, tileRow, tileBounds.Clone());

                    // A null buffer skips the tile, but the row strip is still sent below if its
                    // buffer exists.
                    if (buffer != null) {
                        tileBounds.offset(virtualCol, virtualRow);
                        rowProcessor.process(tileBounds.Clone(), buffer, tileBounds.getLocation(),
                                new Point2(tileBounds.getRight(), tileBounds.getBottom()));
                    }
                }

                if (rowProcessor.getBuffer() != null) {
                    sink.process(rowTile.Clone(), rowProcessor.getBuffer(), rowTile.getLocation(),
                            new Point2(rowTile.getRight(), rowTile.getBottom()), options);
                }

            } else if (endCol == col) {
                // only one tile in row
                int tileCol = col;
                int virtualCol = tileCol * tileWidth;
                int tileX = source.getX() % tileWidth;
                // With one column, the width is the right edge minus the tile origin and offset: x
                // 40, width 10 and tile width 32 give 50 - 32 - 8 = 10.
                int width = source.getRight() - virtualCol - tileX;
                int tNum = tileRow * tilesInRow + tileCol;

                Rectangle2 tileBounds = new Rectangle2(tileX, tileY, width, height);

                byte[] buffer = decodeFunc.decodeTile(tNum, tileCol, tileRow, tileBounds.Clone());

                if (buffer != null) {
                    tileBounds.offset(virtualCol, virtualRow);
                    sink.process(tileBounds.Clone(), buffer, tileBounds.getLocation().Clone(),
                            new Point2(tileBounds.getRight(), tileBounds.getBottom()), options);
                }
            }
        }
    }
}
