/*
 * Copies a rectangular region of a tiled image to a sink, one tile row at a time. For each tile
 * row it works out which part of each touched tile lies inside the region, asks a TileDecoder for
 * that part, and moves the result into image coordinates. A row that spans several tiles is
 * gathered into one buffer and written once, while a row inside a single tile goes straight to the
 * sink.
 */
package com.belvovio.signature.internal.imaging.engine.impl.internal.tiles;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.engine.impl.internal.raster2.PatchCodeDecoder;

/**
 Utility class to process Tiles of image.
 */
public class TileProcessor
{
    /**
     * Used only to count tiles per row for tile indices; the image height is not needed.
     */
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final IntSegmentWriter sink;

    public TileProcessor(int imageWidth, int tileWidth, int tileHeight, IntSegmentWriter sink)
    {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sink = sink;
    }

    public final void processTiles(Rect2 region, TileDecoder decoder)
    {
        // Tiles per row, rounded up: width 200 with 64-wide tiles gives 4.
        int tilesAcross = (this.imageWidth + this.tileWidth - 1) / this.tileWidth;

        int firstTileRow = region.getY() / this.tileHeight;
        // The last row and column come from the region's last pixel, so a region ending exactly on
        // a tile edge does not pull in the next tile; y 70 with height 30 gives rows 70/64 = 1
        // through 99/64 = 1.
        int lastTileRow = (region.getY() + region.getHeight() - 1) / this.tileHeight;

        int firstTileCol = region.getX() / this.tileWidth;
        int lastTileCol = (region.getX() + region.getWidth() - 1) / this.tileWidth;

        for (int currTileRow = firstTileRow; currTileRow <= lastTileRow; ++currTileRow)
        {
            int currTileTop = currTileRow * this.tileHeight;

            // Only the first tile row can start part-way into a tile; y 70 starts 6 rows into row
            // 1.
            int rowStart = currTileRow == firstTileRow ? region.getY() % this.tileHeight : 0;

            // Corresponding heights
            int heightN = currTileRow == lastTileRow ? region.getBottom() - currTileTop - rowStart : tileHeight - rowStart;

            // With x 50 and width 100 the columns run from 0 to 149/64 = 2, so this branch runs.
            if (lastTileCol > firstTileCol)
            {
                // The row line of target regions.
                Rect2 targetAreaN = new Rect2(region.getX(), currTileTop + rowStart, region.getWidth(), heightN);
                // We store a temp row buffer from read
                PatchCodeDecoder data = new PatchCodeDecoder(targetAreaN.copy());

                // Continuing: column 0 gives start 50 and width 14, column 1 start 0 and width 64,
                // and column 2 width 150 - 128 = 22, adding up to the region's 100; the tile ids
                // are 4, 5 and 6.
                for (int currTileCol = firstTileCol; currTileCol <= lastTileCol; ++currTileCol)
                {
                    int currTileLeft = currTileCol * this.tileWidth;

                    // The starting points.
                    int startN = currTileCol == firstTileCol ? region.getX() % this.tileWidth : 0;

                    // The corresponding widths.
                    int widthN = currTileCol == lastTileCol ? region.getRight() - currTileLeft - startN : tileWidth - startN;

                    // index of the tile within the image
                    int tileId = currTileRow * tilesAcross + currTileCol;

                    Rect2 sourceAreaN = new Rect2(startN, rowStart, widthN, heightN);

                    // The decoder gets tile-relative bounds, and a null result leaves that part of
                    // the row buffer unwritten.
                    int[] pixelsN = decoder.decodeTile(tileId, currTileCol, currTileRow, sourceAreaN.copy());
                    if (pixelsN != null)
                    {
                        // Shifting by the tile's corner moves the rectangle into image
                        // coordinates, so (50, 6) in tile 4 becomes (50, 70).
                        sourceAreaN.offset(currTileLeft, currTileTop);

                        // get the data and write in the buffer.
                        data.write(sourceAreaN.copy(), pixelsN, sourceAreaN.getLocation().copy(),
                                new IntPoint(sourceAreaN.getRight(),
                                        sourceAreaN.getBottom()));
                    }
                }

                // The row reaches the sink only after every tile in it has been decoded, as one
                // rectangle covering the full region width.
                if (data.getPixels() != null)
                {
                    // the row is ready, so we write it to the target stream:
                    sink.write(targetAreaN.copy(), data.getPixels(), targetAreaN.getLocation().copy(),
                            new IntPoint(targetAreaN.getRight(), targetAreaN.getBottom()));
                }
            }
            else
            {
                // if there is just one tile at the row, we just write directly the target stream:
                if (lastTileCol == firstTileCol)
                {
                    // Reached when the region's columns fall in one tile; when the column range is
                    // empty, with the last column before the first, the row writes nothing.
                    int currTileCol = firstTileCol;
                    int currTileLeft = currTileCol * tileWidth;

                    // The starting points.
                    int startN = region.getX() % tileWidth;

                    // The corresponding widths.
                    int widthN = region.getRight() - currTileLeft - startN;

                    // index of the tile within the image
                    int tileId = currTileRow * tilesAcross + currTileCol;

                    Rect2 sourceAreaN = new Rect2(startN, rowStart, widthN, heightN);

                    // get the data
                    int[] pixelsN = decoder.decodeTile(tileId, currTileCol, currTileRow, sourceAreaN.copy());
                    // Same null rule as above, but with no buffer the tile's pixels go to the sink
                    // directly.
                    if (pixelsN != null)
                    {
                        sourceAreaN.offset(currTileLeft, currTileTop);

                        sink.write(sourceAreaN.copy(), pixelsN, sourceAreaN.getLocation().copy(),
                                new IntPoint(sourceAreaN.getRight(), sourceAreaN.getBottom()));
                    }
                }
            }
        }
    }
}
