/*
 * Splits a whole non-interlaced pixel buffer into the seven Adam7 passes and writes each pass as
 * its own small image. Each pass goes through a PredictorEncoder that feeds the shared
 * ZlibChunkWriter. For each pass, writeRow gathers the pass's pixels row by row into a compact
 * subimage, sized with the static geometry helpers. When bit depth is under 8, the subimage goes
 * through a SampleBitPacker first. Passes are written in order 0..6 into the same writer, so their
 * data follows one another in the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.sink.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.png5.PredictorEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class PngPassDecoder implements ByteSink2 {

    private final ZlibChunkWriter combiner;
    private final PngImageInfo header;

    public PngPassDecoder(ZlibChunkWriter combiner, PngImageInfo header) {
        this.combiner = combiner;
        this.header = header;
    }

    @Override
    public void writeRow(Rectangle2 destRect, byte[] buffer, Point2 destOffset, Point2 sourceOffset) {
        // buffer must hold the full image: getChunkOffset() pixels per row for getHeight() rows,
        // with one byte per channel.
        for (int i = 0; i < 7; i++) {
            // canvasHeight counts the pass's pixels per row and canvasWidth counts its rows; e.g.
            // pass 1 of a 10x10 image takes x = 4 and y = 0 and 8, so canvasHeight = 1 and
            // canvasWidth = 2.
            int canvasHeight = getPassHeight((int) (this.header.getChunkOffset() & 4294967295L), i);
            int canvasWidth = getPassWidth((int) (this.header.getHeight() & 4294967295L), i);
            int rowN = getPassRowStep(i);
            int colN = getPassColumnStep(i);

            // The loops below gather exactly canvasWidth*canvasHeight pixels, so idx ends at this
            // array's length.
            byte[] subImage = new byte[canvasWidth * this.header.getChannelCount() * canvasHeight];

            int idx = 0;
            for (int y = getPassStartRow(i); y < (this.header.getHeight() & 4294967295L); y += rowN) {
                for (int x = getPassStartColumn(i); x < (this.header.getChunkOffset() & 4294967295L); x += colN) {
                    System.arraycopy(buffer, (y * (int) (this.header.getChunkOffset() & 4294967295L) + x) * this.header.getChannelCount(),
                            subImage, idx, this.header.getChannelCount());
                    idx += this.header.getChannelCount();
                }
            }

            // Each pass gets a fresh encoder whose scanlines hold canvasHeight pixels and which
            // expects canvasWidth of them.
            PredictorEncoder preDecoder = new PredictorEncoder(this.combiner, this.header.getScanlineBytes(canvasHeight),
                    canvasWidth, this.header.getBytesPerPixel(),
                    this.header.getPhysicalUnit());

            if ((this.header.getBitDepth() & 255) < 8) {
                new SampleBitPacker(this.header, preDecoder).writeRow(new Rectangle2(new Point2(), new Size2(canvasHeight, canvasWidth)),
                        subImage, new Point2(), new Point2(canvasHeight, canvasWidth));
            } else {
                preDecoder.writeRow(new Rectangle2(new Point2(), new Size2(canvasHeight, canvasWidth)),
                        subImage, new Point2(), new Point2(canvasHeight, canvasWidth));
            }
        }
    }

    @Override
    public void writeRegion(Rectangle2 interest, byte[] buffer, Point2 destOffset, Point2 sourceOffset, DecodeOptions options) {
        throw new NotSupportedException3();
    }

    // Adam7 pass geometry: steps, shifts and start offsets per pass number
    private static int getPassColumnStep(int passNumber) {
        // Passes 0..6 give 8,8,4,4,2,2,1.
        return 1 << (7 - passNumber >> 1);
    }

    private static int getPassRowShift(int passNumber) {
        return passNumber > 1 ? 7 - passNumber >> 1 : 3;
    }

    private static int getPassHeight(int height, int passNumber) {
        // Rounds up the count of columns from getPassStartColumn in steps of 1<<getPassRowShift,
        // which matches what the x loop visits.
        return height + ((1 << getPassRowShift(passNumber)) - 1 - getPassStartColumn(passNumber)) >> getPassRowShift(passNumber);
    }

    private static int getPassRowStep(int offset) {
        // Passes 0..6 give 8,8,8,4,4,2,2.
        return offset > 2 ? 8 >> (offset - 1 >> 1) : 8;
    }

    private static int getPassColShift(int passNumber) {
        return passNumber > 2 ? 8 - passNumber >> 1 : 3;
    }

    private static int getPassWidth(int width, int passNumber) {
        // Does the same for rows, from getPassStartRow in steps of 1<<getPassColShift, which
        // matches the y loop.
        return width + ((1 << getPassColShift(passNumber)) - 1 - getPassStartRow(passNumber)) >> getPassColShift(passNumber);
    }

    private static int getPassStartColumn(int i) {
        // Gives 0,4,0,2,0,1,0 for passes 0..6.
        return (1 & i) << 3 - (i + 1 >> 1) & 7;
    }

    private static int getPassStartRow(int i) {
        // Gives 0,0,4,0,2,0,1 for passes 0..6.
        return (1 & ~i) << 3 - (i >> 1) & 7;
    }
}
