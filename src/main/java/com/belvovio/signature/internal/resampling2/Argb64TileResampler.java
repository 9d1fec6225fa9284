/*
 * Crops or pads a stream of 64-bit ARGB pixels to the target size. A target-sized region, anchored
 * on the source by resizeType, is staged in a long buffer. Chunks arrive only through process64;
 * the int overload throws. Each chunk's overlap with the current tile is copied in. When a chunk
 * reaches the tile's source-clipped bottom-right corner, the buffer segments go to the 64-bit
 * loader, the cursor advances and a smaller buffer is allocated for what remains. The buffer,
 * tile, localTile and cursor carry state between calls, so chunks are expected in reading order.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.core.api.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.core.api.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.core.api.system.IDisposable;

import java.util.Arrays;
import java.util.Iterator;

public class Argb64TileResampler extends PartialResampler implements IPartialArgb64PixelLoader {
    /**
     * Target-sized window in source coordinates; parts past the source edges keep fillValue in the
     * output.
     */
    private final Rectangle region;
    /**
     * Holds pixels of the current tile; null after the last tile is flushed, after which process64
     * does nothing.
     */
    private TypedBuffer<Long> buffer;
    /**
     * Current tile in source coordinates; empty when the next one has to be derived from the
     * cursor.
     */
    private Rectangle tile = new Rectangle();
    /**
     * The tile relative to the region's top-left (target coordinates); its width is the buffer
     * stride.
     */
    private Rectangle localTile = new Rectangle();
    /**
     * Source coordinates of the next tile's top-left, moving along rows and then down.
     */
    private int cursorX;
    private int cursorY;

    /**
     * fillValue is a packed 64-bit pixel written into every buffer slot before any data arrives.
     */
    public Argb64TileResampler(int resizeType, int sourceWidth, int sourceHeight, int width, int height, long fillValue, IPartialArgb64PixelLoader loader, MemoryScope bufferFactory) {
        super(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
        Rectangle newBounds = new Rectangle(0, 0, getTargetWidth(), getTargetHeight());
        // Sized to the whole target, so the first tile covers the full region.
        buffer = getBufferFactory().allocateTypedBuffer(long.class, newBounds, true);
        fillBuffer(fillValue);
        // Anchors: 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left, 5 centred.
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
                // E.g. source 300x200 and target 100x100 give region (100, 50, 100, 100); with odd
                // differences the truncating division leans the window toward the top-left.
                region = new Rectangle(((getSourceWidth() - getTargetWidth()) / 2), ((getSourceHeight() - getTargetHeight()) / 2), getTargetWidth(), getTargetHeight());
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        cursorX = region.getLeft();
        cursorY = region.getTop();

    }

    @Override
    public void process(Rectangle who, int[] pixels, Point topLeftDestinationPoint, Point bottomRightDestinationPoint) {
        // This class accepts only 64-bit pixel input, so int chunks are rejected.
        throw new NotSupportedException();
    }

    @Override
    public final void process64(Rectangle who, long[] pixels64, Point topLeftDestinationPoint, Point bottomRightDestinationPoint) {
        if (this.buffer != null) {
            do {
                boolean repeat = false;
                if (this.tile.isEmpty()) {
                    // Next tile: the whole buffer when the row is complete, otherwise the rest of a single line
                    int right = cursorX + buffer.getBounds().getWidth();
                    // Multi-row tiles need the cursor at the region's left edge and a buffer
                    // exactly as wide as the region; otherwise the tile is the rest of one line,
                    // capped at the region's right edge.
                    if (cursorX == region.getLeft() && right == region.getRight()) {
                        int bottom = cursorY + this.buffer.getBounds().getHeight();
                        if (bottom > region.getBottom()) {
                            bottom = region.getBottom();
                        }
                        tile = new Rectangle(cursorX, cursorY, buffer.getBounds().getWidth(), bottom - cursorY);
                    } else {
                        if (right> region.getRight()) {
                            right = region.getRight();
                        }
                        tile = new Rectangle(cursorX, cursorY, right - cursorX, 1);
                    }
                    // Expresses the tile in target coordinates; the clipping of segments below and
                    // the buffer indexing both rely on it.
                    localTile = new Rectangle(tile.getLeft() - region.getLeft(), tile.getTop() - region.getTop(), tile.getWidth(), tile.getHeight());
                }
                Rectangle intersectedBounds = Rectangle.intersect(who, tile);
                if (intersectedBounds.getWidth() > 0 && intersectedBounds.getHeight() > 0) {
                    Point p0 = intersectedBounds.getLocation();
                    // E.g. tile (100, 50, 100, 100) and chunk who (0, 40, 300, 20) intersect in
                    // (100, 50, 100, 10), so baseIndex = 100 + 10 * 300 = 3100.
                    int baseIndex = (p0.getX() - who.getLeft()) + (p0.getY() - who.getTop()) * who.getWidth();
                    // Switches to tile-local coordinates; in that example the copy fills rows 0 to
                    // 9 of the buffer at x + y * 100.
                    intersectedBounds.offset(-tile.getLeft(), -tile.getTop());
                    for (int y = intersectedBounds.getTop(); y < intersectedBounds.getBottom(); y++) {
                        int index = baseIndex + (y - intersectedBounds.getTop()) * who.getWidth();
                        for (int x = intersectedBounds.getLeft(); x < intersectedBounds.getRight(); x++) {
                            buffer.setValue(x + y * localTile.getWidth(), pixels64[index++]);
                        }
                    }

                }
                Rectangle tileInSource = Rectangle.intersect(new Rectangle(0, 0, getSourceWidth(), getSourceHeight()), tile);
                // intersectedBounds is reused to hold the tile clipped to the source, which
                // decides completion.
                tileInSource.CloneTo(intersectedBounds);
                // The cast relies on the loader passed to the constructor, whose parameter type is
                // IPartialArgb64PixelLoader.
                IPartialArgb64PixelLoader loader = (IPartialArgb64PixelLoader) getLoader();
                // The tile is complete when it lies outside the source entirely or this chunk
                // reaches its clipped right and bottom edges; otherwise nothing is emitted yet.
                if (intersectedBounds.getWidth() == 0 || intersectedBounds.getHeight() == 0 || intersectedBounds.getRight() <= who.getRight() && intersectedBounds.getBottom() <= who.getBottom()) {

                    Rectangle subBorder = new Rectangle();
                    Iterator iterator = this.buffer.getSegments(true).iterator();
                    try {
                        while (iterator.hasNext()) {
                            BufferSegment bs = (BufferSegment) iterator.next();
                            // Clips each segment to localTile so the loader receives target
                            // coordinates.
                            Rectangle.intersect(bs.bounds, localTile).CloneTo(subBorder);
                            if (!subBorder.isEmpty()) {
                                loader.process64(subBorder, bs.getInt64Data(), subBorder.getLocation(), new Point(subBorder.getRight(), subBorder.getBottom()));
                            }
                        }
                    } finally {
                        // Disposes the iterator when it is disposable, including when the loader
                        // throws.
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    // Steps past the flushed tile; reaching the region's right edge wraps to its
                    // left and moves down by the tile height.
                    cursorX += tile.getWidth();
                    if (cursorX == region.getRight()) {
                        cursorY += tile.getHeight();
                        cursorX = region.getLeft();
                    }
                    // Empties the tile so the next tile is computed afresh.
                    Rectangle.getEmpty().CloneTo(this.tile);
                    Rectangle newActual;
                    // At a row start the next buffer holds all remaining rows; mid-row it holds
                    // the rest of the line; zero area ends processing.
                    if (cursorX == region.getLeft()) {
                        newActual = new Rectangle(0, 0, region.getWidth(), region.getBottom() - cursorY);
                    } else {
                        newActual = new Rectangle(0, 0, region.getRight() - cursorX, 1);
                    }
                    if (newActual.getWidth() > 0 && newActual.getHeight() > 0) {
                        releaseBuffer();
                        buffer = getBufferFactory().allocateTypedBuffer(Long.class, newActual, true);
                        // Repeats when the new tile begins inside this chunk, so its pixels are
                        // copied now, or when the chunk ends at the source's bottom-right corner
                        // and no later call will arrive.
                        if (cursorY < who.getBottom() && cursorX < who.getRight() || who.getBottom() == getSourceHeight() && who.getRight() == getSourceWidth()) {
                            repeat = true;
                        }
                    } else {
                        // Region finished; the null buffer makes later calls no-ops.
                        releaseBuffer();
                    }
                }
                if (!repeat) {
                    break;
                }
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
        if (this.buffer != null) {
            buffer.dispose();
            buffer = null;
        }
    }

    /**
     * Unlike the ARGB32 variant, zero is not skipped, and only the first getLength entries of the
     * backing array are filled.
     */
    private void fillBuffer(long fillValue) {
        int buffLen = buffer.getLength();
        if (!buffer.hasArray()) {
            for (int i = 0; i < buffLen; i++) {
                buffer.setValue(i, fillValue);
            }
        } else {
            long[] data = (long[]) buffer.getArray();
            Arrays.fill(data, 0, buffLen, fillValue);
        }
    }
}
