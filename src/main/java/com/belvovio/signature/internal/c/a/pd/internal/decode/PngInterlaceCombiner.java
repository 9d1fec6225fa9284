/*
 * Rebuilds pixels from interlaced PNG data, where the input buffer holds seven Adam7 passes back
 * to back, each a run of filtered scanlines. writeRow walks the passes in order and cuts each one
 * out of the buffer. It undoes the scanline prediction with PredictorDecoder and unpacks non-8-bit
 * samples through BitUnpackerFactory. It then scatters each pixel to its place in a full-size
 * buffer, keeping only pixels inside destRect. The filled buffer goes to the wrapped target sink
 * in one writeRow call, and the static helpers give the per-pass shifts and offsets that map pass
 * coordinates back to image positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.sink.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.png5.PredictorDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class PngInterlaceCombiner implements ByteSink2 {

    private final ByteSink2 target;
    private final PngImageInfo header;

    public PngInterlaceCombiner(ByteSink2 target, PngImageInfo header) {
        this.target = target;
        this.header = header;
    }

    // Adam7 pass geometry: shifts and offsets per pass number
    public static int getRowShift(int offset) {
        // Passes 0..6 give 3,3,2,2,1,1,0, i.e. steps of 8,8,4,4,2,2,1 along the dimension that
        // getRowOffset starts.
        return offset > 1 ? 7 - offset >> 1 : 3;
    }

    public static int getPassLength(int height, int passNumber) {
        // Counts positions offset, offset+step, ... below height, rounding up; e.g. height 10 in
        // pass 1 (shift 3, offset 4) gives (10+7-4)>>3 = 1, only position 4.
        return height + ((1 << getRowShift(passNumber)) - 1 - getRowOffset(passNumber)) >> getRowShift(passNumber);
    }

    public static int getColShift(int passNumber) {
        // Passes 0..6 give 3,3,3,2,2,1,1, i.e. steps of 8,8,8,4,4,2,2.
        return passNumber > 2 ? 8 - passNumber >> 1 : 3;
    }

    public static int getPassWidth(int width, int passNumber) {
        return width + ((1 << getColShift(passNumber)) - 1 - getColOffset(passNumber)) >> getColShift(passNumber);
    }

    public static int getRowOffset(int offset) {
        // Yields 0,4,0,2,0,1,0 for passes 0..6: odd passes start at 4, 2 or 1, and even ones start
        // at 0.
        return (1 & offset) << 3 - (offset + 1 >> 1) & 7;
    }

    public static int getColOffset(int offset) {
        // Yields 0,0,4,0,2,0,1 for passes 0..6.
        return (1 & ~offset) << 3 - (offset >> 1) & 7;
    }

    private int mapRow(int rowLength, int i) {
        // Maps a pass index back to its image position; e.g. index 1 in pass 1 becomes (1<<3)+4 =
        // 12.
        return (rowLength << getRowShift(i)) + getRowOffset(i);
    }

    private int mapColumn(int m, int i) {
        return (m << getColShift(i)) + getColOffset(i);
    }

    @Override
    public void writeRow(Rectangle2 destRect, byte[] buffer, Point2 destOffset, Point2 sourceOffset) {
        // This is a full-image buffer with one byte per channel, and pixels outside destRect are
        // never written into it.
        byte[] dest = BufferAllocator.allocate(
                this.header.getChannelCount() * TypeConverter.convertRadixLong(Long.valueOf(this.header.getChunkOffset()), 10) * TypeConverter.convertRadixLong(Long.valueOf(this.header.getHeight()), 10));
        int sourceIndex = 0;
        // Passes must run in order 0..6 because sourceIndex only moves forward through the
        // concatenated pass data.
        for (byte i = 0; (i & 255) < 7; i++) {
            int canvasWidth = getPassWidth((int) (this.header.getHeight() & 4294967295L), i & 255);
            int canvasHeight = getPassLength((int) (this.header.getChunkOffset() & 4294967295L), i & 255);

            // A pass with no rows or no columns is skipped and consumes no input bytes.
            if ((canvasWidth != 0) && (canvasHeight != 0)) {
                // Each of the canvasWidth scanlines carries one filter-type byte ahead of
                // getScanlineBytes(canvasHeight) data bytes.
                byte[] subImage = BufferAllocator.allocate((long) (canvasWidth * (this.header.getScanlineBytes(canvasHeight) + 1)));
                System.arraycopy(buffer, sourceIndex, subImage, 0, subImage.length);
                sourceIndex += subImage.length;

                PredictorDecoder predictDecoder = new PredictorDecoder(this.header.getScanlineBytes(canvasHeight),
                        this.header.getBitDepth() & 255,
                        this.header.getChannelCount());
                subImage = predictDecoder.decode(subImage);
                // Any depth other than 8 goes through an unpacker chosen by depth, and colour type
                // 3 marks the data as indexed.
                if ((this.header.getBitDepth() & 255) != 8) {
                    subImage = BitUnpackerFactory.create(this.header.getBitDepth() & 255, canvasHeight, canvasWidth, this.header.getColorType() == 3).decode(subImage);
                }

                int idxN = 0;
                int pixLength = this.header.getChannelCount();

                // subImage uses x as the scanline index, so idxN advances one scanline
                // (canvasHeight pixels) per x while y walks within it.
                for (int x = 0; x < canvasWidth; x++) {
                    int colN = mapColumn(x, i & 255);
                    for (int y = 0; y < canvasHeight; y++) {
                        int rowN = mapRow(y, i & 255);

                        // Offsets are measured from destRect's left and top, and the row stride is
                        // destRect's width, not the image width.
                        if (destRect.contains(rowN, colN)) {
                            int xOff = rowN - destRect.getLeft();
                            int yOff = colN - destRect.getTop();

                            System.arraycopy(subImage, idxN + (y * pixLength), dest, ((destRect.getWidth() * yOff) + xOff) * pixLength, pixLength);
                        }
                    }
                    idxN += (canvasHeight * pixLength);
                }
            }
        }
        // The target gets the whole dest buffer in a single call after all seven passes are
        // placed.
        this.target.writeRow(destRect.copy(), dest, destOffset.copy(), sourceOffset.copy());
    }

    @Override
    public void writeRegion(Rectangle2 interest, byte[] buffer, Point2 destOffset, Point2 sourceOffset, DecodeOptions options) {
        throw new NotSupportedException3();
    }
}
