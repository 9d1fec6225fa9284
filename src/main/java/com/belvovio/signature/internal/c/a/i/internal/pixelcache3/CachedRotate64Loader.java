/*
 * Rotates 64-bit pixel values by an angle in degrees into a result image that keeps the source
 * size or, when create is called with expand, grows to the rotated bounding box. For each source
 * rectangle passed to process64, ForwardMapper projects the rectangle's corners to find the
 * affected destination box, which is clipped to the result size. InverseMapper then maps each
 * pixel of that box back to the nearest source pixel. Values go to the buffer from
 * ensureInitialized when one exists, otherwise to the stream from getStream, both indexed as y *
 * width + x. The int overload of process throws NotSupportedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache3;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CachedRotate64Loader extends CachedPixelLoader {
    /**
     * Both mappers share the same sizes and radian angle. forwardMapper only bounds the work area,
     * and inverseMapper picks the source pixel for each destination pixel.
     */
    private final MapperBase forwardMapper;
    private final MapperBase inverseMapper;

    private CachedRotate64Loader(Size srcSize, Size resultSize, double angle, long backgroundArgb) {
        super(resultSize, backgroundArgb);
        // 90 degrees becomes about 1.5708 radians; InverseMapper negates the value itself, so both
        // mappers receive it unchanged.
        double rangle = (angle * Math.PI / 180.0);

        forwardMapper = new ForwardMapper(srcSize, resultSize, rangle);
        inverseMapper = new InverseMapper(srcSize, resultSize, rangle);
    }

    public static CachedRotate64Loader create(int srcWidth, int srcHeight, float angle, boolean expand, long backgroundARGB64) {
        Size size = new Size(srcWidth, srcHeight);

        if (expand) {
            // Without expand the result keeps the source size, and rotated corners falling outside
            // it are dropped by the clipping in process64.
            Size resultSize = rotatedSize(srcWidth, srcHeight, angle);

            return new CachedRotate64Loader(size, resultSize, angle, backgroundARGB64);
        }

        return new CachedRotate64Loader(size, size, angle, backgroundARGB64);
    }

    @Override
    public void process(Rectangle rect, int[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        throw new NotSupportedException();
    }

    @Override
    public void process64(Rectangle rect, long[] newValues, Point currentDataRect, Point currentDataRectCenter) {
        // Start of each row inside newValues, which holds rect row by row with a stride of rect's
        // width.
        int[] rowsOffsets = createRowOffsets(rect.getWidth(), rect.getHeight());
        PixelWriter pixelWriter;

        if (ensureInitialized() != null)
            pixelWriter = new PixelWriter() {
                @Override
                public void write(int x, int y, long val) {
                    setCachedPixel(x, y, val);
                }
            };
        else
            pixelWriter = new PixelWriter() {
                @Override
                public void write(int x, int y, long val) {
                    writeStreamPixel(x, y, val);
                }
            };


        Rectangle src = new Rectangle(Point.getEmpty(), getSize());
        // Clipping to the result keeps every tx and ty inside the destination, so y * width + x in
        // the writers stays in range; an empty intersection runs no iterations.
        src = Rectangle.intersect(src, forwardMapper.mapBounds(rect));
        int[] x = {0};
        int[] y = {0};

        int recttop = rect.getTop();
        int rectleft = rect.getLeft();
        int bottom = src.getBottom();
        int right = src.getRight();
        int left = src.getLeft();

        for (int ty = src.getTop(); ty < bottom; ty++) {
            for (int tx = left; tx < right; tx++) {
                inverseMapper.map(tx, ty, x, y);

                // The bounding box covers more than the rotated rectangle, so pixels whose inverse
                // mapping lands outside rect are skipped and keep whatever they held.
                if (rect.contains(x[0], y[0])) {
                    // Example: rect at left 10, top 20, width 5; a pixel mapping back to source
                    // (12, 21) reads newValues[rowsOffsets[1] + 2], which is newValues[7].
                    pixelWriter.write(tx, ty, newValues[rowsOffsets[y[0] - recttop] + x[0] - rectleft]);
                }
            }
        }
    }

    private interface PixelWriter {
        void write(int x, int y, long val);
    }

    // Reduces the angle to its equivalent in the range [0, 90] degrees.
    private static float foldAngle(float angle) {
        float corAngle = (angle <= 180) ? angle : (360 - angle);
        if (corAngle > 90) corAngle = 180 - corAngle;
        return corAngle;
    }

    /**
     * Example for a 200 x 100 source at 30 degrees: sin 0.5 and cos about 0.866 give height 200 *
     * 0.5 + 100 * 0.866 = 186.6, rounded to 187, and width 200 * 0.866 + 100 * 0.5 = 223.2,
     * rounded to 223; at 90 degrees the result is 100 x 200.
     */
    private static Size rotatedSize(int srcWidth, int srcHeight, float angle) {
        // For angles in [0, 360] the bounding box repeats every quadrant, so 135 and 315 degrees
        // both fold to 45 and share its size.
        float aangle = foldAngle(angle);
        float rangle = (float) (aangle * Math.PI / 180.0);
        int newHeight = TypeHelper.toInt32(MathHelper.round(MathHelper.abs(srcWidth * MathHelper.sin(rangle) + srcHeight * MathHelper.cos(rangle))));
        int newWidth = TypeHelper.toInt32(MathHelper.round(MathHelper.abs(srcWidth * MathHelper.cos(rangle) + srcHeight * MathHelper.sin(rangle))));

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

    private void setCachedPixel(int x, int y, long newVal) {
        int index = y * getSize().getWidth() + x;
        ensureInitialized().set(index, newVal);
    }

    private void writeStreamPixel(int x, int y, long newVal) {
        int index = y * getSize().getWidth() + x;

        StreamContainer strm = getStream();
        // Each pixel takes eight bytes in the stream.
        long offs = (long) index << 3;

        // Skipping the seek when the stream already sits at the target offset avoids a seek for
        // pixels written next to each other.
        if (strm.getPosition() != offs)
            strm.seek(offs, 0);

        strm.write(BitConverter2.getBytes(newVal), 0, 8);
    }

    private static abstract class MapperBase {
        protected final double halfSrcWidth;
        protected final double halfSrcHeight;
        protected final double centerX;
        protected final double halfDstHeight;

        protected MapperBase(Size srcSize, Size resultSize) {
            halfSrcWidth = srcSize.getWidth() / 2.0;
            halfSrcHeight = srcSize.getHeight() / 2.0;
            centerX = resultSize.getWidth() / 2.0;
            halfDstHeight = resultSize.getHeight() / 2.0;
        }

        public abstract void map(int x, int y, int[] dx, int[] dy);

        /**
         * A rotation maps a rectangle to a parallelogram whose extremes lie at its corners, so the
         * minimum and maximum of the four mapped corners give the bounding box, with width and
         * height as max minus min.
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

        public ForwardMapper(Size srcSize, Size resultSize, double angle) {
            super(srcSize, resultSize);
            sinAngle = MathHelper.sin(angle);
            cosAngle = MathHelper.cos(angle);
        }

        @Override
        public void map(int x, int y, int[] dx, int[] dy) {
            double rx = x - halfSrcWidth;
            double ry = y - halfSrcHeight;
            // Example at 90 degrees, 200 x 100 source, 100 x 200 result: corner (0, 0) has rx -100
            // and ry -50, so dx = 50 + 50 = 100 and dy = -100 + 100 = 0; corner (200, 0) maps to
            // (100, 200).
            dx[0] = TypeHelper.toInt32(MathHelper.round(cosAngle * rx - sinAngle * ry + centerX));
            dy[0] = TypeHelper.toInt32(MathHelper.round(sinAngle * rx + cosAngle * ry + halfDstHeight));
        }
    }

    private static final class InverseMapper extends MapperBase {
        private final double sinAngle;
        private final double cosAngle;

        public InverseMapper(Size srcSize, Size resultSize, double angle) {
            super(srcSize, resultSize);
            sinAngle = MathHelper.sin(-angle);
            cosAngle = MathHelper.cos(-angle);
        }

        @Override
        public void map(int x, int y, int[] dx, int[] dy) {
            // The +0.5 moves to the destination pixel centre and the -0.5 below turns the source
            // centre back into an index, so rounding picks the source pixel with the nearest
            // centre; at angle 0 with equal sizes every pixel maps to itself.
            double rx = (x - centerX) + 0.5;
            double ry = y - halfDstHeight + 0.5;
            dx[0] = TypeHelper.toInt32(MathHelper.round(cosAngle * rx - sinAngle * ry + halfSrcWidth - 0.5));
            dy[0] = TypeHelper.toInt32(MathHelper.round(sinAngle * rx + cosAngle * ry + halfSrcHeight - 0.5));
        }
    }
}
