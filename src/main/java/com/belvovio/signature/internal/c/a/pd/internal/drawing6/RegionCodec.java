/*
 * Keeps a Region2, its Shape and an encoded byte form together and converts between them. Building
 * from a region encodes at once, while setting bytes decodes them into a VectorPath and rebuilds
 * the shape and region from it. Path encoding walks the region's PathIterator and writes an 8-byte
 * header (length, region type), then an x/y float pair per point, then one type byte per point.
 * decodeBytes reverses this for path data only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public final class RegionCodec {

    private Region2 region;

    private byte[] bytes;
    public byte[] getBytes() {
        return bytes;
    }
    /**
     * Null or empty input decodes to an empty path. Input shorter than 8 bytes or with an
     * inconsistent header throws IllegalArgumentException from decodeBytes.
     */
    public void setBytes(byte[] value) {
        bytes = value;
        VectorPath path = decodeBytes(bytes);
        shape = path.getPathData().createShape((AffineTransform) null);
        region = new Region2(path);
    }

    private Shape shape;
    /**
     * Encodes immediately, so a null region throws ArgumentNullException2. Only RectF, Path and
     * Empty region types avoid NotSupportedException3 for an unknown type.
     */
    public RegionCodec(Region2 region, Shape shape) {
        this.region = region;
        this.shape = shape;
        bytes = encode();
    }

    /**
     * The cast throws ClassCastException unless the current shape is an Area. The copy is encoded
     * again by the constructor.
     */
    public RegionCodec copy() {
        return new RegionCodec(region.copy(), (Shape) ((Area) getShape()).clone());
    }

    private int getDataLength() {
        return region.getSegmentCount();
    }

    private Rectangle2[] getRectangles() {
        throw new NotSupportedException3();
    }

    public Shape getShape() {
        return shape;
    }

    public VectorPath decode()
    {
        return decodeBytes(bytes);
    }

    /**
     * Layout: the length is at 0-3 and the type at 4-7. Point data starts at offset 8, with type
     * bytes starting at 4 + length. count = (length - 4) / 8, so a length of 36 gives 4 points.
     */
    private static VectorPath decodeBytes(byte[] encoded)
    {
        // Empty input is accepted without a header.
        if(encoded == null || encoded.length == 0) {
            return new VectorPath();
        }

        if (encoded.length < 8) {
            throw new IllegalArgumentException("invalid region data");
        }

        int length = BitConverter2.readInt32(encoded, 0);
        // Integer division truncates toward zero, so every length from -3 to 11 gives count 0.
        int count = (length - 4) / 8;
        int type = BitConverter2.readInt32(encoded, 4);

        // Rejects a negative count. For a nonzero count it also rejects data whose point area
        // (count * 8 + 8) or last type byte (4 + length + count - 1) would run past the
        // end. Using long keeps large counts from overflowing.
        if (count < 0
                || (count > 0 && ((long) count * 8 + 8 > encoded.length
                        || 4L + length + count - 1 >= encoded.length))) {
            throw new IllegalArgumentException("invalid region data");
        }

        FloatPoint[] points = new FloatPoint[count];
        byte[] types = new byte[count];

        // The region type is checked only when there are points, so a zero-count header decodes to
        // an empty path whatever its type field holds.
        if (count > 0)
        {
            if (type != Region2.RegionType.RegionTypePath.ordinal()) {
                throw new NotSupportedException3();
            }

            for (int i = 0; i < count; ++i)
            {
                // Point i's x is read at 8 + 8i and its y at 12 + 8i, and its type byte at 4 +
                // length + i.
                points[i] = new FloatPoint(BitConverter2.readSingle(encoded, 8 + i * 8), BitConverter2.readSingle(encoded, 8 + i * 8 + 4));
                types[i] = encoded[4 + length + i];
            }
        }
        return new VectorPath(points, types);
    }

    /**
     * Stores the point floats followed by the type bytes in the holder and returns the number of
     * point bytes. MOVETO and LINETO both get type 0, QUADTO adds two points typed 2, CUBICTO
     * three typed 3, and SEG_CLOSE adds nothing. For example, move, line and cubic give 5 points,
     * a 45-byte array and a return value of 40.
     */
    private int encodePath(Holder<byte[]> Bytes)
    {
        List<FloatPoint> points = new ArrayList<>();
        PathIterator pi = region.getPathIterator(null);
        float[] coords = new float[6];
        List<Integer> types = new ArrayList<>();
        while (!pi.isDone()) {
            int type = pi.currentSegment(coords);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    points.add(new FloatPoint(coords[0], coords[1]));
                    types.add(0);
                    break;
                case PathIterator.SEG_QUADTO:
                    points.add(new FloatPoint(coords[0], coords[1]));
                    points.add(new FloatPoint(coords[2], coords[3]));
                    types.add(2);
                    types.add(2);
                    break;
                case PathIterator.SEG_CUBICTO:
                    points.add(new FloatPoint(coords[0], coords[1]));
                    points.add(new FloatPoint(coords[2], coords[3]));
                    points.add(new FloatPoint(coords[4], coords[5]));
                    types.add(3);
                    types.add(3);
                    types.add(3);
                    break;
            }
            pi.next();
        }

        byte[] finalResult = new byte[points.size() * 4 * 2 + types.size()];
        int off = 0;
        for(FloatPoint point : points) {
            System.arraycopy(BitConverter2.getBytes(point.getX()), 0, finalResult, off, 4); off += 4;
            System.arraycopy(BitConverter2.getBytes(point.getY()), 0, finalResult, off, 4); off += 4;
        }

        // Each segment case adds as many types as points, so the type bytes start right after the
        // point floats.
        for(int i = 0; i < types.size(); i++) finalResult[finalResult.length - types.size() + i] = types.get(i).byteValue();
        Bytes.value = finalResult;

        return (points.size()) * 4 * 2;
    }

    /**
     * Builds a new array one longer, copies the old entries and puts newRegion last. The holder
     * ends up pointing at the new array, e.g. 2 entries become 3.
     */
    static void appendRectangle(Holder<Rectangle2[]> rectangles, Rectangle2 newRegion) {
        Rectangle2[] destinationArray = new Rectangle2[rectangles.value.length + 1];
        for (int i = 0; i < rectangles.value.length; i++) {
            destinationArray[i] = rectangles.value[i];
        }
        if (0 != rectangles.value.length) {
            rectangles.value = new Rectangle2[0];
        }
        destinationArray[destinationArray.length - 1] = newRegion;
        rectangles.value = destinationArray;
    }

    /**
     * Throws RuntimeException when tryGetDataLength fails, and returns null for a zero length.
     */
    private byte[] allocateBytes() {
        Holder<Integer> lengthHolder = new Holder<>(0);
        if (!tryGetDataLength(lengthHolder)) {
            throw new RuntimeException();
        }

        if (lengthHolder.value == 0) {
            return null;
        }

        return new byte[lengthHolder.value];
    }

    /**
     * Returns false without throwing for a null region, a null holder or a holder already at 0.
     * Both RectF and Path regions report the region's segment count, and other types throw.
     */
    boolean tryGetDataLength(Holder<Integer> length)
    {
        if (region == null || length == null || length.value == 0)
            return false;

        Region2.RegionType rt = region.getRegionType();
        switch (rt)
        {
            case RegionTypeRectF:
                length.value = getDataLength();
                break;
            case RegionTypePath:
                length.value = getDataLength();
                break;
            default:
                throw new NotSupportedException3("unknown region type " + rt);
        }

        return true;
    }

    byte[] encode()
    {
        if (region == null)
        {
            throw new ArgumentNullException2("region cannot be null");
        }

        Region2.RegionType rt = region.getRegionType();
        byte[] bytes = new byte[0];
        int i = 4;
        int j = 0;

        GraphicsContext graphics = GraphicsContext.fromImage(new Bitmap2(1, 1));
        // Empty or infinite regions, tested against a graphics context on a 1x1 bitmap, encode to
        // an empty array before the type is examined.
        if (region.isEmpty5(graphics) || region.isInfinite(graphics)) {
            return bytes;
        }

        switch (rt)
        {
            case RegionTypeRectF:
            {
                Rectangle2[] rectangles = getRectangles();
                // Twelve header bytes (length, type, count) plus 16 per rectangle; the length
                // field excludes itself. For example, 2 rectangles give 44 bytes and a length of
                // 40.
                bytes = new byte[12 + rectangles.length * 16];

                System.arraycopy(BitConverter2.getBytes(bytes.length - 4), 0, bytes, j, 4);
                // length of the data that follows
                j += i;
                System.arraycopy(BitConverter2.getBytes(rt.ordinal()), 0, bytes, j, 4);
                // region type
                j += i;
                System.arraycopy(BitConverter2.getBytes(rectangles.length), 0, bytes, j, 4);
                // number of rectangles
                j += i;

                for (Rectangle2 rectangle : rectangles) {
                    // [16 * (number of rectangle)] (x: float 4|y: float 4|width: float 4|height: float 4)
                    System.arraycopy(BitConverter2.getBytes(rectangle.getX()), 0, bytes, j, 4);
                    j += i;
                    System.arraycopy(BitConverter2.getBytes(rectangle.getY()), 0, bytes, j, 4);
                    j += i;
                    System.arraycopy(BitConverter2.getBytes(rectangle.getWidth()), 0, bytes, j, 4);
                    j += i;
                    System.arraycopy(BitConverter2.getBytes(rectangle.getHeight()), 0, bytes, j, 4);
                    j += i;
                }
            }
            break;
            case RegionTypePath:
            {
                Holder<byte[]> pathData = new Holder<>(null);
                int pathLength = encodePath(pathData);
                // For example, 5 points and 5 types give 45 data bytes, 53 in all, and a length
                // field of 44, from which decode gets count (44 - 4) / 8 = 5.
                bytes = new byte[pathData.value.length + 4 + 4];

                System.arraycopy(BitConverter2.getBytes(pathLength + i), 0, bytes, j, 4);
                // point data length plus the type field
                j += i;
                System.arraycopy(BitConverter2.getBytes(rt.ordinal()), 0, bytes, j, 4);
                // region type
                j += i;

                // i is reused as the copy index here while j stays at 8, the end of the header.
                for (i = 0; i < pathData.value.length; ++i)
                {
                    bytes[j + i] = pathData.value[i];
                }
            }
            break;
            case RegionTypeEmpty:
                return new byte[0];
            default:
                throw new NotSupportedException3("unknown region type " + rt);
        }

        return bytes;
    }
}
