/*
 * Warps a source pixel array into a target array through a perspective mapping set by a
 * Quadrilateral of target-space corners. copyPixels validates the target and hands both arrays to
 * transformPixels. transformPixels clips the corners' bounding box to the target and builds a 3×3
 * matrix from target coordinates back to source coordinates. Each covered target pixel then takes
 * either the nearest source pixel or a bilinear blend, read and written byte by byte through
 * ByteCursor, whose PixelCursor treats every int as four bytes, lowest first. Target pixels that
 * map outside the source keep their value.
 */
package com.belvovio.signature.internal.c.a.a.g.raster3;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.geometry.PointD2;
import com.belvovio.signature.internal.geometry.PointMatrices;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ImageTransformer {
    /**
     * Held by reference, not copied, so changes the caller makes to the array afterwards are seen
     * by copyPixels.
     */
    private final int[] pixels;

    private final Size2 sourceSize = new Size2();

    /**
     * Corners in target coordinates onto which the source rectangle's corners (0,0), (w,0), (w,h),
     * (0,h) are mapped.
     */
    private final Quadrilateral transform = new Quadrilateral();

    /**
     * True selects bilinear blending, false nearest-pixel sampling; starts true.
     */
    private boolean interpolate = true;


    /**
     * Rejects a null array or one whose length differs from width × height; a 3 × 2 size, for
     * example, needs exactly 6 ints.
     */
    public ImageTransformer(int[] sourcePixels, Size2 sourceSize) {
        if ((sourcePixels == null) || (sourceSize.getWidth() * sourceSize.getHeight() != sourcePixels.length)) {
            throw new CodecException("Source pixels must be not null and correspond to the given size.");
        }

        pixels = sourcePixels;
        sourceSize.copyTo(this.sourceSize);
    }

    /**
     * Delegates validation and the size copy to the first constructor, then calls copyFrom between
     * the given quadrilateral and this instance's own.
     */
    public ImageTransformer(int[] sourcePixels, Size2 sourceSize, Quadrilateral transform) {
        this(sourcePixels, sourceSize.copy());
        transform.copyFrom(this.transform);
    }

    /**
     * Applies the constructor's size check to the target; the warp writes into targetPixels in
     * place.
     */
    public final void copyPixels(int[] targetPixels, Size2 targetSize) {
        if ((targetPixels == null) || (targetSize.getWidth() * targetSize.getHeight() != targetPixels.length)) {
            throw new CodecException(
                    "Destination pixels must be not null and correspond to the given size.");
        }

        transformPixels(targetPixels, targetSize.copy(), pixels, sourceSize);
    }


    /**
     * Bytes are addressed as pixel index × 4 + byte, so the strides below count bytes, not pixels.
     */
    private void transformPixels(int[] targetPixels, Size2 targetSize, int[] sourcePixels, Size2 sourceSize) {
        int sourceWidth = sourceSize.getWidth();
        int sourceHeight = sourceSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        final int BPP = 4;

        int sourceStride = sourceSize.getWidth() * BPP;
        int targetStride = targetSize.getWidth() * BPP;

        // Compute the bounds of the transformed source.
        PointD2 minPt = new PointD2();
        PointD2 maxPt = new PointD2();
        // computeBounds reports through one-element arrays, which are copied back into minPt and
        // maxPt afterwards.
        PointD2[] minPtRef = {minPt};
        PointD2[] maxPtRef = {maxPt};
        PointMatrices.computeBounds(SystemArray.fromArray(transform.getCorners()), minPtRef, maxPtRef);
        minPtRef[0].copyTo(minPt);
        maxPtRef[0].copyTo(maxPt);
        if ((maxPt.getX() < 0) || (maxPt.getY() < 0) || (minPt.getX() >= targetWidth) || (
                minPt.getY() >= targetHeight)) {
            // The source won't intersect the target.  Leave it unmodified.
            return;
        }

        // The maxPt and minPt points represent the inclusive bounds of the
        // transformed source.  Unless the edges of the source and target
        // touch, clip these points to the bounds of the target.
        if (minPt.getX() < 0) {
            minPt.setX(0.0);
        }
        if (minPt.getY() < 0) {
            minPt.setY(0.0);
        }
        if (maxPt.getX() >= targetWidth) {
            maxPt.setX(targetWidth - 1);
        }
        if (maxPt.getY() >= targetHeight) {
            maxPt.setY(targetHeight - 1);
        }

        // Start by determining the left, right, bottom, and top bounds of the
        // destination rect.
        int left = TypeUtils.toInt(MathHelper.roundHalfEven(minPt.getX()));
        int top = TypeUtils.toInt(MathHelper.roundHalfEven(minPt.getY()));

        // Pad the right bounds slightly in order to make sure all pixels are
        // included.
        int right = TypeUtils.toInt(MathHelper.roundHalfEven(maxPt.getX() + 1));
        int bottom = TypeUtils.toInt(MathHelper.roundHalfEven(maxPt.getY() + 1));
        // Bytes to skip from the end of one row's span to column left of the next row. Example:
        // width 10 (stride 40), left 2 and right 8 give 40 − 24 = 16.
        int targetStride2 = targetStride - ((right - left) * BPP);

        // Compute the matrix that maps the destination points to the source points.
        Quadrilateral source = new Quadrilateral(new PointD2(0, 0), new PointD2(sourceWidth, 0),
                new PointD2(sourceWidth, sourceHeight), new PointD2(0, sourceHeight));

        // For a target point (x, y), rows 0 and 1 give the homogeneous source u and v and row 2
        // gives the divisor w.
        double[][] argbMatrix = PointMatrices.multiplyMatrices(transform.getCorners(), source.getCorners());

        if (argbMatrix == null) {
            throw new AssertionError("matrix must not be null!");
        }

        PixelSource targetData = new PixelSource(targetPixels);
        PixelSource sourceData = new PixelSource(sourcePixels);

        ByteCursor dst = targetData.openCursor();
        ByteCursor src = sourceData.openCursor();

        // Only dst moves through the image; src stays at byte 0, so src.seek(n) lands on absolute
        // byte n.
        dst.advance((top * targetStride) + (left * BPP));

        if (!interpolate) {
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    // Map the upper-left corner of the destination pixel back into source space
                    double w = (argbMatrix[2][0] * x) + (argbMatrix[2][1] * y) + argbMatrix[2][2];
                    double u = ((argbMatrix[0][0] * x) + (argbMatrix[0][1] * y) + argbMatrix[0][2]) / w;
                    double v = ((argbMatrix[1][0] * x) + (argbMatrix[1][1] * y) + argbMatrix[1][2]) / w;

                    // u and v are non-negative here, so toInt truncation acts as floor and picks
                    // the containing source pixel.
                    if ((u >= 0) && (v >= 0) && (u < sourceWidth) && (v < sourceHeight)) {
                        // Get the ARGB values at the transformed point
                        ByteCursor srcTemp = src.seek(TypeUtils.toInt(v) * sourceStride + TypeUtils.toInt(u) * BPP);
                        for (int i = 0; i < BPP; i++) {
                            dst.write(srcTemp.read());
                            dst.advance(1);
                            srcTemp.advance(1);
                        }
                    } else {
                        // Unmapped target pixels are skipped, keeping their existing value.
                        dst.advance(BPP);
                    }
                }

                dst.advance(targetStride2);
            }
        } else {
            int sourceMaxX = sourceWidth - 1;
            int sourceMaxY = sourceHeight - 1;

            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    // Map the upper-left corner of the destination pixel back into source space
                    double w = (argbMatrix[2][0] * x) + (argbMatrix[2][1] * y) + argbMatrix[2][2];
                    double u = ((argbMatrix[0][0] * x) + (argbMatrix[0][1] * y) + argbMatrix[0][2]) / w;
                    double v = ((argbMatrix[1][0] * x) + (argbMatrix[1][1] * y) + argbMatrix[1][2]) / w;

                    if ((u >= 0) && (v >= 0) && (u < sourceWidth) && (v < sourceHeight)) {
                        int s0x = TypeUtils.toInt(u);
                        // At the last column or row the neighbour repeats the edge pixel instead
                        // of reading past it. Example: u = 2.25 gives s0x = 2, s1x = 3, uf = 0.25
                        // and ug = 0.75.
                        int s1x = (s0x == sourceMaxX) ? s0x : (s0x + 1);
                        double uf = u - s0x;
                        double ug = 1.0f - uf;
                        int s0y = TypeUtils.toInt(v);
                        int s1y = (s0y == sourceMaxY) ? s0y : (s0y + 1);
                        double vf = v - s0y;
                        double vg = 1.0f - vf;

                        // Get the ARGB values at each of the four corners
                        ByteCursor temp = src.seek(s0y * sourceStride);
                        // s00 and s01 start as one cursor object; seek(0) gives s00 its own copy
                        // at the row start before either advances, otherwise both advances would
                        // move the same cursor. s10 and s11 repeat this for the next row.
                        ByteCursor s00 = temp;
                        ByteCursor s01 = temp;
                        s00 = s00.seek(0);
                        s00.advance(s0x * BPP);
                        s01.advance(s1x * BPP);
                        temp = src.seek(s1y * sourceStride);
                        ByteCursor s10 = temp;
                        ByteCursor s11 = temp;
                        s10 = s10.seek(0);
                        s10.advance(s0x * BPP);
                        s11.advance(s1x * BPP);

                        for (int i = 0; i < BPP; i++) {
                            // Masking with 0xff reads each byte as unsigned. The four weights sum
                            // to 1, so each of the four bytes is blended independently before
                            // toClampedByte narrows it.
                            double f = vg * ((ug * (s00.read() & 0xff)) + (uf * (s01.read() & 0xff))) +
                                    vf * ((ug * (s10.read() & 0xff)) + (uf * (s11.read() & 0xff)));
                            dst.write(TypeUtils.toClampedByte(f));
                            dst.advance(1);

                            s00.advance(1);
                            s01.advance(1);
                            s10.advance(1);
                            s11.advance(1);
                        }

                    } else {
                        dst.advance(BPP);
                    }
                }

                dst.advance(targetStride2);
            }
        }
    }


    /**
     * Byte-level cursor over packed pixels: advance moves forward, read and write act on the
     * current byte, and seek returns a separate cursor offset from this one.
     */
    private interface ByteCursor {
        void advance(int count);

        byte read();

        void write(byte b);

        ByteCursor seek(int index);
    }


    /**
     * Position is a pixel index plus a byte 0–3 within it; every move carries each full group of
     * four bytes into pixelIndex.
     */
    private static final class PixelCursor implements ByteCursor {
        private final int[] pixels;
        private int pixelIndex = 0;
        private int byteIndex = 0;

        PixelCursor(int[] pixels) {
            this.pixels = pixels;
        }

        /**
         * Normalises a byte offset above 3: pixel 5, byte 6 becomes pixel 6, byte 2.
         */
        PixelCursor(int[] pixels, int pixelIdex, int byteIndex) {
            this.pixels = pixels;
            this.pixelIndex = pixelIdex;
            this.byteIndex = byteIndex;
            this.pixelIndex += (this.byteIndex / 4);
            this.byteIndex %= 4;
        }

        @Override
        public void advance(int count) {
            byteIndex += count;
            pixelIndex += (byteIndex / 4);
            byteIndex %= 4;
        }

        /**
         * Leaves this cursor untouched; the offset counts from its current position.
         */
        public PixelCursor cursorAt(int count) {
            return new PixelCursor(pixels, pixelIndex, byteIndex + count);
        }

        /**
         * Byte 0 is bits 0–7 and byte 3 bits 24–31: for 0x11223344, byte 0 reads 0x44 and byte 3
         * reads 0x11.
         */
        @Override
        public byte read() {
            int pixel = pixels[pixelIndex];
            switch (byteIndex) {
                case 0:
                    return (byte) pixel;
                case 1:
                    return (byte) (pixel >>> 8);
                case 2:
                    return (byte) (pixel >>> 16);
                default: // case 3:
                    return (byte) (pixel >>> 24);
            }
        }

        /**
         * Clears only the addressed byte and ORs in b masked to 0xff, so a negative byte such as
         * (byte) 0x80 cannot sign-extend over the other three.
         */
        @Override
        public void write(byte b) {
            int pixel = pixels[pixelIndex];
            switch (byteIndex) {
                case 0:
                    pixels[pixelIndex] = (pixel & ~0xff) | (b & 0xff);
                    break;
                case 1:
                    pixels[pixelIndex] = (pixel & ~0xff00) | ((b & 0xff) << 8);
                    break;
                case 2:
                    pixels[pixelIndex] = (pixel & ~0xff0000) | ((b & 0xff) << 16);
                    break;
                default: // case 3:
                    pixels[pixelIndex] = (pixel & 0xffffff) | ((b & 0xff) << 24);
                    break;
            }
        }

        /**
         * Offsets from this cursor's current position, not from the array start.
         */
        @Override
        public ByteCursor seek(int count) {
            return cursorAt(count);
        }
    }


    /**
     * Wraps the int array; openCursor returns a cursor starting at pixel 0, byte 0.
     */
    private static final class PixelSource {

        private final int[] data;
        private final int offset;
        private final int length;
        private final int stride;

        PixelSource(int[] data) {
            this.data = data;
            offset = 0;
            length = data.length;
            stride = 0;
        }

        ByteCursor openCursor() {
            return new PixelCursor(data);
        }
    }
}
