/*
 * Bounded record holding an integer width and a GeometryRecord, which can be an EllipseRecord,
 * alongside the inherited PackedValue bounds.
 */
package com.belvovio.signature.internal.metafile.records2;

public class PenRecord extends BoundedRecord
{
    private int width;
    private GeometryRecord geometry;

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final GeometryRecord getGeometry()
    {
        return this.geometry;
    }

    public final void setGeometry(GeometryRecord value)
    {
        this.geometry = value;
    }
}
