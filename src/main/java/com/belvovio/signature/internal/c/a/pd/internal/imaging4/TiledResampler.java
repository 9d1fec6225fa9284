/*
 * Copies a target-sized window out of a source image that arrives in strips, and emits the window
 * to a downstream sink tile by tile. The constructor picks where the window sits in the source
 * from resizeType, and allocates the first tile. Each call to process copies the part of the
 * incoming strip that falls inside the current tile region. Once the region is fully covered, it
 * emits that tile, then moves to the next position: first the rest of the current row, one pixel
 * high, and then the remaining full-width band. Fields carry this progress from one call to the
 * next, so strips must arrive in source order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.raster.PdfDocument;

class TiledResampler extends Resampler {
    /**
     * tileRect is the window in source coordinates; tileRegion is the part of it the current tile
     * covers, and tileOffset is that same part measured from the window's top-left corner.
     */
    private Rectangle2 tileRect = new Rectangle2();
    private RasterTile tile;
    private Rectangle2 tileRegion = new Rectangle2();
    private Rectangle2 tileOffset = new Rectangle2();
    /**
     * tileX and tileY mark where the next tile region starts, in source coordinates.
     */
    private int tileX;
    private int tileY;

    public TiledResampler(int resizeType, int targetWidth, int targetHeight, int sourceWidth, int sourceHeight, PdfDocument source) {
        super(targetWidth, targetHeight, sourceWidth, sourceHeight, source);

        this.tile = RasterUtils.allocateRaster(new Rectangle2(0, 0, getTargetWidth(), getTargetHeight()));
        // Cases 1 to 5 place the window at the top-left, top-right, bottom-right, bottom-left or
        // centre of the source; any other value throws.
        switch (resizeType) {
            case 1:
                tileRect = new Rectangle2(0, 0, getTargetWidth(), getTargetHeight());
                break;
            case 2:
                tileRect = new Rectangle2(getSourceWidth() - getTargetWidth(), 0, getTargetWidth(), getTargetHeight());
                break;
            case 3:
                tileRect = new Rectangle2(getSourceWidth() - getTargetWidth(), getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 4:
                tileRect = new Rectangle2(0, getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 5:
                // Example: a 100 by 80 source with a 40 by 30 target places the window at (30,
                // 25); odd differences lose half a pixel to integer division.
                tileRect = new Rectangle2((getSourceWidth() - getTargetWidth()) / 2, (getSourceHeight() - getTargetHeight()) / 2, getTargetWidth(), getTargetHeight());
                break;
            default:
                throw new ArgumentOutOfRangeException2("resizeType", "The resize type is not supported.");
        }

        // The first tile region starts at the window's top-left corner.
        tileX = tileRect.getLeft();
        tileY = tileRect.getTop();
    }

    @Override
    public void process(Rectangle2 srcRect, int[] pixels, Point2 sourceOffset, Point2 targetOffset) {
        // A null tile means the whole window has been emitted, so later strips are ignored.
        if (tile == null)
            return;
        boolean isLoop = true;
        while (isLoop) {
            isLoop = false;
            // An empty region means a new tile has just been set up, so its extent has to be
            // worked out from the tile's size and the current position.
            if (tileRegion.isEmpty()) {
                int tileRight = tileX + tile.getBounds().getWidth();
                // A tile that starts at the left edge and spans the full width covers a band of
                // rows, clipped at the window's bottom; otherwise it fills only the rest of one
                // row.
                if (tileX == tileRect.getLeft() && tileRight == tileRect.getRight()) {
                    int tileBottom = tileY + tile.getBounds().getHeight();
                    if (tileBottom > tileRect.getBottom())
                        tileBottom = tileRect.getBottom();
                    tileRegion = new Rectangle2(tileX, tileY, tile.getBounds().getWidth(), tileBottom - tileY);
                } else {
                    if (tileRight > tileRect.getRight())
                        tileRight = tileRect.getRight();
                    tileRegion = new Rectangle2(tileX, tileY, tileRight - tileX, 1);
                }

                // The same region moved so that it is measured from the window's corner; this is
                // the rectangle passed downstream.
                tileOffset = new Rectangle2(tileRegion.getLeft() - tileRect.getLeft(),
                        tileRegion.getTop() - tileRect.getTop(), tileRegion.getWidth(), tileRegion.getHeight());
            }

            // Only the part of the incoming strip that overlaps the current region is copied; a
            // strip that misses it copies nothing.
            Rectangle2 intersectionRect = Rectangle2.intersect(srcRect.copy(), tileRegion.copy()).copy();
            if (intersectionRect.getWidth() > 0 && intersectionRect.getHeight() > 0) {
                Point2 tileSourceOffset = intersectionRect.getLocation().copy();
                int sourceX = tileSourceOffset.getX() - srcRect.getLeft();
                int sourceY = tileSourceOffset.getY() - srcRect.getTop();

                intersectionRect.offset(-tileRegion.getLeft(), -tileRegion.getTop());

                int[] tilePixels = tile.getPixels();
                for (int y = intersectionRect.getTop(); y < intersectionRect.getBottom(); ++y) {
                    // Reads source pixels with a row stride of srcRect's width, starting at the
                    // overlap's position inside the strip.
                    int offset = sourceX + (sourceY + y - intersectionRect.getTop()) * srcRect.getWidth();
                    for (int x = intersectionRect.getLeft(); x < intersectionRect.getRight(); ++x, ++offset) {
                        int pixel = pixels[offset];
                        // Writes into the tile with a row stride of the region's width, at
                        // coordinates relative to the region.
                        tilePixels[x + y * tileOffset.getWidth()] = pixel;
                    }
                }
            }

            // The region is clipped to the source bounds to find how much of it can ever receive
            // data.
            Rectangle2.intersect(new Rectangle2(0, 0, getSourceWidth(), getSourceHeight()), tileRegion.copy()).copyTo(intersectionRect);
            // The tile is complete if nothing of it lies inside the source, or if its clipped
            // extent ends within this strip's right and bottom edges.
            if (intersectionRect.getWidth() == 0 || intersectionRect.getHeight() == 0 || (intersectionRect.getRight() <= srcRect.getRight() && intersectionRect.getBottom() <= srcRect.getBottom())) {
                //Save tile data to destination.
                getSource().process(tileOffset.copy(), tile.getPixels(), tileOffset.getLocation().copy(),
                        new Point2(tileOffset.getRight(), tileOffset.getBottom()));

                // Moves right by the emitted width; reaching the window's right edge moves down by
                // the emitted height and back to the left edge.
                tileX += tileRegion.getWidth();
                if (tileX == tileRect.getRight()) {
                    tileY += tileRegion.getHeight();
                    tileX = tileRect.getLeft();
                }

                //Reset the region to process as new.
                Rectangle2.empty().copyTo(tileRegion);

                //Setup the new area and create corresponding tile.
                intersectionRect = new Rectangle2();
                // At the left edge the next tile covers the full width and every remaining row;
                // mid-row it covers only the rest of that one row.
                if (tileX == tileRect.getLeft()) {
                    intersectionRect = new Rectangle2(0, 0, tileRect.getWidth(), tileRect.getBottom() - tileY);
                } else {
                    intersectionRect = new Rectangle2(0, 0, tileRect.getRight() - tileX, 1);
                }

                if (intersectionRect.getWidth() > 0 && intersectionRect.getHeight() > 0) {
                    tile = RasterUtils.allocateRaster(intersectionRect.copy());
                    // Loops again to fill the new tile from the same strip if the strip still
                    // reaches the new position, or if this is the last strip, which ends at the
                    // source's bottom-right corner.
                    isLoop = (tileY < srcRect.getBottom() && tileX < srcRect.getRight())
                            || (srcRect.getBottom() == getSourceHeight() && srcRect.getRight() == getSourceWidth());
                } else {
                    // No rows or columns are left in the window, so processing ends here.
                    tile = null;
                }
            }
        }
    }
}
