/*
 * Warps a source image of packed 32-bit pixels onto a quadrilateral inside a destination pixel
 * array, using a projective mapping. The constructor stores the source array and its size, and the
 * target quadrilateral comes from the constructor or from setQuad. transformPixels checks the
 * destination and calls mapPixels. For each destination pixel in the quad's bounding box, clipped
 * to the destination, mapPixels applies a 3x3 matrix with a homogeneous divide to find a source
 * position. It then copies the nearest source pixel, or blends four neighbours when bilinear is
 * on. All pixel access goes a byte at a time through cursors that read each int low byte first.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry2;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.points.PointD;
import com.belvovio.signature.internal.common.graphics.imaging.internal.points.TransformHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ImageTransformer
{
    /**
     * Row-major source image with one int per pixel, and sourceSize width pixels per row, as the
     * byte offsets in mapPixels assume.
     */
    private final int[] pixels;

    private final Size sourceSize = new Size();

    /**
     * Destination quadrilateral in destination pixel coordinates, paired corner by corner with the
     * source rectangle (0,0), (w,0), (w,h), (0,h) when the mapping matrix is built.
     */
    private final Quadrilateral quad = new Quadrilateral();

    /**
     * False gives a nearest-pixel copy and true, the default, gives four-neighbour bilinear
     * blending.
     */
    private boolean bilinear = true;

    public ImageTransformer(int[] pixels, Size sourceSize)
    {
        // A null sourceSize throws NullPointerException here instead of AdjustmentException.
        if (pixels == null || sourceSize.getWidth() * sourceSize.getHeight() != pixels.length)
            throw new AdjustmentException("Source pixels must be not null and correspond to the given size.");
        this.pixels = pixels;
        sourceSize.CloneTo(this.sourceSize);
    }

    public ImageTransformer(int[] pixels, Size sourceSize, Quadrilateral quad)
    {
        // The pixel and size checks run in the two-argument constructor first; unlike setQuad,
        // this path makes no emptiness check on the quad.
        this(pixels, sourceSize.Clone());
        quad.copyTo(this.quad);
    }

    public final Quadrilateral getQuad()
    {
        // Returns the field itself, so edits made through it change the next transform.
        return this.quad;
    }

    public final void setQuad(Quadrilateral value)
    {
        if (value == null || value.isEmpty())
            throw new AdjustmentException("Destination quadrilateral must be not null or empty.");
        value.copyTo(this.quad);
    }

    public final boolean getBilinear()
    {
        return this.bilinear;
    }

    public final void setBilinear(boolean bilinear)
    {
        this.bilinear = bilinear;
    }

    public final void transformPixels(int[] pixels, Size size)
    {
        // Same length rule as for the source; the destination size may differ from the source
        // size.
        if (pixels == null || size.getWidth() * size.getHeight() != pixels.length)
            throw new AdjustmentException("Destination pixels must be not null and correspond to the given size.");

        // Only destination pixels whose mapped source position falls inside the source image are
        // written; all others keep their previous contents.
        this.mapPixels(pixels, size.Clone(), this.pixels, this.sourceSize);
    }

    private void mapPixels(int[] destPixels, Size destSize, int[] srcPixels, Size srcSize)
    {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int dstWidth = destSize.getWidth();
        final int dstHeight = destSize.getHeight();
        // Strides are counted in bytes, four per int pixel, because the cursors move byte by byte.
        final int pixelChunkSize = 4;
        final int srcStep = srcSize.getWidth() * pixelChunkSize;
        final int dstStep = destSize.getWidth() * pixelChunkSize;

        PointD p1 = new PointD();
        PointD p2 = new PointD();
        PointD[] p1Ref = {p1};
        PointD[] p2Ref = {p2};

        // bounding box of the destination quadrilateral
        TransformHelper.getBounds(BaseArray.wrapArray(this.quad.getCorners()), p1Ref, p2Ref);

        // p1 holds the minimum corner and p2 the maximum corner of the bounds, as the checks below
        // treat them.
        p1Ref[0].copyTo(p1);
        p2Ref[0].copyTo(p2);

        // are we outside bounds right now
        if (p2.getX() < 0 || p2.getY() < 0 || p1.getX() >= dstWidth || p1.getY() >= dstHeight)
        {
            // The quad lies wholly outside the destination, so nothing is drawn.
            return;
        }

        // limit ranges to the dest array bounds.
        if (p1.getX() < 0)
            p1.setX(0);
        if (p1.getY() < 0)
            p1.setY(0);
        // Clamping the maximum to width-1 keeps x1 at most width, so the inner loop never runs
        // past a row.
        if (p2.getX() >= dstWidth)
            p2.setX(dstWidth - 1);
        if (p2.getY() >= dstHeight)
            p2.setY(dstHeight - 1);

        int x0, y0, x1, y1;

        // x0 and y0 are inclusive starts and x1 and y1 are exclusive ends; for example, bounds
        // 2.3..7.6 on x give x0 = 2 and x1 = 8, which is columns 2 to 7.
        x0 = TypeHelper.toInt(MathUtils.floor(p1.getX()));
        y0 = TypeHelper.toInt(MathUtils.floor(p1.getY()));
        x1 = TypeHelper.toInt(MathUtils.floor(p2.getX() + 1));
        y1 = TypeHelper.toInt(MathUtils.floor(p2.getY() + 1));

        // Calculate the size to skip at the end of a row to jump to the next one
        final int dstStride = dstStep - (x1 - x0) * pixelChunkSize;

        // The corner order matches the quad's, so the matrix takes a destination (x,y) to a source
        // position.
        Quadrilateral srcBounds = new Quadrilateral(new PointD(0, 0), new PointD(srcWidth, 0), new PointD(srcWidth, srcHeight), new PointD(0, srcHeight));

        double[][] matrix = TransformHelper.getMappingMatrix(this.quad.getCorners(), srcBounds.getCorners());
        if (matrix == null) throw new AssertionError("matrix must not be null!");

        PixelBuffer dstBuf = new PixelBuffer(destPixels);
        PixelBuffer srcBuf = new PixelBuffer(srcPixels);
        PixelByteCursor dstCursor = dstBuf.newCursor();
        PixelByteCursor srcCursor = srcBuf.newCursor();
        // Puts the destination cursor on byte (y0*width + x0)*4; the source cursor stays at byte 0
        // and is offset for each pixel.
        dstCursor.advance(y0 * dstStep + x0 * pixelChunkSize);

        // Fill the covered part of the destination from the source;
        // each row is dstStep bytes from the next.
        if (!this.bilinear)
        {
            // Each pixel in a row moves the cursor 4 bytes, so dstStride carries it to column x0
            // of the next row. With width 10, x0 = 2 and x1 = 8, the cursor goes from byte 8 to
            // 32, then adds 16 to reach byte 48 = 40 + 8.
            for (int y = y0; y < y1; y++, dstCursor.advance(dstStride))
            {
                for (int x = x0; x < x1; x++)
                {
                    // w is the homogeneous coordinate, and dividing by it gives the perspective
                    // projection.
                    double w = matrix[2][0] * x + matrix[2][1] * y + matrix[2][2];

                    double srcX = (matrix[0][0] * x + matrix[0][1] * y + matrix[0][2]) / w;
                    double srcY = (matrix[1][0] * x + matrix[1][1] * y + matrix[1][2]) / w;

                    // Unmapped pixels still advance the cursor by a whole pixel, so later columns
                    // stay aligned.
                    if (!(srcX >= 0 && srcY >= 0 && srcX < srcWidth && srcY < srcHeight))
                    {
                        dstCursor.advance(pixelChunkSize);
                        continue;
                    }

                    // get pixel components (guaranteed to be 32bit -- pre-formatted)
                    PixelByteCursor srcC = srcCursor.offset(TypeHelper.toInt(srcY) * srcStep + TypeHelper.toInt(srcX) * pixelChunkSize);
                    // Copies all four bytes of the source pixel at the integer position (srcY,
                    // srcX), which is non-negative here.
                    for (int i = 0; i < pixelChunkSize; i++)
                    {
                        dstCursor.writeByte(srcC.readByte());
                        dstCursor.advance(1);
                        srcC.advance(1);
                    }
                }
            }
        }
        else
        {
            // These are the last valid source column and row, used to clamp the right and bottom
            // neighbours.
            int maxSourceX = srcWidth - 1;
            int maxSourceY = srcHeight - 1;

            for (int y = y0; y < y1; y++, dstCursor.advance(dstStride))
            {
                for (int x = x0; x < x1; x++)
                {
                    double w = matrix[2][0] * x + matrix[2][1] * y + matrix[2][2];

                    double srcX = (matrix[0][0] * x + matrix[0][1] * y + matrix[0][2]) / w;
                    double srcY = (matrix[1][0] * x + matrix[1][1] * y + matrix[1][2]) / w;

                    if (!(srcX >= 0 && srcY >= 0 && srcX < srcWidth && srcY < srcHeight))
                    {
                        dstCursor.advance(pixelChunkSize);
                        continue;
                    }

                    int leftX, topY, rightX, bottomY;

                    // get pixel components (guaranteed to be 32bit -- pre-formatted)
                    leftX = TypeHelper.toInt(srcX);
                    // On the last column, the right neighbour repeats the left one, so reads stay
                    // in the row. For srcX = 3.25 and leftX = 3, tx is 0.25, weighting left by
                    // 0.75 and right by 0.25.
                    rightX = (leftX == maxSourceX) ? leftX : (leftX + 1);

                    double tx = srcX - leftX;
                    double tx2 = (1.0 - tx);

                    topY = TypeHelper.toInt(srcY);
                    // Same clamping for the bottom row as for the right column.
                    bottomY = (topY == maxSourceY) ? topY : (topY + 1);

                    double ty = srcY - topY;
                    double ty2 = (1.0 - ty);

                    // to do bilinear, we need the four nearest points.
                    // (0,0)  (1,0)
                    // (0,1)  (1,1)

                    PixelByteCursor top = srcCursor.offset(topY * srcStep);
                    // topOne gets its own cursor; topTwo reuses top, which is not read again
                    // afterwards.
                    PixelByteCursor topOne = top.offset(0);
                    topOne.advance(leftX * pixelChunkSize);
                    PixelByteCursor topTwo = top;
                    topTwo.advance(rightX * pixelChunkSize);
                    PixelByteCursor bottom = srcCursor.offset(bottomY * srcStep);
                    PixelByteCursor bottomOne = bottom.offset(0);
                    bottomOne.advance(leftX * pixelChunkSize);
                    PixelByteCursor bottomTwo = bottom;
                    bottomTwo.advance(rightX * pixelChunkSize);

                    // we can now get the four values
                    for (int i = 0; i < pixelChunkSize; i++)
                    {
                        // Each byte channel is blended separately, first across x in the top and
                        // bottom rows and then across y; & 0xFF reads bytes as 0..255. For top
                        // bytes 100 and 200, bottom bytes 0, tx 0.25 and ty 0.5, the result is
                        // 0.5*(75+50) = 62.5.
                        double ans1 = ty2 * (tx2 * (topOne.readByte() & 0xFF) + tx * (topTwo.readByte() & 0xFF));
                        double ans2 = ty * (tx2 * (bottomOne.readByte() & 0xFF) + tx * (bottomTwo.readByte() & 0xFF));
                        double fans = ans1 + ans2;
                        byte ians = TypeHelper.toByte(fans);
                        dstCursor.writeByte(ians);
                        dstCursor.advance(1);
                        // All four source cursors step together so they stay on the same channel.
                        topOne.advance(1);
                        topTwo.advance(1);
                        bottomOne.advance(1);
                        bottomTwo.advance(1);
                    }
                }
            }
        }
    }

    /**
     * Byte-level cursor over pixel storage; offset returns a new cursor and leaves this one in
     * place.
     */
    private interface PixelByteCursor
    {
        void advance(int amount);

        byte readByte();

        void writeByte(byte b);

        PixelByteCursor offset(int i);
    }

    /**
     * Position is byte wordIndex*4 + byteOffset of an int array, with byteOffset kept in 0..3.
     */
    private static final class IntArrayByteCursor implements PixelByteCursor
    {
        private final int[] pixels;
        private int wordIndex = 0;
        private int byteOffset = 0;

        IntArrayByteCursor(final int[] pixels)
        {
            this.pixels = pixels;
        }

        IntArrayByteCursor(final int[] pixels, final int wordIndex, final int byteOffset)
        {
            this.pixels = pixels;
            this.wordIndex = wordIndex;
            this.byteOffset = byteOffset;
            // Carries whole words out of the byte count; for example, word 2 with byte 9 becomes
            // word 4, byte 1.
            this.wordIndex += (byteOffset / 4);
            this.byteOffset %= 4;
        }

        @Override
        public void advance(final int amount)
        {
            // Moving forward carries each full 4 bytes into wordIndex.
            byteOffset += amount;
            wordIndex += byteOffset / 4;
            byteOffset %= 4;
        }

        public IntArrayByteCursor withOffset(int offset)
        {
            return new IntArrayByteCursor(pixels, wordIndex, byteOffset + offset);
        }

        @Override
        public byte readByte()
        {
            // Byte 0 is the least significant 8 bits of the int and byte 3 the most significant.
            final int word = this.pixels[wordIndex];
            switch (byteOffset)
            {
                case 0:
                    return (byte) word;
                case 1:
                    return (byte) (word >>> 8);
                case 2:
                    return (byte) (word >>> 16);
                default:
                    return (byte) (word >>> 24);
            }
        }

        @Override
        public void writeByte(final byte b)
        {
            final int word = pixels[wordIndex];

            switch (byteOffset)
            {
                case 0:
                    // Each case clears only its own 8 bits and ORs in the new byte; & 0xff stops a
                    // negative byte from sign-extending into the other three bytes.
                    pixels[wordIndex] = ((word & ~0xff) | (b & 0xff));
                    break;
                case 1:
                    pixels[wordIndex] = ((word & ~(0xff << 8)) | ((b & 0xff) << 8));
                    break;
                case 2:
                    pixels[wordIndex] = ((word & ~(0xff << 16)) | ((b & 0xff) << 16));
                    break;
                default:
                    // 0x00ffffff is the mask that clears the top byte.
                    pixels[wordIndex] = ((word & 0x00ffffff) | ((b & 0xff) << 24));
                    break;
            }
        }

        @Override
        public PixelByteCursor offset(final int i)
        {
            return withOffset(i);
        }
    }

    /**
     * Wraps a pixel array and hands out cursors that start at its first byte.
     */
    private static final class PixelBuffer
    {

        private final int[] pixels;
        private final int start;
        private final int end;
        private final int offset;

        PixelBuffer(int[] pixels)
        {
            this.pixels = pixels;
            this.start = 0;
            this.end = pixels.length;
            this.offset = 0;
        }

        PixelByteCursor newCursor()
        {
            return new IntArrayByteCursor(pixels);
        }
    }
}
