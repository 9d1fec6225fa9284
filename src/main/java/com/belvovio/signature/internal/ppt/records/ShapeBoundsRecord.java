/*
 * A record of type 12001 made of a 32-bit flag word, a bounds record and an x/y point. read and
 * write handle them in the same order. The fixed size of 28 matches only if the bounds take 16
 * bytes, after 4 for the flags and 8 for the point.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

public class ShapeBoundsRecord extends Record {
    private int flags;
    private BoundsRecord bounds = new BoundsRecord();
    private Point3 point = new Point3();

    public ShapeBoundsRecord() {
        getHeader().setType(12001);
    }

    @Override
    protected void read(BinaryReader reader) {
        this.flags = reader.readInt32();
        bounds.read(reader);
        int x = reader.readInt32();
        int y = reader.readInt32();
        // read replaces the point object rather than updating it, so a reference taken earlier
        // from getPoint no longer follows the record.
        point = new Point3(x, y);
    }

    @Override
    public void write(BinaryWriter writer) {
        // The masked int is written as UInt32, which puts the same 32 bits in the stream that
        // readInt32 took out.
        writer.writeUInt32(this.flags & 0xFFFFFFFFL);
        bounds.write(writer);
        writer.writeInt32(point.getX());
        writer.writeInt32(point.getY());
    }

    @Override
    public int getSize() {
        return 28;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final DateTime2 getBounds() {
        return bounds.getBounds();
    }

    public final void setBounds(DateTime2 value) {
        // A copy is stored, so later changes to the caller's object do not reach the record.
        bounds.setBounds(value.copy());
    }

    public final Point3 getPoint() {
        // Returns the internal object, so changes made to it show up in the next write.
        return point;
    }

    public final void setPoint(Point3 value) {
        // Copies the coordinates into the existing point instead of keeping the caller's object.
        value.copyTo(this.point);
    }
}
