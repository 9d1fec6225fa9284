/*
 * Reads a polygon payload: an int vertex count followed by that many x, y, z doubles, each stored
 * in a new Point3D appended to items.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class Polygon extends CadBinaryReader {

    public Polygon(byte[] entityData) {
        super(entityData);
        setEntityType(EntityType.POLYGON);
        items = new List<Point3D>();
    }

    private List<Point3D> items;

    public final List<Point3D> getItems() {
        return items;
    }

    public final void setItems(List<Point3D> value) {
        items = value;
    }

    @Override
    public void read() {
        // A count of zero or less reads no points; items is not cleared first, so points add to
        // any already present.
        int count = readInt();
        for (int i = 0; i < count; i++) {
            Point3D point = Point3D.create(10, 20, 30);
            point.getXParameter().setValue(readDouble());
            point.getYParameter().setValue(readDouble());
            point.getZParameter().setValue(readDouble());
            items.addItem(point);
        }
    }

}
