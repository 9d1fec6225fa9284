/*
 * Rotates int pixel values by an angle in degrees into a result of the source size or, with
 * expand, of the rotated bounding box, using the same corner projection and nearest-pixel inverse
 * lookup as CachedRotate64Loader. process clips the projected bounds of each incoming rectangle to
 * the result and maps every destination pixel in them back to the source. It copies only the
 * values that land inside the rectangle. Pixels go to the buffer from getPixelData when present,
 * otherwise to the stream at four bytes each. normalizeAngle brings any angle into [0, 360).
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class PartialRotate32Loader extends PartialArgb32Loader {
    private final MapperBase forwardMapper;
    private final MapperBase inverseMapper;

    private PartialRotate32Loader(Size size, Size resultSize, double angle, int backgroundArgb32) {
        super(resultSize, backgroundArgb32);
        // 180 degrees becomes about 3.1416 radians, shared by both mappers.
        double rangle = (angle * Math.PI / 180.0);

        forwardMapper = new ForwardMapper(size, resultSize, rangle);
        inverseMapper = new InverseMapper(size, resultSize, rangle);
    }

    public static PartialRotate32Loader create(int srcWidth, int srcHeight, float angle, boolean expand, int backgroundArgb32) {
        Size size = new Size(srcWidth, srcHeight);

        if (expand) {
            Size resultSize = rotatedSize(srcWidth, srcHeight, angle);

            return new PartialRotate32Loader(size, resultSize, angle, backgroundArgb32);
        }

        return new PartialRotate32Loader(size, size, angle, backgroundArgb32);
    }

    /**
     * Adds or subtracts whole turns until the angle lies in [0, 360): -450 becomes 270, 725
     * becomes 5, and 360 becomes 0.
     */
    public static float normalizeAngle(float angle) {
        if (angle < 0.0f)
            do {
                angle += 360f;
            } while (angle < 0.0f);
        else
            for (; angle >= 360; angle -= 360.0f)
                ;

        return angle;
    }

    @Override
    public void process(Rectangle rect, int[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        // Row starts in newValues, which holds rect's pixels row by row; a 4 x 2 rect gives [0,
        // 4].
        int[] rowsOffsets = createRowOffsets(rect.getWidth(), rect.getHeight());
        PixelWriter pixelWriter;

        // The buffer check runs once per call and chooses one writer for the whole rectangle.
        if (getPixelData() != null)
            pixelWriter = new PixelWriter() {
                @Override
                public void write(int x, int y, int val) {
                    setCachedPixel(x, y, val);
                }
            };
        else
            pixelWriter = new PixelWriter() {
                @Override
                public void write(int x, int y, int val) {
                    writeStreamPixel(x, y, val);
                }
            };

        Rectangle src = new Rectangle(Point.getEmpty(), getSize());
        // The mapped corners of rect bound the only area that can receive its pixels, and
        // intersecting with the result size keeps every write index in range.
        src = Rectangle.intersect(src, forwardMapper.mapBounds(rect));
        int[] x = {0};
        int[] y = {0};

        int bottom = src.getBottom();
        int right = src.getRight();
        int left = src.getLeft();
        int recttop = rect.getTop();
        int rectleft = rect.getLeft();

        for (int ty = src.getTop(); ty < bottom; ty++) {
            for (int tx = left; tx < right; tx++) {
                inverseMapper.map(tx, ty, x, y);

                // Bounding-box pixels outside the rotated rectangle map back outside rect and are
                // skipped.
                if (rect.contains(x[0], y[0])) {
                    pixelWriter.write(tx, ty, newValues[rowsOffsets[y[0] - recttop] + x[0] - rectleft]);
                }
            }
        }
    }

    private interface PixelWriter {
        void write(int x, int y, int val);
    }

    // Reduces the angle to its equivalent in the range [0, 90] degrees.
    private static float foldAngle(float angle) {
        float corAngle = (angle <= 180) ? angle : (360 - angle);
        if (corAngle > 90) corAngle = 180 - corAngle;
        return corAngle;
    }

    private static Size rotatedSize(int srcWidth, int srcHeight, float angle) {
        // Folding expects an angle in [0, 360], as normalizeAngle produces; 300 folds to 60.
        float aangle = foldAngle(angle);
        float rangle = (float) (aangle * Math.PI / 180.0);
        // Example: a 100 x 50 source at 60 degrees, with sin about 0.866 and cos 0.5, gives height
        // 86.6 + 25 = 111.6, rounded to 112, and width 50 + 43.3 = 93.3, rounded to 93.
        int newHeight = TypeHelper.toInt32((double) Math.round(MathHelper.abs(srcWidth * Math.sin(rangle) + srcHeight * Math.cos(rangle))));
        int newWidth = TypeHelper.toInt32((double) Math.round(MathHelper.abs(srcWidth * Math.cos(rangle) + srcHeight * Math.sin(rangle))));

        return new Size(newWidth, newHeight);
    }

    private static int[] createRowOffsets(int width, int height) {
        int[] rowsOffsets = new int[height];
        int offset = 0;

        for (int i = 0; i < rowsOffsets.length; i++) {
            rowsOffsets[i] = offset;
            offset += width;
        }

        return rowsOffsets;
    }

    private void setCachedPixel(int x, int y, int newVal) {
        int index = y * getSize().getWidth() + x;

        getPixelData().set(index, newVal);
    }

    private void writeStreamPixel(int x, int y, int newVal) {
        // The index is computed as long so that shifting it by two for the byte offset stays out
        // of int overflow on large images.
        long index = (long) y * getSize().getWidth() + x;

        // Each pixel takes four bytes; origin 0 seeks from the start of the stream.
        getStream().seek(index << 2, 0);
        getStream().write(BitConverter2.getBytes(newVal), 0, 4);
    }

    private static abstract class MapperBase {
        protected final double halfSrcWidth;
        protected final double halfSrcHeight;
        protected final double centerX;
        protected final double halfDstHeight;

        protected MapperBase(Size size, Size resultSize) {
            halfSrcWidth = size.getWidth() / 2.0;
            halfSrcHeight = size.getHeight() / 2.0;
            centerX = resultSize.getWidth() / 2.0;
            halfDstHeight = resultSize.getHeight() / 2.0;
        }

        public abstract void map(int x, int y, int[] dx, int[] dy);

        /**
         * Only the four corners are mapped, since a rotated rectangle reaches its extreme
         * coordinates there; the result spans from the minimum to the maximum of those corners.
         */
        public final Rectangle mapBounds(Rectangle src) {
            int[] mapedX = new int[4];
            int[] mapedY = new int[4];
            int[] thisMappedX = {0};
            int[] thisMappedY = {0};

            map(src.getLeft(), src.getTop(), thisMappedX, thisMappedY);
            mapedX[0] = thisMappedX[0];
            mapedY[0] = thisMappedY[0];

            map(src.getRight(), src.getTop(), thisMappedX, thisMappedY);
            mapedX[1] = thisMappedX[0];
            mapedY[1] = thisMappedY[0];

            map(src.getRight(), src.getBottom(), thisMappedX, thisMappedY);
            mapedX[2] = thisMappedX[0];
            mapedY[2] = thisMappedY[0];

            map(src.getLeft(), src.getBottom(), thisMappedX, thisMappedY);
            mapedX[3] = thisMappedX[0];
            mapedY[3] = thisMappedY[0];

            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;

            for (int i = 0; i < 4; i++) {
                if (minX > mapedX[i])
                    minX = mapedX[i];

                if (minY > mapedY[i])
                    minY = mapedY[i];

                if (maxX < mapedX[i])
                    maxX = mapedX[i];

                if (maxY < mapedY[i])
                    maxY = mapedY[i];
            }

            return new Rectangle(minX, minY, maxX - minX, maxY - minY);
        }
    }

    private static final class ForwardMapper extends MapperBase {
        private final double sinAngle;
        private final double cosAngle;

        public ForwardMapper(Size size, Size resultSize, double angle) {
            super(size, resultSize);
            sinAngle = MathHelper.sin(angle);
            cosAngle = MathHelper.cos(angle);
        }

        @Override
        public void map(int x, int y, int[] dx, int[] dy) {
            double rx = x - halfSrcWidth;
            double ry = y - halfSrcHeight;
            // Example at 180 degrees with a 100 x 50 source and an equal result: sin is about 0
            // and cos is -1, so corner (0, 0), with rx -50 and ry -25, maps to (100, 50), the
            // opposite corner.
            dx[0] = TypeHelper.toInt32(MathHelper.round(cosAngle * rx - sinAngle * ry + centerX));
            dy[0] = TypeHelper.toInt32(MathHelper.round(sinAngle * rx + cosAngle * ry + halfDstHeight));
        }
    }

    private static final class InverseMapper extends MapperBase {
        private final double sinAngle;
        private final double cosAngle;

        public InverseMapper(Size size, Size resultSize, double angle) {
            super(size, resultSize);
            sinAngle = MathHelper.sin(-angle);
            cosAngle = MathHelper.cos(-angle);
        }

        @Override
        public void map(int x, int y, int[] dx, int[] dy) {
            // Same 180-degree setup: destination (0, 0) gives rx -49.5 and ry -24.5, so dx =
            // round(49.5 + 50 - 0.5) = 99 and dy = round(24.5 + 25 - 0.5) = 49, the last source
            // pixel.
            double rx = (x - centerX) + 0.5;
            double ry = y - halfDstHeight + 0.5;
            dx[0] = TypeHelper.toInt32(MathHelper.round(cosAngle * rx - sinAngle * ry + halfSrcWidth - 0.5));
            dy[0] = TypeHelper.toInt32(MathHelper.round(sinAngle * rx + cosAngle * ry + halfSrcHeight - 0.5));
        }
    }
}
