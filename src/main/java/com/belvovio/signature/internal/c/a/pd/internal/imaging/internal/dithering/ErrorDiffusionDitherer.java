/*
 * Reduces an image to its palette by error diffusion and streams the result to the output target
 * row by row. process copies incoming pixels into two padded rows. Once two rows are present,
 * diffuseError quantizes the upper row and pushes each pixel's color error into its right neighbor
 * and the three pixels below, using weights 7, 3, 5 and 1 in sixteenths. renderRow then stores the
 * finished row in a buffer that initBuffer creates on the first call. flushBuffer and emitRegion
 * forward that buffer once it fills. The two rows then swap roles, so each output row trails the
 * input by one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dithering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p452.PixelArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlockCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.Disposable;

import java.util.Iterator;

class ErrorDiffusionDitherer extends Ditherer {
    /**
     * A copy of the palette's ARGB entries, indexed by the nearest-color index to get the actual
     * color.
     */
    private final int[] palette3;
    /**
     * Both rows hold width + 2 cells. Pixel x of the image sits at cell x + 1, so the neighbors at
     * x - 1 and x + 1 exist even for the first and last pixel.
     */
    private int[] currentErrorRow;
    private int[] nextErrorRow;
    /**
     * The number of finished rows stored in the buffer since the last flush.
     */
    private int rowsBuffered;
    private IntCollection buffer;
    private Rectangle2 bufferBounds = new Rectangle2();
    /**
     * The number of rows loaded so far. While it is 0, input goes into currentErrorRow.
     * Afterwards, input goes into nextErrorRow.
     */
    private int rowCounter;
    /**
     * Set by initBuffer: the plain palette when the color model has a memory limit, otherwise the
     * caching mapper.
     */
    private ImagePalette nearestPalette;

    ErrorDiffusionDitherer(int width, int height, Rectangle2 bounds, int bits, ImagePalette palette, PixelProcessor outputTarget, boolean transparencyEnabled, int transparentSource, int replacementSource) {
        super(width, height, bits, bounds, outputTarget, transparencyEnabled, transparentSource, replacementSource, palette);

        this.currentErrorRow = new int[width + 2];
        this.nextErrorRow = new int[width + 2];

        // The border cells start as the replacement color and stand in for the pixels outside the
        // left and right edges.
        currentErrorRow[0] = replacementSource;
        currentErrorRow[width + 1] = replacementSource;
        nextErrorRow[0] = replacementSource;
        nextErrorRow[width + 1] = replacementSource;

        // private copy of the palette entries
        this.palette3 = new int[this.palette.getEntriesCount()];
        System.arraycopy(this.palette.getArgb32Entries(), 0, this.palette3, 0, this.palette.getEntriesCount());
    }

    @Override
    public void process(Rectangle2 bounds, int[] data, Point2 topLeft, Point2 bottomRight) {
        initBuffer();

        int bandWidth = bounds.getWidth();
        int area = bandWidth * bounds.getHeight();
        // A positive maximum pixel count caps the band area; zero or a negative value means no
        // cap.
        if (StreamWriter2.getMaxPixelCount() > 0 && area > StreamWriter2.getMaxPixelCount()) {
            throw new OutOfMemoryError();
        }

        int scanWidth = MathUtils.min(this.getWidth(), bandWidth);
        int top = bounds.getTop();
        int left = bounds.getLeft();
        // Only a band that reaches the right edge of the image completes a row. Narrower bands
        // just copy their pixels and continue.
        boolean isLastBand = bounds.getRight() == this.getWidth();
        boolean paddingRowAppended = false;

        int i = 0;
        while (i < area || paddingRowAppended) {
            // The first row loaded becomes the upper row. Every later row lands in the lower row,
            // to receive error from the row above.
            int[] errorRow = nextErrorRow;

            if (rowCounter == 0) {
                errorRow = currentErrorRow;
            }
            // Below the last image row there is no more input, so a row of replacement colors is
            // made up. This lets the last real row be diffused and rendered like the others.
            if (paddingRowAppended) {
                int width = this.getWidth();
                for (int x = 1; x < width; x++) {
                    errorRow[x] = this.replacementIndex;
                }
            } else {
                // Offset left + 1 skips the left border cell and places the band at its horizontal
                // position in the image.
                System.arraycopy(data, i, errorRow, left + 1, scanWidth);
            }

            i += scanWidth;
            if (!isLastBand)
                continue;
            rowCounter++;

            if (rowCounter > 1) {
                diffuseError(currentErrorRow, nextErrorRow);
                // The rendered row lags the loaded row by one. With top 0 and a band 10 wide
                // holding all rows, the second full row makes i 20, so y = 20 / 10 - 2 + 0 = 0.
                int y = i / bandWidth - 2 + top;
                renderRow(y);

                // Stops at the last row of the bounds or of the image, whichever comes first. This
                // also ends the loop after a padding row.
                if (y == this.bounds.getBottom() - 1)
                    break;

                if (y == this.getHeight() - 1)
                    break;

                // The lower row, which already carries error from above, becomes the next upper
                // row. The old upper row's array is reused for the next input.
                int[] shared = currentErrorRow;
                currentErrorRow = nextErrorRow;
                nextErrorRow = shared;

                // When the second-to-last image row was just rendered, the next pass renders the
                // last row using a padding row. With height 3: y 0 renders, then y 1 sets the
                // flag, then the padded pass renders y 2 and breaks.
                paddingRowAppended = y == this.getHeight() - 2;
            } else {
                // With a one-row image, the first row is never followed by input, so padding is
                // needed at once.
                paddingRowAppended = this.getHeight() == 1;
            }
        }

        // Emits a buffer that became full with the final rows. A buffer that is only partly filled
        // is kept for later calls.
        flushBuffer();
    }

    @Override
    protected void releaseManagedResources() {
        // The buffer is released only when it is Disposable, and then cleared.
        if (this.buffer instanceof Disposable) {
            ((Disposable) this.buffer).dispose();
            this.buffer = null;
        }

        super.releaseManagedResources();
    }

    private void initBuffer() {
        // The buffer is created once, on the first process call, and reused by every later call.
        if (this.buffer != null) {
            return;
        }

        // When the color model has a memory limit, the buffer comes from the color model and
        // covers the whole bounds. Otherwise a raster is allocated, and the mapper caches
        // nearest-color lookups.
        if (this.getColorModel().hasMemoryLimit()) {
            this.buffer = this.getColorModel().releaseProcessor(this.bounds);

            this.bounds.CloneTo(this.bufferBounds);
            this.nearestPalette = this.palette;
        } else {
            RasterBuffer rasterBuffer = RasterFactory.getInstance(0).allocate(int.class, this.bounds.getWidth(), this.bounds.getHeight());
            // A raster with no rows or no columns could never take a row, so allocation counts as
            // failed.
            if (rasterBuffer.getHeight() < 1 || rasterBuffer.getWidth() < 1) {
                throw new BufferSizeException("Cannot allocate buffer. Fatal exception.");
            }

            this.buffer = new PixelArrayBuffer(rasterBuffer.getData());
            // bufferBounds takes the raster's actual size, so it can be smaller than the bounds.
            // renderRow then uses its chunked path.
            this.bufferBounds = new Rectangle2(this.bounds.getX(), this.bounds.getY(), rasterBuffer.getWidth(), rasterBuffer.getHeight());
            this.nearestPalette = this.paletteMapper;
        }
    }

    private void renderRow(int y) {
        Rectangle2 scanline = new Rectangle2(0, y, this.getWidth(), 1);
        Rectangle2 intersectBounds = Rectangle2.intersect(this.bounds, scanline);
        // Rows outside the bounds are diffused but not output.
        if (intersectBounds.getWidth() <= 0 || intersectBounds.getHeight() <= 0) {
            return;
        }

        // A buffer as wide as the bounds stacks whole rows and emits them in blocks. A narrower
        // buffer emits each row in pieces.
        if (this.bufferBounds.getWidth() == this.bounds.getWidth()) {
            // Flushing before storing keeps rowsBuffered below the buffer height, so the write
            // offset stays inside the buffer.
            this.flushBuffer();

            int offset = this.rowsBuffered * this.bufferBounds.getWidth();
            // The + 1 skips the left border cell of the error row.
            int sourceOffset = this.bounds.getLeft() + 1;
            int count = this.bufferBounds.getWidth();

            PixelBlockCollection.copy(this.currentErrorRow, sourceOffset, this.buffer, offset, count);
            this.rowsBuffered++;

        } else {
            int x = this.bounds.getLeft();
            int right = this.bounds.getRight();

            // Each piece is at most one buffer width. Bounds 10 wide with a buffer 4 wide emit
            // pieces of 4, 4 and 2 pixels, each written at the start of the buffer.
            int count = MathUtils.min(right - x, this.bufferBounds.getWidth());
            while (count > 0) {
                PixelBlockCollection.copy(this.currentErrorRow, x + 1L, this.buffer, 0L, count);

                this.emitRegion(new Rectangle2(x, this.bufferBounds.getTop(), count, 1));

                x += count;
                count = MathUtils.min(right - x, this.bufferBounds.getWidth());
            }

            // One row was emitted, so the buffer's position moves down one row.
            this.bufferBounds.offset(0, 1);
        }
    }

    private void flushBuffer() {
        // Fires only once the buffer holds as many rows as its height.
        if (this.rowsBuffered > this.bufferBounds.getHeight() - 1) {
            this.emitRegion(new Rectangle2(this.bounds.getLeft(), this.bufferBounds.getTop(), this.bufferBounds.getWidth(), this.bufferBounds.getHeight()));

            this.bufferBounds.offset(0, this.rowsBuffered);
            // The last block is cut to the rows left in the bounds. With bounds 10 high and a
            // buffer 4 high, the third block spans rows 8 to 10, so two more rows fill it and the
            // final flush in process emits them.
            if (this.bufferBounds.getBottom() > this.bounds.getBottom()) {
                Rectangle2.fromLeftTopRightBottom(this.bufferBounds.getLeft(), this.bufferBounds.getTop(), this.bufferBounds.getRight(), this.bounds.getBottom()).CloneTo(this.bufferBounds);
            }

            this.rowsBuffered = 0;
        }
    }

    private void emitRegion(Rectangle2 bounds) {
        if (TypeHelper.is(this.buffer, EntityData.class)) {
            // The buffer is split into blocks. Each block's overlap with the region is forwarded
            // with that block's pixels, and blocks outside the region are skipped.
            Iterator<PixelBlock> it = ((PixelBlockCollection) this.buffer).getBlocks(true).iterator();
            try {
                while (it.hasNext()) {
                    PixelBlock block = it.next();
                    Rectangle2 actualBounds = Rectangle2.intersect(block.bounds, bounds);
                    if (!actualBounds.isEmpty()) {
                        this.outputTarget.process(actualBounds, block.getPixels(), actualBounds.getLocation(), new Point2(actualBounds.getRight(), actualBounds.getBottom()));
                    }
                }
            } finally {
                // Runs even when the output target throws, so the block iterator is still
                // released.
                if (TypeHelper.isOfType(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }

        } else if (TypeHelper.is(this.buffer, PixelArrayBuffer.class)) {
            // An array buffer is forwarded whole, with the region telling the target which pixels
            // are valid.
            this.outputTarget.process(bounds, (int[]) this.buffer.getArray(), bounds.getLocation(), new Point2(bounds.getRight(), bounds.getBottom()));
        }
    }

    private void diffuseError(int[] scanline, int[] nextScanline) {
        // x runs over cells 1 to width, which are the image pixels in padded coordinates.
        int width = this.getWidth() + 1;
        for (int x = 1; x < width; x++) {
            int top = scanline[x];
            int right = scanline[x + 1];

            int bottomLeft = nextScanline[x - 1];
            int bottom = nextScanline[x];
            int bottomRight = nextScanline[x + 1];

            // If any of the five pixels involved is the transparent color, this pixel is neither
            // quantized nor spreads error. Transparent pixels and their neighbors therefore keep
            // their values at this step.
            if (this.transparencyEnabled && (top == this.transparentIndex || right == this.transparentIndex
                    || bottomLeft == this.transparentIndex || bottom == this.transparentIndex
                    || bottomRight == this.transparentIndex)) {
                continue;
            }

            // The nearest palette color is found, then the transparent color is mapped to its
            // replacement.
            int nearestIndex = this.palette3[this.nearestPalette.getNearestColorIndex(top)];
            int replacement = mapTransparent(nearestIndex);

            int r1 = (replacement >> 16) & 0xFF;
            int g1 = (replacement >> 8) & 0xFF;
            int b1 = replacement & 0xFF;

            int r = (top >> 16) & 0xFF;
            int g = (top >> 8) & 0xFF;
            int b = top & 0xFF;

            // Each channel's error is split into sixteenths. With red 200 and palette red 255, red
            // is (200 - 255) / 16 = -3.4375.
            double red = (r - r1) / 16.0;
            double green = (g - g1) / 16.0;
            double blue = (b - b1) / 16.0;

            scanline[x] = replacement;

            int rightReplacement = right;
            rightReplacement = rightReplacement >> 16;
            rightReplacement = rightReplacement & 0xFF;
            // The sum is truncated toward zero before clamping. A right neighbor with red 100 gets
            // 100 + 7 * -3.4375 = 75.94, which becomes 75.
            int r7 = (int) (rightReplacement + 7 * red);
            rightReplacement = right;
            rightReplacement = rightReplacement >> 8;
            rightReplacement = rightReplacement & 0xFF;
            int g7 = (int) (rightReplacement + 7 * green);
            rightReplacement = right;
            rightReplacement = rightReplacement & 0xFF;
            int b7 = (int) (rightReplacement + 7 * blue);

            int bottomLeftReplacement = bottomLeft;
            bottomLeftReplacement = bottomLeftReplacement >> 16;
            bottomLeftReplacement = bottomLeftReplacement & 0xFF;
            int r3 = (int) (bottomLeftReplacement + 3 * red);
            bottomLeftReplacement = bottomLeft;
            bottomLeftReplacement = bottomLeftReplacement >> 8;
            bottomLeftReplacement = bottomLeftReplacement & 0xFF;
            int g3 = (int) (bottomLeftReplacement + 3 * green);
            bottomLeftReplacement = bottomLeft;
            bottomLeftReplacement = bottomLeftReplacement & 0xFF;
            int b3 = (int) (bottomLeftReplacement + 3 * blue);

            int bottomReplacement = bottom;
            bottomReplacement = bottomReplacement >> 16;
            bottomReplacement = bottomReplacement & 0xFF;
            int r5 = (int) (bottomReplacement + 5 * red);
            bottomReplacement = bottom;
            bottomReplacement = bottomReplacement >> 8;
            bottomReplacement = bottomReplacement & 0xFF;
            int g5 = (int) (bottomReplacement + 5 * green);
            bottomReplacement = bottom;
            bottomReplacement = bottomReplacement & 0xFF;
            int b5 = (int) (bottomReplacement + 5 * blue);

            int bottomRightReplacement = bottomRight;
            bottomRightReplacement = bottomRightReplacement >> 16;
            bottomRightReplacement = bottomRightReplacement & 0xFF;
            int r1bottomRight = (int) (bottomRightReplacement + 1 * red);
            bottomRightReplacement = bottomRight;
            bottomRightReplacement = bottomRightReplacement >> 8;
            bottomRightReplacement = bottomRightReplacement & 0xFF;
            int g1bottomRight = (int) (bottomRightReplacement + 1 * green);
            bottomRightReplacement = bottomRight;
            bottomRightReplacement = bottomRightReplacement & 0xFF;
            int b1bottomRight = (int) (bottomRightReplacement + 1 * blue);

            // Neighbors are rebuilt as opaque colors with alpha 0xFF, so their original alpha is
            // dropped. The right neighbor then goes through the same transparent mapping as the
            // quantized pixel.
            scanline[x + 1] = mapTransparent(0xFF000000
                    | (int) clampChannel(r7) << 16
                    | (int) clampChannel(g7) << 8
                    | (int) clampChannel(b7)
            );

            nextScanline[x - 1] = mapTransparent(0xFF000000
                    | (int) clampChannel(r3) << 16
                    | (int) clampChannel(g3) << 8
                    | (int) clampChannel(b3)
            );

            nextScanline[x] = mapTransparent(0xFF000000
                    | clampChannel(r5) << 16
                    | clampChannel(g5) << 8
                    | clampChannel(b5)
            );

            nextScanline[x + 1] = mapTransparent(0xFF000000
                    | clampChannel(r1bottomRight) << 16
                    | clampChannel(g1bottomRight) << 8
                    | clampChannel(b1bottomRight)
            );
        }
    }

    /**
     * Keeps a channel within 0 to 255, since added error can push it past either end.
     */
    private static int clampChannel(int value) {
        if (value > 255) {
            return 255;
        }

        return Math.max(value, 0);
    }
}
