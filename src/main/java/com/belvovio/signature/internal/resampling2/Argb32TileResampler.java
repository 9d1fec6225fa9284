/*
 * Crops or pads an ARGB32 image to the target size while the image streams in. A target-sized
 * window, the region, is placed on the source at one of five anchors chosen by resizeType. Source
 * pixel chunks passed to process are copied into an int buffer laid out in region coordinates.
 * When a chunk reaches the clipped bottom-right corner of the current tile, the buffer's segments
 * go to the downstream loader in target coordinates, the cursor moves past the tile and a buffer
 * for the rest of the region is allocated. Buffer, tile, localTile and the cursor persist between
 * calls, and a tile is flushed as soon as any chunk reaches its corner, so process relies on
 * chunks arriving in reading order.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.core.api.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.core.api.system.IDisposable;

import java.util.Arrays;
import java.util.Iterator;

public class Argb32TileResampler extends PartialResampler {
    /**
     * Target-sized window in source coordinates whose pixels make up the output; it may reach past
     * the source edges, with a negative left or top when the target is larger, and those parts of
     * the first buffer keep the fill color.
     */
    private final Rectangle region;
    /**
     * Staging buffer for the current tile; it becomes null once the whole region has been flushed,
     * which turns process into a no-op.
     */
    private IntBuffer buffer;
    /**
     * Area of the region, in source coordinates, being collected now; an empty tile means the next
     * one must be computed from the cursor.
     */
    private Rectangle tile = new Rectangle();
    /**
     * The tile shifted by the region's top-left, i.e. in target coordinates; its width is the
     * buffer row stride and it clips the segments sent downstream.
     */
    private Rectangle localTile = new Rectangle();
    /**
     * Source position where the next tile starts; it walks the region left to right, then top to
     * bottom.
     */
    private int cursorX;
    private int cursorY;

    public Argb32TileResampler(int resizeType, int sourceWidth, int sourceHeight, int width, int height, Color fillColor, IPartialArgb32PixelLoader loader, MemoryScope bufferFactory) {
        super(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
        Rectangle bounds = new Rectangle(0, 0, getTargetWidth(), getTargetHeight());
        // The first buffer covers the whole target, so the first tile is the entire region and it
        // is collected across calls before anything is passed on.
        this.buffer = getBufferFactory().createRectBuffer(bounds, true);
        // Filled before any pixels arrive, so target pixels that no source pixel reaches keep this
        // color.
        fillBuffer(fillColor);
        // Anchor of the region on the source: 1 top-left, 2 top-right, 3 bottom-right, 4
        // bottom-left, 5 centred.
        switch (resizeType) {
            case 1:
                region = new Rectangle(0, 0, getTargetWidth(), getTargetHeight());
                break;
            case 2:
                region = new Rectangle(getSourceWidth() - getTargetWidth(), 0, getTargetWidth(), getTargetHeight());
                break;
            case 3:
                region = new Rectangle(getSourceWidth() - getTargetWidth(), getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 4:
                region = new Rectangle(0, getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 5:
                // Integer division truncates toward zero; e.g. source 80x40 and target 100x50 give
                // region (-10, -5, 100, 50), so the source lands 10 pixels in and 5 down with a
                // fill margin around it.
                region = new Rectangle((getSourceWidth() - getTargetWidth()) / 2, (getSourceHeight() - getTargetHeight()) / 2, getTargetWidth(), getTargetHeight());
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        cursorX = region.getLeft();
        cursorY = region.getTop();

    }

    @Override
    public void process(Rectangle who, int[] pixels, Point topLeftDestinationPoint, Point bottomRightDestinationPoint) {
        if (buffer != null) {
            do {
                boolean repeat = false;
                if (tile.isEmpty()) {
                    // Next tile: the whole buffer when the row is complete, otherwise the rest of a single line
                    int right = cursorX + this.buffer.getBounds().getWidth();
                    // A tile spans several rows only when it starts at the region's left edge and
                    // the buffer is exactly as wide as the region; otherwise it is clipped to the
                    // rest of the current line.
                    if (cursorX == region.getLeft() && right == region.getRight()) {
                        int bottom = cursorY + this.buffer.getBounds().getHeight();
                        if (bottom > region.getBottom())
                            bottom = region.getBottom();
                        tile = new Rectangle(cursorX, cursorY, buffer.getBounds().getWidth(), bottom - cursorY);
                    } else {
                        if (right > region.getRight())
                            right = region.getRight();
                        tile = new Rectangle(cursorX, cursorY, right - cursorX, 1);
                    }
                    localTile = new Rectangle(tile.getLeft() - region.getLeft(), tile.getTop() - region.getTop(), tile.getWidth(), tile.getHeight());
                }
                // Only the part of the chunk inside the tile is copied; a chunk that misses the
                // tile adds nothing but can still complete it below.
                Rectangle intersectedBounds = Rectangle.intersect(who, tile);
                if (intersectedBounds.getWidth() > 0 && intersectedBounds.getHeight() > 0) {
                    Point p0 = intersectedBounds.getLocation();
                    // Offset of the intersection's top-left pixel in the chunk's row-major pixels
                    // array, whose stride is who's width.
                    int baseIndex = (p0.getX() - who.getLeft()) + (p0.getY() - who.getTop()) * who.getWidth();
                    // Moves the intersection into tile-local coordinates so that x + y * localTile
                    // width indexes the buffer; e.g. tile (-10, -5, 100, 50) and chunk (0, 0, 80,
                    // 10) put chunk pixel (0, 0) at buffer index 10 + 5 * 100 = 510.
                    intersectedBounds.offset(-tile.getLeft(), -tile.getTop());
                    int r = intersectedBounds.getBottom();
                    int st = intersectedBounds.getTop();
                    int t = who.getWidth();
                    int l = intersectedBounds.getLeft();
                    int n = intersectedBounds.getRight();
                    int e = localTile.getWidth();
                    for (int y = intersectedBounds.getTop(); y < r; y++) {
                        int index = baseIndex + (y - st) * t;
                        for (int x = l; x < n; x++) {
                            buffer.setValue(x + y * e, pixels[index++]);
                        }
                    }
                }
                // Parts of the tile outside the source will never be delivered, so only the
                // clipped tile's bottom-right corner has to be reached by a chunk.
                Rectangle tileInSource = Rectangle.intersect(new Rectangle(0, 0, getSourceWidth(), getSourceHeight()), tile);
                // Flushes when the tile lies wholly outside the source or this chunk reaches the
                // clipped right and bottom edges; otherwise the buffer keeps its data for a later
                // call.
                if (tileInSource.getWidth() == 0 || tileInSource.getHeight() == 0 || tileInSource.getRight() <= who.getRight() && tileInSource.getBottom() <= who.getBottom()) {
                    Iterator iterator = this.buffer.getSegments(true).iterator();
                    try {
                        while (iterator.hasNext()) {
                            BufferSegment bs = (BufferSegment) iterator.next();
                            // Each buffer segment is clipped to localTile and passed on with
                            // target coordinates.
                            Rectangle subBorder = Rectangle.intersect(bs.bounds.Clone(), localTile);
                            if (!subBorder.isEmpty())
                                getLoader().process(subBorder, bs.getInt32Data(), subBorder.getLocation(), new Point(subBorder.getRight(), subBorder.getBottom()));
                        }
                    } finally {
                        // The iterator is disposed when it supports disposal, even if the loader
                        // throws.
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // Advances past the flushed tile, wrapping to the region's left edge and down
                    // by the tile height once the row end is reached.
                    cursorX += tile.getWidth();
                    if (cursorX == region.getRight()) {
                        cursorY += tile.getHeight();
                        cursorX = region.getLeft();
                    }

                    // Marks the tile empty so the next pass or call computes a fresh one from the
                    // cursor.
                    Rectangle.getEmpty().CloneTo(tile);
                    Rectangle newBounds;

                    // The new buffer covers all remaining rows when the cursor is at a row start,
                    // otherwise just the rest of the current line; zero area means the region is
                    // done.
                    if (cursorX == region.getLeft()) {
                        newBounds = new Rectangle(0, 0, region.getWidth(), region.getBottom() - cursorY);
                    } else {
                        newBounds = new Rectangle(0, 0, region.getRight() - cursorX, 1);
                    }
                    if (newBounds.getWidth() > 0 && newBounds.getHeight() > 0) {
                        releaseBuffer();
                        this.buffer = getBufferFactory().createRectBuffer(newBounds, true);
                        // Loops again when the next tile starts inside this chunk, whose pixels
                        // would otherwise never be copied, or when the chunk ends at the source's
                        // bottom-right corner, since no later call can complete the remaining
                        // tiles.
                        if (cursorY < who.getBottom() && cursorX < who.getRight() || who.getBottom() == getSourceHeight() && who.getRight() == getSourceWidth())
                            repeat = true;
                    } else {
                        // With nothing left to collect, the buffer becomes null and later calls do
                        // nothing.
                        releaseBuffer();
                    }
                }
                if (!repeat)
                    break;
            }
            while (true);
        }
    }

    @Override
    protected void releaseManagedResources() {
        releaseBuffer();
        super.releaseManagedResources();
    }

    private void releaseBuffer() {
        if (buffer != null) {
            buffer.dispose();
            buffer = null;
        }
    }

    private void fillBuffer(Color fillColor) {
        // A zero ARGB value skips the fill and leaves the buffer as createRectBuffer returned it.
        int value = fillColor.toArgb();
        if (value == 0)
            return;
        int buffLen = buffer.getLength();
        // A buffer without a backing array is written value by value; otherwise the whole array is
        // filled in one call.
        if (!buffer.hasArray()) {
            for (int i = 0; i < buffLen; i++) {
                buffer.setValue(i, value);
            }
        } else {
            int[] data = (int[]) buffer.getArray();
            Arrays.fill(data, value);
        }
    }
}
