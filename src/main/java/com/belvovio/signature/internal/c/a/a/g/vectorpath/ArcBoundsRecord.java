/*
 * Path record that carries a bounding rectangle and an angle, decoded from and encoded to a raw
 * byte record. The byte constructor parses both values with the static readers. getData builds a
 * fresh buffer of getSize() bytes holding the type byte, the four edge floats and the angle float,
 * so values changed through the setters appear in the output.
 */
package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.drawing.text.RectangleF2;

public class ArcBoundsRecord extends PathEntry {
    /**
     * Read and written only through copy(), in both getBounds and setBounds.
     */
    private RectangleF2 bounds;

    private float angle;

    public ArcBoundsRecord()
    {
        this.bounds = new RectangleF2();
    }

    public ArcBoundsRecord(byte[] data)
    {
        // Kept in the inherited data field; getData does not read it back but re-encodes from
        // bounds and angle.
        this.data = data;

        setBounds(readBounds(data).copy());
        setAngle(readAngle(data));
    }

    public final RectangleF2 getBounds()
    {
        return bounds.copy();
    }

    public final void setBounds(RectangleF2 value)
    {
        this.bounds = value.copy();
    }

    public final float getAngle()
    {
        return angle;
    }

    public final void setAngle(float value)
    {
        this.angle = value;
    }

    @Override
    public byte[] getData()
    {
        byte[] result = new byte[getSize()];

        writeHeader(result);
        writeBounds(this.getBounds().copy(), result);
        writeAngle(this.getAngle(), result);

        return result;
    }

    private static RectangleF2 readBounds(byte[] data) {
        // Edges are stored in the order top, left, bottom, right, each a float at passThrough(7)
        // plus a multiple of passThrough(13); writeBounds must use the same order and offsets.
        final float y1 = ByteConverter.readFloat(data, TypeUtils.passThrough(7));
        final float x1 = ByteConverter.readFloat(data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13));
        final float y2 = ByteConverter.readFloat(data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13) * 2);
        final float x2 = ByteConverter.readFloat(data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13) * 3);
        // Width is right minus left and height is bottom minus top. For example, left 2, right 5,
        // top 4, bottom 10 gives width 3 and height 6.
        return new RectangleF2(x1, y1, x2 - x1, y2 - y1);
    }

    private static void writeBounds(RectangleF2 rect, byte[] data) {
        ByteConverter.writeFloat(rect.getY(), data, TypeUtils.passThrough(7));
        ByteConverter.writeFloat(rect.getX(), data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13));
        ByteConverter.writeFloat(rect.getBottom(), data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13) * 2);
        ByteConverter.writeFloat(rect.getRight(), data, TypeUtils.passThrough(7) + TypeUtils.passThrough(13) * 3);
    }

    private static float readAngle(byte[] data) {
        // The angle has its own offset, passThrough(13) times four, which writeAngle shares.
        return ByteConverter.readFloat(data, TypeUtils.passThrough(13) * 4);
    }

    private static void writeAngle(float value, byte[] data) {
        ByteConverter.writeFloat(value, data, TypeUtils.passThrough(13) * 4);
    }

    private static void writeHeader(byte[] data) {
        // Byte 1 holds the record type, 7 here; the other record classes put their own type value
        // in this same byte.
        data[1] = (byte)7;
    }
}
