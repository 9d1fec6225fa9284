/*
 * Cuts a destination-sized window out of a source image that arrives in rectangular chunks, and
 * passes the window on to a pixel filter tile by tile. The constructor places the window
 * (targetRect) by an anchor type and allocates a raster for the first tile. Each process call
 * copies the chunk's overlap with the current tile into that raster. Once the chunk reaches the
 * tile's bottom-right corner, process sends the tile's segments to the filter and moves curX/curY
 * to the next tile. A tile spans the full window width or is one row high, and a null raster ends
 * all processing.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.resampling;

import com.belvovio.signature.internal.engine.core.platform.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.engine.core.platform.processing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

import java.util.Arrays;
import java.util.Iterator;

public class TiledResizer extends ResizerBase {
    private final Rectangle2 targetRect;
    private IntRegionBuffer tileRaster;
    private Rectangle2 tileRect = new Rectangle2();
    private Rectangle2 tileOffset = new Rectangle2();
    private int curX;
    private int curY;

    public TiledResizer(int resizeType, int srcWidth, int srcHeight, int destWidth, int destHeight, Color2 backColor,
                        PixelFilter pixelFilter, MemoryScope memoryScope) {
        super(srcWidth, srcHeight, destWidth, destHeight, pixelFilter, memoryScope);

        Rectangle2 tileBounds = new Rectangle2(0, 0, this.getDestWidth(), this.getDestHeight());
        // The first raster is exactly destination-sized, so the first tile spans the whole window.
        this.tileRaster = this.getAllocator().createIntCollection(tileBounds, true);
        this.fillBackground(backColor);
        // Anchor the target rectangle inside the source area according to the resize type.
        switch (resizeType) {
            // Type 1 anchors the window at the source's top-left, 2 at top-right, 3 at
            // bottom-right, 4 at bottom-left and 5 at the center; e.g. a 100x80 source and a 40x30
            // destination give (30, 25, 40, 30) for type 5 and (60, 0, 40, 30) for type 2.
            case 1:
                this.targetRect = new Rectangle2(0, 0, this.getDestWidth(), this.getDestHeight());
                break;
            case 2:
                this.targetRect = new Rectangle2(this.getSourceWidth() - this.getDestWidth(), 0, this.getDestWidth(),
                        this.getDestHeight());
                break;
            case 3:
                this.targetRect = new Rectangle2(this.getSourceWidth() - this.getDestWidth(),
                        this.getSourceHeight() - this.getDestHeight(), this.getDestWidth(),
                        this.getDestHeight());
                break;
            case 4:
                this.targetRect = new Rectangle2(0, this.getSourceHeight() - this.getDestHeight(), this.getDestWidth(),
                        this.getDestHeight());
                break;
            case 5:
                this.targetRect = new Rectangle2((this.getSourceWidth() - this.getDestWidth()) / 2,
                        (this.getSourceHeight() - this.getDestHeight()) / 2, this.getDestWidth(),
                        this.getDestHeight());
                break;
            default:
                // Any value outside 1 to 5 is rejected with ArgumentOutOfRangeException2.
                throw new ArgumentOutOfRangeException2("resizeType", "The resize type is not supported.");
        }

        this.curX = this.targetRect.getLeft();
        this.curY = this.targetRect.getTop();
    }

    @Override
    public void process(Rectangle2 rect, int[] iData, Point2 firstPoint, Point2 lastPoint) {
        // A null raster means the last tile was already emitted or resources were released, so any
        // later chunk is ignored.
        if (this.tileRaster == null) {
            return;
        }

        // The loop lets one chunk fill and emit several tiles in a row, and it repeats only when
        // checkNextTile is set below.
        while (true) {
            boolean checkNextTile = false;
            // An empty tileRect means the next tile must first be laid out from curX/curY and the
            // size of the current raster.
            if (this.tileRect.isEmpty()) {
                int x2 = this.curX + this.tileRaster.getBounds().getWidth();
                // When the raster spans the window from its left edge, the tile is a band of rows
                // clamped to the window bottom; e.g. window (30, 25, 40, 30) with a 40x30 raster
                // gives the tile (30, 25, 40, 30).
                if (this.curX == this.targetRect.getLeft() && x2 == this.targetRect.getRight()) {
                    int y2 = this.curY + this.tileRaster.getBounds().getHeight();
                    if (y2 > this.targetRect.getBottom()) {
                        y2 = this.targetRect.getBottom();
                    }
                    this.tileRect = new Rectangle2(this.curX, this.curY, this.tileRaster.getBounds().getWidth(),
                            y2 - this.curY);
                } else {
                    // Otherwise the tile is one row high and ends at the raster width or the
                    // window's right edge, whichever comes first.
                    if (x2 > this.targetRect.getRight()) {
                        x2 = this.targetRect.getRight();
                    }
                    this.tileRect = new Rectangle2(this.curX, this.curY, x2 - this.curX, 1);
                }

                // tileOffset is the same tile measured from the window's top-left corner, and it
                // is used below to clip the raster segments.
                this.tileOffset = new Rectangle2(this.tileRect.getLeft() - this.targetRect.getLeft(),
                        this.tileRect.getTop() - this.targetRect.getTop(), this.tileRect.getWidth(),
                        this.tileRect.getHeight());
            }

            // Copy the part of the incoming pixels that falls inside the current tile.
            Rectangle2 intersection = Rectangle2.intersect(rect, this.tileRect);
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                // srcColStart/srcRowStart locate the overlap inside the chunk; after the offset,
                // the intersection is in tile-local coordinates that index the raster.
                Point2 intersectionPoint = intersection.toPoint();
                int srcColStart = intersectionPoint.getX() - rect.getLeft();
                int srcRowStart = intersectionPoint.getY() - rect.getTop();
                intersection.offset(-this.tileRect.getLeft(), -this.tileRect.getTop());
                int lastRow = intersection.getBottom();
                int firstRow = intersection.getTop();
                int srcWidth = rect.getWidth();
                int srcX = intersection.getLeft();
                int srcX2 = intersection.getRight();
                int destWidth = this.tileOffset.getWidth();

                for (int y = intersection.getTop(); y < lastRow; ++y) {
                    // Chunk rows are srcWidth ints apart and raster rows are tile-width ints
                    // apart, so the start of each row is computed separately.
                    int srcPtr = srcColStart + (srcRowStart + y - firstRow) * srcWidth;

                    for (int x = srcX; x < srcX2; ++x) {
                        this.tileRaster.setInt(x + y * destWidth, iData[srcPtr++]);
                    }
                }
            }

            // Once the incoming data has covered the tile, pass it on and prepare the next one.
            Rectangle2 fullTileIntersection = Rectangle2.intersect(
                    new Rectangle2(0, 0, this.getSourceWidth(), this.getSourceHeight()), this.tileRect);
            // The tile counts as complete when it lies outside the source or the chunk reaches its
            // right and bottom edges, so chunks must arrive in top-left to bottom-right order.
            if (fullTileIntersection.getWidth() == 0 || fullTileIntersection.getHeight() == 0
                    || fullTileIntersection.getRight() <= rect.getRight()
                    && fullTileIntersection.getBottom() <= rect.getBottom()) {
                Iterator iter = this.tileRaster.viewAll(true).createIterator();
                try {
                    while (iter.hasNext()) {
                        BufferSegment seg = (BufferSegment) iter.next();
                        // Each raster segment is clipped to tileOffset and passed to the filter
                        // along with its top-left and bottom-right corners.
                        Rectangle2 segRect = Rectangle2.intersect(seg.region.copy(), this.tileOffset);
                        if (!segRect.isEmpty()) {
                            this.getPixelFilter().process(segRect, seg.asInts(), segRect.toPoint(),
                                    new Point2(segRect.getRight(), segRect.getBottom()));
                        }
                    }
                } finally {
                    // The iterator is disposed here in finally, so it is released even when the
                    // filter throws.
                    if (TypeUtils.isInstanceOf(iter, Disposable.class)) {
                        ((Disposable) iter).dispose();
                    }
                }

                // Reaching the window's right edge wraps curX to the left edge and moves curY down
                // by the tile height; in the example, curX 70 becomes 30 and curY becomes 55.
                this.curX += this.tileRect.getWidth();
                if (this.curX == this.targetRect.getRight()) {
                    this.curY += this.tileRect.getHeight();
                    this.curX = this.targetRect.getLeft();
                }

                Rectangle2 nextTile;
                // Emptying tileRect makes the next pass lay out a fresh tile.
                Rectangle2.getEmpty().copyTo(this.tileRect);
                if (this.curX == this.targetRect.getLeft()) {
                    // At the start of a row, the next raster covers the full width and all
                    // remaining rows; mid-row, it covers the rest of that row. In the example its
                    // height is 55 - 55 = 0, so processing ends.
                    nextTile = new Rectangle2(0, 0, this.targetRect.getWidth(), this.targetRect.getBottom() - this.curY);
                } else {
                    nextTile = new Rectangle2(0, 0, this.targetRect.getRight() - this.curX, 1);
                }

                if (nextTile.getWidth() > 0 && nextTile.getHeight() > 0) {
                    this.releaseTile();
                    this.tileRaster = this.getAllocator().createIntCollection(nextTile, true);
                    // Another pass runs only if the new tile starts inside data already received,
                    // or if this chunk ends at the source's bottom-right corner.
                    if (this.curY < rect.getBottom() && this.curX < rect.getRight()
                            || rect.getBottom() == this.getSourceHeight() && rect.getRight() == this.getSourceWidth()) {
                        checkNextTile = true;
                    }
                } else {
                    this.releaseTile();
                }
            }

            if (!checkNextTile) {
                return;
            }
        }
    }

    @Override
    protected void releaseManagedResources() {
        this.releaseTile();
        super.releaseManagedResources();
    }

    private void releaseTile() {
        // Setting the raster to null after dispose prevents a second dispose and makes process
        // return early.
        if (this.tileRaster != null) {
            this.tileRaster.dispose();
            this.tileRaster = null;
        }
    }

    private void fillBackground(Color2 backColor) {
        int color = backColor.toArgb();
        // A zero ARGB value skips the fill and leaves the raster as allocated.
        if (color == 0) {
            return;
        }

        int size = this.tileRaster.size();
        // A flat raster is filled through its backing array in one call; otherwise each int is set
        // by index.
        if (!this.tileRaster.isFlat()) {
            for (int i = 0; i < size; ++i) {
                this.tileRaster.setInt(i, color);
            }
        } else {
            Arrays.fill((int[]) this.tileRaster.toArray(), color);
        }
    }
}
