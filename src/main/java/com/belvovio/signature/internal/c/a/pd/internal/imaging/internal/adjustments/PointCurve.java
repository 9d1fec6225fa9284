package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;

/**
 * Represents the point curve object implementation.
 */
public final class PointCurve extends CurveBase
{
    private static final int channelCount = 4;
    private static final short formatVersion = 1;
    private static final short curveType = 4;

    /**
     * Gets the point lists.
     *
     * @property PointLists
     * @memberof PointCurve
     */
    private ObjectList<ObjectList<Point2>> pointLists = new ObjectList<ObjectList<Point2>>();

    /**
     * Gets the length of the data.
     *
     * @property DataLength
     * @ignore
     * @memberof PointCurve
     */
    @Override
    public int getDataLength()
    {
        // The layout is a 6-byte header, then for each channel that has points a 2-byte count plus
        // 4 bytes per point. For example, one channel with 3 points gives 6 + 2 + 12 = 20.
        int result = 6;
        int listCount = pointLists.size();
        for (int i = 0; i < listCount; i++)
        {
            if (hasPoints(i))
            {
                ObjectList<Point2> list = pointLists.get_Item(i);
                result += (2 + (list.size() * 4));
            }
        }

        return result;
    }

    /**
     * Gets the encoded data block size.
     *
     * @property EncodedSize
     * @ignore
     * @memberof PointCurve
     */
    @Override
    public int getEncodedSize()
    {
        // The layout is a 10-byte header ("Crv ", curve type, channel count), then 4 bytes per
        // active channel for index and count, plus 4 bytes per point. For example, two channels
        // with 2 and 3 points give 10 + 8 + 20 = 38.
        int result = 10 + countActiveChannels() * 4;
        int listCount = pointLists.size();
        for (int i = 0; i < listCount; i++)
        {
            if (hasPoints(i))
            {
                ObjectList<Point2> list = pointLists.get_Item(i);
                result += (list.size() * 4);
            }
        }

        return result;
    }

    /**
     * Initializes a new instance of the {@link PointCurve} class.
     *
     * @param channels The channel count.
     * */
    public PointCurve(int channels)
    {
        super(channels);
        // Each channel starts with an empty list. Valid channel indices run from 0 to channels -
        // 1.
        for (int i = 0; i < channels; i++)
        {
            pointLists.addItem(new ObjectList<Point2>());
        }
    }

    /**
     * Sets the point.
     *
     * @param channel The channel.
     * @param index The index.
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     */
    public final void setPoint(int channel, int index, byte x, byte y)
    {
        // Unlike addPoint, this neither checks for duplicates nor re-sorts. Masking with 0xFF maps
        // a signed byte to the range 0 to 255.
        pointLists.get_Item(channel).set_Item(index, new Point2(x & 0xFF, y & 0xFF));
    }

    /**
     * Adds the point.
     *
     * @param channel The channel.
     * @param x The x-coordinate.
     * @param y The y-coordinate.
     */
    public final void addPoint(int channel, byte x, byte y)
    {
        ObjectList<Point2> points = pointLists.get_Item(channel);
        int count = points.size();
        // check for duplicates;
        for (int i = 0; i < count; i++)
        {
            // A duplicate is judged by x alone. Any point with the same x is rejected.
            if (points.get_Item(i).getX() == (x & 0xFF))
            {
                ArgumentException2 exc = new ArgumentException2("The point you trying to add already exists");
                throw exc;
            }
        }

        // The first point added to an empty channel also brings the endpoints (0,0) and (255,255).
        if (count == 0)
        {
            if ((x & 0xFF) != 0)
            {
                points.addItem(new Point2(0, 0));
            }

            if ((x & 0xFF) != 255)
            {
                points.addItem(new Point2(255, 255));
            }
        }

        points.addItem(new Point2(x & 0xFF, y & 0xFF));
        // Keeps the list in ascending x, which the table building relies on.
        sortPoints(channel);
    }

    /**
     * Gets the point.
     *
     * @param channel The channel.
     * @param index The index.
     * @returns Returns the point data.;
     */
    public final Point2 getPoint(int channel, int index)
    {
        return pointLists.get_Item(channel).get_Item(index);
    }

    /**
     * Gets the point count.
     *
     * @param channel The channel.
     * @returns Returns the count of the points.;
     */
    public final int getPointCount(int channel)
    {
        return pointLists.get_Item(channel).size();
    }

    /**
     * Removes the point.
     *
     * @param channel The channel.
     * @param index The index.
     */
    public final void removePoint(int channel, int index)
    {
        ObjectList<Point2> points = pointLists.get_Item(channel);
        points.removeAt(index);
        // A channel is either empty or holds at least two points. Dropping below two clears it.
        if (points.size() < 2)
        {
            points.clear();
        }
    }

    /**
     * Converts the curve to the byte array.
     *
     * @returns Returns the byte array representing curve object.;
     */
    @Override
    public byte[] toRawBytes()
    {
        // Only the version and curve type are written into the header. Bytes 4 and 5 stay zero.
        int headerLength = 6;
        byte[] result = new byte[getDataLength()];

        // write format version;
        ByteConverter.writeShort(formatVersion, result, 0);
        // write curve type;
        ByteConverter.writeShort(getCurveType(), result, 2);

        int offset = 0;
        int channelCount = pointLists.size();
        for (int i = 0; i < channelCount; i++)
        {
            if (hasPoints(i))
            {
                ObjectList<Point2> points = pointLists.get_Item(i);
                short pointCount = (short)points.size();
                int blockSize = 2 + pointCount * 4;
                // Each channel block is a 2-byte count followed by its points, and blocks for
                // empty channels are left out.
                ByteConverter.writeShort(pointCount, result, headerLength + offset);

                // write point data;
                byte[] pointBytes = pointsToBytes(points);
                System.arraycopy(pointBytes, 0, result, headerLength + 2 + offset, pointBytes.length);
                offset += blockSize;
            }
        }

        return result;
    }

    /**
     * Converts the curve to the file bytes.
     *
     * @returns Returns the byte array representing curve object.;
     */
    @Override
    public byte[] toFileBytes()
    {
        byte[] curveSign = CodePageEncoding.getEncoding("Latin1").getBytes("Crv ");
        // The header is 4 signature bytes, 2 curve-type bytes and 4 channel-count bytes, giving
        // 10. This matches the base in getEncodedSize.
        int headerLength = curveSign.length + 2 + 4;
        byte[] result = new byte[getEncodedSize()];
        System.arraycopy(curveSign, 0, result, 0, curveSign.length);
        byte[] curveTypeBytes = ByteConverter.toBytes(curveType);
        System.arraycopy(curveTypeBytes, 0, result, curveSign.length, curveTypeBytes.length);
        byte[] channelCount = ByteConverter.toBytes(countActiveChannels());
        System.arraycopy(channelCount, 0, result, curveSign.length + curveTypeBytes.length, channelCount.length);

        // write point data;
        int offset = 0;
        int listCount = pointLists.size();
        // The index is a short so that it converts to two bytes, filling block[0..1] ahead of the
        // count at offset 2.
        for (short i = 0; i < listCount; i++)
        {
            if (hasPoints(i))
            {
                ObjectList<Point2> list = pointLists.get_Item(i);
                short pointCount = (short)list.size();
                byte[] block = new byte[4 + pointCount * 4];
                byte[] channelBytes = ByteConverter.toBytes(i);
                System.arraycopy(channelBytes, 0, block, 0, channelBytes.length);
                byte[] pointCountBytes = ByteConverter.toBytes(pointCount);
                System.arraycopy(pointCountBytes, 0, block, 2, pointCountBytes.length);
                byte[] pointBytes = pointsToBytes(list);
                System.arraycopy(pointBytes, 0, block, 4, pointBytes.length);
                System.arraycopy(block, 0, result, headerLength + offset, block.length);
                offset += block.length;
            }
        }

        return result;
    }

    /**
     * Builds the look up tables.
     *
     * @returns Returns the tables.;
     */
    @Override
    public byte[][] buildLookupTables()
    {
        byte[][] result = createTables(getMaxChannels());
        CurveSmoother smoother = new CurveSmoother();
        for (int i = 0; i < getMaxChannels(); i++)
        {
            int length = pointLists.get_Item(i).size();
            // mirror the point coordinates in reverse order;
            Point2[] sourcePoints = pointLists.get_Item(i).toArray(new Point2[0]);
            Point2[] points = new Point2[sourcePoints.length];
            for (int j = sourcePoints.length - 1; j >= 0; j--)
            {
                points[sourcePoints.length - (1 + j)] = new Point2(255 - sourcePoints[j].getX(),
                    255 - sourcePoints[j].getY());
            }

            switch (length)
            {
                // Channels with fewer than two points get no table of their own.
                case 0:
                case 1:
                    // break without creating table;
                    break;
                default:
                    byte[] table = new byte[256];
                    // Two points give a straight line between them.
                    if (length == 2)
                    {
                        for (int j = 0; j < 256; j++)
                        {
                            // y = mx + b;
                            table[j] = interpolate(points[0], points[1], j);
                        }

                        result[i] = table;
                    }
                    else
                    {
                        smoother.load(points);
                        for (int j = 0; j < 256; j++)
                        {
                            // The smoothed value is clamped to 0 to 255 before it becomes a byte.
                            table[j] = Converter.toByte(
                                Double.valueOf(MathUtils.max(0.0, MathUtils.min(255.0, smoother.evaluate(j)))));
                        }

                        result[i] = table;
                    }

                    break;
            }
        }

        return result;
    }

    /**
     * Interpolates the specified point1.
     *
     * @param point1 The point1.
     * @param point2 The point2.
     * @param x The x.
     * @returns The y-coordinate.;
     */
    private static byte interpolate(Point2 point1, Point2 point2, int x)
    {
        // y = mx + b;
        return (byte)MathUtils.max(0, MathUtils.min(MathUtils.max(point1.getY(), point2.getY()), point1.getY() + (point2.getY() - point1.getY()) * (x - point1.getX()) / (point2.getX() - point1.getX())));
    }

    /**
     * Reads the points from bytes.
     *
     * @param rawdata The raw point data bytes.
     */
    @Override
    public void readPoints(byte[] rawdata)
    {
        // rawdata content:;
        // 1 : version (2 bytes);
        // 2 : channel bits (2 bytes);
        // 3 : channel - specific bytes (0..?);
        int channelBits = ByteConverter.readUnsignedShort(rawdata, 2);
        // figure out channels setting;
        int offset = 6; // skip version/channel properties;;
        // Only channels flagged in channelBits have a block. Unflagged channels use no bytes and
        // leave the offset unchanged.
        int channels = getMaxChannels();
        for (int channel = 0; channel < channels; channel++)
        {
            if (!isChannelSet(channelBits, channel))
            {
                continue;
            }

            short pointCount = ByteConverter.readShort(rawdata, offset);
            for (int i = 0; i < pointCount; i++)
            {
                short x = ByteConverter.readShort(rawdata, offset + 2 + i * 4);
                short y = ByteConverter.readShort(rawdata, offset + 2 + i * 4 + 2);
                // pointsToBytes writes y before x, so swapping here restores the original point.
                pointLists.get_Item(channel).addItem(new Point2(y, x)); // flip axes;;
            }

            // Moves past the 2-byte count and 4 bytes per point.
            offset += 2 + pointCount * 4;
        }
    }

    /**
     * Determines whether the channel has points .
     *
     * @param channel The channel.
     * @returns true if the channel has points; otherwise, false.;
     */
    @Override
    protected boolean hasPoints(int channel)
    {
        return pointLists.get_Item(channel).size() > 0;
    }

    /**
     * Gets the channel count.
     *
     * @property ChannelCount
     * @memberof PointCurve
     */
    @Override
    protected int getChannelCount()
    {
        return pointLists.size();
    }

    /**
     * Helper. Converts points to the byte array.
     *
     * @param points The points.
     * @returns Point data byte array.;
     */
    private static byte[] pointsToBytes(ObjectList<Point2> points)
    {
        byte[] result = new byte[points.size() * 4];
        int count = points.size();
        for (int i = 0; i < count; i++)
        {
            // The order here is y then x. readPoints swaps them back.
            ByteConverter.writeShort((short)points.get_Item(i).getY(), result, i * 4);
            ByteConverter.writeShort((short)points.get_Item(i).getX(), result, i * 4 + 2);
        }

        return result;
    }

    /**
     * Helper. Counts curve channels with one point or more set.
     *
     * @returns Number of channels.;
     */
    private int countActiveChannels()
    {
        int result = 0;
        int channels = getChannelCount();
        for (int i = 0; i < channels; i++)
        {
            if (hasPoints(i))
            {
                result++;
            }
        }

        return result;
    }

    /**
     * Helper. Sorts the points on channel.
     *
     * @param channel The channel.
     */
    private void sortPoints(int channel)
    {
        ObjectList<Point2> points = pointLists.get_Item(channel);
        points.sort(new PointComparer<Point2>()
        {
            @Override
            public int compare(Point2 p1, Point2 p2)
            {
                return compareByX(p1, p2);
            }
        });
    }

    /**
     * Compares the by x.
     *
     * @param p1 The p1.
     * @param p2 The p2.
     * @returns A signed integer that indicates the relative values of p1 and p2.;
     */
    private static int compareByX(Point2 p1, Point2 p2)
    {
        // Coordinates fit in a short at most, so the difference cannot overflow an int.
        return p1.getX() - p2.getX();
    }
}
