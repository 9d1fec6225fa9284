/*
 * A plain holder for one parsed graphic record: integer flags, an origin point, a size point, a
 * point array and a raw byte payload, on top of the shared CdrGraphicObject base.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdr.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;

public class CdrGraphicData extends CdrGraphicObject {
    private int flags;
    private PointD origin = new PointD();
    private PointD size = new PointD();
    private PointD[] points;
    private byte[] data;

    public final int getFlags() {
        return this.flags;
    }
    public final void setFlags(int value) {
        this.flags = value;
    }

    /**
     * Origin and size pass through PointD.Clone() on both get and set, so callers hold a separate
     * PointD from the stored field.
     */
    public final PointD getOrigin() {
        return this.origin.Clone();
    }
    public final void setOrigin(PointD value) {
        this.origin = value.Clone();
    }

    public final PointD getSize() {
        return this.size.Clone();
    }
    public final void setSize(PointD value) {
        this.size = value.Clone();
    }

    /**
     * Unlike origin and size, the points array is stored and returned as the same reference, so
     * changes made by a caller show up in this object.
     */
    public final PointD[] getPoints() {
        return this.points;
    }
    public final void setPoints(PointD[] value) {
        this.points = value;
    }

    /**
     * The byte payload is shared by reference in the same way as the points array.
     */
    public final byte[] getData() {
        return this.data;
    }
    public final void setData(byte[] value) {
        this.data = value;
    }
}
