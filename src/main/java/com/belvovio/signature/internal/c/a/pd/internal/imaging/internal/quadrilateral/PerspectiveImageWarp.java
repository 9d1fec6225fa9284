/*
 * Warps a bitmap of packed-int pixels onto an arbitrary destination quadrilateral by inverse
 * mapping. A caller creates the warp with source pixels and size, can replace the destination
 * quadrilateral or turn interpolation off, then calls transform with a destination buffer of
 * matching size. transform scans only the quadrilateral's bounding box clipped to the destination,
 * maps each destination pixel back into the source through a homography, and either copies the
 * nearest source pixel or blends four neighbours bilinearly. Pixels are read and written a byte at
 * a time through ByteCursor, which treats each int as four 8-bit channels with byte 0 in the
 * lowest bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quadrilateral;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.MatrixHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

/**
 * The <strong>PerspectiveImageWarp</strong> class implements distortion (such as rotation, scaling, skew, etc.) over a bitmap image. Given corners of a destination
 * quadrilateral (of arbitrary shape), the distortion is computed and applied to the source image. Bilinear interpolation is applied to get appropriate target pixel value.
 */
public class PerspectiveImageWarp {
    /**
     * Stored by reference, so later changes to the caller's array are seen by the next transform;
     * each element holds four channel bytes.
     */
    private final int[] pixels;
    private final Size2 size;
    /**
     * Quadrilaterals given to the constructor or setter are copied into this instance rather than
     * kept.
     */
    private final Quadrilateral destQuad = new Quadrilateral();
    private boolean interpolate;

    {
        this.size = new Size2();
        this.interpolate = true;
    }

    public PerspectiveImageWarp(int[] pixels, Size2 size) {
        // Requires exactly width times height ints, for example 12 for a 4 by 3 image.
        if (pixels == null || size.getWidth() * size.getHeight() != pixels.length) {
            throw new ArgumentException2("Source pixels must be not null and correspond to the given size.");
        }
        this.pixels = pixels;
        // Copies the size into the field created by the initializer, so later changes to the
        // caller's Size2 do not reach the warp.
        size.CloneTo(this.size);
    }

    public PerspectiveImageWarp(int[] pixels, Size2 size, Quadrilateral destQuad) {
        this(pixels, size.Clone());
        // Copied after the delegated constructor has checked the pixels.
        destQuad.copyTo(this.destQuad);
    }

    /**
     * Defines the source image corner (destination) mapping.
     */
    public final Quadrilateral getDestQuad() {
        // Returns the internal instance, so edits made through it apply to the next transform
        // directly and skip the empty check in setDestQuad.
        return destQuad;
    }

    /**
     * @throws ArgumentException2 The argument is either null or empty.
     */
    public final void setDestQuad(Quadrilateral quad) {
        if (quad == null || quad.isEmpty()) {
            throw new ArgumentException2("Destination quadrilateral must be not null or empty.");
        }
        quad.copyTo(this.destQuad);
    }

    /**
     * If true, the linear interpolation of color values is applied. Otherwise, value is picked up from map {x, y} directly.
     */
    public final boolean isInterpolate() {
        return interpolate;
    }

    public final void setInterpolate(boolean value) {
        interpolate = value;
    }

    public final void transform(int[] destPixels, Size2 destSize) {
        if (destPixels == null || destSize.getWidth() * destSize.getHeight() != destPixels.length) {
            throw new ArgumentException2("Destination pixels must be not null and correspond to the given size.");
        }
        // The destination size is cloned; the source pixels and size come from the fields.
        transformPixels(destPixels, destSize.Clone(), pixels, size);
    }

    private void transformPixels(int[] destPixels, Size2 dSize, int[] sourcePixels, Size2 sSize) {
        int sx, sy, xx, yy;
        double ux, uy, tx, ty, u1, u2, values[];
        ByteCursor sourceCursor;
        final int rgba_channels = 4;

        int sourceMaxX = sSize.getWidth();
        int sourceMaxY = sSize.getHeight();
        int destMaxX = dSize.getWidth();
        int destMaxY = dSize.getHeight();
        int srcStride = sSize.getWidth() * rgba_channels;
        int dstStride = dSize.getWidth() * rgba_channels;

        PointD2 tlf = new PointD2();
        PointD2 brf = new PointD2();

        PointD2[] tlfRef = new PointD2[] {
            tlf
        };
        PointD2[] brfRef = new PointD2[] {
            brf
        };
        // The one-element arrays act as out parameters for getBounds, which receives a copy of the
        // quadrilateral's corners.
        MatrixHelper.getBounds(ArrayUtils.copyOf(destQuad.toPoints()), tlfRef, brfRef);

        tlfRef[0].assign(tlf);
        brfRef[0].assign(brf);

        // When the bounding box lies wholly outside the destination nothing is drawn and
        // destPixels is left unchanged.
        if (brf.getX() < 0 || brf.getY() < 0 || tlf.getX() >= destMaxX || tlf.getY() >= destMaxY) {
            return;
        }

        // These four checks clamp the box to columns 0 through destMaxX - 1 and rows 0 through
        // destMaxY - 1.
        if (tlf.getX() < 0) {
            tlf.setX((double) 0);
        }

        if (tlf.getY() < 0) {
            tlf.setY((double) 0);
        }

        if (brf.getX() >= destMaxX) {
            brf.setX((double) (destMaxX - 1));
        }
        if (brf.getY() >= destMaxY) {
            brf.setY(((double) destMaxY - 1));
        }

        int topLeftDX = TypeHelper.toInt(MathUtils.round(tlf.getX()));
        int topLeftDY = TypeHelper.toInt(MathUtils.round(tlf.getY()));
        // Adding 1 makes the bottom-right bounds exclusive, so the loops below include the last
        // clipped column and row.
        int bottomRightDX = TypeHelper.toInt(MathUtils.round(brf.getX() + 1));
        int bottomRightDY = TypeHelper.toInt(MathUtils.round(brf.getY() + 1));
        // Bytes to skip from the end of one box row to the box start of the next row: with
        // destination width 100 and box columns 10 to 49, the row ends at byte 200 and 200 + 240 =
        // 440, column 10 of the next row.
        int offsetY = dstStride - (bottomRightDX - topLeftDX) * rgba_channels;

        Quadrilateral srcQuad = new Quadrilateral(new PointD2((double) 0, (double) 0), new PointD2(sourceMaxX, (double) 0), new PointD2(sourceMaxX, sourceMaxY), new PointD2((double) 0, sourceMaxY));
        // The loops apply this matrix to destination coordinates and test the results against the
        // source bounds, so it serves as the destination-to-source mapping.
        double[][] matrix = MatrixHelper.computeHomography(destQuad.toPoints(), srcQuad.toPoints());
        if (matrix == null) {
            throw new AssertionError("matrix must not be null!");
        }

        PixelBuffer destBuffer = new PixelBuffer(destPixels);
        PixelBuffer sourceBuffer = new PixelBuffer(sourcePixels);
        ByteCursor destCursor = destBuffer.cursor();
        sourceCursor = sourceBuffer.cursor();
        // Moves the destination cursor to the box's top-left pixel; after this it only moves
        // forward.
        destCursor.advance(topLeftDY * dstStride + topLeftDX * rgba_channels);

        if (!interpolate) {
            for (int y = topLeftDY; y < bottomRightDY; y++) {
                for (int x = topLeftDX; x < bottomRightDX; x++) {
                    // Homogeneous coordinate; dividing by it gives the perspective-correct source
                    // position.
                    u2 = matrix[2][0] * x + matrix[2][1] * y + matrix[2][2];
                    ux = (matrix[0][0] * x + matrix[0][1] * y + matrix[0][2]) / u2;
                    uy = (matrix[1][0] * x + matrix[1][1] * y + matrix[1][2]) / u2;
                    // Destination pixels that map outside the source keep their previous value.
                    if (!(ux >= 0 && uy >= 0 && ux < sourceMaxX && uy < sourceMaxY)) {
                        destCursor.advance(rgba_channels);
                        continue; // point is outside of the bounds
                    }

                    sx = TypeHelper.toInt(ux); //Truncate value to get integers.
                    sy = TypeHelper.toInt(uy);
                    // sourceCursor is never advanced and stays at byte 0, so seek here yields an
                    // absolute byte position in the source.
                    ByteCursor sourcePixel = sourceCursor.seek(sy * srcStride + sx * rgba_channels);
                    for (int i = 0; i < rgba_channels; i++) {
                        destCursor.writeByte(sourcePixel.readByte());
                        destCursor.advance(1); // Increment 1 byte.
                        sourcePixel.advance(1); // Increment 1 byte.
                    }
                }

                destCursor.advance(offsetY);
            }

            return;
        }

        // Holds the two horizontally blended row values for the current channel.
        values = new double[2];

        final int sourceLastX = sourceMaxX - 1;
        final int sourceLastY = sourceMaxY - 1;

        for (int y = topLeftDY; y < bottomRightDY; y++) {
            for (int x = topLeftDX; x < bottomRightDX; x++) {
                u2 = matrix[2][0] * x + matrix[2][1] * y + matrix[2][2];
                ux = (matrix[0][0] * x + matrix[0][1] * y + matrix[0][2]) / u2;
                uy = (matrix[1][0] * x + matrix[1][1] * y + matrix[1][2]) / u2;
                if (!(ux >= 0 && uy >= 0 && ux < sourceMaxX && uy < sourceMaxY)) {
                    destCursor.advance(rgba_channels);
                    continue;
                }

                // xx is the right neighbour column, kept at the last column on the image edge so
                // edge pixels blend with themselves; for ux = 2.25, sx = 2, xx = 3 and tx = 0.25.
                xx = sx = TypeHelper.toInt(ux);
                if (xx != sourceLastX) {
                    xx++;
                }

                tx = ux - sx;
                // u2 is reused here as the weight of column sx, because its role in the projective
                // divide is finished; with tx = 0.25 it is 0.75.
                u2 = 1 - tx;
                yy = sy = TypeHelper.toInt(uy);
                if (yy != sourceLastY) {
                    yy++;
                }

                ty = uy - sy;
                u1 = 1 - ty;

                // sourcePixel1/2 read row sy, sourcePixel3/4 read row yy; odd ones at column sx, even ones at column xx
                ByteCursor sourcePixel2 = sourceCursor.seek(sy * srcStride);
                // seek(0) copies the cursor at the row start so the two column cursors can advance
                // independently.
                ByteCursor sourcePixel1 = sourcePixel2.seek(0);
                sourcePixel1.advance(sx * rgba_channels);
                sourcePixel2.advance(xx * rgba_channels);
                ByteCursor sourcePixel4 = sourceCursor.seek(yy * srcStride);
                ByteCursor sourcePixel3 = sourcePixel4.seek(0);
                sourcePixel3.advance(sx * rgba_channels);
                sourcePixel4.advance(xx * rgba_channels);
                for (int i = 0; i < rgba_channels; i++) {
                    // Masking with 0xFF reads each channel as 0 to 255 rather than a signed byte.
                    values[0] = (tx * (sourcePixel2.readByte() & 0xFF) + u2 * (sourcePixel1.readByte() & 0xFF));
                    values[1] = (tx * (sourcePixel4.readByte() & 0xFF) + u2 * (sourcePixel3.readByte() & 0xFF));
                    // Blends the two rows by ty, weighting row sy by 1 - ty and row yy by ty, then
                    // clamps the result to a byte.
                    destCursor.writeByte(TypeHelper.clampToByte((ty * values[1] + u1 * values[0])));
                    destCursor.advance(1);
                    sourcePixel1.advance(1);
                    sourcePixel2.advance(1);
                    sourcePixel3.advance(1);
                    sourcePixel4.advance(1);
                }
            }

            // Skips the bytes outside the box to reach the next row's box start.
            destCursor.advance(offsetY);
        }
    }

    /**
     * A byte position over an int pixel array; seek returns a new cursor relative to this one
     * instead of moving it.
     */
    private interface ByteCursor {
        void advance(int byteCount);

        byte readByte();

        void writeByte(byte value);

        ByteCursor seek(int offset);
    }

    private final static class PixelBuffer {
        private final int[] pixels;
        private final int start;
        private final int end;
        private final int step;

        PixelBuffer(int[] pixels) {
            this.pixels = pixels;
            this.start = 0;
            this.end = pixels.length;
            this.step = 0;
        }

        /**
         * Each call returns a new cursor positioned at byte 0.
         */
        ByteCursor cursor() {
            return new PixelByteCursor(this.pixels);
        }
    }

    private final static class PixelByteCursor implements ByteCursor {
        private final int[] pixels;
        /**
         * The byte position is wordIndex * 4 + byteOffset, and moves by a non-negative amount keep
         * byteOffset in 0 to 3.
         */
        private int wordIndex = 0;
        private int byteOffset = 0;

        PixelByteCursor(int[] pixels) {
            this.pixels = pixels;
        }

        PixelByteCursor(int[] pixels, int wordIndex, int byteOffset) {
            this.pixels = pixels;
            this.wordIndex = wordIndex;
            this.byteOffset = byteOffset;
            // Folds whole words of the offset into wordIndex: wordIndex 2 with byteOffset 9
            // becomes wordIndex 4, byteOffset 1.
            this.wordIndex += this.byteOffset / 4;
            this.byteOffset = this.byteOffset % 4;
        }

        @Override
        public void advance(int byteCount) {
            // Uses the same folding as the constructor, so a four-byte advance moves exactly one
            // pixel.
            byteOffset += byteCount;
            wordIndex += byteOffset / 4;
            byteOffset = byteOffset % 4;
        }

        public PixelByteCursor shifted(int offset) {
            // Leaves this cursor unchanged; the new cursor shares the same array.
            return new PixelByteCursor(pixels, wordIndex, byteOffset + offset);
        }

        @Override
        public byte readByte() {
            int rgba = pixels[wordIndex];
            // Byte 0 is the lowest 8 bits; since copy and blend read and write in this order,
            // channel order is preserved.
            switch ((byteOffset)) {
            case 0:
                return (byte) rgba;
            case 1:
                return (byte) (rgba >>> 8);
            case 2:
                return (byte) (rgba >>> 16);
            default:
                return (byte) (rgba >>> 24);
            }
        }

        @Override
        public void writeByte(byte value) {
            int rgba = pixels[wordIndex];
            switch (byteOffset) {
            case 0:
                pixels[wordIndex] = (rgba & ~0xFF) | ((value & 0xFF));
                break;
            case 1:
                pixels[wordIndex] = (rgba & ~(0xFF << 8)) | ((value & 0xFF) << 8);
                break;
            case 2:
                pixels[wordIndex] = (rgba & ~(0xFF << 16)) | ((value & 0xFF) << 16);
                break;
            default:
                // Clears only the top 8 bits before inserting the value, keeping the other three
                // channels.
                pixels[wordIndex] = (rgba & 0x00FFFFFF) | ((value & 0xFF) << 24);
                break;
            }
        }

        @Override
        public ByteCursor seek(int offset) {
            return shifted(offset);
        }

    }

}
