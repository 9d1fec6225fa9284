package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.core.common.impl.graphics.buffers.ByteBuffer2;
import com.belvovio.signature.internal.core.common.impl.graphics.buffers.FloatList;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.core.common.impl.runtime.io2.Stream2;

/**
 * Contains rendering data
 */
public class CurveData {
    /**
     * Values are stored only when present. Each byte in flags records which of xs, ys, zs and
     * points got an entry for one segment.
     */
    private float[] xs;
    private float[] ys;
    private float[] zs;
    private IntTriple[] points;
    private byte[] flags;

    public CurveData() {
    }

    /**
     * Snapshots the builder's lists into arrays. Later builder changes do not reach this instance.
     */
    private CurveData(Builder builder) {
        this.xs = builder.getXs().toArray();
        this.ys = builder.getYs().toArray();
        this.zs = builder.getZs().toArray();
        this.points = builder.getPoints().toArray(new IntTriple[0]);
        this.flags = builder.getFlags().toArray();

    }

    /**
     * Writes an int count followed by the values. A null array is written as count 0, so null and
     * empty both read back as null.
     */
    private static void writeFloats(float[] values, BinaryWriter writer) {
        if (values != null) {
            writer.writeInt(values.length);
            for (float value : values) {
                writer.writeFloat(value);
            }
            return;
        }

        writer.writeInt(0);
    }

    /**
     * Reads a float array from data reader
     *
     * @param values output reference variable to store data
     * @param reader data reader
     */
    private static void readFloats(float[][] values, DataReader reader) {
        // The slot is cleared first, so count 0 yields null, not an empty array. The result goes
        // out through the one-element array.
        values[0] = null;
        int count = reader.readInt();
        if (count == 0) {
            return;
        }

        values[0] = new float[count];
        for (int i = 0; i < count; ++i) {
            values[0][i] = reader.readFloat();
        }
    }

    /**
     * Writes to a specified stream.
     *
     * @param stream stream.
     */
    public void write(Stream2 stream) {
        // Fixed layout: xs, ys, zs, then points as three ints each, then flags as a count and raw
        // bytes. read must follow the same order.
        BinaryWriter writer = new BinaryWriter(stream);
        writeFloats(this.xs, writer);
        writeFloats(this.ys, writer);
        writeFloats(this.zs, writer);
        if (this.points != null) {
            writer.writeInt(this.points.length);
            for (IntTriple p : this.points) {
                writer.writeInt(p.getX());
                writer.writeInt(p.getY());
                writer.writeInt(p.getZ());
            }
        } else {
            writer.writeInt(0);
        }

        if (this.flags != null) {
            writer.writeInt(this.flags.length);
            writer.writeBytes(this.flags);
        } else {
            writer.writeInt(0);
        }
    }

    /**
     * Checks whether this curve data has no flags.
     *
     * @return {@code true} if no flags are set; otherwise, {@code false}.
     */
    public boolean isEmpty() {
        // Only flags are checked; the value arrays are not looked at.
        return this.flags == null;
    }

    /**
     * Reads from a specified stream.
     *
     * @param stream the stream.
     */
    public void read(Stream2 stream) {
        DataReader reader = new DataReader(stream);
        // Each array's prior value is discarded, because readFloats nulls the slot before reading.
        float[][] xsRef = {this.xs};
        readFloats(xsRef, reader);
        this.xs = xsRef[0];
        float[][] ysRef = {this.ys};
        readFloats(ysRef, reader);
        this.ys = ysRef[0];
        float[][] zsRef = {this.zs};
        readFloats(zsRef, reader);
        this.zs = zsRef[0];
        // For points, and for flags below, a count of 0 leaves the existing field as it was
        // instead of clearing it.
        int count = reader.readInt();
        if (count != 0) {
            this.points = new IntTriple[count];
            for (int i = 0; i < count; ++i) {
                IntTriple entry = new IntTriple();
                entry.setX(reader.readInt());
                entry.setY(reader.readInt());
                entry.setZ(reader.readInt());
                this.points[i] = entry;
            }
        }

        count = reader.readInt();
        if (count != 0) {
            this.flags = reader.readBytes(count);
        }
    }

    /**
     * Represents a curve data builder.
     */
    public static class Builder {
        private FloatList xs = new FloatList();
        private FloatList ys = new FloatList();
        private FloatList zs = new FloatList();
        private ItemList2<IntTriple> points = new ItemList2();
        private ByteBuffer2 flags = new ByteBuffer2();

        /**
         * Gets the points.
         *
         * @return ItemList2<IntTriple>
         */
        public ItemList2<IntTriple> getPoints() {
            return this.points;
        }

        /**
         * Gets the xs.
         *
         * @return FloatList
         */
        public FloatList getXs() {
            return this.xs;
        }

        /**
         * Gets the ys.
         *
         * @return FloatList
         */
        public FloatList getYs() {
            return this.ys;
        }

        /**
         * Gets the zs.
         *
         * @return FloatList
         */
        public FloatList getZs() {
            return this.zs;
        }

        /**
         * Gets the flags.
         *
         * @return ByteBuffer2
         */
        public ByteBuffer2 getFlags() {
            return this.flags;
        }

        /**
         * Adds the solid point.
         *
         * @param x float
         */
        public void addSolidPoint(float x) {
            // Stores x only if it is positive. Otherwise a 0 flag is recorded with no value.
            this.addSegment(null, x, 0.0F, 0.0F);
        }

        /**
         * Adds the segment.
         *
         * @param point IntTriple
         * @param x float
         * @param y    float
         * @param z    float
         */
        public void addSegment(IntTriple point, float x, float y, float z) {
            // Flag bits: 1 for x (kept only if positive), 2 for y and 4 for z (kept if non-zero),
            // 8 for a non-null point. For example, (p, 2.5, 0, -1) stores 2.5, -1 and p and
            // records flag 13.
            byte flag = 0;
            if (x > 0.0F) {
                this.xs.add(x);
                flag = (byte) (flag & 255 | 1);
            }

            if (y != 0.0F) {
                this.ys.add(y);
                flag = (byte) (flag & 255 | 2);
            }

            if (z != 0.0F) {
                this.zs.add(z);
                flag = (byte) (flag & 255 | 4);
            }

            if (point != null) {
                this.points.add(point);
                flag = (byte) (flag & 255 | 8);
            }

            // One flag is added per call even when nothing was stored, so the flag count equals
            // the number of segments.
            this.flags.add(flag);
        }

        /**
         * Creates new curve data
         *
         * @return new curve data from this builder data
         */
        public CurveData build() {
            return new CurveData(this);
        }
    }

    /**
     * Represents a 3D data.
     */
    public static class IntTriple {
        /**
         * Defaults are (1, 1, 0). read overwrites all three for every entry.
         */
        private int x = 1;
        private int y = 1;
        private int z = 0;

        /**
         * Gets the x.
         *
         * @return int
         */
        public int getX() {
            return this.x;
        }

        /**
         * Sets the x.
         *
         * @param value int
         */
        public void setX(int value) {
            this.x = value;
        }

        /**
         * Gets the y.
         *
         * @return int
         */
        public int getY() {
            return this.y;
        }

        /**
         * Sets the y.
         *
         * @param value int
         */
        public void setY(int value) {
            this.y = value;
        }

        /**
         * Gets the z.
         *
         * @return int
         */
        public int getZ() {
            return this.z;
        }

        /**
         * Sets the z.
         *
         * @param value int
         */
        public void setZ(int value) {
            this.z = value;
        }
    }
}
