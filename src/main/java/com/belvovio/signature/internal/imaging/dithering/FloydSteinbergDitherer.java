/*
 * Applies Floyd-Steinberg error diffusion to rows of ARGB pixels and passes the palette-mapped
 * rows on to the sink. processIntPixels copies incoming pixels into two padded row arrays. Once a
 * row and the row below it are both present, diffuseError quantizes the upper row and pushes its
 * error down and to the right, then emitRow hands that row on. Rows are gathered in the segment
 * buffer and sent by flushPending when it fills, or sent in pieces when the segment is narrower
 * than the region. rowCount, the row arrays and bufferedRegion persist across calls, so rows must
 * arrive top to bottom.
 */
package com.belvovio.signature.internal.imaging.dithering;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageSegment;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SegmentList;

public class FloydSteinbergDitherer extends Ditherer {

    private final IntPixelProcessor outputSink;

    /**
     * Segment buffer that gathers finished rows before they go to the sink; its extent is tracked
     * by bufferedRegion.
     */
    private final int[] outputBuffer;
    /**
     * Row being quantized, padded with one slot at each end, so image column x sits at index x +
     * 1.
     */
    private final int[] currentErrors;
    /**
     * Row below currentErrors, which receives diffused error before its own turn comes.
     */
    private final int[] nextErrors;
    private final int[] paletteColors;

    /**
     * Rows already copied into outputBuffer but not yet sent.
     */
    private int pendingRows;
    private Rectangle2 bufferedRegion = new Rectangle2();
    /**
     * Full image rows read so far; after the first one, new rows go to nextErrors.
     */
    private int rowCount;

    public FloydSteinbergDitherer(int width, int height, final Rectangle2 region, int bits, IndexedPalette palette, IntPixelProcessor sink, boolean transparencyEnabled, int initialTransparent, int replacementColor) {
        super(width, height, bits, region.copy(), sink, transparencyEnabled, initialTransparent, replacementColor, palette);
        this.outputSink = sink;

        this.currentErrors = new int[width + 2];
        this.nextErrors = new int[width + 2];

        // The segment is sized from the region, and an empty segment leaves nowhere to gather
        // output, so construction fails.
        final ImageSegment segment = SegmentList.create(region.copy());
        if (segment.getRegion().getHeight() >= 1 && segment.getRegion().getWidth() >= 1) {
            this.outputBuffer = segment.getBuffer();
            segment.getRegion().copyTo(this.bufferedRegion);
            this.paletteColors = new int[this.palette.getCount()];
            // Offsets and lengths given to ArrayCopy.copy are multiplied by four, here and in
            // every other call in this class.
            ArrayCopy.copy(this.palette.getIndices(), 0, this.paletteColors, 0, this.palette.getCount() << 2);
        } else {
            throw new ParseException2("Cannot allocate buffer. Fatal exception.");
        }
    }

    public IntPixelProcessor getOutputSink() {
        return this.outputSink;
    }

    /// <summary>
    /// Processes the source pixels.
    /// </summary>
    /// <param name="interest">The interest.</param>
    /// <param name="pixels">The pixels.</param>
    /// <param name="source">The source.</param>
    /// <param name="destination">The destination.</param>
    /**
     * Processes the source pixels.
     *
     * @param interest    The interest.
     * @param pixels      The pixels.
     * @param source      The source.
     * @param destination The destination.
     */
    @Override
    public void processIntPixels(final Rectangle2 interest, int[] pixels, final IntPoint source, final IntPoint destination) {
        int index = 0;
        int pixelWidth = interest.getWidth();
        int pixelCount = pixelWidth * interest.getHeight();
        int startY = interest.getTop();
        int startX = interest.getLeft();
        // Rows are counted only when a chunk ends at the image's right edge; chunks that stop
        // short only fill part of the row array.
        boolean endOfRow = interest.getRight() == this.getWidth();
        boolean eod = false;

        while (index < pixelCount || eod) {
            int pixelsLeft = MathUtil.min(this.getWidth(), pixelWidth);
            int[] buffer = this.nextErrors;
            if (this.rowCount == 0) {
                buffer = this.currentErrors;
            }

            // On the final pass there is no further input row, so the row below the last one is
            // filled with replacementIndex.
            if (eod) {
                for (int i = 0; i < buffer.length; i++) {
                    buffer[i] = this.replacementIndex;
                }
            } else {
                // The padding slots get replacementIndex so that edge pixels have neighbours to
                // diffuse into.
                buffer[0] = this.replacementIndex;
                buffer[this.getWidth() + 1] = this.replacementIndex;
                ArrayCopy.copy(pixels, index << 2, buffer, (startX + 1) << 2, pixelsLeft << 2);
            }

            index += pixelsLeft;

            if (endOfRow) {
                ++this.rowCount;
                if (this.rowCount >= 2) {
                    this.diffuseError(this.currentErrors, this.nextErrors);
                    // y is the upper row of the pair just completed. With width 10 and an interest
                    // starting at row 0, index is 20 after two rows, so y = 20 / 10 - 2 + 0 = 0.
                    // In a later call starting at row 2, one row gives y = 10 / 10 - 2 + 2 = 1.
                    int y = index / pixelWidth - 2 + startY;
                    this.emitRow(y);
                    // Stops once the region's last row or the image's last row has been emitted,
                    // and leaves any remaining input unread.
                    if (y == this.region.getBottom() - 1 || y == this.getHeight() - 1) {
                        break;
                    }

                    // The lower row becomes the upper one; nextErrors is then overwritten by the
                    // following input row.
                    System.arraycopy(this.nextErrors, 0, this.currentErrors, 0, currentErrors.length);
                    // When row height-2 has just been emitted, the final row is in currentErrors
                    // with nothing below it, so eod forces one more pass.
                    eod = y == this.getHeight() - 2;
                } else {
                    // A one-row image has no second row, so eod brings in the synthetic row at
                    // once.
                    eod = this.getHeight() == 1;
                }
            }
        }

        // Sends the buffered rows if the buffer reached its height during this call.
        this.flushPending();
    }

    private void emitRow(int y) {
        // Rows outside the region give an empty intersection and emit nothing.
        Rectangle2 current = new Rectangle2(0, y, this.getWidth(), 1);
        Rectangle2 rect = Rectangle2.intersect(this.region.copy(), current.copy()).copy();
        int available;
        int offset;
        int emitted;
        if (rect.getWidth() > 0 && rect.getHeight() > 0) {
            // When the segment spans the full region width, rows are stacked in outputBuffer;
            // flushing first makes room if the buffer is already full.
            if (this.bufferedRegion.getWidth() == this.region.getWidth()) {
                this.flushPending();
                offset = this.pendingRows * this.bufferedRegion.getWidth();
                // The + 1 skips the left padding slot of the row array.
                available = this.region.getLeft() + 1;
                emitted = this.bufferedRegion.getWidth();
                ArrayCopy.copy(currentErrors, available << 2, this.outputBuffer, offset << 2, emitted << 2);
                ++this.pendingRows;
            } else {
                // Otherwise the row is sent at once in pieces no wider than the segment; a region
                // 100 wide with a segment 40 wide gives pieces of 40, 40 and 20.
                int remaining = this.region.getLeft();
                available = this.region.getRight();
                emitted = this.bufferedRegion.getWidth();

                for (int count = MathUtil.min(available - remaining, emitted); count > 0; count = MathUtil.min(available - remaining, emitted)) {
                    ArrayCopy.copy(currentErrors, (remaining + 1) << 2, this.outputBuffer, 0, count << 2);
                    Rectangle2 roi = new Rectangle2(remaining, this.bufferedRegion.getTop(), count, 1);
                    this.outputSink.processIntPixels(roi.copy(), this.outputBuffer, roi.getLocation().copy(), new IntPoint(roi.getRight(), roi.getBottom()));
                    remaining += count;
                }

                // Rows sent in pieces are not counted in pendingRows; the segment only moves down
                // one row.
                this.bufferedRegion.offset(0, 1);
            }

        }
    }

    private void flushPending() {
        // Does nothing until pendingRows reaches the segment height.
        if (this.pendingRows >= this.bufferedRegion.getHeight()) {
            Rectangle2 current = new Rectangle2(this.region.getLeft(), this.bufferedRegion.getTop(), this.bufferedRegion.getWidth(), this.bufferedRegion.getHeight());
            this.outputSink.processIntPixels(current.copy(), this.outputBuffer, current.getLocation().copy(), new IntPoint(this.bufferedRegion.getRight(), this.bufferedRegion.getBottom()));
            // Moves the segment down past the rows just sent, then clips its bottom to the region
            // so the threshold for the last block is no larger than the rows left.
            this.bufferedRegion.offset(0, this.pendingRows);
            if (this.bufferedRegion.getBottom() > this.region.getBottom()) {
                Rectangle2.fromLTRB(this.bufferedRegion.getLeft(), this.bufferedRegion.getTop(), this.bufferedRegion.getRight(), this.region.getBottom()).copyTo(this.bufferedRegion);
            }

            this.pendingRows = 0;
        }
    }

    // Spreads the quantization error with the weights 7/16 (right), 3/16 (bottom left),
    // 5/16 (bottom) and 1/16 (bottom right).
    private void diffuseError(int[] currentrow, int[] nextrow) {
        // Each pass reads the pixel and its four neighbours, then writes back the quantized pixel
        // and the four adjusted neighbours, so later columns see error already added.
        for (int x = 1; x < this.getWidth() + 1; ++x) {
            int colorTopLeft = currentrow[x];
            int colorTopRight = currentrow[x + 1];
            int colorBottomLeft = nextrow[x - 1];
            int colorBottom = nextrow[x];
            int colorBottomRight = nextrow[x + 1];
            // With transparency on, a pixel whose own value or any neighbour equals
            // transparentIndex is left unquantized and spreads no error.
            if (!this.transparencyEnabled || colorTopLeft != this.transparentIndex && colorTopRight != this.transparentIndex && colorBottomLeft != this.transparentIndex && colorBottom != this.transparentIndex && colorBottomRight != this.transparentIndex) {
                // The target is the palette entry at the index from paletteLookup, mapped through
                // resolveTransparent.
                int targetColor = this.resolveTransparent(this.paletteColors[this.paletteLookup.indexOfValue(colorTopLeft)]);
                int targetR = targetColor >> 16 & 255;
                int targetG = targetColor >> 8 & 255;
                int targetB = targetColor & 255;
                int originR = colorTopLeft >> 16 & 255;
                int originG = colorTopLeft >> 8 & 255;
                int originB = colorTopLeft & 255;
                // Each error is the per-channel difference already divided by 16; a red of 200
                // mapped to 255 gives -55 / 16 = -3.4375, so the right neighbour's red moves by 7
                // × -3.4375 = -24.0625 before rounding and clamping.
                double errorR = (double) (originR - targetR) / 16.0D;
                double errorG = (double) (originG - targetG) / 16.0D;
                double errorB = (double) (originB - targetB) / 16.0D;
                // The quantized color replaces the pixel in place, and this is the value emitRow
                // later copies out.
                currentrow[x] = targetColor;
                // ORing with -16777216 sets the top byte to 0xFF, so every adjusted neighbour is
                // written fully opaque.
                currentrow[x + 1] = this.resolveTransparent(-16777216 |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorTopRight >> 16 & 255) + 7.0D * errorR, 14)) << 16) |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorTopRight >> 8 & 255) + 7.0D * errorG, 14)) << 8) |
                        this.clampChannel(TypeHelper.roundTo((double) (colorTopRight & 255) + 7.0D * errorB, 14)));
                nextrow[x - 1] = this.resolveTransparent(-16777216 |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottomLeft >> 16 & 255) + 3.0D * errorR, 14)) << 16) |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottomLeft >> 8 & 255) + 3.0D * errorG, 14)) << 8) |
                        this.clampChannel(TypeHelper.roundTo((double) (colorBottomLeft & 255) + 3.0D * errorB, 14)));
                nextrow[x] = this.resolveTransparent(-16777216 |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottom >> 16 & 255) + 5.0D * errorR, 14)) << 16) |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottom >> 8 & 255) + 5.0D * errorG, 14)) << 8) |
                        this.clampChannel(TypeHelper.roundTo((double) (colorBottom & 255) + 5.0D * errorB, 14)));
                nextrow[x + 1] = this.resolveTransparent(-16777216 |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottomRight >> 16 & 255) + errorR, 14)) << 16) |
                        (this.clampChannel(TypeHelper.roundTo((double) (colorBottomRight >> 8 & 255) + errorG, 14)) << 8) |
                        this.clampChannel(TypeHelper.roundTo((double) (colorBottomRight & 255) + errorB, 14)));
            }
        }

    }

    /**
     * Keeps a channel within 0..255, so -12 becomes 0 and 300 becomes 255.
     */
    private int clampChannel(int value) {
        return MathUtil.max(0, MathUtil.min(255, value));
    }
}
